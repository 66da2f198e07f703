package com.ibm.ims.dli;

import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * QualificationStatement. This class is used to hold all of the information on the Qualification
 * statement that needs to be used in calls.
 */
public class QualificationStatement implements Cloneable {
	
  private String fieldName;
  short relationalOp;
  byte booleanOp;
  private DatabaseField databaseField;
  private DatabaseSegment databaseSegment;
  private SSAImpl ssa = null;
  private final static String EBCDIC = "Cp1047";
  
  /**
   * value can be set in the constructors and can be an object or a Byte array possibly and that is why this is an Object type. 
   */
  protected Object value;
  Vector<SubfieldEntry> subfields;
  private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
  private boolean convertValue = true;
  private Boolean isSearchableField = true; // assumed searchable until determineIfFieldIsSearchable() says otherwise
  private boolean valueNeedsToBeFilled = false;
  private int qualifyingOffset = 0;
  private int qualifyingLength = 0;
  boolean isPackedOrZonedRange = false;
  boolean isLLQualification = false;
  public boolean isNullEquality = false;
  
  /*
   * Constructor for an LL qualification; the value is the two byte big-endian length
   */
  QualificationStatement(byte booleanOperator, short relationalOperator, short keyLength, boolean isLL) {
	  this.booleanOp = booleanOperator;
	  this.relationalOp = relationalOperator;
	  // The LL value is the key length as two bytes, high byte first. For example, 300 (0x012C)
	  // becomes {0x01, 0x2C}. databaseField stays null on this path, so every method checks
	  // isLLQualification before it touches the field.
	  this.value = new byte[] {(byte)((keyLength >> 8) & 0xFF), (byte)(keyLength & 0xFF)};
	  isLLQualification = isLL;
	  convertValue = false;
  }

  QualificationStatement(String  fName, int zeroBaseOffset, int flength, short relationalOperator, byte[] fValue, SSAImpl ssa_passed) throws InvalidRelationalOperatorException, FieldNotFoundException {
	  this((byte)0, fName, zeroBaseOffset, flength, relationalOperator, fValue, ssa_passed);
  }
  /**
   * This constructor is used to process Packed or Zoned decimal range based qualifications
   * @param bOp
   * @param fName
   * @param zeroBaseOffset
   * @param flength
   * @param relationalOperator
   * @param fValue
   * @param ssa_passed
   * @throws InvalidRelationalOperatorException
   * @throws FieldNotFoundException 
   */
  QualificationStatement(byte bOp, String  fName, int zeroBaseOffset, int flength, short relationalOperator, byte[] fValue, SSAImpl ssa_passed) throws InvalidRelationalOperatorException, FieldNotFoundException 
  {
	  // The delegated constructor checks the relational operator and looks up the field. It also
	  // decides on command code O from the field's own searchability. The fields below then
	  // overwrite what it set.
	  this(fName, relationalOperator, fValue, ssa_passed);      // temporary,we fill in the values soon
	  this.booleanOp = bOp;
	  this.qualifyingOffset = zeroBaseOffset;
	  this.qualifyingLength = flength;
	  this.relationalOp = relationalOperator;
	  this.value = fValue;
	  convertValue = false;
	  isPackedOrZonedRange = true;
	  // This is set after determineIfCommandCodeOIsRequired has already run, so it does not change
	  // the command code decision. It only makes the build methods take the offset/length branch.
	  // That branch is skipped anyway because isPackedOrZonedRange is checked after
	  // isSearchableField.
	  isSearchableField = false;
  }
  
  /**
   * This is the main constructor for a QualificationStatement. This one does not take in a boolean operator
   * so this should be used if this Qualification Statement is the first in the list. To add subsequent
   * statements, look at the constructor that takes in a boolean operator as well.
   * @param fieldName
   * @param relationalOperator
   * @param value
   * @param ssa_passed
   * @throws FieldNotFoundException
   * @throws InvalidRelationalOperatorException
   */
  QualificationStatement(String fieldName, short relationalOperator, Object value, SSAImpl ssa_passed) throws FieldNotFoundException, InvalidRelationalOperatorException 
  {
    // The field is looked up by the upper-cased name, but error inserts use the name as passed. A
    // null name throws NullPointerException before any lookup.
    this.fieldName = fieldName.toUpperCase();
    this.relationalOp = relationalOperator;
    this.value = value;
    this.databaseSegment = ssa_passed.databaseSegment;
    this.ssa = ssa_passed;
    
    if(this.value instanceof byte[]) {
      this.convertValue = false;
    }
    try {
      // The field lookup runs before the operator check, so an unknown field is reported even when
      // the operator is also bad.
      this.databaseField = databaseSegment.getField(this.fieldName);
    } catch (DLIException ex) {
      Object[] inserts = new Object[] {fieldName, this.ssa.getSegmentName(), //$NON-NLS-1$ //$NON-NLS-2$
          ex.toString()};
      FieldNotFoundException fe = new FieldNotFoundException(
          DLIErrorMessages.getIMSBundle().getString(
              "FIELD_NOT_FOUND_WITH_ERROR", inserts), ex); //$NON-NLS-1$
      throw fe;
    }

    // if not one of these (EBCDIC EQ, GE, GT, LE, LT, NE), the relational operator is invalid
    if ((relationalOperator != SSAList.EQUALS) && 
        (relationalOperator != SSAList.GREATER_OR_EQUAL) && 
        (relationalOperator != SSAList.GREATER_THAN) && 
        (relationalOperator != SSAList.LESS_OR_EQUAL) && 
        (relationalOperator != SSAList.LESS_THAN) && 
        (relationalOperator != SSAList.NOT_EQUAL))
        {
      // The short is widened to int before the hex conversion, so negative values print with a
      // sign extension. For example, -1 prints as FFFFFFFF.
      Object[] inserts = new Object[] {Integer.toHexString(relationalOperator).toUpperCase()};
      throw new InvalidRelationalOperatorException(
          DLIErrorMessages.getIMSBundle().getString(
              "INVALID_RELATIONAL_OP", inserts)); //$NON-NLS-1$
    }
    
    this.determineIfCommandCodeOIsRequired();

  }

  /**
   * this constructor allows for a boolean operator to be passed in. This one is generally used to add
   * another QualificationStatement to an existing SSA or Command. Look at the other constructor if this
   * is the first QualificationStatement in the list.
   * @param booleanOp
   * @param fieldName
   * @param relationalOperator
   * @param value
   * @param ssa_passed
   * @throws FieldNotFoundException
   * @throws InvalidRelationalOperatorException
   * @throws InvalidBooleanOperatorException
   */
  QualificationStatement(byte booleanOp, String  fieldName, short relationalOperator, Object value, SSAImpl ssa_passed) throws FieldNotFoundException, InvalidRelationalOperatorException, InvalidBooleanOperatorException {
      this(fieldName, relationalOperator, value, ssa_passed);
      this.booleanOp = booleanOp;
	  if(this.value instanceof byte[]) {
	      this.convertValue = false;
	  }
      // if not and (&), or (+), or not (#), the boolean operator is invalid
      if ((booleanOp != SSAList.AND) && 
          (booleanOp != SSAList.OR) && 
          (booleanOp != SSAList.INDEPENDENT_AND))
          {
          // The boolean operator is checked only after the delegated constructor, so field and
          // relational operator errors are raised first. A byte such as -1 prints as FFFFFFFF.
          Object[] inserts = new Object[] {Integer.toHexString(booleanOp).toUpperCase()};
          throw new InvalidBooleanOperatorException(
              DLIErrorMessages.getIMSBundle().getString(
                  "INVALID_BOOLEAN_OP", inserts)); //$NON-NLS-1$
      }
  }
  
  QualificationStatement(byte booleanOp, String  fieldName, short relationalOperator, Object value, SSAImpl ssa_passed, boolean convertValuePassed) throws FieldNotFoundException, InvalidRelationalOperatorException, InvalidBooleanOperatorException {
	  this(booleanOp, fieldName, relationalOperator, value, ssa_passed);
	  // This overrides the byte[] rule in both directions. true forces a byte[] value through the
	  // type converter.
	  this.convertValue = convertValuePassed;
  }
  
  /**
   * This constructor is used to create a QualificationStatement for a field and pass in the subset of
   * SubfieldEntry's that are for this field. This is useful when there are multiple subfields in a field that
   * need to be passed in together for one SSAQualification as they could be part of a case split, or a hidden
   * field. This one does not take in a boolean operator
   */
  public QualificationStatement(DatabaseField field, Vector<SubfieldEntry> subfields, SSAImpl ssa_passed) throws FieldNotFoundException {

	  this.fieldName = field.getName();
	  this.databaseSegment = ssa_passed.databaseSegment;
	  // The subfield constructors never validate the relational operator. This one defaults to EQ.
	  this.relationalOp = SSAList.EQUALS; // EQ
	  this.ssa = ssa_passed;
	  this.subfields = subfields;
	  this.databaseField = field;
	  this.determineIfCommandCodeOIsRequired();
  }

  /**
   * This constructor is used to create a QualificationStatement for a field and pass in the subset of
   * SubfieldEntry's that are for this field. This is useful when there are multiple subfields in a field that
   * need to be passed in together for one SSAQualification as they could be part of a case split, or a hidden
   * field. This one takes in a boolean operator. This is used to add qualifications to an existing SSAQualification.
   */
  public QualificationStatement(byte booleanOp, DatabaseField field, Vector<SubfieldEntry> subfields, SSAImpl ssa_passed) throws FieldNotFoundException {
	  this(field, subfields, ssa_passed);
	  this.booleanOp = booleanOp;
  }
  
  public QualificationStatement(DatabaseField field, short relationalOp,  Vector<SubfieldEntry> subfields, SSAImpl ssa_passed) throws FieldNotFoundException {

	  this.fieldName = field.getName();
	  this.databaseSegment = ssa_passed.databaseSegment;
	  this.relationalOp = relationalOp;
	  this.ssa = ssa_passed;
	  this.subfields = subfields;
	  this.databaseField = field;
	  // Only the constructors that take a relational operator fill trailing bytes in getValue.
	  this.valueNeedsToBeFilled = true;

	  this.determineIfCommandCodeOIsRequired();
	  
  }

  public QualificationStatement(byte booleanOp, DatabaseField field, short relationalOp,  Vector<SubfieldEntry> subfields, SSAImpl ssa_passed) throws FieldNotFoundException {
	  this(field, relationalOp, subfields, ssa_passed);
	  this.booleanOp = booleanOp;
  }

  /**
   * getBooleanOp.
   * @return byte
   */
  public byte getBooleanOp() {
    return booleanOp;
  }

  /**
   * getFieldName.
   * @return String
   */
  public String getFieldName() {
    return fieldName;
  }

  /**
   * getRelationalOp.
   * @return short
   */
  public short getRelationalOp() {
    return relationalOp;
  }

  /**
   * This is used to get the bytes associated with the value object... we have to do the conversion since
   * important data like packed, zoned, dbcs, binary, etc... need to be handled correctly and are machine
   * dependent (ie floats, doubles in particular). However for the case when the value is byte[] from a user... then
   * we just say that the bytes are correct and a User had a good reason.
   */
  public byte[] getValue() throws SSAQualificationConversionException {
    byte[] getValueResult;

    // A byte[] value is passed through as-is, with no check against the field length. The
    // constructor with convertValuePassed can force even a byte[] through the type converter.
    if(!this.convertValue && this.value instanceof byte[]) { // this will happen when a user passes in a byte array for a value and our conversion breaks things
      getValueResult = ((byte[]) this.value);
    } else {
      byte[] fieldValue = null;
      DatabaseField subfield = null; // only used if there is a problem
      
      try {
        // The converter always writes the full field length, so the value is padded or encoded out
        // to the field size.
        fieldValue = new byte[this.databaseField.getLength()]; // size this as big as the field
        if(this.subfields == null) {
        	if (this.value instanceof PreparedValue)  {        
        	    Object preparedValue = ((PreparedValue)this.value).getValue();
        	    if (preparedValue == null)
        	    {
        	        Object[] inserts = new Object[] {((PreparedValue)this.value).getName()};
        	        SSAQualificationConversionException e = new SSAQualificationConversionException( DLIErrorMessages.getIMSBundle().getString("PREPARED_VALUE_NOT_SET", inserts)); //$NON-NLS-1$
        	        if(logger.isLoggable(Level.FINER))
        	            logger.throwing(this.getClass().getName(), "getValue()", e); //$NON-NLS-1$
        	        throw e;
        	    }
        	    databaseField.getTypeConverter().writeObject(fieldValue, 0, fieldValue.length, preparedValue, null);
        	} else {
        	    databaseField.getTypeConverter().writeObject(fieldValue, 0, fieldValue.length, this.value, null);
        	}
        } else {
	        // The sort and the range pruning below both change the subfields Vector itself. That
	        // Vector is the one handed to the constructor and shared by clones. After the first
	        // call, later calls see the sorted, pruned list.
	        SubfieldEntry sfe = null;
	        
	        // we need to sort this list!!!!
	        Collections.sort(subfields, new   
	        	  Comparator<SubfieldEntry>( )  
	        	    {  
	        	      @Override
	        	      public int compare(SubfieldEntry u1, SubfieldEntry u2)  
	        	      {  
	        		    // We start by comparing the offsets, 
	        	          Integer x = u1.getSubfieldOffset();  
	        	          Integer y = u2.getSubfieldOffset();  
	        	          // Subfields are ordered by ascending offset. When two start at the same
	        	          // offset, the longer one comes first (u2 and u1 are swapped on purpose).
	        	          // A shorter subfield copied later therefore overwrites the start of the
	        	          // longer one.
	        	          int returnValue = x.compareTo(y);
	        	          
	        	          if (returnValue == 0) {
	        	        	  // if the offsets are the same, the longest subfield sorts first
		        	          x = u2.getSubfield().getLength(); 
		        	          y = u1.getSubfield().getLength();
		        	          returnValue = x.compareTo(y);
	        	          }
	        	          
	        	          return returnValue;
	        	      }  
	        	    } );

	        
	        for(int i = 0; i < subfields.size(); i++) {
	        	sfe = subfields.elementAt(i);
	        	subfield = sfe.getSubfield();
	        	
        		// first, make sure we do not have a range qualification... and if we do we keep only
        		// one of the two entries
	        	if(i+1 < subfields.size() && sfe.getName() == subfields.elementAt(i+1).getName()) {
	        		// we have a range qualification... compare the values byte by byte
	        		byte[] value1 = getValue(sfe);
	        		byte[] value2 = getValue(subfields.elementAt(i+1));
	        		
	        		// Two neighbouring entries with the same name form a range, and only one of
	        		// them survives. GE and GT keep the higher value, and LE and LT keep the lower
	        		// one. Any other operator keeps the second entry whenever the bytes differ. If
	        		// the values are equal, both entries stay. Bytes are compared as unsigned
	        		// values, so 0x80-0xFF count as higher than 0x00-0x7F.
	        		int count = 0;
	        		for ( byte b : value1) { 
	        	    	if (Integer.compare(b & 0xFF, value2[count] & 0xFF) > 0) {
	        	    		if (this.relationalOp == SSAList.GREATER_OR_EQUAL || relationalOp == SSAList.GREATER_THAN) { // GE or GT
	        	    			subfields.remove(i+1);
	        	    			break;
	        	    		} else {
	        	    			subfields.remove(i);
	        	    			break;
	        	    		}
	        	        	
	        	    	} else if (Integer.compare(b & 0xFF, value2[count] & 0xFF) < 0) {
	        	    		// Removing an entry shrinks the Vector while the loop goes on. The
	        	    		// index then moves to the element that follows the removed one.
	        	    		if (this.relationalOp == SSAList.LESS_OR_EQUAL || relationalOp == SSAList.LESS_THAN) { // LE or LT
	        	    			subfields.remove(i+1);
	        	    			break;
	        	    		} else {
	        	    			subfields.remove(i);
	        	    			break;
	        	    		}
	        	    	}
	        	    	count++;
	        	    }
	        	}
	        }
	        
	        int length = 0;
	        
	        for (SubfieldEntry s : subfields) {
	        	byte[] value;
	        	
	        	value = getValue(s);

        	    // Each subfield's converted bytes land at the subfield's own offset within the
        	    // field-sized buffer. Bytes not covered by any subfield stay 0x00.
        	    System.arraycopy(value, 0, fieldValue, s.getSubfieldOffset(), value.length);
	        	
	        	// length ends up as the highest end offset of any subfield. For example, subfields
	        	// at 0..3 and 4..9 give 10. Only bytes from that point on count as trailing for
	        	// the fill below.
	        	int opl = s.getSubfieldOffset() + s.getSubfield().getLength();
	        			
	        	if(opl > length) 
	        		length = opl;
	        }
	        
	        if(valueNeedsToBeFilled) {
	        	// here we will look at the byte array fieldValue and then look for anything that was 
	        	// untouched past the end of the last subfield
	        	// and we will fill it with the appropriate values for hex 0 or FF
	        		for (int x = 0; x < fieldValue.length; x++ ) {
	        			// Trailing bytes that are still zero past the last subfield stay 0x00 for
	        			// GE and LT. For LE and GT the next check turns them into 0xFF. For
	        			// example, with a 12-byte field, subfields ending at 8, and GT, bytes
	        			// 8..11 become FF. Zero bytes in gaps before length are never filled.
	        			if ( fieldValue[x] == 0 && (this.relationalOp == SSAList.GREATER_OR_EQUAL || this.relationalOp == SSAList.LESS_THAN) && x >= length) { // GE or LT
	        				fieldValue[x] = 0x00;
	        			}
	        			if ( fieldValue[x] == 0 && (this.relationalOp == SSAList.LESS_OR_EQUAL || this.relationalOp == SSAList.GREATER_THAN) && x >= length) { // LE or GT
	        				fieldValue[x] = (byte) 0xFF;
	        			}
	        		}
	        }
        }
      } catch (Exception ex) {
    	  // subfield is only assigned inside the subfields loop. The message uses the field name
    	  // when there are no subfields, and the failing subfield's name otherwise.
    	  if(this.subfields == null) {
    	        Object[] inserts = new Object[] {databaseField.getName(), databaseSegment.getName(), ex.toString()};
    	        throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString(
    	                    "SSA_QUAL_CONVERSION_ERROR", inserts), ex); //$NON-NLS-1$
    	  } else {
              Object[] inserts = new Object[] {subfield.getName(), databaseSegment.getName(), ex.toString()};
              throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString(
                      "SSA_QUAL_CONVERSION_ERROR", inserts), ex); //$NON-NLS-1$
          }
      }

      getValueResult = fieldValue;
    }
    
    return getValueResult;
  }
  
  /*
   * This method is used to get the value for an individual subfield. When the subfield's control field
   * maps to duplicate case fields, the type converter of the matching case field is used.
   */  
  private byte[] getValue(SubfieldEntry s) throws SSAQualificationConversionException
  {
      byte[] getValueResult;
      Object value = s.getValue();

      DatabaseField subfield = s.getSubfield();
      byte[] subfieldValue = new byte[subfield.getLength()];
      
      try {
    	  boolean duplicateCases = false;
    	  TypeConverter typeConverter = null;
    	  DBMapImpl dbMap = null;
    	  String caseName = null;
          
    	  if(this.databaseSegment.getControlFieldToMapReference() != null && 
    		  this.databaseSegment.getControlFieldToMapReference().containsKey(s.getSubfield().getName())) 
    	  {
    		  dbMap = this.databaseSegment.getControlFieldToMapReference().get(s.getSubfield().getName());
    		  if (dbMap.hasDuplicateCaseFields()) {
    			  duplicateCases = true;
    			  
    			  // The case ID lookup key is the value's toString encoded as Cp1047. ByteBuffer
    			  // equality and hashing compare the remaining bytes, so a freshly wrapped array
    			  // can match a stored key.
    			  byte[] b = s.getValue().toString().getBytes(Charset.forName(EBCDIC));
    			  ByteBuffer buffer = ByteBuffer.allocate(b.length);
    			  buffer = ByteBuffer.wrap(b);
    			  caseName = dbMap.getCaseIDToCaseNameReference().get(buffer);
    			  
    			  // The matching case field's converter is used only when this subfield is one of
    			  // the duplicate case fields and the case ID resolves to a case name. Otherwise
    			  // the subfield's own converter is used.
    			  if (dbMap.getDuplicateCaseFields().contains(s.getSubfield().getName()) && caseName != null) {
    				  typeConverter = ((FieldEntry) ((Hashtable) dbMap.getCaseNameToCaseReference().get(caseName)).get(s.getSubfield().getName())).getBaseField().getTypeConverter();
    			  }
    		  }
    	  }
        if (value instanceof PreparedValue)
        {           
            Object preparedValue = ((PreparedValue)value).getValue();
            /**
             * If value has not been set, then throw a "no value set" exception. Get its name for the
             * inserts as that is all we have to go on.
             */
            if (preparedValue == null)
            {
                Object[] inserts = new Object[] {((PreparedValue)value).getName()};
                SSAQualificationConversionException e = new SSAQualificationConversionException( DLIErrorMessages.getIMSBundle().getString("PREPARED_VALUE_NOT_SET", inserts)); //$NON-NLS-1$
                if(logger.isLoggable(Level.FINER))
                    logger.throwing(this.getClass().getName(), "getValue()", e); //$NON-NLS-1$
                    throw e;
            }
            /**
             * Convert the value that was set on the PreparedValue.
             */
            if(typeConverter != null && duplicateCases) {
            	typeConverter.writeObject(subfieldValue, 0, subfieldValue.length, preparedValue, null);
            } else {
            	subfield.getTypeConverter().writeObject(subfieldValue, 0, subfieldValue.length, preparedValue, null);
            }
        } else {
        	if(typeConverter != null && duplicateCases) {
        		typeConverter.writeObject(subfieldValue, 0, subfieldValue.length, value, null);
        	} else {
                subfield.getTypeConverter().writeObject(subfieldValue, 0, subfieldValue.length, value, null);
        	}
        }
      } catch (Exception ex) {
    	  if(this.subfields == null) {
    	        Object[] inserts = new Object[] {databaseField.getName(), databaseSegment.getName(), ex.toString()};
    	        throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString(
    	                    "SSA_QUAL_CONVERSION_ERROR", inserts), ex); //$NON-NLS-1$
    	  } else {
              Object[] inserts = new Object[] {subfield.getName(), databaseSegment.getName(), ex.toString()};
              throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString(
                      "SSA_QUAL_CONVERSION_ERROR", inserts), ex); //$NON-NLS-1$
          }
      }

      getValueResult = subfieldValue;
      
      return getValueResult;
  }
  
  /**
   * buildQualificationStatementInBytes.
   * @return byte[]
   * @throws UnsupportedTypeConversion
   * @throws DLIException
   */
  public byte[] buildQualificationStatementInBytes() throws UnsupportedTypeConversion,
      DLIException {
    if(logger.isLoggable(Level.FINEST))
      logger.entering(this.getClass().getName(), "buildQualificationStatementInBytes()"); //$NON-NLS-1$
    
    byte[] result = null;

    try {



      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);

      // Layout: an optional boolean operator byte, then either an 8-byte EBCDIC name or two
      // big-endian ints (1-based offset, length), then the 2-byte operator, then the value. A
      // booleanOp of 0 marks the first qualification and writes nothing.
      if(booleanOp != 0x00) { // in the case of an SSA with only one qualification, the boolean operator does not exist 
          bos.write(booleanOp);
      }

      byte[] fieldValue = null; // if we determine that we are dealing with a length based GBO segment

      // check if this is an LL qualification
      if (isLLQualification)
      {
          // An LL qualification compares the segment's first two bytes: offset 1, length 2.
          dos.writeInt(1);
          dos.writeInt(2);
          
      } else {
          String fieldName = this.databaseField.getIMSName();

          if (fieldName == null) {
        	  DatabaseField promotedField = this.databaseField.getPromoteTo();
        	  if (promotedField != null) {
        		  fieldName =  promotedField.getIMSName();
        	  }
          }
          // Searchable fields are addressed by IMS name, or by the promoted field's IMS name when
          // the field has none. Other fields are addressed by offset and length.
          if(this.isSearchableField) {
              fieldName = stringPad(fieldName, 8, ' ');
              byte[] fieldNameArray = fieldName.getBytes(EBCDIC);
              dos.write(fieldNameArray, 0, fieldNameArray.length);

          } else if (isPackedOrZonedRange){
              FieldEntry fieldEntry = (FieldEntry) this.databaseSegment.fields.get(this.databaseField.name);
              // This is a 1-based offset made from the field's segment offset plus the offset
              // inside the field. For example, field offset 10 and qualifyingOffset 3 give 14.
              dos.writeInt(fieldEntry.offset + qualifyingOffset + 1);
              dos.writeInt(qualifyingLength);
          }else {

              FieldEntry fieldEntry = (FieldEntry)this.databaseSegment.fields.get(this.databaseField.name);
              // fieldEntry.offset is 0-based and the call expects 1-based, so offset 0 is written
              // as 1.
              dos.writeInt(fieldEntry.offset + 1);

              // Pick up the length from the hidden LL field for a variable length segment
              if (fieldEntry.getBaseField().isHiddenFieldDBMD) {
                  if (databaseSegment.isVariableLength()) {
                      // Pick up the length from the hidden LL field
                      byte[] io = getValue();
                      UShortConverter llTypeConverter = new UShortConverter();
                      // The first two bytes of the converted value are read as an unsigned length,
                      // and only that many bytes are sent. For example, a value starting 0x00 0x06
                      // sends 6 bytes and length 6. A length larger than the converted value makes
                      // arraycopy throw.
                      int llValue = (int) llTypeConverter.readObject(io, 0, 2, Integer.class, null); 
                      
                      fieldValue = new byte[llValue];
                      System.arraycopy(io, 0, fieldValue, 0, llValue);
                      
                      dos.writeInt(llValue);
                  } else {
                      dos.writeInt(this.databaseField.length);
                  }
              } else {
                  dos.writeInt(this.databaseField.length);
              }
          }
      }

      // Each operator constant is two EBCDIC characters read as one big-endian short, so
      // writeShort emits them in order.
      dos.writeShort(this.relationalOp);

      // getValue is called at most once per build, because the hidden LL path has already filled
      // fieldValue.
      if(fieldValue == null ) { // not already taken from the hidden LL field
    	  fieldValue = getValue();
      }
      
      dos.write(fieldValue, 0, fieldValue.length);

      result = bos.toByteArray();

    } catch (IOException ex) {
      Object[] inserts = new Object[] {databaseField.getName(), databaseSegment.getName(), ex.toString()};
      throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString(
                  "SSA_QUAL_CONVERSION_ERROR", inserts), ex); //$NON-NLS-1$
    }
    if(logger.isLoggable(Level.FINEST))
      logger.exiting(this.getClass().getName(), "buildQualificationStatementInBytes()", bytesToHexString(result)); //$NON-NLS-1$
    return result;
  }

  private String stringPad(String stringToPad, int totalChars, char padChar) {
    StringBuffer sb = new StringBuffer(stringToPad);
    int i = 1;

    // A string already 8 or more characters long is returned unchanged. For example, "ABC" padded
    // to 8 becomes "ABC" followed by five spaces.
    while(i <= totalChars - stringToPad.length()) {
      sb.append(padChar);
      i++;
    }
    return new String(sb);
  }
  
  private String bytesToHexString(byte[] byteArr) {
    char[] hexChars = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
        'C', 'D', 'E', 'F'
        };
    StringBuffer sb = new StringBuffer();
    int i = 0;

    while (i < byteArr.length) {
        // Shifting a negative byte sign-extends it, and the mask keeps only the high nibble. For
        // example, (byte)0xFF gives index 15, so the output is "FF".
        sb.append(hexChars[(byteArr[i] >> 4) & 0x0F]);  
        sb.append(hexChars[byteArr[i] & 0x0F]);
        i++; 
    }

    return sb.toString();
  }
  
  @Override
  public String toString() {
	  String result = null;
	  
	  StringBuffer qual = new StringBuffer();
	  if(booleanOp != 0x00) {
		  switch(this.booleanOp) {
		  	case 80:
		  		qual.append("&");  //$NON-NLS-1$
		  		break;
		  	case 78:
		  		qual.append("+");  //$NON-NLS-1$
		  		break;
		  	case 123:
		  		qual.append("#");  //$NON-NLS-1$
		  		break;
		  	default:
		  		break;
		  }
 
	  }
      if (isLLQualification) {
    	  qual.append("x'0001',x'0002'");
      } else {
	      String fieldName = this.databaseField.getIMSName();
	
	      if (fieldName == null) {
	    	  DatabaseField promotedField = this.databaseField.getPromoteTo();
	    	  if (promotedField != null) {
	    		  fieldName =  promotedField.getIMSName();
	    	  }
	      }
	
	      if(this.isSearchableField) {
	          fieldName = stringPad(fieldName, 8, ' ');
	          qual.append(fieldName);
	      } else if (isPackedOrZonedRange){
              FieldEntry fieldEntry = (FieldEntry) this.databaseSegment.fields.get(this.databaseField.name);
              // The text offset is 1-based and in hex, like the binary form. For example, field
              // offset 10 and qualifyingOffset 3 show as x'e'.
              String gbo = "(x'" +  //$NON-NLS-1$
		              Integer.toHexString(fieldEntry.offset + qualifyingOffset + 1) + "',x'" +  //$NON-NLS-1$
		              Integer.toHexString(qualifyingLength) + "')"; //$NON-NLS-1$
		      qual.append(gbo);
          } else {
	          FieldEntry fieldEntry = (FieldEntry) this.databaseSegment.fields.get(this.databaseField.name);
	          String gbo = "(x'" +  //$NON-NLS-1$
	              Integer.toHexString(fieldEntry.offset + 1) + "',x'" +  //$NON-NLS-1$
	              Integer.toHexString(this.databaseField.length) + "')"; //$NON-NLS-1$
	          qual.append(gbo);
	      }
       }

	  switch(this.relationalOp) {
	  	case SSAList.EQUALS:
	  		qual.append("EQ");  //$NON-NLS-1$
	  		break;
	  	case SSAList.GREATER_OR_EQUAL:
	  		qual.append("GE");  //$NON-NLS-1$
	  		break;
	  	case SSAList.GREATER_THAN:
	  		qual.append("GT");  //$NON-NLS-1$
	  		break;
	  	case SSAList.LESS_OR_EQUAL:
	  		qual.append("LE");  //$NON-NLS-1$
	  		break;
	  	case SSAList.LESS_THAN:
	  		qual.append("LT");  //$NON-NLS-1$
	  		break;
	  	case SSAList.NOT_EQUAL:
	  		qual.append("NE");  //$NON-NLS-1$
	  		break;
	  	default:
	  		break;
	  }

	  // LL and packed/zoned range qualifications always hold a byte[] value, so the cast holds for
	  // them.
	  if (isPackedOrZonedRange || isLLQualification) {
          qual.append("x'");
          qual.append(bytesToHexString((byte[]) this.value));
          qual.append("'");
	  } else if(this.subfields == null) {
			if (this.value instanceof PreparedValue)  {        
			    Object preparedValue = ((PreparedValue)this.value).getValue();
			    if (preparedValue == null) {
			        // A prepared value that has not been set shows as "?" rather than failing as
			        // getValue does.
			        qual.append("?"); //$NON-NLS-1$
			    } else {
			    	if (preparedValue instanceof String) {
			    		qual.append(stringPad((String) preparedValue, this.databaseField.getLength(), ' '));
			    	} else if (preparedValue instanceof Byte) {
			    		byte[] temp = new byte[] {((Byte) preparedValue).byteValue()};
			    		qual.append("x'").append(bytesToHexString(temp)).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
			    	} else if (preparedValue instanceof byte[]) {
			    		qual.append("x'").append(bytesToHexString((byte[]) preparedValue)).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
			    	} else {
			    		qual.append(preparedValue.toString());
			    	}
			    } // value not set
			} else {
				if (this.value instanceof String) {
					qual.append(stringPad((String) this.value, this.databaseField.getLength(), ' '));
				} else if (this.value instanceof Byte) {
		    		byte[] temp = new byte[] {((Byte) this.value).byteValue()};
		    		qual.append("x'").append(bytesToHexString(temp)).append("'");
		    	} else if (this.value instanceof byte[]) {
		    		qual.append("x'").append(bytesToHexString((byte[]) this.value)).append("'");
		    	} else {
		    		qual.append(this.value.toString());
		    	}
			}
	  } else {
	        SubfieldEntry sfe = null;
	        
	        for(int i = 0; i < subfields.size(); i++) {
	        	sfe = subfields.elementAt(i);
	        	Object value = sfe.getValue();
	        	DatabaseField subfield = sfe.getSubfield();
	        	if (value instanceof PreparedValue)  {  
	        	    Object preparedValue = ((PreparedValue)value).getValue();
	        	    if (preparedValue == null) {
	        	        qual.append("?"); //$NON-NLS-1$
	        	    } else {
	        	    	if (preparedValue instanceof String) {
			    			qual.append(stringPad((String) preparedValue, subfield.getLength(), ' '));
	        	    	} else if (preparedValue instanceof Byte) {
				    		byte[] temp = new byte[] {((Byte) preparedValue).byteValue()};
				    		qual.append("x'").append(bytesToHexString(temp)).append("'");
				    	} else if (preparedValue instanceof byte[]) {
				    		qual.append("x'").append(bytesToHexString((byte[]) preparedValue)).append("'");
				    	} else {
				    		qual.append(preparedValue.toString());
				    	}
	        	    } // value not set
	        	} else {
	        		if (value instanceof String) {
	        			qual.append(stringPad((String) value, subfield.getLength(), ' '));
	        		} else  if (value instanceof Byte) {
			    		byte[] temp = new byte[] {((Byte) value).byteValue()};
			    		qual.append("x'").append(bytesToHexString(temp)).append("'");
			    	} else if (value instanceof byte[]) {
			    		qual.append("x'").append(bytesToHexString((byte[]) value)).append("'");
			    	} else {
			    		qual.append(value.toString());
			    	}
	        	}
	        }
	  }
	  result = qual.toString();
      return result;
  }

  public DatabaseField getDatabaseField() {
      return databaseField;
  }

  public DatabaseSegment getDatabaseSegment() {
      return databaseSegment;
  }

  /**
   * Marks the field as not searchable if it has no IMS name and no promoted field, if it is a hidden
   * field, or if it is a name bashed field.
   */
  private void determineIfFieldIsSearchable()
  {
      String fieldName = this.databaseField.getIMSName();
   	  // if there is no IMSName and no promoteTo, or the field is hidden, this qualification will not be searchable
	  if (fieldName == null || this.databaseField.isHiddenFieldDBMD) {
	      DatabaseField promotedField = this.databaseField.getPromoteTo();
	      
	      // A hidden field is never searchable. Otherwise a field is unsearchable only when it has
	      // neither an IMS name nor a promoted field.
	      if (promotedField == null && fieldName == null || this.databaseField.isHiddenFieldDBMD) {
	    	  this.isSearchableField = false;
	      }
	  }
      if (this.databaseField.isNameBashedField()) {
          this.isSearchableField = false;
      }
  }
  
  /**
   * determineIfCommandCodeOIsRequired
   * Checks which type of field that we have and if the field is not searchable or the rules for GBO
   * signed compare cause it to be impacted then that means that the command code O needs to be added to the
   * QualifiedSSA.
   */
  private void determineIfCommandCodeOIsRequired() throws FieldNotFoundException  {
      
      // see if the field is searchable... if not then we 
      // add the command code O to the call
      
	  determineIfFieldIsSearchable();
      
      if (!this.isSearchableField) {
            try {
				// The SSA rejects command code O in some cases. When its message carries that key,
				// the rejection is reported as a FieldNotFoundException with a field-specific
				// message.
				this.ssa.addCommandCode((byte) -42); // EBCDIC 'O'
			} catch (InvalidCommandCodeException e) {
				if (e.getMessage().contains("INVALID_COMMAND_CODE_O")) {
			        Object[] inserts = new Object[] {databaseField.getName()};
			        throw new FieldNotFoundException(DLIErrorMessages.getIMSBundle()
			            .getString("INVALID_COMMAND_CODE_O", inserts)); //$NON-NLS-1$
				} else {
					throw new FieldNotFoundException(e.getMessage(), e);
				}
			}
      }      
      TypeConverter typeConverter = null;
      try {
          typeConverter = databaseField.getTypeConverter();
      } catch (DLIException de) {
          throw new FieldNotFoundException(de.getMessage(), de);
      }
      
      /**
       * if the field is not searchable or if GBO and 
       * the signed compare option are enabled and the field is 
       * zoned or packed decimal with a range operator then we need to add command code o
       */        
      if((typeConverter != null && this.ssa.isGBOEnabled && 
              !this.isSearchableField) || 
                  (this.ssa.isGBOEnabled && this.ssa.isSignedCompareEnabled && 
                  ((typeConverter instanceof PackedDecimalConverter || 
                    typeConverter instanceof ZonedDecimalConverter)) &&
                     (relationalOp == SSAList.GREATER_THAN ||  // GT
                     relationalOp == SSAList.LESS_THAN ||   // LT
                     relationalOp == SSAList.GREATER_OR_EQUAL ||   // GE
                     relationalOp == SSAList.LESS_OR_EQUAL) ))  // LE
      {
                      // Command code O is required with GBO and signed compare when a packed or
                      // zoned field uses a range operator. EQ and NE do not trigger it.
                      try {
      					this.ssa.addCommandCode((byte) -42); // EBCDIC 'O'
      				} catch (InvalidCommandCodeException e) {
      					if (e.getMessage().contains("INVALID_COMMAND_CODE_O")) {
      				        Object[] inserts = new Object[] {databaseField.getName()};
      				        throw new FieldNotFoundException(DLIErrorMessages.getIMSBundle()
      				            .getString("INVALID_COMMAND_CODE_O_WITH_SIGN_COMPARE", inserts)); //$NON-NLS-1$
      					} else {
      						throw new FieldNotFoundException(e.getMessage(), e);
      					}
      				}
      }
  }

  /**
   * addQualificationStatementToSSABuffer
   * <p>
   * Puts the qualification onto the buffer: the boolean operator (if any), then either the padded
   * field name or the offset and length of the field, then the relational operator and the value.
   * 
   * @param ssaBuffer Buffer to put the information into
   * @throws DLIException
   * @throws UnsupportedTypeConversion
   */
  public void addQualificationStatementToSSABuffer(ByteBuffer ssaBuffer)
      throws DLIException, UnsupportedTypeConversion {
    if(logger.isLoggable(Level.FINEST))
      logger.entering(this.getClass().getName(), "addQualificationStatementToSSABuffer(ByteBuffer)"); //$NON-NLS-1$

    try {
        if(booleanOp != 0x00) { // in the case of an SSA with only one qualification, the boolean operator does not exist 
        	ssaBuffer.put(booleanOp);
        }

      byte[] fieldValue = null; // if we determine that we are dealing with a length based GBO segment

      // check if this is an LL qualification
      if (isLLQualification)
      {
          ssaBuffer.putInt(1);
          ssaBuffer.putInt(2);
          
      } else {
          String fieldName = this.databaseField.getIMSName();

          if (fieldName == null) {
        	  DatabaseField promotedField = this.databaseField.getPromoteTo();
        	  if (promotedField != null) {
        		  fieldName =  promotedField.getIMSName();
        	  }
          }
          if(this.isSearchableField) {
              fieldName = stringPad(fieldName, 8, ' ');
        	  // getBytes with a charset name can throw UnsupportedEncodingException. That is an
        	  // IOException, so the catch below wraps it.
        	  ssaBuffer.put(fieldName.getBytes(EBCDIC));

          } else if (isPackedOrZonedRange){
              FieldEntry fieldEntry = (FieldEntry) this.databaseSegment.fields.get(this.databaseField.name);
              // This mirrors buildQualificationStatementInBytes. putInt and putShort follow the
              // buffer's byte order, which is big-endian unless the caller changed it. A buffer
              // without room throws BufferOverflowException, which is not caught here.
              ssaBuffer.putInt(fieldEntry.offset + qualifyingOffset + 1);
              ssaBuffer.putInt(qualifyingLength);
          }else {

              FieldEntry fieldEntry = (FieldEntry)this.databaseSegment.fields.get(this.databaseField.name);
              ssaBuffer.putInt(fieldEntry.offset + 1);

              // Pick up the length from the hidden LL field for a variable length segment
              if (fieldEntry.getBaseField().isHiddenFieldDBMD) {
                  if (databaseSegment.isVariableLength()) {
                      // Pick up the length from the hidden LL field
                      byte[] io = getValue();
                      UShortConverter llTypeConverter = new UShortConverter();
                      // The same hidden LL rule as in buildQualificationStatementInBytes applies:
                      // the first two value bytes give the length sent.
                      int llValue = (int) llTypeConverter.readObject(io, 0, 2, Integer.class, null); 
                      
                      fieldValue = new byte[llValue];
                      System.arraycopy(io, 0, fieldValue, 0, llValue);
                      
                      ssaBuffer.putInt(llValue);
                  } else {
                	  ssaBuffer.putInt(this.databaseField.length);
                  }
              } else {
            	  ssaBuffer.putInt(this.databaseField.length);
              }
          }
      }
      
      ssaBuffer.putShort(this.relationalOp);
      if(fieldValue != null ) { // already taken from the hidden LL field
    	  ssaBuffer.put(fieldValue);
      } else {
    	  ssaBuffer.put(getValue());
      }
      
    } catch (IOException ex) {
      Object[] inserts = new Object[] {databaseField.getName(), databaseSegment.getName(), ex.toString()};
      throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString(
                  "SSA_QUAL_CONVERSION_ERROR", inserts), ex); //$NON-NLS-1$
    }
    if(logger.isLoggable(Level.FINEST))
      logger.exiting(this.getClass().getName(), "addQualificationStatementToSSABuffer(ByteBuffer)"); //$NON-NLS-1$
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    // This is a shallow copy: value, subfields, databaseField and ssa are shared with the
    // original.
    return super.clone();
  }
  
}
