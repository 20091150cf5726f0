package com.ixlavik.LEDSiparis.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Shared body of the app's content providers. Each one serves the table of its SQLiteOpenHelper
 * that the Uri's last path segment names, and hands the projection to SQLite unchanged.
 */
public abstract class TabloCP extends ContentProvider {

	SQLiteOpenHelper db;

	abstract SQLiteOpenHelper veritabani(Context context);

	/** Authority "com.ixlavik.LEDSiparis.db.X" for provider class X, as the manifest declares it. */
	static Uri icerikUri(Class<? extends TabloCP> sinif) {
		return Uri.parse("content://" + sinif.getName());
	}

	/**
	 * True when the cursor exists and holds at least one row. The cursor is closed here, since
	 * callers hand in a fresh query and keep no reference to it.
	 */
	public static boolean KayitVarmi(Uri uri, Cursor cursor) {
		if (cursor == null) {
			return false;
		}
		boolean var = cursor.getCount() > 0;
		cursor.close();
		return var;
	}

	@Override
	public boolean onCreate() {
		db = veritabani(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
