/*
 * Asks the connectivity service for the active network and returns true only when one exists and
 * reports itself connected, so having no active network gives false.
 */
package com.ixlavik.LEDSiparis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckConnectivity {

	public boolean checkNow(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
