/*
 * Describes a HISAM or SHISAM database definition for JAXB. exitContainer and then dataSet are
 * child elements, and osAccess, password and datxexit are attributes. Unlike HDAM and HIDAM, it
 * holds a single data set directly rather than a container list.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "exitContainer", "dataSet" })
public class HisamAndShisamType {

    private ExitContainerType exitContainer;
    // Holds one data set object, not a list, and a null value omits the element.
    private HisamAndShisamAndIndexDataSetType dataSet;
    // Uses VsamOSAccessType, a different enum from the VoOSAccessType that the HDAM and HIDAM
    // types use for osAccess.
    @XmlAttribute
    private VsamOSAccessType osAccess;
    @XmlAttribute
    private YesnoType password;
    @XmlAttribute
    private YesnoType datxexit;

	public HisamAndShisamType makeHisamAndShisamType() {
		return null;
	}

	public VsamOSAccessType getOsAccess() {
		return osAccess;
	}

	public void setOsAccess(VsamOSAccessType osAccess) {
		this.osAccess = osAccess;
	}

	public void setDatxexit(YesnoType datxexit) {
		this.datxexit = datxexit;
	}

	public YesnoType getDatxexit() {
		return datxexit;
	}

	public YesnoType getPassword() {
		return password;
	}

	public void setPassword(YesnoType password) {
		this.password = password;
	}

	public ExitContainerType getExitContainer() {
		return exitContainer;
	}

	public void setExitContainer(ExitContainerType exitContainer) {
		this.exitContainer = exitContainer;
	}

	public void setDataSet(HisamAndShisamAndIndexDataSetType dataSet) {
		this.dataSet = dataSet;
	}

	public HisamAndShisamAndIndexDataSetType getDataSet() {
		return dataSet;
	}

	public HisamAndShisamType make123HisamAndShisamType() {
		return null;
	}
}
