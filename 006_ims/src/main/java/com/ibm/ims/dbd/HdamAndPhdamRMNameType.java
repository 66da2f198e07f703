/*
 * Pairs a name attribute with an optional subOptions child element for JAXB. The accessors only
 * pass references through.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndPhdamRMNameType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "subOptions" })
public class HdamAndPhdamRMNameType {
    @XmlAttribute
    private String name;
    // This is the only child element in propOrder, and a null value omits it from the XML.
    private RmNameSubOptions subOptions;

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public HdamAndPhdamRMNameType makeHdamAndPhdamRMNameType() {
		return null;
	}

	public RmNameSubOptions getSubOptions() {
		return subOptions;
	}

	public void setSubOptions(RmNameSubOptions subOptions) {
		this.subOptions = subOptions;
	}

	public HdamAndPhdamRMNameType make123HdamAndPhdamRMNameType() {
		return null;
	}
}
