/*
 * Holds four String fields for one entry, none initialized, so each getter returns null until its
 * setter is called.
 */
package com.ixlavik.LEDSiparis.tablolar;

public class RaporListTbl {
	String raporBaslik ;
	String raporAciklama ;
	/**
	 * renk is a String here with no default, unlike the "0" default in MusteriListTbl.
	 */
	String renk;
	String grup;
	
	
	
	
	
	public String getGrup() {
		return grup;
	}
	public void setGrup(String grup) {
		this.grup = grup;
	}
	public String getRenk() {
		return renk;
	}
	public void setRenk(String renk) {
		this.renk = renk;
	}
	public String getRaporBaslik() {
		return raporBaslik;
	}
	public void setRaporBaslik(String raporBaslik) {
		this.raporBaslik = raporBaslik;
	}
	public String getRaporAciklama() {
		return raporAciklama;
	}
	public void setRaporAciklama(String raporAciklama) {
		this.raporAciklama = raporAciklama;
	}
	
}
