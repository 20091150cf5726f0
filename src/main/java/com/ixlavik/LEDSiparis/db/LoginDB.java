/*
 * Manages the SQLite file login.db through SQLiteOpenHelper. The framework calls onCreate once for
 * a new file, and calls onUpgrade when the stored version is below 9; onUpgrade drops the login
 * table and rebuilds it empty.
 */
package com.ixlavik.LEDSiparis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDB extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "login.db";

	private static final int DATABASE_VERSION = 9;

	 public LoginDB(Context context) {
		 super(context, DATABASE_NAME, null, DATABASE_VERSION);
	 }
   
	 @Override
	 public void onCreate(SQLiteDatabase db) {		  
				  // All thirteen columns after _id have TEXT affinity, so numbers written to them
				  // are stored and read back as text and must be parsed by the reader.
				  String create = "CREATE TABLE \"login\" " +
						  "(\"_id\" INTEGER PRIMARY KEY  NOT NULL , " +
						  "\"USERNAME\" TEXT, " +
						  "\"PASS\" TEXT, " +
						  "\"KULLANICIACIKLAMA\" TEXT, " +
						  "\"COMPANY\" TEXT, " +
						  "\"SONGIRIS\" TEXT, " +
						  "\"INFOMSG\" TEXT, " +
						  "\"IZINSIPARIS\" TEXT, " +
						  "\"FIYATDEGISTIRME\" TEXT, " +
						  "\"ISKONTODEGISTIRME\" TEXT, " +
						  "\"ISKONTO1DEGISTIRME\" TEXT, " +
						  "\"ISKONTO2DEGISTIRME\" TEXT, " +
						  "\"ISKONTO3DEGISTIRME\" TEXT, " +
						  "\"URUNLISTELEME\" TEXT" +
						  ");";
				  db.execSQL(create);
			  
	 }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    	
	    	db.execSQL("DROP TABLE IF EXISTS \"login\";");
	    	onCreate(db);
	    }   
	 
}
