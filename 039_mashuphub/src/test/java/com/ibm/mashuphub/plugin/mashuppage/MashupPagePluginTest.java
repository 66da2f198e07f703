package com.ibm.mashuphub.plugin.mashuppage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.plugin.PluginRegistryTest;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Entry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mashup page plug-in's Atom collection on an installed hub (embedded Derby, manifests loaded by
 * PluginHelper.loadPlugins): a page's package is replaced through an update of its entry.
 */
class MashupPagePluginTest {

	private static final String NS = "http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/";

	@BeforeAll
	static void install() throws Exception {
		PluginRegistryTest.installAndLoad("mashuppageplugin", "8080");
	}

	@AfterAll
	static void closeDatabase() {
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	/** An update naming a package URL where nothing answers fails and leaves the page its package. */
	@Test
	void pageKeepsItsPackageWhenTheNewOneCannotBeFetched() throws Exception {
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashuppage");
		String id = PluginHelper.createObject("admin", "Page", "A page", "1.0", null, pluginId, true);
		MashupPageCollectionPlugin pages = new MashupPageCollectionPlugin();
		pages.setId(pluginId);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("topology-template.xml"));
			out.write("<topology/>".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(1, pages.executeUpdate(DBHelper.getCurrentConnection(), id, null, page("<c:archive mimetype=\"application/zip\" "
				+ "filename=\"page.zip\">" + Base64.getEncoder().encodeToString(zip.toByteArray()) + "</c:archive>"), NS));

		int closed;
		try (ServerSocket free = new ServerSocket(0)) {
			closed = free.getLocalPort();
		}
		assertEquals(0, pages.executeUpdate(DBHelper.getCurrentConnection(), id, null,
				page("<c:packageURL>http://127.0.0.1:" + closed + "/page.zip</c:packageURL>"), NS));
		assertEquals("page.zip", new PlugindataTable().getAttribute(id, pluginId, "filename"));
		assertNotNull(new ResourcesTable().getResourceContent(id, "page.zip"));
	}

	/** the entry of an Atom update of the page, its catalog holding the given package element */
	private static Entry page(String pkg) {
		String xml = "<entry xmlns=\"http://www.w3.org/2005/Atom\"><title>Page</title><content type=\"application/xml\">"
				+ "<c:mashuppage xmlns:c=\"" + NS + "\"><c:name>Page</c:name><c:description>A page</c:description>"
				+ "<c:version>1.0</c:version>" + pkg + "</c:mashuppage></content></entry>";
		return new Abdera().getParser().<Entry>parse(new StringReader(xml)).getRoot();
	}
}
