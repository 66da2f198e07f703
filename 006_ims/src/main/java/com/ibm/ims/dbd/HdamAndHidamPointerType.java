/*
 * Groups the pointer options of an HDAM or HIDAM segment, all held as attributes of a single XML
 * element. JAXB reads and writes the fields directly. The getters and setters only copy references
 * for Java callers.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamPointerType", namespace = "http://www.ibm.com/ims/DBD")
public class HdamAndHidamPointerType {
    /**
     * Each of these five attributes is an object reference, so a null value leaves that attribute
     * out of the XML.
     */
    @XmlAttribute
    private PhysicalPointerType physicalPointer;
    @XmlAttribute
    private LogicalPointerType logicalPointer;
    /**
     * lparnt, ctr and paired share YesnoType but are independent, so setting one has no effect on
     * the others.
     */
    @XmlAttribute
    private YesnoType lparnt;
    @XmlAttribute
    private YesnoType ctr;
    @XmlAttribute
    private YesnoType paired;
    
    public PhysicalPointerType getPhysicalPointer() 	{
        return physicalPointer;
    }
    public LogicalPointerType getLogicalPointer()   	{
        return logicalPointer;
    }
    public void setPhysicalPointer(PhysicalPointerType physicalPointer) 	{
        this.physicalPointer = physicalPointer;
    }
    public void setLogicalPointer(LogicalPointerType logicalPointer)   	{
        this.logicalPointer = logicalPointer;
    }
	
    public void setLparnt(YesnoType lparnt) {
        this.lparnt = lparnt;
    }
	
	public void setCtr(YesnoType ctr) {
		this.ctr = ctr;
	}
	public YesnoType getCtr() {
		return ctr;
	}
	
	public void setPaired(YesnoType paired) {
		this.paired = paired;
	}
	public YesnoType getPaired() {
		return paired;
	}
	
	public YesnoType getLparnt() {
		return lparnt;
	}
	
	public HdamAndHidamPointerType makeHdamAndHidamPointerType() {
		return null;
	}
	
	public HdamAndHidamPointerType make123HdamAndHidamPointerType() {
		return null;
	}
}
