package com.ibm.mashuphub.model.dataobject;

/**
 * A mashup page of the catalog (the file of a page package, or a page definition URL), read from its entry: the entry, its object id and the name of its uploaded file (the
 * entry's filename attribute), as for a Widget.
 */
public class Page {
	public static final String FILENAME_ATTRIBUTE = "filename";

	protected Entry entry;
	protected String fileName;
	protected String objectId;

	public Page(Entry e) {
		entry = e;
		if (entry != null) {
			setObjectId(e.getObjectId());
			fileName = e.getAttribute(FILENAME_ATTRIBUTE);
		}
	}

	public Entry getEntry() {
		return entry;
	}

	public String getFileName() {
		return fileName;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
