/*
 * Holds a label and its value and travels as a Parcelable. writeToParcel writes aciklama then
 * deger, and the Parcel constructor reads them back in that same order. CREATOR uses that
 * constructor to rebuild single rows and sizes arrays for lists.
 */
package com.ixlavik.LEDSiparis.tablolar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One label/value line (customer detail, visit summary, transaction detail). Parcelable, since
 * the customer rows travel to the visit screen in a Bundle.
 */
public class TabloAciklamaDeger implements Parcelable {
    String aciklama; // etiket
    String deger; // değer

    public TabloAciklamaDeger(){}

    /**
     * The read order must match writeToParcel; swapping these two lines would put each value in
     * the other field.
     */
    public TabloAciklamaDeger(Parcel in) {
        aciklama = in.readString();
        deger = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(aciklama);
        parcel.writeString(deger);
    }

    public static final Parcelable.Creator<TabloAciklamaDeger> CREATOR = new Parcelable.Creator<TabloAciklamaDeger>() {
        public TabloAciklamaDeger createFromParcel(Parcel in) {
            return new TabloAciklamaDeger(in);
        }

        public TabloAciklamaDeger[] newArray(int size) {
            return new TabloAciklamaDeger[size];
        }
    };

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getDeger() {
        return deger;
    }

    public void setDeger(String deger) {
        this.deger = deger;
    }
}
