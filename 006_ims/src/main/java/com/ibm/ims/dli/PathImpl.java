/*
 * Keeps the segments of one hierarchic path, ordered by hierarchic depth and laid end to end in a
 * single byte IO area, and reads or writes their fields by segment and field name, with each
 * field's BaseField doing the conversion. addSegment registers segments and their field entries
 * and marks the offsets stale. calculateSegmentOffsets then gives each segment its record offset
 * and sets the total record length, and the field accessors run it first whenever the flag is set.
 * Typed getters and setters all pass through getValue and setValue, which address the buffer at
 * record offset plus field offset, collect conversion warnings, and on writes record each touched
 * offset and length. On insert paths, key fields that must be set are tracked, and
 * ensureInsertOperationLegalAndSetDefaults checks them and then sets or validates LL values,
 * compacting the buffer for variable-length paths of several segments.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Field tables and the buffer belong to the instance. clone copies only the buffer and the AIB, so
 * a clone shares its segment map, field table and modified-range map with the original.
 */
public class PathImpl implements Path, Cloneable {

    /**
     * The path type chosen at construction controls three behaviours. INSERT_PATH creates the
     * insert tracking tables, UPDATE_PATH makes every setter add a command code to the SSA list,
     * and RETRIEVE_PATH is what the no-argument constructor picks. Any other value behaves like a
     * retrieve path in this class.
     */
    public static final int RETRIEVE_PATH = 10;
    public static final int UPDATE_PATH = 20;
    public static final int INSERT_PATH = 30;

    /**
     * Only the package-private constructor stores an SSA list. Update-path setters and
     * ensureModifiedFieldOffsetsAccurate dereference it, so paths built with the public
     * constructors need one assigned before taking those routes.
     */
    private SSAListImpl ssaList;
    private int pathType = 0;
    /**
     * Head of the warning chain; null means no warnings since construction or since the last
     * clearWarnings call.
     */
    private DLIWarning dliWarning = null;
    /**
     * Holds all path segments back to back, each starting at its SegmentEntry record offset. It
     * stays null until a read, a write or initializeIOArea allocates recordLength zeroed bytes.
     * setIOArea may install a buffer of any length, and the multi-segment insert check replaces it
     * with a shorter compacted copy.
     */
    byte[] ioarea;
    /**
     * Sum of the segment lengths as of the last calculateSegmentOffsets run; zero before the first
     * run.
     */
    int recordLength = 0;
    /**
     * True whenever segments were added since offsets were last computed. Record offsets and
     * recordLength cannot be relied on while it is set, which is why each accessor tests it before
     * using them.
     */
    boolean calculateOffsets = true;
    /**
     * Becomes true as soon as any variable-length segment is added and is never cleared; it
     * switches on the LL handling in the insert check.
     */
    private boolean isVariableLength = false;
    AIB aib;
    /**
     * Keyed by hierarchic depth, so iteration runs from the shallowest segment down and that order
     * fixes the buffer layout. Adding a segment at a depth already present replaces the earlier
     * entry.
     */
    private TreeMap<Integer, SegmentEntry> segments = new TreeMap<>();
    /**
     * Maps each field's qualified name (segment name, a dot, field name) to its FieldEntry, whose
     * offset is relative to its own segment. Lookups by an unqualified name scan this whole table.
     */
    private Hashtable<String, FieldEntry> recordFields = new Hashtable<>();
    /**
     * Offsets here are absolute within the buffer, and a repeated offset keeps the larger length.
     * The map is null until the first write and is rewritten by the LL processing and by
     * ensureModifiedFieldOffsetsAccurate.
     */
    private TreeMap<Integer, Integer> modifiedFields; // key=record relative
                                                      // offset; value=length
    private TreeMap<Integer, Integer> retrieveFields; // key=record relative
                                                      // offset; value=length
    private Hashtable<String, DefaultInfo> defaultFields; // key=Segment.Field
    /**
     * Insert paths only: every field written through setValue, together with its segment's record
     * offset at write time, so subfieldsFilledIn can test how much of each key field is covered.
     */
    private Hashtable<String, FieldEntryAndRecordOffset> insertedFields; // key=Segment.Field

    /**
     * Result of the most recent read, reported by wasNull. It is true only when a variable-length
     * segment's LL value was too short to contain the field just read.
     */
    private boolean lastColumnNull;

    // used for getFields method which returns the fields in the path
    private Hashtable<String, Vector<String>> fields;
    /**
     * Created on the first toString call and reused afterwards.
     */
    private PathWriter pathWriter;

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    /**
     * Describes one key field of key type 2201 on an insert path, together with the segment entry
     * it belongs to, so the insert check can find the key's absolute position in the buffer.
     */
    private class DefaultInfo {
        SegmentEntry segmentEntry;
        FieldEntry fieldEntry;
        int keyType = -1; // 2201: key field that must be set before an insert

        DefaultInfo(SegmentEntry segmentEntry, FieldEntry fieldEntry, int keyType) {
            this.segmentEntry = segmentEntry;
            this.fieldEntry = fieldEntry;
            this.keyType = keyType;
        }
    }

    /**
     * Result of resolving an unqualified field name: the matching entry and the segment prefix of
     * its qualified key.
     */
    private class FieldEntryAndSegName {
        FieldEntry fieldEntry;
        String segName;
    }

    /**
     * Pairs an inserted field with its segment's record offset, so subfieldsFilledIn can compare
     * positions of fields from different segments.
     */
    private class FieldEntryAndRecordOffset {
        FieldEntry fieldEntry;
        int recordOffset;

        FieldEntryAndRecordOffset(FieldEntry fe, int offset) {
            fieldEntry = fe;
            recordOffset = offset;
        }
    }

    /**
     * The only constructor that records an SSA list, which update paths need for their command
     * codes.
     */
    PathImpl(SSAListImpl ssaList, int type) {

        this.ssaList = ssaList;
        this.pathType = type;

        // The insert tables stay null on other path types; reset and
        // ensureInsertOperationLegalAndSetDefaults test for null before using them.
        if (pathType == INSERT_PATH) {
            defaultFields = new Hashtable<>();
            insertedFields = new Hashtable<>();
        }
    }

    /**
     * Builds a retrieve path with no SSA list and no segments; segments must be added before any
     * field access can find anything.
     */
    public PathImpl() {
        pathType = RETRIEVE_PATH;
    }

    /**
     * Same table setup as the package constructor but with no SSA list, so an UPDATE_PATH built
     * here has no list for its setters to add command codes to.
     */
    public PathImpl(int type) {
        pathType = type;

        if (pathType == INSERT_PATH) {
            defaultFields = new Hashtable<>();
            insertedFields = new Hashtable<>();
        }
    }

    /**
     * Joins segment names in depth order with dots. For segments A at depth 1 and B at depth 2 the
     * result is A.B, and a path with no segments yields an empty string.
     */
    public String getName() {

        StringBuffer name = new StringBuffer();
        String nameString = null;
        Iterator<SegmentEntry> iter = segments.values().iterator();
        SegmentEntry segEntry = null;
        int count = 0;

        while (iter.hasNext()) {
            count++;
            segEntry = iter.next();
            // Only names after the first get a leading dot, so the result never starts or ends
            // with a dot.
            if (count > 1) {
                name.append(".").append(segEntry.segment.getName());
            } else {
                name.append(segEntry.segment.getName());
            }
        }

        nameString = name.toString();

        return nameString;
    }

    /**
     * Returns the buffer itself rather than a copy, so changes a caller makes to it are seen by
     * later reads. It is null until something allocates or installs one.
     */
    public byte[] getIOArea() {
        return ioarea;
    }

    public boolean isVariableLength() {
        return this.isVariableLength;
    }

    /**
     * Exposes the live depth-keyed map. Entries added through it bypass addSegment and therefore
     * do not set the offset flag.
     */
    public TreeMap<Integer, SegmentEntry> getSegmentTree() {
        return segments;
    }

    /**
     * Live qualified-name table; edits through it change what every later lookup finds.
     */
    public Hashtable<String, FieldEntry> getFieldsInPath() {
        return recordFields;
    }

    /**
     * A new metadata object is built over the live field table on each call.
     */
    public PathMetaData getMetaData() throws DLIException {
        return new PathMetaDataImpl(recordFields);
    }

    /**
     * The SSA list this path was built for; null for paths made by the public constructors.
     */
    public SSAListImpl getSSAList() {
        return ssaList;
    }

    /**
     * Pattern shared by every two-name getter: upper-case both names, find the segment, find the
     * qualified field entry, then read through getValue. Any failure inside the try, including
     * SegmentNotFoundException or FieldNotFoundException, reaches the caller as a
     * FieldConversionException carrying the original exception as its cause.
     */
    public String getString(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
        String value = null;
        // Both names are upper-cased, so matching succeeds only against table keys and segment
        // names stored in upper case.
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            // The segment is resolved first, so an unknown segment is reported before the field
            // lookup is tried.
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            // a field that is not in the path is reported before any
            // conversion is attempted
            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                // handleFieldNotFound throws in every case, so getValue is never reached with a
                // null entry.
                handleFieldNotFound(segmentEntry, fieldName);
            }

            // A null result stays null here. The cast fails if the converter returns something
            // other than a String, and that failure is wrapped by the catch below.
            value = (String) this.getValue(fieldName, segmentEntry, fieldEntry, String.class);
        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getString(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Resolves the field by its name alone across every segment of the path. The name must occur
     * in exactly one segment; otherwise the ambiguity or not-found error is wrapped as a
     * FieldConversionException.
     */
    public String getString(String fieldName)
            throws FieldNotFoundException, FieldAmbiguityException, FieldConversionException {

        String value = null;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            value = (String) this.getValue(fieldName, segmentEntry, fieldEntry, String.class);
        } catch (Exception e) {
            FieldConversionException fce;
            // segmentName is still null only when the name lookup itself failed, so the message
            // variant without a segment is chosen.
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getString(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Pattern shared by the two-name setters. The not-found check runs outside any try, so
     * FieldNotFoundException or SegmentNotFoundException reach the caller unwrapped, while
     * conversion failures inside setValue come back as FieldConversionException.
     */
    public void setString(String segmentName, String fieldName, String value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            // Throws in every case, telling apart a field missing from a segment that is in the
            // path and a segment that is not in the path at all.
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified setter. getFieldEntryAndSegName throws unwrapped if the name is missing or
     * appears in more than one segment, and no value is written in either case.
     */
    public void setString(String fieldName, String value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Single write path for all typed and object setters. It refuses secondary-index fields,
     * refreshes offsets, allocates the buffer if needed, adds the update command code, records
     * insert bookkeeping and the modified range, then converts and writes the value, turning
     * converter warnings into path warnings.
     */
    private void setValue(String segmentName, FieldEntry fieldEntry,
            String fieldName, Object value) throws DLIException {

        // The logging reads the entry's offset and length, so callers must pass a non-null entry;
        // every caller in this class throws before reaching here when the entry is missing.
        if (logger.isLoggable(Level.FINEST)) {
            Object[] parms = new Object[5];
            parms[0] = "segmentName: " + segmentName;
            parms[1] = "fieldName: " + fieldName;
            parms[2] = "field offset: " + fieldEntry.getOffset();
            parms[3] = "field length: " + fieldEntry.getBaseField().getLength();
            parms[4] = "value: " + value;
            logger.entering(this.getClass().getName(), "setValue(String, FieldEntry, String, Object)", parms);
        }

        BaseField baseField = fieldEntry.getBaseField();

        // Checked before the try and before any state changes, so a rejected write leaves the
        // buffer, the maps and the SSA list untouched, and the DLIException reaches the caller
        // unwrapped.
        if (baseField instanceof SecondaryIndexDatabaseField) {
            Object[] inserts = new Object[2];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            DLIException e = new DLIException(
                    DLIErrorMessages.getIMSBundle().getString("INVALID_RETRIEVE_FIELD", inserts));
            throw e;
        }

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            // recalculate the segment offsets if segments were added since
            // the last calculation
            if (this.calculateOffsets) {
                this.calculateSegmentOffsets();
            }

            // allocate the IO area on first use
            if (ioarea == null) {
                // Allocated only after offsets are refreshed, so recordLength is current. A buffer
                // that already exists is kept whatever its length, and newly allocated bytes start
                // as zero.
                ioarea = new byte[recordLength];
            }

            if (modifiedFields == null) {
                // Created lazily, which is why getModifiedFieldOffsetsAndLengths returns null
                // until the first write.
                modifiedFields = new TreeMap<>();
            }

            // At this point, set the command code if this is an update
            if (this.pathType == UPDATE_PATH) {
                this.ssaList.addCommandCodeD(segmentName);
            }

            // in the most common case, the segment is at the beginning of
            // the IO area. In this case, the written field offset is the
            // same as the field offset returned by the FieldEntry.
            int recOffset = segmentEntry.recordOffset;
            // Example: a segment at record offset 20 with a field at offset 4 inside it writes at
            // buffer offset 24.
            int totalOffset = recOffset + fieldEntry.getOffset();

            int length = baseField.getLength();

            // for an insert path, a set key field no longer needs a default
            // and the field is recorded for the insert key validation
            if (this.pathType == INSERT_PATH) {
                // The cast expects insert-path fields to be DatabaseField instances. Writing a
                // whole key field removes it from the keys still to be checked, so the insert
                // check no longer needs its subfields.
                if ((((DatabaseField) fieldEntry.getBaseField()).getKeyType()) == 2201) {
                    defaultFields.remove(segmentName + "." + fieldName);
                }
                // Every insert-path write is remembered, key or not, because a key can also be
                // filled through other fields that overlap it.
                insertedFields.put(segmentName + "." + fieldName, new FieldEntryAndRecordOffset(fieldEntry, recOffset));
            }

            // put returns the previous length, and a larger previous length is put back. Example:
            // offset 24 first recorded with 8 bytes, then a 4-byte field written there, still
            // leaves 8.
            Integer oldLength = modifiedFields.put(totalOffset, length);
            // keep the larger length if this offset was already modified
            if (oldLength != null && oldLength.intValue() > length) {
                modifiedFields.put(totalOffset, oldLength);
            }

            Vector<String> warningMessages = new Vector<>();

            // The converter writes at the absolute offset and appends any warnings to the list
            // instead of throwing for them.
            baseField.writeObject(ioarea, totalOffset, value, warningMessages);

            if (warningMessages.size() > 0) {
                String tempWarning = null;
                for (int i = 0; i < warningMessages.size(); i++) {
                    Object[] inserts = new Object[3];
                    inserts[0] = fieldName;
                    inserts[1] = segmentName;
                    inserts[2] = warningMessages.elementAt(i);
                    // Each warning is wrapped in a message that names the field and segment, then
                    // appended to the path's chain.
                    tempWarning = DLIErrorMessages.getIMSBundle().getString("DLI_CONVERSION_WARNING_WRITE", inserts);
                    this.addWarning(tempWarning);
                }
            }

        } catch (Exception e) {
            // Any exception thrown inside the try, including a missing segment, becomes a
            // FieldConversionException with the original as its cause.
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(),
                        "setValue(String segmentName, FieldEntry fieldEntry, String fieldName, Object value)", fce);
            }
            throw fce;
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setValue(String, FieldEntry, String, Object)");
        }
    }

    /**
     * The first message becomes the head of the chain, and each later one is handed to the head's
     * setNextWarning.
     */
    public void addWarning(String message) {

        if (this.dliWarning == null) {
            this.dliWarning = new DLIWarning(message);
        } else {
            this.dliWarning.setNextWarning(new DLIWarning(message));
        }
    }

    /**
     * Drops the whole chain; getWarnings returns null until another warning arrives.
     */
    public void clearWarnings() {
        this.dliWarning = null;
    }

    public DLIWarning getWarnings() {
        return this.dliWarning;
    }

    /**
     * When getValue returns null, as it does for a field beyond a variable-length segment's LL
     * value, the primitive result is false; wasNull tells that case apart from a stored false.
     */
    public boolean getBoolean(String segmentName, String fieldName) throws SegmentNotFoundException,
            FieldNotFoundException, FieldConversionException {

        boolean value = false;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            Boolean result = (Boolean) this.getValue(fieldName, segmentEntry, fieldEntry, Boolean.class);
            if (result == null) {
                value = false;
            } else {
                value = result.booleanValue();
            }

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();

            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBoolean(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified boolean getter with the same null-to-false rule; lookup and conversion errors
     * are wrapped as FieldConversionException.
     */
    public boolean getBoolean(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        boolean value = false;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            Boolean result = (Boolean) this.getValue(fieldName, segmentEntry, fieldEntry, Boolean.class);

            if (result == null) {
                value = false;
            } else {
                value = result.booleanValue();
            }

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINEST)) {
                logger.throwing(this.getClass().getName(), "getBoolean(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * The primitive is boxed and its conversion to the field's storage format is left to the
     * field's writeObject.
     */
    public void setBoolean(String segmentName, String fieldName, boolean value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified boolean setter; the lookup errors reach the caller unwrapped.
     */
    public void setBoolean(String fieldName, boolean value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Byte getter asking the converter for a Byte. A null read, such as a field past the LL value,
     * gives 0.
     */
    public byte getByte(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        byte value = 0;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            Byte result = (Byte) this.getValue(fieldName, segmentEntry, fieldEntry, Byte.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.byteValue();
            }

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getByte(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified byte getter; the same null-to-0 rule applies, and lookup errors are wrapped.
     */
    public byte getByte(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        byte value = 0;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            Byte result = (Byte) this.getValue(fieldName, segmentEntry, fieldEntry, Byte.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.byteValue();
            }

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getByte(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Byte setter; a missing field or segment is reported unwrapped before setValue runs.
     */
    public void setByte(String segmentName, String fieldName, byte value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified byte setter delegating to setValue once the name resolves to one segment.
     */
    public void setByte(String fieldName, byte value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Int getter requesting Integer from the converter. A null read gives 0, so callers use
     * wasNull to tell a missing value from a stored zero.
     */
    public int getInt(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        int value = 0;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            Integer result = (Integer) this.getValue(fieldName, segmentEntry, fieldEntry, Integer.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.intValue();
            }

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getInt(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified int getter; an ambiguous name across segments ends as a wrapped
     * FieldAmbiguityException.
     */
    public int getInt(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        int value = 0;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            Integer result = (Integer) this.getValue(fieldName, segmentEntry, fieldEntry, Integer.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.intValue();
            }

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getInt(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Int setter; the update command code and modified range are recorded inside setValue only
     * after the entry is found.
     */
    public void setInt(String segmentName, String fieldName, int value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified int setter; resolution failures propagate unwrapped.
     */
    public void setInt(String fieldName, int value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Short getter; a null read gives 0.
     */
    public short getShort(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        short value = 0;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            Short result = (Short) this.getValue(fieldName, segmentEntry, fieldEntry, Short.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.shortValue();
            }

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getShort(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified short getter with wrapped lookup errors.
     */
    public short getShort(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        short value = 0;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            Short result = (Short) this.getValue(fieldName, segmentEntry, fieldEntry, Short.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.shortValue();
            }

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getShort(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Short setter; boxing and conversion happen in setValue and the field's writeObject.
     */
    public void setShort(String segmentName, String fieldName, short value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified short setter.
     */
    public void setShort(String fieldName, short value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Long getter requesting Long; a null read gives 0.
     */
    public long getLong(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        long value = 0;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            Long result = (Long) this.getValue(fieldName, segmentEntry, fieldEntry, Long.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.longValue();
            }

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getLong(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified long getter; lookup errors are wrapped.
     */
    public long getLong(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        long value = 0;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            Long result = (Long) this.getValue(fieldName, segmentEntry, fieldEntry, Long.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.longValue();
            }

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getLong(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Long setter; not-found errors reach the caller unwrapped.
     */
    public void setLong(String segmentName, String fieldName, long value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Declares the lookup exceptions explicitly; they propagate unwrapped from
     * getFieldEntryAndSegName, while conversion failures arrive wrapped from setValue.
     */
    public void setLong(String fieldName, long value)
            throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException,
            DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Float getter; a null read gives 0, which wasNull distinguishes from a stored zero.
     */
    public float getFloat(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        float value = 0;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            Float result = (Float) this.getValue(fieldName, segmentEntry, fieldEntry, Float.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.floatValue();
            }

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getFloat(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified float getter.
     */
    public float getFloat(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        float value = 0;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            Float result = (Float) this.getValue(fieldName, segmentEntry, fieldEntry, Float.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.floatValue();
            }

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getFloat(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Float setter delegating conversion to the field's writeObject.
     */
    public void setFloat(String segmentName, String fieldName, float value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified float setter.
     */
    public void setFloat(String fieldName, float value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Double getter; a null read gives 0.
     */
    public double getDouble(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        double value = 0;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            Double result = (Double) this.getValue(fieldName, segmentEntry, fieldEntry, Double.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.doubleValue();
            }

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getDouble(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified double getter with wrapped lookup errors.
     */
    public double getDouble(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        double value = 0;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            Double result = (Double) this.getValue(fieldName, segmentEntry, fieldEntry, Double.class);

            if (result == null) {
                value = 0;
            } else {
                value = result.doubleValue();
            }

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getDouble(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Double setter.
     */
    public void setDouble(String segmentName, String fieldName, double value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified double setter.
     */
    public void setDouble(String fieldName, double value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Converted byte array from the field's readObject asking for byte[]. Unlike the primitive
     * getters, a null read is returned as null.
     */
    public byte[] getBytes(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        byte[] value = null;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            value = (byte[]) this.getValue(fieldName, segmentEntry, fieldEntry, byte[].class);

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBytes(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified converted byte-array getter; a null read stays null.
     */
    public byte[] getBytes(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        byte[] value = null;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            value = (byte[]) this.getValue(fieldName, segmentEntry, fieldEntry, byte[].class);

        } catch (Exception e) {

            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBytes(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Converted byte-array setter; the field's writeObject decides how the array is stored.
     */
    public void setBytes(String segmentName, String fieldName, byte[] value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified converted byte-array setter.
     */
    public void setBytes(String fieldName, byte[] value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Raw field bytes with no type conversion and no warnings. A field past the LL value gives
     * null and sets the wasNull flag.
     */
    public byte[] getUnconvertedBytes(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        byte[] value = null;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            // Failures here, including an index past the buffer end, are wrapped by the catch
            // below.
            value = getUnconvertedBytes(fieldName, segmentEntry, fieldEntry);

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBytes(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified raw getter; the lookup errors are wrapped like the conversion errors.
     */
    public byte[] getUnconvertedBytes(String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException {

        byte[] value = null;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            value = getUnconvertedBytes(fieldName, segmentEntry, fieldEntry);

        } catch (Exception e) {

            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBytes(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Shares getValue's preparation and LL test but calls the field's getUnconvertedBytes instead
     * of readObject. It does not catch index errors itself, leaving them to the caller's wrapper,
     * and it collects no warnings.
     */
    private byte[] getUnconvertedBytes(String fieldName, SegmentEntry segmentEntry, FieldEntry fieldEntry)
            throws Exception {

        if (logger.isLoggable(Level.FINEST)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "field offset: " + fieldEntry.getOffset();
            parms[2] = "field length: " + fieldEntry.getBaseField().getLength();
            logger.entering(this.getClass().getName(), "getBytes(String, SegmentEntry, FieldEntry)", parms);
        }

        if (this.calculateOffsets) {
            this.calculateSegmentOffsets();
        }

        if (ioarea == null) {
            ioarea = new byte[recordLength];
        }

        byte[] value;

        // For variable-length segments the LL field, read from the buffer, decides which fields
        // are present.
        if (segmentEntry.segment.isVariableLength()) {

            // a field beyond the segment's LL value does not exist
            boolean fieldExists = true;
            FieldEntry llFieldEntry = segmentEntry.segment.getLLField();
            BaseField baseField = llFieldEntry.getBaseField();
            // The LL value is read as a Short at the segment's record offset plus the LL field's
            // offset within the segment.
            int llValue = ((Short) baseField.readObject(ioarea, (segmentEntry.recordOffset + llFieldEntry.getOffset()),
                    Short.class, null)).shortValue();

            // Compared against the field's end within the segment. Example: LL 30 with a field at
            // offset 26 of length 6 ends at 32, so the field is treated as absent and null is
            // returned.
            if (llValue < (fieldEntry.getOffset() + fieldEntry.getBaseField().getLength())) {
                fieldExists = false;
            }

            if (!fieldExists) {
                lastColumnNull = true;
                value = null;
            } else {
                lastColumnNull = false;
                value = fieldEntry.getBaseField().getUnconvertedBytes(ioarea,
                        (segmentEntry.recordOffset + fieldEntry.getOffset()));
            }
        } else {
            lastColumnNull = false;
            value = fieldEntry.getBaseField().getUnconvertedBytes(ioarea,
                    (segmentEntry.recordOffset + fieldEntry.getOffset()));
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "getBytes(String, SegmentEntry, FieldEntry)", value);
        }

        return value;
    }

    /**
     * Two-name raw setter. Unlike the typed setters it does not check whether the segment exists,
     * and it reports any miss as a FieldNotFoundException with a fixed English message.
     */
    public void setUnconvertedBytes(String segmentName, String fieldName, byte[] value)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        if (fieldEntry == null) {
            FieldNotFoundException e = new FieldNotFoundException(
                    "The field '" + fieldName + "' was not found in the segment '" + segmentName + "'.");
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "setUnconvertedBytes(String, String, byte[])", e);
            }
            throw e;
        }

        setUnconvertedBytes(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified raw setter; lookup errors propagate unwrapped.
     */
    public void setUnconvertedBytes(String fieldName, byte[] value)
            throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setUnconvertedBytes(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Writes raw bytes into the field's slot, records the modified range and adds the update
     * command code. It skips the secondary-index check, conversion warnings and the insert-path
     * tracking, so a key written only this way is not counted as set by the insert check.
     */
    private void setUnconvertedBytes(String segmentName, FieldEntry fieldEntry, String fieldName,
            byte[] value) throws FieldConversionException {

        if (logger.isLoggable(Level.FINEST)) {
            Object[] parms = new Object[5];
            parms[0] = "segmentName: " + segmentName;
            parms[1] = "fieldName: " + fieldName;
            parms[2] = "field offset: " + fieldEntry.getOffset();
            parms[3] = "field length: " + fieldEntry.getBaseField().getLength();
            String valueHex = "";
            // Each byte is printed in hex without zero padding, so bytes 0x05 and 0x50 appear as 5
            // and 50.
            for (int i = 0; i < value.length; i++) {
                valueHex = valueHex + Integer.toHexString((value[i] & 0xff));
            }
            parms[4] = "value: " + valueHex;
            logger.entering(this.getClass().getName(), "setUnconvertedBytes(String, FieldEntry, String, byte[])",
                    parms);
        }

        BaseField baseField = null;

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            // At this point, set the command code if this is an update
            if (this.pathType == UPDATE_PATH) {
                this.ssaList.addCommandCodeD(segmentName);
            }

            if (this.calculateOffsets) {
                this.calculateSegmentOffsets();
            }

            if (ioarea == null) {
                ioarea = new byte[recordLength];
            }

            if (modifiedFields == null) {
                modifiedFields = new TreeMap<>();
            }

            // Absolute offset, as in setValue: segment record offset plus field offset.
            int totalOffset = segmentEntry.recordOffset + fieldEntry.getOffset();

            baseField = fieldEntry.getBaseField();
            int length = baseField.getLength();

            // keep the larger length if this offset was already modified
            Integer oldLength = modifiedFields.put(totalOffset, length);
            if (oldLength != null && oldLength.intValue() > length) {
                modifiedFields.put(totalOffset, oldLength);
            }

            baseField.setUnconvertedBytes(ioarea, totalOffset, value);

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(),
                        "setUnconvertedBytes(String, FieldEntry, String, byte[]", fce);
            }
            throw fce;
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setUnconvertedBytes(String, FieldEntry, String, byte[])");
        }
    }

    /**
     * Reads the field as BigDecimal. A null read is returned as null rather than replaced by a
     * default.
     */
    public BigDecimal getBigDecimal(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        BigDecimal value = null;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            value = (BigDecimal) this.getValue(fieldName, segmentEntry, fieldEntry, BigDecimal.class);

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBigDecimal(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified BigDecimal getter; lookup errors are wrapped.
     */
    public BigDecimal getBigDecimal(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        BigDecimal value = null;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            value = (BigDecimal) this.getValue(fieldName, segmentEntry, fieldEntry, BigDecimal.class);

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBigDecimal(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * BigDecimal setter; the converter decides how scale and precision are stored.
     */
    public void setBigDecimal(String segmentName, String fieldName, BigDecimal value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified BigDecimal setter.
     */
    public void setBigDecimal(String fieldName, BigDecimal value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Reads the field as java.sql.Date; a null read stays null.
     */
    public Date getDate(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        Date value = null;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            value = (Date) this.getValue(fieldName, segmentEntry, fieldEntry, Date.class);

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getDate(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified Date getter.
     */
    public Date getDate(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        Date value = null;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            value = (Date) this.getValue(fieldName, segmentEntry, fieldEntry, Date.class);

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getDate(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Date setter; not-found errors reach the caller unwrapped.
     */
    public void setDate(String segmentName, String fieldName, Date value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified Date setter.
     */
    public void setDate(String fieldName, Date value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Reads the field as java.sql.Time; a null read stays null.
     */
    public Time getTime(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        Time value = null;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            value = (Time) this.getValue(fieldName, segmentEntry, fieldEntry, Time.class);

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getTime(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified Time getter with wrapped lookup errors.
     */
    public Time getTime(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        Time value = null;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            value = (Time) this.getValue(fieldName, segmentEntry, fieldEntry, Time.class);

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getTime(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Single read path for the typed getters. getObject passes null as valueClass, leaving the
     * result type to the field's readObject. Every read sets lastColumnNull, and converter
     * warnings become path warnings.
     */
    private Object getValue(String fieldName, SegmentEntry segmentEntry,
            FieldEntry fieldEntry, Class<?> valueClass) throws Exception {

        if (logger.isLoggable(Level.FINEST)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "field offset: " + fieldEntry.getOffset();
            parms[2] = "field length: " + fieldEntry.getBaseField().getLength();
            logger.entering(this.getClass().getName(), "getValue(String, SegmentEntry, FieldEntry, Class<?>)",
                    parms);
        }

        // Offsets are refreshed before the buffer is sized, so a lazily created buffer matches the
        // current record length; a read on a fresh path therefore sees only zero bytes.
        if (this.calculateOffsets) {
            this.calculateSegmentOffsets();
        }

        if (ioarea == null) {
            ioarea = new byte[recordLength];
        }

        Object value;
        Vector<String> warningMessages = new Vector<>();

        if (segmentEntry.segment.isVariableLength()) {

            // a field beyond the segment's LL value does not exist
            boolean fieldExists = true;
            FieldEntry llFieldEntry = segmentEntry.segment.getLLField();
            BaseField baseField = llFieldEntry.getBaseField();
            int llValue = ((Short) baseField.readObject(ioarea, (segmentEntry.recordOffset + llFieldEntry.getOffset()),
                    Short.class, null)).shortValue();

            // Same LL test as getUnconvertedBytes: if LL is smaller than field offset plus length,
            // nothing is read and null is returned.
            if (llValue < (fieldEntry.getOffset() + fieldEntry.getBaseField().getLength())) {
                fieldExists = false;
            }

            if (!fieldExists) {
                lastColumnNull = true;
                value = null;
            } else {
                lastColumnNull = false;
                try {
                    value = fieldEntry.getBaseField().readObject(ioarea,
                            (segmentEntry.recordOffset + fieldEntry.getOffset()), valueClass, warningMessages);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An index error means the field's end lies past the buffer. It is rethrown as
                    // a ConversionException naming offset, length and buffer size, with the
                    // original as cause, and the public caller wraps it again.
                    Object[] inserts = new Object[5];
                    inserts[0] = fieldName;
                    inserts[1] = segmentEntry.segment.getName();
                    inserts[2] = fieldEntry.getOffset();
                    inserts[3] = fieldEntry.getBaseField().getLength();
                    inserts[4] = ioarea.length;
                    ConversionException ce = new ConversionException(
                            DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts), e);
                    throw ce;
                }
            }
        } else {
            // Fields of fixed-length segments are read without an LL test, so the null flag is
            // cleared first.
            lastColumnNull = false;
            try {
                value = fieldEntry.getBaseField().readObject(ioarea,
                        (segmentEntry.recordOffset + fieldEntry.getOffset()), valueClass, warningMessages);
            } catch (ArrayIndexOutOfBoundsException e) {
                // Same out-of-bounds reporting as in the variable-length branch.
                Object[] inserts = new Object[5];
                inserts[0] = fieldName;
                inserts[1] = segmentEntry.segment.getName();
                inserts[2] = fieldEntry.getOffset();
                inserts[3] = fieldEntry.getBaseField().getLength();
                inserts[4] = ioarea.length;
                ConversionException ce = new ConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts), e);
                throw ce;
            }
        }

        // Read warnings use the READ message variant, and the value is still returned.
        if (warningMessages.size() > 0) {
            String tempWarning = null;
            for (int i = 0; i < warningMessages.size(); i++) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentEntry.segment.getName();
                inserts[2] = warningMessages.elementAt(i);
                tempWarning = DLIErrorMessages.getIMSBundle().getString("DLI_CONVERSION_WARNING_READ", inserts);
                this.addWarning(tempWarning);
            }
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "getValue(String, SegmentEntry, FieldEntry, Class<?>)", value);
        }

        return value;
    }

    /**
     * Time setter.
     */
    public void setTime(String segmentName, String fieldName, Time value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified Time setter.
     */
    public void setTime(String fieldName, Time value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Reads the field as java.sql.Timestamp; a null read stays null.
     */
    public Timestamp getTimestamp(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        Timestamp value = null;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            value = (Timestamp) this.getValue(fieldName, segmentEntry, fieldEntry, Timestamp.class);

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();
            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getTimestamp(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified Timestamp getter.
     */
    public Timestamp getTimestamp(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        Timestamp value = null;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            value = (Timestamp) this.getValue(fieldName, segmentEntry, fieldEntry, Timestamp.class);

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getTimestamp(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Timestamp setter.
     */
    public void setTimestamp(String segmentName, String fieldName, Timestamp value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        // report a missing field or segment before setting the value
        if (fieldEntry == null) {
            handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Unqualified Timestamp setter.
     */
    public void setTimestamp(String fieldName, Timestamp value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Untyped read: the field's converter chooses the returned type because no class is requested.
     */
    public Object getObject(String segmentName, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

        Object value = null;
        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        try {
            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
            if (fieldEntry == null) {
                handleFieldNotFound(segmentEntry, fieldName);
            }

            value = this.getValue(fieldName, segmentEntry, fieldEntry, null);

        } catch (Exception e) {
            Object[] inserts = new Object[3];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            inserts[2] = e.toString();

            FieldConversionException fce = new FieldConversionException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getObject(String, String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Unqualified untyped read; the ambiguity and not-found errors are wrapped.
     */
    public Object getObject(String fieldName) throws SegmentNotFoundException, FieldNotFoundException,
            FieldAmbiguityException, FieldConversionException {

        Object value = null;
        FieldEntry fieldEntry = null;
        String segmentName = null;

        fieldName = fieldName.toUpperCase();

        try {
            FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
            fieldEntry = feas.fieldEntry;
            segmentName = feas.segName;

            SegmentEntry segmentEntry = getSegmentEntry(segmentName);

            value = this.getValue(fieldName, segmentEntry, fieldEntry, null);

        } catch (Exception e) {
            FieldConversionException fce;
            if (segmentName != null) {
                Object[] inserts = new Object[3];
                inserts[0] = fieldName;
                inserts[1] = segmentName;
                inserts[2] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
            } else {
                Object[] inserts = new Object[2];
                inserts[0] = fieldName;
                inserts[1] = e.toString();
                fce = new FieldConversionException(
                        DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getObject(String)", fce);
            }
            throw fce;
        }

        return value;
    }

    /**
     * Like setUnconvertedBytes, this two-name setter reports any miss as FieldNotFoundException
     * without checking the segment, then hands the object to setValue for conversion.
     */
    public void setObject(String segmentName, String fieldName, Object value) throws DLIException {

        segmentName = segmentName.toUpperCase();
        fieldName = fieldName.toUpperCase();

        FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);

        if (fieldEntry == null) {
            FieldNotFoundException e = new FieldNotFoundException(
                    "The field '" + fieldName + "' was not found in the segment '" + segmentName + "'.");
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "setTimestamp(String, String, Timestamp)", e);
            }
            throw e;
        }

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Casts getObject's result outside its try, so a field whose value is not a DBArray fails with
     * an unwrapped ClassCastException.
     */
    public DBArray getArray(String segmentName, String fieldName) throws DLIException {
        return (DBArray) getObject(segmentName, fieldName);
    }

    /**
     * Unqualified array read with the same unwrapped cast.
     */
    public DBArray getArray(String fieldName) throws DLIException {
        return (DBArray) getObject(fieldName);
    }

    /**
     * Passed through setObject, so conversion and the insert and update bookkeeping follow
     * setValue.
     */
    public void setArray(String segmentName, String fieldName, DBArray array) throws DLIException {
        setObject(segmentName, fieldName, array);
    }

    /**
     * Unqualified array write through setObject.
     */
    public void setArray(String fieldName, DBArray array) throws DLIException {
        setObject(fieldName, array);
    }

    /**
     * Unqualified untyped setter; lookup errors propagate unwrapped.
     */
    public void setObject(String fieldName, Object value) throws DLIException {

        String segmentName = null;
        FieldEntry fieldEntry = null;

        fieldName = fieldName.toUpperCase();

        FieldEntryAndSegName feas = getFieldEntryAndSegName(fieldName);
        fieldEntry = feas.fieldEntry;
        segmentName = feas.segName;

        setValue(segmentName, fieldEntry, fieldName, value);
    }

    /**
     * Throws in every case. If the segment's field list contains the name, the field exists but is
     * missing from this path's field table, so the not-marked-for-retrieval message is used;
     * otherwise the plain not-found message.
     */
    private void handleFieldNotFound(SegmentEntry segmentEntry, String fieldName)
            throws SegmentNotFoundException, FieldNotFoundException {

        DatabaseSegment segment = segmentEntry.segment;
        Collection fields = segment.getFields();
        Iterator fieldIter = fields.iterator();
        BaseField baseField = null;
        boolean found = false;

        // Names are compared exactly, so the caller's upper-cased name matches only definitions
        // stored in upper case.
        while (fieldIter.hasNext() && !found) {
            baseField = (BaseField) fieldIter.next();

            if (baseField.getName().equals(fieldName)) {
                found = true;
            }
        }

        if (!found) {
            Object[] inserts = new Object[2];
            inserts[0] = fieldName;
            inserts[1] = segmentEntry.segment.getName();
            FieldNotFoundException e = new FieldNotFoundException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "handleFieldNotFound(SegmentEntry, String)", e);
            }
            throw e;
        }

        Object[] inserts = new Object[2];
        inserts[0] = fieldName;
        inserts[1] = segmentEntry.segment.getName();

        FieldNotFoundException e = new FieldNotFoundException(
                DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_MARKED_FOR_RETRIEVAL", inserts));
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(this.getClass().getName(), "handleFieldNotFound(SegmentEntry, String)", e);
        }
        throw e;
    }

    /**
     * Throws in every case: FieldNotFoundException if the named segment is in the path, otherwise
     * SegmentNotFoundException.
     */
    private void handleFieldOrSegmentNotFound(FieldEntry fieldEntry,
            String segmentName, String fieldName) throws FieldNotFoundException, SegmentNotFoundException {

        boolean found = false;
        Iterator<SegmentEntry> iter = segments.values().iterator();

        while (iter.hasNext() && !found) {
            DatabaseSegment segment = iter.next().segment;

            if (segment.getName().equals(segmentName)) {
                found = true;
            }
        }

        if (found) {
            Object[] inserts = new Object[2];
            inserts[0] = fieldName;
            inserts[1] = segmentName;
            FieldNotFoundException e = new FieldNotFoundException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "handleFieldOrSegmentNotFound(FieldEntry, String, String)",
                        e);
            }
            throw e;
        } else {
            Object[] inserts = new Object[2];
            inserts[0] = segmentName;

            SegmentEntry entry = null;
            StringBuffer sb = new StringBuffer();

            // Lists the path's segments in depth order separated by spaces, for example ROOT
            // CHILD, for the message.
            for (Iterator<SegmentEntry> iter2 = segments.values().iterator(); iter2.hasNext();) {
                entry = iter2.next();
                sb.append(entry.segment.getName());
                if (iter2.hasNext()) {
                    sb.append(" ");
                }
            }

            inserts[1] = sb.toString();

            SegmentNotFoundException e = new SegmentNotFoundException(
                    DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_IN_PATH", inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "handleFieldOrSegmentNotFound(FieldEntry, String, String)",
                        e);
            }
            throw e;
        }
    }

    /**
     * Scans every qualified key and compares the field's own name; the segment part is the text
     * before the first dot. A second match raises FieldAmbiguityException naming both segments, so
     * with keys A.ID and B.ID a lookup of ID fails. Which segment is named first follows the
     * Hashtable's enumeration order.
     */
    private FieldEntryAndSegName getFieldEntryAndSegName(String fieldName)
            throws FieldNotFoundException, FieldAmbiguityException, SegmentNotFoundException {

        String segmentName = null;
        Enumeration<String> keyEnum = recordFields.keys();
        String segmentAndField = null;
        FieldEntry fieldEntry = null;
        FieldEntryAndSegName value = new FieldEntryAndSegName();
        boolean found = false;

        while (keyEnum.hasMoreElements()) {
            segmentAndField = keyEnum.nextElement();
            fieldEntry = recordFields.get(segmentAndField);
            if (fieldEntry.getBaseField().getName().equals(fieldName)) {
                if (found) {
                    Object[] inserts = new Object[3];
                    inserts[0] = fieldName;
                    inserts[1] = value.segName;
                    inserts[2] = segmentAndField.substring(0, segmentAndField.indexOf('.'));
                    FieldAmbiguityException e = new FieldAmbiguityException(
                            DLIErrorMessages.getIMSBundle().getString("FIELD_AMBIGUITY", inserts));
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getFieldEntryAndSegName(String)", e);
                    }
                    throw e;
                }
                value.fieldEntry = fieldEntry;
                segmentName = segmentAndField.substring(0, segmentAndField.indexOf('.'));
                value.segName = segmentName;
                found = true;
            }
        }

        // No match at all gives the not-found message without a segment name.
        if (!found) {
            Object[] inserts = new Object[1];
            inserts[0] = fieldName;
            FieldNotFoundException e = new FieldNotFoundException(
                    DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND_NO_SEGMENT_NAME", inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getFieldEntryAndSegName(String)", e);
            }
            throw e;
        }
        return value;
    }

    /**
     * Names are used as given, not upper-cased; if no entry matches, the next line throws
     * NullPointerException.
     */
    public Class getFieldDataType(String segName, String fieldName) {
        String segmentAndField = segName + "." + fieldName;
        FieldEntry fieldEntry = recordFields.get(segmentAndField);

        return fieldEntry.getBaseField().getType();
    }

    /**
     * Adds a segment with a caller-supplied set of fields, copied into the path's table under
     * their given keys. For a variable-length segment the LL field is added when absent, because
     * reads need it to test whether a field is present. This variant never fills the insert key
     * table.
     */
    public void addSegment(DatabaseSegment segment, Hashtable<String, FieldEntry> sensitiveFields) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "addSegment(DatabaseSegment, Hashtable<String, FieldEntry>)",
                    "segmentName: " + segment.getName());
        }

        // Marks the layout stale; the next accessor recomputes every record offset.
        calculateOffsets = true;

        SegmentEntry entry = new SegmentEntry(segment);
        // Depth is the map key, so segments are laid out in depth order whatever order they are
        // added in.
        segments.put(new Integer(segment.getHierarchicDepth()), entry);

        Enumeration<String> keyEnum = sensitiveFields.keys();
        String fullyQualifiedName = null;
        while (keyEnum.hasMoreElements()) {
            fullyQualifiedName = keyEnum.nextElement();
            recordFields.put(fullyQualifiedName, sensitiveFields.get(fullyQualifiedName));
        }

        if (segment.isVariableLength()) {
            this.isVariableLength = true;
            FieldEntry llField = segment.getLLField();
            String fullyQualifiedLLName = segment.getName() + "." + llField.getBaseField().getName();
            if (this.recordFields.get(fullyQualifiedLLName) == null) {
                this.recordFields.put(fullyQualifiedLLName, llField);
            }
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "addSegment(DatabaseSegment, Hashtable<String, FieldEntry>)");
        }
    }

    /**
     * Adds a segment with all its field entries. On an insert path each field of key type 2201 is
     * recorded as a key still to be set, and setValue removes it when the whole key is written.
     */
    public void addSegment(DatabaseSegment segment) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "addSegment(DatabaseSegment)",
                    "segmentName: " + segment.getName());
        }

        calculateOffsets = true;

        SegmentEntry entry = new SegmentEntry(segment);
        segments.put(new Integer(segment.getHierarchicDepth()), entry);

        if (segment.isVariableLength()) {
            this.isVariableLength = true;
        }

        Iterator<FieldEntry> iter = segment.getFieldEntries().iterator();
        FieldEntry fieldEntry = null;
        DatabaseField dbField = null;
        String segmentName = segment.getName();
        String keyName = null;
        int keyType = -1; // 2201: key field that must be set before an insert

        while (iter.hasNext()) {
            fieldEntry = iter.next();
            keyName = segmentName + "." + fieldEntry.getBaseField().getName();
            // A later field with the same qualified name replaces the earlier entry.
            recordFields.put(keyName, fieldEntry);
            if (this.pathType == INSERT_PATH) {
                // The cast requires DatabaseField entries on insert paths.
                dbField = (DatabaseField) fieldEntry.getBaseField();
                keyType = dbField.getKeyType();
                if (keyType == 2201) {
                    DefaultInfo info = new DefaultInfo(entry, fieldEntry, keyType);
                    defaultFields.put(keyName, info);
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "addSegment(DatabaseSegment)");
        }
    }

    /**
     * Linear search by exact segment name over segments in depth order. On a miss the exception
     * lists every segment name in the path.
     */
    public SegmentEntry getSegmentEntry(String segmentName) throws SegmentNotFoundException {

        Iterator<SegmentEntry> iter = segments.values().iterator();
        SegmentEntry entry = null;
        boolean found = false;

        while (iter.hasNext() && !found) {
            entry = iter.next();

            if (entry.segment.getName().equals(segmentName)) {
                found = true;
            }
        }

        if (!found) {
            Object[] inserts = new Object[2];
            inserts[0] = segmentName;
            entry = null;

            StringBuffer sb = new StringBuffer();

            for (Iterator<SegmentEntry> iter2 = segments.values().iterator(); iter2.hasNext();) {
                entry = iter2.next();
                sb.append(entry.segment.getName());
                if (iter2.hasNext()) {
                    sb.append(" ");
                }
            }

            inserts[1] = sb.toString();

            SegmentNotFoundException e = new SegmentNotFoundException(
                    DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_IN_PATH", inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getSegmentEntry(String)", e);
            }
            throw e;
        }

        return entry;
    }

    /**
     * Package-level shortcut returning just the segment definition; it throws the same exception
     * as getSegmentEntry.
     */
    DatabaseSegment getSegment(String segmentName) throws SegmentNotFoundException {

        SegmentEntry entry = getSegmentEntry(segmentName);
        return entry.segment;
    }

    /**
     * Lays segments end to end in depth order and stores each start in its entry. Example: a
     * depth-1 segment of length 20 and a depth-2 segment of length 30 get offsets 0 and 20 and a
     * recordLength of 50. An existing buffer is not resized.
     */
    void calculateSegmentOffsets() {

        recordLength = 0;
        Iterator<SegmentEntry> iter = segments.values().iterator();
        SegmentEntry entry = null;

        while (iter.hasNext()) {
            entry = iter.next();

            entry.recordOffset = recordLength;
            recordLength += entry.segment.getLength();
        }

        calculateOffsets = false;
    }

    Vector<SegmentEntry> getSegmentsInHierarchicOrder() {
        return null;
    }

    Vector<SegmentEntry> getSegmentsInReverseHierarchicOrder() {
        return null;
    }

    /**
     * Installs a caller buffer without comparing its length to recordLength and without touching
     * the modified ranges.
     */
    public void setIOArea(byte[] ioarea) {

        this.ioarea = ioarea;
    }

    /**
     * Recomputes offsets first when stale, so the value covers every added segment. It is the full
     * layout size, not the compacted size the insert check may produce.
     */
    public int getIOAreaLength() {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "getIOAreaLength()");
        }

        if (calculateOffsets) {
            calculateSegmentOffsets();
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "getIOAreaLength()", Integer.valueOf(recordLength));
        }

        return recordLength;
    }

    /**
     * Stored as given; clone requires it to be an AIBImpl when it is not null.
     */
    public void setAIB(AIB aib) {
        this.aib = aib;
    }


    public AIB getAIB() {
        return this.aib;
    }

    /**
     * Returns the live map, or null if nothing has been written since construction; reset clears
     * it but keeps the same instance.
     */
    public TreeMap<Integer, Integer> getModifiedFieldOffsetsAndLengths() {

        return modifiedFields;
    }

    /**
     * Replaces the map outright; later writes add their ranges to the given map.
     */
    public void setModifiedFieldOffsetsAndLengths(TreeMap<Integer, Integer> modifiedFields) {
        this.modifiedFields = modifiedFields;
    }

    /**
     * Builds the absolute offset and length of every field in the table, keeping the larger length
     * when two fields start at the same offset. The map is created once and added to on each call
     * but never cleared. Any lookup failure is rethrown as a RuntimeException.
     */
    public TreeMap<Integer, Integer> getRetrieveFieldOffsetsAndLengths() {
        if (calculateOffsets) {
            calculateSegmentOffsets();
        }

        if (retrieveFields == null) {
            retrieveFields = new TreeMap<>();
        }

        try {
            Enumeration<String> segmentsAndFields = recordFields.keys();
            String fullName = null;
            String segmentName = null;
            FieldEntry fieldEntry = null;
            SegmentEntry segmentEntry = null;
            int key = 0;
            int newValue = 0;
            Integer oldValue = null;

            while (segmentsAndFields.hasMoreElements()) {
                fullName = segmentsAndFields.nextElement();
                // A key whose segment is not in the path makes getSegmentEntry throw, which ends
                // in the RuntimeException below.
                segmentName = fullName.substring(0, fullName.indexOf('.'));
                fieldEntry = recordFields.get(fullName);
                segmentEntry = getSegmentEntry(segmentName);

                key = segmentEntry.recordOffset + fieldEntry.getOffset();
                newValue = fieldEntry.getBaseField().getLength();
                oldValue = retrieveFields.put(key, newValue);

                if (oldValue != null && oldValue.intValue() > newValue) {
                    retrieveFields.put(key, oldValue);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Internal error retrieving field offsets and length: " + e.toString(), e);
        }

        return retrieveFields;
    }

    /**
     * Copies raw bytes into the buffer at an absolute offset with no bounds check beyond
     * arraycopy's and no modified-range record; the buffer must already exist.
     */
    public void setDataField(byte[] data, int offset) {
        System.arraycopy(data, 0, this.ioarea, offset, data.length);
    }

    /**
     * Always recomputes offsets and replaces any buffer with a fresh zeroed one of recordLength
     * bytes.
     */
    public void initializeIOArea() {
        this.calculateSegmentOffsets();
        this.ioarea = new byte[recordLength];
    }

    /**
     * Collects the record offset and length of each SSA segment that neither carries the tested
     * command code nor is the leaf, then lowers each modified offset by the lengths of all such
     * segments starting before it. Example: an unmarked segment at 0 of length 20 and a leaf at
     * 20; modified offset 24 becomes 4 and offset 0 stays. It uses record offsets as last
     * computed.
     */
    public void ensureModifiedFieldOffsetsAccurate() throws SegmentNotFoundException {

        // modified offsets that follow a non-leaf segment without command
        // code D are shifted back by the length of that segment
        Enumeration<SSAImpl> enumer = this.ssaList.ssaList.elements();
        SSAImpl ssaImpl = null;
        TreeMap<Integer, Integer> recOffsetAndLength = new TreeMap<>();
        DatabaseSegment dbSeg = null;
        String segName = null;
        SegmentEntry segEntry = null;
        boolean needToAdjust = false;

        while (enumer.hasMoreElements()) {
            ssaImpl = enumer.nextElement();
            // The byte argument is the command code tested; leaf SSAs never contribute a length.
            if (!(ssaImpl.hasCommandCode((byte) '\u00C4') || ssaImpl.isLeafSSA)) {
                needToAdjust = true;
                dbSeg = ssaImpl.getDatabaseSegment();
                segName = dbSeg.getName();
                segEntry = this.getSegmentEntry(segName);
                recOffsetAndLength.put(segEntry.recordOffset, dbSeg.getLength());
            }
        }

        if (needToAdjust) {
            // Updates go into a copy so the iteration over the original keys is not disturbed by
            // removals and insertions.
            TreeMap<Integer, Integer> updatedModifiedFields = new TreeMap<Integer, Integer>(modifiedFields);
            Iterator<Integer> keyIter = modifiedFields.keySet().iterator();
            Iterator<Integer> lengthIter = null;
            Integer offset = null;
            Integer length = null;
            int newOffset = 0;

            while (keyIter.hasNext()) {
                offset = keyIter.next();
                // headMap is exclusive, so a segment starting exactly at the modified offset is
                // not subtracted from it.
                lengthIter = recOffsetAndLength.headMap(offset).values().iterator();
                if (lengthIter.hasNext()) {
                    newOffset = offset.intValue();
                    while (lengthIter.hasNext()) {
                        newOffset -= lengthIter.next().intValue();
                    }
                    length = modifiedFields.get(offset);
                    updatedModifiedFields.remove(offset);
                    updatedModifiedFields.put(newOffset, length);
                }
            }
            this.modifiedFields = updatedModifiedFields;
        }
    }

    /**
     * Runs two checks before an insert. First, each key still listed as unset must have every byte
     * covered by inserted fields. Second, on variable-length paths, the LL value is either
     * validated, when the caller wrote one, or computed from the modified ranges and written; for
     * paths of several segments, the unused tail of each short segment is cut out of the buffer
     * and later offsets moved down.
     */
    public void ensureInsertOperationLegalAndSetDefaults() throws DLIException {

        if (this.defaultFields != null && this.defaultFields.size() != 0) {
            if (modifiedFields == null) {
                modifiedFields = new TreeMap<>();
            }

            // Allocates the buffer when nothing was written yet, so the LL step has somewhere to
            // read and write.
            if (ioarea == null) {
                this.calculateSegmentOffsets();
                ioarea = new byte[recordLength];
            }

            Iterator<DefaultInfo> iter = defaultFields.values().iterator();
            DefaultInfo defaultInfo = null;
            BaseField baseField;

            while (iter.hasNext()) {
                defaultInfo = iter.next();

                // here we will test if a subfield was inserted
                baseField = defaultInfo.fieldEntry.getBaseField();
                // Keys written whole were already removed by setValue, so what remains passes only
                // if other inserted fields, such as subfields, cover it completely.
                if (!subfieldsFilledIn(baseField, defaultInfo)) {
                    Object[] inserts = new Object[2];
                    inserts[0] = defaultInfo.fieldEntry.getBaseField().getName();
                    inserts[1] = defaultInfo.segmentEntry.segment.getName();
                    DLIException e = new DLIException(
                            DLIErrorMessages.getIMSBundle().getString("ILLEGAL_INSERT_KEY_NOT_SET", inserts));
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "ensureInsertOperationLegalAndSetDefaults()", e);
                    }
                    throw e;
                }
            }
        }

        if (isVariableLength) {
            int currentIndex = 0;
            // A single segment starts at offset 0, so currentIndex stays 0 and no compaction is
            // needed.
            if (segments.size() == 1) {
                SegmentEntry segEntry = segments.get(segments.firstKey());
                DatabaseSegment segment = segEntry.segment;
                FieldEntry llField = segment.getLLField();
                // A modified entry of at least 2 bytes at offset 0 is taken as the caller having
                // written the LL value.
                Integer llLength = modifiedFields.get(0);

                if (llLength != null && llLength.intValue() >= 2) {
                    // determine if the user set extra data
                    // Iterate through each modified offset and ensure
                    // each offset-offset+length is less than the user set ll
                    short llValue = 0;
                    try {
                        llValue = ((Short) llField.field.readObject(ioarea, segEntry.recordOffset + llField.offset,
                                Short.class, null)).shortValue();
                    } catch (Exception e) {
                        Object[] inserts = new Object[3];
                        inserts[0] = llField.getBaseField().getName();
                        inserts[1] = segment.getName();
                        inserts[2] = e;
                        throw new DLIException(
                                DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
                    }

                    // When LL reaches or exceeds the segment length every field fits, so no range
                    // check is needed.
                    if (llValue < segment.length) {
                        Iterator<Integer> offsetIterator = modifiedFields.tailMap(Integer.valueOf(currentIndex))
                                .keySet().iterator();
                        int modifiedOffset = 0;
                        int modifiedLength = 0;
                        while (offsetIterator.hasNext()) {
                            modifiedOffset = offsetIterator.next().intValue();
                            modifiedLength = modifiedFields.get(modifiedOffset).intValue();

                            // Ranges starting at or after the LL end but inside the segment are
                            // rejected. Example: LL 40, segment length 60, a write at offset 44 of
                            // 8 bytes fails and is reported at position 45 with length 8.
                            if ((modifiedOffset >= currentIndex + llValue)
                                    && modifiedOffset < currentIndex + segment.length) {
                                // exception
                                Vector<String> fieldNames = new Vector<>();
                                int actualOffsetInSegment = modifiedOffset - currentIndex;
                                Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
                                FieldEntry fieldEntry = null;
                                while (fieldIter.hasNext()) {
                                    fieldEntry = fieldIter.next();
                                    // Names are collected only for fields matching both start and
                                    // recorded length, since a kept larger length may not match
                                    // any single field.
                                    if (fieldEntry.offset == actualOffsetInSegment
                                            && fieldEntry.field.length == modifiedLength) {
                                        fieldNames.add(fieldEntry.field.name);
                                    }
                                }
                                StringBuffer colNames = new StringBuffer();
                                for (int i = 0; i < fieldNames.size(); i++) {
                                    if (i == 0) {
                                        colNames.append(fieldNames.elementAt(i));
                                    } else {
                                        colNames.append(", ").append(fieldNames.elementAt(i));
                                    }
                                }
                                String pathType = "INSERT";
                                Object[] inserts = new Object[6];
                                inserts[0] = pathType;
                                inserts[1] = segment.getName();
                                inserts[2] = Integer.valueOf(llValue);
                                inserts[3] = colNames.toString();
                                // The position in the message is one-based.
                                inserts[4] = Integer.valueOf(actualOffsetInSegment + 1);
                                inserts[5] = Integer.valueOf(modifiedLength);
                                // Exactly one matching name uses the singular message; no names or
                                // several use the plural one.
                                if (fieldNames.size() == 1) {
                                    throw new DLIException(DLIErrorMessages.getIMSBundle()
                                            .getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
                                } else {
                                    throw new DLIException(DLIErrorMessages.getIMSBundle()
                                            .getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
                                }
                            } else if ((modifiedOffset < currentIndex + llValue)
                                    && (modifiedOffset + modifiedLength > currentIndex + llValue)) {
                                // exception
                                Vector<String> fieldNames = new Vector<>();
                                // Second rejected case: a write that starts inside the LL range
                                // but ends past it, such as offset 36 with 8 bytes under LL 40.
                                int actualOffsetInSegment = modifiedOffset - currentIndex;
                                Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
                                FieldEntry fieldEntry = null;
                                while (fieldIter.hasNext()) {
                                    fieldEntry = fieldIter.next();
                                    if (fieldEntry.offset == actualOffsetInSegment
                                            && fieldEntry.field.length == modifiedLength) {
                                        fieldNames.add(fieldEntry.field.name);
                                    }
                                }
                                StringBuffer colNames = new StringBuffer();
                                for (int i = 0; i < fieldNames.size(); i++) {
                                    if (i == 0) {
                                        colNames.append(fieldNames.elementAt(i));
                                    } else {
                                        colNames.append(", ").append(fieldNames.elementAt(i));
                                    }
                                }
                                String pathType = "INSERT";
                                Object[] inserts = new Object[6];
                                inserts[0] = pathType;
                                inserts[1] = segment.getName();
                                inserts[2] = Integer.valueOf(llValue);
                                inserts[3] = colNames.toString();
                                inserts[4] = Integer.valueOf(actualOffsetInSegment + 1);
                                inserts[5] = Integer.valueOf(modifiedLength);
                                if (fieldNames.size() == 1) {
                                    throw new DLIException(DLIErrorMessages.getIMSBundle()
                                            .getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
                                } else {
                                    throw new DLIException(DLIErrorMessages.getIMSBundle()
                                            .getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
                                }
                            }
                        }
                    }
                } else {
                    // set ll where the ll is the maximum available
                    modifiedFields.put(0, 2);

                    // Recording the LL bytes first makes them part of the scan, so LL is at least
                    // 2. LL becomes the farthest end of any modified range starting inside the
                    // segment, raised to the segment's minimum length. Example: ranges (0,2),
                    // (4,10) and (20,6) end at 26; with a minimum length of 30 the LL written is
                    // 30.
                    try {
                        Iterator<Integer> offsetIter = modifiedFields
                                .subMap(Integer.valueOf(currentIndex), Integer.valueOf(segment.length + currentIndex))
                                .keySet().iterator();
                        int mOffset = 0;
                        int mLength = 0;
                        int tempLL = 0;
                        int maxLL = 0;
                        while (offsetIter.hasNext()) {
                            mOffset = offsetIter.next().intValue();
                            mLength = modifiedFields.get(mOffset).intValue();
                            tempLL = mOffset + mLength - currentIndex;
                            if (tempLL > maxLL) {
                                maxLL = tempLL;
                            }
                        }
                        int minLength = segment.getMinLength();
                        if (maxLL < minLength) {
                            maxLL = minLength;
                        }

                        // The computed LL is written at the segment start in the buffer.
                        llField.field.writeObject(ioarea, currentIndex, new Short((short) maxLL), null);
                    } catch (Exception e) {
                        Object[] inserts = new Object[3];
                        inserts[0] = llField.getBaseField().getName();
                        inserts[1] = segment.getName();
                        inserts[2] = e;
                        throw new DLIException(
                                DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_WRITING_LL", inserts));
                    }
                }
            } else {
                // currentIndex tracks where the current segment begins in the compacted buffer.
                // Because offsets past each shortened segment are moved down as it is processed,
                // currentIndex and the remaining modified offsets stay in the same coordinates.
                Iterator<SegmentEntry> segmentIter = segments.values().iterator();
                SegmentEntry segEntry = null;
                DatabaseSegment segment = null;
                while (segmentIter.hasNext()) {
                    segEntry = segmentIter.next();
                    segment = segEntry.segment;

                    if (segment.isVariableLength()) {
                        // As in the single-segment branch, a modified entry of at least 2 bytes at
                        // the segment start counts as a caller-written LL.
                        Integer llLength = modifiedFields.get(currentIndex);
                        int llValue = 0;
                        if (llLength == null || llLength.intValue() < 2) {
                            // set ll where the ll is the maximum available
                            modifiedFields.put(currentIndex, 2);
                            FieldEntry llField = segment.getLLField();
                            try {
                                Iterator<Integer> offsetIter = modifiedFields
                                        .subMap(Integer.valueOf(currentIndex),
                                                Integer.valueOf(segment.length + currentIndex))
                                        .keySet().iterator();
                                int mOffset = 0;
                                int mLength = 0;
                                int tempLL = 0;
                                while (offsetIter.hasNext()) {
                                    mOffset = offsetIter.next().intValue();
                                    mLength = modifiedFields.get(mOffset).intValue();
                                    tempLL = mOffset + mLength - currentIndex;
                                    if (tempLL > llValue) {
                                        llValue = tempLL;
                                    }
                                }

                                int minLength = segment.getMinLength();
                                if (llValue < minLength) {
                                    llValue = minLength;
                                }

                                // The computed LL is written at the segment's start in the buffer.
                                llField.field.writeObject(ioarea, currentIndex, new Short((short) llValue), null);
                            } catch (Exception e) {
                                Object[] inserts = new Object[4];
                                inserts[0] = Integer.valueOf(segment.length);
                                inserts[1] = llField.getBaseField().getName();
                                inserts[2] = segment.getName();
                                inserts[3] = e;
                                throw new DLIException(
                                        DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_WRITING_LL", inserts));
                            }
                        } else {
                            // determine if the user set extra data
                            // Iterate through each modified offset and ensure
                            // each offset-offset+length is less than the user
                            // set ll
                            try {
                                FieldEntry llField = segment.getLLField();
                                // A caller-written LL is read back from the segment start for the
                                // checks below.
                                llValue = ((Short) llField.field.readObject(ioarea, currentIndex, Short.class, null))
                                        .shortValue();
                            } catch (Exception e) {
                                Object[] inserts = new Object[3];
                                inserts[0] = segment.getLLField().getBaseField().getName();
                                inserts[1] = segment.getName();
                                inserts[2] = e;
                                throw new DLIException(
                                        DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
                            }
                        }

                        // Short segments are compacted by removing the bytes between the LL end
                        // and the segment end. Example: 100-byte buffer, segment at 20 of length
                        // 50, LL 30: unusedBytes is 20, usedBytes 50, and the new 80-byte buffer
                        // keeps bytes 0 to 49 followed by old bytes 70 to 99.
                        if (llValue < segment.length) {
                            int unusedBytes = segment.length - llValue;
                            int usedBytes = currentIndex + llValue;
                            byte[] shiftedIOArea = new byte[ioarea.length - unusedBytes];
                            System.arraycopy(ioarea, 0, shiftedIOArea, 0, usedBytes);
                            System.arraycopy(ioarea, currentIndex + segment.length, shiftedIOArea, usedBytes,
                                    ioarea.length - (usedBytes + unusedBytes));

                            ioarea = shiftedIOArea;

                            // here we will test if a field beyond an ll was
                            // modified
                            Iterator<Integer> offsetIterator = modifiedFields.tailMap(Integer.valueOf(currentIndex))
                                    .keySet().iterator();
                            int modifiedOffset = 0;
                            int modifiedLength = 0;
                            TreeMap<Integer, Integer> tempMap = null;
                            while (offsetIterator.hasNext()) {
                                modifiedOffset = offsetIterator.next().intValue();
                                modifiedLength = modifiedFields.get(modifiedOffset).intValue();

                                // Ranges past the segment end move down by unusedBytes, so offset
                                // 80 becomes 60. They are removed through the iterator and put
                                // back after the loop, because adding to a TreeMap while iterating
                                // its view would throw ConcurrentModificationException.
                                if (modifiedOffset >= currentIndex + segment.length) {
                                    // fix modified field offset since it is now
                                    // shifted over
                                    offsetIterator.remove();

                                    if (tempMap == null) {
                                        tempMap = new TreeMap<>();
                                    }

                                    tempMap.put(modifiedOffset - unusedBytes, modifiedLength);
                                } else if (modifiedOffset >= currentIndex + llValue
                                        && modifiedOffset < currentIndex + segment.length) {
                                    // exception
                                    Vector<String> fieldNames = new Vector<>();
                                    // Same rejection rules as the single-segment case, with
                                    // positions taken relative to the segment start.
                                    int actualOffsetInSegment = modifiedOffset - currentIndex;
                                    Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
                                    FieldEntry fieldEntry = null;
                                    while (fieldIter.hasNext()) {
                                        fieldEntry = fieldIter.next();
                                        if (fieldEntry.offset == actualOffsetInSegment
                                                && fieldEntry.field.length == modifiedLength) {
                                            fieldNames.add(fieldEntry.field.name);
                                        }
                                    }
                                    StringBuffer colNames = new StringBuffer();
                                    for (int i = 0; i < fieldNames.size(); i++) {
                                        if (i == 0) {
                                            colNames.append(fieldNames.elementAt(i));
                                        } else {
                                            colNames.append(", ").append(fieldNames.elementAt(i));
                                        }
                                    }
                                    String pathType = "INSERT";
                                    Object[] inserts = new Object[6];
                                    inserts[0] = pathType;
                                    inserts[1] = segment.getName();
                                    inserts[2] = Integer.valueOf(llValue);
                                    inserts[3] = colNames.toString();
                                    inserts[4] = Integer.valueOf(actualOffsetInSegment + 1);
                                    inserts[5] = Integer.valueOf(modifiedLength);
                                    if (fieldNames.size() == 1) {
                                        throw new DLIException(DLIErrorMessages.getIMSBundle()
                                                .getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
                                    } else {
                                        throw new DLIException(DLIErrorMessages.getIMSBundle()
                                                .getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
                                    }
                                } else if ((modifiedOffset < currentIndex + llValue)
                                        && (modifiedOffset + modifiedLength > currentIndex + llValue)) {
                                    // exception
                                    Vector<String> fieldNames = new Vector<>();
                                    // A range straddling the LL end is rejected the same way.
                                    int actualOffsetInSegment = modifiedOffset - currentIndex;
                                    Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
                                    FieldEntry fieldEntry = null;
                                    while (fieldIter.hasNext()) {
                                        fieldEntry = fieldIter.next();
                                        if (fieldEntry.offset == actualOffsetInSegment
                                                && fieldEntry.field.length == modifiedLength) {
                                            fieldNames.add(fieldEntry.field.name);
                                        }
                                    }
                                    StringBuffer colNames = new StringBuffer();
                                    for (int i = 0; i < fieldNames.size(); i++) {
                                        if (i == 0) {
                                            colNames.append(fieldNames.elementAt(i));
                                        } else {
                                            colNames.append(", ").append(fieldNames.elementAt(i));
                                        }
                                    }
                                    String pathType = "INSERT";
                                    Object[] inserts = new Object[6];
                                    inserts[0] = pathType;
                                    inserts[1] = segment.getName();
                                    inserts[2] = Integer.valueOf(llValue);
                                    inserts[3] = colNames.toString();
                                    inserts[4] = Integer.valueOf(actualOffsetInSegment + 1);
                                    inserts[5] = Integer.valueOf(modifiedLength);
                                    if (fieldNames.size() == 1) {
                                        throw new DLIException(DLIErrorMessages.getIMSBundle()
                                                .getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
                                    } else {
                                        throw new DLIException(DLIErrorMessages.getIMSBundle()
                                                .getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
                                    }
                                }
                            }

                            if (tempMap != null) {
                                modifiedFields.putAll(tempMap);
                            }

                            // The next segment begins right after the kept LL bytes, at 50 in the
                            // example above.
                            currentIndex += llValue;
                        } else {
                            // Full-length segment, nothing removed.
                            currentIndex += segment.length;
                        }
                    } else {
                        // Fixed-length segments are stepped over at their full length.
                        currentIndex += segment.length;
                    }
                }
            }
        }
    }

    /**
     * Tests whether inserted fields cover every byte of one key field, using one flag per key
     * byte. A field starting before the key and reaching into it flags the leading bytes; a field
     * starting inside the key flags from its relative start. Example in one segment: key at offset
     * 10 of length 8, fields at offset 6 length 6 and offset 12 length 6 flag bytes 0 to 1 and 2
     * to 7, so the key is complete.
     */
    private boolean subfieldsFilledIn(BaseField baseField, DefaultInfo defaultInfo) {
        int kOffset = defaultInfo.fieldEntry.getOffset();
        int kRecordOffset = defaultInfo.segmentEntry.recordOffset;
        int kLength = baseField.getLength();
        byte[] flag = new byte[kLength];
        int normalizedFieldOffset;
        int normalizedKeyOffset;
        int startingOffset;
        boolean complete;
        FieldEntry fe;

        for (int k = 0; k < kLength; k++) {
            flag[k] = 0x00;
        }

        Iterator<FieldEntryAndRecordOffset> feIter = insertedFields.values().iterator();
        FieldEntryAndRecordOffset feAndRec = null;

        while (feIter.hasNext()) {
            feAndRec = feIter.next();
            fe = feAndRec.fieldEntry;
            int iRecordOffset = feAndRec.recordOffset;
            int iFieldLength = fe.getBaseField().getLength();
            int iFieldOffset = fe.getOffset();

            normalizedFieldOffset = iRecordOffset + iFieldOffset;
            normalizedKeyOffset = kRecordOffset + kOffset;

            if ((normalizedFieldOffset < normalizedKeyOffset)
                    && (normalizedFieldOffset + iFieldLength > normalizedKeyOffset)) {
                for (int k = 0; k < (iFieldLength - (kOffset - iFieldOffset)) && (k < flag.length); k++) {
                    flag[k] = 0x01;
                }
            } else if ((normalizedFieldOffset >= normalizedKeyOffset)
                    && (normalizedFieldOffset <= normalizedKeyOffset + kLength)) {

                // A field starting exactly at the key's end passes the test but flags nothing,
                // since every index is then at or beyond the flag length.
                startingOffset = iFieldOffset - kOffset;
                for (int k = startingOffset; (k < startingOffset + iFieldLength) && (k < flag.length); k++) {
                    flag[k] = 0x01;
                }
            }
        }

        complete = true;
        for (int k = 0; k < kLength && complete; k++) {
            if (flag[k] == 0x00) {
                complete = false;
            }
        }

        return complete;
    }

    /**
     * Shallow copy with its own buffer and AIB; maps such as the field table and the modified
     * ranges remain shared with the original.
     */
    @Override
    public Object clone() {
        try {
            PathImpl path = (PathImpl) super.clone();

            if (ioarea != null) {
                path.ioarea = ioarea.clone();
            }

            if (aib != null) {
                // The AIB must be an AIBImpl for this cast to succeed.
                path.aib = (AIBImpl) ((AIBImpl) aib).clone();
            }

            return path;
        } catch (CloneNotSupportedException e) {
            // This should never happen
            InternalError ie = new InternalError(e.toString());
            ie.initCause(e);
            throw ie;
        }
    }

    public int getPathType() {
        return pathType;
    }

    /**
     * Groups field names by segment from the qualified keys. The result is built on the first call
     * and cached, so segments added afterwards do not show up. Order within each segment follows
     * the Hashtable's enumeration.
     */
    public Hashtable<String, Vector<String>> getFields() {
        if (this.fields == null && this.recordFields != null) {

            this.fields = new Hashtable<>();
            Enumeration<String> fieldEnum = recordFields.keys();
            String fullFieldName = null;
            String segmentName = null;
            String fieldName = null;
            Vector<String> fieldsInSegment = null;
            int index = 0;

            while (fieldEnum.hasMoreElements()) {
                fullFieldName = fieldEnum.nextElement();
                index = fullFieldName.indexOf('.');
                // Keys without a dot are skipped.
                if (index != -1) {
                    segmentName = fullFieldName.substring(0, index);
                    fieldName = fullFieldName.substring(index + 1);
                    fieldsInSegment = this.fields.get(segmentName);
                    if (fieldsInSegment == null) {
                        fieldsInSegment = new Vector<>();
                        fieldsInSegment.add(fieldName);
                        this.fields.put(segmentName, fieldsInSegment);
                    } else {
                        fieldsInSegment.add(fieldName);
                    }
                }
            }
        }

        return fields;
    }

    /**
     * Reflects only the most recent read through getValue or getUnconvertedBytes.
     */
    public boolean wasNull() {
        if (lastColumnNull) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prepares the path for reuse with the same segments: the buffer is dropped and recreated
     * zeroed on the next access, modified and inserted ranges are cleared, and on insert paths the
     * unset-key table is refilled. Warnings, the wasNull flag and cached retrieve offsets are
     * kept.
     */
    public void reset() {
        this.ioarea = null;

        if (this.modifiedFields != null) {
            this.modifiedFields.clear();
        }

        if (this.insertedFields != null) {
            this.insertedFields.clear();
        }

        if (this.defaultFields != null) {
            this.calculateDefaultFields();
        }
    }

    /**
     * Re-adds every key field of key type 2201 from all segments in the path, overwriting entries
     * with the same name; this covers segments added through either addSegment variant.
     */
    private void calculateDefaultFields() {
        Iterator<SegmentEntry> segEntryIter = segments.values().iterator();
        SegmentEntry entry = null;
        DatabaseSegment segment = null;

        while (segEntryIter.hasNext()) {
            entry = segEntryIter.next();
            segment = entry.segment;

            Iterator<FieldEntry> iter = segment.getFieldEntries().iterator();
            FieldEntry fieldEntry = null;
            DatabaseField dbField = null;
            String segmentName = segment.getName();
            String keyName = null;
            int keyType = -1; // 2201: key field that must be set before an
                              // insert

            while (iter.hasNext()) {
                fieldEntry = iter.next();
                keyName = segmentName + "." + fieldEntry.getBaseField().getName();
                if (this.pathType == INSERT_PATH) {
                    dbField = (DatabaseField) fieldEntry.getBaseField();
                    keyType = dbField.getKeyType();
                    if (keyType == 2201) {
                        DefaultInfo info = new DefaultInfo(entry, fieldEntry, keyType);
                        defaultFields.put(keyName, info);
                    }
                }
            }
        }
    }

    /**
     * Traces the current buffer if one exists; otherwise traces a zero buffer sized to the summed
     * segment lengths.
     */
    @Override
    public String toString() {
        if (this.pathWriter == null) {
            this.pathWriter = new PathWriter();
        }
        if (this.ioarea != null) {
            return this.pathWriter.traceT2Flow("common", this.ioarea, 0, this.ioarea.length,
                    3, "PathImpl", "toString", 1);
        } else if (this.segments != null) {
            int totalLength = 0;
            Iterator<SegmentEntry> iter = segments.values().iterator();
            SegmentEntry entry = null;

            while (iter.hasNext()) {
                entry = iter.next();
                totalLength += entry.segment.getLength();
            }

            byte[] tempIOForTrace = new byte[totalLength];

            return this.pathWriter.traceT2Flow("common", tempIOForTrace, 0, totalLength,
                    3, "PathImpl", "toString", 1);
        } else {
            return super.toString();
        }
    }
}
