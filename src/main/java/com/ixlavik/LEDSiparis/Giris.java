/*
 * Main menu screen shown after sign-in. It fills in the user's description and last sign-in text
 * from Login, then wires seven buttons that each start another screen. The four report buttons and
 * the day-end button all open RaporList and differ only in the KEY and BASLIK extras they pass.
 * The transactions button opens IslemList with a title alone. Leaving the screen by the exit
 * action-bar item or the back key goes through the same confirmation dialog, and the activity
 * finishes only when its Çıkış button is pressed.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

public class Giris extends GDActivity {
	
	/**
	 * Created in onCreate and read there for the user fields; no other method of this class uses
	 * it.
	 */
	Login lgn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.giris);
		// The item gets the id action_bar_exit, which onHandleActionBarItemClick matches to show
		// the exit dialog.
		this.addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class)
				.setDrawable(R.drawable.gd_action_bar_exit).setContentDescription("Çıkış"), R.id.action_bar_exit);
		lgn = new Login(this);
		setTitle("Ana Ekran");
		TextView username = (TextView) findViewById(R.id.textView_kullanici);
		TextView songiris = (TextView) findViewById(R.id.textView_songiris);
		TextView version = (TextView) findViewById(R.id.textView_version);
		// Values are fetched from Login by key; this screen reads only the user's description and
		// the last sign-in text.
		username.setText(lgn.getLoginData("KULLANICIACIKLAMA"));
		songiris.setText(lgn.getLoginData("SONGIRIS"));
		version.setText(R.string.app_version);
		Button musterisec = (Button) findViewById(R.id.button_musterisec);
		Button satisrapor = (Button) findViewById(R.id.button_satis_rep);
		Button siparisrapor = (Button) findViewById(R.id.button_siparis_rep);
		Button stokrapor = (Button) findViewById(R.id.button_stok_rep);
		Button urunsatisrapor = (Button) findViewById(R.id.button_urunsatis_rep);
		Button islemler = (Button) findViewById(R.id.button_islemler);
		Button gunsonu = (Button) findViewById(R.id.button_gunsonu);
		musterisec.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent musterisec = new Intent(Giris.this, MusteriList.class);
				startActivity(musterisec);
			}});
		islemler.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Unlike the report buttons, no KEY is sent; IslemList gets only the BASLIK title.
				Intent rapor  = new Intent(Giris.this,IslemList.class);
				Bundle bundle = new Bundle();
				bundle.putString("BASLIK", "İşlemler");
				rapor.putExtras(bundle);
				startActivity(rapor);
				
			}});
		satisrapor.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// RaporList receives the report type in KEY and the title in BASLIK. The order,
				// stock, product-sales and day-end buttons below repeat this pattern with other
				// KEY values.
				Intent rapor  = new Intent(Giris.this,RaporList.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "SATIS");
				bundle.putString("BASLIK", "Satış Raporu");
				rapor.putExtras(bundle);
				startActivity(rapor);
				
			}});
		siparisrapor.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent rapor  = new Intent(Giris.this,RaporList.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "SIPARIS");
				bundle.putString("BASLIK", "Sipariş Raporu");
				rapor.putExtras(bundle);
				startActivity(rapor);
				
			}});
		stokrapor.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent rapor  = new Intent(Giris.this,RaporList.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "STOK");
				bundle.putString("BASLIK", "Stok Raporu");
				rapor.putExtras(bundle);
				startActivity(rapor);
				
			}});
		urunsatisrapor.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent rapor  = new Intent(Giris.this,RaporList.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "URUNSATIS");
				bundle.putString("BASLIK", "Ürün Satış Raporu");
				rapor.putExtras(bundle);
				startActivity(rapor);
				
			}});
		gunsonu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent gunsonuintent  = new Intent(Giris.this,RaporList.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "GUNSONU");
				bundle.putString("BASLIK", "Gün Sonu");
				gunsonuintent.putExtras(bundle);
				startActivity(gunsonuintent);
				
				
			}});
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {

        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.action_bar_exit:
                
                	// show() returns at once and does not wait for the user, so finish runs later
                	// from the positive button. İptal has a null listener, so it only dismisses
                	// the dialog.
                	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                	builder.setIcon(android.R.drawable.ic_dialog_alert)
                		.setTitle("Uygulama Kapanacak")
        				.setMessage("Uygulamadan çıkmak istediğinize emin misiniz?").setPositiveButton("Çıkış",
        						new DialogInterface.OnClickListener() {
        							@Override
        							public void onClick(DialogInterface dialog,
        									int which) {
        								try {
        									finish();
        								}
        								catch (Exception e) {
        									e.printStackTrace();
        								}
        							}
        						}).setNegativeButton("İptal", null)
        				.show();
                
                // This runs right after the dialog appears, not after the user's choice, so the
                // returned value is whatever the base class reports for this item.
                handled = super.onHandleActionBarItemClick(item, position);
                break;
    
    default:
	handled = super.onHandleActionBarItemClick(item, position);
}

return handled;
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the back key never closes the screen directly;
		// only the dialog's Çıkış button finishes it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setIcon(android.R.drawable.ic_dialog_alert)
    		.setTitle("Uygulama Kapanacak")
				.setMessage("Uygulamadan çıkmak istediğinize emin misiniz?").setPositiveButton("Çıkış",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									finish();
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).setNegativeButton("İptal", null)
				.show();
        return;
	}
}
