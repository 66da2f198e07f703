package com.ibm.ims.db.cci;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.resource.cci.IndexedRecord;
import javax.resource.cci.Streamable;

/**
 * 
 * The IndexedRecordImpl implementation class implements the IndexedRecord
 * Interface.
 * 
 */
public class IndexedRecordImpl implements IndexedRecord, Streamable {

	/**
	 * A clone gets its own parameters map and parameterValues Vector; the stored values are
	 * shared.
	 */
	private static final long serialVersionUID = -5717939384895544617L;
	private String recordName;
	private String recordDescription;
	/**
	 * Values keyed by one-based position. get, set, subList, toArray and iteration read from this
	 * map.
	 */
	private TreeMap<Integer, Object> parameters = new TreeMap<Integer, Object>();
	/**
	 * Values in insertion order. Bounds checks, contains and indexOf read this Vector, so both
	 * collections are updated together.
	 */
	private Vector parameterValues = new Vector();

	/**
	 * 
	 * @param recordName
	 *            Constructor setting the record name.
	 */
	public IndexedRecordImpl(String recordName) {

		this.recordName = recordName;
	}

	/**
	 * 
	 * @return Returns the record name of the IndexedRecord.
	 */
	public String getRecordName() {
		return recordName;
	}

	/**
	 * 
	 * @return Returns the short description for the IndexedRecord.
	 */
	public String getRecordShortDescription() {
		return recordDescription;
	}

	/**
	 * 
	 * @param recordName
	 *            The record name of the IndexedRecord.
	 * @return Does nothing.
	 */
	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	/**
	 * 
	 * @param recordDescription
	 *            The description of the IndexedRecord.
	 * @return Does nothing.
	 */
	public void setRecordShortDescription(String recordDescription) {
		this.recordDescription = recordDescription;
	}

	/**
	 * 
	 * @return Returns a clone of the IndexedRecord instance.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		IndexedRecordImpl copy = (IndexedRecordImpl) super.clone();
		copy.parameters = new TreeMap<Integer, Object>(parameters);
		copy.parameterValues = (Vector) parameterValues.clone();
		return copy;
	}

	/**
	 * 
	 * @return Does not apply.
	 */
	public void read(InputStream in) throws IOException {
		// Always throws an unchecked RuntimeException, never IOException. The method name is the
		// message insert.
		Object[] inserts = {"IndexedRecord.read"};
		throw new java.lang.RuntimeException(
			CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * 
	 * @return Does not apply.
	 */
	public void write(OutputStream out) throws java.io.IOException {
		Object[] inserts = {"IndexedRecord.write"};
		throw new java.lang.RuntimeException(
			CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * 
	 * @param e
	 *            The method adds a parameter to the indexed record.
	 * @return Returns true if the parameter is successfully added.
	 */
	public boolean add(Object e) {
		// Vector.add returns true, so the map key is the new Vector size: the first add is
		// position 1, the third is position 3.
		boolean result =
			parameterValues.add(e);
		if (result == true) {
			parameters.put(parameterValues.size(), e);
		}
		return result;
	}

	/**
	 * 
	 * @param index
	 *            The index at which the parameter will be added to the indexed
	 *            record.
	 * @param e
	 *            The parameter object.
	 * @return Does nothing.
	 */
	public void add(int index, Object e) {
		// Positions are one-based. Zero or a negative index is rejected before either collection
		// changes.
		if (index < 1) {
			Object[] inserts = {index};
			throw new java.lang.RuntimeException(
				CCIErrorMessages.getIMSBundle().getString(
					"UNSUPPORTED_PARAMETER_INDEX", inserts));
		}
		// The value is appended to the Vector. If position index already holds a value, that
		// value leaves the Vector and its map entry is replaced.
		if (parameters.containsKey(index)) {
			parameterValues.remove(parameters.get(index));
		}
		parameterValues.add(e);
		parameters.put(index, e);
	}

	/**
	 * 
	 * @param c
	 *            Collection of parameters.
	 * @return True if the parameters were successfully added to the indexed
	 *         record.
	 */
	public boolean addAll(Collection c) {
		// An empty collection makes Vector.addAll return false, so the map is left as it was.
		boolean result =
			parameterValues.addAll(c);
		if (result == true) {
			// Map keys continue after the existing values, in the collection's iteration order.
			int idx = parameterValues.size() - c.size() + 1;
			Iterator iter = c.iterator();
			while (iter.hasNext()) {
				parameters.put(idx, iter.next());
				idx++;
			}
		}

		return result;
	}

	/**
	 * 
	 * @param index
	 *            The index at which the parameters will be added.
	 * @param c
	 *            Collection of the parameters to be added.
	 * @return Boolean, True if the parameters were successfully added.
	 */
	public boolean addAll(int index, Collection c) {
		if (index < 1) {
			Object[] inserts = {index};
			throw new java.lang.RuntimeException(
				CCIErrorMessages.getIMSBundle().getString(
					"UNSUPPORTED_PARAMETER_INDEX", inserts));
		}
		boolean result =
			parameterValues.addAll(c);
		if (result == true) {
			// One key per element, counting up from index. With index 3 and two elements,
			// positions 3 and 4 are set. A value already at one of those positions leaves the
			// Vector.
			int idx = index;
			Iterator iter = c.iterator();
			while (iter.hasNext()) {
				if (parameters.containsKey(idx)) {
					parameterValues.remove(parameters.get(idx));
				}
				parameters.put(idx, iter.next());
				idx++;
			}
		}

		return result;
	}

	/**
	 * 
	 * @param none
	 *            Empties the indexed record values.
	 * @return Does nothing.
	 */
	public void clear() {
		parameters.clear();
		parameterValues.clear();
	}

	/**
	 * 
	 * @param o
	 *            Object to be found.
	 * @return Returns true if the object is found.
	 */
	public boolean contains(Object o) {
		return parameterValues.contains(o);
	}

	/**
	 * 
	 * @param c
	 *            Collection of objects to be found.
	 * @return Returns true if all the objects are found.
	 */
	public boolean containsAll(Collection c) {
		return parameterValues.containsAll(c);
	}

	/**
	 * 
	 * @param index
	 *            The index of the parameter.
	 * @return The object set at the index.
	 */
	public Object get(int index) {
		// Valid positions are 1 to the Vector size. The error message gets the requested index and
		// that size.
		if (index >= 1 && index <= parameterValues.size())
		{
			return parameters.get(index);
		}
		else {
			{
				Object[] inserts = {index, parameterValues.size()};
				throw new java.lang.RuntimeException(
					CCIErrorMessages.getIMSBundle().getString(
						"INVALID_PARAMETER_INDEX", inserts));
			}
		}
	}

	/**
	 * 
	 * @param o
	 *            Object to be found within the indexed record.
	 * @return The index of the last object in the indexed list. Returns 0 if
	 *         the object is not found.
	 */
	public int indexOf(Object o) {
		// lastIndexOf is zero-based and returns -1 when the value is absent. Adding 1 gives the
		// one-based position of the last match, or 0 when there is none.
		return parameterValues.lastIndexOf(o) + 1;
	}

	/**
	 * 
	 * @param none
	 *            Determines if the indexed record is empty.
	 * @return True if the list is empty.
	 */
	public boolean isEmpty() {
		return parameterValues.isEmpty();
	}

	/**
	 * 
	 * @param none
	 *            Creates an iterator for the contents of the parameterValues
	 *            object.
	 * @return Returns the iterator for the parameterValues.
	 */
	public Iterator iterator() {
		// Snapshot built through get for positions 1 to the map size. Later record changes do not
		// reach the iterator, and its remove only affects the copy.
		TreeMap parms = new TreeMap();
		for (int i = 1; i <= parameters.size(); i++) {
			parms.put(i, get(i));
		}
		return parms.values().iterator();
	}

	/**
	 * 
	 * @param o
	 *            Object to be found.
	 * @return Returns the index of the last object in the indexed record.
	 */
	public int lastIndexOf(Object o) {
		// Returns the Vector's zero-based position, -1 when absent, unlike indexOf.
		return parameterValues.lastIndexOf(o);
	}

	/**
	 * 
	 * @param none
	 *            Calls the listIterator(int) with index set to 1.
	 * @return Returns the the iterator from the listIterator(int index) method.
	 */
	public ListIterator listIterator() {
		// On an empty record this throws, because position 1 is beyond size 0.
		return listIterator(1);
	}

	/**
	 * 
	 * @param index
	 *            Starting index of the iterator.
	 * @return Returns the iterator, which iterates over the indexed record
	 *         contents, starting at the index.
	 */
	public ListIterator listIterator(int index) {
		// The start must be in 1 to size. Element 0 of the returned list iterator is record
		// position index, and the list is a copy.
		if (index >= 1 && index <= parameterValues.size()) {
			TreeMap parms = new TreeMap();
			for (int i = index; i <= parameters.size(); i++) {
				parms.put(i, get(i));
			}
			return new ArrayList(parms.values()).listIterator();
		}
		else {
			{
				Object[] inserts = {index, parameterValues.size()};
				throw new java.lang.RuntimeException(
					CCIErrorMessages.getIMSBundle().getString(
						"INVALID_PARAMETER_INDEX", inserts));
			}
		}
	}

	/**
	 * 
	 * @param o
	 *            The Object to be removed from the indexed record.
	 * @return Returns true if the object is removed.
	 */
	public boolean remove(Object o) {
		boolean result =
			parameterValues.remove(o);
		if (result == true) {
			parameters.values().remove(o);
			renumber();
		}

		return result;
	}

	/**
	 * 
	 * @param index
	 *            The index of the Object to be removed.
	 * @return The Object that was removed.
	 */
	public Object remove(int index) {
		// Removes the map entry at index, then the first equal value from the Vector. The
		// remaining map keys are renumbered from 1.
		if (index >= 1 && index <= parameterValues.size()) {
			Object parm = parameters.remove(index);
			parameterValues.remove(parm);
			renumber();
			return parm;
		}
		else {
			{
				Object[] inserts = {index, parameterValues.size()};
				throw new java.lang.RuntimeException(
					CCIErrorMessages.getIMSBundle().getString(
						"INVALID_PARAMETER_INDEX", inserts));
			}
		}
	}

	/**
	 * 
	 * @param c
	 *            The collection of Objects to be removed.
	 * @return Returns true if the object is removed.
	 */
	public boolean removeAll(Collection c) {
		boolean result =
			parameterValues.removeAll(c);
		if (result == true) {
			parameters.values().removeAll(c);
			renumber();
		}

		return result;
	}

	/**
	 * 
	 * @param c
	 *            The collection of Objects to be retained by this indexed
	 *            record object.
	 * @return Returns true if the collection is added successfully.
	 */
	public boolean retainAll(Collection c) {
		boolean result =
			parameterValues.retainAll(c);
		if (result == true) {
			parameters.values().retainAll(c);
			renumber();
		}

		return result;
	}

	/**
	 * 
	 * @param index
	 *            The index at which to set the Object.
	 * @param element
	 *            The Object to be set.
	 * @return Returns the Object that was set.
	 */
	public Object set(int index, Object element) {
		// The map entry and the matching Vector value are replaced. Returns the value that was
		// previously at that position.
		if (index >= 1 && index <= parameterValues.size()) {
			Object old = parameters.put(index, element);
			int pos = parameterValues.indexOf(old);
			if (pos >= 0) {
				parameterValues.set(pos, element);
			}
			return old;
		}
		else {
			{
				Object[] inserts = {index, parameterValues.size()};
				throw new java.lang.RuntimeException(
					CCIErrorMessages.getIMSBundle().getString(
						"INVALID_PARAMETER_INDEX", inserts));
			}
		}
	}

	/**
	 * 
	 * @param none
	 *            Gets the size of the indexed record.
	 * @return Returns the size of the indexed record.
	 */
	public int size() {
		// Counts map positions, not Vector elements.
		return parameters.size();
	}

	/**
	 * 
	 * @param fromIndex
	 *            The index of the sublist starting point.
	 * @param toIndex
	 *            The index if the sublist end point.
	 * @return Returns a list of the parameters between the two indexes.
	 */
	public List subList(int fromIndex, int toIndex) {
		// fromIndex must lie in 1 to size and toIndex in 1 to size + 1. The end is exclusive, as in TreeMap.subMap, so
		// subList(2, 4) yields positions 2 and 3. If fromIndex is greater than toIndex, subMap
		// throws IllegalArgumentException.
		if (fromIndex >= 1 && fromIndex <= parameterValues.size()) {
			if (toIndex >= 1 && toIndex <= parameterValues.size() + 1) {
				return new ArrayList(parameters.subMap(
					fromIndex,
					toIndex).values());
			}
			else {
				Object[] inserts = {toIndex, parameterValues.size()};
				throw new java.lang.RuntimeException(
					CCIErrorMessages.getIMSBundle().getString(
						"INVALID_PARAMETER_INDEX", inserts));
			}
		}
		else {
			Object[] inserts = {fromIndex, parameterValues.size()};
			throw new java.lang.RuntimeException(
				CCIErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}
	}

	/**
	 * 
	 * @param none
	 *            Returns the IndexedRecord instance as an array.
	 * @return The indexed record instance as an array.
	 */
	public Object[] toArray() {
		// Values come back in ascending position order.
		return parameters.values().toArray();
	}

	/**
	 * 
	 * @param a
	 *            The array that will contain the elements.
	 * @return Returns an array containing the elements of this indexed
	 *         record.
	 */
	public Object[] toArray(Object[] a) {
		return parameters.values().toArray(a);
	}

	private void renumber() {
		List<Object> values = new ArrayList<Object>(parameters.values());
		parameters.clear();
		for (int i = 0; i < values.size(); i++) {
			parameters.put(i + 1, values.get(i));
		}
	}
}
