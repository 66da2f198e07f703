/*
 * Serialises a JSON-style map tree into a fixed-layout message byte array while a message walker
 * visits the message's segments and fields in order. The walker calls startOfMessageType, then for
 * each segment startOfSegmentType, the field callbacks (leaf, leaf array, composite and
 * composite-array start/end pairs) and endOfSegmentType, and finally endOfMessageType. Several
 * parallel stacks hold one entry per nesting level: the current JSON node, the matching interface
 * field and its child index, the last field seen, and the largest size in the current redefines
 * group. Each leaf is written at byteOffset by a type converter, and the offset then advances,
 * rewinding for fields that redefine earlier storage. The finished bytes are read through getBytes
 * or getByteBuffer.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.gateway.bundle.Bundles;
import com.ibm.ims.transaction.tools.TransactionToolsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * <p>Converter used to convert message class data in JSON format into a message byte array.</p>
 */
public class JSONToByteArrayVisitor extends JSONConversionVisitor {
	
	private static final TransactionToolsLogger logger = new TransactionToolsLogger();

	/**
	 * A default options instance is used until setOptions replaces it; the options decide LL
	 * setting, input field initialisation and minimum-occurrence checks.
	 */
	private JSONToByteArrayOptions options = new JSONToByteArrayOptions();

	/**
	 * Counts how many enclosing or current fields are redefines; each callback increments it on
	 * entry for a redefines field and decrements it on exit, so a value above zero means some
	 * ancestor or the field itself redefines storage.
	 */
	private int redefinesDepth;
	/**
	 * Top of the JSON tree; keys are field names and values are Strings, nested maps or lists.
	 */
	private HashMap<String, Object> rootCompositeNode;
	/**
	 * The JSON map whose keys the current field callbacks look up; it switches to a child map on
	 * composite entry and back to the stack top, or the root, on exit.
	 */
	private HashMap<String, Object> currCompositeNode;
	/**
	 * The list of JSON maps for the composite array element being processed, or null;
	 * getVariableArrayOccurrenceCount scans it to size variable arrays across sibling elements.
	 */
	private List<HashMap<String, Object>> currCompositeNodeList;
	private Stack<HashMap<String, Object>> compositeNodeStack;
	private MessageType message;
	/**
	 * One entry per nesting level holding the last field processed at that level, null at the
	 * start of a level; redefines handling reads its size as the initial group size.
	 */
	private Stack<FieldType> prevFieldStack;
	/**
	 * One entry per nesting level holding the largest size seen in the current redefines group at
	 * that level; zero means no group is open, and each non-redefines field resets it to zero.
	 */
	private Stack<Integer> redefinesGroupFieldMaxSizeStack;
	/**
	 * One entry per open composite array element, holding the segment-relative offset of its first
	 * leaf; zero is used as "not yet recorded", so the first leaf inside the element fills it in.
	 */
	private Stack<Integer> compositeArrayStartOffsetStack;
	/**
	 * Maps a field path to each field that some variable-length array depends on, cleared per
	 * segment, so counts can be found by dependsOnPath.
	 */
	private HashMap<String, FieldType> fieldPathToFieldType;
	private HashMap<Object, List<?>> nodeToNodeList;
	/**
	 * Output buffer; allocated in startOfMessageType and enlarged by manageByteBuffer.
	 */
	private byte[] byteBuffer;
	/**
	 * Absolute offset in byteBuffer of the next byte to write; it moves forward and, for
	 * redefines, backward.
	 */
	private int byteOffset;
	/**
	 * Absolute offset where the current segment begins; used for segment-relative alignment, the
	 * LL value and dependsOn field positions.
	 */
	private int segmentStartOffset;
	/**
	 * Tracks the end of the current segment, moving in step with byteOffset so the LL written at
	 * segment end equals the bytes the segment took up.
	 */
	private int segmentEndOffset;
	@SuppressWarnings("unused")
	private int segmentCount;
	/**
	 * First leaf of the segment; when the LL option is set, the segment length is written into it
	 * at segment end.
	 */
	private FieldType segmentFirstLeafField;
	
	/**
	 * Interface field of the composite currently entered, whose child list supplies the interface
	 * entries for nested fields; null at segment level.
	 */
	private InterfaceFieldType currParentInterfaceField;
	private Stack<InterfaceFieldType> parentInterfaceFieldStack;
	/**
	 * One entry per nesting level holding the index of the last interface field matched at that
	 * level; each level starts at -1, so the first child gets index 0.
	 */
	private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();	
	private MessageInterfaceType msgInterface;
	private ServiceInterfaceSegmentType currInterfaceSegment;
	/**
	 * Index of the current segment in msgInterface's segment list; startOfMessageType resets it to
	 * -1 and each startOfSegmentType increments it, so interface segments pair with message
	 * segments by position.
	 */
	private int segmentIx = -1;
	
	/**
	 * Constructor for JSONToByteArrayVisitor
	 * 
	 * @param rootCompNode
	 *            The HashMap&lt;String,Object&gt; root composite object node.
	 *            The HashMap key String is the fully qualified field name
	 *            (parent.child) and the object value is the actual value (String for leaf fields and
	 *            HashMap&lt;String,Object&gt; or List&lt;HashMap&lt;String,Object&gt;&gt; for composite 
	 *            fields.
	 * @param defaultStringEncoding
	 * 			  The default string encoding to be used in JSON to byte array conversion (e.g. "UTF-8").
	 * @param msgInterface
	 * 			  The MessageInterfaceType object description/interface for the message for which the 
	 * 			  byte array is being created.
	 * @throws MessageWalkerException	  
	 */	
	public JSONToByteArrayVisitor(HashMap<String,Object> rootCompNode, String defaultStringEncoding, MessageInterfaceType msgInterface) throws MessageWalkerException {
		// Only the stacks and lookup maps are created here; the byte buffer is not allocated until
		// startOfMessageType, so getByteBuffer returns null before a walk starts.
		super(defaultStringEncoding);
		this.rootCompositeNode = rootCompNode;
		compositeNodeStack = new Stack<HashMap<String, Object>>();
		redefinesGroupFieldMaxSizeStack = new Stack<Integer>();
		prevFieldStack = new Stack<FieldType>();
		this.msgInterface = msgInterface;
		fieldPathToFieldType = new HashMap<String, FieldType>();
		nodeToNodeList = new HashMap<Object, List<?>>();
		parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
		compositeArrayStartOffsetStack = new Stack<>();
	}

	/**
	 * Returns true as array expansion is required to convert the leaf arrays
	 * 
	 * @return Return true
	 */
	public boolean isExpandArrays() {
		// The walker is asked to expand arrays so that each occurrence of a leaf array or
		// composite array gets its own callback and byte space.
		return true;
	}

	
	/**
	 * Returns true if a redefines ancestor exists either in a simple type field 
	 * or in any ancestor hierarchy in the case of a composite type field
	 * 
	 * @return Return true if in redefines scope otherwise false
	 */	
	private boolean inRedefinesScope() {
		// A field counts as in redefines scope when it or any ancestor redefines; such fields are
		// not filled with initial values, so they do not overwrite bytes an earlier field wrote to
		// the same storage.
		if (redefinesDepth > 0)
			return true;
		return false;
	}
	
	public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		this.message = message;
		this.currCompositeNode = rootCompositeNode;
		segmentCount = message.getSegment().size();
		
		// Reserve 32767 bytes per segment plus one extra byte
		byteBuffer = new byte[ segmentCount * 32767 + 1];
		byteOffset = 0;
		// These resets let one visitor instance be reused for another walk; the segment index
		// restarts so the first startOfSegmentType selects interface segment 0.
		interfaceFieldIxStack.clear();
		segmentIx = -1;
		
		return state;
	}

	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		// Both offsets start at the current write position, so segment-relative offsets are zero
		// at the segment's first byte.
		segmentStartOffset = byteOffset;
		segmentEndOffset = byteOffset;
		// Opens the segment-level entries of the per-level stacks; endOfSegmentType pops them, so
		// segment start and end calls must be paired.
		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);
		fieldPathToFieldType.clear();
		nodeToNodeList.clear();
		segmentFirstLeafField = null;
		
		redefinesDepth = 0;
		
		segmentIx ++;
		// Throws if the interface describes fewer segments than the message walk visits.
		currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
		interfaceFieldIxStack.push(new Integer(-1));
		
		return state;
	}

	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

		if (redefines)
			redefinesDepth++;
		
		if (segmentFirstLeafField == null) {
			segmentFirstLeafField  = field;
		}
		
		// Moves to the next interface field at this level; the interface field lists must follow
		// the same order as the message's fields, because matching is purely by position.
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx = fieldIx + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

	
		
		InterfaceFieldType currInterfaceField = null;
		// At segment level the interface field comes from the segment's list; inside a composite
		// it comes from the enclosing interface field's children.
		if (parentInterfaceFieldStack.size() == 0)  
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		else {
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		}
		
		Object leafNode = null;
		
		// Only fields marked included take a value from JSON; for any other field leafNode stays
		// null and the default or initial value path below is used.
		if (currInterfaceField.getIncluded() == YesnoType.Y) {
			leafNode = currCompositeNode.get(field.getName());
		}
	
		
		if (isTrue(field.isDependedOn())) {

			// Record the field so variable length arrays can look up their count field;
			// its value is computed later rather than taken from the node.
			
			fieldPathToFieldType.put(fieldPath.getValue(), field);
			leafNode = null;
		}
		
		// A leaf must hold a scalar; a nested map or list under a leaf name is rejected with
		// GMOMW0009E rather than being converted with String.valueOf.
		if (leafNode != null) {	
			if (leafNode instanceof HashMap || leafNode instanceof List) {
				MessageWalkerException walkerException = MessageWalkerException.builder()
				.messageCode(Bundles.GMOMW.GMOMW0009E)
				.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0009E))
				.args(fieldPath.getValue(), message.getName())
				.build();
				logger.error(walkerException.getMessage());
				throw walkerException;
			}
		}

		// A redefining leaf rewinds to the start of the storage it shares and advances by the
		// group's largest size. Example: previous field 10 bytes ending at 110; a 4-byte redefine
		// rewinds to 100, writes 4 bytes and returns to 110; a later 12-byte redefine rewinds to
		// 100, grows the group by 2 and ends at 112.
		if (redefines) {
			
			int currFieldSize = field.getBytes().intValue();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
			if (redefinesGroupFieldMaxSize == 0) {
				// The first redefine in a group takes the size of the field just before it, the
				// one being redefined, as the group's starting size.
				redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefinesGroupFieldMaxSize);
			}
			
			byteOffset -= redefinesGroupFieldMaxSize;
			segmentEndOffset -= redefinesGroupFieldMaxSize;
			
			int amountRedefinesGroupGrewBy = 0;
			if (currFieldSize > redefinesGroupFieldMaxSize) {
				amountRedefinesGroupGrewBy = currFieldSize - redefinesGroupFieldMaxSize;

				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefinesGroupFieldMaxSize);
			}

			// Only the growth beyond the storage already reserved needs buffer space, because the
			// rest was counted when the earlier fields were written.
			if (amountRedefinesGroupGrewBy > 0) {
				manageByteBuffer( amountRedefinesGroupGrewBy);
			}
			try {
				TypeConverterWrapper converterWrapper = getTypeConverter(field);
				BaseTypeConverter converter = converterWrapper.getTypeConverter();
				Collection<String> warnings = new ArrayList<String>();
				// Records this leaf's segment-relative offset as the start of the enclosing
				// composite array element if no leaf has recorded it yet.
				if (!compositeArrayStartOffsetStack.isEmpty()) {
					int stackTopIndex = compositeArrayStartOffsetStack.size() - 1;
					if (compositeArrayStartOffsetStack.get(stackTopIndex) == 0)
						compositeArrayStartOffsetStack.set(stackTopIndex, new Integer(byteOffset  - segmentStartOffset));
				}

				// Value precedence is the JSON value, then a non-empty interface default, then the
				// converter's initial value, only outside redefines scope and only when the
				// initialise option is on; otherwise the bytes are left untouched.
				if (leafNode != null) {
					converter.writeObject(byteBuffer, byteOffset  , currFieldSize,
							String.valueOf(leafNode), warnings);
				} else {
					String defaultValue = currInterfaceField.getDefaultValue();
					if (defaultValue != null && !defaultValue.isEmpty()) {
						converter.writeObject(byteBuffer, byteOffset  , currFieldSize, defaultValue, warnings);
					}
					else if (!inRedefinesScope() && options.isInitializeInputFields()) {
						Object initialValue = converterWrapper.getInitialValue();
						converter.writeObject(byteBuffer, byteOffset  , currFieldSize, String.valueOf(initialValue),
										warnings);
					}
				}
				
				// Advancing by the group size rather than the field size keeps the offset after
				// the whole shared area, whichever member is largest.
				byteOffset += redefinesGroupFieldMaxSize;
				segmentEndOffset += redefinesGroupFieldMaxSize;
			} catch (Exception e) {
				MessageWalkerException walkerException = MessageWalkerException.builder()
				.cause(e)
				.messageCode(Bundles.GMOMW.GMOMW0005E)
				.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
				.args(fieldPath.getValue(), message.getName(), e.getMessage())
				.build();
				logger.error(walkerException.getMessage());
				throw walkerException;
			}
		} else {
			// A non-redefines field closes any redefines group at this level, so the next redefine
			// starts again from this field's size.
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);
			try {
				
				// Determine byte offset from the start of the segment
				TypeConverterWrapper converterWrapper = getTypeConverter(field);
				BaseTypeConverter converter = converterWrapper.getTypeConverter();
				Collection<String> warnings = new ArrayList<String>();
				// Slack bytes come from the superclass, based on the field and its offset from the
				// segment start; they are skipped before the field and counted in the segment
				// length.
				int slackBytes = getSlackByteCount(field, byteOffset - segmentStartOffset);
				byteOffset += slackBytes;				
				segmentEndOffset += slackBytes;
				
				if (!compositeArrayStartOffsetStack.isEmpty()) {
					int stackTopIndex = compositeArrayStartOffsetStack.size() - 1;
					if (compositeArrayStartOffsetStack.get(stackTopIndex) == 0)
						compositeArrayStartOffsetStack.set(stackTopIndex, new Integer(byteOffset - segmentStartOffset));
				}

				Integer fieldBytes = field.getBytes();
				// Space is ensured for the padding and the field together before the converter
				// writes at byteOffset.
				manageByteBuffer( fieldBytes + slackBytes);
				
				if (leafNode != null) {
					converter.writeObject(byteBuffer, byteOffset  , fieldBytes, String.valueOf(leafNode),
									warnings);
				} else {
					String defaultValue = currInterfaceField.getDefaultValue();
					if (defaultValue != null && !defaultValue.isEmpty()) {
						converter.writeObject(byteBuffer, byteOffset  , fieldBytes, String.valueOf(defaultValue), warnings);
					}
					else if (!inRedefinesScope() && options.isInitializeInputFields()) {
						Object initialValue = converterWrapper.getInitialValue();
						converter.writeObject(byteBuffer, byteOffset  , fieldBytes, String.valueOf(initialValue),
								warnings);
					}
				}
				
				byteOffset += fieldBytes;
				segmentEndOffset += fieldBytes;
			} catch (Exception e) {
				MessageWalkerException walkerException = MessageWalkerException.builder()
				.cause(e)
				.messageCode(Bundles.GMOMW.GMOMW0005E)
				.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
				.args(fieldPath.getValue(), message.getName(), e.getMessage())
				.build();
				logger.error(walkerException.getMessage());
				throw walkerException;
			}
		}
		// This field becomes the "previous field" whose size a following redefine at this level
		// starts from.
		prevFieldStack.set(prevFieldStack.size() - 1, field);
		if (redefines)
			redefinesDepth--;
		return state;
	}

	/**
	 * Writes every occurrence of a leaf array as a fixed row of maxOccurs cells, taking values
	 * from a JSON list of Strings and leaving or initialising the cells that have no value.
	 */
	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		if (redefines)
			redefinesDepth++;


		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx = fieldIx + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
		
		InterfaceFieldType currInterfaceField = null;
		if (parentInterfaceFieldStack.size() == 0)  
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		else {
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		}
		
		Object leafArrayNode = null;
		
		if (currInterfaceField.getIncluded() == YesnoType.Y) {
			// The JSON lookup uses the last element of the field path, not field.getName() as the
			// other callbacks do.
			leafArrayNode = currCompositeNode.get(fieldPath.peek());
		}
		
		// Occurrence limits belong to the parent field; for a variable-length array the count is
		// derived, and written back to its dependsOn field, before the row is sized.
		FieldType parentField = fieldParents.peek();
		int maxOccurs = 0;
		if (MessageWalker.isVariableLengthArray(parentField)) {
			maxOccurs = getVariableArrayOccurrenceCount(parentField);
		} else {
			maxOccurs = parentField.getMaxOccurs();
		}
		List<String> leafArrayList = Collections.<String>emptyList();
		if (leafArrayNode != null) {
			if (leafArrayNode instanceof List) {
				List<?> list = (List<?>) leafArrayNode;
				// Only the first element's type is checked; an empty list is accepted and leaves
				// every cell to default handling.
				if (!list.isEmpty() && !(list.get(0) instanceof String)) {
					// Leaf array entries must be String values
					MessageWalkerException walkerException = MessageWalkerException.builder()
					.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0010E))
					.messageCode(Bundles.GMOMW.GMOMW0010E)
					.args(fieldPath.getValue(), message.getName())
					.build();
					logger.error(walkerException.getMessage());
					throw walkerException;
				}

				@SuppressWarnings("unchecked")
				List<String> stringList = (List<String>) list;
				leafArrayList = stringList;
			} else {
				MessageWalkerException walkerException = MessageWalkerException.builder()
				.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0010E))
				.messageCode(Bundles.GMOMW.GMOMW0010E)
				.args(fieldPath.getValue(), message.getName())
				.build();
				logger.error(walkerException.getMessage(), walkerException);
				throw walkerException;
			}
		}
		
		int actualLeafArraySize = leafArrayList.size();
		
		// More JSON entries than the row can hold fails with GMOMW0011E instead of truncating the
		// list.
		if (actualLeafArraySize > maxOccurs) {
			MessageWalkerException walkerException = MessageWalkerException.builder()
			.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0011E))
			.messageCode(Bundles.GMOMW.GMOMW0011E)
			.args(maxOccurs, fieldPath.getValue(), message.getName(), actualLeafArraySize)
			.build();
			logger.error(walkerException.getMessage());
			throw walkerException;
		}

		int currFieldCellSize = field.getBytes();
		// Example: a 4-byte cell with maxOccurs 5 gives a 20-byte row, all of which is reserved
		// even when the list has fewer entries.
		int currFieldRowSize = currFieldCellSize * maxOccurs;
		int currFieldRowRemain = 0;

		// The whole row takes part in redefines like a single field of currFieldRowSize bytes,
		// using the same rewind-and-grow steps as leafField.
		if (redefines) {
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
			if (redefinesGroupFieldMaxSize == 0) {
				redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefinesGroupFieldMaxSize);
			}
			
			byteOffset -= redefinesGroupFieldMaxSize;
			segmentEndOffset -= redefinesGroupFieldMaxSize;

			int amountRedefinesGroupGrewBy = 0;
			if (currFieldRowSize > redefinesGroupFieldMaxSize) {
				amountRedefinesGroupGrewBy = currFieldRowSize - redefinesGroupFieldMaxSize;

				redefinesGroupFieldMaxSize = currFieldRowSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefinesGroupFieldMaxSize);
			}

			if (amountRedefinesGroupGrewBy > 0) {
				manageByteBuffer( amountRedefinesGroupGrewBy);
			}
			// In redefines scope the remaining count starts at the group size, so any part of the
			// group not covered by cells is skipped after the loop.
			currFieldRowRemain = redefinesGroupFieldMaxSize;
		} else {
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);
			currFieldRowRemain = currFieldRowSize;
		}

		if (!compositeArrayStartOffsetStack.isEmpty()) {
			int stackTopIndex = compositeArrayStartOffsetStack.size() - 1;
			if (compositeArrayStartOffsetStack.get(stackTopIndex) == 0)
				compositeArrayStartOffsetStack.set(stackTopIndex, new Integer(byteOffset - segmentStartOffset));
		}
		// No slack bytes are applied to leaf arrays; only the row or group size is reserved.
		manageByteBuffer( currFieldRowRemain);
		
		TypeConverterWrapper converterWrapper = getTypeConverter(field);
		BaseTypeConverter converter = converterWrapper.getTypeConverter();
		Object initialValue = converterWrapper.getInitialValue();
		int countActualLeafEntry = 0;
		// Entries beyond the JSON list, and null entries, get the initial value only outside
		// redefines scope with the initialise option on; each cell advances the offset whether or
		// not it was written.
		for (int index = 0; index < maxOccurs; index++) {
			try {
				String leafNode = null;
				if (index < leafArrayList.size()) {
					leafNode = leafArrayList.get(index);
				}
				if (leafNode != null) {
					converter.writeObject(byteBuffer, byteOffset  , currFieldCellSize, String.valueOf(leafNode),
									null);
					// Only cells written from a non-null JSON entry count toward the
					// minimum-occurrence check below.
					countActualLeafEntry ++;
				} else if (!inRedefinesScope() && options.isInitializeInputFields()) {
					converter.writeObject(byteBuffer, byteOffset  , currFieldCellSize, String.valueOf(initialValue),
							null);
				}
			} catch (Exception e) {
				MessageWalkerException walkerException = MessageWalkerException.builder()
				.cause(e)
				.messageCode(Bundles.GMOMW.GMOMW0005E)
				.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
				.args(fieldPath.getValue(), message.getName(), e.getMessage())
				.build();
				logger.error(walkerException.getMessage());
				throw walkerException;
			}
			
			byteOffset += currFieldCellSize;
			segmentEndOffset += currFieldCellSize;
			currFieldRowRemain -= currFieldCellSize;

		}

		// In redefines scope the space reserved for the row may be larger than the cells written.
		// Update bytebuffer index for remaining row size. (currFieldRowRemain is zero if not in redefines scope)
		byteOffset += currFieldRowRemain; 	
		segmentEndOffset += currFieldRowRemain; 	
		currFieldRowRemain = 0;
		
		// The previous-field stack gets the cell field, so a redefine after this array reads the
		// cell size rather than the row size.
		prevFieldStack.set(prevFieldStack.size() - 1, field);
		if (redefines){
			redefinesDepth--;
		}
		
		// The minimum check runs after all bytes are written, so on failure the offsets have
		// already advanced past the row.
		int minOccurs = parentField.getMinOccurs();
		if (options.isEnforceMinArrayOccurrence() && countActualLeafEntry < minOccurs) {
			MessageWalkerException walkerException = MessageWalkerException.builder()
			.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0017E))
			.messageCode(Bundles.GMOMW.GMOMW0017E)
			.args(minOccurs, fieldPath.getValue(), message.getName(), countActualLeafEntry)
			.build();
			logger.error(walkerException.getMessage());
			throw walkerException;
		}

		return state;
	}

	/**
	 * Enters a composite field by pushing a new level on every per-level stack and switching the
	 * current JSON node to its child map; endOfCompositeField undoes each push.
	 */
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		if (redefines)
			redefinesDepth++;
		
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx = fieldIx + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
		
		InterfaceFieldType currField = null;
		if (parentInterfaceFieldStack.size() == 0)  
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		else {
			currField = currParentInterfaceField.getField().get(fieldIx);
		}
		// The composite's interface field becomes the parent for its children, and a fresh index
		// of -1 is pushed for its child level.
		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;
		
		interfaceFieldIxStack.push(new Integer(-1));		
		
		// A composite JSON value must be a map; other values fail with GMOMW0007E, which is thrown
		// here without being logged.
		Object compositeNode = currCompositeNode.get(field.getName());
		if (compositeNode != null
				&& !(compositeNode instanceof HashMap)) {
			MessageWalkerException walkerException = MessageWalkerException.builder()
			.messageCode(Bundles.GMOMW.GMOMW0007E)
			.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0007E))
			.args(fieldPath.getValue(), message.getName())
			.build();
			throw walkerException;

		}
		if (compositeNode != null) {
			currCompositeNode = (HashMap<String,Object>) compositeNode;
		} else {
			// A missing composite gets an empty map so that every child takes the default or
			// initial value path.
			currCompositeNode = new HashMap<String, Object>(); 
		}
		compositeNodeStack.push(currCompositeNode);
		// Taken before the pushes below, so this position addresses the parent level, where the
		// composite itself is a member of any redefines group.
		int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() - 1;
						
		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);
		
		// Only the rewind and growth happen here; the children write the composite's bytes, and
		// endOfCompositeField adds any group size the composite did not fill.
		if (redefines) { 
			int currFieldSize = field.getBytes().intValue();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos).intValue();
			
			if (redefinesGroupFieldMaxSize == 0) {
				redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
			}
			
			byteOffset -= redefinesGroupFieldMaxSize;
			segmentEndOffset -= redefinesGroupFieldMaxSize;
		
			int amountRedefinesGroupGrewBy = 0;
			if (currFieldSize > redefinesGroupFieldMaxSize) {
				amountRedefinesGroupGrewBy = currFieldSize - redefinesGroupFieldMaxSize;

				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
			}

			if (amountRedefinesGroupGrewBy > 0) {
				manageByteBuffer( amountRedefinesGroupGrewBy);
			}
		} else {
			redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);					
		}
		prevFieldStack.set(compositeFieldStackPos, field);
		return state;
	}

	/**
	 * Called once per occurrence with its index; each occurrence gets its own level on the stacks
	 * and the JSON map at that index, or an empty map past the end of the list.
	 */
	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException  {
		
		if (redefines)
			redefinesDepth++;
		
		Object compositeNode = currCompositeNode.get(field.getName());

		// List size bounds are checked once, on the first occurrence; the maximum is always
		// enforced, the minimum only when the option is on.
		if (index == 0) {
			if (compositeNode instanceof List<?>){
				int maxOccurs = field.getMaxOccurs();			
				int minOccurs = field.getMinOccurs();			
				int actualNumberOfFieldsInComposite =((List<?>) compositeNode).size();

				if (actualNumberOfFieldsInComposite > maxOccurs) {
					MessageWalkerException walkerException = MessageWalkerException.builder()
					.messageCode(Bundles.GMOMW.GMOMW0012E)
					.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0012E))
					.args(maxOccurs, fieldPath.getValue(), message.getName(), actualNumberOfFieldsInComposite)
					.build();
					logger.error(walkerException.getMessage());
					throw walkerException;
				}
				if (options.isEnforceMinArrayOccurrence() && actualNumberOfFieldsInComposite < minOccurs) {
					MessageWalkerException walkerException = MessageWalkerException.builder()
					.messageCode(Bundles.GMOMW.GMOMW0016E)
					.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0016E))
					.args(minOccurs, fieldPath.getValue(), message.getName(), actualNumberOfFieldsInComposite)
					.build();
					logger.error(walkerException.getMessage());
					throw walkerException;
				}
			}
		}
		
		// Fails with GMOMW0008E when the element at this index is not a map, or when the value is
		// neither a list nor a map.
		if ((compositeNode instanceof List 
				&& ((List<?>)compositeNode).size() > index
				&& !(((List<?>)compositeNode).get(index) instanceof HashMap))
				|| (compositeNode != null && !(compositeNode instanceof List)
						&& !(compositeNode instanceof HashMap))) {
			MessageWalkerException walkerException = MessageWalkerException.builder()
			.messageCode(Bundles.GMOMW.GMOMW0008E)
			.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0008E))
			.args(fieldPath.getValue(), message.getName())
			.build();
			logger.error(walkerException.getMessage());
			throw walkerException;
		}
		// A single map, rather than a list, is left as compositeNode and so used for every
		// occurrence.
		if (compositeNode instanceof List) {
			if (((List<?>)compositeNode).size() - 1 < index) {
				compositeNode = null;
			} else if (((List<?>)compositeNode).get(index) instanceof HashMap) {
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> lastCompositeNodeList = (List<HashMap<String, Object>>)compositeNode;
				currCompositeNodeList = lastCompositeNodeList;
				compositeNode = currCompositeNodeList.get(index);
			}
		}					
		
		if (compositeNode != null) {
			currCompositeNode = (HashMap<String, Object>) compositeNode;
		} else {
			currCompositeNode = new HashMap<String, Object>();
			currCompositeNodeList = null;
		}
		compositeNodeStack.push(currCompositeNode);
		
		// Parent-level position again, read before this occurrence's own levels are pushed.
		int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() - 1;			
			
		FieldType prevField = prevFieldStack.elementAt(compositeFieldStackPos);

		Integer fieldIx = interfaceFieldIxStack.peek();
		// Every occurrence of the array shares one interface field, so the index advances only
		// when the previous field at this level is not this array, meaning on the first
		// occurrence.
		if (prevField != field) {
			fieldIx = fieldIx + 1;
			interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
		}
	
		InterfaceFieldType currField = null;
		if (parentInterfaceFieldStack.size() == 0)  
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		else {
			currField = currParentInterfaceField.getField().get(fieldIx);
		}
		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;
		
		interfaceFieldIxStack.push(new Integer(-1));
		
		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);
				
		// The rewind applies only to the first occurrence; later occurrences follow on from where
		// the previous one ended inside the group.
		if (redefines) { 
			if (index == 0) {
			
				int currFieldSize = field.getBytes().intValue();
				int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos).intValue();
					
				if (redefinesGroupFieldMaxSize == 0) {
					redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes().intValue();
					redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(redefinesGroupFieldMaxSize));
				}

				byteOffset -= redefinesGroupFieldMaxSize;
				segmentEndOffset -= redefinesGroupFieldMaxSize;
						
				int amountRedefinesGroupGrewBy = 0;
				if (currFieldSize > redefinesGroupFieldMaxSize) {
					amountRedefinesGroupGrewBy = currFieldSize - redefinesGroupFieldMaxSize;

					redefinesGroupFieldMaxSize = currFieldSize;
					redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(redefinesGroupFieldMaxSize));
				}

				if (amountRedefinesGroupGrewBy > 0) {
					manageByteBuffer( amountRedefinesGroupGrewBy);
				}
			}
		} else {
			redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(0));					
		}
		prevFieldStack.set(compositeFieldStackPos, field);
		// Zero marks the element's start offset as not yet known; the first leaf inside the
		// element records it.
		compositeArrayStartOffsetStack.push(new Integer(0));
		return state;
	}

	/**
	 * Pops every per-level entry pushed by startOfCompositeField and restores the parent JSON node
	 * and parent interface field.
	 */
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {
			
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty())
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		else {
			currParentInterfaceField = null;
		}
		interfaceFieldIxStack.pop();
		
		compositeNodeStack.pop();
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		
		// Example: the group's largest member is 30 bytes and this composite's children wrote 20,
		// so the offset moves 10 bytes to the group end; no move happens when the composite is the
		// largest.
		if (redefines) {
			int currFieldSize = field.getBytes().intValue();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
			int difference = 0;

			if (currFieldSize < redefinesGroupFieldMaxSize) {
				difference = redefinesGroupFieldMaxSize - currFieldSize;
			}
			
			byteOffset += difference;
			segmentEndOffset += difference;

		} 

		// When the stack is empty the walk is back at segment level, whose node is the root map.
		if (!compositeNodeStack.isEmpty()) {
			currCompositeNode = compositeNodeStack.peek();
		} else {
			currCompositeNode = rootCompositeNode;
		}

		if (redefines)
			redefinesDepth--;
		
		return state;
	}
	
	/**
	 * Closes one occurrence of a composite array, padding it to the next element boundary when
	 * outside redefines scope.
	 */
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty())
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		else {
			currParentInterfaceField = null;
		}
		interfaceFieldIxStack.pop();
		
		compositeNodeStack.pop();
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		// The sibling list is cleared on exit, so variable-length arrays met after this occurrence
		// read only the current node.
		currCompositeNodeList = null;
		
		if (redefines) {
			int currFieldSize = field.getBytes().intValue();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
			int difference = 0;

			if (currFieldSize < redefinesGroupFieldMaxSize) {
				difference = redefinesGroupFieldMaxSize - currFieldSize;
			}
			byteOffset += difference;
			segmentEndOffset += difference;

		} else {		
			// Example: the first leaf started at segment offset 20 and the offset is now 31,
			// giving a stride of 11; the superclass decides any padding from the field and that
			// stride.
			Integer startOffset = compositeArrayStartOffsetStack.peek();
			int endOffset = byteOffset - segmentStartOffset;
			
			int arrayStride = endOffset - startOffset;
			
			// When all of the elements within a composite array have been 
			// processed, apply slack bytes if necessary.
			int slackBytes = getSlackByteCount(field, arrayStride);
			byteOffset += slackBytes;
			segmentEndOffset += slackBytes;
		}

		if (!compositeNodeStack.isEmpty()) {
			currCompositeNode = compositeNodeStack.peek();
		} else {
			currCompositeNode = rootCompositeNode;
		}

		// Popped per occurrence, matching the push made at each startOfCompositeArrayField.
		compositeArrayStartOffsetStack.pop();
		
		if (redefines)
			redefinesDepth--;
		
		return state;
	}

	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {

		// When the set LL option is true, write the segment length into the first leaf field of the segment.
		// segmentEndOffset is incremented after each field in the segment is processed and all slack bytes
		// have been applied.  segmentEndOffset therefore points to the next free byte in the buffer.
	
		interfaceFieldIxStack.pop();

		try {
			if (options.isSetLL()) {
				TypeConverterWrapper converterWrapper = getTypeConverter(segmentFirstLeafField);
				BaseTypeConverter converter = converterWrapper.getTypeConverter();
				// Example: a segment starting at 0 whose fields and padding end at 48 gets an LL
				// of 48, written at the segment start into the first leaf using that leaf's
				// converter and size.
				Integer segmentLength = (int)(segmentEndOffset - segmentStartOffset);
				converter.writeObject(byteBuffer, segmentStartOffset, segmentFirstLeafField.getBytes(), segmentLength, null);	
			} 
		} catch (Exception e) {
			MessageWalkerException walkerException = MessageWalkerException.builder()
			.cause(e)
			.messageCode(Bundles.GMOMW.GMOMW0005E)
			.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
			.args(segmentFirstLeafField.getName(), message.getName(), e.getMessage())
			.build();
			logger.error(walkerException.getMessage());
			throw walkerException;
		}
		// The next segment starts where this one ended, so segments are packed one after another
		// in the buffer.
		segmentStartOffset = byteOffset;
		segmentEndOffset = byteOffset;

		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		return state;
	}

	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		currParentInterfaceField = null;
		return state;
	}

	/**
	 * Return the byte buffer used in the byte array creation process
	 * 
	 * @return The byte[] containing the byte array representing the message class data
	 */
	public byte[] getByteBuffer() {
		// The buffer is returned as is; it is usually longer than the data, and
		// getByteBufferOffset gives the used length.
		return byteBuffer;
	}

	/**
	 * Return the offset to assign to the next byte in the byte buffer
	 * 
	 * @return the integer representing the offset to assign to the next byte in the byte buffer
	 * (i.e. the current byte buffer length)
	 */
	public Integer getByteBufferOffset() {
		return byteOffset;
	}

	/**
	 * Return a copy of the byte array data (i.e. buffer trimmed to the current 
	 * length of the contained data)
	 * 
	 * @return The byte[] containing the byte array representing the message class data
	 */
	public byte[] getBytes() {
		// Trimmed to byteOffset, so the copy ends at the last written or skipped byte of the final
		// segment.
		return Arrays.copyOf(byteBuffer, byteOffset);
	}

	/**
	 * When byteOffset plus one plus requiredBytes would pass the end, the buffer is replaced by
	 * one of twice the length with the old contents copied to its start.
	 */
	private void manageByteBuffer( Integer requiredBytes) {
		
		if (byteOffset + 1 + requiredBytes > byteBuffer.length) {
			byte[] byteBufferTmp = byteBuffer;
			byteBuffer = new byte[byteBuffer.length * 2];
			System.arraycopy(byteBufferTmp, 0, byteBuffer, 0, byteBufferTmp.length);
		}
	}

	/**
	 * Gets the occurrence count for a variable length array
	 * 
	 * @param field
	 *            The field type for the array field
	 * @return Returns the numeric occurrence count 
	 * @throws MessageWalkerException 
	 */
	public int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException {
		
		// Works out an array's occurrence count from its dependsOn field and the JSON data, and
		// writes the count back into the dependsOn field's bytes.
		String dependsOnPath = field.getDependsOnPath();

		if (dependsOnPath != null && !dependsOnPath.isEmpty()) {
			FieldType dependsOnField = fieldPathToFieldType.get(dependsOnPath);
			
			Integer occurrenceCount = Integer.valueOf(0);

			// Zero is returned if the count field has not been recorded in this segment, meaning
			// it was not yet visited as a depended-on leaf.
			if (dependsOnField == null) {
					return occurrenceCount;
			}
						
			TypeConverterWrapper converterWrapper = getTypeConverter(dependsOnField);
			BaseTypeConverter converter = converterWrapper.getTypeConverter();
			try {
				
				// startPos is taken as 1-based within the segment; for example, startPos 5 in a
				// segment starting at 200 gives absolute offset 204.
				int dependsOnFieldOffset = dependsOnField.getStartPos().intValue() - 1;
				dependsOnFieldOffset += segmentStartOffset;

				// The value read is whatever leafField wrote for the count field, its default or
				// initial value, since the JSON value is ignored for depended-on fields.
				occurrenceCount = (Integer)converter.readObject(byteBuffer, dependsOnFieldOffset, dependsOnField.getBytes(), Integer.class, null);
				
				// Inside a composite array the count is the longest list across all sibling
				// occurrences, so every occurrence gets the same row size.
				if (currCompositeNodeList != null) {
					for (HashMap<String, Object> node: currCompositeNodeList) {
						Object  array = node.get(field.getName());
						if (array instanceof List<?>) {
							occurrenceCount = Math.max(occurrenceCount, ((List<?>)array).size());
						}
					}
					
				} else {
					Object  array = currCompositeNode.get(field.getName());
					
					if (array instanceof List<?>) {
						occurrenceCount = Math.max(occurrenceCount, ((List<?>)array).size());
					}
				}

				// Example: stored 2, JSON lists of sizes 3 and 1, maxOccurs 5 gives max(2, 3, 1) =
				// 3, then min(3, 5) = 3.
				occurrenceCount = Math.min(occurrenceCount, (Integer)field.getMaxOccurs());
				
				// Writing the result back makes the serialized count match the number of
				// occurrences actually reserved.
				converter.writeObject(byteBuffer, dependsOnFieldOffset, dependsOnField.getBytes(), occurrenceCount, null);

			} catch (Exception e) {
				MessageWalkerException walkerException = MessageWalkerException.builder()
				.cause(e)
				.messageCode(Bundles.GMOMW.GMOMW0013E)
				.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0013E))
				.args(dependsOnField.getName(), field.getName(), message.getName(), e.getMessage())
				.build();
				logger.error(walkerException.getMessage());
				throw walkerException;
			}
			return occurrenceCount;
		}
		// Arrays without a dependsOn path get zero occurrences from this method.
		return 0;
	}


	public JSONToByteArrayOptions getOptions() {
		return options;
	}

	/**
	 * Set the conversion options 
	 * 
	 * @param conversionOptions The JSONToByteArrayOptions set to be used in the transformation (e.g. SET LL)
	 * 
	 */
	public void setOptions(JSONToByteArrayOptions conversionOptions) {
		// Should be called before the walk starts, because every callback reads the options as it
		// runs.
		this.options = conversionOptions;
	}
	
	/** 
	 * Method to determine whether an array field of a given type can have zero elements and whether
	 * this is valid based on the value of the minimum occurrence value specified in the field type
	 * structure.
	 * 
	 * Note: The check is only carried out when the isEnforceMinArrayOccurrence option is true.
	 * 
	 * @param field The array field for which the zero element check will be carried out on.
	 * @param fieldPath The full path for the array field for displaying errors.
	 * @throws MessageWalkerException A MessageWalkerException is thrown if the minimum 
	 * occurrence value specified is greater that 0 (i.e. zero elements are not permitted)
	 */
	 public void validateFieldCanHaveZeroElements(FieldType field, FieldPath fieldPath) throws MessageWalkerException {
		 int zero = 0; 
		 // Zero elements are accepted unless minimum-occurrence checking is on and minOccurs is
		 // above zero; then GMOMW0016E is thrown with an actual count of 0.
		 if (getOptions().isEnforceMinArrayOccurrence() && zero < field.getMinOccurs()) {
			String elementName;
			// Before startOfMessageType has run there is no message, so the field name is used in
			// the error instead.
			if (message == null) {
				elementName = field.getName();
			} else {
				elementName = message.getName();
			}
			 
			MessageWalkerException walkerException = MessageWalkerException.builder()
			 .messageCode(Bundles.GMOMW.GMOMW0016E)
			 .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0016E))
			 .args(field.getMinOccurs(), fieldPath.getValue(), elementName, zero)
			 .build();
			 throw walkerException;
		 }
	}
}
