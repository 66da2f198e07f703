package com.ibm.mmms.threads;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.ThreadManager;
import com.ibm.mmms.models.objects.RecordObj;

import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes the records of the ThreadManager queue to the database. When the queue is empty it closes
 * its connection and notifies whoever waits on the ThreadManager. A record that fails goes to the
 * failed queue and to the failed-queries file.
 */
public class Record extends Thread {
	private static final Log log = LogFactory.getLog(Record.class);

	public Record() {
		super("MMMS Record");
		setDaemon(true);
	}

	public void run() {
		ThreadManager._isRecordThreadAlive = true;
		try {
			while(!isInterrupted()) {
				RecordObj r = ThreadManager._queue.poll(1, TimeUnit.SECONDS);
				if(r != null) save(r);
				if(ThreadManager._queue.isEmpty()) {
					Database.closeConnection();
					ThreadManager.getInstance().sendNotifications();
				}
			}
		}catch(InterruptedException e) {
			// shutdown
		}finally {
			RecordObj r;
			while((r = ThreadManager._queue.poll()) != null) save(r);
			Database.closeConnection();
			ThreadManager._isRecordThreadAlive = false;
		}
	}

	private void save(RecordObj r) {
		try {
			if("modified".equals(Config.structure)) {
				Database.prepareRecordModified(r);
			}else {
				Database.prepareRecordStandalone(r);
			}
		}catch(Exception e) {
			log.error("Failed to save record: " + r, e);
			ThreadManager._threadErrorStatus = true;
			ThreadManager._failedQueue.offer(r);
			try {
				FileWriter w = new FileWriter(Config.getFileBackupPath(), true);
				try { w.write(r.toString() + "\n"); } finally { w.close(); }
			}catch(Exception e2) {
				log.error("Failed to write failed record to " + Config.getFileBackupPath(), e2);
			}
		}
	}
}
