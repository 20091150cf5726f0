/*
 * Holds six String values for one list entry, exposed through getters and setters that store and
 * return them unchanged.
 */
package com.ixlavik.LEDSiparis.tablolar;

public class IslemListTbl {
	/**
	 * No field is initialized, so each reads as null until set; islemTutar is text, so any total
	 * needs parsing by the caller.
	 */
	String id;
	String tipi;
	String islemSaat;
	String islemEvrakNo;
	String islemCariUnvan;
	String islemTutar;
	
	public String getTipi() {
		return tipi;
	}
	public void setTipi(String tipi) {
		this.tipi = tipi;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIslemSaat() {
		return islemSaat;
	}
	public void setIslemSaat(String islemSaat) {
		this.islemSaat = islemSaat;
	}
	public String getIslemEvrakNo() {
		return islemEvrakNo;
	}
	public void setIslemEvrakNo(String islemEvrakNo) {
		this.islemEvrakNo = islemEvrakNo;
	}
	public String getIslemCariUnvan() {
		return islemCariUnvan;
	}
	public void setIslemCariUnvan(String islemCariUnvan) {
		this.islemCariUnvan = islemCariUnvan;
	}
	public String getIslemTutar() {
		return islemTutar;
	}
	public void setIslemTutar(String islemTutar) {
		this.islemTutar = islemTutar;
	}
	
	
	
	
}
