package com.ixlavik.LEDSiparis.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Content provider over SiparislerDB; callers reach its "siparisler" table by appending that name to CONTENT_URI.
 */
public class SiparislerCP extends TabloCP {

	public static final Uri CONTENT_URI = icerikUri(SiparislerCP.class);

	@Override
	SQLiteOpenHelper veritabani(Context context) {
		return new SiparislerDB(context);
	}
}
