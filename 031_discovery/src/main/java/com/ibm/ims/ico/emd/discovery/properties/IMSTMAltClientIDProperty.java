/*
 * Defines the alternate client ID setting as an expert, initially disabled string property that
 * checks each proposed value in its own vetoableChange listener. The constructor registers the
 * object as its own listener before setting an empty initial value, and an empty string passes
 * both checks. A non-null value is trimmed. It is then vetoed with the max-length message if it is
 * over eight characters, or otherwise with the invalid message at the first disallowed character.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * Alternate Client ID Property
 * 
 */
public class IMSTMAltClientIDProperty extends SingleValuedPropertyImpl
{
	private static final String copyright =
			"Licensed Material - Property of Northwind Software " +
			"5635-A05(C)" +
			" Copyright Northwind Software 2010  All Rights Reserved. " +
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software. ";

	public static String ALTERNATE_CLIENTID_PROPERTY_NAME = "altClientID";
	public static String ALTERNATE_CLIENTID_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ALTERNATE_CLIENTID_DISPLAY_NAME");
	public static String ALTERNATE_CLIENTID_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ALTERNATE_CLIENTID_DESC");
	public static String ALTERNATE_CLIENTID_ERROR_MAX = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ERR_ALTERNATE_CLIENTID_MAX");
	public static String ALTERNATE_CLIENTID_ERROR_INVALID = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ERR_ALTERNATE_CLIENTID_INVALID");

	public IMSTMAltClientIDProperty()  throws MetadataException
	{
		super(ALTERNATE_CLIENTID_PROPERTY_NAME, String.class);

		setName(ALTERNATE_CLIENTID_PROPERTY_NAME);
		setDescription(ALTERNATE_CLIENTID_PROPERTY_DESC);
		setDisplayName(ALTERNATE_CLIENTID_PROPERTY_DISPLAY_NAME);
		setExpert(true);
		setEnabled(false);
		addVetoablePropertyChangeListener(this);
		setValueAsString("");
	}

	@Override
	public void vetoableChange(PropertyEvent evt) throws PropertyVetoException 
	{
		String altClientID = null;
		
		/*
		 * a removed value is not vetoed
		 */		
		if ((String)evt.getNewValue() == null)
		{
			return;				// don't veto
		}
		else
		{
			altClientID = ((String)evt.getNewValue()).trim();
		}

		// Length is measured after trimming, so " CLIENT1 " counts as 7 and passes, while
		// "CLIENT-01" (9) gets the length message before any character is checked.
		if (altClientID.length() > 8)
		{
			throw new PropertyVetoException(ALTERNATE_CLIENTID_ERROR_MAX, evt);
		}

//		LTERM needs to start with a character but client ID can start with @ # $

		altClientID.toUpperCase();
		
		// Every character must be an ASCII letter, a digit, @, # or $. An embedded blank or a
		// hyphen is vetoed.
		char convIDchars[] = altClientID.toCharArray();
		for (int i=0; i<altClientID.length(); i++)
		{
			// This is parsed as a > 'z' test OR-ed with the three-way non-letter test. The first
			// part rejects anything above 'z', such as accented letters, which isLetterOrDigit
			// alone would accept.
			if (convIDchars[i] > 'z' || Character.isLetterOrDigit(convIDchars[i])==false && convIDchars[i]!='@' && convIDchars[i]!='#' && convIDchars[i]!='$')
			{
				throw new PropertyVetoException(ALTERNATE_CLIENTID_ERROR_INVALID, evt);
			}
		}
	}
}
