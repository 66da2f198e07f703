/*
 * Exposes XML content of an IMS record as a read-only java.sql.Clob. Every read is delegated to an
 * XMSMaterializer built from the schema, kfba bytes, root segment name, PCB and validate flag
 * given to the constructor. After the first successful read through length, getSubString,
 * getCharacterStream or getAsciiStream, the owning ResultSetImpl gets setXmlBegan and its
 * positionAlreadySaved flag is set. Because that flag lives on the result set, later reads from
 * this or any other Clob of the same result set skip the step. Writing, searching, ranged streams
 * and free() all throw FUNCTION_NOT_SUPPORTED, and close() releases the materializer.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.xmldb.xms.XMSMaterializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ClobImpl is an implementation of java.sql.Clob. A Clob is a large string of characters.
 */
public class ClobImpl implements Clob {
	
	/**
	 * Named after this class, unlike the logger used by the other JDBC classes shown here.
	 */
	private static Logger logger = Logger.getLogger(ClobImpl.class.getName());
	
	private XMSMaterializer xmsMaterializer;
	/**
	 * Owning result set whose cursor-position flag every read method consults. It must not be
	 * null, since each read dereferences it.
	 */
	private ResultSetImpl rs;

	/**
	 * Builds the materializer immediately, so a DLIException from it surfaces from the constructor
	 * rather than from the first read.
	 */
	public ClobImpl(String xschema, byte[] kfba, String rootSegmentName,
			PCBImpl pcb, boolean validate, ResultSetImpl rs) throws DLIException {

		xmsMaterializer = new XMSMaterializer(xschema, kfba,
															rootSegmentName, pcb,
															validate);
		this.rs = rs;
	}

    @Override
	public long length() throws SQLException {
		
		if (logger.isLoggable(Level.FINER))
		{
          Object[] parms = {"Thread ID: " + Thread.currentThread().getId()};
		  logger.entering(getClass().getName(), "length()", parms);
		}

		long length = xmsMaterializer.length();
		
		//call setXmlBegan to move the scrollable cursor to the current 
		//position in the result set and save the current cursor
		// position
		if(rs.positionAlreadySaved == false)
		{
		rs.setXmlBegan();
		rs.positionAlreadySaved = true;
		}
		if (logger.isLoggable(Level.FINER))
		{
        logger.exiting(getClass().getName(), "length()", length);
		}

		return length;
	}

    /**
     * Position and length go straight to the materializer, so their base and bounds are whatever
     * XMSMaterializer accepts.
     */
    @Override
	public String getSubString(long pos, int length) throws SQLException {
		
		if (logger.isLoggable(Level.FINER))
		{
          Object[] parms = {"pos: " + pos, "length: " + length, "Thread ID: " + Thread.currentThread().getId()};
		  logger.entering(getClass().getName(), "getSubString(long, int)", parms);
		}
		
		// Fetched before the cursor step below. If this call fails, positionAlreadySaved stays
		// false and a later read repeats setXmlBegan.
		String result = xmsMaterializer.getSubString(pos, length);
		
		//move the scrollable cursor to the current position in the result set after we call getSubString
		if(rs.positionAlreadySaved == false)
		{
		rs.setXmlBegan();
		rs.positionAlreadySaved = true;
		}
		
		if (logger.isLoggable(Level.FINER))
		{
		  logger.exiting(getClass().getName(), "getSubString(long, int)", result);
		}		
			
		return result;
	}

	/* (non-Javadoc)
	 * @see java.sql.Clob#getCharacterStream()
	 */
    @Override
	public Reader getCharacterStream() throws SQLException {
		
		if (logger.isLoggable(Level.FINER))
		{
          Object[] parms = {"Thread ID: " + Thread.currentThread().getId()};
		  logger.entering(getClass().getName(), "getCharacterStream()", parms);
		}
		// The reader is returned as the materializer made it, and this class keeps no reference to
		// it.
		Reader reader = xmsMaterializer.getCharacterStream();
		
		// Same one-time cursor save as in length(); whichever read comes first does it.
		if(rs.positionAlreadySaved == false)
		{
		rs.setXmlBegan();
		rs.positionAlreadySaved = true;
		}
		
		if (logger.isLoggable(Level.FINER))
   	    {
   		 logger.exiting(getClass().getName(), "getCharacterStream()", reader);
   	   	}
			
		return reader;
	}

	/* (non-Javadoc)
	 * @see java.sql.Clob#getAsciiStream()
	 */
    @Override
	public InputStream getAsciiStream() throws SQLException {
		
		if (logger.isLoggable(Level.FINER))
		{
          Object[] parms = {"Thread ID: " + Thread.currentThread().getId()};
		  logger.entering(getClass().getName(), "getAsciiStream()", parms);
		}
		// Delegated like getCharacterStream, followed by the same one-time cursor save.
		InputStream inputSt = xmsMaterializer.getAsciiStream();
		
		if(rs.positionAlreadySaved == false)
		{
		rs.setXmlBegan();
		rs.positionAlreadySaved = true;
		}
		
		if (logger.isLoggable(Level.FINER))
		{
         logger.exiting(getClass().getName(), "getAsciiStream()", inputSt);
		}
		
		return inputSt;
	}
	
	/**
	 * Releases the materializer. It is not part of java.sql.Clob and is separate from free(),
	 * which always throws.
	 */
	public void close() {
		
		xmsMaterializer.close();
	}
    /**
     * Searching is not supported. The error is logged at FINER as thrown before it leaves.
     */
    @Override
    public long position(String searchstr, long start) throws SQLException {
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));	
        if (logger.isLoggable(Level.FINER)) {
			logger.throwing(getClass().getName(),"position(String searchstr, long start)", e);
		}
        throw e;
    }

    @Override
    public long position(Clob searchstr, long start) throws SQLException {
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));	
        if (logger.isLoggable(Level.FINER)) {
			logger.throwing(getClass().getName(),"position(Clob searchstr, long start)", e);
		}
        throw e;
    }

    @Override
    public int setString(long pos, String str) throws SQLException {
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));	
        if (logger.isLoggable(Level.FINER)) {
			logger.throwing(getClass().getName(),"setString(long pos, String str)", e);
		}
        throw e;
    }

    @Override
    public int setString(long pos, String str, int offset, int len)
            throws SQLException {
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));	
        if (logger.isLoggable(Level.FINER)) {
			logger.throwing(getClass().getName(),"setString(long pos, String str, int offset, int len)", e);
		}
        throw e;
    }

    @Override
    public Reader getCharacterStream(long pos, long length)
            throws SQLException {
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));	
        if (logger.isLoggable(Level.FINER)) {
			logger.throwing(getClass().getName(),"getCharacterStream(long pos, long length)", e);
		}
        throw e;
    }

    @Override
    public OutputStream setAsciiStream(long pos) throws SQLException {
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));	
        if (logger.isLoggable(Level.FINER)) {
			logger.throwing(getClass().getName(),"setAsciiStream(long pos)", e);
		}
        throw e;
    }

    @Override
    public Writer setCharacterStream(long pos) throws SQLException {
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));	
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(),"setCharacterStream(long pos)", e);
        }
        throw e;
    }

    /**
     * free() is unsupported as well, so the materializer is released through close() instead.
     */
    @Override
    public void free() throws SQLException {
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));	
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(),"free()", e);
        }
        throw e;
    }

    /**
     * Like the write methods, truncation throws at once without touching the materializer.
     */
    @Override
    public void truncate(long len) throws SQLException {    
        SQLException e = new SQLException(
                DLIErrorMessages.getIMSBundle().getString(
                        "FUNCTION_NOT_SUPPORTED"));
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(),"truncate(long len)", e);
        }
        throw e;
    }
}
