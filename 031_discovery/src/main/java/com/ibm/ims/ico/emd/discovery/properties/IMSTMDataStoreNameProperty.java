/*
 * Defines the data store name setting as a required string property that vetoes any proposed value
 * longer than eight characters after trimming. The object listens to its own changes, and clone
 * registers the copy as its own listener so each instance checks its own values.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

public class IMSTMDataStoreNameProperty extends SingleValuedPropertyImpl
{
	private static final String copyright =
			"Licensed Material - Property of Northwind Software " +
			"5635-A05(C)" +
			" Copyright Northwind Software 2010  All Rights Reserved. " +
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software. ";

	public static String DATASTORENAME_PROPERTY_NAME = "dataStoreName";

	public static String DATASTORENAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("MCF_DATASTORENAME_DISPLAY_NAME");

	public static String DATASTORENAME_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("MCF_DATASTORENAME_DESC");
	
	public static String DATASTORENAME_ERROR = IMSTMEMDMessageResource.instance().getString("MCF_ERR_DATASTORENAME");
	
	public IMSTMDataStoreNameProperty()  throws MetadataException
	{
		super(DATASTORENAME_PROPERTY_NAME, String.class);

		setName(DATASTORENAME_PROPERTY_NAME);
		setDescription(DATASTORENAME_PROPERTY_DESC);
		setDisplayName(DATASTORENAME_PROPERTY_DISPLAY_NAME);
		setRequired(true);

		addVetoablePropertyChangeListener(this);
	}

	@Override
	public Object clone()
	{
		// The copy is given its own registration so that changes made through the clone are
		// checked by the clone's vetoableChange.
		IMSTMDataStoreNameProperty bp = (IMSTMDataStoreNameProperty) super.clone();
		bp.addVetoablePropertyChangeListener(bp);
		return bp;
	}
	
	@Override
	public void vetoableChange(PropertyEvent evt) throws PropertyVetoException
	{
		String dataStoreName;
		/*
		 * a removed value is not vetoed
		 */
		if ((String)evt.getNewValue() == null)
		{
			return; 					// don't veto
		}
		else
		{
			dataStoreName = ((String)evt.getNewValue()).trim();
		}

		// Only length is checked, with no character rule: "  IMSA  " trims to 4 and passes, while
		// "DATASTORE1" is 10 and is vetoed with the data store error.
		if (dataStoreName.length() > 8)
		{
			throw new PropertyVetoException(DATASTORENAME_ERROR, evt);
		}
	}
}
