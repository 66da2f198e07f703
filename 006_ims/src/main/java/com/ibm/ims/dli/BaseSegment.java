package com.ibm.ims.dli;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 *  Base segment
 */
public abstract class BaseSegment implements Cloneable, Serializable {

  private static final long serialVersionUID = -141974654912654582L;

  private static final String copyright = "Licensed Material - Property of IBM.  All Rights Reserved.";

  /**
   * The IO area is shared with the caller, not copied. offset marks where this segment starts in
   * it, and field offsets count from there.
   */
  protected byte ioArea[];
  protected int offset;
  protected int length;

  /**
   * Maps each field name to a FieldEntry, which holds the field and its offset within the segment.
   * Fields are not serializable, so the map stays out of the stream.
   */
  protected transient HashMap fields;

  /**
   * Create the segment with the specified initial length.
   */
  public BaseSegment(int length) {
    this.length = length;
    fields = new HashMap();
  }

  /**
   * Add a Field to the Segment. The name of the field must be unique,
   * except for multi-segment secondary index fields.
   */
  public void addField(BaseField field, int offset) throws DLIException {
    // put runs after the duplicate check. A rejected duplicate therefore leaves the earlier entry
    // in place, and for multi-segment secondary index fields the last one added wins.
    Object obj = fields.get(field.name);
    if (obj != null) {
      if (!(field instanceof SecondaryIndexDatabaseField)) {
        Object[] inserts = new Object[] { field.name };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME", inserts));
      } else {
        SecondaryIndexDatabaseField siField = (SecondaryIndexDatabaseField)field;
        if (siField.isMultiSeg()) {
          //Duplicate names are allowed for multi-segment secondary index fields
        } else {
          Object[] inserts = new Object[] { field.name };
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME", inserts));
        }
      }
    }
    fields.put(field.name, new FieldEntry(field, offset));
  }

  /**
   *  Return the specified field
   */
  public BaseField getField(String fieldName) throws DLIException {
    FieldEntry entry = (FieldEntry) fields.get(fieldName);
    if (entry == null) {
      throw new DLIException("Field: '" + fieldName + "' not found in segment.");
    }
    return entry.field;
  }

  /**
   *  Return the specified field entry
   */
  public FieldEntry getFieldEntry(String fieldName) throws DLIException {
    FieldEntry entry = (FieldEntry) fields.get(fieldName);
    if (entry == null) {
      throw new DLIException("Field: '" + fieldName + "' not found in segment.");
    }
    return entry;
  }

  /**
   *  Return the offset of the specified field
   */
  public int getFieldOffset(String fieldName) throws DLIException {
    FieldEntry entry = (FieldEntry) fields.get(fieldName);
    if (entry == null) {
      throw new DLIException("Field: '" + fieldName + "' not found in segment.");
    }
    return entry.offset;
  }

  /**
   * Return a list of the fields in the segment
   */
  public Collection<BaseField> getFields() {
    // The result is a copy whose order follows HashMap iteration, not field offsets.
    Iterator iter = fields.values().iterator();
    Collection<BaseField> outFields = new Vector<BaseField>();
    while (iter.hasNext()) {
      BaseField bField = ((FieldEntry) iter.next()).getBaseField();
      outFields.add(bField);
    }
    return outFields;
  }

  /**
   * Return a list of the field entries in the segment
   */
  public Collection<FieldEntry> getFieldEntries() {
    // This returns the live values view, so later additions show through and removing through it
    // removes fields.
    return fields.values();
  }

  /**
   * Return whether the segment contains the specified field
   */
  public boolean containsField(String fieldName) {
    return fields.containsKey(fieldName);
  }

  /**
   * The default implementation copies the IO area buffer into a new
   * array. Subclasses should call super.clone first.
   */
  @Override
  public Object clone() {

    try {
      // The clone is shallow, so the fields map is shared with the original.
      BaseSegment baseSegment = (BaseSegment)super.clone();
      // Create a new array to hold the data
      if (ioArea != null) {
        baseSegment.ioArea = new byte[length];
        System.arraycopy(ioArea, offset, baseSegment.ioArea, 0, length);
        baseSegment.offset = 0;
      }
      return baseSegment;
    } catch(CloneNotSupportedException e) {
      throw new AssertionError(e); // shouldn't get here
    }
  }

  /**
   * Only the reference is kept. setObject therefore writes straight into the caller's array.
   */
  public void setIOArea(byte ioArea[], int offset) {
    this.ioArea = ioArea;
    this.offset = offset;
  }

  /**
   *  Return the current IO Area bytes
   */
  public byte[] getIOArea() {
    return ioArea;
  }

  public int getIOAreaOffset() {
    return offset;
  }

  public int getLength() {
    return length;
  }

  public boolean fieldIsNull(String fieldName, int additionalOffset)
    throws DLIException {
    if (ioArea == null) {
      throw new DLIException("Segment has no ioArea");
    }
    FieldEntry entry = (FieldEntry) fields.get(fieldName);
    if (entry == null) {
      throw new DLIException("Field: '" + fieldName + "' not found in segment.");
    }
    try {
      // The absolute position is segment offset plus field offset plus additionalOffset. For
      // example, 4 + 12 + 0 gives byte 16.
      return entry.field.isNull(ioArea, offset + entry.offset + additionalOffset);
    } catch (Exception e) {
      DLIException dlie = new DLIException(e.getMessage(), e);
      throw dlie;
    }
  }

  public Object getObject(String fieldName)
    throws DLIException {
    return getObject(fieldName, null, 0);
  }

  public Object getObject(String fieldName, int additionalOffset)
    throws DLIException {
    return getObject(fieldName, null, additionalOffset);
  }

  public Object getObject(String fieldName, Class type, int additionalOffset)
    throws DLIException {
    if (ioArea == null) {
      throw new DLIException("Segment has no ioArea");
    }
    FieldEntry entry = (FieldEntry) fields.get(fieldName);
    if (entry == null) {
      throw new DLIException("Field: '" + fieldName + "' not found in segment.");
    }
    try {
      // A null type makes the field use its declared type. No warnings are collected, because the
      // list is null.
      return entry.field.readObject(ioArea, offset + entry.offset + additionalOffset, type, null);
    } catch (Exception e) {
      DLIException dlie = new DLIException(e.getMessage(), e);
      throw dlie;
    }
  }

  public void setObject(String fieldName, Object object)
    throws DLIException {
    setObject(fieldName, object, 0);
  }

  public void setObject(String fieldName, Object object, int additionalOffset)
    throws DLIException {
    if (ioArea == null) {
      throw new DLIException("Segment has no ioArea");
    }
    FieldEntry entry = (FieldEntry) fields.get(fieldName);
    if (entry == null) {
      throw new DLIException("Field: '" + fieldName + "' not found in segment.");
    }
    try {
      entry.field.writeObject(ioArea, offset + entry.offset + additionalOffset, object, null);
    } catch (Exception ex) {
      throw new DLIException(ex.getMessage(), ex);
    }
  }

  /**
   *  Reset the length of the segment.
   */
  public void setLength(int length) {
    // Only the segment length changes; field lengths and offsets stay as they were.
    this.length = length;
  }


  /**
   * Custom writeObject to output this object
   * to a stream
   * @param out
   * @throws IOException
   */
  private void writeObject(ObjectOutputStream out)
	throws IOException {
	      // The IO area, offset and length go into the stream; the field map does not.
	      out.defaultWriteObject();
  }

	/**
	 * Custom readObject to read this object
	 * from a stream
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
	       in.defaultReadObject();
	       // The segment comes back with an empty field map, as a new one starts.
	       fields = new HashMap();
	}

}
