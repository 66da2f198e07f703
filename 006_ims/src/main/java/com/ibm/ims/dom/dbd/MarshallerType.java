/*
 * Collects conversion settings for a field: a built-in converter name or a user converter, an
 * ordered list of PropertyType entries, and options such as encoding, pattern and overflow, plus
 * the isNullable, isSigned and isPuredDBCS flags. The built-in converter is kept as text and
 * resolved to PhysicalDatatypeType on each read, giving null when it is unset. The property list
 * is created lazily and shared by getProperty and addProperty.
 */
package com.ibm.ims.dom.dbd;

import java.util.ArrayList;
import java.util.List;

public class MarshallerType {

	/**
	 * Stored as plain text and, unlike typeConverter, never turned into an enum.
	 */
	protected String userTypeConverter;
	protected String typeConverter;
	protected String remarks;
	protected java.util.List<PropertyType> property;
	/**
	 * The three flags are boxed, so null means the flag was not given rather than false.
	 */
	protected Boolean isNullable;
	protected String encoding;
	protected Boolean isPuredDBCS;
	protected String url;
	protected String overflow;
	protected Boolean isSigned;
	protected String pattern;

	public String getUserTypeConverter() {
		return userTypeConverter;
	}

	public void setUserTypeConverter(String value) {
		this.userTypeConverter = value;
	}

	/**
	 * For example, with typeConverter unset this returns null, PACKEDDECIMAL yields
	 * PhysicalDatatypeType.PACKEDDECIMAL, and any unmatched text throws.
	 */
	public PhysicalDatatypeType getTypeConverter() {
		return PhysicalDatatypeType.fromValue(typeConverter);
	}

	public void setTypeConverter(String value) {
		this.typeConverter = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Returns the live list, never null.
	 */
	public List<PropertyType> getProperty() {
		if (property == null) {
			property = new ArrayList<>();
		}
		return this.property;
	}
	
	public void addProperty(PropertyType property) {
		if (this.property == null) {
			this.property = new ArrayList<>();
		}
		this.property.add(property);
	}

	public Boolean getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(Boolean value) {
		this.isNullable = value;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String value) {
		this.encoding = value;
	}

	public Boolean getIsPuredDBCS() {
		return isPuredDBCS;
	}

	public void setIsPuredDBCS(Boolean value) {
		this.isPuredDBCS = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String value) {
		this.url = value;
	}

	public String getOverflow() {
		return overflow;
	}

	public void setOverflow(String value) {
		this.overflow = value;
	}

	public Boolean getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(Boolean value) {
		this.isSigned = value;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String value) {
		this.pattern = value;
	}

}
