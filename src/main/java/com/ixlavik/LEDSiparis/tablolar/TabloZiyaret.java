/*
 * Serializable holder for one visit record's strings: a visit id, a message, a stock id, a depot
 * quantity and two printout texts. It has no logic of its own. printout2 starts as an empty
 * string, while every other field starts as null, so code that reads printout or the id fields
 * must be ready for null.
 */
package com.ixlavik.LEDSiparis.tablolar;

import java.io.Serializable;

public class TabloZiyaret implements Serializable {
    String ziyaretId;
    String msg;
    String stokid;

    public String getPrintout2() {
        return printout2;
    }

    public void setPrintout2(String printout2) {
        this.printout2 = printout2;
    }

    String printout2="";
    String depomiktar; // zorunlu depodaki ürünler
    String printout;

    public String getPrintout() {
        return printout;
    }

    public void setPrintout(String printout) {
        this.printout = printout;
    }

    public String getDepomiktar() {
        return depomiktar;
    }

    public void setDepomiktar(String depomiktar) {
        this.depomiktar = depomiktar;
    }

    public String getStokid() {
        return stokid;
    }

    public void setStokid(String stokid) {
        this.stokid = stokid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getZiyaretId() {
        return ziyaretId;
    }

    public void setZiyaretId(String ziyaretId) {
        this.ziyaretId = ziyaretId;
    }



}
