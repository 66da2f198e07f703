/*
 * Describes an HSAM database definition for JAXB as one dataSet child element and a datxexit
 * attribute. Both are held by reference and omitted when null.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "dataSet" })
public class HsamType {
	// Holds a single data set object, not a container list as in the HDAM and HIDAM types.
	private HsamAndShsamDataSetType dataSet;
    @XmlAttribute
    private YesnoType datxexit;

	public void setDatxexit(YesnoType datxexit) {
		this.datxexit = datxexit;
	}

	public YesnoType getDatxexit() {
		return datxexit;
	}

	public HsamType makeHsamType() {
		return null;
	}

	public void setDataSet(HsamAndShsamDataSetType dataSet) {
		this.dataSet = dataSet;
	}

	public HsamAndShsamDataSetType getDataSet() {
		return dataSet;
	}

	public HsamType make123HsamType() {
		return null;
	}
}
