package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.MultiValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

import java.io.File;

/**
 * This class represents the MFS source files property
 * 
 */
public class MFSSourceDirProperty extends MultiValuedPropertyImpl {
	
	private static final String copyright = "Licensed Material - Property of IBM 5655-J38(C) Copyright IBM Corp. 2007 " +
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +	
		" restricted by GSA ADP Schedule Contract with IBM Corp. ";
	/** Constant represents name of MFS Source Directory property **/
	public static String MFS_SOURCE_DIR = "MFSSourceDir";
	/** Properties retrieved from language bundle **/
	public IMSTMMetadataDiscovery propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
	/** a string array representing valid file extensions **/
	String[] extensions;
		
	/**
	 * Constructor for MFSSourceDirProperty
	 */
	public MFSSourceDirProperty(String name, Class type) throws MetadataException {
		// The name and type arguments are not used. The property is always named MFS_SOURCE_DIR
		// and holds File values.
		super(MFS_SOURCE_DIR, File.class);
		this.setName(MFS_SOURCE_DIR);
		this.setDescription(propertiesFile.getPropertyDescription("MFS_SOURCE_DIR_DESC"));
		this.setDisplayName(propertiesFile.getPropertyName("MFS_SOURCE_DIR_DISPLAY_NAME"));
		this.setRequired(true);
		// The property must have at least one value, and the same file may not be listed twice.
		this.setDuplicates(false);
		// The property listens to its own vetoable changes, so it can reject values before they
		// are applied.
		this.addVetoablePropertyChangeListener(this);
	}

	/**
	 * Always returns false: the values of this property are files.
	 */
	public boolean isDirectory() {
		return false;
	}
	
	/**
	 * Get list of valid file extensions
	 * @return string array representing file extensions
	 */
	public String[] getFileExtensions() {
		return extensions;
	}
	/**
	 * Set the acceptable list of file extensions for files in this property.
	 */
	public void setFileExtensions(String[] fileExtension) {
		// The array reference is stored without copying, so later changes to the caller's array
		// are seen here.
		extensions = fileExtension;
	}

	public Object clone() {
		MFSSourceDirProperty mfsFiles = (MFSSourceDirProperty)super.clone();
		// The copy registers itself, so its own changes are checked by the copy rather than by the
		// original.
		mfsFiles.addVetoablePropertyChangeListener(mfsFiles);
		return mfsFiles;
	}
}
