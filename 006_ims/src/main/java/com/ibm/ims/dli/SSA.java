package com.ibm.ims.dli;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p> SSA is the interface to Segment Search Arguments. It provides access to all the methods for
 * manipulating and obtaining information about Segment Search Arguments. buildSSAInBytes() converts
 * the SSA object to a byte array.
 */
interface SSA {

  // Defined for the type formatting
  /**
   * The letter denotes a blank space
   */
  public static final byte BLANK = 0x40;
  /**
   * The letter denotes an asterisk
   */
  public static final byte ASTERISK = 0x5C;
  /**
   * The left bracket used in an SSA
   */
  public static final byte OPEN_PAREN = 0x4D; // ( parentheses
  /**
   * the right bracket used in an SSA
   */
  public static final byte CLOSE_PAREN = 0x5D; // ) parentheses

  /**
   * Returns the segment name to which the SSA belongs.
   * 
   * @return String of segment name
   */
  public String getSegmentName();
  
  /**
   * returns a DatabaseSegment object
   *
   * @return DatabaseSegment object
   */  
  public DatabaseSegment getDatabaseSegment();  

  /**
   * Returns the command codes of this SSA.
   * 
   * @return list of command codes
   */
  public Vector<Byte> getCommandCodes();

  /**
   * Returns the lock class value.
   * 
   * @return byte which denotes the lock class value.
   */
  public byte getLockClass();

  /**
   * Returns a list of all qualification statements in the SSA. If no qualification statements are in the SSA, an
   * empty list is returned.
   * 
   * @return List of QualificationStatement objects.
   */
  public Vector<QualificationStatement> getQualificationStatements();

  /**
   * Returns a map of the fields that will be returned along with this segment.
   * 
   * @return Map of field entries keyed by field name.
   */
  public Hashtable<String, FieldEntry> getRetrieveFields();

  /**
   * Returns indication of whether the SSA has fields marked for retrieval. Use this method to discover whether
   * getRetrieveFields() will return entries.
   * 
   * @return true if SSA has fields marked for retrieval, false otherwise.
   */
  public boolean isMarkedForRetrieval();

  /**
   * Adds a command code to the SSA.
   * 
   * @param commandCode
   */
  public void addCommandCode(byte commandCode) throws InvalidCommandCodeException;

  /**
   * Removes a command from the SSA.
   * 
   * @param commandCode this parameter is the 1-byte command value
   */
  public void removeCommandCode(byte commandCode);

  /**
   * Adds a concatenated key to the SSA.
   * 
   * @param key Contains the value of the concatenated key.
   */
  public void addConcatenatedKey(byte[] key);  
  
  /**
   * Returns true if this SSA has a specific command
   * @param commandCode command code to check
   * @return boolean value indicating whether this SSA has a specific command
   */
  public boolean hasCommandCode(byte commandCode);
  
  /**
   * Adds a locking class to the SSA.
   *
   * @param lockClass this prameter is the 1-byte lock value
   */
  public void addLockClass(byte lockClass) throws InvalidLockClassException;

  /**
   * Removes the locking class for the SSA.
   * 
   */
  public void removeLockClass();
  
  /**
   * remove all command codes from this SSA
   */
  public void removeAllCommandCodes();

  /**
   * remove all qualification statements from this SSA
   */
  public void removeAllQualificationStatements();
    
  /**
   * Marks fields in a segment for retrieval. Passing a value of true for the
   * retrieve parameter marks the field for retrieval. Passing a value of false un-marks the field.
   * 
   * @param fieldName Name of the field to mark for retrieval or deletion.
   * @param retrieve If this parameter is true, the field is marked for retrieval. If this parameter is false, the
   *          field is not marked for retrieval.
   * @throws DLIException 
   */
  public void markFieldForRetrieval(String fieldName, boolean retrieve) throws DLIException;

  /**
   * Marks all of the fields for a segment for retrieval. Passing a value of true to this method
   * marks all of the fields for retrieval. Passing a value of
   * false unmarks all fields.
   * 
   * @param retrieve If this parameter is true, all fields will be marked for retrieval. If this
   *          parameter is false, all fields will be unmarked.
   */
  public void markAllFieldsForRetrieval(boolean retrieve);
  
  /**
   * Adds the first or initial qualification statement to the set of qualifications in this SSA.
   * 
   * @param fieldName Name of the field.
   * @param relationalOperator Relational operator that must appear in the field defined. 
   * @param value Contains the data value. 
   * @throws InvalidQualificationException If the qualification is not valid
   * @throws FieldNotFoundException If the field is not found in the Segment.
   */
  public void addInitialQualification(String fieldName, short relationalOperator, Object value)
      throws InvalidQualificationException, FieldNotFoundException;
  
  /**
   * Adds the first or initial qualification statement to the set of qualifications in this SSA.
   * 
   * @param fieldName Name of the field.
   * @param relationalOperator Relational operator that must appear in the field defined. 
   * @param value A prepared value object whose actual value can be set later.
   * @throws InvalidQualificationException If the qualification is not valid
   * @throws FieldNotFoundException If the field is not found in the Segment.
   */
  public void addInitialQualification(String fieldName, short relationalOperator, PreparedValue value)
      throws InvalidQualificationException, FieldNotFoundException;  
  
  /**
   * Appends a qualification statement to the set of qualifications in this SSA.
   * 
   * @param booleanOperator Boolean operator joining this qualification to the previous one.
   * @param fieldName Name of the field.
   * @param relationalOperator Relational operator that must appear in the fields defined. 
   * @param value Contains the data value. 
   * @throws InvalidQualificationException If the qualification is not valid
   * @throws FieldNotFoundException If the field is not found in the Segment.
   */
  public void appendQualification(byte booleanOperator, String fieldName, short relationalOperator, Object value)
      throws InvalidQualificationException, FieldNotFoundException ;
  
  /**
   * Appends a qualification statement to the set of qualifications in this SSA.
   * 
   * @param booleanOperator Boolean operator joining this qualification to the previous one.
   * @param fieldName Name of the field.
   * @param relationalOperator Relational operator that must appear in the fields defined. 
   * @param value A prepared value object whose actual value can be set later.
   * @throws InvalidQualificationException If the qualification is not valid
   * @throws FieldNotFoundException If the field is not found in the Segment.
   */
  public void appendQualification(byte booleanOperator, String fieldName, short relationalOperator, PreparedValue value)
      throws InvalidQualificationException, FieldNotFoundException ;  
  
  /**
   * Returns the SSA in bytes after taking into account command code and lock class.
   * 
   * @return SSA byte array
   * @throws SSAConversionException 
   */
  public byte[] buildSSAInBytes() throws SSAConversionException;

}
