package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.adaptorler.MusteriDetayAdapter;
import com.ixlavik.LEDSiparis.tablolar.TabloAciklamaDeger;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.util.ArrayList;

/**
 * Visit screen: the customer rows and a chronometer running since the visit began. The
 * operations open the order, invoice, collection and statement screens with the visit's bundle;
 * ending the visit opens ZiyaretOzet, whose result 500 closes this screen too.
 */
public class ZiyaretEkran extends GDActivity {

	Bundle bundle;
	String ziyaretBaslangic;
	Chronometer sure;

	// Operation names and the screens they open, in the order the dialog lists them.
	static final String[] ISLEMLER = {"Sipariş", "Fatura", "Tahsilat", "Ekstre"};
	// Invoice types: the code sent as FATURATIP and the name shown as FATURATIPISIM.
	static final String[] FATURA_TIPLERI = {"FB", "F2"};
	static final String[] FATURA_TIP_ISIMLERI = {"Fatura", "Fatura 2"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.ziyaretekran);
		getActionBar_2().setType(ActionBar.Type.Empty);
		bundle = getIntent().getExtras();
		((TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText(bundle.getString("UNVAN") + " - " + bundle.getString("CHKOD"));
		// The order, invoice and statement screens read the balance as SONBAKIYE.
		bundle.putString("SONBAKIYE", bundle.getString("BAKIYE"));

		ziyaretBaslangic = GlobalDegisken.getNowDateTimeAy();
		sure = (Chronometer) findViewById(R.id.chronometer_ziyaret);
		sure.setBase(SystemClock.elapsedRealtime());
		sure.start();

		ArrayList<TabloAciklamaDeger> detayArr = bundle.getParcelableArrayList("arraylist");
		ListView list = (ListView) findViewById(R.id.listView_musteridetay);
		list.setAdapter(new MusteriDetayAdapter(this, R.layout.ziyaretekran_layout, detayArr));

		Button islemler = (Button) findViewById(R.id.button_ziyaret_islemler);
		islemler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ZiyaretEkran.this).setTitle("İşlemler").setItems(ISLEMLER, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								islemBaslat(SiparisAl.class);
								break;
							case 1:
								faturaTipiSec();
								break;
							case 2:
								islemBaslat(Tahsilat.class);
								break;
							default:
								islemBaslat(EkstreList.class);
								break;
						}
					}
				}).show();
			}
		});

		Button bitir = (Button) findViewById(R.id.button_ziyaret_bitir);
		bitir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ozet = new Intent(ZiyaretEkran.this, ZiyaretOzet.class);
				ozet.putExtras(bundle);
				ozet.putExtra("ziyaretBaslangic", ziyaretBaslangic);
				ozet.putExtra("ziyaretBitis", GlobalDegisken.getNowDateTimeAy());
				ozet.putExtra("ziyaretSure", sure.getText().toString());
				startActivityForResult(ozet, 500);
			}
		});
	}

	void faturaTipiSec() {
		new AlertDialog.Builder(this).setTitle("Fatura Tipi").setItems(FATURA_TIP_ISIMLERI, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				bundle.putString("FATURATIP", FATURA_TIPLERI[which]);
				bundle.putString("FATURATIPISIM", FATURA_TIP_ISIMLERI[which]);
				islemBaslat(Fatura.class);
			}
		}).show();
	}

	void islemBaslat(Class<?> ekran) {
		Intent intent = new Intent(this, ekran);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 500 means ZiyaretOzet closed the visit: pass it on so ZiyaretEkranBasla closes too.
		if (resultCode == 500) {
			setResult(500);
			finish();
		}
	}
}
