/*
 * Pairs an index DBD name with a pselopt string; PcbType and its subclasses hold one through
 * getProcseqd.
 */
package com.ibm.ims.dom.psb;

public class ProcseqdType {

	protected String indexDbdName;
	protected String pselopt;

	public String getIndexDbdName() {
		return indexDbdName;
	}

	public void setIndexDbdName(String value) {
		this.indexDbdName = value;
	}

	public String getPselopt() {
		return pselopt;
	}

	public void setPselopt(String value) {
		this.pselopt = value;
	}

}
