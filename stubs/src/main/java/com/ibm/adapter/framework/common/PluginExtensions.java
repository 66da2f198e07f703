/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * reads the plugin.xml files on the class path the way the workbench's extension registry would, and creates the
 * classes that an extension point's elements name in their "class" attribute.
 */
package com.ibm.adapter.framework.common;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PluginExtensions {

	private PluginExtensions() {
	}

	public static <T> List<T> createExecutableExtensions(String extensionPoint, Class<T> type) {
		List<T> result = new ArrayList<T>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = PluginExtensions.class.getClassLoader();
		}
		try {
			Enumeration<URL> plugins = loader.getResources("plugin.xml");
			while (plugins.hasMoreElements()) {
				Document doc;
				try (InputStream in = plugins.nextElement().openStream()) {
					doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				}
				NodeList extensions = doc.getElementsByTagName("extension");
				for (int i = 0; i < extensions.getLength(); i++) {
					Element extension = (Element) extensions.item(i);
					if (!extensionPoint.equals(extension.getAttribute("point"))) {
						continue;
					}
					for (Node n = extension.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n instanceof Element && ((Element) n).hasAttribute("class")) {
							Class<?> c = Class.forName(((Element) n).getAttribute("class"), true, loader);
							result.add(type.cast(c.getDeclaredConstructor().newInstance()));
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the extensions of " + extensionPoint, e);
		}
		return result;
	}
}
