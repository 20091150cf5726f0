/*
 * Result of a service call that returns a list: error starts at 0, erroMsg and infoMsg carry
 * messages, and tbl holds rows of any type.
 */
package com.ixlavik.LEDSiparis.tablolar;

import java.util.List;

public class TabloSoapList {
    String erroMsg;
    String infoMsg =""; //eğer false durumu varsa bilgi vermek için soap serviceden dönen bilgi
    int error = 0;
    /**
     * Elements of a List<?> come out as Object, so readers must cast them to the row type.
     */
    List<?> tbl= null; //herhangi bir sınıfı içeriyecek.
    public List<?> getTbl() {
        return tbl;
    }

    public void setTbl(List<?> tbl) {
        this.tbl = tbl;
    }


    public String getErroMsg() {
        return erroMsg;
    }

    public void setErroMsg(String errMsg) {
        this.erroMsg = errMsg;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getInfoMsg() {
        return infoMsg;
    }

    public void setInfoMsg(String infoMsg) {
        this.infoMsg = infoMsg;
    }
}
