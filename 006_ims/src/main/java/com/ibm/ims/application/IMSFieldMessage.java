package com.ibm.ims.application;

import com.ibm.ims.base.DLIBaseSegment;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;

import java.io.UnsupportedEncodingException;

/**
 * Represents an IMS transaction message that has at least one field.
 * 
 *
 * The transaction message object defines the layout of the application
 * program's data communication message's first segment.
 * 
 * <p>When possible, use a DLITypeInfo object to describe the transaction message's layout.
 * When not possible, or desired, use IMSFieldMessage.getBytes() to read the message
 * and IMSFieldMessage.setBytes() to write the message.
 */
public abstract class IMSFieldMessage extends DLIBaseSegment
{
	/**
	 * EBCDIC Code Page for en-US (US English)
	 */
	static private final String EBCDIC = "Cp1047";
	boolean isSPAMessage = false;
	
	/**
	 * Maximum length of an IMS transaction message.
	 */
	public static final short MAX_MESSAGE_LENGTH = 32754;

	/**
	 * The transaction code's length varies and is delimited by the first space.
	 */
	public static final int TRANSCODE_VAR_8 = 1;

	/**
	 * The transaction code's length varies and is delimited by the ninth space character.
	 */
	public static final int TRANSCODE_VAR_9 = 4;

	/**
	 * The transaction code's length is 9 bytes long.
	 */
	public static final int TRANSCODE_FIXED_9 = 2;

	/**
	 * The transaction code's length is 8 bytes long.
	 */
	public static final int TRANSCODE_FIXED_8 = 3;

	/**
	 * Fixed block format. Due to the block format restriction,
	 * the message's length starts at the 10th byte. This area is 
	 * required for IMS.  The user data begins after this area.
	 */
	public static final int TRANSCODE_FIXED_BLKREQD = 5;

	/**
	 * Fixed block format. The transaction's length is either 8
	 * or 9 bytes long.  The user data begins after the next
	 * space character after the transaction code characters.
	 * That is, characters are transferred to the message area until
	 * the first space is found.  Because the message's
	 * length starts at the 5th byte, embedded spaces are not allowed
	 * in the transaction code.
	 */
	public static final int TRANSCODE_FIXED_NOBLANK = 6;

	/**
	 * No character substitutions are made and with variable block format.
	 * The transaction is set to null bytes.  This results in the entire
	 * field being available to the user program.  This allows whitespace
	 * (for example spaces &quot; &quot;) in the transaction code to be accurately returned
	 * to the user program.
	 */
	public static final int TRANSCODE_NONE = 7;

	final static int LLZZ_LENGTH = 4;
	final static int LLZZZZ_LENGTH = 6;
	final static int MAX_TRANSCODE_LENGTH = 8;


	// interface variables

	int transCodeLength = 0;
	/**
	 * Static, so one value is shared by all messages. The default is TRANSCODE_FIXED_8.
	 */
	static int transCodeRule = TRANSCODE_FIXED_8;
	
	/**
	 * Constructor that specifies the array of DLITypeInfo objects and ioAreaLength.
	 * 
	 * @param typeInfos An array of DLITypeInfo to describe the transaction message's layout.
	 * @param ioAreaLength The transaction message's length in bytes.
	 * @param isSPAMessageArg - True, if it is a SPA message
	 * @throws IllegalArgumentException This exception occurs if the ioAreaLength is greater than MAX_MESSAGE_LENGTH or less than or equal to 0.
	 */
	public IMSFieldMessage(DLITypeInfo[] typeInfos, int ioAreaLength, boolean isSPAMessageArg)
		   throws IllegalArgumentException
	{
		// The layout array is cloned, so the caller can reuse theirs. This runs before the length
		// check, so a null typeInfos fails first with NullPointerException.
		super("", typeInfos.clone(), ioAreaLength);

		this.isSPAMessage = isSPAMessageArg;
		
		if(ioAreaLength > MAX_MESSAGE_LENGTH || ioAreaLength <= 0)
		{
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle().getString("INVALID_LENGTH"));
		}
		else
		{
			if (isSPAMessage)
			{
			    transCodeLength = 8;
			    
				// SPA layout is a 6-byte prefix, then an 8-byte tran code at offset 6. User data
				// starts at 14.
				ioAreaOffset = LLZZZZ_LENGTH
				+ 8;
			/*
		     * Instantiate ioArea byte array.
		     */
		    ioArea = new byte[ioAreaLength
		
		               // LLZZZZ for spa
		          + LLZZZZ_LENGTH
		                        // 8 bytes for Transactionm ID
		          + 8];
			}
			else
			{
			ioAreaOffset = LLZZ_LENGTH;
			/*
		     * Instantiate ioArea byte array.
		     */
		    ioArea = new byte[ioAreaLength
		               // LLZZ
		          + LLZZ_LENGTH
		                        // reserve function code
		          + 8
		           // a space for terminating the message
		          + 1];
			}

			// ioAreaLength counts the prefix. Non-SPA with 100 bytes gives 104, while the array
			// stays 113. SPA gives 114, equal to the array.
			this.ioAreaLength = ioAreaLength + ioAreaOffset;

			if (!isSPAMessage)
			{
			// Set default value to IO Area
			//

			ioArea[0] = (byte) (this.ioAreaLength >>> 8);
			ioArea[1] = (byte) (this.ioAreaLength &0x000000FF);
			ioArea[2] = 0;
			ioArea[3] = 0;
			}
		}
	}

	/**
	 * Constructor specifies an array of DLITypeInfo objects, an ioAreaLength,
	 * and a transCodeRule.
	 * 
	 * @param dliTypeInfos An array of DLITypeInfo to describe the transaction message's layout.
	 * @param ioAreaLength The transaction message's length in bytes.
	 * @param transCodeRule Indicates the IMS transaction code's rule to use.  
	 * The following are recognized:
	 *    TRANSCODE_FIXED_8 - Fixed 8 byte transaction code
	 *    TRANSCODE_FIXED_9 - Fixed 9 byte transaction code 
	 *    TRANSCODE_VAR_8 - Variable length transaction code ending with space
	 *    TRANSCODE_VAR_9 - Variable length transaction code ending with 9 spaces
	 *    TRANSCODE_NONE - No transaction code
	 *    TRANSCODE_FIXED_BLKREQD - Fixed length block format
	 *    TRANSCODE_FIXED_NOBLANK - Fixed length block format
	 * 
	 * @param isSPAMessage - True, if it is a SPA message
	 * 
	 * @throws IllegalArgumentException This exception is thrown when the ioAreaLength is greater MAX_MESSAGE_LENGTH or less than or equal to 0.
	 *   It is also thrown when the transCodeRule is not defined.
	 */
	public IMSFieldMessage(DLITypeInfo[] dliTypeInfos, int ioAreaLength, boolean isSPAMessage, int transCodeRule)
		   throws IllegalArgumentException
	{
		this(dliTypeInfos, ioAreaLength, isSPAMessage);
		// The rule is set after the buffer is built, so it does not change the offset just
		// computed. It only takes effect at the next setIOAreaOffset(). The rule is static and
		// applies to every message.
		setTransCodeRule(transCodeRule);
	}	

	/**
	 * Constructor used to create a segment that has a fixed layout including the transaction message's transaction code.  
	 * 
	 * @param dliTypeInfos An array of DLITypeInfo to describe the transaction message's layout.
	 * @param ioAreaLength The transaction message's length in bytes.
	 * 
	 * @param isSPAMessage - True, if it is a SPA message
	 * @param ioArea the data of the message
	 * @param transCodeRule Indicates the IMS transaction code's rule to use.  
	 * The following are recognized:
	 *    TRANSCODE_FIXED_8 - Fixed 8 byte transaction code
	 *    TRANSCODE_FIXED_9 - Fixed 9 byte transaction code 
	 *    TRANSCODE_VAR_8 - Variable length transaction code ending with space
	 *    TRANSCODE_VAR_9 - Variable length transaction code ending with 9 spaces
	 *    TRANSCODE_NONE - No transaction code
	 *    TRANSCODE_FIXED_BLKREQD - Fixed length block format
	 *    TRANSCODE_FIXED_NOBLANK - Fixed length block format
	 * 
	 * @throws IllegalArgumentException This exception is thrown when the ioAreaLength is greater MAX_MESSAGE_LENGTH or less than or equal to 0.
	 *   It is also thrown when the transCodeRule is not defined.
	 */
	public IMSFieldMessage(DLITypeInfo[] dliTypeInfos, int ioAreaLength,
			boolean isSPAMessage, byte[] ioArea, int transCodeRule)
			throws IllegalArgumentException
	{
		this(dliTypeInfos, ioAreaLength, isSPAMessage, transCodeRule);
		
		// setBytes must follow setTransCodeRule, so the non-SPA offset is computed under the
		// requested rule.
		setBytes(ioArea);
	}	

	/**
	 * Creates a transaction message from the specified transaction message instance.
	 * After creation, the message is a copy of the specified instance.
	 * This is useful when the application receives a message and then changes the object's layout.
	 * 
	 * @param imsMessage The transaction message instance to clone.
	 * @param dliTypeInfos An array of DLITypeInfo objects to describe the transaction message's layout.
	 */
	public IMSFieldMessage(IMSFieldMessage imsMessage, DLITypeInfo[] dliTypeInfos)
	{
		super(imsMessage.getSegmentName(),
				dliTypeInfos.clone(),
				imsMessage.ioAreaLength);

		isSPAMessage = imsMessage.isSPAMessage;
		this.transCodeLength = imsMessage.transCodeLength;
		this.ioAreaOffset = imsMessage.ioAreaOffset;
		
		// The source's ioArea array is copied, so writes through either message do not show
		// up in the other.
		this.ioArea = imsMessage.ioArea.clone();
		this.ioAreaLength = imsMessage.ioAreaLength;
		this.setDefaultEncoding(imsMessage.getDefaultEncoding());
	}

	/**
	 * Clear the body of the message
	 */
	public void clearBody()
	{
		// EBCDIC blank
		try
		{
			byte toClear = " ".getBytes(EBCDIC)[0];

			// Blanks run from the data offset to the array end, including the slack bytes past
			// ioAreaLength. The LL prefix is left intact.
			for(int i = this.ioAreaOffset;
			i < this.ioArea.length;
			i++)
			{
				ioArea[i] = toClear;
			}
		}
		catch(UnsupportedEncodingException e)
		{
			// Cp1047 is expected to be available
			throw new RuntimeException(e.toString());
		}	
		
	}
	
	final void clearBytes(int startingPos, int clearSize, byte toClear)
	{
		// Fills startingPos up to startingPos+clearSize-1, last index first. A clearSize of 0
		// writes nothing.
		while (0 != clearSize--)
		{
			this.ioArea[startingPos + clearSize] = toClear;
		}
	}
	
	public boolean getIsSPAMessage()
	{
		return this.isSPAMessage;
	}

	/**
	 * Clear the accumulated warnings for this message.
	 * 
	 * @see #getWarnings()
	 * 
	 */
	@Override
	public void clearWarnings()
	{
		super.clearWarnings();
	}

	/**
	 * Returns a byte array representing this message's value.
	 * 
	 *@return a byte array representing this message's value.
	 */
	@Override
	public byte[] getBytes()
	{
		return super.getBytes();
	}

	/**
	 * Returns a byte array representing this message's value.
	 * 
	 * @param beginIndex the index of the array at which the copy begins. The index is 0 based.      
	 * @param inLength the length of the array to be returned
	 * @return a byte array representing this message's value.
	 */
	final byte[] getBytes(int beginIndex, int inLength)
	{
		byte[] outArray = new byte[inLength];
		// Returns a copy. An out-of-range index or length throws IndexOutOfBoundsException.
		System.arraycopy(ioArea, beginIndex, outArray, 0, inLength);
		return outArray;
	}

	/**
	 * Returns a byte array representing this message's value.
	 * 
	 *@return a byte array representing this message's value.
	 */
	final byte[] getIOArea()
	{
		// Returns the live array, so writes to it change the message.
		return this.ioArea;
	}

	/**
	 * Returns the length of the array which represents the message
	 * 
	 * @return the length of the array which represents the message
	 */
	final int getIOAreaLength()
	{
		return this.ioAreaLength;
	}

	/**
	 * Returns the offset at which the message's data starts
	 * 
	 * @return the offset at which the message's data starts
	 */
	final int getIOAreaOffset()
	{
		return this.ioAreaOffset;
	}


	/**
	 * Returns length of the message
	 * @return Length of the message
	 */
	final short getLL()
	{
		short tempShort=0;
		short outShort = 0;

		tempShort = ioArea[0];
		// The high byte keeps its sign. That stays non-negative for lengths up to 32767.
		outShort = (short) (tempShort << 8);

		tempShort = ioArea[1];
		// The mask stops sign extension of the low byte. Bytes 0x01 0x90 give 400, but unmasked
		// 0x90 would read as -112.
		tempShort = (short) (tempShort&0x00FF);
		outShort = (short) (outShort|tempShort);
		return outShort;
	}

	/**
	 * Returns the length of the message's data.
	 * 
	 * @return The length of the message's data.
	 *
	 */
	public int getMessageLength()
	{
		// Subtracts the prefix. 104 - 4 gives 100.
		return ioAreaLength - this.ioAreaOffset;
	}

	/**
	 * Returns the message's transaction code or null when the transaction code length is 0.
	 * 
	 * @return The message's transaction code.
	 */
	public String getTransactionID()
	{
		String outStringEBCDIC = null;
		try
		{
			if( this.transCodeLength != 0)
			{
			    // For SPA messages, transID starts at offset 6.
			    // For non-SPA messages, transID starts at offset 4.
			    if (isSPAMessage)
				{
			        // SPA always reads 8 bytes, including padding. A code set as "AB" comes back
			        // as "AB" followed by six blanks.
			        outStringEBCDIC = new String(this.ioArea, 6, MAX_TRANSCODE_LENGTH, EBCDIC);
				}
				else 
                {
                    // In the three-argument constructor transCodeLength stays 0 for non-SPA, so
                    // null is returned until setBytes recomputes it.
                    outStringEBCDIC = new String(this.ioArea, 4, this.transCodeLength, EBCDIC);
                }
			}
		}
	      catch(UnsupportedEncodingException e)
	    {
	          // Cp1047 is expected to be available
	          throw new RuntimeException(e.toString());
	    }
	    
	    return outStringEBCDIC;
	}

	/**
	 * Sets the message's transaction code. This method can only be used for SPA messages. 
	 * Transaction code is left-justified and padded with spaces to 8 characters.
	 * Transaction value should follow the below rules:
	 * <ul>
	 * <li> At least 1 character length and not more than 8 characters length.
	 * <li> An alphabetic character plus up to seven alphanumeric characters.
	 * <li> May contain leading or trailing blanks but not embedded blanks.
	 * </ul>
	 * 
	 * @param transactionID The transaction ID to set.
	 * @throws com.ibm.ims.dli.DLIException This exception is thrown when the transactionID string length is less than 
	 * 										1 or greater than 8 characters, the value is null, or the message is not a SPA message
	 */
	public void setTransactionID(String transactionID)
	throws DLIException
	{
		if (transactionID == null)
		{
            throw new DLIException(IMSErrorMessages.getIMSBundle()
                    .getString("TRANSACTION_ID_CANNOT_BE_NULL"));
		}
		
		String trimmedTransactionID = new String(transactionID.trim());
		transactionID = null;
		
		// throw an error if the transaction id is empty or longer than 8 characters
        if (trimmedTransactionID.length() == 0 || trimmedTransactionID.length() > MAX_TRANSCODE_LENGTH) 
        {
            // Fills the message as "between 1 & 8 bytes".
            Object[] inserts = new Object[]
            { "1", String.valueOf(MAX_TRANSCODE_LENGTH) };
            throw new DLIException(IMSErrorMessages.getIMSBundle()
                    .getString("INVALID_TRANSACTION_ID_LENGTH", inserts));
        }
        
        // Set transaction ID for SPA messages only
        // converting into spaces
        byte[] transIDBytes = null;
        try 
        {
            // Cp1047 is single-byte, so the trimmed char count equals its byte count. The copy
            // overlays the first n of 8 blanks.
            transIDBytes = new String("        ").getBytes(EBCDIC);            
            // Copy trans id in the byte array and pad with spaces (8 char length)
            System.arraycopy(trimmedTransactionID.getBytes(EBCDIC), 0, transIDBytes, 0, trimmedTransactionID.length());
        } 
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException (e.toString());
        }

        // Set trans id in message ioArea only for SPA  message
        if (this.isSPAMessage)
        {
            // copy into ioArea
            // For SPA messages, transID starts at offset 6.
            System.arraycopy(transIDBytes, 0, this.ioArea, 6, MAX_TRANSCODE_LENGTH);
        }
        else
        {
            // Non-SPA messages are always rejected here, but only after the null and length
            // checks, so those errors come first.
            throw new DLIException(IMSErrorMessages.getIMSBundle()
                    .getString("ATTEMPT_TO_CHANGE_NONSPA_TRANSACTION_ID"));
        }
	}

	/*
	 * Returns the length of the transaction code region.
	 * 
	 * @return The length of the transaction code region.
	 */
	final int getTransCodeLength()
	{

		// NONE is checked before SPA, so an SPA message under NONE also gets length 0.
		if(this.transCodeRule ==  TRANSCODE_NONE)
		{
			// means there is no tran code part
			return 0;
		}
		
		try
		{
    		if(this.isSPAMessage)
    		{
    	    	return MAX_TRANSCODE_LENGTH;
    		}
    		
    	    // Finds first space (' ') Character from the left;
    	    // the characters before it form the tran code,
    	    // at most MAX_TRANSCODE_LENGTH characters

    	    for (int rowcnt = 0; rowcnt < MAX_TRANSCODE_LENGTH; 
    	    	rowcnt ++)
    	    {
    	    // Scans bytes 4-11 for the first EBCDIC blank. "ABC DATA" gives 3.
    	    if (this.ioArea [LLZZ_LENGTH + rowcnt] ==
    	    	(" ").getBytes("Cp1047")[0])			
    	    {
    	    	return rowcnt;
    	    	}
    	    }

    	    // No blank in the 8 bytes means the whole field is the code.
    	    return MAX_TRANSCODE_LENGTH;
    	}
		catch(UnsupportedEncodingException e)
		{
			// Cp1047 is expected to be available
			throw new RuntimeException(e.toString());
		}	
	}

	/**
	 * Returns all the accumulated warnings for this object.
	 * No warnings are maintained for segment defaults.
	 * 
	 * @return all the accumulated warnings for this object.
	 * 
	 * @see #clearWarnings()
	 */
	@Override
	public DLIWarning getWarnings()
	{
		return super.getWarnings();
	}

	final void setIOArea(byte[] inIOArea)
	{
		this.ioArea = inIOArea;
	}

	final void setIOAreaLength(int inIOAreaLength)
	{
		this.ioAreaLength = inIOAreaLength;
	}
		
	/**
	 * Sets the IO area offset
	 * 
	 * @param inOffset  offset
	 * 
	 */
	final void setIOAreaOffset(int inOffset)
	{
		this.ioAreaOffset = inOffset;
	}

	/**
	 * Sets rule for setting transaction codes.
	 */
	public final static void setTransCodeRule(int transactionCodeRule) throws IllegalArgumentException
	{
		if(transactionCodeRule == TRANSCODE_NONE ||
		   transactionCodeRule == TRANSCODE_FIXED_BLKREQD ||
		   transactionCodeRule == TRANSCODE_FIXED_NOBLANK ||
		   transactionCodeRule == TRANSCODE_VAR_8 || 
		   transactionCodeRule == TRANSCODE_FIXED_8 ||
		   transactionCodeRule == TRANSCODE_VAR_9 ||
		   transactionCodeRule == TRANSCODE_FIXED_9)
		{
		   // rule will be set
		   IMSFieldMessage.transCodeRule = transactionCodeRule;
		}
		else
		{
			throw new IllegalArgumentException(
				IMSErrorMessages.getIMSBundle().getString("INVALID_RULE"));
		}
	}

	/**
	 * Returns the rule for transaction codes.
	 * 
	 * @return The rule for transaction codes.
	 */
	public int getTransCodeRule()
	{
		return this.transCodeRule;
	}


	/**
	 * Resets the transaction code rule to its default.
	 * 
	 * @return true on success
	 */
	private static boolean ibmJVMTidyUp()
	{
		transCodeRule = TRANSCODE_FIXED_8;
		return true;
	}

	/**
	 * setIOAreaOffset
	 * purpose: not public here 
	 * 
	 * This method sets the IO Area offset depending upon the TransCodeRule and actual trans code length.
	 */
	void setIOAreaOffset()
	{
		
		// This runs before any rule branch because the VAR rules use the fresh length.
		// transCodeRule is static, so the result depends on the last rule set by any instance.
		this.transCodeLength = getTransCodeLength();
		
		if (this.transCodeRule == TRANSCODE_NONE)
		{
			setIOAreaOffset(LLZZ_LENGTH);
		}

		else if (this.transCodeRule == TRANSCODE_VAR_8)
		{
			// For VAR_8, "ABC " gives 4+3+1 = 8. A full 8-character code has no blank after it, so
			// the offset is 4+8 = 12.
			if(this.transCodeLength == MAX_TRANSCODE_LENGTH)
			{
				// User has filled the TC field to max
				// no trailing spaces
				// add space for setting tc and then bypass all tc
				// so that user data is copied in appl buffer
				// no case exists where tran code written can be in conflict with user data
				setIOAreaOffset (LLZZ_LENGTH + this.transCodeLength);
			}
			else
			{
				// 1 stands for space character
				setIOAreaOffset(LLZZ_LENGTH +
								this.transCodeLength + 1);				
			}
		}
		else if (this.transCodeRule == TRANSCODE_VAR_9)
		{
			// VAR_9 always adds one byte, even for an 8-byte code: 4+8+1 = 13.
			setIOAreaOffset(LLZZ_LENGTH +
							this.transCodeLength + 1);
		}
		else if (this.transCodeRule == TRANSCODE_FIXED_8)
		{
			setIOAreaOffset(MAX_TRANSCODE_LENGTH +
							LLZZ_LENGTH );
		}
		else if (this.transCodeRule == TRANSCODE_FIXED_9)
		{
			// FIXED_9 and FIXED_BLKREQD give 13. FIXED_8 and FIXED_NOBLANK give 12, whatever the
			// scanned code length.
			setIOAreaOffset(MAX_TRANSCODE_LENGTH +
							1 +
							LLZZ_LENGTH);
		}
		else if (this.transCodeRule == TRANSCODE_FIXED_NOBLANK)
		{
			setIOAreaOffset(MAX_TRANSCODE_LENGTH +
							LLZZ_LENGTH);
		}
		else if (this.transCodeRule == TRANSCODE_FIXED_BLKREQD)
		{
			setIOAreaOffset(MAX_TRANSCODE_LENGTH +
				1 +
				LLZZ_LENGTH);
		}
		// The length becomes the LL read from bytes 0-1, which counts the prefix and tran code
		// too. This matches the constructor, where ioAreaLength also includes the offset.
		setIOAreaLength(getLL());
	}	
	
	
	/**
	 * setBytes
	 * purpose: not public here 
	 * 
	 * This method overrides DLIBaseSegment.setBytes(byte[]) method.
	 * In this method for non SPA, 
	 * 1. IO offset is set. This offset then used get trans code length.
	 * 2. Call DLIBaseSegment.setBytes method        
	 * 
	 * For, SPA messages:
	 * 
	 * 1. SPA's transaction length is always 8                             
	 * 2. Call DLIBaseSegment.setBytes method
	 * 
	 * 
	 * @param ioArea byte array used to copy into the IO area
	 * 
	 */
	@Override
	protected  void setBytes(byte[] ioArea)
	{
	    /*
	     * For non-SPA message, before we proceed we need to determine the tran code length
	     * This is serve two purpose
	     * 1. To determine the user data starts.
	     * 2. The message length in this message buffer.
	     * These two values is needed on two stages of copying:
	     * 1. The position from where the pcb data is to be started copying (tran code is copied at top)
	     *    This value is kept in  IOAreaOffset and used in DLIBaseSegement.setBytes()
         * 2. The message length.
	     */
	    if (false == this.isSPAMessage)
	    {
	        // non spa message we have to determine tran code length
	        setIOAreaOffset ();
	    }
        
		// Must come after setIOAreaOffset(), which reads the LL and tran code from this.ioArea as
		// it stands at the call.
		super.setBytes (ioArea);		
		}	
	
}
