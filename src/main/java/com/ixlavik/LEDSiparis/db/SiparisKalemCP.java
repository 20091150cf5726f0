package com.ixlavik.LEDSiparis.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Content provider over SiparisKalemDB; callers reach its "sipariskal" table by appending that name to CONTENT_URI.
 */
public class SiparisKalemCP extends TabloCP {

	public static final Uri CONTENT_URI = icerikUri(SiparisKalemCP.class);

	@Override
	SQLiteOpenHelper veritabani(Context context) {
		return new SiparisKalemDB(context);
	}
}
