package com.ibm.ims.dom.psb;

import java.util.ArrayList;
import java.util.List;

/**
 * One senseg entry with its senfld entries and nested senseg entries. The nesting forms a tree
 * that is walked through getSenseg.
 */
public class SensegType {

	protected String remarks;
	protected List<SenfldType> senfld;
	/**
	 * The field is named sensegList, but its accessors are getSenseg and addSenseg. Both create
	 * the list on first use.
	 */
	protected List<SensegType> sensegList;
	protected String procopt;
	protected String name;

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
	 * Gets the value of the senfld property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present inside
	 * the object. This is why there is not a <CODE>set</CODE> method for the senfld
	 * property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSenfld().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SenfldType }
	 * 
	 * 
	 */
	public List<SenfldType> getSenfld() {
		if (senfld == null) {
			senfld = new ArrayList<SenfldType>();
		}
		return this.senfld;
	}

	/**
	 * The parameter shadows the field, so this.senfld is needed to name the list. Without it, the
	 * null test and the add would act on the argument instead.
	 */
	public void addSenfld(SenfldType senfld) {
		if (this.senfld == null) {
			this.senfld = new ArrayList<SenfldType>();
		}
		this.senfld.add(senfld);
	}
	
	/**
	 * Gets the value of the senseg property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present inside
	 * the object. This is why there is not a <CODE>set</CODE> method for the senseg
	 * property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSenseg().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SensegType }
	 * 
	 * 
	 */
	public List<SensegType> getSenseg() {
		if (sensegList == null) {
			sensegList = new ArrayList<SensegType>();
		}
		return this.sensegList;
	}

	/**
	 * Appends in call order. Duplicates, and even this same instance, are accepted without any
	 * check.
	 */
	public void addSenseg(SensegType senseg) {
		if (sensegList == null) {
			sensegList = new ArrayList<SensegType>();
		}
		sensegList.add(senseg);
	}
	
	/**
	 * Gets the value of the procopt property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProcopt() {
		// There is no default here. An unset procopt returns null, unlike PcbType, which returns
		// "A".
		return procopt;
	}

	/**
	 * Sets the value of the procopt property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProcopt(String value) {
		this.procopt = value;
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

}
