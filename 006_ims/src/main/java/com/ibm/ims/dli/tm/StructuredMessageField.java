package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.FieldEntry;

import java.util.HashMap;

/**
 * Top level structure object. Contains information for a structure defined on field call. Information
 * includes the number of repetitions for the structured message field and the length of the structure.
 *
 * @see BaseField
 * @see FieldEntry
 *
 */
public class StructuredMessageField extends BaseField {

	private int repeatCount;
	private int structureLength;
	private HashMap<String, FieldEntry> fields;

	/**
	 * The base field gets totalLength, while structureLength and repeatCount are kept separately.
	 */
	public StructuredMessageField(String name, int totalLength, int structureLength,
			int repeatCount, HashMap<String, FieldEntry> nestedFields) {
		super(name,null, null,
				totalLength);

		this.repeatCount = repeatCount;

		// The map is stored as passed, not copied, so later changes by the caller show through
		// getField. A null map makes getField throw NullPointerException.
		this.fields = nestedFields;

		this.structureLength = structureLength;
	}

	/**
	 * Returns the field entry for the given name.
	 *
	 * @param fieldName the name of the field.
	 *
	 * @return the Field entry or null if not found.
	 */
	public FieldEntry getField(String fieldName) {
		return fields.get(fieldName);
	}

	/**
	 * Gets the repeat count value.
	 *
	 * @return the repeat count value for the structure.
	 */
	public int getRepeatCount() {
		return repeatCount;
	}

	public int getStructureLength() {
		return structureLength;
	}
}
