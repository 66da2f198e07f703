/*
 * Describes a mapping for JAXB. remarks and then a list of case elements are children, and
 * controlSegmentName, name and dependingOnField are attributes. Each case is a MappingCaseType
 * reached through getCase.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mappingType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "remarks", "_case" })
public class MappingType {  
    private String remarks;
    @XmlAttribute
    private String controlSegmentName;
    @XmlAttribute
    private String name;
    @XmlAttribute
    private String dependingOnField;
    // case is a reserved word in Java, so the field cannot use that name. @XmlElement maps it back
    // to the XML element name case.
    @XmlElement(name = "case")
    private List<MappingCaseType> _case;
   
    
    public String getName() {
        return name;
    }

	public void setName(String name) {
		this.name = name;
	}

	public String getDependingOnField() {
		return dependingOnField;
	}

	public void setDependingOnField(String dependingOnField) {
		this.dependingOnField = dependingOnField;
	}

	public String getControlSegmentName() {
		return controlSegmentName;
	}

	public void setControlSegmentName(String controlSegmentName) {
		this.controlSegmentName = controlSegmentName;
	}

	public MappingType makeMappingType() {
		return null;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarks() {
		return remarks;
	}

	// Creates the list lazily and returns the live list. Each MappingCaseType added here becomes a
	// case child element, in list order.
	public List<MappingCaseType> getCase() {
		if (_case == null) {
		    _case = new ArrayList<MappingCaseType>();
		}
		return this._case;
	}

	public MappingType make123MappingType() {
		return null;
	}

}
