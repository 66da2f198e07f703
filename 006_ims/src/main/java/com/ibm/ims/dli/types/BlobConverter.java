/*
 * Converts a length-prefixed text field in a segment's byte array to and from Java Strings,
 * Readers and Blobs. Each field starts with a four-byte header: bytes 0 and 1 hold version 0 1,
 * and bytes 2 and 3 hold the data length, with the 0x80 bit of byte 2 set when the data fills the
 * whole field. Writes encode characters with the converter's encoding, or the platform default
 * when it is null, and accept only one byte per character; a String read decodes the same way. A
 * zero length marks a null value, and an inner subclass reads and writes a two-byte sequence
 * number as a Short for overflow segments.
 */
package com.ibm.ims.dli.types;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Collection;

public class BlobConverter extends BaseTypeConverter {

    /**
     * Charset name used to encode and decode; null means the platform default.
     */
    protected String encoding;

    protected String overflowSegmentName;

    /**
     * Number of header bytes before the data.
     */
    private static final int HEADER = 4;

    private static byte padChar = 0x00;

    public BlobConverter() {
        encoding = null;
        overflowSegmentName = null;
    }

    public BlobConverter(String encoding) {
        this.encoding = encoding;
        overflowSegmentName = null;
    }

    public BlobConverter(String encoding, String overflowSegment) {
        this.encoding = encoding;
        overflowSegmentName = overflowSegment;
    }

    /**
     * Each call makes a new converter with this one's encoding; as an inner class it also keeps a
     * reference to this BlobConverter.
     */
    public TypeConverter getOverflowSegmentConverter() {
        return new OverflowSegmentConverter(encoding);
    }

    public class OverflowSegmentConverter extends BlobConverter {

        public OverflowSegmentConverter(String encoding) {
            super(encoding);
        }

        public Object readObject(byte[] ioArea, int start, int length, Class objectType,
                                 Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
            // Only Short is read here: 01 02 gives 258 and FF FE gives -2, since the short cast
            // drops the sign bits the high byte spreads above bit 15. Other types fall back to
            // BlobConverter.
            if (objectType == Short.class) {
                // sequence number is stored big-endian in the first two bytes
                short seq = (short) ((short) ioArea[start + 0] << 8 | ioArea[start + 1] & 0xff);
                return new Short(seq);
            }
            return super.readObject(ioArea, start, length, objectType, warningMessages);
        }

        public void writeObject(byte[] ioArea, int start, int length, Object object,
                                Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
            // A Short writes only the first two bytes, high byte first; other objects are written
            // as a normal field.
            if (object instanceof Short) {
                short seq = ((Short) object).shortValue();
                ioArea[start + 0] = (byte) (seq >> 8);
                ioArea[start + 1] = (byte) (seq & 0xff);
            } else {
                super.writeObject(ioArea, start, length, object, warningMessages);
            }
        }

        public boolean isNull(byte[] ioArea, int offset) throws IOException {
            // Unlike the outer check this skips the version test and treats zero in bytes 2 and 3
            // as null; the OR of the two sign-extended bytes is zero only when both are.
            if ((((int) ioArea[offset + 2]) | (((int) ioArea[offset + 3]))) == 0) {
                return true;
            }
            return false;
        }

        public void setNull(byte[] ioArea, int offset) {
            ioArea[offset + 2] = 0;
            ioArea[offset + 3] = 0;
        }
    }

    public String getEncoding() {
        return encoding;
    }

    public Object readObject(byte[] ioArea, int start, int length, Class objectType,
                             Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
        if (objectType == Reader.class) {
            throw new UnsupportedTypeConversion("FIX this");
        } else if (objectType == Blob.class) {
            Reader reader = (Reader) readObject(ioArea, start, length, Reader.class, warningMessages);
            throw new UnsupportedTypeConversion("Blob is not supported...only supported as a Reader");
        } else if (objectType == String.class) {
            // Only the data after the header is decoded, as many bytes as the header's length.
            int dataLength = ((ioArea[start + 2] & 0x7F) << 8) | (ioArea[start + 3] & 0xFF);
            if (encoding == null) {
                return new String(ioArea, start + HEADER, dataLength);
            }
            return new String(ioArea, start + HEADER, dataLength, encoding);
        } else {
            throw new UnsupportedTypeConversion(
                                                "Cannot convert from type " + Writer.class + " to " + objectType);
        }

    }

    @SuppressWarnings("boxing")
    public void writeObject(byte[] ioArea, int start, int length, Object object,
                            Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
        if (object instanceof Reader) {
            Reader reader = (Reader) object;
            // length must be at least HEADER, or the negative buffer size throws; at most length -
            // 4 characters are taken, from a single read call.
            ByteArrayOutputStream os = new ByteArrayOutputStream(length - HEADER);
            // A null encoding encodes with the platform default charset, as a String read decodes.
            OutputStreamWriter osw = (encoding == null) ? new OutputStreamWriter(os) : new OutputStreamWriter(os, encoding);

            char[] cbuf = new char[length - HEADER];
            int charsRead = reader.read(cbuf, 0, length - HEADER);
            // An empty Reader returns -1 and is stored as an empty value.
            if (charsRead < 0) {
                charsRead = 0;
            }
            osw.write(cbuf, 0, charsRead);
            osw.flush();
            byte[] bytes = os.toByteArray();
            // Comparing byte and character counts rejects encodings that spend more than one byte
            // on a character, before anything is copied into ioArea.
            if (bytes.length > charsRead) {
                throw new UnsupportedTypeConversion("We only currently support single byte encodings");
            }
            System.arraycopy(bytes, 0, ioArea, start + HEADER, bytes.length);
            // header: version 0 1 followed by the data length
            ioArea[start + 0] = 0;
            ioArea[start + 1] = 1;
            // The length goes big-endian into bytes 2 and 3, then byte 2 gets 0x80 when the data
            // fills the field: with length 14 and 10 bytes the header ends 80 0A. An empty Reader
            // writes length 0, which isNull then reports as null.
            ioArea[start + 2] = (byte) (bytes.length >> 8);
            ioArea[start + 3] = (byte) (bytes.length & 0xff);
            if ((length - HEADER) == bytes.length) {
                ioArea[start + 2] = (byte) (ioArea[start + 2] | 0x80);
            }
        } else if (object instanceof Blob) {
            try {
                // The bytes are decoded as a Reader in this encoding, which writes them back
                // unchanged for a single-byte encoding.
                writeObject(ioArea, start, length, (encoding == null)
                        ? new InputStreamReader(((Blob) object).getBinaryStream())
                        : new InputStreamReader(((Blob) object).getBinaryStream(), encoding), warningMessages);
            } catch (SQLException e) {
                // An SQLException from getBinaryStream is rethrown as an IOException with the same
                // message text and stack trace.
                IOException ioe = new IOException(e.toString());
                ioe.setStackTrace(e.getStackTrace());
                throw ioe;
            }
        } else {
            throw new UnsupportedTypeConversion(
                                                "Cannot convert from type " + object.getClass() + " to " + String.class);
        }
    }

    public boolean isNull(byte[] ioArea, int offset) throws IOException {
        // Any header other than version 0 1 throws before the length is read.
        if (ioArea[offset + 0] != 0 || ioArea[offset + 1] != 1) {
            throw new IOException("Only BLOB version 0 1 is currently supported.  Found version: "
                                  + ioArea[offset + 0] + " " + ioArea[offset + 1]);
        }
        if ((((int) ioArea[offset + 2]) | (((int) ioArea[offset + 3]))) == 0) {
            return true;
        }
        return false;
    }

    public void setNull(byte[] ioArea, int offset) throws IOException {
        if (ioArea[offset + 0] != 0 || ioArea[offset + 1] != 1) {
            throw new IOException("Only BLOB version 0 1 is currently supported.  Found version: "
                                  + ioArea[offset + 0] + " " + ioArea[offset + 1]);
        }
        // Clears only the length bytes; the data bytes stay as they were, but a String read then
        // decodes zero bytes.
        ioArea[offset + 2] = 0;
        ioArea[offset + 3] = 0;
    }

}
