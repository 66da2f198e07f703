// Stand-in for com.ibm.websphere.management.AdminServiceFactory (application server
// administration): the admin service of this JVM, backed by the platform MBean server.
package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;

public class AdminServiceFactory {

    public static AdminService getAdminService() {
        return (name, operationName, params, signature) ->
            ManagementFactory.getPlatformMBeanServer().invoke(name, operationName, params, signature);
    }
}
