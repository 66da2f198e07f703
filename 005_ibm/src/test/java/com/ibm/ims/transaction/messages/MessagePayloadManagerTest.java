/*
 * Exercises MessagePayloadManager on the PHONEIN input message of PHONEBK with code page Cp037.
 * Field values are set by name, laid out into segment 0 with getBytes, and parsed back with
 * setBytes, which returns a list of FieldValue entries. The tests cover the default layout, AMOUNT
 * and COUNT switched to binary, a segment with no bytes yet, and a second layout pass after a
 * value changes. Each test loads its own transaction from TestData, because one of them changes
 * field converters.
 */
package com.ibm.ims.transaction.messages;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.transaction.TestData;
import com.ibm.ims.transaction.model.FieldValue;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A segment's field values to host bytes and back through the payload manager. */
class MessagePayloadManagerTest {

	@Test
	void fieldValuesToSegmentBytesAndBack() throws Exception {
		Transaction transaction = TestData.transaction();
		MessagePayloadManager writer = new MessagePayloadManager(transaction, "PHONEIN", 0, "Cp037");
		writer.setFieldValue("TRCD", "PHONEBK");
		writer.setFieldValue("NAME", "SMITH");
		writer.setFieldValue("AMOUNT", "123.45");
		writer.setFieldValue("COUNT", "-7");
		writer.setFieldValue("PHONES_2_PHONES_SUB", "5551234");

		// Segment 0 is 52 bytes. NAME takes offsets 12 to 21 as ten blank-padded EBCDIC
		// characters, and AMOUNT takes 22 to 25.
		byte[] segment = writer.getBytes(0);
		assertEquals(52, segment.length);
		assertArrayEquals("SMITH     ".getBytes(Charset.forName("Cp037")), Arrays.copyOfRange(segment, 12, 22));
		// 123.45 with scale 2 in 4 packed bytes: the digits 0012345 followed by sign nibble C give
		// 00 12 34 5C.
		assertArrayEquals(new byte[] { 0x00, 0x12, 0x34, 0x5C }, Arrays.copyOfRange(segment, 22, 26));

		MessagePayloadManager reader = new MessagePayloadManager(transaction, "PHONEIN", 0, "Cp037");
		List<FieldValue> values = reader.setBytes(0, segment);
		// Ten values come back, though only five were set, so every field of the segment is
		// listed, including those left at their defaults.
		assertEquals(10, values.size());
		assertEquals("SMITH", reader.getFieldValue("NAME").trim());
		assertEquals("123.45", reader.getFieldValue("AMOUNT"));
		assertEquals("-7", reader.getFieldValue("COUNT"));
		assertEquals("5551234", reader.getFieldValue("PHONES_2_PHONES_SUB"));
		// COUNT is the sixth entry, at index 5. It occupies zero-based bytes 26 to 30, so start
		// position 27 shows that positions are 1-based.
		FieldValue count = values.get(5);
		assertEquals("COUNT", count.getFieldName());
		assertEquals(Integer.valueOf(27), count.getStartPos());
		assertEquals(Integer.valueOf(5), count.getSize());
	}

	@Test
	void aSegmentWithNoStoredAreaHasNoPayloadString() throws Exception {
		MessagePayloadManager reader = new MessagePayloadManager(TestData.transaction(), "PHONEIN", 0, "Cp037");
		// No bytes have been set or laid out for segment 0, so there is no payload to join and the
		// result is null.
		assertNull(reader.getPayloadAsSingleString(0));
	}

	@Test
	void binaryDecimalFieldsKeepTheirOwnScale() throws Exception {
		Transaction transaction = TestData.transaction();
		List<FieldType> fields = transaction.getInputMessage().get(0).getSegment().get(0).getField();
		// This changes converters only in this test's own copy of the transaction; the trailing
		// notes give each field's scale.
		fields.get(4).getMarshaller().setTypeConverter(PhysicalDatatypeType.BINARY); // AMOUNT, scale 2
		fields.get(5).getMarshaller().setTypeConverter(PhysicalDatatypeType.BINARY); // COUNT, scale 0
		MessagePayloadManager writer = new MessagePayloadManager(transaction, "PHONEIN", 0, "Cp037");
		writer.setFieldValue("AMOUNT", "123.45");
		writer.setFieldValue("COUNT", "-7");

		byte[] segment = writer.getBytes(0);
		// 123.45 with scale 2 is the integer 12345, which is 0x3039, stored big-endian in 4 bytes.
		assertArrayEquals(new byte[] { 0x00, 0x00, 0x30, 0x39 }, Arrays.copyOfRange(segment, 22, 26));
		// -7 in 5 bytes of two's complement is FF FF FF FF F9, and F9 as a signed byte is -7.
		assertArrayEquals(new byte[] { -1, -1, -1, -1, -7 }, Arrays.copyOfRange(segment, 26, 31));

		MessagePayloadManager reader = new MessagePayloadManager(transaction, "PHONEIN", 0, "Cp037");
		reader.setBytes(0, segment);
		assertEquals("123.45", reader.getFieldValue("AMOUNT"));
		assertEquals("-7", reader.getFieldValue("COUNT"));
	}

	@Test
	void valuesSetAfterALayoutPassAreKeptAndNotDoubled() throws Exception {
		Transaction transaction = TestData.transaction();
		MessagePayloadManager writer = new MessagePayloadManager(transaction, "PHONEIN", 0, "Cp037");
		writer.setFieldValue("NAME", "SMITH");
		writer.setFieldValue("COUNT", "-7");
		byte[] segment = writer.getBytes(0);
		writer.setFieldValue("NAME", "JONES");
		// A second pass after NAME changed must keep the new NAME and the earlier COUNT, and the
		// bytes laid out again must show JONES.
		writer.getFieldValueList(0, true);
		assertEquals("JONES", writer.getFieldValue("NAME"));
		assertEquals("-7", writer.getFieldValue("COUNT"));
		assertEquals("JONES     ", new String(Arrays.copyOfRange(writer.getBytes(0), 12, 22), Charset.forName("Cp037")));

		MessagePayloadManager reader = new MessagePayloadManager(transaction, "PHONEIN", 0, "Cp037");
		// The reader lists its fields before it has any bytes. setBytes must still return ten
		// values, not twenty, and take NAME from the bytes.
		reader.getFieldValueList(0);
		assertEquals(10, reader.setBytes(0, segment).size());
		assertEquals("SMITH", reader.getFieldValue("NAME").trim());
	}
}
