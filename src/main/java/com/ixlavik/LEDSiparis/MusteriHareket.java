/*
 * Sets up an activity whose only job is to show the musterihareket layout under the GreenDroid
 * action bar.
 */
package com.ixlavik.LEDSiparis;

import android.os.Bundle;

import greendroid.app.GDActivity;

public class MusteriHareket extends GDActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.musterihareket);
	}
	
	
	
	
}
