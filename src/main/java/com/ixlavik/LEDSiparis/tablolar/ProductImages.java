/*
 * A plain holder with getters and setters for a stock id and three image strings. Every field
 * starts as "", so a holder never filled in reads as empty rather than null.
 */
package com.ixlavik.LEDSiparis.tablolar;

/**
 * A product's three images as base64 text; "" means no image.
 */
public class ProductImages {
    String stokId = "";
    String images1 = "";
    String images2 = "";
    String images3 = "";

    public String getStokId() {
        return stokId;
    }

    public void setStokId(String stokId) {
        this.stokId = stokId;
    }

    public String getImages1() {
        return images1;
    }

    public void setImages1(String images1) {
        this.images1 = images1;
    }

    public String getImages2() {
        return images2;
    }

    public void setImages2(String images2) {
        this.images2 = images2;
    }

    public String getImages3() {
        return images3;
    }

    public void setImages3(String images3) {
        this.images3 = images3;
    }
}
