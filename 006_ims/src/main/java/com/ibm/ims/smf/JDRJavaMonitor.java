/*
 * Implements the JMX monitor operation: each dumpJVMStatsSmfStyle call builds a new Smf29S2Writer
 * and runs it on the calling thread.
 */
package com.ibm.ims.smf;

import java.io.File;

public class JDRJavaMonitor implements JDRJavaMonitorMBean {

  File outputFile = new File("stats.txt");
  // EBCDIC code page
  public static String encoding = "Cp1047";
  public static Runtime runtime = Runtime.getRuntime();
  
  long    minorGCEvents;
  long     minorGCElapsedTime;
  long     minorHeapFreed;
  long     minorTotalCompacts;
  long     minorMemoryUsed;
  long      majorGCEvents;
  long     majorGCElapsedTime;
  long     majorHeapFreed;
  long     majorTotalCompacts;
  long     majorMemoryUsed;
  long[]   threadIDs;

  @Override
  public void dumpJVMStatsSmfStyle() {
    
    Smf29S2Writer writable = new Smf29S2Writer();
    // Because run is called directly, the caller blocks until the write finishes, so the monitor
    // loop's next sleep starts only afterwards.
    writable.run();

  }

}
