/*
 * Shows the urun_diger_layout layout in a plain Activity, with no further logic.
 */
package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.os.Bundle;

public class TabOther extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urun_diger_layout);
    }
}
