package com.ibm.ims.xmldb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.shredder.DecomposedContentHandler;
import com.ibm.ims.xmldb.shredder.ValidatingXMSParserConfiguration;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;
import com.ibm.ims.xmldb.xms.XMSGrammarPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.parsers.SAXParser;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML stored in IMS segments: the schema tool prints a mapping schema made for the test, and the
 * shredder decomposes a document of that schema into the segments and fields of the database.
 */
class XmlDbTest {

	private static final String SCHEMA = "xmldb/HOSPSB-PCB01.xsd";

	@Test
	void grammarPoolPrintsTheNamespaceAndElementTreeOfASchema() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			XMSGrammarPool.main(new String[] { new File(getClass().getResource("/" + SCHEMA).toURI()).getPath() });
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString();
		assertTrue(printed.startsWith("Retrieving Namespace: http://example.org/hospital"), printed);
		assertTrue(printed.contains("<xsd:element name=\"ward\" minOccurs=\"0\" maxOccurs=\"unbounded\">"), printed);
		assertTrue(printed.contains("<xsd:element name=\"wardName\" type=\"xsd:string\"/>"), printed);
	}

	/** The segment tree of PCB01 in PSB HOSPSB: HOSPITAL with its child WARD. */
	private static IMSXMLMetadataSet metadata() {
		DatabaseSegment hospital = new DatabaseSegment("HOSPITAL", "HOSPITAL", 30);
		hospital.addChild(new DatabaseSegment("WARD", "WARD", 24));
		return new IMSXMLMetadataSet("http://example.org/hospital", null, "HOSPSB", "PCB01", null, SCHEMA, SCHEMA) {
			@Override
			public DatabaseSegment getSegmentTree() {
				return hospital;
			}
		};
	}

	/** Shreds the document with the validating parser; returns the segment and field events. */
	private static List<String> shred(String xml) throws Exception {
		IMSXMLMetadataSet metadata = metadata();
		List<String> events = new ArrayList<String>();
		DecomposedContentHandler handler = new DecomposedContentHandler(metadata) { };
		handler.setXMSDocumentHandler(new XMSDocumentHandler() {
			public void startDocument(String psbName, String pcbName) { events.add("startDocument " + psbName + " " + pcbName); }
			public int getElementType(String elementName) { return TYPE_UNKNOWN; }
			public void startSegment(String name) { events.add("startSegment " + name); }
			public boolean startField(String name, int fieldType) { events.add("startField " + name); return true; }
			public void fieldValue(String value) { events.add("fieldValue " + value); }
			public void clobValue(char[] ch, int start, int length, boolean isLast) { }
			public void sideSegment(String name, String hierPCB, String hierPathInfo) { }
			public void endField(String name) { events.add("endField " + name); }
			public void endSegment(String name) { events.add("endSegment " + name); }
			public void endDocument() { events.add("endDocument"); }
			public void reset() { }
		});
		SAXParser parser = new SAXParser(new ValidatingXMSParserConfiguration(metadata, new XMSGrammarPool()));
		parser.setFeature("http://xml.org/sax/features/validation", true);
		parser.setFeature("http://apache.org/xml/features/validation/schema", true);
		parser.setContentHandler(handler);
		parser.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
			@Override
			public void error(org.xml.sax.SAXParseException e) throws SAXException {
				throw e;
			}
		});
		parser.parse(new InputSource(new StringReader(xml)));
		return events;
	}

	@Test
	void documentIsShreddedIntoOneSegmentPerOccurrence() throws Exception {
		List<String> events = shred("<hospital xmlns='http://example.org/hospital'><code>R1</code><name>General</name>"
				+ "<ward><number>01</number><wardName>North</wardName></ward>"
				+ "<ward><number>02</number><wardName>South</wardName></ward></hospital>");

		assertEquals(List.of("startDocument HOSPSB PCB01", "startSegment HOSPITAL",
				"startField code", "fieldValue R1", "endField code",
				"startField name", "fieldValue General", "endField name",
				"startSegment WARD", "startField number", "fieldValue 01", "endField number",
				"startField wardName", "fieldValue North", "endField wardName", "endSegment WARD",
				"startSegment WARD", "startField number", "fieldValue 02", "endField number",
				"startField wardName", "fieldValue South", "endField wardName", "endSegment WARD",
				"endSegment HOSPITAL", "endDocument"), events);
	}

	@Test
	void documentNotOfTheSchemaIsRefused() {
		assertThrows(SAXException.class, () -> shred("<hospital xmlns='http://example.org/hospital'><code>R1</code>"
				+ "<ward><number>01</number></ward></hospital>"));
	}
}
