/*
 * Serializable row for one product line in an order. It holds identity and text fields, price,
 * quantity and discount strings, and the computed double amounts tutar, kdv and total.
 * TabloSiparisHesap parses fiyat, miktar, the iskonto strings and kdvoran from these rows and sums
 * the doubles. setDegerler copies another row's values into this one and also seeds the miktar2,
 * birim2 and fiyat2 copies, while setMiktar normalises quantity text as it is stored.
 */
package com.ixlavik.LEDSiparis.tablolar;

import java.io.Serializable;

public class UrunListTbl implements Serializable {
    String urun; //ürün adı
    String urunGrup; // ürün grup id
    String urunid; // ürün id
    String urunkod; // ürün kodu
    /**
     * Discount rates default to "0", so the order calculation can parse them even when no discount
     * was ever set.
     */
    String iskonto1="0"; //iskonto1
    String bakiye; //satılmış miktar
    String iskonto2="0"; //iskonto2
    String iskonto3="0"; //iskonto3
    /**
     * fiyat has no default, and kdvoran below has no numeric default, yet tutarHesapla parses
     * both, so they must be set to numbers before a row reaches that calculation.
     */
    String fiyat; //ürünün fiyatı
    String birim=""; //Ürünün birim bilgisi
    String kdvoran=""; //ürünün kdv oranı
    boolean stokalarm=false; //Ürünün stoğu yetmez ise true olacak // giriş ve çıkışa dokunulacak
    int pos=0; //Üründe işlem yapılan pozisyon
    String miktar="0"; //Üründeki stok miktarı // giriş ve çıkışa dokunulacak
    double tutar=0.0; //KDV ve iskonto hariç fiyat bilgisi // giriş ve çıkışa dokunulmayacak
    double total = 0.0; //kdv ve iskonto dahil fiyat bilgisi
    double kdv = 0.0;
    /**
     * These per-row account discounts are only carried along by setDegerler; tutarHesapla reads
     * its account rates from TabloSiparisHesap instead.
     */
    String cisk1= "0";// cari iskonto1
    String cisk2="0"; //cari iskonto2
    String bedelsizmiktar="0";
    String iskontoMatrah="0";
    String kdvMatrah ="";
    String sonuc;
    String sonucstr;
    String satirtip;
    /**
     * -1 means no VAT-inclusion flag was supplied. tutarHesapla treats it as 0 and treats only 1
     * as a VAT-included price.
     */
    int kdvDahil=-1;
    public int getKdvDahil() {
        return kdvDahil;
    }

    public void setKdvDahil(int deger) {
        this.kdvDahil = deger;
    }

    public String getIskontoMatrah() {
        return iskontoMatrah;
    }
    public void setIskontoMatrah(String iskontoMatrah) {
        this.iskontoMatrah = iskontoMatrah;
    }

    public String getKdvMatrah() {
        return kdvMatrah;
    }

    public void setKdvMatrah(String kdvMatrah) {
        this.kdvMatrah = kdvMatrah;
    }

    public String getCisk1() {
        return cisk1;
    }

    public void setCisk1(String cisk1) {
        this.cisk1 = cisk1;
    }

    public String getCisk2() {
        return cisk2;
    }

    public void setCisk2(String cisk2) {
        this.cisk2 = cisk2;
    }

    public String getSonuc() {
        return sonuc;
    }

    public void setSonuc(String sonuc) {
        this.sonuc = sonuc;
    }

    public String getSonucstr() {
        return sonucstr;
    }

    public void setSonucstr(String sonucstr) {
        this.sonucstr = sonucstr;
    }

    public String getSatirtip() {
        return satirtip;
    }

    public void setSatirtip(String satirtip) {
        this.satirtip = satirtip;
    }

    /**
     * miktar2, birim2 and fiyat2 are second copies that setDegerler fills, and setMiktar2 stores
     * its text as given, without the normalising that setMiktar does.
     */
    String miktar2="0";
    public String getBedelsizmiktar() {
        return bedelsizmiktar;
    }

    public void setBedelsizmiktar(String bedelsizmiktar) {
        this.bedelsizmiktar = bedelsizmiktar;
    }

    public boolean isStokalarm() {
        return stokalarm;
    }

    public void setStokalarm(boolean stokalarm) {
        this.stokalarm = stokalarm;
    }

    /**
     * Copies every value field from tbl, including the double amounts and kdvDahil, but not
     * stokalarm, sonuc, sonucstr or satirtip. Because the copy goes through setMiktar, tbl's
     * miktar must be non-null numeric text or this call throws.
     */
    public void setDegerler(UrunListTbl tbl){
        this.setKdvMatrah(tbl.getKdvMatrah());
        this.setIskontoMatrah(tbl.getIskontoMatrah());
        this.setTutar(tbl.getTutar());
        this.setKdv(tbl.getKdv());
        this.setTotal(tbl.getTotal());
        this.setMiktar(tbl.getMiktar());
        this.setBedelsizmiktar(tbl.getBedelsizmiktar());
        this.setIskonto1(tbl.getIskonto1());
        this.setBakiye(tbl.getBakiye());
        this.setBirim(tbl.getBirim());
        this.setFiyat(tbl.getFiyat());
        this.setIskonto2(tbl.getIskonto2());
        this.setIskonto3 (tbl.getIskonto3());
        this.setKdvoran (tbl.getKdvoran());
        this.setPos (tbl.getPos());
        this.setUrun (tbl.getUrun());
        this.setUrunGrup (tbl.getUrunGrup());
        this.setUrunid (tbl.getUrunid());
        this.setUrunkod (tbl.getUrunkod());
        // The secondary fields take the source's primary miktar, birim and fiyat, not its own
        // miktar2, birim2 and fiyat2.
        this.setMiktar2(tbl.getMiktar());
        this.setBirim2(tbl.getBirim());
        this.setFiyat2(tbl.getFiyat());
        this.setCisk1(tbl.getCisk1());
        this.setCisk2(tbl.getCisk2());
        this.setKdvDahil(tbl.getKdvDahil());
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getBirim2() {
        return birim2;
    }

    public void setBirim2(String birim2) {
        this.birim2 = birim2;
    }

    public String getFiyat2() {
        return fiyat2;
    }

    public void setFiyat2(String fiyat2) {
        this.fiyat2 = fiyat2;
    }

    public String getMiktar2() {
        return miktar2;
    }

    public void setMiktar2(String miktar2) {
        this.miktar2 = miktar2;
    }

    String birim2="0";
    String fiyat2="0";

    public double getTutar() {
        return tutar;
    }

    public void setTutar(double tutar) {
        this.tutar = tutar;
    }


    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getBirim() {
        return birim;
    }

    public void setBirim(String birim) {
        this.birim = birim;
    }

    public String getUrunGrup() {
        return urunGrup;
    }

    public void setUrunGrup(String urunGrup) {
        this.urunGrup = urunGrup;
    }

    public double getKdv() {
        return kdv;
    }

    public void setKdv(double kdv) {
        this.kdv = kdv;
    }

    public String getKdvoran() {
        return kdvoran;
    }

    public void setKdvoran(String kdvoran) {
        this.kdvoran = kdvoran;
    }

    public String getMiktar() {
        return miktar;
    }

    public void setMiktar(String miktar) {
        // Text without a dot is parsed as an int and rewritten, so "05" becomes "5". Text with a
        // dot goes through double, so "2.50" becomes "2.5". Null throws NullPointerException,
        // while a comma separator or an integer beyond int range throws NumberFormatException.
        if(miktar.indexOf(".")==-1){
            int val = Integer.parseInt(miktar);
            this.miktar = String.valueOf(val);
        }else{
            double val = Double.parseDouble(miktar);
            this.miktar = String.valueOf(val);
        }
    }

    public String getBakiye() {
        return bakiye;
    }

    public void setBakiye(String bakiye) {
        this.bakiye = bakiye;
    }

    public String getFiyat() {
        return fiyat;
    }

    public void setFiyat(String fiyat) {
        this.fiyat = fiyat;
    }

    public String getIskonto1() {
        return iskonto1;
    }

    public void setIskonto1(String iskonto1) {
        this.iskonto1 = iskonto1;
    }

    public String getIskonto2() {
        return iskonto2;
    }

    public void setIskonto2(String iskonto2) {
        this.iskonto2 = iskonto2;
    }

    public String getIskonto3() {

        return iskonto3;
    }

    public void setIskonto3(String iskonto3) {
        this.iskonto3 = iskonto3;
    }

    public String getUrun() {
        return urun;
    }

    public void setUrun(String urun) {
        this.urun = urun;
    }

    public String getUrunid() {
        return urunid;
    }

    public void setUrunid(String urunid) {

        this.urunid = urunid;
    }

    public String getUrunkod() {
        return urunkod;
    }

    public void setUrunkod(String urunkod) {
        this.urunkod = urunkod;
    }
}
