/*
 * Feeds records and _depreciatedlog entries to two background thread objects through shared static
 * bounded queues, starting each thread lazily on its first push. The lone instance, made by
 * getInstance, builds the queues and thread objects: 50,000 places for records, 5,000 each for
 * failed records and log entries. All instance methods lock the instance, so a slow push holds up
 * flushes and kills. addNotify and sendNotifications form a one-shot handshake that lets a caller
 * wait for a completion signal without missing one sent early.
 */
package com.ibm.mmms.managers;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.models.objects.DepreciatedLogObj;
import com.ibm.mmms.models.objects.RecordObj;
import com.ibm.mmms.threads.ActivityLog;
import com.ibm.mmms.threads.Record;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadManager implements Manager {

	
	
static final String copyright(){return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}
	
	
	private static ThreadManager _instance = null;
	public static boolean _isRecordThreadAlive = false;
	public static boolean _isActivityThreadAlive = false;
	public static boolean _threadErrorStatus = false;
	private ActivityLog _activityThread;
	private Record _recordThread;
	private boolean _isRecordThreadRunning = false;
	private boolean _isActivityThreadRunning = false;
	public static BlockingQueue<RecordObj> _queue = null;
	public static BlockingQueue<RecordObj> _failedQueue = null;
	public static BlockingQueue<DepreciatedLogObj> _depreciatedlog = null;
	private static Object callBack;
	private static boolean threadWon = false;
	private static final Log log = LogFactory.getLog(ThreadManager.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * A thread cannot be started twice, so each stopped thread is replaced by a fresh object and
	 * its running flag cleared; the next push then starts the new one.
	 */
	public synchronized void killThreads(){

		if (_isRecordThreadRunning) {
			_recordThread.interrupt();
			try{_recordThread.join();}catch(InterruptedException e){}
			_recordThread = new Record();
			_isRecordThreadRunning = false;
		}

		if (Config.dlog) {
			if (_isActivityThreadRunning) {
				_activityThread.interrupt();
				try{_activityThread.join();}catch(InterruptedException e){}
				_activityThread = new ActivityLog();
				_isActivityThreadRunning = false;
			}
		}
	}
	
	/**
	 * Reports the flags set by pushes and cleared by killThreads, not whether the threads are
	 * actually alive.
	 */
	public synchronized boolean isThreadsRunning(){
		if (Config.dlog) {
			return _isRecordThreadRunning || _isActivityThreadRunning;
		}
		return _isRecordThreadRunning;
	}

	public synchronized void pushRecord(RecordObj query) {
		if(isDebug) log.debug("pushing: " + query);
		if(!_isRecordThreadRunning){
			_recordThread.start();
			_isRecordThreadRunning = true;
		}
		if(_queue == null){
			_queue = new ArrayBlockingQueue<RecordObj>(50000);
		}
		try {
			// Waits up to 5 seconds for room while holding the manager lock. On timeout the record
			// goes to the failed queue; if that is also full, add throws IllegalStateException,
			// the catch logs a warning and the record is dropped.
			if (!_queue.offer(query, 5, TimeUnit.SECONDS)) {
					//offer failed try to save
					_failedQueue.add(query);												
				}
		} catch (Exception e) {
			log.warn("Record Queue full.  Queue size: " + _queue.size());
		}
	}
	
	public synchronized void pushLog(DepreciatedLogObj dl){
		if(Config.dlog){
			if(isDebug) log.debug("pushing depreciated log");
			if(!_isActivityThreadRunning){
				_activityThread.start();
				_isActivityThreadRunning = true;
			}
			if(_depreciatedlog == null){
				_depreciatedlog = new ArrayBlockingQueue<DepreciatedLogObj>(5000);
			}
			try{
				// add throws when all 5000 places are taken; the entry is then dropped after the
				// warning.
				_depreciatedlog.add(dl);
			}catch(Exception e){
				log.warn("Log queue full, attempting to expand");
			}
		}else{
			if(isDebug) log.debug("Logging of deprecated API calls is not enabled.");
		}
	}
	
	/**
	 * Returns every queued record as text. The fresh queue then replaces the old one.
	 */
	public synchronized String flushQueue(){
		// For two queued records the result is their two toString values, each followed by a
		// newline; an empty or null queue gives an empty string.
		String s = "";
		while(_queue != null && _queue.peek() != null){
			try{
				s += _queue.take().toString()+"\n";
			}catch(Exception e){
				log.warn("Flush error", e);
			}
		}
		_queue = new ArrayBlockingQueue<RecordObj>(50000);
		return s;
	}
	public synchronized String flushFailedQueue(){
		String s = "";
		while(_failedQueue != null && _failedQueue.peek() != null){
			try{
				s += _failedQueue.take().toString()+"\n";
			}catch(Exception e){
				log.warn("Flush error", e);
			}
		}
		// Unlike flushQueue, the replacement here has 5,000 places, matching the constructor.
		_failedQueue = new ArrayBlockingQueue<RecordObj>(5000);
		return s;
	}


public static synchronized void shutdown(){
	if(_instance != null){
		_instance.destroy();
	}
}

private synchronized void destroy(){
	if(isDebug) log.debug("MMMS Thread Manager Issuing Shutdown Command to Threads");
	// Both threads are interrupted and waited for, and interrupts during the wait are swallowed;
	// join on a thread that was never started returns at once.
	_recordThread.interrupt();
	try{_recordThread.join();}catch(InterruptedException e){}
	if(Config.dlog){
		_activityThread.interrupt();
		try{_activityThread.join();}catch(InterruptedException e){}
	}
	if(isDebug) log.debug("MMMS Thread Manager Shutdown");
}
	
	public synchronized void startup() {
	}

	private ThreadManager() {
		if(isDebug) log.debug("MMMS Thread Manager start");

		_queue = new ArrayBlockingQueue<RecordObj>(50000);
		_failedQueue = new ArrayBlockingQueue<RecordObj>(5000);
		_recordThread = new Record();
		// The _depreciatedlog queue and the activity thread are created only when Config.dlog is
		// set, and no thread is started here.
		if (Config.dlog) {
			_depreciatedlog = new ArrayBlockingQueue<DepreciatedLogObj>(5000);
			_activityThread = new ActivityLog();
		}
	}

	public static synchronized ThreadManager getInstance() {
		if (_instance == null) {
			_instance = new ThreadManager();
		}
		return _instance;
	}
	
	/**
	 * If a completion was signalled before any callback was registered, that signal is consumed
	 * and false tells the caller not to wait. Otherwise the object is stored and true means it
	 * will be notified.
	 */
	public synchronized boolean addNotify(Object clazz){
		if(threadWon){
			threadWon = false;
			return false;
		}
		log.debug("Adding callback for thread notifications.  Clazz: " + clazz);
		callBack = clazz;
		return true;
	}
	
	
	public synchronized void sendNotifications(){
		if(callBack != null){
			log.debug("Sending thread nofication of completion to clazz: " + callBack);
			// notify needs the callback's own monitor, taken here while the manager lock is also
			// held; with no callback, threadWon records the early completion for the next
			// addNotify.
			synchronized(callBack){
				callBack.notify();
			}
			callBack = null;
			threadWon = false;
		}else{
			threadWon = true;
		}
	}
	
	/**
	 * Clears a stored early completion so a stale signal does not cancel the next addNotify.
	 */
	public synchronized void resetRaceCheck(){
		threadWon = false;
	}

}
