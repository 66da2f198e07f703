package com.ibm.ims.db.cci;

import javax.resource.cci.ConnectionSpec;

/**
 * The connection properties an application passes to ConnectionFactory.getConnection: user,
 * password, the database (metadata URL or PSB name) and the datastore.
 */
public class IMSConnectionSpec implements ConnectionSpec {

	private String user;
	private String password;
	private String databaseName;
	private String datastoreName;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatastoreName() {
		return datastoreName;
	}

	public void setDatastoreName(String datastoreName) {
		this.datastoreName = datastoreName;
	}
}
