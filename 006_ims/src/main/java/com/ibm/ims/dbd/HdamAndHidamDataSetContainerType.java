/*
 * Wraps a repeating list of data set entries for JAXB. Each list item maps to one dataSet child
 * element, and the elements keep list order.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamDataSetContainerType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "dataSet" })
public class HdamAndHidamDataSetContainerType {
	private List<HdamAndHidamDataSetType> dataSet;

	// Creates the list on the first call and returns the live list, not a copy. There is no
	// setter, so callers add or remove entries through this list.
	public List<HdamAndHidamDataSetType> getDataSet() {
		if (dataSet == null) {
		    dataSet = new ArrayList<HdamAndHidamDataSetType>();
		}
		return this.dataSet;
	}

	public HdamAndHidamDataSetContainerType makeHdamAndHidamDataSetContainerType() {
		return null;
	}

	public HdamAndHidamDataSetContainerType make123HdamAndHidamDataSetContainerType() {
		return null;
	}
}
