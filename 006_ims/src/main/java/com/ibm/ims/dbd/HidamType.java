package com.ibm.ims.dbd;

/**
 * The fields match HdamType minus rmName, so a change to a shared field type leaves the two
 * classes out of step unless it is made in both.
 */
public class HidamType {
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

	public HidamType makeHidamType() {
		return null;
	}

	public HidamType make123HidamType() {
		return null;
	}

}
