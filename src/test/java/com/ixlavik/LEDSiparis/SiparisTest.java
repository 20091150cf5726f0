/*
 * Robolectric tests that drive the order screens through the base class's helpers and check what
 * reached the server object `sunucu`, which each test gets fresh. The order tests open the order
 * screen for a product group with `siparisAc` and set row quantities with `miktarGir`, which
 * passes the keypad form's result back. They then apply a campaign and attach a note by handing
 * the note screen's result back to the order screen. After completing the order they read the
 * first document in `sunucu.belgeler`. Other tests cover the product detail images, the screens
 * that only inflate a layout, the `TabloSiparisHesap` arithmetic, the `InputFilterMinMax` bounds
 * and a database upgrade.
 */
package com.ixlavik.LEDSiparis;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.db.SiparisKalemDB;
import com.ixlavik.LEDSiparis.db.SiparislerDB;
import com.ixlavik.LEDSiparis.tablolar.TabloSiparisHesap;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;
import com.ixlavik.LEDSiparis.widget.InputFilterMinMax;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Map;

import ledmobil.LedMobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking an order, the product detail, the layout-only screens. */
public class SiparisTest extends Uygulama {

    @Test
    public void twoProductOrderWithCampaignAndNote() {
        // `siparisAc` logs in at customer 101's position, starts a visit, picks operation 0 and
        // lists the group's products. The totals below assume that row 0 costs 45 TL and row 1
        // costs 55 TL.
        SiparisAl siparis = siparisAc("Ampul");
        ListView urunler = siparis.findViewById(R.id.listView_urunlist);
        assertEquals(2, urunler.getAdapter().getCount());
        // The total is read straight after with no wait, because `receiveResult` delivers the
        // keypad form's result directly to the order screen.
        miktarGir(siparis, 0, "12");
        miktarGir(siparis, 1, "5");
        // 12 x 45 + 5 x 55 = 815 net, 5 % customer discount, 20 % VAT.
        assertEquals(String.format("%.2f TL", 815 * 0.95 * 1.2), ((TextView) siparis.findViewById(R.id.textView_siparis_tutar)).getText().toString());

        siparis.findViewById(R.id.button_siparis_kampanya).performClick();
        // `yeniDialog` skips progress dialogs, so this waits for the campaign's answer and not for
        // the loading indicator.
        Dialog kampanya = yeniDialog(null);
        assertEquals("10 adet A60 9W alana %10 iskonto", mesaj(kampanya));
        // The button is disabled once the campaign is applied, so the discount cannot be applied a
        // second time.
        assertFalse(siparis.findViewById(R.id.button_siparis_kampanya).isEnabled());
        // Only the 540 TL row takes the 10 %: 486 + 275 = 761, then × 0.95 = 722.95, then × 1.2 =
        // 867.54 TL.
        assertEquals(String.format("%.2f TL", (540 * 0.9 + 275) * 0.95 * 1.2), ((TextView) siparis.findViewById(R.id.textView_siparis_tutar)).getText().toString());

        siparis.findViewById(R.id.button_siparis_notu).performClick();
        ShadowActivity.IntentForResult notIstek = shadowOf(siparis).getNextStartedActivityForResult();
        // The note screen is built from the intent the order screen started, so it receives the
        // same extras.
        SiparisAciklama not = Robolectric.buildActivity(SiparisAciklama.class, notIstek.intent).setup().get();
        ((EditText) not.findViewById(R.id.editText_siparis_aciklama)).setText("Cuma teslim & kapıya");
        not.findViewById(R.id.button_siparis_aciklama_tamam).performClick();
        assertEquals(444, shadowOf(not).getResultCode());
        // The note reaches the order screen only through this result, which is why the order is
        // completed after it.
        shadowOf(siparis).receiveResult(notIstek.intent, 444, shadowOf(not).getResultIntent());

        siparis.findViewById(R.id.button_siparis_tamamla).performClick();
        // Completion posts back to the main looper, so `bekle` idles it until the screen finishes.
        bekle(siparis::isFinishing);
        assertEquals(300, shadowOf(siparis).getResultCode());
        LedMobil.Belge belge = sunucu.belgeler.get(0);
        assertEquals("SIPARIS", belge.tur);
        assertEquals("Cuma teslim & kapıya", belge.aciklama);
        assertEquals(siparis.getIntent().getStringExtra("ZIYARETID"), belge.ziyaretId);
        assertEquals(2, belge.kalemler.size());
        // The lines keep the order of the product rows, so index 0 is the discounted A60 row.
        Map<String, String> a60 = belge.kalemler.get(0);
        assertEquals("501", a60.get("STOKID"));
        assertEquals("12", a60.get("MIKTAR"));
        assertEquals("10", a60.get("ISK1"));
        // The second line has no campaign discount.
        assertEquals("0", belge.kalemler.get(1).get("ISK1"));
    }

    @Test
    public void emptyBasketIsRefused() {
        SiparisAl siparis = siparisAc("Ampul");
        siparis.findViewById(R.id.button_siparis_tamamla).performClick();
        // No document is sent when every quantity is empty.
        assertEquals("Sepetinizde hiç ürün bulnmamaktadır.", mesaj(yeniDialog(null)));
        assertTrue(sunucu.belgeler.isEmpty());
    }

    @Test
    public void freeGoodsCampaignAddsItsLine() {
        SiparisAl siparis = siparisAc("Projektör");
        // The later total shows that row 0 costs 620 TL.
        miktarGir(siparis, 0, "9");
        siparis.findViewById(R.id.button_siparis_kampanya).performClick();
        assertEquals("Her 2 projektöre 1 A60 12W hediye", mesaj(yeniDialog(null)));
        siparis.findViewById(R.id.button_siparis_tamamla).performClick();
        bekle(siparis::isFinishing);
        LedMobil.Belge belge = sunucu.belgeler.get(0);
        // The free line is added after the bought line.
        assertEquals(Arrays.asList("503", "502"), Arrays.asList(belge.kalemler.get(0).get("STOKID"), belge.kalemler.get(1).get("STOKID")));
        // With 9 projectors and one gift per 2, integer division gives 4. The gift line has price
        // 0 and its quantity is written as a double.
        assertEquals(Arrays.asList("0", "4.0"), Arrays.asList(belge.kalemler.get(1).get("FIYAT"), belge.kalemler.get(1).get("MIKTAR")));
        // The free-goods row keeps the 5000 TL campaign's 3 % header discount in place of the customer's 5 %.
        assertEquals("3", belge.baslik.get("CISK1"));
        // 9 × 620 = 5580, × 0.95 = 5301, × 0.97 = 5141.97, × 1.2 = 6170.36, within 0.01.
        assertEquals(9 * 620 * 0.95 * 0.97 * 1.2, belge.tutar, 0.01);
    }

    @Test
    public void productDetailShowsItsImages() {
        SiparisAl siparis = siparisAc("Projektör");
        ListView urunler = siparis.findViewById(R.id.listView_urunlist);
        // A row view is built from the adapter so that its detail button can be clicked directly.
        urunler.getAdapter().getView(0, null, urunler).findViewById(R.id.button_urundetay).performClick();
        ShadowActivity.IntentForResult detay = shadowOf(siparis).getNextStartedActivityForResult();
        // The detail screen is requested with code 501.
        assertEquals(501, detay.requestCode);
        UrunDetay ekran = Robolectric.buildActivity(UrunDetay.class, detay.intent).setup().get();
        ImageView[] resimler = {ekran.findViewById(R.id.imageView1), ekran.findViewById(R.id.imageView2), ekran.findViewById(R.id.imageView3)};
        // The images load off the main thread. The wait ends when the third view holds a bitmap,
        // and the loop then checks that all three are 32 px wide.
        bekle(() -> resimler[2].getDrawable() instanceof BitmapDrawable);
        for (ImageView resim : resimler) {
            assertEquals(32, ((BitmapDrawable) resim.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void layoutOnlyScreensOpen() {
        for (Class<? extends android.app.Activity> ekran : Arrays.asList(MusteriHareket.class, SiparisOzet.class, TabDetay.class, TabFoto.class, TabOther.class)) {
            // `setup` runs each screen's lifecycle through resume, so any failure while inflating
            // its layout fails the test.
            assertNotNull(Robolectric.buildActivity(ekran).setup().get().findViewById(android.R.id.content));
        }
    }

    /** Line discounts chain, then the header discounts, then VAT; VAT-included prices lose their VAT first. */
    @Test
    public void orderTotals() {
        UrunListTbl satir = new UrunListTbl();
        satir.setFiyat("120");
        satir.setMiktar("2");
        satir.setIskonto1("10");
        satir.setIskonto2("5");
        satir.setKdvoran("20");
        TabloSiparisHesap hesap = new TabloSiparisHesap();
        hesap.setCisk1Oran("2");
        hesap.setCisk2Oran("0");
        satir.setKdvDahil(0);
        hesap.tutarHesapla(Arrays.asList(satir));
        // 240 × 0.9 = 216, × 0.95 = 205.2, × 0.98 = 201.096 is the VAT base when prices exclude
        // VAT.
        double net = 240 * 0.9 * 0.95 * 0.98;
        assertEquals(net, Double.parseDouble(hesap.getKdvMatrah()), 1e-6);
        // The VAT is rounded to cents: 201.096 × 20 = 4021.92, which rounds to 4022, so the VAT is
        // 40.22 and the total is 241.316.
        assertEquals(net + Math.round(net * 20) / 100.0, Double.parseDouble(hesap.getToplamtutar()), 1e-6);
        satir.setKdvDahil(1);
        // The same row and calculator are reused, and the expected values show that the second
        // call replaces the earlier results.
        hesap.tutarHesapla(Arrays.asList(satir));
        // 120 with 20 % VAT included is 100 net, so 200 is discounted to 167.58.
        assertEquals(200 * 0.9 * 0.95 * 0.98, Double.parseDouble(hesap.getKdvMatrah()), 1e-6);
        // The goods base stays at the undiscounted gross amount.
        assertEquals("240.0", hesap.getMalMatrah());
    }

    /** The discount fields keep a decimal value within 0-100 and let unfinished numbers through. */
    @Test
    public void discountFilterBounds() {
        // An `EditText` needs a context, so a plain activity supplies one.
        EditText alan = new EditText(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        alan.setFilters(new InputFilter[]{new InputFilterMinMax("0.00", "100.00")});
        alan.setText("");
        // Each `append` passes through the filter one character at a time.
        alan.append("9");
        alan.append("9");
        // "99." is not yet a complete number but is let through.
        alan.append(".");
        alan.append("5");
        assertEquals("99.5", alan.getText().toString());
        alan.append("5");
        assertEquals("99.55", alan.getText().toString());
        alan.setText("");
        alan.append("1");
        alan.append("0");
        // "101" is over 100 and is refused, so the text stays "10".
        alan.append("1");
        assertEquals("10", alan.getText().toString());
    }

    /** An upgrade of the order databases leaves their tables in place. */
    @Test
    public void upgradeKeepsTheOrderTables() {
        // Each helper is paired by index with the table name it must keep.
        SQLiteOpenHelper[] dbler = {new SiparislerDB(RuntimeEnvironment.getApplication()), new SiparisKalemDB(RuntimeEnvironment.getApplication())};
        String[] tablolar = {"siparisler", "sipariskal"};
        for (int i = 0; i < dbler.length; i++) {
            SQLiteDatabase db = dbler[i].getWritableDatabase();
            // `onUpgrade` is called directly on the open database, with versions 1 to 2.
            dbler[i].onUpgrade(db, 1, 2);
            // The query throws if the table is gone, and the cursor is closed right away.
            db.rawQuery("SELECT * FROM " + tablolar[i], null).close();
        }
    }
}
