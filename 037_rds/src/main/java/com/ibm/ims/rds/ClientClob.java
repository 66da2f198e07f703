package com.ibm.ims.rds;

import com.ibm.ims.rds.host.HostBeanManagedSession;
import com.ibm.ims.rds.host.HostContainerManagedSession;
import com.ibm.ims.rds.util.ClobProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.rmi.RemoteException;
import java.sql.Clob;
import java.sql.SQLException;

import javax.ejb.EJBObject;

/*
 * CLASS NAME:		ClientClob
 * <p>
 * DESCRIPTION:		Class that implements java.sql.Clob, which handles CLOB data held on
 * the host.  An EJBObject is used to enable communication to the host.
 */
public class ClientClob implements Clob {
	/* Instance variables */
	private boolean	isBeanManaged;

	// The remote interface object (can be an instance of either HostBeanManagedSession or HostContainerManagedSession
	private EJBObject	remoteInterface;

	// Variables for j2ee trace
	private PrintWriter	logWriter;
	/**
	 * Trace thresholds used for the log writer: 2 logs the constructor, 3 logs entry and exit of
	 * the public Clob methods, 4 adds their arguments and results, 8 logs reader and stream
	 * construction, 9 logs each read, and 10 adds read arguments and counts.
	 */
	private int			traceLevel;

	// Has the CLOB been invalidated because its associated connection is closed?
	private boolean isInvalidated;
	
	/**
	 * Stays -1 until a host reply supplies an id. Every host call sends the current value, and
	 * each reply overwrites it.
	 */
	private int id = -1;		// unique id of Clob
	private int statementID = -1;
	private int index;

	// Length associated with this clob
	private long length = -1;

	// Reader and InputStream associated with this clob
	private ClientReader reader;
	/**
	 * closeReaderAndStream clears both fields before one of them is set, so at most one of reader
	 * and inputStream is non-null at a time.
	 */
	private ClientInputStream inputStream;

	/**
	 * Description:  This is the constructor for the class.
	 *
	 * Parameters:
	 * statementID: ID of the statement that retrieved the clob using the host
	 * index: index of the column that is CLOB data
	 * 
	 */
	public ClientClob(int statementID, int index, boolean isBeanManaged, EJBObject remoteInterface,
			PrintWriter logWriter, int traceLevel) {
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 2)
			XMLTrace.currentTrace().logConstructorEntry(
					"ClientClob(int, int, boolean, EJBObject, PrintWriter, int)");

		// This is assigned before the entry trace because logJ2EETrace dereferences the field. The
		// traceLevel field is still unset here, so the check below uses the parameter.
		this.logWriter = logWriter;
		
		// TRACE:  write entry to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 2)) {
			logJ2EETrace("-> [ClientClob(int, int, boolean, EJBObject, PrintWriter, int)]");
			logJ2EETrace("-- [statementID: " + String.valueOf(statementID) + "]");
			logJ2EETrace("-- [index: " + String.valueOf(index) + "]");
			logJ2EETrace("-- [isBeanManaged: " + String.valueOf(isBeanManaged) + "]");
			logJ2EETrace("-- [EJBObject: " + String.valueOf(remoteInterface) + "]");
		}

		this.statementID = statementID;
		this.index = index;
		this.isBeanManaged = isBeanManaged;
		this.remoteInterface = remoteInterface;
		// The traceLevel field is only set here, after the entry trace has used the parameter
		// value.
		this.traceLevel = traceLevel;
		
		// TRACE
		if ((logWriter != null) && (traceLevel >= 2)) {
			logJ2EETrace("<- [ClientClob(int, int, boolean, EJBObject, PrintWriter, int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 2)
			XMLTrace.currentTrace()
					.logConstructorExit("ClientClob(int, int, boolean, EJBObject, PrintWriter, int)");
	}

	/**
	 * Description:  This method returns the number of characters in the CLOB.
	 *
	 * Return Value:
	 * length
	 *
	 * Exceptions:
	 * This method throws a SQLException if there are problems accessing the host or problems with the
	 * value of id returned from the host.
	 * 
	 */
	public long length() throws SQLException {
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3)
				XMLTrace.currentTrace().logEntry("ClientClob.length()");
		
		// TRACE:  write entry to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientClob.length()]");
		}
		// This check runs before the cache lookup, so a cached length is also refused once
		// invalidate has been called.
		if(isInvalidated)
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString("CLOB_IS_INVALID"));
		
		// The value -1 means the length is not cached yet. Only the first successful call goes to
		// the host; later calls return the cached value without a round trip, as long as the Clob
		// is not invalidated.
		if(length == -1)  // length is not yet associated with this Clob
		{
			ClobProperties properties = null;  // to return value from host
			try {
				// The flag decides which interface remoteInterface is cast to. A flag that does
				// not match the real object type fails with ClassCastException rather than
				// SQLException.
				if(isBeanManaged)
					properties = ((HostBeanManagedSession)remoteInterface).length(statementID, id, index);	
				else
					properties = ((HostContainerManagedSession)remoteInterface).length(statementID, id, index);	
			}
			catch(RemoteException e) {
				// Only the text of the remote failure is kept; the RemoteException is not attached
				// as the cause.
				throw new SQLException(e.toString());
			}
			
			// store the id and length values returned from the host
			id = properties.getClobID();
			length = properties.getLength();
		}
			
		// TRACE:  write exit to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			// show return values only if trace level is atleast 4
			if (traceLevel >= 4) {
				logJ2EETrace("-- [Clob length: " + length + "]");
			}
			logJ2EETrace("<- [ClientClob.length()]");
		}
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			if (XMLTrace.libTraceLevel >= 4)
				XMLTrace.currentTrace().logResult(String.valueOf(length));
			XMLTrace.currentTrace().logExit("ClientClob.length()");
		}
		
		return length;
	}

	/**
	 * Description:  This method will return a portion of the host data associated with this CLOB as a String.
	 *
	 * Parameters:
	 * pos: The position the Clob substring will start at, the first position is 1.
	 * length: The number of characters requested.
	 *
	 * Return Value:
	 * the Clob substring
	 *
	 * Exceptions:
	 * This method throws a SQLException if there are problems accessing the host or problems with the
	 * value of id returned from the host.
	 * 
	 */
	public String getSubString(long pos, int length) throws SQLException {
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
				XMLTrace.currentTrace().logEntry("ClientClob.getSubString(long, int)");
				if (XMLTrace.libTraceLevel >= 4) {
					XMLTrace.currentTrace().logParm("pos", String.valueOf(pos));
					XMLTrace.currentTrace().logParm("length", String.valueOf(length));
				}
		}
		
		// TRACE:  write entry to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientClob.getSubString(long, int)]");
			// show parameters only if trace level is at least 4
			if (traceLevel >= 4) {
				logJ2EETrace("-- [pos: " + pos + "]");
				logJ2EETrace("-- [length: " + length + "]");
			}
		}

		
		// The entry has already been traced at this point, so a rejected call logs an entry with
		// no matching exit.
		if(isInvalidated)
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString("CLOB_IS_INVALID"));
		
		ClobProperties properties = null;  // to return value from host
		String substring = null;
		
		// Unlike length, substrings are not cached. Every call makes a host round trip, and id is
		// overwritten with whatever the host returns.
		try {
			// The parameter length shadows the cached field. Only the parameter is sent to the
			// host, and the cached length is left unchanged. pos is passed through without any
			// check.
			if(isBeanManaged)
				properties = ((HostBeanManagedSession)remoteInterface).getSubString(statementID, id, index, pos, length);
			else
				properties = ((HostContainerManagedSession)remoteInterface).getSubString(statementID, id, index, pos, length);
		}
		catch(RemoteException e) {					
			throw new SQLException(e.toString());
		}
		
		// store the id value returned from the host
		id = properties.getClobID();
		substring = properties.getSubString();
				
		// TRACE:  write exit to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			// show return values only if trace level is atleast 4
			if (traceLevel >= 4) {
				// At level 4 the whole substring goes into the log, so the trace grows with the
				// requested length.
				logJ2EETrace("-- [substring: " + substring + "]");
			}
			logJ2EETrace("<- [ClientClob.getSubString(long, int)]");
		}
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			if (XMLTrace.libTraceLevel >= 4)
				XMLTrace.currentTrace().logResult(substring);
			XMLTrace.currentTrace().logExit("ClientClob.getSubString(long, int)");
		}
		
		return substring;
	}

	/**
	 * Description:  This method will return the CLOB data as a Reader.  If this method got called
	 * before and a Reader associated with this CLOB exists, it is closed and a new Reader replaces it.
	 * The InputStream associated with this CLOB is also closed if it is not null.
	 *
	 * Return Value:
	 * The Reader object associated with this CLOB.
	 *
	 * Exceptions:
	 * This method throws a SQLException if the CLOB has been invalidated.
	 * 
	 */
	public Reader getCharacterStream() throws SQLException {
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3)
				XMLTrace.currentTrace().logEntry("ClientClob.getCharacterStream()");
		
		// TRACE:  write entry to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientClob.getCharacterStream()]");
		}

		if(isInvalidated)
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString("CLOB_IS_INVALID"));
		
		// Any Reader or InputStream handed out earlier is closed first. Its next read throws
		// IOException, so callers must not hold on to an older stream after asking for a new one.
		closeReaderAndStream();

		// create a new ClientReader
		reader = new ClientReader(this);
		
		// TRACE:  write exit to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("<- [ClientClob.getCharacterStream()]");
		}
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			XMLTrace.currentTrace().logExit("ClientClob.getCharacterStream()");
		}

		// The returned object is also kept in the field, so a later get call or invalidate can
		// close it.
		return reader;
	}

	/**
	 * Description:  This method will return the CLOB data as an InputStream.  If this method got called
	 * before and an InputStream associated with this CLOB exists, it is closed and a
	 * new InputStream replaces it.  The Reader associated with this CLOB is also closed if it is not null.
	 *
	 * Return Value:
	 * The InputStream object associated with this CLOB.
	 *
	 * Exceptions:
	 * This method throws a SQLException if the CLOB has been invalidated.
	 * 
	 */
	public InputStream getAsciiStream() throws SQLException {
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3)
				XMLTrace.currentTrace().logEntry("ClientClob.getAsciiStream()");
		
		// TRACE:  write entry to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientClob.getAsciiStream()]");
		}

		if(isInvalidated)
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString("CLOB_IS_INVALID"));

		// Same rule as getCharacterStream: a previously returned Reader or InputStream stops
		// working from here on.
		closeReaderAndStream();

		// create a new ClientInputStream
		inputStream = new ClientInputStream(this);

		// TRACE:  write exit to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("<- [ClientClob.getAsciiStream()]");
		}
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			XMLTrace.currentTrace().logExit("ClientClob.getAsciiStream()");
		}

		return inputStream;
	}

	/**
	 * Description:  This method will return the position that a pattern was found in the Clob.
	 *
	 * Parameters:
	 * searchStr : The String for which to search the Clob
	 * start : The position at which to begin searching for the specified pattern. The first position is 1.
	 *
	 * Return Value:
	 * The position of the pattern if found, or -1 if not found.
	 *
	 * Exceptions:
	 * This method throws a SQLException if there are problems accessing the host or problems with the
	 * value of id returned from the host.
	 * 
	 */

	public long position(String searchStr, long start) throws SQLException {
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3)
				XMLTrace.currentTrace().logEntry("ClientClob.position(String, long)");
		
		// TRACE:  write entry to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			logJ2EETrace("-> [ClientClob.position(String, long)]");
		}
		
		
		if(isInvalidated)
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString("CLOB_IS_INVALID"));
		
		long position = -1;  // to return value from host
		ClobProperties properties = null;
		
		try {
			// searchStr and start reach the host exactly as passed; there is no client-side check
			// for null or for a start below 1.
			if(isBeanManaged)
				properties = ((HostBeanManagedSession)remoteInterface).position(statementID, id, index, searchStr, start);
			else
				properties = ((HostContainerManagedSession)remoteInterface).position(statementID, id, index, searchStr, start);
		}
		catch(RemoteException e) {					
			throw new SQLException(e.toString());
		}
		
		// store the id value returned from the host
		id = properties.getClobID();
		position = properties.getPosition();
		
		// TRACE:  write exit to j2ee trace file
		if ((logWriter != null) && (traceLevel >= 3)) {
			// show return values only if trace level is at least 4
			if (traceLevel >= 4) {
				logJ2EETrace("-- [Position: " + position + "]");				
			}

			logJ2EETrace("<- [ClientClob.position(String, long)]");
		}
		// TRACE
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			if (XMLTrace.libTraceLevel >= 4)
				XMLTrace.currentTrace().logResult(Long.toString(position));
			XMLTrace.currentTrace().logExit("ClientClob.position(String, long)");
		}
			
		return position;
	}

	/**
	 * Description:  This method will return the position that a Clob was found in another Clob.
	 *
	 * Parameters:
	 * searchClob : The Clob for which to search.
	 * start : The position at which to begin searching for the specified pattern. The first position is 1.
	 *
	 * Return Value:
	 * The position of the pattern if found, or -1 if not found.
	 *
	 * Exceptions:
	 * This method throws a SQLException if there are problems accessing the host or problems with the
	 * value of id returned from the host.
	 * 
	 */

	public long position(Clob searchClob, long start) throws SQLException {
		return position(searchClob.getSubString(1, (int) searchClob.length()), start);
	}

	/* **********************************************************************
	 * The next 5 methods are part of the java.sql.Clob interface but are
	 * not supported; attempted use of any of them will result in a
	 * SQLException.
	 ************************************************************************/

	public int setString(long pos, String str) throws SQLException {
		// The update methods throw before touching the host or any field, so calling them leaves
		// the Clob state unchanged.
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public int setString(long pos, String str, int offset, int len)
			throws SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public OutputStream setAsciiStream(long arg) throws SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public Writer setCharacterStream(long pos) throws SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}



	public void truncate(long len) throws SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	/**
	 * Description:  This method is used to close the Reader and InputStream associated with the CLOB object
	 * if they are not null.
	 *
	 */
	private void closeReaderAndStream() {
		// Both fields are nulled after closing, so calling this again is a no-op. The close
		// methods here only set a flag and throw nothing.
		if(reader != null) {
			reader.close();
			reader = null;
		}
		
		if(inputStream != null) {
			inputStream.close();
			inputStream = null;
		}
	}
	
	/**
	 * Description:  This method marks the CLOB as invalid and closes the Reader and InputStream
	 * associated with the CLOB object
	 *
	 */
	void invalidate()
	{
		// The flag is set before closing the streams. After this, the public Clob methods throw
		// SQLException and open streams throw IOException. Nothing shown ever clears the flag.
		isInvalidated = true;
		closeReaderAndStream();
	}
	
	/*
	 * Description:  This method prints the passed in string
	 * to the J2EE log file.
	 */
	private void logJ2EETrace(String traceStr) {
		// Callers must check logWriter for null first. Flushing after every line makes each trace
		// line reach the log at once.
		logWriter.println(traceStr);
		logWriter.flush();
	}
	
	// This Reader will read the data in this CLOB using the read methods on the host.
	private static class ClientReader extends Reader {
		private boolean isClosed = false;
		private final ClientClob clob;
		/**
		 * This is the reader's own id, separate from clob.id. It starts at -1, and each host read
		 * replaces it, so every read sends the id returned by the one before.
		 */
		private int id;
		
		public ClientReader(ClientClob clob) {
			this.clob = clob;
			isClosed = false;
			// A new reader starts without a reader id; each read returns a new id
			// associated with the read in ClobProperties.
			this.id = -1;
			// TRACE
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 8)
				XMLTrace.currentTrace().logConstructorEntry("ClientReader()");
			
			// TRACE:  write entry to j2ee trace file
			if ((clob.logWriter != null) && (clob.traceLevel >= 8)) {
				clob.logJ2EETrace("-> [ClientReader()]");
			}
			this.isClosed = false;
			
			// TRACE
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 8)
				XMLTrace.currentTrace().logConstructorExit("ClientReader()");
			
			// TRACE:  write exit to j2ee trace file
			if ((clob.logWriter != null) && (clob.traceLevel >= 8)) {
				clob.logJ2EETrace("<- [ClientReader()]");
			}
		}
		
		/**
		 * Only sets the flag. No host call is made, and repeated calls are harmless.
		 */
		public void close() {
			isClosed = true;
		}

		public int read(char[] cbuf, int off, int len) throws IOException {
			// TRACE
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logEntry("ClientReader.read(char[], int, int)");
				if (XMLTrace.libTraceLevel >= 10) {
					XMLTrace.currentTrace().logParm("off", Integer.toString(off));
					XMLTrace.currentTrace().logParm("len", Integer.toString(len));
				}
			}
			
			// TRACE:  write entry to j2ee trace file
			if ((clob.logWriter != null) && (clob.traceLevel >= 9)) {
				clob.logJ2EETrace("-> [ClientReader.read(char[], int, int)]");
				// show parameters only if trace level is at least 10
				if (clob.traceLevel >= 10) {
					clob.logJ2EETrace("-- [off: " + off + "]");
					clob.logJ2EETrace("-- [len: " + len + "]");
				}
			}
			
			// The closed check runs before any host call, so a closed reader never contacts the
			// host.
			if(isClosed)
				throw new IOException(IMSErrorMessages.getIMSBundle().getString("READER_CLOSED"));
			
			int bytesOrCharsRead = -1;  // to return value from host
			char[] charArray = null;  // to return value from host
			ClobProperties properties = null;  // to return value from host
			
			try {
				// call the appropriate read method on the host
				if(clob.isBeanManaged)
					properties = ((HostBeanManagedSession)clob.remoteInterface).read(clob.statementID, clob.id, id, clob.index, cbuf, off, len);
				else
					properties = ((HostContainerManagedSession)clob.remoteInterface).read(clob.statementID, clob.id, id, clob.index, cbuf, off, len);
			}
			catch(RemoteException e) {
				throw new IOException(e.toString());
			}
			
			// return values have been returned from host, so store them in variables
			bytesOrCharsRead = properties.getCharsOrBytesRead();
			charArray = properties.getCharArray();
			// The id for the ClientReader must be updated here, because each call to read returns a new id
			id = properties.getReaderOrStreamID();

			// Only fills in the Clob id when it is still unknown; an id already set by length,
			// getSubString or position is kept.
			if(clob.id == -1)
	 			// The id of the clob is set here if it is not yet known, since getCharacterStream and getAsciiStream don't return it.
				clob.id = properties.getClobID();  
			
			// copy contents of charArray back into the passed in char array cbuf
			System.arraycopy(charArray, 0, cbuf, 0, charArray.length);
			
			// TRACE
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				if (XMLTrace.libTraceLevel >= 10)
					XMLTrace.currentTrace().logResult(Integer.toString(bytesOrCharsRead));
				XMLTrace.currentTrace().logExit("ClientReader.read(char[], int, int)");
			}
			
			// TRACE:  write exit to j2ee trace file
			if ((clob.logWriter != null) && (clob.traceLevel >= 9)) {
				// show return values only if trace level is atleast 10
				if (clob.traceLevel >= 10) {
					clob.logJ2EETrace("-- [Characters read: " + bytesOrCharsRead + "]");
				}
				clob.logJ2EETrace("<- [ClientReader.read(char[], int, int)]");
			}
			
			
			// The count returned is the host's value unchanged. Under the Reader contract, -1
			// means end of data.
			return bytesOrCharsRead;
		}
	}
	
	// This InputStream will read the data in this CLOB using the read methods on the host.
	private static class ClientInputStream extends InputStream {
		private final ClientClob clob;
		private boolean isClosed;
		private int id = -1;
		
		public ClientInputStream(ClientClob clob) {
			this.clob = clob;
			isClosed = false;
			
			// TRACE
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 8)
				XMLTrace.currentTrace().logConstructorEntry("ClientInputStream()");
			
			// TRACE:  write entry to j2ee trace file
			if ((clob.logWriter != null) && (clob.traceLevel >= 8)) {
				clob.logJ2EETrace("-> [ClientInputStream()]");
			}

			isClosed = false;
			
			// TRACE
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 8)
				XMLTrace.currentTrace().logConstructorExit("ClientInputStream()");
			
			// TRACE:  write exit to j2ee trace file
			if ((clob.logWriter != null) && (clob.traceLevel >= 8)) {
				clob.logJ2EETrace("<- [ClientInputStream()]");
			}
		}
		
		public int read(byte[] b, int off, int len) throws IOException {

			// TRACE
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logEntry("ClientInputStream.read(byte[], int, int)");
				if (XMLTrace.libTraceLevel >= 10) {
					XMLTrace.currentTrace().logParm("off", Integer.toString(off));
					XMLTrace.currentTrace().logParm("len", Integer.toString(len));
				}
			}
			
			// TRACE:  write entry to j2ee trace file
			if ((clob.logWriter != null) && (clob.traceLevel >= 9)) {
				clob.logJ2EETrace("-> [ClientInputStream.read(byte[], int, int)]");
				// show parameters only if trace level is at least 10
				if (clob.traceLevel >= 10) {
					clob.logJ2EETrace("-- [off: " + off + "]");
					clob.logJ2EETrace("-- [len: " + len + "]");
				}
			}

			// The closed check runs before any host call, so a closed stream never contacts the
			// host.
			if(isClosed)
				throw new IOException(IMSErrorMessages.getIMSBundle().getString("STREAM_CLOSED"));
			
			int bytesOrCharsRead = -1;  // to return value from host
			byte[] byteArray = null;  // to return value from host
			ClobProperties properties = null;  // to return value from host
			
			try {
				// call the appropriate read method on the host
				if(clob.isBeanManaged)
					properties = ((HostBeanManagedSession)clob.remoteInterface).read(clob.statementID, clob.id, id, clob.index, b, off, len);
				else
					properties = ((HostContainerManagedSession)clob.remoteInterface).read(clob.statementID, clob.id, id, clob.index, b, off, len);
			}
			catch(RemoteException e) {
				throw new IOException(e.toString());
			}
			
			// return values have been returned from host, so store them in variables
			bytesOrCharsRead = properties.getCharsOrBytesRead();
			byteArray = properties.getByteArray();
			// The id is updated here, because each call to read returns a new id
			id = properties.getReaderOrStreamID();

			if(clob.id == -1)
				clob.id = properties.getClobID();  // get the id of the clob so we don't have to explicitly make a call to set it
			
			// copy contents of byteArray back into the passed in byte array b
			System.arraycopy(byteArray, 0, b, 0, byteArray.length);
						
			// TRACE
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				if (XMLTrace.libTraceLevel >= 10)
					XMLTrace.currentTrace().logResult(Integer.toString(bytesOrCharsRead));
				XMLTrace.currentTrace().logExit("ClientInputStream.read(byte[], int, int)");
			}
			
			// TRACE:  write exit to j2ee trace file
			if ((clob.logWriter != null) && (clob.traceLevel >= 9)) {
				// show return values only if trace level is atleast 10
				if (clob.traceLevel >= 10) {
					clob.logJ2EETrace("-- [Bytes read: " + bytesOrCharsRead + "]");
				}
				clob.logJ2EETrace("<- [ClientInputStream.read(byte[], int, int)]");
			}


			return bytesOrCharsRead;
		}
		
		/**
		 * On a closed stream this throws before b is used, so a null b then gives IOException
		 * rather than NullPointerException.
		 */
		public int read(byte[] b) throws IOException {
			if(isClosed)
				throw new IOException(IMSErrorMessages.getIMSBundle().getString("READER_CLOSED"));

			return read(b, 0, b.length);
		}
		
		public int read() throws IOException {
			if(isClosed)
				throw new IOException(IMSErrorMessages.getIMSBundle().getString("READER_CLOSED"));

			// Reads through a one-element buffer. A stored byte 0xFF, which is -1 as a Java byte,
			// is returned as 255, so -1 stays reserved for end of stream.
			byte b[] = new byte[1];
			
			if(read(b, 0, 1) == -1)
				return -1;
			
			// return the byte as an unsigned value so it is not confused with end of stream
			return (b[0] & 0xFF);
		}
		
		/**
		 * Only sets the flag; no host call is made.
		 */
		public void close() {
			isClosed = true;
		}
	}

	//---------------------------------------------------------------------------
	//  JDBC 3.0 and 4.x methods. Those this driver does not support throw an SQLException.
	//---------------------------------------------------------------------------

	public void free() throws java.sql.SQLException {
		invalidate();
	}

	public java.io.Reader getCharacterStream(long arg1, long arg2) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}
}
