/*
 * Installs a hub and builds a separate embedded Derby database at target/sqlfeed/sales with three
 * tables that each test queries. The helper entry creates an SQL entry: it saves the database
 * source through SQLEditor, checks the returned code, then saves the statement. The helper
 * generate runs SQLGenerator on that entry, with positional values passed as parameter_1 and so
 * on.
 */
package com.ibm.mashuphub.plugin.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.internal.extension.EditorContext;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.plugin.PluginRegistryTest;

import java.io.ByteArrayInputStream;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SQL entries on an installed hub (embedded Derby, manifests loaded by PluginHelper.loadPlugins), on
 * an embedded Derby database of their own: the editor connects and saves the statement, the
 * generator runs it with the request's parameters.
 */
class SQLFeedTest {

	/**
	 * An absolute path, so the same string serves both the JDBC URL below and the dbname saved
	 * with each entry.
	 */
	private static final String SALES = Paths.get("target", "sqlfeed", "sales").toAbsolutePath().toString();

	@BeforeAll
	static void installHubAndDatabase() throws Exception {
		PluginRegistryTest.installAndLoad("sqlfeed", "8080");
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + SALES + ";create=true", "app", "app");
				Statement st = c.createStatement()) {
			st.execute("CREATE TABLE ORDERS (CITY VARCHAR(20), AMOUNT INT)");
			// Lima's AMOUNT of 0 makes 100 / AMOUNT divide by zero on that row while the result is
			// read.
			st.execute("INSERT INTO ORDERS VALUES ('Paris', 10), ('Lima', 0), ('Oslo', 5)");
			st.execute("CREATE TABLE ACCOUNTS (ID BIGINT, NAME VARCHAR(10))");
			// 5000000000 exceeds Integer.MAX_VALUE (2147483647), so the value fits only a long.
			st.execute("INSERT INTO ACCOUNTS VALUES (5000000000, 'Ines'), (1, 'Ana')");
			// TXT holds at most 5 characters, so inserting the 12-character 'Fish & Chips' fails.
			st.execute("CREATE TABLE NOTES (TXT VARCHAR(5))");
		}
	}

	@AfterAll
	static void closeDatabase() {
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	/** A BIGINT parameter takes a value beyond the int range. */
	@Test
	void bigintParameterBeyondIntRange() throws Exception {
		String objectid = entry("SELECT NAME FROM ACCOUNTS WHERE ID = ?");
		String feed = new String(generate(objectid, "parameter_1", "5000000000").getFeed(), "UTF-8");
		// One matching row gives two pieces when split on "<entry", so the count is 1.
		assertEquals(1, feed.split("<entry").length - 1, feed);
		assertTrue(feed.contains("Ines"), feed);
	}

	/**
	 * A row that fails while the result is read fails the feed instead of ending it early; a failed
	 * insert answers its driver message in a well-formed result.
	 */
	@Test
	void failuresAreReported() throws Exception {
		String query = entry("SELECT CITY, 100 / AMOUNT AS SHARE FROM ORDERS");
		assertThrows(GeneratorException.class, () -> generate(query));

		String insert = entry("INSERT INTO NOTES VALUES (?)");
		// The insert fails on the column length, and its driver message, quoting the value with
		// its ampersand, comes back in the result.
		byte[] result = generate(insert, "parameter_1", "Fish & Chips").getFeed();
		// Parsing the bytes as XML checks that the ampersand was escaped; an unescaped & would
		// make parse throw.
		String message = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(result))
				.getElementsByTagName("systemmsg").item(0).getTextContent();
		assertTrue(message.contains("'Fish & Chips'"), message);
	}

	private static String entry(String sql) throws Exception {
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.sql");
		String objectid = PluginHelper.createObject("admin", "Sales", "Sales data", "1.0", null, pluginId, true);
		SQLEditor editor = new SQLEditor();
		JSONAJAXResponseViewBean source = (JSONAJAXResponseViewBean) editor.saveSource(new EditorContext(request(objectid,
				"dbtype", "derby_embedded", "name", "sales", "dbname", SALES, "dbhost", "", "dbport", "", "dbusr", "app",
				"dbpwd", "app", "dbsrv", "", "dbjndi", "")));
		// The test fails unless the code is "-2", and it shows the editor's text when it does.
		assertEquals("-2", source.getCode(), source.getText());
		// The statement is saved with an empty JSON object and the derby dbType.
		editor.saveSQL(new EditorContext(request(objectid, "sql", sql, "json", "{}", "dbType", "derby")));
		return objectid;
	}

	private static IFeedContent generate(String objectid, String... params) throws Exception {
		return new SQLGenerator().generateFeed(new GeneratorContext(request(objectid, params)));
	}

	private static RequestData request(String objectid, String... params) {
		RequestData rdata = new RequestData("admin");
		rdata.setLocale(Locale.ENGLISH);
		rdata.getAllParameters().put("entryid", objectid);
		rdata.getAllParameters().put("pluginid", PluginHelper.getPluginId("com.ibm.mashuphub.plugin.sql"));
		// Names and values alternate, and an odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < params.length; i += 2) {
			rdata.getAllParameters().put(params[i], params[i + 1]);
		}
		return rdata;
	}
}
