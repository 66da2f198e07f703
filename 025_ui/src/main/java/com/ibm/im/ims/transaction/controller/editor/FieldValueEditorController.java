package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.im.ims.metadata.transaction.FieldType;

import java.io.UnsupportedEncodingException;

/**
 * Holds the value being given to a message field and checks that it fits the field's length in
 * the host encoding.
 */
public class FieldValueEditorController {

	private final FieldType field;
	private final String encoding;
	private String newFieldValue;

	public FieldValueEditorController(FieldType field, String currentValue, String encoding) {
		this.field = field;
		this.encoding = encoding;
		this.newFieldValue = currentValue;
	}

	public FieldType getField() {
		return field;
	}

	public String getNewFieldValue() {
		return newFieldValue;
	}

	/**
	 * Takes the value when it fits the field; otherwise the value is kept as it was and the
	 * length of the value in bytes is returned as the reason, else -1.
	 */
	public int setNewFieldValue(String value) throws UnsupportedEncodingException {
		int length = value.getBytes(encoding).length;
		if (field.getBytes() != null && length > field.getBytes()) {
			return length;
		}
		newFieldValue = value;
		return -1;
	}
}
