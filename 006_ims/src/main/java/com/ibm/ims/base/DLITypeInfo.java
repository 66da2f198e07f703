package com.ibm.ims.base;

import java.io.Serializable;

/**
 * The <code>DLITypeInfo</code> class encapsulates field information 
 * that is necessary for the <A HREF="DLITypeMappingHelper.html#DLITypeMappingHelper">DLITypeMappingHelper</A> to marshall Java data 
 * types to and from their byte array representations.
 * <P> 
 * DLITypeInfo objects are used to represent both the segment 
 * level information and the field level information in a segment.
 * When used to describe an entire segment, DLITypeInfo objects
 * use the segment name as the field name validate the offset and 
 * length of the segment. CHAR and VARCHAR segment types can be 
 * used.  This enables <A HREF="DLITypeMappingHelper.html#DLITypeMappingHelper">DLITypeMappingHelper</A> 
 * to allow Java programmers who don't want to defined segments 
 * using Strings to use the DLITypeInfo object.
 * <P>
 * <H2>Comments about this implementation</H2>
 * A leading "S" or "s" in the picture string of a packed or zoned
 * decimal marks the field as signed.<P>
 */
public class DLITypeInfo implements Serializable 
{
	// field name
	String fieldName = null;
	// name used to associate with a field in a search predicate
	String searchFieldName = null;
	// type qualifier for the field
	String typeQualifier = null;
	// type of the field
	int fieldType;
	// offset of the field
	int offset;
	// length of the field
	int length;
	// type of key (if any) - values specified in the "keys" section below
	int keyType;

	// fields used for processing picture strings for PD and ZD types
	// expanded string from the PD or ZD picture string
	String expandedString = null;
	// length to the right of the decimal place
	int scale;
	// indicates if the ZD picture string contains a '.' decimal point
	boolean containsDecimal;
	// indicates if an S was in the PIC string for the PD or ZD string
	boolean signed;
	// number of digits (no sign or decimal point)
	int numberDigits;
	
	/**
	 * Stays null unless a constructor taking a DBType is used.
	 */
	DBType dbType = null;
	
	// indicates whether this is the root
	boolean isRoot = false;

	/*****************************************
	 * Basic data types
	 */
	/** Basic data type for a TINYINT value */
	public static final int TINYINT   =  1;
	/** Basic data type for an INTEGER value */
	public static final int INTEGER   =  2;
	/** Basic data type for a CHAR value */
	public static final int CHAR      =  3;
	/** Basic data type for a DOUBLE value */
	public static final int DOUBLE    =  4;
	/** Basic data type for a FLOAT value */
	public static final int FLOAT     =  5;
	/** Basic data type for a BIT value */
	public static final int BIT       =  6;
	/** Basic data type for a BLOB value */
	public static final int BLOB       =  17;
	/** Basic data type for a BIGINT value */
	public static final int BIGINT    =  8;
	/** Basic data type for a SMALLINT value */
	public static final int SMALLINT  =  9;
	/** Basic data type for a VARCHAR value */
	public static final int VARCHAR   = 10;

	/** autoXlate data type for packed decimal (PD) value */
	public static final int PACKEDDECIMAL = 11; 
	/** autoXlate data type for zoned decimal (ZD) value */
	public static final int ZONEDDECIMAL = 12;
	/** autoXlate data type for date value */
	public static final int DATE = 13;
	/** autoXlate data type for time value */
	public static final int TIME = 14;
	/** autoXlate data type for timestamp value */
	public static final int TIMESTAMP = 15;
	/** autoXlate data type used to represent a list of basic data types */
	public static final int TYPELIST = 16;
	/** autoXlate data type used to represent a binary field
	 * using an array of bytes.
	 * Synonomous with BLOB
	 */
	public static final int BINARY = 17;
	/**
	 * No public constructor accepts SECONDARY_INDEX; only the protected constructor stores a type
	 * without checking it.
	 */
	public static final int SECONDARY_INDEX = 18;
	/**
	 * Accepted only by the constructors that take a type qualifier.
	 */
	public static final int CLOB = 19;
	/**
	 * Accepted only by the constructors without a type qualifier.
	 */
	public static final int DBCS = 20;
	
	/*****************************************
	 * keys
	 */
	/** key type that indicates the field is not a key */
	public static final int NOT_KEY = 2200;
	/** key type that indicates the field is a unique key */
	public static final int UNIQUE_KEY = 2201;
	/** key type that indicates the field is a non-unique key */
	public static final int NON_UNIQUE_KEY = 2202;

	/**
	 * Primary constructor for creating a DLITypeInfo object
	 * that does not require a type qualifier.
	 * @param fieldName name of the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1 or the length for the type is not
	 * correct (e.g. an integer with a length that is not equal to 4)
	 */
	public DLITypeInfo(String fieldName, int type, int startingOffset, int length)
	{
		// copy fieldName
		String copyFieldName = new String(fieldName);

		// new String(fieldName) above throws NullPointerException for a null name before any range
		// check. startingOffset is 1-based, so 0 and negatives are rejected.
		if (startingOffset < 1)
		{
			Object[] inserts = {copyFieldName,
								Integer.toString(startingOffset)};
			throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
				.getString("INVALID_STARTING_OFFSET", inserts)));
		}

		// Runs before the type switch, so fixed-size types never see a length below 1 and only
		// their exact size gets through.
		if (length < 1)
		{
			Object[] inserts = {copyFieldName,
								Integer.toString(length)};
			throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
				.getString("INVALID_LENGTH", inserts)));
		}

		this.fieldName = copyFieldName;
		this.fieldType = type;

		// store offset internally 0-based
		offset = startingOffset - 1;

		// Only the binary, character, list and byte types are accepted here; decimal, date/time
		// and CLOB types need a constructor that takes a type qualifier.
		switch(fieldType)
		{
			// 1-4 byte binary types
			case TINYINT:
			case BIT:
				if (length != 1)
				{
					Object[] inserts = {copyFieldName,
										Integer.toString(length)};
					throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
						.getString("INVALID_LENGTH", inserts)));
				}
				this.length = 1;
				break;              
			case SMALLINT:
				if (length != 2)
				{
					Object[] inserts = {copyFieldName,
										Integer.toString(length)};
					throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
						.getString("INVALID_LENGTH", inserts)));
				}
				this.length = 2;
				break;
			case INTEGER:
			case FLOAT:
				if (length != 4)
				{
					Object[] inserts = {copyFieldName,
										Integer.toString(length)};
					throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
						.getString("INVALID_LENGTH", inserts)));
				}
				this.length = 4;
				break;

			// 8 byte binary types
			case BIGINT:
			case DOUBLE:
				if (length != 8)
				{
					Object[] inserts = {copyFieldName,
										Integer.toString(length)};
					throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
						.getString("INVALID_LENGTH", inserts)));
				}
				this.length = 8;
				break;
				
			// list of basic data types
			case TYPELIST:
				this.length = length;
				break;
				
			// character types
			case CHAR:
			case VARCHAR:
			case DBCS:
				this.length = length;
				break;      
			// BINARY and BLOB share the same value
			case BINARY:
				this.length = length;
				break;
			default:
				
				Object[] inserts = {copyFieldName};
				throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("UNSUPPORTED_TYPE", inserts)));
		}

		// set key type to indicate this is not a search field
		this.keyType = NOT_KEY;
	}

	/**
	 * Secondary constructor for creating a DLITypeInfo object
	 * that does not require a type qualifier.
	 * @param fieldName name of the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @param dbType type of the database in which the field is used
	 * @param isRoot indicates whether this is the root field
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1 or the length for the type is not
	 * correct (e.g. an integer with a length that is not equal to 4)
	 */
	public DLITypeInfo(String fieldName, int type, int startingOffset, int length, DBType dbType, boolean isRoot)
	{
		// The delegated constructor validates first, so dbType and isRoot are only stored on an
		// object that passed all checks.
		this(fieldName, type, startingOffset, length);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}
	/**
	 * Constructor that also sets a name to be used in a search predicate.
	 * @param fieldName name of the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @param searchFieldName name to be used in a search predicate
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1 or the length for the type is not
	 * correct (e.g. an integer with a length that is not equal to 4)
	 */  
	public DLITypeInfo(String fieldName, int type, int startingOffset, int length, String searchFieldName)
	{
		this(fieldName, type, startingOffset, length);
		// A null search name leaves searchFieldName null rather than throwing.
		if (null != searchFieldName)
		{
			this.searchFieldName = new String(searchFieldName);
		}
	}
	
	
	/**
	 * Constructor that sets a search field name, the database type
	 * and whether this is the root.
	 * 
	 * @param fieldName
	 * @param type
	 * @param startingOffset
	 * @param length
	 * @param searchFieldName
	 * @param dbType
	 * @param isRoot
	 */
	public DLITypeInfo(String fieldName, int type, int startingOffset, int length, String searchFieldName, DBType dbType, boolean isRoot)
	{
		
		this(fieldName, type, startingOffset, length, searchFieldName);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}
	/**
	 * Overwrites the NOT_KEY default set by the base constructor. Any int is stored; nothing here
	 * limits it to the three key constants.
	 */
	public DLITypeInfo(String fieldName, int type, int startingOffset, int length, String searchFieldName, int keyType)
	{
		this(fieldName, type, startingOffset, length, searchFieldName);
		this.keyType = keyType;
	}

	public DLITypeInfo(String fieldName, int type, int startingOffset, int length, String searchFieldName, int keyType, DBType dbType, boolean isRoot)
	{
		this(fieldName, type, startingOffset, length, searchFieldName, keyType);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}

	/**
	 * Constructor for creating a DLITypeInfo object that
	 * requires a type qualifier. 
	 * @param fieldName name of the field
	 * @param typeQualifier type qualifier for the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1 or the type qualifier is null
	 */
	public DLITypeInfo(String fieldName, String typeQualifier, int type, int startingOffset, int length)
	{
		// copy fieldName
		String copyFieldName = new String(fieldName);
		// copy type qualifier
		String copyTypeQualifier = (typeQualifier == null) ? null : new String(typeQualifier);

		if (startingOffset < 1)
		{
			Object[] inserts = {copyFieldName,
								Integer.toString(startingOffset)};
			throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
				.getString("INVALID_STARTING_OFFSET", inserts)));
		}

		if (length < 1)
		{
			Object[] inserts = {copyFieldName,
								Integer.toString(length)};
			throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
				.getString("INVALID_LENGTH", inserts)));
		}
		
		// This check comes after the offset and length checks, so a bad offset or length is
		// reported even when the qualifier is also null. The copy above guards against null, so it
		// cannot fail first.
		if (typeQualifier == null)
		{
			Object[] inserts = {copyFieldName};
			throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
				.getString("NULL_TYPE_QUALIFIER", inserts)));
		}

		this.fieldName = copyFieldName;
		this.typeQualifier = copyTypeQualifier;
		this.fieldType = type;

		// store offset internally 0-based
		offset = startingOffset - 1;

		// always user specified length
		this.length = length;        

		// No per-type length check is made here; qualifier types keep whatever length of at least
		// 1 was given.
		switch(fieldType)
		{
			case PACKEDDECIMAL:
			case ZONEDDECIMAL:
				// determineScale reads typeQualifier and fills expandedString, signed and
				// numberDigits, so it has to run after the qualifier is stored above.
				scale = determineScale();
				break;

			case DATE:
			case TIME:
			case TIMESTAMP:
			case CLOB:
				break;  
			default:
				
				Object[] inserts = {copyFieldName};
				throw (new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("UNSUPPORTED_TYPE", inserts)));
		}
	}
	
	/**
	 * Constructor for creating a DLITypeInfo object that
	 * requires a type qualifier. 
	 * @param fieldName name of the field
	 * @param typeQualifier type qualifier for the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @param dbType type of the database in which the field is used
	 * @param isRoot indicates whether this is the root field
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1
	 */
	public DLITypeInfo(String fieldName, String typeQualifier, int type, int startingOffset, int length, DBType dbType, boolean isRoot)
	{
		this(fieldName, typeQualifier, type, startingOffset, length);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}
	
	/**
	 * Constructor for creating a DLITypeInfo object that
	 * requires a type qualifier. This instance allows
	 * for matching alternative keys (name used in a
	 * search predicate). 
	 * @param fieldName name of the field
	 * @param typeQualifier type qualifier for the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @param searchFieldName name used in a search predicate
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1
	 */
	public DLITypeInfo(String fieldName, String typeQualifier, int type, int startingOffset, int length, 
		String searchFieldName)
	{
		this(fieldName, typeQualifier, type, startingOffset, length);
		if (null != searchFieldName)
		{
			this.searchFieldName = new String(searchFieldName);
		}
	}
	
	/**
	 * Constructor for creating a DLITypeInfo object that
	 * requires a type qualifier. This instance allows
	 * for matching alternative keys (name used in a
	 * search predicate). 
	 * @param fieldName name of the field
	 * @param typeQualifier type qualifier for the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @param searchFieldName name used in a search predicate
	 * @param dbType type of the database in which the field is used
	 * @param isRoot indicates whether this is the root field
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1
	 */
	public DLITypeInfo(String fieldName, String typeQualifier, int type, int startingOffset, int length, 
		String searchFieldName, DBType dbType, boolean isRoot)
	{
		this(fieldName, typeQualifier, type, startingOffset, length, searchFieldName);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}

	/**
	 * Constructor for creating a DLITypeInfo
	 * object that requires a type qualifier,
	 * allows for matching alternative keys,
	 * and allows for specifying the key type
	 * (unique or non-unique).
	 * @param fieldName name of the field
	 * @param typeQualifier type qualifier for the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @param searchFieldName name used in a search predicate
	 * @param keyType indicates whether the key can occur multiple
	 * times in this variable length segment 
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1
	 */
	public DLITypeInfo(String fieldName, String typeQualifier, int type, int startingOffset, int length, 
		String searchFieldName, int keyType)
	{
 		this(fieldName, typeQualifier, type, startingOffset, length, searchFieldName);
		this.keyType = keyType;
	}

	/**
	 * Constructor for creating a DLITypeInfo
	 * object that requires a type qualifier,
	 * allows for matching alternative keys,
	 * and allows for specifying the key type
	 * (unique or non-unique).
	 * @param fieldName name of the field
	 * @param typeQualifier type qualifier for the field
	 * @param type type of the field
	 * @param startingOffset offset into the segment buffer at which the 
	 * field is found
	 * @param length number of bytes in the segment buffer used to hold the field
	 * @param searchFieldName name used in a search predicate
	 * @param keyType indicates whether the key can occur multiple
	 * times in this variable length segment 
	 * @param dbType type of the database in which the field is used
	 * @param isRoot indicates whether this is the root field
	 * @throws IllegalArgumentException if startingOffset is less than one or 
	 * the length is less than 1
	 */
	public DLITypeInfo(String fieldName, String typeQualifier, int type, int startingOffset, int length, 
		String searchFieldName, int keyType, DBType dbType, boolean isRoot)
	{
 		this(fieldName, typeQualifier, type, startingOffset, length, searchFieldName, keyType);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}
	
	
	/*****************************************
	 * internal use only constructor
	 */
	protected DLITypeInfo(String fieldName, int type, String searchFieldName, int length)
	{
		// Skips every check of the public constructors: the name is not copied, offset stays 0,
		// type and length are taken as given, and no picture string is parsed, so scale and
		// numberDigits stay 0.
		this.fieldName = fieldName;
		this.fieldType = type;
		this.searchFieldName = searchFieldName;
		this.length = length;
		this.keyType = NOT_KEY;
	}

	/*****************************************
	 * Used for ZD and PD only!
	 * - uses the typeQualifier to determine scale
	 * - sets the field for numberDigits for PD and ZD
	 */           
	private int determineScale()
	{
		// Stays 0 unless a V, a '.' (zoned only) or a leading P is found; "999" and "99PP" both
		// yield 0.
		int scale = 0;
		int index = -1;  // index for locating the V or .
	
		// expand picture string and count its digits
		expandedString = expandStringAndGetNumDigits(typeQualifier);

		// calculate scale
		switch(fieldType)
		{
			// anything to the right of the "V" or "v"
			// or anything to the right of the P's 
			case PACKEDDECIMAL:
				// look for the V/v scale indicator
				index = expandedString.indexOf('V');
				if(index == -1)
				{
					index = expandedString.indexOf('v');
				}
				// if found V/v then this gives scale
				if (index != -1)
				{
					// Every character after the V counts toward scale, so "999V99" gives 6 - 3 - 1
					// = 2. A V therefore takes precedence over any P in the string.
					scale = expandedString.length() - index - 1;
				}
				else
				{
					// if PD starts with P then has scale
					if(expandedString.startsWith("P") || expandedString.startsWith("p"))
					{
						// Leading P's mean the whole expanded string lies to the right of the
						// implied point: "PP99" gives scale 4.
						scale = expandedString.length();
					}              

					// if it ends with P the scale is 0
					else if(expandedString.endsWith("P") || expandedString.endsWith("p"))
					{
						scale = 0;
					}
				}
				break;
            
			case ZONEDDECIMAL:

				// look for the V/v scale indicator
				index = expandedString.indexOf('V');
				if (index == -1)
				{
					index = expandedString.indexOf('v');
				}
				// if found v then this gives scale
				if (index != -1)
				{
					scale = expandedString.length() - index - 1;
				}
				else
				{
					// there is no V or v so scale is determined from
					// a . or from P's
				
					// look for .
					index = expandedString.indexOf('.');
					// The '.' is only looked for when no V exists. "99.99" sets containsDecimal
					// and gives scale 5 - 2 - 1 = 2; the '.' takes a character in the expanded
					// string but is not counted as a digit.
					if(index != -1)
					{
						containsDecimal = true;
						scale = expandedString.length() - index - 1;
					}
					else
					{
						// no . then look for P
						if (expandedString.startsWith("P") || expandedString.startsWith("p"))
						{
							scale = expandedString.length();
						}
						// if the P is at the end, the scale is 0
						else if (expandedString.endsWith("P") || expandedString.endsWith("p"))
						{
							scale = 0;
						}
					}
				}
				break;
				
			default:
				// nothing to do here  

		}// end switch
		return(scale);
	}

	/**
	 * expands character strings like "abc(n)bd(m)": the character before each
	 * parenthesis is repeated to n (or m) occurrences. Removes a leading S and
	 * sets the fields for signed and numberDigits.
	 */
	private String expandStringAndGetNumDigits(String pictureString)
	{
		StringBuffer expandedString = new StringBuffer();
		int startingIndex = -1;
		int index = 0;
		int expandCount = 0;
		char expandChar = 0;

		// typeQualifier cannot be null here because the constructor rejects null before
		// determineScale runs. Only a leading S marks the field signed; an S elsewhere stays in
		// the string.
		if (pictureString.startsWith("S") || pictureString.startsWith("s"))
		{
			// strip off leading signed character.  Need to retain signed status for field.
			pictureString = pictureString.substring(1);
			signed = true;
		}
		else
		{
			signed = false;
		}

		// find all the parens in a picture clause like S99(4)9v9
		while((index = pictureString.indexOf('(', startingIndex)) != -1)
		{
			// append all the characters up to the character before the left
			// paren
			expandedString.append(pictureString.substring(startingIndex + 1, index));
			// index of right paren
			startingIndex = pictureString.indexOf(')', index);
			// get the char
			expandChar = pictureString.charAt(index - 1);
			// get the number it should be expanded to
			expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));
			// append the characer expanded number of times
			for(int i = 0; i < expandCount - 1; i++)
			{
				expandedString.append(expandChar);
					
			}
		}
		// append any trailing characters
		expandedString.append(pictureString.substring(startingIndex + 1, //note that the starting index has already been advanced past the closing )
		  pictureString.length()));

		// set the field for the number of digits (the 9s)
		int count = 0;
		int length = expandedString.length();
		// increment for each 9
		for (int i = 0; i < length; i++)
			if (String.valueOf(expandedString.charAt(i)).equals("9"))
			{
				count++;
			};
		numberDigits = count;

		return (expandedString.toString());
	}


	/*****************************************
	 * Return the field length for this field.
	 * @return field length
	 */
	public int getFieldLength()
	{
		return(length);
	}
	
	/*****************************************
	 * Return the field name for this field.
	 * @return field name
	 */
	public String getFieldName()
	{
		return(fieldName);
	}
	
	/*****************************************
	 * Return the field offset for this field.
	 * @return field offset
	 */
	public int getFieldOffset()
	{
		// Returns the 0-based offset: a field declared at starting offset 1 reports 0.
		return(offset);
	}
	
	/*****************************************
	 * Return the field type for this field.
	 * @return field type
	 */
	public int getFieldType()
	{
		return(fieldType);
	}

	/*****************************************
	 * Return the key type for this field.
	 * @return field key type
	 */
	public int getKeyType()
	{
		return(keyType);
	}


	/*****************************************
	 * Return the alternative key for this field.
	 * @return alternative key for this field
	 */
	public String getSearchFieldName()
	{
		return(searchFieldName);
	}

	/*****************************************
	 * Return the type qualifier for this field.
	 * @return type qualifier for this field
	 */
	public String getTypeQualifier()
	{
		return(typeQualifier);
	}

	/*****************************************
	 * Return the DBType for this field.
	 * @return DBType for this field
	 */
	public DBType getDBType()
	{
		return(dbType);
	}
	public boolean getIsRoot()
	{
		return(isRoot);
	}

	/*****************************************
	 * This method returns the number of digits after the
	 * decimal place or 0 if the decimal place immediately
	 * follows the series of nines.
	 * Note: A "V" will always override the use of a 'P' or 'p' to
	 * specify decimal point.
	 * @return scale for this field
	 */
	public int getScale() throws IMSException
	{
		// Scale is only defined for packed and zoned decimals; every other type raises
		// IMSException instead of returning 0.
		if ((fieldType == ZONEDDECIMAL) || (fieldType == PACKEDDECIMAL))
		{
			return(scale);
		}
		else
		{
			Object[] inserts = {"com.ibm.ims.base.DLITypeInfo.getScale()", getDataTypeName(fieldType), fieldName};
			throw ( new IMSException ( IMSErrorMessages.getIMSBundle().getString("DATA_TYPE_NOT_BIGDECIMAL", inserts)));
		}
	}

	/*****************************************
	 * Return the precision for this field.
	 * The precision is the total number of digits in the
	 * unscaled value. This is equal to the number of nines
	 * plus the number of P's in the picture string
	 *   - currently only valid for PD and ZD
	 * @return precision for this field
	 */
	public int getPrecision() throws IMSException
	{
		if ((fieldType == ZONEDDECIMAL) || (fieldType == PACKEDDECIMAL))
		{
			// the precision is calculated by starting with the numberOfDigits
			// (the 9s)
			int precision = 0;
			int index = -1;  // index for locating the P            

			// look for P                    
			index = expandedString.indexOf('P');
			if(index == -1)
			{
				index = expandedString.indexOf('p');
			}
                
			// if found P/p then count the P's
			int count = 0;
			if (index != -1)
			{
				// increment for each P
				int length = expandedString.length();
				for (int i = 0; i < length; i++)
				{
					if (String.valueOf(expandedString.charAt(i)).equalsIgnoreCase("P"))
					{
						count++;
					}
				}            
			}             

			precision = count + numberDigits;

			return(precision);
		}
		else
		{
			Object[] inserts = {"com.ibm.ims.base.DLITypeInfo.getPrecision()", getDataTypeName(fieldType), fieldName};
			throw ( new IMSException ( IMSErrorMessages.getIMSBundle().getString("DATA_TYPE_NOT_BIGDECIMAL", inserts)));
		}
	}
	
	/*****************************************
	 * Get the name for the basic data type as an English
	 * string.  Not typically used for customer error
	 * messages but internal error ones.  Returns
	 * "UNKNOWN FIELD TYPE" if the data type is not
	 * recognized.
	 * @param fieldType the datatype expressed as a constant
	 * @return the name a String
	 */
	private String getDataTypeName(int fieldType)
	{
		// BLOB also matches BINARY, since both are 17, so a binary field reports "BLOB".
		switch(fieldType)
		{
			case TINYINT: return("TINYINT");
			case INTEGER: return("INTEGER");
			case FLOAT: return("FLOAT");
			case BIT: return("BIT");
			case SMALLINT: return("SMALLINT");
			case CHAR: return("CHAR");
			case DOUBLE: return("DOUBLE");
			case BIGINT: return("BIGINT");
			case VARCHAR: return("VARCHAR");
			case PACKEDDECIMAL: return("PACKEDDECIMAL");
			case ZONEDDECIMAL: return("ZONEDDECIMAL");
			case DATE: return("DATE");
			case TIME: return("TIME");
			case TIMESTAMP: return("TIMESTAMP");
			case TYPELIST: return("TYPELIST");
			case BLOB: return("BLOB");
			case SECONDARY_INDEX: return("SECONDARY_INDEX");
			case CLOB: return("CLOB");
			case DBCS: return("DBCS");
			default: return("UNKNOWN FIELD TYPE");
		} 
	}

	/*****************************************
	 * Check if the type is signed.
	 * @return true if type is a signed number, false otherwise.
	 */
	public boolean isSigned()
	{
		switch(fieldType)
		{
			case TINYINT:
			case INTEGER:
			case FLOAT:
			case DOUBLE:
			case BIGINT:
			case SMALLINT:
				return(true);
			
			// Decimal fields are signed only when their picture string began with S or s; the
			// binary numeric types above are always signed, character and byte types never.
			case PACKEDDECIMAL:
			case ZONEDDECIMAL:
				return(signed);
				
			default:
				return(false);          
		}
	}
}
