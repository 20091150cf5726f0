/*
 * Holds one row of data as ten String fields, each with a plain getter and setter that do no
 * validation or conversion.
 */
package com.ixlavik.LEDSiparis.tablolar;

public class EkstreListTbl {
	/**
	 * Fields are package-private, so other classes in tablolar can read and write them without the
	 * accessors; none has an initializer, so an unset field reads as null.
	 */
	String id ;
	String evrakno;
	/**
	 * borc, alacak and the two bakiye fields are strings, so a caller doing arithmetic must parse
	 * them and handle null or blank values.
	 */
	String borc;
	String alacak;
	String borcbakiye;
	String alacakbakiye;
	String vadetarih;
	String aciklama;

	String tarih;
	String islemtipi;
	
	public String getAciklama() {
		return aciklama;
	}
	public void setAciklama(String aciklama) {
		this.aciklama = aciklama;
	}
	public String getAlacak() {
		return alacak;
	}
	public void setAlacak(String alacak) {
		this.alacak = alacak;
	}
	public String getAlacakbakiye() {
		return alacakbakiye;
	}
	public void setAlacakbakiye(String alacakbakiye) {
		this.alacakbakiye = alacakbakiye;
	}
	public String getBorcbakiye() {
		return borcbakiye;
	}
	public void setBorcbakiye(String borcbakiye) {
		this.borcbakiye = borcbakiye;
	}
	public String getBorc() {
		return borc;
	}
	public void setBorc(String borc) {
		this.borc = borc;
	}
	public String getEvrakno() {
		return evrakno;
	}
	public void setEvrakno(String evrakno) {
		this.evrakno = evrakno;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIslemtipi() {
		return islemtipi;
	}
	public void setIslemtipi(String islemtipi) {
		this.islemtipi = islemtipi;
	}
	public String getTarih() {
		return tarih;
	}
	public void setTarih(String tarih) {
		this.tarih = tarih;
	}
	public String getVadetarih() {
		return vadetarih;
	}
	public void setVadetarih(String vadetarih) {
		this.vadetarih = vadetarih;
	}
	
	
	
}
