/*
 * Describes one case of a mapping for JAXB. dependingOnFieldValue, a repeating field list and
 * remarks are child elements in that order, and name is the only attribute.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mappingCaseType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "dependingOnFieldValue", "field", "remarks" })
public class MappingCaseType {
    private DependingOnFieldValueType dependingOnFieldValue;
    // Each FieldType becomes one field child element, in list order.
    private List<FieldType> field;
    private String remarks;
    @XmlAttribute
    private String name;
    
    public String getName() {
        return name;
    }

	// Creates the list on first use and hands back the live list, so callers add fields through
	// it. There is no setter.
	public List<FieldType> getField() {
		if (field == null) {
		    field = new ArrayList<FieldType>();
		}
		return this.field;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DependingOnFieldValueType getDependingOnFieldValue() {
		return dependingOnFieldValue;
	}

	public void setDependingOnFieldValue(DependingOnFieldValueType dependingOnFieldValue) {
		this.dependingOnFieldValue = dependingOnFieldValue;
	}

	public MappingCaseType makeMappingCaseType() {
		return null;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarks() {
		return remarks;
	}

	public MappingCaseType make123MappingCaseType() {
		return null;
	}

}
