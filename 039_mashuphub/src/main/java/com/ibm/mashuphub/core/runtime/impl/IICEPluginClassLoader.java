package com.ibm.mashuphub.core.runtime.impl;

import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

import java.net.URL;

/**
 * A plugin loader that sends logging and shared classes to the parent but loads its own ".iice."
 * classes first.
 */
public class IICEPluginClassLoader extends PluginClassLoader {

	public IICEPluginClassLoader(URL[] urls, ClassLoader parent,
			IPluginDescriptor descriptor) {
		super(urls, parent, descriptor);
	}

	 // override, so that we delegate to our parent.
	protected boolean requireParentDelegation(String name) {
		
		//  commons logging and log4j are always loaded by the parent
		if (name.indexOf("org.apache.commons.logging") != -1) {
			// Matches the text anywhere in the name, not only as a prefix.
			return true;
		}
		if (name.indexOf("org.apache.log4j") != -1) {
			return true;
		}
		
		//  test for package resources that would ALLWAYS be present
		if (name.indexOf("ViewBean") != -1) {
			return true;
		}

		// Checked before the ".iice." rule, so this class still comes from the parent even though
		// its name contains ".iice.".
		if (name.indexOf("com.ibm.mashuphub.plugin.iice.IICEPluginConstants") != -1) {
			return true;
		}
		
		//  if the package contains IICE, always load from itself first
		if (name.indexOf(".iice.") != -1) {
			// Any other name containing ".iice." is loaded from this loader first.
			return false;
		}

        return super.requireParentDelegation(name);
	}

}
