/*
 * Declares static queues of Long engine handles, one for engines with logging; the shown methods
 * return fixed values without touching either queue.
 */
package com.ibm.ims.dli.t2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;

public class T2EngineManager {
	private static final Logger logger = null;
	private static ConcurrentLinkedQueue<Long> freeT2Engines;
	private static ConcurrentLinkedQueue<Long> freeT2EnginesWithLogging;
	
	protected static int freeT2Engines() {
	    return 0;
	}

	public T2EngineManager makeT2EngineManager() {
		return null;
	}
	
	/**
	 * Returns null for every module, so callers must check for a null handle.
	 */
	protected static Long checkout(T2Module t2Module) {
		return null;
	}
	
	protected static void checkin(long t2EngineHandle) {
		
	}
	
	public T2EngineManager make123T2EngineManager() {
        return null;
    }
}
