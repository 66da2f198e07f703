package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.drda.base.DrdaException;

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
     * PathSetImpl or a PathImpl.
     */
    protected byte[] readOpenQuery(AIBImpl pcbOutput_) throws DrdaException
    {	return null;    }

  protected void readOpenQuery(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  {}

  protected void readOpenQuery(PathImpl pcbPath, AIBImpl pcbOutput_) throws DrdaException
  {}
  
  /**
   * Returns 0 for any output area.
   */
  protected int readExecuteImmediate(AIBImpl pcbOutput_) throws DrdaException
  {
    return 0;
  }

  private int parseEXCSQLIMMreply(AIBImpl pcbOutput_) throws DrdaException
  {
    return 0;
  }
  
  protected int parseRDBUPDRM(AIBImpl pcbOutput_) throws DrdaException
  {
    return 0;
  }
  
  /**
   * Always returns true.
   */
  protected boolean readContinueQuery(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  {
    return true;
  }
  
  private byte[] parseOPNQRYreply(AIBImpl pcbOutput_) throws DrdaException
  {
	  return null;    
  }

  private void parseOPNQRYreply(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  {}

  private void parseOPNQRYreply(PathImpl pcbPath, AIBImpl pcbOutput_) throws DrdaException
  {}



  /**
   * Always returns true.
   */
  private boolean parseCNTQRYreply(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  {
    return true;
   
  }

  private void parseOpenQuery(PathImpl path, AIBImpl pcbOutput_) throws DrdaException
  	{
	  
  	}


  private void parseOpenQuery(PathSetImpl pathSet, AIBImpl pcbOutput_) throws DrdaException
  	{
	  
  	}


  private byte[] parseOpenQuery(AIBImpl pcbOutput_) throws DrdaException
  	{
	  return null;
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
  {}

/**
 * Always returns null, so callers must handle a null vector.
 */
private Vector<OffsetAndLength> calcContiguousFields(PathImpl receiverPath) throws DrdaException
{
	return null;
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
 * Passes null and 0 upward; agent and initialParseIndex are not kept.
 */
public T4DLICallReply(T4Agent agent, int initialParseIndex) {
	super(null, 0);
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
