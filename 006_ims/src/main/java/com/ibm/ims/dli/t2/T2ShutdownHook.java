package com.ibm.ims.dli.t2;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The T2 JVM Shutdownhook that frees the retained buffers and T2 Engines
 */
public class T2ShutdownHook extends Thread {

	private final static Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli.t2");

	/*
	 * Frees all the allocated T2 engines and associate buffers
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(T2ErrorMessages.getIMSBundle().getString(
					"SHUTDOWNHOOK_START_CLEANUP"));
		}

		// clean up methods
		// function code buffers
		int numOfFuncCodeBuffersFreed = T2DLICall.freeFunctionCodeBuffers();
		// user buffers
		T2StorageManager storageManager = T2DLICall.getT2StorageManager();
		// Pooled user buffers go back through free31, and the engines are freed last, after both
		// kinds of buffer.
		int numOfUserBuffersFreed = storageManager.freeUserBuffers();
		// t2 engines
		int numOfT2EnginesFreed = T2EngineManager.freeT2Engines();

		// The three frees above run at every log level; their counts are only reported when FINER
		// is enabled.
		if (logger.isLoggable(Level.FINER)) {
			Object[] inserts = { numOfFuncCodeBuffersFreed };
			logger.finer(T2ErrorMessages.getIMSBundle().getString(
					"SHUTDOWNHOOK_FUNCCODE_BUFFERS_FREED", inserts));
			Object[] inserts2 = { numOfUserBuffersFreed };
			logger.finer(T2ErrorMessages.getIMSBundle().getString(
					"SHUTDOWNHOOK_USER_BUFFERS_FREED", inserts2));
			Object[] inserts3 = { numOfT2EnginesFreed };
			logger.finer(T2ErrorMessages.getIMSBundle().getString(
					"SHUTDOWNHOOK_T2_ENGINES_FREED", inserts3));
		}
	}
}
