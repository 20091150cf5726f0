/*
 * Android screen that loads one customer's details from a SOAP service and starts a visit to that
 * customer. onCreate reads the customer id and stored coordinates from the launching intent, shows
 * a map button only when coordinates exist, and runs the task fetch. task fills the list rows,
 * copies each field into the shared bundle and sets gpsonay by comparing the stored coordinates
 * with the device position. The visit button runs ziyaretBaslat, which sends CHID and gpsonay and
 * then opens ZiyaretEkran with the bundle. The visit should start only after task has finished;
 * otherwise detayArr is still null and gpsonay keeps its default "0".
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ixlavik.LEDSiparis.adaptorler.MusteriDetayAdapter;
import com.ixlavik.LEDSiparis.tablolar.MusteriDetayTbl;
import com.ixlavik.LEDSiparis.tablolar.TabloAciklamaDeger;
import com.ixlavik.LEDSiparis.tablolar.TabloSoap;
import com.ixlavik.LEDSiparis.tablolar.TabloZiyaret;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.ArrayList;

public class ZiyaretEkranBasla extends GDActivity {
	
	/**
	 * Rows shown in the list, built in task.onPostExecute; also passed to the visit screen as a
	 * parcelable list.
	 */
	ArrayList<TabloAciklamaDeger> detayArr;
	ArrayAdapter<TabloAciklamaDeger> adapter;
	Login lgn;
	ListView list;
	private String ziyaretID;
	/**
	 * Both running tasks are kept in fields so onBackPressed can cancel them; kanal fetches the
	 * details and kanal2 starts the visit.
	 */
	AsyncTask kanal=null;
	AsyncTask kanal2=null;
	GpsTracker gps;
	Bundle bundle;
	/**
	 * Customer id taken from the intent; both SOAP requests send it.
	 */
	String CHID;
	/**
	 * Sent as GPSONAY in the visit-start XML; only the GPS check in task.onPostExecute sets it to
	 * "1".
	 */
	String gpsonay="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.ziyaretekranbasla);
		lgn=new Login(this);
		bundle =getIntent().getExtras();
		final Intent myintent = getIntent();
		
		getActionBar_2().setTitle("Müşteri Bilgileri");
		addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription( "Geri"), R.id.action_bar_back);
		
		gps = new GpsTracker(this);
		
		list=(ListView)findViewById(R.id.listView_musteridetay);
		Button btnZiyaret=(Button)findViewById(R.id.button_ziyaretbaslat);
		
		Button findInHarita=(Button)findViewById(R.id.button_findInHarita);
		boolean navigasyonGizle=false;
		String enlem1=	myintent.getStringExtra("GPSENLEM");
		String boylam1=	myintent.getStringExtra("GPSBOYLAM");
		// A value of length one or less, such as "0", counts as no coordinate, so the map button
		// is hidden.
		if(enlem1.length()<=1)navigasyonGizle=true;
		if(boylam1.length()<=1)navigasyonGizle=true;
		if(navigasyonGizle)
		{
			findInHarita.setVisibility(View.GONE);
		}
		else
		{
			findInHarita.setVisibility(View.VISIBLE);
		}
		
		
		findInHarita.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String enlem=myintent.getStringExtra("GPSENLEM").toString();
				String boylam=myintent.getStringExtra("GPSBOYLAM").toString(); 
				
				if(enlem.length()>1)
				{
					// The stored coordinate has no decimal point, so one is inserted after the
					// first two digits, e.g. "41012345" becomes "41.012345".
					enlem=enlem.substring(0,2)+"."+enlem.substring(2,enlem.length());
				}
				else
				{
					enlem="0";
				}
				if(boylam.length()>1)
				{
					boylam=boylam.substring(0,2)+"."+boylam.substring(2, boylam.length());
				}
				else
				{
					boylam="0";
				}
				
				Log.v("GPSENLEM", enlem);
				Log.v("GPSBOYLAM", boylam);
				String musteriadi = myintent.getStringExtra("UNVAN");
				// A geo URI centred on 0,0 whose query is "lat,lng (name)"; the customer name is
				// URI-encoded so spaces and Turkish letters survive in the label.
				Uri navigationIntentUri = Uri.parse("geo:0,0?q="+enlem+","+boylam+" ("+Uri.encode(musteriadi)+")"); //creating intent with latlng
				Log.v("uri", navigationIntentUri.toString());
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
				// Restricting the intent to the Google Maps package makes only that app handle it.
				mapIntent.setPackage("com.google.android.apps.maps");
				startActivity(mapIntent);
			}
		});
		btnZiyaret.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Connectivity is checked on every click, so an offline tap shows a message
				// instead of starting a request.
				CheckConnectivity check=new CheckConnectivity();
				Boolean conn=check.checkNow(ZiyaretEkranBasla.this);
				if(conn)
				{
					kanal2=new ziyaretBaslat(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"),GlobalDegisken.getDeviceId(ZiyaretEkranBasla.this),GlobalDegisken.VERSION).execute();
				}
				else
				{
					GlobalDegisken.infoMsg("Bağlantı Sorunu!", "İnternet Bağlantısı Yok!", ZiyaretEkranBasla.this);
				}
				
			}
		});
		
		
		CHID=myintent.getStringExtra("CHID");
		
		CheckConnectivity check=new CheckConnectivity();
		Boolean conn=check.checkNow(ZiyaretEkranBasla.this);
		if(conn)
		{
			
			// The detail fetch starts as soon as the screen is created, but only when a connection
			// is present.
			kanal=new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"),GlobalDegisken.getDeviceId(ZiyaretEkranBasla.this),GlobalDegisken.VERSION).execute();
		}
		else
		{
			
			GlobalDegisken.infoMsg("Bağlantı Sorunu!", "İnternet Bağlantısı Yok!", ZiyaretEkranBasla.this);
			
		}
	}
	
	@Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        boolean result;
        switch (item.getItemId())
        {
            // The back item closes the activity and still lets the base class handle the click.
            case R.id.action_bar_back:
            	this.finish();
                result = super.onHandleActionBarItemClick(item, position);
                break;      
            default:
                result = super.onHandleActionBarItemClick(item, position);
        }
        return result;
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// cancel(true) asks a running task to stop, including interrupting its background thread;
		// a task that has already finished is left alone.
		if(kanal!=null && kanal.getStatus()==AsyncTask.Status.RUNNING)
		{
			kanal.cancel(true);
		}
		if(kanal2!=null)
		{
			if(kanal2.getStatus()==AsyncTask.Status.RUNNING)
			{
				kanal2.cancel(true);
			}
		}
		this.finish();
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  // Only result code 500 from the launched screen also closes this one; any other result
	  // returns the user here.
	  if(resultCode==500)
	   {
	   
	   this.finish();
	  }
	}
	
	/**
	 * Fetches the customer detail through Soap.getMusteriDetay using CHID and the login data
	 * passed in.
	 */
	class task extends AsyncTask<Void,Integer,TabloSoap>
	{
		private String company,username,password,udid,version;
		private ProgressDialog mProgressDialog;
		
		task(String company,String username,String password,String udid,String version)
		{
			this.company=company;
			this.username=username;
			this.password=password;
			this.udid=udid;
			this.version=version;
		}
		@Override
		protected void onPreExecute() {
			// Switches the screen to its loading layout; onPostExecute later replaces it with the
			// content or a reload view.
			GlobalDegisken.prepareLayout(ZiyaretEkranBasla.this, GlobalDegisken.LOADINGMESAJ_MUSTERI_2);		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
		}

		@Override
		protected void onPostExecute(TabloSoap DetayTbls) {
			super.onPostExecute(DetayTbls);
			
			if(DetayTbls!=null)
			{
				// An error flag of 1 shows the server message and a reload view; any other value
				// is treated as success.
				if(DetayTbls.getError()==1)
				{
					GlobalDegisken.infoMsg("Hata!", DetayTbls.getErroMsg(), ZiyaretEkranBasla.this);
					GlobalDegisken.setReloadContent(ZiyaretEkranBasla.this, "Müşteri detayı alınamadı.");
				}
				else
				{
					GlobalDegisken.setShowContent(ZiyaretEkranBasla.this);
					detayArr  =new ArrayList<TabloAciklamaDeger>();
					// The payload is cast to MusteriDetayTbl, so a successful detail response must
					// carry that table type.
					MusteriDetayTbl musteriDetayTbls=(MusteriDetayTbl) DetayTbls.getTbl();
					TabloAciklamaDeger tbl;
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("Müşteri Kodu");
					tbl.setDeger(musteriDetayTbls.getKod());
					detayArr.add(tbl);
					
					// Each field becomes both a list row and a bundle key, so the visit screen
					// gets the same values under fixed keys.
					bundle.putString("CHKOD",musteriDetayTbls.getKod() );
					
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("Ünvan");
					tbl.setDeger(musteriDetayTbls.getUnvan());
					detayArr.add(tbl);

					bundle.putString("UNVAN",musteriDetayTbls.getUnvan() );
					
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("Adres");
					tbl.setDeger(musteriDetayTbls.getAdres());
					detayArr.add(tbl);

					bundle.putString("ADRES",musteriDetayTbls.getAdres() );
					
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("İli");
					tbl.setDeger(musteriDetayTbls.getIl());
					detayArr.add(tbl);

					bundle.putString("ILI",musteriDetayTbls.getIl() );
					
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("İlçesi");
					tbl.setDeger(musteriDetayTbls.getIlce());
					detayArr.add(tbl);

					bundle.putString("ILCE", musteriDetayTbls.getIlce());
					
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("Bakiye");
					tbl.setDeger(musteriDetayTbls.getBakiye());
					detayArr.add(tbl);

					bundle.putString("BAKIYE",musteriDetayTbls.getBakiye() );

					
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("Kredi Limti");
					tbl.setDeger(musteriDetayTbls.getKredilimit());
					detayArr.add(tbl);
					
					bundle.putString("KREDILIMIT",musteriDetayTbls.getKredilimit() );
					
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("Risk Limiti");
					tbl.setDeger(musteriDetayTbls.getRisklimit());
					detayArr.add(tbl);

					bundle.putString("RISKLIMIT",musteriDetayTbls.getRisklimit() );
					// Due days and due debt go only into the bundle and are not shown in the list.
					bundle.putString("VADEGUN",musteriDetayTbls.getVadegun() );

					bundle.putString("VADEBORC",musteriDetayTbls.getVadeborc() );

					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("Gps Onay");
					// The GPS row is set in one of three ways: no stored position ("0","0"),
					// approved, or not approved by GlobalDegisken.getGpsOnay comparing the stored
					// values with the current fix. If no location is available, gpsonay keeps its
					// previous value.
					if(gps.canGetLocation())
					{
						String enlem=bundle.getString("GPSENLEM");
						String boylam=bundle.getString("GPSBOYLAM");
						Log.e("enlem", ""+enlem);
						Log.e("boylam", ""+boylam);
						if(enlem.equals("0")&&boylam.equals("0"))
						{
							tbl.setDeger("Gps verisi yok.");
						}
						else
						{
							boolean onay=GlobalDegisken.getGpsOnay(enlem, boylam, gps.getLatitude(), gps.getLongitude());
							if(onay)
							{
								tbl.setDeger("Ziyaret GPS Onaylı.");
								gpsonay="1";
							}
							else
							{
								tbl.setDeger("Ziyaret GPS Onaylı Değil");
								gpsonay="0";
							}
						}
						
					}
					else
					{
						tbl.setDeger("Ziyaret GPS Onaylı Değil");
					}
					detayArr.add(tbl);
					
					tbl=new TabloAciklamaDeger();
					tbl.setAciklama("E-Fatura");
					tbl.setDeger(musteriDetayTbls.getEfaturaDurum());
					detayArr.add(tbl);
					bundle.putString("EFATURA",musteriDetayTbls.getEfaturaDurum() );
					bundle.putString("KREDILIMIT",musteriDetayTbls.getKredilimit() );
					
					// The VAT-included flag is turned into text by string concatenation before it
					// is stored.
					bundle.putString("KDVDAHIL",""+musteriDetayTbls.getKdvdahil());
					bundle.putString("CISK1",musteriDetayTbls.getCisk1());
					bundle.putString("CISK2",musteriDetayTbls.getCisk2());
					
					adapter=new MusteriDetayAdapter(ZiyaretEkranBasla.this, R.layout.ziyaretekran_layout, detayArr);
					
					list.setAdapter(adapter);
				}
				// The info message is shown for 4 seconds whether or not the request reported an
				// error.
				if(!DetayTbls.getInfoMsg().equals(""))
				{
					GlobalDegisken.showToastTime(DetayTbls.getInfoMsg(), ZiyaretEkranBasla.this, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 4000);
				}
			}
			else
			{
				// A null result means the service call failed: the reload view is shown with a
				// dialog that cannot be dismissed by tapping outside it.
				GlobalDegisken.setReloadContent(ZiyaretEkranBasla.this,"Müşteri detayı alınamadı.");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ZiyaretEkranBasla.this);
	 
				alertDialogBuilder.setMessage(GlobalDegisken.WEBSERVISHATA+" "+GlobalDegisken.LOADINGMESAJ_YDENEMI_1)
					.setCancelable(false)
					.setPositiveButton("Tekrar Dene",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// Retry starts a new fetch and stores it in kanal again, so the back
							// button can still cancel it.
							kanal=new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"),GlobalDegisken.getDeviceId(ZiyaretEkranBasla.this),GlobalDegisken.VERSION).execute();
						}
					  });
				alertDialogBuilder.setNegativeButton("İptal",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = alertDialogBuilder.create();
 
				alert.show();
			}
		}

		@Override
		protected TabloSoap doInBackground(Void... voids) {
			return getListe();
		}
		
		/**
		 * Returns the service result as is; a null result reaches onPostExecute and triggers the
		 * retry dialog.
		 */
		private TabloSoap getListe() {
			Soap mysoap=new Soap();
			TabloSoap liste=mysoap.getMusteriDetay(company,username,password,udid,version,CHID);
			if (liste == null) {
				liste = null;
			} 
			return liste;
		}

	}
	
	/**
	 * Tells the server that a visit has started and, on success, moves on to the visit screen with
	 * the visit id.
	 */
	class ziyaretBaslat extends AsyncTask<Void,Integer,TabloSoap>
	{
		private String company,username,password,udid,version;
		private ProgressDialog mProgressDialog;
		
		ziyaretBaslat(String company,String username,String password,String udid,String version)
		{
			this.company=company;
			this.username=username;
			this.password=password;
			this.udid=udid;
			this.version=version;
		}
		@Override
		protected void onPreExecute() {
			// A modal progress dialog stays on screen during the request; onPostExecute dismisses
			// it first in every case.
			mProgressDialog=new ProgressDialog(ZiyaretEkranBasla.this);
			mProgressDialog.setMessage(GlobalDegisken.LOADINGMESAJ_ZIYARET_1);
			mProgressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
		}

		@Override
		protected void onPostExecute(TabloSoap soapTablo) {
			super.onPostExecute(soapTablo);
			mProgressDialog.dismiss();
			
			if(soapTablo!=null)
			{
				if(soapTablo.getError()==1)
				{
					GlobalDegisken.infoMsg("Hata!", soapTablo.getErroMsg(), ZiyaretEkranBasla.this);
					// On a server error the visit id is reset to "0" and no screen is opened.
					ziyaretID="0";
				}
				else
				{
					// The payload is cast to TabloZiyaret to read the new visit id.
					ziyaretID=((TabloZiyaret) soapTablo.getTbl()).getZiyaretId();

					Intent ziyaretBaslat = new Intent(ZiyaretEkranBasla.this,ZiyaretEkran.class);
					bundle.putString("CHID",CHID);
					bundle.putParcelableArrayList("arraylist", detayArr);
					bundle.putString("ZIYARETID",ziyaretID);
					ziyaretBaslat.putExtras(bundle);
					// Request code 500 ties this launch to onActivityResult, which closes this
					// screen when the visit screen returns result 500.
					startActivityForResult(ziyaretBaslat,500);
					
				}
				if(!soapTablo.getInfoMsg().equals(""))
				{
					GlobalDegisken.showToastTime(soapTablo.getInfoMsg(), ZiyaretEkranBasla.this, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 4000);
				}
			}
			else
			{
				// A null response only shows a connection message; the user can tap the button
				// again.
				GlobalDegisken.infoMsg("Bağlantı Sorunu!", GlobalDegisken.WEBSERVISHATA, ZiyaretEkranBasla.this);
				
			}
			
		}

		@Override
		protected TabloSoap doInBackground(Void... voids) {
			return getListe();
		}
		
		private TabloSoap getListe() {
			Soap mysoap=new Soap();
			// Builds the XML request from CHID, the current timestamp and the GPS approval flag
			// inside ZIYARET/ZIYARETBASLANGIC elements.
			StringBuilder ziyaretBaslangic=new StringBuilder();
			ziyaretBaslangic.append("<ZIYARET>");
			ziyaretBaslangic.append("<ZIYARETBASLANGIC>");
			ziyaretBaslangic.append("<CHID>"+CHID+"</CHID>");
			ziyaretBaslangic.append("<TARIHSAAT>"+GlobalDegisken.getNowDateTime()+"</TARIHSAAT>");
			ziyaretBaslangic.append("<GPSONAY>"+gpsonay+"</GPSONAY>");
			ziyaretBaslangic.append("</ZIYARETBASLANGIC>");
			ziyaretBaslangic.append("</ZIYARET>");
			Log.e("Ziyaret Başlangıç XML", ziyaretBaslangic.toString());
			TabloSoap ziyaretBasla=mysoap.getZiyaretBaslangic(company,username,password,udid,version,ziyaretBaslangic.toString());
			if (ziyaretBasla == null) {
				ziyaretBasla = null;
			} 
			return ziyaretBasla;
		}

	}
	
	@Override
	public void onAttachedToWindow() 
	{
	    super.onAttachedToWindow();
	    // Once the window is attached, its pixel format is set to 32-bit RGBA.
	    getWindow().setFormat(PixelFormat.RGBA_8888);
	}
}
