package com.ibm.mashuphub.plugin.mashup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.plugin.PluginRegistryTest;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mashup plug-in on an installed hub (embedded Derby, manifests loaded by PluginHelper.loadPlugins): a mashup
 * of the hub's own feed, and a function package added by the administrator.
 */
class MashupPluginTest {

	/** the hub's base URL of its client requests, as the request gives it */
	private static final String BASE = "https://localhost:8443/mashuphub/client";

	private static String pluginId;

	@BeforeAll
	static void install() throws Exception {
		PluginRegistryTest.installAndLoad("mashupplugin", "8080");
		pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashup");
	}

	@AfterAll
	static void closeDatabase() {
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	/** A source named by the hub's generate URL of an entry, without the plug-in id, is stored. */
	@Test
	void mashupOfTheHubsOwnFeedByItsEntryIdIsStored() throws Exception {
		String feed = PluginHelper.createObject("admin", "News", "A registered feed", "1.0", null,
				PluginHelper.getPluginId("com.ibm.mashuphub.plugin.feed"), true);
		String objectid = PluginHelper.createObject("admin", "Mine", "A mashup", "1.0", null, pluginId, true);
		String model = "<flow:flow xmlns:flow=\"http://ibm.com/mashuphub\"><flow:operator id=\"one\" type=\"source\">"
				+ "<flow:source><flow:param position=\"0\">" + BASE + "/plugin/generate/entryid/" + feed
				+ "</flow:param></flow:source></flow:operator></flow:flow>";
		String stored = new String(((AjaxContent) PluginHelper.getEditorPluginByID(pluginId).handleAjax(
				request("entryid", objectid, "method", "store", "xml", model), PluginHelper.getEntryByID(objectid)))
				.getData(), StandardCharsets.UTF_8);
		assertFalse(stored.contains("CDHED"), stored);
	}

	/** A package zip that holds its files without entries for their folders is added and then listed. */
	@Test
	void functionPackageWithoutFolderEntriesIsAdded() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("geo/udf-package.xml"));
			out.write("<udf-package/>".getBytes(StandardCharsets.UTF_8));
		}
		// the uploaded file, as the request keeps it
		Resource upload = new Resource();
		upload.setObjectid(PluginHelper.createObject("admin", "Functions", "An upload", "1.0", null, pluginId, true));
		upload.setFilename("geo.zip");
		upload.uploadResource(zip.toByteArray());
		RequestData add = request("method", "udfPkgAdminAction", "udfPkgAction", "add");
		add.getAllResources().put("geo.zip", upload);
		byte[] added = ((AjaxContent) PluginHelper.getEditorPluginByID(pluginId).handleAjax(add, null)).getData();
		assertEquals("", new String(added, StandardCharsets.UTF_8));

		byte[] names = ((AjaxContent) PluginHelper.getEditorPluginByID(pluginId).handleAjax(
				request("method", "udfPkgAdminAction", "udfPkgAction", "getPkgNames"), null)).getData();
		assertTrue(new String(names, StandardCharsets.UTF_8).contains("geo.zip"));
	}

	private static RequestData request(String... params) {
		RequestData rdata = new RequestData("admin");
		rdata.setLocale(Locale.ENGLISH);
		rdata.setBaseUrl(BASE);
		rdata.getAllParameters().put("pluginid", pluginId);
		for (int i = 0; i < params.length; i += 2) {
			rdata.getAllParameters().put(params[i], params[i + 1]);
		}
		return rdata;
	}
}
