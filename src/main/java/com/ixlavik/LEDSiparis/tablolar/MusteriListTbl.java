/*
 * Holds eleven String fields for one list entry, each with a getter and setter that store and
 * return the value unchanged.
 */
package com.ixlavik.LEDSiparis.tablolar;

public class MusteriListTbl {
	/**
	 * musteriID is a String even though it names an ID, so lookups compare it as text; unset
	 * fields read as null.
	 */
	String musteriID;
	String musteriKOD;
	String musteriISIM;
	/**
	 * gpsEnlem and gpsBoylam are text, so a caller needing numbers must parse them and handle
	 * null.
	 */
	String gpsEnlem;
	String gpsBoylam;
	String bakiye;
	String krediLimit;
	String riskLimit;
	String senetBakiye;
	String cekBakiye;
	
	/**
	 * renk alone has a default, the string "0", so a new entry reports "0" rather than null until
	 * setRenk replaces it.
	 */
	String renk = "0";
	
	
	
	
	
	
	public String getRenk() {
		return renk;
	}

	public void setRenk(String renk) {
		this.renk = renk;
	}

	public String getCekBakiye() {
		return cekBakiye;
	}

	public void setCekBakiye(String cekBakiye) {
		this.cekBakiye = cekBakiye;
	}

	public String getKrediLimit() {
		return krediLimit;
	}

	public void setKrediLimit(String krediLimit) {
		this.krediLimit = krediLimit;
	}

	public String getRiskLimit() {
		return riskLimit;
	}

	public void setRiskLimit(String riskLimit) {
		this.riskLimit = riskLimit;
	}

	public String getSenetBakiye() {
		return senetBakiye;
	}

	public void setSenetBakiye(String senetBakiye) {
		this.senetBakiye = senetBakiye;
	}

	public String getBakiye() {
		return bakiye;
	}

	public void setBakiye(String bakiye) {
		this.bakiye = bakiye;
	}

	public String getMusteriISIM() {
		return musteriISIM;
	}

	public void setMusteriISIM(String musteriISIM) {
		this.musteriISIM = musteriISIM;
	}

	public String getGpsBoylam() {
		return gpsBoylam;
	}

	public void setGpsBoylam(String gpsBoylam) {
		this.gpsBoylam = gpsBoylam;
	}

	public String getGpsEnlem() {
		return gpsEnlem;
	}

	public void setGpsEnlem(String gpsEnlem) {
		this.gpsEnlem = gpsEnlem;
	}

	public String getMusteriID() {
		return musteriID;
	}

	public void setMusteriID(String musteriID) {
		this.musteriID = musteriID;
	}

	public String getMusteriKOD() {
		return musteriKOD;
	}

	public void setMusteriKOD(String musteriKOD) {
		this.musteriKOD = musteriKOD;
	}
}
