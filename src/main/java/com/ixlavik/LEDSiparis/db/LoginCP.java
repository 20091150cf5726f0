package com.ixlavik.LEDSiparis.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Content provider over LoginDB; callers reach its "login" table by appending that name to CONTENT_URI.
 */
public class LoginCP extends TabloCP {

	public static final Uri CONTENT_URI = icerikUri(LoginCP.class);

	@Override
	SQLiteOpenHelper veritabani(Context context) {
		return new LoginDB(context);
	}
}
