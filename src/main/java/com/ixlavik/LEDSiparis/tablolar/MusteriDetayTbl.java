/*
 * Holds fourteen fields for one detail record, thirteen Strings and one int, each with a getter
 * and setter that store and return the value unchanged.
 */
package com.ixlavik.LEDSiparis.tablolar;

public class MusteriDetayTbl {
	/**
	 * String fields have no initializer and read as null until set; risklimit, kredilimit and
	 * bakiye are text, so a caller comparing them must parse them first.
	 */
	String kod;
	String unvan;
	String risklimit;
	String kredilimit;
	String bakiye;
	String il;
	String ilce;
	String adres;
	/**
	 * kdvdahil is the only int and the only field with a default, 0, so it never reads as null;
	 * setKdvdahil accepts any int.
	 */
	int kdvdahil = 0;
	
	
	String cisk1;
	String cisk2;
	
	String vadeborc;
	/**
	 * vadegun and vadeborc are also text, and a blank or null value passes through their setters
	 * untouched.
	 */
	String vadegun;
	String efaturaDurum;
	
	
	public String getEfaturaDurum() {
		return efaturaDurum;
	}
	public void setEfaturaDurum(String efaturaDurum) {
		this.efaturaDurum = efaturaDurum;
	}
	public String getVadegun() {
		return vadegun;
	}
	public void setVadegun(String vadegun) {
		this.vadegun = vadegun;
	}
	public String getVadeborc() {
		return vadeborc;
	}
	public void setVadeborc(String vadeborc) {
		this.vadeborc = vadeborc;
	}
	public String getCisk1() {
		return cisk1;
	}
	public void setCisk1(String cisk1) {
		this.cisk1 = cisk1;
	}
	public String getCisk2() {
		return cisk2;
	}
	public void setCisk2(String cisk2) {
		this.cisk2 = cisk2;
	}
	public int getKdvdahil() {
		return kdvdahil;
	}
	public void setKdvdahil(int kdvdahil) {
		this.kdvdahil = kdvdahil;
	}
	public String getAdres() {
		return adres;
	}
	public void setAdres(String adres) {
		this.adres = adres;
	}
	public String getIl() {
		return il;
	}
	public void setIl(String il) {
		this.il = il;
	}
	public String getIlce() {
		return ilce;
	}
	public void setIlce(String ilce) {
		this.ilce = ilce;
	}
	public String getBakiye() {
		return bakiye;
	}
	public void setBakiye(String bakiye) {
		this.bakiye = bakiye;
	}
	public String getKod() {
		return kod;
	}
	public void setKod(String kod) {
		this.kod = kod;
	}
	public String getKredilimit() {
		return kredilimit;
	}
	public void setKredilimit(String kredilimit) {
		this.kredilimit = kredilimit;
	}
	public String getRisklimit() {
		return risklimit;
	}
	public void setRisklimit(String risklimit) {
		this.risklimit = risklimit;
	}
	public String getUnvan() {
		return unvan;
	}
	public void setUnvan(String unvan) {
		this.unvan = unvan;
	}

	
}
