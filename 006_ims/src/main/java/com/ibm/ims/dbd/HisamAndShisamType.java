package com.ibm.ims.dbd;

/**
 * Holds one dataSet directly, where HdamType and HidamType hold a container of a list, and types
 * osAccess as VsamOSAccessType.
 */
public class HisamAndShisamType {

    private ExitContainerType exitContainer;
    private HisamAndShisamAndIndexDataSetType dataSet;
    private VsamOSAccessType osAccess;
    private YesnoType password;
    private YesnoType datxexit;

	public HisamAndShisamType makeHisamAndShisamType() {
		return null;
	}

	public VsamOSAccessType getOsAccess() {
		return null;
	}

	public void setOsAccess(VsamOSAccessType osAccess) {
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

	public void setDataSet(HisamAndShisamAndIndexDataSetType dataSet) {
	}

	public HisamAndShisamAndIndexDataSetType getDataSet() {
		return null;
	}

	public HisamAndShisamType make123HisamAndShisamType() {
		return null;
	}
}
