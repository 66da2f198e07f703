/*
 * Carries the two optional integer attributes of one frspc element, fbff and fspf, bound by field
 * access.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamFrspcType", namespace = "http://www.ibm.com/ims/DBD")
public class HdamAndHidamFrspcType {
	/**
	 * Integer rather than int, so a missing attribute stays null instead of turning into 0; fspf
	 * works the same way.
	 */
	@XmlAttribute
	private Integer fbff;
	@XmlAttribute
	private Integer fspf;

	public HdamAndHidamFrspcType makeHdamAndHidamFrspcType() {
		return null;
	}

	public Integer getFbff() {
		return fbff;
	}

	public void setFbff(Integer fbff) {
		this.fbff = fbff;
	}

	public Integer getFspf() {
		return fspf;
	}

	public void setFspf(Integer fspf) {
		this.fspf = fspf;
	}

	public HdamAndHidamFrspcType make123HdamAndHidamFrspcType() {
		return null;
	}
}
