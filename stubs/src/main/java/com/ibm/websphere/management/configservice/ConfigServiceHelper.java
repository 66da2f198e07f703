/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management.configservice;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/** Makes the names of configuration objects: a pattern of type and display name (either may be null). */
public final class ConfigServiceHelper {
	public static final String TYPE_KEY = "_Websphere_Config_Data_Type";
	public static final String NAME_KEY = "_Websphere_Config_Data_Display_Name";
	public static final String ID_KEY = "_Websphere_Config_Data_Id";

	private ConfigServiceHelper() {
	}

	public static ObjectName createObjectName(Object configDataId, String type, String name) {
		StringBuilder sb = new StringBuilder("WebSphere:");
		boolean first = true;
		if (type != null) {
			sb.append(TYPE_KEY).append('=').append(ObjectName.quote(type));
			first = false;
		}
		if (name != null) {
			if (!first)
				sb.append(',');
			sb.append(NAME_KEY).append('=').append(ObjectName.quote(name));
			first = false;
		}
		sb.append(first ? "*" : ",*");
		try {
			return new ObjectName(sb.toString());
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
