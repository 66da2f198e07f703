package com.ibm.mashuphub.model.dataobject;

import com.ibm.mashuphub.core.model.IEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Model class to represent a single mashup hub widget (i.e. object in connection having
 * non-empty <code>filename</code> attribute within its entry). This class provides
 * some useful methods to work with widget objects as specific mashup hub model classes.
 */
public class Widget {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	}

	/**
	 * Prefix for meta entries.
	 */
	public static final String META_PREFIX = "meta_";

    public static final String FILENAME_ATTRIBUTE = "filename";
    public static final String DEFINITION_ATTRIBUTE = "definition";
    public static final String PREVIEW_ATTRIBUTE = "preview";
    public static final String CONTENT_ATTRIBUTE = "content";
    public static final String ICON_ATTRIBUTE = "icon";
    public static final String CATEGORY_ATTRIBUTE = "category";

    public static final String TITLE_FOR_ALL_LOCALES = "titleForAllLocales";
    public static final String DESCRIPTION_FOR_ALL_LOCALES = "descriptionForAllLocales";

    public static final String METADATA_ATTRIBUTES_PREFIX = "widget.metadata.";
    public static final String METADATA_ATTRIBUTE = "widget.metadata";
    public static final String OBJECT_METADATA_ATTRIBUTE = "objectmeta";

	/**
	 * Source entry.
	 */
	protected Entry entry;
	
	/**
	 * Source entry.
	 */
	protected IEntry ientry;
	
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
	
	public Widget() {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param e source entry
	 */
	public Widget(Entry e) {
		// The entry is stored even when null; the fields then stay unset and meta stays empty.
		entry = e;
		if (entry != null) {
			// setup fields
			setObjectId(e.getObjectId());
			setFileName(e.getAttribute(FILENAME_ATTRIBUTE));

			// iterate over entry attributes and setup parsed fields
			Map<String, String> attributes = entry.getAttributes();
			// Only keys starting with "meta_" are kept, with the prefix removed, so "meta_author"
			// is stored as "author". Other attributes such as filename are not copied into meta.
			for (String key: attributes.keySet()) {
				if (key.startsWith(META_PREFIX))
					meta.put(key.substring(META_PREFIX.length()), attributes.get(key));
			}
		}
	}

	/**
     * Constructor.
     * 
     * @param e source entry
     */
    public Widget(IEntry e) {
        // Same parsing as the Entry constructor; this one sets only ientry, leaving entry null.
        ientry = e;
        if (e != null) {
            // setup fields
            setObjectId(e.getObjectId());
            setFileName(e.getAttribute(FILENAME_ATTRIBUTE));

            // iterate over entry attributes and setup parsed fields
            Map<String, String> attributes = ientry.getAttributes();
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
		// Returns the internal map itself, so changes made by the caller change this widget's
		// metadata.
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
        // Null, empty or whitespace-only names are returned as they are, not trimmed.
        if(fileName == null || "".equals(fileName.trim()))
            return fileName;

        int pos = -1;
        // A forward slash wins: "a\b/c.xml" gives "c.xml", but "a/b\c.xml" gives "b\c.xml".
        // Backslashes are only looked at when there is no '/', e.g. "dir\w.xml" gives "w.xml".
        if((pos = fileName.lastIndexOf("/")) != -1)
            return fileName.substring(pos+1);
        
        if((pos = fileName.lastIndexOf("\\")) != -1)
            return fileName.substring(pos+1);

		return fileName;
    }   

    /**
     * Returns the <code>definition</code> attribute of the source entry, or null without an entry.
     */
    public String getDefinitionURL() {
        if (entry != null)
            return entry.getAttribute(DEFINITION_ATTRIBUTE);
        if (ientry != null)
            return ientry.getAttribute(DEFINITION_ATTRIBUTE);
        return null;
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
