/*
 * Wraps one PcbGSAMType object so that callers can work with strings and DBDConstants values
 * instead of the wrapped object's own enums. Getters and setters read and write straight through
 * to that object, so a change shows in it at once. Only pcbNum is kept in the model itself. A
 * constructor must supply the wrapped object before any other method runs.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.GsamPcbProcoptType;
import com.ibm.ims.psb.PcbGSAMType;
import com.ibm.ims.psb.YesnoType;

public class PcbGsamModel {

	public static final String COPYRIGHT = "example";

	/**
	 * Read and written by every accessor except the pcbNum pair. The no-argument constructor
	 * always fills it, but the other constructor stores whatever it is given, and a null makes
	 * each later call throw NullPointerException.
	 */
	PcbGSAMType jaxbGsamPcb;
	/**
	 * Held only here and never copied into the wrapped object; it stays 0 until setPcbNum is
	 * called.
	 */
	private int pcbNum;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "GSAM PCB: " + getPcbNameOrLabel();
	}

	//--------------------------------------
	public void setName( String s ) {
		// The name is the external name of the PCB; PCBNAME is kept apart by setPcbName.
		jaxbGsamPcb.setName( s );
	}
	
	public String getExternalName() {
		return jaxbGsamPcb.getName();
	}
	
	//--------------------------------------
	public String getPcbNameOrLabel() {
		// Prefers the PCB name and falls back to the label, so a PCB name of null with label GSAM1
		// gives GSAM1. If both are null the result is null, and toString then prints "GSAM PCB:
		// null".
		return jaxbGsamPcb.getPcbName() != null ? jaxbGsamPcb.getPcbName() : jaxbGsamPcb.getLabel();
	}
	
	public String getPcbAlias() {
		return "example";
	}
	public void setPcbAlias( String name ) {
		jaxbGsamPcb.setName(name);
	}
	
	//-------------------------------------------------------------
	public PcbGsamModel makePcbGsamModel() {
		return null;

	}
	public PcbGsamModel makePcbGsamModel( PcbGSAMType gsamPcb ) {
		return null;

	}

	//-------------------------------------------------------------
	
	public void setPcbName(String value) {
		jaxbGsamPcb.setPcbName( value );
	}

	//-------------------------------------------------------------
	public String getLabel() {
		return jaxbGsamPcb.getLabel();
	}
	public void setLabel( String label ) {
		jaxbGsamPcb.setLabel(label);
	}

	// -------------
	public DBDConstants getList() {
		// Maps by constant name. A YesnoType constant whose name is absent from DBDConstants makes
		// valueOf throw IllegalArgumentException, and null maps to null.
		return jaxbGsamPcb.getList() == null ? null : DBDConstants.valueOf(jaxbGsamPcb.getList().name());
	}
	public void setList( DBDConstants val ) {
		jaxbGsamPcb.setList(val == null ? null : YesnoType.valueOf(val.name()));
	}

	// -------------
	public DBDConstants getProcopt() {
		return jaxbGsamPcb.getProcopt() == null ? null : DBDConstants.valueOf(jaxbGsamPcb.getProcopt().name());
	}
	public void setProcopt( DBDConstants val ) {
		// The DBDConstants value passed in must have a same-named GsamPcbProcoptType constant, or
		// valueOf throws.
		jaxbGsamPcb.setProcopt(val == null ? null : GsamPcbProcoptType.valueOf(val.name()));
	}
	//-------------
	public String getPcbName() {
		return jaxbGsamPcb.getPcbName();
	}
	//-------------
	public String getDbdName() {
		return jaxbGsamPcb.getDbdName();
	}
	
	public void setDbdName(String value) {
		jaxbGsamPcb.setDbdName(value);
	}

	public void setRemarks(String value) {
		jaxbGsamPcb.setRemarks(value);
	}
	public String getRemarks() {
		return jaxbGsamPcb.getRemarks();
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
	public PcbGsamModel() {
		jaxbGsamPcb = new PcbGSAMType();
	}
	
	//----------------------
	public PcbGsamModel make123PcbGsamModel() {
		return null;
	}
	
	//----------------------
	public PcbGsamModel(PcbGSAMType pcbGsam) {
		// Stores the given object itself, so later setters change the caller's object as well.
		jaxbGsamPcb = pcbGsam;
	}
	//----------------------
	public PcbGsamModel make123PcbGsamModel(PcbGSAMType pcbGsam) {
		return null;
	}
}
