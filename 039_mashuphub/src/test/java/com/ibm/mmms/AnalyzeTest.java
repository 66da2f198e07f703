package com.ibm.mmms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.framework.InternalControllerEngine;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.objects.VendorObj;
import com.ibm.mmms.utils.ThreadBlocker;

import java.io.File;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reports on an offering's records (/analyze/...) and its formulas
 */
class AnalyzeTest {
	@TempDir
	static File root;
	static InternalControllerEngine ice;
	static String vendor;
	static String sid;

	@BeforeAll
	static void install() throws Exception {
		ice = new InternalControllerEngine(MmmsDerby.start(root, "analyze").getPath());
		Database.init("HubAdmin", "secret", null);
		VendorObj v = new VendorObj();
		v.setName("HubAdmin");
		vendor = "/name/HubAdmin/vpk/" + v.getKey();
		Hashtable<String, String> post = new Hashtable<String, String>();
		post.put("offeringxml", "<ServiceRegistration><service><ServiceName>1_ObjectId_8</ServiceName><Description>Mashup Hub Object</Description><CDR>"
				+ "<CDRElement><Name>username</Name><Type>string</Type></CDRElement></CDR></service></ServiceRegistration>");
		sid = RecordTest.xml(ice.invoke("/offering/register" + vendor, post)).getElementsByTagName("VendorServicePublicKey").item(0).getTextContent();
	}

	@Test
	void aCsvExportQuotesAValueHoldingAComma() throws Exception {
		assertEquals("400", RecordTest.code(ice.invoke("/record/log/sid/" + sid + "/username/Smith%2C%20John", null)));
		new ThreadBlocker().block();

		Response r = ice.invoke("/analyze/export" + vendor + "/sid/" + sid + "/format/csv", null);
		assertTrue(r.getBody().contains(",\"Smith, John\""), r.getBody());
	}

	@Test
	void aFormulaRegisteredUnderATakenNameGetsItsOwnId() throws Exception {
		Hashtable<String, String> post = new Hashtable<String, String>();
		post.put("formulaxml", "<formula name=\"calls\" sid=\"" + sid + "\"><hits/></formula>");
		String first = RecordTest.xml(ice.invoke("/formula/register" + vendor, post)).getElementsByTagName("fid").item(0).getTextContent();
		String second = RecordTest.xml(ice.invoke("/formula/register" + vendor, post)).getElementsByTagName("fid").item(0).getTextContent();
		assertNotEquals(first, second);
	}

	@Test
	void theTrackingScriptSendsAnExtraParameterAsItsText() throws Exception {
		String js = ice.invoke("/jsbuilder/build/sid/" + sid + "/predMetrics/0,0,0,0,0,0,0,0,0,0,0,0,0,0/author/O'Brien", null).getBody();
		assertTrue(js.contains("author=O\\u0027Brien'"), js);
	}
}
