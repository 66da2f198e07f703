package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.PathInfo;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.drda.base.DrdaException;

import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * T4DLICallReply parses replies to DLI calls from IMS servers. It parses 
 * objects made available to Open Database Manager replies, termed RDBCMMs from
 * the DRDA protocol.
 */
public class T4DLICallReply extends T4ConnectionReply {
	
    /**
     * Three readOpenQuery forms exist: this one returns bytes, and the overloads below fill a
     * PathSetImpl or a PathImpl. A reply holds the reply message, then per returned path its data
     * (QRYDTA) and feedback (OUTAIBDBPCB), then the feedback of the call that ended the block, and
     * ENDQRYRM once the server has no more rows.
     */
    protected byte[] readOpenQuery(AIBImpl pcbOutput_) throws DrdaException
    {
	return parseOPNQRYreply(pcbOutput_);
}

  protected void readOpenQuery(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  {
	parseOPNQRYreply(pathSet, pcbOutput_);
}

  protected void readOpenQuery(PathImpl pcbPath, AIBImpl pcbOutput_) throws DrdaException
  {
	parseOPNQRYreply(pcbPath, pcbOutput_);
}
  
  /**
   * Returns the number of segments the call changed.
   */
  protected int readExecuteImmediate(AIBImpl pcbOutput_) throws DrdaException
  {
    return parseEXCSQLIMMreply(pcbOutput_);
  }

  private int parseEXCSQLIMMreply(AIBImpl pcbOutput_) throws DrdaException
  {
    return parseRDBUPDRM(pcbOutput_);
  }
  
  protected int parseRDBUPDRM(AIBImpl pcbOutput_) throws DrdaException
  {
    int svrcod = parseReplyMessage(CodePoint.RDBUPDRM);
    int count = updcnt_;
    readAIBFeedback(pcbOutput_);
    checkSvrcod(svrcod, "SERVER_ERROR", null, pcbOutput_);
    return count;
  }
  
  /**
   * Returns true while the server holds more rows of the query.
   */
  protected boolean readContinueQuery(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  {
    return parseCNTQRYreply(pathSet, pcbOutput_);
  }
  
  private byte[] parseOPNQRYreply(AIBImpl pcbOutput_) throws DrdaException
  {
	  int svrcod = parseReplyMessage(CodePoint.OPNQRYRM);
	  byte[] data = parseOpenQuery(pcbOutput_);
	  checkSvrcod(svrcod, "SERVER_ERROR", null, pcbOutput_);
	  return data;
  }

  private void parseOPNQRYreply(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  {
  int svrcod = parseReplyMessage(CodePoint.OPNQRYRM);
  parseOpenQuery(pathSet, pcbOutput_);
  checkSvrcod(svrcod, "SERVER_ERROR", null, pcbOutput_);
}

  private void parseOPNQRYreply(PathImpl pcbPath, AIBImpl pcbOutput_) throws DrdaException
  {
  int svrcod = parseReplyMessage(CodePoint.OPNQRYRM);
  parseOpenQuery(pcbPath, pcbOutput_);
  checkSvrcod(svrcod, "SERVER_ERROR", null, pcbOutput_);
}



  /**
   * Returns true while the server holds more rows of the query.
   */
  private boolean parseCNTQRYreply(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  {
    parseOpenQuery(pathSet, pcbOutput_);
    return pathSet.hasMoreRows();
  }

  private void parseOpenQuery(PathImpl path, AIBImpl pcbOutput_) throws DrdaException
  	{
  		Vector<OffsetAndLength> pairs = calcContiguousFields(path);
  		for (int cp = peekCodePoint(); cp >= 0; cp = peekCodePoint()) {
  			if (cp == CodePoint.QRYDTA) {
  				readLengthAndCodePoint();
  				if (path.getIOArea() == null) {
  					path.initializeIOArea();
  				}
  				populateIOArea(pairs, readBytes(), path.getIOArea());
  			} else if (cp == CodePoint.OUTAIBDBPCB) {
  				readAIBFeedback(pcbOutput_);
  			} else {
  				readLengthAndCodePoint();
  				skipBytes();
  			}
  		}
  	}


  private void parseOpenQuery(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  	{
  		PathImpl path = pathSet.getPath();
  		Vector<OffsetAndLength> pairs = calcContiguousFields(path);
  		int length = path.getIOAreaLength();
  		byte[] row = null;
  		boolean ended = false;
  		for (int cp = peekCodePoint(); cp >= 0; cp = peekCodePoint()) {
  			if (cp == CodePoint.QRYDTA) {
  				readLengthAndCodePoint();
  				row = new byte[length];
  				populateIOArea(pairs, readBytes(), row);
  			} else if (cp == CodePoint.OUTAIBDBPCB) {
  				readAIBFeedback(pcbOutput_);
  				if (row != null) {
  					// Each path keeps its own copy of the AIB, with the key feedback of its call.
  					pathSet.addIOAreaAndAIB(new PathInfo(row, (AIBImpl) pcbOutput_.clone()));
  					row = null;
  				}
  			} else if (cp == CodePoint.ENDQRYRM) {
  				parseENDQRYRM(pcbOutput_);
  				ended = true;
  			} else {
  				readLengthAndCodePoint();
  				skipBytes();
  			}
  		}
  		pathSet.setHasMoreRows(!ended);
  	}


  private byte[] parseOpenQuery(AIBImpl pcbOutput_) throws DrdaException
  	{
	  byte[] data = null;
	  for (int cp = peekCodePoint(); cp >= 0; cp = peekCodePoint()) {
		  if (cp == CodePoint.QRYDTA) {
			  readLengthAndCodePoint();
			  data = readBytes();
		  } else if (cp == CodePoint.OUTAIBDBPCB) {
			  readAIBFeedback(pcbOutput_);
		  } else {
			  readLengthAndCodePoint();
			  skipBytes();
		  }
	  }
	  return data;
  	}




  /**
   * Always returns true whatever the option.
   */
  private boolean parseContinueQuery(int option, PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  	{
	  return true;
  	}

    private void parseOPNQRYRM() throws DrdaException
    {}
  
    // end query
    protected void parseEndQuery(AIBImpl pcbOutput_) throws DrdaException
  	{
	
  	}

  protected void parseENDQRYRM(AIBImpl pcbOutput_) throws DrdaException
	  {
	  int svrcod = parseReplyMessage(CodePoint.ENDQRYRM);
	  checkSvrcod(svrcod, "SERVER_ERROR", null, pcbOutput_);
	  }

   
   void parseOpenQueryFailure(AIBImpl pcbOutput_) throws DrdaException
   	{}
   
   //OPNQFLRM
  private void parseOPNQFLRM(AIBImpl pcbOutput_) throws DrdaException
  {}
  void parseOpenQueryError(AIBImpl pcbOutput_) throws DrdaException
  	{}
  void parseExecuteImmediateError(AIBImpl pcbOutput_) throws DrdaException
  	{}


  
  // fast formats 
  protected int parseFastSQLCSRHLD() throws DrdaException
  	{
	  return 0;
  }


protected int parseFastQRYATTUPD() throws DrdaException
  	{
	return 0;
  }

  // query metadata begins here -------------------------------
  protected void parseQRYDSC() throws DrdaException
  	{
  	}
  
  // query data begins here -----------------------
  protected byte[] parseQRYDTA(AIBImpl pcbOutput_) throws DrdaException
  {	return null;
  }

  /**
   * Always returns true.
   */
  protected boolean parseQRYDTA(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  	{
	  return true;
  	}

  protected void parseQRYDTA(PathImpl path, AIBImpl pcbOutput_) throws DrdaException
  {}

  

  // SQLDTAARD   CALL parse method--------------------------------------------------------------
  byte[] parseSQLDTARDdata(AIBImpl pcbOutput_) throws DrdaException{
  return null;  
  }



/**
 * Always returns true.
 */
private boolean parseSQLDTARDdata(PathSetImpl receiverPathSet, AIBImpl pcbOutput_) throws DrdaException
{  
	return true;
}



  // SQLDTAARD CONTINUATE_RETRIEVE parse method--------------------------------------------------------------
  void parseSQLDTARDdata(PathImpl receiverPath, AIBImpl pcbOutput_) throws DrdaException
  {}

  
  // UPDCNT reply data parser
  int parseUPDCNT() throws DrdaException
  	{
	  return 0;
  	}
  	

  
  

/**
 * The pairs vector lists offset/length regions that map sourceData into recvIOArea.
 */
private void populateIOArea(Vector<OffsetAndLength> pairs, byte[] sourceData, byte[] recvIOArea) throws DrdaException
  {
  // The source holds the fields' bytes one after the other, in the order of pairs.
  int position = 0;
  for (OffsetAndLength pair : pairs) {
    System.arraycopy(sourceData, position, recvIOArea, pair.offset, pair.length);
    position += pair.length;
  }
}

/**
 * The fields of the path that a retrieve call returns, in the order the request names them.
 */
private Vector<OffsetAndLength> calcContiguousFields(PathImpl receiverPath) throws DrdaException
{
	Vector<OffsetAndLength> pairs = new Vector<OffsetAndLength>();
	for (Map.Entry<Integer, Integer> field : receiverPath.getRetrieveFieldOffsetsAndLengths().entrySet()) {
		OffsetAndLength pair = new OffsetAndLength();
		pair.offset = field.getKey().intValue();
		pair.length = field.getValue().intValue();
		pairs.add(pair);
	}
	return pairs;
}



private void parseSQLDTARDarray(boolean fastRLO) throws DrdaException
{}



private void descriptorErrorDetected() throws DrdaException
{}



private void checkFastRLO(int[][] descriptors) throws DrdaException
{}

public T4DLICallReply makeT4DLICallReply(T4Agent agent, int newParseIndex) {
	return null;
}

/**
 * Returns 0 for any pairs vector, including an empty one.
 */
private int calcRetrieveFieldsBufferLength(Vector<OffsetAndLength> pairs)
{
  return 0;
}

private void checkPreviousSQLDTARDtriplet(int currentOffset, int currentLength,
		int lengthOfTriplet, int type) throws DrdaException {
	
}

/**
 * bufferSize is the size of the reply buffer to start with.
 */
public T4DLICallReply(T4Agent agent, int bufferSize) {
	super(agent, bufferSize);
}

public T4DLICallReply make123T4DLICallReply(T4Agent agent, int length) {
	return null;
}

//inner class
private class OffsetAndLength
{
  /**
   * Public mutable fields default to 0 until set. Each instance of this non-static inner class
   * also keeps a reference to its enclosing reply.
   */
  public int offset;
  public int length; 
  
	public OffsetAndLength() {
		super();
	}
	public OffsetAndLength makeOffsetAndLength() {
		return null;
	}
	public OffsetAndLength make123OffsetAndLength() {
		return null;
	}
	  
  
}
  //end of inner class  

// ------------------------private members------------------------

  // ---------------------------Logger------------------------------------------
  private static final Logger logger = null;
  
}
