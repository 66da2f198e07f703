/*
 * Wraps one PcbTPType object so that callers can work with strings and DBDConstants values instead
 * of the wrapped object's own enums. Getters and setters, including those for the LTERM and
 * transaction-code names, read and write straight through to that object. The four yes/no flags
 * and LIST are converted between YesnoType and DBDConstants by constant name. Only pcbNum lives in
 * the model itself, and a constructor must supply the wrapped object first.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.PcbTPType;
import com.ibm.ims.psb.YesnoType;

public class PcbTPModel {

	public static final String COPYRIGHT = "example";

	/**
	 * Every accessor except the pcbNum pair goes through this field. A null passed to the
	 * one-argument constructor makes each later call throw NullPointerException.
	 */
	PcbTPType jaxbTPPcb;
	/**
	 * Never written into the wrapped object; it stays 0 until setPcbNum is called.
	 */
	private int pcbNum;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "TP PCB: " + getPcbNameOrLabel();
	}

	//--------------------------------------
	public void setName( String s ) {
		// The name is the external name of the PCB; PCBNAME is kept apart by setPcbName.
		jaxbTPPcb.setName( s );
	}
	
	public String getLtermName() {
		return jaxbTPPcb.getLtermname();
	}

	public String getTrancodeName() {
		return jaxbTPPcb.getTrancodename();
	}
	
	public void setLtermName( String s ) {
		jaxbTPPcb.setLtermname( s );
	}
	
	public void setTrancodeName( String s ) {
		jaxbTPPcb.setTrancodename( s );
	}
	
	public String getExternalName() {
		return jaxbTPPcb.getName();
	}
	
	//--------------------------------------
	public String getPcbNameOrLabel() {
		// Returns the PCB name when it is set and otherwise the label. With PCB name null and
		// label TP1, the result is TP1; with both null, toString prints "TP PCB: null".
		return jaxbTPPcb.getPcbName() != null ? jaxbTPPcb.getPcbName() : jaxbTPPcb.getLabel();
	}
	
	//-------------------------------------------------------------
	public PcbTPModel makePcbTPModel() {
		return null;

	}
	
	public PcbTPModel makePcbTPModel(PcbTPType tpPcb) {
		return null;

	}

	//-------------------------------------------------------------
	public DBDConstants getAltresp() {
		// Maps by constant name. Null stays null, and a YesnoType constant with no same-named
		// DBDConstants constant makes valueOf throw IllegalArgumentException. The SAMETRM, MODIFY,
		// EXPRESS and LIST getters below follow the same rule.
		return jaxbTPPcb.getAltresp() == null ? null : DBDConstants.valueOf(jaxbTPPcb.getAltresp().name());
	}
	public void setAltresp( DBDConstants val ) {
		// Only DBDConstants values whose names also exist in YesnoType can be stored; any other
		// value makes YesnoType.valueOf throw.
		jaxbTPPcb.setAltresp(val == null ? null : YesnoType.valueOf(val.name()));
	}
	// -------------
	public DBDConstants getSametrm() {
		return jaxbTPPcb.getSametrm() == null ? null : DBDConstants.valueOf(jaxbTPPcb.getSametrm().name());
	}
	public void setSametrm( DBDConstants val ) {
		jaxbTPPcb.setSametrm(val == null ? null : YesnoType.valueOf(val.name()));
	}
	// -------------
	public DBDConstants getModify() {
		return jaxbTPPcb.getModify() == null ? null : DBDConstants.valueOf(jaxbTPPcb.getModify().name());
	}
	public void setModify( DBDConstants val ) {
		jaxbTPPcb.setModify(val == null ? null : YesnoType.valueOf(val.name()));
	}
	// -------------
	public DBDConstants getExpress() {
		return jaxbTPPcb.getExpress() == null ? null : DBDConstants.valueOf(jaxbTPPcb.getExpress().name());
	}
	public void setExpress( DBDConstants val ) {
		jaxbTPPcb.setExpress(val == null ? null : YesnoType.valueOf(val.name()));
	}
	
	//-------------------------------------------------------------
	
	public void setPcbName(String value) {
		jaxbTPPcb.setPcbName( value );
	}

	//-------------------------------------------------------------
	public String getLabel() {
		return jaxbTPPcb.getLabel();
	}
	public void setLabel( String label ) {
		jaxbTPPcb.setLabel(label);
	}

	// -------------
	public DBDConstants getList() {
		return jaxbTPPcb.getList() == null ? null : DBDConstants.valueOf(jaxbTPPcb.getList().name());
	}
	public void setList( DBDConstants list ) {
		jaxbTPPcb.setList(list == null ? null : YesnoType.valueOf(list.name()));
	}
	//-------------
	public String getPcbName() {
		return jaxbTPPcb.getPcbName();
	}
	
	//-------------
	public void setRemarks(String value) {
		jaxbTPPcb.setRemarks(value);
	}
	public String getRemarks() {
		return jaxbTPPcb.getRemarks();
	}

	//----------------------
	public int getPcbNum() {
		return pcbNum;
	}
	public void setPcbNum( int n ) {
		this.pcbNum = n;
	}
	public String createName( final String base, int num ) {
		return "example";
	}

	public PcbTPModel( PcbTPType pcbTPType ) {
		// Keeps the caller's object rather than a copy, so setters change it directly.
		jaxbTPPcb = pcbTPType;
	}
	public PcbTPModel make123PcbTPModel( PcbTPType pcbTPType ) {
		return null;
	}
	public PcbTPModel() {
		// Starts from an empty PcbTPType, so every field reads null until set.
		jaxbTPPcb = new PcbTPType();
	}
	public PcbTPModel make123PcbTPModel() {
		return null;
	}	
}
