/*
 * Holds a logical parent reference as three attributes: parent and dbd as strings, and lpck as an
 * enum.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalParentType", namespace = "http://www.ibm.com/ims/DBD")
public class LogicalParentType {
   
    /**
     * A free-text name, and no lookup or validation happens here.
     */
    @XmlAttribute
    private String parent;
    /**
     * dbd is likewise stored unchecked.
     */
    @XmlAttribute
    private String dbd;
    /**
     * LpckType limits this to VIRTUAL or PHYSICAL, and a null value leaves the attribute out.
     */
    @XmlAttribute
    private LpckType lpck;
    
    public String getParent() {
        return parent;
    }

	public void setParent(String parent) {
		this.parent = parent;
	}

	public LogicalParentType makeLogicalParentType() {
		return null;
	}

	public String getDbd() {
		return dbd;
	}

	public void setDbd(String dbd) {
		this.dbd = dbd;
	}

	public LpckType getLpck() {
		return lpck;
	}

	public void setLpck(LpckType lpck) {
		this.lpck = lpck;
	}

	public LogicalParentType make123LogicalParentType() {
		return null;
	}

}
