/*
 * Shows the bonded devices at once and, after the scan button is pressed, the devices found by
 * discovery. Each row is the device name, a newline, then the address. Both lists share one click
 * listener, which takes the last 17 characters of the tapped row as the MAC address and finishes
 * with RESULT_OK. Leaving any other way keeps the RESULT_CANCELED set in onCreate. The broadcast
 * receiver registered in onCreate feeds the discovery list and is unregistered in onDestroy.
 */
package com.ixlavik.LEDSiparis.bluetoothservis;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.R;

/**
 * Dialog that lists the paired printers, scans for others, and returns the chosen one's MAC
 * address under EXTRA_DEVICE_ADDRESS with RESULT_OK.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter btAdapter;
	private ArrayAdapter<String> newDevices;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices already appear in the paired list, so only unbonded finds are
				// added here.
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
					newDevices.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				setTitle(R.string.select_device);
				// An empty scan gets one placeholder row, so the list does not stay blank.
				if (newDevices.getCount() == 0) {
					newDevices.add(getString(R.string.none_found));
				}
			}
		}
	};

	private final AdapterView.OnItemClickListener deviceClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String info = ((TextView) view).getText().toString();
			// A MAC address written as six hex pairs with colons is 17 characters long, so shorter
			// rows cannot hold one and are ignored.
			if (info.length() < 17) {
				return;
			}
			btAdapter.cancelDiscovery();
			Intent intent = new Intent();
			// For "Printer\n00:11:22:AA:BB:CC", the length is 25 and substring(8) returns just the
			// address.
			intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		setTitle(R.string.select_device);
		// Set first, so a back press or any other exit without a tap returns RESULT_CANCELED and
		// no address.
		setResult(Activity.RESULT_CANCELED);
		btAdapter = BluetoothAdapter.getDefaultAdapter();

		final Button scan = (Button) findViewById(R.id.button_scan);
		scan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scan.setVisibility(View.GONE);
				setTitle(R.string.scanning);
				findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
				// A scan that is already running is cancelled before startDiscovery begins a new
				// one.
				if (btAdapter.isDiscovering()) {
					btAdapter.cancelDiscovery();
				}
				btAdapter.startDiscovery();
			}
		});

		ArrayAdapter<String> paired = new ArrayAdapter<String>(this, R.layout.device_name);
		newDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		ListView pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(paired);
		pairedList.setOnItemClickListener(deviceClick);
		ListView newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(newDevices);
		newList.setOnItemClickListener(deviceClick);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);

		// If there is no adapter or no bonded device, the none_paired row is shown instead.
		if (btAdapter != null && !btAdapter.getBondedDevices().isEmpty()) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : btAdapter.getBondedDevices()) {
				paired.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			paired.add(getString(R.string.none_paired));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discovery is not tied to this activity, so it is cancelled here, and the receiver is
		// unregistered so it outlives nothing.
		if (btAdapter != null) {
			btAdapter.cancelDiscovery();
		}
		unregisterReceiver(receiver);
	}
}
