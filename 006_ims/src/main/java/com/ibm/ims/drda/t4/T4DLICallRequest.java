package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.drda.base.DrdaException;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * T4DLICallRequest constructs and writes a request to Open Database Manager
 * that contains a Retrieve Call command. A request, or command, is a sequence 
 * of data formatted according to the Distributed Data Management Architecture
 * (DDM). The command objects described by the DDM are assembled into a stream, 
 * then flowed to an application server via a socket connection.
 */
public class T4DLICallRequest extends T4ConnectionRequest {
	private static final Logger logger = null;
	/**
	 * DFLT_QRY_BLK_SIZE, MIN_QRY_BLK_SIZE and MAX_RET_DATA all equal 0.
	 */
	private static final int DFLT_QRY_BLK_SIZE = 0;
	private static final int MIN_QRY_BLK_SIZE = 0;
	private static final int MAX_RET_DATA = 0;
	/**
	 * The inner maps use the raw HashMap type, and HashMap is not synchronized.
	 */
	private HashMap<String, HashMap> state;
	public void writeSegmentList(PathImpl pcbPath) throws DrdaException {}
	public void writeFLDEntryRelList(T4DLICall dliCall, int initStatusValue, PathImpl dliRetData) throws DrdaException {}
	void buildSSAList(byte[][] ssaList) throws DrdaException {}
	void buildSSAList(SSAListImpl ssaList) throws DrdaException {}
	public void writeOPNQRY(int requestID, Properties csprops, AIBImpl pcbOutput_, int comCode_) throws DrdaException {}
	public void writeCNTQRY(int requestID, Properties csprops, AIBImpl pcbOutput_, int comCode_) throws DrdaException {}
	public void writeEXCSQLIMM(AIBImpl pcbOutput_) throws DrdaException {}
	public void writeDLIFunc(T4DLICall dliCall, String key) throws DrdaException {}
	public void writeDLIFuncFlg(T4DLICall dliCall) throws DrdaException {}
	public void writeRTRVFLDList(T4DLICall dliCall, PathImpl dliRetData) throws DrdaException {}
	public void writeRTRVFLDRelList(T4DLICall dliCall, PathImpl dliRetData) throws DrdaException {}
	public void writeFLDEntryList(T4DLICall dliCall, PathImpl dliRetData) throws DrdaException {}
	public void writeSSAList(byte[][] ssaList) throws DrdaException {}
	public void writeSSAList(SSAListImpl ssaList) throws DrdaException {}
	/**
	 * Always returns null.
	 */
	private HashMap optimizeReplyData(int requestID, Properties csprops, AIBImpl pcbOutput_, int comCode_) {
		return null;
	}
	void buildOPNQRY(int requestID, Properties csprops, AIBImpl pcbOutput_, int comCode_) throws DrdaException {}
	void buildCNTQRY(int requestID, Properties csprops, AIBImpl pcbOutput_, int comCode_) throws DrdaException {}
	void buildEXCSQLIMM(AIBImpl pcbOutput_) throws DrdaException {}
	void buildDLIFunc(String s) throws DrdaException {}
	void buildDLIFuncFlg(long dliFlag) throws DrdaException {}
	/**
	 * Offset comes before length here and in buildRTRVFLDREL, where segmentID comes last.
	 */
	void buildRTRVFLD(int recordOffset, int recordLength) throws DrdaException {}
	void buildRTRVFLDREL(int recordOffset, int recordLength, int segmentID) throws DrdaException {}
	/**
	 * Argument order differs between these two: buildFLDEntry takes length then offset bytes, and
	 * buildFLDEntryRel takes segmentID, offset bytes, then length.
	 */
	void buildFLDEntry(int recordLength, byte[] recordOffset) throws DrdaException {}
	void buildFLDEntryRel(int segmentID, byte[] recordOffset, int recordLength) throws DrdaException {}
	void buildSegmentList(int[] segmentIDList) throws DrdaException {}
	private void buildSegmentedFLDEntry(int recordLength, byte[] recordOffset) throws DrdaException {}
	private void buildSegmentedFLDEntryRel(int segmentID, byte[] recordOffset, int recordLength) throws DrdaException {}
	void buildCALLNAME(String callName) throws DrdaException {}
	void buildDLIFlags(long opLock) throws DrdaException {}
	void buildRECOFF(int specialSeq) throws DrdaException {}
	void buildSEGMOFF(int segmentCount) throws DrdaException {}
	void buildSEGMID(Integer segLenByte) throws DrdaException {}
	void buildCMDCDLST() throws DrdaException {}
	void buildBOOLOPNXT() throws DrdaException {}
	void buildSEGMLIST(int[] segmentLength) throws DrdaException {}
	void buildFLDLEN(int segmentName) throws DrdaException {}
	void buildFLDVAL(byte[] segDescObj) throws DrdaException {}
	protected void buildPcbName(AIBImpl pcbOutput_) throws DrdaException {}
	void buildCommitToken() {}
	void buildMAXBLKEXT(int j) {}
	void buildQRYBLKCTL() {}
	void buildQRYBLKSZ(int i) {}
	void buildQRYCLSIMP() {}
	void buildQRYROWSET(int i) {}
	void buildGEPARDTA(int batchSize) {}
	
	public T4DLICallRequest makeT4DLICallRequest(T4Agent t4Agent, CcsidManager ccsidMgr) {
		return null;
	}

	public void writeDPSB() throws DrdaException {}
	/**
	 * @throws DrdaException
	 */
	public void writeAIB(AIBImpl pcbOutput_) throws DrdaException {}
	void buildSSA(byte[] s) throws DrdaException {}

	/**
	 * Passes null and null upward; agent and ccsidManager are not kept.
	 */
	public T4DLICallRequest(T4Agent agent, CcsidManager ccsidManager) {
		super(null, null);
	}
	public T4DLICallRequest make123T4DLICallRequest(T4Agent agent, CcsidManager ccsidManager) {
		return null;
	}
}
