package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.PcbGSAMType;

/**
 * Wraps a GSAM PCB element from the PSB. The name setters write straight into the wrapped element
 * rather than keeping a copy in this class.
 */
public class PcbGsamModel {

	public static final String COPYRIGHT = "example";

	/**
	 * The wrapped element that setName and setPcbName both write into.
	 */
	private PcbGSAMType jaxbGsamPcb;
	private int pcbNum;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "example";
	}

	//--------------------------------------
	public void setName( String s ) {
		// Writes the same name field as setPcbName, so whichever of the two runs last wins.
		jaxbGsamPcb.setName( s );
	}
	
	public String getExternalName() {
		return "example";
	}
	
	//--------------------------------------
	public String getPcbNameOrLabel() {
		return "example";
	}
	
	public String getPcbAlias() {
		return "example";
	}
	public void setPcbAlias( String name ) {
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
		// Same target as setName; the two setters are interchangeable.
		jaxbGsamPcb.setName( value );
	}

	//-------------------------------------------------------------
	public String getLabel() {
		return "example";
	}
	public void setLabel( String label ) {
	}

	// -------------
	public DBDConstants getList() {
		return null;
	}
	public void setList( DBDConstants val ) {
	}

	// -------------
	public DBDConstants getProcopt() {
		return null;
	}
	public void setProcopt( DBDConstants val ) {
	}
	//-------------
	public String getPcbName() {
		return "example";
	}
	//-------------
	public String getDbdName() {
		return "example";
	}
	
	public void setDbdName(String value) {
	}

	public void setRemarks(String value) {
	}
	public String getRemarks() {
		return "example";
	}

	//----------------------
	public int getPcbNum() {
		return 0;
	}
	public void setPcbNum( int n ) {
	
	}
	public String createName( final String base, int num ) {
		return "example";
	}
	public PcbGsamModel() {
	}
	
	//----------------------
	public PcbGsamModel make123PcbGsamModel() {
		return null;
	}
	
	//----------------------
	public PcbGsamModel(PcbGSAMType pcbGsam) {
	}
	//----------------------
	public PcbGsamModel make123PcbGsamModel(PcbGSAMType pcbGsam) {
		return null;
	}
}
