/*
 * Exercises the record, analyze and offering endpoints by calling InternalControllerEngine.invoke
 * with request paths, against one in-memory Derby database set up once for the class. The
 * @BeforeAll step installs MMMS, derives the admin vendor's key from its name and registers one
 * offering whose sid every test then uses. The static xml and code helpers parse response bodies
 * and are shared with AnalyzeTest. Tests call ThreadBlocker.block after logging hits and before
 * querying them, and since the database is shared, rows written by one test stay visible to later
 * ones.
 */
package com.ibm.mmms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.framework.InternalControllerEngine;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.objects.VendorObj;
import com.ibm.mmms.utils.ThreadBlocker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * The hub's tracking calls through InternalControllerEngine: an offering is registered, hits are
 * recorded and read back
 */
class RecordTest {
	@TempDir
	static File root;
	static InternalControllerEngine ice;
	static String vendor;
	static String sid;

	@BeforeAll
	static void install() throws Exception {
		// start returns the same root it gave Config.init, so the engine and the settings use one
		// folder.
		ice = new InternalControllerEngine(MmmsDerby.start(root, "record").getPath());
		Database.init("HubAdmin", "secret", null);
		VendorObj v = new VendorObj();
		v.setName("HubAdmin");
		// After Database.init, VendorObj.getKey for the admin name gives the key stored for the
		// admin vendor, so this path authenticates as it.
		vendor = "/name/HubAdmin/vpk/" + v.getKey();

		// the offering the hub registers for each tracked object (TrackingHelper.register)
		Hashtable<String, String> post = new Hashtable<String, String>();
		// The CDR sets the rules a hit is checked against: objectid and executiontime must be
		// ints, acl is optional, and action must be one of the enumerated words;
		// recordChecksTheValuesAgainstTheOffering relies on each rule.
		post.put("offeringxml", "<ServiceRegistration><service><ServiceName>1_ObjectId_7</ServiceName><Description>Mashup Hub Object</Description><CDR>"
				+ "<CDRElement><Name>objectid</Name><Type>int</Type></CDRElement>"
				+ "<CDRElement><Name>username</Name><Type>string</Type></CDRElement>"
				+ "<CDRElement><Name>executiontime</Name><Type>int</Type></CDRElement>"
				+ "<CDRElement><Name>acl</Name><Type>string</Type><Required>false</Required></CDRElement>"
				+ "<CDRElement><Name>action</Name><Type>string</Type><Enumeration>create,update,generate,delete</Enumeration></CDRElement>"
				+ "</CDR></service></ServiceRegistration>");
		Document d = xml(ice.invoke("/offering/register" + vendor, post));
		sid = d.getElementsByTagName("VendorServicePublicKey").item(0).getTextContent();
		// The registration answer also gives the endpoint a client records to, ending in this
		// offering's sid.
		assertTrue(d.getElementsByTagName("RecordAPIEndpoint").item(0).getTextContent().endsWith("/api/record/log/sid/" + sid));
	}

	static Document xml(Response r) throws Exception {
		// The body is parsed as UTF-8 XML, so a non-XML response makes the test fail with a parse
		// exception.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(r.getBody().getBytes("UTF-8")));
	}

	static String code(Response r) throws Exception {
		// Takes the first value element, which holds the status code of the response.
		return xml(r).getElementsByTagName("value").item(0).getTextContent();
	}

	static Response log(String values) throws Exception {
		// ip and timestamp are set explicitly so the stored ip is known; values must begin with
		// "/" to extend the path.
		return ice.invoke("/record/log/sid/" + sid + "/ip/10.0.0.1/timestamp/" + System.currentTimeMillis() + values, null);
	}

	@Test
	void aHitIsRecordedAndReadBack() throws Exception {
		// "400" is the code for a recorded hit.
		assertEquals("400", code(log("/objectid/7/username/bob/executiontime/15/action/generate")));
		assertEquals("400", code(log("/objectid/7/username/ann/executiontime/25/action/generate/acl/public")));
		new ThreadBlocker().block();

		Document hits = xml(ice.invoke("/analyze/counthits" + vendor + "/sid/" + sid + "/where/action/is/generate", null));
		// 520 is the code for a count; both hits have action generate, so the count is 2.
		assertEquals("520", hits.getElementsByTagName("value").item(0).getTextContent());
		assertEquals("2", hits.getElementsByTagName("hits").item(0).getTextContent());

		Document avg = xml(ice.invoke("/analyze/ane" + vendor + "/sid/" + sid + "/element/executiontime/where/action/is/generate", null));
		// The average of executiontime over the two generate hits is (15 + 25) / 2 = 20.0.
		assertEquals(20.0, Double.parseDouble(avg.getElementsByTagName("average").item(0).getTextContent()));

		try (Connection c = MmmsDerby.connect()) {
			// Each element of a hit is stored as its own row keyed by datakey, and ordering by
			// recordId returns the hits in the order they were logged.
			ResultSet rs = c.createStatement().executeQuery("SELECT datavalue, ip FROM mmms_offering_data WHERE datakey = 'username' ORDER BY recordId");
			assertTrue(rs.next());
			assertEquals("bob", rs.getString(1));
			assertEquals("10.0.0.1", rs.getString(2));
			assertTrue(rs.next());
			assertEquals("ann", rs.getString(1));
		}
	}

	@Test
	void recordChecksTheValuesAgainstTheOffering() throws Exception {
		// 505 for an unknown sid, 401 for a missing required element, 403 for a value not of its
		// type, 405 for a value outside the enumeration.
		assertEquals("505", code(ice.invoke("/record/log/sid/nosuchoffering/objectid/7", null)));
		assertEquals("401", code(log("/objectid/7/executiontime/15/action/generate")));
		assertEquals("403", code(log("/objectid/seven/username/bob/executiontime/15/action/generate")));
		assertEquals("405", code(log("/objectid/7/username/bob/executiontime/15/action/browse")));
	}

	@Test
	void anOfferingAnswersOnlyItsVendor() throws Exception {
		// A wrong key gives 111 when registering and 504 when analyzing, since the analyze lookup
		// answers every vendor or offering failure with 504; 550 is the code for offering details.
		assertEquals("111", code(ice.invoke("/offering/register/name/HubAdmin/vpk/wrongkey", new Hashtable<String, String>())));
		assertEquals("504", code(ice.invoke("/analyze/counthits/name/HubAdmin/vpk/wrongkey/sid/" + sid, null)));
		Document d = xml(ice.invoke("/offering/getdetails" + vendor + "/sid/" + sid, null));
		assertEquals("550", d.getElementsByTagName("value").item(0).getTextContent());
		assertEquals("1_ObjectId_7", d.getElementsByTagName("ServiceName").item(0).getTextContent());
	}
}
