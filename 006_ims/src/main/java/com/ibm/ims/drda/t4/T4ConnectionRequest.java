package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.drda.base.DrdaException;

import java.util.logging.Logger;

import javax.transaction.xa.Xid;

public class T4ConnectionRequest extends Request {


	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

	protected T4ConnectionRequest(T4Agent t4Agent, CcsidManager ccsidManager) {

		super(t4Agent, ccsidManager);

	}

	/**
	 * Writes the exchange-server-attributes command: external name, server name, release levels
	 * and server class, in that order.
	 */
	void writeExchangeServerAttributes(String externalName, String workstationName, byte[] instName)
			throws DrdaException {
		buildEXCSAT(externalName, workstationName, instName);
	}

	public void writeLocalCommit(T4Connection connection)
			throws DrdaException {

		buildRDBCMM();
	}

	public void writeReleaseLocks(AIBImpl aib)
			throws DrdaException {
		buildRLSE(aib);
	}

	/**
	 * The AIB goes out as command data after the IMSCALL command, so buildImsCall must run first.
	 * The AIB must not be null.
	 */
	public void writeImsCall(String imsCall, AIBImpl aib, byte[] ioarea)
			throws DrdaException {

		// Build IMSCALL command with AIB and data.
		buildImsCall(imsCall, aib, ioarea);

		// Append the AIB command data.
		buildAIB(aib);
	}

	private void buildImsCall(String imsCall, AIBImpl aib, byte[] ioarea) throws DrdaException {

		// Every markLengthBytes here is closed by updateLengthBytes in the same method, so the
		// length written covers exactly what was added in between.
		createCommand(); // Add reserved Bytes, LL, CP

		markLengthBytes(CodePoint.IMSCALL);
		buildIMSCALLNAME(imsCall);

		// A null ioarea sends the call name alone, with no data scalar.
		if (ioarea != null) {
			buildIoarea(ioarea);
		}

		updateLengthBytes(); // Set length in reserved bytes
	}

	private void buildIoarea(byte[] ioarea) {

		writeScalarBytes(CodePoint.IOAREA, ioarea, ioarea.length, 0);

	}

	void buildAIB(AIBImpl aib) throws DrdaException {

		// Command data rather than a new command, so it stays chained to the IMSCALL that precedes
		// it.
		createCommandData();
		markLengthBytes(CodePoint.INAIB);

		// Create AIB data : AIBRSNM1
		buildAIBRSNM1(aib.getResourceName());

		// Build AIB Data: AIBOALEN - maximum output length.
		buildAIBOALEN(aib.getOALength());

		updateLengthBytes(); // Set length in reserved bytes

	}

	void buildAIBRSNM1(String resourceName) throws DrdaException {
		writeScalarString(CodePoint.AIBRSNM1, resourceName);
	}

	void buildAIBRSNM2(String resourceName) throws DrdaException {
		writeScalarString(CodePoint.AIBRSNM2, resourceName);
	}

	void buildAIBSFUNC(String subFunc) throws DrdaException {
		writeScalarString(CodePoint.AIBSFUNC, subFunc);
	}

	void buildAIBOALEN(int maxoalen) throws DrdaException {
		// The header declares 4 data bytes, matching the single int written next.
		writeScalarHeader(CodePoint.AIBOALEN, 4);
		writeInt(maxoalen);
	}

	public void writeLocalRollback(T4Connection connection)
			throws DrdaException {
		buildRDBRLLBCK();
	}

	void buildRDBCMM() throws DrdaException {
		createCommand(); // Add reserved Bytes, LL, CP

		markLengthBytes(CodePoint.RDBCMM);

		updateLengthBytes(); // Set length in reserved bytes
	}

	void buildRLSE(AIBImpl aib)
			throws DrdaException {
		createCommand(); // Add reserved Bytes, LL, CP

		markLengthBytes(CodePoint.RLSE);
		buildPCBName(aib.getResourceName());

		updateLengthBytes(); // Set length in reserved bytes
	}

	void buildPCBName(String resourceName) throws DrdaException {
		writeScalarString(CodePoint.PCBNAME, resourceName);
	}

	void buildIMSCALLNAME(String imsCall) throws DrdaException {
		writeScalarString(CodePoint.CALLNAME, imsCall);
	}

	void buildRDBRLLBCK() throws DrdaException {
		createCommand();

		markLengthBytes(CodePoint.RDBRLLBCK);

		updateLengthBytes();
	}

	void buildEXCSAT(String externalName, String workstationName, byte[] instName)
			throws DrdaException {

		createCommand();

		// EXTNAM opens its own length mark inside this one, so it is closed before SRVNAM is
		// written.
		markLengthBytes(CodePoint.EXCSAT);

		buildEXTNAM(externalName);
		buildSRVNAM(workstationName);
		buildSRVRLSLV();
		buildSRVCLSNM();

		updateLengthBytes();
	}

	private void buildEXTNAM(String extnam) throws DrdaException {
		markLengthBytes(CodePoint.EXTNAM);

		// EXTNAM is converted through the CCSID manager rather than written as a scalar string.
		writeStringUseCcsidManager(extnam);

		updateLengthBytes();

	}

	private void buildSRVNAM(String srvnam) throws DrdaException {
		writeScalarString(CodePoint.SRVNAM, srvnam);
	}

	private void buildSRVRLSLV() throws DrdaException {
		// Fixed release-level text sent on every exchange.
		writeScalarString(CodePoint.SRVRLSLV, "OD-ICON 1 OD-ODBM 1,2,3,4,5,6,7,8,9");

	}

	private void buildSRVCLSNM() throws DrdaException {

		String serverClass = "DFS";

		writeScalarString(CodePoint.SRVCLSNM, serverClass);
	}

	/**
	 * @param secmec
	 * @param databaseName
	 * @throws DrdaException
	 */
	void writeAccessSecurity(int secmec, String databaseName)
			throws DrdaException {
		buildACCSEC(secmec, databaseName);
	}

	/**
	 * Build the syntax for the Access Security (ACCSEC) command
	 * 
	 * @param secmec
	 *            The encryption method to use
	 * @param rdbnam
	 *            The name of the RDBNAM (database name)
	 * @throws DrdaException
	 */
	void buildACCSEC(int secmec, String rdbnam) throws DrdaException {
		createCommand();

		markLengthBytes(CodePoint.ACCSEC);

		buildSECMEC(secmec);
		buildRDBNAM(rdbnam);

		updateLengthBytes(); // Set length in reserved bytes.
	}

	private void buildSECMEC(int secmec) throws DrdaException {
		writeScalar2Bytes(CodePoint.SECMEC, secmec);
	}

	protected void buildRDBNAM(String rdbnam) throws DrdaException {
		writeScalarString(CodePoint.RDBNAM, rdbnam);
	}

	void writeSecurityCheck(String rdbnam, String userid, String password)
			throws DrdaException {
		buildSECCHK(rdbnam, userid, password);
	}

	/**
	 * Build the syntax for the Security Check (SECCHK) command
	 * 
	 * @param rdbnam
	 *            the name of the database
	 * @param user
	 *            the user id
	 * @param password
	 *            the password
	 * 
	 * @throws DrdaException
	 */
	void buildSECCHK(String rdbnam, String user, String password)
			throws DrdaException {
		createCommand();

		markLengthBytes(CodePoint.SECCHK);

		// The security mechanism is fixed here and does not reuse the value sent with ACCSEC.
		buildSECMEC(5);
		buildRDBNAM(rdbnam);

		// A null or empty user id or password leaves that scalar out of the command entirely.
		if (user != null && user.length() > 0) {
			buildUSRID(user);
		}

		if (password != null && password.length() > 0) {
			buildPASSWORD(password);
		}

		updateLengthBytes(); // Set length in reserved bytes
	}

	void writeAccessDatabase(String psbName, String draName)
			throws DrdaException {
		buildACCRDB(psbName, draName);
	}

	/**
	 * Build the syntax for the Access RDB (ACCRDB) command
	 * 
	 * @param psbName
	 *            the name of the PSB
	 * @param draName
	 *            the optional DRA name appended to the PSB name
	 * 
	 * @throws DrdaException
	 *             on Failure
	 */
	void buildACCRDB(String psbName, String draName)
			throws DrdaException {
		createCommand();

		markLengthBytes(CodePoint.ACCRDB);

		/*
		 * 0-255 bytes RDB Name
		 */
		StringBuffer rdbnam = new StringBuffer(psbName);

		if (draName != null && draName.length() > 0) {
			// concatenate the possible DRA name with a
			// separating period
			rdbnam.append(".").append(draName);
		}
		buildRDBNAM(rdbnam.toString());

		/*
		 * RDBACCCL
		 */
		buildRDBACCCL();

		/*
		 * PRDID, an application engine product identifier
		 */
		buildPRDID();

		/*
		 * TYPDEFNAM
		 */
		buildTYPDEFNAM();

		updateLengthBytes();
	}

	void writeDeallocateDatabase(String psbName) throws DrdaException {
		buildDEALLOCDB(psbName);
	}

	/**
	 * Build the syntax for the deallocate database (DEALLOCDB) command
	 * 
	 * @param psbName
	 *            the name of the PSB
	 * 
	 * @throws DrdaException
	 *             on Failure
	 */
	void buildDEALLOCDB(String psbName) throws DrdaException {
		createCommand();

		markLengthBytes(CodePoint.DEALLOCDB);

		/*
		 * 0-255 bytes RDB Name
		 */
		buildRDBNAM(psbName);

		updateLengthBytes();
	}

	/**
	 * Build the syntax for the Relational Database Access Manager Capability
	 * (RDBACCCL) command
	 * 
	 * @throws DrdaException
	 */
	private void buildRDBACCCL() throws DrdaException {
		// send IMS mgr level
		writeScalar2Bytes(CodePoint.RDBACCCL, 9223);
	}

	private void buildTYPDEFNAM() throws DrdaException {
		writeScalarString(CodePoint.TYPDEFNAM,
				"QTDSQL370");
	}

	private void buildPRDID() throws DrdaException {
		writeScalarString(CodePoint.PRDID, "IMS OPEN DB V1.0");
	}

	private void buildUSRID(String usrid) throws DrdaException {
		writeScalarString(CodePoint.USRID, usrid);
	}

	private void buildPASSWORD(String password) throws DrdaException {
		passwordIncluded_ = true;
		// Records where the password bytes begin, just past the 4-byte length and code point
		// header that writeScalarString puts first.
		passwordStart_ = offset_ + 4;
		passwordLength_ = password.length();

		writeScalarString(CodePoint.PASSWORD, password);
	}

	public void writeXaStartUnitOfWork(T4Connection conn) throws DrdaException {


	}

	public void writeXaEndUnitOfWork(T4Connection conn) throws DrdaException {
	}

	protected void writeXaPrepare(T4Connection conn) throws DrdaException {
	}

	protected void writeXaCommit(T4Connection conn, Xid xid)
			throws DrdaException {
	}

	protected void writeXaRollback(T4Connection conn, Xid xid)
			throws DrdaException {
	}

	protected void writeXaRecover(T4Connection conn) throws DrdaException {
	}

	protected void writeXaForget(T4Connection conn, Xid xid)
			throws DrdaException {
	}

	public void writeSYNCType(int codepoint, int syncType) {
		// Sends the sync type as a single-byte scalar under the caller's code point.
		writeScalar1Byte(codepoint, syncType);
	}

	public void writeForget(int codepoint, int value) {

	}

	void writeNullXID(int codepoint) {

	}

	void writeXID(int codepoint, Xid xid) throws DrdaException {

	}

	void writeXAFlags(int codepoint, int xaFlags) {

	}

	public void writeReleaseConversation(int codepoint, int value) {

		// Sends the value as a single-byte scalar under the caller's code point.
		writeScalar1Byte(codepoint, value);
	}
}
