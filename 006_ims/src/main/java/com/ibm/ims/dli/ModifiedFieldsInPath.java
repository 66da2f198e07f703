/*
 * Gathers, for fields changed along a path, their field and segment definitions, maps, offsets,
 * values and name mappings. Each kind is kept in its own Hashtable keyed by a string, so the data
 * for one field is linked only by callers using the same key in every table; setters add or
 * replace, getters read.
 */
package com.ibm.ims.dli;

import java.util.ArrayList;
import java.util.Hashtable;

public class ModifiedFieldsInPath {

	private Hashtable<String, BaseField> baseField = null;
	private Hashtable<String, SegmentEntry> segmentEntry = null;
	private Hashtable<String, DBMapImpl> duplicateFieldToMapReference = null;
	private Hashtable<String, Integer> totalOffset = null;
	private Hashtable<String, Object> valueAsObject = null;
	/**
	 * Keeps names in the order they were added and allows duplicates, unlike the tables.
	 */
	private ArrayList<String> bashedFieldNames = null;
	// Maps a bashed field name (key) to its plain field name (value).
	private Hashtable<String, String> bashedFieldNameToFieldNameReference = null;

	public ModifiedFieldsInPath() {
		baseField = new Hashtable<String, BaseField>();
		segmentEntry= new Hashtable<String, SegmentEntry>();
		duplicateFieldToMapReference  = new Hashtable<String, DBMapImpl>();
		totalOffset = new Hashtable<String, Integer>();
		valueAsObject= new Hashtable<String, Object>();
		bashedFieldNames = new ArrayList<String>();
		bashedFieldNameToFieldNameReference = new Hashtable<String, String>();
	}

	/**
	 * Writes to the same table as setFieldMap; a repeated key replaces the earlier map.
	 */
	protected void addtDuplicateFieldToMapReference(String key, DBMapImpl value) {
		duplicateFieldToMapReference.put(key, value);

	}

	/**
	 * Returns the table itself, so changes made by the caller show here.
	 */
	protected Hashtable<String, DBMapImpl> getDuplicateFieldToMapReference() {

		return duplicateFieldToMapReference;
	}

	protected DBMapImpl getDuplicateFieldsMap(Object key) {

		return duplicateFieldToMapReference.get(key);
	}

	protected void setFieldMap(String key, DBMapImpl value) {

		duplicateFieldToMapReference.put(key, value);
	}

	/**
	 * Returns null for an absent key; like every getter here, Hashtable throws
	 * NullPointerException for a null key.
	 */
	protected BaseField getField(Object key) {

		return baseField.get(key);
	}

	/**
	 * Hashtable put throws NullPointerException for a null key or value.
	 */
	protected void setField(String key, BaseField value) {

		baseField.put(key, value);
	}

	protected SegmentEntry getSegment(Object key) {

		return segmentEntry.get(key);
	}

	protected void setSegment(String key, SegmentEntry value) {

		segmentEntry.put(key, value);
	}

	protected Integer getFieldOffset(Object key) {

		return totalOffset.get(key);
	}

	protected void setFieldOffsets(String key, Integer value) {

		totalOffset.put(key, value);
	}

	/**
	 * Returns the list itself, in the order setFieldsArray appended names.
	 */
	protected ArrayList<String> getFieldArray() {

		return bashedFieldNames;
	}

	protected void setFieldsArray(String value) {

		 bashedFieldNames.add(value);
	}

	protected Object getFieldValue(Object key) {

		return valueAsObject.get(key);
	}

	protected void setFieldValue(String key, Object value) {

		valueAsObject.put(key, value);
	}

	protected String getFieldName(Object key) {

		return bashedFieldNameToFieldNameReference.get(key);
	}

	protected void setFieldName(String key, String value) {

		bashedFieldNameToFieldNameReference.put(key, value);
	}



}
