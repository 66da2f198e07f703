/*
 * Runs the periodic dump loop: it sleeps for interval milliseconds, then asks the registered
 * monitor for an SMF-style dump, until the shared gracefulShutdown flag is set.
 */
package com.ibm.ims.smf;

public class MonitorJVMStatsThread extends Thread{
    long interval;
    static boolean gracefulShutdown = false;
    
    MonitorJVMStatsThread(long interval){
        this.interval = interval;
    }
    @Override
    public void run(){
        // Read once at start, so registerMBean must create the monitor before it starts this
        // thread.
        JDRJavaMonitor monitor = MonitorJVMStats.getMBean();
        while (!gracefulShutdown) {
            try {
                Thread.sleep(interval);
                monitor.dumpJVMStatsSmfStyle();
            } catch (InterruptedException e) {
                // Only report on unexpected interruption
                if(!gracefulShutdown){
                    e.printStackTrace();
                }
            }
        }
    }
}
