/*
 * Builds DOM elements from XML text and hands each root element to one token implementation's
 * constructor, then checks what its getters return. Every sample but the binary one is indented
 * with newlines and spaces, and each uses its own namespace prefix. The parsers must therefore
 * find elements by namespace and local name and skip whitespace text nodes. The username token
 * test changes the JVM's default time zone and restores it in a finally block, so later tests see
 * the zone they started with.
 */
package com.ibm.mashuphub.wssecurity.token;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The hub's parsers of the tokens a security token service answers with, on tokens as they come
 * over the wire: indented, and with the prefixes their senders chose.
 */
class TokenTest {

	/**
	 * Namespace awareness is required: without it the parsed elements carry no namespace URI, and
	 * the token parsers' lookups would find nothing. Only the document element is returned,
	 * because each constructor takes the token element itself rather than a Document.
	 */
	private static Element parse(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
	}

	@Test
	void usernameTokenIsReadFromIndentedXmlWithTheWssePrefixAndUtcCreatedTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Moving the default zone away from UTC makes the check at the end fail if the Created
		// value were read as local time instead of as UTC from its trailing Z.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			UsernameTokenImpl t = new UsernameTokenImpl(parse(
					"<wsse:UsernameToken xmlns:wsse='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd'"
					+ " xmlns:wsu='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd'>\n"
					+ "  <wsse:Username>alice</wsse:Username>\n  <wsse:Password>secret</wsse:Password>\n"
					+ "  <wsu:Created>2024-01-02T03:04:05Z</wsu:Created>\n</wsse:UsernameToken>"));
			assertEquals("alice", t.getUsername());
			assertEquals("secret", new String(t.getPassword()));
			// Both sides are compared as epoch milliseconds, which do not depend on the zone. The
			// expected value comes from Instant.parse, so only the parser's reading of the Z
			// suffix is under test.
			assertEquals(Instant.parse("2024-01-02T03:04:05Z").toEpochMilli(), t.getCreatedTime().getTime());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	void samlAssertionIsReadFromIndentedXmlWithAnotherPrefix() throws Exception {
		SAMLTokenImpl t = new SAMLTokenImpl(parse(
				"<s:Assertion xmlns:s='urn:oasis:names:tc:SAML:1.0:assertion'>\n"
				+ "  <s:Conditions>\n    <s:AudienceRestrictionCondition>\n"
				+ "      <s:Audience>http://backend.test/</s:Audience>\n"
				+ "    </s:AudienceRestrictionCondition>\n  </s:Conditions>\n"
				+ "  <s:AuthenticationStatement AuthenticationMethod='urn:oasis:names:tc:SAML:1.0:am:password'>\n"
				+ "    <s:Subject>\n      <s:NameIdentifier>alice</s:NameIdentifier>\n    </s:Subject>\n"
				+ "  </s:AuthenticationStatement>\n</s:Assertion>"));
		// The audience is nested two levels down, under Conditions and
		// AudienceRestrictionCondition, and is expected back as a one-element list.
		assertEquals(Arrays.asList("http://backend.test/"), t.getAudienceRestriction());
		assertEquals("urn:oasis:names:tc:SAML:1.0:am:password", t.getAuthenticationMethod());
		// The name identifier is checked through its toString output, which must include the name
		// in a value= entry.
		assertTrue(t.getSAMLNameID().toString().contains("value=alice"));
	}

	@Test
	void universalUserIsReadFromIndentedXml() throws Exception {
		STSUniversalUserTokenImpl t = new STSUniversalUserTokenImpl(parse(
				"<stsuuser:STSUniversalUser xmlns:stsuuser='urn:ibm:names:ITFIM:1.0:stsuuser'>\n"
				+ "  <stsuuser:Principal>\n    <stsuuser:Attribute name='Username'>\n"
				+ "      <stsuuser:Value>alice</stsuuser:Value>\n    </stsuuser:Attribute>\n  </stsuuser:Principal>\n"
				+ "  <stsuuser:AttributeList>\n    <stsuuser:Attribute name='mail'>\n"
				+ "      <stsuuser:Value>alice@backend.test</stsuuser:Value>\n    </stsuuser:Attribute>\n"
				+ "  </stsuuser:AttributeList>\n</stsuuser:STSUniversalUser>"));
		assertEquals("alice", t.getUsername());
		assertEquals("alice@backend.test", t.getAttributeValue("mail"));
	}

	@Test
	void binarySecurityTokenGivesTheDecodedBytes() throws Exception {
		BinarySecurityTokenImpl t = new BinarySecurityTokenImpl(parse(
				"<wsse:BinarySecurityToken xmlns:wsse='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd'>"
				+ "AAEC/w==</wsse:BinarySecurityToken>"));
		// The element text has no surrounding whitespace, and getBinary must return exactly these
		// four bytes, including a byte above 0x7f.
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 0xff }, t.getBinary());
	}
}
