package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;

import commonj.connector.metadata.MetadataException;

/** 
 * The LocalOption property group which contains the following property:
 * <li> <b>IMSConnectName:</b> A string which represents the IMS Connect instance that a client
 *                             connects to. </li>
 */

public class IMSTMPG_MCF_LOCALOPTION extends PropertyGroupImpl {
	private static final String copyright = 
			"Licensed Material - Property of Example Vendor " +  //$NON-NLS-1$
			"5655-J38(C) Copyright Example Vendor 2006  All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or " +  //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with Example " +  //$NON-NLS-1$
			"Vendor. ";  //$NON-NLS-1$
	
	public static String MCF_LOCALOPTIONGROUP = "LocalOptionGroup";
	
	//True Properties
	IMSTMIMSConnectNameProperty imsconnectName;
	
	/**
	 * Construct the property group. This includes the following property:
	 * IMSConnectName - A string which names the IMS Connect instance
	 */
	public IMSTMPG_MCF_LOCALOPTION() throws MetadataException
	{
		super(MCF_LOCALOPTIONGROUP);
		
		// The group carries an empty display name and description.
		this.setDisplayName("");
		this.setDescription("");
		
		// Add IMSConnect Name Information
		imsconnectName = new IMSTMIMSConnectNameProperty();
		addProperty(imsconnectName);
	}

	
	/**
	 * The copy's field is looked up by property name in the cloned group, so it refers to the
	 * copy's property instead of the original's. The copy is then registered as that property's
	 * listener. The name constant must match the name the property registers under, or the field
	 * ends up null and registration throws.
	 */
	public Object clone()
	{
		IMSTMPG_MCF_LOCALOPTION newPG = 
				(IMSTMPG_MCF_LOCALOPTION) super.clone();
		newPG.imsconnectName = (IMSTMIMSConnectNameProperty) newPG.getProperty(IMSTMIMSConnectNameProperty.IMSCONNECTNAME_PROPERTY_NAME);
		
		newPG.imsconnectName.addPropertyChangeListener(newPG);
		return newPG;
	}
}
