package com.ibm.ims.ico;

import com.ibm.j2ca.extension.logging.LogUtils;
import java.util.logging.Level;

import java.io.PrintWriter;

public class IMSTrace {

	private static final String copyright = "Licensed Material - Property of Example Corp. 5655-J38(C) Copyright Example Corp. 2005  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp. ";

	
	/**
	 * Each byte becomes two lowercase hex digits, with a space after every fourth byte, so four
	 * bytes give eight digits and one space. An empty buffer returns an empty string.
	 */
	public static String byteArrayToHexString(byte[] buffer) {
	    int temp;
	    int temp1;
	    int temp2;
	    int ctr2;
	    
        StringBuffer strbuf = new StringBuffer(buffer.length * 4 + (buffer.length / 16) * 6);

	    for (temp = 0, ctr2 = 0; temp < buffer.length; temp++) 
	    { // loop through buffer
	        
            // The mask is applied before the shift, so a negative byte still yields 0 to 15. For
            // example, byte 0xAB gives 10 ("a") here and 11 ("b") below.
            temp1=((buffer[temp] & 0xF0) >> 4); // high nibble
            temp2=(buffer[temp] & 0x0F); // low nibble

            strbuf.append(Integer.toString(temp1, 16)); // conv to hex
            strbuf.append(Integer.toString(temp2, 16)); // conv to hex

            if ((++ctr2) >= 4) { // space after every 4 bytes

                strbuf.append(" ");
                ctr2 = 0;
                
            }
            
        }

        return strbuf.toString();
        
    }// end method byteArrayToHexString
    
    /**
     * Rows hold 16 bytes. Each full row is followed by its text decoded as cp037 and the total
     * count of bytes dumped so far.
     */
    public static String dumpBytesInHex(byte[] buffer) {

		int hexctr;
		int temp;
		int temp1;
		int temp2;
		int ctr1;
		String s;

		// Each row: 16 bytes in hex grouped by 4, their cp037 text and the running byte count
		// xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx |abcdefghijklmnop| : n

        StringBuffer strbuf = new StringBuffer(buffer.length * 4 + (buffer.length / 16) * 6);

		strbuf.append("\t[\n\t\t");

		for (temp = 0, hexctr = 0, ctr1 = 0; temp < buffer.length; temp++) {
			
			temp1=((buffer[temp] & 0xF0) >> 4); // high nibble
			temp2=(buffer[temp] & 0x0F); // low nibble
			
			strbuf.append(Integer.toString(temp1, 16));
			strbuf.append(Integer.toString(temp2, 16));
			hexctr++;
			ctr1++;

			if (hexctr % 4 == 0) {
				strbuf.append(" ");
			}

			if (hexctr >= 16) {
				// A decoding failure is swallowed. The row then lacks its text column but still
				// gets its count.
				try {
					hexctr = 0;
					// temp is the last byte of the row, so temp - 15 is its first. cp037 maps one
					// byte to one char, so charAt(0..15) stays in range.
					s = new String(buffer, temp - 15, 16, "cp037");
					strbuf.append("|");
					for (int r = 0; r < 16; r++) {

						// Ignorable characters are shown as '.' so the text column keeps one
						// position per byte.
						if (Character.isIdentifierIgnorable(s.charAt(r)) == true) {
							strbuf.append(".");
						}
						else {
							strbuf.append(s.charAt(r));
						}
					}
					strbuf.append("|");
				} catch (Exception e1) {}

				strbuf.append(" : ");
				strbuf.append(ctr1);
				strbuf.append("\n\t\t");
			}
		}
		// A partial last row is padded so its text lines up with full rows. For example, with 5
		// bytes the 11 missing bytes give 22 spaces plus 3 group spaces. No count follows this
		// row.
		if (hexctr != 0) {
			for (int q = hexctr; q < 16; q++) {
				strbuf.append("  ");
				if (((q + 1) % 4) == 0) {
				    strbuf.append(" ");
				}
			}
			try {
				s = new String(buffer, buffer.length - hexctr, hexctr, "cp037");
				strbuf.append("|");
				for (int r = 0; r < hexctr; r++) {
					if (Character.isIdentifierIgnorable(s.charAt(r)) == true) {
						strbuf.append(".");
					}
					else {
						strbuf.append(s.charAt(r));
					}
				}
				strbuf.append("|");
			} catch (Exception e1) {
			}
		}
		strbuf.append("\n\t]");

		return strbuf.toString();

	} // end method dumpBytesInHex

	/**
	 * This form prints hex only, with a space after every byte and no text column. Each row count
	 * is starting plus the bytes printed so far, so a chunk of a larger buffer continues the outer
	 * numbering.
	 */
	public static String dumpBytesInHex(byte[] buffer, int starting) {

		int ctr1;
		int hexctr;
		int temp;
		int temp1;
		int temp2;

        StringBuffer strbuf = new StringBuffer(buffer.length * 4 + (buffer.length / 16) * 6);

		strbuf.append("\t[\n\t\t");

		for (temp = 0, hexctr = 0, ctr1 = starting; temp < buffer.length; temp++) {

			temp1=((buffer[temp] & 0xF0) >> 4); // high nibble
			temp2=(buffer[temp] & 0x0F); // low nibble
			strbuf.append(Integer.toString(temp1, 16));
			strbuf.append(Integer.toString(temp2, 16));
			strbuf.append(" ");
			hexctr++;
			ctr1++;

			if (hexctr >= 16) {
				hexctr = 0;
				strbuf.append(": ");
				strbuf.append(ctr1);
				strbuf.append("\n\t\t");
			}
		}
		strbuf.append("\n\t]");

		return strbuf.toString();

	} // end method dumpBytesInHex

	
    /**
     * Parse an exception message for the value of the given parameter.
     * 
     * @param aSearchStr Name of the parameter; its value must end with a '/'.
     * 
     * @return null or the parameter value as a String.
     */
    public static String getBaseValue (Throwable anException, String aSearchStr) {

        String tempStr1 = null;
        String baseV = null;

        // A null message throws NullPointerException. The result is the text between the first
        // "name=" and the next '/', so "a=12/b=3/" with "a" gives "12". It is null when either
        // marker is absent.
        String msg = anException.getMessage();
        String newStr = aSearchStr + "=";
        int firstC = msg.indexOf (newStr);
        if (firstC != (-1)) {

            tempStr1 = msg.substring(firstC + newStr.length() );
            if (tempStr1 != null) {

                int to = tempStr1.indexOf ("/");
                if (to != -1) {

                    baseV = tempStr1.substring(0, to);

                } // if (to != -1) {

            } // if (tempStr1 != null) {

        } // if (firstC != (-1)) {

        return baseV;

    } // end method
	
	
	/**
	 * Traces an exception through the resource adapter's trace helper, when it traces at FINER or
	 * finer, prefixed with the message.
	 */
	public static void logException(Exception excptn, String message, LogUtils logUtil, String className, String methodName) {
		if ((logUtil != null) && logUtil.isTraceEnabled(Level.FINER)) {
			logUtil.trace(Level.FINER, className, methodName, message + excptn);
		}
	}

	/**
	 * Static method for outputting exception and stack trace information.
	 * <br>
	 * 
	 * If output stream is not null and the tracelevel is 1 or greater then
	 * prints the exceptions string representation and stack trace and
	 * flushes the output buffer.
	 * 
	 * @param excptn
	 *            Exception to print.
	 * @param logWriter
	 *            PrintWriter to print trace to.
	 * @param traceLevel
	 *            Tracing level.
	 */
	public static void logException(Exception excptn, PrintWriter logWriter, int traceLevel) {

		// Nothing is printed unless both conditions hold.
		if (traceLevel >= 1 && logWriter != null) {

			logWriter.println(excptn.toString());
			excptn.printStackTrace(logWriter);
			logWriter.flush();
		}
		
	} // end method
	
	
	/**
	 * Static method for outputting exception information with or without a stack trace.
	 * <br>
	 * 
	 * If output stream is not null and the tracelevel is 1 or greater then
	 * prints the exceptions string representation and based on the withStack flag
	 * prints a stack trace and flushes the output buffer.
	 * 
	 * @param excptn
	 *            Exception to print.
	 * @param logWriter
	 *            PrintWriter to print trace to.
	 * @param traceLevel
	 *            Tracing level.
	 * @param withStack
	 *            If true then a stack trace will be printed.
	 */
	public static void logException(Exception excptn, PrintWriter logWriter, int traceLevel, boolean withStack) {

		if (traceLevel >= 1 && logWriter != null) {

			logWriter.println(excptn.toString());
			
			if (withStack) {
			    
			    excptn.printStackTrace(logWriter);
				
			} // end if
			
			logWriter.flush();
		}
		
	} // end method
	
	
    /**
     * Buffers up to 4096 bytes get the dump with text. Longer ones are printed in 4096-byte chunks
     * through the offset form, so counts keep running; 10000 bytes print at 0, at 4096, then 1808
     * bytes at 8192.
     */
    public static void traceBuffer (byte[] buffer){
    	
    	int recLength;
        byte[] buff4k;
    	    	
        recLength = buffer.length;
        
        if (recLength > 4096){
        	buff4k = new byte[4096];
        	
        	// buff4k holds the chunk starting at i. It is refilled after printing, ready for the
        	// next pass.
        	System.arraycopy(buffer, 0, buff4k, 0, 4096);
        	
        	for (int i=0; i < recLength; i+=4096){
        		
        		if (recLength - i > 4095){
        		    System.out.println(IMSTrace.dumpBytesInHex(buff4k, i));
        	
        		    int newint=4096;
        		    // newint shrinks to what remains when the next chunk is shorter than 4096.
        		    if ((recLength - i - 4096 > 0) && (recLength - i - 4096 <= 4095)) {
        		    	newint = recLength - i - 4096;
        		    }
        		    // nothing left to copy when the buffer ends on a 4k boundary
        		    if (recLength - i - 4096 > 0) {
        		    	System.arraycopy(buffer, (4096+i), buff4k, 0, newint);
        		    }
        		} else {
        			// should print the last 1 to 4095 bytes....
        			byte[] bufflt4k = new byte[recLength - i];
        			// This copies from buff4k, because the previous pass already loaded the tail
        			// there.
        			System.arraycopy(buff4k, 0, bufflt4k, 0, recLength-i);
        			System.out.println(IMSTrace.dumpBytesInHex(bufflt4k, i));
        		}
        	}
        } else {
            System.out.println(IMSTrace.dumpBytesInHex(buffer));
        }
    	 
        
    }
    
    public static String byteToHexString(byte data) {
        StringBuffer buf = new StringBuffer();
        // >>> acts on the sign-extended byte, so the & 0xf is still needed to drop the extended
        // bits.
        buf.append(toHexChar((data >>> 4) & 0xf));
        buf.append(toHexChar(data & 0xf));
        return buf.toString();
    }

    /**
     * Expects 0 to 15 and returns lowercase digits.
     */
    private static char toHexChar(int i) {
        if ((0 <= i) && (i <= 9))
            return (char) ('0' + i);
        else
            return (char) ('a' + (i-10));
    }
    
	
} // end class
