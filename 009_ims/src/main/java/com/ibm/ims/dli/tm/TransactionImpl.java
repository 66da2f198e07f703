/*
 * Issues the IMS sync-point, checkpoint, restart and abend calls through native methods on the
 * TMDLICall object and pointer taken from the owning application. Each call passes the bytes of
 * one AIB that names the I/O PCB. Commit and rollback read the I/O PCB back after the native call,
 * attach it to the AIB and check the status code. When the DB2SQLJJDBCACTIVE system property is
 * set, they also drive the DB2 SQLJ driver's external commit or rollback through reflection,
 * caching the Class and Method handles in static fields shared by all instances. Checkpoint
 * serializes a SaveArea with Java serialization and passes the bytes to CHKP, and restart issues
 * XRST and deserializes them back.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IOPCBImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A transaction object represents the active transaction of the application.
 * It issues the SYNC, ROLB, CHKP, XRST and ROLL calls through the I/O PCB.
 */
public class TransactionImpl implements Transaction {

	/**
	 * Created once per transaction and reused by every call. The output area length that
	 * checkpoint() and restart() set on it stays in place for later calls on this object.
	 */
	private AIBImpl aib = null;
	private TMDLICall tmDLICall = null;
	/**
	 * The native handle passed as the first argument to every jni call. It is copied from the
	 * application when the object is built.
	 */
	private long tmDLICallPtr = 0;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	/**
	 * Static, so the class loaded by the first DB2 commit or rollback is reused by every
	 * TransactionImpl in the JVM.
	 */
	static Class db2SQLJDriver=null;
	private static Method db2SQLJCommit=null;
	private static Method db2SQLJRollback=null;
	static Method db2SQLJResetMethod=null;
	private ApplicationImpl app;

	/**
	 * Creates the <code>Transaction</code> object with an
	 * AIB(Application Interface Block) for the IO PCB.
	 * 
	 * @param app
	 *            The Application connection that this transaction object is
	 *            associated with
	 */
	public TransactionImpl(ApplicationImpl app) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "TransactionImpl()");
		}
		// The AIB is named IOPCB before any call is made, so every DL/I call here goes through the
		// I/O PCB.
		this.aib = new AIBImpl();
		this.aib.setResourceName("IOPCB");
		this.app = app;
		this.tmDLICall = app.getTmDliCall();
		this.tmDLICallPtr = app.getTmDLICallPtr();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "TransactionImpl()");
		}
	}

	@Override
	public void commit() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "commit()");
		}
		// SYNC calls are not supported in MPP or IFP regions
		String regiontype = System.getProperty("com.ibm.ims.regiontype");
		// The comparison is exact and case-sensitive. A missing property passes the check, and so
		// does any other value.
		if (regiontype != null && (regiontype.equals("MPP") || regiontype.equals("IFP"))) {
			Object[] inserts = { regiontype };
			throw new DLIException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_SYNC_REGION", inserts));
		}
		// The logger goes to the native layer only at FINEST; otherwise null is passed so native
		// tracing stays off.
		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
			Object[] inserts = { "jniSYNC(int, byte[], Logger)", "SYNC" };
			logger.finest(TMErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
		}
		short statusCode;
		statusCode = tmDLICall.jniSYNC(tmDLICallPtr, aib.getAIBData(), cLogger);
		if (logger.isLoggable(Level.FINEST)) {
			Object[] inserts = { "jniSYNC(int, byte[], Logger)" };
			logger.finest(TMErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}
		// A fresh IOPCBImpl is filled from native memory after SYNC, so the status that is checked
		// belongs to this call.
		IOPCBImpl ioPCBImpl = new IOPCBImpl();
		cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
		ioPCBImpl.setPCBData(tmDLICall.jniGetIOPCBData(tmDLICallPtr, cLogger));
		aib.setIOPCB(ioPCBImpl);

		// The outcome is decided before the DB2 step so that DB2 follows the IMS result.
		final boolean commitOK = tmDLICall.checkStatusCode("SYNC", statusCode, aib);

		// If the DB2 SQLJ JDBC wrapper is active, coordinate the DB2 commit with the
		// syncpoint, or roll DB2 back if the syncpoint failed
		if (System.getProperty("DB2SQLJJDBCACTIVE") != null) {
			// If SYNC succeeds, DB2 commits. If it fails, DB2 is rolled back and then "SYNC
			// failed" is thrown. An error from either DB2 call is thrown instead, carrying the
			// LOCATE_FAIL message.
			if (commitOK) {
				db2SQLJCommit();
			} else {
				db2SQLJRollback();
			}
		}
		if (!commitOK)
			throw new DLIException("SYNC failed");
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "commit()");
		}
	}
	
	/**
	 * Invokes the coordinated external commit of the DB2 SQLJ driver.
	 * 
	 * @throws DLIException
	 *             if the driver or its commit method cannot be located or invoked
	 */	
	private void db2SQLJCommit() throws DLIException {
		try {
			// The lookup is lazy and cached. Once loaded, the driver class is shared with
			// db2SQLJRollback().
			if (db2SQLJDriver == null) {
				db2SQLJDriver = Class.forName("com.ibm.db2.jcc.t2zos.ExternalOps");
			}
			if (db2SQLJCommit == null) {
				// A null parameter-type array selects the no-argument method. Invoking it with a
				// null target works only because the method is called as static.
				db2SQLJCommit = db2SQLJDriver.getMethod("coordExternalCommit", (Class[]) null);
			}
			db2SQLJCommit.invoke(null,(Object[]) null);

		} catch (Exception e) {
			// Every failure is reported as LOCATE_FAIL with only the exception text. This includes
			// a missing class, a missing method, and an exception thrown inside the driver method
			// itself.
			Object[] inserts = { e.toString() };
			throw new DLIException(TMErrorMessages.getIMSBundle().getString("LOCATE_FAIL", inserts));
		}
	}

	@Override
	public void rollback() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "rollback()");
		}
		// Unlike commit(), there is no region-type check here. The same cLogger is reused for the
		// I/O PCB read that follows.
		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
			Object[] inserts = { "jniROLB(int, byte[], Logger)", "ROLB" };
			logger.finest(TMErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
		}
		
		short statusCode;
		statusCode = tmDLICall.jniROLB(tmDLICallPtr, aib.getAIBData(),
				cLogger);
		if (logger.isLoggable(Level.FINEST)) {
			Object[] inserts = { "jniROLB(int, byte[], Logger)" };
			logger.finest(TMErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}
		IOPCBImpl ioPCBImpl = new IOPCBImpl();
		ioPCBImpl.setPCBData(tmDLICall.jniGetIOPCBData(tmDLICallPtr, cLogger));
		aib.setIOPCB(ioPCBImpl);
		// A failed ROLB throws before DB2 is touched. DB2 is rolled back only after IMS reports
		// success.
		if (!tmDLICall.checkStatusCode("ROLB", statusCode, aib))
			throw new DLIException("ROLB failed");
		
		if (System.getProperty("DB2SQLJJDBCACTIVE")!=null) {
			db2SQLJRollback();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "rollback()");
		}	
	}
	
	/**
	 * Invokes the coordinated external rollback of the DB2 SQLJ driver.
	 * 
	 * @throws DLIException
	 *             if the driver or its rollback method cannot be located or invoked
	 */	
	private void db2SQLJRollback() throws DLIException {
		try {
			if (db2SQLJDriver == null) {
				db2SQLJDriver = Class.forName("com.ibm.db2.jcc.t2zos.ExternalOps");
			}

			if (db2SQLJRollback == null) {
				db2SQLJRollback = db2SQLJDriver.getMethod("coordExternalRollback", (Class[]) null);
			}
			db2SQLJRollback.invoke(null, (Object[]) null);

		} catch (Exception e) {
			Object[] inserts = { e.toString() };
			throw new DLIException(TMErrorMessages.getIMSBundle().getString("LOCATE_FAIL", inserts));
		}
	}

	@Override
	public AIBImpl getAIB() {
		return aib;
	}

	@Override
	public void checkpoint() throws DLIException {
		if( logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "checkpoint()");
		}
		// Passing null makes checkpoint(SaveArea) substitute a new, empty save area from
		// getSaveArea().
		checkpoint(null);
		if( logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "checkpoint()");
		}
	}

	@Override
	public void checkpoint(SaveArea saveArea) throws DLIException {
		if( logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "checkpoint(SaveArea)", saveArea);
		}
		try {
			 // The limit below applies to the serialized byte count, which includes the object
			 // stream header.
			 ByteArrayOutputStream bos = new ByteArrayOutputStream();
			 ObjectOutputStream oos = new ObjectOutputStream(bos);
			 if (saveArea == null)
			 {
				 saveArea = getSaveArea();
			 }
			 oos.writeObject(saveArea);
			 int bosLen = bos.size();
			 // For example, 5000 serialized bytes against a limit of 4096 throws
			 // INVALID_CHECKPOINT_SIZE with the inserts "5000" and "4096", and no CHKP is issued.
			 if(bosLen > SaveAreaImpl.getCheckpointSizeLimit()){
				Object[] inserts = { String.valueOf(bosLen), String.valueOf(SaveAreaImpl.getCheckpointSizeLimit()) };
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_CHECKPOINT_SIZE", inserts));
			}
			// The length 8 matches the eight-character checkpoint ID used as the I/O area.
			aib.setOALength(8);
			byte[] ioArea = new String("IMSJCHKP").getBytes();
			Logger cLogger = null;
			if( logger.isLoggable(Level.FINEST)) {
				cLogger = logger;
				Object[] inserts = { "jniCHKP(int, byte[], int, byte[], int, byte[], Logger)", "CHKP" };
				logger.finest(TMErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			// The status returned by CHKP is not examined here.
			tmDLICall.jniCHKP(tmDLICallPtr, aib.getAIBData(), ioArea.length, ioArea,
					bosLen, bos.toByteArray(), cLogger);
			if( logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniCHKP(int, byte[], int, byte[], int, byte[], Logger)" };
				logger.finest(TMErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}
		}
		catch(IOException e){
			// Serialization problems are rethrown as DLIException with the exception's text only,
			// for example a value in the save area that cannot be serialized.
			throw new DLIException(e.toString());
		}
		if( logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "checkpoint(SaveArea)");
		}
	}

	@Override
	public SaveArea restart() throws DLIException {
		if( logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "restart()");
		}
		SaveAreaImpl saveAreaObj = null;
		// The 14-byte blank I/O area must agree with the output area length set on the AIB below.
		final int ioareaLen = 14;
		byte[] ioarea = "              ".getBytes();
		// The buffer is sized to the same limit checkpoint() enforces, so any checkpoint that was
		// accepted fits on restart.
		final int saveAreaLen = SaveAreaImpl.getCheckpointSizeLimit();
		byte[] saveArea = new byte[saveAreaLen];
		// The save area starts as 0x40 bytes, which are blanks in EBCDIC.
		Arrays.fill(saveArea , (byte) 0x40); // Fill with EBCDIC blanks
		aib.setOALength(14);
		Logger cLogger = null;
		if( logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
			Object[] inserts = { "jniXRST(int, byte[], int, byte[], int, byte[], Logger)", "XRST" };
			logger.finest(TMErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
		}
		tmDLICall.jniXRST(tmDLICallPtr, aib.getAIBData(),
				ioareaLen, ioarea, saveAreaLen, saveArea, cLogger);
		if( logger.isLoggable(Level.FINEST)) {
			Object[] inserts = { "jniXRST(int, byte[], int, byte[], int, byte[], Logger)" };
			logger.finest(TMErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}
		boolean ioNonBlank = false;
		// The I/O area is read back from native memory after XRST. If it still equals 14 blanks,
		// no checkpoint ID was returned, and restart() returns null as for a normal start.
		ioarea = tmDLICall.jniGetIOArea(tmDLICallPtr, cLogger);
		byte[] blank14ByteArray = ("              ").getBytes();
		if (!Arrays.equals(blank14ByteArray, ioarea))
		{
			 ioNonBlank = true;
		}
		if (!ioNonBlank)
		{
			saveAreaObj = null;
		}
		else
		{

			// The save area is re-read from the native side rather than taken from the local
			// buffer passed in.
			saveArea = tmDLICall.jniGetSaveArea(tmDLICallPtr, cLogger);

			ByteArrayInputStream bis = new ByteArrayInputStream(saveArea);
			try {
			ObjectInputStream ois = new ObjectInputStream(bis);

			// The cast expects the stream to hold a SaveAreaImpl. The current TMDLICall is then
			// attached to the restored object.
			saveAreaObj = (SaveAreaImpl) ois.readObject();
			saveAreaObj.setTMDLICall(tmDLICall);
			} catch(EOFException e) {

			} catch (StreamCorruptedException e) {
			// A corrupted stream is reported by message key. Other I/O and class-loading errors
			// are wrapped with their cause.
			Object[] inserts = { e.toString() };
			throw new TMException(TMErrorMessages.getIMSBundle().getString("XRST_FAILED", inserts));
			} catch(IOException e) {
				e.fillInStackTrace();
				throw new TMException(e);
			} catch (ClassNotFoundException e) {
				e.fillInStackTrace();
				throw new TMException(e);
			}
		}
		if( logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "restart()");
		}
		return saveAreaObj;
	}

	/**
	 * Each call returns a new, empty save area bound to this transaction's TMDLICall. It is not
	 * linked to any earlier checkpoint.
	 */
	@Override
	public SaveArea getSaveArea() {
		return new SaveAreaImpl(tmDLICall);
	}

	@Override
	public void abend() {
		Logger cLogger = null;
		if( logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
			Object[] inserts = { "jniROLL(int, Logger)", "ROLL" };
			logger.finest(TMErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
		}
		// ROLL is issued without the AIB, and its result is not checked.
		tmDLICall.jniROLL(tmDLICallPtr, cLogger);
		if( logger.isLoggable(Level.FINEST)) {
			Object[] inserts = { "jniROLL(int, Logger)" };
			logger.finest(TMErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}
	}

}
