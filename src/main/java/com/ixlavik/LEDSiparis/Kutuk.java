/*
 * Logs, at error level, the third and fourth frames of the given exception's stack trace as soon
 * as it is constructed.
 */
package com.ixlavik.LEDSiparis;

import android.util.Log;

public class Kutuk {
    Exception stk=null;
    public Kutuk(Exception stk){
        this.stk=stk;
        getMesaj();
    }
    public void getMesaj(){
        // Indexes 2 and 3 need a stack trace at least four frames deep.
        Log.e("Hata Adresi:",stk.getStackTrace()[2].toString());
        Log.e("ICağıran Adres:",stk.getStackTrace()[3].toString());
    }
}
