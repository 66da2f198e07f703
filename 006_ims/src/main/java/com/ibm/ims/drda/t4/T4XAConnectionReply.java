/*
 * Parses the server's replies to XA transaction commands. Each readXa method brackets a call to
 * parseSYNCCTLreply between startSameIdChainParse and endOfSameIdChainData. That call expects a
 * SYNCCRD object (code point 4680), which can hold an XA return value and an indoubt list. Results
 * go into shared connection state: the return value into the call info slot at
 * currXACallInfoOffset_ in the connection's xares.callInfoArray_, and the indoubt table through
 * setIndoubtTransactions. readXaPrepare then sets the read-only flag from that stored value.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.dli.xa.XidImpl;
import com.ibm.ims.drda.t4nativesql.T4SQLCallReply;

import java.util.Hashtable;

import javax.transaction.xa.Xid;

public class T4XAConnectionReply extends T4SQLCallReply {

	T4XAConnectionReply(T4Agent t4Agent, int bufferSize) {
		super(t4Agent, bufferSize);
	}



	@Override
	protected void readXaStartUnitOfWork(T4Connection conn)
			throws DrdaException {
		startSameIdChainParse();
		parseSYNCCTLreply(conn);
		endOfSameIdChainData();
	}

	@Override
	protected void readXaRecover(T4Connection conn) throws DrdaException {
		startSameIdChainParse();
		parseSYNCCTLreply(conn);
		endOfSameIdChainData();
	}

	@Override
	protected void readXaEndUnitOfWork(T4Connection conn) throws DrdaException {
		startSameIdChainParse();
		parseSYNCCTLreply(conn);
		endOfSameIdChainData();
	}

	/**
	 * Peeks without consuming. On any other code point, parseSYNCCTLError handles it and -1 is
	 * returned without touching the call info; the readXa callers here ignore the returned value.
	 */
	protected int parseSYNCCTLreply(T4Connection connection)
			throws DrdaException {
		int retval = 0;
		int peekCP = peekCodePoint();
		if (peekCP != 4680) {
			parseSYNCCTLError(peekCP);
			return -1;
		}

		retval = parseSYNCCRD(connection);
		// parseSYNCCRD wrote the value through the agent's connection; this writes it to the slot
		// of the connection passed in.
		connection.xares.callInfoArray_[connection.currXACallInfoOffset_].xaRetVal_ = retval;

		peekCP = peekCodePoint();
		return retval;
	}

	/**
	 * Method parses the SYNCCRD reply object, which may contain:
	 * 
	 * XARETVAL: the XA return value.
	 * 
	 * INDOUBT: an optional list of indoubt transactions, which is stored on
	 * the connection.
	 * 
	 * @param connection
	 * @return the XA return value
	 * @throws DrdaException
	 */

	int parseSYNCCRD(T4Connection connection) throws DrdaException {
		int xaretval = 0;
		boolean xaretvalReceived = false;
		Hashtable indoubtTransactions = null; // may not be received;
		// Taken from the agent, not from the parameter, so the writes below land on the agent's
		// connection.
		T4Connection conn = t4Agent_.t4Connection_;

		// Pushing the length bounds the collection, so peekCodePoint returns -1 once SYNCCRD's
		// bytes are used up.
		parseLengthAndMatchCodePoint(4680);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();

		// -1 marks the end of the collection
		while (peekCP != -1) {

			boolean foundInPass = false;

			// returnValue (XARETVAL)
			if (peekCP == 6404) {
				foundInPass = true;

				// The flag returned here is what checkRequiredObjects tests after the loop.
				xaretvalReceived = checkAndGetReceivedFlag(xaretvalReceived);
				xaretval = parseXARETVAL();
				conn.xares.callInfoArray_[conn.currXACallInfoOffset_].xaRetVal_ = xaretval;
				peekCP = peekCodePoint();
			}

			// indoubtTransactions (INDOUBT)
			if (peekCP == 6405) {
				foundInPass = true;

				// Each INDOUBT parsed hands a new table to the connection, replacing the one set
				// before.
				indoubtTransactions = parseIndoubtList();
				conn.setIndoubtTransactions(indoubtTransactions);

				peekCP = peekCodePoint();
			}
			// Unsupported parameter
			if (!foundInPass) {
				// Any code point other than 6404 or 6405 goes here.
				doPrmnsprmSemantics(peekCP);
			}
		}

		popCollectionStack();
		checkRequiredObjects(xaretvalReceived);

		return xaretval;
	}

	/**
	 * Method to parse the INDOUBT Object.
	 * 
	 * INDOUBT may contain an optional XIDCNT followed by XID objects, each
	 * optionally followed by an IPADDR.
	 * 
	 */
	protected Hashtable parseIndoubtList() throws DrdaException {

		boolean found = false;
		byte[] ipaddr;
		int port = 0;
		int numXid = 0;
		String sIpAddr = null;

		int peekCP = peekCodePoint();

		parseLengthAndMatchCodePoint(6405);
		peekCP = peekCodePoint();

		if (peekCP == 6406) {
			found = true;
			numXid = parseXIDCNT();
			peekCP = peekCodePoint();
		}
		Hashtable indoubtTransactions = new Hashtable();

		while (peekCP == 6145) {
			Xid xid = parseXID();
			// Reset on every pass, so an XID without an IPADDR gets a null address and port 0
			// rather than the previous entry's values.
			sIpAddr = null;
			port = 0;
			peekCP = peekCodePoint();

			if (peekCP == 4584) {
				// Don't allow a default.
				ipaddr = parseIPADDR(false);
				sIpAddr = t4Agent_.t4Connection_.getHostAddressFromIpaddr(ipaddr);
				port = t4Agent_.t4Connection_.getPortFromIpaddr(ipaddr);
			}

			// Keyed by Xid, so an equal Xid later in the list replaces the earlier entry.
			indoubtTransactions.put(xid, 
					new T4IndoubtTransaction(xid,
							null, 
							null, 
							null, 
							sIpAddr, port));

			peekCP = peekCodePoint();
		}
		return indoubtTransactions;

	}

	/**
	 * After the header come three ints, then the two byte arrays. For gtridLen 8 and bqualLen 4,
	 * that is 12 + 8 + 4 = 24 bytes.
	 */
	protected Xid parseXID() throws DrdaException {

		parseLengthAndMatchCodePoint(6145);

		// format ID
		int formatId = readInt();
		int gtridLen = readInt();
		int bqualLen = readInt();
		byte[] gtrid = readBytes(gtridLen);
		byte[] bqual = readBytes(bqualLen);

		return new XidImpl(formatId, gtrid, bqual);
	}

	protected int parseXIDCNT() throws DrdaException {
		parseLengthAndMatchCodePoint(6406);
		// Two bytes read unsigned, so the count ranges from 0 to 65535.
		return readUnsignedShort();
	}

	protected int parseXARETVAL() throws DrdaException {
		parseLengthAndMatchCodePoint(6404);
		return readInt();
	}

	@Override
	protected void readXaPrepare(T4Connection conn) throws DrdaException {
		startSameIdChainParse();
		parseSYNCCTLreply(conn);
		endOfSameIdChainData();

		// If parseSYNCCTLreply took its error path, this slot still holds whatever value was
		// stored earlier.
		T4XACallInfo callInfo = conn.xares.callInfoArray_[conn.currXACallInfoOffset_];
		// 3 is XA_RDONLY
		if (callInfo.xaRetVal_ == 3) {
			// Only a return value of 3 marks the transaction read-only; 0 or any other value
			// clears the flag.
			callInfo.setReadOnlyTransactionFlag(true);
		} else {
			callInfo.setReadOnlyTransactionFlag(false);
		}
	}

	@Override
	protected void readXaForget(T4Connection conn) throws DrdaException {
		startSameIdChainParse();
		parseSYNCCTLreply(conn);
		endOfSameIdChainData();
	}

	@Override
	protected void readXaCommit(T4Connection conn) throws DrdaException {
		startSameIdChainParse();
		parseSYNCCTLreply(conn);
		endOfSameIdChainData();
	}

	@Override
	protected void readXaRollback(T4Connection conn) throws DrdaException {
		startSameIdChainParse();
		parseSYNCCTLreply(conn);
		endOfSameIdChainData();
	}

}
