/*
 * Holds a logical datatype with an optional precision and scale. All three are bound as XML
 * attributes, and each stays null when its attribute is absent.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationDatatypeType")
public class ApplicationDatatypeType {
	@XmlAttribute(name = "datatype")
	protected DatatypeType datatype;

	@XmlAttribute(name = "precision")
	protected Integer precision;
	@XmlAttribute(name = "scale")
	protected Integer scale;

	/**
	 * Copies all three values. The enum and Integer objects are immutable, so sharing them gives
	 * an independent copy. A null argument throws NullPointerException.
	 */
	public ApplicationDatatypeType(ApplicationDatatypeType another) {
		this.datatype = another.getDatatype();
		this.precision = another.getPrecision();
		this.scale = another.getScale();
	}

	/**
	 * No-argument constructor, needed by JAXB and by ObjectFactory.createApplicationDatatypeType.
	 */
	public ApplicationDatatypeType() {
	}

	public DatatypeType getDatatype() {
		return datatype;
	}

	public void setDatatype(DatatypeType value) {
		this.datatype = value;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer value) {
		this.precision = value;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer value) {
		this.scale = value;
	}

}
