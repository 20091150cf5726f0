package com.ixlavik.LEDSiparis.tablolar;

/**
 * One POS terminal: its id (sent as HESAPID), code and name.
 */
public class TabloPosList {
    String id;
    String kod;
    String pos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKod() {
        return kod;
    }

    public void setKod(String kod) {
        this.kod = kod;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
