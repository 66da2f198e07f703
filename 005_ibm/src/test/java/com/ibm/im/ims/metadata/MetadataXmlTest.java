/*
 * Checks that the JAXB models of transaction metadata survive a trip through XML. Each model
 * object from TestData is marshalled and read back through again, and the test then asserts on
 * fields deep in the result, so a lost mapping shows up as a missing or changed value. A second
 * test checks that the Transaction copy constructor leaves its source untouched when fields are
 * removed from the copy.
 */
package com.ibm.im.ims.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.im.ims.metadata.message.overlay.ServiceInterface;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.transaction.TestData;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/** Job 3: transaction, message, service-interface and test-case XML through their JAXB models. */
class MetadataXmlTest {

	@SuppressWarnings("unchecked")
	private static <T> T again(T object) throws Exception {
		// The context is built from the object's runtime class, so the object must be a JAXB root
		// type; the unchecked cast assumes unmarshalling returns that same class.
		JAXBContext context = JAXBContext.newInstance(object.getClass());
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(object, xml);
		return (T) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
	}

	@Test
	void transactionMessageInterfaceAndTestcaseXml() throws Exception {
		Transaction transaction = again(TestData.transaction());
		assertEquals("PHONEBK", transaction.getTranCode());
		// Field 4 of the first input segment is AMOUNT; its converter, datatype and scale of 2
		// show that the nested marshaller and application-datatype elements came back intact.
		FieldType amount = transaction.getInputMessage().get(0).getSegment().get(0).getField().get(4);
		assertEquals("AMOUNT", amount.getName());
		assertEquals(PhysicalDatatypeType.PACKEDDECIMAL, amount.getMarshaller().getTypeConverter());
		assertEquals(DatatypeType.DECIMAL, amount.getApplicationDatatype().getDatatype());
		assertEquals(Integer.valueOf(2), amount.getApplicationDatatype().getScale());
		// Field 6 is a repeating group with maxOccurs 3, and its child fields nest inside it.
		FieldType phones = transaction.getInputMessage().get(0).getSegment().get(0).getField().get(6);
		assertEquals(Integer.valueOf(3), phones.getMaxOccurs());
		assertEquals("PHONES_SUB", phones.getField().get(0).getName());
		assertEquals("PHONEOUT", transaction.getOutputMessage().get(0).getName());

		Message message = again(TestData.message(1));
		assertEquals("PHONEBK", message.getTransactionCode());
		assertEquals(1, message.getDirection().intValue());
		assertEquals("MSG", message.getMessage().getSegment().get(0).getField().get(2).getName());

		ServiceInterface iface = again(TestData.inputInterface());
		// Interface fields are listed per segment: seven here, the same as the seven input fields
		// of the transaction.
		assertEquals(7, iface.getInterface().getSegment().get(0).getInterfaceField().size());
		assertEquals(YesnoType.N, iface.getInterface().getSegment().get(0).getInterfaceField().get(2).getIncluded());
		assertEquals("PHONEBK", iface.getInterface().getSegment().get(0).getInterfaceField().get(2).getDefaultValue());
		// An absent default value must come back as null, not as an empty string.
		assertNull(iface.getInterface().getSegment().get(0).getInterfaceField().get(3).getDefaultValue());

		Testcase testcase = again((Testcase) TestData.unmarshal(Testcase.class, "PHONEBK-testcase.xml"));
		IoMessagePairType pair = testcase.getIoMessagePair().get(0);
		assertEquals("lookup", pair.getName());
		assertEquals("IMS1", pair.getInteraction().getImsDatastoreName());
		assertEquals("NAME", pair.getFieldValue().get(0).getFieldName());
		assertEquals("SMITH", pair.getFieldValue().get(0).getFieldValue());
	}

	@Test
	void removeFieldsDropsTheNamedFieldsFromACopy() throws Exception {
		Transaction original = TestData.transaction();
		// removeFields works on the copy; the original still having seven fields shows that the
		// copy does not share the field lists.
		Transaction copy = new Transaction(original);
		copy.removeFields(new String[] { "NAME" });
		assertEquals(6, copy.getInputMessage().get(0).getSegment().get(0).getField().size());
		assertEquals(7, original.getInputMessage().get(0).getSegment().get(0).getField().size());
	}
}
