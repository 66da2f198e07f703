/*
 * Keeps an ordered list of field names, created lazily by either the getter or addField.
 */
package com.ibm.ims.dom.dbd;

import java.util.ArrayList;
import java.util.List;

public class FieldListType {

	protected java.util.List<String> field;

	/**
	 * Hands back the live list, never null.
	 */
	public List<String> getField() {
		if (field == null) {
			field = new ArrayList<>();
		}
		return this.field;
	}
	
	public void addField(String field) {
		if(this.field == null) {
			this.field = new ArrayList<>();
		}
		this.field.add(field);
	}

}
