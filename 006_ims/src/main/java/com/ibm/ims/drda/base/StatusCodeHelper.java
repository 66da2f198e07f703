package com.ibm.ims.drda.base;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.IMSStatusCodes;

import java.io.UnsupportedEncodingException;
import java.util.MissingResourceException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StatusCodeHelper implements IMSStatusCodes {

	   private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

	   private static final String EBCDIC = "Cp1047";

	/** Checks the status code set in <code>aib</code> or the
	 * <code>sc</code> value and throws an exception if the call failed.
	 * <p>
	 * Some status codes are treated as success so that the caller still
	 * gets the data returned from the call.
	 *
	 * @param function The function call string (e.g. GHU or GN)
	 * @param aib The AIB of the call, may be null
	 * @param sc The status code
	 * @throws DrdaException An exception is thrown if there is an error
	 */
	public static void checkStatusCode(String function, AIB aib, short sc) throws DrdaException
	{
		// Starts false so that any status code not accepted below ends in an exception.
		boolean statusOK = false;
		
		String errorMessage = null;
		
		// With an AIB, a blank status code alone is not success; non-zero return or reason codes
		// fall through to the switch.
		if(aib != null)
		{
			// A blank status code with zero return and reason codes is success.
			if(aib.getReturnCode() == 0 &&
			   aib.getReasonCode() == 0 &&
			   sc == BLANKS)
			{
				statusOK = true;
			}
		}
		else if(sc == BLANKS)
		{
			statusOK = true;
		}
		
		if(!statusOK)
		{
			try
			{
				switch (sc)
				{
					// Status codes treated as success
					case CF:
					case GA:
					case GB:
					case GE:
					case GK:
					case QC:
					case QD:
						statusOK = true;
						break;
					case AJ:
						// For the "AJ" status code on these calls, report the
						// segment level number.
						if(function.equals("GHU") ||
						   function.equals("GHN") ||
						   function.equals("GHNP") ||
						   function.equals("ISRT") ||
						   function.equals("DLET") ||
						   function.equals("REPL"))
						{
							// This dereferences aib, so an AJ status on these calls needs a
							// non-null AIB with a DB PCB.
							int levelNumber = aib.getDBPCB().getSegmentLevelNumber();
							final Object[] inserts = {String.valueOf(levelNumber)};
							errorMessage = DrdaMessages.getIMSBundle().getString("AJ_WITH_SEGMENT_LEVEL", inserts);
						}
						else
						{
							errorMessage = DrdaMessages.getIMSBundle().getString(Short.toString(sc));
						}
						break;
					// Blank status code with a non-zero return or reason code
					case BLANKS:
						// Reached only with a non-null AIB, because without one a blank status
						// code is already success; the key is built from the hex return and reason
						// codes.
						errorMessage = DrdaMessages.getIMSBundle().getString("return:" +
							aib.getReturnCodeHex() + "reason:" + aib.getReasonCodeHex());
						break;
					default:
						errorMessage = DrdaMessages.getIMSBundle().getString(Short.toString(sc));
				}
			}
			catch (MissingResourceException e)
			{
				// A status code with no bundle entry falls back to a generic message, which uses
				// the AIB codes when an AIB exists.
				if(aib != null)
				{
					final Object[] inserts = {aib.getReturnCodeHex(), aib.getReasonCodeHex()};
					errorMessage = DrdaMessages.getIMSBundle().getString("UNKNOWN_ERROR_WITH_AIB", inserts);
				}
				else
				{
					final Object[] inserts = {Integer.toHexString(sc & 0xFFFF)};
					errorMessage = DrdaMessages.getIMSBundle().getString("UNKNOWN_ERROR", inserts);
				}
			}

			if(!statusOK)
			{
				// Makes sure the exception always gets a message string.
				if(errorMessage == null)
				{
					errorMessage = "";
				}
				DrdaException de = new DrdaException(errorMessage);
				// The AIB may be null here; it is attached as given.
				de.setAib(aib);

				if (logger.isLoggable(Level.FINER))
				{
					logger.throwing("StatusCodeHelper", "checkStatusCode(String, AIB, short)", de);
				}

				throw de;
			}
		}
	}

	/** Returns the status code as printable characters.
	 */
	public static String getStatusCodeChars(short value)
	{
		String status;
		// Decode the two status code bytes as EBCDIC characters.
		byte[] x = new byte[2];
		// High byte first, then low byte. For example, 0x1234 gives bytes 0x12 and 0x34. The cast
		// keeps only the low 8 bits, so sign bits never leak in.
		x[0] = (byte)(value >>> 8);
		x[1] = (byte)value;
		try
		{
			status = new String(x, EBCDIC);
		}
		catch(UnsupportedEncodingException e)
		{
			// If the JVM lacks Cp1047, hex digits of the two bytes are returned instead.
			status = Integer.toHexString(value & 0xFFFF);
		}

		return status;
	}
}
