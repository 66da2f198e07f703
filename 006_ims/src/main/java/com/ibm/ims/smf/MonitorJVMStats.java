package com.ibm.ims.smf;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class MonitorJVMStats {
    private static MonitorJVMStatsThread jvmStatsThread = null;
    private static MBeanServer mbs = null;
    private static String objName = null;
    private static ObjectName monitorObj = null;
    public static JDRJavaMonitor monitorMBean;
    public static byte[] smf29MainHeader;
    /** The record descriptor word, the SMF standard header and the BPE header that precede the subtype 2 data. */
    static final int SMF29_MAIN_HEADER_LENGTH = 100;
    public static void registerMBean (long interval, byte[] smf29MainHeader) throws Exception{
        // Without a header of its own, a record gets an empty one that the system fills when it
        // is written.
        if(smf29MainHeader != null){
        	MonitorJVMStats.smf29MainHeader = smf29MainHeader;
        }else{
        	MonitorJVMStats.smf29MainHeader = new byte[SMF29_MAIN_HEADER_LENGTH];
        }
        mbs = ManagementFactory.getPlatformMBeanServer();
        monitorMBean = new JDRJavaMonitor();
        // Example name: com.ibm.ims.smf:type=JDRJavaMonitor. Registering a second time throws
        // InstanceAlreadyExistsException.
        objName = monitorMBean.getClass().getPackage().getName()
                + ":type=" + monitorMBean.getClass().getSimpleName();
        monitorObj = new ObjectName(objName);
        mbs.registerMBean(monitorMBean,monitorObj);
        // The thread reads monitorMBean through getMBean, so it starts only after that field is
        // set.
        startMonitorThread(interval);
    }

    public static void unregisterMBean() throws Exception{
        if (jvmStatsThread != null){
        		// Set the flag before interrupting, so the thread treats the interrupt as a
        		// shutdown and leaves its loop.
        		MonitorJVMStatsThread.gracefulShutdown = true;
                jvmStatsThread.interrupt();
                // the monitor thread itself unregisters after a failed SMF write; it cannot wait for itself
                if (jvmStatsThread != Thread.currentThread()) {
                    jvmStatsThread.join();
                }
                jvmStatsThread = null;
        }
        if(monitorObj != null){
            mbs.unregisterMBean(monitorObj);
            monitorObj = null;
        }
    }

    public static void startMonitorThread(long interval){
        // a monitor registered again after unregisterMBean must run, not see the earlier shutdown
        MonitorJVMStatsThread.gracefulShutdown = false;
        jvmStatsThread = new MonitorJVMStatsThread(interval);
        jvmStatsThread.start();
    }
    public static JDRJavaMonitor getMBean(){
        return monitorMBean;
    }
    public static void main(String[] args) throws Exception {
        // The interval is in milliseconds: one dump per second.
        registerMBean(1000,null);
    }
}
