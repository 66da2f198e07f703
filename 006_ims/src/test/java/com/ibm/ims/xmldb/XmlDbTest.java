/*
 * Tests storing XML in IMS segments through the xmldb classes. The grammar test runs
 * XMSGrammarPool.main on the schema file and checks what it prints. The shred helpers parse a
 * document with a validating SAX parser into DecomposedContentHandler, which reports segments and
 * fields to an XMSDocumentHandler. That handler either records the events as text or, as
 * InsertingHandler, inserts each segment into the database through a PCB. The last test stores two
 * documents this way on a local ImsDbServer and composes them back with XMSMaterializer from the
 * key feedback of retrieved rows.
 */
package com.ibm.ims.xmldb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecFactory;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSB;
import com.ibm.ims.dli.PSBFactory;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.shredder.DecomposedContentHandler;
import com.ibm.ims.xmldb.shredder.ValidatingXMSParserConfiguration;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;
import com.ibm.ims.xmldb.xms.XMSFileSchemaResolver;
import com.ibm.ims.xmldb.xms.XMSGrammarPool;
import com.ibm.ims.xmldb.xms.XMSMaterializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.parsers.SAXParser;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import standin.imsdb.ImsDbServer;

/**
 * XML stored in IMS segments: the schema tool prints a mapping schema made for the test, the
 * shredder decomposes a document of that schema into the segments and fields of the database, and
 * the materializer composes it back from the segments.
 */
class XmlDbTest {

	/**
	 * This classpath path is used to find the schema file for the grammar pool and is also given
	 * as both schema names of the metadata built without a PCB.
	 */
	private static final String SCHEMA = "xmldb/HOSPSB-PCB01.xsd";

	@Test
	void grammarPoolPrintsTheNamespaceAndElementTreeOfASchema() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// main prints to System.out, so the stream is swapped for one that writes into out. The
		// finally block puts the original stream back even when main throws, so later tests still
		// print normally.
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// The resource URL is turned into a file system path, because main takes the schema as
			// a path argument.
			XMSGrammarPool.main(new String[] { new File(getClass().getResource("/" + SCHEMA).toURI()).getPath() });
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString();
		assertTrue(printed.startsWith("Retrieving Namespace: http://example.org/hospital"), printed);
		assertTrue(printed.contains("<xsd:element name=\"ward\" minOccurs=\"0\" maxOccurs=\"unbounded\">"), printed);
		assertTrue(printed.contains("<xsd:element name=\"wardName\">"), printed);
	}

	/** The segment tree of PCB01 in PSB HOSPSB: HOSPITAL with its child WARD. */
	private static IMSXMLMetadataSet metadata() {
		// The tree is built by hand, HOSPITAL with a single child WARD, and getSegmentTree is
		// overridden to return it. The metadata therefore needs no PCB, and null is passed in that
		// place.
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
		// The events are recorded in the order the shredder calls the handler. Element types are
		// always reported as TYPE_UNKNOWN, and CLOB values, side segments and reset are ignored.
		List<String> events = new ArrayList<String>();
		shred(metadata(), new XMSDocumentHandler() {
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
		}, xml);
		return events;
	}

	/** Parses the document with the validating parser into the shredder, which calls handler. */
	private static void shred(IMSXMLMetadataSet metadata, XMSDocumentHandler xmsHandler, String xml) throws Exception {
		// The content handler converts the parser's SAX events into segment and field calls on
		// xmsHandler, using the segment tree of the metadata.
		DecomposedContentHandler handler = new DecomposedContentHandler(metadata) { };
		handler.setXMSDocumentHandler(xmsHandler);
		// The parser configuration takes the metadata and a new grammar pool, so the document is
		// validated against the schema that the metadata names.
		SAXParser parser = new SAXParser(new ValidatingXMSParserConfiguration(metadata, new XMSGrammarPool()));
		// Both the general SAX validation feature and the Xerces schema validation feature are
		// switched on, so the document is checked against the XML Schema.
		parser.setFeature("http://xml.org/sax/features/validation", true);
		parser.setFeature("http://apache.org/xml/features/validation/schema", true);
		parser.setContentHandler(handler);
		// DefaultHandler.error ignores recoverable errors, and validation errors are of that kind.
		// Rethrowing them makes parse fail with a SAXParseException on a document the schema does
		// not allow.
		parser.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
			@Override
			public void error(org.xml.sax.SAXParseException e) throws SAXException {
				throw e;
			}
		});
		parser.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	void documentIsShreddedIntoOneSegmentPerOccurrence() throws Exception {
		// The elements code and name map to the HOSPCODE and HOSPNAME fields, and each ward
		// element opens its own WARD segment inside HOSPITAL, with number and wardName as WARDNO
		// and WARDNAME. HOSPITAL ends only after its last ward.
		List<String> events = shred("<hospital xmlns='http://example.org/hospital'><code>R1</code><name>General</name>"
				+ "<ward><number>01</number><wardName>North</wardName></ward>"
				+ "<ward><number>02</number><wardName>South</wardName></ward></hospital>");

		assertEquals(List.of("startDocument HOSPSB PCB01", "startSegment HOSPITAL",
				"startField HOSPCODE", "fieldValue R1", "endField HOSPCODE",
				"startField HOSPNAME", "fieldValue General", "endField HOSPNAME",
				"startSegment WARD", "startField WARDNO", "fieldValue 01", "endField WARDNO",
				"startField WARDNAME", "fieldValue North", "endField WARDNAME", "endSegment WARD",
				"startSegment WARD", "startField WARDNO", "fieldValue 02", "endField WARDNO",
				"startField WARDNAME", "fieldValue South", "endField WARDNAME", "endSegment WARD",
				"endSegment HOSPITAL", "endDocument"), events);
	}

	@Test
	void documentNotOfTheSchemaIsRefused() {
		// The hospital lacks name and the ward lacks wardName, so validation fails and the error
		// handler's rethrow surfaces as a SAXException.
		assertThrows(SAXException.class, () -> shred("<hospital xmlns='http://example.org/hospital'><code>R1</code>"
				+ "<ward><number>01</number></ward></hospital>"));
	}

	/**
	 * The beds elements appear only in this stored document, so comparing the materialized result
	 * with it shows they survive the round trip.
	 */
	private static final String HOSPITAL_R1 = "<hospital xmlns='http://example.org/hospital'><code>R1</code>"
			+ "<name>General</name><ward><number>01</number><wardName>North</wardName><beds>20</beds></ward>"
			+ "<ward><number>02</number><wardName>South</wardName><beds>12</beds></ward></hospital>";

	/** Keys of the hospital segments, for the parents' qualification when a child is inserted. */
	private static final Map<String, String> KEYS = Map.of("HOSPITAL", "HOSPCODE", "WARD", "WARDNO");

	/**
	 * Stores the shredder's segments with ISRT: a segment is inserted when its first child starts
	 * or when it ends, under its parents qualified by their keys.
	 */
	private static final class InsertingHandler implements XMSDocumentHandler {
		private final PCB pcb;
		/**
		 * The top of the stack is the open segment, and the entries below it are its open parents.
		 * A null in slot 3 means the segment has not been inserted yet.
		 */
		private final Stack<Object[]> segments = new Stack<Object[]>(); // name, SSA list, path, inserted
		/**
		 * These hold the field that startField opened and its text. fieldValue may be called more
		 * than once per field, so the pieces are appended.
		 */
		private String field;
		private StringBuilder value;

		InsertingHandler(PCB pcb) { this.pcb = pcb; }

		/**
		 * The insert happens once per segment, because the flag is set only after a successful
		 * ISRT. The checked DLIException is wrapped in an unchecked exception because the handler
		 * methods do not declare it.
		 */
		private void insertCurrent() {
			Object[] segment = segments.peek();
			if (segment[3] == null) {
				try {
					pcb.insert((Path) segment[2], (SSAList) segment[1]);
				} catch (DLIException e) {
					throw new IllegalStateException(e);
				}
				segment[3] = Boolean.TRUE;
			}
		}

		/**
		 * A parent's fields come before its first child element, so by the time a child starts,
		 * the parent's Path holds its key and the parent is inserted before the child. The child's
		 * SSA list is then qualified by each open parent's key value. For example, a WARD under
		 * hospital R1 gets HOSPITAL HOSPCODE = R1.
		 */
		public void startSegment(String name) {
			try {
				if (!segments.isEmpty()) {
					insertCurrent();
				}
				// For the root, name is HOSPITAL itself, so the list covers that one level.
				SSAList ssa = pcb.getSSAList("HOSPITAL", name);
				for (Object[] parent : segments) {
					String key = KEYS.get(parent[0]);
					ssa.addInitialQualification((String) parent[0], key, SSAList.EQUALS, ((Path) parent[2]).getString(key));
				}
				// endField fills in the values of the Path created for the insert, and
				// insertCurrent later inserts that Path with this SSA list.
				segments.push(new Object[] { name, ssa, ssa.getPathForInsert(name), null });
			} catch (DLIException e) {
				throw new IllegalStateException(e);
			}
		}

		public boolean startField(String name, int fieldType) { field = name; value = new StringBuilder(); return true; }
		public void fieldValue(String text) { value.append(text); }

		/**
		 * The value is stored under the name that startField saved, into the Path of the segment
		 * on top of the stack.
		 */
		public void endField(String name) {
			try {
				((Path) segments.peek()[2]).setString(field, value.toString());
			} catch (DLIException e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * A segment that no child triggered, such as a WARD or hospital R2 with no wards, is
		 * inserted here. A segment already inserted is only popped.
		 */
		public void endSegment(String name) { insertCurrent(); segments.pop(); }
		public void startDocument(String psbName, String pcbName) { }
		public int getElementType(String elementName) { return TYPE_UNKNOWN; }
		public void clobValue(char[] ch, int start, int length, boolean isLast) { }
		public void sideSegment(String name, String hierPCB, String hierPathInfo) { }
		public void endDocument() { }
		public void reset() { }
	}

	/** The key feedback area of the first row of a retrieve (as a result set's row gives it). */
	private static byte[] keyFeedback(PCB pcb, SSAList ssa) throws DLIException {
		// The SSA list must match at least one row. Only the first row is read, and its key
		// feedback area is returned.
		PathSetImpl rows = (PathSetImpl) pcb.batchRetrieve(ssa);
		assertTrue(rows.hasNext());
		rows.next();
		return rows.getLastPathKFBA();
	}

	/**
	 * Both texts are parsed with namespaces on and compared as DOM trees, so differences in
	 * serialization, such as single or double quotes, do not count.
	 */
	private static void assertSameContent(String expected, String actual) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node expectedRoot = factory.newDocumentBuilder().parse(new InputSource(new StringReader(expected))).getDocumentElement();
		Node actualRoot = factory.newDocumentBuilder().parse(new InputSource(new StringReader(actual))).getDocumentElement();
		assertTrue(expectedRoot.isEqualNode(actualRoot), actual);
	}

	private static String read(Reader reader) throws Exception {
		StringBuilder text = new StringBuilder();
		// The chunk of 7 characters makes the reader serve the document over many partial reads,
		// and read returns -1 at the end.
		char[] chunk = new char[7];
		for (int n; (n = reader.read(chunk, 0, chunk.length)) != -1; ) {
			text.append(chunk, 0, n);
		}
		return text.toString();
	}

	/**
	 * Documents shredded into HOSPITAL and WARD segments (ISRT on the stand-in IMS DB) are composed
	 * back by the materializer from the key feedback of a row: a hospital with its wards (reader,
	 * in small chunks), one without wards (getSubString over length()), a ward on its own (ASCII
	 * stream), each equal in content to what was stored; a closed materializer, validation on
	 * retrieve and keys of no stored occurrence are refused.
	 */
	@Test
	void shreddedDocumentIsMaterializedBackFromTheSegments() throws Exception {
		// The previous value of the property is saved and restored in the finally block. It is set
		// to xmldb here, while the metadata below gives the schema file name without that
		// directory.
		String filePath = System.getProperty(XMSFileSchemaResolver.FILE_PATH);
		System.setProperty(XMSFileSchemaResolver.FILE_PATH, "xmldb");
		// The server is started in process, and the port it listens on is read back below with
		// getPort instead of being fixed.
		ImsDbServer server = new ImsDbServer(0, "NURSE", "SECRET", "com.ibm.ims.dli.test.HospitalDatabaseView");
		// psb stays null if creating it fails, so the finally block closes only a PSB that exists.
		PSB psb = null;
		try {
			IMSConnectionSpec spec = IMSConnectionSpecFactory.createIMSConnectionSpec();
			spec.setDatastoreServer("127.0.0.1");
			spec.setPortNumber(server.getPort());
			spec.setDatastoreName("IMS1");
			spec.setMetadataURL("class://com.ibm.ims.dli.test.HospitalDatabaseView");
			spec.setUser("NURSE");
			spec.setPassword("SECRET");
			spec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_4);
			psb = PSBFactory.createPSB(spec);
			PCB pcb = psb.getPCB("PCB01");
			IMSXMLMetadataSet metadata = new IMSXMLMetadataSet("http://example.org/hospital", null, "HOSPSB", "PCB01",
					pcb, "HOSPSB-PCB01.xsd", "HOSPSB-PCB01.xsd");
			String hospitalR2 = "<hospital xmlns='http://example.org/hospital'><code>R2</code></hospital>";
			// Each document gets a new InsertingHandler, so no segment stack is left over from the
			// previous document.
			shred(metadata, new InsertingHandler(pcb), HOSPITAL_R1);
			shred(metadata, new InsertingHandler(pcb), hospitalR2);

			SSAList r1 = pcb.getSSAList("HOSPITAL");
			r1.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, "R1");
			// The materializer composes the document of the row whose key feedback it is given,
			// starting at the HOSPITAL segment. With false as the last argument it is built
			// without the validation that the later constructor call refuses.
			XMSMaterializer materializer = new XMSMaterializer("PCB01", keyFeedback(pcb, r1), "HOSPITAL", (PCBImpl) pcb, false);
			assertSameContent(HOSPITAL_R1, read(materializer.getCharacterStream()));
			// an open reader reads on where it was when length() composes the document again
			Reader reader = materializer.getCharacterStream();
			// Ten characters are read before length() composes the document again. The rest read
			// from the same reader must continue from character 11.
			char[] head = new char[10];
			assertEquals(10, reader.read(head, 0, 10));
			materializer.length();
			assertSameContent(HOSPITAL_R1, new String(head) + read(reader));

			SSAList r2 = pcb.getSSAList("HOSPITAL");
			r2.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, "R2");
			materializer = new XMSMaterializer("PCB01", keyFeedback(pcb, r2), "HOSPITAL", (PCBImpl) pcb, false);
			// getSubString counts from position 1, so starting at 1 with length() as the count
			// gives the whole document. Hospital R2 has no wards, so it composes to the root and
			// its code alone.
			assertSameContent(hospitalR2, materializer.getSubString(1, (int) materializer.length()));

			SSAList ward = pcb.getSSAList("HOSPITAL", "WARD");
			ward.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, "R1");
			ward.addInitialQualification("WARD", "WARDNO", SSAList.EQUALS, "02");
			// The key feedback of ward 02 under R1 holds both keys, and starting at WARD gives a
			// document whose root element is that ward.
			materializer = new XMSMaterializer("PCB01", keyFeedback(pcb, ward), "WARD", (PCBImpl) pcb, false);
			assertSameContent("<ward xmlns='http://example.org/hospital'><number>02</number><wardName>South</wardName><beds>12</beds></ward>",
					new String(materializer.getAsciiStream().readAllBytes(), StandardCharsets.UTF_8));
			// Once the materializer is closed, getCharacterStream throws an SQLException.
			materializer.close();
			assertThrows(SQLException.class, materializer::getCharacterStream);

			byte[] r1Key = keyFeedback(pcb, r1);
			// Passing true as the last argument makes the constructor throw a DLIException.
			assertThrows(DLIException.class, () -> new XMSMaterializer("PCB01", r1Key, "HOSPITAL", (PCBImpl) pcb, true));
			// The key is blank-padded and encoded in the EBCDIC code page Cp1047. No hospital R9
			// was stored.
			byte[] absent = "R9          ".getBytes("Cp1047");
			SQLException e = assertThrows(SQLException.class,
					() -> new XMSMaterializer("PCB01", absent, "HOSPITAL", (PCBImpl) pcb, false).length());
			assertTrue(e.getMessage().contains("key feedback"), e.getMessage());
		} finally {
			// Cleanup runs in reverse order: the PSB first, then the server, then the property,
			// which is cleared if it was unset before.
			if (psb != null) {
				psb.close();
			}
			server.close();
			if (filePath == null) {
				System.clearProperty(XMSFileSchemaResolver.FILE_PATH);
			} else {
				System.setProperty(XMSFileSchemaResolver.FILE_PATH, filePath);
			}
		}
	}
}
