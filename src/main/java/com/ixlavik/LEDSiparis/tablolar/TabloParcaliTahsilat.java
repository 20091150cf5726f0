/*
 * Holds five String values, an int error and two message strings, each exposed through a getter
 * and setter that store values unchanged.
 */
package com.ixlavik.LEDSiparis.tablolar;

public class TabloParcaliTahsilat {
	String id;
	/**
	 * tutar and kalanTutar are text, so any arithmetic must parse them first.
	 */
	String tutar;
	String kalanTutar;
	String senetNo;
	String vadeTarihi;
	/**
	 * error defaults to 0 while erroMsg and infoMsg default to null; the spelling erroMsg is used
	 * in both getErroMsg and setErroMsg.
	 */
	int error;
	String erroMsg;
	String infoMsg;
	
	
	
	public String getInfoMsg() {
		return infoMsg;
	}
	public void setInfoMsg(String infoMsg) {
		this.infoMsg = infoMsg;
	}
	public String getErroMsg() {
		return erroMsg;
	}
	public void setErroMsg(String erroMsg) {
		this.erroMsg = erroMsg;
	}
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTutar() {
		return tutar;
	}
	public void setTutar(String tutar) {
		this.tutar = tutar;
	}
	public String getKalanTutar() {
		return kalanTutar;
	}
	public void setKalanTutar(String kalanTutar) {
		this.kalanTutar = kalanTutar;
	}
	public String getSenetNo() {
		return senetNo;
	}
	public void setSenetNo(String senetNo) {
		this.senetNo = senetNo;
	}
	public String getVadeTarihi() {
		return vadeTarihi;
	}
	public void setVadeTarihi(String vadeTarihi) {
		this.vadeTarihi = vadeTarihi;
	}
	
	
	
}
