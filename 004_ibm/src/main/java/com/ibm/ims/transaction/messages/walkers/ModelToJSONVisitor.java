package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.gateway.bundle.Bundles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * The ModelToJSONVisitor class for walking a MessageType or SegmentType when
 * generating JSON Model
 * 
 * Populates a JSON object, using an internal HashMap with Strings for keys,
 * HashMaps to represent composite fields, Lists to represent array fields and
 * Strings for leaf fields, all set from visitor callbacks
 */
public class ModelToJSONVisitor extends JSONConversionVisitor {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Corp."
			+ " 2010, 2014. All Rights Reserved. US Government Users Restricted "
			+ "Rights - Use, duplication or disclosure restricted by GSA ADP Sche"
			+ "dule Contract with Acme Corp.";
	// ************************JSON creation through
	// walk************************

	// The root JSON Object and the current node, built up as HashMaps
	private HashMap<String,Object> rootCompositeNode;
	/**
	 * The map that leaf values and new composites are written into. It is the top of
	 * compositeNodeStack, or the root when that stack is empty.
	 */
	private HashMap<String,Object> currCompositeNode;

	// Stack of the composite nodes entered during the walk
	private Stack<HashMap<String,Object>> compositeNodeStack;

	/**
	 * One entry per open level (the segment plus each open composite), holding the last field
	 * handled at that level. Each level starts with a null entry. startOfCompositeArrayField
	 * compares against it to tell a new array from a later element of the same one.
	 */
	private Stack<FieldType> prevFieldStack;

	// Interface field of the composite field currently walked, and the stack
	// of interface fields of the enclosing composite fields
	private InterfaceFieldType currParentInterfaceField;
	private Stack<InterfaceFieldType> parentInterfaceFieldStack;
	// The index stack for keeping track of the current index for looking up
	// the Interface Field at each nesting level
	private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();
	private MessageInterfaceType msgInterface;

	private ServiceInterfaceSegmentType currInterfaceSegment;
	/**
	 * Starts at -1 so the first startOfSegmentType moves it to 0. Segments are paired with
	 * interface segments by position, and startOfMessageType resets this count.
	 */
	private int segmentIx = -1;

	/**
	 * Constructor for the ModelToJSONVisitor class.
	 * 
	 * @param msgInterface
	 *            MessageInterfaceType.
	 */
	public ModelToJSONVisitor(MessageInterfaceType msgInterface) {
		compositeNodeStack = new Stack<HashMap<String,Object>>();
		prevFieldStack = new Stack<FieldType>();
		parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
		this.msgInterface = msgInterface;
	}

	/**
	 * Method indicates that we are to expand elements of the array as we
	 * generate the JSON Model from the message metadata
	 * 
	 * @return true / array elements are expanded
	 */
	@Override
	public boolean isExpandArrays() {
		return true;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#startOfMessageType(MessageType, Object)}.
	 */
	@Override
	public Object startOfMessageType(MessageType message, Object state) {
		// Each message walk starts a fresh root map, so a map returned from an earlier walk is not
		// changed by a later one.
		rootCompositeNode = new HashMap<String,Object>();
		currCompositeNode = rootCompositeNode;

		compositeNodeStack.clear();
		interfaceFieldIxStack.clear();
		segmentIx = -1;
		return state;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#startOfSegmentType(SegmentType, Object)}.
	 * 
	 */
	@Override
	public Object startOfSegmentType(SegmentType segment, Object state)
			throws MessageWalkerException {
		segmentIx++;
		// The interface must list at least as many segments as the message, in the same order,
		// each a ServiceInterfaceSegmentType. Otherwise get or the cast throws.
		currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
		// Field indexes start at -1 at every level, so the first field's increment yields 0.
		interfaceFieldIxStack.push(new Integer(-1));

		// Populate the Field Stack with null for fields parents and first level
		// field to update at the appropriate level
		prevFieldStack.push((FieldType) null);
		return state;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#leafField(FieldType, FieldPath,
	 * Stack, boolean, Object)}.
	 */
	@Override
	public Object leafField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {

		// Retrieve the field index for the leaf field off stack and increment
		// then set in the stack
		Integer fieldIx = interfaceFieldIxStack.peek();
		// Integer is immutable, so the incremented value must be written back with set; peek alone
		// would leave the stack unchanged.
		++fieldIx;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currInterfaceField = null;

		// Top-level fields are looked up in the segment's interface fields, and nested ones in the
		// children of the enclosing composite's interface field. Both are matched to the metadata
		// fields by position.
		if (parentInterfaceFieldStack.size() == 0) {
			List<InterfaceFieldType> interfaceFields = currInterfaceSegment
					.getInterfaceField();

			// If the number of interface fields in the segment is less than the
			// field we are about to retrieve based on current index throw a
			// walker exception, because we are not going to be able to get that
			// field.
			if ((interfaceFields.size() - 1) < fieldIx) {
				// Thrown when fieldIx is past the end. With 3 interface fields, indexes 0 to 2 are
				// valid and 3 throws GMOMW0015E.
				MessageWalkerException walkerException = MessageWalkerException
						.builder()
						.message(
								Bundles.getMessage(Bundles.GMOMW.GMOMW0015E))
						.messageCode(Bundles.GMOMW.GMOMW0015E).build();
				throw walkerException;
			}
			currInterfaceField = interfaceFields.get(fieldIx);
		} else {
			List<InterfaceFieldType> interfaceFields = currParentInterfaceField
					.getField();

			// If the number of interface fields in the parent field is less
			// than the field we are about to retrieve based on current index
			// throw a walker exception, because we are not going to be able
			// to get that field.
			// Now this has the newly updated field index for the Leaf field in
			// context
			if ((interfaceFields.size() - 1) < fieldIx) {
				MessageWalkerException walkerException = MessageWalkerException
						.builder()
						.message(
								Bundles.getMessage(Bundles.GMOMW.GMOMW0015E))
						.messageCode(Bundles.GMOMW.GMOMW0015E).build();
				throw walkerException;
			}
			currInterfaceField = interfaceFields.get(fieldIx);
		}

		// The index was advanced above whether or not this field ends up in the map, so omitted
		// fields still keep later positions aligned.
		String defaultValue = currInterfaceField.getDefaultValue();

		// Only put CHAR fields, depended-on fields and fields with a default
		// value
		if (field.getApplicationDatatype().getDatatype() == DatatypeType.CHAR
				|| isTrue(field.isDependedOn())
				|| (defaultValue != null && !defaultValue.isEmpty())) {

			// A CHAR or depended-on field with no default value is written as "".
			if (defaultValue != null) {
				currCompositeNode.put(field.getName(), defaultValue);
			} else {
				currCompositeNode.put(field.getName(), "");
			}
		}

		// Set the field previously processed on the stack to be what was just
		// processed. Index to the last element and
		// setting previous is drawback to using stack add null to first
		// FieldType to make the element comparison possible between this and
		// the one before
		prevFieldStack.set(prevFieldStack.size() - 1, field);
		return state;
	}

	public HashMap<String,Object> getMap() {
		return rootCompositeNode;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#leafArrayField(FieldType, FieldPath,
	 * Stack, boolean, Object)}.
	 * 
	 */
	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		List<String> leafArrayList = new ArrayList<String>();
		// fieldParents.peek() is the array field pushed by the walker; field itself is its _SUB
		// child.
		int maxOccurs = (fieldParents.peek()).getMaxOccurs();

		for (int index = 0; index < maxOccurs; ++index) {
		}
		// Keyed by fieldPath.peek(), the array's own name pushed by the walker, not the _SUB
		// child's name. The value stored is an empty list.
		currCompositeNode.put(fieldPath.peek(), leafArrayList);

		// A leaf array uses up one interface position, but its interface field is not looked up or
		// bounds-checked here.
		Integer fieldIx = interfaceFieldIxStack.peek();
		++fieldIx;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		// Set the field previously processed on the stack to be what was just
		// processed. Index to the last element and
		// setting previous is drawback to using stack
		prevFieldStack.set(prevFieldStack.size() - 1, field);
		return state;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#startOfCompositeField(FieldType,
	 * FieldPath, Stack, boolean, Object)}.
	 */
	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {

		Integer fieldIx = interfaceFieldIxStack.peek();
		++fieldIx;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currField = null;
		// The lookup uses currParentInterfaceField before it is replaced below, so this composite
		// is resolved against its enclosing composite.
		if (parentInterfaceFieldStack.size() == 0) {
			// Lookup the interface field based on the fieldIx and the current
			// Segment being walked
			// List of ServiceInterfaceSegmentType -> List of
			// InterfaceFieldType
			List<InterfaceFieldType> interfaceFields = currInterfaceSegment
					.getInterfaceField();

			// If the number of interface fields in the segment is less than the
			// field we are about to retrieve based on current index throw a
			// walker exception, because we are not going to be able to get that
			// field.
			if ((interfaceFields.size() - 1) < fieldIx) {
				MessageWalkerException walkerException = MessageWalkerException
						.builder()
						.message(
								Bundles.getMessage(Bundles.GMOMW.GMOMW0015E))
						.messageCode(Bundles.GMOMW.GMOMW0015E).build();
				throw walkerException;
			}
			currField = interfaceFields.get(fieldIx);
		} else {
			List<InterfaceFieldType> interfaceFields = currParentInterfaceField
					.getField();

			// If the number of interface fields in the parent field is less
			// than the field we are about to retrieve based on current index
			// throw a walker exception, because we are not going to be able
			// to get that field.
			if ((interfaceFields.size() - 1) < fieldIx) {
				MessageWalkerException walkerException = MessageWalkerException
						.builder()
						.message(
								Bundles.getMessage(Bundles.GMOMW.GMOMW0015E))
						.messageCode(Bundles.GMOMW.GMOMW0015E).build();
				throw walkerException;
			}
			currField = interfaceFields.get(fieldIx);
		}

		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;

		// Start a new field index for the child fields of this field
		interfaceFieldIxStack.push(new Integer(-1));

		// Set within the JSON tree being built the member
		// Maintain the current successors of the parent being built to add a new
		// child member
		HashMap<String,Object> composite = new HashMap<String,Object>();
		// The new map is put into the enclosing node before it becomes current, so it is linked
		// into the tree before any child is written.
		currCompositeNode.put(field.getName(), composite);
		currCompositeNode = composite;

		// Push this on the stack and maintain the current node value from here
		// if another composite node or array field is entered
		compositeNodeStack.push(currCompositeNode);

		// Set the field previously processed on the stack to be what was just
		// processed. Index to the last element and
		// setting previous is drawback to using stack
		// add push for next set of fields
		prevFieldStack.set(prevFieldStack.size() - 1, field);
		// The parent level records this field, and a new null-headed level starts for its
		// children. The matching end callback pops that level.
		prevFieldStack.push((FieldType) null);
		return state;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#startOfCompositeArrayField(FieldType,
	 * FieldPath, int, Stack, boolean, Object)}.
	 * 
	 */
	@Override
	public Object startOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {

		// The first element (index 0) creates the list, later elements are
		// added to it
		List<HashMap<String,Object>> composite = null;

		// Elements must arrive in order 0, 1, 2 and so on. add(index, ...) appends only when index
		// equals the list size, and any other index throws IndexOutOfBoundsException. Index 0
		// replaces any list already stored under this name.
		if (index == 0) {
			composite = new ArrayList<HashMap<String,Object>>();
			currCompositeNode.put(field.getName(), composite);

		} else {
			composite = (List<HashMap<String,Object>>) currCompositeNode
					.get(field.getName());
		}
		composite.add(index, new HashMap<String,Object>());

		// The new array element becomes the current node
		currCompositeNode = composite.get(index);

		// Push this on the stack and maintain the current node value from here
		// if another composite node or array field is entered.
		compositeNodeStack.push(currCompositeNode);

		// Look up the previous field at the stack level of this array
		int compositeFieldStackPos = compositeNodeStack.size() - 1;
		// After the push, compositeNodeStack.size() - 1 is the number of composites open outside
		// this one, which is this level's position in prevFieldStack. For an array at segment top
		// level the position is 0, the segment's entry.
		FieldType prevField = prevFieldStack.elementAt(compositeFieldStackPos);
		Integer fieldIx = interfaceFieldIxStack.peek();

		// Don't increment the field index if this is a later element of the
		// same array
		if (prevField != field) {
			// Worked example: an array first in its segment moves the index from -1 to 0 for
			// element 0. For elements 1 and 2, this level's previous field is still the array, set
			// by element 0, so all elements share interface field 0.
			fieldIx = fieldIx + 1;
			interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1,
					fieldIx);
		}

		InterfaceFieldType currField = null;
		if (parentInterfaceFieldStack.size() == 0) {
			// Lookup the interface field based on the fieldIx and the current
			// Segment being walked
			// List of ServiceInterfaceSegmentType -> List of
			// InterfaceFieldType
			List<InterfaceFieldType> interfaceFields = currInterfaceSegment
					.getInterfaceField();
			// If the number of interface fields in the segment is less than the
			// field we are about to retrieve based on current index throw a
			// walker exception, because we are not going to be able to get that
			// field.
			if ((interfaceFields.size() - 1) < fieldIx) {
				MessageWalkerException walkerException = MessageWalkerException
						.builder()
						.message(
								Bundles.getMessage(Bundles.GMOMW.GMOMW0015E))
						.messageCode(Bundles.GMOMW.GMOMW0015E).build();
				throw walkerException;
			}
			currField = interfaceFields.get(fieldIx);
		} else {
			List<InterfaceFieldType> interfaceFields = currParentInterfaceField
					.getField();
			// If the number of interface fields in the parent field is less
			// than the field we are about to retrieve based on current index
			// throw a walker exception, because we are not going to be able
			// to get that field.
			if ((interfaceFields.size() - 1) < fieldIx) {
				MessageWalkerException walkerException = MessageWalkerException
						.builder()
						.message(
								Bundles.getMessage(Bundles.GMOMW.GMOMW0015E))
						.messageCode(Bundles.GMOMW.GMOMW0015E).build();
				throw walkerException;
			}
			currField = interfaceFields.get(fieldIx);
		}

		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;

		// Start a new field index for the child fields of this field
		interfaceFieldIxStack.push(new Integer(-1));

		// Set the field previously processed on the stack to be what was just
		// processed. Index to the last element and
		// setting previous is drawback to using stack
		// add push for next set of fields
		prevFieldStack.set(prevFieldStack.size() - 1, field);
		prevFieldStack.push((FieldType) null);
		return state;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#endOfCompositeField(FieldType,
	 * FieldPath, Stack, boolean, Object)}.
	 */
	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {

		// Unwinds in reverse order of the start callback: interface parent, index level,
		// previous-field level, then node. An empty interface stack sets currParentInterfaceField
		// to null, which sends the next lookups back to the segment's list.
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}

		interfaceFieldIxStack.pop();

		prevFieldStack.pop();
		compositeNodeStack.pop();
		if (!compositeNodeStack.isEmpty()) {
			currCompositeNode = compositeNodeStack.peek();
		} else {
			currCompositeNode = rootCompositeNode;
		}
		return state;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#endOfCompositeArrayField(FieldType,
	 * FieldPath, int, Stack, boolean, Object)}.
	 */
	@Override
	public Object endOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {
		// Same unwinding as endOfCompositeField. The index is not used, so every element is closed
		// the same way.
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}

		interfaceFieldIxStack.pop();

		prevFieldStack.pop();
		compositeNodeStack.pop();
		if (!compositeNodeStack.isEmpty()) {
			currCompositeNode = compositeNodeStack.peek();
		} else {
			currCompositeNode = rootCompositeNode;
		}
		return state;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#endOfSegmentType(SegmentType, Object)}.
	 * 
	 */
	@Override
	public Object endOfSegmentType(SegmentType segment, Object state)
			throws MessageWalkerException {
		// Drops the segment's index level and its null entry. All segments write into the same
		// root map, so a field name repeated in a later segment replaces the earlier value.
		interfaceFieldIxStack.pop();
		prevFieldStack.pop();
		return state;
	}

	/**
	 * 
	 * See {@link IMessageVisitor#endOfMessageType(MessageType, Object)}.
	 */
	@Override
	public Object endOfMessageType(MessageType message, Object state)
			throws MessageWalkerException {
		currParentInterfaceField = null;
		currCompositeNode = rootCompositeNode;
		return state;
	}

	/**
	 * Returns the same map as getMap.
	 */
	public HashMap<String,Object> getRootNode() {
		return rootCompositeNode;
	}

	/**
	 * Determine how many items should be in the given dynamic length array.
	 * 
	 * @param dynArrayField
	 *            The dynamic length array
	 * @return the number of array elements, or -1 if it cannot be determined
	 */
	@Override
	public int getVariableArrayOccurrenceCount(FieldType dynArrayField) {
		// -1 means the count is unknown, and the walker then runs the element loop zero times.
		int retVal = -1;

		String dependingOnFieldName = dynArrayField.getDependsOn();

		// The walker calls this before the array's start callback, so only a depends-on value
		// already written earlier in the walk can be found.
		if (dependingOnFieldName != null && !dependingOnFieldName.isEmpty()) {
			// The dependsOn field could be nested deeply within the current
			// composite node stack, find the composite node holding it
			HashMap<String,Object> dependingOnComposite = super
					.getDependingOnComposite(dependingOnFieldName,
							compositeNodeStack);
			// Look up the field name
			Object numArrayElementsObj = dependingOnComposite
					.get(dependingOnFieldName);
			// If the value is not a number, default to 3 elements and store
			// that value in the depending on field
			if (numArrayElementsObj instanceof String) {
				// Only String values are parsed, and any other type leaves -1. "5" gives 5
				// elements. "" or "abc" falls back to 3 and writes "3" back, so the stored value
				// matches the number of elements built. A negative string such as "-2" is returned
				// as it is.
				try {
					retVal = Integer.parseInt(((String) numArrayElementsObj));
				} catch (NumberFormatException e) {
					retVal = 3;
					dependingOnComposite.put(dependingOnFieldName, "3");
				}
			}
		}
		return retVal;
	}
}
