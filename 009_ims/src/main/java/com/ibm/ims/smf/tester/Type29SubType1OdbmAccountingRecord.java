/*
 * Decodes the fields of one SMF type 29 ODBM accounting record from a raw byte array. Most fields
 * sit at fixed offsets; the three ID strings sit at an offset that the record itself holds. Every
 * getter reads the shared ByteBuffer when it is called, so the constructor parses nothing and each
 * call rereads the bytes. Text and hex fields go through ByteBufferHelper with the CP1047 code
 * page, flag bits through BitHelper and clock values through StoreClock. toString finds the
 * getters by reflection, takes each label from fieldDescMap when the lowercased name is a key, and
 * appends each value.
 */
package com.ibm.ims.smf.tester;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class Type29SubType1OdbmAccountingRecord {
	
	private static final short BPE_OFFSET = 4;
	/**
	 * EBCDIC code page name passed to ByteBufferHelper for every text and hex field in this class.
	 */
	private static final String ENCODING = "CP1047";
		
	/**
	 * Wraps the caller's array directly, so later changes to that array show up in every getter.
	 * Multi-byte reads use the ByteBuffer default byte order, big-endian.
	 */
	private ByteBuffer bb;
	
	/**
	 * Expects the whole record starting at byte 0, because every offset below is absolute into
	 * this array. A read past its end throws IndexOutOfBoundsException.
	 */
	public Type29SubType1OdbmAccountingRecord(byte[] recordBytes) {
		bb = ByteBuffer.wrap(recordBytes);
	}
	
	// ODBM acct section header
	
	public short getSmf29rty() { return (short)bb.get(1); }
	/**
	 * A 4-byte big-endian int at offset 2, right after the one-byte record type at offset 1.
	 */
	public int getSmf29tme() { return bb.getInt(2); }
	/**
	 * Bytes 6 to 9 are returned as a hex rendering, not as decoded text.
	 */
	public String getSmf29dte() throws Exception { 
		return ByteBufferHelper.getHexStringFromByteBuffer(bb, 6, 4, ENCODING);
	}
	public String getSmf29sid() throws Exception { return ByteBufferHelper.getStringFromByteBuffer(bb, 10, 4, ENCODING); };
	public String getSmf29ssi() throws Exception { return ByteBufferHelper.getStringFromByteBuffer(bb, 14, 4, ENCODING); };
	
	
	// BPE header
	
    public short getSmf29sty() { return bb.getShort(18);   }
    public short getSmf29trn() { return bb.getShort(20);  }
    /**
     * getSmf29sts is also the base that the client, user and RACF ID getters add their stored
     * offsets to.
     */
    public int getSmf29bhs() { return bb.getInt(24);}
    public short getSmf29bhl() { return bb.getShort(28);}
    public short getSmf29bhn() { return bb.getShort(30);  }
    public int getSmf29sts() { return bb.getInt(32);}
    public short getSmf29stl() { return bb.getShort(36);}
    public short getSmf29stn() { return bb.getShort(38);  }
    
    		
    public String getSmf29bh_asType() throws Exception {
    	return ByteBufferHelper.getStringFromByteBuffer(bb, 44, 4, ENCODING);
    };
    public String getSmf29bh_jobName() throws Exception {
    	return ByteBufferHelper.getStringFromByteBuffer(bb, 48, 8, ENCODING);
    };
    public String getSmf29bh_asName() throws Exception {
    	return ByteBufferHelper.getStringFromByteBuffer(bb, 56, 8, ENCODING);
    };
    /**
     * The byte is signed, so a value of 0x80 or more widens to a negative short.
     */
    public short getSmf29bh_crType() throws Exception { 
    	byte bcrType = bb.get(64);
    	return (short)bcrType;
    };
    
    // ODBM flags
    
    public boolean getSmf29bh_f1_vue()  throws Exception{ return BitHelper.isSet(bb.get(65), 0); };
    /**
     * This flag and its neighbours all test the single byte at offset 65, each passing a different
     * bit index to BitHelper.isSet.
     */
    public boolean getSmf29bh_f1_dep()  throws Exception{ return BitHelper.isSet(bb.get(65), 1); };
    public boolean getSmf29bh_f1_bat()  throws Exception{ return BitHelper.isSet(bb.get(65), 2); };
    public boolean getSmf29bh_f1_irlm()  throws Exception{ return BitHelper.isSet(bb.get(65), 3); };
    public boolean getSmf29bh_f1_dbrc()  throws Exception{ return BitHelper.isSet(bb.get(65), 4); };
    public boolean getSmf29bh_f1_sq()  throws Exception{ return BitHelper.isSet(bb.get(65), 5); };
    public boolean getSmf29bh_f1_csl()  throws Exception{ return BitHelper.isSet(bb.get(65), 6); };

    /**
     * Raw bytes shown as hex: each version takes three bytes, at 68 and at 71, and the ASID takes
     * two bytes at 74.
     */
    public String getSmf29bh_asVersion()  throws Exception{
    	return ByteBufferHelper.getHexStringFromByteBuffer(bb, 68, 3, ENCODING);
    };
    public String getSmf29bh_bpeVersion()  throws Exception{
    	return ByteBufferHelper.getHexStringFromByteBuffer(bb, 71, 3, ENCODING);
    };
    public String getSmf29bh_asid()  throws Exception{ 
    	return ByteBufferHelper.getHexStringFromByteBuffer(bb, 74, 2, ENCODING);
    };
    
    /**
     * Both clocks are built from 8 bytes of the shared buffer, at 80 and at 88.
     */
    public StoreClock getSmf29bh_startStck() throws Exception { return new StoreClock(bb, 80, 8); };
    public StoreClock getSmf29bh_stck() throws Exception { return new StoreClock(bb, 88, 8); };
	
	// ODBM section 1
    
    public int getSmf29sty1_pver() {
    	// Section 1 fields start at offset 96, right after the second clock.
    	return bb.getInt(96);
    };
    public int getSmf29sty1_func() {
    	return bb.getInt(100);
    };
    
    // get alias name, PSB name and plex name
    public String getSmf29sty1_Aliasname() throws Exception {
    	// Bytes 104 to 107 are skipped. The 4-byte alias name at 108 is followed by the 8-byte
    	// plex name and the 8-byte PSB name.
    	return ByteBufferHelper.getStringFromByteBuffer(bb,108,4,ENCODING);
    };
    public String getSmf29sty1_Plexname() throws Exception {
    	return ByteBufferHelper.getStringFromByteBuffer(bb, 112,8,ENCODING);
    };
    public String getSmf29sty1_PSBname() throws Exception {
    	return ByteBufferHelper.getStringFromByteBuffer(bb, 120,8,ENCODING);
    };
    
    
    public String getSmf29sty1_APSBtoken() throws Exception {
    	return ByteBufferHelper.getHexStringFromByteBuffer(bb, 128, 16,ENCODING);
    };
    
    
    public StoreClock getSmf29sty1_APSBtime() throws Exception { 
    	return new StoreClock(bb, 144,8); 
    };
    
    // get Client Id, user ID, RACF ID data
    public int getSmf29sty1_clientidlen() throws Exception {
    	// These length and offset pairs locate variable-length strings further on in the record.
    	// The offsets are relative, and the ID getters below turn them into absolute positions.
    	return bb.getInt(152); 
    };
    public int getSmf29sty1_clientidoff() throws Exception {
    	return bb.getInt(156);
    };
    public int getSmf29sty1_useridlen() throws Exception {
    	return bb.getInt(160);
    };
    public int getSmf29sty1_useridoff() throws Exception {
    	return bb.getInt(164);
    };
    public int getSmf29sty1_racfidlen() throws Exception {
    	return bb.getInt(168);
    };
    public int getSmf29sty1_racfidoff() throws Exception {
    	return bb.getInt(172);
    };
    	
    	
    public StoreClock getSmf29sty1_UOWtime() throws Exception {
    	// Unlike the other getters, this one uses a relative read. It moves the buffer position to
    	// 184 and leaves it at 192, while the absolute reads in this class ignore the position.
    	byte[] temp = new byte[8];
    	bb.position(184); // go right to the position in the buffer where the field starts
    	bb.get(temp,0,temp.length); // offset this much, copy 8 bytes to our buffer
    	return new StoreClock(temp);
    	
    };
    
     public StoreClock getSmf29sty1_zIIPtime() throws Exception {
    	// Same relative-read pattern as getSmf29sty1_UOWtime, leaving the position at 208.
    	byte[] temp = new byte[8];
    	bb.position(200);
    	bb.get(temp,0,temp.length); // offset this much, copy 8 bytes to our buffer
    	return new StoreClock(temp);
    	
    };
    
    // get DLI/SQL info
    public int getSmf29sty1_numDLI() throws Exception {
    	return bb.getInt(216); 
    };
    public int getSmf29sty1_numSQL() throws Exception {
    	return bb.getInt(220);
    };
    public String getSmf29sty1_ClientId() throws Exception { 
    	// Both the offset and the length must be positive, or the fixed text ">>NO DATA<<" is
    	// returned. The start is offset + getSmf29sts() - 4: with sts 96 and an offset of 100, an
    	// 8-byte client ID is read from 192 to 199.
    	if ((getSmf29sty1_clientidoff() > 0) && 
    			(getSmf29sty1_clientidlen() > 0)) {
    	return ByteBufferHelper.getStringFromByteBuffer(bb, getSmf29sty1_clientidoff()+ getSmf29sts() - 4, getSmf29sty1_clientidlen(), ENCODING);
    	} else {
    		return ">>NO DATA<<";
    	}
    };
    public String getSmf29sty1_UserId() throws Exception { 
    	// Same rule and address arithmetic as the client ID, using the userid pair.
    	if ((getSmf29sty1_useridoff() > 0) && 
    			(getSmf29sty1_useridlen() > 0)) {
    	return ByteBufferHelper.getStringFromByteBuffer(bb, getSmf29sty1_useridoff()+ getSmf29sts()-4, getSmf29sty1_useridlen(), ENCODING);
    	} else {
    		return ">>NO DATA<<";
    	}
    };
    public String getSmf29sty1_RacfId() throws Exception { 
    	// Same rule and address arithmetic again, using the RACF pair.
    	if ((getSmf29sty1_racfidoff() > 0) && 
    			(getSmf29sty1_racfidlen() > 0)) {
    	return ByteBufferHelper.getStringFromByteBuffer(bb, getSmf29sty1_racfidoff()+ getSmf29sts() -4, getSmf29sty1_racfidlen(), ENCODING);
    	} else {
    		return ">>NO DATA<<";
    	}
    };
    
    
	
    // Nice method to print out all records
    @Override
    public String toString() {
    	// getMethods returns public methods in no particular order, so the order of fields in the
    	// output is not fixed. The getSmf prefix test drops the inherited Object methods.
    	StringBuilder sb = new StringBuilder();
    	sb.append("Type 29 - ODBM Accounting Record\n");
    	try {
	    	Method[] methodList = this.getClass().getMethods();
	    	for(Method m : methodList) {
	    		String methodName = m.getName();
	    		if (methodName.startsWith("getSmf")) {
	    			// For example getSmf29sty1_PSBname becomes smf29sty1_psbname, which is why
	    			// every key in fieldDescMap is lowercase.
	    			String name = methodName.substring(3).toLowerCase(); // strip off the 'get' from the method name
	    			if (fieldDescMap.containsKey(name)) {
	    				sb.append("-->"+fieldDescMap.get(name)+": "); // if there is a meaningful descriptive name, use that
	    			} else {
	    				sb.append("-->"+name+": "); // if not print the field name
	    			}
	    			// Every matched getter here takes no arguments. Primitive results come back
	    			// boxed, which is why the chain below tests wrapper types.
	    			Object o = m.invoke(this);  // invoke the method and get the value returned as an object
	    			if (o instanceof String) { 				// if it's a string print it
	    				sb.append((String)o+"\n");
	    			} else if (o instanceof Integer) {        // if it's an integer print it
	    				sb.append((Integer)o+"\n");
	    			} else if (o instanceof Long) {
	    				sb.append((Long)o+"\n");
	    			} else if (o instanceof Short) {
	    				sb.append((Short)o+"\n");
	    			} else if (o instanceof Boolean) {
	    				sb.append((Boolean)o+"\n");	    				
	    			} else if (o instanceof StoreClock) {
	    				sb.append(((StoreClock)o).toString() + "\n");
	    			} else {   // if you're smarter than me add more options :)
	    				// A result of any other type is reported on standard output, and nothing
	    				// follows its label in the built string.
	    				System.out.println("I can't handle that type: " + o.getClass().getSimpleName());
	    			}   // end if-else
	    		} // end if
	    	} // end for
    	} catch (Exception e) {
    		// An exception from any getter ends the loop, and the text built so far is still
    		// returned.
    		e.printStackTrace();
    	} //end try-catch
    	return sb.toString();
    	
    } // end toString()
    
   /**
    * Keys are the lowercased getter names without the get prefix. A getter with no key is labelled
    * by that name alone.
    */
   private static Map<String,String> fieldDescMap = new HashMap<String,String>();
    
    // Populate the map with the method names converted to lower case and descriptive text that describes
    // the fields
    static {
    	fieldDescMap.put("smf29sty1_pver", "Version (smf29sty1_pver)");
    	fieldDescMap.put("smf29sty1_func","Funtcion (smf29sty1_func)");
    	fieldDescMap.put("smf29sty1_aliasname","Alias name (smf29sty1_aliasname)");
    	fieldDescMap.put("smf29sty1_plexname","Plex name (smf29sty1_plexname)");
    	fieldDescMap.put("smf29sty1_psbname","PSB name (smf29sty1_psbname)");

    	fieldDescMap.put("smf29sty1_apsbtoken","APSB token (smf29sty1_apsbtoken)");
    	fieldDescMap.put("smf29sty1_apsbtime", "APSB TOD (smf29sty1_apsbtime)");
    	
    	fieldDescMap.put("smf29sty1_clientidlen", "Client name length (smf29sty1_clientidlen)");
    	fieldDescMap.put("smf29sty1_clientidoff","Client name offset (smf29sty1_clientidoff)");
    	fieldDescMap.put("smf29sty1_useridlen","userid name length (smf29sty1_useridlen)");
    	fieldDescMap.put("smf29sty1_useridoff","userid name offset (smf29sty1_useridoff)");
    	fieldDescMap.put("smf29sty1_racfidlen", "RACF name length (smf29sty1_racfidlen)");
    	fieldDescMap.put("smf29sty1_racfidoff","RACF name offset(smf29sty1_racfidoff)");
    	
    	
    	fieldDescMap.put("smf29sty1_uowtime", "UOW time (smf29sty1_uowtime)");
    	fieldDescMap.put("smf29sty1_ziiptime","zIIP time (smf29sty1_ziiptime)");
	
    	fieldDescMap.put("smf29sty1_numdli", "DLI calls (smf29sty1_numdli)");
    	fieldDescMap.put("smf29sty1_numsql", "SQL processing (smf29sty1_numsql)");
    }
    
}
