package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Splash: waits 2 s off the UI thread, then opens MyActivity.
 */
public class SplahScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        Thread iplik;
        iplik = new Thread(){
            @Override
            public void run() {
                try{
                    sleep(2000);
                    SplahScreen.this.startActivity(new Intent(SplahScreen.this,MyActivity.class));
                    finish();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally {
                    // Runs even after an interrupt, so the splash always closes; when interrupted,
                    // MyActivity is not started.
                    finish();
                }
            }
        };
        iplik.start();
    }
}
