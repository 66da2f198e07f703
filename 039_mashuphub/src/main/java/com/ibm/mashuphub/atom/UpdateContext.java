package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;

/**
 * What a collection plug-in gets to update an entry: its id, the posted entry, and the means to
 * answer with the updated entry.
 */
public interface UpdateContext extends ErrorContext {
	String createAttachmentURL(String attachmentId);

	Entry createNewEntry();

	String getId();

	String getCategory();

	Entry getInputEntry();

	Factory getFactory();
}
