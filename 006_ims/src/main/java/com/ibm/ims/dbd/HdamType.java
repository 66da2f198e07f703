package com.ibm.ims.dbd;

/**
 * Shares the osAccess, password, datxexit, exitContainer and dataSetContainer field types with
 * HidamType; rmName is the only field HidamType lacks.
 */
public class HdamType {
    private HdamAndPhdamRMNameType rmName;
    private ExitContainerType exitContainer;
    private HdamAndHidamDataSetContainerType dataSetContainer;
    private VoOSAccessType osAccess;
    private YesnoType password;    
    private YesnoType datxexit;
 
    public VoOSAccessType getOsAccess() {
		return null;
	}

	public void setOsAccess(VoOSAccessType osAccess) {
	}

	public void setDatxexit(YesnoType datxexit) {
	}

	public YesnoType getDatxexit() {
		return null;
	}

	public YesnoType getPassword() {
		return null;
	}

	public void setPassword(YesnoType password) {
	}

	public ExitContainerType getExitContainer() {
		return null;
	}

	public void setExitContainer(ExitContainerType exitContainer) {
	}

	public HdamAndHidamDataSetContainerType getDataSetContainer() {
		return null;
	}

	public void setDataSetContainer(HdamAndHidamDataSetContainerType dataSetContainer) {
	}

	public HdamType makeHdamType() {
		return null;
	}

	public HdamAndPhdamRMNameType getRmName() {
		return null;
	}

	public void setRmName(HdamAndPhdamRMNameType rmName) {
	}

	public HdamType make123HdamType() {
		return null;
	}
}
