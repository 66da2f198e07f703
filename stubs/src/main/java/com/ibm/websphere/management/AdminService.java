// Stand-in for com.ibm.websphere.management.AdminService (application server administration):
// invokes an operation of a registered MBean. The default methods (added for 039_mashuphub) tell
// about the server this JVM plays: its Server configuration object (LocalServer), node and cell
// names from the system properties was.node.name / was.cell.name (default: this host's name), and
// its process type from was.process.type (default UnManagedProcess).
package com.ibm.websphere.management;

import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.ConnectorException;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public interface AdminService {

    Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
            throws InstanceNotFoundException, MBeanException, ReflectionException;

    default ObjectName getLocalServer() throws Exception {
        return LocalServer.get();
    }

    default Object getAttribute(ObjectName name, String attribute) throws Exception {
        return ConfigServiceProxy.getAttribute(name, attribute);
    }

    default String getProcessType() {
        return System.getProperty("was.process.type", "UnManagedProcess");
    }

    default String getNodeName() {
        return System.getProperty("was.node.name", hostName());
    }

    default String getCellName() {
        return System.getProperty("was.cell.name", hostName());
    }

    default AdminClient getDeploymentManagerAdminClient() throws com.ibm.websphere.management.exception.AdminException, ConnectorException {
        return AdminClientFactory.createAdminClient(null);
    }

    static String hostName() {
        try {
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.net.UnknownHostException e) {
            return "localhost";
        }
    }
}
