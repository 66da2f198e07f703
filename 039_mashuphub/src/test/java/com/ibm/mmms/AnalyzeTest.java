package com.ibm.mmms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.framework.InternalControllerEngine;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.objects.VendorObj;
import com.ibm.mmms.utils.ThreadBlocker;

import java.io.File;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reports on an offering's records (/analyze/...)
 */
class AnalyzeTest {

	@Test
	void aCsvExportQuotesAValueHoldingAComma(@TempDir File root) throws Exception {
		InternalControllerEngine ice = new InternalControllerEngine(MmmsDerby.start(root, "analyze").getPath());
		Database.init("HubAdmin", "secret", null);
		VendorObj v = new VendorObj();
		v.setName("HubAdmin");
		String vendor = "/name/HubAdmin/vpk/" + v.getKey();
		Hashtable<String, String> post = new Hashtable<String, String>();
		post.put("offeringxml", "<ServiceRegistration><service><ServiceName>1_ObjectId_8</ServiceName><Description>Mashup Hub Object</Description><CDR>"
				+ "<CDRElement><Name>username</Name><Type>string</Type></CDRElement></CDR></service></ServiceRegistration>");
		String sid = RecordTest.xml(ice.invoke("/offering/register" + vendor, post)).getElementsByTagName("VendorServicePublicKey").item(0).getTextContent();

		assertEquals("400", RecordTest.code(ice.invoke("/record/log/sid/" + sid + "/username/Smith%2C%20John", null)));
		new ThreadBlocker().block();

		Response r = ice.invoke("/analyze/export" + vendor + "/sid/" + sid + "/format/csv", null);
		assertTrue(r.getBody().contains(",\"Smith, John\""), r.getBody());
	}
}
