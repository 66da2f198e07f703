/*
 * Exposes an IMS JDBC data source as an XA data source by holding one IMSDataSource and forwarding
 * every connection property and logging setting to it. Each getXAConnection call asks that wrapped
 * source for a fresh connection, requires it to be a ConnectionImpl, and wraps it in an
 * XAConnectionImpl. The wrapped source is the only state, so whatever it holds at the time of the
 * call decides how the connection is made.
 */
package com.ibm.ims.jdbc.xa;

import com.ibm.ims.jdbc.ConnectionImpl;
import com.ibm.ims.jdbc.IMSDataSource;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.XAConnection;

public class IMSXADataSource implements javax.sql.XADataSource {

	public static final int DRIVER_TYPE_4 = 4;

	/**
	 * Created once in the constructor and never replaced, so every getter here reports what the
	 * wrapped source currently holds, and every setter changes it for all later connection
	 * requests.
	 */
	private IMSDataSource imsDataSource;

	public IMSXADataSource() {
		imsDataSource = new IMSDataSource();
	}

	public XAConnection getXAConnection() throws SQLException {
		// The cast requires the wrapped source to hand back its own ConnectionImpl type; any other
		// Connection implementation fails here with a ClassCastException before an
		// XAConnectionImpl is built.
		ConnectionImpl connImpl = (ConnectionImpl) imsDataSource.getConnection();
		return new XAConnectionImpl(connImpl);
	}

	public XAConnection getXAConnection(String user, String password)
			throws SQLException {
		// The credentials go straight to the wrapped source's getConnection(user, password) for
		// this call only; they are not written into the stored user and password properties.
		ConnectionImpl connImpl = (ConnectionImpl) imsDataSource.getConnection(
				user, password);
		return new XAConnectionImpl(connImpl);
	}

	public PrintWriter getLogWriter() throws SQLException {
		return imsDataSource.getLogWriter();
	}

	public int getLoginTimeout() throws SQLException {
		return imsDataSource.getLoginTimeout();
	}

	public void setLogWriter(PrintWriter out) throws SQLException {
		imsDataSource.setLogWriter(out);
	}

	public void setLoginTimeout(int seconds) throws SQLException {
		imsDataSource.setLoginTimeout(seconds);
	}

	public String getMetadataURL() {
		return imsDataSource.getMetadataURL();
	}

	public void setMetadataURL(String metadataURL) {
		imsDataSource.setMetadataURL(metadataURL);
	}

	public String getDatabaseName() {
		return imsDataSource.getDatabaseName();
	}

	public void setDatabaseName(String databaseName) {
		imsDataSource.setDatabaseName(databaseName);
	}

	public String getDatastoreServer() {
		return imsDataSource.getDatastoreServer();
	}

	public void setDatastoreServer(String datastoreServer) {
		imsDataSource.setDatastoreServer(datastoreServer);
	}

	public String getDescription() {
		return imsDataSource.getDescription();
	}

	public void setDescription(String description) {
		imsDataSource.setDescription(description);
	}

	public int getDriverType() {
		return imsDataSource.getDriverType();
	}

	public void setDriverType(int driverType) {
		imsDataSource.setDriverType(driverType);
	}

	public String getPassword() {
		return imsDataSource.getPassword();
	}

	public void setPassword(String password) {
		imsDataSource.setPassword(password);
	}

	public int getPortNumber() {
		return imsDataSource.getPortNumber();
	}

	public void setPortNumber(int portNumber) {
		imsDataSource.setPortNumber(portNumber);
	}

	public String getDatastoreName() {
		return imsDataSource.getDatastoreName();
	}

	public void setDatastoreName(String datastoreName) {
		imsDataSource.setDatastoreName(datastoreName);
	}

	public String getUser() {
		return imsDataSource.getUser();
	}

	public void setUser(String user) {
		imsDataSource.setUser(user);
	}

	/**
	 * Always throws, so callers cannot obtain a java.util.logging parent logger through this data
	 * source.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	public void setRemoveInvalidCaseFields(boolean removeInvalidCaseFields) {
		imsDataSource.setRemoveInvalidCaseFields(removeInvalidCaseFields);
	}

	public void getRemoveInvalidCaseFields() {
		imsDataSource.getRemoveInvalidCaseFields();
	}

	public void setExpandArrayResultSet(boolean expandArrayResultSet) {
		imsDataSource.setExpandArrayResultSet(expandArrayResultSet);
	}

	public void setSsaOptimization(boolean ssaOptimization) {
		imsDataSource.setSsaOptimization(ssaOptimization);
	}

	public boolean getExpandArrayResultSet() {
		return imsDataSource.getExpandArrayResultSet();
	}

	public boolean getSsaOptimization() {
		return imsDataSource.getSsaOptimization();
	}
}
