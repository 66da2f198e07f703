/*
 * Declares the management interface that JMX exposes for JDRJavaMonitor, with its one dump
 * operation.
 */
package com.ibm.ims.smf;

public interface JDRJavaMonitorMBean {
  public void     dumpJVMStatsSmfStyle();
}
