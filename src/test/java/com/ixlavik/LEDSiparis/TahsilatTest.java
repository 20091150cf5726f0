/*
 * Tests of collections taken during a visit. `tahsilatAc` opens the collection screen with a type
 * chosen by spinner index, and `gonder` fills the amount and document number, sends, and returns
 * the answer dialog. `makbuzYazdir` accepts the print question, opens `TahsilatYazdir`, connects
 * to the printer paired by `yaziciEslestir` and returns the bytes written to its socket. The tests
 * check the balances and documents recorded by `sunucu` and the messages shown for refused input.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import ledmobil.LedMobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking collections during a visit, printing their receipts, and the refusals. */
public class TahsilatTest extends Uygulama {

    /** Says yes to printing and prints the receipt; returns what reached the printer. */
    static String makbuzYazdir(Tahsilat tahsilat, AlertDialog soru) throws Exception {
        // This dialog is the answer to a collection that the server accepted.
        assertEquals("Tahislatı yazdırmak istiyor musunuz?", mesaj(soru));
        // `dugme` idles the main looper, so the print screen has been started before the next line
        // reads it.
        dugme(soru, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult istek = shadowOf(tahsilat).getNextStartedActivityForResult();
        assertEquals(TahsilatYazdir.class.getName(), istek.intent.getComponent().getClassName());
        TahsilatYazdir yazdirma = Robolectric.buildActivity(TahsilatYazdir.class, istek.intent).setup().get();
        // This needs `yaziciEslestir` to have paired the printer earlier in the test.
        yaziciSec(yazdirma, sonraki(yazdirma));
        String gelen = yazdir(yazdirma, R.id.button_yaziciya_gonder_tahsilat);
        // The socket receives exactly the `PRINTOUT` extra that the collection screen prepared.
        assertEquals(istek.intent.getStringExtra("PRINTOUT"), gelen);
        return gelen;
    }

    @Test
    public void cashAndPartVoucherCollectionsAreSentAndPrinted() throws Exception {
        // The printer must be paired before any print screen looks for devices.
        yaziciEslestir(true);
        Tahsilat nakit = tahsilatAc(0);
        // The second document-number field starts at 1 for the visit's first collection.
        assertEquals("1", ((TextView) nakit.findViewById(R.id.editText_tahevrakno2)).getText().toString());
        String makbuz = makbuzYazdir(nakit, gonder(nakit, "500", "T"));
        assertTrue(makbuz.contains("TAHSILAT MAKBUZU") && makbuz.contains("Nakit") && makbuz.contains("Toplam: 500.00 TL"));
        // The server deducts the 500 collection from customer 101's balance.
        assertEquals("750.00", sunucu.bul("MUSTERI", "ID", "101").get("BAKIYE"));

        // For type 4, `tahsilatAc` also waits until the remaining amount of the chosen voucher is
        // filled in.
        Tahsilat senet = tahsilatAc(4);
        assertEquals("T", ((TextView) senet.findViewById(R.id.editText_tahevrakno)).getText().toString());
        // The counter has moved to 2 after the cash collection.
        assertEquals("2", ((TextView) senet.findViewById(R.id.editText_tahevrakno2)).getText().toString());
        assertEquals("1500.00", ((TextView) senet.findViewById(R.id.editText_parcalisenet_kalan)).getText().toString());
        // Passing null keeps the prefilled "T". Remaining 1500 − 1000 leaves 500.00 on the server.
        makbuzYazdir(senet, gonder(senet, "1000", null));
        assertEquals("500.00", sunucu.bul("SENET", "ID", "7001").get("TUTARKALAN"));
        LedMobil.Belge belge = sunucu.belgeler.get(1);
        assertEquals("NA", belge.tip);
        // The document number joins the two fields, "T" and "2".
        assertEquals("T2", belge.evrakNo);
    }

    @Test
    public void printButtonOpensTheTotalsReceipt() throws Exception {
        yaziciEslestir(true);
        Tahsilat tahsilat = tahsilatAc(0);
        ((EditText) tahsilat.findViewById(R.id.editText_tutar)).setText("250.50");
        // The print button opens the totals receipt from the entered amount without sending a
        // collection.
        tahsilat.findViewById(R.id.button_yazdir).performClick();
        Intent intent = sonraki(tahsilat);
        assertEquals(TahsilatYazdir2.class.getName(), intent.getComponent().getClassName());
        TahsilatYazdir2 yazdirma = Robolectric.buildActivity(TahsilatYazdir2.class, intent).setup().get();
        assertEquals("250.50 TL", ((TextView) yazdirma.findViewById(R.id.textView_toplamtahsilat)).getText().toString());
        assertEquals("Işık Elektrik Ltd.", ((TextView) yazdirma.findViewById(R.id.textView_unvan)).getText().toString());
        yaziciSec(yazdirma, sonraki(yazdirma));
        String makbuz = yazdir(yazdirma, R.id.button_yaziciya_gonder);
        // The failure message carries the whole receipt.
        assertTrue(makbuz, makbuz.contains("Toplam Tahsilat     : 250.50 TL"));
        // A second print of the same receipt shows the same balances.
        yazdirma.findViewById(R.id.button_yaziciya_gonder).performClick();
        // Each print logs its receipt under the tag "tahsilat", so the two prints can be compared.
        List<ShadowLog.LogItem> fisler = ShadowLog.getLogsForTag("tahsilat");
        assertTrue(fisler.get(0).msg, fisler.get(0).msg.contains("Son Hesap Bakiyeniz : 1500.5"));
        assertEquals(fisler.get(0).msg, fisler.get(1).msg);
    }

    /** A row that the service refuses shows its reason and leaves the document numbers as they were. */
    @Test
    public void refusedRowKeepsTheNumbers() {
        // Both screens are opened before anything is sent, so each shows the voucher's full
        // 1500.00 remaining.
        Tahsilat ilk = tahsilatAc(4);
        Tahsilat eski = tahsilatAc(4);
        // Declining the print question still accepts the collection, and the screen finishes with
        // result code 261.
        dugme(gonder(ilk, "1000", "T"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(261, shadowOf(ilk).getResultCode());
        AlertDialog red = gonder(eski, "1000", "T");
        // The second screen's old remaining amount no longer holds, and the server's reason is
        // shown.
        assertEquals("Tahsilat başarısız. Tutar senedin kalanından (500.00 TL) büyük.", mesaj(red));
        AlertDialog sifir = gonder(tahsilatAc(0), "0", "T");
        // A zero amount is refused before anything is sent.
        assertEquals("Lütfen Bir Tutar Giriniz!", mesaj(sifir));
        assertEquals(1, sunucu.belgeler.size());
        // Only the accepted collection moved the counter. The refused and zero attempts left it at
        // 2.
        assertEquals("2", ((TextView) tahsilatAc(0).findViewById(R.id.editText_tahevrakno2)).getText().toString());
    }

    @Test
    public void emptyAmountIsAskedFor() {
        Tahsilat tahsilat = tahsilatAc(0);
        assertEquals("Lütfen Bir Tutar Giriniz!", mesaj(gonder(tahsilat, "", "T")));
        // A comma decimal is refused the same way as an empty amount.
        assertEquals("Lütfen Bir Tutar Giriniz!", mesaj(gonder(tahsilat, "12,5", "T")));
        assertTrue(sunucu.belgeler.isEmpty());
    }

    /** With no POS account or bank to pick, the form asks for it instead of sending. */
    @Test
    public void missingPosOrBankIsAskedFor() {
        // The tables are emptied before `tahsilatAc` first logs in, so the screen loads no POS
        // accounts and no banks.
        sunucu.tablo("POS").clear();
        sunucu.tablo("BANKA").clear();
        assertEquals("Lütfen Tüm Alanları Doldurunuz!", mesaj(gonder(tahsilatAc(1), "100", "T")));
        Tahsilat cek = tahsilatAc(2);
        ((EditText) cek.findViewById(R.id.editText_cekno)).setText("C-1");
        ((EditText) cek.findViewById(R.id.editText_cekhesapno)).setText("H-1");
        ((EditText) cek.findViewById(R.id.editText_cekvade)).setText("12.31.2026");
        // The cheque fields are filled, but with no bank to pick the form still refuses to send.
        assertEquals("Lütfen Tüm Alanları Doldurunuz!", mesaj(gonder(cek, "100", "T")));
        assertTrue(sunucu.belgeler.isEmpty());
    }
}
