/*
 * Tests the correlator tooling from end to end. The first test writes a correlator file, updates
 * it into a second file twice, then loads both files and checks the entries, defaults and enum and
 * list values. The second test calls three CorrelatorValidator facet checks with passing and
 * failing values and counts the diagnostics. The third test wraps a payload in the callout header
 * tags and compares the full text.
 */
package com.ibm.ims.correlator.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.correlator.CompatibleMode;
import com.ibm.ims.correlator.CompatibleWssTokenType;
import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorFactory;
import com.ibm.ims.correlator.CorrelatorProperties;
import com.ibm.ims.correlator.FileProperties;
import com.ibm.ims.correlator.IOGTraceLevel;
import com.ibm.ims.correlator.util.CorrelatorValidator;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IOGCorrelatorUtilTest {

	/**
	 * The port name is built from the service name, so "PhoneBook" gives "PhoneBookPort".
	 */
	private static CorrelatorProperties props(String service, String operation, String trancode) {
		CorrelatorProperties p = CorrelatorFactory.eINSTANCE.createCorrelatorProperties();
		p.setServiceName(service);
		p.setOperationName(operation);
		p.setPortName(service + "Port");
		p.setTrancode(trancode);
		return p;
	}

	@Test
	void generateUpdateLoadAndReadBack(@TempDir Path dir) throws Exception {
		File first = dir.resolve("first.xml").toFile();
		File second = dir.resolve("second.xml").toFile();

		CorrelatorProperties add = props("PhoneBook", "add", "IVTNO");
		add.setSocketTimeout(new BigInteger("5000"));
		add.setWSSecurity(CompatibleWssTokenType.SAML20_TOKEN);
		add.setCalloutConnBundleNames(Arrays.asList("BUNDLE1", "BUNDLE2"));
		IOGCorrelatorUtil.generateNewCorrelator(add, null, first);
		String xml = Files.readString(first.toPath());
		assertTrue(xml.contains("http://www.ibm.com/IMS/Correlator"), xml);
		// The bundle list is written as one space-separated element, as
		// convertCompatibleBundleListToString joins it.
		assertTrue(xml.contains("<calloutConnBundleNames>BUNDLE1 BUNDLE2</calloutConnBundleNames>"), xml);

		// replace the "add" entry, add a "del" entry and name the WSDL file
		CorrelatorEntry server = CorrelatorFactory.eINSTANCE.createCorrelatorEntry();
		FileProperties wsdl = CorrelatorFactory.eINSTANCE.createFileProperties();
		wsdl.setName("PhoneBook.wsdl");
		wsdl.setTargetNamespace("http://phonebook");
		server.setWsdlFile(wsdl);
		server.setMode(CompatibleMode.CALL_OUT);
		// The first update reads first.xml and writes second.xml; the second reads and writes
		// second.xml itself, adding a new operation.
		IOGCorrelatorUtil.updateExistingCorrelator(props("PhoneBook", "add", "IVTNV"), server, first, second);
		IOGCorrelatorUtil.updateExistingCorrelator(props("PhoneBook", "del", "IVTND"), server, second, second);

		IOGCorrelatorWrapper loaded = IOGCorrelatorUtil.loadCorrelator(second);
		CorrelatorEntry entry = loaded.getDocRoot().getCorrelator();
		// Two entries, not three: the "add" entry was replaced in place, and "del" was appended.
		assertEquals(2, entry.getCorrelatorEntry().size());
		assertEquals("IVTNV", loaded.getEntry("PhoneBook", "add").getTrancode());
		assertEquals("IVTND", loaded.getEntry("PhoneBook", "del").getTrancode());
		// An operation with no entry gives null, not an exception.
		assertNull(loaded.getEntry("PhoneBook", "upd"));
		assertEquals("PhoneBook.wsdl", entry.getWsdlFile().getName());
		assertEquals("http://phonebook", entry.getWsdlFile().getTargetNamespace());
		assertEquals(CompatibleMode.CALL_OUT, entry.getMode());
		// The version, host CCSID and trace level are never set by this test, yet they are read
		// back, so the writer supplies them.
		assertEquals("3.0", entry.getVersion());
		// defaults are written out and read back
		assertEquals(new BigInteger("1140"), loaded.getEntry("PhoneBook", "add").getHostCCSID());
		assertEquals(IOGTraceLevel.ERROR, entry.getServiceTraceLevel());

		// the first file is left as it was
		CorrelatorProperties old = IOGCorrelatorUtil.loadCorrelator(first).getEntry("PhoneBook", "add");
		// first.xml still holds the values from the first generation, which confirms the update
		// wrote only to second.xml.
		assertEquals("IVTNO", old.getTrancode());
		assertEquals(new BigInteger("5000"), old.getSocketTimeout());
		assertEquals(CompatibleWssTokenType.SAML20_TOKEN, old.getWSSecurity());
		// The space-separated list text is parsed back into the same two items in the same order.
		assertEquals(Arrays.asList("BUNDLE1", "BUNDLE2"), old.getCalloutConnBundleNames());
	}

	@Test
	void validatorChecksTheFacets() {
		CorrelatorValidator v = CorrelatorValidator.INSTANCE;
		Map<Object, Object> context = new HashMap<>();
		BasicDiagnostic diagnostics = new BasicDiagnostic();
		// One pair per facet: "TRAN01", 65535 and "A,B," pass, while "TRANCODE9", zero and "A,B"
		// fail.
		assertTrue(v.validateCompatibleHostStyle("TRAN01", diagnostics, context));
		assertFalse(v.validateCompatibleHostStyle("TRANCODE9", diagnostics, context));
		assertTrue(v.validateCCSID(new BigInteger("65535"), diagnostics, context));
		assertFalse(v.validateCCSID(BigInteger.ZERO, diagnostics, context));
		assertTrue(v.validateCompatibleTpipe("A,B,", diagnostics, context));
		assertFalse(v.validateCompatibleTpipe("A,B", diagnostics, context));
		// Each failing call adds one child to the shared diagnostics, and the passing calls add
		// none, so the count is 3.
		assertEquals(3, diagnostics.getChildren().size());
	}

	@Test
	void calloutHeaderWrapsThePayload() {
		HashMap<String, String> options = new HashMap<>();
		options.put(IMSCalloutLs2XmlHeader.IOG_WSID, "WS1");
		options.put(IMSCalloutLs2XmlHeader.IOG_WSDL_SERVICE, "PhoneBookService");
		// An empty value and a missing key (namespace, port) both show up as empty elements in the
		// expected text.
		options.put(IMSCalloutLs2XmlHeader.IOG_WSDL_OPERATION, "");
		IMSCalloutLs2XmlHeader header = new IMSCalloutLs2XmlHeader(options);
		// The leading tags, the payload and the trailing tags are joined in that order, so the
		// payload lands inside IOGPayloadData.
		String wrapped = header.getLeadingXMLTags() + "<payload/>" + header.getTrailingXMLTags();
		assertEquals("<IMS:IOGCallout xmlns:IMS=\"http://www.ibm.com/IMS/Callout\"><IMS:IOGServiceData>"
				+ "<IMS:WSID>WS1</IMS:WSID><IMS:Namespace></IMS:Namespace><IMS:Service>PhoneBookService</IMS:Service>"
				+ "<IMS:Port></IMS:Port><IMS:Operation></IMS:Operation></IMS:IOGServiceData>"
				+ "<IMS:IOGPayloadData><payload/></IMS:IOGPayloadData></IMS:IOGCallout>", wrapped);
	}
}
