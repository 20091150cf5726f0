/*
 * Tests of the Bluetooth print screens, each opened directly with the intent built by
 * `yazdirmaIstegi`. With the adapter on, a screen asks for the device list at once. With it off,
 * the screen first asks for Bluetooth to be enabled. `yaziciSec` then picks the paired printer and
 * waits for the connection toast, and `yazdir` captures what the print button writes to the
 * socket.
 */
package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Printing on the Bluetooth printer through the print screens. */
public class YazdirmaTest extends Uygulama {

    static Intent yazdirmaIstegi(Class<? extends Activity> ekran, String printout) {
        // The class is named explicitly so that the intent starts exactly this print screen.
        // `PRINTOUT` is the text sent, and the other extras fill the screen's header.
        Intent intent = new Intent().setClassName("com.ixlavik.LEDSiparis", ekran.getName());
        intent.putExtra("PRINTOUT", printout);
        intent.putExtra("PRINTOUT2", "");
        intent.putExtra("UNVAN", "Işık Elektrik Ltd.");
        intent.putExtra("CHKOD", "M001");
        intent.putExtra("BASLIK", "İşlemler");
        intent.putExtra("TARIH", "17.12.2026");
        return intent;
    }

    @Test
    public void printoutReachesThePrintersSocket() throws Exception {
        yaziciEslestir(true);
        String[] printoutlar = {"FATURA\nLED Ampul x 2 = 108.00\nToplam: 108.00 TL\n", "TAHSILAT MAKBUZU\nNakit: 500.00 TL\n", "SIPARIS FISI\nToplam: 90.00 TL\n"};
        List<Class<? extends Activity>> ekranlar = Arrays.asList(FaturaYazdir.class, TahsilatYazdir.class, IslemYazdir.class);
        int[] butonlar = {R.id.button_yaziciya_gonder, R.id.button_yaziciya_gonder_tahsilat, R.id.button_yaziciya_gonder};
        for (int i = 0; i < ekranlar.size(); i++) {
            // `setup` runs each screen through resume, and by then it has already requested the
            // device list.
            ActivityController<? extends Activity> ekran = Robolectric.buildActivity(ekranlar.get(i), yazdirmaIstegi(ekranlar.get(i), printoutlar[i])).setup();
            Activity yazdirma = ekran.get();
            ShadowActivity.IntentForResult secici = shadowOf(yazdirma).getNextStartedActivityForResult();
            assertEquals(992, secici.requestCode);
            // Passing the controller makes the printer choice stop and restart the screen, and
            // checks that the list is not opened a second time.
            yaziciSec(yazdirma, secici.intent, ekran);
            // The socket receives the printout byte for byte.
            assertEquals(printoutlar[i], yazdir(yazdirma, butonlar[i]));
        }
    }

    @Test
    public void reportPrintoutFoldsTurkishLetters() throws Exception {
        yaziciEslestir(true);
        RaporYazdir rapor = Robolectric.buildActivity(RaporYazdir.class, yazdirmaIstegi(RaporYazdir.class, "Gün Sonu Çıktısı: Şişe\n")).setup().get();
        yaziciSec(rapor, sonraki(rapor));
        // The report screen replaces the Turkish letters ü, ç, ı and ş with u, c, i and s before
        // printing.
        assertEquals("Gun Sonu Ciktisi: Sise\n", yazdir(rapor, R.id.button_yaziciya_gonder));
    }

    @Test
    public void adapterOffAsksForBluetoothFirst() throws Exception {
        yaziciEslestir(false);
        FaturaYazdir yazdirma = Robolectric.buildActivity(FaturaYazdir.class, yazdirmaIstegi(FaturaYazdir.class, "x")).setup().get();
        ShadowActivity.IntentForResult istek = shadowOf(yazdirma).getNextStartedActivityForResult();
        // With the adapter off, the screen requests Bluetooth to be enabled with code 991 before
        // asking for a device.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, istek.intent.getAction());
        assertEquals(991, istek.requestCode);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The adapter is switched on before the result is delivered, so the screen then opens the
        // device list.
        shadowOf(yazdirma).receiveResult(istek.intent, Activity.RESULT_OK, null);
        Intent secici = sonraki(yazdirma);
        yaziciSec(yazdirma, secici);
        assertEquals("x", yazdir(yazdirma, R.id.button_yaziciya_gonder));
        // The screen fills its date view itself, and the check compares only the length of the
        // text, ten characters.
        assertEquals("17.12.2026".length(), ((TextView) yazdirma.findViewById(R.id.textView_tarih_bugun)).getText().length());
    }
}
