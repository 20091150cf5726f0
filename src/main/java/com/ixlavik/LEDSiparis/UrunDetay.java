/*
 * Shows up to three product images for the UrunListTbl passed in the UrunListTbl extra. onCreate
 * starts the productImages task with the login data, the device id, the version and the product
 * id, then looks up the three image views. The task fetches the images over SOAP in the
 * background. Back on the main thread, it decodes each Base64 string into a bitmap. The views are
 * already found by then, because onPostExecute runs only after onCreate has returned.
 */
package com.ixlavik.LEDSiparis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.tablolar.ProductImages;
import com.ixlavik.LEDSiparis.tablolar.TabloSoap;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

public class UrunDetay extends GDActivity{
	
	Login lgn;
	UrunListTbl urunListTbl;
	Bundle bundle;
	ImageView image1,image2,image3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.urun_detay);
		getActionBar_2().setType(ActionBar.Type.Empty);
		
		bundle = getIntent().getExtras();

		((TextView)getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText("Ürün Detay");

		addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription("Geri"),R.id.action_bar_back);
		
		lgn = new Login(this);
		// The extra must hold a UrunListTbl; its getUrunid value is both logged and sent as the
		// stock id.
		urunListTbl = (UrunListTbl) bundle.getSerializable("UrunListTbl");
		Log.v("STOKID" , urunListTbl.getUrunid());
		productImages pi = new productImages(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"),lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(this), GlobalDegisken.VERSION, urunListTbl.getUrunid());
		pi.execute();
		
		image1 = (ImageView) findViewById(R.id.imageView1);
		image2 = (ImageView) findViewById(R.id.imageView2);
		image3 = (ImageView) findViewById(R.id.imageView3);
		
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		boolean is;
		switch (item.getItemId()) {
		case R.id.action_bar_back:
			// finish ends the screen first, and the item still goes on to the superclass handler,
			// whose result is returned.
			finish();
			is= super.onHandleActionBarItemClick(item, position);
			break;

		default:
			is = super.onHandleActionBarItemClick(item, position);
			break;
		}
		return is;
	}
	
	class productImages extends AsyncTask<Void, Integer, TabloSoap>{
		
		private String company,username,password,udid,version,stokid;

		productImages(String company,String username,String password,String udid,String version,String stokid){
			  this.company = company;
			  this.username = username;
			  this.password = password;
			  this.udid = udid;
			  this.version = version;
			  this.stokid = stokid;
		}
		
		@Override
		protected void onPreExecute(){
			// A 1500 ms toast says loading has started before the background call runs.
			GlobalDegisken.showToastTime("Resimler Yükleniyor...", UrunDetay.this, Gravity.CENTER, 1500); 
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress){
			super.onProgressUpdate(progress);
		}
		
		@Override
		protected void onPostExecute(TabloSoap ListTbls){
			super.onPostExecute(ListTbls);
			
			if(ListTbls != null){
				
				// An error code of 1 shows the server's error text in a dialog and leaves the
				// views untouched; any other code goes on to decode the images.
				if(ListTbls.getError() == 1){
					GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), UrunDetay.this);
				}else{
					
					ProductImages resim = (ProductImages) ListTbls.getTbl();
					
					String resim1 = resim.getImages1();
					String resim2 = resim.getImages2();
					String resim3 = resim.getImages3();
					
					// Flag 0 is Base64.DEFAULT; the result of an empty string is never shown,
					// because of the checks below.
					byte[] decodedresim1 = Base64.decode(resim1, 0);

					Bitmap decodedByteresim1 = BitmapFactory.decodeByteArray(
							decodedresim1 , 0, decodedresim1.length);
					
					byte[] decodedresim2 = Base64.decode(resim2, 0);

					Bitmap decodedByteresim2 = BitmapFactory.decodeByteArray(
							decodedresim2 , 0, decodedresim2.length);
					
					byte[] decodedresim3 = Base64.decode(resim3, 0);

					Bitmap decodedByteresim3 = BitmapFactory.decodeByteArray(
							decodedresim3 , 0, decodedresim3.length);

					// Only non-empty image strings replace a view's picture, so a missing image
					// leaves that view as the layout set it.
					if(!resim1.equals("")){
						image1.setImageBitmap(decodedByteresim1);
					}
					if(!resim2.equals("")){
						image2.setImageBitmap(decodedByteresim2);
					}
					if(!resim3.equals("")){
						image3.setImageBitmap(decodedByteresim3);
					}
				}
				
				// A non-empty info message is shown for 4000 ms on both the error and success
				// paths.
				if(!ListTbls.getInfoMsg().equals("")){
					GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), UrunDetay.this, Gravity.CENTER, 4000);
				}
			}else{
				// A null result from the SOAP call gets a generic could-not-load-images dialog.
				GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, "Resim Alınamadı....", UrunDetay.this);
			}
		}
		
		/**
		 * Runs off the main thread, so it does not touch the views; it only returns the SOAP
		 * result for onPostExecute.
		 */
		@Override
		protected TabloSoap  doInBackground(Void... arg0){
			return getListe();
		}
		
		private TabloSoap getListe(){
			 Soap mysoap = new Soap();
			 com.ixlavik.LEDSiparis.tablolar.TabloSoap liste = mysoap.getProductImages(company,username,password,udid,version,stokid);
			 
			 if(liste == null){
					liste = null;
			 }
			 return liste;
		}
	}

}
