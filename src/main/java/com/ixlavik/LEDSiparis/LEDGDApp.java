/*
 * GreenDroid application class that names Giris as the home activity and builds the main
 * application intent as a view of the URL in the app_url string resource.
 */
package com.ixlavik.LEDSiparis;

import android.content.Intent;
import android.net.Uri;

import greendroid.app.GDApplication;

public class LEDGDApp extends GDApplication {
    
	@Override 
	public Class getHomeActivityClass() {
        return Giris.class;
    }
	
	@Override
	public Intent getMainApplicationIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url)));
	}


}
