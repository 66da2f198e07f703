/*
 * Wraps the IMS transaction calls SYNC, ROLB, CHKP, XRST and ROLL for one application. Each call
 * checks out a pooled AIB buffer from the shared TMDLICall and fills in its AIB fields and any
 * extra buffers. It then passes the buffer array to dliCall, copies the returned AIB and I/O PCB
 * into the kept AIBImpl, and checks the return, reason and status codes. Checkpoint writes a
 * Java-serialized SaveArea and its length into pooled buffers, and restart reads that stream back
 * and deserializes it. A static flag set by a successful restart gates every checkpoint. Commit
 * and rollback also drive an external DB2 commit or rollback through reflection when a system
 * property is set.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.PathWriter;
import com.ibm.ims.dli.t2.AIBMap;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.ims.dli.t2.T2ErrorMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TransactionImpl objects provide access to IMS message queue transaction 
 * services that include:
 * <li><b><i>Commit</i></b>: Issuing commit
 * <li><b><i>Rollback</i></b>: Issuing rollback
 * <li><b><i>Checkpoint</i></b>: Issuing checkpoint
 * <li><b><i>Restart</i></b>:	Getting restart data issuing Xrst
 * <li><b><i>Abend</i></b>:  		Issuing a routine abnormal end
 * <p>
 */
public class TransactionImpl implements Transaction {

	// application interface block for the I/O PCB
	private AIBImpl aib = null; 	
	/**
	 * Call channel taken from the application. It supplies pooled buffers, function-code buffers
	 * and the native dliCall, and every buffer checked out from it here is checked back in within
	 * a finally block.
	 */
	private TMDLICall tmDLICall = null;
	/**
	 * Message queue of the application. Commit clears its alternate PCB destinations after issuing
	 * SYNC.
	 */
	private MessageQueue	msgQueue = null;

	/**
	 * Static, so one successful XRST in any instance permits CHKP from every instance loaded by
	 * the same class loader. Nothing in this class resets it to false.
	 */
	private static boolean xrstIssued = false;
	
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	
	/**
	 * Loaded on the first DB2 commit or rollback and then reused by both paths.
	 */
	static Class<?> db2SQLJDriver = null;
	
	/**
	 * Reflective handles for the driver's static commit and rollback methods. Each is looked up
	 * once on first use and cached for later calls.
	 */
	private static Method db2SQLJCommit = null;
	private static Method db2SQLJRollback = null;
	
	static Method db2SQLJResetMethod = null;
	
	/**
	 * Static tracer used by logBuffer. Each constructor replaces it with a new instance, so all
	 * instances share whichever was created last.
	 */
	private static PathWriter pathWriter;
	
	
	/**
	 * Constructor for TransactionImpl
	 *
	 */
	public TransactionImpl(ApplicationImpl app) {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "TransactionImpl()");
		}
		// This AIB is the object returned by getAIB. Each commit, rollback, checkpoint and restart
		// overwrites its codes and its I/O PCB.
		aib = new AIBImpl();
		aib.setResourceName("IOPCB");
		msgQueue = app.getMessageQueue();
		pathWriter = new PathWriter();
		tmDLICall = app.getTmDliCall();
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "TransactionImpl()");
		}
	}

	/**
	 * Issues the IMS commit call <code>SYNC</code>.
	 * <p>
	 * The call is not supported in MPP and IFP regions. After the call the 
	 * alternate PCB destinations of the message queue are cleared. If DB2 
	 * SQLJ/JDBC is active, the DB2 work is committed or rolled back according 
	 * to the status code of the call.
	 * <p>
	 * @throws DLIException if an error occurs when issuing the IMS commit 
	 */
	@Override
	public void commit() throws DLIException {
		ByteBuffer aibBuffer = null;
		try {
			if(logger.isLoggable(Level.FINER)){
				logger.entering(this.getClass().getName(), "commit()");
			}
            // The region type comes from a system property. For MPP or IFP the call is rejected
            // before any buffer is checked out, so the finally block has nothing to return.
            String regiontype = System.getProperty("com.ibm.ims.regiontype");
            if(regiontype != null && (regiontype.equals("MPP") || regiontype.equals("IFP")))
            {
	            Object[] inserts = new Object[] {regiontype};
		        throw new DLIException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_SYNC_REGION", inserts));
            }

			// Returned to the pool in the finally block even when a later step throws.
			aibBuffer = tmDLICall.checkoutAibBuffer();

			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				// SYNC sets the whole AIB header explicitly: full length, an empty output area,
				// the resource name padded to eight characters and zeroed resource addresses.
				aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
				aibMap.setAibOutputAreaLength(0);
				aibMap.setAibOutputAreaUsed(0);
				aibMap.setAibResourceName1("IOPCB   ");
				aibMap.setAibResourceAddress1(0);
				aibMap.setAibResourceAddress2(0);
				aibMap.setAibResourceAddress3(0);
			} catch (Exception e) {
				// Any failure while writing the AIB fields is wrapped as a DLIException.
				throw new DLIException(e);
			}
			// SYNC passes only the function code and the AIB, with no I/O area.
			ByteBuffer[] dliCallBuffers = new ByteBuffer[2];
			dliCallBuffers[0] = tmDLICall.getFunctionCodeBuffer(FunctionCode.SYNC);
			dliCallBuffers[1] = aibBuffer;
			if(logger.isLoggable(Level.FINEST)) {
				Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])", "SYNC"};
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			// The native call returns the I/O PCB as a buffer, or null. Null is treated as an
			// error below.
			ByteBuffer ioPcbBuffer = tmDLICall.dliCall(dliCallBuffers, (byte) 1);
			if(logger.isLoggable(Level.FINEST)) {
				Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])"};
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}
			((MessageQueueImpl)msgQueue).alternatePCB_destinations.clear();
			// Stays 0 when no I/O PCB came back, and that 0 is the value reported in the error
			// message.
			short statusCode = 0;
			if (aibBuffer != null) {
				// Copies the return, reason and error codes from the native AIB into the kept
				// AIBImpl, so getAIB reflects this call.
				aib.populateFromAIBBuffer(aibBuffer);
			}

			if (ioPcbBuffer != null) {
				IOPCBImpl ioPCBImpl = new IOPCBImpl(); 
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
				aib.setIOPCB(ioPCBImpl);
				statusCode = ioPCBImpl.getStatusCode();
			}
			// A null PCB or any nonzero return or reason code fails the call, with all codes in
			// the message, before the status code itself is judged.
			if (ioPcbBuffer == null || aib.getReturnCode() != 0 || aib.getReasonCode() != 0) {
				Object [] inserts = new Object[] {"SYNC", statusCode, aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension()};
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts));
			}
			// checkStatusCode decides whether the status code means success, and its result
			// chooses the DB2 path below.
			boolean commitOK = tmDLICall.checkStatusCode("SYNC", (byte[][]) null, statusCode, aib);

			// When the property is set, DB2 work follows the IMS outcome: committed on success and
			// rolled back otherwise. The IMS failure is thrown only after that.
			if( System.getProperty("DB2SQLJJDBCACTIVE") != null){
				if(commitOK){
					db2SQLJCommit();
				}else{
					db2SQLJRollback();
				}
			}
			if (!commitOK) {
				throw new DLIException("SYNC failed");
			}

			if(logger.isLoggable(Level.FINER)){
				logger.exiting(this.getClass().getName(), "commit()");
			}
		}finally {
			// Returning the buffer here covers the normal path and every exception path.
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

		}

	}

	/**
	 * Looks up the driver class and its static no-argument coordExternalCommit method by
	 * reflection on first use, caches both in static fields, and invokes the method with no
	 * target. Any failure becomes a DLIException carrying the original exception text: a missing
	 * class, a missing method or an exception raised by the method itself.
	 */
	private void db2SQLJCommit() throws DLIException{

		try {
			if (db2SQLJDriver == null) {
				db2SQLJDriver = Class.forName("com.ibm.db2.jcc.t2zos.ExternalOps");
			}
			if (db2SQLJCommit == null) {
				db2SQLJCommit = db2SQLJDriver.getMethod("coordExternalCommit",
						(Class [])null);
			}
			db2SQLJCommit.invoke(null, (Object [])null);
		} catch (Exception e) {
			Object [] inserts = new Object[] {e.toString()};
			throw new DLIException(TMErrorMessages.getIMSBundle().getString("LOCATE_FAIL", inserts));
		}
	}

	/**
	 * Issues the IMS rollback call <code>ROLB</code>.
	 * <p>
	 * If DB2 SQLJ/JDBC is active, the DB2 work is rolled back as well.
	 * <p>
	 * @throws DLIException if an error occurs when issuing the IMS roll back
	 */
	@Override
	public void rollback() throws DLIException {
		ByteBuffer aibBuffer = null;
		try {
			if(logger.isLoggable(Level.FINER)){
				logger.entering(this.getClass().getName(), "rollback()");
			}
			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			ByteBuffer functionCodeBuffer = tmDLICall.getFunctionCodeBuffer(FunctionCode.ROLB);
			try {
				// Unlike commit, only the output-area length and the resource name are set. The
				// other AIB fields keep whatever the checked-out buffer holds.
				aibMap.setAibOutputAreaLength(0);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}
			ByteBuffer[] dliCallBuffers = new ByteBuffer[2];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			if(logger.isLoggable(Level.FINEST)) {
				Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])", "ROLB"};
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			// The PCB, AIB and code handling after this call mirrors commit, but nothing is
			// cleared on the message queue.
			ByteBuffer ioPcbBuffer = tmDLICall.dliCall(dliCallBuffers, (byte) 1);
			if(logger.isLoggable(Level.FINEST)) {
				Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])"};
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}
			short statusCode = 0;
			if (aibBuffer != null) {
				aib.populateFromAIBBuffer(aibBuffer);
			}

			if (ioPcbBuffer != null) {
				IOPCBImpl ioPCBImpl = new IOPCBImpl(); 
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
				aib.setIOPCB(ioPCBImpl);
				statusCode = ioPCBImpl.getStatusCode();
			}
			if (ioPcbBuffer == null || aib.getReturnCode() != 0 || aib.getReasonCode() != 0) {
				Object [] inserts = new Object[] {"ROLB", statusCode, aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension()};
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts));
			}
			// DB2 rollback runs only after ROLB succeeds by status code. A failing ROLB throws
			// without touching DB2.
			if (!tmDLICall.checkStatusCode("ROLB", (byte[][]) null, statusCode, aib)){
				throw new DLIException("ROLB failed");
			}else{
				if( System.getProperty("DB2SQLJJDBCACTIVE") != null){
					db2SQLJRollback();
				}
			}
            if(logger.isLoggable(Level.FINER)){
            	logger.exiting(this.getClass().getName(), "rollback()");
            }
		} finally {
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
		}

	}
	/**
	 * Uses the same lazy lookup as db2SQLJCommit, but for coordExternalRollback. It shares the
	 * cached driver class, so whichever method runs first loads it.
	 */
	private void db2SQLJRollback() throws DLIException {

		try {
			if (db2SQLJDriver == null) {
				db2SQLJDriver = Class.forName("com.ibm.db2.jcc.t2zos.ExternalOps");
			}
			if (db2SQLJRollback == null) {
				db2SQLJRollback = db2SQLJDriver.getMethod("coordExternalRollback",
						(Class []) null);
			}
			db2SQLJRollback.invoke(null,(Object []) null);
		} catch (Exception e) {
			Object [] inserts = new Object[] {e.toString()};
			throw new DLIException(TMErrorMessages.getIMSBundle().getString("LOCATE_FAIL", inserts));
		}

	}

	/**	
	 * Gets the AIB holding the return/reason codes and the I/O PCB of the 
	 * last commit, rollback, checkpoint or restart call.
	 *
	 * @return An AIB object for the last IMS call
	 */
	@Override
	public AIBImpl getAIB() {
		// Returns the same instance every time, and its contents change with each call.
		return aib;
	}
	
	/**
	 * Issues the IMS checkpoint call <code>CHKP</code> with a new, empty 
	 * save area.
	 * <p>
	 * 
	 * @throws DLIException - If a data access error occurs.
	 */
	@Override
	public void checkpoint() throws DLIException {
		// Passing null makes the one-argument form serialize a fresh save area from getSaveArea.
		this.checkpoint(null);
	}
	
	/**
	 * Issues the IMS checkpoint call <code>CHKP</code>.
	 * <p>
	 * A restart call must have been issued before. The serialized save area 
	 * must not exceed the checkpoint size limit.
	 * <p>	
	 * 
	 * @param saveArea - SaveArea to be saved by the checkpoint call. <code>null</code> saves a new, empty save area.
	 * @throws DLIException - If a data access error occurs.
	 */
	@Override
	public void checkpoint(SaveArea saveArea) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "checkpoint(SaveArea)", saveArea);
		}
		
		// a restart call must precede any checkpoint
		if(!xrstIssued) {
			// Thrown before any buffer is checked out, so the finally block below is never
			// reached.
			throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_CHKP_WITHOUT_XRST"));
		}

		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		ByteBuffer saveAreaBuffer = null;
		ByteBuffer saveAreaLengthBuffer = null;		
		try {

			// check sizes
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The save area is serialized first so its size can be checked before any pooled
			// buffer is taken. For example, with a limit of 4096 a 5000-byte stream throws here
			// and nothing is checked out.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			if(saveArea == null) {
				saveArea = this.getSaveArea();
			}

			oos.writeObject(saveArea);
			// bosLen is the exact serialized length, and it is later written into the length
			// buffer so the call stores exactly these bytes.
			int bosLen = bos.size();
			if (bosLen > SaveAreaImpl.getCheckpointSizeLimit()) {
				Object[] inserts = new Object[] { String.valueOf(bosLen),
						String.valueOf(SaveAreaImpl.getCheckpointSizeLimit()) };
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_CHECKPOINT_SIZE",
						inserts));
			}
						
			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			
			ByteBuffer functionCodeBuffer = tmDLICall.getFunctionCodeBuffer(FunctionCode.CHKP);
			
			try {
				// The output-area length of 8 matches the eight bytes of the checkpoint id written
				// to the I/O buffer below.
				aibMap.setAibOutputAreaLength(8);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// - Populate the buffers
			ioBuffer = tmDLICall.checkoutResultBuffer();
			// the I/O area holds the 8-byte checkpoint id
			ioBuffer.position(0);
			ioBuffer.put(new String("IMSJCHKP").getBytes());
			
			// The pooled modified-fields buffer and SSA list are reused here as the save-area data
			// and its length. Each goes back to its own pool in the finally block.
			saveAreaBuffer = tmDLICall.checkoutModifiedFieldsBuffer();
			saveAreaLengthBuffer = tmDLICall.checkoutSsaList();
			
			saveAreaLengthBuffer.position(0);
			// Written as a four-byte int at position 0, in the buffer's own byte order.
			saveAreaLengthBuffer.putInt(bosLen);
			
			saveAreaBuffer.position(0);
			saveAreaBuffer.put(bos.toByteArray());	
			
            // Six buffers in this order: function code, AIB, the I/O area passed twice, then the
            // save-area length and the save-area data. Restart builds the same layout.
            ByteBuffer[] dliCallBuffers = new ByteBuffer[6];
            dliCallBuffers[0] = functionCodeBuffer;
            dliCallBuffers[1] = aibBuffer;
            dliCallBuffers[2] = ioBuffer;
            dliCallBuffers[3] = ioBuffer;
            dliCallBuffers[4] = saveAreaLengthBuffer;
            dliCallBuffers[5] = saveAreaBuffer;
            if(logger.isLoggable(Level.FINEST)) {
                // Trace only. It dumps the function code, the AIB and the I/O area at full
                // capacity before the call, and passes the header values to traceT2Flow as they
                // stand.
                int functionHeader = 7;
                int aibHeader = 8;
                int ioBufferHeader = 1;

                for(int i = 0; i < dliCallBuffers.length; i++) {
                    switch(i) {
                    case 0:
                        logBuffer(dliCallBuffers[i], dliCallBuffers[i].capacity(), functionHeader, "checkpoint()");
                        break;
                    case 1:
                        logBuffer(dliCallBuffers[i], dliCallBuffers[i].capacity(), aibHeader, "checkpoint()");
                        break;
                    case 3:
                        logBuffer(dliCallBuffers[i], dliCallBuffers[i].capacity(), ioBufferHeader, "checkpoint()");
                        break;
                    default:
                    }
                }
                Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])", "CHKP"};
                logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
            }
            ByteBuffer ioPcbBuffer = tmDLICall.dliCall(dliCallBuffers, (byte) 1);
            // After the call, the I/O area and the save-area data are traced again to show what
            // the native side left in them.
            if(logger.isLoggable(Level.FINEST)) {
                int ioBufferHeader = 1;
                int saveAreaHeader = 2;
                for(int i = 0; i < dliCallBuffers.length; i++) {
                    switch(i) {
                    case 3:
                        logBuffer(dliCallBuffers[i], dliCallBuffers[i].capacity(), ioBufferHeader, "checkpoint()");
                        break;
                    case 5:
                        logBuffer(dliCallBuffers[i], dliCallBuffers[i].capacity(), saveAreaHeader, "checkpoint()");
                        break;
                    default:
                    }
                }
                Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])"};
                logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
            }			
			// From here the PCB and AIB checks follow the same steps as commit, with CHKP reported
			// in the message.
			short statusCode = 0;
			if (aibBuffer != null) {
				aib.populateFromAIBBuffer(aibBuffer);
			}
			
			if (ioPcbBuffer != null) {
				IOPCBImpl ioPCBImpl = new IOPCBImpl(); 
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
				aib.setIOPCB(ioPCBImpl);
				statusCode = ioPCBImpl.getStatusCode();
			}

			if (ioPcbBuffer == null || aib.getReturnCode() != 0 || aib.getReasonCode() != 0) {
				Object [] inserts = new Object[] {"CHKP", statusCode, aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension()};
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts));
			}
			tmDLICall.checkStatusCode("CHKP", (byte[][]) null, statusCode, aib);

		}catch(java.io.IOException e){
			// A serialization failure surfaces as a DLIException that carries only the exception
			// text.
			throw new DLIException(e.toString());
		}
		finally {
			// Each of the four pooled buffers returns to the pool it came from. The null checks
			// skip any buffer not yet checked out when an earlier step threw.
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (ioBuffer != null) {
				tmDLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
			if (saveAreaBuffer != null) {
				tmDLICall.checkinModifiedFieldsBuffer(saveAreaBuffer);
				saveAreaBuffer = null;
			}
			if (saveAreaLengthBuffer != null) {
				tmDLICall.checkinSsaList(saveAreaLengthBuffer);
				saveAreaLengthBuffer = null;
			}
			
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "checkpoint(SaveArea)");
		}		
	}

	/**
	 * Issues the IMS restart (<code>XRST</code>) call to retrieve and 
	 * synchronize the restart checkpoint save area with the application.
	 * <p>
	 * The restart data is contained in a SaveArea object.
	 * <p>
	 * A null <code>saveArea</code> is returned when the call returns a 
	 * blank I/O area.
	 * <p>
	 * 
	 * @return saveArea The <code>saveArea</code> object for each <code>restart</code> call.
	 * @throws DLIException if occur errors happen
	 */
	@Override
    public SaveArea restart() throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "restart()");
		}
		SaveAreaImpl saveAreaObj = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		ByteBuffer saveAreaBuffer = null;
		ByteBuffer saveAreaLengthBuffer = null;
		try {
			// Length of the I/O area, used both when it is sent and when it is compared after the
			// call.
			int oalen = 14;
			// The save area is sized to the checkpoint limit, the largest stream checkpoint
			// accepts, and is prefilled with 0x40 bytes.
			int saveAreaLen = SaveAreaImpl.getCheckpointSizeLimit();

			byte[] saveArea = new byte [saveAreaLen];
			java.util.Arrays.fill(saveArea, (byte)0x40);

			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			ByteBuffer functionCodeBuffer = tmDLICall.getFunctionCodeBuffer(FunctionCode.XRST);
			try {
				// The output-area length matches the 14-byte I/O area written below.
				aibMap.setAibOutputAreaLength(oalen);
				aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// - Populate the buffers
			byte[] blank14ByteArray = new byte [oalen];
			// The I/O area starts as 14 bytes of 0x40, so comparing against the same pattern
			// afterwards shows whether the call wrote anything into it.
			java.util.Arrays.fill(blank14ByteArray, (byte)0x40);			
			ioBuffer = tmDLICall.checkoutResultBuffer();
			ioBuffer.position(0);
			ioBuffer.put(blank14ByteArray);
			
			saveAreaBuffer = tmDLICall.checkoutModifiedFieldsBuffer();
			saveAreaLengthBuffer = tmDLICall.checkoutSsaList();
			
			saveAreaLengthBuffer.position(0);
			// The length sent is the full limit rather than a serialized size, so the call has
			// room for the largest checkpoint.
			saveAreaLengthBuffer.putInt(saveAreaLen);
			
			saveAreaBuffer.position(0);
			saveAreaBuffer.put(saveArea);	
			
            ByteBuffer[] dliCallBuffers = new ByteBuffer[6];
            dliCallBuffers[0] = functionCodeBuffer;
            dliCallBuffers[1] = aibBuffer;
            dliCallBuffers[2] = ioBuffer;
            dliCallBuffers[3] = ioBuffer;
            dliCallBuffers[4] = saveAreaLengthBuffer;
            dliCallBuffers[5] = saveAreaBuffer;
            
			if(logger.isLoggable(Level.FINEST)) {
                int functionHeader = 7;
                int aibHeader = 8;
                int ioBufferHeader = 1;
                for(int i = 0; i < dliCallBuffers.length; i++) {
                    switch(i) {
                    case 0:
                        logBuffer(dliCallBuffers[i], dliCallBuffers[i].capacity(), functionHeader, "restart()");
                        break;
                    case 1:
                        logBuffer(dliCallBuffers[i], dliCallBuffers[i].capacity(), aibHeader, "restart()");
                        break;
                    case 3:
                        // The I/O area is traced only up to the output-area length read back from
                        // the AIB map, whereas checkpoint traces the whole capacity.
                        logBuffer(dliCallBuffers[i], aibMap.getAibOutputAreaLength(), ioBufferHeader, "restart()");
                        break;
                    default:
                    }
                }
                Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])", "XRST"};
                logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
            }
            ByteBuffer ioPcbBuffer = tmDLICall.dliCall(dliCallBuffers, (byte) 1);
            if(logger.isLoggable(Level.FINEST)) {
                int ioBufferHeader = 1;
                int saveAreaHeader = 2;
                for(int i = 0; i < dliCallBuffers.length; i++) {
                    switch(i) {
                    case 3:
                        logBuffer(dliCallBuffers[i], aibMap.getAibOutputAreaLength(), ioBufferHeader, "restart()");
                        break;
                    case 5:
                        logBuffer(dliCallBuffers[i], SaveAreaImpl.getCheckpointSizeLimit(), saveAreaHeader, "restart()");
                        break;
                    default:
                    }
                }
                Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])"};
                logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
            }			
			
			short statusCode = 0;
			if (aibBuffer != null) {
				aib.populateFromAIBBuffer(aibBuffer);
			}
			
			if (ioPcbBuffer != null) {
				IOPCBImpl ioPCBImpl = new IOPCBImpl(); 
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
				aib.setIOPCB(ioPCBImpl);
				statusCode = ioPCBImpl.getStatusCode();
			}

			if (ioPcbBuffer == null || aib.getReturnCode() != 0 || aib.getReasonCode() != 0) {
				Object [] inserts = new Object[] {"XRST", statusCode, aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension()};
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts));
			}
			// When checkStatusCode returns false, the flag is left as it was and the method still
			// goes on to read the I/O area.
			if (tmDLICall.checkStatusCode("XRST", (byte[][]) null, statusCode, aib)) {
				// 1st call to xrst made
				xrstIssued = true;
			}		
			// An I/O area that is still entirely blank after the call means there is no saved
			// state, and null is returned. For example, fourteen 0x40 bytes back give null, while
			// any changed byte leads to deserialization of the save-area buffer.
			boolean ioNonBlank = false; 

			byte[] compareBlank14ByteArray = new byte [oalen];
			java.util.Arrays.fill(compareBlank14ByteArray, (byte)0x40);
			
			byte[] ioarea = new byte [oalen];
			ioBuffer.position(0);
			ioBuffer.get(ioarea);
			if (!java.util.Arrays.equals(compareBlank14ByteArray, ioarea)) {
				ioNonBlank = true;
			} 	                 

			if (ioNonBlank == false) {
				saveAreaObj = null;

			} else {
				saveAreaBuffer.position(0);
				// The whole limit-sized buffer is read. readObject consumes one object, so
				// trailing fill bytes past the stream are left unread.
				saveAreaBuffer.get(saveArea);
					
				ByteArrayInputStream bis = new ByteArrayInputStream(saveArea);
				java.io.ObjectInputStream ois = null;
				try {
					ois = new java.io.ObjectInputStream(bis);
					// The stream must hold a SaveAreaImpl for the cast to succeed.
					saveAreaObj = (SaveAreaImpl)ois.readObject();
					// The current call channel is attached to the restored object before it is
					// returned.
					saveAreaObj.setTMDLICall(tmDLICall);
				} catch (java.io.StreamCorruptedException e) {
					// unrecognized/corrupt save area
					Object[] inserts = new Object[] {e.toString()};
					throw new TMException(TMErrorMessages.getIMSBundle().getString("XRST_FAILED", inserts) );										
				} catch (java.io.IOException e) {
					e.fillInStackTrace();
					// Other I/O and class-loading failures are wrapped in a TMException that keeps
					// the cause.
					throw new TMException(e);
				} catch (ClassNotFoundException e) {
					e.fillInStackTrace();
					throw new TMException(e);
				}
			}
		}finally {
			// Releases the same four pooled buffers as checkpoint, each to its own pool.
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (ioBuffer != null) {
				tmDLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
			if (saveAreaBuffer != null) {
				tmDLICall.checkinModifiedFieldsBuffer(saveAreaBuffer);
				saveAreaBuffer = null;
			}
			if (saveAreaLengthBuffer != null) {
				tmDLICall.checkinSsaList(saveAreaLengthBuffer);
				saveAreaLengthBuffer = null;
			}
			
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "restart()");
		}		
		// Null when the I/O area came back blank, otherwise the restored save area.
		return saveAreaObj;
	
       
	}

	/**
	 * Provides the information used by an application program for its 
	 * checkpoint and restart operations. 
	 * <p>
	 * 
	 * @return saveAreaObj An empty SaveAreaImpl object to store information.
	 */
	@Override
    public SaveArea getSaveArea(){
		// Creates a new object on each call, bound to this instance's call channel.
		// checkpoint(null) uses it to serialize an empty save area.
		return new SaveAreaImpl(tmDLICall);
	}

	/**
	 * Issues the IMS abend <code>ROLL</code> call.
	 * <p>
	 */
	@Override
    public void abend() {

		// ROLL is issued without reading the AIB or the PCB afterwards, so getAIB still shows the
		// previous call.
		ByteBuffer aibBuffer = null;
		try {

			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			
			ByteBuffer functionCodeBuffer = null;
			try {
				functionCodeBuffer = tmDLICall.getFunctionCodeBuffer(FunctionCode.ROLL);
				aibMap.setAibOutputAreaLength(0);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				// abend declares no checked exception, so setup failures are rethrown unchecked.
				throw new RuntimeException(e);
			}
			ByteBuffer[] dliCallBuffers = new ByteBuffer[2];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			if(logger.isLoggable(Level.FINEST)) {
				Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])", "ROLL"};
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			// The returned I/O PCB buffer is not used.
			tmDLICall.dliCall(dliCallBuffers, (byte) 1);
			if(logger.isLoggable(Level.FINEST)) {
				Object[] inserts = new Object[] {"jniDliCall(long, ByteBuffer[])"};
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}
		} finally {
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
		}
		
	}
	
    /**
     * Copies the first bufferSize bytes from position 0 into an array, passes them to the shared
     * pathWriter, and logs the result at FINEST. The buffer's position is left at bufferSize
     * afterwards. If bufferSize exceeds the bytes available from position 0, get throws
     * BufferUnderflowException.
     */
    private static void logBuffer(ByteBuffer buffer, int bufferSize, int header, String method) {
        String flow = "";
        byte[] bufferBytes = new byte[bufferSize];
        buffer.position(0);
        buffer.get(bufferBytes, 0, bufferSize);
        flow = pathWriter.traceT2Flow("t2", bufferBytes, 0, bufferSize, header, "TransactionImpl", method, 1);
        logger.log(Level.FINEST, flow);
    }
	
	
}
