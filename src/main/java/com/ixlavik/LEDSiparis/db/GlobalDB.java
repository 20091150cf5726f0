/*
 * Manages the SQLite file globalvar.db through SQLiteOpenHelper, which runs onCreate when the file
 * is first opened and onUpgrade when its stored version is below DATABASE_VERSION. The single
 * table holds an integer _id key and four TEXT columns.
 */
package com.ixlavik.LEDSiparis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GlobalDB extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "globalvar.db";

	private static final int DATABASE_VERSION = 12;

	 public GlobalDB(Context context) {
		 super(context, DATABASE_NAME, null, DATABASE_VERSION);
	 }
   
	 @Override
	 public void onCreate(SQLiteDatabase db) {
		 	 			 String create = "CREATE TABLE \"globalvar\" " +
								 "(\"_id\" INTEGER PRIMARY KEY  NOT NULL ," +
								 " \"TAHSILATEVRAKNUM\" TEXT," +
								 "\"TAHSILATEVRAKNUM2\" TEXT, " +
								 "\"FATEVRAKNO\" TEXT, " +
								 "\"FATIRSNO\" TEXT" +
								 ");";
		 	 			 
	             db.execSQL(create);			  
	 }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    	
	    	// Dropping first discards every stored row, so any version bump resets the table to
	    	// empty.
	    	db.execSQL("DROP TABLE IF EXISTS \"globalvar\";");
	    	onCreate(db);
	    }   
	 
}
