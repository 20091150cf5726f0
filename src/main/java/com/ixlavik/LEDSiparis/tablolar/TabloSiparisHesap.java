/*
 * Holds order-level discount and VAT figures as strings and turns a list of UrunListTbl rows into
 * totals. tutarHesapla computes each row's VAT-exclusive, discounted net amount and stores the
 * sums in toplamtutar, kdvMatrah and malMatrah. The List overloads of setTotalTutar, setToplamkdv
 * and setToplamtutar instead add up per-row total, kdv and tutar values already stored on the
 * rows. cisk1Oran and cisk2Oran must be set before tutarHesapla runs, because it parses them for
 * every row.
 */
package com.ixlavik.LEDSiparis.tablolar;

import android.util.Log;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

//iskonto ve kdv hesaplamak için kullanılan tablo
public class TabloSiparisHesap implements Serializable {
    String kdvOran;
    String cisk1Oran; //cari iskonto1
    String cisk2Oran; //cari iskonto2
    String cisk1Tutar;
    String cisk2Tutar;
    String iskonto1Oran;
    String iskonto1Tutar;
    String iskonto2Oran;
    String iskonto2Tutar;
    String iskonto3Oran;
    String iskonto3Tutar;
    String kdv;
    String total="0";
    String tutar="0";
    String totalTutar="0";
    String toplamkdv;
    /**
     * Gross sum of quantity times price, which tutarHesapla takes before removing VAT and before
     * any discount.
     */
    String malMatrah="0";
    String kdvMatrah="";
    /**
     * Both setToplamtutar(List), as a sum of row tutar values, and tutarHesapla, as net plus VAT,
     * write this field, so the last call decides its value.
     */
    String toplamtutar="0";

    public void setToplamkdv(String toplamkdv) {
        this.toplamkdv = toplamkdv;
    }

    public void setToplamtutar(String toplamtutar) {
        this.toplamtutar = toplamtutar;
    }

    public void setTotalTutar(String totalTutar) {
        this.totalTutar = totalTutar;
    }



    public String getMalMatrah() {
        return malMatrah;
    }

    public void setMalMatrah(String MalMatrah) {
        this.malMatrah = MalMatrah;
    }

    public String getKdvMatrah() {
        return kdvMatrah;
    }

    public void setKdvMatrah(String kdvMatrah) {
        this.kdvMatrah = kdvMatrah;
    }

    public String getTotalTutar() {
        return totalTutar;
    }

    /**
     * Only rows whose total is above zero count, and an empty list gives 0.00. String.format uses
     * the default locale, so the decimal separator follows the device settings, unlike the forced
     * dot in tutarHesapla.
     */
    public void setTotalTutar(List liste) {
        Double toplam =0.0;
        for(UrunListTbl tbl: (List<UrunListTbl>) liste){
            if(tbl.getTotal()>0){
                toplam = toplam + tbl.getTotal();
            }
        }
        totalTutar =  String.format("%.2f",toplam);
        Log.e("Total Tutar", totalTutar);

    }

    public String getKdvOran() {
        return kdvOran;
    }

    public void setKdvOran(String kdvOran) {
        this.kdvOran = kdvOran;
    }

    public String getCisk1Oran() {
        return cisk1Oran;
    }

    public void setCisk1Oran(String cisk1) {
        this.cisk1Oran = cisk1;
    }

    public String getCisk2Oran() {
        return cisk2Oran;
    }

    public void setCisk2Oran(String cisk2) {
        this.cisk2Oran = cisk2;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTutar() {
        return tutar;
    }

    public void setTutar(String tutar) {
        this.tutar = tutar;
    }

    public String getKdv() {
        return kdv;
    }

    public void setKdv(String kdv) {
        this.kdv = kdv;
    }

    public String getCisk1Tutar() {
        return cisk1Tutar;
    }

    public void setCisk1Tutar(String cisk1Tutar) {
        this.cisk1Tutar = cisk1Tutar;
    }

    public String getCisk2Tutar() {
        return cisk2Tutar;
    }

    public void setCisk2Tutar(String cisk2Tutar) {
        this.cisk2Tutar = cisk2Tutar;
    }

    public String getIskonto1Oran() {
        return iskonto1Oran;
    }

    public void setIskonto1Oran(String iskonto1Oran) {
        this.iskonto1Oran = iskonto1Oran;
    }

    public String getIskonto1Tutar() {
        return iskonto1Tutar;
    }

    public void setIskonto1Tutar(String iskonto1Tutar) {
        this.iskonto1Tutar = iskonto1Tutar;
    }

    public String getIskonto2Oran() {
        return iskonto2Oran;
    }

    public void setIskonto2Oran(String iskonto2Oran) {
        this.iskonto2Oran = iskonto2Oran;
    }

    public String getIskonto2Tutar() {
        return iskonto2Tutar;
    }

    public void setIskonto2Tutar(String iskonto2Tutar) {
        this.iskonto2Tutar = iskonto2Tutar;
    }

    public String getIskonto3Oran() {
        return iskonto3Oran;
    }

    public void setIskonto3Oran(String iskonto3Oran) {
        this.iskonto3Oran = iskonto3Oran;
    }

    public String getIskonto3Tutar() {
        return iskonto3Tutar;
    }

    public void setIskonto3Tutar(String iskonto3Tutar) {
        this.iskonto3Tutar = iskonto3Tutar;
    }

    public String getToplamkdv() {
        return toplamkdv;
    }

    /**
     * Sums positive row kdv values without rounding, so 1.1 plus 2.2 is stored as
     * 3.3000000000000003.
     */
    public void setToplamkdv(List liste) {
        Double toplamkdv =0.0;
        for(UrunListTbl tbl: (List<UrunListTbl>) liste){
            if(tbl.getKdv()>0){
                toplamkdv = toplamkdv + tbl.getKdv();
            }
        }
        this.toplamkdv = String.valueOf(toplamkdv);

    }

    public String getToplamtutar() {
        return toplamtutar;
    }

    public void setToplamtutar(List liste) {
        Double toplamtutar =0.0;
        for(UrunListTbl tbl: (List<UrunListTbl>) liste){
            if(tbl.getTutar() > 0.0){
                toplamtutar = toplamtutar + tbl.getTutar();
            }
        }
        this.toplamtutar = String.valueOf(toplamtutar);
        Log.e("Tutar", this.toplamtutar);
    }

    // stoğun tutarını kdvsiz ve iskontulu hale getirmek için
    public void tutarHesapla(List liste ){
        // Only 1 marks VAT-included prices. Negative flags, such as the row default of -1, become
        // 0, and every value other than 1 takes the VAT-exclusive path.
        int kdvdahil=0;
        double fiyat, miktar, isk1, isk2,isk3,cisk1,cisk2,kdvoran, netfiyat, kdv, toplam = 0.0, malMatrah = 0.0, alinaniskonto, kdvMatrah=0.0;
        for (UrunListTbl tbl : (List<UrunListTbl>) liste) {
            if(tbl.getKdvDahil()>-1){ // kdv dahil bilgisi gönderilmiş ise
                kdvdahil = tbl.getKdvDahil();
            }else{
                kdvdahil = 0;
            }
            // These parses throw on null or non-numeric text, so each row needs fiyat, miktar, the
            // three iskonto values and kdvoran set to numbers.
            fiyat = Double.parseDouble(tbl.getFiyat());
            miktar = Double.parseDouble(tbl.getMiktar());
            cisk1 = Double.parseDouble(this.getCisk1Oran());
            cisk2 = Double.parseDouble(this.getCisk2Oran());
            isk1 = Double.parseDouble(tbl.getIskonto1());
            isk2 = Double.parseDouble(tbl.getIskonto2());
            isk3 = Double.parseDouble(tbl.getIskonto3());
            kdvoran = Double.parseDouble(tbl.getKdvoran());
            netfiyat = miktar * fiyat;
            malMatrah = malMatrah + netfiyat;
            // Forcing '.' as the separator keeps the formatted text parseable by Double.valueOf in
            // any locale. Formatting and then parsing rounds to at most two decimals, using
            // DecimalFormat's default HALF_EVEN mode.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            DecimalFormat df = new DecimalFormat("#.##");
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            // Example: fiyat 118, miktar 2, kdvoran 18 and kdvDahil 1 give 236 gross, and 236 /
            // 1.18 = 200 net.
            if (kdvdahil == 1){  //kdv dahil durum
                netfiyat =  Double.valueOf(df.format(netfiyat / (1+(kdvoran*0.01))));
            }else{
                netfiyat = Double.valueOf(df.format(netfiyat));
            }
            // Discounts compound, each one applied to what the previous one left, with item
            // discounts before account discounts. For example, 200 with isk1 10 and cisk1 5
            // becomes 180 and then 171. Zero or negative rates are skipped.
            if(isk1>0){
                alinaniskonto = netfiyat * (isk1*.01);
                netfiyat = netfiyat - alinaniskonto;
            }
            if(isk2>0){
                alinaniskonto = netfiyat * (isk2*.01);
                netfiyat = netfiyat - alinaniskonto;
            }
            if(isk3>0){
                alinaniskonto = netfiyat * (isk3*.01);
                netfiyat = netfiyat - alinaniskonto;
            }
            if(cisk1>0){
                alinaniskonto = netfiyat * (cisk1*.01);
                netfiyat = netfiyat - alinaniskonto;
            }
            if(cisk2>0){
                alinaniskonto = netfiyat * (cisk2*.01);
                netfiyat = netfiyat - alinaniskonto;
            }
            // Only the VAT amount is rounded; the discounted net is not. In the example, 171 *
            // 0.18 = 30.78, so kdvMatrah grows by 171 and toplam by 201.78.
            kdv = Double.valueOf(df.format((netfiyat * (kdvoran*.01))));
            kdvMatrah = kdvMatrah + netfiyat;
            toplam = toplam + netfiyat + kdv;
        }
        // The results are stored unformatted through String.valueOf, and an empty list stores 0.0
        // in all three.
        setToplamtutar(String.valueOf(toplam));
        setKdvMatrah(String.valueOf(kdvMatrah));
        setMalMatrah(String.valueOf(malMatrah));
    }

}
