package com.ibm.mashuphub.plugin.wsdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The request template the web service editor makes from a WSDL's schema (WSDLParser over
 * XSDSchemaParser), the request made from it with the user's values (XSDTypeUtils), and its
 * preview as HTML (XML2HTMLSerializer).
 */
class XSDTemplateTest {

	@TempDir
	Path dir;

	/** the template of operation "op", whose input is the element elem of the schema (of namespace tns, or none) */
	private String template(String tns, String elem, String schema) throws Exception {
		String t = tns == null ? "" : " xmlns:t='" + tns + "'";
		Path wsdl = Files.writeString(dir.resolve("svc.wsdl"), "<w:definitions xmlns:w='http://schemas.xmlsoap.org/wsdl/'"
				+ " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/' xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ " xmlns:tns='urn:svc' targetNamespace='urn:svc'" + t + "><w:types><xsd:schema elementFormDefault='qualified'"
				+ (tns == null ? "" : " targetNamespace='" + tns + "'") + ">" + schema + "</xsd:schema></w:types>"
				+ "<w:message name='in'><w:part name='p' element='" + (tns == null ? "" : "t:") + elem + "'/></w:message>"
				+ "<w:portType name='PT'><w:operation name='op'><w:input message='tns:in'/></w:operation></w:portType>"
				+ "<w:binding name='B' type='tns:PT'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
				+ "<w:operation name='op'><soap:operation soapAction='op'/><w:input><soap:body use='literal'/></w:input></w:operation>"
				+ "</w:binding><w:service name='S'><w:port name='P' binding='tns:B'><soap:address location='http://localhost/svc'/>"
				+ "</w:port></w:service></w:definitions>");
		WSDLParser parser = new WSDLParser();
		parser.parse(wsdl.toString());
		return parser.getXmlInstance("op");
	}

	private static String seq(String name, String content) {
		return "<xsd:element name='" + name + "'><xsd:complexType><xsd:sequence>" + content
				+ "</xsd:sequence></xsd:complexType></xsd:element>";
	}

	private static String leaf(String name) {
		return "<xsd:element name='" + name + "' type='xsd:string'/>";
	}

	/** a folder that may hold folders: the elements after the nested one stay in the template */
	@Test
	void recursiveElementKeepsTheLaterElements() throws Exception {
		String xml = template("urn:t", "folder", seq("folder", leaf("name")
				+ "<xsd:element ref='t:folder' minOccurs='0'/>" + leaf("owner")));
		assertTrue(xml.contains("<q0:owner>"), xml);
	}

	/** a request of plain values is edited as a list of parameters */
	@Test
	void requestOfPlainValuesIsSimple() throws Exception {
		String xml = template("urn:t", "quote", seq("quote", leaf("symbol") + leaf("market")));
		assertTrue(XSDSchemaParser.isAllSimple(xml), xml);
		assertEquals(2, XSDTypeUtils.getOperationParameters(xml, null).size(), xml);
	}

	/** two elements of the same name get a parameter each */
	@Test
	void sameNamedElementsGetTheirOwnParameters() throws Exception {
		String xml = template("urn:t", "move", seq("move", leaf("city") + seq("to", leaf("city"))));
		assertEquals(2, XSDTypeUtils.getOperationParameters(xml, null).size(), xml);
	}

	@Test
	void schemaWithoutTargetNamespaceGivesItsTemplate() throws Exception {
		String xml = template(null, "quote", seq("quote", leaf("symbol")));
		assertTrue(xml.startsWith("<quote>") && xml.contains("<symbol>"), xml);
	}

	/**
	 * The request written from a template with line breaks: optional elements left empty are dropped,
	 * required ones stay, and a comment of the user's own is no occurrence count.
	 */
	@Test
	void emptyOptionalElementsOfAnIndentedTemplateAreDropped() throws Exception {
		String xml = "<q0:quote xmlns:q0=\"urn:t\">\n  <q0:symbol><!--minOccurs=0, maxOccurs=1-->:symbol</q0:symbol>\n"
				+ "  <q0:market><!--minOccurs=0, maxOccurs=1-->:market</q0:market>\n"
				+ "  <q0:day><!-- today -->:day</q0:day>\n</q0:quote>";
		Map<String, String> values = new HashMap<String, String>();
		values.put("symbol", "");
		values.put("market", "");
		values.put("day", "");
		String request = XSDTypeUtils.getXMLForParameters(xml, values);
		assertTrue(!request.contains("symbol") && !request.contains("market") && request.contains("day"), request);
	}

	/** text beside elements, text beside a CDATA section and comments are shown; indentation adds no lines */
	@Test
	void previewShowsAllTextAndComments() throws Exception {
		String html = preview("<a>\n  <b>lead<c/>tail</b>\n  <!-- note -->\n  <d>x<![CDATA[y]]></d>\n</a>");
		assertTrue(html.contains("lead") && html.contains("tail") && html.contains("note") && html.contains(">x<"), html);
		assertEquals(9, html.split("<br />").length - 1, html);
	}

	/** a namespace declared on one element is declared again on its sibling that uses it */
	@Test
	void previewDeclaresTheNamespaceOfEachSibling() throws Exception {
		String html = preview("<a><b xmlns:p='urn:p'/><p:c xmlns:p='urn:p'/></a>");
		assertEquals(2, html.split("xmlns:p").length - 1, html);
	}

	/** malformed XML is refused with its parse error, not with a failure of the preview */
	@Test
	void previewOfMalformedXmlGivesTheParseError() {
		Exception e = assertThrows(IllegalArgumentException.class, () -> preview("<a><b></a>"));
		assertTrue(e.getMessage().contains("\"b\""), e.getMessage());
	}

	private static String preview(String xml) throws Exception {
		StringWriter out = new StringWriter();
		new XML2HTMLSerializer(new StringReader(xml), out).serialize();
		return out.toString();
	}
}
