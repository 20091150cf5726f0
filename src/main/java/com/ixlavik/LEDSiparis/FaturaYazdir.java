/*
 * Sends prepared print text to a Bluetooth printer chosen from a device list. onCreate stores the
 * PRINTOUT and PRINTOUT2 extras and registers this activity with BluetoothService as its event
 * receiver. onStart either asks to enable Bluetooth or calls bluetoothEnabled directly, which
 * opens DeviceListActivity. The picked address comes back in onActivityResult and goes to
 * BluetoothService.connectToDevice; after that, yazdir sends the first page and offers the second.
 * The broadcast receiver is registered in onResume and removed in onPause, which also drops the
 * connection, so coming back to the screen can go through device selection again.
 */
package com.ixlavik.LEDSiparis;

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

import org.jetbrains.annotations.NotNull;

public class FaturaYazdir extends GDActivity implements IBluetoothServiceEventReceiver {

    private Bundle bundle;
    // True while the device list is open: the screen starts again before its result arrives,
    // and must not open it a second time.
    boolean cihazListesiAcik;
    Button yazdir;
    /**
     * Replaced in onCreate by the PRINTOUT and PRINTOUT2 extras; an empty print2 means there is no
     * second page.
     */
    String print = "", print2 = "";

    @NotNull
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.faturayazdir);

        bundle = getIntent().getExtras();

        getActionBar_2().setType(ActionBar.Type.Empty);
        ((TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText(bundle.getString("UNVAN")+ " - " +bundle.getString("CHKOD"));

        TextView tarih = (TextView) findViewById(R.id.textView_tarih_bugun);
        TextView textView_not2 = (TextView) findViewById(R.id.textView_not2);
        tarih.setText(GlobalDegisken.getNowDate());

        yazdir = (Button) findViewById(R.id.button_yaziciya_gonder);
        print = bundle.getString("PRINTOUT");
        print2 = bundle.getString("PRINTOUT2");

        // An empty second printout hides the second-note label, in line with yazdir, which offers
        // page two only when print2 is non-empty.
        if(print2.length()<1) textView_not2.setVisibility(View.GONE);

        // Passes this activity as the receiver of the enable, disable and connection callbacks
        // below.
        BluetoothService.initialize(getApplicationContext(), this);
    }

    public void yazdir(View view){
        // Without a connection, the tap does nothing and no message is shown.
        if (BluetoothService.isConnected()) {
            // The first page goes out at once; page two waits for the dialog.
            BluetoothService.sendToTarget(print);

            if(print2.length()>0){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // set dialog message
                alertDialogBuilder
                        .setMessage("2. Safyayı Yazdır?")
                        .setCancelable(false)
                        .setPositiveButton("Yazdır",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                Log.v("yazdir", print2);
                                // Sends the second text over the same connection, only after the
                                // user confirms.
                                BluetoothService.sendToTarget(print2);
                            }
                        });

                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A false return calls bluetoothEnabled directly and opens the device list; on a true
        // return, the list opens only from onActivityResult for BT_REQUEST_ENABLE.
        if(!BluetoothService.requestEnableBluetooth(this))
            bluetoothEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the receiver is registered only while the screen is in the
        // foreground.
        BluetoothService.registerBroadcastReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BluetoothService.unregisterBroadcastReceiver(this);
        // Leaving the foreground also drops the printer connection, so printing again after a
        // pause needs a new connection.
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

    private void startSearchDeviceIntent(){
        if (cihazListesiAcik) return;
        cihazListesiAcik = true;
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        // BT_SELECT_DEVICE is matched in onActivityResult to pick up the chosen address.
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
        switch(requestCode){
            case IntentRequestCodes.BT_REQUEST_ENABLE:
                // For BT_REQUEST_ENABLE, the device list opens only if Bluetooth is on by the time
                // the result arrives.
                if(BluetoothService.bluetoothEnabled()) bluetoothEnabled();
                break;
            case IntentRequestCodes.BT_SELECT_DEVICE:
                // Cleared before the result check, so a cancelled list can open again on the next
                // onStart.
                cihazListesiAcik = false;
                if(resultCode == RESULT_OK){
                    // data is read only on RESULT_OK, and the address is expected under
                    // EXTRA_DEVICE_ADDRESS.
                    String address =  data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    BluetoothService.connectToDevice(address);
                }

            // BT_SELECT_DEVICE has no break, so its result also reaches super.onActivityResult.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
