/*
 * Keeps the latest position reported by the location providers. The constructor seeds it from a
 * last known fix, and each onLocationChanged callback replaces it. The constructor registers this
 * object with both the GPS and network providers, so updates keep coming from either one. The
 * getters read the shared location field and give 0 until any fix exists. canGetLocation and
 * showSettingsAlert let a caller check whether a provider is enabled and, if none is, send the
 * user to the system location settings.
 */
package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Follows the device position from the GPS and network providers. Latitude and longitude are in
 * decimal degrees, 0 while there is no fix.
 */
public class GpsTracker implements LocationListener {

	private final Activity activity;
	private final LocationManager locationManager;
	private Location location;

	public GpsTracker(Activity activity) {
		this.activity = activity;
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				// Asks for updates at most every 60000 ms (one minute) or every 10 m of movement.
				// A missing permission or an unknown provider throws; the exception is passed to
				// Kutuk and that provider is skipped.
				locationManager.requestLocationUpdates(provider, 60000, 10, this);
				Location son = locationManager.getLastKnownLocation(provider);
				// GPS is tried first, so its last known fix wins over the network one when both
				// exist.
				if (location == null && son != null) {
					location = son;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				new Kutuk(e);
			}
		}
	}

	public boolean canGetLocation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	/** Offers to open the location settings when no provider is on. */
	public void showSettingsAlert() {
		new AlertDialog.Builder(activity).setTitle("GPS Ayarları")
				.setMessage("Konum servisi kapalı. Ayarlar menüsüne gitmek ister misiniz?")
				.setPositiveButton("Ayarlar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(GlobalDegisken.MESAJ_IPTAL, null).show();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
