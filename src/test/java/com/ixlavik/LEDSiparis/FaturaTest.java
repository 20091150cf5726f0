package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import ledmobil.LedMobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing an invoice during a visit, its numbers and its printout. */
public class FaturaTest extends Uygulama {

    /** Taps complete, and returns the number dialog's document and waybill fields. */
    static AlertDialog numaralar(Fatura fatura) {
        fatura.findViewById(R.id.button_siparis_tamamla).performClick();
        return (AlertDialog) yeniDialog(null);
    }

    @Test
    public void twoLineInvoiceIsSentNumberedAndPrinted() throws Exception {
        yaziciEslestir(true);
        Fatura fatura = faturaAc();
        miktarGir(fatura, 0, "2");
        miktarGir(fatura, 1, "1");
        fatura.findViewById(R.id.button_fatura_not).performClick();
        ShadowActivity.IntentForResult notIstek = shadowOf(fatura).getNextStartedActivityForResult();
        FaturaAciklama not = Robolectric.buildActivity(FaturaAciklama.class, notIstek.intent).setup().get();
        ((EditText) not.findViewById(R.id.editText_siparis_aciklama)).setText("Şükrü & Oğulları'na teslim");
        not.findViewById(R.id.button_siparis_aciklama_tamam).performClick();
        shadowOf(fatura).receiveResult(notIstek.intent, shadowOf(not).getResultCode(), shadowOf(not).getResultIntent());
        AlertDialog numara = numaralar(fatura);
        assertEquals("F0001", ((EditText) numara.findViewById(R.id.editText_evrakno)).getText().toString());
        assertEquals("", ((EditText) numara.findViewById(R.id.editText_yukirsno)).getText().toString());
        ((EditText) numara.findViewById(R.id.editText_yukirsno)).setText("41");
        dugme(numara, AlertDialog.BUTTON_POSITIVE);
        AlertDialog yazdirilsinMi = (AlertDialog) yeniDialog(numara);
        assertEquals("Faturayı yazdırmak istiyor musunuz?", mesaj(yazdirilsinMi));

        LedMobil.Belge belge = sunucu.belgeler.get(0);
        assertEquals("FATURA", belge.tur);
        assertEquals("F000141", belge.evrakNo);
        assertEquals("Şükrü & Oğulları'na teslim", belge.aciklama);
        assertEquals(2, belge.kalemler.size());
        // (2 x 45 + 55) less the customer's 5 %, plus 20 % VAT.
        assertEquals(145 * 0.95 * 1.2, belge.tutar, 0.01);
        assertEquals(1250 + belge.tutar, Double.parseDouble(sunucu.bul("MUSTERI", "ID", "101").get("BAKIYE")), 0.001);

        dugme(yazdirilsinMi, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult yazdirIstek = shadowOf(fatura).getNextStartedActivityForResult();
        assertEquals(2262, yazdirIstek.requestCode);
        String printout = yazdirIstek.intent.getStringExtra("PRINTOUT");
        assertTrue(printout.contains("Işık Elektrik Ltd.") && printout.contains("LED Ampul A60 12W") && printout.contains("Toplam: 165.30 TL"));
        FaturaYazdir yazdirma = Robolectric.buildActivity(FaturaYazdir.class, yazdirIstek.intent).setup().get();
        yaziciSec(yazdirma, sonraki(yazdirma));
        assertEquals(printout, yazdir(yazdirma, R.id.button_yaziciya_gonder));
        shadowOf(fatura).receiveResult(yazdirIstek.intent, 0, null);
        assertEquals(262, shadowOf(fatura).getResultCode());

        // The next invoice proposes the stored document number and the next waybill number.
        Fatura ikinci = faturaAc();
        miktarGir(ikinci, 0, "1");
        AlertDialog ikinciNumara = numaralar(ikinci);
        assertEquals("F0001", ((EditText) ikinciNumara.findViewById(R.id.editText_evrakno)).getText().toString());
        assertEquals("42", ((EditText) ikinciNumara.findViewById(R.id.editText_yukirsno)).getText().toString());
    }

    /** The first invoice proposes F0001 and no waybill number; after one, the stored ones, the waybill plus one. */
    @Test
    public void documentNumberRules() {
        Fatura fatura = faturaAc();
        assertEquals("F0001", fatura.getNextEvrakNo());
        assertEquals("", fatura.getFatIrsNo());
        fatura.FAT_EVRAKNO = "A0007";
        fatura.FAT_YUKIRSNO = "41";
        fatura.setEvrakNo();
        fatura.setFatIrsNo();
        assertEquals("A0007", fatura.getNextEvrakNo());
        assertEquals("42", fatura.getFatIrsNo());
    }

    /** A campaign's rows and a stock shortage each touch only the lines that they name. */
    @Test
    public void campaignAndStockShortageTouchOnlyTheirLines() {
        Fatura fatura = faturaAc();
        // A60 12W set and then taken back to 0 stays as the basket's first line.
        miktarGir(fatura, 1, "5");
        miktarGir(fatura, 1, "0");
        miktarGir(fatura, 0, "10");
        // Over the 25 panels in stock.
        miktarGir(urunleriListele(fatura, "Panel"), 0, "26");
        fatura.findViewById(R.id.button_fatura_kampanya).performClick();
        yeniDialog(null);
        assertEquals("10", fatura.listSepet.get(1).getIskonto1());
        assertEquals("0", fatura.listSepet.get(2).getIskonto1());
        // The 5000 TL campaign's row comes after the A60 row and still sets the 3 %.
        assertEquals("3", fatura.siparisHesap.getCisk1Oran());
        AlertDialog numara = numaralar(fatura);
        ((EditText) numara.findViewById(R.id.editText_yukirsno)).setText("1");
        dugme(numara, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Stok yetersiz: LED Panel 60x60 40W", mesaj(yeniDialog(numara)));
        assertTrue(fatura.listSepet.get(2).isStokalarm() && !fatura.listSepet.get(1).isStokalarm());
        assertTrue(sunucu.belgeler.isEmpty());
    }
}
