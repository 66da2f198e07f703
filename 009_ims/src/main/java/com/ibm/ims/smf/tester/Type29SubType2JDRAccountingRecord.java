/*
 * Decodes an SMF type 29 JVM accounting record. Its header has the same layout as the ODBM record,
 * and at offset 96 a descriptor locates two arrays of repeated entries: Java runtime sections and
 * garbage-collector sections. The constructor reads each array's offset, entry length and count
 * once and caches them in fields. The indexed getters use these cached values to address the entry
 * for a given repetition. toString walks the public getters by reflection, calling each indexed
 * one once per entry up to the cached count and each other getter once.
 */
package com.ibm.ims.smf.tester;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class Type29SubType2JDRAccountingRecord {
	/**
	 * EBCDIC code page name passed to ByteBufferHelper for every text and hex field.
	 */
	private static final String ENCODING = "CP1047";
		
	/**
	 * Wraps the caller's array directly. Every read in this class is an absolute indexed get, and
	 * multi-byte values are big-endian.
	 */
	private ByteBuffer bb;
    /**
     * The -1 values are always overwritten in the constructor. Each offset is relative to byte 96,
     * and each length is the stride from one entry to the next.
     */
    private int jrsOffset=-1;
    private short jrsLength= -1;
    private short numOfJRS= -1;
    
    private int gcOffset = -1;
    private short gcLength= -1;
    private short numOfGC= -1;

    
	
	/**
	 * A record shorter than 116 bytes makes the constructor throw IndexOutOfBoundsException,
	 * because getSmf29sds_numgcs reads bytes 114 and 115.
	 */
	public Type29SubType2JDRAccountingRecord(byte[] recordBytes) {
		bb = ByteBuffer.wrap(recordBytes);
		
        // Initialise the offsetting
        
        jrsOffset = getSmf29sds_offjrs();
        // Cached because toString needs the counts and every indexed getter needs the offset and
        // the stride.
        jrsLength = getSmf29sds_lenjrs();
        numOfJRS = getSmf29sds_numjrs();
        
        gcOffset = getSmf29sds_offgcs();
        gcLength = getSmf29sds_lengcs();
        numOfGC = getSmf29sds_numgcs();

	}
	
	
	// Record header
	
	public short getSmf29rty() { return (short)bb.get(1); }
	/**
	 * A 4-byte big-endian int at offset 2, right after the one-byte record type at offset 1.
	 */
	public int getSmf29tme() { return bb.getInt(2); }
	public String getSmf29dte() throws Exception { 
		return ByteBufferHelper.getHexStringFromByteBuffer(bb, 6, 4, ENCODING);
	}
	
	public String getSmf29sid() throws Exception { return ByteBufferHelper.getStringFromByteBuffer(bb, 10, 4, ENCODING); };
	public String getSmf29ssi() throws Exception { return ByteBufferHelper.getStringFromByteBuffer(bb, 14, 4, ENCODING); };
	
	
	// BPE header
	
    public short getSmf29sty() { return bb.getShort(18);   }
    public short getSmf29trn() { return bb.getShort(20);  }
    public int getSmf29bhs() { return bb.getInt(24);}
    public short getSmf29bhl() { return bb.getShort(28);}
    public short getSmf29bhn() { return bb.getShort(30);  }
	
    /**
     * In this class the value is only read for display; no field here is located through it.
     */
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


    
    /**
     * All seven flags test the byte at offset 65, each passing its own bit index to
     * BitHelper.isSet.
     */
    public boolean getSmf29bh_f1_vue()  throws Exception{ return BitHelper.isSet(bb.get(65), 0); };
    public boolean getSmf29bh_f1_dep()  throws Exception{ return BitHelper.isSet(bb.get(65), 1); };
    public boolean getSmf29bh_f1_bat()  throws Exception{ return BitHelper.isSet(bb.get(65), 2); };
    public boolean getSmf29bh_f1_irlm()  throws Exception{ return BitHelper.isSet(bb.get(65), 3); };
    public boolean getSmf29bh_f1_dbrc()  throws Exception{ return BitHelper.isSet(bb.get(65), 4); };
    public boolean getSmf29bh_f1_sq()  throws Exception{ return BitHelper.isSet(bb.get(65), 5); };
    public boolean getSmf29bh_f1_csl()  throws Exception{ return BitHelper.isSet(bb.get(65), 6); };

    public String getSmf29bh_asVersion()  throws Exception{
    	return ByteBufferHelper.getHexStringFromByteBuffer(bb, 68, 3, ENCODING);
    };
    public String getSmf29bh_bpeVersion()  throws Exception{
    	return ByteBufferHelper.getHexStringFromByteBuffer(bb, 71, 3, ENCODING);
    };
    public String getSmf29bh_asid()  throws Exception{ 
    	return ByteBufferHelper.getHexStringFromByteBuffer(bb, 74, 2, ENCODING);
    };
    
    public StoreClock getSmf29bh_startStck() throws Exception { return new StoreClock(bb, 80, 8); };
    public StoreClock getSmf29bh_stck() throws Exception { return new StoreClock(bb, 88, 8); };
    
    
   /**
    * Descriptor at 96: a short count first. From 100 come the JRS offset, length and count, and
    * from 108 the GC offset, length and count. Each offset is an int, and each length and count is
    * a short.
    */
   public short getSmf29sds_triplets()
   {
	   return bb.getShort(96);
   }
   public int getSmf29sds_offjrs()
   {
	   return bb.getInt(96+4);
   }
   public short getSmf29sds_lenjrs()
   {
	   return bb.getShort(96+8);
   }
   public short getSmf29sds_numjrs()
   {
	   return bb.getShort(96+10);
   }
   public int getSmf29sds_offgcs()
   {
	   return bb.getInt(96+12);
   }
   public short getSmf29sds_lengcs()
   {
	   return bb.getShort(96+16);
   }
   public short getSmf29sds_numgcs()
   {
	   return bb.getShort(96+18);
   }
   
   /**
    * An entry starts at 96 + jrsOffset + repetition * jrsLength. With an offset of 24 and a length
    * of 152, repetition 1 starts at 272, so its name is read from 280. The index is used as given;
    * toString keeps it below numOfJRS.
    */
   public int getSmf29jrs_fdflags(int repetition)        
   {
	   return bb.getInt(96+jrsOffset+(repetition*jrsLength));
   }
   
   /**
    * Within a JRS entry: flags at +0, a reserved word at +4, an 80-byte name at +8, longs at +88
    * and +96, a 40-byte policy at +104, and ints at +144 and +148. So an entry spans 152 bytes.
    */
   public String getSmf29jrs_name(int repetition) throws Exception        
   {
	   return ByteBufferHelper.getStringFromByteBuffer(bb, 
			   96+jrsOffset+(repetition*jrsLength)+8, 80, ENCODING);
   }
   /**
    * The start time and up time are 8-byte longs returned as plain numbers, not wrapped in
    * StoreClock.
    */
   public long getSmf29jrs_strttme(int repetition)        
   {
	   return bb.getLong(96+jrsOffset+(repetition*jrsLength)+88);
   }
   public long  getSmf29jrs_uptime(int repetition)     
   {
	   return bb.getLong(96+jrsOffset+(repetition*jrsLength)+96);
   }

   /**
    * The 40-byte policy text starts at +104, directly after the two longs.
    */
   public String getSmf29jrs_gcpolcy(int repetition) throws Exception        
   {
	   return ByteBufferHelper.getStringFromByteBuffer(bb, 
			   96+jrsOffset+(repetition*jrsLength)+104, 40, ENCODING);
   }
   /**
    * Two 4-byte ints at +144 and +148 of the same entry.
    */
   public int getSmf29jrs_peakthrd(int repetition)            
   {
	   return bb.getInt(96+jrsOffset+(repetition*jrsLength)+144);
   }
   public int getSmf29jrs_currthrd(int repetition)       
   {
	   return bb.getInt(96+jrsOffset+(repetition*jrsLength)+148);
   }
   
   /**
    * This name does not start with getSmf, so toString matches it by name and lists it as smf29gcs_fdflags.
    */
   public int gmf29gcs_fdflags(int repetition)        
   {
	   // Uses the same addressing as the JRS entries but with gcOffset and gcLength; the flags
	   // word is at the start of the entry.
	   return bb.getInt(96+gcOffset+(repetition*gcLength));
   }
   /**
    * Within a GCS entry: flags at +0, a reserved word at +4, a 40-byte name at +8, and five longs
    * from +48 to +80. So an entry spans 88 bytes.
    */
   public String getSmf29gcs_name(int repetition) throws Exception         
   {
	   return ByteBufferHelper.getStringFromByteBuffer(bb, 
			   96+gcOffset+(repetition*gcLength)+8, 40, ENCODING);
   }
   /**
    * With gcOffset 200 and gcLength 88, repetition 2 starts at 96 + 200 + 176 = 472, so this long
    * is read from 520.
    */
   public long getSmf29gcs_numcolls(int repetition)   
   {
	   return bb.getLong(96+gcOffset+(repetition*gcLength)+48);
   }
   public long  getSmf29gcs_colltme(int repetition)        
   {
	   return bb.getLong(96+gcOffset+(repetition*gcLength)+56);
   }
   public long getSmf29gcs_memfreed(int repetition)   
   {
	   return bb.getLong(96+gcOffset+(repetition*gcLength)+64);
   }
   public long getSmf29gcs_numcompcs(int repetition)        
   {
	   return bb.getLong(96+gcOffset+(repetition*gcLength)+72);
   }
   public long getSmf29gcs_heapused(int repetition)        
   {
	   return bb.getLong(96+gcOffset+(repetition*gcLength)+80);
   }
   
   
   @Override
   public String toString() {
   	// Output order follows getMethods, which has no defined order.
   	StringBuilder sb = new StringBuilder();
	Object o;
    	sb.append("Type 29 - JVM Accounting Record\n");
    	try {
	    	Method[] methodList = this.getClass().getMethods();
	    	for(Method m : methodList) {
	    		String methodName = m.getName();
	    		// The GC flags getter has a different prefix, so it is matched by its exact name.
	    		if (methodName.startsWith("getSmf") || methodName.equals("gmf29gcs_fdflags")) {
	    			// gmf29gcs_fdflags becomes "s" plus mf29gcs_fdflags, giving smf29gcs_fdflags,
	    			// its map key. Names that start with get lose that prefix and are lowercased.
	    			String name = methodName.startsWith("get") ? methodName.substring(3).toLowerCase() // strip off the 'get' from the method name
	    					: "s" + methodName.substring(1);
	    			// Characters 5 to 7 hold the section tag: smf29jrs_name gives jrs and
	    			// smf29sds_numjrs gives sds. The shortest matched name, smf29rty, is exactly 8
	    			// characters, so the substring never runs past the end.
	    			if (((name.substring(5,8)).equals("jrs")) || 
	    					((name.substring(5,8)).equals("gcs")))
	    			{
	    				int repetitions = 0;
	    				
	    				if ((name.substring(5,8)).equals("jrs"))
	    					repetitions = numOfJRS;
	    				else
	    					repetitions = numOfGC;
	    				
	    	    		// A count of zero or less prints nothing for that getter, not even its
	    	    		// label.
	    	    		for(int i = 0;i<repetitions;i++)
	    	    		{
			    			// Only labels taken from the map carry the one-based entry number. A
			    			// getter with no key prints its bare name for every entry.
			    			if (fieldDescMap.containsKey(name)) {
			    				sb.append("-->"+fieldDescMap.get(name)+"("+(i+1)+"): "); // if there is a meaningful descriptive name, use that
			    			} else {
			    				sb.append("-->"+name+": "); // if not print the field name
			    			}
			    			// The int index is boxed for invoke and unboxed again to match the
			    			// getter's int parameter.
			    			o = m.invoke(this,i);  // invoke the method and get the value returned as an object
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
			    				System.out.println("I can't handle that type: " + o.getClass().getSimpleName());
			    			}   // end if-else
			    		} // end for
	    			}
	    			else
	    			{
	    			if (fieldDescMap.containsKey(name)) {
	    				sb.append("-->"+fieldDescMap.get(name)+": "); // if there is a meaningful descriptive name, use that
	    			} else {
	    				sb.append("-->"+name+": "); // if not print the field name
	    			}

	    			// Getters that are not indexed are invoked with no arguments.
	    			o = m.invoke(this);  // invoke the method and get the value returned as an object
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
	    				System.out.println("I can't handle that type: " + o.getClass().getSimpleName());
	    			}   // end if-else
	    			}
	    		} // end if
	    	} // end for
    	} catch (Exception e) {
    		// An exception from any getter stops the walk, and the text built so far is still
    		// returned.
    		e.printStackTrace();
    	} //end try-catch
    	return sb.toString();
    	
    } // end toString()
    
   /**
    * Keyed by the lowercased names that toString builds, including smf29gcs_fdflags for the
    * gmf-prefixed getter.
    */
   private static Map<String,String> fieldDescMap = new HashMap<String,String>();
    
    // Populate the map with the method names converted to lower case and descriptive text that describes
    // the fields
    static {
               
    	fieldDescMap.put("smf29sds_triplets", "Number of triplets (smf29sds_triplets)");
    	fieldDescMap.put("smf29sds_offjrs","Offset to Java runtime section (smf29sds_offjrs)");
    	fieldDescMap.put("smf29sds_lenjrs","Length of Java runtime section (smf29sds_lenjrs)");
    	fieldDescMap.put("smf29sds_numjrs","Number of Java runtime sections (smf29sds_numjrs)");
    	fieldDescMap.put("smf29sds_offgcs", "Offset to GC runtime section (smf29sds_offgcs)");
    	fieldDescMap.put("smf29sds_lengcs","Length of GC runtime section (smf29sds_lengcs)");
    	fieldDescMap.put("smf29sds_numgcs", "Number of GC runtime sections (smf29sds_numgcs)");
    	
    	fieldDescMap.put("smf29jrs_fdflags", "Field flags (smf29jrs_fdflags)");
    	fieldDescMap.put("smf29jrs_name", "Formatted JVM name (smf29jrs_name)");
    	fieldDescMap.put("smf29jrs_strttme", "Start time in milliseconds (smf29jrs_strttme)");
    	fieldDescMap.put("smf29jrs_uptime","Up time in milliseconds (smf29jrs_uptime)");
    	
        fieldDescMap.put("smf29jrs_gcpolcy", "Garbage collection policy (smf29jrs_gcpolcy)");
        fieldDescMap.put("smf29jrs_peakthrd", "Peak live thread count (smf29jrs_peakthrd)");
        fieldDescMap.put("smf29jrs_currthrd", "Current number of live threads (smf29jrs_currthrd)");
        
    	fieldDescMap.put("smf29gcs_fdflags", "Field flags (smf29gcs_fdflags)");
    	fieldDescMap.put("smf29gcs_name", "Garbage collector name (smf29gcs_name)");
    	fieldDescMap.put("smf29gcs_numcolls", "Total number of collections (smf29gcs_numcolls)");
    	fieldDescMap.put("smf29gcs_colltme","Approximate accumulated collection elapsed time (smf29gcs_colltme)");
    	fieldDescMap.put("smf29gcs_memfreed", "Cumulative total amount of memory freed in bytes (smf29gcs_memfreed)");

        fieldDescMap.put("smf29gcs_numcompcs", 
        		"Cumulative total number of compacts that was performed (smf29gcs_numcompcs)");
        fieldDescMap.put("smf29gcs_heapused", "Amount of heap memory in bytes used (smf29gcs_heapused)");
    	
    }

}
