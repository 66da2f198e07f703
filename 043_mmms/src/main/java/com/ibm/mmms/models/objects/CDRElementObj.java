package com.ibm.mmms.models.objects;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a CDR metric element
 */
public class CDRElementObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	private String name;
	private String type;
	private String value;
	private String en;
	private String alt;
	private Hashtable<String, String> enumeration = new Hashtable<String, String>();
	private boolean isEnumerated = false;
	private boolean required = true;
	private static final Log log = LogFactory.getLog(CDRElementObj.class);

	/**
	 * initializes this CDR element by parsing the string passed in the format
	 * name:type:required:enum
	 * 
	 * @param element
	 *            the string used to construct internal representation of the
	 *            cdr element
	 */
	public CDRElementObj(String element) {
		// Parts are read by position, and missing parts leave later fields at their defaults.
		// Example: "id:int" sets the name and type, required stays true and no enum is set. Only
		// the exact text "false" in the third part clears required.
		String[] args = element.split(":");
		try {
			if (args.length > 0) {
				this.setName(args[0]);
				if (args.length > 1) {
					this.setType(args[1]);
					if (args.length > 2) {
						if (args[2].equals("false"))
							this.setRequired(false);
						if (args.length > 3) {
							this.setEnum(args[3]);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure is only logged. The object is still built with whatever fields were set
			// before the failure.
			log.fatal("Failed to create internal cdr element");
		}
	}

	/**
	 * initializes an empty CDR Element
	 */
	public CDRElementObj() {
	}

	/**
	 * sets the name of this CDR element
	 * 
	 * @param s
	 *            Sets this CDR element's name
	 */
	public void setName(String s) {
		this.name = s;
	}

	/**
	 * sets the type of this CDR element
	 * 
	 * @param s
	 *            Sets this CDR element's type
	 */
	public void setType(String s) {
		this.type = s;
	}

	/**
	 * sets if this CDR element is required
	 * 
	 * @param s
	 *            if this CDR element is required or not
	 */
	public void setRequired(boolean s) {
		this.required = s;
	}

	/**
	 * sets the nickname of this CDR element
	 * 
	 * @param s
	 *            the column name of this element
	 */
	public void setNickname(String s) {
		this.alt = s;
	}

	/**
	 * gets the column name of this element
	 * 
	 * @return the column anem of this element
	 */
	public String getNickname() {
		return this.alt;
	}

	/**
	 * sets the enum attribute of this element
	 * 
	 * @param s
	 *            the enum set of this CDR element stored as a string seperated
	 *            by the separership character (@)
	 */
	public void setEnum(String s) {
		this.en = s;
		// An empty enum string is stored but leaves isEnumerated false, so validateEnum then
		// accepts every value.
		if (s.length() > 0) {
			String[] part = s.split("@");
			for (int i = 0; i < part.length; i++) {
				// The table is used as a set, and "1" only marks presence. Duplicate parts
				// collapse into one key.
				enumeration.put(part[i], "1");
			}
			this.isEnumerated = true;
		}
	}

	/**
	 * gets the csv enum set that represents this enumerated item
	 * 
	 * @return the csv style enum representation
	 */
	public String getEnum() {
		// Throws NullPointerException if setEnum was never called, because en is still null.
		// Example: "a@b@c" is returned as "a,b,c".
		return en.replace("@", ",");
	}

	/**
	 * Checks if the the String s is in the enum set
	 * 
	 * @param s
	 *            String to check in the enumerated set
	 * @return true if the element is not enumerated or the value being checked
	 *         is a valid object of the enum set
	 */
	public boolean validateEnum(String s) {
		// Only isEnumerated decides the result. A non-enumerated element accepts any value, and an
		// enumerated one accepts only listed values whether it is required or not.
		if (!(required || isEnumerated))
			return true;
		if (!isEnumerated)
			return true;
		String tmp = enumeration.get(s);
		return (tmp != null);
	}

	/**
	 * gets the name of this CDR element
	 * 
	 * @return the name of this CDR element
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * gets the type of this CDR element as a string
	 * 
	 * @return the type of this CDR element
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * sets the value of this CDR element
	 * 
	 * @param s
	 *            value that corresponds with this CDR element
	 */
	public void setValue(String s) {
		this.value = s;
	}

	/**
	 * retrieves the value of this CDR element
	 * 
	 * @return the CDR element value corresponding with this element
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * determines if this CDR element is flagged as required
	 * 
	 * @return if this CDR element is required
	 */
	public boolean isRequired() {
		return this.required;
	}

	/**
	 * determines if this CDR element is enumerated
	 * 
	 * @return true if this CDR element is enumerated; false otherwise
	 */
	public boolean isEnumerated() {
		return this.isEnumerated;
	}

	/**
	 * gets the string representation of this CDR element as
	 * name:type:required:enum
	 * 
	 * @return the string representation
	 */
	@Override
	public String toString() {
		String ex = "";
		if (!isRequired())
			ex = "false";
		else
			ex = "true";
		if (isEnumerated()) {
			ex += ":";
			// Hashtable key order is not defined, so the enum part may come out in a different
			// order from the input, and duplicates are gone.
			Enumeration<String> en = enumeration.keys();
			while (en.hasMoreElements()) {
				String key = en.nextElement();
				ex += key + "@";
			}
			// Drops the character after the last key. Example: keys a and b give "true:a@b".
			if (ex.length() > 1) // trim ending @
				ex = ex.substring(0, ex.length() - 1);
		}
		// The output uses the layout the String constructor parses, but enum order may differ, and
		// a null name or type prints as "null".
		return getName() + ":" + getType() + ":" + ex;
	}

	public String getIdentityKey() {
		return "";
	}
}
