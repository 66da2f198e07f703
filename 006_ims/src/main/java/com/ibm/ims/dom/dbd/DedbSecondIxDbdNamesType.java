/*
 * Keeps an ordered list of name strings, created on first use by either the getter or
 * addSecondIxDbdName.
 */
package com.ibm.ims.dom.dbd;

import java.util.ArrayList;
import java.util.List;

public class DedbSecondIxDbdNamesType {

	protected java.util.List<String> secondIxDbdName;
	
	/**
	 * Returns the live list itself, never null, and duplicates are kept.
	 */
	public List<String> getSecondIxDbdName() {
		if (secondIxDbdName == null) {
			secondIxDbdName = new ArrayList<>();
		}
		return secondIxDbdName;
	}
	
	public void addSecondIxDbdName(String name) {
		if (this.secondIxDbdName == null) {
			this.secondIxDbdName = new ArrayList<>();
		}
		this.secondIxDbdName.add(name);
	}
	
}
