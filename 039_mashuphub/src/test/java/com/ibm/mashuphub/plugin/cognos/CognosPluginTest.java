/*
 * Sets up a new hub under target/cognosplugin and a report server on a local port, then drives one
 * CognosEditor instance through select, logon, browse and prompt, and runs a new CognosGenerator
 * on the saved entry. The static server is shared: setup starts it before the test, gateway()
 * reads its port, and stop shuts it down along with the database connection and the data-source
 * factory. Later requests to the editor do not repeat the gateway URL or the credentials, so the
 * test's steps must run in the order written. request builds every call's RequestData, and step
 * unwraps a page bean down to the class of its innermost view.
 */
package com.ibm.mashuphub.plugin.cognos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.core.extension.IEditor;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.internal.extension.EditorContext;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.ui.ContainerViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.ViewBean;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.DatabaseGeneratorHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.start.HubProcess;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.reportserver.ReportServer;

/**
 * The report plug-in's job on an installed hub (embedded Derby, manifests loaded by
 * PluginHelper.loadPlugins): its editor logs on to a report server (the stand-in on a free loopback
 * port, one user), browses its folders to a report, answers the report's prompt and saves the
 * entry; the generator then runs the report with the saved credentials and answers and gives its
 * rows as a feed.
 */
class CognosPluginTest {

	private static ReportServer server;

	@BeforeAll
	static void installHubAndStartReportServer() throws Exception {
		// The absolute path is used so the appPath passed to install and loadPlugins is a full
		// directory ending in "/". deleteTree removes a previous run's database and files first.
		Path base = Paths.get("target", "cognosplugin").toAbsolutePath();
		HubProcess.deleteTree(base);
		Path reports = Files.createDirectories(base.resolve("reports").resolve("Sales"));
		// Two of the three rows have Country France. Answering the prompt with France should
		// therefore keep Paris and Lyon and drop Lima, which gives the two feed entries the test
		// expects.
		Files.write(reports.resolve("Orders.csv"),
				"City,Country,Amount\nParis,France,10\nLyon,France,20\nLima,Peru,30\n".getBytes(StandardCharsets.UTF_8));
		// Lists Country as the report's one prompt. That is why handleNavigate leads to the prompt
		// page and why handlePrompt sends value_Country.
		Files.write(reports.resolve("Orders.prompts"), "Country\n".getBytes(StandardCharsets.UTF_8));
		// User ann with password secret is the only account. The test logs on with it once with
		// the wrong password and once with the right one.
		Files.write(base.resolve("reports").resolve("users.properties"), "ann=secret\n".getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the server pick a free port.
		server = new ReportServer(base.resolve("reports"), 0);
		server.start();

		Path web = base.resolve("webapp");
		HubProcess.copyTree(Paths.get("src", "main", "webapp"), web);
		// Reset here and again in stop, so the hub installed below gets a new data source.
		DataSrcFactory.reset();
		// DriverManager.getDriver throws SQLException when no registered driver accepts the URL.
		// The embedded Derby driver is therefore registered only when it is missing, not a second
		// time.
		try {
			DriverManager.getDriver("jdbc:derby:");
		} catch (SQLException e) {
			DriverManager.registerDriver(new org.apache.derby.jdbc.EmbeddedDriver());
		}
		String appPath = web.toString() + "/";
		// The plug-in manifests are loaded only after install has created the hub's database under
		// the same appPath.
		DatabaseGeneratorHelper.install(new String[] { "-install", "admin", "secret", appPath, "localhost", "8443", "8080" });
		PluginHelper.loadPlugins(appPath, null);
	}

	@AfterAll
	static void stop() throws IOException {
		server.stop();
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	@Test
	void reportFeedIsSetUpInTheEditorAndGivesTheReportRows() throws Exception {
		// registered from its manifest with its editor and generator
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.cognos");
		assertEquals("28", pluginId);
		IPluginDescriptor descriptor = PluginHelper.getPluginDescriptorById(pluginId);
		List<Object> extensions = new ArrayList<Object>();
		// Creates each extension from the "class" attribute of its first configuration element.
		// The asserts then require one CognosEditor that is an IEditor and one CognosGenerator
		// that is an IGenerator among them.
		for (IExtension x : descriptor.getExtensions()) {
			extensions.add(x.getConfigurationElements()[0].createExecutableExtension("class"));
		}
		assertTrue(extensions.stream().anyMatch(o -> o instanceof CognosEditor && o instanceof IEditor), "" + extensions);
		assertTrue(extensions.stream().anyMatch(o -> o instanceof CognosGenerator && o instanceof IGenerator), "" + extensions);

		// The returned id goes into every request as entryid.
		String objectid = PluginHelper.createObject("admin", "Orders", "Orders of the report server", "1.0", null, pluginId, true);
		CognosEditor editor = new CognosEditor();
		editor.renderEditor(new EditorContext(request(objectid, pluginId)));
		// handleSelect gets the server's URL as cognosurl, and the next step must be the logon
		// view.
		assertEquals(CognosAuthViewBean.class,
				step(editor.handleSelect(new EditorContext(request(objectid, pluginId, "cognosurl", gateway())))));

		// log on: the server's namespace asks for a user and password; a wrong password is refused
		String namespaces = (String) editor.getAuthDescription(new EditorContext(request(objectid, pluginId)));
		assertTrue(namespaces.contains("CAMUsername") && namespaces.contains("\"password\""), namespaces);
		// Both logon attempts use the static type and the local namespace. The wrong password must
		// give code "15" and a text starting with CDHFD1901E, not a page.
		JSONAJAXResponseViewBean refused = (JSONAJAXResponseViewBean) editor.handleAuth(new EditorContext(request(objectid,
				pluginId, "type", "static", "namespace", "local", "authValue_CAMUsername", "ann", "authValue_CAMPassword", "wrong")));
		assertEquals("15", refused.getCode());
		assertTrue(refused.getText().startsWith("CDHFD1901E"), refused.getText());
		assertEquals(CognosViewBean.class, step(editor.handleAuth(new EditorContext(request(objectid, pluginId,
				"type", "static", "namespace", "local", "authValue_CAMUsername", "ann", "authValue_CAMPassword", "secret")))));

		// browse to the report
		assertTrue(((String) editor.getNavigationRoot(new EditorContext(request(objectid, pluginId)))).contains("\"id\":\"\""));
		String root = (String) editor.getNavigationChildren(new EditorContext(request(objectid, pluginId, "id", "")));
		assertTrue(root.contains("\"/Sales\"") && root.contains("folder"), root);
		String sales = (String) editor.getNavigationChildren(new EditorContext(request(objectid, pluginId, "id", "/Sales")));
		assertTrue(sales.contains("\"/Sales/Orders\"") && sales.contains("report"), sales);

		// the report has a prompt; it is answered and the entry saved
		assertEquals(CognosPromptPageViewBean.class, step(editor.handleNavigate(new EditorContext(request(objectid, pluginId,
				"nodeid", "/Sales/Orders", "format", "DatasetAtom")))));
		// Saving after the prompt answers with code "-3", where step expects "-2" for a page.
		JSONAJAXResponseViewBean saved = (JSONAJAXResponseViewBean) editor.handlePrompt(new EditorContext(request(objectid,
				pluginId, "value_Country", "France")));
		assertEquals("-3", saved.getCode());

		// The request carries only the entry and plug-in ids, so the server URL, credentials,
		// report and answer must all come from what the editor saved.
		String feed = new String(new CognosGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId))).getFeed(),
				StandardCharsets.UTF_8);
		// The count of "<entry" occurrences is the split length minus one; for example, two
		// entries split the feed into three pieces.
		assertEquals(2, feed.split("<entry").length - 1, feed);
		assertTrue(feed.contains("<City>Paris</City>") && feed.contains("<City>Lyon</City>"), feed);
		assertFalse(feed.contains("Lima"), feed);
	}

	private static String gateway() {
		return "http://127.0.0.1:" + server.getPort();
	}

	/** The view of the editor step a page bean shows (page -> frame -> form -> view). */
	private static Class<?> step(ViewBean page) {
		// Fails with the bean's text when the code is not "-2". After that, component 0 is taken
		// three levels down.
		assertEquals("-2", ((JSONAJAXResponseViewBean) page).getCode(), ((JSONAJAXResponseViewBean) page).getText());
		ViewBean frame = ((ContainerViewBean) page).getComponent(0);
		ViewBean form = ((ContainerViewBean) frame).getComponent(0);
		return ((ContainerViewBean) form).getComponent(0).getClass();
	}

	/**
	 * params are name/value pairs taken two at a time; an odd count makes params[i + 1] throw.
	 */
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
