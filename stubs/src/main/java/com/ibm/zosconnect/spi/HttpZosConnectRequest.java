package com.ibm.zosconnect.spi;

/**
 * Stand-in for the service provider interface's HTTP request type (com.ibm.zosconnect.spi), which
 * no public registry serves. The code here only names it in interface declarations.
 */
public interface HttpZosConnectRequest {
}
