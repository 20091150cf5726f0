/*
 * Shows a summary of a field visit and submits its completion. onCreate reads the start and end
 * times from the intent extras and lists three label/value rows (start, end and computed duration)
 * through MusteriDetayAdapter. It also fills a spinner with outcome reasons. Pressing the complete
 * button starts a ziyaretBitis task. The task builds an XML payload from the same extras plus the
 * spinner index and sends it through Soap.getZiyaretBitis with the stored login data. On success
 * the activity sets result 500 and finishes; on error it shows the message and stays open. The
 * task is kept in kanal so that a back press can cancel it.
 */
package com.ixlavik.LEDSiparis;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.adaptorler.MusteriDetayAdapter;
import com.ixlavik.LEDSiparis.tablolar.TabloAciklamaDeger;
import com.ixlavik.LEDSiparis.tablolar.TabloSoap;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.ArrayList;
import java.util.List;

public class ZiyaretOzet extends GDActivity {
	
	Login lgn; 
	ListView list;
	ArrayAdapter<TabloAciklamaDeger> adapter;
	ArrayAdapter<String> adapter_ziyaretyok ;
	ArrayList<TabloAciklamaDeger> detayArr;
	private Spinner ziyaretyok;
	
	List<String> list_ziyaretyok;
	
	Bundle bundle;	
	String ziyaretBas,ziyaretBit,ziyaretSure; 
	
	/**
	 * Null until the first button press, then the most recently started task; onBackPressed checks
	 * it before cancelling.
	 */
	AsyncTask kanal = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.ziyaretozet);
		
		lgn = new Login(this);
		getActionBar_2().setType(ActionBar.Type.Empty);
		TextView title1 = (TextView)getActionBar_2().findViewById(R.id.gd_action_bar_title);
		title1.setText("Ziyaret Özeti");
		addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back)
				.setContentDescription("Geri"), R.id.action_bar_back);
		
		list = (ListView) findViewById(R.id.listView_ziyaretozet);
		ziyaretyok = (Spinner)findViewById(R.id.spinner_ziyaretyok);
		
		// The selected position, not the text, is sent as SONUC, so list order defines the codes:
		// "İşlem Yapıldı" is 0 and "Sorumlu Yok" is 4. Inserting or reordering entries changes
		// what is submitted.
		list_ziyaretyok = new ArrayList<String>();
		list_ziyaretyok.add("İşlem Yapıldı");
		list_ziyaretyok.add("Ürün İstemiyor");
		list_ziyaretyok.add("Rafta Ürün Var");
		list_ziyaretyok.add("İşyeri Kapalı");
		list_ziyaretyok.add("Sorumlu Yok");
		list_ziyaretyok.add("Stoğu Fazla");
		list_ziyaretyok.add("Rakip Stoğu Fazla");
		list_ziyaretyok.add("Ürünlerimizi Tercih Etmiyor");
		list_ziyaretyok.add("Ürün Çalışıldı, Sipariş Alınmadı");
		adapter_ziyaretyok = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_item, list_ziyaretyok );
		adapter_ziyaretyok.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ziyaretyok.setAdapter(adapter_ziyaretyok);
		
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with them or the next lines throw NullPointerException.
		bundle = getIntent().getExtras();
		
		ziyaretBas = bundle.getString("ziyaretBaslangic");
		ziyaretBit = bundle.getString("ziyaretBitis");
		ziyaretSure = bundle.getString("ziyaretSure");
		
		
		detayArr = new ArrayList<TabloAciklamaDeger>();		
		
		TabloAciklamaDeger tbl = new TabloAciklamaDeger();
		tbl.setAciklama("Ziyaret Başlangıç Saati");
		tbl.setDeger(ziyaretBas);
		detayArr.add(tbl);
		
		TabloAciklamaDeger tbl2 = new TabloAciklamaDeger();
		tbl2.setAciklama("Ziyaret Bitiş Saati");
		tbl2.setDeger(ziyaretBit);
		detayArr.add(tbl2);
		
		TabloAciklamaDeger tbl3 = new TabloAciklamaDeger();
		tbl3.setAciklama("Ziyaret Süresi");
		// The duration row is computed by GlobalDegisken.getTimeDiff from the two time strings
		// rather than taken from an extra.
		tbl3.setDeger(GlobalDegisken.getTimeDiff(ziyaretBas, ziyaretBit));
		detayArr.add(tbl3);
		
		adapter = new MusteriDetayAdapter(ZiyaretOzet.this, R.layout.ziyaretekran_layout, detayArr);
		list.setAdapter(adapter);
		
		Button ziyaretTamamla = (Button)findViewById(R.id.button_ziyaret_tamamla);
		ziyaretTamamla.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Log.e("SEBEP", ""+ziyaretyok.getSelectedItemPosition());
				// Each press creates and executes a new task, and kanal keeps only the latest one.
				kanal = new ziyaretBitis( lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"),
						lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(ZiyaretOzet.this), GlobalDegisken.VERSION, bundle).execute();	
				
			}
		});
	}
	
	class ziyaretBitis extends AsyncTask<Void, Integer, TabloSoap>  {

		private String company,username,password,udid,version;
		private Bundle b;
		private ProgressDialog mProgressDialog;
		
		ziyaretBitis(String company,String username,String password,String udid,String version,Bundle b) {
			
			this.company = company;
			this.username = username;
			this.password = password;			
			this.udid = udid;
			this.version = version;
			this.b = b;			
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog is shown on the UI thread before the background work; onPostExecute
			// dismisses it whatever the result.
			mProgressDialog = new ProgressDialog(ZiyaretOzet.this);
			mProgressDialog.setMessage("Ziyaret Tamamlanıyor!");
			mProgressDialog.show();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		
			super.onProgressUpdate(values);
		
		}
		
		@Override
		protected void onPostExecute(TabloSoap result) {		
		
			super.onPostExecute(result);			
			mProgressDialog.dismiss();
			// A null result from the SOAP call only closes the dialog, so the user sees no message
			// and the screen stays open.
			if(result!=null){
				
				// An error code of 1 keeps the activity open with the error text. Any other code
				// returns result 500 to the caller and finishes.
				if(result.getError()==1)
					GlobalDegisken.infoMsg("Hata!", result.getErroMsg(), ZiyaretOzet.this);
				else {
					setResult(500);
					finish();					
				}
						
				// The info text is checked in both branches, so getInfoMsg must not return null or
				// this line throws.
				if( !result.getInfoMsg().equals("") )	
					GlobalDegisken.showToastTime(result.getInfoMsg(), ZiyaretOzet.this, Gravity.CENTER, 4000);
			}
		}

		@Override
		protected TabloSoap doInBackground(Void... params) {

			
			TabloSoap liste = setZiyaretBitis(); 

			return liste;

		}
		
		/**
		 * Runs on the background thread. It reads the activity's bundle field (the same object
		 * passed in as b) and the spinner's current position. With "Rafta Ürün Var" selected, the
		 * payload contains <SONUC>2</SONUC>. A missing extra is appended as the text "null".
		 */
		private TabloSoap setZiyaretBitis() {

			Soap mysoap = new Soap();
			StringBuilder ziyaretXml = new StringBuilder();
			ziyaretXml.append("<ZIYARET>");
			ziyaretXml.append("<ZIYARETBITIS>");
			ziyaretXml.append("<ZIYARETID>"+ bundle.getString("ZIYARETID") +"</ZIYARETID>");
			ziyaretXml.append("<CHID>"+ bundle.getString("CHID") +"</CHID>");
			ziyaretXml.append("<TARIHSAAT>"+ bundle.getString("ziyaretBitis") +"</TARIHSAAT>");
			ziyaretXml.append("<ZIYARETNOTU>"+ bundle.getString("ZIYARETNOTU") +"</ZIYARETNOTU>");
			ziyaretXml.append("<ZIYARETSONUC>"+ bundle.getString("ZIYARETSONUC") +"</ZIYARETSONUC>"); 
			ziyaretXml.append("<SONUC>"+ziyaretyok.getSelectedItemPosition()+"</SONUC>");
			ziyaretXml.append("</ZIYARETBITIS>");
			ziyaretXml.append("</ZIYARET>");			
			Log.e("Ziyaret Bitiş XML", ziyaretXml.toString());
			TabloSoap liste = mysoap.getZiyaretBitis(this.company, this.username, this.password,
					this.udid, version, 
					ziyaretXml.toString());					
			
			// A null response is passed through as null, which onPostExecute treats as nothing to
			// report.
			if (liste==null)
				return null;			

			return liste;
		}
	}		
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		switch (item.getItemId()) {
		
		// The back item finishes the activity and still hands the click to the base class.
		case R.id.action_bar_back:
			finish();
			return super.onHandleActionBarItemClick(item, position);
			
		default:
			return super.onHandleActionBarItemClick(item, position);

		}
	}
	
	@Override
	public void onBackPressed() {		
	
		super.onBackPressed();
		
	    // cancel(true) may interrupt the SOAP call, and a cancelled AsyncTask skips onPostExecute,
	    // so no result is set and the dialog is not dismissed by it.
	    if( kanal != null && kanal.getStatus() == AsyncTask.Status.RUNNING )
	    	kanal.cancel(true);
	     
	    finish();
	}
}
