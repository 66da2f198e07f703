package com.ibm.ims.mfs.emd.description;

import java.util.List;

/**
 * Small list helpers for building schemas and generated code.
 */
public class GeneralUtil {

	/** Puts the object at pos when pos is an index of the list, else appends it. */
	public void replaceOrAppendToList(List list, Object object, int pos) {
		if (pos >= 0 && pos < list.size()) {
			list.set(pos, object);
		} else {
			list.add(object);
		}
	}
}
