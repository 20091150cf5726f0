/*
 * Manages the SQLite file siparisler.db through SQLiteOpenHelper, creating the siparisler table on
 * first open and dropping and recreating it on upgrade.
 */
package com.ixlavik.LEDSiparis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SiparislerDB extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "siparisler.db";

	private static final int DATABASE_VERSION = 1;

    public SiparislerDB(Context context) {                
         super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
   
    @Override
    public void onCreate(SQLiteDatabase db) {
            	
            // Four columns besides _id are INTEGER and the rest are TEXT, so TARIH and TESLIMTARIH
            // sort as strings. This table sits in a different file from sipariskal, so SQL cannot
            // join the two unless one file is attached to the other.
            String create = "CREATE TABLE \"siparisler\" (" +
					  "\"_id\" INTEGER PRIMARY KEY  NOT NULL , " +
					  "\"SIPARISID\" INTEGER, " +
					  "\"TARIH\" TEXT, " +
					  "\"TESLIMTARIH\" TEXT, " +
					  "\"NOT1\" TEXT, " +
					  "\"CHID\" INTEGER, " +
					  "\"KDVDAHIL\" TEXT, " +
					  "\"CISK1\" TEXT, " +
					  "\"CISK2\" TEXT, " +
					  "\"DEPOID\" INTEGER, " +
					  "\"TERMINALID\" INTEGER" + ");";
			               
           db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	db.execSQL("DROP TABLE IF EXISTS \"siparisler\";");
    	onCreate(db);
    }  
    
   
    
}
