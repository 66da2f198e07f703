package com.ibm.mashuphub.data;

/** SQL with no text: a query with no where clause. */
public class EmptySQL extends PlainSQL {
	public EmptySQL() {
		super("");
	}
}
