package com.ibm.ims.dli.types;

import com.ibm.ims.dli.dm.DLIClobMaterializerReader;
import com.ibm.ims.dli.dm.SegmentCursor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A ClobConverter is a TypeConverter that can convert a ioArea containing an IMS CLOB type into either a Reader or
 * a String (depending on encoding used).  Currently an encoding of null is recommended for Reader, otherwise specify the
 * encoding to create the String.
 */
public class ClobConverter extends BaseTypeConverter {

	/**
	 * Set only through setSegmentCursor; nothing in this class reads it.
	 */
	protected SegmentCursor segmentCursor;
	protected String encoding;
	protected String overflowSegmentName;

	/**
	 * Every CLOB field starts with a 4-byte header: bytes 0-1 hold the version (0x00 0x01) and
	 * bytes 2-3 hold the big-endian byte length of the data.
	 */
	private final static int HEADER = 4;
	private static byte padChar = 0x00;

	public ClobConverter() {
		super();
		encoding = null;
		overflowSegmentName = null;
	}

	/**
	 * Constructor
	 * 
	 * @param encoding
	 */
	public ClobConverter(String encoding) {
		super();
		this.encoding = encoding;
		this.overflowSegmentName = null;
	}
	
	/**
	 * Constructor
	 * 
	 * @param encoding
	 * @param overflowSegment
	 */
	public ClobConverter(String encoding, String overflowSegment) {
		super();
		this.encoding = encoding;
		this.overflowSegmentName = overflowSegment;
	}
	
	public void setSegmentCursor(SegmentCursor segmentCursor) {
		this.segmentCursor = segmentCursor;
	}
	
	public String getOverflowSegmentName() {
		return overflowSegmentName;
	}

	/**
	 * The returned converter is an inner instance with the same encoding but no overflow segment
	 * name of its own.
	 */
	public TypeConverter getOverflowSegmentConverter() {
		return new OverflowSegmentConverter(encoding);
	}
	
	public String getEncoding() {
		return encoding;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#readObject(byte[], int, int, java.lang.Class, java.util.Collection)
	 */
	@Override
	public Object readObject(byte[] ioArea, int start, int length, Class objectType,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
		if (objectType == Reader.class) {
			// Reading is left to the materializer reader, which is given the overflow segment name
			// and encoding so it can follow data beyond this segment. A null encoding falls back to
			// the platform default charset, as on write.
			return new DLIClobMaterializerReader(ioArea, start, length, overflowSegmentName, null,
					(encoding == null) ? Charset.defaultCharset().name() : encoding);
		}
		else if (objectType == Clob.class) {
			Reader reader = (Reader) readObject(ioArea, start, length, Reader.class, warningMessages);
			throw new UnsupportedTypeConversion("Clob is not supported...only supported as a Reader");
		}
		else if (objectType == String.class) {
			// A null encoding falls back to the platform default charset.
			int dataLength = ((ioArea[start + 2] & 0x7F) << 8) | (ioArea[start + 3] & 0xFF);
			if (encoding == null)
				return new String(ioArea, start + HEADER, dataLength);
			return new String(ioArea, start + HEADER, dataLength, encoding);
		}
		else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Writer.class + " to " + objectType);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#writeObject(byte[], int, int, java.lang.Object, java.util.Collection)
	 */
	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		if (object instanceof Reader) {
			Reader reader = (Reader) object;
			// The data area is the field length minus the header, e.g. length 104 leaves 100 bytes
			// for characters.
			ByteArrayOutputStream os = new ByteArrayOutputStream(length - HEADER);
			OutputStreamWriter osw = (encoding == null) ? new OutputStreamWriter(os) : new OutputStreamWriter(os, encoding);
			char[] cbuf = new char[length - HEADER];
			// A single read of at most length - HEADER chars, so characters past the data area are
			// never consumed.
			int charsRead = reader.read(cbuf, 0, length - HEADER); /* TODO: Handle IOException */
			if (charsRead < 0)
				charsRead = 0;
			osw.write(cbuf, 0, charsRead);	/* TODO: Handle IOException */
			osw.flush();	/* TODO: Handle IOException */
			byte[] bytes = os.toByteArray();
			// This is safe to do since we only support single byte anyway at this point
			// TODO: Handle gracefully and emit a warning, truncating the number of chars to length - HEADER
			if (bytes.length > charsRead)
				throw new UnsupportedTypeConversion("We only currently support single byte encodings");    				
			System.arraycopy(bytes, 0, ioArea, start + HEADER, charsRead);
			// Set header after character are copied so we can compress trailing blanks if we need to
			ioArea[start + 0] = '\0'; ioArea[start + 1] = '\1';
			// Length is stored big-endian, e.g. 300 bytes gives 0x01 0x2C.
			ioArea[start + 2] = (byte)(bytes.length >> 8); ioArea[start + 3] = (byte)(bytes.length & 0xFF);
			// TODO: Compress blanks
			if (((length - HEADER) - bytes.length) == 0)
				ioArea[start + 2] = (byte)(ioArea[start + 2] | 0x80);
		}
		else if (object instanceof Clob) {
			try {
				// The Clob is written through its character stream, so it follows the same
				// single-byte and size rules as a Reader.
				writeObject(ioArea, start, length, ((Clob)object).getCharacterStream(), warningMessages);
			}
			catch (SQLException e) {
				// SQLException is rethrown as IOException with the original stack trace, because
				// the method signature only allows IOException.
				IOException ioe = new IOException(e.toString());
				ioe.setStackTrace(e.getStackTrace());
				throw ioe;
			}
		}
		else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + String.class);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#isNull(byte[], int)
	 */
	public boolean isNull(byte[] ioArea, int offset) throws IOException {
		// Both the null check and setNull reject any header whose version is not 0 1 before they
		// look at the length bytes.
		if (ioArea[offset + 0] != (byte)0x0 || ioArea[offset + 1] != (byte)0x1)
			throw new IOException("Only CLOB version 0 1 is currently supported.  Found version: " + ioArea[offset + 0] + " " + ioArea[offset + 1]);
		if ((ioArea[offset + 2] | ioArea[offset + 3]) == 0)
			return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#setNull(byte[], int)
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException {
		if (ioArea[offset + 0] != (byte)0x0 || ioArea[offset + 1] != (byte)0x1)
			throw new IOException("Only CLOB version 0 1 is currently supported.  Found version: " + ioArea[offset + 0] + " " + ioArea[offset + 1]);
		ioArea[offset + 2] = 0; ioArea[offset + 3] = 0;
	}

	/**
	 * This inner class handles the overflow segment fields, and a two-byte sequence number is
	 * stored in the first two bytes.
	 */
	public class OverflowSegmentConverter extends ClobConverter {
		public OverflowSegmentConverter(String encoding) {
			super(encoding);
		}
		
		@Override
		public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages)
		throws UnsupportedTypeConversion, IOException {
			if (objectType == Short.class) {
				// Mask both bytes so the low byte is not sign-extended into the high byte
				short seq = (short)(((ioArea[start + 0] & 0xFF) << 8) | (ioArea[start + 1] & 0xFF));
				// Bytes 0x01 0xF4 read back as 500.
				return new Short(seq);
			}
			return super.readObject(ioArea, start, length, objectType, warningMessages);
		}

		@Override
		public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
		throws UnsupportedTypeConversion, IOException {
			if (object instanceof Short) {
				short seq = (Short)object;
				// Stored big-endian, so a value of 500 becomes 0x01 0xF4.
				ioArea[start + 0] = (byte)(seq >> 8);
				ioArea[start + 1] = (byte)(seq & 0xFF);
			}
			else {
				super.writeObject(ioArea, start, length, object, warningMessages);
			}
		}

		/* (non-Javadoc)
		 * @see com.ibm.ims.dli.types.ClobConverter#isNull(byte[], int)
		 */
		@Override
		public boolean isNull(byte[] ioArea, int offset) throws IOException {
			/* Note:  We don't record the nullabilty of this field relative to the top level field ... */ 
			if ((ioArea[offset + 2] | ioArea[offset + 3]) == 0)
				return true;
			return false;
		}

		/* (non-Javadoc)
		 * @see com.ibm.ims.dli.types.ClobConverter#setNull(byte[], int)
		 */
		@Override
		public void setNull(byte[] ioArea, int offset) {
			/* Note:  We don't record the nullabilty of this field relative to the top level field ... */
			ioArea[offset + 2] = 0; ioArea[offset + 3] = 0;
		}
	}

}
