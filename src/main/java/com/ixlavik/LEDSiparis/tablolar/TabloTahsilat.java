package com.ixlavik.LEDSiparis.tablolar;

/**
 * One answer row of a sent collection: durum "-1" means refused, mesaj tells why, printout is the receipt.
 */
public class TabloTahsilat {
    String durum;
    String mesaj;
    String printout;

    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public String getMesaj() {
        return mesaj;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

    public String getPrintout() {
        return printout;
    }

    public void setPrintout(String printout) {
        this.printout = printout;
    }
}
