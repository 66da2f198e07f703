package com.ibm.mmms.utils;

import com.ibm.mmms.managers.ThreadManager;

/**
 * Blocks the calling thread until the record thread reports that its queue has been written.
 */
public class ThreadBlocker {

	public synchronized void block() {
		ThreadManager tm = ThreadManager.getInstance();
		// a completion reported before this call says nothing about records queued since
		tm.resetRaceCheck();
		if(!tm.addNotify(this)) {
			// the queue was written in the meantime
			return;
		}
		try {
			wait();
		}catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
