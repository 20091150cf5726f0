/*
 * Holds one static RFCOMM connection to a printer and forwards adapter state changes to a single
 * event receiver. A screen calls initialize to become the receiver, then registerBroadcastReceiver
 * to hear Bluetooth turning on or off, then connectToDevice with a MAC address. Once connectedTo
 * arrives, sendToTarget writes UTF-8 text to the socket's stream. socket and output are shared
 * across threads, so every read or replacement of them holds the class lock.
 */
package com.ixlavik.LEDSiparis.bluetoothservis;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ixlavik.LEDSiparis.Kutuk;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The link to the Bluetooth printer: one RFCOMM (serial port) socket, shared by the print screens.
 * The last screen to call initialize receives the events.
 */
public final class BluetoothService {

	/**
	 * The standard Serial Port Profile service UUID, which the RFCOMM socket connects to.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Each initialize call replaces the previous receiver, and while it is null both the state
	 * callbacks and connectedTo are skipped.
	 */
	private static IBluetoothServiceEventReceiver receiver;
	private static BluetoothSocket socket;
	private static OutputStream output;

	private static final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (receiver == null) {
				return;
			}
			switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
				case BluetoothAdapter.STATE_TURNING_ON:
					receiver.bluetoothEnabling();
					break;
				case BluetoothAdapter.STATE_ON:
					receiver.bluetoothEnabled();
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					receiver.bluetoothDisabling();
					break;
				case BluetoothAdapter.STATE_OFF:
					receiver.bluetoothDisabled();
					break;
			}
		}
	};

	private BluetoothService() {
	}

	/**
	 * The context is not used; only the receiver is stored.
	 */
	public static void initialize(Context context, IBluetoothServiceEventReceiver eventReceiver) {
		receiver = eventReceiver;
	}

	/** Asks the system to switch Bluetooth on (result 991); false when it is already on. */
	public static boolean requestEnableBluetooth(Activity activity) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Having no adapter also returns false, so false alone does not mean Bluetooth is on.
		if (adapter == null || adapter.isEnabled()) {
			return false;
		}
		activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), IntentRequestCodes.BT_REQUEST_ENABLE);
		return true;
	}

	public static boolean bluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static void registerBroadcastReceiver(Activity activity) {
		activity.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	public static void unregisterBroadcastReceiver(Activity activity) {
		try {
			activity.unregisterReceiver(stateReceiver);
		} catch (IllegalArgumentException e) {
			new Kutuk(e);
		}
	}

	/** Connects off the UI thread; connectedTo is called on the main thread once the socket is open. */
	public static void connectToDevice(final String mac) {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				BluetoothDevice device = adapter.getRemoteDevice(mac);
				// Any earlier socket is closed before the new connect is tried, so a failed
				// attempt leaves no connection at all.
				disconnect();
				try {
					adapter.cancelDiscovery();
					BluetoothSocket yeni = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
					yeni.connect();
					// The socket is published only after connect succeeds, so isConnected and
					// sendToTarget never see a half-opened socket.
					synchronized (BluetoothService.class) {
						socket = yeni;
						output = yeni.getOutputStream();
					}
					// Falls back to the MAC address when the device reports no name.
					final String name = device.getName() == null ? mac : device.getName();
					main.post(new Runnable() {
						public void run() {
							if (receiver != null) {
								receiver.connectedTo(name, mac);
							}
						}
					});
				} catch (IOException e) {
					new Kutuk(e);
				}
			}
		}.start();
	}

	public static synchronized boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	/**
	 * Expects a completed connection, because output is null before connectedTo and after
	 * disconnect. An IOException while writing goes to Kutuk and the caller is not told.
	 */
	public static synchronized void sendToTarget(String text) {
		try {
			output.write(text.getBytes(StandardCharsets.UTF_8));
			output.flush();
		} catch (IOException e) {
			new Kutuk(e);
		}
	}

	public static synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				new Kutuk(e);
			}
		}
		// Both fields are cleared even when close fails, so isConnected reports false afterwards.
		socket = null;
		output = null;
	}
}
