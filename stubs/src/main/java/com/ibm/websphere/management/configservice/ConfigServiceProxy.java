/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * The configuration of this JVM's server, kept in memory: each object has an id, a type, a display
 * name (its "name" attribute), a parent and attributes; list attributes collect the added elements.
 */
public class ConfigServiceProxy implements ConfigService {
	private static final class ConfigObject {
		final ObjectName name;
		final ObjectName parent;
		final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

		ConfigObject(ObjectName name, ObjectName parent) {
			this.name = name;
			this.parent = parent;
		}
	}

	private static final Map<ObjectName, ConfigObject> OBJECTS = new LinkedHashMap<ObjectName, ConfigObject>();
	private static int nextId = 1;

	public ConfigServiceProxy(AdminClient client) {
	}

	public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query) {
		List<ObjectName> result = new ArrayList<ObjectName>();
		synchronized (OBJECTS) {
			for (ConfigObject o : OBJECTS.values()) {
				if (pattern != null && !pattern.apply(o.name))
					continue;
				if (scope != null && !isUnder(o, scope))
					continue;
				result.add(o.name);
			}
		}
		return result.toArray(new ObjectName[0]);
	}

	private static boolean isUnder(ConfigObject o, ObjectName scope) {
		for (ObjectName p = o.parent; p != null; ) {
			if (p.equals(scope))
				return true;
			ConfigObject po = OBJECTS.get(p);
			p = po == null ? null : po.parent;
		}
		return false;
	}

	public ObjectName createConfigData(Session session, ObjectName parent, String attributeName, String type,
			AttributeList attributes) throws Exception {
		String displayName = null;
		for (Object a : attributes) {
			Attribute at = (Attribute) a;
			if ("name".equals(at.getName()) && at.getValue() != null)
				displayName = at.getValue().toString();
		}
		synchronized (OBJECTS) {
			if (parent != null && !OBJECTS.containsKey(parent))
				throw new ConfigServiceException("No configuration object " + parent);
			String id = type + "_" + (nextId++);
			String shortType = type.indexOf(':') >= 0 ? type.substring(type.indexOf(':') + 1) : type;
			ObjectName name = new ObjectName("WebSphere:" + ConfigServiceHelper.TYPE_KEY + "=" + ObjectName.quote(shortType)
					+ (displayName != null ? "," + ConfigServiceHelper.NAME_KEY + "=" + ObjectName.quote(displayName) : "")
					+ "," + ConfigServiceHelper.ID_KEY + "=" + ObjectName.quote(id));
			ConfigObject o = new ConfigObject(name, parent);
			for (Object a : attributes) {
				Attribute at = (Attribute) a;
				o.attributes.put(at.getName(), at.getValue());
			}
			OBJECTS.put(name, o);
			if (parent != null)
				OBJECTS.get(parent).attributes.put(attributeName, name);
			return name;
		}
	}

	@SuppressWarnings("unchecked")
	public void addElement(Session session, ObjectName parent, String attributeName, Object value, int index)
			throws Exception {
		synchronized (OBJECTS) {
			ConfigObject o = OBJECTS.get(parent);
			if (o == null)
				throw new ConfigServiceException("No configuration object " + parent);
			Object list = o.attributes.get(attributeName);
			if (!(list instanceof List)) {
				list = new ArrayList<Object>();
				o.attributes.put(attributeName, list);
			}
			List<Object> l = (List<Object>) list;
			if (value instanceof AttributeList) {
				Map<String, Object> element = new LinkedHashMap<String, Object>();
				for (Object a : (AttributeList) value)
					element.put(((Attribute) a).getName(), ((Attribute) a).getValue());
				value = element;
			}
			if (index < 0 || index > l.size())
				l.add(value);
			else
				l.add(index, value);
		}
	}

	public void deleteConfigData(Session session, ObjectName configObject) throws Exception {
		synchronized (OBJECTS) {
			if (OBJECTS.remove(configObject) == null)
				throw new ConfigServiceException("No configuration object " + configObject);
			List<ObjectName> children = new ArrayList<ObjectName>();
			for (ConfigObject o : OBJECTS.values()) {
				if (configObject.equals(o.parent))
					children.add(o.name);
			}
			for (ObjectName c : children)
				deleteConfigData(session, c);
		}
	}

	public void save(Session session, boolean overwriteOnConflict) {
		// changes are made in place; there is no workspace to save
	}

	/** An attribute of a configuration object; "name" is its display name. */
	public static Object getAttribute(ObjectName configObject, String attribute) throws ConfigServiceException {
		synchronized (OBJECTS) {
			ConfigObject o = OBJECTS.get(configObject);
			if (o == null)
				throw new ConfigServiceException("No configuration object " + configObject);
			return o.attributes.get(attribute);
		}
	}

	/** Adds an object made outside a session, e.g. the server this JVM plays. */
	public static ObjectName define(ObjectName parent, String type, String displayName) throws Exception {
		AttributeList atts = new AttributeList();
		atts.add(new Attribute("name", displayName));
		return new ConfigServiceProxy(null).createConfigData(null, parent, type.toLowerCase(), type, atts);
	}
}
