/*
 * Bridges an IMSConnectionSpec bean and an IMSTMPG_ConnectionSpec property group. createProperties
 * builds the group, and the two synchronize methods copy the client ID, user name, group name and
 * password between bean and group in each direction. Each property is looked up by the group's
 * name constants and cast to SingleValuedPropertyImpl. Both methods take the bean as an Object and
 * cast it, so an argument that is not an IMSConnectionSpec fails with ClassCastException.
 */
package com.ibm.ims.ico.emd.discovery;

import com.ibm.connector2.ims.ico.IMSConnectionSpec;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_ConnectionSpec;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.EditableType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

import javax.resource.ResourceException;

/**
 * This class implements the EditableType interface for an IMS TM Resource Adapater's ConnectionSpec.
 */

public class IMSTMConnectionSpecEditableType implements EditableType {
	  private static final String copyright = "Licensed Material - Property of IBM " 
		+ "5635-A03(C) Copyright IBM Corp. 2010  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP"
		+ " Schedule Contract with IBM Corp. ";
	  
	  /**
	   * This static instance is shared by all instances of the class. The synchronize methods name
	   * their parameter cSpec, which shadows this field, so they read and write the argument and
	   * never touch this field.
	   */
	  public static IMSConnectionSpec cSpec       = new IMSConnectionSpec();

	/**
	 * @return a PropertyGroup supporting IMSTM EIS connectivity.
	 */
	public PropertyGroup createProperties() {
		try{
			return new IMSTMPG_ConnectionSpec();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only when constructing the group throws; the stack trace is printed and null is
		// returned, so callers must handle a null group.
		return null;
	}

	/// Copies the ConnectionSpec bean values into the property group.
	public void synchronizeFromBeanToPropertyGroup(Object cSpec, PropertyGroup pg)
		throws MetadataException {
		
		((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ConnectionSpec.CLIENTID_PROPERTY_NAME)).setValueAsString(((IMSConnectionSpec) cSpec).getClientID());
		((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ConnectionSpec.USERNAME_PROPERTY_NAME)).setValueAsString(((IMSConnectionSpec) cSpec).getUserName());
		((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ConnectionSpec.GROUPNAME_PROPERTY_NAME)).setValueAsString(((IMSConnectionSpec) cSpec).getGroupName());
		((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ConnectionSpec.PASSWORD_PROPERTY_NAME)).setValueAsString(((IMSConnectionSpec) cSpec).getPassword());
	}

	/// Copies the property group values back into the ConnectionSpec bean.
	public void synchronizeFromPropertyGroupToBean(PropertyGroup pg,
			Object cSpec) throws MetadataException {
		try{
			((IMSConnectionSpec) cSpec)
					.setClientID(((SingleValuedPropertyImpl)pg
							.getProperty(IMSTMPG_ConnectionSpec.CLIENTID_PROPERTY_NAME))
							.getValueAsString());
			((IMSConnectionSpec) cSpec)
					.setUserName(((SingleValuedPropertyImpl)pg
							.getProperty(IMSTMPG_ConnectionSpec.USERNAME_PROPERTY_NAME))
							.getValueAsString());
			((IMSConnectionSpec) cSpec)
					.setGroupName(((SingleValuedPropertyImpl)pg
							.getProperty(IMSTMPG_ConnectionSpec.GROUPNAME_PROPERTY_NAME))
							.getValueAsString());
			((IMSConnectionSpec) cSpec)
					.setPassword(((SingleValuedPropertyImpl)pg
							.getProperty(IMSTMPG_ConnectionSpec.PASSWORD_PROPERTY_NAME))
							.getValueAsString());
		}catch(ResourceException re){
			// A setter failure arrives as ResourceException and is rethrown as MetadataException
			// with the same message and cause. The copy stops at that point, so fields set before
			// the failing one keep their new values.
			throw new MetadataException(re.getMessage(),re);
		}

	}

}
