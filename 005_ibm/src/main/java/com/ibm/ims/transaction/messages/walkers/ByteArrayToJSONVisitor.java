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
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;

/**
 * Walks message metadata in order and reads each field from byteBuffer into nested HashMaps, the
 * JSON tree under rootJsonObject. byteOffset is the read position. Each callback moves it by the
 * field size, slack bytes and redefines adjustments. Include flags come from msgInterface, whose
 * segments and fields are matched by position.
 */
public class ByteArrayToJSONVisitor extends JSONConversionVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. "
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";
	
	private static final TransactionToolsLogger logger = new TransactionToolsLogger();
	private ByteArrayToJSONOptions options = new ByteArrayToJSONOptions();

	private int byteBufferStartOffset;
	private JsonObjectRef rootJsonObject;
	private Stack<JsonObjectRef> jsonObjectStack;
	private MessageType message;
	
	// Redefines or redefines children specific. Redefines means the current field is in a group which
	// redefines that group. The redefines children refers to the members of that group of fields like
	// a fixed length array. Redefines group fields may be of fixed or variable size. When the size is
	// variable, then the byteOffset is left at the largest field of the redefines group when leaf
	// field processing is done. 
	private Stack<FieldType> prevFieldStack;
	/**
	 * There is one entry per nesting level: segment, composite and composite-array occurrence. 0
	 * means no redefines group is open at that level.
	 */
	private Stack<Integer> redefinesGroupFieldMaxSizeStack;
	
	private HashMap<String, FieldType> fieldPathToFieldType;
	
	// Start offsets of each composite array occurrence
	private Stack<Integer> compositeArrayStartOffsetStack;

	/**
	 * byteOffset and segmentStartOffset are absolute indexes into byteBuffer. Logged offsets add 1
	 * to show them 1-based.
	 */
	byte[] byteBuffer;
	int byteOffset;
	int segmentStartOffset;
	int segmentEndOffset;
	int segmentCount;
	
	// Interface runtime vars
	private InterfaceFieldType currParentInterfaceField;		// Current parent interface field
	private Stack<InterfaceFieldType> parentInterfaceFieldStack;// Stack of parent interface fields, for nesting
	private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();	// Stack of interface field indexes for current segment or composite. 0 based.
	// Interface config consts/vars
	private MessageInterfaceType msgInterface;					// Current message interface metadata
	private ServiceInterfaceSegmentType currInterfaceSegment;	// Current interface segment metadata
	private int segmentIx = -1;									// Index/count of segments so far										
	

	public ByteArrayToJSONVisitor(byte[] byteBuffer,
			String defaultStringEncoding,
			MessageInterfaceType msgInterface) {
		this(byteBuffer, 0, defaultStringEncoding, msgInterface);
	}

	public ByteArrayToJSONVisitor(byte[] byteBuffer,
			int byteBufferStartOffset, 
			String defaultStringEncoding,
			MessageInterfaceType msgInterface) {
		super(defaultStringEncoding);
		this.byteBuffer = byteBuffer;
		this.byteBufferStartOffset = byteBufferStartOffset;
		jsonObjectStack = new Stack<JsonObjectRef>();
		redefinesGroupFieldMaxSizeStack = new Stack<Integer>();
		prevFieldStack = new Stack<FieldType>();
		this.msgInterface = msgInterface;
		fieldPathToFieldType = new HashMap<String, FieldType>();
		parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
		compositeArrayStartOffsetStack = new Stack<Integer>();
	}

	@Override
	public boolean isExpandArrays() {

		return true;
	}

	@Override
	public Object startOfMessageType(MessageType message, Object state) {
		this.message = message;
		// The JSON stack, interface indexes and segment index are reset for each message, and a
		// new root replaces the previous tree.
		jsonObjectStack.clear();
		rootJsonObject = new JsonObjectRef();
		jsonObjectStack.push(rootJsonObject);

		// An offset equal to the buffer length, which includes any offset into an empty buffer,
		// falls back to 0.
		if (byteBufferStartOffset >= 0
				&& byteBufferStartOffset < byteBuffer.length) {
			byteOffset = byteBufferStartOffset;
		} else {
			byteOffset = 0; // Just reset to beginning if the param byteBufferStartOffset is out of range
		}
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.finer("Starting to walk the message \""
					+ message.getName() + "\" with the Visitor byteOffset: "
					+ (byteOffset + 1));
		}
		
		interfaceFieldIxStack.clear();
		segmentIx = -1;
		
		return state;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state)
			throws MessageWalkerException {

		segmentStartOffset = byteOffset;
		segmentEndOffset = byteOffset;
		
		segmentCount++;
		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);
		
		// Interface runtime setup for new segment. Keep track of current index
		segmentIx++;
		// segmentIx starts at -1, so the first segment takes interface segment 0. Segments must
		// arrive in the interface's segment order.
		currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
		interfaceFieldIxStack.push(new Integer(-1));
		
		return state;
	}

	@Override
	public Object leafField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		// Interface runtime setup for current field. Keep track of interface current
		// index of field within current segment or composite.
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx++;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		
		// Find current interface field 
		InterfaceFieldType currInterfaceField = null;   
		// Interface fields are matched by position. The segment's or parent's interface field list
		// must follow the order in which the walker visits fields, or the wrong include flag
		// applies or get throws.
		if (parentInterfaceFieldStack.size() == 0)
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		else
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		
		// Remember depended-on fields;
		// we'll use the value of this field later for variable length arrays
		if (isTrue(field.isDependedOn())) {
			fieldPathToFieldType.put(fieldPath.getValue(), field);
		}
		
		if (redefines) {
			/* 
				if the current field is redefines
					(i) it shouldn't move the offset until the field with largest size is processed 
					(ii) it should process the field, take the max size, and reset the offset back.
					(iii) if the field size is greater than the max, then next field should reset offset.
			
				for a redefined fixed length array field rows and cell are not needed.
				
				if the current field is the start of a redefines group 
					(i) it shouldn't move the offset until the field with largest size is processed 
					(ii) it should process the field, take the max size, and reset the offset.
					(iii) if the current field is non-conformant and bigger than the previous, it should just set the max size.    

			 */
			
			// handle fixed and variable length redefines and variable array fields
			// this code processes only the leaf redefines field
			
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			// A zero group size marks the first redefining field after a non-redefines field reset
			// it. The size then comes from the field being redefined, which is the previous field
			// at this level. This needs a field before it at this level, because prevFieldStack
			// holds null until one is seen.
			if(redefinesGroupFieldMaxSize == 0) { //first field in the redefines group
				// for variable length redefines, this size might be 0, so get max size of any of the fields in the redefines group.   
				redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1, redefinesGroupFieldMaxSize);
			}
			
			// Rewind to the start of the redefines group, because the field before this one
			// already moved byteOffset past the group. For example, an 8-byte field read at 10
			// leaves the offset at 18. A 12-byte redefine then rewinds to 10, raises the group
			// size to 12, reads at 10 and ends at 22. A later 4-byte redefine rewinds by 12 to 10
			// and again ends at 22.
			byteOffset -= redefinesGroupFieldMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leaField for field \""
					+ field.getName()
					+ "\" byteOffset is set back by: "
					+ redefinesGroupFieldMaxSize
					+ " to: "
					+ (byteOffset + 1)
					+ " because it's in a redefines group, and we need to reposition to the offset of the group.");
			}
			segmentEndOffset -= redefinesGroupFieldMaxSize;
			if ( currFieldSize > redefinesGroupFieldMaxSize ) {
				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1, redefinesGroupFieldMaxSize);  
			}			
			
			try {
				// Only output included fields that are not depended on
				if (currInterfaceField.getIncluded() == YesnoType.Y && !isTrue(field.isDependedOn())) {
					
					TypeConverterWrapper converterWrapper = getTypeConverter(field);
					BaseTypeConverter converter = converterWrapper.getTypeConverter();
					
					Class<?> clazz = converterWrapper.getDataClass();
	
					// Set composite start offsets if it's not already set
					if (!compositeArrayStartOffsetStack.isEmpty()) {
						int stackTopIndex = compositeArrayStartOffsetStack.size() -1;
						if (compositeArrayStartOffsetStack.get(stackTopIndex) == -1) {
							compositeArrayStartOffsetStack.set(stackTopIndex, new Integer(byteOffset - segmentStartOffset));
						}
					}
					
					boolean omitField = false;
					int omitByteValue = options.getOmitOutputFieldsByValueByte();
					
					Object readValue = null;
					int bufferLen = byteBuffer.length;
					// A field that fits is read whole. One that runs past the buffer end reads
					// only the bytes left, and if none are left readValue stays null.
					if (byteOffset + currFieldSize <= bufferLen) {
						if ( options.isOmitOutputFieldsByValue() 
								&& converterWrapper.isStringType()
								&& allBytesEqual(byteBuffer, byteOffset, currFieldSize, omitByteValue) ) {
							omitField = true;
						} else {
							Integer startPos = field.getStartPos();
							// startPos is 1-based while byteOffset is 0-based. A mismatch is
							// logged as an error, but the read still uses the visitor's offset.
							if ( startPos == null || byteOffset == (startPos - 1) ) {
								if (logger.logger.isLoggable(Level.FINER)) {
									logger.finer("Reading field \""
											+ field.getName()
											+ "\" at offset: " + (byteOffset + 1));
								}
							} else {
								logger.error("Visitor/Metadata offset mismatch for field \""
										+ field.getName()
										+ "\". Visitor byteOffset: " + (byteOffset+1) + " Metadata startPos: " + field.getStartPos());
							}
							readValue = converter.readObject(byteBuffer, byteOffset, currFieldSize, clazz, null);
						}
					} else {
						// Found a partial field at the end of the buffer. We'll read
						// whatever bytes are available.
						int availBufferLength = bufferLen - byteOffset; 
						if (availBufferLength > 0) {
							if ( options.isOmitOutputFieldsByValue() 
									&& converterWrapper.isStringType() 
									&& allBytesEqual(byteBuffer, byteOffset, availBufferLength, omitByteValue) ) {
								omitField = true;
							} else {
								Integer startPos = field.getStartPos();
								if ( startPos == null || byteOffset == (startPos - 1) ) {
									if (logger.logger.isLoggable(Level.FINER)) {
										logger.finer("Reading field \""
												+ field.getName()
												+ "\" at offset: " + (byteOffset + 1));
									}
								} else {
									logger.error("Visitor/Metadata offset mismatch for field \""
											+ field.getName()
											+ "\". Visitor byteOffset: " + (byteOffset+1) + " Metadata startPos: " + field.getStartPos());
								}
								readValue = converter.readObject(byteBuffer, byteOffset, availBufferLength, clazz, null);
							}
						}
						
						if (logger.logger.isLoggable(Level.FINER)) {
							String subMsg = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E,fieldPath.getValue(), message.getName());
							String fullMsg = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E, subMsg);
							logger.finer(fullMsg);
						}
					}
					if (!omitField) {
						if (readValue instanceof String) {
							if (!options.isEscapeOutputControlCharacters())
								readValue = stripMachineControlChars(readValue);
	
							if (options.isTrimOutputLeadingWhitespace())
								readValue = trimLeadingWhitespaceChars(readValue);
	
							if (options.isTrimOutputTrailingWhitespace())
								readValue = trimTrailingWhitespaceChars(readValue);
						} else {
							readValue = JSONConversionUtil.subWithStringIfNotInRangeOfLong(readValue);
						}
						
						// When empty tags are omitted, null values and empty strings produce no
						// entry. Otherwise a null value is stored under the field name.
						if (options.isOmitOutputEmptyTags() && (readValue == null || ((readValue instanceof String) && ((String) readValue).isEmpty())))
							omitField = true;
					}
					
					if (!omitField) {
						JsonObjectRef parentJsonObject = jsonObjectStack.peek();
						parentJsonObject.ref.put(field.getName(), readValue);
						// refCnt counts the entries put into this object, so the end-of-composite
						// callbacks can drop composites left empty.
						++parentJsonObject.refCnt;
					}
					
				}
			} catch (Exception e) {
				// Read and conversion failures are only logged, and only when WARNING is loggable.
				// The walk goes on and the offset below still advances, so later fields keep their
				// positions.
				if (logger.logger.isLoggable(Level.WARNING)) {
					MessageWalkerException walkerException = MessageWalkerException.builder()
															.cause(e)
															.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
															.args(fieldPath.getValue(), message.getName(), e.getMessage())
															.build();
					logger.warn(walkerException.getMessage(), walkerException);
				}
			}
			
			// Advance by the group size, not by this field's size. The next field then starts
			// after the largest member seen so far, whichever member was read last.
			byteOffset += redefinesGroupFieldMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leafField for field \""
					+ field.getName()
					+ "\" bumping byteOffset forward by: "
					+ redefinesGroupFieldMaxSize
					+ " to: "
					+ (byteOffset + 1)
					+ " because this field is part of a redefines group"
					+ " and the next field will start after the biggest field of this group.");
			}
			segmentEndOffset += redefinesGroupFieldMaxSize;
			
		} else {
			Integer fieldBytes = field.getBytes();
			
			// A non-redefines field closes any redefines group at this level, so the next
			// redefining field takes its size from this field.
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1,0);		// reset the redefines max size		

			try {
				// Slack is measured from the segment start, not from the buffer start.
				int slackBytes = getSlackByteCount(field, byteOffset - segmentStartOffset);
				byteOffset += slackBytes;
				if (slackBytes > 0 && logger.logger.isLoggable(Level.FINER)) {
					logger.finer("For field \""
							+ field.getName()
							+ "\" byteOffset is being bumped forward by slackBytes: "
							+ slackBytes
							+ " to: "
							+ (byteOffset + 1)
							+ " because the field is numeric and aligned.");
				}
				segmentEndOffset += slackBytes;
				
				// Set composite start offsets if it's not already set
				if (!compositeArrayStartOffsetStack.isEmpty()) {
					int stackTopIndex = compositeArrayStartOffsetStack.size() -1;
					if (compositeArrayStartOffsetStack.get(stackTopIndex) == -1) {
						compositeArrayStartOffsetStack.set(stackTopIndex, new Integer(byteOffset - segmentStartOffset));
					}
				}
				
				// Only output included fields that are not depended on
				if (currInterfaceField.getIncluded() == YesnoType.Y && !isTrue(field.isDependedOn())) {
					
					TypeConverterWrapper converterWrapper = getTypeConverter(field);
					BaseTypeConverter converter = converterWrapper.getTypeConverter();		

					Class<?> clazz = converterWrapper.getDataClass();
	
					boolean omitField = false;
					int omitByteValue = options.getOmitOutputFieldsByValueByte();
					
					Object readValue = null;
					int bufferLen = byteBuffer.length;
					if (byteOffset + fieldBytes <= bufferLen) {
						if ( options.isOmitOutputFieldsByValue() 
								&& converterWrapper.isStringType()
								&& allBytesEqual(byteBuffer, byteOffset, fieldBytes, omitByteValue) ) {
							omitField = true;
						} else {
							Integer startPos = field.getStartPos();
							if ( startPos == null || byteOffset == (startPos - 1) ) {
								if (logger.logger.isLoggable(Level.FINER)) {
									logger.finer("Reading field \""
											+ field.getName()
											+ "\" at offset: " + (byteOffset + 1));
								}
							} else {
								logger.error("Visitor/Metadata offset mismatch for field \""
										+ field.getName()
										+ "\". Visitor byteOffset: " + (byteOffset+1) + " Metadata startPos: " + field.getStartPos());
							}
							readValue = converter.readObject(byteBuffer, byteOffset, fieldBytes, clazz, null);
						}
					} else {
						// Found a partial field at the end of the buffer. We'll read
						// whatever bytes are available.
						int availBufferLength = bufferLen - byteOffset; 
						if (availBufferLength > 0) {
							if ( options.isOmitOutputFieldsByValue() 
									&& converterWrapper.isStringType() 
									&& allBytesEqual(byteBuffer, byteOffset, availBufferLength, omitByteValue) ) {
								omitField = true;
							} else {
								Integer startPos = field.getStartPos();
								if ( startPos == null || byteOffset == (startPos - 1) ) {
									if (logger.logger.isLoggable(Level.FINER)) {
										logger.finer("Reading field \""
												+ field.getName()
												+ "\" at offset: " + (byteOffset + 1));
									}
								} else {
									logger.error("Visitor/Metadata offset mismatch for field \""
											+ field.getName()
											+ "\". Visitor byteOffset: " + (byteOffset+1) + " Metadata startPos: " + field.getStartPos());
								}
								readValue = converter.readObject(byteBuffer, byteOffset, availBufferLength, clazz, null);
							}
						}
						
						if (logger.logger.isLoggable(Level.FINER)) {
							String subMsg = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E,fieldPath.getValue(), message.getName());
							String fullMsg = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E, subMsg);
							logger.finer(fullMsg);
						}
					}
					if (!omitField) {
						
						if (readValue instanceof String) {
							if (!options.isEscapeOutputControlCharacters())
								readValue = stripMachineControlChars(readValue);
	
							if (options.isTrimOutputLeadingWhitespace())
								readValue = trimLeadingWhitespaceChars(readValue);
	
							if (options.isTrimOutputTrailingWhitespace())
								readValue = trimTrailingWhitespaceChars(readValue);
						} else {
							readValue = JSONConversionUtil.subWithStringIfNotInRangeOfLong(readValue);
						}
						
						if (options.isOmitOutputEmptyTags() && (readValue == null || ((readValue instanceof String) && ((String) readValue).isEmpty())))
							omitField = true;
					}
	
					if (!omitField) {
						JsonObjectRef parentJsonObject = jsonObjectStack.peek();
						parentJsonObject.ref.put(field.getName(), readValue);
						++parentJsonObject.refCnt;
					}
					
				}
			} catch (Exception e) {
				if (logger.logger.isLoggable(Level.WARNING)) {
					MessageWalkerException walkerException = MessageWalkerException.builder()
																.cause(e)
																.messageCode(Bundles.GMOMW.GMOMW0005E)
																.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
																.args(fieldPath.getValue(), message.getName(), e.getMessage())
																.build();
					logger.warn(walkerException.getMessage());
				}
			}

			byteOffset += fieldBytes;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leafField for field \""
					+ field.getName()
					+ "\" bumping byteOffset forward by: "
					+ fieldBytes
					+ " to: "
					+ (byteOffset + 1)
					+ " to account for the size of this field.");
			}
			segmentEndOffset += fieldBytes;
		}
		
		prevFieldStack.set(prevFieldStack.size()-1, field);
		
		return state;
	}

	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		// Interface runtime setup for current field. Keep track of interface current
		// index of field within current segment or composite.
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx++;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);

		// Find current interface field 
		InterfaceFieldType currInterfaceField = null;   
		if (parentInterfaceFieldStack.size() == 0)
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		else
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		
		List<Object> leafArrayList = new ArrayList<Object>();

		// The occurrence count belongs to the enclosing array field at the top of fieldParents.
		FieldType parentField = fieldParents.peek();
		int maxOccurs = 0;
		if(MessageWalker.isVariableLengthArray(parentField)) {
			// Variable arrays take their count from the depended-on field already read. The count
			// is 0 when that field has not been seen.
			maxOccurs = getVariableArrayOccurrenceCount(parentField);
		} else { //this could be fixed length array or a redefined fixed length array 
			maxOccurs = parentField.getMaxOccurs();
		}
		
		int currFieldCellSize = field.getBytes();
		// For example, 4-byte cells occurring 5 times give a 20-byte row.
		int currFieldRowSize = currFieldCellSize * maxOccurs;
		
		int currFieldRowRemain = 0;
		
		if (redefines) {
			/* 			
			if the current field is redefines
			(i) it shouldn't move the offset until the field with largest size is processed 
			(ii) it should process the field, take the max size, and reset the offset back.
			(iii) if the field size is greater than the max, then next field should reset offset.

			for a redefined fixed length array field rows and cell are not needed 
			but processing it same as variable length array field.

			if the current field is the start of a redefines group 
			(i) it shouldn't move the offset until the field with largest size is processed 
			(ii) it should process the field, take the max size, and reset the offset.
			(iii) if the current field is non-conformant and bigger than the previous, it should just set the max size.    

			 */

			// this code processes only the leaf redefines array field	    
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			
			if(redefinesGroupFieldMaxSize == 0) { //first field in the redefines group
				// for variable length redefines, this size might be 0, so get max size of any of the fields in the redefines group.   
				redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1, redefinesGroupFieldMaxSize);
			}
			byteOffset -= redefinesGroupFieldMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leafArrayField for field \""
					+ field.getName()
					+ "\" byteOffset is set back by: "
					+ redefinesGroupFieldMaxSize
					+ " to: "
					+ (byteOffset + 1)
					+ " because it's in a redefines group, and we need to reposition to the offset of the group.");
			}
			segmentEndOffset -= redefinesGroupFieldMaxSize;

			if ( currFieldRowSize > redefinesGroupFieldMaxSize ) { //if the array field is bigger than the previous field in the group
				redefinesGroupFieldMaxSize = currFieldRowSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1, redefinesGroupFieldMaxSize);  
			}

			// The remainder starts at the group size, so after the cells are read it carries the
			// offset to the end of the group. With a 30-byte group and a 20-byte array, the offset
			// rewinds by 30, reads 20 and skips the last 10.
			currFieldRowRemain = redefinesGroupFieldMaxSize;
		} else {
			//reset the redefines group max size only if the current field is not redefines but it is the start of the group.		 
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1,0);

			// A non-redefines array starts at the row size and subtracts every cell, so its
			// remainder ends at 0.
			currFieldRowRemain = currFieldRowSize;
			int slackBytes = getSlackByteCount(field, byteOffset - segmentStartOffset);
			byteOffset += slackBytes;
			if (slackBytes > 0 && logger.logger.isLoggable(Level.FINER)) {
				logger.finer("For field \""
						+ field.getName()
						+ "\" byteOffset is being bumped forward by slackBytes: "
						+ slackBytes
						+ " to: "
						+ (byteOffset + 1)
						+ " because the field is numeric and aligned.");
			}
			segmentEndOffset += slackBytes;
		}
		
		// Set composite start offsets if it's not already set
		if (!compositeArrayStartOffsetStack.isEmpty()) {
			int stackTopIndex = compositeArrayStartOffsetStack.size() -1;
			if (compositeArrayStartOffsetStack.get(stackTopIndex) == -1) {
				compositeArrayStartOffsetStack.set(stackTopIndex, new Integer(byteOffset - segmentStartOffset));
			}
		}
		
		TypeConverterWrapper converterWrapper = getTypeConverter(field);
		Class<?> clazz = converterWrapper.getDataClass();
		BaseTypeConverter converter = converterWrapper.getTypeConverter();
		
        boolean omitField = false;
        int omitByteValue = options.getOmitOutputFieldsByValueByte();
		int omittedFieldCount = 0;
		
		//handle fixed length array and variable length array fields
		for (int index = 0; index < maxOccurs; index++) {
			try {
				omitField = false;
				Object readValue = null;
				if (currInterfaceField.getIncluded() == YesnoType.Y) {
					int bufferLen = byteBuffer.length;
					if (byteOffset + currFieldCellSize <= bufferLen) {
						if ( options.isOmitOutputFieldsByValue() 
								&& converterWrapper.isStringType()
								&& allBytesEqual(byteBuffer, byteOffset, currFieldCellSize, omitByteValue) ) {
							omitField = true;
						} else {
							if (logger.logger.isLoggable(Level.FINER)) {
								logger.finer("Reading leafArrayfield \""
										+ field.getName()
										+ "\" at offset: " + (byteOffset + 1));
							}
							readValue = converter.readObject(byteBuffer, byteOffset, currFieldCellSize, clazz, null);
						}
					} else {
						// Found a partial field at the end of the buffer. We'll read
						// whatever bytes are available.
						int availBufferLength = bufferLen - byteOffset; 
						if (availBufferLength > 0) {
							if ( options.isOmitOutputFieldsByValue() 
									&& converterWrapper.isStringType() 
									&& allBytesEqual(byteBuffer, byteOffset, availBufferLength, omitByteValue) ) {
								omitField = true;
							} else {
								if (logger.logger.isLoggable(Level.FINER)) {
									logger.finer("Reading leafArrayfield \""
											+ field.getName()
											+ "\" at offset: " + (byteOffset + 1));
								}
								readValue = converter.readObject(byteBuffer, byteOffset, availBufferLength, clazz, null);
							}
						}
						
						if (logger.logger.isLoggable(Level.FINER)) {
							String subMsg = Bundles.getMessage(Bundles.GMOMW.GMOMW0006E,fieldPath.getValue(), message.getName());
							String fullMsg = Bundles.getMessage(Bundles.GMOMW.GMOMW0005E, subMsg);
							logger.finer(fullMsg);
						}
					}
					if (!omitField) {
						
						if (readValue instanceof String) {
							if (!options.isEscapeOutputControlCharacters())
								readValue = stripMachineControlChars(readValue);
	
							if (options.isTrimOutputLeadingWhitespace())
								readValue = trimLeadingWhitespaceChars(readValue);
	
							if (options.isTrimOutputTrailingWhitespace())
								readValue = trimTrailingWhitespaceChars(readValue);
						} else {
							readValue = JSONConversionUtil.subWithStringIfNotInRangeOfLong(readValue);
						}
						
						if (options.isOmitOutputEmptyTags() && (readValue == null || ((readValue instanceof String) && ((String) readValue).isEmpty())))
							omitField = true;
					}
					
					if (!omitField) {
						leafArrayList.add(readValue);
					} else {
						omittedFieldCount++;
					}
				}
			} catch (Exception e) {
				if (logger.logger.isLoggable(Level.WARNING)) {
					MessageWalkerException walkerException = MessageWalkerException.builder()
																.cause(e)
																.messageCode(Bundles.GMOMW.GMOMW0005E)
																.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
																.args(fieldPath.getValue(), message.getName(), e.getMessage())
																.build();
					logger.warn(walkerException.getMessage());
				}
			}
			
			// Each cell advances the offset whether it was included, read, omitted or failed. This
			// keeps the next cell and the next field in place.
			byteOffset += currFieldCellSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At leafArrayfield for field \""
					+ field.getName()
					+ "\" bumping offset forward by: "
					+ currFieldCellSize
					+ " to: "
					+ (byteOffset + 1)
					+ " to move forward for the next array cell.");
			}
			
			// for fixed length array or redefines array field we need to reposition to the start of the next row
			currFieldRowRemain -= currFieldCellSize; 
		}
		
		// The list is added only when the field is included and at least one cell was kept, so a
		// zero count adds nothing. Cells that failed to read are neither added nor counted as
		// omitted.
		if (currInterfaceField.getIncluded() == YesnoType.Y && (omittedFieldCount < maxOccurs)) {
			JsonObjectRef parentJsonObject = jsonObjectStack.peek();
			parentJsonObject.ref.put(fieldPath.peek(), leafArrayList);
			++parentJsonObject.refCnt;
		}

		byteOffset += currFieldRowRemain;
		if (currFieldRowRemain > 0 && logger.logger.isLoggable(Level.FINER)) {
			logger.finer("At leafArrayfield for field \""
					+ field.getName()
					+ "\" bumping offset forward by: "
					+ currFieldRowRemain
					+ " to: "
					+ (byteOffset + 1)
					+ " because last cell processed and some room remained for this array.");
		}
		
		segmentEndOffset += currFieldRowRemain;
		
		currFieldRowRemain = 0;

		prevFieldStack.set(prevFieldStack.size()-1, field);
		
		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		// Interface runtime setup for current field. Keep track of interface current
		// index of field within current segment or composite. 
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx++;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		
		// Find current interface field 
		InterfaceFieldType currField = null;   
		if (parentInterfaceFieldStack.size() == 0)
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		else
			currField = currParentInterfaceField.getField().get(fieldIx);
		
		// Children look up their interface fields inside this one, starting again from index -1.
		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;
		interfaceFieldIxStack.push(new Integer(-1));										// add new entry to interfaceFieldIxStack for sub-fields
		
		HashMap<String, Object> composite = new HashMap<String, Object>();
		JsonObjectRef parentJsonObject = jsonObjectStack.peek();
		// The map is added to the parent before any child is known. endOfCompositeField removes it
		// if no child entries land in it.
		parentJsonObject.ref.put(field.getName(), composite);
		++parentJsonObject.refCnt;
				
		jsonObjectStack.push(new JsonObjectRef(composite));
		
		// This index is taken before the pushes below, so it refers to the enclosing level. The
		// composite's own redefines bookkeeping lives there, while the new entries serve its
		// children.
		int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size()-1;
		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);
		
		if (redefines) {
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos).intValue();
			
			if(redefinesGroupFieldMaxSize == 0) { //first field in the redefines group
				// for variable length redefines, this size might be 0, so get max size of any of the fields in the redefines group.   
				redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes();
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
			}			

			// Rewind as for a leaf redefine. There is no forward step here, because the children
			// advance the offset and endOfCompositeField adds the rest of the group.
			byteOffset -= redefinesGroupFieldMaxSize;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At startOfCompositeField for field \""
						+ field.getName()
						+ "\" byteOffset is set back by: "
						+ redefinesGroupFieldMaxSize
						+ " to: "
						+ (byteOffset + 1)
						+ " because it's in a redefines group, and we need to reposition to the offset of the group.");
			}
			segmentEndOffset -= redefinesGroupFieldMaxSize;
			if (currFieldSize > redefinesGroupFieldMaxSize ) {
				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
			}	
		} else {
			redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);
		}
		
		// The enclosing level now sees this composite as its previous field, so a following
		// redefine takes its size from it.
		prevFieldStack.set(compositeFieldStackPos, field);
		
		return state;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {
		// Called once per occurrence. The first occurrence creates the list under the field's
		// name, and later ones add to it.
		List<HashMap<String, Object>> compositeArray = null;
		
		JsonObjectRef parentJsonObject = jsonObjectStack.peek();
		
		compositeArray = (List<HashMap<String, Object>>) jsonObjectStack.peek().ref.get(field.getName());
		if (compositeArray == null) {
			compositeArray = new ArrayList<HashMap<String, Object>>();
			parentJsonObject.ref.put(field.getName(), compositeArray);
			++parentJsonObject.refCnt;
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
		// Clamping keeps add within bounds when the list is shorter than index, for example after
		// an empty occurrence removed the list. Index 3 into a new empty list inserts at 0.
		int arrayIndex = Math.min(compositeArray.size(), index);
		compositeArray.add(arrayIndex, new HashMap<String, Object>());
		jsonObjectStack.push(new JsonObjectRef(compositeArray.get(arrayIndex)));
		
		int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size()-1;
		
		FieldType prevField = prevFieldStack.elementAt(compositeFieldStackPos);
		// Interface runtime setup for current field. Keep track of interface current
		// index of field within current segment or composite. 
		Integer fieldIx = interfaceFieldIxStack.peek();
		// The enclosing level's previous field equals this array only on later occurrences, since
		// it is set at the end of this method. Only the first occurrence advances the interface
		// index, so all occurrences share one interface field.
		if (prevField != field) {
			fieldIx++;
			interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		} 
			
		// Find current interface field 
		InterfaceFieldType currField = null;   
		if (parentInterfaceFieldStack.size() == 0)
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		else
			currField = currParentInterfaceField.getField().get(fieldIx);
		
		parentInterfaceFieldStack.push(currField);
		currParentInterfaceField = currField;
		interfaceFieldIxStack.push(new Integer(-1));										// add new entry to interfaceFieldIxStack for sub-fields
		
		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);
			
		if (redefines) {
			// The redefines group is rewound only once, before occurrence 0. Later occurrences
			// follow on from where the previous one ended.
			if (index == 0) {
				int currFieldSize = field.getBytes();
				int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos).intValue();
				
				if(redefinesGroupFieldMaxSize == 0) { //first field in the redefines group
					// for variable length redefines, this size might be 0, so get max size of any of the fields in the redefines group.   
					redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes();
					redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
				}			
				
				byteOffset -= redefinesGroupFieldMaxSize;
				if (logger.logger.isLoggable(Level.FINER)) {
					logger.finer("At startOfCompositeArrayField for field \""
							+ field.getName()
							+ "\" byteOffset is set back by: "
							+ redefinesGroupFieldMaxSize
							+ " to: "
							+ (byteOffset + 1)
							+ " because it's in a redefines group, and we need to reposition to the offset of the group.");
				}
				segmentEndOffset -= redefinesGroupFieldMaxSize;
				if (currFieldSize > redefinesGroupFieldMaxSize ) {
					redefinesGroupFieldMaxSize = currFieldSize;
					redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
				}				
			}
		} else {
			redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);
		}
		
		prevFieldStack.set(compositeFieldStackPos, field);
		
		// Set offset start for this array field occurrence; -1 marks it as not yet recorded
		compositeArrayStartOffsetStack.push(new Integer(-1));
		
		return state;
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		// Interface runtime setup for current field 
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty())
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		else
			currParentInterfaceField = null;
		interfaceFieldIxStack.pop();												// remove entry from interface

		JsonObjectRef compositeJsonObject = jsonObjectStack.pop();
		
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		
		// The children have advanced the offset by this composite's contents, so skip the rest of
		// the group. A 12-byte composite in a 20-byte group adds 8. The peek after the pop reads
		// the enclosing level that startOfCompositeField updated.
		if (redefines) {
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			int difference = 0;
			if (currFieldSize < redefinesGroupFieldMaxSize) {
				difference = redefinesGroupFieldMaxSize - currFieldSize;
			}
			byteOffset += difference;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.finer("At endOfCompositeField for field \""
						+ field.getName()
						+ "\" byteOffset is being bumped forward by: "
						+ difference
						+ " to: "
						+ (byteOffset + 1)
						+ " because it's in a redefines group.");
			}
			segmentEndOffset += difference;
		}
		
		// The empty composite is removed and the parent's count lowered. A parent whose only child
		// was empty becomes empty too and is removed in turn.
		if (compositeJsonObject.refCnt == 0) {
			JsonObjectRef parentJsonObject = jsonObjectStack.peek();
			parentJsonObject.ref.remove(field.getName());
			--parentJsonObject.refCnt;
		}

		return state;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath,
			int index, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {
		// Interface runtime setup for current field 
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty())
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		else
			currParentInterfaceField = null;
		interfaceFieldIxStack.pop();												// remove entry from interface
		
		JsonObjectRef compositeJsonObject = jsonObjectStack.pop();
		
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		
		if (redefines) {
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();
			int difference = 0;
			if (currFieldSize < redefinesGroupFieldMaxSize) {
				difference = redefinesGroupFieldMaxSize - currFieldSize;
			}
			byteOffset += difference;
			if (logger.logger.isLoggable(Level.FINER)) {
				logger.info("At endOfCompositeArrayField for field \""
						+ field.getName()
						+ "\" byteOffset is being bumped forward by: "
						+ difference
						+ " to: "
						+ (byteOffset + 1)
						+ " because it's in a redefines group.");
			}
			segmentEndOffset += difference;
		} else {
			// The occurrence size runs from the first field placed in it to the current offset,
			// both relative to the segment start. For example, 4 to 11 gives 7, which is passed to
			// getSlackByteCount to pad the end of the occurrence.
			Integer startOffset = compositeArrayStartOffsetStack.peek();
			int endOffset = byteOffset - segmentStartOffset;
			int groupSize = endOffset - Math.max(startOffset, 0);
			int slackBytes = getSlackByteCount(field, groupSize);
			byteOffset += slackBytes;
			if (slackBytes > 0 && logger.logger.isLoggable(Level.FINER)) {
				logger.finer("For field \""
						+ field.getName()
						+ "\" byteOffset is being bumped forward by slackBytes: "
						+ slackBytes
						+ " to: "
						+ (byteOffset + 1)
						+ " because the field is numeric and aligned.");
			}
			segmentEndOffset += slackBytes;
		}
		// Popped on both paths to match the push in startOfCompositeArrayField.
		compositeArrayStartOffsetStack.pop();
		
		// An empty occurrence is removed from the list. A list left empty is removed from the
		// parent; a following occurrence then creates a new list.
		if (compositeJsonObject.refCnt == 0) {
			JsonObjectRef parentJsonObject = jsonObjectStack.peek();
			List<HashMap<String, Object>> compositeArray = (List<HashMap<String, Object>>) parentJsonObject.ref.get(field.getName());
			compositeArray.remove(compositeJsonObject.ref);
			if (compositeArray.isEmpty()) {
				parentJsonObject.ref.remove(field.getName());
				--parentJsonObject.refCnt;
			}
			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest("endOfCompositeArrayField: array field=" + field.getName()
						+ " : index=" + index
						+ " : No subfields were placed in child composite, so removing list of composites from parent composite.");
			}
		} else {
			if (logger.logger.isLoggable(Level.FINEST)) {
				logger.logger.finest("endOfCompositeArrayField: array field=" + field.getName()
						+ " : index=" + index
						+ " : has " + compositeJsonObject.refCnt + " subfields present in child composite");
			}
		}
		
		return state;
	}

	@Override
	public Object endOfSegmentType(SegmentType segment, Object state)
			throws MessageWalkerException {
		// Interface runtime setup for current field 
		interfaceFieldIxStack.pop();												// remove entry from interface
		
		// These pops match the pushes in startOfSegmentType. byteOffset is left as is, so the next
		// segment starts where this one ended.
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		
		return state;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object state)
			throws MessageWalkerException {
		// Interface runtime setup for current field 
		currParentInterfaceField = null;
		
		// The offset is reset to 0 here. The next startOfMessageType sets it again from
		// byteBufferStartOffset.
		byteOffset = 0;
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.finer("At endOfMessageType for message \""
					+ message.getName()
					+ "\" byteOffset is being set back to 0.");
		}
		
		// Remove root object
		jsonObjectStack.pop();
		
		return state;
	}

	/**
	 * Returns null's field access before the first startOfMessageType. After that it returns the
	 * tree of the latest walk.
	 */
	public HashMap<String, Object> getRootNode() {
		return rootJsonObject.ref;
	}

	/**
	 * Returns 0 when the array has no depends-on path or leafField has not recorded the
	 * depended-on field yet. The count field must therefore come before the array in the walk.
	 */
	@Override
	public int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException {

		String dependsOnPath = field.getDependsOnPath();
		if ((dependsOnPath == null) || (dependsOnPath.isEmpty())) return 0;
		
		FieldType dependsOnField = fieldPathToFieldType.get(dependsOnPath);
		if (dependsOnField == null) {
			return 0;
		}
		Integer occurrenceCount = 0;
		TypeConverterWrapper converterWrapper = getTypeConverter(dependsOnField);
		BaseTypeConverter converter = converterWrapper.getTypeConverter();
		
		try {
			// startPos is 1-based and relative to the segment start. startPos 5 in a segment
			// starting at offset 100 reads from index 104.
			int dependsOnFieldOffset  = dependsOnField.getStartPos() - 1;
			dependsOnFieldOffset += segmentStartOffset;
			
			occurrenceCount = (Integer) converter.readObject(byteBuffer, dependsOnFieldOffset, dependsOnField.getBytes(), Integer.class, null);
			// The count is capped at the array's maxOccurs.
			occurrenceCount = Math.min(occurrenceCount, field.getMaxOccurs());
		} catch (Exception e) {
			// Unlike leaf reads, a failure here is logged and rethrown, which stops the walk.
			MessageWalkerException walkerException = MessageWalkerException.builder()
																.cause(e)
																.messageCode(Bundles.GMOMW.GMOMW0014E)
																.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0014E))
																.args(dependsOnField.getName(), field.getName(), message.getName(), e.getMessage())
																.build();
			logger.error(walkerException.getMessage());
			throw walkerException;
		}
		
		return occurrenceCount;
	}
	
	/**
	 * Pairs a JSON object map with the count of entries this visitor put into it. A zero count
	 * lets the end callbacks drop composites that received nothing.
	 */
	private class JsonObjectRef {
		private HashMap<String, Object> ref;
		private int refCnt;
		
		public JsonObjectRef() {
			this.ref = new HashMap<String, Object>();
			this.refCnt = 0;
		}
		
		public JsonObjectRef(HashMap<String, Object> ref) {
			this.ref = ref;
			this.refCnt = 0;
		}
	}

	public ByteArrayToJSONOptions getOptions() {
		return options;
	}

	/**
	 * Options are read at every field, so replace them before a walk starts.
	 */
	public void setOptions(ByteArrayToJSONOptions conversionOptions) {
		this.options = conversionOptions;
	}

}
