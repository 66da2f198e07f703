/*
 * Provides a GSAM database PCB whose only working operations are OPEN, CLSE, sequential GN, GU by
 * RSA, and ISRT; every other PCB operation throws a METHOD_NOT_SUPPORTED DLIException without
 * calling DL/I. Each working call checks out a pooled AIB buffer from psb.t2DLICall, writes this
 * PCB's name into it, and passes it to dliCall in an array with a function-code buffer and, where
 * needed, IO-area and RSA buffers. The GN, GU and ISRT calls then copy the returned AIB into the
 * shared aib field, attach a GPCBImpl built from the returned PCB bytes, and let checkStatusCode
 * decide success. Pooled buffers are checked back in inside finally blocks. The constructor fixes
 * the segment, the field map used by every retrieved Path, and the AIB output length before any
 * call.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.GPCBImpl;
import com.ibm.ims.dli.GSAMPCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.RSA;
import com.ibm.ims.dli.RSAImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SSAListImpl;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extends PCBImpl so callers can use the generic PCB API against a GSAM database; pcbName and
 * pcbAliasName are inherited fields that the constructor sets.
 */
public class GSAMPCBImpl extends PCBImpl implements GSAMPCB {

	/**
	 * Tracing calls are all guarded by isLoggable, so the parameter arrays are only built when
	 * FINER or FINEST is enabled for this logger name.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
	
	
	/**
	 * GSAM DB Segment
	 */
	protected DatabaseSegment gsamDBSegment;

	/**
	 * The constructor replaces this default instance with one sized to the segment. GN, GU and
	 * ISRT overwrite it through populateFromAIBBuffer and setGPCB, and retrieved Paths and getAIB
	 * hand out this same object, so it reflects the most recent call.
	 */
	AIBImpl aib = new AIBImpl();

	/**
	 * Supplies the buffer pool and call entry point (t2DLICall) for every DL/I call made here; the
	 * constructor requires its dliType to be 3.
	 */
	private T2PSBImpl psb;

	/**
	 * Maps "<segment name>.<FIELD NAME>" to FieldEntry for the GSAM segment; e.g. segment GSAMSEG
	 * with field recid gives key "GSAMSEG.RECID". Every retrieval Path receives this same map.
	 */
	private Hashtable<String, FieldEntry> retrieveFields = new Hashtable<String, FieldEntry>();

	/**
	 * Segment name read from the metadata; it prefixes the retrieveFields keys and is what
	 * getIMSName returns.
	 */
	private String segmentAliasName;

	/**
	 * Used only as the loop variable in the constructor, so afterwards it holds the name of the
	 * last field iterated.
	 */
	private String fieldName;
	
	/**
	 * GSAMPCBImpl constructor. Builds the field lookup for the GSAM
	 * segment and sets up the AIB with the segment's IO area length.
	 */
	public GSAMPCBImpl(String pcbName, String pcbAliasName, T2PSBImpl psb)
			throws DLIException {
		if(logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "PCB Name = "+pcbName;
			parms[1] = "PCB Alias Name = "+pcbAliasName;
			logger.entering(this.getClass().getName(), "GSAMPCBImpl(String, String, T2PSBImpl)", parms);
		}
		this.psb = psb;

		// Any PSB whose dliType is not 3 is rejected before any metadata lookup, so no GSAM PCB
		// exists outside that environment.
		if (psb.dliType != 3) {
			throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("GSAM_ONLY_IN_IMS_JDR"));
		}

		// The alias is upper-cased for the lookup, so "gsamdb" and "GSAMDB" resolve to the same
		// root segment; a null alias fails here with a NullPointerException.
		this.gsamDBSegment = psb.getRootDatabaseSegment(psb.getIMSName(),
				pcbAliasName.toUpperCase());
		this.segmentAliasName = gsamDBSegment.getName();
		Collection<BaseField> fields = gsamDBSegment.getFields();
		Iterator<BaseField> iter = fields.iterator();
		// Field names are upper-cased both for the key and for getFieldEntry, while the
		// segment-name prefix keeps the case the metadata gave it.
		while(iter.hasNext()){
			fieldName = iter.next().getName().toUpperCase();
			this.retrieveFields.put(segmentAliasName + "." +fieldName, gsamDBSegment.getFieldEntry(fieldName));
		}

		// The segment length becomes the AIB's IO area length; the retrieval calls later put
		// aib.getOALength() into each call's AIB as the output area length.
		int ioAreaLength = gsamDBSegment.getLength();
		aib = new AIBImpl(pcbName, ioAreaLength);

		// pcbName is written as resource name 1 in every call's AIB, which is how each call
		// selects this PCB.
		this.pcbName = pcbName;
		this.pcbAliasName = pcbAliasName;
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "GSAMPCBImpl(String, String, T2PSBImpl)");
		}
	

	/**
	 * Operations that need SSA lists, positioning, batching or hold options are not offered on
	 * this PCB: they build a DLIException from METHOD_NOT_SUPPORTED with the signature text and
	 * class name as inserts, and nothing is sent.
	 */
	@Override
	public int batchDelete_(SSAList ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "batchDelete_(SSAList)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public PathSet batchRetrieve_(SSAList ssaList, boolean isHoldCall)
			throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "batchRetrieve_(SSAList, boolean)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	public int batchUpdate_(Path path, SSAList ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "batchUpdate_(Path, SSAList, SSAList)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public int create_(Path path, SSAList ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "create_(Path, SSAList)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public short delete_(SSAList ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "delete_(SSAList)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	/**
	 * Closes the database and frees all position. CLSE call.
	 *
	 */

	@Override
	public void close(){

		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "close()");
		}
		//get buffers

		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;

		try {
			//allocate and initialise the AIB
			aibBuffer = psb.t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				aibMap.setAibResourceName1(this.pcbName);
				functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.CLSE);
			} catch (Exception e) {
				// close() declares no checked exceptions, so any failure while setting the
				// resource name or fetching the function code is wrapped in a RuntimeException.
				throw new RuntimeException(e);
			}
			ByteBuffer[] dliCallBuffers = new ByteBuffer[2];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[2];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				inserts[1] = "CLSE";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			psb.t2DLICall.dliCall(dliCallBuffers, (byte) 3);
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[1];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}
		} finally {
			// Clearing the local only marks the buffer as returned; the pooled buffer itself stays
			// owned by t2DLICall.
			if(aibBuffer != null){
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "close()");
		}
	}

	@Override
	public void getNext(ByteBuffer buffer) throws DLIException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "getNext(ByteBuffer)");
		}
		//get buffers

		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;

		try {
			//allocate and initialise the AIB
			aibBuffer = psb.t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				aibMap.setAibResourceName1(this.pcbName);
				// The output length is read from the shared aib, so it is whatever that object
				// reports after the constructor and any earlier call.
				aibMap.setAibOutputAreaLength(aib.getOALength());
				functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.GN);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			//make the jni call
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			// A direct buffer is handed to the native call and filled in place; a heap buffer
			// cannot be, so a pooled result buffer receives the data and is copied out after a
			// successful status.
			if (buffer.isDirect()) {
				dliCallBuffers[2] = buffer;
			} else {
				ioBuffer = psb.t2DLICall.checkoutResultBuffer();
				dliCallBuffers[2] = ioBuffer;
			}
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[2];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				inserts[1] = "GN ";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer pcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 4);
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[1];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			//populate AIB with the data
			aib.populateFromAIBBuffer(aibBuffer);

			//initialize GPCB
			byte[] gPCBBytes = new byte[48];
			// Only the first 48 bytes of the returned PCB buffer feed GPCBImpl; position is reset
			// first because the returned buffer's position is not known.
			pcbBuffer.position(0);
			pcbBuffer.get(gPCBBytes);
			GPCBImpl gPCBImpl = new GPCBImpl(gPCBBytes);
			// Attaching the GPCB before the status check means getAIB() shows this call's status
			// even when checkStatusCode reports failure.
			aib.setGPCB(gPCBImpl);

			//check status code
			short statusCode = gPCBImpl.getStatusCode();
			boolean result = psb.t2DLICall.checkStatusCode("GN  ", null, statusCode, aib);
			if (result) {
				if (! buffer.isDirect()) {
					// The copy length is the output area length IMS put back into the AIB, not the
					// buffer size. Example: an 80-byte record into a heap buffer of capacity 64
					// throws BUFFER_DLI_SIZE_ERROR with inserts 80 and 64; into capacity 100 it
					// writes bytes 0 to 79 and leaves position at 80.
					byte[] barr = new byte[aibMap.getAibOutputAreaLength()];
					if(barr.length > buffer.capacity()){
						Object[] inserts = new Object[2];
						inserts[0] = barr.length;
						inserts[1] = buffer.capacity();
						T2DLIException t2e = new T2DLIException(T2ErrorMessages.getIMSBundle().getString("BUFFER_DLI_SIZE_ERROR", inserts));
						throw t2e;
					}
					ioBuffer.position(0);
					ioBuffer.get(barr);
					// The caller's position is forced to 0 before the put and ends at the record
					// length; its limit is not changed, and bytes past the record keep their old
					// contents.
					buffer.position(0);
					buffer.put(barr);
				}
			}
		} finally {
			if(aibBuffer != null){
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			// ioBuffer is non-null only when a heap buffer forced a pooled result buffer to be
			// checked out, so a direct caller buffer is never checked in.
			if(ioBuffer != null){
				psb.t2DLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "getNext(ByteBuffer)");
		}
	}

	@Override
	public Path getNext() throws DLIException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "getNext()");
		}
		//get buffers

		PathImpl gsamRecord = null;
		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;

		try {
			//allocate and initialise the AIB
			aibBuffer = psb.t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				aibMap.setAibResourceName1(this.pcbName);
				aibMap.setAibOutputAreaLength(aib.getOALength());
				functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.GN);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			//initialize ioBuffer
			ioBuffer = psb.t2DLICall.checkoutResultBuffer();

			//make the jni call
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = ioBuffer;
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[2];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				inserts[1] = "GN ";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer pcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 4);
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[1];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			//populate AIB with the data
			aib.populateFromAIBBuffer(aibBuffer);

			//initialize GPCB
			byte[] gPCBBytes = new byte[48];
			pcbBuffer.position(0);
			pcbBuffer.get(gPCBBytes);
			GPCBImpl gPCBImpl = new GPCBImpl(gPCBBytes);
			aib.setGPCB(gPCBImpl);

			//check status code
			short statusCode = gPCBImpl.getStatusCode();
			boolean result = psb.t2DLICall.checkStatusCode("GN  ", null, statusCode, aib);
			if (result) {
				// The array is sized from the output area length in the returned AIB, so each Path
				// holds exactly one record's bytes, independent of the pool buffer's size.
				byte[] barr = new byte[aibMap.getAibOutputAreaLength()];
				ioBuffer.position(0);
				ioBuffer.get(barr);

				//create GSAM record
				gsamRecord = new PathImpl(PathImpl.RETRIEVE_PATH);
				gsamRecord.addSegment(gsamDBSegment, this.retrieveFields);
				gsamRecord.setIOArea(barr);
				gsamRecord.setAIB(aib);
			} else {
				gsamRecord = null;
			}
		} finally {
			if(aibBuffer != null){
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if(ioBuffer != null){
				psb.t2DLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "getNext()");
		}
		return gsamRecord;
	}

	@Override
	public Path getNext_(boolean isHoldCall) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getNext_(boolean)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public boolean getNext_(Path path, SSAList ssaList, boolean isHoldCall)
			throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getNext_(Path, SSAList, boolean)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public Path getNextWithinParent_(boolean isHoldCall) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getNextWithinParent_(boolean)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public boolean getNextWithinParent_(Path path, SSAList ssaList, boolean isHoldCall)
			throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getNextWithinParent_(Path, SSAList, boolean)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	public SSAList getSSAList_(String topLevelSegment, String bottomLevelSegment) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getSSAList_(String, String)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	public SSAList getSSAList_(String segment) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getSSAList_(String, String)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public void getUnique(RSA rsa, ByteBuffer buffer) throws DLIException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "getUnique(RSA, ByteBuffer)");
		}
		//get buffers
		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		ByteBuffer rsaBuffer = null;

		try {
			//allocate and initialise the AIB
			aibBuffer = psb.t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				aibMap.setAibResourceName1(this.pcbName);
				aibMap.setAibOutputAreaLength(aib.getOALength());
				functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.GU);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			//initialize rsaBuffer with the Record Search Argument key
			rsaBuffer = psb.t2DLICall.checkoutModifiedFieldsBuffer();
			rsaBuffer.position(0);
			rsaBuffer.put(rsa.getKey());

			//prepare buffers array
			ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			if (buffer.isDirect()) {
				dliCallBuffers[2] = buffer;
			} else {
				ioBuffer = psb.t2DLICall.checkoutResultBuffer();
				dliCallBuffers[2] = ioBuffer;
			}
			// Buffer order is function code, AIB, IO area, then RSA; the insert methods build the
			// same order.
			dliCallBuffers[3] = rsaBuffer;

			//get PCB Buffer
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[2];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				inserts[1] = "GU  ";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer pcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 4);
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[1];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			//populate AIB with the data
			aib.populateFromAIBBuffer(aibBuffer);

			//initialize GPCB
			byte[] gPCBBytes = new byte[48];
			pcbBuffer.position(0);
			pcbBuffer.get(gPCBBytes);
			GPCBImpl gPCBImpl = new GPCBImpl(gPCBBytes);
			aib.setGPCB(gPCBImpl);
			short statusCode = gPCBImpl.getStatusCode();
			boolean result = psb.t2DLICall.checkStatusCode("GU  ", null, statusCode, aib);
			if (result) {
				if (! buffer.isDirect()) {
					byte[] barr = new byte[aibMap.getAibOutputAreaLength()];
					// Same rule as getNext: a record longer than the caller's heap buffer capacity
					// throws BUFFER_DLI_SIZE_ERROR instead of being truncated.
					if(barr.length > buffer.capacity()){
						if (barr.length > buffer.capacity()) {
							Object[] inserts = new Object[2];
							inserts[0] = barr.length;
							inserts[1] = buffer.capacity();
							T2DLIException t2e = new T2DLIException(T2ErrorMessages.getIMSBundle().getString("BUFFER_DLI_SIZE_ERROR", inserts));
							throw t2e;
						}
					}
					ioBuffer.position(0);
					ioBuffer.get(barr);
					buffer.position(0);
					buffer.put(barr);
				}
			}
		} finally {
			if(aibBuffer != null){
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if(ioBuffer != null){
				psb.t2DLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
			// The RSA buffer goes back to the modified-fields pool, the pool it was taken from,
			// not the result-buffer pool.
			if(rsaBuffer != null){
				psb.t2DLICall.checkinModifiedFieldsBuffer(rsaBuffer);
				rsaBuffer = null;
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "getUnique(RSA, ByteBuffer)");
		}
	}

	@Override
	public Path getUnique(RSA rsa) throws DLIException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "getUnique(RSA)");
		}
		//get buffers

		PathImpl gsamRecord = null;
		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		ByteBuffer rsaBuffer = null;

		try {
			//allocate and initialise the AIB
			aibBuffer = psb.t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				aibMap.setAibResourceName1(this.pcbName);
				aibMap.setAibOutputAreaLength(aib.getOALength());
				functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.GU);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			//initialize ioBuffer and rsaBuffer
			ioBuffer = psb.t2DLICall.checkoutResultBuffer();
			// The key is written from position 0, so any bytes left in the pooled buffer beyond
			// the key length are passed along unchanged.
			rsaBuffer = psb.t2DLICall.checkoutModifiedFieldsBuffer();
			rsaBuffer.position(0);
			rsaBuffer.put(rsa.getKey());

			//prepare buffers array
			ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = ioBuffer;
			dliCallBuffers[3] = rsaBuffer;

			//get PCB Buffer
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[2];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				inserts[1] = "GU  ";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer pcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 4);
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[1];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			//populate AIB with the data
			aib.populateFromAIBBuffer(aibBuffer);

			//initialize GPCB
			byte[] gPCBBytes = new byte[48];
			pcbBuffer.position(0);
			pcbBuffer.get(gPCBBytes);
			GPCBImpl gPCBImpl = new GPCBImpl(gPCBBytes);
			aib.setGPCB(gPCBImpl);

			//check status code
			short statusCode = gPCBImpl.getStatusCode();
			boolean result = psb.t2DLICall.checkStatusCode("GU  ", null, statusCode, aib);
			if (result) {
				byte[] barr = new byte[aibMap.getAibOutputAreaLength()];
				ioBuffer.position(0);
				ioBuffer.get(barr);

				//create GSAM record

				gsamRecord = new PathImpl(PathImpl.RETRIEVE_PATH);

				gsamRecord.addSegment(this.gsamDBSegment, this.retrieveFields);
				gsamRecord.setIOArea(barr);
				gsamRecord.setAIB(aib);
			} else {
				// The null assignment is immediately replaced; callers always receive a non-null
				// Path from this method unless an exception is thrown.
				gsamRecord = null;

				//create empty record since data does not exist in GSAM for the given RSA
				gsamRecord = new PathImpl(PathImpl.RETRIEVE_PATH);
				gsamRecord.addSegment(this.gsamDBSegment, this.retrieveFields);
			}
		} finally {
			if(aibBuffer != null){
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if(ioBuffer != null){
				psb.t2DLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
			if(rsaBuffer != null){
				psb.t2DLICall.checkinModifiedFieldsBuffer(rsaBuffer);
				rsaBuffer = null;
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "getUnique(RSA)");
		}
		return gsamRecord;
	}

	@Override
	public Path getUnique_(boolean isHoldCall) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getUnique_(boolean)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public boolean getUnique_(Path path, SSAList ssaList, boolean isHoldCall)
			throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getUnique_(Path, SSAList, boolean)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public RSA insert(ByteBuffer buffer) throws DLIException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "insert(ByteBuffer)");
		}
		if (buffer == null){
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_GSAM_RECORD"));
		}
		RSA rsa = null;
		//get buffers
		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		ByteBuffer rsaBuffer = null;
		
		try {
			//allocate and initialize the AIB
			aibBuffer = psb.t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				aibMap.setAibResourceName1(pcbName);
				// Record length is buffer.limit(), not capacity or remaining; e.g. a buffer of
				// capacity 120 with limit 80 sends an 80-byte record whatever its position.
				aibMap.setAibOutputAreaLength(buffer.limit());
				functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.ISRT);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			//initialize ioBuffer
			if (buffer.isDirect()) {
				ioBuffer = buffer;
			} else {
				ioBuffer = psb.t2DLICall.checkoutResultBuffer();
				ioBuffer.position(0);
				byte[] tempByte = new byte[buffer.limit()];
				buffer.position(0);
				buffer.get(tempByte, 0, tempByte.length);
				ioBuffer.put(tempByte);
			}

			//initialize rsaBuffer
			rsaBuffer = psb.t2DLICall.checkoutModifiedFieldsBuffer();

			//prepare buffers array
			ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = ioBuffer;
			dliCallBuffers[3] = rsaBuffer;

			//get PCB Buffer
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[2];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				inserts[1] = "ISRT";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer pcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 4);
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[1];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			//populate AIB with the data
			aib.populateFromAIBBuffer(aibBuffer);

			//initialize GPCB
			byte[] gPCBBytes = new byte[48];
			pcbBuffer.position(0);
			pcbBuffer.get(gPCBBytes);
			GPCBImpl gPCBImpl = new GPCBImpl(gPCBBytes);
			aib.setGPCB(gPCBImpl);

			//check status code
			short statusCode = gPCBImpl.getStatusCode();
			boolean result = psb.t2DLICall.checkStatusCode("ISRT", null, statusCode, aib);
			if (result) {
				// On success 8 bytes are read from the RSA buffer at its current position and
				// wrapped in a new RSAImpl; nothing is read on failure.
				rsa = new RSAImpl();
				byte[] rsaKey = new byte[8];
				rsaBuffer.get(rsaKey);
				rsa.setKey(rsaKey);
			}
		} finally {
			if(aibBuffer != null){
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			// The identity check keeps a caller's direct buffer out of the pool, since it was
			// never checked out from it.
			if(ioBuffer != null && ioBuffer != buffer){
				psb.t2DLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
			if(rsaBuffer != null){
				psb.t2DLICall.checkinModifiedFieldsBuffer(rsaBuffer);
				rsaBuffer = null;
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "insert(ByteBuffer)");
		}
		return rsa;
	}

	/**
	 * Inserts the record held in the IO area of the given path.
	 * 
	 * @param path the GSAM record to insert
	 * @return the RSA of the inserted record, or null if the call failed
	 */

	@Override
	public RSA insert(Path path) throws DLIException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "insert(Path)");
		}
		// Rejects a null path before any buffer is borrowed, so nothing needs returning to the
		// pool.
		if (path == null){
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_GSAM_RECORD"));
		}

		RSA rsa = null;

		//get buffers
		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		ByteBuffer rsaBuffer = null;
		try {
			//allocate and initialize the AIB
			aibBuffer = psb.t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				aibMap.setAibResourceName1(pcbName);
				// The cast sits inside the inner try, so a Path that is not a PathImpl surfaces as
				// a RuntimeException wrapping ClassCastException. Paths from getPathForInsert or
				// the retrieval methods are PathImpl instances.
				aibMap.setAibOutputAreaLength(((PathImpl) path).getIOAreaLength());
				functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.ISRT);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			//initialize ioBuffer with the record data
			ioBuffer = psb.t2DLICall.checkoutResultBuffer();
			ioBuffer.position(0);
			// The record bytes are copied into a pooled buffer from position 0; the length sent is
			// getIOAreaLength from above, not the array length.
			ioBuffer.put(((PathImpl) path).getIOArea());

			//initialize rsaBuffer
			rsaBuffer = psb.t2DLICall.checkoutModifiedFieldsBuffer();

			//prepare buffers array
			ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = ioBuffer;
			dliCallBuffers[3] = rsaBuffer;

			//get PCB Buffer
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[2];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				inserts[1] = "ISRT";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer pcbBuffer = psb.t2DLICall.dliCall(dliCallBuffers, (byte) 4);
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[1];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			//populate AIB with the data
			aib.populateFromAIBBuffer(aibBuffer);

			//initialize GPCB
			byte[] gPCBBytes = new byte[48];
			pcbBuffer.position(0);
			pcbBuffer.get(gPCBBytes);
			GPCBImpl gPCBImpl = new GPCBImpl(gPCBBytes);
			aib.setGPCB(gPCBImpl);

			//check status code
			short statusCode = gPCBImpl.getStatusCode();
			boolean result = psb.t2DLICall.checkStatusCode("ISRT", null, statusCode, aib);
			// Same RSA extraction as insert(ByteBuffer): 8 bytes from the RSA buffer into a new
			// RSAImpl, else null is returned.
			if (result) {
				rsa = new RSAImpl();
				byte[] rsaKey = new byte[8];
				rsaBuffer.get(rsaKey);
				rsa.setKey(rsaKey);

			}
		} finally {
			if(aibBuffer != null){
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if(ioBuffer != null){
				psb.t2DLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
			if(rsaBuffer != null){
				psb.t2DLICall.checkinModifiedFieldsBuffer(rsaBuffer);
				rsaBuffer = null;
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "insert(Path)");
		}
		return rsa;
	}

	@Override
	public short insert_(Path record, SSAList ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "insert_(Path, SSAList)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public short replace_(Path record, SSAList ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "replace_(Path, SSAList)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	public short replace_(Path record) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "replace_(Path)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public int batchUpdate_(Path record, SSAList ssaList, SSAList ssaListForReplace) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "batchUpdate_(Path, SSAList, SSAList)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public void open() {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "open()");
		}
		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;

		try {
			//allocate and initialize the AIB
			aibBuffer = psb.t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			try {
				aibMap.setAibResourceName1(pcbName);
				functionCodeBuffer = psb.t2DLICall.getFunctionCodeBuffer(FunctionCode.OPEN);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			//prepare buffers array
			ByteBuffer[] dliCallBuffers = new ByteBuffer[2];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;

			//make the jni call
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[2];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				inserts[1] = "OPEN";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			// Nothing here checks that open() preceded the retrieval or insert methods; that order
			// is left to the caller.
			psb.t2DLICall.dliCall(dliCallBuffers, (byte) 3);
			if(logger.isLoggable(Level.FINEST)){
				Object[] inserts = new Object[1];
				inserts[0] = "jniDliCall(long, ByteBuffer[])";
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}
		} finally {
			if(aibBuffer != null){
				psb.t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "open()");
		}
	}

	@Override
	public void preparePCBLocations_(int numCopies) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "preparePCBLocations_(int)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public void releaseLocks() throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "releaseLocks()";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public void restorePCBLocation_(int saveID) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "restorePCBLocation_(int)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public void savePCBLocation_(int saveID) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "savePCBLocation_(int)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public AIB getAIB() {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "getAIB()");
			logger.exiting(this.getClass().getName(), "getAIB()");
		}
		return aib;
	}

	@Override
	public String getIMSName() {
		return this.segmentAliasName;
	}

	@Override
	public Path getPathForInsert(){
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "getPathForInsert()");
		}
		PathImpl gsamRecord = new PathImpl(PathImpl.INSERT_PATH);
		gsamRecord.addSegment(this.gsamDBSegment);
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "getPathForInsert()");
		}
		return gsamRecord;
	}

	@Override
	public PathSet batchRetrieve_(Vector<SSAListImpl> ssaList, boolean isNoHold)
			throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "batchRetrieve_(Vector, boolean)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public int batchDelete_(Vector<SSAListImpl> ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "batchDelete_(Vector)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public int batchUpdate_(Path path, Vector<SSAListImpl> ssaList)
			throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "batchUpdate_(Path, Vector)";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

	@Override
	public byte[] getCatalogMetaDataAsXML_(byte[][] ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getCatalogMetaDataAsXML_(byte[][]";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}

}
