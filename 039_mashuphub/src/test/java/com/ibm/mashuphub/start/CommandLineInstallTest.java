package com.ibm.mashuphub.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.table.TmpDBConnsTable;
import com.ibm.mashuphub.model.table.TmpPlugindataTable;

import org.junit.jupiter.api.Test;

/**
 * Job 2 of the hub: "DatabaseGeneratorHelper -install admin password docbase host sslport httpport" run as a command
 * builds the embedded Derby database, the key store and the server configuration the server then starts on.
 * The command runs in its own JVM, as it does from the README.
 */
class CommandLineInstallTest {

	@Test
	void installBuildsDatabaseAndConfig() throws Exception {
		Path web = Paths.get("target", "hubcli", "webapp").toAbsolutePath();
		HubProcess.deleteTree(web.getParent());
		HubProcess.copyTree(Paths.get("src", "main", "webapp"), web);

		install(web);

		Properties config = new Properties();
		try (InputStream in = Files.newInputStream(web.resolve("META-INF/config/server.config.ini"))) {
			config.load(in);
		}
		assertEquals("Tomcat", config.getProperty("app.server"));
		assertEquals("DERBY_EMBEDDED", config.getProperty("hubdb.type"));
		assertEquals(web.resolve("hubdb").toString(), config.getProperty("hubdb.name"));
		// the database password is kept encrypted with the key the install put into META-INF/key.jck
		assertNotEquals("secret", config.getProperty("hubdb.password"));
		assertTrue(Files.size(web.resolve("META-INF/key.jck")) > Files.size(web.resolve("META-INF/key.jck.template")));

		// the configuration tool, run from the hub's folder, changes the HTTP port and ends with its message
		Path out = web.getParent().resolve("configupdate.log");
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dderby.stream.error.file=" + web.getParent().resolve("derby.log"),
				"-cp", cp, "com.ibm.mashuphub.tools.ConfigFileUtil", "-httpPort", "8081")
				.directory(web.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		assertTrue(p.waitFor(5, TimeUnit.MINUTES), "the configuration tool did not end");
		String printed = new String(Files.readAllBytes(out), "UTF-8");
		assertTrue(printed.contains("CDHUB1609F: The configuration was updated."), printed);
		assertFalse(printed.contains("Exception"), printed);
		try (InputStream in = Files.newInputStream(web.resolve("META-INF/config/server.config.ini"))) {
			config.load(in);
		}
		assertEquals("8081", config.getProperty("app.server.http.port"));

		try (Connection c = DriverManager.getConnection("jdbc:derby:" + config.getProperty("hubdb.name"), "admin", "secret");
				Statement st = c.createStatement()) {
			assertEquals("2", value(st, "select permissions from users where username = 'admin'"));
			assertEquals("HubAdmin", value(st, "select vname from trackingconfig where id = 1"));
			assertTrue(Integer.parseInt(value(st, "select count(*) from categorynames")) > 0);
		} finally {
			try {
				DriverManager.getConnection("jdbc:derby:" + config.getProperty("hubdb.name") + ";shutdown=true");
			} catch (SQLException expected) {
				// Derby reports a successful shutdown of a database as an exception
			}
		}
	}

	/**
	 * The feed control tool, run from an installed hub's folder: config points the hub's URL at the module's proxy,
	 * changepw sets the module's password, remove gives the hub back its own URL and ports.
	 */
	@Test
	void feedControlToolConfiguresAndRemovesTheModule() throws Exception {
		Path web = Paths.get("target", "hubfcmcli", "webapp").toAbsolutePath();
		HubProcess.deleteTree(web.getParent());
		HubProcess.copyTree(Paths.get("src", "main", "webapp"), web);
		install(web);

		assertEquals("https://localhost:9444/mashuphub/client",
				feedControlTool(web, "config", "localhost", "9081", "9444", "9000", "lib").getProperty("base.url"));
		assertNotEquals("", feedControlTool(web, "changepw", "secret", "changed").getProperty("fcm.password"));
		Properties config = feedControlTool(web, "remove");
		assertEquals("https://localhost:8443/mashuphub/client", config.getProperty("base.url"));
		assertEquals("8443", config.getProperty("app.server.ssl.port"));
		assertEquals("8080", config.getProperty("app.server.http.port"));
		// config as its usage prints it: host, port, sslport, deployport
		assertEquals("https://localhost:9444/mashuphub/client",
				feedControlTool(web, "config", "localhost", "9081", "9444", "9000").getProperty("base.url"));
	}

	/** FeedControlUtil with these arguments, run as a command in the hub's folder; the server.config.ini it leaves. */
	private static Properties feedControlTool(Path web, String... args) throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dderby.stream.error.file=" + web.getParent().resolve("derby.log"), "-cp", cp, "com.ibm.mashuphub.tools.FeedControlUtil"));
		command.addAll(Arrays.asList(args));
		Path out = web.getParent().resolve(args[0] + ".log");
		Process p = new ProcessBuilder(command).directory(web.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		assertTrue(p.waitFor(5, TimeUnit.MINUTES), "the feed control tool did not end");
		String printed = new String(Files.readAllBytes(out), "UTF-8");
		assertFalse(printed.contains("Exception") || printed.contains("failed"), printed);
		Properties config = new Properties();
		try (InputStream in = Files.newInputStream(web.resolve("META-INF/config/server.config.ini"))) {
			config.load(in);
		}
		return config;
	}

	/**
	 * The same command on the MySQL database its template names (a MariaDB server on loopback, -Dhub.mysql=host:port,
	 * default 127.0.0.1:3306, whose account admin/secret may create the database hubdb: README and .ci/run start one),
	 * then the hub started on it saves a Feed Registration entry and reads it back.
	 */
	@Test
	void installAndSaveOnMySQL() throws Exception {
		String[] server = System.getProperty("hub.mysql", "127.0.0.1:3306").split(":");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + server[0] + ":" + server[1] + "/", "admin", "secret")) {
			c.createStatement().execute("DROP DATABASE IF EXISTS hubdb");
		} catch (SQLException e) {
			assumeTrue(false, "no MariaDB server at " + String.join(":", server) + ": " + e.getMessage());
		}
		HubProcess hub = new HubProcess("hubmysql", HubServer.class);
		Path template = hub.web.resolve("META-INF/config/server.config.template");
		Files.write(template, new String(Files.readAllBytes(template), "UTF-8").replace("hubdb.type=DERBY_EMBEDDED", "hubdb.type=MYSQL")
				.replace("hubdb.host=localhost", "hubdb.host=" + server[0]).replace("hubdb.port=", "hubdb.port=" + server[1]).getBytes("UTF-8"));
		install(hub.web);
		hub.start();
		try {
			hub.logIn();
			String id = hub.openEditor("4");
			JSONObject saved = HubProcess.json(hub.xhr("POST", "/client/plugin/update/entryid/" + id + "/pluginid/4",
					HubProcess.form("title", "Orders", "version", "1.0", "tags", "sales", "firstrev", "true")));
			assertEquals(-3L, ((Number) saved.get("code")).longValue(), saved.toString());
			JSONObject details = HubProcess.json(hub.xhr("GET", "/client/hub/details/entryid/" + id, null));
			assertEquals("Orders", ((JSONObject) details.get("object")).get("title"), details.toString());
			assertEquals("sales", details.get("tags"));
		} finally {
			hub.stop();
		}
	}

	/** DatabaseGeneratorHelper -install admin secret web localhost 8443 8080, run as a command in its own JVM. */
	private static void install(Path web) throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dderby.stream.error.file=" + web.getParent().resolve("derby.log"),
				"-cp", cp, "com.ibm.mashuphub.helper.DatabaseGeneratorHelper",
				"-install", "admin", "secret", web + File.separator, "localhost", "8443", "8080")
				.redirectErrorStream(true).redirectOutput(web.getParent().resolve("install.log").toFile()).start();
		assertTrue(p.waitFor(5, TimeUnit.MINUTES), "the install command did not end");
		assertEquals(0, p.exitValue());
	}

	/**
	 * Opening an entry for editing (the editors' save path) first copies its rows into the tmp* tables of the
	 * schema the install creates; every INSERT ... SELECT of that copy must fit the tables' column order.
	 */
	@Test
	void entryOpenedForEditingIsCopiedToTheTmpTables() throws Exception {
		Path db = Paths.get("target", "hubcli", "editdb").toAbsolutePath();
		HubProcess.deleteTree(db);
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + db + ";create=true", "hub", "hub");
				Statement st = c.createStatement();
				InputStream in = getClass().getResourceAsStream("/com/ibm/mashuphub/helper/derby.sql")) {
			for (String sql : new String(in.readAllBytes(), "UTF-8").split(";")) {
				if (sql.trim().length() > 0) {
					st.execute(sql.trim());
				}
			}
			st.execute("insert into objects (objectid, creatorid, title, pluginid, timestamp) values (5, 'admin', 'Orders', 15, 1)");
			st.execute("insert into db_conns (name, dbtype, dbname, dbport, creatorid, objectid, uuid) values ('c', 'DB2', 'SALES', '50000', 'admin', 5, 'u1')");
			st.execute("insert into params (objectid, parametername, parameterorder) values (5, 'region', 1)");
			st.execute("insert into plugindata (objectid, pluginid, name, value) values (5, 15, 'sql', 'select 1')");
		}
		ConfigFileHelper.setHubDbType("DERBY_EMBEDDED");
		ConfigFileHelper.setHubDbName(db.toString());
		ConfigFileHelper.setHubDbUsername("hub");
		ConfigFileHelper.setHubDbPassword("hub");
		ConfigFileHelper.setHubDbSchema("hub");
		DataSrcFactory.reset();
		try {
			assertTrue(ObjectHelper.copyObjectDataToTmpTables("5", "admin", null));
			try (Connection c = DriverManager.getConnection("jdbc:derby:" + db, "hub", "hub"); Statement st = c.createStatement()) {
				String editor = ObjectHelper.getEditorKeyForTmpTables();
				assertEquals("SALES 50000 " + editor, value(st, "select dbname || ' ' || dbport || ' ' || editorid from tmpdb_conns where objectid = 5"));
				assertEquals("region", value(st, "select parametername from tmpparams where objectid = 5"));
				assertEquals("select 1", value(st, "select cast(value as varchar(100)) from tmpplugindata where objectid = 5"));
			}
			// saving copies the rows back (db_conns kept no timestamp of its own); a new attribute of the reopened
			// entry gets an id of the tmp table beside the ids copied from plugindata
			String editor = ObjectHelper.getEditorKeyForTmpTables();
			assertEquals(1, new TmpDBConnsTable().restoreRecordsFromTmpDBConns("5", DBHelper.getCurrentConnectionAsIs(), editor));
			assertTrue(new TmpPlugindataTable().setAttribute("5", "15", "admin", "timeout", "30", editor));
		} finally {
			DBHelper.closeCurrentConnection();
			DataSrcFactory.reset();
		}
	}

	private static String value(Statement st, String sql) throws SQLException {
		try (ResultSet rs = st.executeQuery(sql)) {
			assertTrue(rs.next(), "no row for " + sql);
			return rs.getString(1);
		}
	}
}
