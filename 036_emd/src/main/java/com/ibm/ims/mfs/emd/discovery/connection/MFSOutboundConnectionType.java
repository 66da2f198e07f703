package com.ibm.ims.mfs.emd.discovery.connection;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_ManagedConnectionFactory;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPasswordProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMUserNameProperty;
import com.ibm.ims.mfs.emd.discovery.MFSMetadataImportConfiguration;
import com.ibm.ims.mfs.emd.discovery.properties.MFSDeviceCharTableProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSDownloadFormatProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSHostCodePageProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSPG_MFSProperties;
import com.ibm.ims.mfs.emd.discovery.properties.MFSPG_ManagedConnectionFactory;
import com.ibm.ims.mfs.emd.discovery.properties.MFSSourceDirProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSTextCodePageProperty;
import com.ibm.ims.mfs.emd.extension.properties.PropertyGroupMFSImpl;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;
import com.ibm.ims.mfs.extension.emd.MFSManagedConnectionFactory;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.connection.ConnectionType;
import commonj.connector.metadata.discovery.connection.MetadataConnection;
import commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;
import commonj.connector.metadata.discovery.properties.SingleValuedProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionFactory;

public class MFSOutboundConnectionType extends MFSBaseConnection implements OutboundConnectionType, OutboundConnectionType.OutboundConnectionBeans,
		OutboundConnectionConfiguration
{
	private static final String copyright = "Licensed Material - Property of Example Corp "
		+ "5655-J38(C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users "
		+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with Example Corp. ";
	MFSManagedConnectionFactory managedConnectionFactory;
	PropertyGroup appliedProperties;
	private PropertyGroup unifiedProperties;
	private List securityProperties = new ArrayList();
	MFSPG_MFSProperties mfsProp;
	private IMSTMPG_ManagedConnectionFactory connFactory;

	
	public MFSOutboundConnectionType(Logger logger)
	{
		super(logger);
		// Each instance owns one factory, and getManagedConnectionFactoryJavaBean returns that
		// same object every time.
		managedConnectionFactory = new MFSManagedConnectionFactory();										
	}
	
	
	/**
	 *  Applies the properties to the Outbound where both an outbound and inbound exist.
	 */
	public boolean applyUnifiedProperties(PropertyGroup propertyGroup) 
	{
		//For outbound only scenarios, the method applyManagedConnectionFactoryProperties(PropertyGroup pg) is sufficient.
		return applyManagedConnectionFactoryProperties(propertyGroup);
	}

	/**
	 * Stores the PropertyGroup as the applied properties.
	 * 
	 * @param propertyGroup The PropertyGroup to store.
	 */
	public boolean applyManagedConnectionFactoryProperties(PropertyGroup propertyGroup) 
	{
			// The group is kept by reference and not validated, so the result is always true.
			appliedProperties = propertyGroup;
		
		return true;
	}

	/**
	 * This one object serves as connection type, configuration and beans, so all three share the
	 * same fields and factory.
	 */
	public OutboundConnectionConfiguration createOutboundConnectionConfiguration() {
		// This object represents the configuration.
		return this;
	}

	public OutboundConnectionType getOutboundConnectionType() {
		return this;
	}

	public MetadataConnection openMetadataConnection(OutboundConnectionConfiguration oConnectionConfiguration)
		throws MetadataException {
		// The configuration must be an MFSOutboundConnectionType, otherwise this cast throws
		// ClassCastException. createOutboundConnectionConfiguration returns this object, which
		// meets that rule.
		return new MFSMetadataConnection((com.ibm.ims.mfs.emd.discovery.connection.MFSOutboundConnectionType)oConnectionConfiguration);
	}

	public boolean isSupportedAtRuntime() {
		
		return true;
	}

	public boolean isSupportedInMetadataService() {
		
		return true;
	}
	
	/**
	 * Allows the System to serialize and create a PropertyGroup which represents the RA's Managed Connection Factory.
	 * 
	 * @return A PropertyGroup representing the RA's ManagedConnectionFactory.
	 *         A clone is returned when the property group is first created.
	 */
	public PropertyGroup createManagedConnectionFactoryProperties()
	{
		if(appliedProperties == null)
		{
			try
			{
				appliedProperties = new MFSPG_ManagedConnectionFactory();
				// first_namespace is static, so this reset is seen by every import configuration.
				// It happens only when the applied group is first created here.
				MFSMetadataImportConfiguration.first_namespace=null;
				// The first call stores a new group and hands back a clone of it. Later calls
				// return the stored instance itself, so edits to that result change
				// appliedProperties. If cloning throws, the uncloned new group is returned
				// instead.
				return (MFSPG_ManagedConnectionFactory) appliedProperties.clone();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return appliedProperties;
	}

	
	/**
	 * Transfer values from the Managed Connection Factory within the OutboundConnectionBeans
	 * to the given PropertyGroup.
	 * 
	 * @param oConnectionBeans the OutboundConnectionBeans instance whose values should be copied.
	 * @param pg the PropertyGroup to which values should be copied.
	 */
	public void synchronizeFromOutboundBeansToUnifiedPropertyGroup(OutboundConnectionBeans oConnectionBeans,
		PropertyGroup pg) throws MetadataException
	{
		// Values are read from the factory inside the given beans, which for this class is its own
		// factory.
		ManagedConnectionFactory mcf = oConnectionBeans.getManagedConnectionFactoryJavaBean();
		synchronizeFromManagedConnectionFactoryToPropertyGroup(mcf, pg);
		return;
	}

	
	
	// used for inbound and outbound
	public void synchronizeFromUnifiedPropertyGroupToBeans(PropertyGroup pg,
			OutboundConnectionBeans outboundConnectionBeans)
			throws MetadataException {
		ManagedConnectionFactory mcf=outboundConnectionBeans.getManagedConnectionFactoryJavaBean();
		synchronizeFromPropertyGroupToManagedConnectionFactory(pg, mcf);
	}

	/**
	 * Transfer values from the given ManagedConnectionFactory to the given PropertyGroup.
	 * 
	 * @param mcf the ManagedConnectionFactory instance whose values should be copied.
	 * @param pg the PropertyGroup to which values should be copied.
	 */
	public void synchronizeFromManagedConnectionFactoryToPropertyGroup(ManagedConnectionFactory mcf, 
			PropertyGroup pg) throws MetadataException
	{
		SingleValuedPropertyImpl mSingleValuedProperty;
		// The factory must be an MFSManagedConnectionFactory. The source and device table
		// properties sit in pg itself; the MFS property group is looked up by name, and a group
		// missing from pg leaves its values untouched.
		PropertyGroupMFSImpl mfsDirpg = (PropertyGroupMFSImpl)pg;
		
		if(mfsDirpg != null)
		{
			mSingleValuedProperty = (SingleValuedPropertyImpl) mfsDirpg.getProperty(MFSSourceDirProperty.MFS_SOURCE_DIR);
			mSingleValuedProperty.setValueAsString(((MFSManagedConnectionFactory)mcf).getMFSDirectory());
		}
		
		
		PropertyGroupMFSImpl devCharpg = (PropertyGroupMFSImpl)pg;
		if(devCharpg != null)
		{
			mSingleValuedProperty = (SingleValuedPropertyImpl) devCharpg.getProperty(MFSDeviceCharTableProperty.MFS_DEVICE_CHAR);
			mSingleValuedProperty.setValueAsString(((MFSManagedConnectionFactory)mcf).getDeviceCharTab());
		}
		
		PropertyGroupMFSImpl mfsProppg = (PropertyGroupMFSImpl)pg.getProperty(MFSPG_MFSProperties.MFS_PROPERTY_GROUP);
		if(mfsProppg != null)
		{
			mfsProp = (MFSPG_MFSProperties) mfsProppg;
			MFSHostCodePageProperty hostCodePage = mfsProp.hostCodePage;
			mSingleValuedProperty = (SingleValuedPropertyImpl) mfsProppg.getProperty(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME);
			mSingleValuedProperty.setValueAsString(((MFSManagedConnectionFactory)mcf).getHostCodePage());
			
			MFSDownloadFormatProperty downloadFormatType = mfsProp.downloadFormatType;
			mSingleValuedProperty = (SingleValuedPropertyImpl) mfsProppg.getProperty(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME);
			mSingleValuedProperty.setValueAsString(((MFSManagedConnectionFactory)mcf).getDownloadFormat());
			
			MFSTextCodePageProperty textCodePage = mfsProp.textCodePage;
			mSingleValuedProperty = (SingleValuedPropertyImpl) mfsProppg.getProperty(MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME);
			// getTextCodePage() must not return null here, since toString is called on its result.
			mSingleValuedProperty.setValueAsString(((MFSManagedConnectionFactory)mcf).getTextCodePage().toString());	
		}	
	}
	
	/**
	 * Transfer values from the given PropertyGroup to the given ManagedConnectionFactory.
	 * 
	 * @param pg the PropertyGroup whose values should be copied.
	 * @param mcf the ManagedConnectionFactory instance to which values should be copied.
	 * @throws MetadataException if the ManagedConnectionFactory rejects a value.
	 */
	public void synchronizeFromPropertyGroupToManagedConnectionFactory(PropertyGroup pg, ManagedConnectionFactory mcf) 
	throws MetadataException
	{
		try
		{
			PropertyGroupMFSImpl mfsDirpg = (PropertyGroupMFSImpl)pg;
			if(mfsDirpg != null)
			{
				// A null value keeps the factory's current setting. Any non-null value, including
				// an empty string, is passed to the setter.
				if(((SingleValuedPropertyImpl) mfsDirpg.getProperty(MFSSourceDirProperty.MFS_SOURCE_DIR)).getValueAsString() != null)
				((MFSManagedConnectionFactory)mcf).setMFSDirectory(((SingleValuedPropertyImpl) mfsDirpg.getProperty(MFSSourceDirProperty.MFS_SOURCE_DIR)).getValueAsString());
			}
						
			PropertyGroupMFSImpl deviceCharTabpg = (PropertyGroupMFSImpl)pg;
			if(deviceCharTabpg != null)
			{
				if(((SingleValuedPropertyImpl) deviceCharTabpg.getProperty(MFSDeviceCharTableProperty.MFS_DEVICE_CHAR)).getValueAsString() != null)
				((MFSManagedConnectionFactory)mcf).setDeviceCharTab(((SingleValuedPropertyImpl) deviceCharTabpg.getProperty(MFSDeviceCharTableProperty.MFS_DEVICE_CHAR)).getValueAsString());
			}
			
			PropertyGroupMFSImpl mfspg = (PropertyGroupMFSImpl)pg.getProperty(MFSPG_MFSProperties.MFS_PROPERTY_GROUP);
			if(mfspg != null)
			{
				mfsProp = (MFSPG_MFSProperties) mfspg;
				MFSHostCodePageProperty hostCodePage = mfsProp.hostCodePage;
				if(((SingleValuedPropertyImpl) mfspg.getProperty(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME)).getValueAsString() != null)
		    	((MFSManagedConnectionFactory)mcf).setHostCodePage(((SingleValuedPropertyImpl) mfspg.getProperty(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME)).getValueAsString());
				
				MFSDownloadFormatProperty downloadFormatType = mfsProp.downloadFormatType;
				if(((SingleValuedPropertyImpl) mfspg.getProperty(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME)).getValueAsString() != null)
				((MFSManagedConnectionFactory)mcf).setDownloadFormat(((SingleValuedPropertyImpl) mfspg.getProperty(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME)).getValueAsString());
				
				MFSTextCodePageProperty textCodePage = mfsProp.textCodePage;
				if(((SingleValuedPropertyImpl) mfspg.getProperty(MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME)).getValueAsString() != null)
				((MFSManagedConnectionFactory)mcf).setTextCodePage(((SingleValuedPropertyImpl)mfspg.getProperty(MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME)).getValueAsString());	
			}	
		}catch (ResourceException re){
			// The first setter that rejects a value stops the copy, so the fields after it are not
			// applied. The cause is logged and wrapped in a MetadataException.
			IMSTMMetadataDiscovery.getLogger().severe(re.getMessage());
			throw new MetadataException(re.getMessage(), re);
		}
	}

	/**
	 * Allows the System to instantiate and use an implementation of the OutboundConnectionBeans interface 
	 * 
	 * @return An OutboundConnectionBeans instance which represents the Outbound Connection Beans.
	 */
	public OutboundConnectionBeans createOutboundConnectionBeans()
	{
		return this;
	}
	
	/**
	 * Returns a reference to the RA's ManagedConnectionFactory.
	 * 
	 * @return The ManagedConnectionFactory Java Bean.
	 */
	public ManagedConnectionFactory getManagedConnectionFactoryJavaBean()
	{
		return managedConnectionFactory;
	}
	
	/**
	 * Returns a PropertyGroup instance that represents and connects to all configurable properties of an Inbound and Outbound Pair.
	 */
	public PropertyGroup createUnifiedProperties()
	{
		// The unified properties here are the factory properties, so they follow the same
		// first-call clone rule.
		return this.createManagedConnectionFactoryProperties();
	}

	public ConnectionType getConnectionType() {
		
		return this; //this class is itself a ConnectionType
	}
	
	public PropertyGroup getAppliedProperties()
	{
		return appliedProperties;
	}	
	
	
	public String getName()
	{
		// The name is not stored, so getName always returns null and setName has no effect.
		return null;
	}

	public void setName(String arg0)
	{
		
	}

	// copies the user name and password from the managed connection factory property group into the security properties
	public void applyManagedConnectionFactoryPropertiesToSecurityProperties(PropertyGroup mcfProp,List secProp)
	{
		// The values are read from the nested factory group, or from the given group itself (the
		// unified group holds them directly); nothing is copied when neither holds a user name.
		String username, pw;
		// The list must hold the user name at index 0 and the password at index 1, the order both
		// create methods use.
		PropertyGroup  mcfpg = (PropertyGroup)mcfProp.getProperty(IMSTMPG_ManagedConnectionFactory.MCF_PROPERTYGROUP);
		if(mcfpg == null)
			mcfpg = mcfProp;
		try
		{
			if(mcfpg.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME) != null)	
			{
				username = ((SingleValuedProperty) mcfpg.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME)).getValueAsString();
				pw = ((SingleValuedProperty) mcfpg.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME)).getValueAsString();
				((SingleValuedProperty) secProp.get(0)).setValueAsString(username);
				((SingleValuedProperty) secProp.get(1)).setValueAsString(pw);
			}
		}catch (MetadataException e)
		{
			// A failed set is only printed, and the caller is not told.
			e.printStackTrace();
		}
	}
	
	//this one applies security properties to the managed connection factory properties
	public void applySecurityPropertiesToManagedConnectionFactoryProperties(List secProp, PropertyGroup mcfpg)
	{
		List securityList = secProp;
		PropertyGroup mcfProperties = (PropertyGroup)mcfpg.getProperty(IMSTMPG_ManagedConnectionFactory.MCF_PROPERTYGROUP); 
		// the unified group holds the user name and password itself
		if(mcfProperties == null)
			mcfProperties = mcfpg;
		
		if(securityList != null && mcfProperties.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME) != null)
		{
			try {
				if(secProp.get(0)!= null)
				{
					((SingleValuedProperty) mcfProperties.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME)).setValueAsString(((SingleValuedProperty) secProp.get(0)).getValueAsString());
				}
				if(secProp.get(1)!=null)
				{
					((SingleValuedProperty) mcfProperties.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME)).setValueAsString(((SingleValuedProperty) secProp.get(1)).getValueAsString());
				}
			} catch (MetadataException e) {
				e.printStackTrace();
			}
		}
		 
	}




	/**
	 * isSerialization is ignored, and the result matches the no-argument version, including its
	 * clone-on-first-call rule.
	 */
	public PropertyGroup createManagedConnectionFactoryProperties( boolean isSerialization)
	{
		return this.createManagedConnectionFactoryProperties();
	}


	public List createManagedConnectionFactorySecurityProperties(boolean isSerialization)
	{
		// A new list is built on each call, unlike createSecurityProperties, which fills a field.
		List connSecProp = new ArrayList();
		
		try
		{
			IMSTMUserNameProperty userName = new IMSTMUserNameProperty();
			IMSTMPasswordProperty password = new IMSTMPasswordProperty();
			connSecProp.add(userName);
			connSecProp.add(password);
		} catch(MetadataException e)
		{
			// If a property cannot be built, the list is returned with whatever was added before
			// the failure.
			e.printStackTrace();
		}
		
		return connSecProp;
	}

	public  void applySecurityPropertiesToUnifiedProperties(List securityProp,PropertyGroup unifiedProp)
	{
		// Security values are applied through the factory-property path, since unified and factory
		// properties are treated alike.
		applySecurityPropertiesToManagedConnectionFactoryProperties(securityProp,unifiedProp);
	}
	
	public void applyUnifiedPropertiesToSecurityProperties(PropertyGroup unifiedProp,List secProp)
	{
		applyManagedConnectionFactoryPropertiesToSecurityProperties(unifiedProp, secProp);
	}

	public List createSecurityProperties(boolean isSerialization)
	{
		try
		{
			IMSTMUserNameProperty userName = new IMSTMUserNameProperty();
			IMSTMPasswordProperty password = new IMSTMPasswordProperty();
			// securityProperties is a field; each call replaces it with a new list holding one
			// name and password pair and returns that list.
			securityProperties = new ArrayList();
			securityProperties.add(userName);
			securityProperties.add(password);
		} catch(MetadataException e)
		{
			e.printStackTrace();
		}
		
		return securityProperties;
	}

	public PropertyGroup createUnifiedProperties(boolean isSerialization)
	{
		try
		{
			if(unifiedProperties == null)
			{
				unifiedProperties = new IMSTMPG_ManagedConnectionFactory();
			}
			// unifiedProperties is built once and kept, and every call gets a separate clone of
			// it. If cloning throws, the shared instance itself is returned.
			return (IMSTMPG_ManagedConnectionFactory) unifiedProperties.clone();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return unifiedProperties;
	}
		
}
