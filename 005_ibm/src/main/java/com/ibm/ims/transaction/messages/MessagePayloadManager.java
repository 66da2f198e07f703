/*
 * Turns a transaction message's segment definitions into flat, named field values, and converts
 * those values to and from segment byte areas. The constructor builds a tree of fields for each
 * segment from the message metadata, recording depends-on fields and redefines groups. A layout
 * pass (getFieldValueList, setBytes, or getBytes on first use) walks that tree to assign 1-based
 * start positions and sizes, expands arrays element by element, and fills each field's string
 * value from pending values or a stored I/O area. getBytes then writes those strings back through
 * type converters, and values set before a layout pass wait in prevFieldValuesTable until that
 * pass applies them.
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
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import com.ibm.ims.transaction.model.Field;
import com.ibm.ims.transaction.model.FieldValue;
import com.ibm.ims.transaction.model.RedefinesGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

/**
 * 
 * <p>
 * This class manages the field values and the bytes of the segments of a
 * transaction message, including LL/ZZ-prefixed byte arrays.
 * 
 */
public class MessagePayloadManager {
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-TDA (C) " +
			"Copyright IBM Corp. 2010, 2014. " +
			"All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with IBM Corp.";
	
    /**
     * Instance logger named after the runtime class. It records finest-level notes on
     * out-of-bounds fields, shortened sizes and capped array counts, and fine-level conversion
     * failures.
     */
    Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Metadata source. getMessage searches its input or output message list on every call, so the
     * message is looked up again each time rather than held.
     */
    private Transaction tran;
    private String messageName;
    /**
     * Chooses the message list in getMessage: 0 picks input messages, and any other value picks
     * output messages.
     */
    private int msgType;
    /**
     * Encoding name used to build the per-instance StringConverter and to encode the blank byte in
     * getPayloadAsSingleString.
     */
    private String encoding;

    // These twoDim data structures have an entry for each segment
    private ArrayList<ArrayList<FieldValue>> twoDimFieldValuesList;
    /**
     * Depends-on fields for each segment. A field named by several arrays appears once for each
     * naming.
     */
    private ArrayList<ArrayList<Field>> twoDimDependsonFields;
    /**
     * Raw depends-on names collected while the tree is built. They are resolved to fields only
     * after the whole segment tree exists, so a name may refer to a field defined later in the
     * segment.
     */
    private ArrayList<ArrayList<String>> twoDimDependsonFieldNames;
    /**
     * Root field nodes of each segment's tree, in metadata order; every layout pass walks these.
     */
    private ArrayList<ArrayList<Field>> twoDimDataStructures;
    /**
     * Redefines groups created for each segment. Members reach their group through
     * Field.getRedefinesGroup, not through this list.
     */
    private ArrayList<ArrayList<RedefinesGroup>> twoDimRedefinesGroups;
    /**
     * Segment byte lengths from the last layout pass. An entry stays null until getFieldValueList,
     * setBytes or getBytes lays that segment out.
     */
    private Integer[] segmentLengths;

    // Contains all the field values in this message for all segments
    private Hashtable<String, FieldValue> fieldValuesTable;
    /**
     * Values to carry into the next layout pass: those from setFieldValue, and after a rebuild also
     * the whole previous table.
     */
    private Hashtable<String, FieldValue> prevFieldValuesTable;
    /**
     * Stored I/O areas, indexed by segment. setStringValue reads from here during layout, so an
     * area must be stored before the pass that should decode it.
     */
    private ArrayList<byte[]> ioareas;

    /**
     * Converters for the fixed-size numeric types are static. Each is created lazily on first use
     * and shared by all instances.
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
    /**
     * Kept per instance, unlike the numeric converters, because it is built with this instance's
     * encoding.
     */
    private StringConverter stringConverter;

    /**
     * Stores the message selection and builds every segment's field tree at once. The named
     * message must exist for the chosen direction, because initDataStructures reads its segments
     * immediately and getMessage returns null when nothing matches.
     */
    public MessagePayloadManager(Transaction tran, String messageName,
            int msgType, String encoding) {
        this.tran = tran;
        this.messageName = messageName;
        this.msgType = msgType;
        this.encoding = encoding;
        fieldValuesTable = new Hashtable<String, FieldValue>();
        prevFieldValuesTable = new Hashtable<String, FieldValue>();
        initDataStructures();
    }

    /**
     * Creates an empty slot in every per-segment list before filling any. initDataStructure
     * replaces slots with set and reads the depends-on name list by index, and set on a missing
     * index would throw.
     */
    private void initDataStructures() {
        MessageType msg = getMessage();
        List<SegmentType> segments = msg.getSegment();
        int numSegments = segments.size();
        this.twoDimFieldValuesList = new ArrayList<ArrayList<FieldValue>>(
                numSegments);
        this.twoDimDataStructures = new ArrayList<ArrayList<Field>>(numSegments);
        this.twoDimRedefinesGroups = new ArrayList<ArrayList<RedefinesGroup>>(
                numSegments);
        this.twoDimDependsonFields = new ArrayList<ArrayList<Field>>(numSegments);
        this.twoDimDependsonFieldNames = new ArrayList<ArrayList<String>>(
                numSegments);
        // A new Integer array holds nulls, which getBytes treats as the sign that a segment has
        // not been laid out yet.
        this.segmentLengths = new Integer[numSegments];
        // The number here is only a capacity hint: the list starts empty and grows as setBytes
        // adds areas.
        this.ioareas = new ArrayList<byte[]>(numSegments);

        for (int i = 0; i < numSegments; i++) {
            this.twoDimFieldValuesList.add(i, new ArrayList());
            this.twoDimDataStructures.add(i, new ArrayList());
            this.twoDimRedefinesGroups.add(i, new ArrayList());
            this.twoDimDependsonFields.add(i, new ArrayList());
            this.twoDimDependsonFieldNames.add(i, new ArrayList());
        }

        // Initialize dataStructure (twoDimDataStructures), dependsonFields, and
        // redefinesGroups
        for (int i = 0; i < numSegments; i++) {
            SegmentType currSeg = segments.get(i);
            // Trees are built one segment at a time, and each call also resolves that segment's
            // depends-on names.
            initDataStructure(i, currSeg.getField());
        }
    }
    
    /**
     * 
     * @return the number of segments in the message this instance is managing.
     */
    public int getNumSegments() {
    	// Counts segments from the metadata rather than from the lists built at construction.
    	return getMessage().getSegment().size();
    }

    /**
     * Builds the tree first and only then resolves depends-on names. This lets the lookup in
     * addDependsonField see every field of the segment, including fields that come after the array
     * naming them.
     */
    private void initDataStructure(int segmentIx, List<FieldType> jaxbFields) {
        ArrayList<Field> rootFieldNodes = populateFieldNodes(jaxbFields, null,
                segmentIx);
        this.twoDimDataStructures.set(segmentIx, rootFieldNodes);

        ArrayList<String> dependsonFieldNames = twoDimDependsonFieldNames
                .get(segmentIx);
        for (int i = 0; i < dependsonFieldNames.size(); i++) {
            addDependsonField(dependsonFieldNames.get(i), segmentIx);
        }
    }

    /**
     * Recursively copies metadata fields into Field nodes. With a null parent it returns a new
     * list of root nodes. With a parent it attaches each node through addChildField and returns
     * null, so only the top-level call's result matters. Each node is attached before its
     * redefines are handled, so the peer list searched there already holds the node and every
     * earlier peer; a redefined field must therefore come before its redefining field at the same
     * level. Children are built after that, depth first.
     */
    private ArrayList<Field> populateFieldNodes(List<FieldType> jaxbFields,
            Field parent, int segmentIx) {
        ArrayList<Field> retVal = null;

        if (parent == null) {
            retVal = new ArrayList(jaxbFields.size());
        }

        for (int i = 0; i < jaxbFields.size(); i++) {
            FieldType currFieldType = jaxbFields.get(i);

            Field newField = new Field(currFieldType, parent);

            if (parent == null) {
                retVal.add(newField);
            } else {
                parent.addChildField(newField);
            }

            // Names are only collected here; resolving them waits until the whole segment tree
            // exists.
            String dependsonFieldName = currFieldType.getDependsOn();
            if (dependsonFieldName != null && !dependsonFieldName.isEmpty()) {
                addDependsonFieldName(dependsonFieldName, segmentIx);
            }

            // If this field REDEFINES another field, then group them in a
            // RedefinesGroup
            String redefinedFieldName = currFieldType.getRedefines();
            if (redefinedFieldName != null && !redefinedFieldName.isEmpty()) {

                if (parent == null) {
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
     * Marks the named field as a depends-on field, i.e. a field whose value
     * holds the number of elements of an array field, and records it for the
     * segment.
     * 
     * @param dependsonFieldName
     */
    private void addDependsonField(String dependsonFieldName, int segmentIx) {
        // The search runs depth first and takes the first field whose plain metadata name matches.
        // A name matching no field gives null, and the next line then throws NullPointerException,
        // so every depends-on name must name a field in the same segment.
        Field dependsonField = getField(dependsonFieldName, segmentIx);
        dependsonField.setDependsonField(true);

        ArrayList<Field> segmentDependsonFields = twoDimDependsonFields
                .get(segmentIx);
        segmentDependsonFields.add(dependsonField);
    }

    /**
     * A dependsonFieldName is the name of a field in the data structure that
     * knows how many array elements exist for the array element specified by
     * this field.
     * 
     * @param dependsonFieldName
     */
    private void addDependsonFieldName(String dependsonFieldName, int segmentIx) {
        ArrayList<String> dependsonFields = twoDimDependsonFieldNames
                .get(segmentIx);
        dependsonFields.add(dependsonFieldName);
    }

    /**
     * Searches the segment's whole tree, not only its root fields.
     */
    private Field getField(String fieldName, int segmentIx) {
        ArrayList<Field> dataStructure = this.twoDimDataStructures
                .get(segmentIx);
        return getFieldFromDataStructure(dataStructure, fieldName);
    }

    /**
     * Pre-order depth-first search: each peer is compared before its children are searched, and
     * the search stops at the first match. Example: with roots A (children X, Y) and B, looking up
     * Y checks A, then X, then Y, and never reaches B. Returns null when no field has the name.
     */
    private static Field getFieldFromDataStructure(ArrayList<Field> peerFields,
            String fieldName) {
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
                        break;
                    }
                }
            }
        }

        return retVal;
    }
    
    /**
     * 
     * @param segmentIx
     * @return the length of the segment indicated by segmentIx
     */
    public int getSegmentLength(int segmentIx) {
    	// Unboxes the cached length, so it throws NullPointerException if the segment has not been
    	// laid out yet.
    	return this.segmentLengths[segmentIx];
    }

    /**
     * 
     * @param segmentIx
     *            specifies the segment for which bytes will be returned
     * @return a byte array which contains bytes representing the data fields
     *         within segment number segmentIx
     * @throws UnsupportedTypeConversion
     * @throws IOException
     * @throws ConversionException
     */
    public byte[] getBytes(int segmentIx) throws UnsupportedTypeConversion,
            IOException, ConversionException {
        byte[] retVal = null;

        // A null length means no layout pass has run for this segment. The pass below also fills
        // the field list that the loop writes from.
        Integer segmentLength = this.segmentLengths[segmentIx];

        if (segmentLength == null) {
            // Need to populate the range information for all fields so we know
            // where to
            // place the field value strings when composing IO area
            getFieldValueList(segmentIx, false);
            segmentLength = this.segmentLengths[segmentIx];
        }

        // The buffer starts zero-filled. Fields with no value, and STRUCT or ARRAY entries (which
        // match no branch below), leave their bytes at zero; group fields reach the buffer only
        // through their leaf entries in the same list.
        retVal = new byte[segmentLength.intValue()];

        List<FieldValue> fieldValueList = twoDimFieldValuesList.get(segmentIx);

        for (FieldValue currFieldValue : fieldValueList) {
            String fieldValueStr = currFieldValue.getFieldValue();

            // Null and empty values are skipped rather than written, so their range keeps its zero
            // bytes.
            if (fieldValueStr != null && !fieldValueStr.isEmpty()) {
                FieldType fieldType = currFieldValue.getAssociatedField()
                        .getJaxbField();
                DatatypeType dataType = fieldType.getApplicationDatatype()
                        .getDatatype();
                // CHAR values are padded with blanks to the declared byte count before writing.
                // Example: a field declared as 8 bytes with value ABC is written as ABC followed
                // by five blanks. The write length comes from the metadata byte count.
                if (dataType == DatatypeType.CHAR) {
                    // Ensure that strings are the correct size
                    Integer fieldLength = fieldType.getBytes();

                    String valueStr = currFieldValue.getFieldValue();
                    if (valueStr == null) {
                        valueStr = "";
                    }

                    int uninitializedChars = fieldLength.intValue()
                            - valueStr.length();

                    if (uninitializedChars > 0) {
                        valueStr = stringPad(valueStr, ' ', fieldLength);
                    }

                    StringConverter stringConv = getStringConverter();
                    // Start positions are 1-based, so one is subtracted to get the array offset.
                    stringConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1, fieldLength,
                            valueStr, null);
                } else if (dataType == DatatypeType.BYTE) {
                    ByteConverter byteConv = getByteConverter();
                    byteConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.SHORT) {
                    ShortConverter shortConv = getShortConverter();
                    shortConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.INT) {
                    IntegerConverter intConv = getIntegerConverter();
                    intConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.LONG) {
                    LongConverter longConv = getLongConverter();
                    longConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.UBYTE) {
                    UByteConverter ubyteConv = getUByteConverter();
                    ubyteConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.USHORT) {
                    UShortConverter ushortConv = getUShortConverter();
                    ushortConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.UINT) {
                    UIntegerConverter uintConv = getUIntegerConverter();
                    uintConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.ULONG) {
                    ULongConverter ulongConv = getULongConverter();
                    ulongConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.FLOAT) {
                    FloatConverter floatConv = getFloatConverter();
                    floatConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.DOUBLE) {
                    DoubleConverter doubleConv = getDoubleConverter();
                    doubleConv.writeObject(retVal,
                            currFieldValue.getStartPos() - 1,
                            currFieldValue.getSize(), fieldValueStr, null);
                } else if (dataType == DatatypeType.DECIMAL) {
                    // DECIMAL fields take the signedness flag from the marshaller and the
                    // precision and scale from the application datatype. A new converter is built
                    // for each value with those settings. Physical types other than packed and
                    // zoned decimal write nothing.
                    MarshallerType marshaller = fieldType.getMarshaller();
                    YesnoType ynType = marshaller.getIsSigned();
                    boolean isSigned = false;
                    if (ynType == YesnoType.Y) {
                        isSigned = true;
                    }

                    ApplicationDatatypeType adt = fieldType
                            .getApplicationDatatype();
                    Integer precision = adt.getPrecision();
                    Integer scale = adt.getScale();

                    PhysicalDatatypeType pdt = marshaller.getTypeConverter();

                    if (pdt == PhysicalDatatypeType.PACKEDDECIMAL) {
                        PackedDecimalConverter pdc = new PackedDecimalConverter(
                                scale, precision, isSigned);
                        pdc.writeObject(retVal,
                                currFieldValue.getStartPos() - 1,
                                currFieldValue.getSize(), fieldValueStr, null);
                    } else if (pdt == PhysicalDatatypeType.ZONEDDECIMAL) {
                        ZonedDecimalConverter zdc = new ZonedDecimalConverter(
                                scale, precision, isSigned);
                        zdc.writeObject(retVal,
                                currFieldValue.getStartPos() - 1,
                                currFieldValue.getSize(), fieldValueStr, null);
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Appends ch until the result has l characters. A longer input comes back unchanged, and null
     * is treated as empty. Example: stringPad("AB", ' ', 5) gives AB followed by three blanks, and
     * stringPad(null, '*', 2) gives two asterisks.
     */
    public static String stringPad(String str, char ch, int l) {
        StringBuffer sb = null;
        int len = 0;
        if (str == null) {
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
     * 
     * @param segmentIx
     *            the number of the segment within the message
     * @param ioarea
     *            the byte array that contains the segment to be set within the
     *            message
     * @return a list of the field values contained in the byte array. The bytes
     *         are used according to the data structure specification for this
     *         message.
     * @throws UnsupportedTypeConversion
     * @throws IOException
     * @throws ConversionException
     */
    public List<FieldValue> setBytes(int segmentIx, byte[] ioarea)
            throws UnsupportedTypeConversion, IOException, ConversionException {
        // ArrayList.add(index, element) inserts, so segmentIx must not exceed the number of stored
        // areas; storing areas in segment order 0, 1, 2 puts each at its own index. The area is
        // stored before layout because setStringValue reads it from this list during population.
        this.ioareas.add(segmentIx, ioarea);

        // Only populate if a field value list exists for this segment
        List<FieldValue> retVal = null;

        // The list has one slot per segment from construction, so this holds for any valid segment
        // index.
        if (this.twoDimFieldValuesList.size() > segmentIx) {
            retVal = twoDimFieldValuesList.get(segmentIx);
            // Cached values are dropped and rebuilt from the new bytes, while values pending in
            // prevFieldValuesTable still win for matching names. Unlike getFieldValueList, this
            // pass does not apply the LL, ZZ or transaction code defaults.
            retVal.clear();

            List<Field> dataStructureNodes = this.twoDimDataStructures
                    .get(segmentIx);
            // Start positions are 1-based; root fields get no name prefix.
            Integer segmentLength = populateFieldValueList(retVal,
                    dataStructureNodes, 1, "", segmentIx);

            segmentLengths[segmentIx] = segmentLength;
        }

        return retVal;
    }

    /**
     * 
     * @return the number of I/O areas contained in this message
     */
    public int getNumIoAreas() {
        // Counts stored areas, which differs from the segment count if setBytes was not called for
        // every segment.
        return this.ioareas.size();
    }

    /**
     * 
     * @param ioAreaIx
     *            specifies which I/O area to retrieve
     * @return the I/O area specified by ioAreaIx
     */
    public byte[] getIoArea(int ioAreaIx) {
        return this.ioareas.get(ioAreaIx);
    }

    /**
     * Creates the shared static converter on first use; the same pattern repeats for each numeric
     * type below.
     */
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

    private StringConverter getStringConverter() {
        if (stringConverter == null) {
            // Created on first use with the encoding given at construction.
            stringConverter = new StringConverter(encoding);
        }
        return stringConverter;
    }

    /**
     * Scans the peers for the field whose name equals the redefining field's REDEFINES value and
     * puts both in one group. If B redefines A and C then redefines A or B, the existing group is
     * reused, so it becomes A, B, C and is recorded only once in twoDimRedefinesGroups. If no peer
     * has that name, nothing is grouped and the field is laid out as an ordinary field.
     */
    private void handleRedefines(Field redefiningField,
            ArrayList<Field> peerFields, int segmentIx) {
        String redefinedFieldName = redefiningField.getJaxbField()
                .getRedefines();

        for (int i = 0; i < peerFields.size(); i++) {
            Field currPeerField = peerFields.get(i);

            if (redefinedFieldName.equals(currPeerField.getJaxbField()
                    .getName())) {
                // If the redefined field already belongs to a RedefinesGroup,
                // then add the current redefining field to the existing group,
                // otherwise,
                // create a new group and add both the redefined field and
                // redefining
                // field to the group.
                RedefinesGroup redefinesGroup = currPeerField
                        .getRedefinesGroup();

                if (redefinesGroup == null) {
                    redefinesGroup = new RedefinesGroup();
                    redefinesGroup.addFieldToGroup(currPeerField);
                    redefinesGroup.addFieldToGroup(redefiningField);

                    ArrayList<RedefinesGroup> segRedefinesGroups = twoDimRedefinesGroups
                            .get(segmentIx);
                    segRedefinesGroups.add(redefinesGroup);
                } else {
                    redefinesGroup.addFieldToGroup(redefiningField);
                }
            }
        }
    }

    /**
     * Picks input messages when msgType is 0 and output messages otherwise, then returns the first
     * message whose name equals messageName, or null when none matches.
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
     * Only records the value as pending. fieldValuesTable and the cached list are unchanged, so
     * getFieldValue does not return the value until a layout pass runs; during that pass
     * setStringValue copies it over any value from the I/O area. The name must be the flattened
     * one, with array prefixes such as ITEM_2_QTY, to match.
     */
    public void setFieldValue(String fieldName, String fieldValueStr) {
        FieldValue fieldVal = new FieldValue(fieldName);
        fieldVal.setFieldValue(fieldValueStr);
        this.prevFieldValuesTable.put(fieldName, fieldVal);
    }

    /**
     * Changes the value in the current layout at once, so the name must already be in
     * fieldValuesTable; an unknown name throws NullPointerException. The pending entry is removed
     * because, after a rebuild, prevFieldValuesTable holds every earlier value and would otherwise
     * overwrite this update on the next rebuild.
     */
    public void updateFieldValue(String fieldName, String fieldValueStr) {
        FieldValue fieldVal = new FieldValue(fieldName);
        fieldVal.setFieldValue(fieldValueStr);

        FieldValue nameValuePair = fieldValuesTable.get(fieldName);
        nameValuePair.setFieldValue(fieldValueStr);
        this.prevFieldValuesTable.remove(fieldName);
    }

    /**
     * Reads only laid-out values. Returns null for a name not in any laid-out segment and for a
     * field without a value.
     */
    public String getFieldValue(String fieldName) {
        String retVal = null;
        FieldValue fv = fieldValuesTable.get(fieldName);
        if (fv != null) {
            retVal = fv.getFieldValue();
        }
        return retVal;
    }

    /**
     * 
     * @param segmentIx
     *            indicates the segment number for which to return the field
     *            values
     * @return a list of the field values of the segment specified by segmentIx
     * @throws UnsupportedTypeConversion
     * @throws IOException
     * @throws ConversionException
     */
    public List<FieldValue> getFieldValueList(int segmentIx)
            throws UnsupportedTypeConversion, IOException, ConversionException {
        // Returns the cached list when one exists, and lays the segment out otherwise.
        return getFieldValueList(segmentIx, false);
    }

    /**
     * 
     * @param segmentIx
     *            indicates the segment number for which to return the field values.
     * @param rebuildFieldList
     *            a boolean that indicates whether to rebuild this list or
     *            return a list from cache
     * @return a list of the field values of the segment specified by segmentIx
     * @throws UnsupportedTypeConversion
     * @throws IOException
     * @throws ConversionException
     */
    public List<FieldValue> getFieldValueList(int segmentIx,
            boolean rebuildFieldList) throws UnsupportedTypeConversion,
            IOException, ConversionException {

        List<FieldValue> retVal = null;

        retVal = this.twoDimFieldValuesList.get(segmentIx);

        // The list is rebuilt on request or when empty. An empty list means the segment was never
        // laid out, or its layout produced no fields.
        if (rebuildFieldList || retVal.size() == 0) {
            // Clear the cached list before repopulating it.
            if (retVal.size() > 0) {
                // Keep the current field values so they are carried over
                // into the rebuilt list; values from setFieldValue take precedence
                Hashtable<String, FieldValue> carriedValues = new Hashtable<String, FieldValue>(
                        fieldValuesTable);
                carriedValues.putAll(prevFieldValuesTable);
                prevFieldValuesTable = carriedValues;
                for (FieldValue oldFieldValue : retVal) {
                    fieldValuesTable.remove(oldFieldValue.getFieldName());
                }
                retVal.clear();
            }

            List<Field> dataStructureNodes = twoDimDataStructures
                    .get(segmentIx);

            // Start positions are 1-based; root fields get no name prefix.
            Integer segmentLength = populateFieldValueList(retVal,
                    dataStructureNodes, 1, "", segmentIx);

            segmentLengths[segmentIx] = segmentLength;

            // Entries 1 to 3 are checked as a possible LL, ZZ and transaction code triple; the
            // entry at index 0 is not examined, and at least four entries are needed. Example: a
            // SHORT named IN-LL, a USHORT named IN-ZZ and an 8-byte CHAR in a 20-byte segment give
            // LL 20, ZZ 0 and, if empty, the transaction code.
            if (retVal.size() > 3) {
                FieldValue potentialLLField = retVal.get(1);
                FieldValue potentialZZField = retVal.get(2);
                FieldValue potentialTrancodeField = retVal.get(3);

                DatatypeType llFieldDatatype = potentialLLField
                        .getAssociatedField().getJaxbField()
                        .getApplicationDatatype().getDatatype();
                DatatypeType zzFieldDatatype = potentialZZField
                        .getAssociatedField().getJaxbField()
                        .getApplicationDatatype().getDatatype();
                DatatypeType trancodeFieldDatatype = potentialTrancodeField
                        .getAssociatedField().getJaxbField()
                        .getApplicationDatatype().getDatatype();

                // If the potential LL field is an LL, set its value to the size
                if ((llFieldDatatype == DatatypeType.SHORT || llFieldDatatype == DatatypeType.USHORT)
                        && (zzFieldDatatype == DatatypeType.SHORT || zzFieldDatatype == DatatypeType.USHORT)
                        && trancodeFieldDatatype == DatatypeType.CHAR) {
                    String potentialLLFieldName = potentialLLField
                            .getFieldName();
                    // Together these four checks match ll in any letter case; the ZZ test below
                    // works the same way.
                    if (potentialLLFieldName.contains("LL")
                            || potentialLLFieldName.contains("ll")
                            || potentialLLFieldName.contains("lL")
                            || potentialLLFieldName.contains("Ll")) {
                        // The LL value is the full segment length from this pass and replaces any
                        // carried value.
                        potentialLLField.setFieldValue(segmentLength.toString());
                    }

                    // If the potential ZZ field is a ZZ, set its value to 0
                    String potentialZZFieldName = potentialZZField
                            .getFieldName();
                    if (potentialZZFieldName.contains("ZZ")
                            || potentialZZFieldName.contains("zz")
                            || potentialZZFieldName.contains("zZ")
                            || potentialZZFieldName.contains("Zz")) {
                        potentialZZField.setFieldValue("0");
                    }

                    // If the potential trancode field is an 8-byte char array
                    // and its value is empty,
                    // set its value to the tranCode
                    Integer fieldLength = potentialTrancodeField
                            .getAssociatedField().getJaxbField().getBytes();
                    // Only an 8-byte CHAR field receives the transaction code, and only when it
                    // has no value yet, so a carried or decoded code is kept.
                    if (fieldLength != null && fieldLength == 8) {
                        String currentValue = potentialTrancodeField
                                .getFieldValue();
                        if (currentValue == null || currentValue.isEmpty()) {
                            potentialTrancodeField.setFieldValue(tran
                                    .getTranCode());
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * 
     * @param segmentIx
     *            specifies the segment for which to return a string
     *            representation of the payload
     * @return the payload for the segment specified by segmentIx, or null when no I/O area was
     *         stored for that segment
     * @throws UnsupportedTypeConversion
     * @throws IOException
     */
    public String getPayloadAsSingleString(int segmentIx)
            throws UnsupportedTypeConversion, IOException {
        byte[] ioarea = null;
        if (segmentIx < this.ioareas.size()) {
            ioarea = this.ioareas.get(segmentIx);
        }

        // Returns null when no area was stored at this index, including an index past the end of
        // the list.
        return ioarea == null ? null : getPayloadAsSingleString(ioarea);
    }

    /**
     * 
     * @param ioarea
     *            the byte array from which to retrieve the payload
     * @return a string representation of the payload within the specified I/O
     *         area.
     * @throws UnsupportedTypeConversion
     * @throws IOException
     */
    public String getPayloadAsSingleString(byte[] ioarea)
            throws UnsupportedTypeConversion, IOException {

        byte[] scrubbedBuff = null;

        String retVal = null;

        String blank = " ";
        // String.getBytes throws UnsupportedEncodingException, an IOException, for an unknown
        // encoding name. Only the first byte of the encoded blank is used.
        byte[] blankByte = blank.getBytes(encoding);

        scrubbedBuff = new byte[ioarea.length];

        // Zero bytes become blanks, so unset ranges such as the zero fill from getBytes read as
        // spaces; every other byte is copied unchanged. The whole area, binary fields included, is
        // then decoded as text.
        for (int i = 0; i < ioarea.length; i++) {
            byte currByte = ioarea[i];
            if (currByte == 0) {
                scrubbedBuff[i] = blankByte[0];
            } else {
                scrubbedBuff[i] = ioarea[i];
            }
        }

        StringConverter stringConv = getStringConverter();
        retVal = (String) stringConv.readObject(scrubbedBuff, 0,
                scrubbedBuff.length, String.class, null);

        return retVal;
    }

    /**
     * Lays out a list of peer fields from startPos and returns their combined byte size. Each
     * field's entry is appended before its children's entries, so the list is in pre-order. A
     * group field's children start at the group's own position, and its size is their total; a
     * leaf's size is its metadata byte count. Redefines members share one start and do not advance
     * it; the first non-member after them adds the group's largest size.
     */
    private Integer populateFieldValueList(List<FieldValue> retVal,
            List<Field> fields, Integer startPos, String prependFieldName,
            int segmentIx) throws UnsupportedTypeConversion, IOException, ConversionException {
        // The startPos property of the FieldValue object is 1-indexed,
        // not a typical 0-indexed array. Hence we decrement by one only when
        // reading
        // or writing to an I/O area.
        Integer currStartPos = startPos;

        Integer totalSize = 0;

        Integer currFieldSize;

        Field prevField = null;
        int numFields = fields.size();

        for (int i = 0; i < numFields; i++) {
            Field currField = fields.get(i);

            FieldValue currFieldValue = new FieldValue(prependFieldName
                    + currField.getJaxbField().getName());
            currFieldValue.setStartPos(currStartPos);

            retVal.add(currFieldValue);
            currFieldValue.setAssociatedField(currField);
            // The entry is registered under its flattened name before its children are laid out
            // and before its value is set, so getRedefinesGroupSize and a later array's depends-on
            // lookup can find it. A repeated flattened name replaces the earlier entry.
            fieldValuesTable.put(currFieldValue.getFieldName(), currFieldValue);

            // If this field contains child fields, loop through each child
            // field to get
            // their range information and size
            List<Field> childFields = currField.getChildFields();

            currFieldSize = null;

            if (childFields.size() > 0) {
                ApplicationDatatypeType adt = currField.getJaxbField()
                        .getApplicationDatatype();

                // An ARRAY field's own entry covers all its elements. Its children are laid out
                // once per element by populateArrayFieldValueList, not once here.
                if (adt.getDatatype() == DatatypeType.ARRAY) {
                    currFieldSize = populateArrayFieldValueList(retVal,
                            currField, currStartPos, prependFieldName,
                            segmentIx);
                    currFieldValue.setSize(currFieldSize);
                } else {
                    // A nested group keeps the same prefix; only array elements add to the prefix.
                    currFieldSize = populateFieldValueList(retVal, childFields,
                            currStartPos, prependFieldName, segmentIx);
                    currFieldValue.setSize(currFieldSize);
                }
            } else {
                currFieldSize = currField.getJaxbField().getBytes();
                currFieldValue.setSize(currFieldSize);
            }

            // If the current field belongs to a RedefinesGroup, then only the
            // largest
            // redefining field's size is taken into account in totalSize.
            RedefinesGroup redefGrp = currField.getRedefinesGroup();

            // Example from startPos 1: A is 4 bytes, B is 10 bytes, C is 6 bytes redefining B, D
            // is 2 bytes. A starts at 1 and moves the position to 5. B and C both start at 5
            // without moving it. At D the group adds max(10, 6) = 10, so D starts at 15, and the
            // total returned is 4 + 10 + 2 = 16.
            if (redefGrp != null) {
                // Only the last field of the list can take this branch, and only as a group
                // member. Without it the group's size would be missing from totalSize;
                // currStartPos needs no change because nothing follows.
                if (i + 1 == numFields) {
                    // Redefines group members do not advance the position;
                    // when the group ends the field list, no following field
                    // adds its size, so add the group size to totalSize here
                    Integer redefinesGroupSize = getRedefinesGroupSize(redefGrp,
                            prependFieldName);
                    totalSize = totalSize + redefinesGroupSize;
                }
            } else { // Not a RedefinesGroup member

                // The first field after a redefinesGroup adds the group's
                // size to totalSize and currStartPos
                if (prevField != null) {
                    RedefinesGroup prevFieldRedefGrp = prevField
                            .getRedefinesGroup();
                    if (prevFieldRedefGrp != null) {
                        Integer redefinesGroupSize = getRedefinesGroupSize(
                                prevFieldRedefGrp, prependFieldName);
                        totalSize += redefinesGroupSize;
                        currStartPos += redefinesGroupSize;
                        // The start set earlier is moved past the whole group, so this field
                        // overlays none of the group's members.
                        currFieldValue.setStartPos(currStartPos);
                    }
                }
                totalSize += currFieldSize;

                currStartPos += currFieldSize;
            }

            // The value is set after the field's children have been laid out and given values, so
            // a group field gets its value last. A depends-on field's value is in place before any
            // later array reads it.
            setStringValue(currFieldValue, segmentIx);

            prevField = currField;
        }

        return totalSize;
    }

    /**
     * Returns the largest laid-out size among the group's members, or 0 for an empty group; sizes
     * 10 and 6 give 10. Members are looked up under the current prefix, which matches because all
     * members of a group are peers.
     */
    private Integer getRedefinesGroupSize(RedefinesGroup redefGrp,
            String prependFieldName) {
        Integer retVal = 0;

        List<Field> redefFields = redefGrp.getRedefinesGroupFields();
        for (Field currField : redefFields) {
            FieldValue currFieldValue = fieldValuesTable.get(prependFieldName
                    + currField.getJaxbField().getName());
            Integer currFieldSize = currFieldValue.getSize();

            if (currFieldSize > retVal) {
                retVal = currFieldSize;
            }
        }

        return retVal;
    }

    private void setStringValue(FieldValue fieldValue, int segmentIx)
            throws UnsupportedTypeConversion, IOException, ConversionException {
        // Check prevFieldValuesTable to see if a value was already set
        // for this field
        FieldValue prevFieldValue = prevFieldValuesTable.get(fieldValue
                .getFieldName());

        // A pending value wins over the I/O area; when neither exists, the value stays as created.
        if (prevFieldValue != null) {
            fieldValue.setFieldValue(prevFieldValue.getFieldValue());
        } else {
            // See if the IO area has a value for this field, and if so, set it
            byte[] ioarea = null;
            
            // An area is decoded only when one was stored at this segment index and it is not
            // empty.
            if (segmentIx < this.ioareas.size()) {
            	ioarea = this.ioareas.get(segmentIx);
            	
            	if (ioarea != null && ioarea.length > 0) {
                    setStringValueFromBytes(fieldValue, ioarea);
                }
            	
            }
            
            
        }

        // A depends-on field that still has no value gets a default
        // element count of 3.
        if (fieldValue.getFieldValue() == null
                && fieldValue.getAssociatedField().isDependsonField()) {
            fieldValue.setFieldValue("3");
        }
    }

    /**
     * Decodes one field from the area using its 1-based start and its laid-out size. STRUCT and
     * ARRAY entries match no converter branch, so they get no value here.
     */
    private void setStringValueFromBytes(FieldValue fieldValue, byte[] ioarea) {
        FieldType fieldType = fieldValue.getAssociatedField().getJaxbField();
        DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();

        Integer startPos = fieldValue.getStartPos();
        Integer size = fieldValue.getSize();

        // A field that starts past the end gets a null value. A field that starts exactly on the
        // last byte still reads one byte.
        if (startPos > ioarea.length) {
            logger.finest("Output message data structure contains a field outside the bounds of the message payload. FieldName: "
                    + fieldValue.getFieldName()
                    + " startPos: "
                    + startPos
                    + " message payload length: " + ioarea.length);
            fieldValue.setFieldValue(null);
            return;
        }

        // Leaf fields that run past the end are shortened to the bytes available. Example: with a
        // 10-byte area, a field at start 8 with size 5 would end at 12, so size becomes 10 - 8 + 1
        // = 3. The size stored in the FieldValue is not changed.
        if (dataType != DatatypeType.STRUCT && dataType != DatatypeType.ARRAY
                && startPos + size - 1 > ioarea.length) {
            Integer initialSize = size;
            size = ioarea.length - startPos + 1;
            logger.finest("Size for field: " + fieldValue.getFieldName()
                    + " shortened from " + initialSize + " to " + size);
        }

        // Any failure, including runtime errors from a converter, is caught and logged at fine
        // level. The field then keeps whatever value it had, and layout continues with the next
        // field.
        try {

            if (dataType == DatatypeType.CHAR) {
                StringConverter stringConv = getStringConverter();
                String convValueStr = (String) stringConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.BYTE) {
                ByteConverter byteConv = getByteConverter();
                String convValueStr = (String) byteConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.SHORT) {
                ShortConverter shortConv = getShortConverter();
                String convValueStr = (String) shortConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.INT) {
                IntegerConverter intConv = getIntegerConverter();
                String convValueStr = (String) intConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.LONG) {
                LongConverter longConv = getLongConverter();
                String convValueStr = (String) longConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.UBYTE) {
                UByteConverter ubyteConv = getUByteConverter();
                String convValueStr = (String) ubyteConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.USHORT) {
                UShortConverter ushortConv = getUShortConverter();
                String convValueStr = (String) ushortConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.UINT) {
                UIntegerConverter uintConv = getUIntegerConverter();
                String convValueStr = (String) uintConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.ULONG) {
                ULongConverter ulongConv = getULongConverter();
                String convValueStr = (String) ulongConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.FLOAT) {
                FloatConverter floatConv = getFloatConverter();
                String convValueStr = (String) floatConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.DOUBLE) {
                DoubleConverter doubleConv = getDoubleConverter();
                String convValueStr = (String) doubleConv.readObject(ioarea,
                        fieldValue.getStartPos() - 1, size, String.class, null);
                fieldValue.setFieldValue(convValueStr);
            } else if (dataType == DatatypeType.DECIMAL) {
                MarshallerType marshaller = fieldType.getMarshaller();
                YesnoType ynType = marshaller.getIsSigned();
                boolean isSigned = false; // default to unsigned
                if (ynType == YesnoType.Y) {
                    isSigned = true;
                }

                ApplicationDatatypeType adt = fieldType
                        .getApplicationDatatype();
                Integer precision = adt.getPrecision();
                Integer scale = adt.getScale();

                PhysicalDatatypeType pdt = marshaller.getTypeConverter();

                // Physical types other than packed and zoned decimal leave the value unchanged.
                if (pdt == PhysicalDatatypeType.PACKEDDECIMAL) {
                    PackedDecimalConverter pdc = new PackedDecimalConverter(
                            scale, precision, isSigned);
                    String convValueStr = (String) pdc.readObject(ioarea,
                            fieldValue.getStartPos() - 1, size, String.class,
                            null);
                    fieldValue.setFieldValue(convValueStr);
                } else if (pdt == PhysicalDatatypeType.ZONEDDECIMAL) {
                    ZonedDecimalConverter zdc = new ZonedDecimalConverter(
                            scale, precision, isSigned);
                    String convValueStr = (String) zdc.readObject(ioarea,
                            fieldValue.getStartPos() - 1, size, String.class,
                            null);
                    fieldValue.setFieldValue(convValueStr);
                }
            }
        } catch (Throwable e) {
            logger.fine("Conversion exception on output: " + e.getMessage());
        }
    }

    /**
     * Lays out each element of an array one after another from startPos and returns their total
     * size. Element numbers start at 1 and become part of every nested name's prefix. Example:
     * array ITEM with one 2-byte child QTY and 3 elements, from position 5, gives ITEM_1_QTY at 5,
     * ITEM_2_QTY at 7 and ITEM_3_QTY at 9, with a total of 6. Inside element 1 of an array ORD the
     * first name becomes ORD_1_ITEM_1_QTY.
     */
    private Integer populateArrayFieldValueList(List<FieldValue> retVal,
            Field arrayField, Integer startPos, String prependFieldName, int segmentIx)
            throws UnsupportedTypeConversion, IOException, ConversionException {
        Integer currStartPos = startPos;
        Integer totalSize = 0;

        Integer numArrayElements = getNumArrayElements(arrayField);

        String arrayFieldName = arrayField.getJaxbField().getName();
        // A count of zero lays out nothing and gives size 0; a null count fails at intValue.
        for (int i = 1; i <= numArrayElements.intValue(); i++) {
            String concatPrependName = prependFieldName + arrayFieldName + "_"
                    + i + "_";

            Integer sizeOfSubStructure = populateFieldValueList(retVal,
                    arrayField.getChildFields(), currStartPos,
                    concatPrependName,
                    segmentIx);
            totalSize = totalSize + sizeOfSubStructure;
            currStartPos = currStartPos + sizeOfSubStructure;
        }

        return totalSize;
    }

    /**
     * With a depends-on name, the count comes from that field's current value, capped at
     * maxOccurs; without one, maxOccurs is used directly. Example: a depends-on value of 5 with
     * maxOccurs 3 gives 3.
     */
    private Integer getNumArrayElements(Field arrayField) {
        Integer retVal = null;

        String dependsonFieldName = arrayField.getJaxbField().getDependsOn();

        // Determine how many array elements this instance has
        if (dependsonFieldName != null && !dependsonFieldName.isEmpty()) {

            // The lookup uses the plain depends-on name without any array-element prefix, so it
            // finds the unprefixed entry.
            FieldValue dependsonFieldValue = fieldValuesTable
                    .get(dependsonFieldName);

            // A null pointer exception may occur if the dependsonField
            // value is not set.
            String numElemsStr = dependsonFieldValue.getFieldValue();
            // A value that is not a decimal integer throws NumberFormatException here.
            retVal = Integer.valueOf(numElemsStr);

            // The element count can never exceed the declared maximum
            Integer maxOccurs = arrayField.getJaxbField().getMaxOccurs();
            if (maxOccurs != null && retVal.intValue() > maxOccurs.intValue()) {
                logger.finest("Number of elements for array field: "
                        + arrayField.getJaxbField().getName()
                        + " limited from " + retVal + " to " + maxOccurs);
                retVal = maxOccurs;
            }
        } else {
            retVal = arrayField.getJaxbField().getMaxOccurs();
        }

        return retVal;
    }
}
