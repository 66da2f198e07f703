/*
 * Decodes one record held in a byte array: each getSmf getter reads a field at a fixed offset from
 * Type29SubType3Offsets out of a ByteBuffer that wraps the bytes. toString then finds those
 * getters by reflection, calls them and prints their values in the order set by the SortOrder
 * annotation. The buffer, its length and the record number are set once in a constructor.
 */
package com.ibm.ims.smf.util;

import com.ibm.jzos.ZUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Reads the fields of a Type 29 Subtype 3 DDL SMF record
 */
public class Type29SubType3DdlRecord {
	
	private ByteBuffer bb;
	private int len;
	private final static String ENCODING = ZUtil.getDefaultPlatformEncoding();
	/**
	 * -1 means no record number was given, and toString then leaves out the "#n" suffix.
	 */
	private int recordNumber = -1;
	
	public Type29SubType3DdlRecord(byte[] recordBytes) {
		this.bb = ByteBuffer.wrap(recordBytes);
		// The statements field runs from STATEMENTS_OFF to this length, so a 300-byte record
		// yields 300 - 174 = 126 bytes of statement text.
		this.len = recordBytes.length;
	}
	
	public Type29SubType3DdlRecord(byte[] recordBytes, int recordNumber) {
		this.bb = ByteBuffer.wrap(recordBytes);
		this.len = recordBytes.length;
		this.recordNumber = recordNumber;
	}
	
	@SortOrder(1)
	public short getSmf29rty() {
		// Only the single byte at offset 1 is read, and the cast sign-extends it, so a byte above
		// 127 comes out negative while 29 stays 29.
		return (short)bb.get(1);
	}
	
	@SortOrder(2)
	public int getSmf29tme() {
		// Reads four bytes at offsets 2 to 5, big-endian, which is ByteBuffer's default order.
		return bb.getInt(2);
	}	

	@SortOrder(3)
	public String getSmf29sid() throws Exception {
		return ByteBufferHelper.getStringFromByteBuffer(bb, Type29SubType3Offsets.SID_OFF, Type29SubType3Offsets.SID_LEN, ENCODING);
	}

	@SortOrder(4)
	public byte getSmf29sty3_flag1() throws Exception {
		return bb.get(Type29SubType3Offsets.FLAG1_OFF);
	}

	@SortOrder(5)
	public byte getSmf29sty3_flag2() throws Exception {
		return bb.get(Type29SubType3Offsets.FLAG2_OFF);
	}

	@SortOrder(6)
	public String getSmf29sty3_jobname() throws Exception {
		return ByteBufferHelper.getStringFromByteBuffer(bb, Type29SubType3Offsets.JOBNAME_OFF, Type29SubType3Offsets.JOBNAME_LEN, ENCODING);			
	}
	
	@SortOrder(7)
	public String getSmf29sty3_userid() throws Exception {
		return ByteBufferHelper.getStringFromByteBuffer(bb, Type29SubType3Offsets.USERID_OFF, Type29SubType3Offsets.USERID_LEN, ENCODING);			
	}
	
	@SortOrder(8)
	public StoreClock getSmf29sty3_currentstcke() throws Exception {
		return new StoreClock(bb, Type29SubType3Offsets.STCKE_OFF, Type29SubType3Offsets.STCKE_LEN);
	}

	@SortOrder(9)
	public String getSmf29sty3_imsid() throws Exception {
		// Always decoded as CP1047 rather than the platform encoding, and every whitespace run is
		// removed, including inner spaces.
		return ByteBufferHelper.getStringFromByteBuffer(bb, Type29SubType3Offsets.IMSID_OFF, Type29SubType3Offsets.IMSID_LEN, "CP1047").replaceAll("\\s+","");
	}

	@SortOrder(10)
	public String getSmf29sty3_statements() throws Exception {
		// Assumes the record is at least STATEMENTS_OFF bytes long, since the length is derived
		// from the record size.
		return ByteBufferHelper.getStringFromByteBuffer(bb, Type29SubType3Offsets.STATEMENTS_OFF, len - Type29SubType3Offsets.STATEMENTS_OFF, "CP1047");
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		if ( recordNumber >= 0 ) {
			sb.append("Type 29 Subtype 3 - SMF Record #" + recordNumber + "\n");
		} else {
			sb.append("Type 29 Subtype 3 - SMF Record\n");
		}
		
		try {
			Method[] methodList = getClass().getMethods();
			// Annotated methods sort first, in ascending SortOrder value; unannotated ones such as
			// getClass follow in name order.
			Arrays.sort(methodList, new Comparator<Method>() {
				@Override
				public int compare(Method o1, Method o2) {
					SortOrder or1 = o1.getAnnotation(SortOrder.class);
					SortOrder or2 = o2.getAnnotation(SortOrder.class);
					if ( (or1 != null) && (or2 != null) ) {
						return or1.value() - or2.value();
					}
					if ( (or1 != null) && (or2 == null) ) {
						return -1;
					}
					if ( (or1 == null) && (or2 != null) ) {
						return 1;
					}
					return o1.getName().compareTo(o2.getName());
				}
			});
			
			for ( Method m : methodList ) {
				String methodName = m.getName();
				// The prefix filter keeps inherited getters such as getClass out of the output.
				if ( methodName.startsWith("getSmf") ) {
					// For example, getSmf29sty3_jobname becomes "smf29sty3_jobname".
					String name = methodName
							.substring(3)
							.toLowerCase();
					sb.append("-->" + name + ": ");
					// If a getter throws, the exception reaches the catch below and ends the loop,
					// so toString returns only the text built so far.
					Object o = m.invoke(this);
					if ( o instanceof String)    { sb.append((String  )o + "\n"); 
					} else if ( o instanceof Integer) { sb.append((Integer)o + "\n"); 
					} else if ( o instanceof Long) { sb.append((Long) o + "\n"); 
					} else if ( o instanceof Short) { sb.append((Short) o + "\n"); 
					} else if ( o instanceof Boolean) { sb.append((Boolean)o + "\n"); 
					} else if ( o instanceof StoreClock) { sb.append(((StoreClock)o).toString() + "\n"); 
					} else if ( o instanceof Byte) { sb.append((Byte)o + "\n"); 
					}
					else {
						System.out.println("I can't handle that type: " + o.getClass().getSimpleName());
					}
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	/**
	 * Position of a field getter in the toString output
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface SortOrder {
		int value();
	}
	
}
