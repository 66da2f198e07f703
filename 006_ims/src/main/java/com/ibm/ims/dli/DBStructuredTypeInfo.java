package com.ibm.ims.dli;

/**
 * Captures a field of a structured type together with its offset and type.
 */
public class DBStructuredTypeInfo {
	DatabaseField field;
	int offset;
	Class<?> type;

	public DBStructuredTypeInfo(DatabaseField field, int offset) {
		super();
		this.field = field;
		this.offset = offset;
		// The type is read once here; field must not be null.
		type = field.getType();
	}
	
	public int getOffset() {
		return offset;
	}

	public DatabaseField getField() {
		return field;
	}

	public Class<?> getType() {
		return type;
	}

}
