/*
 * Shows the siparisozet layout inside the GreenDroid action bar frame, with no other logic.
 */
package com.ixlavik.LEDSiparis;

import android.os.Bundle;

import greendroid.app.GDActivity;

public class SiparisOzet extends GDActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.siparisozet);
    }
}
