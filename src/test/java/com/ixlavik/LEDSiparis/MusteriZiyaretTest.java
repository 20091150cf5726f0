/*
 * Exercises the field visit from the customer list to its close, running every test after the
 * login-and-location setup. The customer list is searched, filtered and sorted by a simulated GPS
 * fix, and a picked row opens the visit start screen with the customer's data as extras. A visit
 * that has started is checked on the fake server's visit map, and the visit screen's operations
 * lead to the statement and its detail. Ending a visit passes result code 500 back through the
 * summary, the visit screen and the start screen in turn. The last test pins down the static
 * GPS-confirmation and duration helpers with exact numbers.
 */
package com.ixlavik.LEDSiparis;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.tablolar.MusteriListTbl;
import com.ixlavik.LEDSiparis.tablolar.TabloAciklamaDeger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer list, the detail and start of a visit, the visit screen, the statement, the end of the visit. */
public class MusteriZiyaretTest extends Uygulama {

    /**
     * Runs before each test, so every test starts logged in and with the location state
     * girisVeKonum prepares.
     */
    @Before
    public void giris() {
        girisVeKonum();
    }

    /** The route customers, the search, the pins, and the pick. */
    @Test
    public void customerListSearchAndPick() {
        MusteriList ml = Robolectric.buildActivity(MusteriList.class).setup().get();
        ListView lv = ml.findViewById(R.id.listView_musteriList);
        ListAdapter adapter = liste(ml, R.id.listView_musteriList);
        assertEquals(3, adapter.getCount());
        int[] pinler = new int[3];
        for (int i = 0; i < 3; i++) {
            // The pin image of each row is compared by the drawable resource it was created from,
            // since the view holds only a Drawable.
            pinler[i] = shadowOf(((ImageView) adapter.getView(i, null, lv).findViewById(R.id.imageView_gps)).getDrawable()).getCreatedFromResId();
        }
        assertEquals(R.drawable.pingreen, pinler[0]);
        assertEquals(R.drawable.pinred, pinler[1]);
        assertEquals(R.drawable.pingray, pinler[2]);
        // At customer 102, a fix with few decimals: "Konum" lists the nearest customers first.
        Location konum = new Location(LocationManager.GPS_PROVIDER);
        konum.setLatitude(41.0225);
        konum.setLongitude(29.015);
        konum.setTime(System.currentTimeMillis());
        // The shadow keeps listeners per context: the fix goes to the screen's location manager.
        shadowOf(ml.getSystemService(LocationManager.class)).simulateLocation(konum);
        // The test waits until the screen's gps field holds the new latitude before pressing
        // Konum, so the sort cannot run on an older position.
        bekle(() -> ml.gps.getLatitude() > 41.02);
        barItemi(ml, "Konum");
        bekle(() -> ((MusteriListTbl) lv.getAdapter().getItem(0)).getMusteriID().equals("102"));
        adapter = lv.getAdapter();
        ((EditText) ml.findViewById(R.id.editText_musteriAra)).setText("güneş");
        // Filtering does not finish within the setText call, so the row count is waited for rather
        // than asserted at once.
        bekle(() -> lv.getAdapter().getCount() == 1);
        shadowOf(lv).performItemClick(0);
        Intent detay = sonraki(ml);
        assertEquals(ZiyaretEkranBasla.class.getName(), detay.getComponent().getClassName());
        assertEquals("102", detay.getStringExtra("CHID"));
        assertEquals("Güneş Yapı Market", detay.getStringExtra("UNVAN"));
        // The extra carries the latitude in the app's digit scale, the degrees times a million as
        // a string: 41.0225 becomes 41022500.
        assertEquals("41022500", detay.getStringExtra("GPSENLEM"));
    }

    /** The list's filter matches names and codes in any case. */
    @Test
    public void customerFilterRules() {
        MusteriList ml = Robolectric.buildActivity(MusteriList.class).setup().get();
        ListView lv = ml.findViewById(R.id.listView_musteriList);
        liste(ml, R.id.listView_musteriList);
        EditText ara = ml.findViewById(R.id.editText_musteriAra);
        // Only the first four letters, ELEK, are typed, so the dotted capital İ does not enter the
        // query while the upper-case match is still tested.
        ara.setText("ELEKTRİK".substring(0, 4));
        bekle(() -> lv.getAdapter().getCount() == 1);
        // The query M00 matches all three customer codes, while 003 narrows the list to the single
        // customer with ID 103.
        ara.setText("M00");
        bekle(() -> lv.getAdapter().getCount() == 3);
        ara.setText("003");
        bekle(() -> lv.getAdapter().getCount() == 1);
        assertEquals("103", ((MusteriListTbl) lv.getAdapter().getItem(0)).getMusteriID());
    }

    /** Started offline, the list loads from the bar's items once the retry is cancelled. */
    @Test
    public void offlineStartThenRefreshLoadsTheList() {
        ActivityController<MusteriList> kontrol = Robolectric.buildActivity(MusteriList.class);
        // The network is removed on the controller's activity before setup, so the screen's first
        // load already runs offline and offers a retry.
        shadowOf(kontrol.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MusteriList ml = kontrol.setup().get();
        AlertDialog tekrar = (AlertDialog) yeniDialog(null);
        assertEquals(GlobalDegisken.LOADINGMESAJ_BAGLANTI_1, mesaj(tekrar));
        dugme(tekrar, AlertDialog.BUTTON_NEGATIVE);
        // After the retry is cancelled, the bar's Yenile item is the only path that loads the
        // list, and it must then show all three customers.
        barItemi(ml, "Yenile");
        assertEquals(3, liste(ml, R.id.listView_musteriList).getCount());
    }

    /** The detail rows, the GPS check, and a visit kept by the service. */
    @Test
    public void detailAndStartOfAVisit() {
        ZiyaretEkranBasla[] basla = new ZiyaretEkranBasla[1];
        // The one-slot array receives the start screen from ziyaretBaslat, so the test can read
        // its detail list after the visit screen has opened.
        ZiyaretEkran ziyaret = ziyaretBaslat("101", basla).get();
        ListAdapter detay = ((ListView) basla[0].findViewById(R.id.listView_musteridetay)).getAdapter();
        boolean gpsOnayli = false;
        for (int i = 0; i < detay.getCount(); i++) {
            TabloAciklamaDeger satir = (TabloAciklamaDeger) detay.getItem(i);
            // Any row counts: the flag turns true once a Gps Onay row carries the confirmed text,
            // whatever its position in the list.
            gpsOnayli |= satir.getAciklama().equals("Gps Onay") && satir.getDeger().equals("Ziyaret GPS Onaylı.");
        }
        assertTrue(gpsOnayli);
        String id = ziyaret.getIntent().getStringExtra("ZIYARETID");
        // The visit kept by the service is looked up under the ZIYARETID extra that the visit
        // screen received, which ties the screen to its server record.
        Map<String, String> kayit = sunucu.ziyaretler.get(id);
        assertEquals("101", kayit.get("CHID"));
        assertEquals("1", kayit.get("GPSONAY"));
        assertEquals("ACIK", kayit.get("DURUM"));
        assertEquals("M001", ziyaret.getIntent().getStringExtra("CHKOD"));
    }

    /** The visit screen's rows, chronometer, operations and end. */
    @Test
    public void visitScreenStartsItsOperations() {
        ZiyaretEkran ziyaret = ziyaretBaslat("101", new ZiyaretEkranBasla[1]).get();
        // The detail rows travel to the visit screen as a parcelable list extra, and the screen
        // must show exactly as many rows as it was given.
        ArrayList<TabloAciklamaDeger> satirlar = ziyaret.getIntent().getParcelableArrayListExtra("arraylist");
        assertEquals(satirlar.size(), ((ListView) ziyaret.findViewById(R.id.listView_musteridetay)).getAdapter().getCount());
        Chronometer sure = ziyaret.findViewById(R.id.chronometer_ziyaret);
        // A Chronometer only ticks while its window is visible, so visibility is dispatched by
        // hand before the clock is advanced.
        sure.dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        // Under Robolectric this sleep moves the simulated clock forward by five seconds, so the
        // chronometer is expected to read 00:05.
        SystemClock.sleep(5000);
        bekle(() -> sure.getText().toString().equals("00:05"));
        ziyaret.findViewById(R.id.button_ziyaret_islemler).performClick();
        AlertDialog islemler = (AlertDialog) yeniDialog(null);
        // Item 3, the fourth operation, opens the statement, and the extras carry the balance with
        // two decimals and the customer ID.
        shadowOf(islemler).clickOnItem(3);
        Intent ekstre = sonraki(ziyaret);
        assertEquals(EkstreList.class.getName(), ekstre.getComponent().getClassName());
        assertEquals("1250.00", ekstre.getStringExtra("SONBAKIYE"));
        assertEquals("101", ekstre.getStringExtra("CHID"));
        ziyaret.findViewById(R.id.button_ziyaret_bitir).performClick();
        Intent ozet = sonraki(ziyaret);
        assertEquals(ZiyaretOzet.class.getName(), ozet.getComponent().getClassName());
        assertTrue(ozet.getStringExtra("ziyaretBitis").matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // The start-to-end difference is expected as 00:0 plus one digit, since the visit has just
        // begun.
        assertTrue(GlobalDegisken.getTimeDiff(ozet.getStringExtra("ziyaretBaslangic"), ozet.getStringExtra("ziyaretBitis")).matches("00:0\\d"));
        assertEquals(ziyaret.getIntent().getStringExtra("ZIYARETID"), ozet.getStringExtra("ZIYARETID"));
    }

    /** The statement lists the seeded transactions and opens one's detail. */
    @Test
    public void statementAndItsDetail() {
        ZiyaretEkran ziyaret = ziyaretBaslat("101", new ZiyaretEkranBasla[1]).get();
        ziyaret.findViewById(R.id.button_ziyaret_islemler).performClick();
        shadowOf((AlertDialog) yeniDialog(null)).clickOnItem(3);
        EkstreList ekstre = Robolectric.buildActivity(EkstreList.class, sonraki(ziyaret)).setup().get();
        ListView lv = ekstre.findViewById(R.id.listView_ekstre);
        ListAdapter adapter = liste(ekstre, R.id.listView_ekstre);
        // The statement shows the seeded transactions as two rows, and the balance shown at the
        // top equals the SONBAKIYE value passed in.
        assertEquals(2, adapter.getCount());
        assertEquals("1250.00", ((TextView) ekstre.findViewById(R.id.textView_sonbakiye)).getText().toString());
        TextView borc = adapter.getView(1, null, lv).findViewById(R.id.textView_borc);
        // The second row's debit is the negative amount, formatted with two decimals.
        assertEquals("-1500.00", borc.getText().toString());
        shadowOf(lv).performItemClick(0);
        EkstreDetay detay = Robolectric.buildActivity(EkstreDetay.class, sonraki(ekstre)).setup().get();
        LinearLayout degerler = detay.findViewById(R.id.deger);
        // The detail's value column fills in later, so the test waits for all five children before
        // reading the document number from the third one.
        bekle(() -> degerler.getChildCount() == 5);
        assertEquals("F2026-0412", ((TextView) degerler.getChildAt(2)).getText().toString());
    }

    /** The end of the visit closes it on the service and returns 500 through both screens. */
    @Test
    public void endOfVisitReturns500ThroughBothScreens() {
        ZiyaretEkranBasla[] basla = new ZiyaretEkranBasla[1];
        ActivityController<ZiyaretEkran> kontrol = ziyaretBaslat("101", basla);
        ZiyaretEkran ziyaret = kontrol.get();
        ziyaret.findViewById(R.id.button_ziyaret_bitir).performClick();
        ShadowActivity.IntentForResult ozetIstek = shadowOf(ziyaret).getNextStartedActivityForResult();
        ZiyaretOzet ozet = Robolectric.buildActivity(ZiyaretOzet.class, ozetIstek.intent).setup().get();
        ozet.findViewById(R.id.button_ziyaret_tamamla).performClick();
        // Completing the summary closes the visit on the server only after a call, so the finish
        // is waited for before the result code is read.
        bekle(ozet::isFinishing);
        assertEquals(500, shadowOf(ozet).getResultCode());
        assertEquals("KAPALI", sunucu.ziyaretler.get(ziyaret.getIntent().getStringExtra("ZIYARETID")).get("DURUM"));
        // The result is delivered back by hand to each earlier screen in turn; each must finish
        // and pass 500 on, so one end closes the whole visit chain.
        shadowOf(ziyaret).receiveResult(ozetIstek.intent, 500, null);
        assertTrue(ziyaret.isFinishing());
        assertEquals(500, shadowOf(ziyaret).getResultCode());
        shadowOf(basla[0]).receiveResult(ziyaret.getIntent(), 500, null);
        assertTrue(basla[0].isFinishing());
    }

    /** The GPS rule: stored position set and both differences below 2000 in the digit scale. */
    @Test
    public void gpsAndDurationRules() {
        assertTrue(GlobalDegisken.getGpsOnay("41008234", "28978412", 41.00823456, 28.97841234));
        // With a live latitude of 41008234 in the digit scale, the stored 41010233 is 1999 away
        // and passes, while 41010234 is 2000 away and fails.
        assertTrue(GlobalDegisken.getGpsOnay("41010233", "28978412", 41.00823456, 28.97841234));
        assertFalse(GlobalDegisken.getGpsOnay("41010234", "28978412", 41.00823456, 28.97841234));
        // A stored latitude of 0 or an empty stored longitude counts as no stored position, and
        // the check fails whatever the distance.
        assertFalse(GlobalDegisken.getGpsOnay("0", "28978412", 41.00823456, 28.97841234));
        assertFalse(GlobalDegisken.getGpsOnay("41008234", "", 41.00823456, 28.97841234));
        assertTrue(GlobalDegisken.getGpsOnay("41022500", "29015000", 41.0225, 29.015));
        // A gap of one hour, five minutes and three seconds is expected as 05:03, so only minutes
        // and seconds show; the next pair crosses midnight into a new year and still yields 59
        // seconds.
        assertEquals("05:03", GlobalDegisken.getTimeDiff("17.12.2026 10:00:00", "17.12.2026 11:05:03"));
        assertEquals("00:59", GlobalDegisken.getTimeDiff("31.12.2026 23:59:30", "01.01.2027 00:00:29"));
    }
}
