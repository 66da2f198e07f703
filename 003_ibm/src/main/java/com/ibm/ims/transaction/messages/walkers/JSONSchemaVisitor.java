/*
 * Builds a JSON Schema as nested LinkedHashMaps while a message walker visits a message's segments
 * and fields. It keeps only the fields that an interface overlay marks as included, and takes
 * their defaults from that overlay. Three stacks move in step: the open schema nodes, the overlay
 * entry of the open composite, and per-level counters that pair each visited field with the next
 * overlay entry. Each node counts the children attached to it; a composite that closes with none
 * is removed from its parent, and an empty root loses its type and properties. startOfMessageType
 * must run first, and getHashMap gives the finished tree after endOfMessageType.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.transaction.util.MapUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

/**
 * Relies on the walker visiting fields in the same order and nesting as the overlay lists them;
 * any mismatch pairs fields with the wrong overlay entries.
 */
public class JSONSchemaVisitor extends SimpleMessageVisitor {

	public static final String COPYRIGHT =
			"Licensed Material - Property of IBM. "+
					"5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. "+
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "+
					"Schedule Contract with IBM Corp.";

	public static int INBOUND = 0;
	public static int OUTBOUND = 1;

	/**
	 * Top of the schema tree and the object that getHashMap exposes; it is created once per
	 * visitor, so each walk writes into the same map.
	 */
	private JsonObjectRef rootJsonObject;
	/**
	 * Nodes still open; the top is the node into which the next field is attached, under its
	 * properties or, when it is an array node, under items.properties.
	 */
	private Stack<JsonObjectRef> jsonObjectStack;

	/**
	 * JSON Schema keywords and type names, used as keys and values in the generated maps.
	 */
	public static String attr_default         = "default";
	public static String attr_description     = "description";
	public static String attr_format          = "format";
	public static String attr_items           = "items";
	public static String attr_maximum         = "maximum";
	public static String attr_maxLength       = "maxLength";
	public static String attr_maxItems        = "maxItems";
	public static String attr_minimum         = "minimum";
	public static String attr_minItems        = "minItems";
	public static String attr_multipleOf      = "multipleOf";
	public static String attr_properties      = "properties";
	public static String attr_required        = "required";
	public static String attr_type            = "type";
	public static String attr_value           = "value";
	public static String type_array           = "array";
	public static String type_integer         = "integer";
	public static String type_number          = "number";
	public static String type_object          = "object";
	public static String type_string          = "string";
	public static String format_decimal       = "decimal";
	public static String format_float         = "float";
	public static String format_double        = "double";

	/**
	 * Overlay entry of the innermost open composite, kept equal to the top of
	 * parentInterfaceFieldStack and null while fields sit directly in a segment.
	 */
	private InterfaceFieldType currParentInterfaceField;
	private Stack<InterfaceFieldType> parentInterfaceFieldStack;
	/**
	 * One counter per open segment or composite; each starts at -1 and is incremented before use,
	 * so the first field of a level reads overlay entry 0, the second entry 1, and so on.
	 */
	private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();
	private MessageInterfaceType msgInterface;
	private ServiceInterfaceSegmentType currInterfaceSegment;
	/**
	 * Starts at -1 so the first startOfSegmentType reads segment 0 of the overlay; it advances
	 * once per segment, so overlay segments must appear in walk order.
	 */
	private int segmentIx = -1;

	public JSONSchemaVisitor(int direction, MessageInterfaceType msgInterface) {

		this.msgInterface = msgInterface;
		rootJsonObject = new JsonObjectRef();
		jsonObjectStack = new Stack<JsonObjectRef>();
		parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
	}

	/**
	 * Returns the live root map, not a copy; it is complete once endOfMessageType has run, and
	 * empty if no field was attached.
	 */
	public HashMap<String, Object> getHashMap() {

		return rootJsonObject.ref;
	}

	@Override
	public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {

		super.startOfMessageType(message, state);
		// Clearing drops counters left from an earlier walk, so stale entries cannot shift the
		// overlay lookups of this one.
		interfaceFieldIxStack.clear();
		// The root starts as an object with empty properties; endOfMessageType strips both again
		// if no child was attached.
		rootJsonObject.ref.put(attr_type, type_object);
		rootJsonObject.ref.put(attr_properties, new LinkedHashMap<String, Object>());
		jsonObjectStack.push(rootJsonObject);
		return state;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {

		super.endOfMessageType(message, state);
		this.currParentInterfaceField = null;
		jsonObjectStack.pop();
		// refCnt counts direct children still attached, so zero means every field was excluded or
		// pruned, and the caller receives an empty map instead of an object with no properties.
		if (rootJsonObject.refCnt == 0) {
			rootJsonObject.ref.remove(attr_type);
			rootJsonObject.ref.remove(attr_properties);
		}
		return state;
	}

	@Override
	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

		super.leafField(field, fieldPath, fieldParents, redefines, state);

		// Every visited field consumes one overlay slot, included or not, which keeps later fields
		// aligned with their entries; for example, if field 0 is excluded, field 1 still reads
		// entry 1.
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx++;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currInterfaceField = null;
		// With no composite open, the entry comes from the segment's own list; otherwise it comes
		// from the children of the open composite.
		if (parentInterfaceFieldStack.size() == 0) {
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		}

		// Excluded leaves get no node; any value other than Y, including null, counts as excluded.
		if (currInterfaceField.getIncluded() == YesnoType.Y) {

			LinkedHashMap<String, Object> attributeNode = new LinkedHashMap<String, Object>();

			String defaultValue = currInterfaceField.getDefaultValue();

			processField(field, attributeNode, defaultValue);

			JsonObjectRef parentObject = jsonObjectStack.peek();
			LinkedHashMap<String, Object> properties = null;
			// An object node holds children under properties, while an array node holds them under
			// items.properties; every handler that attaches or removes a node repeats this lookup.
			if (parentObject.ref.containsKey(attr_properties)) {
				properties = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_properties);
			} else if (parentObject.ref.containsKey(attr_items)) {
				LinkedHashMap<String, Object> items = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_items);
				properties = (LinkedHashMap<String, Object>)MapUtil.get(items, attr_properties);
			}
			// If the parent has neither key, the node is dropped and the parent's count stays
			// unchanged.
			if (properties != null) {
				properties.put(field.getName(), attributeNode);
				parentObject.refCnt++;
			}
		}
		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

		super.startOfCompositeField(field, fieldPath, fieldParents, redefines, state);

		// A composite also consumes one slot at the current level before its own children get a
		// fresh level.
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx++;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currField = null;
		if (parentInterfaceFieldStack.size() == 0) {
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			currField = currParentInterfaceField.getField().get(fieldIx);
		}
		// Pushing the entry makes nested fields resolve against its children until
		// endOfCompositeField pops it.
		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;

		// Fresh counter for the composite's children, starting before entry 0.
		interfaceFieldIxStack.push(-1);

		// A composite node is attached at once, whatever its overlay flag says; whether it stays
		// depends only on whether any descendant leaf gets attached before it closes.
		LinkedHashMap<String, Object> compositeNode = new LinkedHashMap<String, Object>();
		compositeNode.put(attr_type, type_object);
		compositeNode.put(attr_properties, new LinkedHashMap<String, Object>());
		JsonObjectRef parentObject = jsonObjectStack.peek();
		LinkedHashMap<String, Object> properties = null;
		if (parentObject.ref.containsKey(attr_properties)) {
			properties = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_properties);
		} else if (parentObject.ref.containsKey(attr_items)) {
			LinkedHashMap<String, Object> items = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_items);
			properties = (LinkedHashMap<String, Object>)MapUtil.get(items, attr_properties);
		}
		if (properties != null) {
			properties.put(field.getName(), compositeNode);
			parentObject.refCnt++;
		}
		// Wrapping the same map means children added through the stack appear in the tree that is
		// already attached to the parent.
		jsonObjectStack.push(new JsonObjectRef(compositeNode));
		return state;
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

		super.endOfCompositeField(field, fieldPath, fieldParents, redefines, state);
		// Undoes the two pushes from startOfCompositeField in reverse, so the parent level's entry
		// and counter resume where they left off.
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
		   currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}

		interfaceFieldIxStack.pop();

		JsonObjectRef composite = jsonObjectStack.pop();
		JsonObjectRef parentObject = jsonObjectStack.peek();
		// Pruning propagates upward: an outer composite whose only child is an inner composite
		// with no included leaves goes from 0 to 1 when the inner one attaches, and back to 0 when
		// the inner one is removed here, so the outer one is removed at its own end too.
		if (composite.refCnt == 0) {
			LinkedHashMap<String, Object> properties = null;
			if (parentObject.ref.containsKey(attr_properties)) {
				properties = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_properties);
			} else if (parentObject.ref.containsKey(attr_items)){
				LinkedHashMap<String, Object> items = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_items);
				properties = (LinkedHashMap<String, Object>)MapUtil.get(items, attr_properties);
			}
			if (properties != null) {
				properties.remove(field.getName());
				parentObject.refCnt--;
			}
		}
		return state;
	}


	@Override
	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

		super.startOfCompositeArrayField(field, fieldPath, index, fieldParents, redefines, state);

		// Like a composite, the array consumes one slot at the current level before its elements
		// get a fresh counter.
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx++;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currField = null;
		if (parentInterfaceFieldStack.size() == 0) {
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			currField = currParentInterfaceField.getField().get(fieldIx);
		}
		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;

		interfaceFieldIxStack.push(-1);

		// The array node is attached before its keys are filled in; since the parent holds the
		// same map, the later puts still show up in the tree.
		LinkedHashMap<String, Object> compositeArrayNode = new LinkedHashMap<String, Object>();
		JsonObjectRef parentObject = jsonObjectStack.peek();
		LinkedHashMap<String, Object> properties = null;
		if (parentObject.ref.containsKey(attr_properties)) {
			properties = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_properties);
		} else if (parentObject.ref.containsKey(attr_items)) {
			LinkedHashMap<String, Object> items = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_items);
			properties = (LinkedHashMap<String, Object>)MapUtil.get(items, attr_properties);
		}
		if (properties != null) {
			properties.put(field.getName(), compositeArrayNode);
			parentObject.refCnt++;
		}

		compositeArrayNode.put(attr_type, type_array);

		// Occurrence bounds come from the array field itself and are stored as BigInteger; a null
		// bound leaves the keyword out.
		Integer max = field.getMaxOccurs();
		if (max != null) {
			compositeArrayNode.put(attr_maxItems, BigInteger.valueOf(max));
		}
		Integer min = field.getMinOccurs();
		if (min != null) {
			compositeArrayNode.put(attr_minItems, BigInteger.valueOf(min));
		}

		// Elements are described as objects whose properties are filled by the child handlers
		// through the items branch of the parent lookup.
		LinkedHashMap<String, Object> itemsNode = new LinkedHashMap<String, Object>();
		itemsNode.put(attr_type, type_object);
		compositeArrayNode.put(attr_items, itemsNode);

		LinkedHashMap<String, Object> propertiesNode = new LinkedHashMap<String, Object>();
		itemsNode.put(attr_properties, propertiesNode);

		// The array node, not the items node, is pushed, which is why the parent lookup also
		// checks items.
		jsonObjectStack.push(new JsonObjectRef(compositeArrayNode));
		return state;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {

		super.endOfCompositeArrayField(field, fieldPath, index, fieldParents, redefines, state);
		// Same unwinding and pruning as endOfCompositeField, applied to the array node, whose
		// count reflects children attached under items.properties.
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
		   currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}

		interfaceFieldIxStack.pop();

		JsonObjectRef composite = jsonObjectStack.pop();
		JsonObjectRef parentObject = jsonObjectStack.peek();
		if (composite.refCnt == 0) {
			LinkedHashMap<String, Object> properties = null;
			if (parentObject.ref.containsKey(attr_properties)) {
				properties = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_properties);
			} else if (parentObject.ref.containsKey(attr_items)){
				LinkedHashMap<String, Object> items = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_items);
				properties = (LinkedHashMap<String, Object>)MapUtil.get(items, attr_properties);
			}
			if (properties != null) {
				properties.remove(field.getName());
				parentObject.refCnt--;
			}
		}
		return state;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {

		super.startOfSegmentType(segment, state);

		// One overlay segment per visited segment, matched by position.
		segmentIx++;
		currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
		// Counter for the segment's top-level fields; endOfSegmentType pops it.
		interfaceFieldIxStack.push(-1);

		return state;
	}

	@Override
	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {

		super.endOfSegmentType(segment, state);
		interfaceFieldIxStack.pop();
		return state;
	}

	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

		super.leafArrayField(field, fieldPath, fieldParents, redefines, state);

		// A leaf array consumes one slot, like a single leaf.
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx++;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currInterfaceField = null;
		if (parentInterfaceFieldStack.size() == 0) {
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		}

		if (currInterfaceField.getIncluded() == YesnoType.Y) {

			LinkedHashMap<String, Object> leafArrayNode = new LinkedHashMap<String, Object>();
			leafArrayNode.put(attr_type, type_array);
			// The bounds and the property name come from the top of fieldParents, the array
			// declaration, while field supplies the element type passed to processField.
			Integer max = fieldParents.peek().getMaxOccurs();
			if (max != null) {
				leafArrayNode.put(attr_maxItems, BigInteger.valueOf(max));
			}
			Integer min = fieldParents.peek().getMinOccurs();
			if (min != null) {
				leafArrayNode.put(attr_minItems, BigInteger.valueOf(min));
			}

			// The element's type, bounds, default and description go into items rather than onto
			// the array node.
			LinkedHashMap<String, Object> itemsNode = new LinkedHashMap<String, Object>();
			leafArrayNode.put(attr_items, itemsNode);

			String defaultValue = currInterfaceField.getDefaultValue();
			processField(field, itemsNode, defaultValue);

			JsonObjectRef parentObject = jsonObjectStack.peek();
			LinkedHashMap<String, Object> properties = null;
			if (parentObject.ref.containsKey(attr_properties)) {
				properties = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_properties);
			} else if (parentObject.ref.containsKey(attr_items)) {
				LinkedHashMap<String, Object> items = (LinkedHashMap<String, Object>)MapUtil.get(parentObject.ref, attr_items);
				properties = (LinkedHashMap<String, Object>)MapUtil.get(items, attr_properties);
			}
			if (properties != null) {
				properties.put(fieldParents.peek().getName(), leafArrayNode);
				parentObject.refCnt++;
			}
		}
		return state;
	}

	/**
	 * Overridden only to return the superclass's setting unchanged.
	 */
	@Override
	public boolean isExpandArrays() {

		return super.isExpandArrays();
	}

	/**
	 * Returns the multipleOf step 10^-x. For x=2, 1 becomes 0.1 and then 0.01 with scale 2, kept
	 * as BigDecimal; for x=0 or a negative x, 1 stays with scale 0 and is returned as BigInteger
	 * 1. Dividing by ten always terminates, so divide needs no rounding mode.
	 */
	private Object scaleZero(Integer x) {
		int i = x;
		BigDecimal value = new BigDecimal(1);
		while (i > 0) {
			value = value.divide(BigDecimal.TEN);
			i--;
		}
		if (value.scale() == 0) {
			return value.toBigInteger();
		}
		return value;
	}

	/**
	 * Lower bound of a numeric field. Native integers use binary ranges taken from the byte count
	 * passed as precision; other fields use decimal digit counts. In both cases the scale shifts
	 * the decimal point left, and a result with scale 0 is returned as BigInteger.
	 */
	private Object getMinPrecision(FieldType field, int precision, int scale, boolean signed,
			com.ibm.im.ims.metadata.transaction.YesnoType nativeInt)
	{
		if (nativeInt == com.ibm.im.ims.metadata.transaction.YesnoType.Y) {
			// Unsigned native integers keep 0 as their lower bound.
			BigDecimal minValue = new BigDecimal(0);
			if (signed == true) {
				// Signed native range: precision 2 gives 2^15 = 32768, negated below to -32768,
				// and precision 4 gives -2147483648.
				minValue = new BigDecimal(2);
				// Preserve floating point precision of '2 ^ (8 * precision - 1)'
				minValue = minValue.pow(8*precision-1);
			}
			// Preserve floating point precision using BigDecimal
			for (int fractionDigits = scale; fractionDigits > 0 ; fractionDigits-- ) {
				minValue = minValue.divide(BigDecimal.TEN);
			}
			minValue = minValue.negate();
			// Convert to BigInteger if integer
			if (minValue.scale() == 0) {
				return minValue.toBigInteger();
			}
			return minValue;
		} else {
			// Zero digits or an unsigned field gives a lower bound of 0.
			if ((precision == 0) || (signed == false)) {
				return BigInteger.ZERO;
			}
			// Preserve floating point precision of '(10 ^ precision - 1) / 10 ^ scale'
			// Set total digit value to the maximum for the number of digits specified
			BigDecimal minValue = new BigDecimal(9);
			// Runs precision-1 times, so precision 5 yields 99999.
			int totalDigits = precision;
			while (--totalDigits > 0) {
				minValue = minValue.multiply(BigDecimal.TEN);
				minValue = minValue.add(new BigDecimal(9));
			}
			// Preserve floating point precision using BigDecimal
			int fractionDigits = scale;
			// Runs scale times: precision 5 with scale 2 turns 99999 into 999.99, which is negated
			// to -999.99.
			while (--fractionDigits >= 0) {
				minValue = minValue.divide(BigDecimal.TEN);
			}
			minValue = minValue.negate();
			// Convert to BigInteger if integer
			if (minValue.scale() == 0) {
				return minValue.toBigInteger();
			}
			return minValue;
		}
	}

	/**
	 * Upper bound, built the same way as getMinPrecision but without negation.
	 */
	private Object getMaxPrecision(FieldType field, int precision, int scale, boolean signed,
			com.ibm.im.ims.metadata.transaction.YesnoType nativeInt)
	{
		if (nativeInt == com.ibm.im.ims.metadata.transaction.YesnoType.Y) {
			BigDecimal maxValue = new BigDecimal(2);
			if (signed == true) {
				// Preserve floating point precision of '(2 ^ (8 * precision - 1)) - 1'
				maxValue = maxValue.pow(8*precision-1);
				// Precision 2 gives 32767; the unsigned branch below gives 2^16 - 1 = 65535.
				maxValue = maxValue.subtract(BigDecimal.ONE);
			} else {
				// Preserve floating point precision of '(2 ^ (8 * precision)) - 1'
				maxValue = maxValue.pow(8*precision);
				maxValue = maxValue.subtract(BigDecimal.ONE);
			}
			// Preserve floating point precision using BigDecimal
			for (int fractionDigits = scale; fractionDigits > 0; fractionDigits-- ) {
				maxValue = maxValue.divide(BigDecimal.TEN);
			}
			if (maxValue.scale() == 0) {
				return maxValue.toBigInteger();
			}
			return maxValue;
		} else {
			// Zero digits yields an upper bound of 1, where getMinPrecision yields 0 for the same
			// case.
			if (precision == 0) {
				return BigInteger.ONE;
			}
			// Preserve floating point precision of '(10 ^ precision - 1) / 10 ^ scale'
			// Set total digit value to the maximum for the number of digits specified
			BigDecimal maxValue = new BigDecimal(9);
			int totalDigits = precision;
			while (--totalDigits > 0) {
				maxValue = maxValue.multiply(BigDecimal.TEN);
				maxValue = maxValue.add(new BigDecimal(9));
			}
			// Preserve floating point precision using BigDecimal
			int fractionDigits = scale;
			// Precision 5 with scale 2 gives 999.99, matching the -999.99 lower bound.
			while (--fractionDigits >= 0) {
				maxValue = maxValue.divide(BigDecimal.TEN);
			}
			// Convert to BigInteger if integer
			if (maxValue.scale() == 0) {
				return maxValue.toBigInteger();
			}
			return maxValue;
		}
	}

	/**
	 * Fills attributeNode with type, format, bounds, length, default and description for one
	 * elementary field, driven by its application data type. Numeric bounds and lengths pass
	 * through JSONConversionUtil.subWithStringIfNotInRangeOfLong before they are stored.
	 */
	private void processField(FieldType field, LinkedHashMap<String, Object> attributeNode, String defaultValue)
	{
		ApplicationDatatypeType adt = field.getApplicationDatatype();
		DatatypeType dataType  = adt.getDatatype();

		String     jsonDataType = "";
		String     jsonFormat = "";
		int        precision = 0;
		int        scale = 0;
		// Null remarks become empty, so the check at the end needs only the emptiness test.
		String     remarks = field.getRemarks();
		if (remarks == null) {
			remarks = "";
		}

		switch (dataType) {
		case CHAR:
			jsonDataType = type_string;
			// A character field's byte count becomes maxLength.
			Object maxLength = JSONConversionUtil.subWithStringIfNotInRangeOfLong(new BigInteger(field.getBytes().toString()));
			attributeNode.put(attr_maxLength, maxLength);
			break;
		case BINARY:
			jsonDataType = type_number;
			precision = adt.getPrecision();
			scale = adt.getScale();
			com.ibm.im.ims.metadata.transaction.YesnoType nativeInt = field.getMarshaller().getIsNativeInteger();
			// Only an explicit N makes the bounds unsigned; Y or null is treated as signed.
			if (field.getMarshaller().getIsSigned() == com.ibm.im.ims.metadata.transaction.YesnoType.N) {
				attributeNode.put(attr_minimum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMinPrecision(field, precision, scale, false, nativeInt)));
				attributeNode.put(attr_maximum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMaxPrecision(field, precision, scale, false, nativeInt)));
			} else {
				attributeNode.put(attr_minimum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMinPrecision(field, precision, scale, true, nativeInt)));
				attributeNode.put(attr_maximum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMaxPrecision(field, precision, scale, true, nativeInt)));
			}
			// Scale 2 gives multipleOf 0.01, so a value such as 12.345 falls outside the schema.
			attributeNode.put(attr_multipleOf, scaleZero(scale));
			jsonFormat = format_decimal;
			break;
		case SHORT:
		case INT:
		case LONG:
			com.ibm.im.ims.metadata.transaction.YesnoType nativeInt1 = field.getMarshaller().getIsNativeInteger();
			if (nativeInt1 == com.ibm.im.ims.metadata.transaction.YesnoType.Y) {
				// Native integers give a byte count, which the bound methods turn into binary
				// ranges: 4 bytes gives -2147483648..2147483647. Otherwise precision counts
				// decimal digits: 4 gives -9999..9999.
				precision = field.getBytes();
			} else {
				precision = adt.getPrecision();
			}
			jsonDataType = type_integer;
			attributeNode.put(attr_minimum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMinPrecision(field, precision, 0, true, nativeInt1)));
			attributeNode.put(attr_maximum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMaxPrecision(field, precision, 0, true, nativeInt1)));
			break;
		case USHORT:
		case UINT:
		case ULONG:
			com.ibm.im.ims.metadata.transaction.YesnoType nativeInt2 = field.getMarshaller().getIsNativeInteger();
			if (nativeInt2 == com.ibm.im.ims.metadata.transaction.YesnoType.Y) {
				precision = field.getBytes();
			} else {
				precision = adt.getPrecision();
			}
			jsonDataType = type_integer;
			// Unsigned bounds: 2 native bytes gives 0..65535, while 4 non-native digits gives
			// 0..9999.
			attributeNode.put(attr_minimum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMinPrecision(field, precision, 0, false, nativeInt2)));
			attributeNode.put(attr_maximum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMaxPrecision(field, precision, 0, false, nativeInt2)));
			break;
		case FLOAT:
			// Floating types get only a type and a format, with no bounds.
			jsonDataType = type_number;
			jsonFormat = format_float;
			break;
		case DOUBLE:
			jsonDataType = type_number;
			jsonFormat = format_double;
			break;
		case DECIMAL:
			com.ibm.im.ims.metadata.transaction.YesnoType nativeInt3 = field.getMarshaller().getIsNativeInteger();
			// This branch allows a null native flag, which falls back to the declared precision.
			if (nativeInt3 != null && nativeInt3.equals(com.ibm.im.ims.metadata.transaction.YesnoType.Y)) {
				precision = field.getBytes();
			} else {
				precision = adt.getPrecision();
			}
			scale = adt.getScale();
			// Zoned decimals without fraction digits become integers with no multipleOf. Zoned
			// decimals with a scale, packed decimals and any other converter become decimals with
			// a multipleOf step. For example, a signed packed field with precision 7 and scale 2
			// gets -99999.99..99999.99 with step 0.01.
			if (field.getMarshaller().getTypeConverter() == PhysicalDatatypeType.ZONEDDECIMAL) {
				if (adt.getScale() > 0) {
					jsonDataType = type_number;
					jsonFormat = format_decimal;
					attributeNode.put(attr_multipleOf, scaleZero(scale));
				} else {
					jsonDataType = type_integer;
				}
			} else
				if (field.getMarshaller().getTypeConverter() == PhysicalDatatypeType.PACKEDDECIMAL) {
				jsonDataType = type_number;
				jsonFormat = format_decimal;
				attributeNode.put(attr_multipleOf, scaleZero(scale));
			} else {
				jsonDataType = type_number;
				jsonFormat = format_decimal;
				attributeNode.put(attr_multipleOf, scaleZero(scale));
			}
			if (field.getMarshaller().getIsSigned() == com.ibm.im.ims.metadata.transaction.YesnoType.N) {
				attributeNode.put(attr_minimum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMinPrecision(field, precision, scale, false, nativeInt3)));
				attributeNode.put(attr_maximum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMaxPrecision(field, precision, scale, false, nativeInt3)));
			} else {
				attributeNode.put(attr_minimum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMinPrecision(field, precision, scale, true, nativeInt3)));
				attributeNode.put(attr_maximum, JSONConversionUtil.subWithStringIfNotInRangeOfLong(getMaxPrecision(field, precision, scale, true, nativeInt3)));
			}
			break;
		default:
			// Other data types are described as strings
			jsonDataType = type_string;
			break;
		}
		// Every case above sets a type, so type is always written. Format is written for BINARY,
		// FLOAT, DOUBLE, and DECIMAL other than zoned without scale. Because the map keeps
		// insertion order, these keys follow the bounds in the output.
		if (jsonDataType != null && !jsonDataType.isEmpty()) {
			attributeNode.put(attr_type, jsonDataType);
		}
		if (jsonFormat != null && !jsonFormat.isEmpty()) {
			attributeNode.put(attr_format, jsonFormat);
		}
		// The overlay default is stored as the overlay's string, not converted to the field's
		// type.
		if (defaultValue != null && !defaultValue.isEmpty()) {
			attributeNode.put(attr_default, defaultValue);
		}
		if (remarks != null && !remarks.isEmpty()) {
			attributeNode.put(attr_description, remarks);
		}
	}

	/**
	 * Pairs a schema node with the number of children currently attached under it;
	 * endOfCompositeField, endOfCompositeArrayField and endOfMessageType prune on zero.
	 */
	private class JsonObjectRef {
		private LinkedHashMap<String, Object> ref;
		private int refCnt;
		public JsonObjectRef() {
			this.ref = new LinkedHashMap<String, Object>();
			this.refCnt = 0;
		}
		/**
		 * Wraps a map already attached to a parent, so both refer to one node.
		 */
		public JsonObjectRef(LinkedHashMap<String, Object> ref) {
			this.ref = ref;
			this.refCnt = 0;
		}
	}
}
