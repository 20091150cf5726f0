/*
 * Shows a collection receipt built from the intent extras and prints a text version of it on a
 * Bluetooth printer. The receipt holds the customer name and address, today's date, the due date,
 * the collected amount and the balances. onCreate fills the labels and computes the new balance
 * from BAKIYE and TOPLAMTAHSILAT; yazdir recomputes the same figures and lays them out as
 * tab-indented lines ending in "\n\r". The Bluetooth flow works as on the plain printout screen:
 * onStart asks for Bluetooth or opens DeviceListActivity, onActivityResult connects to the picked
 * address, and onPause unregisters the receiver and disconnects.
 */
package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.LEDSiparis.bluetoothservis.BluetoothService;
import com.ixlavik.LEDSiparis.bluetoothservis.DeviceListActivity;
import com.ixlavik.LEDSiparis.bluetoothservis.IBluetoothServiceEventReceiver;
import com.ixlavik.LEDSiparis.bluetoothservis.IntentRequestCodes;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class TahsilatYazdir2 extends GDActivity implements IBluetoothServiceEventReceiver {

	private Bundle bundle;
	// True while the device list is open: the screen starts again before its result arrives,
	// and must not open it a second time.
	boolean cihazListesiAcik;
	Button yazdir;
	/**
	 * Receipt labels, each looked up once in onCreate; toptahsilat_yazi gets the same amount text
	 * as toptahsilat.
	 */
	TextView unvan,il,ilce,adres,tarih,vadetarih,toptahsilat,toptahsilat_yazi,oncekibakiye,evraktutari,sonhesapbakiye;

	@Override
	@NotNull
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.tahsilatyazdir2);
        bundle = getIntent().getExtras();
        getActionBar_2().setType(ActionBar.Type.Empty);
   		((TextView)getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText(bundle.getString("UNVAN") + " - " + bundle.getString("CHKOD"));
   		
   		yazdir = (Button) findViewById(R.id.button_yaziciya_gonder);
		unvan = (TextView) findViewById(R.id.textView_unvan);
		il = (TextView) findViewById(R.id.textView_sehir);
		ilce = (TextView) findViewById(R.id.textView_ilce);
		adres = (TextView) findViewById(R.id.textView_adres);
		tarih = (TextView) findViewById(R.id.textView_tarih_bugun);
		vadetarih = (TextView) findViewById(R.id.textView_vadetarihi);
		toptahsilat = (TextView) findViewById(R.id.textView_toplamtahsilat);
		toptahsilat_yazi = (TextView) findViewById(R.id.textView_tutar_yazi);
		oncekibakiye = (TextView) findViewById(R.id.textView_bakiye_borc);
		evraktutari = (TextView) findViewById(R.id.textView_evraktutari);
		sonhesapbakiye = (TextView) findViewById(R.id.textView_bakiye_son);
		
		
		unvan.setText(bundle.getString("UNVAN"));
		il.setText(bundle.getString("ILI"));
		ilce.setText(bundle.getString("ILCE"));
		adres.setText(bundle.getString("ADRES"));
		
		tarih.setText(GlobalDegisken.getNowDate());
		vadetarih.setText(getVadeTarih(bundle.getString("VADETARIHI")));
		
		toptahsilat.setText(bundle.getString("TOPLAMTAHSILAT") + " TL");
		toptahsilat_yazi.setText(bundle.getString("TOPLAMTAHSILAT") + " TL");
		
		// BAKIYE and TOPLAMTAHSILAT must be numeric strings that Double.parseDouble accepts, with
		// a dot as the decimal mark, for example "-150.5"; otherwise onCreate throws
		// NumberFormatException.
		double bak = Double.parseDouble(bundle.getString("BAKIYE"));
		double tt = Double.parseDouble(bundle.getString("TOPLAMTAHSILAT"));
		
		String bakiyeMetni = "";
		// A negative balance is labelled Borc, and zero or a positive one Alacak, so a balance of
		// 0.0 shows as "0.0 TL (Alacak)".
		if(bak < 0.0){
			bakiyeMetni = bak + " TL (Borc)";
		}else{
			bakiyeMetni = bak + " TL (Alacak)";
		}

		oncekibakiye.setText(bakiyeMetni);
		// The new balance is the old one plus the collection, rounded to kuruş and printed as a
		// double. For example, -150 and 100 give "-50.0".
		String sonbakiye = Math.round((bak+tt)*100)/100.0+"";
		evraktutari.setText(bundle.getString("TOPLAMTAHSILAT") + " TL");
		sonhesapbakiye.setText(sonbakiye + " TL");

       BluetoothService.initialize(getApplicationContext(), this);
	}
	
	/**
	 * Turns a date written as month.day.year with dots into dd.MM.yyyy text, reading the first
	 * part as the month and the second as the day. With no date it falls back to today's date from
	 * GlobalDegisken.
	 */
	private String getVadeTarih(String tarih) {
		String vadeTarih = "";
		if(tarih == null){
			vadeTarih = GlobalDegisken.getNowDate();
		}else{
			// split takes a regex, so the dot is escaped; fewer than three parts make the indexing
			// below throw ArrayIndexOutOfBoundsException.
			String tarihlerimiz[] = tarih.split("\\."); 
			
			Calendar cal = Calendar.getInstance();
			// Calendar months start at zero, hence the minus one; the time of day stays at the
			// current time and does not reach the formatted text.
			cal.set(Integer.parseInt(tarihlerimiz[2]), Integer.parseInt(tarihlerimiz[0])-1, Integer.parseInt(tarihlerimiz[1]));
			Date date = cal.getTime();

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			vadeTarih = dateFormat.format(date);
		}
		return vadeTarih;
	}

	/**
	 * Builds the receipt text and sends it only while a printer is connected; with no connection
	 * the tap does nothing.
	 */
	public void yazdir(View view){
		if (BluetoothService.isConnected()) {
			
			double bak = Double.parseDouble(bundle.getString("BAKIYE"));
			double tt = Double.parseDouble(bundle.getString("TOPLAMTAHSILAT"));
			
			String tarih = "Tarih          : "+GlobalDegisken.getNowDate();
			String vadetarihi = "Vade Tarihi    : "+ getVadeTarih(bundle.getString("VADETARIHI"));
			String unvan = bundle.getString("UNVAN");
			String adres = bundle.getString("ADRES");
			String ili = bundle.getString("ILI");
			String ilce = bundle.getString("ILCE");
			String tahsilat = "";
			String tahsilatTuru = "";
			
			// Payment type codes 0 to 3 pick Nakit, Pos, Cek or Senet; any other code leaves the
			// label empty, so that line starts with the padding spaces.
			if(bundle.getString("TAHSILATTURUPOS").equals("0")){
				tahsilatTuru = "Nakit Tahsilat";
			}else if(bundle.getString("TAHSILATTURUPOS").equals("1")){
				tahsilatTuru = "Pos Tahsilat";
			}else if(bundle.getString("TAHSILATTURUPOS").equals("2")){
				tahsilatTuru = "Cek Tahsilat";
			}else if(bundle.getString("TAHSILATTURUPOS").equals("3")){
				tahsilatTuru = "Senet Tahsilat";
			}
			
			// The spaces after each label line up the colons on the fixed-width printout.
			tahsilat = tahsilatTuru + "       : "+bundle.getString("TOPLAMTAHSILAT") + " TL";
			String toplamtahsilat = "Toplam Tahsilat     : "+ bundle.getString("TOPLAMTAHSILAT") + " TL";
			String yazitahsilat = "Yalniz              : "+ bundle.getString("TOPLAMTAHSILAT");
			String oncekibakiye, evrakbakiye,sonbakiye;
			
			if(bak < 0.0){
				oncekibakiye = "Onceki Bakiyeniz    : "+ bak + " (Borc)";
			}else{
				oncekibakiye = "Onceki Bakiyeniz    : "+ bak + " (Alacak)";
			}
			
			evrakbakiye = "Evrak Bakiyeniz     : "+ bundle.getString("TOPLAMTAHSILAT")+ " TL";
			// Uses the same rounding as onCreate, but adds no currency suffix and no Borc or
			// Alacak label.
			sonbakiye = "Son Hesap Bakiyeniz : "+ Math.round((bak+tt)*100)/100.0;
			
			// tasi is a copy of the extras, so BAKIYE stays the balance before this collection
			// and printing again gives the same balances.
			Bundle tasi = new Bundle(bundle);
			tasi.remove("BAKIYE");
			tasi.putString("BAKIYE", String.valueOf(bak+tt));

			
			StringBuilder sb = new StringBuilder();
			// Each line ends in a newline and then a carriage return; the tabs push the date lines
			// to the right and indent the address block.
			sb.append("\t\t\t\t"+tarih+"\n\r");
			sb.append("\t\t\t\t"+vadetarihi+"\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\t"+unvan+"\n\r");
			sb.append("\t"+adres+"\n\r");
			sb.append("\t"+ilce+"\t\t"+ili+"\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append(tahsilat+"\n\r");
			sb.append(toplamtahsilat+"\n\r");
			sb.append("\n\r");
			sb.append(yazitahsilat+"\n\r");
			sb.append("\n\r");
			sb.append(oncekibakiye+"\n\r");
			sb.append(evrakbakiye+"\n\r");
			sb.append(sonbakiye+"\n\r");
			// The twelve trailing blank lines advance the paper past the last figure.
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");
			sb.append("\n\r");		
			// The whole receipt text is also written to the log at error level under the tahsilat
			// tag.
			Log.e("tahsilat", sb.toString());
			
			BluetoothService.sendToTarget(sb.toString());
		}
	}
	
	//Bluetooth Metodlari
	
	@Override
	protected void onStart() {
		super.onStart();
		// When this returns false, bluetoothEnabled runs at once and opens the picker; otherwise
		// onActivityResult handles BT_REQUEST_ENABLE.
		if(!BluetoothService.requestEnableBluetooth(this))
			bluetoothEnabled();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BluetoothService.registerBroadcastReceiver(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BluetoothService.unregisterBroadcastReceiver(this);
		// The connection is dropped whenever the screen leaves the foreground, so printing later
		// needs a new device pick.
		BluetoothService.disconnect();
	}
	
	@Override
	public void bluetoothEnabling() {
		Toast.makeText(this, "Bluetooth etkinleştirilyor...", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void bluetoothEnabled() {
		Toast.makeText(this, R.string.bluetooth_enabled, Toast.LENGTH_SHORT).show();
		startSearchDeviceIntent();
	}
	
	private void startSearchDeviceIntent() {
		if (cihazListesiAcik) return;
		cihazListesiAcik = true;
		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		startActivityForResult(serverIntent, IntentRequestCodes.BT_SELECT_DEVICE);
	}
	
	@Override
	public void bluetoothDisabling() {
		Toast.makeText(this, "Bluetooth kapatılıyor...", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void bluetoothDisabled() {
		Toast.makeText(this, R.string.bluetooth_not_enabled, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void connectedTo(@NotNull String name, @NotNull String address) {
		Toast.makeText(this, name + " (" + address + ") cihazına bağlantı kuruldu.", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case IntentRequestCodes.BT_REQUEST_ENABLE:
				// After BT_REQUEST_ENABLE the device picker opens only if Bluetooth is on by then.
				if (BluetoothService.bluetoothEnabled())
					bluetoothEnabled();
				break;
			case IntentRequestCodes.BT_SELECT_DEVICE:
				// Reset on each picker result so a later start can open the list again.
				cihazListesiAcik = false;
				if(resultCode == Activity.RESULT_OK) {
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					BluetoothService.connectToDevice(address);
				}
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
