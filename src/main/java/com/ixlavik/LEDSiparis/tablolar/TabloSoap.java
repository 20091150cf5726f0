package com.ixlavik.LEDSiparis.tablolar;

public class TabloSoap {
    String erroMsg;
    /**
     * erroMsg stays null until it is set, while infoMsg starts empty.
     */
    String infoMsg =""; //eğer false durumu varsa bilgi vermek için soap serviceden dönen bilgi
    int error = 0;
    /**
     * Holds a result of any type, so callers must cast it. It is null until it is set.
     */
    Object tbl= null; //herhangi bir sınıfı içeriyecek.
    public Object getTbl() {
        return tbl;
    }

    public void setTbl(Object tbl) {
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
