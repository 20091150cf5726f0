/*
 * Holds six strings and seven int flags, each with a getter and setter that store and return the
 * value unchanged. Strings start as empty text and flags as 0, so a new instance never returns
 * null unless a setter is given null.
 */
package com.ixlavik.LEDSiparis.tablolar;

public class LoginUye {
	
	
	/**
	 * Fields are package-private, so same-package code can bypass the setters; the empty-string
	 * defaults let callers concatenate or compare without null checks.
	 */
	String kullaniciAciklama = "";
	String sonGiris = "";
	String infoMsg = "";
	String company = "";
	String username = "";
	String pass = "";
	
	
	//izinler
	int izinSiparis = 0;
	/**
	 * The flag fields are plain ints with no enforced range; any value passed to a setter is kept,
	 * and 0 is what an unset flag reads as.
	 */
	int fiyatDegistirme =0;
	int iskontoDegistirme=0;
	int iskonto1Degistirme=0;
	int iskonto2Degistirme=0;
	int iskonto3Degistirme=0;
	int urunListeleme=0;
	
	
	
	public int getIskonto1Degistirme() {
		return iskonto1Degistirme;
	}
	public void setIskonto1Degistirme(int iskonto1Degistirme) {
		this.iskonto1Degistirme = iskonto1Degistirme;
	}
	public int getIskonto2Degistirme() {
		return iskonto2Degistirme;
	}
	public void setIskonto2Degistirme(int iskonto2Degistirme) {
		this.iskonto2Degistirme = iskonto2Degistirme;
	}
	public int getIskonto3Degistirme() {
		return iskonto3Degistirme;
	}
	public void setIskonto3Degistirme(int iskonto3Degistirme) {
		this.iskonto3Degistirme = iskonto3Degistirme;
	}
	public int getFiyatDegistirme() {
		return fiyatDegistirme;
	}
	public void setFiyatDegistirme(int fiyatDegistirme) {
		this.fiyatDegistirme = fiyatDegistirme;
	}
	public int getIskontoDegistirme() {
		return iskontoDegistirme;
	}
	public void setIskontoDegistirme(int iskontoDegistirme) {
		this.iskontoDegistirme = iskontoDegistirme;
	}
	public int getUrunListeleme() {
		return urunListeleme;
	}
	public void setUrunListeleme(int urunListeleme) {
		this.urunListeleme = urunListeleme;
	}
	public String getPass() {
		return pass;
	}
	/**
	 * The value is stored as given, with no trimming or transformation.
	 */
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getInfoMsg() {
		return infoMsg;
	}
	public void setInfoMsg(String infoMsg) {
		this.infoMsg = infoMsg;
	}
	public int getIzinSiparis() {
		return izinSiparis;
	}
	public void setIzinSiparis(int izinSiparis) {
		this.izinSiparis = izinSiparis;
	}
	public String getKullaniciAciklama() {
		return kullaniciAciklama;
	}
	public void setKullaniciAciklama(String kullaniciAciklama) {
		this.kullaniciAciklama = kullaniciAciklama;
	}
	public String getSonGiris() {
		return sonGiris;
	}
	public void setSonGiris(String sonGiris) {
		this.sonGiris = sonGiris;
	}
	
	
}
