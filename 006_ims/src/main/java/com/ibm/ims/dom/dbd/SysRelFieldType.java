package com.ibm.ims.dom.dbd;

/**
 * One named field given by start position and byte length. Both are Integer, so either is null
 * when unset, and unboxing either into an int without a null check throws NullPointerException.
 * name and imsName are stored separately; neither is derived from the other.
 */
public class SysRelFieldType {

	protected Integer startPos;
	protected Integer bytes;
	protected String remarks;
	protected String name;
	protected String imsName;

	/**
	 * Gets the value of the startPos property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getStartPos() {
		return startPos;
	}

	/**
	 * Sets the value of the startPos property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setStartPos(Integer value) {
		this.startPos = value;
	}

	/**
	 * Gets the value of the bytes property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getBytes() {
		return bytes;
	}

	/**
	 * Sets the value of the bytes property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setBytes(Integer value) {
		this.bytes = value;
	}

	/**
	 * Gets the value of the remarks property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Sets the value of the remarks property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the imsName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImsName() {
		return imsName;
	}

	/**
	 * Sets the value of the imsName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImsName(String value) {
		this.imsName = value;
	}

}
