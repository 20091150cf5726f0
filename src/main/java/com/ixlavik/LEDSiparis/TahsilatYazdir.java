/*
 * Shows a collection printout screen and sends the ready-made PRINTOUT extra text to a Bluetooth
 * printer; the title joins the UNVAN and CHKOD extras and the date field shows today's date.
 * onCreate initializes BluetoothService with this activity as its event receiver. onStart then
 * either asks for Bluetooth to be turned on or opens DeviceListActivity at once, and the chosen
 * address comes back through onActivityResult to connectToDevice. onResume registers for
 * broadcasts and onPause unregisters and disconnects, so each time the screen comes back a printer
 * must be picked again.
 */
package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import org.jetbrains.annotations.NotNull;

public class TahsilatYazdir extends GDActivity implements IBluetoothServiceEventReceiver {
	
	private Bundle bundle;
	// True while the device list is open: the screen starts again before its result arrives,
	// and must not open it a second time.
	boolean cihazListesiAcik;
	Button yazdir;
	/**
	 * Text sent unchanged to the printer; it is set once from the PRINTOUT extra in onCreate.
	 */
	String print = "";
	
	@Override
	@NotNull
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.tahsilatyazdir);
        bundle = getIntent().getExtras();
        getActionBar_2().setType(ActionBar.Type.Empty);
   		((TextView)getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText(bundle.getString("UNVAN") + " - " + bundle.getString("CHKOD"));
		
   		TextView tarih = (TextView) findViewById(R.id.textView_tarih_bugun);
   		tarih.setText(GlobalDegisken.getNowDate());
   		yazdir = (Button) findViewById(R.id.button_yaziciya_gonder_tahsilat);
   		print = bundle.getString("PRINTOUT");
   		
       
       BluetoothService.initialize(getApplicationContext(), this);
	}
	
	/**
	 * Button handler for printing; when no printer is connected it does nothing and shows no
	 * message.
	 */
	public void yazdir(View view){
		if (BluetoothService.isConnected()) {
			
			BluetoothService.sendToTarget(print);
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// A false result runs bluetoothEnabled at once, which opens the device picker; otherwise
		// the picker waits for the BT_REQUEST_ENABLE result in onActivityResult.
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
		// Disconnecting here means the printer connection lasts only while the screen is in front.
		BluetoothService.unregisterBroadcastReceiver(this);
		BluetoothService.disconnect();
	}
	
	//---------------------------------IBluetoothServiceEventReceiver interface implemented methods----------------- 
	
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
				// Cleared on every picker result, cancelled or not, so a later onStart can open
				// the list again.
				cihazListesiAcik = false;
				if(resultCode == Activity.RESULT_OK) {
					// Only a RESULT_OK reply carries the chosen device address.
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					BluetoothService.connectToDevice(address);
				}
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
