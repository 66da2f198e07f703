package com.ibm.mashuphub.model.dataobject;

import com.ibm.mashuphub.core.model.IEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Model class to represent a single mashup hub widget template package (i.e. object in connection having
 * non-empty <code>filename</code> attribute within its entry). This class provides
 * some useful methods to work with such objects as specific mashup hub model classes.
 */
public class WidgetTemplatePackage {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	}

	/**
	 * Prefix for meta entries.
	 */
	public static final String META_PREFIX = "meta_";

    public static final String FILENAME_ATTRIBUTE = "filename";

	/**
	 * Source entry.
	 */
	protected IEntry entry;
	
	/**
	 * Filename.
	 */
	protected String fileName;
	
	/**
	 * Object id.
	 */
	protected String objectId;
	
	
	/**
	 * Meta key-value pairs.
	 * Internal representation.
	 */
	protected Map<String, String> meta = new HashMap<String, String>();
	
	public WidgetTemplatePackage() {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param e source entry
	 */
	public WidgetTemplatePackage(IEntry e) {
		// The entry is stored even when null; the fields then stay unset and meta stays empty.
		entry = e;
		if (entry != null) {
			// setup fields
			setObjectId(e.getObjectId());
			setFileName(e.getAttribute(FILENAME_ATTRIBUTE));

			// iterate over entry attributes and setup parsed fields
			Map<String, String> attributes = entry.getAttributes();
			// Keeps only "meta_" keys with the prefix removed, so "meta_x" becomes "x".
			for (String key: attributes.keySet()) {
				if (key.startsWith(META_PREFIX))
					meta.put(key.substring(META_PREFIX.length()), attributes.get(key));
			}
		}
	}

	/**
	 * Returns internally prepared meta key-value pairs, taken from the entry attributes
	 * starting with <code>meta_</code> (prefix stripped from the key).
	 * 
	 * @return internally prepared meta key-value pairs
	 */
	public Map<String, String> getMetadata() {
		// Returns the internal map itself, not a copy.
		return meta;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
     * Returns the file name with any leading path stripped.
     */
    public String getNormalizedFileName() {
        if(fileName == null || "".equals(fileName.trim()))
            return fileName;

        int pos = -1;
        // A forward slash wins over a backslash: "a\b/c" gives "c". Blank or null names are
        // returned unchanged.
        if((pos = fileName.lastIndexOf("/")) != -1)
            return fileName.substring(pos+1);
        
        if((pos = fileName.lastIndexOf("\\")) != -1)
            return fileName.substring(pos+1);

		return fileName;
    }   

    /**
     * Always null here, and isPackage always returns false.
     */
    public String getComponentName() {
        return null;
    }
    
    public boolean isPackage() {
        return false;
    }
}
