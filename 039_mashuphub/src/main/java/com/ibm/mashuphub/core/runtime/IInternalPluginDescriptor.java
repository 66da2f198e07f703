/*
 * Extra plugin details: locale-specific name and description labels, category, collection and
 * sub-collection names, icon path and manifest version.
 */
package com.ibm.mashuphub.core.runtime;

import java.util.Locale;

public interface IInternalPluginDescriptor {
	public String getNameLabel(Locale locale);
	public String getDescriptionLabel(Locale locale);
	public String getCategory();
	public String getCollectionName();
	public String getSubCollection();
	public String getIcon32Path();
	
	public String getManifestVersion();
}
