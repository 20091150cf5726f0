package com.ixlavik.LEDSiparis.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Content provider over GlobalDB; callers reach its "globalvar" table by appending that name to CONTENT_URI.
 */
public class GlobalCP extends TabloCP {

	public static final Uri CONTENT_URI = icerikUri(GlobalCP.class);

	@Override
	SQLiteOpenHelper veritabani(Context context) {
		return new GlobalDB(context);
	}
}
