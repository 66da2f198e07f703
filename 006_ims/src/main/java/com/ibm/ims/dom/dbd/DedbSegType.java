/*
 * Groups per-segment settings: a JAXB-wrapped marker element, a minimum and maximum byte pair, and
 * an integer, each stored and returned as given.
 */
package com.ibm.ims.dom.dbd;

public class DedbSegType {

	/**
	 * Held as a JAXBElement so the element name travels with the value; null means it was never
	 * set.
	 */
	protected javax.xml.bind.JAXBElement<String> segExitNone;
	protected MinAndMaxBytesType bytes;
	protected Integer ssptr;

	public javax.xml.bind.JAXBElement<String> getSegExitNone() {
		return segExitNone;
	}

	public void setSegExitNone(javax.xml.bind.JAXBElement<String> value) {
		this.segExitNone = value;
	}

	public MinAndMaxBytesType getBytes() {
		return bytes;
	}

	public void setBytes(MinAndMaxBytesType value) {
		this.bytes = value;
	}

	public Integer getSsptr() {
		return ssptr;
	}

	public void setSsptr(Integer value) {
		this.ssptr = value;
	}

}
