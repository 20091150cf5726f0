/*
 * Manages the SQLite file sipariskalem.db through SQLiteOpenHelper, creating the sipariskal table
 * on first open and dropping and recreating it on upgrade.
 */
package com.ixlavik.LEDSiparis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SiparisKalemDB extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "sipariskalem.db";

	/**
	 * At version 1 onUpgrade cannot run yet; raising this later will drop every stored row on
	 * existing installs.
	 */
	private static final int DATABASE_VERSION = 1;

    public SiparisKalemDB(Context context) {                
         super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
   
    @Override
    public void onCreate(SQLiteDatabase db) {
            	
            // Because _id is INTEGER PRIMARY KEY it aliases the rowid, so an insert without it
            // gets the next id. The three ID columns are INTEGER and every other column is TEXT,
            // so sorting on those compares strings, e.g. "10" before "9".
            String create = "CREATE TABLE \"sipariskal\" " +
								  "(\"_id\" INTEGER PRIMARY KEY  NOT NULL , " +
								  "\"SIPARISID\" INTEGER, " +
								  "\"SIPARISKALEMID\" INTEGER, " +   
								  "\"STOKID\" INTEGER, " + 
								  "\"MIKTAR\" TEXT, " + 
								  "\"BIRIM\" TEXT, " + 
								  "\"FIYAT\" TEXT, " + 
								  "\"MIKTAR2\" TEXT, " + 
								  "\"BIRIM2\" TEXT, " + 
								  "\"FIYAT2\" TEXT, " + 
								  "\"KDVORAN\" TEXT, " + 
								  "\"ISK1\" TEXT, " + 
								  "\"ISK2\" TEXT, " + 
								  "\"ISK3\" TEXT, " +
								  "\"TUTAR\" TEXT, " +
								  "\"TOTAL\" TEXT" + ");";
			               
           db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	db.execSQL("DROP TABLE IF EXISTS \"sipariskal\";");
    	onCreate(db);
    }   
   
    
}
