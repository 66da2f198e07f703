package com.ibm.mashuphub.atom;

import java.io.IOException;

/**
 * A collection of hub entries served over the Atom Publishing Protocol (the plug-in API before
 * core.extension.ICollection; core.compatibility.CollectionAdapter joins the two).
 */
public interface CollectionPlugin {
	CollectionMetaInfo getMetaInfo();

	void create(CreateContext context) throws CollectionPluginException;

	void download(DownloadContext context) throws IOException, CollectionPluginException;

	void update(UpdateContext context) throws CollectionPluginException;

	void delete(DeleteContext context) throws CollectionPluginException;

	void find(FindContext context) throws CollectionPluginException;

	void findById(FindByIdContext context) throws CollectionPluginException;
}
