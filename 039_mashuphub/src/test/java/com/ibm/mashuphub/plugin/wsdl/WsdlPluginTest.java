/*
 * Checks the web service plug-in's WSDL reading and SOAP calling without a hub. CALC, an rpc-style
 * WSDL built from strings, is written to a temporary folder and read by WSDLParser, and the tests
 * check which operations it offers and the request XML made for each overload of add. The last
 * test gives SoapClient three security handlers whose token XML is malformed and uses a loopback
 * HttpServer that counts requests, so it can show that every call fails before anything is sent.
 */
package com.ibm.mashuphub.plugin.wsdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.ws.security.WSSecurityException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The web service plug-in's own steps on plain input: a WSDL read as the editor reads an uploaded
 * one, and a call with a WS-Security token to a loopback service.
 */
class WsdlPluginTest {

	/** rpc style; "add" is overloaded and "halve" has no operation in the binding */
	private static final String CALC = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\""
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
			+ " xmlns:tns=\"urn:calc\" targetNamespace=\"urn:calc\">"
			+ "<message name=\"ints\"><part name=\"a\" type=\"xsd:int\"/><part name=\"b\" type=\"xsd:int\"/></message>"
			+ "<message name=\"text\"><part name=\"s\" type=\"xsd:string\"/></message>"
			+ "<portType name=\"Calc\">"
			+ "<operation name=\"add\"><input name=\"addInts\" message=\"tns:ints\"/><output name=\"sumInts\" message=\"tns:text\"/></operation>"
			+ "<operation name=\"add\"><input name=\"addText\" message=\"tns:text\"/><output name=\"sumText\" message=\"tns:text\"/></operation>"
			+ "<operation name=\"halve\"><input message=\"tns:ints\"/><output message=\"tns:text\"/></operation></portType>"
			+ "<binding name=\"CalcBinding\" type=\"tns:Calc\">"
			+ "<soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
			+ bound("addInts", "sumInts") + bound("addText", "sumText") + "</binding>"
			+ "<service name=\"Calc\"><port name=\"CalcPort\" binding=\"tns:CalcBinding\">"
			+ "<soap:address location=\"http://localhost/calc\"/></port></service></definitions>";

	/**
	 * Both binding operations are named add with the same soapAction and literal bodies in
	 * urn:calc; only the input and output names differ, and they tie each one to an add overload
	 * of the port type, so halve gets no binding operation.
	 */
	private static String bound(String input, String output) {
		String body = "<soap:body use=\"literal\" namespace=\"urn:calc\"/>";
		return "<operation name=\"add\"><soap:operation soapAction=\"urn:calc#add\"/><input name=\"" + input + "\">" + body
				+ "</input><output name=\"" + output + "\">" + body + "</output></operation>";
	}

	/**
	 * WSDLParser.parse takes a file path, so the WSDL is written as calc.wsdl in the given folder
	 * first.
	 */
	private static WSDLParser parse(Path dir, String wsdl) throws Exception {
		Path file = dir.resolve("calc.wsdl");
		Files.write(file, wsdl.getBytes(StandardCharsets.UTF_8));
		WSDLParser parser = new WSDLParser();
		parser.parse(file.toString());
		return parser;
	}

	/** An operation of the port type that the binding leaves out is not offered. */
	@Test
	void operationWithoutBindingIsLeftOut(@TempDir Path dir) throws Exception {
		List<String> names = new ArrayList<String>();
		// The add overloads are numbered by display name, so the expected list is add(1), add(2),
		// with no entry for halve.
		for (SoapOperation op : parse(dir, CALC).getOperations()) {
			names.add(op.getDisplayName());
		}
		assertEquals(Arrays.asList("add(1)", "add(2)"), names);
	}

	/** Each overload of an rpc operation gets a request whose element is the operation's name. */
	@Test
	void overloadedRpcOperationsGetTheirRequests(@TempDir Path dir) throws Exception {
		// Keyed by display name: add(1) takes the ints message, hence a b part, and add(2) the
		// text message, hence an s part; both start with the q0-prefixed operation element.
		Map<String, String> xml = parse(dir, CALC).getAllXmlInstances();
		assertTrue(xml.get("add(1)").startsWith("<q0:add ") && xml.get("add(1)").contains("<q0:b"), xml.toString());
		assertTrue(xml.get("add(2)").startsWith("<q0:add ") && xml.get("add(2)").contains("<q0:s"), xml.toString());
	}

	/** A token that is not well-formed XML stops the call: no request goes out without it. */
	@Test
	void malformedSecurityTokenStopsTheCall() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		// Port 0 picks a free loopback port; a backlog of 0 leaves the system default.
		HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Each request is counted and gets a fixed SOAP answer, so a call that got through would
		// succeed and show in the count.
		service.createContext("/ping", exchange -> {
			requests.incrementAndGet();
			byte[] answer = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
					+ "<q:pong xmlns:q=\"urn:q\"/></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		service.start();
		try {
			GenericTokenHandler generic = new GenericTokenHandler();
			// An unclosed element, so the token is not well-formed XML; the other two handlers get
			// the same kind of token.
			generic.setGenericToken("<token>");
			SAMLTokenHandler saml = new SAMLTokenHandler();
			saml.setSecTokenXML("<Assertion>");
			UserTokenHandler user = new UserTokenHandler("ann", "secret");
			user.setSecTokenXML("<UsernameToken>");
			// Each handler goes on a new client, so one handler's failure has no effect on the
			// next call.
			for (WSSecurityHandler handler : new WSSecurityHandler[] { generic, saml, user }) {
				SoapClient client = new SoapClient();
				client.setEndpoint("http://localhost:" + service.getAddress().getPort() + "/ping");
				client.addSecurityHandler(handler);
				SOAPEnvelope request = client.prepareSOAPEnvelope(null, "<q:ping xmlns:q=\"urn:q\"/>",
						new ArrayList<OperationParameter>());
				// The handler's class name is the failure message, naming the handler whose call
				// did not throw.
				assertThrows(WSSecurityException.class, () -> client.call(request), handler.getClass().getSimpleName());
			}
			// Checked after all three calls: none of them reached the service.
			assertEquals(0, requests.get());
		} finally {
			// Stops at once, with no delay for open exchanges.
			service.stop(0);
		}
	}
}
