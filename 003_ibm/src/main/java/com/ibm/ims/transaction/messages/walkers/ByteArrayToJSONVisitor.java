package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.transaction.tools.TransactionToolsLogger;
import com.ibm.ims.transaction.tools.messages.MessageBundles;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.Stack;
import java.util.logging.Level;

/**
 * Walks a byte buffer against message metadata and builds a JSON tree, honouring the interface's
 * included flags and the conversion options. The redefines and previous-field stacks each get one
 * entry per segment and per open composite. The same index refers to the same nesting level in
 * both.
 */
public class ByteArrayToJSONVisitor extends JSONConversionVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private final static TransactionToolsLogger logger = new TransactionToolsLogger();

	private ByteArrayToJSONOptions options = new ByteArrayToJSONOptions();

	private int byteBufferStartOffset;
	private JsonObjectRef rootJsonObject;
	private Stack<JsonObjectRef> jsonObjectStack;
	private MessageType message;
	private Stack<FieldType> prevFieldStack;
	/**
	 * Per level, this holds the size of the active redefines group. 0 means no group is open.
	 */
	private Stack<Integer> redefinesGroupFieldMaxSizeStack;
	private HashMap<String, FieldType> fieldPathToFieldType;
	/**
	 * Per open composite array occurrence, this holds the segment-relative offset of its first
	 * leaf. -1 means not yet recorded.
	 */
	private Stack<Integer> compositeArrayStartOffsetStack;

	byte[] byteBuffer;
	/**
	 * byteOffset and segmentStartOffset are absolute indexes into byteBuffer. Segment-relative
	 * offsets are their difference.
	 */
	int byteOffset;
	int segmentStartOffset;
	int segmentEndOffset;
	int segmentCount;

	private InterfaceFieldType currParentInterfaceField;
	private Stack<InterfaceFieldType> parentInterfaceFieldStack;
	/**
	 * Per level, the top holds the index of the interface field last visited, or -1 before the
	 * first one.
	 */
	private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();

	private MessageInterfaceType msgInterface;
	private ServiceInterfaceSegmentType currInterfaceSegment;
	private int segmentIx = -1;

	private class JsonObjectRef {
		private JSONObject ref;
		/**
		 * endOfCompositeField and endOfCompositeArrayField remove a composite from its parent when
		 * this count is still 0.
		 */
		private int refCnt; // tracks/counts subfield data inserted into this
							// composite

		public JsonObjectRef() {
			this.ref = new JSONObject();
			this.refCnt = 0;
		}

		public JsonObjectRef(JSONObject ref) {
			this.ref = ref;
			this.refCnt = 0;
		}
	}

	public ByteArrayToJSONVisitor(byte[] byteBuffer, String defaultStringEncoding, MessageInterfaceType msgInterface) {
		this(byteBuffer, 0, defaultStringEncoding, msgInterface);
	}

	public ByteArrayToJSONVisitor(byte[] byteBuffer, int byteBufferStartOffset, String defaultStringEncoding,
			MessageInterfaceType msgInterface) {
		super(defaultStringEncoding);

		// The buffer reference is stored, so the bytes are read as they are at walk time.
		this.byteBuffer = byteBuffer;
		this.byteBufferStartOffset = byteBufferStartOffset;
		this.jsonObjectStack = new Stack<JsonObjectRef>();
		this.redefinesGroupFieldMaxSizeStack = new Stack<Integer>();
		this.prevFieldStack = new Stack<FieldType>();
		this.msgInterface = msgInterface;
		this.fieldPathToFieldType = new HashMap<String, FieldType>();
		this.parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
		this.compositeArrayStartOffsetStack = new Stack<Integer>();
	}

	/**
	 * Override the method to tell MessageWalker that we want the visitor to
	 * visit all cells of all levels of an array. Only for the JSON conversion.
	 */
	@Override
	public boolean isExpandArrays() {
		return true;
	}

	@Override
	public Object startOfMessageType(MessageType message, Object state) {

		// Init the walker's local vars
		this.message = message;
		this.jsonObjectStack.clear();

		// Start with an empty JSONObject
		this.rootJsonObject = new JsonObjectRef();
		// The root stays at the bottom of the stack for the whole message and is popped in
		// endOfMessageType.
		jsonObjectStack.push(rootJsonObject);

		// Validate the incoming byte offset, adjusting it if incorrect
		if ((this.byteBufferStartOffset >= 0) && (this.byteBufferStartOffset < this.byteBuffer.length))
			this.byteOffset = this.byteBufferStartOffset;
		else
			this.byteOffset = 0;

		if (logger.logger.isLoggable(Level.FINER)) {
			// Offsets are logged 1-based so they compare directly with the metadata startPos.
			logger.finer("Starting to walk the message \"" + message.getName() + "\" with the Visitor byteOffset: "
					+ (this.byteOffset + 1));
		}

		interfaceFieldIxStack.clear();
		// The first startOfSegmentType increments this to 0.
		segmentIx = -1;

		// Make the superclass happy
		return state;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {

		// Reset all walker segment state at the start of each segment
		this.segmentStartOffset = byteOffset;
		this.segmentEndOffset = byteOffset;
		this.segmentCount++;
		this.redefinesGroupFieldMaxSizeStack.push(0);
		this.prevFieldStack.push(null);

		// Move to the interface definition of the next segment
		segmentIx++;
		// Segments are paired with interface segments by position. A walked segment with no
		// interface entry at that position fails in get.
		currInterfaceSegment = (ServiceInterfaceSegmentType) msgInterface.getSegment().get(segmentIx);

		// And make sure we track the interface fields being walked
		interfaceFieldIxStack.push(-1);

		// Make the superclass happy
		return state;
	}

	@Override
	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {

		// de-reference ServiceInterfaceFieldType and keep the field pointed to
		// currInterfaceField;
		Integer fieldIx = interfaceFieldIxStack.peek();
		// Each level's index starts at -1, so the first field visited maps to interface field 0.
		fieldIx = fieldIx + 1;
		// replace the top entry to update the field index
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currInterfaceField = null;
		// if we are at the segment level, then util array fieldIx from the
		// segment list
		if (parentInterfaceFieldStack.size() == 0) {
			// The i-th field walked at a level maps to the i-th interface field of the segment or
			// the parent composite. The walk and the interface must list fields in the same order.
			currInterfaceField = (InterfaceFieldType) currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			// otherwise, we are at composite level, so we util fieldIx from the
			// composite's fields from the parent InterfaceFieldType
			// (currParentInterfaceField)
			currInterfaceField = (InterfaceFieldType) currParentInterfaceField.getField().get(fieldIx);
		}

		// save map for future retrieval
		if (isTrue(field.isDependedOn())) {
			// Depended-on fields are recorded before the included check, so array counts still
			// resolve when the counter field itself is excluded from the output.
			fieldPathToFieldType.put(fieldPath.getValue(), field);
		}

		// Conversion of a non-array field
		if (redefines) {
			int currFieldSize = field.getBytes().intValue();

			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			if (redefinesGroupFieldMaxSize == 0) {
				redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
						redefinesGroupFieldMaxSize);
			}

			// A redefining field starts where its group starts, so the offset is rewound by the
			// group's size and moved forward by that size again after the read. For example, if
			// the group starts at 100 and the previous field was 10 bytes, the offset is 110. A
			// 4-byte redefine rewinds to 100, reads 4 bytes and moves forward 10 back to 110. A
			// 16-byte redefine raises the group size to 16, so it rewinds 10 and moves forward 16,
			// ending at 116.
			byteOffset -= redefinesGroupFieldMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leaf field \"" + field.getName() + "\" byteOffset is set back by: "
						+ redefinesGroupFieldMaxSize + " to: " + (byteOffset + 1)
						+ " because it's in a redefines group, and we need to reposition to the offset of the group.");
			}
			segmentEndOffset -= redefinesGroupFieldMaxSize;

			if (currFieldSize > redefinesGroupFieldMaxSize) {
				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
						redefinesGroupFieldMaxSize);
			}

			try {
				// Excluded and depended-on fields are neither read nor emitted. The offset still
				// advances past them, so later fields stay aligned.
				if (currInterfaceField.getIncluded() == YesnoType.Y) {
					if (!isTrue(field.isDependedOn())) {
						TypeConverterWrapper converterWrapper = getTypeConverter(field);
						BaseTypeConverter converter = converterWrapper.getTypeConverter();
						Class<?> clazz = converterWrapper.getDataClass();

						// the first field read within a composite array marks
						// the start offset of the array
						if ((!compositeArrayStartOffsetStack.isEmpty())
								&& (compositeArrayStartOffsetStack.get(compositeArrayStartOffsetStack.size() - 1) == -1)) {
							compositeArrayStartOffsetStack.set(compositeArrayStartOffsetStack.size() - 1,
									byteOffset - segmentStartOffset);
						}

						boolean omitField = false;
						int omitByteValue = options.getOmitOutputFieldsByValueByte();

						Object readValue = null;
						int bufferLen = byteBuffer.length;
						// Copy the leaf data into the local byte array buffer
						// for processing
						if ((byteOffset + currFieldSize) <= bufferLen) {
							if (options.isOmitOutputFieldsByValue() && converterWrapper.isStringType()) {
								if (allBytesEqual(byteBuffer, byteOffset, currFieldSize, omitByteValue)) {
									omitField = true;
								}
							}

							if (!omitField) {
								Integer fieldStartPos = field.getStartPos();
								// A mismatch with the metadata start position is only logged. The
								// read still uses the walker's own offset.
								if ((fieldStartPos != null) && (byteOffset != (fieldStartPos - 1))) {
									logger.finer(
											"Visitor/Metadata offset mismatch for field \"" + field.getName() + "\". "
													+ "Visitor byteOffset: " + (byteOffset + 1) + " Metadata startPos: "
													+ field.getStartPos());
								} else if (logger.logger.isLoggable(Level.FINER)) {
									logger.finer("Reading field \"" + field.getName() + "\" at offset: "
											+ (byteOffset + 1));
								}

								readValue = converter.readObject(byteBuffer, byteOffset, currFieldSize, clazz, null);
							}
						} else {
							// the field runs past the end of the buffer, so
							// read only the bytes that are available
							int availBufferLength = bufferLen - byteOffset;
							// If the offset is already at or past the end of the buffer, nothing
							// is read and the value stays null. A null is put into the JSON unless
							// empty tags are omitted.
							if (availBufferLength > 0) {
								if (options.isOmitOutputFieldsByValue() && converterWrapper.isStringType()) {
									if (allBytesEqual(byteBuffer, byteOffset, availBufferLength, omitByteValue)) {
										omitField = true;
									}
								}

								if (!omitField) {
									Integer fieldStartPos = field.getStartPos();
									if ((fieldStartPos != null) && (byteOffset != (fieldStartPos - 1))) {
										logger.finer("Visitor/Metadata offset mismatch for field \""
												+ field.getName() + "\". Visitor byteOffset: " + (byteOffset + 1)
												+ " Metadata startPos: " + field.getStartPos());
									} else if (logger.logger.isLoggable(Level.FINER)) {
										logger.finer("Reading field \"" + field.getName() + "\" at offset: "
												+ (byteOffset + 1));
									}

									readValue = converter.readObject(byteBuffer, byteOffset, availBufferLength, clazz,
											null);
								}
							}

							if (logger.logger.isLoggable(Level.FINER)) {
								String subMsg = MessageBundles.getMessage(MessageBundles.MW.MW0006E,
										fieldPath.getValue(), message.getName());
								String fullMsg = MessageBundles.getMessage(MessageBundles.MW.MW0005E, subMsg);
								logger.finer(fullMsg);
							}
						}

						// apply user options
						if (!omitField) {
							if (readValue instanceof String) {
								// When control characters are not escaped, they are stripped
								// before trimming.
								if (options.isEscapeOutputControlCharacters() == false) {
									readValue = stripMachineControlChars(readValue);
								}

								if (options.isTrimOutputLeadingWhitespace()) {
									readValue = trimLeadingWhitespaceChars(readValue);
								}

								if (options.isTrimOutputTrailingWhitespace()) {
									readValue = trimTrailingWhitespaceChars(readValue);
								}
							} else {
								readValue = JSONConversionUtil.subWithStringIfNotInRangeOfLong(readValue);
							}

							// Trimming runs before this check. A string of only blanks, trimmed at
							// both ends, becomes empty and is dropped.
							if (options.isOmitOutputEmptyTags()
									&& ((readValue == null) || (((readValue instanceof String)
											&& (((String) readValue).isEmpty()))))) {
								omitField = true;
							}
						}

						if (!omitField) {
							JsonObjectRef parentJsonObject = jsonObjectStack.peek();
							parentJsonObject.ref.put(field.getName(), readValue);
							parentJsonObject.refCnt++;
						}

					} // isTrue(field.isDependedOn()) == false
				}
			} catch (Exception e) {
				if (logger.logger.isLoggable(Level.WARNING)) {
					MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
							.message(MessageBundles.getMessage(MessageBundles.MW.MW0005E))
							.args(fieldPath.getValue(), message.getName(), e.getMessage()).build();

					logger.warn(walkerException.getMessage(), walkerException);
				}
			}

			// This moves forward by the possibly enlarged group size, not by the field size. The
			// next field then lands after the largest member of the group.
			byteOffset += redefinesGroupFieldMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leafField \"" + field.getName() + "\" bumping byteOffset forward by: "
						+ redefinesGroupFieldMaxSize + " to: " + (byteOffset + 1)
						+ " because this field is part of a redefines group and the next field will start after the biggest field of this group.");
			}
			this.segmentEndOffset += redefinesGroupFieldMaxSize;
		} else {
			// A non-redefining field closes any redefines group at this level. The next redefines
			// then sizes its group from the field before it.
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);

			Integer fieldBytes = field.getBytes();
			try {
				// Slack is computed from the offset relative to the segment start, not the
				// absolute buffer offset, because the buffer may not start at the segment.
				int slackBytes = getSlackByteCount(field, byteOffset - segmentStartOffset);
				byteOffset += slackBytes;
				if ((slackBytes > 0) && logger.logger.isLoggable(Level.FINER)) {
					logger.finer("For field \"" + field.getName()
							+ "\" byteOffset is being bumped forward by slackBytes: " + slackBytes + " to: "
							+ (byteOffset + 1) + " because the field is numeric and aligned.");
				}
				this.segmentEndOffset += slackBytes;

				// the first field read within a composite array marks the start
				// offset of the array
				if ((!compositeArrayStartOffsetStack.isEmpty())
						&& (compositeArrayStartOffsetStack.get(compositeArrayStartOffsetStack.size() - 1) == -1)) {
					compositeArrayStartOffsetStack.set(compositeArrayStartOffsetStack.size() - 1,
							byteOffset - segmentStartOffset);
				}

				// If it's not a leading or trailing "depended-on" field, then
				// nest in JSON
				if (currInterfaceField.getIncluded() == YesnoType.Y) {
					if (!isTrue(field.isDependedOn())) {
						TypeConverterWrapper converterWrapper = getTypeConverter(field);
						BaseTypeConverter converter = converterWrapper.getTypeConverter();
						Class<?> clazz = converterWrapper.getDataClass();

						boolean omitField = false;
						int omitByteValue = options.getOmitOutputFieldsByValueByte();

						Object readValue = null;
						// Copy the leaf data into the local byte array buffer
						// for processing
						int bufferLen = byteBuffer.length;
						if ((byteOffset + fieldBytes) <= bufferLen) {

							if (options.isOmitOutputFieldsByValue() && converterWrapper.isStringType()) {
								if (allBytesEqual(byteBuffer, byteOffset, fieldBytes, omitByteValue)) {
									omitField = true;
								}
							}

							if (!omitField) {
								Integer fieldStartPos = field.getStartPos();
								if ((fieldStartPos != null) && (byteOffset != (fieldStartPos - 1))) {
									logger.finer(
											"Visitor/Metadata offset mismatch for field \"" + field.getName() + "\". "
													+ "Visitor byteOffset: " + (byteOffset + 1) + " Metadata startPos: "
													+ field.getStartPos());
								} else if (logger.logger.isLoggable(Level.FINER)) {
									logger.finer("Reading field \"" + field.getName() + "\" at offset: "
											+ (byteOffset + 1));
								}

								readValue = converter.readObject(byteBuffer, byteOffset, fieldBytes, clazz, null);
							}
						} else {
							// the field runs past the end of the buffer, so
							// read only the bytes that are available
							int availBufferLength = bufferLen - byteOffset;
							if (availBufferLength > 0) {
								if (options.isOmitOutputFieldsByValue() && converterWrapper.isStringType()) {
									if (allBytesEqual(byteBuffer, byteOffset, availBufferLength, omitByteValue)) {
										omitField = true;
									}
								}

								if (!omitField) {
									Integer fieldStartPos = field.getStartPos();
									if ((fieldStartPos != null) && (byteOffset != (fieldStartPos - 1))) {
										logger.finer("Visitor/Metadata offset mismatch for field \""
												+ field.getName() + "\". Visitor byteOffset: " + (byteOffset + 1)
												+ " Metadata startPos: " + field.getStartPos());
									} else if (logger.logger.isLoggable(Level.FINER)) {
										logger.finer("Reading field \"" + field.getName() + "\" at offset: "
												+ (byteOffset + 1));
									}

									readValue = converter.readObject(byteBuffer, byteOffset, availBufferLength, clazz,
											null);
								}
							}

							if (logger.logger.isLoggable(Level.FINER)) {
								String subMsg = MessageBundles.getMessage(MessageBundles.MW.MW0006E,
										fieldPath.getValue(), message.getName());
								String fullMsg = MessageBundles.getMessage(MessageBundles.MW.MW0005E, subMsg);
								logger.finer(fullMsg);
							}
						}

						// apply user options
						if (!omitField) {
							if (readValue instanceof String) {
								if (options.isEscapeOutputControlCharacters() == false) {
									readValue = stripMachineControlChars(readValue);
								}

								if (options.isTrimOutputLeadingWhitespace()) {
									readValue = trimLeadingWhitespaceChars(readValue);
								}

								if (options.isTrimOutputTrailingWhitespace()) {
									readValue = trimTrailingWhitespaceChars(readValue);
								}
							} else {
								readValue = JSONConversionUtil.subWithStringIfNotInRangeOfLong(readValue);
							}

							if (options.isOmitOutputEmptyTags()
									&& ((readValue == null) || (((readValue instanceof String)
											&& (((String) readValue).isEmpty()))))) {
								omitField = true;
							}
						}

						if (!omitField) {
							JsonObjectRef parentJsonObject = jsonObjectStack.peek();
							parentJsonObject.ref.put(field.getName(), readValue);
							parentJsonObject.refCnt++;
						}
					} // isTrue(field.isDependedOn()) == false
				}
			} catch (Exception e) {
				if (logger.logger.isLoggable(Level.WARNING)) {
					MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
							.messageCode(MessageBundles.MW.MW0005E)
							.message(MessageBundles.getMessage(MessageBundles.MW.MW0005E))
							.args(fieldPath.getValue(), message.getName(), e.getMessage()).build();

					logger.warn(walkerException.getMessage());
				}
			}

			byteOffset += fieldBytes;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leafField \"" + field.getName() + "\" bumping byteOffset forward by: " + fieldBytes
						+ " to: " + (byteOffset + 1) + " to account for the size of this field.");
			}

			this.segmentEndOffset += fieldBytes;
		}

		// The next redefines at this level uses this field's size as the size of its group.
		prevFieldStack.set(prevFieldStack.size() - 1, field);

		return state;
	}

	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {

		// de-reference ServiceInterfaceFieldType and keep the field pointed to
		// currInterfaceField;
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx = fieldIx + 1;
		// replace the top entry to update the field index
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currInterfaceField = null;
		// if we are at the segment level, then util array fieldIx from the
		// segment list
		if (parentInterfaceFieldStack.size() == 0) {
			currInterfaceField = (InterfaceFieldType) currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			// otherwise, we are at composite level, so we util fieldIx from the
			// composite's fields from the parent InterfaceFieldType
			// (currParentInterfaceField)
			currInterfaceField = (InterfaceFieldType) currParentInterfaceField.getField().get(fieldIx);
		}

		JSONArray leafArrayList = new JSONArray();
		// The field on top of the parents stack owns the occurrence count. Its maxOccurs or
		// depends-on counter decides how many cells are read.
		FieldType parentField = fieldParents.peek();

		int maxOccurs = 0;
		if (MessageWalker.isVariableLengthArray(parentField)) {
			maxOccurs = getVariableArrayOccurrenceCount(parentField);
		} else {
			maxOccurs = parentField.getMaxOccurs().intValue();
		}

		int currFieldCellSize = field.getBytes().intValue();
		// For example, 4-byte cells with 3 occurrences give a 12-byte row.
		int currFieldRowSize = currFieldCellSize * maxOccurs;
		int currFieldRowRemain = 0;

		if (redefines) {
			/*
			 * A string array in a redefines group will grow the size of the
			 * group row. Only the first one in a row would cause the offset to
			 * adjust. (By ~same logic as non-array string/char fields in a
			 * redefines group growing the row size.)
			 */
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			if (redefinesGroupFieldMaxSize == 0) {
				redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
						redefinesGroupFieldMaxSize);
			}

			byteOffset -= redefinesGroupFieldMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leafArrayField for field \"" + field.getName() + "\" byteOffset is set back by: "
						+ redefinesGroupFieldMaxSize + " to: " + (byteOffset + 1)
						+ " because it's in a redefines group, and we need to reposition to the offset of the group.");
			}
			segmentEndOffset -= redefinesGroupFieldMaxSize;

			// A string array can enlarge the group just as a longer scalar field does.
			if (currFieldRowSize > redefinesGroupFieldMaxSize) {
				redefinesGroupFieldMaxSize = currFieldRowSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
						redefinesGroupFieldMaxSize);
			}

			// In a redefines group the row reserves the whole group size. The cell loop uses up
			// maxOccurs * cell bytes, and the rest is added after the loop. For example, with a
			// group of 20 and three 4-byte cells, 12 bytes are read and 8 are skipped.
			currFieldRowRemain = redefinesGroupFieldMaxSize;
		} else {
			/*
			 * A numeric/decimal array following string/char array in a
			 * non-redefines group should consume bytes for the string/char
			 * cells plus required slack bytes to achieve proper byte boundary
			 * for the numeric decimal array. Only the array that is following a
			 * string in a non-redefines group will consume the slack bytes.
			 * Following numeric/decimal arrays would calculate the byte offsets
			 * as if they would be the standalone arrays.
			 */
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);

			// Outside a redefines group the cells use up exactly the row size, so the remainder
			// added after the loop is 0.
			currFieldRowRemain = currFieldRowSize;

			int slackBytes = getSlackByteCount(field, byteOffset - segmentStartOffset);
			byteOffset += slackBytes;
			if ((slackBytes > 0) && logger.logger.isLoggable(Level.FINER)) {
				logger.finer("For field \"" + field.getName()
						+ "\" byteOffset is being bumped forward by slackBytes: " + slackBytes + " to: "
						+ (byteOffset + 1) + " because the field is numeric and aligned.");
			}
			this.segmentEndOffset += slackBytes;
		}

		// the first field read within a composite array marks the start offset
		// of the array
		if ((!compositeArrayStartOffsetStack.isEmpty())
				&& (compositeArrayStartOffsetStack.get(compositeArrayStartOffsetStack.size() - 1) == -1)) {
			compositeArrayStartOffsetStack.set(compositeArrayStartOffsetStack.size() - 1,
					byteOffset - segmentStartOffset);
		}

		TypeConverterWrapper converterWrapper = getTypeConverter(field);
		Class<?> clazz = converterWrapper.getDataClass();
		BaseTypeConverter converter = converterWrapper.getTypeConverter();
		boolean omitField = false;
		int omitByteValue = options.getOmitOutputFieldsByValueByte();
		int omittedFieldCount = 0;

		// The offset advances one cell per iteration even when the cell is excluded, omitted or
		// fails to convert.
		for (int index = 0; index < maxOccurs; index++) {
			// each cell is judged on its own
			omitField = false;
			try {
				Object readValue = null;
				if (currInterfaceField.getIncluded() == YesnoType.Y) {
					// Copy the leaf data into the local byte array buffer for
					// processing
					int bufferLen = byteBuffer.length;
					if ((byteOffset + currFieldCellSize) <= bufferLen) {
						if (options.isOmitOutputFieldsByValue() && converterWrapper.isStringType()) {
							if (allBytesEqual(byteBuffer, byteOffset, currFieldCellSize, omitByteValue)) {
								omitField = true;
							}
						}

						if (!omitField) {
							if (logger.logger.isLoggable(Level.FINER)) {
								logger.finer("Reading leafArrayfield \"" + field.getName() + "\" at offset: "
										+ (byteOffset + 1));
							}

							readValue = converter.readObject(byteBuffer, byteOffset, currFieldCellSize, clazz, null);
						}
					} else {
						// the cell runs past the end of the buffer, so read
						// only the bytes that are available
						int availBufferLength = bufferLen - byteOffset;
						if (availBufferLength > 0) {
							if (options.isOmitOutputFieldsByValue() && converterWrapper.isStringType()) {
								if (allBytesEqual(byteBuffer, byteOffset, availBufferLength, omitByteValue)) {
									omitField = true;
								}
							}

							if (!omitField) {
								if (logger.logger.isLoggable(Level.FINER)) {
									logger.finer("Reading leafArrayfield \"" + field.getName() + "\" at offset: "
											+ (byteOffset + 1));
								}

								readValue = converter.readObject(byteBuffer, byteOffset, availBufferLength, clazz,
										null);
							}
						}

						if (logger.logger.isLoggable(Level.FINER)) {
							String subMsg = MessageBundles.getMessage(MessageBundles.MW.MW0006E, fieldPath.getValue(),
									message.getName());
							String fullMsg = MessageBundles.getMessage(MessageBundles.MW.MW0005E, subMsg);
							logger.finer(fullMsg);
						}
					}

					// apply user options
					if (!omitField) {
						if (readValue instanceof String) {
							if (options.isEscapeOutputControlCharacters() == false) {
								readValue = stripMachineControlChars(readValue);
							}

							if (options.isTrimOutputLeadingWhitespace()) {
								readValue = trimLeadingWhitespaceChars(readValue);
							}

							if (options.isTrimOutputTrailingWhitespace()) {
								readValue = trimTrailingWhitespaceChars(readValue);
							}
						} else {
							readValue = JSONConversionUtil.subWithStringIfNotInRangeOfLong(readValue);
						}

						if (options.isOmitOutputEmptyTags()
								&& ((readValue == null) || (((readValue instanceof String)
										&& (((String) readValue).isEmpty()))))) {
							omitField = true;
						}
					}

					if (!omitField) {
						leafArrayList.add(readValue);
					} else {
						omittedFieldCount++;
					}
				}
			} catch (Exception e) {
				if (logger.logger.isLoggable(Level.WARNING)) {
					MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
							.messageCode(MessageBundles.MW.MW0005E)
							.message(MessageBundles.getMessage(MessageBundles.MW.MW0005E))
							.args(fieldPath.getValue(), message.getName(), e.getMessage()).build();

					logger.warn(walkerException.getMessage());
				}
			}

			byteOffset += currFieldCellSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leafArrayfield for field \"" + field.getName()
						+ "\" bumping offset forward by: " + currFieldCellSize + " to: " + (byteOffset + 1)
						+ " to move forward for the next array cell.");
			}

			currFieldRowRemain -= currFieldCellSize;
		}

		// The array is emitted only if at least one cell survived. With zero occurrences, 0 < 0 is
		// false, so no empty array appears.
		if ((currInterfaceField.getIncluded() == YesnoType.Y) && (omittedFieldCount < maxOccurs)) {
			JsonObjectRef parentJsonObject = jsonObjectStack.peek();
			// The array is keyed by the last element of the field path, while other entries use
			// the field name.
			parentJsonObject.ref.put(fieldPath.peek(), leafArrayList);
			parentJsonObject.refCnt++;
		}

		byteOffset += currFieldRowRemain;
		if ((currFieldRowRemain > 0) && logger.logger.isLoggable(Level.FINER)) {
			logger.finer("At leafArrayfield for field \"" + field.getName()
					+ "\" bumping offset forward by: " + currFieldRowRemain + " to: " + (byteOffset + 1)
					+ " because last cell processed and some room remained for this array.");
		}

		this.segmentEndOffset += currFieldRowRemain;
		currFieldRowRemain = 0; // reset for the next field

		// set prevField and keep going.
		prevFieldStack.set(prevFieldStack.size() - 1, field);

		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {

		// de-reference ServiceInterfaceFieldType and keep the field pointed to
		// currInterfaceField;
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx = fieldIx + 1;
		// replace the top entry to update the field index
		interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

		InterfaceFieldType currField = null;
		// if we are at the segment level, then util array fieldIx from the
		// segment list
		if (parentInterfaceFieldStack.size() == 0) {
			currField = (InterfaceFieldType) currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			// otherwise, we are at composite level, so we util fieldIx from the
			// composite's fields from the parent InterfaceFieldType
			// (currParentInterfaceField)
			currField = (InterfaceFieldType) currParentInterfaceField.getField().get(fieldIx);
		}

		// save the currField into the stack so that util when we hit
		// endOfCompositeField method we can read the corresponding field
		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;
		interfaceFieldIxStack.push(-1);

		// Setup a new nested JsonObject for everything between the start and
		// end composite calls
		JSONObject composite = new JSONObject();
		// The composite object is attached to its parent at once. Children fill it through the
		// stack, and endOfCompositeField prunes it if nothing landed.
		JsonObjectRef parentJsonObject = jsonObjectStack.peek();
		parentJsonObject.ref.put(field.getName(), composite);
		parentJsonObject.refCnt++;
		jsonObjectStack.push(new JsonObjectRef(composite));

		// This is the enclosing level's stack entry, taken before this composite pushes its own
		// level. The composite is a member of the enclosing redefines group, not of its own.
		int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() - 1;

		// Make sure we track the redefines fields being walked
		redefinesGroupFieldMaxSizeStack.push(Integer.valueOf(0));
		prevFieldStack.push(null);

		// The walker is processing an explicit redefines
		if (redefines) {
			int currFieldSize = field.getBytes().intValue();

			// If no group is open yet, the field before this composite at the enclosing level
			// defines the group's size.
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos);
			if (redefinesGroupFieldMaxSize == 0) {
				redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes().intValue();
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
			}

			byteOffset -= redefinesGroupFieldMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At startOfCompositeField for field \"" + field.getName()
						+ "\" byteOffset is set back by: " + redefinesGroupFieldMaxSize + " to: " + (byteOffset + 1)
						+ " because it's in a redefines group, and we need to reposition to the offset of the group.");
			}
			this.segmentEndOffset -= redefinesGroupFieldMaxSize;

			if (currFieldSize > redefinesGroupFieldMaxSize) {
				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
			}
		} else {
			redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);
		}

		// Always set the current field for the next PrevFieldStackPos
		prevFieldStack.set(compositeFieldStackPos, field);

		// Make the superclass happy
		return state;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
			Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

		/*
		 * For each occurrence of the array, we create a JSONObject as the
		 * member of an exterior JSONArray. Then we set its name and descend
		 * into the child
		 */
		JSONArray compositeArray = null;
		JsonObjectRef parentJsonObject = jsonObjectStack.peek();

		// Retrieve the existing compositeArray object under the current parent
		// object
		compositeArray = (JSONArray) jsonObjectStack.peek().ref.get(field.getName());

		// If the array is not in the parent object yet, we need to add
		if (compositeArray == null) {
			// start with an empty array
			compositeArray = new JSONArray();
			parentJsonObject.ref.put(field.getName(), compositeArray);
			parentJsonObject.refCnt++;

			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest("startOfCompositeArrayField: field=" + field.getName()
						+ " compositeArray is NULL. index: " + index);
			}
		} else {
			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest("startOfCompositeArrayField: field=" + field.getName()
						+ " compositeArray is not NULL. index: " + index);
			}
		}

		// Guarantee an entry exists in the array
		int arrayIndex = Math.min(compositeArray.size(), index);
		// Each occurrence gets its own fresh object, which the pushed reference will fill.
		compositeArray.add(arrayIndex, new JSONObject());

		jsonObjectStack.push(new JsonObjectRef((JSONObject) compositeArray.get(arrayIndex)));

		int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() - 1;

		FieldType prevField = prevFieldStack.elementAt(compositeFieldStackPos);

		Integer fieldIx = interfaceFieldIxStack.peek();
		// later occurrences of the same array reuse the field index that the
		// first occurrence already advanced
		if (prevField != field) {
			fieldIx = fieldIx + 1;
			// replace the top entry to update the field index
			interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
		}

		InterfaceFieldType currField = null;
		// if we are at the segment level, then util array fieldIx from the
		// segment list
		if (parentInterfaceFieldStack.size() == 0) {
			currField = (InterfaceFieldType) currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			// otherwise, we are at composite level, so we util fieldIx from the
			// composite's fields from the parent InterfaceFieldType
			// (currParentInterfaceField)
			currField = (InterfaceFieldType) currParentInterfaceField.getField().get(fieldIx);
		}

		// save the currField into the stack so that later when we hit
		// endOfCompositeField method we can read the corresponding field
		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;
		interfaceFieldIxStack.push(-1);

		// Make sure we track the redefines fields being walked
		redefinesGroupFieldMaxSizeStack.push(Integer.valueOf(0));
		prevFieldStack.push(null);

		// within a redefines group only the first occurrence repositions the
		// offset
		if (redefines) {
			if (index == 0) {
				int currFieldSize = field.getBytes().intValue();

				int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos);
				if (redefinesGroupFieldMaxSize == 0) {
					redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes()
							.intValue();
					redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
				}

				byteOffset -= redefinesGroupFieldMaxSize;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("At startOfCompositeArrayField for field \"" + field.getName()
							+ "\" byteOffset is set back by: " + redefinesGroupFieldMaxSize + " to: "
							+ (byteOffset + 1)
							+ " because it's in a redefines group, and we need to reposition to the offset of the group.");
				}
				this.segmentEndOffset -= redefinesGroupFieldMaxSize;

				if (currFieldSize > redefinesGroupFieldMaxSize) {
					redefinesGroupFieldMaxSize = currFieldSize;
					redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
				}
			}
		} else {
			redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);
		}

		// Always set the current field for the next PrevFieldStackPos
		prevFieldStack.set(compositeFieldStackPos, field);

		// -1 marks the occurrence start as not recorded until a leaf sets it.
		compositeArrayStartOffsetStack.push(-1);

		// Make the superclass happy
		return state;
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {

		// Restores the enclosing composite as the parent for interface lookups, or null at segment
		// level.
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}

		interfaceFieldIxStack.pop();

		JsonObjectRef compositeJsonObject = jsonObjectStack.pop();
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();

		// The children advanced the offset by the composite's own size. The shortfall against the
		// group size is added here so the composite ends where the group ends. For example, a
		// 6-byte composite in a 10-byte group gets 4 more bytes; a 16-byte composite that raised
		// the group to 16 gets 0.
		if (redefines) {
			int currFieldSize = field.getBytes().intValue();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			int difference = 0;
			if (currFieldSize < redefinesGroupFieldMaxSize) {
				difference = redefinesGroupFieldMaxSize - currFieldSize;
			}

			byteOffset += difference;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At endOfCompositeField for field \"" + field.getName()
						+ "\" byteOffset is being bumped forward by: " + difference + " to: " + (byteOffset + 1)
						+ " because it's in a redefines group.");
			}

			this.segmentEndOffset += difference;
		}

		// Composites are added before their children are seen. A composite that received nothing
		// is removed here, and the parent's count is decremented, so an empty parent can be pruned
		// in turn when it ends.
		if (compositeJsonObject.refCnt == 0) {
			JsonObjectRef parentJsonObject = jsonObjectStack.peek();
			parentJsonObject.ref.remove(field.getName());
			parentJsonObject.refCnt--;
		}

		// Make the superclass happy
		return state;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
			Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}

		interfaceFieldIxStack.pop();

		JsonObjectRef compositeJsonObject = jsonObjectStack.pop();
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();

		if (redefines) {
			int currFieldSize = field.getBytes().intValue();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			int difference = 0;
			if (currFieldSize < redefinesGroupFieldMaxSize) {
				difference = redefinesGroupFieldMaxSize - currFieldSize;
			}

			byteOffset += difference;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.info("At endOfCompositeArrayField for field \"" + field.getName()
						+ "\" byteOffset is being bumped forward by: " + difference + " to: " + (byteOffset + 1)
						+ " because it's in a redefines group.");
			}

			this.segmentEndOffset += difference;
		} else {
			// Slack is measured from the length of this occurrence rather than from its segment
			// offset. The start was recorded by the first leaf read inside the occurrence.
			Integer startOffset = compositeArrayStartOffsetStack.peek();
			int endOffset = byteOffset - segmentStartOffset;

			int groupSize = endOffset - Math.max(startOffset, 0);

			int slackBytes = getSlackByteCount(field, groupSize);
			byteOffset += slackBytes;
			if ((slackBytes > 0) && logger.logger.isLoggable(Level.FINER)) {
				logger.finer("For field \"" + field.getName() + "\" byteOffset is being bumped forward by slackBytes: "
						+ slackBytes + " to: " + (byteOffset + 1) + " because the field is numeric and aligned.");
			}
			this.segmentEndOffset += slackBytes;
		}
		compositeArrayStartOffsetStack.pop();

		// An occurrence with no subfields is removed from the array. An array left empty is
		// removed from the parent, and its count taken back. A later occurrence will recreate it.
		if (compositeJsonObject.refCnt == 0) {
			JsonObjectRef parentJsonObject = jsonObjectStack.peek();
			JSONArray compositeArray = (JSONArray) parentJsonObject.ref.get(field.getName());
			compositeArray.remove(compositeJsonObject.ref);
			if (compositeArray.isEmpty()) {
				parentJsonObject.ref.remove(field.getName());
				parentJsonObject.refCnt--;
			}

			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest("endOfCompositeArrayField: array field=" + field.getName() + " : index="
						+ index + " : No subfields were placed in child composite, "
						+ "so removing list of composites from parent composite.");
			}
		} else {
			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest("endOfCompositeArrayField: array field=" + field.getName() + " : index="
						+ index + " : has " + compositeJsonObject.refCnt + " subfields present in child composite");
			}
		}

		// Make the superclass happy
		return state;
	}

	@Override
	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {

		// All segment processing for the current segment must be done now so we
		// reset all walker segment state
		interfaceFieldIxStack.pop();
		// These pops match the three pushes in startOfSegmentType.
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();

		// Make the superclass happy
		return state;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {

		this.currParentInterfaceField = null;
		// This resets to 0, not to the requested start offset. That offset is applied again by
		// startOfMessageType.
		this.byteOffset = 0;
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.finer(
					"At endOfMessageType for message \"" + message.getName() + "\" byteOffset is being set back to 0.");
		}

		// rootJsonObject still holds the finished tree after the pop, so getRootNode can be called
		// after the walk.
		jsonObjectStack.pop();

		// Make the superclass happy
		return state;
	}

	public HashMap<String, Object> getRootNode() {
		return this.rootJsonObject.ref;
	}

	@Override
	public int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException {
		String dependsOnPath = field.getDependsOnPath();
		// An array without a depends-on path, or whose counter field has not been visited yet,
		// gets zero occurrences. No cells are read and no array is emitted.
		if ((dependsOnPath == null) || dependsOnPath.isEmpty()) {
			return 0;
		}

		// retrieve instance of the field depended on
		FieldType dependsOnField = fieldPathToFieldType.get(dependsOnPath);
		if (dependsOnField == null) {
			// the depended-on field has not been visited
			return 0;
		}

		Integer occurrenceCount = 0;

		TypeConverterWrapper converterWrapper = getTypeConverter(dependsOnField);
		BaseTypeConverter converter = converterWrapper.getTypeConverter();
		try {
			// Set "field" offset == dependsOnField offset
			int dependsOnFieldOffset = dependsOnField.getStartPos() - 1;
			// startPos is 1-based and relative to the segment. For example, startPos 5 in a
			// segment starting at 200 reads at buffer offset 204.
			dependsOnFieldOffset += this.segmentStartOffset;

			occurrenceCount = (Integer) converter.readObject(byteBuffer, dependsOnFieldOffset,
					dependsOnField.getBytes(), Integer.class, null);

			// protect array bounds
			occurrenceCount = Math.min(occurrenceCount, field.getMaxOccurs());
		} catch (Exception e) {
			// Unlike per-field conversion failures, which are only logged, a counter that cannot
			// be read ends the walk. Without a count the layout of the rest of the segment is
			// unknown.
			MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
					.messageCode(MessageBundles.MW.MW0014E)
					.message(MessageBundles.getMessage(MessageBundles.MW.MW0014E))
					.args(dependsOnField.getName(), field.getName(), message.getName(), e.getMessage()).build();
			logger.error(walkerException.getMessage());
			throw walkerException;
		}

		return occurrenceCount;
	}

	/**
	 * @return the options
	 */
	public ByteArrayToJSONOptions getOptions() {
		// This returns the live options object, so changes made through it affect later
		// conversions.
		return options;
	}

	/**
	 * @param conversionOptions
	 *            the options to set
	 */
	public void setOptions(ByteArrayToJSONOptions conversionOptions) {
		// Every field read dereferences the options, so they must not be null during a walk.
		this.options = conversionOptions;
	}
}
