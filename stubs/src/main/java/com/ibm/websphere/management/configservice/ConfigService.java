/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;

/** The server's configuration: typed objects with attributes, each under a parent. */
public interface ConfigService {
	ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query) throws Exception;

	ObjectName createConfigData(Session session, ObjectName parent, String attributeName, String type,
			AttributeList attributes) throws Exception;

	void addElement(Session session, ObjectName parent, String attributeName, Object value, int index) throws Exception;

	void deleteConfigData(Session session, ObjectName configObject) throws Exception;

	void save(Session session, boolean overwriteOnConflict) throws Exception;
}
