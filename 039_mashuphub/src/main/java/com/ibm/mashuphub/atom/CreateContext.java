package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;

/**
 * What a collection plug-in gets to create an entry: the posted entry, and the means to answer
 * with the entry it made.
 */
public interface CreateContext extends ErrorContext {
	String createAttachmentURL(String id, String attachmentId);

	Entry createNewEntry(String id);

	Entry createNewEntry(String id, boolean editable);

	String getId();

	Entry getInputEntry();

	String getCategory();

	Factory getFactory();
}
