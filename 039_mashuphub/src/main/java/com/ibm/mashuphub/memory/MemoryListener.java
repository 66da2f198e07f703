package com.ibm.mashuphub.memory;

import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * <code>MemoryListener</code> is used to get notification emitted by the <code>MemoryManager</code>
 */
public class MemoryListener implements NotificationListener {

  /**
   * Other notification types are ignored. On a threshold notification this forces a GC and latches
   * the manager's exceeded flag.
   */
  @Override
  public void handleNotification(Notification notification, Object handback) {

    // Only listen to memory events
    if (notification.getType().equals("java.management.memory.threshold.exceeded")) {

      // The memory threshold has been reached.  Run GC

      Runtime.getRuntime().gc();

      // Set the threshold value for the MemoryManager
      MemoryManager.getInstance().setThreshold(true);
    }
  }
}
