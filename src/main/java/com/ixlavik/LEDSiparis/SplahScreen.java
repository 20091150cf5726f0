/*
 * Shows a splash layout for two seconds, then opens MyActivity and closes. A background thread
 * does the waiting, onDestroy interrupts it, and the finally block closes the splash in either
 * case.
 */
package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplahScreen extends Activity {
    // Interrupted when the screen is destroyed (back, rotation), so only a live splash opens the login.
    Thread iplik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        iplik = new Thread(){
            @Override
            public void run() {
                try{
                    // An interrupt during this sleep skips startActivity and goes through the
                    // catch to the finally block.
                    sleep(2000);
                    SplahScreen.this.startActivity(new Intent(SplahScreen.this,MyActivity.class));
                    finish();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally {
                    finish();
                }
            }
        };
        iplik.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iplik.interrupt();
    }
}
