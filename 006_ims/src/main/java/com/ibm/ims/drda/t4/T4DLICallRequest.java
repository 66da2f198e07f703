/*
 * Builds DDM request objects for DL/I calls into the request stream that this class inherits.
 * Commands (OPNQRY, CNTQRY, EXCSQLIMM) open with createCommand, and command data objects (SSALIST,
 * DLIFUNC, DLIFUNCFLG, RTRVFLD, FLDENTRY) open with createCommandData. Each object is framed by
 * markLengthBytes(codePoint) and a closing updateLengthBytes, so every scalar written between the
 * two counts toward that object's length. The public write methods hand off to build methods that
 * write the objects.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.drda.base.DrdaException;

import java.util.HashMap;
import java.util.Map;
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
	private static final int DFLT_QRY_BLK_SIZE = 0;
	private static final int MIN_QRY_BLK_SIZE = 0;
	private static final int MAX_RET_DATA = 0;
	private HashMap<String, HashMap> state;
	public void writeSegmentList(PathImpl pcbPath) throws DrdaException {}
	public void writeFLDEntryRelList(T4DLICall dliCall, int initStatusValue, PathImpl dliRetData) throws DrdaException {}
	/**
	 * Writes one SSALIST object that holds an SSA scalar for each array entry, in array order. An
	 * empty array still yields an SSALIST with no SSAs.
	 */
	void buildSSAList(byte[][] ssaList) throws DrdaException {
		createCommandData();
		markLengthBytes(CodePoint.SSALIST);
		for (int i = 0; i < ssaList.length; i++) {
			buildSSA(ssaList[i]);
		}
		updateLengthBytes();
}
	/**
	 * Converts the SSA list to bytes first. A DrdaException passes through unchanged, while a
	 * DLIException is wrapped, keeping its message and its cause.
	 */
	void buildSSAList(SSAListImpl ssaList) throws DrdaException {
		try {
			buildSSAList(ssaList.buildSSAListInBytes());
		} catch (DrdaException e) {
			throw e;
		} catch (DLIException e) {
			throw new DrdaException(e.getMessage(), e);
		}
}
	/**
	 * The OPNQRY and CNTQRY layouts are identical apart from the command code point: a PCB name
	 * followed by the rowset size.
	 */
	public void writeOPNQRY(int fetchSize, Properties csprops, AIBImpl pcbOutput_, int comCode_) throws DrdaException {
		buildOPNQRY(fetchSize, csprops, pcbOutput_, comCode_);
}
	public void writeCNTQRY(int fetchSize, Properties csprops, AIBImpl pcbOutput_, int comCode_) throws DrdaException {
		buildCNTQRY(fetchSize, csprops, pcbOutput_, comCode_);
}
	public void writeEXCSQLIMM(AIBImpl pcbOutput_) throws DrdaException {
		buildEXCSQLIMM(pcbOutput_);
}
	public void writeDLIFunc(T4DLICall dliCall, String key) throws DrdaException {
		// The call name is trimmed before it is written, so trailing padding in the key never
		// reaches the server.
		buildDLIFunc(key);
}
	public void writeDLIFuncFlg(T4DLICall dliCall) throws DrdaException {
		buildDLIFuncFlg(dliCall.getDLIFlag());
}
	/**
	 * Each map entry is an offset-to-length pair. For example, {0=8, 20=4} sends two RECOFF
	 * scalars, and the reply carries 12 bytes. The reply parser places those bytes by walking the
	 * same map in the same order.
	 */
	public void writeRTRVFLDList(T4DLICall dliCall, PathImpl dliRetData) throws DrdaException {
		// The fields to return, as offsets and lengths in the path's IO area; the reply carries
		// their bytes one after the other.
		createCommandData();
		markLengthBytes(CodePoint.RTRVFLD);
		for (Map.Entry<Integer, Integer> field : dliRetData.getRetrieveFieldOffsetsAndLengths().entrySet()) {
			buildRTRVFLD(field.getKey().intValue(), field.getValue().intValue());
		}
		updateLengthBytes();
}
	public void writeRTRVFLDRelList(T4DLICall dliCall, PathImpl dliRetData) throws DrdaException {}
	public void writeFLDEntryList(T4DLICall dliCall, PathImpl dliRetData) throws DrdaException {
		// An insert path sends its whole IO area; other paths send the fields that were set.
		createCommandData();
		markLengthBytes(CodePoint.FLDENTRY);
		byte[] ioarea = dliRetData.getIOArea();
		// An insert sends the whole IO area as a single FLDVAL at offset 0. If a non-insert path
		// has no modified-field map, the FLDENTRY object is written with no entries.
		if (dliRetData.getPathType() == PathImpl.INSERT_PATH) {
			buildFLDEntry(0, ioarea);
		} else if (dliRetData.getModifiedFieldOffsetsAndLengths() != null) {
			for (Map.Entry<Integer, Integer> field : dliRetData.getModifiedFieldOffsetsAndLengths().entrySet()) {
				// Each modified field is copied out of the IO area. For example, the entry 10=3
				// sends offset 10 with the bytes ioarea[10..12].
				byte[] value = new byte[field.getValue().intValue()];
				System.arraycopy(ioarea, field.getKey().intValue(), value, 0, value.length);
				buildFLDEntry(field.getKey().intValue(), value);
			}
		}
		updateLengthBytes();
}
	public void writeSSAList(byte[][] ssaList) throws DrdaException {
		buildSSAList(ssaList);
}
	public void writeSSAList(SSAListImpl ssaList) throws DrdaException {
		buildSSAList(ssaList);
}
	private HashMap optimizeReplyData(int requestID, Properties csprops, AIBImpl pcbOutput_, int comCode_) {
		return null;
	}
	void buildOPNQRY(int fetchSize, Properties csprops, AIBImpl pcbOutput_, int comCode_) throws DrdaException {
		// The fetch size is the number of rows (paths) the server returns in one block.
		createCommand();
		markLengthBytes(CodePoint.OPNQRY);
		buildPcbName(pcbOutput_);
		buildQRYROWSET(fetchSize);
		updateLengthBytes();
}
	void buildCNTQRY(int fetchSize, Properties csprops, AIBImpl pcbOutput_, int comCode_) throws DrdaException {
		createCommand();
		markLengthBytes(CodePoint.CNTQRY);
		buildPcbName(pcbOutput_);
		buildQRYROWSET(fetchSize);
		updateLengthBytes();
}
	/**
	 * EXCSQLIMM carries only the PCB name; the call's data goes in the command data objects that
	 * the other write methods build.
	 */
	void buildEXCSQLIMM(AIBImpl pcbOutput_) throws DrdaException {
		createCommand();
		markLengthBytes(CodePoint.EXCSQLIMM);
		buildPcbName(pcbOutput_);
		updateLengthBytes();
}
	void buildDLIFunc(String s) throws DrdaException {
		createCommandData();
		markLengthBytes(CodePoint.DLIFUNC);
		buildCALLNAME(s.trim());
		updateLengthBytes();
}
	void buildDLIFuncFlg(long dliFlag) throws DrdaException {
		createCommandData();
		markLengthBytes(CodePoint.DLIFUNCFLG);
		write4Bytes(dliFlag);
		updateLengthBytes();
}
	void buildRTRVFLD(int recordOffset, int recordLength) throws DrdaException {
		// The RECOFF scalar has a fixed length of 8 because it holds two 4-byte ints: the field's
		// offset, then its length.
		writeScalarHeader(CodePoint.RECOFF, 8);
		writeInt(recordOffset);
		writeInt(recordLength);
}
	void buildRTRVFLDREL(int recordOffset, int recordLength, int segmentID) throws DrdaException {}
	/**
	 * Argument order differs between these two: buildFLDEntry takes the field's offset in the IO
	 * area then its bytes, and buildFLDEntryRel takes segmentID, offset bytes, then length.
	 */
	void buildFLDEntry(int fieldOffset, byte[] fieldValue) throws DrdaException {
		// The length adds 4 for the offset int to the value's byte count, so a 3-byte value gives
		// a FLDVAL of length 7. The value bytes follow without a header of their own.
		writeScalarHeader(CodePoint.FLDVAL, 4 + fieldValue.length);
		writeInt(fieldOffset);
		writeScalarBytesWithNoLLCP(fieldValue, 0, fieldValue.length);
}
	void buildFLDEntryRel(int segmentID, byte[] recordOffset, int recordLength) throws DrdaException {}
	void buildSegmentList(int[] segmentIDList) throws DrdaException {}
	private void buildSegmentedFLDEntry(int recordLength, byte[] recordOffset) throws DrdaException {}
	private void buildSegmentedFLDEntryRel(int segmentID, byte[] recordOffset, int recordLength) throws DrdaException {}
	void buildCALLNAME(String callName) throws DrdaException {
		writeScalarString(CodePoint.CALLNAME, callName);
}
	void buildDLIFlags(long opLock) throws DrdaException {}
	void buildRECOFF(int specialSeq) throws DrdaException {}
	void buildSEGMOFF(int segmentCount) throws DrdaException {}
	void buildSEGMID(Integer segLenByte) throws DrdaException {}
	void buildCMDCDLST() throws DrdaException {}
	void buildBOOLOPNXT() throws DrdaException {}
	void buildSEGMLIST(int[] segmentLength) throws DrdaException {}
	void buildFLDLEN(int segmentName) throws DrdaException {}
	void buildFLDVAL(byte[] segDescObj) throws DrdaException {}
	protected void buildPcbName(AIBImpl pcbOutput_) throws DrdaException {
		// The resource name is trimmed, so trailing blanks are not sent. A null resource name
		// throws NullPointerException here.
		writeScalarString(CodePoint.PCBNAME, pcbOutput_.getResourceName().trim());
}
	void buildCommitToken() {}
	void buildMAXBLKEXT(int j) {}
	void buildQRYBLKCTL() {}
	void buildQRYBLKSZ(int i) {}
	void buildQRYCLSIMP() {}
	void buildQRYROWSET(int i) {
		// The rowset size is sent as a 4-byte scalar.
		writeScalar4Bytes(CodePoint.QRYROWSET, i);
}
	void buildGEPARDTA(int batchSize) {}
	
	public T4DLICallRequest makeT4DLICallRequest(T4Agent t4Agent, CcsidManager ccsidMgr) {
		return null;
	}

	public void writeDPSB() throws DrdaException {}
	/**
	 * @throws DrdaException
	 */
	public void writeAIB(AIBImpl pcbOutput_) throws DrdaException {
		buildAIB(pcbOutput_);
}
	void buildSSA(byte[] s) throws DrdaException {
		// The header's length is the SSA's byte count. The SSA bytes follow it raw, without
		// another length or code point.
		writeScalarHeader(CodePoint.SSA, s.length);
		writeScalarBytesWithNoLLCP(s, 0, s.length);
}


	public T4DLICallRequest(T4Agent agent, CcsidManager ccsidManager) {
		super(agent, ccsidManager);
	}
	public T4DLICallRequest make123T4DLICallRequest(T4Agent agent, CcsidManager ccsidManager) {
		return null;
	}
}
