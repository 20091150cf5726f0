/*
 * Parcelable product record made of thirteen strings, with no computed amounts. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, which CREATOR calls, reads them
 * back in that same order. The two sequences must stay identical because Parcel values are read by
 * position, not by name.
 */
package com.ixlavik.LEDSiparis.tablolar;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class UrunListTbl23 implements Parcelable {
    //Parcelable sınıf
    String urun; //ürün adı
    String urunGrup; // ürün grup id
    String urunid; // ürün id
    String urunkod; // ürün kodu
    String iskonto1; //iskonto1
    String bakiye; //satılmış miktar
    String iskonto2; //iskonto2
    String iskonto3; //iskonto3
    String fiyat; //ürünün fiyatı
    String birim; //Ürünün birim bilgisi
    /**
     * Here kdv is a string amount, unlike the double kdv held in UrunListTbl.
     */
    String kdv; //ürünün kdv tutarı
    String kdvoran; //ürünün kdv oranı
    String miktar; //Ürünün stok miktarı

    /**
     * Empty constructor for building an instance through the setters; every field starts as null.
     */
    public UrunListTbl23(){}

    /**
     * Reads in exactly the order that writeToParcel writes: urunid, urunkod, urun, kdvoran, kdv,
     * miktar, bakiye, fiyat, the three iskonto values, urunGrup and birim. A new field must go at
     * the same position in both methods, or every later field receives the wrong value.
     */
    public UrunListTbl23(Parcel in) {
        urunid = in.readString();
        urunkod = in.readString();
        urun = in.readString();
        kdvoran = in.readString();
        kdv = in.readString();
        miktar = in.readString();
        bakiye = in.readString();
        fiyat = in.readString();
        iskonto1 = in.readString();
        iskonto2 = in.readString();
        iskonto3 = in.readString();
        urunGrup = in.readString();
        birim = in.readString();

    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * The flags argument i is only logged. writeString accepts null, so fields that were never set
     * come back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Log.v("Parcelable Nesneleri", "writeToParcel..."+i);
        parcel.writeString(urunid);
        parcel.writeString(urunkod);
        parcel.writeString(urun);
        parcel.writeString(kdvoran);
        parcel.writeString(kdv);
        parcel.writeString(miktar);
        parcel.writeString(bakiye);
        parcel.writeString(fiyat);
        parcel.writeString(iskonto1);
        parcel.writeString(iskonto2);
        parcel.writeString(iskonto3);
        parcel.writeString(urunGrup);
        parcel.writeString(birim);

    }

    /**
     * The framework finds this raw Creator by its public static name CREATOR when unparcelling.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array filled
     * with nulls.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){

        @Override
        public UrunListTbl23 createFromParcel(Parcel in) {
            return new UrunListTbl23(in);
        }

        @Override
        public UrunListTbl23[] newArray(int size) {
            return new UrunListTbl23[size];
        }
    };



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

    public String getKdv() {
        return kdv;
    }

    public void setKdv(String kdv) {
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
        this.miktar = miktar;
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
