package com.ibm.mashuphub.plugin.tdi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.core.internal.extension.EditorContext;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.plugin.PluginRegistryTest;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.plugin.iis.AtomGenerator;
import com.ibm.mashuphub.model.RequestData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import standin.tdi.IntegrationServer;

/**
 * The integration-server plug-ins on an installed hub (embedded Derby, manifests loaded by
 * PluginHelper.loadPlugins), against the integration server stand-in on a free loopback port: the tdi
 * editor offers the server's feed types, reads the chosen type's parameters from it, validates and
 * saves the entry; the generator then gives the assembly line's records as a feed. A type whose
 * assembly line fails is refused with the server's status. The Information Server plug-in's generator gives a feed of a
 * SOAP result without an entry.
 */
class IntegrationServerPluginTest {

	private static IntegrationServer server;

	@BeforeAll
	static void installHubAndStartIntegrationServer() throws Exception {
		PluginRegistryTest.installAndLoad("tdiplugin", "8080");
		Path base = Paths.get("target", "tdiplugin").toAbsolutePath();
		Path feeds = Files.createDirectories(base.resolve("tdi").resolve("MIS").resolve("feeds"));
		Files.write(feeds.resolve("Levels.csv"), "river,level\nRhine,3.2\nDanube,2.7\nElbe,1.9\n".getBytes(StandardCharsets.UTF_8));
		server = new IntegrationServer(base.resolve("tdi"), 0);
		server.start();
		TDIHelper.port = server.getPort();
	}

	@AfterAll
	static void stop() throws IOException {
		server.stop();
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	@Test
	void feedTypeIsChosenInTheEditorAndGivesTheAssemblyLineRecords() throws Exception {
		assertTrue(TDIHelper.readFeedTypes().stream().anyMatch(t -> "Levels".equals(t.getId())));
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.tdi");
		String objectid = PluginHelper.createObject("admin", "Rivers", "Levels of rivers", "1.0", null, pluginId, true);
		TDIEditor editor = new TDIEditor();
		editor.renderEditor(new EditorContext(request(objectid, pluginId)));
		assertEquals("-2", ((JSONAJAXResponseViewBean) editor.saveType(new EditorContext(request(objectid, pluginId,
				"feedtype", "Levels")))).getCode());
		// the server's parameters (none for a file) and numResults, the first
		JSONAJAXResponseViewBean saved = (JSONAJAXResponseViewBean) editor.saveParam(new EditorContext(request(objectid,
				pluginId, "parm0", "2")));
		assertEquals("-3", saved.getCode(), saved.getText());

		String feed = new String(new TDIGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId))).getFeed(),
				StandardCharsets.UTF_8);
		assertEquals(2, feed.split("<entry").length - 1, feed);
		assertTrue(feed.contains("<river>Rhine</river>") && feed.contains("<level>2.7</level>"), feed);
	}

	@Test
	void assemblyLineFailureIsShownAndTheEntryNotSaved() throws Exception {
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.tdi");
		String objectid = PluginHelper.createObject("admin", "Directory", "People", "1.0", null, pluginId, true);
		TDIEditor editor = new TDIEditor();
		editor.saveType(new EditorContext(request(objectid, pluginId, "feedtype", "LDAP")));
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// the form's numResults, ldapUrl, ldapSearchBase, filter, user and password: a directory that is not there
		JSONAJAXResponseViewBean refused = (JSONAJAXResponseViewBean) editor.saveParam(new EditorContext(request(objectid,
				pluginId, "parm0", "5", "parm1", "ldap://127.0.0.1:" + closed, "parm2", "o=people", "parm3", "", "parm4", "",
				"parm5", "")));
		assertEquals("15", refused.getCode());
		assertTrue(refused.getText().startsWith("CDHFD0901E") && refused.getText().contains("CommunicationException"),
				refused.getText());
	}

	@Test
	void soapResultWithoutEntryGivesItsFeed() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(
				"<r><item><a>1</a></item><item><a>2</a></item></r>".getBytes(StandardCharsets.UTF_8)));
		String feed = new String(AtomGenerator.generateAtomDocument(doc, null, 10).getFeed(), StandardCharsets.UTF_8);
		assertEquals(2, feed.split("<entry").length - 1, feed);
	}

	private static RequestData request(String objectid, String pluginId, String... params) {
		RequestData rdata = new RequestData();
		rdata.setLocale(Locale.ENGLISH);
		rdata.getAllParameters().put("entryid", objectid);
		rdata.getAllParameters().put("pluginid", pluginId);
		for (int i = 0; i < params.length; i += 2) {
			rdata.getAllParameters().put(params[i], params[i + 1]);
		}
		return rdata;
	}
}
