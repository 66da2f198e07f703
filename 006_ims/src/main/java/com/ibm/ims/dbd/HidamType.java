/*
 * Describes a HIDAM database definition for JAXB with the same shape as HdamType but without
 * rmName. exitContainer and dataSetContainer are child elements in that order, and osAccess,
 * password and datxexit are attributes.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hidamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "exitContainer", "dataSetContainer" })
public class HidamType {
    private ExitContainerType exitContainer;
    // Shares its container type with HdamType, so data sets are added through that container's
    // lazily created list.
    private HdamAndHidamDataSetContainerType dataSetContainer;
	// Each attribute is an object reference, and leaving it null keeps it out of the XML.
	@XmlAttribute
	private VoOSAccessType osAccess;
    @XmlAttribute
    private YesnoType password;    
    @XmlAttribute
    private YesnoType datxexit;    

	public VoOSAccessType getOsAccess() {
		return osAccess;
	}

	public void setOsAccess(VoOSAccessType osAccess) {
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

	public HdamAndHidamDataSetContainerType getDataSetContainer() {
		return dataSetContainer;
	}

	public void setDataSetContainer(HdamAndHidamDataSetContainerType dataSetContainer) {
		this.dataSetContainer = dataSetContainer;
	}

	public HidamType makeHidamType() {
		return null;
	}

	public HidamType make123HidamType() {
		return null;
	}

}
