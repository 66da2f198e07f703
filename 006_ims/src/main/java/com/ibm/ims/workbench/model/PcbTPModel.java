package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.PcbTPType;

/**
 * Wraps a TP PCB element from the PSB. The name, LTERM and transaction code setters write straight
 * into the wrapped element instead of this class.
 */
public class PcbTPModel {

	public static final String COPYRIGHT = "example";

	/**
	 * The wrapped element that all the string setters in this class write into.
	 */
	private PcbTPType jaxbTPPcb;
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
		jaxbTPPcb.setName( s );
	}
	
	public String getLtermName() {
		return "example";
	}

	public String getTrancodeName() {
		return "example";
	}
	
	public void setLtermName( String s ) {
		// The value is passed through unchanged and kept only on the wrapped element.
		jaxbTPPcb.setLtermname( s );
	}
	
	public void setTrancodeName( String s ) {
		// The value is passed through unchanged and kept only on the wrapped element.
		jaxbTPPcb.setTrancodename( s );
	}
	
	public String getExternalName() {
		return "example";
	}
	
	//--------------------------------------
	public String getPcbNameOrLabel() {
		return "example";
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
		return null;
	}
	public void setAltresp( DBDConstants val ) {
	}
	// -------------
	public DBDConstants getSametrm() {
		return null;
	}
	public void setSametrm( DBDConstants val ) {
	}
	// -------------
	public DBDConstants getModify() {
		return null;
	}
	public void setModify( DBDConstants val ) {
		
	}
	// -------------
	public DBDConstants getExpress() {
		return null;
	}
	public void setExpress( DBDConstants val ) {
	}
	
	//-------------------------------------------------------------
	
	public void setPcbName(String value) {
		// Same target as setName; the two setters are interchangeable.
		jaxbTPPcb.setName( value );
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
	public void setList( DBDConstants list ) {
	}
	//-------------
	public String getPcbName() {
		return "example";
	}
	
	//-------------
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

	public PcbTPModel( PcbTPType pcbTPType ) {
	}
	public PcbTPModel make123PcbTPModel( PcbTPType pcbTPType ) {
		return null;
	}
	public PcbTPModel() {
	}
	public PcbTPModel make123PcbTPModel() {
		return null;
	}	
}
