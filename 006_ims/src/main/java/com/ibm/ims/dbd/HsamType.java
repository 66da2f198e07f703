package com.ibm.ims.dbd;

/**
 * Holds only a dataSet and datxexit, with no osAccess, password or exitContainer field.
 */
public class HsamType {
	private HsamAndShsamDataSetType dataSet;
    private YesnoType datxexit;

	public void setDatxexit(YesnoType datxexit) {
	}

	public YesnoType getDatxexit() {
		return null;
	}

	public HsamType makeHsamType() {
		return null;
	}

	public void setDataSet(HsamAndShsamDataSetType dataSet) {
	}

	public HsamAndShsamDataSetType getDataSet() {
		return null;
	}

	public HsamType make123HsamType() {
		return null;
	}
}
