package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;

import java.util.List;
import java.util.Stack;

/**
 * MessageWalker class is a known implementation that walks through a message
 * metadata information and calls
 * 
 * @see IMessageVisitor methods during different parts of the walk (e.g. calling
 *      startOfSegmentType at the start prior to walking the Segment's fields)
 */
public class MessageWalker {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Corp."
			+ " 2010, 2014. All Rights Reserved. US Government Users Restricted "
			+ "Rights - Use, duplication or disclosure restricted by GSA ADP Sche"
			+ "dule Contract with Acme Corp.";

	/**
	 * Set at the start of a message walk and reset to null when that walk returns normally. The
	 * segment and field entry points leave it untouched.
	 */
	MessageType message;

	/**
	 * Entry point for starting the walk on a message
	 * 
	 * @param visitor
	 *            the visitor implementation to invoke based on different places
	 *            in the walker as its walking
	 * @param message
	 *            Message to walk
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	public void accept(IMessageVisitor visitor, MessageType message)
			throws MessageWalkerException {
		// Starts the walk with a null state and discards the final state.
		accept(visitor, message, null);
	}

	/**
	 * See {@link #accept(IMessageVisitor, MessageType)}
	 * 
	 * @param state
	 *            This value is shared/maintained across the different points on
	 *            visiting Entities in the messaging structure.
	 * @return Object returned will be taken from the value passed in remaining
	 *         the same, or, the final value from the last state
	 *         passed/modified/returned from visiting a message Entity,
	 *         {@link IMessageVisitor#endOfMessageType(MessageType, Object)}
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	public Object accept(IMessageVisitor visitor, MessageType message,
			Object state) throws MessageWalkerException {
		this.message = message;
		// Variables maintained through the walk
		Stack<FieldType> fieldParents = new Stack<FieldType>();
		// Each call builds its own path and parent stack, so separate walks do not share traversal
		// state through these objects.
		FieldPath fieldPath = new FieldPath();
		state = walkMessageType(message, visitor, fieldPath, fieldParents, state);
		// Execution completed, clear the message so it is not tampered with
		// outside of this method, and the same instance of MessageWalker can
		// be used again
		this.message = null;
		return state;
	}

	/**
	 * Entry point for starting the walk on a SegmentType
	 * 
	 * @param visitor
	 *            the visitor implementation to invoke based on different places
	 *            in the walker as its walking
	 * @param segment
	 *            SegmentType to walk
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	public void accept(IMessageVisitor visitor, SegmentType segment)
			throws MessageWalkerException {
		accept(visitor, segment, null);
	}

	/**
	 * See {@link #accept(IMessageVisitor, SegmentType)}
	 * 
	 * @param state
	 *            This value is shared/maintained across the different points on
	 *            visiting Entities in the messaging structure.
	 * @return Object returned will be taken from the value passed in remaining
	 *         the same, or, the final value from the last state
	 *         passed/modified/returned from visiting the segment's fields
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	public Object accept(IMessageVisitor visitor, SegmentType segment,
			Object state) throws MessageWalkerException {
		// Variables maintained through the walk
		Stack<FieldType> fieldParents = new Stack<FieldType>();
		FieldPath fieldPath = new FieldPath();
		// Only field callbacks fire on this path. startOfSegmentType and endOfSegmentType are
		// issued by walkMessageType alone, so a visitor that sets up per-segment state in them
		// gets none here.
		state = walkSegmentType(segment, visitor, fieldPath, fieldParents, state);
		return state;
	}

	/**
	 * Entry point for starting the walk on a field
	 * 
	 * @param visitor
	 *            the visitor implementation to invoke based on different places
	 *            in the walker as its walking
	 * @param field
	 *            FieldType to walk, this can also be a leaf node field or
	 *            composite/complex field
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	public void accept(IMessageVisitor visitor, FieldType field)
			throws MessageWalkerException {
		accept(visitor, field, null);
	}

	/**
	 * See {@link #accept(IMessageVisitor, FieldType)}
	 * 
	 * @param state
	 *            This value is shared/maintained across the different points on
	 *            visiting Entities in the messaging structure.
	 * @return Object returned will be taken from the value passed in remaining
	 *         the same, or, the final value from the last state
	 *         passed/modified/returned from visiting a message Entity, such as
	 *         {@link IMessageVisitor#leafArrayField},
	 *         {@link IMessageVisitor#leafField},
	 *         {@link IMessageVisitor#endOfCompositeField} or
	 *         {@link IMessageVisitor#endOfCompositeArrayField}
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	public Object accept(IMessageVisitor visitor, FieldType field, Object state)
			throws MessageWalkerException {

		// Variables maintained through the walk
		Stack<FieldType> fieldParents = new Stack<FieldType>();
		FieldPath fieldPath = new FieldPath();
		state = walkField(field, visitor, fieldPath, fieldParents, state);
		// Closes any parent fields still left on the stack after the field walk, so their end
		// callbacks run before the state is returned.
		state = emptyFieldParentStack(visitor, fieldPath, fieldParents, state);
		return state;
	}

	/**
	 * Method walks through tree of message metadata, root is MessageType,
	 * MessageType contains Segments and Segments contain Fields. Calling
	 * methods of
	 * 
	 * @see IMessageVisitor visitor interface methods as different levels of the
	 *      message metadata are entered/exited
	 * 
	 * @param message
	 *            MessageType to walk message metadata and call methods of
	 * @param visitor
	 *            instance of IMessageVisitor, to be called at different stages
	 * @param fieldPath
	 *            the FieldPath used in conducting the walk
	 * @param fieldParents
	 *            the fieldParents used in conducting the walk
	 * @param state
	 *            This value is shared/maintained across the different points on
	 *            visiting Entities in the messaging structure.
	 * @return Object returned will be taken from the value passed in remaining
	 *         the same, or, the final value from the last state
	 *         passed/modified/returned from objects called on the Visitor
	 *         interface
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	private Object walkMessageType(MessageType message, IMessageVisitor visitor,
			FieldPath fieldPath, Stack<FieldType> fieldParents, Object state)
			throws MessageWalkerException {
		// Callback order is startOfMessageType, then for each segment its start callback, its
		// fields and its end callback, then endOfMessageType. Each callback's return value becomes
		// the state passed to the next one, so a visitor that returns null drops the state. With
		// no segments, only the two message callbacks fire.
		state = visitor.startOfMessageType(message, state);
		for (SegmentType segment : message.getSegment()) {
			state = visitor.startOfSegmentType(segment, state);
			state = walkSegmentType(segment, visitor, fieldPath, fieldParents,
					state);
			state = visitor.endOfSegmentType(segment, state);
		}
		state = visitor.endOfMessageType(message, state);
		return state;
	}

	/**
	 * Method walks through the fields of a segment. Calling methods of
	 * 
	 * @see IMessageVisitor visitor interface methods as different levels of the
	 *      message metadata are entered/exited
	 * 
	 * @param segment
	 *            SegmentType to walk segment metadata and call methods of
	 * @param visitor
	 *            instance of IMessageVisitor, to be called at different stages
	 * @param fieldPath
	 *            the FieldPath used in conducting the walk
	 * @param fieldParents
	 *            the fieldParents used in conducting the walk
	 * @param state
	 *            This value is shared/maintained across the different points on
	 *            visiting Entities in the messaging structure.
	 * @return Object returned will be taken from the value passed in remaining
	 *         the same, or, the final value from the last state
	 *         passed/modified/returned from objects called on the Visitor
	 *         interface
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	private Object walkSegmentType(SegmentType segment, IMessageVisitor visitor,
			FieldPath fieldPath, Stack<FieldType> fieldParents, Object state)
			throws MessageWalkerException {
		// Each top-level field is walked, and then any parents it left open are closed, so the
		// next top-level field starts with an empty parent stack.
		for (FieldType field : segment.getField()) {
			state = walkField(field, visitor, fieldPath, fieldParents, state);
			state = emptyFieldParentStack(visitor, fieldPath, fieldParents,
					state);
		}
		return state;
	}

	/**
	 * Method handles walking Field from a SegmentType Where Field could contain
	 * more Fields (e.g. Composite/complex field) or any kind of Array Field
	 * types (i.e. Fixed array field or variable array field)
	 * 
	 * @param field
	 *            FieldType to consider traversing
	 * @param visitor
	 *            instance of IMessageVisitor, to be called at different stages
	 * @param fieldPath
	 *            the FieldPath used in conducting the walk
	 * @param fieldParents
	 *            the fieldParents used in conducting the walk
	 * @param state
	 *            This value is shared/maintained across the different points on
	 *            visiting Entities in the messaging structure.
	 * @return Object returned will be taken from the value passed in remaining
	 *         the same, or, the final value from the last state
	 *         passed/modified/returned from objects called on the Visitor
	 *         interface
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	private Object walkField(FieldType field, IMessageVisitor visitor,
			FieldPath fieldPath, Stack<FieldType> fieldParents, Object state)
			throws MessageWalkerException {

		// Closes parents on the stack that do not list this field as a direct child, compared by
		// reference. The end callback still sees the parent's name on the path, which is popped
		// afterwards. Arrays are closed with index -1 because the element index is not kept on the
		// stack.
		while ((!fieldParents.isEmpty())
				&& (!isContainedBy(fieldParents.peek().getField(), field))) {
			FieldType parent = fieldParents.pop();
			if (isArray(parent)) {
				state = visitor.endOfCompositeArrayField(parent, fieldPath, -1,
						fieldParents, isRedefiningField(parent), state);
			} else {
				state = visitor.endOfCompositeField(parent, fieldPath,
						fieldParents, isRedefiningField(parent), state);
			}
			fieldPath.pop();
		}

		// Only the expanded composite-array branch below reads this count. Non-array fields keep
		// 1.
		int upperbound = 1;
		if (isFixedLengthArrayField(field)) {
			upperbound = field.getMaxOccurs();
		} else if (isVariableLengthArray(field)) {
			// For JSON conversion, the count of a variable array comes from the visitor; other
			// visitors walk maxOccurs elements. A negative count runs the element loop zero times
			// and also skips the zero-element check, which tests only for exactly 0.
			if (visitor instanceof JSONConversionVisitor) {
				upperbound = ((JSONConversionVisitor) visitor)
						.getVariableArrayOccurrenceCount(field);
			} else {
				upperbound = field.getMaxOccurs();
			}
		}
		// A leaf array has a single _SUB child but is not composite, so it goes to the leaf branch
		// below.
		if (isCompositeField(field)) {
			if (!isArray(field)) {
				// The name stays on the path through both the start and end callbacks.
				// fieldParents holds this field only while its children are walked, so start and
				// end see only the enclosing parents.
				fieldPath.push(field.getName());
				state = visitor.startOfCompositeField(field, fieldPath,
						fieldParents, isRedefiningField(field), state);
				// Add the field to fieldParents while its child fields are
				// walked
				fieldParents.push(field);
				for (FieldType cField : field.getField()) {
					state = walkField(cField, visitor, fieldPath, fieldParents,
							state);
				}
				// Pop the field off the stack since all child fields have
				// been processed
				fieldParents.pop();
				state = visitor.endOfCompositeField(field, fieldPath,
						fieldParents, isRedefiningField(field), state);
				fieldPath.pop();
			} else {
				// Visitors that don't expand arrays see the composite array
				// once, with index -1
				if (!visitor.isExpandArrays()) {
					// The children are walked once here, whatever upperbound is.
					fieldPath.push(field.getName());
					state = visitor.startOfCompositeArrayField(field, fieldPath,
							-1, fieldParents, isRedefiningField(field), state);
					fieldParents.push(field);
					for (FieldType cField : field.getField()) {
						state = walkField(cField, visitor, fieldPath,
								fieldParents, state);
					}
					// Pop the field off the stack since all child fields have
					// been processed
					fieldParents.pop();
					state = visitor.endOfCompositeArrayField(field, fieldPath,
							-1, fieldParents, isRedefiningField(field), state);
					fieldPath.pop();
				} else if ((upperbound == 0)
						&& (visitor instanceof JSONConversionVisitor)) {
					((JSONConversionVisitor) visitor)
							.validateFieldCanHaveZeroElements(field, fieldPath);
				} else {
					// Expanded walk: one start/end pair and one full child walk per element, with
					// indexes 0 to upperbound-1. For maxOccurs 3 the visitor sees 0, 1, 2. With a
					// count of 0, no callbacks are made for the array: a JSONConversionVisitor
					// only gets the zero-element validation above.
					for (int i = 0; i < upperbound; ++i) {
						// The name is pushed and popped per element, so the path holds it once
						// rather than once per element walked.
						fieldPath.push(field.getName());
						state = visitor.startOfCompositeArrayField(field,
								fieldPath, i, fieldParents,
								isRedefiningField(field), state);
						fieldParents.push(field);

						for (FieldType cField : field.getField()) {
							state = walkField(cField, visitor, fieldPath,
									fieldParents, state);
						}
						// Pop the field off the stack since all child fields
						// have been processed
						fieldParents.pop();
						state = visitor.endOfCompositeArrayField(field,
								fieldPath, i, fieldParents,
								isRedefiningField(field), state);
						fieldPath.pop();
					}
				}
			}
		} else {
			fieldPath.push(field.getName());
			if (isArray(field)) {
				// A non-composite array must have at least one child, or get(0) throws
				// IndexOutOfBoundsException. The array is pushed so the visitor can read it from
				// fieldParents.peek().
				fieldParents.push(field);
				// A leaf array field has a single _SUB child field describing
				// its elements
				FieldType nestedField = field.getField().get(0);
				// The visitor gets the _SUB child, not the array, but the redefines flag and the
				// name on the path come from the array field.
				state = visitor.leafArrayField(nestedField, fieldPath,
						fieldParents, isRedefiningField(field), state);
				// The array field pops itself off here
				fieldParents.pop();
			} else {
				state = visitor.leafField(field, fieldPath, fieldParents,
						isRedefiningField(field), state);
			}
			fieldPath.pop();
		}
		return state;
	}

	/**
	 * Pops all remaining parent fields, invoking the end callbacks of the
	 * visitor for each of them.
	 * 
	 * @param visitor
	 *            instance of IMessageVisitor, to be called at different stages
	 * @param fieldPath
	 *            the FieldPath used in conducting the walk
	 * @param fieldParents
	 *            the fieldParents used in conducting the walk
	 * @param state
	 *            This value is shared/maintained across the different points on
	 *            visiting Entities in the messaging structure.
	 * @return Object returned will be taken from the value passed in remaining
	 *         the same, or, the final value from the last state
	 *         passed/modified/returned from objects called on the Visitor
	 *         interface
	 * @throws MessageWalkerException
	 *             thrown on errors conducting the walk
	 */
	private Object emptyFieldParentStack(IMessageVisitor visitor,
			FieldPath fieldPath, Stack<FieldType> fieldParents, Object state)
			throws MessageWalkerException {
		// Unlike the closing loop in walkField, the path is popped before the end callback, so the
		// visitor sees the path without the parent's own name. Arrays close with index -1.
		while (!fieldParents.isEmpty()) {
			FieldType parent = fieldParents.pop();
			fieldPath.pop();
			if (isArray(parent)) {
				state = visitor.endOfCompositeArrayField(parent, fieldPath, -1,
						fieldParents, isRedefiningField(parent), state);
			} else {
				state = visitor.endOfCompositeField(parent, fieldPath,
						fieldParents, isRedefiningField(parent), state);
			}
		}
		return state;
	}

	/**
	 * Indicate whether the given field is an array type.
	 * 
	 * @param field
	 *            FieldType to consider being an array or not
	 * @return Returns true if the field is an array field
	 */
	public static boolean isArray(FieldType field) {
		// An ARRAY datatype alone is not enough. Min 0 and max 1 is neither fixed nor variable, so
		// this returns false.
		if (isFixedLengthArrayField(field)) {
			return true;
		} else if (isVariableLengthArray(field)) {
			return true;
		}
		return false;
	}

	/**
	 * Indicate whether the given field is a composite field.
	 * 
	 * @param field
	 *            FieldType to consider being a composite type or leaf field
	 * @return Returns true if the field is a composite field
	 */
	public static boolean isCompositeField(FieldType field) {
		// A field with no children is always a leaf. An ARRAY field whose only child is named
		// X_SUB is a leaf array, while one whose only child is named X is a composite array.
		return !isLeafArrayField(field) && !field.getField().isEmpty();
	}

	/**
	 * Indicate whether the given field is a leaf array field.
	 * 
	 * @param field
	 *            FieldType to consider being a leaf array field or not
	 * @return Returns true if the field is a leaf array field
	 */
	public static boolean isLeafArrayField(FieldType field) {
		// Needs exactly one child whose name ends with "_SUB", matched case-sensitively. Two
		// children make it composite even if they carry the suffix.
		if (field.getApplicationDatatype().getDatatype() == DatatypeType.ARRAY
				&& field.getField().size() == 1
				&& field.getField().get(0).getName().endsWith("_SUB")) {
			return true;
		}
		return false;
	}

	/**
	 * Indicate whether the given field is a fixed length array field.
	 * 
	 * @param field
	 *            FieldType to consider being a fixed length array field or not
	 * @return Returns true if the field is a fixed length array field
	 */
	public static boolean isFixedLengthArrayField(FieldType field) {
		// Fixed when minOccurs equals maxOccurs. 5..5 walks 5 elements, and 0..0 gives an
		// upperbound of 0.
		if (field.getApplicationDatatype().getDatatype() == DatatypeType.ARRAY
				&& field.getMinOccurs().intValue() == field.getMaxOccurs()
						.intValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Indicate whether the given field is a variable length array field.
	 * 
	 * @param field
	 *            FieldType to consider being a variable length array field or
	 *            not
	 * @return Returns true if the field is a variable length array field
	 */
	public static boolean isVariableLengthArray(FieldType field) {
		// Needs maxOccurs above 1 and min different from max: 0..10 qualifies, 0..1 does not.
		// Fixed and variable never both hold, since each excludes the other's min/max relation.
		if (field.getApplicationDatatype().getDatatype() == DatatypeType.ARRAY
				&& field.getMaxOccurs().intValue() > 1
				&& field.getMinOccurs().intValue() != field.getMaxOccurs()
						.intValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Indicate whether the given field is a redefinition.
	 * 
	 * @param field
	 *            FieldType to consider being a redefining field or not
	 * @return Returns true if the field is redefining field
	 */
	public static boolean isRedefiningField(FieldType field) {
		String redefiningField = field.getRedefines();
		// Null and empty both mean not redefining.
		if (redefiningField != null && !redefiningField.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Determine if the FieldType is contained within the list of FieldType
	 * objects using reference identity
	 * 
	 * @param fieldList
	 *            Entities considered to be a parent of the FieldType being
	 *            considered
	 * @param field
	 *            The child FieldType being considered to be contained
	 *            elsewhere.
	 * @return True if the child is contained by the parent FieldTypes, false if
	 *         not
	 */
	public static boolean isContainedBy(List<FieldType> fieldList,
			FieldType field) {
		boolean retVal = false;
		// Compares with ==, not equals, so an equal but separate FieldType instance is not found.
		// An empty list gives false, and the loop stops at the first match.
		for (int i = 0; (i < fieldList.size()) && (retVal == false); ++i) {
			if (fieldList.get(i) == field) {
				retVal = true;
			}
		}
		return retVal;
	}
}
