package com.ibm.ims.dli.tm;

public class MessageDestinationSpec {

	/**
	 * Padded with trailing blanks to eight characters. Comparisons must keep the blanks.
	 */
	static final String IOPCB = "IOPCB   ";
	/**
	 * Both constants are null, so passing one is the same as leaving that setting unset.
	 */
	static final String DEFINED_DESTINATION = null;
	static final String NO_MOD_NAME = null;

	/**
	 * All three fields start as null, and the getters return null until the matching setter runs.
	 */
	private String alternatePCBName = null;
	private String definedDestination = null;
	private String modName = null;

	/**
	 * Specifier to an application that specified alternate PCBs in its PSB can
	 * send the message to a destination other than the default.
	 */
	public void setAlternatePCBName(String alternatePCBName) {
		this.alternatePCBName = alternatePCBName;
	}

	public String getAlternatePCBName() {
		return alternatePCBName;
	}

	/**
	 * Specifier to send a message to a named destination
	 */
	public void setDestination(String definedDestination) {
		this.definedDestination = definedDestination;
	}

	public String getDefinedDestination() {
		return definedDestination;
	}

	/**
	 * Specifier to specify a MOD name.
	 */
	public void setMODName(String MODName) {
		this.modName = MODName;
	}

	public String getMODName() {
		return modName;
	}

}
