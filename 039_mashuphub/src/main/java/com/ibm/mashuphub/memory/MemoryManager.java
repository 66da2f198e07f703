package com.ibm.mashuphub.memory;

import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.List;

import javax.management.NotificationEmitter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>MemoryManager</code> is a singleton instance of the class, enabling
 * it to be instantiated across the deployed servlet.  It enables the client to query the
 * memory usage based upon thresholds.
 */

public class MemoryManager {
  // The heap threshold and unlock threshold in bytes
  private long threshold=0;
  private long thresholdUnlock=0;

  // Singleton instance 
  private static MemoryManager instance=null;
  
  // Memory threshold reached
  private boolean isThresholdExceeded=false;
  
  /**
   * These hold pool names. addListeners checks the supported list for heapPool.
   */
  private List<String> thresholdSupported=new ArrayList<String>();
  private List<String> notThresholdSupported=new ArrayList<String>();
  
  private boolean intialized=false;
  
  private final String heapPool = "Java heap";
  
  private static final Log log = LogFactory.getLog(MemoryManager.class);
  
  /**
   * Returns whether the heap usage threshold has been exceeded. The flag is
   * reset once the used heap falls below the unlock threshold.
   */
  
  public synchronized boolean isThresholdExceeded(){
	  // The flag is cleared only here, lazily, when a caller polls and used heap has dropped below
	  // the unlock value. It is never cleared by a notification.
	  if(this.isThresholdExceeded){
		  // Reset the threshold boolean.
		  MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
		  
		  MemoryUsage usage= mbean.getHeapMemoryUsage();
		  if(usage.getUsed()<this.thresholdUnlock){
			  this.isThresholdExceeded=false;
		  }
	  }
	  return this.isThresholdExceeded;
  }
  
  /**
   * This is protected so MemoryListener, in the same package, can latch the flag.
   */
  protected synchronized void setThreshold(boolean bool){
	this.isThresholdExceeded=bool;  
  }
  
  /**
   * Get the max amount of memory available to the Heap.
   * <br>
   * Note: the available memory may change as unused heap is garbage collected and expanded.
   * <br>
   * 
   * @return the amount of memory available in bytes.
   * 
   */
  
  public long getMaxAvailable(){
	  MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
	  
	  MemoryUsage usage= mbean.getHeapMemoryUsage();
	  
	  return usage.getMax();
  }
  
  /**
   * Get the amount of Heap currently in use.
   * <br>
   * Note: the available memory may change as unused heap is garbage collected and expanded.
   * <br>
   * @return the amount of memory in use in bytes.
   */
  
  public long getUsed(){
	  MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
	  
	  MemoryUsage usage= mbean.getHeapMemoryUsage();
	  return usage.getUsed();
  }
  
  /**
   * Get the amount of Heap currently available for use.  If a heap expansion occurs,
   * more than the committed amount can be utilized up to the max .
   * <br>
   * Note: the available memory may change as unused heap is garbage collected and expanded.
   * <br>
   * @return the amount of memory available in bytes.
   */
  public long getCommitted(){
	  MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
	  
	  MemoryUsage usage= mbean.getHeapMemoryUsage();
	  
	  
	  return usage.getCommitted();

  }
  
  /**
   * Returns the singleton <code>MemoryManager</code>, creating it with the
   * configured memory threshold (% of max heap) on first use.
   * 
   * @return an instance of the <code>MemoryManager</code>
   */
  public static synchronized MemoryManager getInstance(){
	  // Whichever of getInstance or getDebugInstance runs first fixes the thresholds. Later calls
	  // return that instance and ignore their arguments.
	  if(instance==null){
		  instance=new MemoryManager();
	  }
	  return instance;
  }
  
  
  /**
   * Returns the singleton <code>MemoryManager</code>, creating it with the
   * given <code>max</code> threshold and <code>unlock</code> threshold
   * on first use. Intended for debugging and tests.
   * 
   * @param threshold The memory threshold in bytes
   * @param unlockThreshold The unlock threshold in bytes
   * @return an instance of the <code>MemoryManager</code>
   * 
   */
  public static synchronized MemoryManager getDebugInstance(long threshold, long unlockThreshold){
	if(instance==null){
		  instance=new MemoryManager(threshold,unlockThreshold);
	  }
	  return instance;
  }
  
  /**
   * Add a notification listener to the memory MXBean for the heap
   * usage threshold exceeded notification from the JVM.
   * 
   * The listener is only added on the first call.
   */
  
  public void addListeners(){
	  // The listener is attached only if the constructor set a threshold on the "Java heap" pool.
	  // intialized is set either way, so later calls never add one.
	  if(!intialized){
		  // Add a monitor instance to the emitter -- notification
		  if(thresholdSupported.contains(this.heapPool)){
			  //It has an emitter, spin up our new listener
			  log.info(heapPool + " supports usage threshold.  Using a NotificationListener to catch events.");
			  MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
			  // The platform MemoryMXBean implements NotificationEmitter, which makes this cast
			  // valid.
			  NotificationEmitter emitter = (NotificationEmitter)mbean;
			  MemoryListener listener= new MemoryListener();
			  emitter.addNotificationListener(listener, null, null);
		  }
	  }
	  intialized=true;
  }

  // Hide ctor
  
  /**
   * call to the singleton instance MemoryManager constructor
   */
  private MemoryManager() {
    // Scan for threshold support.
    MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
    
    MemoryUsage usage= mbean.getHeapMemoryUsage();
    long max = usage.getMax();
    
    long committed= mbean.getHeapMemoryUsage().getCommitted();
    int memThres = ConfigFileHelper.getMemoryThreshold();
    log.warn("INFO: Using memory threshold: " + memThres + "% of total heap");
    // The unlock level is one percentage point lower, leaving a gap so the flag does not toggle on
    // every small change in usage.
    log.warn("INFO: Reset threshold set at " + (memThres-1) + "%");
    
    // Example: max 1,000,000,000 bytes at 90% gives a threshold of 900,000,000 and an unlock of
    // 890,000,000. getMax() returns -1 when the heap maximum is undefined, which makes both values
    // negative.
    this.threshold = (long) (max* (0.01 * memThres));
    this.thresholdUnlock = (long) (max* (0.01 * (memThres-1)));
    
    log.warn("INFO: Total Heap Memory Allocated: " + max + " bytes.");
    log.warn("INFO: Total Heap Memory Committed at this moment: " + committed +" bytes.");
    log.warn("INFO: Setting memory threshold at: " + threshold + " bytes.");
    
    log.warn("INFO: Safe threshold set at: " + thresholdUnlock + " bytes.");
    
    List<MemoryPoolMXBean> pools = ManagementFactory.getMemoryPoolMXBeans();
    
    for (MemoryPoolMXBean pool : pools) {
      // Only a pool whose name equals heapPool gets a threshold. Pool names depend on the JVM, so
      // where none matches, no threshold and no listener are set.
      if(pool.isUsageThresholdSupported() && this.heapPool.equals(pool.getName())){
        thresholdSupported.add(pool.getName());
        
        // Set the static usage threshold
        pool.setUsageThreshold(threshold);
      }
      else{
        notThresholdSupported.add(pool.getName());
      }
    }
  }
  
  private MemoryManager(long threshold, long unlockThreshold) {
    	    MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
    	    long max = mbean.getHeapMemoryUsage().getMax();
    	    
    	    long committed= mbean.getHeapMemoryUsage().getCommitted();
    	    this.threshold=threshold;
    	    this.thresholdUnlock=unlockThreshold;
    	    log.info("Total Heap Memory Allocated: " + max + " bytes.");
    	    log.info("Total Heap Memory Committed at this moment: " + committed +" bytes.");
    	    log.info("Setting memory threshold at: " + this.threshold + " bytes.");
    	    log.info("Safe threshold set at: " + thresholdUnlock + " bytes.");
    	    
    	    List<MemoryPoolMXBean> pools = ManagementFactory.getMemoryPoolMXBeans();
    	    
    	    for (MemoryPoolMXBean pool : pools) {
    	      // Unlike the default constructor, this sets the same byte threshold on every pool
    	      // that supports one and whose maximum can hold it, including non-heap pools.
    	      long poolMax = pool.getUsage().getMax();
    	      if(pool.isUsageThresholdSupported() && (poolMax < 0 || threshold <= poolMax)){
    	        thresholdSupported.add(pool.getName());
    	        
    	        // Set the static usage threshold
    	        pool.setUsageThreshold(threshold);
    	      }
    	      else{
    	        notThresholdSupported.add(pool.getName());
    	      }
    	    }
    	  }
  
}
