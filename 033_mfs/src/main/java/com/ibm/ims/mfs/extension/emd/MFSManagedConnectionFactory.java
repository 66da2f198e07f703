package com.ibm.ims.mfs.extension.emd;

import com.ibm.ims.mfs.emd.discovery.properties.MFSDeviceCharTableProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSDownloadFormatProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSHostCodePageProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSSourceDirProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSTextCodePageProperty;

import java.beans.PropertyChangeSupport;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * Managed connection factory holding the MFS configuration values
 * (source directory, device characteristics table, code pages and
 * download format) and creating MFS connection factories.
 *
 */
public class MFSManagedConnectionFactory implements ManagedConnectionFactory, Serializable {
	
	/**
	 * Serialization ID.
	 */
	private static final long serialVersionUID = 1;
	
	private static final String copyright = "Licensed Material - Property of IBM 5655-J38(C) Copyright IBM Corp. 2007 " +
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +	
		" restricted by GSA ADP Schedule Contract with IBM Corp. ";
	
	/**
	 * Log writer, shared by all instances.
	 */
	private static PrintWriter logWriter = null;
	/**
	 * Static, so every instance shares one connection manager. Each call to
	 * createConnectionFactory(ConnectionManager) overwrites it.
	 */
	protected static ConnectionManager myConnectionManager = null;
	
	/**
	 * Until a setter is called, each field holds the property name as a placeholder value, not a
	 * real setting.
	 */
	private String mfsDirectory = MFSSourceDirProperty.MFS_SOURCE_DIR;
	private String deviceCharTab = MFSDeviceCharTableProperty.MFS_DEVICE_CHAR;
	private String hostCodePage = MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME;
	private String textCodePage = MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME;
	private String downloadFmt = MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME;
	private String classHashName = null;
	private transient PropertyChangeSupport propertyChanges = null;
	/**
	 * Default Constructor, for creating a MFSManagedConnectionFactory.
	 */
	public MFSManagedConnectionFactory() {
		super();		
	}
	
	public String getMFSDirectory() {
		return mfsDirectory;
	}
	
	public void setMFSDirectory(String aDirectory) throws ResourceException {
		String oldDirectory = mfsDirectory;
		// Unlike the other setters, an empty string is accepted here and only null is ignored.
		if (aDirectory != null)	{
			mfsDirectory = aDirectory;
		}
		// The fields are never null, so the String copies are always safe to make.
		// PropertyChangeSupport sends no event when the old and new values are equal, for example
		// when the input was ignored.
		firePropertyChange(MFSSourceDirProperty.MFS_SOURCE_DIR, new String(oldDirectory),
				new String(mfsDirectory));
	}
	public String getDeviceCharTab() {
		return deviceCharTab;
	}
	
	public void setDeviceCharTab(String aDeviceCharTab) throws ResourceException {
		String oldDeviceCharTab = deviceCharTab;
		if ((aDeviceCharTab != null) && (aDeviceCharTab.length() != 0)) {
			deviceCharTab = aDeviceCharTab;
		}
		firePropertyChange(MFSDeviceCharTableProperty.MFS_DEVICE_CHAR, new String(oldDeviceCharTab),
				new String(deviceCharTab));
		
	}

	public String getHostCodePage() {
		return hostCodePage;
	}
	
	public void setHostCodePage(String aHostCodePage) throws ResourceException {
		String oldHostCodePage = hostCodePage;
		if ((aHostCodePage != null) && (aHostCodePage.length() != 0)) {
			hostCodePage = aHostCodePage;
		}	
		// Printed on every call, including when the input was ignored and the old value kept.
		System.out.println("&&& ManagedConnFactory setHostCodePage Host Code page = "+hostCodePage);
		firePropertyChange(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME, new String(oldHostCodePage),
				new String(hostCodePage));
	}
	
	public String getDownloadFormat() {
		return downloadFmt;
	}
	
	public void setDownloadFormat(String aFormat) throws ResourceException {
		String oldDownloadFmt = downloadFmt;
		if ((aFormat != null) && (aFormat.length() != 0)) {
			downloadFmt = aFormat;
		}
		System.out.println("&&& ManagedConnFactory setDownloadFormat Download Format Type = "+downloadFmt);
		firePropertyChange(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME, new String(oldDownloadFmt),
				new String(downloadFmt));
	}
	
	public String getTextCodePage() {
		// Writes to standard output on every read of the text code page.
		System.out.println("&&& ManagedConnFactory getTextCodePage Host Code page = "+textCodePage);
		return textCodePage;
	}
	
	public void setTextCodePage(String aTextCodePage) throws ResourceException {
		String oldTextCodePage = textCodePage;
	
		if ((aTextCodePage != null) && (aTextCodePage.length() != 0)) {
			textCodePage = aTextCodePage;
		}
		System.out.println("&&& ManagedConnFactory setTextCodePage Text Code page = "+textCodePage);
		firePropertyChange(MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME, new String(oldTextCodePage),
				new String(textCodePage));
	}
	
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
	}
	
	/**
	 * Created on first use because the field is transient. After deserialization it starts as
	 * null, and listeners added before serialization are gone.
	 */
	public PropertyChangeSupport getPropertyChange() {
		if (propertyChanges == null)
			propertyChanges = new PropertyChangeSupport(this);
		return propertyChanges;
	}
	/**
	 * Creates a Connection Factory instance. The Connection Factory instance is
	 * initialized with the associated MFSManagedConnectionFactory instance.
	 * @return MFSConnectionFactory to be used by the application using MFS
	 * @throws ResourceException Generic Exception
	 */
	
	public Object createConnectionFactory() throws ResourceException {
		// This factory gets no connection manager, and the shared static manager is left
		// unchanged.
		MFSConnectionFactory cf = new MFSConnectionFactory();
		cf.setManagedConnectionFactory(this);
		return cf;
	}
	
	/**
	 * Creates a MFSConnectionFactory that uses the given connection manager.
	 * @param aConnManager ConnectionManager passed from resource adapter
	 * @return MFSConnectionFactory to be used by the application using MFS
	 * @throws ResourceException if aConnManager is null
	 */
	public Object createConnectionFactory(ConnectionManager aConnManager)
	throws ResourceException {
		// A null manager gives a ResourceException with no message, and the shared manager keeps
		// its previous value.
		if (aConnManager != null) {
			myConnectionManager = aConnManager;
			MFSConnectionFactory cf = new MFSConnectionFactory(aConnManager);
			cf.setManagedConnectionFactory(this);
			return cf;
		}
		ResourceException e = new ResourceException();
		throw e;
	}
	
	/**
	 * Managed connections are not supported; this method always throws.
	 * @param aSubject the Subject for the Connection
	 * @param aConnectionRequestInfo
	 * @return never returns normally
	 * @throws ResourceException always
	 */
	public ManagedConnection createManagedConnection(Subject aSubject,
				ConnectionRequestInfo aConnectionRequestInfo)
				throws ResourceException {
		
		ResourceException e = new ResourceException();
		throw e;
		
	}
	
	/**
	 * Get the log writer for this ManagedConnectionFactory instance.
	 * @return PrintWriter for this ManagedConnectionFactory instance
	 * @throws ResourceException Generic Exception
	 */
	public PrintWriter getLogWriter() throws ResourceException {
		
		return logWriter;
	}
	
	/**
	 * No matching is performed; always returns null.
	 * @param aConnectionSet
	 * @param aSubject
	 * @param aConnRequestInfo
	 * @return null
	 * @throws ResourceException
	 */
	public ManagedConnection matchManagedConnections(Set aConnectionSet,
				Subject aSubject, ConnectionRequestInfo aConnRequestInfo)
				throws ResourceException {
		
		// The loop only walks the set and inspects nothing, so no connection is ever selected.
		if ((aConnectionSet != null) && (!aConnectionSet.isEmpty())){
			Iterator itr = aConnectionSet.iterator();
			while (itr.hasNext()) {
				itr.next();
			}
		}
		return null;
	}
	
	/* Set the log writer
	 * @param aLogWriter the PrintWriter for this MFSManagedConnectionFactory
	 * @throws ResourceException
	 */
	public void setLogWriter(PrintWriter aLogWriter) throws ResourceException {
		// The writer is static, so setting it on one instance changes it for all of them.
		logWriter = aLogWriter;
	}
	
	private String getClassHashName() {
		if (classHashName == null) {
			// Computed once, from Object.toString() (class name and identity hash), and reused on
			// every later call.
			classHashName = super.toString();
		}
		return classHashName;
	}
	
}
