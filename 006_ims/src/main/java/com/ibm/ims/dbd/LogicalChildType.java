/*
 * Describes a logical child for JAXB. xdfld, dedbSecondIxDbdNames and remarks are child elements
 * in that order. name, index, rootKeySize, dbd, pointer, pair, rules and multiseg are attributes.
 * Every accessor stores or returns the reference unchanged.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalChildType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "xdfld", "dedbSecondIxDbdNames", "remarks" })
public class LogicalChildType {
   
    private XdfldType xdfld;
    private DedbSecondIxDbdNamesType dedbSecondIxDbdNames;
    // A plain string child element rather than an attribute, unlike remarks on the data set types.
    private String remarks;
    @XmlAttribute
    private String name;
    @XmlAttribute
    private String index;
    // A boxed Integer, so an unset root key size stays null and is omitted.
    @XmlAttribute
    private Integer rootKeySize;
    @XmlAttribute
    private String dbd;
    // An attribute typed by LchildPointerType, so only its five constants can be set.
    @XmlAttribute
    private LchildPointerType pointer;
    // Stored as free text, and no check against other definitions is made here.
    @XmlAttribute
    private String pair;
    // An LfhRulesType attribute holding LAST, FIRST or HERE.
    @XmlAttribute
    private LfhRulesType rules;
    // multiseg uses YesnoType, and a null value omits the attribute.
    @XmlAttribute
    private YesnoType multiseg;
    
    public LfhRulesType getRules() {
        return rules;
    }
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIndex() {
		return index;
	}

	public DedbSecondIxDbdNamesType getDedbSecondIxDbdNames() {
		return dedbSecondIxDbdNames;
	}

	public Integer getRootKeySize() {
		return rootKeySize;
	}

	public void setRootKeySize(Integer rootKeySize) {
		this.rootKeySize = rootKeySize;
	}

	public void setDedbSecondIxDbdNames(DedbSecondIxDbdNamesType dedbSecondIxDbdNames) {
		this.dedbSecondIxDbdNames = dedbSecondIxDbdNames;
	}

	public YesnoType getMultiseg() {
		return multiseg;
	}

	public void setMultiseg(YesnoType value) {
		this.multiseg = value;
	}

	public LogicalChildType makeLogicalChildType() {
		return null;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getDbd() {
		return dbd;
	}

	public void setDbd(String dbd) {
		this.dbd = dbd;
	}

	public void setPointer(LchildPointerType pointer) {
		this.pointer = pointer;
	}

	public void setRules(LfhRulesType rules) {
		this.rules = rules;
	}

	public XdfldType getXdfld() {
		return xdfld;
	}

	public LchildPointerType getPointer() {
		return pointer;
	}

	public String getPair() {
		return pair;
	}

	public void setPair(String pair) {
		this.pair = pair;
	}

	public void setXdfld(XdfldType xdfld) {
		this.xdfld = xdfld;
	}

	public LogicalChildType make123LogicalChildType() {
		return null;
	}

}
