/*
 * Plain holder for four strings, an id and three result fields, set and read through accessors.
 * sonucstr2 is declared after its accessors but behaves like the others and starts as null.
 */
package com.ixlavik.LEDSiparis.tablolar;

public class TabloYazdir {
    String id;
    String sonuc;
    String sonucstr;

    public String getSonucstr2() {
        return sonucstr2;
    }

    public void setSonucstr2(String sonucstr2) {
        this.sonucstr2 = sonucstr2;
    }

    String sonucstr2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
