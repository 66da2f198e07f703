package com.ibm.mashuphub.plugin.iice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.core.extension.ICollection;
import com.ibm.mashuphub.core.extension.IEditor;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.DatabaseGeneratorHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.iice.utils.IICEConfigurationManager;
import com.ibm.mashuphub.start.HubProcess;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The content-repository plug-in's job: it is registered from its manifest with its editor,
 * generator and collection, and its generator, as the hub calls it, turns the items of a
 * repository folder into a feed. The repository is the bridge stand-in's local content folder; the
 * plug-in's own settings (mapping.xml) are used with the bridge's home moved into target/.
 */
class ContentRepositoryPluginTest {

	private static final Path BASE = Paths.get("target", "iiceplugin").toAbsolutePath();

	@BeforeAll
	static void installAndLoad() throws Exception {
		HubProcess.deleteTree(BASE);
		Path web = BASE.resolve("webapp");
		HubProcess.copyTree(Paths.get("src", "main", "webapp"), web);
		DataSrcFactory.reset();
		try {
			DriverManager.getDriver("jdbc:derby:");
		} catch (SQLException e) {
			DriverManager.registerDriver(new org.apache.derby.jdbc.EmbeddedDriver());
		}
		String appPath = web.toString() + "/";
		DatabaseGeneratorHelper.install(new String[] { "-install", "admin", "secret", appPath, "localhost", "8443", "8080" });
		PluginHelper.loadPlugins(appPath, null);

		String mapping;
		try (InputStream in = IICEConfigurationManager.class.getResourceAsStream("mapping.xml")) {
			mapping = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Path config = BASE.resolve("mapping.xml");
		Files.write(config, mapping.replace("<vbrHome>vbr</vbrHome>", "<vbrHome>" + BASE.resolve("vbr") + "</vbrHome>")
				.getBytes(StandardCharsets.UTF_8));
		IICEConfigurationManager.setConfigFileURL(config.toUri().toURL());
		IICEConfigurationManager.clearInstance();

		Path content = BASE.resolve("content");
		Files.createDirectories(content.resolve("Reports/archive"));
		Files.write(content.resolve("Reports/q1.txt"), "first quarter".getBytes(StandardCharsets.UTF_8));
		Files.write(content.resolve("Reports/q2.pdf"), "second".getBytes(StandardCharsets.UTF_8));
		Files.write(content.resolve("Reports/q2.pdf.meta"), "Author=Ann\n".getBytes(StandardCharsets.UTF_8));
		Files.write(content.resolve("Reports/notes.md"), "notes".getBytes(StandardCharsets.UTF_8));
		Files.write(content.resolve("Reports/archive/q4.txt"), "older".getBytes(StandardCharsets.UTF_8));
		System.setProperty("vbr.content.root", content.toString());
	}

	@AfterAll
	static void closeDatabase() {
		IICEConfigurationManager.setConfigFileURL(null);
		IICEConfigurationManager.clearInstance();
		System.clearProperty("vbr.content.root");
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	/**
	 * A folder entry (FileNet kind, items named like a parameter, newest name first) gives one
	 * feed entry per matching item right in the folder: its name, custom property and URL; the
	 * sub-folder and the items it holds and the non-matching item are not in the feed.
	 */
	@Test
	void registeredPluginGeneratesTheFeedOfAFolder() throws Exception {
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.iice");
		assertNotNull(pluginId);
		IPluginDescriptor d = PluginHelper.getPluginDescriptorById(pluginId);
		IGenerator generator = null;
		Set<String> kinds = new HashSet<String>();
		for (IExtension x : d.getExtensions()) {
			Object o = x.getConfigurationElements()[0].createExecutableExtension("class");
			if (o instanceof IEditor) {
				kinds.add("editor");
			}
			if (o instanceof ICollection) {
				kinds.add("collection");
			}
			if (o instanceof IGenerator) {
				kinds.add("generator");
				generator = (IGenerator) o;
			}
		}
		assertEquals(Set.of("editor", "generator", "collection"), kinds);

		String feed = generate(generator, "vbr:2:Reports");

		assertEquals(2, feed.split("<entry").length - 1, feed);
		assertTrue(feed.indexOf("q2.pdf") < feed.indexOf("q1.txt") && feed.indexOf("q1.txt") > 0, feed);
		assertTrue(feed.contains("<Author>Ann</Author>"), feed);
		assertTrue(feed.contains("getContent?id=current&amp;vsId=Reports%2Fq2.pdf&amp;objectStoreName=OS1"), feed);
		assertFalse(feed.contains("notes.md") || feed.contains("q4.txt") || feed.contains("archive"), feed);
	}

	/**
	 * A folder that is not in the repository: the feed is the plug-in's error document with the
	 * query error's message id and text from the plug-in's bundle.
	 */
	@Test
	void missingFolderGivesThePluginsErrorDocument() throws Exception {
		IPluginDescriptor d = PluginHelper.getPluginDescriptorById(PluginHelper.getPluginId("com.ibm.mashuphub.plugin.iice"));
		IGenerator generator = null;
		for (IExtension x : d.getExtensions()) {
			Object o = x.getConfigurationElements()[0].createExecutableExtension("class");
			if (o instanceof IGenerator) {
				generator = (IGenerator) o;
			}
		}
		String feed = generate(generator, "vbr:2:Invoices");
		assertTrue(feed.contains("CDHFD1509E") && feed.contains("The content repository query failed."), feed);
		assertFalse(feed.contains("<entry"), feed);
	}

	/** Stores a folder entry as the editor saves it and generates its feed through the hub's generator. */
	private static String generate(IGenerator generator, String folderURN) throws Exception {
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.iice");
		String objectid = PluginHelper.createObject("admin", "Reports", "Quarterly reports", "1.0", null, pluginId, true);
		PlugindataTable data = new PlugindataTable();
		String[][] attributes = { { "repoTypeID", "1" }, { "username", "ann" }, { "password", "secret" },
				{ "Filenet_hostURL", "http://localhost/wsi" }, { "Filenet_workplaceURL", "http://localhost/Workplace" },
				{ "Filenet_objectStoreName", "OS1" }, { "selectedFolders", folderURN },
				{ "propertiesToCollect", "Name,Author,NativeContentURL" },
				{ "propertyMapping", "{\"Name\":\"Name\",\"Author\":\"Author\",\"NativeContentURL\":\"URL\"}" },
				{ "rowLimit", "10" }, { "IICE_SUBFOLDERS_NUMBER", "1" },
				{ "filters", "%0%(Name LIKE %string%pattern%string%)" }, { "orderby", "Name" }, { "sort", "DESC" } };
		for (String[] a : attributes) {
			data.setAttribute(objectid, pluginId, "admin", a[0], a[1]);
		}
		RequestData rdata = new RequestData();
		rdata.setLocale(Locale.ENGLISH);
		rdata.getAllParameters().put("entryid", objectid);
		rdata.getAllParameters().put("pluginid", pluginId);
		rdata.getAllParameters().put("pattern", "q*");
		return new String(generator.generateFeed(new GeneratorContext(rdata)).getFeed(), StandardCharsets.UTF_8);
	}
}
