/*
 * Holds a bytes-message body in a fixed 65,535-byte buffer that is filled in write mode and then
 * read back in read mode. One cursor, messagePos, serves both modes: each write stores bytes at
 * the cursor and sets messageLen to the new cursor, and each read takes bytes from the cursor up
 * to messageLen. reset or toggleMode must be called between writing and reading, because every
 * read method throws MessageNotReadableException in write mode and every write method throws
 * MessageNotWriteableException in read mode. Integers are stored big-endian, booleans as one 0x00
 * or 0x01 byte, chars as two UTF-16BE bytes and strings as raw UTF-8 with no length prefix. Most
 * header and property methods throw an unsupported-function JMSException, and a control-area
 * object given to writeObject is kept aside rather than written into the body.
 */
package com.ibm.ims.jms;

import com.ibm.ims.dli.tm.TMErrorMessages;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageEOFException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;
import javax.jms.MessageNotWriteableException;

public class BytesMessageImpl implements BytesMessage {
  /**
   * Mode flags that readWriteMode is compared against. They are not final; every mode check in the
   * class compares against these two fields.
   */
  private static int WRITE_ONLY_MODE = 0;
  private static int READ_ONLY_MODE = 1;
  /**
   * Capacity of the body buffer in bytes. A write that would go past index 65534 fails with an
   * index exception from the array store or System.arraycopy, and the cursor and length are not
   * advanced.
   */
  private static int MAX_LL = 65535;

  /**
   * A new message starts writable, so it must be reset or toggled before the first read.
   */
  private int readWriteMode = WRITE_ONLY_MODE;
  /**
   * Only indexes 0 to messageLen - 1 hold body data; the array length stays at MAX_LL whatever the
   * body size.
   */
  private byte[] message = new byte[MAX_LL];
  /**
   * Next byte to read or write; reset, toggleMode and clearBody set it back to 0.
   */
  private int messagePos = 0;
  /**
   * Every write sets this to the cursor rather than to the highest index ever written, so after
   * toggling back to write mode the first write shortens the body to what has been rewritten.
   */
  private int messageLen = 0;
  /**
   * Set only by writeObject and read only by getControlArea; it never becomes part of the body
   * bytes.
   */
  private IMSCalloutControlAreaImpl controlArea = null;

  @Override
  public boolean readBoolean() throws JMSException {
    boolean value = false;

    if (readWriteMode == READ_ONLY_MODE) {
      // The end check comes before decoding, so an empty body (messageLen 0) makes this throw
      // MessageEOFException on the first call.
      if (messagePos >= messageLen) {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
      // Only 0x00 and 0x01 are accepted, matching writeBoolean. Any other byte throws JMSException
      // and leaves the cursor on that byte, so it can still be read with readByte.
      if (message[messagePos] == 0x00) {
        messagePos++;
        value = false;
      } else if (message[messagePos] == 0x01) {
        value = true;
        messagePos++;
      } else {
        throw new JMSException(TMErrorMessages.getIMSBundle().getString("JMS_READ_ERROR_BOOLEAN"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public byte readByte() throws JMSException {
    byte value = 0;

    if (readWriteMode == READ_ONLY_MODE) {
      if (messagePos >= messageLen) {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
      // Returned signed, so a stored 0xFF comes back as -1; readUnsignedByte gives 255 for the
      // same byte.
      value = message[messagePos];
      messagePos++;
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public int readBytes(byte[] value) throws JMSException {
    int bytesRead = 0;

    if (readWriteMode == READ_ONLY_MODE) {
      int bufLen = value.length;

      // An array that fits in the remaining bytes is filled completely. Example: 10 bytes left and
      // a 4-byte array copies 4, returns 4 and leaves 6. A zero-length array returns 0 even at the
      // end of the body, never -1.
      if (bufLen <= (messageLen - messagePos)) {
        System.arraycopy(message, messagePos, value, 0, bufLen);
        bytesRead = bufLen;
        messagePos += bufLen;
      } else {
        // Otherwise only the remainder is copied and the rest of value keeps its old contents.
        // Example: 3 bytes left and an 8-byte array returns 3, and the next call returns -1.
        if (messageLen - messagePos > 0) {
          System.arraycopy(message, messagePos, value, 0, messageLen - messagePos);
          bytesRead = messageLen - messagePos;
          messagePos = messageLen;
        } else {
          // End of body is reported by returning -1 here instead of throwing MessageEOFException
          // as the single-value reads do.
          bytesRead = -1;
        }
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return bytesRead;
  }

  @Override
  public int readBytes(byte[] value, int length) throws JMSException {
    // The length is validated before the mode, so a bad length raises IndexOutOfBoundsException
    // even in write mode. A length of 0 passes and returns 0 while bytes remain.
    if (length < 0 || length > value.length) {
      Object[] inserts = new Object[] {length, value.length};
      throw new IndexOutOfBoundsException(TMErrorMessages.getIMSBundle()
          .getString("JMS_READ_ERROR_BYTES_ARRAY_OUT_OF_BOUNDS", inserts));
    }

    int bytesRead = 0;

    if (readWriteMode == READ_ONLY_MODE) {
      // Same rules as readBytes(byte[]), but capped at length bytes; elements of value at or past
      // length are never touched.
      if (length <= (messageLen - messagePos)) {
        System.arraycopy(message, messagePos, value, 0, length);
        bytesRead = length;
        messagePos += length;
      } else {
        if (messageLen - messagePos > 0) {
          System.arraycopy(message, messagePos, value, 0, messageLen - messagePos);
          bytesRead = messageLen - messagePos;
          messagePos = messageLen;
        } else {
          bytesRead = -1;
        }
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return bytesRead;
  }

  @Override
  public char readChar() throws JMSException {
    char value = ' ';

    if (readWriteMode == READ_ONLY_MODE) {
      // Needs two bytes left; a single trailing byte throws MessageEOFException and stays unread.
      if (messagePos + 2 <= messageLen) {
        try {
          // Always consumes exactly two bytes, pairing with writeChar, which always stores two.
          // The bytes are the char's UTF-16 value, high byte first.
          String charValue = new String(message, messagePos, 2, "UTF-16BE");
          value = charValue.charAt(0);
          messagePos += 2;
        } catch (UnsupportedEncodingException e) {
          throw new JMSException(e.getMessage());
        }
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public double readDouble() throws JMSException {
    double value = 0.0;

    if (readWriteMode == READ_ONLY_MODE) {
      // DoubleConverter decodes the eight bytes. The cursor moves only after it returns, so a
      // converter failure, rethrown as JMSException carrying just its message, leaves the position
      // unchanged.
      if (messagePos + 8 <= messageLen) {
        DoubleConverter converter = new DoubleConverter();
        try {
          Double readValue = (Double) converter.readObject(message, messagePos, 8, Double.class, null);
          value = readValue;
          messagePos += 8;
        } catch (Exception e) {
          throw new JMSException(e.getMessage());
        }
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public float readFloat() throws JMSException {
    float value = 0.0f;

    if (readWriteMode == READ_ONLY_MODE) {
      // Same pattern as readDouble with FloatConverter and a four-byte field written by
      // writeFloat.
      if (messagePos + 4 <= messageLen) {
        FloatConverter converter = new FloatConverter();

        try {
          Float readValue = (Float) converter.readObject(message, messagePos, 4, Float.class, null);
          value = readValue;
          messagePos += 4;
        } catch (Exception e) {
          throw new JMSException(e.getMessage());
        }
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public int readInt() throws JMSException {
    int value = 0;

    if (readWriteMode == READ_ONLY_MODE) {
      if (messagePos + 4 <= messageLen) {
        // The first byte is left unmasked because its sign-extended upper bits are shifted out
        // past bit 31, so it supplies the sign. Example: bytes FF 00 00 01 give 0xFF000001, which
        // is -16777215.
        value = (message[messagePos] << 24);
        // The lower bytes must be masked: byte 0x80 widens to 0xFFFFFF80, shifts to 0xFF800000,
        // and the mask keeps only 0x00800000 so it cannot overwrite the high byte.
        value |= ((message[messagePos + 1] << 16) & 0xff0000);
        value |= ((message[messagePos + 2] << 8) & 0x00ff00);
        value |= ((message[messagePos + 3]) & 0x0000ff);
        messagePos += 4;
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public long readLong() throws JMSException {
    long value = 0L;

    if (readWriteMode == READ_ONLY_MODE) {
      if (messagePos + 8 <= messageLen) {
        // Each byte is widened to long, which sign-extends, so every shifted value is masked to
        // its own eight bits. Example: 00 00 00 00 00 00 01 00 gives 256, and 80 followed by seven
        // zero bytes gives Long.MIN_VALUE.
        value |= ((long) (message[messagePos]) << 56) & 0xff00000000000000L;
        value |= ((long) (message[messagePos + 1]) << 48) & 0x00ff000000000000L;
        value |= ((long) (message[messagePos + 2]) << 40) & 0x0000ff0000000000L;
        value |= ((long) (message[messagePos + 3]) << 32) & 0x000000ff00000000L;
        value |= ((long) (message[messagePos + 4]) << 24) & 0x00000000ff000000L;
        value |= ((long) (message[messagePos + 5]) << 16) & 0x0000000000ff0000L;
        value |= ((long) (message[messagePos + 6]) << 8) & 0x000000000000ff00L;
        value |= (message[messagePos + 7] & 0x00000000000000ffL);
        messagePos += 8;
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public short readShort() throws JMSException {
    short value = 0;

    if (readWriteMode == READ_ONLY_MODE) {
      if (messagePos + 2 <= messageLen) {
        // The high byte keeps its sign while the low byte is masked, because a negative byte cast
        // to short would set the upper eight bits when ORed in. Example: 12 34 gives 4660, and FF
        // FE gives -256 | 254 = -2.
        short tempShort = (short) message[messagePos];
        value = (short) (tempShort << 8);
        tempShort = (short) message[messagePos + 1];
        tempShort = (short) (tempShort & 0xff);
        value |= tempShort;
        messagePos += 2;
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public String readUTF() throws JMSException {
    String value = null;

    if (readWriteMode == READ_ONLY_MODE) {
      // Decodes every remaining byte as one UTF-8 string and moves the cursor to the end, because
      // writeUTF stores no length. Writing "ab" then "cd" reads back as "abcd", and any later read
      // in the same pass hits end of body.
      if (messagePos < messageLen) {
        try {
          value = new String(message, messagePos, messageLen - messagePos, "UTF-8");
          messagePos = messageLen;
        } catch (UnsupportedEncodingException e) {
          throw new JMSException(e.getMessage());
        }
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public int readUnsignedByte() throws JMSException {
    int value = 0;

    if (readWriteMode == READ_ONLY_MODE) {
      if (messagePos < messageLen) {
        // Masking with 0xff maps a stored 0xFF to 255 instead of -1, giving a range of 0 to 255.
        value = (message[messagePos] & 0x000000ff);
        messagePos++;
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public int readUnsignedShort() throws JMSException {
    int value = 0;

    if (readWriteMode == READ_ONLY_MODE) {
      if (messagePos + 2 <= messageLen) {
        // Both bytes are masked so the result is 0 to 65535. Example: FF FE gives 65280 | 254 =
        // 65534, the same bytes readShort turns into -2.
        value = ((message[messagePos]) << 8) & 0x0000ff00;
        value |= (message[messagePos + 1] & 0x000000ff);
        messagePos += 2;
      } else {
        throw new MessageEOFException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_EOF"));
      }
    } else {
      throw new MessageNotReadableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_READ_ON_WRITEONLY_MODE"));
    }

    return value;
  }

  @Override
  public void reset() throws JMSException {
    // Switches to read mode from either mode and rewinds the cursor. messageLen is kept, so reads
    // cover exactly what was written, and calling it again rewinds for another pass.
    readWriteMode = READ_ONLY_MODE;
    messagePos = 0;
  }

  @Override
  public void writeBoolean(boolean value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      // Stored as one byte, 0x01 or 0x00, the only two values readBoolean accepts.
      if (value) {
        message[messagePos] = 0x01;
      } else {
        message[messagePos] = 0x00;
      }
      messagePos++;
      // Keeping the length equal to the cursor after each write means getMessageLength always ends
      // at the last byte written.
      messageLen = messagePos;
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeByte(byte value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      message[messagePos] = value;
      messagePos++;
      messageLen = messagePos;
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeBytes(byte[] value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      // A null array throws NullPointerException and an array that does not fit the buffer throws
      // IndexOutOfBoundsException, both from System.arraycopy before the cursor or length change.
      System.arraycopy(value, 0, message, messagePos, value.length);
      messagePos += value.length;
      messageLen = messagePos;
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeBytes(byte[] value, int offset, int length) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      // offset and length are checked only by System.arraycopy; any pair outside value, or a
      // length that overruns the buffer, throws IndexOutOfBoundsException and nothing is copied.
      System.arraycopy(value, offset, message, messagePos, length);
      messagePos += length;
      messageLen = messagePos;
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeChar(char value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      String charString = Character.toString(value);

      try {
        // copyOf fixes the stored field at exactly two bytes, padding with zeros or truncating if
        // the encoder returned a different count, so readChar always finds a two-byte field.
        byte[] charBytes = Arrays.copyOf(charString.getBytes("UTF-16BE"), 2);
        System.arraycopy(charBytes, 0, message, messagePos, 2);
        messagePos += 2;
        messageLen = messagePos;
      } catch (UnsupportedEncodingException e) {
        throw new JMSException(e.getMessage());
      }
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeDouble(double value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      DoubleConverter converter = new DoubleConverter();

      try {
        // DoubleConverter writes the eight-byte form straight into the buffer at the cursor. Only
        // on success do the cursor and length advance by 8; any failure is rethrown as
        // JMSException carrying only its message.
        converter.writeObject(message, messagePos, 8, new Double(value), null);
        messagePos += 8;
        messageLen = messagePos;
      } catch (Exception e) {
        throw new JMSException(e.getMessage());
      }
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeFloat(float value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      FloatConverter converter = new FloatConverter();

      try {
        // Same as writeDouble with FloatConverter and a four-byte field, read back by readFloat.
        converter.writeObject(message, messagePos, 4, new Float(value), null);
        messagePos += 4;
        messageLen = messagePos;
      } catch (Exception e) {
        throw new JMSException(e.getMessage());
      }
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeInt(int value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      // Big-endian, most significant byte first; the unsigned shift and 0xff mask isolate each
      // byte. Example: 0x12345678 stores 12 34 56 78, which readInt reassembles.
      message[messagePos + 0] = (byte) ((value >>> 24) & 0xff);
      message[messagePos + 1] = (byte) ((value >>> 16) & 0xff);
      message[messagePos + 2] = (byte) ((value >>> 8) & 0xff);
      message[messagePos + 3] = (byte) ((value >>> 0) & 0xff);
      messagePos += 4;
      messageLen = messagePos;
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeLong(long value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      // Same big-endian layout over eight bytes. Example: 256 stores 00 00 00 00 00 00 01 00,
      // which readLong turns back into 256.
      message[messagePos + 0] = (byte) ((value >>> 56) & 0xff);
      message[messagePos + 1] = (byte) ((value >>> 48) & 0xff);
      message[messagePos + 2] = (byte) ((value >>> 40) & 0xff);
      message[messagePos + 3] = (byte) ((value >>> 32) & 0xff);
      message[messagePos + 4] = (byte) ((value >>> 24) & 0xff);
      message[messagePos + 5] = (byte) ((value >>> 16) & 0xff);
      message[messagePos + 6] = (byte) ((value >>> 8) & 0xff);
      message[messagePos + 7] = (byte) ((value >>> 0) & 0xff);
      messagePos += 8;
      messageLen = messagePos;
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeObject(Object value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      // The mode is checked first, so in read mode even a null or unsupported value throws
      // MessageNotWriteableException.
      if (value != null) {
        // Each wrapper is unboxed and passed to the matching write method, so the body layout is
        // the same as calling that method directly; a String goes through writeUTF with no length
        // prefix.
        if (value instanceof Boolean) {
          this.writeBoolean((Boolean) value);
        } else if (value instanceof Byte) {
          this.writeByte((Byte) value);
        } else if (value instanceof Character) {
          this.writeChar((Character) value);
        } else if (value instanceof Double) {
          this.writeDouble((Double) value);
        } else if (value instanceof Float) {
          this.writeFloat((Float) value);
        } else if (value instanceof Integer) {
          this.writeInt((Integer) value);
        } else if (value instanceof Long) {
          this.writeLong((Long) value);
        } else if (value instanceof Short) {
          this.writeShort((Short) value);
        } else if (value instanceof String) {
          this.writeUTF((String) value);
        } else if (value instanceof IMSCalloutControlAreaImpl) {
          // A control area is not written into the body: it replaces any earlier one, leaves the
          // cursor and length alone, and is handed out by getControlArea.
          controlArea = (IMSCalloutControlAreaImpl) value;
        } else {
          // Any other type, byte[] included, throws MessageFormatException and writes nothing.
          throw new MessageFormatException(
              TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_OBJECT_INVALID_TYPE"));
        }
      } else {
        // Null is reported with NullPointerException carrying a bundle message, not with a
        // JMSException.
        throw new NullPointerException(
            TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_OBJECT_NULL_PARM"));
      }
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeShort(short value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      // High byte first. Example: -2 (0xFFFE) stores FF FE, which readShort turns back into -2 and
      // readUnsignedShort into 65534.
      message[messagePos + 0] = (byte) ((value >>> 8) & 0xff);
      message[messagePos + 1] = (byte) ((value >>> 0) & 0xff);
      messagePos += 2;
      messageLen = messagePos;
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void writeUTF(String value) throws JMSException {
    if (readWriteMode == WRITE_ONLY_MODE) {
      try {
        // Writes the UTF-8 bytes with no length prefix or terminator, so only messageLen marks
        // where the string ends, and an empty string adds nothing. A null value throws
        // NullPointerException from getBytes, which the catch here does not handle.
        byte[] stringByteRep = value.getBytes("UTF-8");
        System.arraycopy(stringByteRep, 0, message, messagePos, stringByteRep.length);
        messagePos += stringByteRep.length;
        messageLen = messagePos;
      } catch (UnsupportedEncodingException e) {
        throw new JMSException(e.getMessage());
      }
    } else {
      throw new MessageNotWriteableException(
          TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_WRITE_ON_READONLY_MODE"));
    }
  }

  @Override
  public void acknowledge() throws JMSException {
    // Like the header and property methods below, except setJMSReplyTo, this always throws
    // JMSException with the unsupported-function message.
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void clearBody() throws JMSException {
    // Returns to write mode with an empty body. A new buffer is allocated rather than zeroed, so
    // an array already returned by getMessage keeps its old contents; controlArea is left as it
    // was.
    readWriteMode = WRITE_ONLY_MODE;
    messagePos = 0;
    messageLen = 0;
    message = new byte[MAX_LL];
  }

  @Override
  public void clearProperties() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public long getBodyLength() throws JMSException {
    // Answers in either mode and does not move the cursor.
    return messageLen;
  }

  @Override
  public boolean getBooleanProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public byte getByteProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public double getDoubleProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public float getFloatProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public int getIntProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public String getJMSCorrelationID() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public byte[] getJMSCorrelationIDAsBytes() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public int getJMSDeliveryMode() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public Destination getJMSDestination() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public long getJMSExpiration() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public String getJMSMessageID() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public int getJMSPriority() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public boolean getJMSRedelivered() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public Destination getJMSReplyTo() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public long getJMSTimestamp() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public String getJMSType() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public long getLongProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public Object getObjectProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public Enumeration<?> getPropertyNames() throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public short getShortProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public String getStringProperty(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public boolean propertyExists(String name) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setBooleanProperty(String name, boolean value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setByteProperty(String name, byte value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setDoubleProperty(String name, double value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setFloatProperty(String name, float value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setIntProperty(String name, int value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSCorrelationID(String correlationId) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSCorrelationIDAsBytes(byte[] correlationId) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSDeliveryMode(int deliveryMode) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSDestination(Destination destination) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSExpiration(long expiration) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSMessageID(String messageId) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSPriority(int priority) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSRedelivered(boolean redelivered) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSReplyTo(Destination replyTo) throws JMSException {
    // The reply-to destination is silently ignored.
    return;
  }

  @Override
  public void setJMSTimestamp(long timestamp) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setJMSType(String type) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setLongProperty(String name, long value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setObjectProperty(String name, Object value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setShortProperty(String name, short value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  @Override
  public void setStringProperty(String name, String value) throws JMSException {
    throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
  }

  public byte[] getMessage() {
    // Returns the internal buffer itself, 65,535 bytes long; only the first getMessageLength()
    // bytes are body, and later writes show through the same array until clearBody replaces it.
    return message;
  }

  public int getMessageLength() {
    // Same value as getBodyLength, as an int.
    return messageLen;
  }

  public void toggleMode() {
    // Flips the mode in either direction and rewinds the cursor, whereas reset always ends in read
    // mode. messageLen is not cleared, so after switching to write mode it keeps the old length
    // until the first write sets it to the new cursor.
    if (readWriteMode == READ_ONLY_MODE) {
      readWriteMode = WRITE_ONLY_MODE;
    } else {
      readWriteMode = READ_ONLY_MODE;
    }
    messagePos = 0;
  }

  public IMSCalloutControlAreaImpl getControlArea() {
    // Null until writeObject receives a control area; clearBody does not reset it.
    return controlArea;
  }
}
