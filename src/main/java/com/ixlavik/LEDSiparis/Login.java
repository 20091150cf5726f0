/*
 * Stores and reads the login values of a single user through the LoginCP content provider at its
 * login path. setLoginData replaces the stored row, and getLoginData returns one named column from
 * it, or an empty string when LoginCP.KayitVarmi reports no record. Each call goes to the
 * provider; nothing is cached here.
 */
package com.ixlavik.LEDSiparis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixlavik.LEDSiparis.db.LoginCP;

public class Login {
	Context con=null;
	public Login(Context con){
		this.con=con;
	}
	public void setLoginData(ContentValues cv){
		
		
		// Deletes the rows at this URI before inserting, so the store holds only the latest login
		// values.
		Uri uri = Uri.withAppendedPath(LoginCP.CONTENT_URI,"login");
		con.getContentResolver().delete(uri, null, null);
		con.getContentResolver().insert(uri, cv);
		
	}
	public String getLoginData(String data){
		
		Uri uri = Uri.withAppendedPath(LoginCP.CONTENT_URI,"login");
		Cursor check = con.getContentResolver().query(uri, null, null, null, null);
		
		// The first cursor is only passed to LoginCP.KayitVarmi, whose answer decides whether the
		// second cursor is read.
		boolean kayit = LoginCP.KayitVarmi(uri, check);
		
		String[] dizi={
				"USERNAME" 					,"PASS" 					,"KULLANICIACIKLAMA" 		,"COMPANY",
				"SONGIRIS" 					,"INFOMSG" 					,"IZINSIPARIS" 				,"FIYATDEGISTIRME",
				"ISKONTODEGISTIRME" 		,"ISKONTO1DEGISTIRME" 		,"ISKONTO2DEGISTIRME" 		,"ISKONTO3DEGISTIRME" 		,"URUNLISTELEME"
		};
		
		
		
		// The requested name must be one of these columns; any other gives getColumnIndex a result
		// of -1.
		Cursor cur = con.getContentResolver().query(uri, dizi, null, null, null);
		String ret="";
		if(kayit){
			// The cursor starts before the first row, so one step lands on the first record.
			cur.moveToNext();
			ret = cur.getString(cur.getColumnIndex(data));
			cur.close();
		}else{
			cur.close();
			
		}
		// Empty string when there is no stored record.
		return ret;
	}
}
