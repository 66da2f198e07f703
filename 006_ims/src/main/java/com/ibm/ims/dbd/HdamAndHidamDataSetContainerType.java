package com.ibm.ims.dbd;

import java.util.List;

/**
 * dataSet has no initializer, so the list reference starts as null until something assigns it.
 */
public class HdamAndHidamDataSetContainerType {
	private List<HdamAndHidamDataSetType> dataSet;

	public List<HdamAndHidamDataSetType> getDataSet() {
		return null;
	}

	public HdamAndHidamDataSetContainerType makeHdamAndHidamDataSetContainerType() {
		return null;
	}

	public HdamAndHidamDataSetContainerType make123HdamAndHidamDataSetContainerType() {
		return null;
	}
}
