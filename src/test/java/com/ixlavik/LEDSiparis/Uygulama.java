package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ListAdapter;

import com.ixlavik.LEDSiparis.tablolar.MusteriListTbl;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixlavik.LEDSiparis.bluetoothservis.BluetoothService;
import com.ixlavik.LEDSiparis.bluetoothservis.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import ledmobil.LedMobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh LEDMOBIL stand-in for each test, the app pointed at it, and helpers
 * that join the screens as the running app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Uygulama {

    protected LedMobil sunucu;

    @Before
    public void sunucuyuBaslat() throws Exception {
        sunucu = LedMobil.baslat();
        GlobalDegisken.WEBSERVISURL = sunucu.adres();
    }

    @After
    public void sunucuyuDurdur() {
        sunucu.durdur();
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    static void bekle(BooleanSupplier kosul) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The next screen that the app started (with or without a result), or null. */
    static Intent sonraki(Activity ekran) {
        ShadowActivity.IntentForResult istek = shadowOf(ekran).getNextStartedActivityForResult();
        return istek == null ? null : istek.intent;
    }

    /** Waits for the screen to start its next screen and returns that intent. */
    static Intent sonrakiEkran(Activity ekran) {
        Intent[] sonraki = new Intent[1];
        bekle(() -> (sonraki[0] = sonraki(ekran)) != null);
        return sonraki[0];
    }

    /** Waits for a new dialog (other than the given one) and returns it. */
    static Dialog yeniDialog(Dialog onceki) {
        bekle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != onceki && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    static void dugme(AlertDialog dialog, int hangisi) {
        dialog.getButton(hangisi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String mesaj(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /** Logs in through the login screen and returns the intent of the home screen it opens. */
    Intent girisYap(String firma, String kullanici, String sifre) {
        MyActivity giris = Robolectric.buildActivity(MyActivity.class).setup().get();
        formuGonder(giris, firma, kullanici, sifre);
        return sonrakiEkran(giris);
    }

    /** Fills the login form and taps "Giriş". */
    static void formuGonder(MyActivity giris, String firma, String kullanici, String sifre) {
        ((EditText) giris.findViewById(R.id.editText_firmakodu)).setText(firma);
        ((EditText) giris.findViewById(R.id.editText_username)).setText(kullanici);
        ((EditText) giris.findViewById(R.id.editText_pass)).setText(sifre);
        giris.findViewById(R.id.button_giris).performClick();
    }

    Intent girisYap() {
        return girisYap("ACME", "ahmet", "1234");
    }

    /** Logs in, and puts the device at customer 101 with GPS on. */
    void girisVeKonum() {
        girisYap();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location konum = new Location(LocationManager.GPS_PROVIDER);
        // At customer 101 (Işık Elektrik), whose stored position is 41008234 / 28978412.
        konum.setLatitude(41.00823456);
        konum.setLongitude(28.97841234);
        konum.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(konum);
    }

    static ListAdapter liste(android.app.Activity ekran, int id) {
        ListView lv = ekran.findViewById(id);
        bekle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv.getAdapter();
    }

    Intent musteriSec(String chid) {
        MusteriList ml = Robolectric.buildActivity(MusteriList.class).setup().get();
        ListView lv = ml.findViewById(R.id.listView_musteriList);
        ListAdapter adapter = liste(ml, R.id.listView_musteriList);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MusteriListTbl) adapter.getItem(i)).getMusteriID().equals(chid)) {
                shadowOf(lv).performItemClick(i);
            }
        }
        return shadowOf(ml).getNextStartedActivityForResult().intent;
    }

    /** Starts a visit to the customer and returns the visit screen's controller and its opener. */
    ActivityController<ZiyaretEkran> ziyaretBaslat(String chid, ZiyaretEkranBasla[] basla) {
        basla[0] = Robolectric.buildActivity(ZiyaretEkranBasla.class, musteriSec(chid)).setup().get();
        liste(basla[0], R.id.listView_musteridetay);
        basla[0].findViewById(R.id.button_ziyaretbaslat).performClick();
        ShadowActivity.IntentForResult[] istek = new ShadowActivity.IntentForResult[1];
        bekle(() -> (istek[0] = shadowOf(basla[0]).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult ziyaret = istek[0];
        assertEquals(ziyaret.intent.toString(), 500, ziyaret.requestCode);
        return Robolectric.buildActivity(ZiyaretEkran.class, ziyaret.intent).setup();
    }

    ZiyaretEkran ziyaret;

    /** The visit screen of a visit to customer 101, after logging in at its position. */
    ZiyaretEkran ziyaret() {
        if (ziyaret == null) {
            girisVeKonum();
            ziyaret = ziyaretBaslat("101", new ZiyaretEkranBasla[1]).get();
        }
        return ziyaret;
    }

    /** Picks the product group on an order or invoice screen and lists its products. */
    static <T extends Activity> T urunleriListele(T satis, String grup) {
        Spinner gruplar = satis.findViewById(R.id.spinner_urun_grup);
        bekle(() -> gruplar.getAdapter() != null);
        for (int i = 0; i < gruplar.getAdapter().getCount(); i++) {
            if (gruplar.getAdapter().getItem(i).equals(grup)) {
                gruplar.setSelection(i);
            }
        }
        ListView urunler = satis.findViewById(R.id.listView_urunlist);
        ListAdapter onceki = urunler.getAdapter();
        satis.findViewById(R.id.imageButton_aramayap).performClick();
        bekle(() -> urunler.getAdapter() != onceki && urunler.getAdapter().getCount() > 0);
        return satis;
    }

    /** Opens Sipariş during the visit and lists the group's products. */
    SiparisAl siparisAc(String grup) {
        return urunleriListele(Robolectric.buildActivity(SiparisAl.class, ziyaretIslemi(ziyaret(), 0)).setup().get(), grup);
    }

    /** Opens an FB invoice during the visit, with the Ampul products listed. */
    Fatura faturaAc() {
        ziyaret().findViewById(R.id.button_ziyaret_islemler).performClick();
        AlertDialog islemler = (AlertDialog) yeniDialog(null);
        shadowOf(islemler).clickOnItem(1);
        shadowOf((AlertDialog) yeniDialog(islemler)).clickOnItem(0);
        Intent intent = sonraki(ziyaret);
        assertEquals("FB", intent.getStringExtra("FATURATIP"));
        return urunleriListele(Robolectric.buildActivity(Fatura.class, intent).setup().get(), "Ampul");
    }

    /** Opens Tahsilat during the visit with the collection type chosen. */
    Tahsilat tahsilatAc(int tur) {
        Tahsilat tahsilat = Robolectric.buildActivity(Tahsilat.class, ziyaretIslemi(ziyaret(), 2)).setup().get();
        Spinner turu = tahsilat.findViewById(R.id.spinner_tahsilat_turu);
        Spinner poslar = tahsilat.findViewById(R.id.spinner_tahsilat_poslist);
        bekle(() -> poslar.getAdapter() != null);
        turu.setSelection(tur);
        if (tur == 4) {
            Spinner senetler = tahsilat.findViewById(R.id.spinner_senetsec);
            bekle(() -> senetler.getAdapter() != null && ((TextView) tahsilat.findViewById(R.id.editText_parcalisenet_kalan)).length() > 0);
        }
        return tahsilat;
    }

    /** Fills the amount (and the first document number) and sends; returns the answer's dialog. */
    static AlertDialog gonder(Tahsilat tahsilat, String tutar, String evrakNo) {
        ((EditText) tahsilat.findViewById(R.id.editText_tutar)).setText(tutar);
        if (evrakNo != null) {
            ((EditText) tahsilat.findViewById(R.id.editText_tahevrakno)).setText(evrakNo);
        }
        tahsilat.findViewById(R.id.button_tahsilat_gonder).performClick();
        return (AlertDialog) yeniDialog(null);
    }

    /** Opens one of the visit screen's operations (0 Sipariş, 1 Fatura, 2 Tahsilat, 3 Ekstre). */
    static Intent ziyaretIslemi(ZiyaretEkran ziyaret, int islem) {
        ziyaret.findViewById(R.id.button_ziyaret_islemler).performClick();
        shadowOf((AlertDialog) yeniDialog(null)).clickOnItem(islem);
        return sonraki(ziyaret);
    }

    /** Sets a quantity on a product row through the keypad form, as the rep does. */
    static void miktarGir(Activity satis, int satir, String miktar) {
        ListView lv = satis.findViewById(R.id.listView_urunlist);
        lv.getAdapter().getView(satir, null, lv).findViewById(R.id.button_miktarsec).performClick();
        ShadowActivity.IntentForResult form = shadowOf(satis).getNextStartedActivityForResult();
        UrunFaturaForm ekran = Robolectric.buildActivity(UrunFaturaForm.class, form.intent).setup().get();
        View tuslar = ekran.findViewById(R.id.linearLayout_keyMiktar);
        for (char c : miktar.toCharArray()) {
            tuslar.findViewWithTag(String.valueOf(c)).performClick();
        }
        ekran.findViewById(R.id.button_urun_ekle).performClick();
        shadowOf(satis).receiveResult(form.intent, shadowOf(ekran).getResultCode(), shadowOf(ekran).getResultIntent());
    }

    /** Turns Bluetooth on with one paired printer, as the shadow adapter stands in for the device. */
    static BluetoothDevice yaziciEslestir(boolean acik) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(acik);
        BluetoothDevice yazici = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(yazici).setName("Yazıcı");
        shadowOf(yazici).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(yazici)));
        return yazici;
    }

    /** Picks the paired printer in the device list that the print screen opened, and connects. */
    static void yaziciSec(Activity yazdirma, Intent secici) {
        yaziciSec(yazdirma, secici, null);
    }

    /**
     * With the screen's controller the list covers the screen as on the device: the screen stops,
     * and starts again before the result arrives; the list must not open a second time.
     */
    static void yaziciSec(Activity yazdirma, Intent secici, ActivityController<?> ekran) {
        assertEquals(DeviceListActivity.class.getName(), secici.getComponent().getClassName());
        if (ekran != null) {
            ekran.pause().stop();
        }
        DeviceListActivity liste = Robolectric.buildActivity(DeviceListActivity.class, secici).setup().get();
        ListView eslesmis = liste.findViewById(R.id.paired_devices);
        eslesmis.performItemClick(eslesmis.getAdapter().getView(0, null, eslesmis), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(liste).getResultCode());
        ShadowToast.reset();
        // The shadow device hands out one socket per test; a real printer gives each connection its own.
        ShadowBluetoothDevice.reset();
        if (ekran != null) {
            ekran.restart();
        }
        shadowOf(yazdirma).receiveResult(secici, Activity.RESULT_OK, shadowOf(liste).getResultIntent());
        if (ekran != null) {
            ekran.resume();
            assertNull(sonraki(yazdirma));
        }
        bekle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("cihazına bağlantı kuruldu."));
    }

    /** Taps the print button and returns what reached the printer's socket. */
    static String yazdir(Activity yazdirma, int buton) throws Exception {
        Field alan = BluetoothService.class.getDeclaredField("socket");
        alan.setAccessible(true);
        PipedInputStream yazici = shadowOf((BluetoothSocket) alan.get(null)).getOutputStreamSink();
        ByteArrayOutputStream gelen = new ByteArrayOutputStream();
        Thread okuyucu = new Thread(() -> {
            byte[] tampon = new byte[4096];
            try {
                for (int n; (n = yazici.read(tampon)) > 0; ) {
                    synchronized (gelen) {
                        gelen.write(tampon, 0, n);
                    }
                }
            } catch (IOException e) {
                // the socket closed
            }
        });
        okuyucu.setDaemon(true);
        okuyucu.start();
        yazdirma.findViewById(buton).performClick();
        Thread.sleep(300);
        synchronized (gelen) {
            return gelen.toString("UTF-8");
        }
    }

    /** The first view under root whose text is the given one. */
    static View yazili(View kok, String yazi) {
        if (kok instanceof TextView && ((TextView) kok).getText().toString().equals(yazi)) {
            return kok;
        }
        if (kok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
                View v = yazili(((ViewGroup) kok).getChildAt(i), yazi);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the action bar item with that word. */
    static void barItemi(Activity ekran, String yazi) {
        View item = yazili(ekran.getWindow().getDecorView(), yazi);
        assertNotNull(yazi, item);
        item.performClick();
    }
}
