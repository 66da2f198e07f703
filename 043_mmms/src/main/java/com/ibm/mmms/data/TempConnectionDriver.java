package com.ibm.mmms.data;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens the database MMMS uses when it runs outside of MashupHub (env "test"): the JDBC URL of the
 * system property mmms.test.url, else an embedded Derby database in META-INF/mmms/testdb under the
 * given web content folder.
 */
public class TempConnectionDriver {
	static final String copyright() { return Copyright.notice; }

	public static final String URL_PROPERTY = "mmms.test.url";

	private String url;

	public TempConnectionDriver(String webContent) {
		url = System.getProperty(URL_PROPERTY);
		if(url == null || url.length() == 0) {
			url = "jdbc:derby:" + new File(webContent, "META-INF" + File.separator + "mmms" + File.separator + "testdb").getPath() + ";create=true";
		}
	}

	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url, System.getProperty("mmms.test.user"), System.getProperty("mmms.test.password"));
	}
}
