// Stand-in for com.ibm.websphere.management.AdminService (application server administration):
// invokes an operation of a registered MBean.
package com.ibm.websphere.management;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public interface AdminService {

    Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
            throws InstanceNotFoundException, MBeanException, ReflectionException;
}
