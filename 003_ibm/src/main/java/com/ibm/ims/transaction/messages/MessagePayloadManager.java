/*
 * Maps one message definition from transaction metadata onto per-segment byte I/O areas and onto
 * flat lists of named field values. The constructor builds a tree of Field nodes for each segment
 * and records its depends-on fields and redefines groups. populateFieldValueList walks a tree to
 * give each field a flattened name, a 1-based start position and a size, and fills in its string
 * value from a staged value or from the segment's stored I/O area; the walk's total becomes the
 * segment length. getBytes works the other way, turning each non-empty string value into bytes
 * with a converter chosen by datatype. Bytes can only be read after setBytes has stored the
 * segment's I/O area.
 */
package com.ibm.ims.transaction.messages;

import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MarshallerType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.transaction.YesnoType;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.transaction.messages.walkers.ZonedDecimalConverter2;
import com.ibm.ims.transaction.model.Field;
import com.ibm.ims.transaction.model.FieldValue;
import com.ibm.ims.transaction.model.RedefinesGroup;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

public class MessagePayloadManager {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	Logger logger = Logger.getLogger(getClass().getName());
	
	/**
	 * Used as the source class name when logger.throwing records a conversion failure in getBytes.
	 */
	private static final String CLASSNAME = MessagePayloadManager.class.getName();
	
	private Transaction tran;
	private String messageName;
	/**
	 * 0 selects the transaction's input messages in getMessage; any other value selects its output
	 * messages.
	 */
	private int msgType;
	/**
	 * Character set used by the string converter and for the blank byte in
	 * getPayloadAsSingleString.
	 */
	private String encoding;

	// 2 dimensional data structure for segmentIndex, fieldValue.
	private ArrayList<ArrayList<FieldValue>> twoDimFieldValuesList;
	
	// 2 dimensional data structure for segmentIndex, depends-on fields.
	private ArrayList<ArrayList<Field>> twoDimDependsonFields;
	/**
	 * Depends-on names gathered while a segment's tree is built; initDataStructure resolves them
	 * into twoDimDependsonFields once the whole tree exists.
	 */
	private ArrayList<ArrayList<String>> twoDimDependsonFieldNames;

	// 2 dimensional data structure for segmentIndex, fields
	private ArrayList<ArrayList<Field>> twoDimDataStructures;
	
	// 2 dimensional data structure for segmentIndex, redefinesGroup
	private ArrayList<ArrayList<RedefinesGroup>> twoDimRedefinesGroups;
	
	/**
	 * Entries stay null until the segment's field value list is first built; getBytes relies on
	 * that null to trigger a build.
	 */
	private Integer[] segmentLengths;
	
	// <fieldName, FieldValue>
	private Hashtable<String, FieldValue> fieldValuesTable;
	/**
	 * Values staged by setFieldValue, plus values carried over on a rebuild; setStringValue
	 * prefers an entry here over decoding the I/O area.
	 */
	private Hashtable<String, FieldValue> prevFieldValuesTable;
	
	// Arraylist of message I/O areas
	private ArrayList<byte[]> ioareas;
    
    /**
     * These converters are static, so every manager shares one instance of each, created lazily by
     * its getter.
     */
    private static ByteConverter byteConverter = null;
    private static ShortConverter shortConverter = null;
    private static IntegerConverter intConverter = null;
    private static LongConverter longConverter = null;
    private static UByteConverter ubyteConverter = null;
    private static UShortConverter ushortConverter = null;
    private static UIntegerConverter uintConverter = null;
    private static ULongConverter ulongConverter = null;
    private static FloatConverter floatConverter = null;
    private static DoubleConverter doubleConverter = null;
    private static BytesConverter bytesConverter = null;
    /**
     * Kept per instance rather than static because it is built with this manager's encoding.
     */
    private StringConverter stringConverter = null;
    
    /**
     * The metadata must hold a message named messageName in the list that msgType selects;
     * otherwise getMessage returns null and the call to getSegment in initDataStructures throws
     * NullPointerException.
     */
    public MessagePayloadManager(Transaction tran, String messageName, int msgType, String encoding) {
    	
    	this.tran = tran;
    	this.messageName = messageName;
    	this.msgType = msgType;
    	this.encoding = encoding;
    	
    	fieldValuesTable = new Hashtable<String, FieldValue>();
    	prevFieldValuesTable = new Hashtable<String, FieldValue>();
    	
    	// Initialize data structures based on IMS metadata
    	initDataStructures();
    	
    }
    
	/**
	 * Every per-segment list gets an empty entry for each segment before any segment is filled,
	 * because initDataStructure and the later lookups use set and get by index.
	 */
	private void initDataStructures() {
		MessageType msg = getMessage();

		List<SegmentType> segments = msg.getSegment();
		int numSegments = segments.size();
		
		twoDimFieldValuesList = new ArrayList<ArrayList<FieldValue>>(numSegments);
		twoDimDataStructures = new ArrayList<ArrayList<Field>>(numSegments);
		twoDimRedefinesGroups = new ArrayList<ArrayList<RedefinesGroup>>(numSegments);
		
		twoDimDependsonFields = new ArrayList<ArrayList<Field>>(numSegments);
		twoDimDependsonFieldNames = new ArrayList<ArrayList<String>>(numSegments);
		
		// An Integer array rather than int[], so that an unbuilt segment can be told apart by its
		// null entry.
		segmentLengths = new Integer[numSegments];
		
		// The capacity only sizes the list; it stays empty until setBytes inserts I/O areas.
		ioareas = new ArrayList<byte[]>(numSegments);
		
		for (int i = 0; i < numSegments; i++) {
			twoDimFieldValuesList.add(i, new ArrayList<FieldValue>());
			twoDimDataStructures.add(i, new ArrayList<Field>());
			twoDimRedefinesGroups.add(i, new ArrayList<RedefinesGroup>());
			
			twoDimDependsonFields.add(i, new ArrayList<Field>());
			twoDimDependsonFieldNames.add(i, new ArrayList<String>());
		}
		
		for (int i = 0; i < numSegments; i++) {
			SegmentType currSeg = segments.get(i);
			initDataStructure(i, currSeg.getField()); 
		}
	}
	
	/**
	 * Looks the message up again on each call instead of using a cached count.
	 */
	public int getNumSegments() {
		return getMessage().getSegment().size();
	}
	
	/**
	 * Depends-on names are resolved only after the full tree exists, so a name may refer to a
	 * field anywhere in the segment, even one defined later. Each occurrence is added, so a field
	 * named by two arrays appears twice in twoDimDependsonFields.
	 */
	private void initDataStructure(int segmentIx, List<FieldType> jaxbFields) {
		ArrayList<Field> rootFieldNodes = populateFieldNodes(jaxbFields, null, segmentIx);
		twoDimDataStructures.set(segmentIx, rootFieldNodes);
		
		// Add pointers to the depends-on fields within this segment to the
		// twoDimDependsonFields ArrayList.
		ArrayList<String> dependsonFieldNames = twoDimDependsonFieldNames.get(segmentIx);
		for (int i = 0; i < dependsonFieldNames.size(); i++) {
			addDependsonField(dependsonFieldNames.get(i), segmentIx);
		}
	}
	
	/**
	 * The top-level call (parent null) builds and returns the list of root nodes. Recursive calls
	 * attach each node to its parent and return null. Children are built depth-first right after
	 * their parent.
	 */
	private ArrayList<Field> populateFieldNodes(
			List<FieldType> jaxbFields, Field parent, int segmentIx) {
		ArrayList<Field> retVal = null;
		if (parent == null) {
			retVal = new ArrayList<Field>(jaxbFields.size());
		}
		for (int i = 0; i < jaxbFields.size(); i++) {
			FieldType currFieldType = jaxbFields.get(i);
			Field newField = new Field(currFieldType, parent);
			if (parent == null) {
				retVal.add(newField);
			} else {
				parent.addChildField(newField);
			}
			
			String dependsonFieldName = currFieldType.getDependsOn();
			if (dependsonFieldName != null && !dependsonFieldName.isEmpty()) {
				addDependsonFieldName(dependsonFieldName, segmentIx);
			}
			
			String redefinedFieldName = currFieldType.getRedefines();
			if (redefinedFieldName != null && !redefinedFieldName.isEmpty()) {
				if (parent == null) {
					// Only peers already added at this level can be matched, so a redefining field
					// must come after the field it redefines.
					handleRedefines(newField, retVal, segmentIx);
				} else {
					handleRedefines(newField, parent.getChildFields(), segmentIx);
				}
			}
			
			List<FieldType> childFieldTypes = currFieldType.getField();
			if (childFieldTypes.size() > 0) {
				populateFieldNodes(childFieldTypes, newField, segmentIx);
			}
		}
		
		return retVal;
	}
	
	/**
	 * getField must find a field with exactly this name in the segment; if it returns null,
	 * setDependsonField throws NullPointerException.
	 */
	private void addDependsonField(String dependsonFieldName, int segmentIx) {
		Field dependsonField = getField(dependsonFieldName, segmentIx);
		dependsonField.setDependsonField(true);
		ArrayList<Field> segmentDependsonFields = twoDimDependsonFields.get(segmentIx);
		segmentDependsonFields.add(dependsonField);
	}
	
	private void addDependsonFieldName(String dependsonFieldName, int segmentIx) {
		twoDimDependsonFieldNames.get(segmentIx).add(dependsonFieldName);
	}
	
	private Field getField(String fieldName, int segmentIx) {
		ArrayList<Field> dataStructure = twoDimDataStructures.get(segmentIx);
		return getFieldFromDataStructure(dataStructure, fieldName);
	}
	
	/**
	 * Depth-first pre-order search in which the first match wins and a peer's whole subtree is
	 * searched before the next peer. Example: for peers [A with child B, C], a search for "C"
	 * checks A, then B, then C.
	 */
	private static Field getFieldFromDataStructure(
			ArrayList<Field> peerFields, String fieldName) {
		Field retVal = null;
		for (int i = 0; i < peerFields.size(); i++) {
			Field currPeerField = peerFields.get(i);
			if (currPeerField.getJaxbField().getName().equals(fieldName)) {
				retVal = currPeerField;
				break;
			} else {
				ArrayList<Field> childFields = currPeerField.getChildFields();
				if (childFields.size() > 0) {
					retVal = getFieldFromDataStructure(childFields, fieldName);
					if (retVal != null) {
						return retVal;
					}
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Valid only after the segment's list has been built by setBytes or getFieldValueList; before
	 * that the entry is null and intValue throws.
	 */
	public int getSegmentLength(int segmentIx) {
		return segmentLengths[segmentIx].intValue();
	}
	
	/**
	 * Builds a fresh buffer of the segment length and writes each set field at its computed
	 * offset. Group entries (STRUCT or ARRAY) match no branch and write nothing, because their
	 * children are separate entries in the flat list. Any conversion failure becomes a
	 * RuntimeException naming the field, and the partial buffer is discarded.
	 */
	public byte[] getBytes(int segmentIx) throws Exception {
		String METHOD = "getBytes(int segmentIx)";
		byte[] retVal = null;
		
		Integer segmentLength = segmentLengths[segmentIx];
		if (segmentLength == null) {
			// With an empty list this builds it and sets the segment length, so the buffer below
			// can be sized.
			getFieldValueList(segmentIx, false);	// force a refresh of the FieldValueList
			segmentLength = segmentLengths[segmentIx];
		}
		// Java zero-fills new arrays, so bytes of fields that are never written stay zero.
		retVal = new byte[segmentLength.intValue()];
		
		List<FieldValue> fieldValueList = twoDimFieldValuesList.get(segmentIx);
		for (FieldValue currFieldValue : fieldValueList) {
			String fieldValueStr = currFieldValue.getFieldValue();
			// Null or empty values are skipped, which leaves that field's bytes at zero.
			if (fieldValueStr == null || fieldValueStr.isEmpty()) {
				// Field wasn't set, continue;
				continue;
			}
			
			FieldType fieldType = currFieldValue.getAssociatedField().getJaxbField();
			DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
			    
			try {
				if (dataType == DatatypeType.CHAR) {
					Integer fieldLength = fieldType.getBytes();
					String valueStr = currFieldValue.getFieldValue();
					if (valueStr == null) {
						valueStr = "";
					}
					// Pad with blanks up to the field length
					int uninitializedChars = fieldLength.intValue() - valueStr.length();
					// Shorter values are padded with blanks to the field length. For example, "AB"
					// in a 5-byte field becomes "AB   ". Longer values are passed on unchanged,
					// and the converter deals with the length.
					if (uninitializedChars > 0) {
						valueStr = stringPad(valueStr, (char) 0x20, fieldLength.intValue());
					}
			    	StringConverter stringConv = getStringConverter();
			    	// Start positions are 1-based, so 1 is subtracted to get the array offset.
			    	stringConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, fieldLength.intValue(), valueStr, null);
				} else if (dataType == DatatypeType.BYTE) {
			    	ByteConverter byteConv = getByteConverter();
			    	// Numeric types write using the size that populateFieldValueList computed for
			    	// the entry.
			    	byteConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.SHORT) {
			    	ShortConverter shortConv = getShortConverter();
			    	shortConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.INT) {
			    	IntegerConverter intConv = getIntegerConverter();
			    	intConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.LONG) {
			    	LongConverter longConv = getLongConverter();
			    	longConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.UBYTE) {
			    	UByteConverter ubyteConv = getUByteConverter();
			    	ubyteConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.USHORT) {
			    	UShortConverter ushortConv = getUShortConverter();
			    	ushortConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.UINT) {
			    	UIntegerConverter uintConv = getUIntegerConverter();
			    	uintConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.ULONG) {
			    	ULongConverter ulongConv = getULongConverter();
			    	ulongConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.FLOAT) {
			    	FloatConverter floatConv = getFloatConverter();
			    	floatConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
				} else if (dataType == DatatypeType.DOUBLE) {
			    	DoubleConverter doubleConv = getDoubleConverter();
			    	doubleConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
			    } else if (dataType == DatatypeType.DECIMAL) {
					MarshallerType marshaller = fieldType.getMarshaller();
					// For each marshaller flag, only YesnoType.Y means true; any other value,
					// including null, means false.
					YesnoType ynType = marshaller.getIsSigned();
					boolean isSigned;
					if (ynType == YesnoType.Y) {
						isSigned = true;
					}
					else { isSigned = false;
					}
					ynType = marshaller.getIsSignLeading();
					boolean isSignLeading;
					if (ynType == YesnoType.Y) isSignLeading = true;
					else isSignLeading = false;
					
					ynType = marshaller.getIsSignSeparate();
					boolean isSignSeparate;
					if (ynType == YesnoType.Y) isSignSeparate = true;
					else isSignSeparate = false;
					
					ynType = marshaller.getIsWCHAROnly();
					boolean isWCHAROnly;
					if (ynType == YesnoType.Y) isWCHAROnly = true;
					else isWCHAROnly = false;
					
					ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
					// Precision and scale must be present for DECIMAL fields, because intValue is
					// called on them below.
					Integer precision = adt.getPrecision();
					Integer scale = adt.getScale();
					
					// determine if this is a packed decimal, zoned decimal, or binary
					// field.
					PhysicalDatatypeType pdt = marshaller.getTypeConverter();
					// If the physical type is none of these three, the field is left as zero
					// bytes.
					if (pdt == PhysicalDatatypeType.PACKEDDECIMAL) {
			    		PackedDecimalConverter pdc = new PackedDecimalConverter(scale.intValue(), precision.intValue(), isSigned);
			    		pdc.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
					} else if (pdt == PhysicalDatatypeType.ZONEDDECIMAL) {
						// A value that is not numeric makes the BigDecimal constructor throw
						// NumberFormatException, which the catch below wraps.
						BigDecimal bigDecimal = new BigDecimal(fieldValueStr); 
			    		ZonedDecimalConverter2 zdc = new ZonedDecimalConverter2(scale.intValue(), precision.intValue(), isSigned, isSignLeading, isSignSeparate, isWCHAROnly);
			    		zdc.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), bigDecimal, new ArrayList<>());
					} else if (pdt == PhysicalDatatypeType.BINARY) {
			    		BytesConverter bytesConv = getBytesConverter(scale.intValue(), precision.intValue(), isSigned);
			    		bytesConv.writeObject(retVal, currFieldValue.getStartPos().intValue() - 1, currFieldValue.getSize().intValue(), fieldValueStr, null);
					}
			    }
			} catch (Exception e) {
				// The failing field's name goes into the message; the original exception is kept
				// as the cause.
				RuntimeException newExc = new RuntimeException("Failure occurred while converting value for field: " + fieldType.getName(), e);
				logger.throwing(CLASSNAME, METHOD, newExc);
				throw newExc;
			}
	    }
		
	    return retVal;
	}

	/**
	 * Appends ch until the string reaches length l and treats null as empty. For example,
	 * stringPad("AB", ' ', 5) gives "AB   ". A string already l or more characters long comes back
	 * unchanged.
	 */
	public static String stringPad(String str, char ch, int l) {
		StringBuffer sb = null;
		int len = 0;

		if ((str == null)) {
			sb = new StringBuffer();
		} else {
			sb = new StringBuffer(str);
			len = str.length();
		}
		for (int i = 1; i <= l - len; i++) {
			sb.append(ch);
		}
		return new String(sb);
	}

	/**
	 * ArrayList.add inserts at segmentIx and shifts later entries, so each segment's area must be
	 * supplied once, in index order from 0; an index past the current count throws. The segment's
	 * list is then rebuilt, decoding values from this area, except where a staged value exists.
	 * Returns null only when segmentIx is beyond the defined segments.
	 */
	public List<FieldValue> setBytes(int segmentIx, byte[] ioarea) throws UnsupportedTypeConversion, IOException, ConversionException {
		ioareas.add(segmentIx, ioarea);
		List<FieldValue> retVal = null;
		if (twoDimFieldValuesList.size() > segmentIx) {
			retVal = twoDimFieldValuesList.get(segmentIx);
			retVal.clear();
			List<Field> dataStructureNodes = twoDimDataStructures.get(segmentIx);
			Integer segmentLength = populateFieldValueList(retVal, dataStructureNodes, 1, "", segmentIx);
			segmentLengths[segmentIx] = segmentLength;
		}
		
		return retVal;
	}
	
	/**
	 * Counts stored I/O areas, which can be fewer than the number of segments.
	 */
	public int getNumIoAreas() {
		return ioareas.size();
	}
	
	public byte[] getIoArea(int ioAreaIx) {
		return ioareas.get(ioAreaIx);
	}
	
	// Returns the shared ByteConverter, creating it on first use.
	private ByteConverter getByteConverter() {
		if (byteConverter == null) {
			byteConverter = new ByteConverter();
		}
		return byteConverter;
	}

	private ShortConverter getShortConverter() {
		if (shortConverter == null) {
			shortConverter = new ShortConverter();
		}
		return shortConverter;
	}

	private IntegerConverter getIntegerConverter() {
		if (intConverter == null) {
			intConverter = new IntegerConverter();
		}
		return intConverter;
	}

	private LongConverter getLongConverter() {
		if (longConverter == null) {
			longConverter = new LongConverter();
		}
		return longConverter;
	}

	private UByteConverter getUByteConverter() {
		if (ubyteConverter == null) {
			ubyteConverter = new UByteConverter();
		}
		return ubyteConverter;
	}

	private UShortConverter getUShortConverter() {
		if (ushortConverter == null) {
			ushortConverter = new UShortConverter();
		}
		return ushortConverter;
	}

	private UIntegerConverter getUIntegerConverter() {
		if (uintConverter == null) {
			uintConverter = new UIntegerConverter();
		}
		return uintConverter;
	}

	private ULongConverter getULongConverter() {
		if (ulongConverter == null) {
			ulongConverter = new ULongConverter();
		}
		return ulongConverter;
	}

	private FloatConverter getFloatConverter() {
		if (floatConverter == null) {
			floatConverter = new FloatConverter();
		}
		return floatConverter;
	}

	private DoubleConverter getDoubleConverter() {
		if (doubleConverter == null) {
			doubleConverter = new DoubleConverter();
		}
		return doubleConverter;
	}

	/**
	 * A new instance is created for each call with the given scale, precision and sign, since
	 * these settings differ between BINARY decimal fields.
	 */
	private BytesConverter getBytesConverter(int scale, int precision, boolean isSigned) {
		return new BytesConverter(scale, precision, isSigned);
	}

	/**
	 * Built once per instance from the encoding given at construction.
	 */
	private StringConverter getStringConverter() {
		if (stringConverter == null) {
			stringConverter = new StringConverter(encoding);
		}
		return stringConverter;
	}
	
	/**
	 * Every peer whose name matches the redefines target is handled. If that peer has no group
	 * yet, a new group holding it and the redefining field is made and registered for the segment.
	 * Otherwise the redefining field joins the existing group. Example: A, then B redefines A,
	 * then C redefines A gives one group {A, B, C}.
	 */
	private void handleRedefines(Field redefiningField, ArrayList<Field> peerFields, int segmentIx) {
		String redefinedFieldName = redefiningField.getJaxbField().getRedefines();
		for (int i = 0; i < peerFields.size(); i++) {
			Field currPeerField = peerFields.get(i);
			if (redefinedFieldName.equals(currPeerField.getJaxbField().getName())) {
				// Find the existing RedefinesGroup for this set of Redefines
				RedefinesGroup redefinesGroup = currPeerField.getRedefinesGroup();
				if (redefinesGroup == null) {
					// If none exists then create it
					redefinesGroup = new RedefinesGroup();
					redefinesGroup.addFieldToGroup(currPeerField);
					redefinesGroup.addFieldToGroup(redefiningField);
					
					// Add the RedefinesGroup to the data structure
					ArrayList<RedefinesGroup> segRedefinesGroups = twoDimRedefinesGroups.get(segmentIx);
					segRedefinesGroups.add(redefinesGroup);
				} else {
					redefinesGroup.addFieldToGroup(redefiningField);
				}
			}
		}
	    
	}
	
	/**
	 * The first message whose name equals messageName exactly (case-sensitive) is returned, or
	 * null if none matches.
	 */
	private MessageType getMessage() {
		MessageType retVal = null;
		List<MessageType> msgList = null;
		
		if (msgType == 0) {
			msgList = tran.getInputMessage();
		} else {
			msgList = tran.getOutputMessage();
		}
		
		for (int i = 0; i < msgList.size(); i++) {
			MessageType currMsg = msgList.get(i);
			if (currMsg.getName().equals(messageName)) {
				retVal = currMsg;
				break;
			}
		}
	    
		return retVal;
	}
	
	/**
	 * Only stages the value, keyed by the flattened name such as "ITEMS_2_QTY". It reaches the
	 * field list when the list is next built, on first use, on a rebuild or through setBytes.
	 * Example: setFieldValue("COUNT", "5") followed by a rebuild gives an array that depends on
	 * COUNT 5 elements.
	 */
	public void setFieldValue(String fieldName, String fieldValueStr) {
		FieldValue fieldVal = new FieldValue(fieldName);
		fieldVal.setFieldValue(fieldValueStr);
		prevFieldValuesTable.put(fieldName, fieldVal);
	}
	
	/*
	 * Overwrite any previously supplied values for this field.
	 */
	public void updateFieldValue(String fieldName, String fieldValueStr) {
		FieldValue fieldVal = new FieldValue(fieldName);
		fieldVal.setFieldValue(fieldValueStr);
		FieldValue nameValuePair = fieldValuesTable.get(fieldName);
		nameValuePair.setFieldValue(fieldValueStr);
		prevFieldValuesTable.remove(fieldName);
	}
	
	/**
	 * Returns null both for a name not in any built list and for a field with no value.
	 */
	public String getFieldValue(String fieldName) {
		String retVal = null;
		
		FieldValue fv = fieldValuesTable.get(fieldName);
		if (fv != null) {
			retVal = fv.getFieldValue();
		}
		
		return retVal;
	}
	
	public List<FieldValue> getFieldValueList(int segmentIx) throws UnsupportedTypeConversion, IOException, ConversionException {
		return getFieldValueList(segmentIx, false);
	}
	
	/**
	 * The same list object is kept per segment and cleared on rebuild, so callers holding it see
	 * the new contents. Without a rebuild request, a non-empty list is returned unchanged.
	 */
	public List<FieldValue> getFieldValueList(int segmentIx, boolean rebuildFieldList) throws UnsupportedTypeConversion, IOException, ConversionException {
		List<FieldValue> retVal = null;
		retVal = twoDimFieldValuesList.get(segmentIx);
		if (rebuildFieldList || retVal.size() == 0) {
			if (retVal.size() >  0) {
				// Carry the current field values over; values from setFieldValue take precedence
				Hashtable<String, FieldValue> carriedValues = new Hashtable<String, FieldValue>(fieldValuesTable);
				carriedValues.putAll(prevFieldValuesTable);
				// Once this swap is done, every current value counts as staged, so the rebuild
				// keeps edited values rather than decoding them again from the I/O area.
				prevFieldValuesTable = carriedValues;
				// Old names are removed so that entries which vanish after the rebuild, such as
				// array elements past a smaller count, do not linger in the table.
				for (FieldValue oldFieldValue : retVal) {
					fieldValuesTable.remove(oldFieldValue.getFieldName());
				}
				retVal.clear();
			}
			List<Field> dataStructureNodes = twoDimDataStructures.get(segmentIx);
			Integer segmentLength = populateFieldValueList(retVal, dataStructureNodes, 1, "", segmentIx);
			segmentLengths[segmentIx] = segmentLength;
			

		    //  Copy the trancode into the payload as well.
		    //  Check if this message definition has the LL, ZZ, TRANCODE (in that order)
		    //  fields at the beginning of the message
		    if (retVal.size() > 3) {
		    	// Index 0 is skipped, so the LL, ZZ and transaction-code fields are expected at
		    	// positions 1 to 3, for example after an enclosing group entry. Example: group MSG
		    	// with LL(2), ZZ(2), TRAN(8) and DATA(20) gives a segment length of 32, and LL
		    	// becomes "32".
		    	FieldValue potentialLLField = retVal.get(1);
		    	FieldValue potentialZZField = retVal.get(2);
		    	FieldValue potentialTrancodeField = retVal.get(3);
		    	
		    	DatatypeType llFieldDatatype = potentialLLField.getAssociatedField().getJaxbField().getApplicationDatatype().getDatatype();
		    	DatatypeType zzFieldDatatype = potentialZZField.getAssociatedField().getJaxbField().getApplicationDatatype().getDatatype();
		    	DatatypeType trancodeFieldDatatype = potentialTrancodeField.getAssociatedField().getJaxbField().getApplicationDatatype().getDatatype();
		    	// The three slots must have the types of a length, a reserved halfword and a
		    	// character code before any of them is changed.
		    	if ((llFieldDatatype == DatatypeType.SHORT || llFieldDatatype == DatatypeType.USHORT) &&
		    		(zzFieldDatatype == DatatypeType.SHORT || zzFieldDatatype == DatatypeType.USHORT) &&
		    		trancodeFieldDatatype == DatatypeType.CHAR) {
		    		
		    		String potentialLLFieldName = potentialLLField.getFieldName();
		    		if (potentialLLFieldName.contains("LL") || potentialLLFieldName.contains("ll") ||
		    			potentialLLFieldName.contains("lL") || potentialLLFieldName.contains("Ll")) {
		    			// LL is always overwritten with the computed segment length, replacing any
		    			// staged or decoded value.
		    			potentialLLField.setFieldValue(segmentLength.toString());
		    		}
		    		
		    		String potentialZZFieldName = potentialZZField.getFieldName();
		    		if (potentialZZFieldName.contains("ZZ") || potentialZZFieldName.contains("zz") ||
		    			potentialZZFieldName.contains("zZ") || potentialZZFieldName.contains("Zz")) {
		    			// ZZ is always reset to "0".
		    			potentialZZField.setFieldValue("0");
		    		}
		    		
			    	Integer fieldLength = potentialTrancodeField.getAssociatedField().getJaxbField().getBytes();
			    	// Only an 8-byte code field is filled, and only when it is empty, so a value
			    	// the caller has staged is kept.
			    	if (fieldLength != null && fieldLength.intValue() == 8) {
			    		// Verify that a value has not already been set.
			    		String currentValue = potentialTrancodeField.getFieldValue();
			    		if (currentValue == null || currentValue.isEmpty()) {
			    			potentialTrancodeField.setFieldValue(tran.getTranCode());
			    		}
			    	}
		    	}
		    }
		}
		
		return retVal;
	}
	
	/**
	 * Returns null when no I/O area has been stored at that index.
	 */
	public String getPayloadAsSingleString(int segmentIx) throws UnsupportedTypeConversion, IOException {
		byte[] ioarea = null;
		if (segmentIx < ioareas.size()) {
			ioarea = ioareas.get(segmentIx);
		}
		return ioarea == null ? null : getPayloadAsSingleString(ioarea);
	}
	
	public String getPayloadAsSingleString(byte[] ioarea) throws UnsupportedTypeConversion, IOException {
		String retVal = null;
		
	    byte[] scrubbedBuff = null;
	    String blank = " ";
	    // Only the first byte of the encoded blank is used, so a single-byte blank is assumed.
	    byte[] blankByte = blank.getBytes(encoding);
	    
	    // Replace null bytes with blanks before converting to a string
	    scrubbedBuff = new byte[ioarea.length];
	    for (int i = 0; i < ioarea.length; i++) {
	    	byte currByte = ioarea[i];
	    	if (currByte == 0) {
	    		scrubbedBuff[i] = blankByte[0];
	    	} else {
	    		scrubbedBuff[i] = ioarea[i];
	    	}
	    }
	    
	    StringConverter stringConv = getStringConverter();
	    // The whole buffer, with group and padding bytes included, is decoded as one string.
	    retVal = (String)stringConv.readObject(scrubbedBuff, 0, scrubbedBuff.length, String.class, null);
	    return retVal;
	}
	
	/**
	 * Walks one level of fields and returns the bytes that level takes up. Each entry is added to
	 * the list and the table before its children, so a parent entry comes before its children. A
	 * leaf's size comes from the metadata, a struct's size is its children's total, and an array's
	 * is the sum of its elements. Members of a redefines group do not advance the position
	 * themselves; the group's largest size is added once the group ends. Example from position 1:
	 * A(4), B redefines A (6), C(2) gives A and B at 1, C at 7 and a total of 8.
	 */
	private Integer populateFieldValueList(List<FieldValue> retVal, List<Field> fields, Integer startPos, String prependFieldName, int segmentIx) throws UnsupportedTypeConversion, IOException, ConversionException {
	    Integer currStartPos = startPos;
	    Integer totalSize = Integer.valueOf(0);
	    Field prevField = null;
	    int numFields = fields.size();
	    for (int i = 0; i < numFields; i++) {
	    	Field currField = fields.get(i);
		    // Inside arrays, prependFieldName carries element prefixes such as "ITEMS_2_", which
		    // keeps table keys unique per element.
		    FieldValue currFieldValue = new FieldValue(prependFieldName + currField.getJaxbField().getName());
		    currFieldValue.setStartPos(currStartPos);
		    retVal.add(currFieldValue);
		    currFieldValue.setAssociatedField(currField);
		    
		    fieldValuesTable.put(currFieldValue.getFieldName(), currFieldValue);
		    
		    List<Field> childFields = currField.getChildFields();
		    Integer currFieldSize = null;
		    if (childFields.size() > 0) {
		    	ApplicationDatatypeType adt = currField.getJaxbField().getApplicationDatatype();
		    	if (adt.getDatatype() == DatatypeType.ARRAY) {
		    		currFieldSize = populateArrayFieldValueList(retVal, currField, currStartPos, prependFieldName, segmentIx);
		    		currFieldValue.setSize(currFieldSize);
		    	} else {
		    		// A struct's children start at the struct's own position, and their total
		    		// becomes the struct's size.
		    		currFieldSize = populateFieldValueList(retVal, childFields, currStartPos, prependFieldName, segmentIx);
		    		currFieldValue.setSize(currFieldSize);
		    	}
		    } else {
		    	currFieldSize = currField.getJaxbField().getBytes();
			    currFieldValue.setSize(currFieldSize);
		    }
		    
		    // Handle redefines if necessary
		    RedefinesGroup redefGrp = currField.getRedefinesGroup();
		    if (redefGrp != null) {
		    	if (i + 1 == numFields) {
		    		// If this is the last field in the segment then add the end of this redefines group to the total size.
		    		// Otherwise, if there is a previous redefines group then add the end of that redefines group
		    		// to the total size and update the current FieldValue startPos	to pick up that length.
		    		Integer redefinesGroupSize = getRedefinesGroupSize(redefGrp, prependFieldName);
		    		totalSize = Integer.valueOf(totalSize.intValue() + redefinesGroupSize.intValue());
		    	} else {
		    		if (prevField != null) {
		    			RedefinesGroup prevFieldRedefGrp = prevField.getRedefinesGroup();
		    			// A different group that follows straight on first closes the previous
		    			// group, adding its size and moving this member's start past it.
		    			if (prevFieldRedefGrp != null && prevFieldRedefGrp != redefGrp) {
		    				Integer prevRedefinesGroupSize = getRedefinesGroupSize(prevFieldRedefGrp, prependFieldName);
				    		totalSize = Integer.valueOf(totalSize.intValue() + prevRedefinesGroupSize.intValue());
		    				currStartPos = Integer.valueOf(currStartPos.intValue() + prevRedefinesGroupSize.intValue());
		    				currFieldValue.setStartPos(currStartPos);
		    			}
		    		}
		    	}
		    } else {
		    	// A plain field after a redefines group first skips the group's largest size, then
		    	// adds its own.
		    	if (prevField != null) {
		    		RedefinesGroup prevFieldRedefGrp = prevField.getRedefinesGroup();
		    		if (prevFieldRedefGrp != null) {
	    				Integer redefinesGroupSize = getRedefinesGroupSize(prevFieldRedefGrp, prependFieldName);
	    				totalSize = Integer.valueOf(totalSize.intValue() + redefinesGroupSize.intValue());
	    				currStartPos = Integer.valueOf(currStartPos.intValue() + redefinesGroupSize.intValue());
	    				currFieldValue.setStartPos(currStartPos);
		    		}
		    	}
		    	totalSize = Integer.valueOf(totalSize.intValue() + currFieldSize.intValue());
		    	currStartPos = Integer.valueOf(currStartPos.intValue() + currFieldSize.intValue());
		    }
		    
		    // Set the string value of the field
		    setStringValue(currFieldValue, segmentIx);
		    prevField = currField;
	    }
	    
	    return totalSize;
	}
	
	/**
	 * The group's size is its largest member's size; for example, members of 4 and 6 bytes give 6.
	 * Members are looked up under the current prefix, so they must already be in fieldValuesTable,
	 * which holds because they come before the point where the group is closed.
	 */
	private Integer getRedefinesGroupSize(RedefinesGroup redefGrp, String prependFieldName) {
		Integer retVal = Integer.valueOf(0);
		
		List<Field> redefFields = redefGrp.getRedefinesGroupFields();
		for (Field currField : redefFields) {
			FieldValue currFieldValue = fieldValuesTable.get(prependFieldName + currField.getJaxbField().getName());
			Integer currFieldSize = currFieldValue.getSize();
			if (currFieldSize.intValue() > retVal.intValue()) {
				retVal = currFieldSize;
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * A staged value takes precedence over the I/O area; if neither exists, the value stays null.
	 */
	private void setStringValue(FieldValue fieldValue, int segmentIx) throws UnsupportedTypeConversion, IOException, ConversionException {
		FieldValue prevFieldValue = prevFieldValuesTable.get(fieldValue.getFieldName());
		// If a previous value exists for this fieldValue then use that else generate
		// the string representation from the ioarea.
		if (prevFieldValue != null) {
			fieldValue.setFieldValue(prevFieldValue.getFieldValue());
		} else {
			byte[] ioarea = null;
			if (segmentIx < ioareas.size()) {
				ioarea = ioareas.get(segmentIx);
				if (ioarea != null && ioarea.length > 0) {
					setStringValueFromBytes(fieldValue, ioarea); 
				}
			}
		}
		
		// If this is a Dependson field and no value has been set yet then
		// default it to 3.
		if (fieldValue.getFieldValue() == null && fieldValue.getAssociatedField().isDependsonField()) {
			fieldValue.setFieldValue("3");
		}
	}

	/**
	 * Decodes one field from the I/O area into its string value. Conversion errors are only logged
	 * at fine level, and the value is left as it was. STRUCT and ARRAY entries match no branch and
	 * are not read.
	 */
	private void setStringValueFromBytes(FieldValue fieldValue, byte[] ioarea) {
		FieldType fieldType = fieldValue.getAssociatedField().getJaxbField();
		DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
		
		Integer startPos = fieldValue.getStartPos();
		Integer size = fieldValue.getSize();
		// A field that starts past the end, for example at position 11 in a 10-byte area, gets a
		// null value.
		if (startPos.intValue() > ioarea.length) {
			logger.finest("Output message data structure contains a field outside the bounds of the message payload. FieldName: "+fieldValue.getFieldName()+" startPos: " + startPos + " message payload length: " + ioarea.length);
			fieldValue.setFieldValue(null);
			return;
		} else if (dataType != DatatypeType.STRUCT && dataType != DatatypeType.ARRAY && (startPos.intValue() + size.intValue() - 1) > ioarea.length) {
			Integer initialSize = size;
			// A leaf that runs past the end is read short. Example: start 9, size 4 in a 10-byte
			// area gives 12 > 10, so 2 bytes are read. The entry's own size is not changed, so the
			// layout stays the same.
			size = Integer.valueOf(ioarea.length - startPos.intValue() + 1);
			logger.finest("Size for field: "+ fieldValue.getFieldName() +" shortened from "+ initialSize +" to "+ size);
		}
		
		try {
			if (dataType == DatatypeType.CHAR) {
		    	StringConverter stringConv = getStringConverter();
		    	String convValueStr = (String)stringConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.BYTE) {
		    	ByteConverter byteConv = getByteConverter();
		    	String convValueStr = (String)byteConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.SHORT) {
		    	ShortConverter shortConv = getShortConverter();
		    	String convValueStr = (String)shortConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.INT) {
		    	IntegerConverter intConv = getIntegerConverter();
		    	String convValueStr = (String)intConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.LONG) {
		    	LongConverter longConv = getLongConverter();
		    	String convValueStr = (String)longConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.UBYTE) {
		    	UByteConverter ubyteConv = getUByteConverter();
		    	String convValueStr = (String)ubyteConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.USHORT) {
		    	UShortConverter ushortConv = getUShortConverter();
		    	String convValueStr = (String)ushortConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.UINT) {
		    	UIntegerConverter uintConv = getUIntegerConverter();
		    	String convValueStr = (String)uintConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.ULONG) {
		    	ULongConverter ulongConv = getULongConverter();
		    	String convValueStr = (String)ulongConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.FLOAT) {
		    	FloatConverter floatConv = getFloatConverter();
		    	String convValueStr = (String)floatConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
			} else if (dataType == DatatypeType.DOUBLE) {
		    	DoubleConverter doubleConv = getDoubleConverter();
		    	String convValueStr = (String)doubleConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    	fieldValue.setFieldValue(convValueStr);
		    } else if (dataType == DatatypeType.DECIMAL) {
				MarshallerType marshaller = fieldType.getMarshaller();
				YesnoType ynType = marshaller.getIsSigned();
				boolean isSigned;
				if (ynType == YesnoType.Y) {
					isSigned = true;
				}
				else { isSigned = false;
				}
				ynType = marshaller.getIsSignLeading();
				boolean isSignLeading;
				if (ynType == YesnoType.Y) isSignLeading = true;
				else isSignLeading = false;
				
				ynType = marshaller.getIsSignSeparate();
				boolean isSignSeparate;
				if (ynType == YesnoType.Y) isSignSeparate = true;
				else isSignSeparate = false;
				
				ynType = marshaller.getIsWCHAROnly();
				boolean isWCHAROnly;
				if (ynType == YesnoType.Y) isWCHAROnly = true;
				else isWCHAROnly = false;
				
				ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
				Integer precision = adt.getPrecision();
				Integer scale = adt.getScale();
				
				// determine if this is a packed decimal, zoned decimal, or binary
				// field.
				PhysicalDatatypeType pdt = marshaller.getTypeConverter();
				if (pdt == PhysicalDatatypeType.PACKEDDECIMAL) {
		    		PackedDecimalConverter pdc = new PackedDecimalConverter(scale.intValue(), precision.intValue(), isSigned);
		    		String convValueStr = (String)pdc.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    		fieldValue.setFieldValue(convValueStr);
				} else if (pdt == PhysicalDatatypeType.ZONEDDECIMAL) {
		    		ZonedDecimalConverter2 zdc = new ZonedDecimalConverter2(scale.intValue(), precision.intValue(), isSigned, isSignLeading, isSignSeparate, isWCHAROnly);
		    		// The zoned converter returns a BigDecimal rather than a String, so its value
		    		// is converted here with toString.
		    		BigDecimal convValueStr = (BigDecimal)zdc.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), BigDecimal.class, null);
		    		fieldValue.setFieldValue(convValueStr.toString());
				} else if (pdt == PhysicalDatatypeType.BINARY) {
		    		BytesConverter bytesConv = getBytesConverter(scale.intValue(), precision.intValue(), isSigned);
		    		String convValueStr = (String)bytesConv.readObject(ioarea, fieldValue.getStartPos().intValue() - 1, size.intValue(), String.class, null);
		    		fieldValue.setFieldValue(convValueStr);
				}
		    }
		} catch (Throwable e) {
			logger.fine("Conversion exception on output: "+e.getMessage());
		}
	}
	
	/**
	 * Flattens each element 1..n with the prefix name_i_, so the child QTY of ITEMS becomes
	 * "ITEMS_1_QTY", "ITEMS_2_QTY" and so on; with nested arrays the prefixes stack. Element i
	 * starts right after element i-1. A count of zero or less adds no entries and gives size 0.
	 */
	private Integer populateArrayFieldValueList(List<FieldValue> retVal, Field arrayField, Integer startPos, String prependFieldName, int segmentIx) throws UnsupportedTypeConversion, IOException, ConversionException {
	    Integer currStartPos = startPos;
	    Integer totalSize = Integer.valueOf(0);
	    
	    // The count must be non-null; if there is neither a depends-on field nor a maxOccurs,
	    // intValue below throws.
	    Integer numArrayElements = getNumArrayElements(arrayField);
	    String arrayFieldName = arrayField.getJaxbField().getName();
	    for (int i = 1; i <= numArrayElements.intValue(); i++) {
	    	String concatPrependName = prependFieldName + arrayFieldName + "_" + i + "_";
	    	Integer sizeOfSubStructure = populateFieldValueList(retVal, arrayField.getChildFields(), currStartPos, concatPrependName, segmentIx);
	    	totalSize = Integer.valueOf(totalSize.intValue() + sizeOfSubStructure.intValue());
	    	currStartPos = Integer.valueOf(currStartPos.intValue() + sizeOfSubStructure.intValue());
	    }
		
	    return totalSize;
	}
	
	/**
	 * The depends-on field is looked up by its bare name, without array prefixes, so it must
	 * already have been built earlier in the walk. Its value is parsed with Integer.valueOf, and
	 * text that is not numeric throws NumberFormatException. Example: count "12" with maxOccurs 10
	 * gives 10. With no depends-on field, maxOccurs is used.
	 */
	private Integer getNumArrayElements(Field arrayField) {
		Integer retVal = null;
		
		String dependsonFieldName = arrayField.getJaxbField().getDependsOn();
		if (dependsonFieldName != null && !dependsonFieldName.isEmpty()) {
			FieldValue dependsonFieldValue = fieldValuesTable.get(dependsonFieldName);
			String numElemsStr = dependsonFieldValue.getFieldValue();
			retVal = Integer.valueOf(numElemsStr);
			Integer maxOccurs = arrayField.getJaxbField().getMaxOccurs();
			if (maxOccurs != null && retVal.intValue() > maxOccurs.intValue()) {
				retVal = maxOccurs;
			}
		} else {
			retVal = arrayField.getJaxbField().getMaxOccurs();
		}

		return retVal;
	}
}
