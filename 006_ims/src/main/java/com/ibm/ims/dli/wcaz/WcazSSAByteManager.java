/*
 * Keeps one flat byte buffer that holds an SSA's field values and converts Java values into and
 * out of those bytes. Each field is described by a WcazSSAPartMetadata entry keyed by its start
 * position. The buffer length is the sum of every part's byte count. Writes and position-based
 * reads place a part at the total size of the parts with smaller keys, while index-based reads add
 * up sizes in map order, so the two agree when keys increase in map order. Public access methods
 * are synchronized on the instance, so reads and writes of the shared buffer do not interleave.
 */
package com.ibm.ims.dli.wcaz;

import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class WcazSSAByteManager {

    /**
     * Shared by every read and write; it is sized once in the constructor and not reallocated by
     * this class, so every offset must stay within the total part size.
     */
    byte[] byteArrayArea;
    /**
     * Iteration order of this map defines each part's index; keys are part start positions, and
     * lookups by position need an exact key match.
     */
    private final Map<Integer, WcazSSAPartMetadata> partsMetadataMap;
    /**
     * Always null here, and passed as the warnings collection to every converter call.
     */
    private final Collection<String> warningStrings = null;

    /**
     * Starts with an all-zero buffer, because the empty list handed to the other constructor
     * writes nothing.
     */
    public WcazSSAByteManager (LinkedHashMap<Integer, WcazSSAPartMetadata> partsMetadataMap) {
        this (partsMetadataMap, new ArrayList<Object> (partsMetadataMap.size()));
    }

    /**
     * Sizes the buffer before writing data, since the writes index into it; data element i goes to
     * the i-th part in map order. Example: parts of 8, 4 and 2 bytes give a 14-byte buffer.
     */
    public WcazSSAByteManager (LinkedHashMap<Integer, WcazSSAPartMetadata> partsMetadataMap, List<Object> data) {
        this.partsMetadataMap = partsMetadataMap;
        int capacity = 0;
        for (final WcazSSAPartMetadata part : this.partsMetadataMap.values()) {
            capacity += part.getNumberOfBytes();
        }
        byteArrayArea = new byte[capacity];
        writeObjectListToByteArray(data);
    }

    /**
     * Method to get the Byte Array and the provided field value of the WcazSSAPartMetadata object
     */
    public synchronized Object getObject () {
        Object object;
        // When every part has the same type, the whole buffer is decoded as one value using the
        // first part's metadata and the full buffer length. Otherwise the live buffer itself, not
        // a copy, is returned, so changing it changes the stored bytes. An empty map fails in the
        // metadata lookup with NoSuchElementException.
        if (hasMixedTypes()) {
            object = byteArrayArea;
        } else {
            object = readByteArrayToObject(byteArrayArea, byteArrayArea.length, 0);
        }
        return object;
    }

    /**
     * Method to get the Byte Array and the provided field value of the WcazSSAPartMetadata object for the designated
     * field part index.
     *
     * @param fieldPartIndex
     * @return the object read from the bytes of the designated field part.
     */
    public synchronized Object getObject (int fieldPartIndex) {
        Optional<Object> object = Optional.empty();
        // An index outside the parts yields a zero-length array here, after which the metadata
        // lookup throws NoSuchElementException.
        final byte[] partByteArray = getBytesFromByteArrayForPart(fieldPartIndex);
        object = Optional.ofNullable(readByteArrayToObject(partByteArray, partByteArray.length, fieldPartIndex));
        // The read falls back to the raw bytes for unhandled types, so the empty Object appears
        // only if a converter returns null.
        return object.orElse(new Object());

    }

    /**
     * Method to get the Byte Array and the provided field value of the WcazSSAPartMetadata object that starts at the
     * designated start position
     *
     * @param startPosition of setting an object into the byte array
     * @param numberOfBytes of the object being set into the byte array
     * @return object set for the byte array area.
     */
    public synchronized Object getObject (int startPosition, int numberOfBytes) {
        // Only an exact part start key is accepted; a position inside a part gives -1 and is
        // rejected. Example: keys 1, 9 and 13 give index 1 for position 9.
        final int fieldPartIndex = getFieldPartIndex(startPosition);
        if (fieldPartIndex == -1) {
            throw new IllegalArgumentException("No field exist at start position (" + startPosition + ").");
        }
        // The buffer offset is located through getWritePosition, the same way writes locate the
        // part.
        return readByteArrayToObject(getBytesFromByteArray(getWritePosition(startPosition), numberOfBytes), numberOfBytes,
                fieldPartIndex);
    }

    /**
     * Method to set the object for the Byte Array and the provided field value of the WcazSSAPartMetadata object.
     *
     * @param object
     */
    public synchronized void setObject (Object object) {
        // A List is copied and written element by element to parts in map order. Any other value
        // is written as one value at the part keyed 0 and spans the whole buffer, so a part with
        // key exactly 0 must exist.
        if (object instanceof List) {
            writeObjectListToByteArray(new ArrayList<Object>((List<?>) object));
        } else {
            try {
                writeObjectToByteArray(object, 0, byteArrayArea.length);
            } catch (final IOException e) {
                // throw unchecked
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Method to set the object for the Byte Array and the provided field value of the WcazSSAPartMetadata object for
     * the designated field part index.
     *
     * @param object
     * @param fieldPartIndex designated field part index
     */
    public synchronized void setObject (Object object, int fieldPartIndex) {
        try {
            // An index outside the parts resolves to start position 0 and length 0 here, because
            // both lookups default to zero.
            writeObjectToByteArray(object, getPartStartPosition(fieldPartIndex), getPartNumberOfBytes(fieldPartIndex));
        } catch (final IOException e) {
            // throw unchecked
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Method to set the object into the Byte Array for the WcazSSAPartMetadata object that starts at the designated
     * start position.
     *
     * @param object being set into the byte array
     * @param startPosition of setting an object into the byte array
     * @param numberOfBytes of the object being set into the byte array
     */
    public synchronized void setObject (Object object, int startPosition, int numberOfBytes) {
        try {
            // startPosition must equal a part key, or the metadata lookup throws
            // NoSuchElementException; the bytes land at that part's buffer offset, not at
            // startPosition itself.
            writeObjectToByteArray(object, startPosition, numberOfBytes);
        } catch (final IOException e) {
            // throw unchecked
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Walks the map to the fieldPartIndex-th entry in iteration order; a negative or too-large
     * index leaves the Optional empty, and get() throws NoSuchElementException.
     */
    private WcazSSAPartMetadata getWcazSSAPartMetadata (int fieldPartIndex) {
        Optional<WcazSSAPartMetadata> metadata = Optional.empty();
        int currentIndex = 0;
        for (final Map.Entry<Integer, WcazSSAPartMetadata> entry : partsMetadataMap.entrySet()) {
            if (currentIndex == fieldPartIndex) {
                metadata = Optional.of(entry.getValue());
                break;
            }
            currentIndex++;
        }
        return metadata.get();
    }

    /**
     * Returns 0 rather than failing when the index is outside the parts.
     */
    private int getPartNumberOfBytes (int fieldPartIndex) {
        int partByteCount = 0;
        int currentIndex = 0;
        for (final Map.Entry<Integer, WcazSSAPartMetadata> entry : partsMetadataMap.entrySet()) {
            if (currentIndex == fieldPartIndex) {
                partByteCount = entry.getValue().getNumberOfBytes();
                break;
            }
            currentIndex++;
        }
        return partByteCount;
    }

    /**
     * Returns the map key of the indexed part, defaulting to 0 for an index outside the parts.
     */
    private int getPartStartPosition (int fieldPartIndex) {
        int startPosition = 0;
        int currentIndex = 0;
        for (final Map.Entry<Integer, WcazSSAPartMetadata> entry : partsMetadataMap.entrySet()) {
            if (currentIndex == fieldPartIndex) {
                startPosition = entry.getKey();
                break;
            }
            currentIndex++;
        }
        return startPosition;
    }

    private int getFieldPartIndex (int startPosition) {
        boolean partFound = false;
        // Starts at -1 and is incremented before the test, so the matched entry gets its
        // zero-based index.
        int currentIndex = -1;
        for (final Map.Entry<Integer, WcazSSAPartMetadata> entry : partsMetadataMap.entrySet()) {
            currentIndex++;
            if (entry.getKey() == startPosition) {
                partFound = true;
                break;
            }

        }
        return partFound ? currentIndex : -1;
    }

    /**
     * Finds the part whose key equals startPosition; any other value makes get() throw
     * NoSuchElementException.
     */
    private WcazSSAPartMetadata getFieldWcazSSAPartMetadataByPosition (int startPosition) {
        Optional<WcazSSAPartMetadata> metadata = Optional.empty();
        for (final Map.Entry<Integer, WcazSSAPartMetadata> entry : partsMetadataMap.entrySet()) {
            if (entry.getKey() == startPosition) {
                metadata = Optional.of(entry.getValue());
                break;
            }

        }
        return metadata.get();
    }

    /**
     * Offsets here add up part sizes in map order. Example: sizes 8, 4 and 2 put part 2 at offset
     * 12.
     */
    private byte[] getBytesFromByteArrayForPart (int fieldPartIndex) {
        final int length = getPartNumberOfBytes(fieldPartIndex);
        byte[] specificBytes = new byte[length];
        int offset = 0;
        int currentPart = 0;
        for (final WcazSSAPartMetadata metadata : partsMetadataMap.values()) {
            final int partByteCount = metadata.getNumberOfBytes();
            if (currentPart == fieldPartIndex) {
                specificBytes = getBytesFromByteArray(offset, length);
                break;
            }
            offset += partByteCount;
            currentPart++;
        }
        return specificBytes;
    }

    private byte[] getBytesFromByteArray (int offset, int length) {
        // Rejects ranges outside the buffer before System.arraycopy sees them; the result is a
        // copy, so changing it leaves the buffer as it was.
        if (offset < 0 || length < 0 || offset + length > byteArrayArea.length) {
            throw new IllegalArgumentException("Invalid offset or length.");
        }

        final byte[] bytes = new byte[length];
        System.arraycopy(byteArrayArea, offset, bytes, 0, length);
        return bytes;
    }

    /*
     * Method to return the start position for the designated fieldIndex.
     */
    private Integer getPartMetaDataStartPosition (int fieldIndex) {
        // Unlike the other index lookups, this one throws at once for an index outside the parts.
        if (fieldIndex < 0 || fieldIndex >= partsMetadataMap.size()) {
            throw new IndexOutOfBoundsException("Index: " + fieldIndex + ", Size: " + partsMetadataMap.size());
        }
        // Skips to the key of the fieldIndex-th entry in map order.
        return partsMetadataMap.keySet().stream().skip(fieldIndex).findFirst().orElse(null);
    }

    /*
     * Method to return the position in the byte buffer for the designated start position.
     */
    private int getWritePosition (int startPosition) {
        // Adds up the bytes of every part keyed below startPosition, whatever its map order.
        // Example: keys 1 (8 bytes), 9 (4 bytes) and 13 (2 bytes) give 12 for position 13 and 0
        // for position 1.
        int sum = 0;
        for (final Map.Entry<Integer, WcazSSAPartMetadata> entry : partsMetadataMap.entrySet()) {
            if (entry.getKey() < startPosition) {
                sum += entry.getValue().getNumberOfBytes();
            }
        }
        return sum;
    }

    /*
     * Method to check if the data has mixed Object types
     */
    private boolean hasMixedTypes () {
        boolean mixedTypes = false;
        Class<?> clazz = null;
        // Compares Class objects by identity against the first part's type; zero or one part
        // counts as not mixed.
        for (final WcazSSAPartMetadata metadata : partsMetadataMap.values()) {
            if (clazz == null) {
                clazz = metadata.getType();
            } else {
                if (clazz != metadata.getType()) {
                    mixedTypes = true;
                    break;
                }
            }
        }

        return mixedTypes;
    }

    /*
     * Method to return the Object based on the reading of the Byte Array and converting the bytes.
     */
    private Object readByteArrayToObject (byte[] bytes, int length, int fieldPartIndex) {

        final WcazSSAPartMetadata metadata = getWcazSSAPartMetadata(fieldPartIndex);

        // The converter is chosen from the part's declared type; types other than those handled
        // below fall through, and the bytes come back unchanged.
        Class<?> clazz = metadata.getType();

        try {
            if (clazz.equals(String.class) || clazz.equals(Character.class)) {
                // Usage must be non-null for string and character parts because equals is called
                // on it: DBCS selects a DBCS-only converter, NATIONAL a UTF-16 converter, and any
                // other value the default converter.
                final String usage = metadata.getUsage();
                StringConverter sc;
                if (usage.equals("NATIONAL") || usage.equals("DBCS")) {
                    if (usage.equals("DBCS")) {
                        sc = new StringConverter();
                        sc.setDBCSOnly(true);
                    } else {
                        sc = new StringConverter("UTF-16");
                    }
                } else {
                    sc = new StringConverter();
                }
                if (clazz.equals(Character.class)) {
                    // Character parts are read back as String.
                    clazz = String.class;
                }
                return sc.readObject(bytes, 0, length, clazz, warningStrings);
            } else if (clazz.equals(Integer.class)) {
                final IntegerConverter ic = new IntegerConverter();
                return ic.readObject(bytes, 0, length, clazz, warningStrings);
            } else if (clazz.equals(Long.class)) {
                final LongConverter lc = new LongConverter();
                return lc.readObject(bytes, 0, length, clazz, warningStrings);
            } else if (clazz.equals(Double.class)) {
                final DoubleConverter dc = new DoubleConverter();
                return dc.readObject(bytes, 0, length, clazz, warningStrings);
            } else if (clazz.equals(Short.class)) {
                final ShortConverter sc = new ShortConverter();
                return sc.readObject(bytes, 0, length, clazz, warningStrings);
            } else if (clazz.equals(Float.class)) {
                final FloatConverter fc = new FloatConverter();
                return fc.readObject(bytes, 0, length, clazz, warningStrings);
            } else if (clazz.equals(BigDecimal.class)) {
                // PackedDecimal and BINARY pick those encodings and every other usage is read as
                // zoned decimal, each converter built with the part's scale, precision and sign
                // flag.
                final String usage = metadata.getUsage();
                if (usage.equals("PackedDecimal")) {
                    final PackedDecimalConverter pdc = new PackedDecimalConverter(metadata.getScale(),
                            metadata.getPrecision(), metadata.isSigned());
                    return pdc.readObject(bytes, 0, length, clazz, warningStrings);

                } else if (usage.equals("BINARY")) {
                    final BytesConverter bc = new BytesConverter(metadata.getScale(),
                            metadata.getPrecision(), metadata.isSigned());
                    return bc.readObject(bytes, 0, length, clazz, warningStrings);
                } else {
                    final ZonedDecimalConverter zdc = new ZonedDecimalConverter(metadata.getScale(),
                            metadata.getPrecision(), metadata.isSigned());
                    return zdc.readObject(bytes, 0, length, clazz, warningStrings);
                }
            }
        } catch (UnsupportedTypeConversion | IOException | ConversionException e) {
            // Converter failures surface unchecked as IllegalStateException.
            throw new IllegalStateException(e);
        }
        return bytes;
    }

    /*
     * Method to write a list of Objects to the Byte Array Buffer
     */
    private synchronized void writeObjectListToByteArray (List<Object> data) {
        try {
            // A null or empty list writes nothing, so the buffer keeps its current bytes.
            if (data != null && !data.isEmpty()) {
                // A list longer than the part count is rejected before any byte is written.
                if (data.size() > partsMetadataMap.size()) {
                    throw new IllegalArgumentException("The size of the object list (" + data.size()
                            + ") is greater than the number of fields in the parsed SSA data structure ("
                            + partsMetadataMap.size() + ").");
                }

                // When data size is smaller, it could indicates the end of the set of fields have optional smaller number of
                // data.
                int index = 0;
                // Element i goes to the i-th part in map order, using that part's byte count. Null
                // elements are skipped and leave that part's bytes as they were; parts beyond a
                // shorter list stay untouched.
                for (final Object object : data) {
                    final int fieldPartIndex = index++;
                    final int partLength = getPartNumberOfBytes(fieldPartIndex);
                    final int startPosition = getPartMetaDataStartPosition(fieldPartIndex);
                    if (object != null) {
                        writeObjectToByteArray(object, startPosition, partLength);
                    }
                }
            }
        } catch (final IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /*
     * Method to write an Object into the Byte Array Buffer.
     */
    private void writeObjectToByteArray (Object object, int startPosition, int length) throws IOException {

        // Metadata must be found by an exact start key before writing; only its usage, scale,
        // precision and sign flag are used below.
        final WcazSSAPartMetadata metadata = getFieldWcazSSAPartMetadataByPosition(startPosition);
        final int writePosition = getWritePosition(startPosition);
        try {
            final String usage = metadata.getUsage();
            // The converter is chosen from the value's runtime class rather than the part's
            // declared type, while the part's usage still picks the string or decimal variant.
            if (object instanceof String || object instanceof Character) {
                StringConverter sc;
                if (usage.equals("NATIONAL") || usage.equals("DBCS")) {
                    if (usage.equals("DBCS")) {
                        sc = new StringConverter();
                        sc.setDBCSOnly(true);
                    } else {
                        sc = new StringConverter("UTF-16");
                    }
                } else {
                    sc = new StringConverter();
                }
                if (object instanceof Character) {
                    // Character values are written as one-character strings.
                    final String charObject = String.valueOf(object);
                    sc.writeObject(byteArrayArea, writePosition, length, charObject, warningStrings);
                } else {
                    sc.writeObject(byteArrayArea, writePosition, length, object, warningStrings);
                }
            } else if (object instanceof Integer) {
                final IntegerConverter ic = new IntegerConverter();
                ic.writeObject(byteArrayArea, writePosition, length, object, warningStrings);

            } else if (object instanceof Long) {
                final LongConverter lc = new LongConverter();
                lc.writeObject(byteArrayArea, writePosition, length, object, warningStrings);

            } else if (object instanceof Double) {
                final DoubleConverter dc = new DoubleConverter();
                dc.writeObject(byteArrayArea, writePosition, length, object, warningStrings);

            } else if (object instanceof Short) {
                final ShortConverter sc = new ShortConverter();
                sc.writeObject(byteArrayArea, writePosition, length, object, warningStrings);
            } else if (object instanceof Float) {
                final FloatConverter fc = new FloatConverter();
                fc.writeObject(byteArrayArea, writePosition, length, object, warningStrings);
            } else if (object instanceof BigDecimal) {
                if (usage.equals("PackedDecimal")) {
                    final PackedDecimalConverter pdc = new PackedDecimalConverter(metadata.getScale(),
                            metadata.getPrecision(), metadata.isSigned());
                    pdc.writeObject(byteArrayArea, writePosition, length, object, warningStrings);

                } else if (usage.equals("BINARY")) {
                    final BytesConverter bc = new BytesConverter(metadata.getScale(),
                            metadata.getPrecision(), metadata.isSigned());
                    bc.writeObject(byteArrayArea, writePosition, length, object, warningStrings);
                } else {
                    final ZonedDecimalConverter zdc = new ZonedDecimalConverter(metadata.getScale(),
                            metadata.getPrecision(), metadata.isSigned());
                    zdc.writeObject(byteArrayArea, writePosition, length, object, warningStrings);
                }
            } else {
                // Any other class is rejected with IllegalArgumentException, which the converter
                // catch below does not intercept.
                throw new IllegalArgumentException("Unsupported object type: " + object.getClass().getTypeName());
            }
        } catch (UnsupportedTypeConversion | IOException | ConversionException e) {
            // Converter failures are rethrown as IllegalStateException.
            throw new IllegalStateException(e);
        }

    }
}
