package com.ibm.ims.rds;

import com.ibm.ims.rds.host.HostBeanManagedSession;
import com.ibm.ims.rds.host.HostContainerManagedSession;

import java.io.PrintWriter;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

/**
 * A scrollable <code>ClientResultSet</code>. The host has read all of the result's rows when the
 * query ran and hands out each row once by its zero-based number (fetchRows), so the rows fetched
 * here are kept and the cursor can move to any of them. Rows are fetched in groups of the fetch
 * size, starting at the row the cursor moves to.
 */
public class ClientScrollInsensitiveResultSet extends ClientResultSet {

	private ClientStatement clientStatement;
	private EJBObject remoteInterface;
	private int size;                  // The number of rows in the result
	private byte rows[][];             // The rows fetched so far, by row number - 1
	private int position = 0;          // 0 before the first row, size + 1 after the last

	/**
	 * Constructs a <code>ClientScrollInsensitiveResultSet</code> object.
	 * 
	 * @param   clientStatement   the statement that created this object
	 * @param   ejbObject         the reference to the statement's bean
	 * @param   size              the number of rows the host holds for the result
	 * @param   fetchSize         the number of rows to fetch per request
	 * @param   maxRows           the maximum number of rows to return
	 * @param   resultSetSegment  an IOArea that will hold one row of data
	 */
	public ClientScrollInsensitiveResultSet(ClientStatement clientStatement, EJBObject ejbObject,
				int size, int fetchSize, int maxRows, ClientSegment resultSetSegment,
				PrintWriter logWriter, int traceLevel)
				throws SQLException {
		super(clientStatement, ejbObject, fetchSize, maxRows, resultSetSegment, logWriter, traceLevel);
		this.clientStatement = clientStatement;
		remoteInterface = ejbObject;
		this.size = size;
		rows = new byte[size][];
	}

	public boolean next() throws SQLException {
		return moveTo(position + 1);
	}

	public boolean previous() throws SQLException {
		return moveTo(position - 1);
	}

	public boolean absolute(int row) throws SQLException {
		// A negative row counts back from the end: -1 is the last row.
		if (row < 0)
			return moveTo(size + 1 + row);
		return moveTo(row);
	}

	public boolean relative(int rows) throws SQLException {
		return moveTo(position + rows);
	}

	public boolean first() throws SQLException {
		return moveTo(1);
	}

	public boolean last() throws SQLException {
		return moveTo(size);
	}

	public void beforeFirst() throws SQLException {
		moveTo(0);
	}

	public void afterLast() throws SQLException {
		moveTo(size + 1);
	}

	public boolean isBeforeFirst() throws SQLException {
		return size > 0 && position == 0;
	}

	public boolean isAfterLast() throws SQLException {
		return size > 0 && position > size;
	}

	public boolean isFirst() throws SQLException {
		return size > 0 && position == 1;
	}

	public boolean isLast() throws SQLException {
		return size > 0 && position == size;
	}

	public int getRow() throws SQLException {
		return (position >= 1 && position <= size) ? position : 0;
	}

	public int getType() throws SQLException {
		return ResultSet.TYPE_SCROLL_INSENSITIVE;
	}

	/**
	 * Moves the cursor to the given row (1 to size), or before the first or after the last row,
	 * and puts the row into the result set segment. Clobs of the former row are invalidated.
	 */
	private boolean moveTo(int row) throws SQLException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			XMLTrace.currentTrace().logEntry("ClientScrollInsensitiveResultSet.moveTo(int)");
			if (XMLTrace.libTraceLevel >= 4)
				XMLTrace.currentTrace().logParm("row", String.valueOf(row));
		}
		boolean foundRow = false;
		if (row < 1) {
			position = 0;
		} else if (row > size) {
			position = size + 1;
		} else {
			if (rows[row - 1] == null)
				fetchRows(row - 1);
			position = row;
			resultSetSegment.setIOArea(rows[row - 1]);
			foundRow = true;
		}
		beforeFirst = position == 0;
		afterLast = position > size;
		if (clobList != null) {
			Enumeration e = clobList.elements();
			while (e.hasMoreElements())
				((ClientClob) e.nextElement()).invalidate();
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			if (XMLTrace.libTraceLevel >= 4)
				XMLTrace.currentTrace().logResult(String.valueOf(foundRow));
			XMLTrace.currentTrace().logExit("ClientScrollInsensitiveResultSet.moveTo(int)");
		}
		return foundRow;
	}

	/**
	 * Fetches from the host the rows not yet held, from the given zero-based row number on, as
	 * many as the fetch size (at least one).
	 */
	private void fetchRows(int firstRow) throws SQLException {
		int count = Math.max(getFetchSize(), 1);
		Vector rowNumbers = new Vector();
		for (int i = firstRow; i < size && rowNumbers.size() < count; i++) {
			if (rows[i] == null)
				rowNumbers.addElement(Integer.valueOf(i));
		}
		Vector fetched;
		try {
			if (clientStatement.clientConnection.useBeanManagedEJB)
				fetched = ((HostBeanManagedSession) remoteInterface).fetchRows(clientStatement.id, rowNumbers);
			else
				fetched = ((HostContainerManagedSession) remoteInterface).fetchRows(clientStatement.id, rowNumbers);
		} catch (NoSuchObjectException e) {
			Object [] args = {clientStatement.clientConnection.getHostName(),
					 String.valueOf(clientStatement.clientConnection.getPortNumber()),
					 e.toString() };
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString(
					"HOST_UNAVAILABLE_FOR_METHOD_CALL", args));
		} catch (RemoteException e) {
			throw new SQLException(e.toString());
		} catch (EJBException e) {
			Throwable t = e.getCausedByException();
			throw new SQLException(t != null ? t.toString() : e.toString());
		}
		for (int i = 0; i < rowNumbers.size(); i++)
			rows[((Integer) rowNumbers.elementAt(i)).intValue()] = (byte[]) fetched.elementAt(i);
	}
}
