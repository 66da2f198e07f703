package com.ibm.ims.db.cci;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.resource.cci.MappedRecord;
import javax.resource.cci.Streamable;

/**
 * 
 * The Mapped Record class implements the MappedRecord interface. It is based
 * on a java map object.
 */
public class MappedRecordImpl implements MappedRecord, Streamable {

	private static final long serialVersionUID = 2802474266329469916L;
	private String recordName;
	private String recordDescription;
	/**
	 * Holds the record's data. Lookups, size and the views all read this map.
	 */
	private HashMap fields = new HashMap();
	/**
	 * Keys listed under one-based numbers in put order. The number comes from index.
	 */
	TreeMap<Integer, Object> indexedKeys = new TreeMap<Integer, Object>();
	/**
	 * Next number for indexedKeys. Only put advances it; remove and clear never reset it.
	 */
	private int index = 1;

	/**
	 * 
	 * @param recordName
	 *            The name of the mapped record.
	 */
	public MappedRecordImpl(String recordName) {

		this.recordName = recordName;
	}

	/**
	 * 
	 * @return Returns the recordName string value.
	 */
	public String getRecordName() {
		return recordName;
	}

	/**
	 * 
	 * @return Returns the recordDescription string value.
	 */
	public String getRecordShortDescription() {
		return recordDescription;
	}

	/**
	 * 
	 * @param recordName
	 *            The string value for the recordName field.
	 * @return Does nothing.
	 */
	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	/**
	 * 
	 * @param recordDescription
	 *            The string value for the recordDescription field.
	 * @return Does nothing.
	 */
	public void setRecordShortDescription(String recordDescription) {
		this.recordDescription = recordDescription;
	}

	/**
	 * 
	 * @param none
	 *            Clears the hashmap that stores the fields of this instance.
	 * @return Does nothing.
	 */
	public void clear() {
		indexedKeys.clear();
		// index is not reset, so numbering after clear carries on from the earlier count.
		fields.clear();
	}

	/**
	 * 
	 * @param key
	 *            The key field to search for.
	 * @return Returns true if the key is found in the mapped record.
	 */
	public boolean containsKey(Object key) {
		return fields.containsKey(key);
	}

	/**
	 * 
	 * @param value
	 *            The value object to search for.
	 * @return True if the value is found.
	 */
	public boolean containsValue(Object value) {
		return fields.containsValue(value);
	}

	/**
	 * 
	 * @param none
	 *            Method returns the entry set of the fields hashmap.
	 * @return Returns the entry set of the fields hashmap.
	 */
	public Set entrySet() {
		// Backed by the HashMap, so iteration follows hash order, not put order. Removing through
		// this view changes fields but not indexedKeys.
		return fields.entrySet();
	}

	/**
	 * 
	 * @param key
	 *            The object that is used to find the actual field.
	 * @return Returns the field found by the key.
	 */
	public Object get(Object key) {
		return fields.get(key);
	}

	/**
	 * 
	 * @param none
	 *            Checks to see if the mapped record is empty.
	 * @return Returns true if the mapped record is empty.
	 */
	public boolean isEmpty() {
		return fields.isEmpty();
	}

	/**
	 * 
	 * @param none
	 *            Returns the keySet of the mapped record.
	 * @return Returns the keySet object of the mapped record.
	 */
	public Set keySet() {
		return fields.keySet();
	}

	/**
	 * 
	 * @param key
	 *            The key object that is used to find the place to add the
	 *            field.
	 * @param value
	 *            The field to be added to the mapped record.
	 * @return The field previously stored under the key, or null.
	 */
	public Object put(Object key, Object value) {
		// Every put takes a new number, even for an existing key, so putting the same key twice
		// lists it twice in indexedKeys.
		indexedKeys.put(index++, key);
		return fields.put(key, value);
	}

	/**
	 * 
	 * @param t
	 *            The map that will be added to the mapped record.
	 * @return Does nothing.
	 */
	public void putAll(Map t) {
		for (Object k : t.keySet()) {
			indexedKeys.put(index++, k);
		}
		fields.putAll(t);
	}

	/**
	 * 
	 * @param key
	 *            The key value of the field to be removed.
	 * @return The field that was removed.
	 */
	public Object remove(Object key) {
		if (indexedKeys.containsValue(key) == true) {
			Iterator<Integer> iter = indexedKeys.keySet().iterator();
			boolean found = false;
			int i = 0;
			while (iter.hasNext() && !found) {
				i = iter.next();
				if (indexedKeys.get(i).equals(key)) {
					found = true;
				}
			}
			indexedKeys.remove((Integer) i);
		}
		// The field is removed whether or not the key was listed. Returns the removed value, or
		// null.
		return fields.remove(key);
	}

	/**
	 * 
	 * @param none
	 *            Gets the size of the fields HashMap.
	 * @return Returns the size of the fields HashMap.
	 */
	public int size() {
		return fields.size();
	}

	/**
	 * 
	 * @param none
	 *            Gets the collection of values.
	 * @return Returns the collection of values.
	 */
	public Collection values() {
		return fields.values();
	}

	/**
	 * 
	 * @param none
	 *            Returns of the clone of the mapped record instance.
	 * @return Returns a clone of the mapped record instance.
	 * @throws
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The clone gets its own fields and indexedKeys maps; the stored values are shared.
		MappedRecordImpl copy = (MappedRecordImpl) super.clone();
		copy.fields = (HashMap) fields.clone();
		copy.indexedKeys = new TreeMap<Integer, Object>(indexedKeys);
		return copy;
	}

	/**
	 * 
	 * @param in
	 *            The input stream to read the data from.
	 * @return Does nothing.
	 * @throws
	 */
	public void read(InputStream in) throws IOException {
		Object[] inserts = {"MappedRecord.read"};
		// Always throws an unchecked RuntimeException, never IOException.
		throw new java.lang.RuntimeException(
				CCIErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * 
	 * @param out
	 *            The Output stream to write to.
	 * @return Does nothing.
	 * @throws
	 */
	public void write(OutputStream out) throws java.io.IOException {
		Object[] inserts = {"MappedRecord.write"};
		throw new java.lang.RuntimeException(
				CCIErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}
}
