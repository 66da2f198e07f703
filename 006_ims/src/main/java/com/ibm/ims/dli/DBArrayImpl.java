/*
 * Wraps a byte I/O area that holds fixed-length array elements and turns it into Java objects
 * through an ArrayConverter. One constructor adopts an existing buffer. Another builds a buffer
 * sized maxOccurs times the element length and writes the given values or structs into it. The
 * third leaves that buffer zero-filled. getArray and getElements decode from index 0 of the buffer
 * using the current element count. After free, the methods that check the open flag throw, and the
 * element set last handed out is closed.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class describes an array value backed by an I/O area and read through
 * an <code>ArrayConverter</code>.
 */
public class DBArrayImpl implements DBArray {

    private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    private ArrayConverter arrayConverter;

    /**
     * Offset given to the first constructor; getStartingOffset returns it, but reads still decode
     * from index 0 of ioArea.
     */
    private int start;

    private byte[] ioArea;

    private String baseTypeName;

    /**
     * Set false by free; getArray, getBaseTypeName, getElements and setElements throw
     * ARRAY_HAS_BEEN_FREED once it is false.
     */
    private boolean isOpen = true;

    /**
     * Latest set made by getElements, kept so free can close it; each call replaces the previous
     * reference without closing it.
     */
    DBArrayElementSetImpl arrayElementSet;

    /**
     * Stores the number of array elements
     */
    int numberOfElements = 0;

    /**
     * Stores the number of array elements during ioarea retrieve.
     */
    int numberOfElementsOnRetrieve = 0;

    /**
     * Creates a DBArray from an existing ioarea using a converter
     */
    public DBArrayImpl(ArrayConverter arrayConverter, String baseTypeName, byte[] data, int start, int maxOccurs) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "DBArrayImpl(ArrayConverter, String, byte[], int)", new Object[] { "baseTypeName: " + baseTypeName, "start: " + start, "tid: " + Thread.currentThread().getId() });
        }

        this.arrayConverter = arrayConverter;
        this.baseTypeName = baseTypeName;
        this.ioArea = data;
        this.start = start;

        // Both counts start at maxOccurs; numberOfElements may later change through
        // setNumberOfElement while the retrieve count stays fixed.
        this.numberOfElements = maxOccurs;
        this.numberOfElementsOnRetrieve = maxOccurs;

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "DBArrayImpl(ArrayConverter, String, Vector, int, int, byte[], int)");
        }
    }

    /**
     * Creates a DBArray and writes the given elements into a new ioarea
     */
    public DBArrayImpl(ArrayConverter arrayConverter, String baseTypeName, Vector<DatabaseField> elementFields, Object[] elements) throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "DBArrayImpl(ArrayConverter, String, Object[])", new Object[] { "baseTypeName: " + baseTypeName, "elements: " + elements, "tid: " + Thread.currentThread().getId() });
        }

        this.arrayConverter = arrayConverter;
        this.baseTypeName = baseTypeName;

        // A dynamic array starts with zero counted elements even though its buffer is sized for
        // maxOccurs; a fixed array counts all maxOccurs slots.
        if (arrayConverter.isDynamicArray()) {
            this.numberOfElements = 0;
        } else {
            this.numberOfElements = arrayConverter.getMaxOccurs();
        }

        int elementSize = arrayConverter.getElementLength();

        // The buffer holds every possible slot back to back: maxOccurs 10 with element length 4
        // gives 40 bytes, with slot i at offset i*4.
        ioArea = new byte[arrayConverter.getMaxOccurs() * (elementSize)];

        // Struct elements already carry encoded bytes, so the first elementSize bytes of each are
        // copied into its slot rather than converted.
        if (arrayConverter.isArrayOfMultipleFields()) {
            for (int i = 0; i < elements.length; i++) {
                DBStructImpl element = (DBStructImpl) elements[i];
                System.arraycopy(element.getIOArea(), 0, ioArea, 0 + (i * elementSize), elementSize);
            }
        } else {
            try {
                for (int i = 0; i < elements.length; i++) {
                    // Every element is written with the converter of the first field in
                    // elementFields.
                    TypeConverter converter = elementFields.get(0).getTypeConverter();
                    converter.writeObject(ioArea, 0 + (i * elementSize), elementSize, elements[i], null);
                }
            } catch (NullPointerException npe) {
                // Finds the 1-based position of the first null element: with elements[2] null, the
                // loop stops after its increment, leaving elementNumber 3; with no null, it ends
                // at elements.length.
                boolean foundFirstNullElement = false;
                int elementNumber;
                for (elementNumber = 0; elementNumber < elements.length && !foundFirstNullElement; elementNumber++) {
                    if (elements[elementNumber] == null) {
                        foundFirstNullElement = true;
                    }
                }

                Object[] inserts = new Object[] { elementNumber, baseTypeName };
                throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_NULL_ELEM_ON_CREATE", inserts));
            }
            catch (Exception e) {
                // Any other conversion failure is wrapped, so callers see only DLIException.
                throw new DLIException(e);
            }

        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "DBArrayImpl(ArrayConverter, String, Vector, Object[])");
        }
    }

    /**
     * Creates an empty array that can have elements set
     */
    public DBArrayImpl(ArrayConverter arrayConverter, String baseTypeName, Vector<DatabaseField> elementFields) throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "DBArrayImpl(ArrayConverter, String)", new Object[] { "baseTypeName: " + baseTypeName, "tid: " + Thread.currentThread().getId() });
        }

        this.arrayConverter = arrayConverter;
        this.baseTypeName = baseTypeName;

        if (arrayConverter.isDynamicArray()) {
            this.numberOfElements = 0;
        } else {
            this.numberOfElements = arrayConverter.getMaxOccurs();
        }

        int elementSize = arrayConverter.getElementLength();
        // Same sizing as the filling constructor, but the bytes stay zero until written through
        // the element set or replaced by setIoArea.
        ioArea = new byte[arrayConverter.getMaxOccurs() * (elementSize)];

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "DBArrayImpl(ArrayConverter, String, Vector)");
        }
    }

    /**
     * Returns the array as Object[] -- where each element is a wrapper (or DBStruct).
     */
    @Override
    public Object getArray() throws DLIException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getArray()", new Object[] { "tid: " + Thread.currentThread().getId() });
        }

        if (!isOpen) {
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }

        Object[] elements = null;
        try {
            // Decodes the first numberOfElements slots from index 0; a converter failure is
            // rethrown as DLIException with the original kept as its cause.
            elements = arrayConverter.readElements(ioArea, 0, numberOfElements);
        } catch (Exception ce) {
            DLIException dliException = new DLIException(ce.toString());
            dliException.initCause(ce);
            throw dliException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getArray()", elements);
        }

        return elements;
    }

    /**
     * Returns the specified range of array elements.
     */
    @Override
    public Object getArray(long positionInArray, int countToRead) throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getArray(long, int)", new Object[] { "index: " + positionInArray, "count: " + countToRead, "tid: " + Thread.currentThread().getId() });
        }

        if (!isOpen) {
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }

        // Clamps a read that runs past the counted elements: with 5 elements, position 4 and count
        // 5, 4+5-1=8 exceeds 5, so count becomes 5-3=2, which reads elements 4 and 5.
        if (positionInArray + countToRead - 1 > this.numberOfElements) {
            countToRead = (int) (this.numberOfElements - (positionInArray - 1));
        }

        Object[] elements = null;
        try {
            // position is 1 based, the converter is 0 based
            elements = arrayConverter.readElements(ioArea, positionInArray - 1, countToRead);
        } catch (Exception ce) {
            DLIException dliException = new DLIException(ce.toString());
            dliException.initCause(ce);
            throw dliException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getArray(long, int)", elements);
        }

        return elements;
    }

    /**
     * Retrieves the name of the base type of the array type designated by
     * this <code>DBArray</code> object.
     *
     * @return the base type name
     */
    @Override
    public String getBaseTypeName() throws DLIException {

        if (!isOpen) {
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }

        return baseTypeName;
    }

    /**
     * Returns the ioarea data
     */
    public byte[] getIOArea() {
        return ioArea;
    }

    /**
     * Returns the data converter
     */
    public ArrayConverter getConverter() {
        return arrayConverter;
    }

    /**
     * Returns the offset passed to the first constructor, or 0 for arrays built by the other two.
     */
    public int getStartingOffset() {
        return start;
    }

    /**
     * Retrieves the elements of this <code>DBArray</code> object.
     *
     * @return the array elements
     */
    @Override
    public DBArrayElementSet getElements() throws DLIException {
        if (!isOpen) {
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
        // The new set is given this ioArea reference, the element length, the current count and
        // this array itself.
        arrayElementSet = new DBArrayElementSetImpl(arrayConverter.getArrayFieldsIndexedByFieldName(), arrayConverter.getElementLength(), ioArea, numberOfElements, arrayConverter, this);

        return arrayElementSet;
    }

    public void setElements(DBArrayElementSet returnValue) throws DLIException {
        if (!isOpen) {
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
    }

    public byte[] getIoArea() {
        return ioArea;
    }

    /**
     * Replaces the buffer but leaves both counts unchanged, so later reads decode the new bytes
     * using the old count.
     */
    public void setIoArea(byte[] ioArea) {
        this.ioArea = ioArea;
    }

    /**
     * Releases the array itself.
     */
    @Override
    public void free() throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "free()", new Object[] { "tid: " + Thread.currentThread().getId() });
        }

        isOpen = false;
        // Only the set from the most recent getElements call is closed; the reference is then
        // dropped, so a second free skips this step.
        if (arrayElementSet != null) {
            arrayElementSet.close();
            arrayElementSet = null;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "free()");
        }

    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    /**
     * Count fixed at construction by the first constructor; the other two constructors leave it 0.
     */
    public int getNumberOfElementsOnRead() {
        return numberOfElementsOnRetrieve;
    }

    /**
     * Only numberOfElements changes; getNumberOfElementsOnRead keeps reporting the
     * construction-time count.
     */
    public void setNumberOfElement(int oldNumberOfElements) {
        this.numberOfElements = oldNumberOfElements;
    }
}
