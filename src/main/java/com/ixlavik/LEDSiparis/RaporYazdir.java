/*
 * Sends a report printout to a Bluetooth device chosen by the user. onCreate reads the PRINTOUT,
 * BASLIK and TARIH extras, shows the title and date, maps twelve Turkish letters to plain ASCII in
 * the text and initializes BluetoothService with this screen as its event receiver. onStart asks
 * for Bluetooth to be enabled; once it is, the device list opens and the chosen address is
 * connected. yazdir sends the text only while connected, and onPause unregisters the receiver and
 * drops the connection.
 */
package com.ixlavik.LEDSiparis;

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
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import org.jetbrains.annotations.NotNull;

public class RaporYazdir extends GDActivity implements IBluetoothServiceEventReceiver {
    Button yazdir;
    /**
     * Replaced by the PRINTOUT extra in onCreate; the extra must be present, or the replace calls
     * fail on null.
     */
    String print="";
    private Bundle bundle;
    // True while the device list is open: the screen starts again before its result arrives,
    // and must not open it a second time.
    boolean cihazListesiAcik;
    @NotNull
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.faturayazdir);
        bundle=getIntent().getExtras();
        getActionBar_2().setType(ActionBar.Type.Empty);
        ((TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText(bundle.getString("BASLIK") +" - Yazdır");
        TextView tarih=(TextView) findViewById(R.id.textView_tarih_bugun);
        TextView not=(TextView) findViewById(R.id.textView_not);
        not.setText("Pencereyi kapatmadan önce çıktınızı kontrol edin!");
        tarih.setText(bundle.getString("TARIH"));
        yazdir=(Button)findViewById(R.id.button_yaziciya_gonder);
        print=bundle.getString("PRINTOUT");
        print=print.replace("Ö","O");
        print=print.replace("Ü","U");
        print=print.replace("İ","I");
        print=print.replace("Ş","S");
        print=print.replace("Ç","C");
        print=print.replace("Ğ","G");
        print=print.replace("ö","o");
        print=print.replace("ü","u");
        print=print.replace("ı","i");
        print=print.replace("ş","s");
        print=print.replace("ç","c");
        print=print.replace("ğ","g");


        addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription("Geri"), R.id.action_bar_back);
        // Registers this activity for the callbacks below: bluetoothEnabling, bluetoothEnabled,
        // bluetoothDisabling, bluetoothDisabled and connectedTo.
        BluetoothService.initialize(getApplicationContext(), this);
    }



        @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
            switch (item.getItemId()) {
                case R.id.action_bar_back:
                    finish();
                    return true;
                default:
                    return super.onHandleActionBarItemClick(item, position);
            }
        }

    /**
     * The View parameter matches the signature Android needs for a layout onClick handler. When no
     * device is connected, nothing is sent and no message is shown.
     */
    public void yazdir(View v){
        if (BluetoothService.isConnected()) {
            BluetoothService.sendToTarget(print);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A false return leads straight to device selection. Otherwise the code waits for the
        // enable result, BT_REQUEST_ENABLE.
        if (!BluetoothService.requestEnableBluetooth(this)) {
            bluetoothEnabled();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcast receiver is registered only between onResume and onPause.
        BluetoothService.registerBroadcastReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BluetoothService.unregisterBroadcastReceiver(this);
        // Disconnecting on every pause includes the time the device list is in front.
        // onActivityResult runs before onResume, so connectToDevice there connects again on
        // return.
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
        // BT_SELECT_DEVICE is matched in onActivityResult to read the chosen device address.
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
        switch (requestCode) {
            case IntentRequestCodes.BT_REQUEST_ENABLE:
                // The user may refuse the enable request, so the device list opens only if the
                // service reports Bluetooth as enabled.
                if (BluetoothService.bluetoothEnabled()) {
                    bluetoothEnabled();
                }
                break;
            case IntentRequestCodes.BT_SELECT_DEVICE:
                cihazListesiAcik = false;
                // When DeviceListActivity returns with a device to connect
                if (resultCode == RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // The address is read from the EXTRA_DEVICE_ADDRESS extra, which
                    // DeviceListActivity must put in its result data when it returns RESULT_OK.
                    BluetoothService.connectToDevice(address);
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
