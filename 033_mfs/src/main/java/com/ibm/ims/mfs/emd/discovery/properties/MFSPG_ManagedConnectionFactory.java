/*
 * Builds the "MFSParseSource" property group from three members: a multi-valued property of MFS
 * source files, a device characteristics table file property and a nested MFS property group.
 * propertyChange reacts to value-change events. It copies the new code page or download format
 * into the nested property, adds a chosen source file, or stores the chosen table file. The
 * constructor registers no listener itself. clone re-points every field at the copy's own
 * properties and then registers the copy as listener on all of them.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.mfs.emd.extension.properties.PropertyGroupMFSImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

import java.io.File;

/**
 * 
 * This class contains the group of properties for a managed factory.
 * The properties are presented in the Adapter Configuration view, and 
 * are modified by the tools user to specialize the factory used in the 
 * application.
 *  When cloned, this class registers itself as listener on its properties
 * so that value changes are applied to them. 
 */

public class MFSPG_ManagedConnectionFactory extends PropertyGroupMFSImpl {

	private static final String copyright = "Licensed Material - Property of IBM 5655-J38(C) Copyright IBM Corp. 2007 " +
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +	
		" restricted by GSA ADP Schedule Contract with IBM Corp. ";

	/*---------------------constants--------------------*/
	
	public static String MFS_PARSE_SOURCE = "MFSParseSource";
	
	/*---------------------private variables------------*/
	
	MFSSourceDirProperty mfsSourceDirGroup = new MFSSourceDirProperty(MFSSourceDirProperty.MFS_SOURCE_DIR, File.class);
	MFSDeviceCharTableProperty mfsDeviceCharTab;
	MFSPG_MFSProperties mfsPropertyGroup;
	
	/*---------------------constructor-----------------*/
	/**
	 * Constructor.  Creates the group of properties used
	 *  to specialise a factory: the MFS source files, the
	 * device characteristics table and the MFS property group.
	 */
	public MFSPG_ManagedConnectionFactory() throws MetadataException {
		super(MFS_PARSE_SOURCE);
		// Limits the source-file property to files with the single extension "mfs".
		String extension[] = new String[1];
		extension[0] = "mfs";
		
		mfsSourceDirGroup.setFileExtensions(extension);
		this.addProperty(mfsSourceDirGroup);
		
		mfsDeviceCharTab = new MFSDeviceCharTableProperty(MFSDeviceCharTableProperty.MFS_DEVICE_CHAR, File.class);
		this.addProperty(mfsDeviceCharTab);

		mfsPropertyGroup = new MFSPG_MFSProperties();
		this.addProperty(mfsPropertyGroup);
	}

	/**
	 * Events are matched by object identity, so the fields must be the very property objects that
	 * fire them, which clone arranges; events other than value changes are ignored.
	 */
	public void propertyChange(PropertyEvent evt) {
		
		switch (evt.getPropertyChangeType()) {
		case PropertyEvent.PROPERTY_VALUE_CHANGE:
			Object source = evt.getSource();
		if (source == mfsPropertyGroup.downloadFormatType) {
			String value = (String) evt.getNewValue();
			// Both the property's name and its string value take the new text.
			mfsPropertyGroup.downloadFormatType.setName(value);
			try {
				mfsPropertyGroup.downloadFormatType.setValueAsString(value);
			} catch (MetadataException e1) {
				// A rejected value is printed and swallowed, so the event handling still finishes
				// normally.
				e1.printStackTrace();
			}
		} else if (source == mfsPropertyGroup.hostCodePage) {
			String value = (String) evt.getNewValue();
			mfsPropertyGroup.hostCodePage.setName(value);
			try {
				mfsPropertyGroup.hostCodePage.setValueAsString(value);
			} catch (MetadataException e1) {
				e1.printStackTrace();
			}
		} else if (source == mfsPropertyGroup.textCodePage) {
			String value = (String) evt.getNewValue();
			mfsPropertyGroup.textCodePage.setName(value);
			try {
				mfsPropertyGroup.textCodePage.setValueAsString(value);
			} catch (MetadataException e1) {
				e1.printStackTrace();
			}
		} else if (source == mfsSourceDirGroup) {
			File value = (File) evt.getNewValue();
			// A cleared (null) file leaves the property unchanged.
			if (value != null) {
				System.out.println("MFS source file value: "+value.getName());
				try {
					// addValue appends to the multi-valued list rather than replacing it; the
					// property forbids duplicates.
					mfsSourceDirGroup.addValue(value);
				} catch (MetadataException e) {
					e.printStackTrace();
				}
			} else return;
		} else if (source == mfsDeviceCharTab) {
			File value = (File) evt.getNewValue();
			if (value != null) {
				try {
					// The table holds one file, so setValue replaces any earlier choice.
					mfsDeviceCharTab.setValue(value);
				} catch (MetadataException e) {
					e.printStackTrace();
				}
			} else return;
		}
		
		// A source matching none of the checks above falls through here with no effect.
		break;
		default:
		break;
		}
	}
	
	public Object clone() {
		MFSPG_ManagedConnectionFactory regPG  = (MFSPG_ManagedConnectionFactory)super.clone();
		// Fields are looked up again by name on the clone, so the identity checks in
		// propertyChange compare against the properties this copy holds.
		regPG.mfsSourceDirGroup = (MFSSourceDirProperty) regPG.getProperty(MFSSourceDirProperty.MFS_SOURCE_DIR);
		regPG.mfsDeviceCharTab = (MFSDeviceCharTableProperty) regPG.getProperty(MFSDeviceCharTableProperty.MFS_DEVICE_CHAR);
		regPG.mfsPropertyGroup = (MFSPG_MFSProperties)regPG.getProperty(MFSPG_MFSProperties.MFS_PROPERTY_GROUP);
		// The nested group's own fields are rebound the same way, since propertyChange reaches
		// through them.
		regPG.mfsPropertyGroup.downloadFormatType = (MFSDownloadFormatProperty) regPG.mfsPropertyGroup.getProperty(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME);
		regPG.mfsPropertyGroup.hostCodePage = (MFSHostCodePageProperty) regPG.mfsPropertyGroup.getProperty(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME);
		regPG.mfsPropertyGroup.textCodePage = (MFSTextCodePageProperty) regPG.mfsPropertyGroup.getProperty(MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME);
		// Listeners are added only after every field is rebound; registering earlier would attach
		// the clone to whatever objects the fields referred to before.
		regPG.mfsSourceDirGroup.addPropertyChangeListener(regPG);
		regPG.mfsDeviceCharTab.addPropertyChangeListener(regPG);
		regPG.mfsPropertyGroup.addPropertyChangeListener(regPG);
		regPG.mfsPropertyGroup.downloadFormatType.addPropertyChangeListener(regPG);
		regPG.mfsPropertyGroup.hostCodePage.addPropertyChangeListener(regPG);
		regPG.mfsPropertyGroup.textCodePage.addPropertyChangeListener(regPG);
		return regPG;
	}

}
