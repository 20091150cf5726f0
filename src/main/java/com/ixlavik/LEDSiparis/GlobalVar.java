/*
 * Reads and writes the globalvar table through the app's content provider at GlobalCP.CONTENT_URI
 * plus "globalvar", using the context given at construction.
 */
package com.ixlavik.LEDSiparis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixlavik.LEDSiparis.db.GlobalCP;

public class GlobalVar {
	
	Context con;
	
	public GlobalVar(final Context con){
		this.con = con;
	}
	
	public void updateData(ContentValues cv) {
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");
		con.getContentResolver().update(uri, cv, null, null);
	}
	
	public void setData(ContentValues cv) {
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");
		con.getContentResolver().insert(uri, cv);
	}
	
	/**
	 * Returns the named column of the first row, or "-1" when GlobalCP.KayitVarmi reports no
	 * record or the column is null.
	 */
	public String getData(String data) {
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");
		
		boolean kayit = GlobalCP.KayitVarmi(uri, con.getContentResolver().query(uri, null, null, null, null));
		String str_data = "-1";
		
		String[] dizi = {"TAHSILATEVRAKNUM,TAHSILATEVRAKNUM2,FATEVRAKNO,FATIRSNO"};
		Cursor cur = con.getContentResolver().query(uri,
				dizi,
				null,
				null,
				null);
		if(kayit){
		cur.moveToNext();
		// getColumnIndex yields -1 for a column missing from the cursor, and getString then fails.
		str_data = cur.getString(cur.getColumnIndex(data));
		cur.close();
		
		if (str_data == null) {
			str_data = "-1";
		} 
		
		} else {
			cur.close();
		
		}
		return str_data;
	}

}
