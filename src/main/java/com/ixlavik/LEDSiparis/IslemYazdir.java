/*
 * Print screen that sends one or two text printouts received in its intent to a Bluetooth device
 * through BluetoothService. onCreate fills the title and date, stores PRINTOUT and PRINTOUT2, and
 * hands the service this activity as its event receiver. onStart asks for Bluetooth to be enabled
 * and, once it is, opens DeviceListActivity; the picked address is connected to in
 * onActivityResult. onResume and onPause pair the broadcast receiver registration, and onPause
 * also disconnects, so a connection lasts only while the screen is in the foreground.
 */
package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import org.jetbrains.annotations.NotNull;

public class IslemYazdir extends GDActivity implements IBluetoothServiceEventReceiver {
    private Bundle bundle;
    // True while the device list is open: the screen starts again before its result arrives,
    // and must not open it a second time.
    boolean cihazListesiAcik;
    @NotNull
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.islemyazdir);
        bundle = this.getIntent().getExtras();
        getActionBar_2().setType(ActionBar.Type.Empty);
        TextView baslik = (TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title);
        baslik.setText(bundle.getString("BASLIK")+ " - Yazdır");
        TextView tarih = (TextView) findViewById(R.id.textView_tarih_bugun);
        TextView not = (TextView) findViewById(R.id.textView_not);
        not.setText("Pencereyi kapatmadan önce çıktınızı kontrol edin!");
        TextView not2 = (TextView) findViewById(R.id.textView_not22);
        tarih.setText(bundle.getString("TARIH"));
        yazdir = (Button) findViewById(R.id.button_yaziciya_gonder);
        // PRINTOUT2 must be present, since its length is read at once; an empty second printout
        // hides its note.
        print = bundle.getString("PRINTOUT");
        print2 = bundle.getString("PRINTOUT2");
        if(print2.length() < 1){
            not2.setVisibility(View.GONE);
        }
        this.addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription("Geri"),R.id.action_bar_back);
        // Hands the service the application context and this activity as the receiver of its
        // Bluetooth events.
        BluetoothService.initialize(this.getApplicationContext(), this);
    }

    @Override public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {
            case R.id.action_bar_back:
                this.finish();
                return true;
            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }

    Button yazdir;
    String print="";
    String print2="";
    /**
     * Does nothing unless connected. Sends the first printout at once, then, only if a second one
     * exists, asks before sending it; that dialog has no other button and cannot be cancelled, so
     * it closes only by printing the second page.
     */
    public void yazdir(View view){
        if(BluetoothService.isConnected()){
            BluetoothService.sendToTarget(print);
            if(print2.length() > 0){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("2. Safyayı Yazdır?")
                    .setCancelable(false)
                    .setPositiveButton("Yazdır",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            Log.v("yazdir",print2);
                            BluetoothService.sendToTarget(print2);
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
            }
        }
    }
    @Override protected void onStart() {
        super.onStart();
        // When requestEnableBluetooth returns false, device selection starts right away; otherwise
        // the flow continues from the BT_REQUEST_ENABLE result.
        if (!BluetoothService.requestEnableBluetooth(this)) {
            bluetoothEnabled();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        BluetoothService.registerBroadcastReceiver(this);
    }

    /**
     * The connection is dropped every time the screen leaves the foreground, including while the
     * device list is open. That is why onStart reopens the device list when the screen returns
     * from anywhere but the list itself.
     */
    @Override protected void onPause() {
        super.onPause();
        BluetoothService.unregisterBroadcastReceiver(this);
        BluetoothService.disconnect();
    }

    @Override public void bluetoothEnabling() {
        Toast.makeText(IslemYazdir.this, "Bluetooth etkinleştirilyor...", Toast.LENGTH_SHORT).show();
    }

    @Override public void bluetoothEnabled() {
        Toast.makeText(IslemYazdir.this, R.string.bluetooth_enabled, Toast.LENGTH_SHORT).show();
        startSearchDeviceIntent();
    }

    /**
     * Request code BT_SELECT_DEVICE marks the device-picker result in onActivityResult.
     */
    private void startSearchDeviceIntent() {
        // The flag is set before the intent is launched, so a second call before the result
        // arrives returns here.
        if (cihazListesiAcik) return;
        cihazListesiAcik = true;
        Intent serverIntent = new Intent(IslemYazdir.this, DeviceListActivity.class);
        startActivityForResult(serverIntent, IntentRequestCodes.BT_SELECT_DEVICE);
    }

    @Override public void bluetoothDisabling() {
        Toast.makeText(IslemYazdir.this, "Bluetooth kapatılıyor...", Toast.LENGTH_SHORT).show();
    }

    @Override public void bluetoothDisabled() {
        Toast.makeText(IslemYazdir.this, R.string.bluetooth_not_enabled, Toast.LENGTH_SHORT).show();
    }

    @Override public void connectedTo(@NotNull String name,@NotNull String address) {
        Toast.makeText(IslemYazdir.this, name + " (" + address + ") cihazına bağlantı kuruldu.", Toast.LENGTH_SHORT).show();
    }

    @Override protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        switch (requestCode) {
            // BT_REQUEST_ENABLE is the enable-Bluetooth result. The Bluetooth state is checked again
            // before moving on to device selection.
            case IntentRequestCodes.BT_REQUEST_ENABLE:
                if (BluetoothService.bluetoothEnabled()) {
                    bluetoothEnabled();
                }
                break;
            case IntentRequestCodes.BT_SELECT_DEVICE:
                // Cleared whatever the result, so a later bluetoothEnabled call can open the list
                // again.
                cihazListesiAcik = false;
                // A cancelled picker leaves no connection; in both cases the case falls through to
                // default and the super call also sees the result.
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getExtras().
                            getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    BluetoothService.connectToDevice(address);
                }
            default:
                super.onActivityResult(requestCode,resultCode,data);
        }
    }
}
