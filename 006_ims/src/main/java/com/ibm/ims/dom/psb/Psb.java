/*
 * Collects one PSB's header settings and its PCBs. The PCBs are kept in three separate lists by
 * kind, because PcbTPType is not a PcbType. Each list is created on first use by either its getter
 * or its add method, and the getter returns the live list, so items added through it are kept.
 * Only getMaximumLock defaults an unset value, to 0; the other Integer and Boolean getters return
 * null.
 */
package com.ibm.ims.dom.psb;

import java.util.ArrayList;
import java.util.List;

public class Psb {

	private List<PcbTPType> tpPCB;
	private List<PcbDBType> dbPCB;
	private List<PcbGSAMType> gsamPCB;
	private String psbName;
	private String lang;
	private Integer ssaSize;
	private Integer maximumLock;
	private Boolean compat;
	private Integer ioAreaSize;
	private Boolean gsamRollb;
	private Integer userVersion;
	private String timestamp;
	private String xmlSchemaVersion;
	
	/**
	 * An empty list is returned rather than null, and calling getTpPCB().add(x) has the same
	 * effect as addTpPCB(x).
	 */
	public List<PcbTPType> getTpPCB() {
		if (tpPCB == null) {
			tpPCB = new ArrayList<PcbTPType>();
		}
		return this.tpPCB;
	}

	/**
	 * Nothing is checked here: a null or repeated PCB is appended as given.
	 */
	public void addTpPCB(PcbTPType tpPcb) {
		if (tpPCB == null) {
			tpPCB = new ArrayList<PcbTPType>();
		}
		tpPCB.add(tpPcb);
	}

	public List<PcbDBType> getDbPCB() {
		if (dbPCB == null) {
			dbPCB = new ArrayList<PcbDBType>();
		}
		return this.dbPCB;
	}

	public void addDbPCB(PcbDBType dbPcb) {
		if (dbPCB == null) {
			dbPCB = new ArrayList<PcbDBType>();
		}
		dbPCB.add(dbPcb);
	}

	public List<PcbGSAMType> getGsamPCB() {
		if (gsamPCB == null) {
			gsamPCB = new ArrayList<PcbGSAMType>();
		}
		return gsamPCB;
	}

	public void addGsamPCB(PcbGSAMType gsamPcb) {
		if (gsamPCB == null) {
			gsamPCB = new ArrayList<PcbGSAMType>();
		}
		gsamPCB.add(gsamPcb);
	}

	public String getPsbName() {
		return psbName;
	}

	public void setPsbName(String value) {
		this.psbName = value;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String value) {
		this.lang = value;
	}

	public Integer getSsaSize() {
		return ssaSize;
	}

	public void setSsaSize(Integer value) {
		this.ssaSize = value;
	}

	/**
	 * Unboxes to int, so a PSB built without setMaximumLock reports 0.
	 */
	public int getMaximumLock() {
		if (maximumLock == null) return 0;
		
		return maximumLock;
	}

	public void setMaximumLock(Integer value) {
		this.maximumLock = value;
	}

	public Boolean getCompat() {
		return compat;
	}

	public void setCompat(Boolean value) {
		this.compat = value;
	}

	public Integer getIoAreaSize() {
		return ioAreaSize;
	}

	public void setIoAreaSize(Integer value) {
		this.ioAreaSize = value;
	}

	public Boolean getGsamRollb() {
		return gsamRollb;
	}

	public void setGsamRollb(Boolean value) {
		this.gsamRollb = value;
	}

	public Integer getUserVersion() {
		return userVersion;
	}

	public void setUserVersion(Integer value) {
		this.userVersion = value;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String value) {
		this.timestamp = value;
	}

	public String getXmlSchemaVersion() {
		return xmlSchemaVersion;
	}

	public void setXmlSchemaVersion(String value) {
		this.xmlSchemaVersion = value;
	}

}
