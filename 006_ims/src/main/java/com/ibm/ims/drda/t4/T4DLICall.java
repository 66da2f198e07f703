/*
 * Builds DLI calls, sends them over a DRDA connection and reads the replies, using the request
 * writer and reply reader held by a T4Agent. Each public method (retrieve, insert, create,
 * batchUpdate, continueRetrieve and others) goes through a private flow method. That method opens
 * a write chain outside a unit of work, writes the request, flows it and then reads the reply, in
 * that order. A request is a command chosen by call type (an open query for retrievals, an
 * execute-immediate for changes), then a function name from a lookup table, the AIB, segment and
 * field lists from the path, and SSA lists. Instance state shared between calls is the Properties
 * saved by retrieve and batchRetrieve for continueRetrieve, and a packed function flag set by the
 * Vector form of writeCall.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;
import com.ibm.ims.drda.base.StatusCodeHelper;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class T4DLICall {
	T4Agent t4Agent_;
	/**
	 * Maps each call-type code to the function name written by writeDLIFunction; built once per
	 * instance in the constructor.
	 */
	protected DLICallsTable callsTable;

	/**
	 * Properties saved by the most recent retrieve or batchRetrieve and reused by
	 * continueRetrieve; null until one of those has run on this instance.
	 */
	private Properties properties;

	/**
	 * Call-type codes. Each is a case in the switches below and a key in DLICallsTable, and the
	 * value decides which command, AIB, segment list and field list are written.
	 */
	public static final int GU = 0x12d;
	public static final int GHU = 0x12e;
	public static final int GN = 0x12f;
	public static final int GHN = 0x130;
	public static final int GNP = 0x131;
	public static final int GHNP = 0x132;
	public static final int DLET = 0x133;
	public static final int REPL = 0x134;
	public static final int ISRT = 0x135;
	public static final int INIT = 0x136;
	public static final int CREATE = 0x141;
	public static final int RETRIEVE = 0x142;
	public static final int UPDATE = 0x143;
	public static final int DELETE = 0x144;
	public static final int GUR = 0x145;
	public static final int RETRIEVENH = 0x146;
	
	/**
	 * Status-group selectors, compared case-insensitively by initStatusGroup.
	 */
	private static final String A = "A";
	private static final String B = "B";
	
    
    /**
     * Four bytes packed by buildDLIFlag. Only the Vector form of writeCall sets it, and it keeps
     * its last value afterwards because nothing else resets it.
     */
    private long dliFlag = 0;
    
    /**
     * Flag bytes for the highest byte of dliFlag.
     */
    public static final byte SSA_GHU_FIRST = (byte)0x00;
    public static final byte SSA_GHN_FIRST = (byte)0x80;
    
    /**
     * Single-bit values in the high four bits of a byte, for the first-position argument of
     * buildDLIFlag.
     */
    public static final byte SSA_FIRST_POS_NULL = (byte)0x00;
    public static final byte SSA_FIRST_POS_1 = (byte)0x80;
    public static final byte SSA_FIRST_POS_2 = (byte)0x40;
    public static final byte SSA_FIRST_POS_3 = (byte)0x20;
    public static final byte SSA_FIRST_POS_4 = (byte)0x10;
    
    /**
     * Single-bit values in the low four bits, so none overlaps a first-position value.
     */
    public static final byte SSA_SECOND_POS_NULL = (byte)0x00;
    public static final byte SSA_SECOND_POS_1 = (byte)0x08;
    public static final byte SSA_SECOND_POS_2 = (byte)0x04;
    public static final byte SSA_SECOND_POS_3 = (byte)0x02;
    public static final byte SSA_SECOND_POS_4 = (byte)0x01;
    
	// IO areas sent for the INIT call for DB status groups A and B
	private static byte[] GROUPA = new byte[]{(byte)0x00, (byte)0x11, (byte)0x00, (byte)0x00, (byte)0xe2, (byte)0xe3, (byte)0xc1, (byte)0xe3, (byte)0xe4, (byte)0xe2, (byte)0x40, (byte)0xc7, (byte)0xd9, (byte)0xd6, (byte)0xe4, (byte)0xd7, (byte)0xc1};
    /**
     * Both tables are 17 bytes long and differ only in their last byte; initStatusGroup passes one
     * as the IO area and sets the AIB output-area length to its length.
     */
    private static byte[] GROUPB = new byte[]{(byte)0x00, (byte)0x11, (byte)0x00, (byte)0x00, (byte)0xe2, (byte)0xe3, (byte)0xc1, (byte)0xe3, (byte)0xe4, (byte)0xe2, (byte)0x40, (byte)0xc7, (byte)0xd9, (byte)0xd6, (byte)0xe4, (byte)0xd7, (byte)0xc2};
    
	private static final Logger logger= Logger.getLogger("com.ibm.ims.db.opendb.drda");

	/**
	 * Keeps the agent whose request writer and reply reader every later write and read uses, and
	 * builds the call-type lookup table.
	 */
	public T4DLICall(T4Agent agent) {
		t4Agent_ = agent;
		callsTable = new DLICallsTable();
	}

	/**
	 * Writes a request whose only data is a raw IO area. The command gets fetch size 1, no
	 * properties and a segment count of 0, and the field list is one entry built from ioArea
	 * rather than from a path; flowInitCall uses this form.
	 */
	public void writeCall(byte[] ioArea, AIBImpl aib, int callType) throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[2];
			parms[0] = "callType: " + getCallTypeInString(callType);
			logger.entering(getClass().getName(), "writeCall(byte [][],AIBImpl,int)", parms);
		}
		
		writeCommand(callType, 1, null, aib, 0);
		writeDLIFunction(callType);
		writeAIB(callType, aib);
		writeFieldList(callType, ioArea);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "writeCall(byte [][],AIBImpl,int)");
		}
	}

	/**
	 * Writes a path-based request in a fixed order: command, function name, AIB, then segment and
	 * field lists, then SSA lists.
	 */
	public void writeCall(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, int fetchSize, Properties properties, SSAListImpl ssaListForReplace)
			throws DrdaException {
		
		if (logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[] {
				      "callType: " +getCallTypeInString(callType),
				      "fetchSize: "+ fetchSize,
				      "Hash code: "+Integer.toHexString(hashCode()),
				      "Thread ID: "+Thread.currentThread().getId()
			};
		      logger.entering(getClass().getName(),"writeCall(PathImpl,SSAListImpl,AIBImpl,int,int,Properties, SSAListImpl ssaListForReplace)",parms);
		}	
		
		// Without an SSA list the command reports one segment level; otherwise the list's
		// retrieval count is used, so a list with three segments for retrieval gives 3.
		int segmentLevelsCount = 1;
		if (ssaList != null)
			segmentLevelsCount = ssaList.getNumSegmentsForRetrieval();
		writeCommand(callType, fetchSize, properties, aib, segmentLevelsCount);
		writeDLIFunction(callType);
		writeAIB(callType, aib);
		// A variable-length path sends an explicit segment list followed by relative field
		// entries. A fixed-length or null path sends only the plain field list, chosen by call
		// type.
		if (path != null && path.isVariableLength()) {
			
			writeSegmentList(callType, path);
		
		writeFieldListRel(callType, path);
		}
		else
		{
			writeFieldList(callType, path);
		}
		// The replacement SSA list is written only after, and only together with, a primary SSA
		// list; when ssaList is null it is not sent.
		if (ssaList != null) {
			
			writeSSAList(ssaList);
			if ((ssaListForReplace != null)) {
				writeSSAList(ssaListForReplace);
			}
			
		}
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(),"writeCall(PathImpl,SSAListImpl,AIBImpl,int,int,Properties, SSAListImpl ssaListForReplace)");
		}
	}

	
	/**
	 * Vector form: a non-null vector must hold at least one element, since the segment count is
	 * read from element 0. Unlike the single-list form, it also writes a function flag before the
	 * function name.
	 */
	public void writeCall(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType, int fetchSize, Properties properties)
			throws DrdaException {
	
		if (logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[] {
				      "callType: " +getCallTypeInString(callType),
				      "fetchSize: "+ fetchSize,
				      "Hash code: "+Integer.toHexString(hashCode()),
				      "Thread ID: "+Thread.currentThread().getId()
			};
		      logger.entering(getClass().getName(),"writeCall(PathImpl,Vector<SSAListImpl>,AIBImpl,int,int,Properties, SSAListImpl ssaListForReplace)",parms);
		}
		
		int segmentLevelsCount = 1;

		if (ssaList != null)
		 segmentLevelsCount = ssaList.get(0).getNumSegmentsForRetrieval();
		writeCommand(callType, fetchSize, properties, aib, segmentLevelsCount);
		
		// Packs 0x80, 0x80, 0x40, 0x00 into dliFlag as 0x80804000 before this object is handed to
		// writeDLIFuncFlg.
		buildDLIFlag(T4DLICall.SSA_GHN_FIRST, T4DLICall.SSA_FIRST_POS_1, (byte)0x40, (byte)0x00);
		writeDLIFuncFlg();
		
		writeDLIFunction(callType);
		writeAIB(callType, aib);
		if (path != null && path.isVariableLength()) {

			writeSegmentList(callType, path);

			writeFieldListRel(callType, path);
		} else {
			writeFieldList(callType, path);
		}
		// Each non-null SSA list is written in vector order, and null elements after index 0 are
		// skipped. A null vector writes no SSA list.
		for (int i = 0; ssaList != null && i < ssaList.size(); i++) {
			if (ssaList.get(i) != null) {
				writeSSAList(ssaList.get(i));
			}
		}
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(),
					"writeCall(PathImpl,Vector<SSAListImpl>,AIBImpl,int,int,Properties)");
		}
	}
	
	private void buildDLIFlag(byte flags, byte firstPairPosition, byte secondPairPosition, byte reserved)
	{
		// Packs the four bytes into dliFlag, first argument in the highest byte
        dliFlag = 0;
        // Masking with 0xFF stops sign extension, so (byte)0x80 adds 0x80 and not a negative value
        // spread across the long.
        dliFlag |= (flags & 0xFF);
        dliFlag <<= 8;
        dliFlag |= (firstPairPosition & 0xFF);
        dliFlag <<= 8;
        dliFlag |= (secondPairPosition & 0xFF);
        dliFlag <<= 8;
        dliFlag |= (reserved & 0xFF);
	}
	
	/**
	 * Returns the value from the most recent buildDLIFlag on this instance, or 0 if none has run.
	 */
	public long getDLIFlag()
	{
		return dliFlag;
	}
	
	/**
	 * Writes only the command, function name and AIB, with one segment level and no field or SSA
	 * lists; used by flowRetrieveCallUnqualified.
	 */
	public void writeRetrieveCallUnqualified(AIBImpl aib, int callType,
			int fetchSize, Properties properties) throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[] {
				      "callType: " +getCallTypeInString(callType),
				      "fetchSize: "+ fetchSize
			};
		      logger.entering(getClass().getName(),"writeRetrieveCallUnqualified(AIBImpl,int,int,Properties)",parms);
		}

		writeCommand(callType, fetchSize, properties, aib, 1);
		writeDLIFunction(callType);
		writeAIB(callType, aib);
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(),"writeRetrieveCallUnqualified(AIBImpl,int,int,Properties)");
		}
	}
	/**
	 * The command gets fetch size 0 and the number of SSA byte arrays as its segment count, so two
	 * arrays give 2. The raw arrays take the place of any path or field list.
	 */
	public void writeCatalogMetaDataAsXML(byte[][] ssaList, AIBImpl aib, int callType, Properties properties) throws DrdaException
	{
		if (logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[2];
			parms[0] = "callType: " +getCallTypeInString(callType);
			logger.entering(getClass().getName(),"writeRetrieveCallUnqualified(byte[][], AIBImpl,int,Properties)",parms);
		}
		writeCommand(callType, 0, properties, aib,ssaList.length);
		writeDLIFunction(callType);
		writeAIB(callType,aib);
		writeSSAList(ssaList);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(),"writeRetrieveCallUnqualified(byte[][], AIBImpl,int,Properties)");
		}
	}
	
	private void writeSSAList(byte [][]ssaList) throws DrdaException
	{
		t4Agent_.t4DLICallRequest_.writeSSAList(ssaList);
	}
	/**
	 * The segment count comes from the path's own SSA list, so the path must carry one. Only a
	 * continue-query command is written, with no function name or AIB.
	 */
	public void writeContinue(PathImpl path, AIBImpl aib, int fetchSize,Properties properties) throws DrdaException
	{
		int segmentLevelsCount = path.getSSAList().getNumSegmentsForRetrieval();
		t4Agent_.t4DLICallRequest_.writeCNTQRY(fetchSize, properties, aib, segmentLevelsCount);
	}
        
	/**
	 * The read methods pass the reply handling straight to the agent's reply reader, together with
	 * the target path set, path or AIB.
	 */
	public void readRetrieveCallBatch(PathSetImpl pathSet, AIBImpl aib) throws DrdaException {
		t4Agent_.t4DLICallReply_.readOpenQuery(pathSet, aib);
	}
	
	public void readRetrieveCall(PathImpl path, AIBImpl aib) throws DrdaException {
		t4Agent_.t4DLICallReply_.readOpenQuery(path, aib);
	}

	/**
	 * Returns the int from the reply reader, which the batch update flows pass back to their
	 * callers.
	 */
	public int readExecuteImmediate(AIBImpl aib) throws DrdaException {
		return t4Agent_.t4DLICallReply_.readExecuteImmediate(aib);
	}
	
	public byte[] readRetrieveCallUnqualified(AIBImpl aib) throws DrdaException {
		return t4Agent_.t4DLICallReply_.readOpenQuery(aib);
	}
	
	public byte[] readCatalogMetaDataAsXML(AIBImpl aib) throws DrdaException {
		return t4Agent_.t4DLICallReply_.readOpenQuery(aib);
	}

	/**
	 * Returns what readContinueQuery reports; flowContinue passes it unchanged to the caller of
	 * continueRetrieve.
	 */
	public boolean readContinue(PathSetImpl pathSet, AIBImpl aib) throws DrdaException
	{
		return t4Agent_.t4DLICallReply_.readContinueQuery(pathSet, aib);
	}
	
	private void writeSSAList (SSAListImpl ssaList) throws DrdaException{
		t4Agent_.t4DLICallRequest_.writeSSAList(ssaList);
	}
	/**
	 * Builds one field entry from the raw IO area, with 0 as its first argument, whatever the call
	 * type.
	 */
	private void writeFieldList(int callType, byte[] ioArea)  throws DrdaException{
		t4Agent_.t4DLICallRequest_.buildFLDEntry(0,ioArea);
		return;
	}

	/**
	 * Retrieval call types send a retrieve field list. REPL, ISRT, INIT, CREATE and UPDATE send
	 * field entries. DLET, DELETE, GUR and unknown codes send no field list.
	 */
	private void writeFieldList(int callType, PathImpl path) throws DrdaException  {
		switch (callType) {
		case GU:
		case GHU:
		case GN:
		case GHN:
		case GNP:
		case GHNP:
		case RETRIEVE:
		case RETRIEVENH:
			t4Agent_.t4DLICallRequest_.writeRTRVFLDList(this,path);
			break;
		case REPL:
		case ISRT:
		case INIT:
		case CREATE:
		case UPDATE:
			t4Agent_.t4DLICallRequest_.writeFLDEntryList(this, path);
			break;
		default:
		}
		return;
	}
	
    /**
     * Relative counterpart for variable-length paths. REPL and UPDATE send relative entries and
     * pass the call type on. ISRT, INIT and CREATE use the same non-relative entry list as
     * fixed-length paths, and DLET, DELETE and GUR send nothing.
     */
    private void writeFieldListRel(int callType, PathImpl path) throws DrdaException {
        switch (callType) {
            case GU: 
            case GHU: 
            case GN: 
            case GHN: 
            case GNP: 
            case GHNP: 
            case RETRIEVE: 
            case RETRIEVENH: 
                t4Agent_.t4DLICallRequest_.writeRTRVFLDRelList(this, path);
                break;
            case REPL: 
            case UPDATE:
                t4Agent_.t4DLICallRequest_.writeFLDEntryRelList(this, callType, path);
                break;
            case ISRT: 
            case INIT: 
            case CREATE: 
                t4Agent_.t4DLICallRequest_.writeFLDEntryList(this, path);
                break;
            default: 
        }
    }
    
    /**
     * Only retrievals, REPL and UPDATE send a segment list; there is no default case, so every
     * other code writes nothing here.
     */
    private void writeSegmentList(int callType, PathImpl path) throws DrdaException {
        switch (callType) {
            case GU: 
            case GHU: 
            case GN: 
            case GHN: 
            case GNP: 
            case GHNP: 
            case RETRIEVE: 
            	case RETRIEVENH:
            case REPL: 
            case UPDATE:
                t4Agent_.t4DLICallRequest_.writeSegmentList(path);
                break;
        }
    }
	
	/**
	 * Every call type except DLET and REPL writes the AIB; unknown codes do not write it either.
	 */
	private void writeAIB(int callType, AIBImpl aib) throws DrdaException  {
		switch (callType) {
		case GU:
		case GHU:
		case GN:
		case GHN:
		case GNP:
		case GHNP:
		case ISRT:
		case INIT:
		case CREATE:
		case RETRIEVE:
		case UPDATE:
		case DELETE:
		case GUR:
		case RETRIEVENH:
			t4Agent_.t4DLICallRequest_.writeAIB(aib);
			break;
		default:
		}
		return;
	}
	
	/**
	 * Names shorter than four characters are mostly padded, so GU gives "GU  ". A code missing
	 * from the table yields null from Hashtable.get, and that null is passed on as it is.
	 */
	private void writeDLIFunction(int callType) throws DrdaException{
		
		String dliFunction = callsTable.lookup(callType); // Identify the call type
		
		t4Agent_.t4DLICallRequest_.writeDLIFunc(this, dliFunction);
		return;
	}
	
    /**
     * Callers run buildDLIFlag first, so dliFlag already holds its packed value when this object
     * is passed to the request writer.
     */
    private void writeDLIFuncFlg() throws DrdaException {
        t4Agent_.t4DLICallRequest_.writeDLIFuncFlg(this);
        return;
    }
	
	/**
	 * Retrieval types and GUR open a query that carries fetch size, properties and segment count.
	 * Change types use execute-immediate, which takes only the AIB. Any other code writes no
	 * command, and the rest of the request is still written after it.
	 */
	private void writeCommand(int callType, int fetchSize,
			Properties properties, AIBImpl aib, int segmentLevelsCount ) throws DrdaException{
		switch (callType) {
		case GU: 
		case GHU: 
		case GN: 
		case GHN: 
		case GNP: 
		case GHNP: 
		case RETRIEVE: 
		case RETRIEVENH: 
		case	GUR:
			t4Agent_.t4DLICallRequest_.writeOPNQRY(fetchSize, properties, aib, segmentLevelsCount);
			
			break;
		case DLET: 
		case REPL: 
		case ISRT:
		case INIT:
		case CREATE:
		case UPDATE:
		case DELETE:
			t4Agent_.t4DLICallRequest_.writeEXCSQLIMM(aib);
			
			break;
		default: 
			
		}
	}
	
	/**
	 * Keys are boxed call-type codes. GU, GN, GHU, GHN and GNP are padded with spaces to four
	 * characters, while GUR is stored with three and longer names such as RETRIEVENH are stored as
	 * they are.
	 */
	private class DLICallsTable extends Hashtable<Integer, String>
	{
		private static final long serialVersionUID = -6619401842019101436L;

		DLICallsTable()
		{
			super();
			put(new Integer(CREATE),"CREATE");
			put(new Integer(RETRIEVE), "RETRIEVE");
			put(new Integer(UPDATE),"UPDATE");
			put(new Integer(DELETE), "DELETE");
			put(new Integer(GHN),"GHN ");
			put(new Integer(GHNP),"GHNP");
			put(new Integer(GHU),"GHU ");
			put(new Integer(GN),"GN  ");
			put(new Integer(GNP),"GNP ");
			put(new Integer(GU),"GU  ");
			put(new Integer(DLET),"DLET");
			put(new Integer(ISRT) , "ISRT");
			put(new Integer(INIT) , "INIT");
			put(new Integer(REPL) , "REPL");
			put(new Integer(GUR) , "GUR");
			put(new Integer(RETRIEVENH), "RETRIEVENH");

		}

		/**
		 * Returns null for a code that was never put into the table.
		 */
		String lookup(int callType)
		{
			return get(new Integer(callType));
		}
	}
	
	/*
	  Returns the string representation of the call type for logging
	*/
	private String getCallTypeInString(int callType)
	{
		// Unlike the table, these names carry no padding and unknown codes give UNKNOWN, so
		// logging never receives null.
		switch (callType)
		{
		case GU :
			return "GU";
		case GHU : 
			return "GHU";
		case GN : 
			return "GN";
		case GHN : 
			return "GHN";
		case GNP : 
			return "GNP";
		case GHNP :
			return "GHNP";
		case DLET :
			return "DLET";
		case REPL : 
			return "REPL";
		case ISRT :
			return "ISRT";
		case INIT : 
			return "INIT";
		case CREATE : 
			return "CREATE";
		case RETRIEVE : 
			return "RETRIEVE";
		case UPDATE:
			return "UPDATE";
		case DELETE:
			return "DELETE";
		case GUR:
			return "GUR";
		case RETRIEVENH:
			return "RETRIEVENH";
		default:
			return "UNKNOWN";
		}
	}
	
	
	/**
	 * Saves the properties for later continueRetrieve calls, then sends a single-fetch retrieval
	 * whose reply is read against path.
	 */
	public void retrieve(PathImpl path, SSAListImpl ssaList, AIBImpl aib,int callType, Properties properties) throws DrdaException
	{
		this.properties = properties;
		flowRetrieveCall(path,ssaList,aib, callType, properties);
	}
	
	/**
	 * Sends only the command, function name and AIB, and returns the reply bytes.
	 */
	public byte [] retrieveUnqualified(AIBImpl aib,int callType, Properties properties) throws DrdaException
	{
		return flowRetrieveCallUnqualified(aib,callType,properties);
	}
	
	public byte [] getCatalogMetaDataAsXML(byte[][] ssaList, AIBImpl aib, int callType, Properties properties) throws DrdaException
	{
		return flowCatalogMetaDataAsXMLCall(ssaList, aib, callType, properties);
	}
	
	/**
	 * replace, insert and delete share one flow with no properties sent. The callType argument,
	 * not the method name, decides what is written, and each method returns the PCB status code
	 * once the reply has been read.
	 */
	public  short replace(PathImpl path, SSAListImpl ssaList, AIBImpl aib,int callType) throws DrdaException
	{
		return flowUpdateCall(path,ssaList,aib,callType,null);
	}
	
	/**
	 * Chooses GROUPA for "A" or GROUPB for "B", in any case, and sets the AIB output length to 17.
	 * Any other value leaves ioArea null and the AIB length unchanged, and the call is still
	 * flowed.
	 */
	public short initStatusGroup(AIBImpl aib, int callType,String initType) throws DrdaException
	{
		byte[] ioArea = null;
		if(initType.equalsIgnoreCase(A))
		{
			ioArea = GROUPA;
			int len = ioArea.length;
			aib.setOALength(len);
		}
		else if(initType.equalsIgnoreCase(B))
		{
			ioArea = GROUPB;
			int len = ioArea.length;
			aib.setOALength(len);
		}
		
		return flowInitCall(ioArea,aib,callType);
	}
	
	public short insert(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType) throws DrdaException
	{
		return flowUpdateCall(path,ssaList,aib,callType,null);
	}
	
	public short delete(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType) throws DrdaException
	{
		return flowUpdateCall(path,ssaList,aib,callType,null);
	}
	
	/**
	 * Returns the number of segments the server reports created.
	 */
	public int create(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType) throws DrdaException
	{
		return flowUpdateCallBatch(path,ssaList,aib,callType,null,null);
	}
	
	/**
	 * Batch forms return the int reply from readExecuteImmediate instead of a status code; this
	 * single-list form passes no replacement list.
	 */
	public int batchDelete(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType) throws DrdaException
	{
		return flowUpdateCallBatch(path,ssaList,aib,callType,null,null);
	}
	
	public int batchDelete(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType) throws DrdaException
	{
		return flowUpdateCallBatch(path,ssaList,aib,callType,null);
	}
	
	/**
	 * The replacement SSA list is written after ssaList in the same request.
	 */
	public int batchUpdate(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, SSAListImpl ssaListForReplace) throws DrdaException
	{
		return flowUpdateCallBatch(path,ssaList,aib,callType,null,ssaListForReplace);
	}
	
	/**
	 * The Vector batch forms also send the function flag, through the Vector form of writeCall.
	 */
	public int batchUpdate(PathImpl path, Vector<SSAListImpl>ssaList, AIBImpl aib, int callType) throws DrdaException
	{
		return flowUpdateCallBatch(path,ssaList,aib,callType,null);
	}
	
	/**
	 * Both batch retrieve forms save properties for continueRetrieve before flowing, and their
	 * replies are read against the path set.
	 */
	public void batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib, int callType, int fetchSize, Properties properties) throws DrdaException
	{
		this.properties = properties;
		flowRetrieveCallBatch(pathSet, ssaList, aib, callType, fetchSize, properties);
	}
	
	public void batchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType, int fetchSize, Properties properties) throws DrdaException
	{
		this.properties = properties;
		flowRetrieveCallBatch(pathSet, ssaList, aib, callType, fetchSize, properties);
	}
	
	/**
	 * Reuses the properties from the last retrieve or batchRetrieve on this instance, which are
	 * null if neither has run.
	 */
	public boolean continueRetrieve(PathSetImpl pathSet, int fetchSize, AIBImpl aib) throws DrdaException
	{
		return flowContinue(pathSet, aib, fetchSize, properties);
	}
	
	/**
	 * Every flow method keeps the same order: begin the write chain, write the request, flow it,
	 * then read the reply. The request is built only between the begin and the flow.
	 */
	private void flowRetrieveCallBatch(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib, int callType, int fetchSize, Properties properties) throws DrdaException
	{
		t4Agent_.beginWriteChainOutsideUOW(); // Not a transactional call.
		writeCall(pathSet.getPath(), ssaList, aib, callType, fetchSize, properties, null);
		
		t4Agent_.flowOutsideUOW();
		readRetrieveCallBatch(pathSet, aib);
	}
	
	private void flowRetrieveCallBatch(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType, int fetchSize, Properties properties) throws DrdaException
	{
		t4Agent_.beginWriteChainOutsideUOW(); // Not a transactional call.
		writeCall(pathSet.getPath(), ssaList, aib, callType, fetchSize, properties);
		
		t4Agent_.flowOutsideUOW();
		readRetrieveCallBatch(pathSet, aib);
	}
	
	/**
	 * Returns the PCB status code after readExecuteImmediate has handled the reply for aib; the
	 * int that readExecuteImmediate returns is not used here.
	 */
	private short flowInitCall(byte[] ioArea, AIBImpl aib, int callType) throws DrdaException
	{
		t4Agent_.beginWriteChainOutsideUOW();
		writeCall(ioArea, aib, callType);
		
		t4Agent_.flowOutsideUOW();
		readExecuteImmediate(aib);
		
		return aib.getDBPCB().getStatusCode();
	}
	
	private short flowUpdateCall(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, Properties properties) throws DrdaException
	{
		t4Agent_.beginWriteChainOutsideUOW();
		writeCall(path, ssaList, aib, callType, 1, properties, null);
		
		t4Agent_.flowOutsideUOW();
		readExecuteImmediate(aib);
		
		short retVal = aib.getDBPCB().getStatusCode();
		
		return retVal;
	}
	
	/**
	 * Fetch size is passed as 1, but for change types writeCommand takes only the AIB; the result
	 * is the count returned by the reply reader.
	 */
	private int flowUpdateCallBatch(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, Properties properties, SSAListImpl ssaListForReplace) throws DrdaException
	{
		t4Agent_.beginWriteChainOutsideUOW();
		
		writeCall(path, ssaList, aib, callType, 1, properties, ssaListForReplace);
		
		t4Agent_.flowOutsideUOW();
		
		int retVal = readExecuteImmediate(aib);
		
		
		return retVal;
	}
	
	private int flowUpdateCallBatch(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType, Properties properties) throws DrdaException
	{
		t4Agent_.beginWriteChainOutsideUOW();
		
		writeCall(path, ssaList, aib, callType, 1, properties);
		
		t4Agent_.flowOutsideUOW();
		
		int retVal = readExecuteImmediate(aib);
		
		return retVal;
	}
	
	/**
	 * Single retrievals always pass fetch size 1 and no replacement list.
	 */
	private  void flowRetrieveCall(PathImpl path, SSAListImpl ssaList,AIBImpl aib, int callType,Properties properties) throws DrdaException
	{
	    if (logger.isLoggable(Level.FINEST)) {
		      logger.entering(getClass().getName(),"flowRetrieveCall(PathImpl,SSAListImpl,AIBImpl,int,Properties)");
		}
		t4Agent_.beginWriteChainOutsideUOW(); 
		writeCall(path, ssaList, aib, callType,1,properties,null);
		t4Agent_.flowOutsideUOW();
		
		readRetrieveCall(path,aib);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(),"flowRetrieveCall(PathImpl,SSAListImpl,AIBImpl,int,Properties)");
		}
	}
	
	private byte [] flowRetrieveCallUnqualified(AIBImpl aib, int callType, Properties properties) throws DrdaException
	{
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(),"flowRetrieveCallUnqualified(AIBImpl,int,Properties)");
		}
		
		t4Agent_.beginWriteChainOutsideUOW();
		writeRetrieveCallUnqualified(aib, callType, 1,properties);
		
		t4Agent_.flowOutsideUOW();
		
		byte [] retVal = readRetrieveCallUnqualified(aib);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(),"flowRetrieveCallUnqualified(AIBImpl,int,Properties)");
		}
		
		return retVal;
	}
	/**
	 * Sends a request built from raw SSA byte arrays and reads the reply bytes. It then checks the
	 * AIB's hex return and reason codes before the status code.
	 */
	private byte[] flowCatalogMetaDataAsXMLCall(byte [][]ssaList, AIBImpl aib, int callType, Properties properties) throws DrdaException
	{
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(),"flowCatalogMetaDataAsXMLCall(byte[][], AIBImpl,int,Properties)");
		}
		
		t4Agent_.beginWriteChainOutsideUOW();
		writeCatalogMetaDataAsXML(ssaList, aib, callType, properties);
		t4Agent_.flowOutsideUOW();
		byte [] retVal = null;
		retVal = readCatalogMetaDataAsXML(aib);
		// Codes are compared against lowercase hex strings such as "33c" and "c". A code pair that
		// matches none of the branches falls through to the status-code check.
		String reasonCode = aib.getReasonCodeHex();
		String returnCode = aib.getReturnCodeHex();
		// Return code 108 with reason 342 throws at once. Reasons 338, 33c and 344 throw a message
		// naming a resource taken from the SSA, and any other reason under 108 continues to the
		// status check.
		if(returnCode.equals("108"))
		{
			if(reasonCode.equals("342"))
			{
				throw new DrdaException(DrdaMessages.getIMSBundle().getString("NOGURXML"));
			}else if(reasonCode.equals("338"))
			{
				// The resource type and name are the 8 bytes at offsets 19 and 27, read from the
				// second array when there are two or more. Each array used must therefore be at
				// least 35 bytes long (27 + 8).
				byte [] resourceTypeInBytes = new byte[8];
				byte [] resourceNameInBytes = new byte[8];
			if(ssaList.length == 1)
			{
				System.arraycopy(ssaList[0], 19, resourceTypeInBytes, 0, 8);
				System.arraycopy(ssaList[0], 27, resourceNameInBytes, 0, 8); 
			}else
			{
				System.arraycopy(ssaList[1], 19, resourceTypeInBytes, 0, 8);
				System.arraycopy(ssaList[1], 27, resourceNameInBytes, 0, 8);
			}
		try {
				Object[] inserts = new Object[2];
				// Cp1047 is an EBCDIC code page; leading and trailing spaces are trimmed from the
				// decoded text.
				inserts[0] = new String(resourceTypeInBytes,"Cp1047").trim();
				inserts[1] = new String(resourceNameInBytes,"Cp1047").trim();
				throw new DrdaException(DrdaMessages.getIMSBundle().getString("NOCATACB",inserts));
		}catch (Exception e) {
			throw new DrdaException(e);
				}
			}else if(reasonCode.equals("33c"))
			{
				// Same extraction as for reason 338, with a different message key.
				byte [] resourceTypeInBytes = new byte[8];
				byte [] resourceNameInBytes = new byte[8];
				if(ssaList.length == 1)
				{
					System.arraycopy(ssaList[0], 19, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[0], 27, resourceNameInBytes, 0, 8); 
					}
					else
					{
						System.arraycopy(ssaList[1], 19, resourceTypeInBytes, 0, 8);
						System.arraycopy(ssaList[1], 27, resourceNameInBytes, 0, 8);
					}
		try {
				Object[] inserts = new Object[2];
				inserts[0] = new String(resourceTypeInBytes,"Cp1047").trim();
				inserts[1] = new String(resourceNameInBytes,"Cp1047").trim();
				throw new DrdaException(DrdaMessages.getIMSBundle().getString("NOGURVLD",inserts));
		}catch (Exception e) {
			throw new DrdaException(e);
					}
			}
			else if(reasonCode.equals("344"))
			{
				// Same extraction again for reason 344.
				byte [] resourceTypeInBytes = new byte[8];
				byte [] resourceNameInBytes = new byte[8];
				if(ssaList.length == 1)
				{
					System.arraycopy(ssaList[0], 19, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[0], 27, resourceNameInBytes, 0, 8); 
				}else
				{
					System.arraycopy(ssaList[1], 19, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[1], 27, resourceNameInBytes, 0, 8);
				}
			try {
					Object[] inserts = new Object[2];
					inserts[0] = new String(resourceTypeInBytes,"Cp1047").trim();
					inserts[1] = new String(resourceNameInBytes,"Cp1047").trim();
					throw new DrdaException(DrdaMessages.getIMSBundle().getString("NOGURNFD",inserts));
			}catch (Exception e) {
				throw new DrdaException(e);
					}
			}
		}else if(returnCode.equals("100") && reasonCode.equals("c"))
		{
			
			// For reason c under return code 100, the output-area length is set to the used length
			// just reported and the use count is cleared. The whole call is then sent again by
			// recursion, so a reported use of 4096 retries with a 4096-byte area, and the retry's
			// result is returned directly.
			aib.setOALength(aib.getOAUse());
			aib.setOAUse(0);
			return flowCatalogMetaDataAsXMLCall(ssaList,aib,callType,properties);
		}
		// A zero status code is replaced by 0x4040 before checkStatusCode runs, so the check never
		// receives 0.
		short sc = aib.getDBPCB().getStatusCode();
		if (sc == 0)
			sc = 0x4040;
		
		StatusCodeHelper.checkStatusCode("GUR", aib, sc);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(),"flowCatalogMetaDataAsXMLCall(byte[][], AIBImpl,int,Properties)");
		}
		return retVal;
	}
	
	/**
	 * Continues an open retrieval for the path set's path with the given fetch size and the saved
	 * properties.
	 */
	private boolean flowContinue(PathSetImpl pathSet, AIBImpl aib, int fetchSize, Properties properties) throws DrdaException
	{
		t4Agent_.beginWriteChainOutsideUOW();
		writeContinue(pathSet.getPath(), aib, fetchSize, properties);
		t4Agent_.flowOutsideUOW();
		boolean retVal = readContinue(pathSet, aib);
		
		
		return retVal;
	}
}
