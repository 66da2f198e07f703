/*
 * Drives MessageWalker over the PHONEIN message with two visitors. JSONToByteArrayVisitor turns a
 * map into Cp037 host bytes according to the input interface, and ByteArrayToJSONVisitor turns
 * bytes back into a map. Tests check the exact layout: length prefix, trancode default, packed,
 * zoned and array fields. Others cover binary decimal, refusals with GMOMW message codes, the JSON
 * schemas ServiceArchiver builds, omitting blank output fields, and a zoned fraction below one.
 * Several tests change the transaction or interface they loaded; this touches no other test,
 * because TestData unmarshals fresh copies.
 */
package com.ibm.ims.transaction.messages.walkers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.ims.gateway.bundle.Bundles;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.utils.ServiceArchiver;
import com.ibm.ims.transaction.TestData;
import com.ibm.json.java.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: a transaction's message JSON to host bytes and back, and its JSON schemas. */
class MessageWalkerTest {

	/**
	 * Cp037 is an EBCDIC code page, used for the expected text bytes.
	 */
	private static final Charset EBCDIC = Charset.forName("Cp037");

	/**
	 * AMOUNT and COUNT are fixed strings, "12345.67" and "-42". PHONES goes into a mutable
	 * ArrayList holding the given entries.
	 */
	private static HashMap<String, Object> request(String name, String... phones) {
		HashMap<String, Object> json = new HashMap<>();
		json.put("NAME", name);
		json.put("AMOUNT", "12345.67");
		json.put("COUNT", "-42");
		json.put("PHONES", new ArrayList<>(Arrays.asList(phones)));
		return json;
	}

	/**
	 * One walk: the visitor is given the map, the code page and the interface, the walker visits
	 * the message, and the visitor collects the bytes.
	 */
	private static byte[] toBytes(HashMap<String, Object> json, MessageInterfaceType iface, MessageType message)
			throws Exception {
		JSONToByteArrayVisitor visitor = new JSONToByteArrayVisitor(json, "Cp037", iface);
		new MessageWalker().accept(visitor, message);
		return visitor.getBytes();
	}

	private static byte[] slice(byte[] bytes, int from, int length) {
		return Arrays.copyOfRange(bytes, from, from + length);
	}

	@Test
	void inputMessageJsonToHostBytesAndBack() throws Exception {
		MessageType input = TestData.transaction().getInputMessage().get(0);
		MessageInterfaceType iface = TestData.inputInterface().getInterface();
		HashMap<String, Object> json = request("SMITH", "5551234", "5559876", "5550000");

		byte[] bytes = toBytes(json, iface, input);

		assertEquals(52, bytes.length);
		// The first two bytes hold the segment length, 52, big-endian.
		assertArrayEquals(new byte[] { 0, 52 }, slice(bytes, 0, 2), "LL is the segment length");
		// The JSON has no trancode, so bytes 4 to 11 take the interface default, padded with a
		// blank to 8 characters.
		assertArrayEquals("PHONEBK ".getBytes(EBCDIC), slice(bytes, 4, 8), "trancode from the interface default");
		assertArrayEquals("SMITH     ".getBytes(EBCDIC), slice(bytes, 12, 10));
		// 12345.67 packed into 4 bytes: the digits 1234567 followed by positive sign C give 12 34
		// 56 7C.
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x7C }, slice(bytes, 22, 4), "packed decimal");
		// -42 zoned into 5 bytes: the digits 0004 with zone F, then the last digit 2 with negative
		// zone D, giving D2.
		assertArrayEquals(new byte[] { (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF4, (byte) 0xD2 },
				slice(bytes, 26, 5), "zoned decimal");
		// Three 7-digit phones fill 21 bytes, from 31 through 51, ending exactly at the 52-byte
		// length.
		assertArrayEquals("555123455598765550000".getBytes(EBCDIC), slice(bytes, 31, 21), "array of three");

		ByteArrayToJSONVisitor reader = new ByteArrayToJSONVisitor(bytes, "Cp037", iface);
		new MessageWalker().accept(reader, input);
		Map<String, Object> back = reader.getRootNode();
		// The map read back has the same four keys as the request, so the trancode field is not
		// output.
		assertEquals(json.keySet(), back.keySet());
		assertEquals("SMITH", back.get("NAME"));
		assertEquals("12345.67", String.valueOf(back.get("AMOUNT")));
		assertEquals("-42", String.valueOf(back.get("COUNT")));
		// PHONES is copied into an ArrayList so the comparison does not depend on the list type
		// the reader returns.
		assertEquals(json.get("PHONES"), new ArrayList<>((List<?>) back.get("PHONES")));
	}

	@Test
	void binaryDecimalFieldJsonToHostBytesAndBack() throws Exception {
		MessageType input = TestData.transaction().getInputMessage().get(0);
		// Index 4 is AMOUNT; its converter becomes binary for this test only.
		input.getSegment().get(0).getField().get(4).getMarshaller().setTypeConverter(PhysicalDatatypeType.BINARY);
		MessageInterfaceType iface = TestData.inputInterface().getInterface();
		HashMap<String, Object> json = request("SMITH", "1", "2", "3");
		// A Double is given instead of a string, so the writer must accept numeric JSON values
		// too.
		json.put("AMOUNT", -12.5);

		byte[] bytes = toBytes(json, iface, input);
		// -12.5 at scale 2 is -1250, or 0x4E2 negated, which is FFFFFB1E in 4-byte two's
		// complement.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFB, 0x1E }, slice(bytes, 22, 4),
				"signed 4-byte binary, scale 2");

		ByteArrayToJSONVisitor reader = new ByteArrayToJSONVisitor(bytes, "Cp037", iface);
		new MessageWalker().accept(reader, input);
		// Reading applies the field's scale of 2, so the value comes back as -12.50 with its
		// trailing zero.
		assertEquals("-12.50", String.valueOf(reader.getRootNode().get("AMOUNT")));
	}

	@Test
	void valueTooLongForItsFieldIsRefused() throws Exception {
		MessageType input = TestData.transaction().getInputMessage().get(0);
		// SMITHERSON-JONES has 16 characters, which does not fit the 10-byte NAME field.
		MessageWalkerException e = assertThrows(MessageWalkerException.class, () -> toBytes(
				request("SMITHERSON-JONES", "1", "2", "3"), TestData.inputInterface().getInterface(), input));
		assertEquals(Bundles.GMOMW.GMOMW0005E, e.getMessageCode());
		assertTrue(e.getMessage().startsWith("GMOMW0005E: Field NAME of message PHONEIN could not be converted"),
				e.getMessage());
	}

	@Test
	void arrayWithMoreEntriesThanAllowedIsRefused() throws Exception {
		MessageType input = TestData.transaction().getInputMessage().get(0);
		// Four phones exceed the array's limit of three.
		MessageWalkerException e = assertThrows(MessageWalkerException.class, () -> toBytes(
				request("SMITH", "1", "2", "3", "4"), TestData.inputInterface().getInterface(), input));
		assertEquals(Bundles.GMOMW.GMOMW0011E, e.getMessageCode());
		assertEquals("GMOMW0011E: Array PHONES of message PHONEIN allows at most 3 entries, but 4 were given.",
				e.getMessage());
	}

	@Test
	void compositeValueThatIsNotAnObjectIsRefused() throws Exception {
		MessageType input = TestData.transaction().getInputMessage().get(0);
		HashMap<String, Object> json = request("SMITH", "1", "2", "3");
		// A map is given where NAME expects a plain value.
		json.put("NAME", new HashMap<String, Object>());
		MessageWalkerException e = assertThrows(MessageWalkerException.class,
				() -> toBytes(json, TestData.inputInterface().getInterface(), input));
		assertEquals(Bundles.GMOMW.GMOMW0009E, e.getMessageCode());
	}

	@Test
	void requestAndResponseSchemasFollowTheInterface() throws Exception {
		GatewayService service = TestData.service();

		JSONObject request = ServiceArchiver.getRequestJSONSchema(service, TestData.gatewayMessage(0));
		Map<?, ?> input = (Map<?, ?>) request.get("SERVICE_INPUT");
		assertEquals("object", input.get("type"));
		Map<?, ?> properties = (Map<?, ?>) input.get("properties");
		// Only these four fields are included by the interface; fields it excludes, such as the
		// trancode, must not appear.
		assertEquals(new TreeSet<Object>(Arrays.asList("AMOUNT", "COUNT", "NAME", "PHONES")),
				new TreeSet<Object>(properties.keySet()), "excluded fields stay out");
		Map<?, ?> name = (Map<?, ?>) properties.get("NAME");
		assertEquals("string", name.get("type"));
		// maxLength 10 matches NAME's 10 bytes.
		assertEquals(10L, ((Number) name.get("maxLength")).longValue());
		Map<?, ?> amount = (Map<?, ?>) properties.get("AMOUNT");
		assertEquals("number", amount.get("type"));
		// 99999.99 is the largest value with 7 digits at scale 2, the digits that AMOUNT's 4
		// packed bytes hold.
		assertEquals(99999.99, ((Number) amount.get("maximum")).doubleValue());
		Map<?, ?> phones = (Map<?, ?>) properties.get("PHONES");
		assertEquals("array", phones.get("type"));
		assertEquals(3L, ((Number) phones.get("maxItems")).longValue());

		JSONObject response = ServiceArchiver.getResponseJSONSchema(service, TestData.gatewayMessage(1));
		Map<?, ?> output = (Map<?, ?>) ((Map<?, ?>) response.get("SERVICE_OUTPUT")).get("properties");
		// The output interface includes only MSG.
		assertEquals(Collections.singleton("MSG"), output.keySet());
	}

	/**
	 * Reads the bytes with output fields omitted by value, using 0x40, the EBCDIC blank, as the
	 * byte to compare.
	 */
	private static Map<String, Object> toJsonOmittingBlanks(byte[] bytes, MessageInterfaceType iface, MessageType message)
			throws Exception {
		ByteArrayToJSONVisitor reader = new ByteArrayToJSONVisitor(bytes, "Cp037", iface);
		ByteArrayToJSONOptions options = new ByteArrayToJSONOptions();
		options.setOmitOutputFieldsByValue(true);
		options.setOmitOutputFieldsByValueByte(0x40);
		reader.setOptions(options);
		new MessageWalker().accept(reader, message);
		return reader.getRootNode();
	}

	@Test
	void blankArrayEntriesAreOmittedOneByOne() throws Exception {
		MessageType input = TestData.transaction().getInputMessage().get(0);
		MessageInterfaceType iface = TestData.inputInterface().getInterface();
		byte[] full = toBytes(request("SMITH", "5551234", "5559876", "5550000"), iface, input);
		byte[] bytes = full.clone();
		// Bytes 31 to 37 are the first phone.
		Arrays.fill(bytes, 31, 38, (byte) 0x40); // first phone blank

		// Only the blank entry is dropped; the other two keep their order.
		assertEquals(Arrays.asList("5559876", "5550000"),
				new ArrayList<>((List<?>) toJsonOmittingBlanks(bytes, iface, input).get("PHONES")));

		// the same phones as an array of structures: a blank last entry drops only that entry
		FieldType phones = input.getSegment().get(0).getField().get(6);
		// Renames the array's single element to PHONE and adds an included interface subfield, so
		// PHONES is read as an array of structures, each holding PHONE.
		phones.getField().get(0).setName("PHONE");
		InterfaceFieldType phone = new InterfaceFieldType();
		phone.setIncluded(YesnoType.Y);
		iface.getSegment().get(0).getInterfaceField().get(6).getField().add(phone);
		bytes = full.clone();
		// Bytes 45 to 51 are the third and last phone.
		Arrays.fill(bytes, 45, 52, (byte) 0x40); // last phone blank

		List<?> entries = (List<?>) toJsonOmittingBlanks(bytes, iface, input).get("PHONES");
		// Null is counted as zero entries, so a missing list fails this assertion with its value
		// shown instead of a NullPointerException.
		assertEquals(2, entries == null ? 0 : entries.size(), String.valueOf(entries));
		assertEquals("5559876", ((Map<?, ?>) entries.get(1)).get("PHONE"));
	}

	@Test
	void zonedFractionBelowOneIsWritten() throws Exception {
		MessageType input = TestData.transaction().getInputMessage().get(0);
		// With scale 5 on COUNT's 5 zoned digits, 0.12345 has no integer digits at all.
		input.getSegment().get(0).getField().get(5).getApplicationDatatype().setScale(5);
		MessageInterfaceType iface = TestData.inputInterface().getInterface();
		HashMap<String, Object> json = request("SMITH", "1", "2", "3");
		json.put("COUNT", "0.12345");

		ByteArrayToJSONVisitor reader = new ByteArrayToJSONVisitor(toBytes(json, iface, input), "Cp037", iface);
		new MessageWalker().accept(reader, input);
		// The round trip must keep the leading zero and all five fraction digits.
		assertEquals("0.12345", String.valueOf(reader.getRootNode().get("COUNT")));
	}
}
