/*
 * Runs as a daemon thread that drains ThreadManager._depreciatedlog into mmms_dlog, one insert per
 * entry, and keeps ThreadManager._isActivityThreadAlive true while it runs. It drops the database
 * connection each time the queue is empty and again on exit.
 */
package com.ibm.mmms.threads;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.ThreadManager;
import com.ibm.mmms.models.objects.DepreciatedLogObj;
import com.ibm.mmms.models.sql.LongParamSQL;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes the calls of deprecated API endpoints of the ThreadManager queue to mmms_dlog.
 */
public class ActivityLog extends Thread {
	private static final Log log = LogFactory.getLog(ActivityLog.class);

	public ActivityLog() {
		super("MMMS ActivityLog");
		setDaemon(true);
	}

	public void run() {
		ThreadManager._isActivityThreadAlive = true;
		try {
			while(!isInterrupted()) {
				// Waits at most one second, so the loop rechecks the interrupt flag even when
				// nothing arrives; an interrupt during the wait leaves through the catch.
				DepreciatedLogObj dl = ThreadManager._depreciatedlog.poll(1, TimeUnit.SECONDS);
				if(dl != null) save(dl);
				if(ThreadManager._depreciatedlog.isEmpty()) {
					Database.closeConnection();
				}
			}
		}catch(InterruptedException e) {
			// shutdown
		}finally {
			Database.closeConnection();
			ThreadManager._isActivityThreadAlive = false;
		}
	}

	private void save(DepreciatedLogObj dl) {
		try {
			Database.update(new SQL("INSERT INTO mmms_dlog (vpk, timestamp, api) VALUES (?, ?, ?)",
					new VarcharParamSQL(dl.getVendorKey()), new LongParamSQL(dl.getTimestamp()), new VarcharParamSQL(dl.getAPI())));
		}catch(Exception e) {
			// A failed insert is only logged and the entry is dropped.
			log.error("Failed to log deprecated API call", e);
		}
	}
}
