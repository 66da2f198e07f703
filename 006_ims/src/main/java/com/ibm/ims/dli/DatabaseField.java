package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.StructConverter;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Properties;
import java.util.Vector;

/**
 * Class DatabaseField is used to describe fields in DatabaseSegments in DatabaseViews.
 * 
 */
public class DatabaseField extends BaseField implements Cloneable {
    /**
     * Key type value for a field that is not a key.
     */
    public static final int    NOT_KEY        = 2200;
    /**
     * Key type value for a unique key field.
     */
    public static final int    UNIQUE_KEY     = 2201;
    /**
     * Key type value for a non-unique key field.
     */
    public static final int    NON_UNIQUE_KEY = 2202;

    /**
     * The name of the field as defined to IMS.
     */
    protected String           imsName;

    /**
     * The keyType for this field.
     */
    protected int              keyType;
    
    /**
     * The IMS type of this field
     */
    protected DBType		   dbType = null;
    
    /**
     * Root flag, false until setIsRoot(true) is called.
     */
    protected boolean		   isRoot = false;

    /**
     * Create a new DatabaseField when we know the class of the field we are
     * dealing with.
     * 
     * @param fieldName
     *            The name of the field used when querying the index in the
     *            DatabaseRecord
     * @param type
     *            The type of field we are dealing with.
     * @param tc
     *            The TypeConverter class that will convert bytes to the type
     *            you want and back to bytes when you are done.
     * @param fieldLength
     *            The length of the field in the buffer we are interpreting.
     * @param imsName
     *            The name of the field as defined in IMS.
     * @param keyType
     *            The key type of the field.
     */
    public DatabaseField(String fieldName, Class type, TypeConverter tc, int fieldLength, String imsName, int keyType) {
        super(fieldName, type, tc, fieldLength);
        this.imsName = imsName;
        // keyType is stored unchecked. DatabaseSegment.addField treats only UNIQUE_KEY and
        // NON_UNIQUE_KEY as keys, and only for fields that also have an IMS name.
        this.keyType = keyType;
    }

    /**
     * Create a new DatabaseField for a primitive type.
     * 
     * @param fieldName
     *            The name of the field used when querying the index in the
     *            DatabaseRecord
     * @param type
     *            The primitive type code of the field
     * @param tc
     *            The TypeConverter class that will convert bytes to the type
     *            you want and back to bytes when you are done.
     * @param fieldLength
     *            The length of the field in the buffer we are interpreting.
     * @param imsName
     *            The name of the field as defined in IMS.
     * @param keyType
     *            The key type of the field.
     */
    public DatabaseField(String fieldName, int type, TypeConverter tc, int fieldLength, String imsName, int keyType) {
        // Same as the other constructor, except the type is given as a primitive type code rather
        // than a Class.
        super(fieldName, type, tc, fieldLength);
        this.imsName = imsName;
        this.keyType = keyType;
    }

    /**
     * Aid used by other methods in determining if this field is used to search
     * the database.
     * 
     * @return <code>true</code> if this field may be used to search the
     *         database.
     */
    public boolean isSearchable() {
        // Searchable depends only on an IMS name having been given; keyType is not consulted.
        return (imsName != null);
    }

    /**
     * KeyType for this field.
     * 
     * @return Integer with keytype of field
     */
    public int getKeyType() {
        return keyType;
    }

    /**
     * Field name as defined in IMS.
     * 
     * @return Field name as defined in IMS.
     */
    public String getIMSName() {
        return imsName;
    }
    
    /**
     * Set the IMS type for this field.
     * 
     * @param dbType
     */
    public void setDBType(DBType dbType) {
    	// dbType stays null until set, so getDBType returns null before then.
    	this.dbType = dbType;
    }

    /**
     * Set whether the field is a root field.
     * 
     * @param isRoot
     */
    public void setIsRoot(boolean isRoot) {
    	this.isRoot = isRoot;
    }
    
    /**
     * Return the IMS type for this field.
     * 
     * @return the IMS type of this field
     */
    public DBType getDBType() {
    	return this.dbType;
    }
    
    /**
     * Returns whether the field is a root field.
     * @return <code>true</code> if the field is a root field
     */
    public boolean isRoot() {
    	return this.isRoot;
    }

    /**
     * The field's description from the metadata, or null.
     */
    protected String remarks;
    /**
     * False when the PSB does not let the field be replaced.
     */
    protected boolean replace = true;
    /**
     * The searchable field a qualification on this unnamed field is made on, or null.
     */
    protected DatabaseField promoteTo;
    /**
     * True when the field name was made up for a field the metadata left unnamed; such a field
     * cannot be searched on.
     */
    protected boolean nameBashedField = false;

    public DatabaseField(String fieldName, Class type, TypeConverter tc, int fieldLength, String imsName, int keyType, String remarks) {
        this(fieldName, type, tc, fieldLength, imsName, keyType);
        this.remarks = remarks;
    }

    public DatabaseField(String fieldName, int type, TypeConverter tc, int fieldLength, String imsName, int keyType, String remarks) {
        this(fieldName, type, tc, fieldLength, imsName, keyType);
        this.remarks = remarks;
    }

    public DatabaseField(String fieldName, Class type, String typeConverterName, Properties typeConverterProperties,
            int fieldLength, String imsName, int keyType, String remarks) {
        super(fieldName, type, typeConverterName, typeConverterProperties, fieldLength);
        this.imsName = imsName;
        this.keyType = keyType;
        this.remarks = remarks;
    }

    public DatabaseField(String fieldName, Class type, TypeConverter tc, Properties typeConverterProperties,
            int fieldLength, String imsName, int keyType, String remarks) {
        super(fieldName, type, tc, typeConverterProperties, fieldLength);
        this.imsName = imsName;
        this.keyType = keyType;
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean getReplace() {
        return replace;
    }

    public DatabaseField getPromoteTo() {
        return promoteTo;
    }

    public boolean isNameBashedField() {
        return nameBashedField;
    }

    /**
     * The fields of an array or structure field, or null for a simple field.
     */
    public Vector<DatabaseField> getNestedFields() {
        if (typeConverter instanceof StructConverter) {
            return ((StructConverter) typeConverter).getStructFields();
        }
        if (typeConverter instanceof ArrayConverter) {
            return ((ArrayConverter) typeConverter).getArrayFields();
        }
        return null;
    }

    /**
     * A copy whose name and offset can be changed without changing this field.
     */
    public DatabaseField clone() {
        try {
            return (DatabaseField) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
