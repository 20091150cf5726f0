package com.ixlavik.LEDSiparis.tablolar;

/**
 * An id with a display text: a bank (BANKAISIM) or an open part-voucher ("senetNo - tutar TL").
 */
public class TabloUrunGrup {
    int id;
    String deger;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeger() {
        return deger;
    }

    public void setDeger(String deger) {
        this.deger = deger;
    }
}
