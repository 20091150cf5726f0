/*
 * Covers the home screen's report and day-documents screens together with their printouts. The
 * helpers log in, open a report from a home button, fetch the rows and wait for the list, or send
 * an invoice and decline its printing, so the sales report has one document to show. The tests
 * then check the report's grouping, its printout date, and leaving by the bar's back item while a
 * load is still running. The last test lists an order and a collection, filters them by type, and
 * reprints the collection with an edited document number.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.tablolar.IslemListTbl;
import com.ixlavik.LEDSiparis.tablolar.RaporListTbl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reports and the day's documents, each with its printing. */
public class RaporIslemTest extends Uygulama {

    /** Opens a report from the home screen's button and fetches today's rows. */
    RaporList rapor(int buton) {
        // The home screen is built from the Intent of a fresh login, so each report starts with a
        // stored user.
        Giris ana = Robolectric.buildActivity(Giris.class, girisYap()).setup().get();
        ana.findViewById(buton).performClick();
        RaporList rapor = Robolectric.buildActivity(RaporList.class, sonraki(ana)).setup().get();
        rapor.findViewById(R.id.button_raporgetir).performClick();
        // The fetch finishes asynchronously, and a non-null adapter marks the end of the load; an
        // empty list still counts as loaded.
        bekle(() -> ((ListView) rapor.findViewById(R.id.listView_raporList)).getAdapter() != null);
        return rapor;
    }

    void faturaGonder() {
        Fatura fatura = faturaAc();
        miktarGir(fatura, 0, "2");
        // The number dialog comes from FaturaTest's helper, and waybill 1 makes the document
        // number F0001 followed by 1.
        AlertDialog numara = FaturaTest.numaralar(fatura);
        ((EditText) numara.findViewById(R.id.editText_yukirsno)).setText("1");
        dugme(numara, AlertDialog.BUTTON_POSITIVE);
        // The print question is declined, so the invoice is sent but no print screen starts, and
        // the invoice screen must finish.
        dugme((AlertDialog) yeniDialog(numara), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(fatura.isFinishing());
    }

    @Test
    public void salesReportShowsTheInvoiceAndFiltersByGroup() {
        faturaGonder();
        RaporList rapor = rapor(R.id.button_satis_rep);
        ListView liste = rapor.findViewById(R.id.listView_raporList);
        ListAdapter satirlar = liste.getAdapter();
        assertEquals(2, satirlar.getCount());
        RaporListTbl fatura = (RaporListTbl) satirlar.getItem(0);
        assertEquals("F00011|Işık Elektrik Ltd.", fatura.getRaporBaslik());
        // Two of the 45 TL first product come to 90, less the customer's 5 % is 85.50, and with 20
        // % VAT this gives 102.60 TL.
        assertEquals("102.60 TL", fatura.getRaporAciklama());
        Spinner grup = rapor.findViewById(R.id.spinner_raporgrup);
        assertTrue(grup.isShown());
        // Group 2 leaves only the total row, and its value equals the single invoice because
        // nothing else was sold.
        grup.setSelection(2);
        bekle(() -> liste.getAdapter().getCount() == 1);
        assertEquals("Toplam", ((RaporListTbl) liste.getAdapter().getItem(0)).getRaporBaslik());
        TextView deger = liste.getAdapter().getView(0, null, liste).findViewById(R.id.textView_raporaciklama);
        assertEquals("102.60 TL", deger.getText().toString());
        // Another date picked after the load: the printout keeps the date of the rows it holds.
        rapor.findViewById(R.id.button_raportarih).performClick();
        DatePickerDialog tarih = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is changed only after the rows are loaded, so the printout must still carry
        // today's date, not the new label on the button.
        tarih.updateDate(2026, 0, 5);
        dugme(tarih, DatePickerDialog.BUTTON_POSITIVE);
        assertEquals("05.01.2026", ((TextView) rapor.findViewById(R.id.button_raportarih)).getText().toString());
        rapor.findViewById(R.id.button_rapor_yazdir).performClick();
        Intent yazdir = sonraki(rapor);
        assertEquals(RaporYazdir.class.getName(), yazdir.getComponent().getClassName());
        assertTrue(yazdir.getStringExtra("PRINTOUT").contains("102.60 TL"));
        assertEquals(GlobalDegisken.getNowDate(), yazdir.getStringExtra("TARIH"));
    }

    /** Leaving by the bar's back item while a list loads stops the load: no dialog follows. */
    @Test
    public void barBackStopsTheLoads() throws Exception {
        Giris ana = Robolectric.buildActivity(Giris.class, girisYap()).setup().get();
        ana.findViewById(R.id.button_satis_rep).performClick();
        Intent raporIstek = sonraki(ana);
        ana.findViewById(R.id.button_islemler).performClick();
        Intent islemIstek = sonraki(ana);
        // A server that takes the calls and answers none: closing it fails them.
        ServerSocket cevapsiz = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Both screens below now call this address for their web requests.
        GlobalDegisken.WEBSERVISURL = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + cevapsiz.getLocalPort() + "/service.asmx";
        RaporList rapor = Robolectric.buildActivity(RaporList.class, raporIstek).setup().get();
        rapor.findViewById(R.id.button_raporgetir).performClick();
        IslemList islemler = Robolectric.buildActivity(IslemList.class, islemIstek).setup().get();
        barItemi(rapor, "Geri");
        barItemi(islemler, "Geri");
        cevapsiz.close();
        // Closing the socket fails the hanging calls; the test waits for both tasks to finish so
        // that any dialog they would raise has had its chance.
        bekle(() -> rapor.kanal.getStatus() == AsyncTask.Status.FINISHED && islemler.kanal.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(rapor.isFinishing() && islemler.isFinishing());
        // No dialog at all proves that neither finished load reached a screen that had already
        // been left.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reportWithNoRowsHasNothingToPrint() {
        RaporList rapor = rapor(R.id.button_gunsonu);
        // The end-of-day report has no documents in a fresh run, so the list is empty and printing
        // only shows a toast.
        assertEquals(0, ((ListView) rapor.findViewById(R.id.listView_raporList)).getAdapter().getCount());
        rapor.findViewById(R.id.button_rapor_yazdir).performClick();
        assertEquals("Yazdırılacak bişey yok!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void daysDocumentsAreListedFilteredAndReprinted() throws Exception {
        SiparisAl siparis = siparisAc("Ampul");
        miktarGir(siparis, 0, "3");
        siparis.findViewById(R.id.button_siparis_tamamla).performClick();
        bekle(siparis::isFinishing);
        // The collection of 200 is sent with T, and its print question is declined, so the day
        // holds one order and one collection.
        dugme(gonder(tahsilatAc(0), "200", "T"), AlertDialog.BUTTON_NEGATIVE);

        Giris ana = Robolectric.buildActivity(Giris.class).setup().get();
        ana.findViewById(R.id.button_islemler).performClick();
        IslemList islemler = Robolectric.buildActivity(IslemList.class, sonraki(ana)).setup().get();
        ListView liste = islemler.findViewById(R.id.listView_islemList);
        Spinner tipler = islemler.findViewById(R.id.spinner_islemgrup);
        // The type spinner fills after its own load, so the test waits for its two entries before
        // choosing the second one.
        bekle(() -> tipler.getAdapter() != null && tipler.getAdapter().getCount() == 2);
        tipler.setSelection(1);
        bekle(() -> liste.getAdapter().getCount() == 1);
        IslemListTbl tahsilat = (IslemListTbl) liste.getAdapter().getItem(0);
        assertEquals("Tahsilat", tahsilat.getTipi());
        assertEquals("200.00", tahsilat.getIslemTutar());

        yaziciEslestir(true);
        // A ListView item click needs a row view, so one is made from the adapter for position 0.
        liste.performItemClick(liste.getAdapter().getView(0, null, liste), 0, 0);
        AlertDialog numara = (AlertDialog) yeniDialog(null);
        ((EditText) numara.findViewById(R.id.editText_evrakno)).setText("T-DUZELTILDI");
        dugme(numara, AlertDialog.BUTTON_POSITIVE);
        Intent[] yazdir = new Intent[1];
        // The print screen opens only after the reprint call returns, so the test waits until a
        // started Intent appears.
        bekle(() -> (yazdir[0] = sonraki(islemler)) != null);
        IslemYazdir yazdirma = Robolectric.buildActivity(IslemYazdir.class, yazdir[0]).setup().get();
        yaziciSec(yazdirma, sonraki(yazdirma));
        String cikti = yazdir(yazdirma, R.id.button_yaziciya_gonder);
        assertTrue(cikti.contains("TAHSILAT MAKBUZU") && cikti.contains("Evrak No: T-DUZELTILDI"));
    }
}
