/*
 * Describes an HDAM database definition for JAXB. rmName, exitContainer and dataSetContainer
 * become child elements in that order, and osAccess, password and datxexit become attributes. The
 * data sets are reached through dataSetContainer, whose lazily created list holds one entry per
 * data set. Accessors store and return references without copying.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "rmName", "exitContainer", "dataSetContainer" })
public class HdamType {
    // This child element is emitted first, and a null value leaves it out.
    private HdamAndPhdamRMNameType rmName;
    private ExitContainerType exitContainer;
    private HdamAndHidamDataSetContainerType dataSetContainer;
    @XmlAttribute
    private VoOSAccessType osAccess;
    // password and datxexit are YesnoType flags stored as attributes, and a null value omits each
    // one.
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

	public HdamType makeHdamType() {
		return null;
	}

	public HdamAndPhdamRMNameType getRmName() {
		return rmName;
	}

	public void setRmName(HdamAndPhdamRMNameType rmName) {
		this.rmName = rmName;
	}

	public HdamType make123HdamType() {
		return null;
	}
}
