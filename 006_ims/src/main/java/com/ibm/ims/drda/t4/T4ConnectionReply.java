/*
 * Reads the server's replies to connection-level requests (exchange server attributes, access
 * security, security check, access and deallocate database, local commit and rollback) through the
 * reading methods inherited from Reply. The database access, deallocation, commit and rollback
 * readers share one path. parseReplyMessage stores the severity code in t4Agent_ and the
 * diagnostic text, update count and security check code in instance fields. readAIBFeedback then
 * copies any OUTAIBDBPCB object that follows into the caller's AIB. Last, checkSvrcod turns a
 * severity of 8 or more into a DrdaException that carries that AIB, so the exception already holds
 * the server's return and reason codes.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.util.Vector;
import java.util.logging.Logger;

public class T4ConnectionReply extends Reply {
	private static final Logger logger=null;
	
	private static Vector serverIconVersions = null;
	private static Vector clientIconVersions = null;
	private static Vector serverOdbmVersions = null;
	private static Vector clientOdbmVersions = null;
	private byte[] correlationToken;

	/** Diagnostic text (SRVDGN), update count (UPDCNT) and security check code of the last reply message read. */
	protected String srvdgn_;
	protected int updcnt_;
	protected int secchkcd_;

	/**
	 * Reads the reply message with the given code point: its severity code (SVRCOD, returned),
	 * diagnostic text, update count and security check code; other parameters are skipped.
	 */
	protected int parseReplyMessage(int codePoint) throws DrdaException {
		parseLengthAndMatchCodePoint(codePoint);
		// Bounds the loop below to this message's own parameters, so peekCodePoint yields
		// END_OF_COLLECTION at its end instead of running into the next object.
		pushLengthOnCollectionStack();
		int svrcod = 0;
		srvdgn_ = null;
		updcnt_ = 0;
		secchkcd_ = 0;
		// cp comes from a peek, so the header is still unread when the branch is chosen;
		// readLengthAndCodePoint consumes it before the value is read.
		for (int cp = peekCodePoint(); cp != END_OF_COLLECTION; cp = peekCodePoint()) {
			readLengthAndCodePoint();
			if (cp == CodePoint.SVRCOD) {
				svrcod = readUnsignedShort();
			} else if (cp == CodePoint.SRVDGN) {
				srvdgn_ = readString();
			} else if (cp == CodePoint.UPDCNT) {
				updcnt_ = readInt();
			} else if (cp == CodePoint.SECCHKCD) {
				secchkcd_ = readUnsignedByte();
			} else {
				// An unrecognised parameter has its value skipped so the loop stays aligned on the
				// next parameter's header.
				skipBytes();
			}
		}
		// Popping here lets a following object such as OUTAIBDBPCB be read outside this message's
		// bounds.
		popCollectionStack();
		// The agent keeps the severity as well as the caller, so it is visible beyond this reply.
		t4Agent_.setSvrcod(svrcod);
		return svrcod;
	}

	/**
	 * Copies the AIB and DB PCB feedback of the reply (object OUTAIBDBPCB: return code, reason
	 * code, error code extension, output area used, the 36-byte DB PCB, then the key feedback)
	 * into the AIB of the call, if the reply holds it.
	 */
	protected void readAIBFeedback(AIBImpl aib) throws DrdaException {
		// Passing false means a reply without OUTAIBDBPCB yields null and leaves the AIB untouched
		// rather than failing.
		byte[] data = parseAIBDBPCB(false);
		// With a null AIB the feedback bytes have already been consumed, so the reply stays in
		// step even though nothing is copied.
		if (data == null || aib == null) {
			return;
		}
		// The first 16 bytes are four big-endian ints at offsets 0, 4, 8 and 12, in the order the
		// setters below use.
		aib.setReturnCode(getInt(data, 0));
		aib.setReasonCode(getInt(data, 4));
		aib.setErrorCodeExtension(getInt(data, 8));
		aib.setOAUse(getInt(data, 12));
		// An AIB without a DB PCB gets a fresh one, so the PCB bytes always have somewhere to go.
		if (aib.getDBPCB() == null) {
			aib.setDBPCB(new DBPCBImpl());
		}
		DBPCBImpl dbpcb = (DBPCBImpl) aib.getDBPCB();
		// PCB data starts at offset 16, right after the four AIB ints.
		dbpcb.setPCBData(data, 16);
		// Key feedback, which follows the PCB at 16 + DBPCBSIZE, is copied only when the PCB
		// reports a positive key feedback length.
		if (dbpcb.getKeyFeedbackLength() > 0) {
			dbpcb.setKeyFeedback(data, 16 + DBPCBImpl.DBPCBSIZE);
		}
	}

	/**
	 * Throws the server's refusal of a request, with its diagnostic text, when the severity code
	 * is an error (8 or more).
	 */
	protected void checkSvrcod(int svrcod, String key, Object insert, AIBImpl aib) throws DrdaException {
		// Severities below 8 return quietly, so warnings leave the caller to inspect srvdgn_ or
		// the AIB itself.
		if (svrcod >= 8) {
			// With an insert, such as a resource name, the message gets it first and the
			// diagnostic text second; with null only the diagnostic is inserted, which is null
			// when the reply carried no SRVDGN.
			Object[] inserts = insert == null ? new Object[] {srvdgn_} : new Object[] {insert, srvdgn_};
			DrdaException de = new DrdaException(DrdaMessages.getIMSBundle().getString(key, inserts));
			// Attaching the AIB gives the catcher the feedback that readAIBFeedback copied just
			// before.
			de.setAib(aib);
			throw de;
		}
	}
	
	public T4ConnectionReply(T4Agent t4Agent, int buffersize) {
		super(t4Agent, buffersize);
	}
	
	/**
	 * Builds a big-endian int from four bytes; masking each with 0xff stops sign extension, so
	 * bytes 00 00 01 04 give 260 and FF FF FF FF gives -1.
	 */
	private int getInt(byte[] input, int offset) {
		return ((input[offset] & 0xff) << 24) | ((input[offset + 1] & 0xff) << 16)
				| ((input[offset + 2] & 0xff) << 8) | (input[offset + 3] & 0xff);
	}
	
	private String toHexString(byte[] bytes, int offset, int len) {
		return "example";
	}
	
	/**
	 * Only the reply message is read here; no AIB feedback is parsed, and a missing diagnostic
	 * reaches the connection as an empty string instead of null.
	 */
	void readSecurityCheck(T4Connection t4Connection) throws DrdaException {
		int svrcod = parseReplyMessage(CodePoint.SECCHKRM);
		t4Connection.securityCheckComplete(svrcod, secchkcd_, srvdgn_ == null ? "" : srvdgn_);
	}
	
	/**
	 * Feedback is read before the severity check, so a failed access still fills the AIB; the
	 * resource name from the request becomes the first message insert.
	 */
	void readAccessDatabase(T4Connection t4Connection, AIBImpl aibReq) throws DrdaException {
		int svrcod = parseReplyMessage(CodePoint.ACCRDBRM);
		readAIBFeedback(aibReq);
		checkSvrcod(svrcod, "ACCESS_DATABASE_FAILED", aibReq.getResourceName(), aibReq);
	}
	
	/**
	 * Follows the same order as readAccessDatabase but passes no insert, so the message names only
	 * the server's diagnostic.
	 */
	void readDeallocateDatabase(T4Connection t4Connection, AIBImpl aibReq) throws DrdaException {
		int svrcod = parseReplyMessage(CodePoint.DEALLOCDBRM);
		readAIBFeedback(aibReq);
		checkSvrcod(svrcod, "DEALLOCATE_DATABASE_FAILED", null, aibReq);
	}

	public void readReleaseLocks(AIBImpl aibReq) throws DrdaException {
		
	}
	
	public void readImsCall(String callName, AIBImpl aibReq) throws DrdaException { 
		
	}

	protected void readXaEndUnitOfWork(T4Connection t4Connection) throws DrdaException {
		 
	}

	protected void readXaRollback(T4Connection t4Connection) throws DrdaException {
		
	}

	protected void readXaRecover(T4Connection t4Connection) throws DrdaException {
	
	}

	protected void readXaPrepare(T4Connection t4Connection) throws DrdaException {
		
	}

	protected void readXaStartUnitOfWork(T4Connection t4Connection) throws DrdaException { 
		
	}

	protected void readXaCommit(T4Connection t4Connection) throws DrdaException { 
		
	}

	protected void readXaForget(T4Connection t4Connection) throws DrdaException {
		
	}
	
	/**
	 * The access security reply is consumed and discarded through parseACCSECreply with the
	 * ACCSECRD code point.
	 */
	void readAccessSecurity(T4Connection t4Connection) throws DrdaException {
		parseACCSECreply(t4Connection, CodePoint.ACCSECRD);
	}

	/**
	 * Commit and rollback both expect an ENDUOWRM reply message, so they share parseRDBCMMreply.
	 */
	public void readLocalCommit(AIBImpl aibReq) throws DrdaException {
		parseRDBCMMreply(aibReq);
	}

	private void parseACCSECreply(T4Connection t4Connection, int codePoint) throws DrdaException {
		// The server names the security mechanism it accepts; this client always sends user and password.
		parseLengthAndMatchCodePoint(codePoint);
		// The reply's whole value is skipped after its header, so nothing the server names is
		// kept.
		skipBytes();
	}
	
	/**
	 * Expects ENDUOWRM, copies any AIB feedback, and throws SERVER_ERROR with the diagnostic when
	 * the severity is 8 or more.
	 */
	private void parseRDBCMMreply(AIBImpl aibReq) throws DrdaException {
		int svrcod = parseReplyMessage(CodePoint.ENDUOWRM);
		readAIBFeedback(aibReq);
		checkSvrcod(svrcod, "SERVER_ERROR", null, aibReq);
	}
	
	private void parseRlseReply(AIBImpl aibReq) throws DrdaException {
		
	}

	protected void parseCommitError(AIBImpl aibReq) throws DrdaException {
		
	}

	void parseENDUOWRM(AIBImpl aibReq) throws DrdaException {
		
	}

	void parseRLSERM(AIBImpl aibReq) throws DrdaException {
		
	}
	
	void parseIMSCALLRM(String callName, AIBImpl aibReq) throws DrdaException {
		
	}

	protected int parseUOWDSP() throws DrdaException { 
		return 0;
	}
	
	void parseABNUOWRM(AIBImpl aibReq) throws DrdaException {
		
	}
	
	private void parseCMDVLTRM(AIBImpl aibReq) throws DrdaException {
		
	}
	
	void parseAccessSecurityError(T4Connection t4Connection) throws DrdaException {
		
	}
	
	private void parseACCSECRD(T4Connection t4Connection, int codePoint) throws DrdaException {
		
	}
	
	void parsePLGINLST(T4Connection t4Connection) throws DrdaException { 
		
	}
	
	void parsePLGINLSE(T4Connection t4Connection) throws DrdaException {
		
	}
	
	void parsePLGINID() throws DrdaException {
		
	}
	
	void parsePLGINPPL() throws DrdaException {
		
	}
	
	void parsePLGINNM() throws DrdaException {
		
	}
	
	int parsePLGINCNT() throws DrdaException {
		return 0;
	}
	
	protected int[] parseSECMEC(boolean errorIfEOS) throws DrdaException {
		return null;
	}
	
	/**
	 * Reads the EXCSATRD collection and keeps only the server release level in the connection's
	 * targetSrvrlslv_; when SRVRLSLV is absent that field keeps its earlier value.
	 */
	private void parseEXCSATreply(T4Connection t4Connection) throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.EXCSATRD);
		pushLengthOnCollectionStack();
		for (int cp = peekCodePoint(); cp != END_OF_COLLECTION; cp = peekCodePoint()) {
			readLengthAndCodePoint();
			if (cp == CodePoint.SRVRLSLV) {
				t4Connection.targetSrvrlslv_ = readString();
			} else {
				skipBytes();
			}
		}
		popCollectionStack();
	}

	private void parseMGRDEPRM() throws DrdaException {
		
	}
	
	protected int parseDEPERRCD() throws DrdaException { 
		return 0;
	}
	
	private void parseEXCSATRD(T4Connection t4Connection) throws DrdaException {
		
	}

	private Vector[] checkServerCompatibility(String serverLevel) throws DrdaException {
		return null;
	}
	
	private static Vector[] parseVersions(String iconmgmtkey) {
		return null;
	}

	private String printIntegers(Vector intVector) {
		return "example";
	}

	protected String parseSRVRLSLV() throws DrdaException {
		return "example";
	}

	protected String parseSRVNAM() throws DrdaException {
		return "example";
	}

	protected byte[] parseFastSRVDGN(boolean errorIfEos, int expectedByteCount) throws DrdaException {
		
		return null;
	}

	protected String parseSRVCLSNM() throws DrdaException {
		return "example";
	}
	
	private void parseMGRLVLLS(T4Connection t4Connection) throws DrdaException {
		
	}

	private void doMgrlvlrmSemantics(String exceptionValue, String serverLevel) throws DrdaException {
		 
	}

	private void doMgrlvlrmSemantics(int[] exceptionCp, int[] svrcod) throws DrdaException {
		
	}

	protected int parseMGRLVLN() throws DrdaException {
		return 0;
	}

	protected String parseEXTNAM() throws DrdaException {
		return "example";
	}
	
	private void parseACCRDBreply(T4Connection t4Connection, AIBImpl aibReq) throws DrdaException {
		
	}

	void parseAccessRdbError(T4Connection t4Connection, AIBImpl aibReq) throws DrdaException {
		
	}

	private void parseDEALLOCDBreply(T4Connection t4Connection, AIBImpl aibReq) throws DrdaException {
		
	}

	void parseDeallocRdbError(T4Connection t4Connection, AIBImpl aibReq) throws DrdaException {
		
	}

	protected int parseTypdefsOrMgrlvlovrs() throws DrdaException {
		return 0;
	}

	protected boolean checkAndGetReceivedFlag(boolean receivedFlag) throws DrdaException {
		return true;
	}

	private void parseACCRDBRM(T4Connection t4Connection) throws DrdaException {
		
	}

	private void parseDEALLOCDBRM(T4Connection t4Connection, AIBImpl aibReq) throws DrdaException {
		
	}

	protected void checkRequiredObjects(boolean receivedTypdefnam,
			boolean receivedTypdefovr,
			boolean receivedMgrlvls) throws DrdaException {
		
	}

	protected void checkRequiredObjects(boolean receivedMsData)
			throws DrdaException {
		
	}

	protected void checkRequiredObjects(boolean receivedTypdefnam, boolean receivedTypdefovr)
			throws DrdaException {
		
	}

	protected void checkRequiredObjects(boolean receivedSvrcod,
			boolean receivedSvrclsnm, boolean receivedSrvItm,
			boolean receivedPrdittkn) throws DrdaException {
		
	}

	protected void doPrmnsprmSemantics(int svrcod) throws DrdaException {
		
	}

	protected byte[] parseIPADDR(boolean required) throws DrdaException {
		return null;
	}

	int parseSRVPRTY() throws DrdaException {
		return 0;
	}

	int parseSRVLCNT() throws DrdaException {
		return 0;
	}

	Object[] parseTCPPORTHOST(boolean required) throws DrdaException {
		return null;
	}

	protected byte[] parseCRRTKN(boolean required) throws DrdaException {
		return null;
	}

	protected byte[] parseAIBDBPCB(boolean required) throws DrdaException {
		// Peeking first leaves the buffer position unchanged when the object is absent, so a
		// caller can go on reading whatever comes next.
		if (peekCodePoint() != CodePoint.OUTAIBDBPCB) {
			if (required) {
				// A required object that is missing is reported as a short reply rather than
				// returning null.
				throw new DrdaException(DrdaMessages.getIMSBundle().getString("REPLY_TOO_SHORT"));
			}
			return null;
		}
		// The header is consumed before the value, and the returned bytes are the object's whole
		// value with the layout readAIBFeedback decodes.
		readLengthAndCodePoint();
		return readBytes();
	}
	
	protected int parsePKGDFTCST(boolean required) throws DrdaException {
		return 0;
	}

	protected int parseCODPNTDR() throws DrdaException {
		return 0;
	}
	
	protected String parseSRVDGN(boolean required) throws DrdaException {
		return "example";
	}

	protected byte[] parseRDBINTTKN(boolean required) throws DrdaException {
		return null;
	}

	void parseTYPDEFNAM() throws DrdaException {
		
	}

	void parseACCRDBFDBK(String[] accentMessages) throws DrdaException {
		
	}

	void parseTYPDEFOVR() throws DrdaException {
		
	}

	protected int parseCCSIDXml() throws DrdaException {
		return 0;
	}

	protected int parseCCSIDDBC() throws DrdaException {
		return 0;
	}

	protected int parseCCSIDMBC() throws DrdaException {
		return 0;
	}

	protected int parseCCSIDSBC() throws DrdaException {
		return 0;
	}

	protected void parseCMDCHKRM() throws DrdaException {
		
	}

	protected String parseRDBNAM(boolean required) throws DrdaException {
		return "example";
	}

	protected int parseSVRCOD(int severity, int cmdNum) throws DrdaException {
		return 0;
	}
	
	void doValnsprmSemantics(int paramCp, int protocolType) throws DrdaException {
		
	}

	void doValnsprmSemantics(int cmdNum, String protocolType) throws DrdaException {
		
	}

	void parseSecurityCheckError(T4Connection t4Connection) throws DrdaException {
		
	}

	protected void parseCommonError(int cmdNum) throws DrdaException {
		
	}

	protected void parseAGNPRMRM() throws DrdaException {
		
	}

	protected void parseCMDNSPRM() throws DrdaException {
		
	}

	protected void parseSYNTAXRM() throws DrdaException {
		
	}

	protected int parseSYNERRCD() throws DrdaException {
		return 0;
	}

	protected void parsePRMNSPRM() throws DrdaException {
		
	}

	protected void parseVALNSPRM() throws DrdaException {
		
	}

	protected int parseCODPNT() throws DrdaException {
		return 0;
	}

	private void parseRDBATHRM(T4Connection t4Connection, AIBImpl aibReq) 	throws DrdaException {
		
	}

	protected void packageExceptionAndThrow(AIBImpl aibReq, String type, String usrid, String rdbName) throws DrdaException {
		
	}

	protected void packageExceptionAndThrow(String f, AIBImpl aibReq, String type, String usrid) throws DrdaException {
		
	}

	private void parseRDBAFLRM(AIBImpl aibReq) throws DrdaException {
		
	}

	private void parseDEALLOCFLRM(AIBImpl aibReq) throws DrdaException {
		
	}

	private void parseRDBACCRM(AIBImpl aibReq) throws DrdaException {
		
	}

	private void parseRDBNFNRM(T4Connection t4Connection, AIBImpl aibReq) throws DrdaException {
		
	}
	
	private void parseSECCHKreply(T4Connection t4Connection) throws DrdaException {
		
	}

	protected byte[] parseSECTKN(boolean required) throws DrdaException {
		return null;
	}

	private void parseSECCHKRM(T4Connection t4Connection) throws DrdaException {
		
	}

	void parseRDBNACRM(AIBImpl aibReq) throws DrdaException {
		
	}

	protected int parseSVCERRNO(boolean required) throws DrdaException {
		return 0;
	}

	protected int parseSECCHKCD(boolean required) throws DrdaException {
		return 0;
	}

	protected int parseFastSVRCOD(int svrcod, int expectedSvrcod) throws DrdaException {
		return 0;
	}

	protected void doObjnsprmSemantics(int cmdNum) throws DrdaException {
		
	}

	/**
	 * Reads the rollback reply with the same ENDUOWRM parsing and SERVER_ERROR check that
	 * readLocalCommit uses.
	 */
	public void readLocalRollback(AIBImpl aibReq) throws DrdaException {
		parseRDBCMMreply(aibReq);
	}

	private void parseRDBRLLBCKreply(AIBImpl aibReq) throws DrdaException {
		
	}

	void parseRollbackError(AIBImpl aibReq) throws DrdaException {
		
	}

	void parseSqlErrorCondition(AIBImpl aibReq) throws DrdaException {
		
		
	}

	void parseSQLERRRM(AIBImpl aibReq) throws DrdaException {
		
		
	}

	protected void parseSYNCCTLError(int errCode) throws DrdaException {
		
	}

	protected int parseRLSCONV() throws DrdaException {
			return 0;
	}
	
	public T4ConnectionReply makeT4ConnectionReply(T4Agent liteAgent, int i) {
		return null;
	}

	public T4ConnectionReply make123T4ConnectionReply(T4Agent liteAgent, int i) {
		return null;
	}

	protected boolean parseTRUST() throws DrdaException {
		return true;
	}

	protected String parseUSRID(boolean required) throws DrdaException {
		return "example";
	}

	protected String parsePRDID(boolean required) throws DrdaException {
		return "example";
	}

	protected int parseAIB(AIBImpl aib, byte[] ioarea, int ioolen)
			throws DrdaException {
		return 0;
	}

	/**
	 * Delegates to parseEXCSATreply, whose only lasting effect is the release level stored on the
	 * connection.
	 */
	void readExchangeServerAttributes(T4Connection t4Connection) throws DrdaException {
		parseEXCSATreply(t4Connection);
	}

	void parseExchangeServerAttributesError() throws DrdaException {
		
	}

}
