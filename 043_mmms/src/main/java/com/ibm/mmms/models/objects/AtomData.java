/*
 * Pairs a vector of string values with a vector of CDR element objects.
 */
package com.ibm.mmms.models.objects;

import java.util.Vector;

public class AtomData {
	public Vector<String> values;
	public Vector<CDRElementObj> elements;

	public AtomData(Vector<String> v, Vector<CDRElementObj> e) {
		values = v;
		elements = e;
	}

}
