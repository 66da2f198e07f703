/*
 * Checks that IOMessageImpl keeps its field bytes when the transaction name is set and through
 * Java serialization, and that BytesMessageImpl reads back the chars it wrote.
 */
package com.ibm.ims.dli.tm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.jms.BytesMessageImpl;

import org.junit.jupiter.api.Test;

class IOMessageImplTest {

	@Test
	void fieldsKeepTheirValuesAfterTheTransactionNameIsSet() throws Exception {
		// The message is 8 bytes long and NAME covers all of it from offset 0, so the eight
		// characters of SMITHSON fill the field with no padding.
		IOMessageImpl message = new IOMessageImpl(8, false);
		message.addField(new MessageField("NAME", String.class, new StringConverter("Cp1047"), 8), 0);
		message.setString("NAME", "SMITHSON");

		// The transaction name is set after the field value, so the assert shows that setting it
		// leaves the bytes of NAME as they were.
		message.setTransactionName("PART");

		assertEquals("SMITHSON", message.getString("NAME"));
	}

	@Test
	void messageKeepsItsIOAreaThroughSerialization() throws Exception {
		IOMessageImpl message = new IOMessageImpl(8, false);
		message.addField(new MessageField("NAME", String.class, new StringConverter("Cp1047"), 8), 0);
		message.setString("NAME", "SMITHSON");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(message);
		}
		// Reading the bytes back builds a separate object, so the asserts compare two instances.
		IOMessageImpl copy = (IOMessageImpl) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertArrayEquals(message.getIOArea(), copy.getIOArea());
		assertEquals(message.getIOAreaOffset(), copy.getIOAreaOffset());
		assertEquals(8, copy.getLength());
	}

	@Test
	void bytesMessageReadsBackEachCharWritten() throws Exception {
		BytesMessageImpl message = new BytesMessageImpl();
		message.writeChar('A');
		message.writeChar('\u20ac');
		// reset moves back to the start so the reads begin at the first char written; the euro
		// sign needs the full 16-bit char to come back unchanged.
		message.reset();
		assertEquals('A', message.readChar());
		assertEquals('\u20ac', message.readChar());
	}
}
