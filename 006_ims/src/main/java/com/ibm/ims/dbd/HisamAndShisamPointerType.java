/*
 * Holds three independent YesnoType attributes for a HISAM or SHISAM pointer element. Unlike the
 * HDAM and HIDAM pointer type, it has no physical or logical pointer fields.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamPointerType", namespace = "http://www.ibm.com/ims/DBD")
public class HisamAndShisamPointerType {
    /**
     * A null value leaves the matching attribute out of the XML. None of the three setters reads
     * or changes the other fields.
     */
    @XmlAttribute
    private YesnoType lparnt;
    @XmlAttribute
    private YesnoType ctr;
    @XmlAttribute
    private YesnoType paired;
	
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
	
	public HisamAndShisamPointerType makeHisamAndShisamPointerType() {
		return null;
	}
	
	public HisamAndShisamPointerType make123HisamAndShisamPointerType() {
		return null;
	}
}
