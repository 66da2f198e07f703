/*
 * Opens a DRDA connection to an IMS server through a T4Agent and runs request/reply exchanges over
 * it. The constructor creates the agent and its physical transport, then exchanges server
 * attributes and access security, then runs the security check, closing the socket if any step
 * fails. Every flow method follows one pattern: begin a write chain outside a unit of work, write
 * the request through the agent's t4ConnectionRequest_, flow it, then parse the reply through
 * t4ConnectionReply_. Most replies are parsed into the caller's AIBImpl, while connection-level
 * replies get this object and can update its feature flags and security-check state. Some flags
 * are kept in fields here and others on the shared IMSConnectionSpecImpl.
 */
package com.ibm.ims.drda.t4;

import com.ibm.eserver.zos.racf.IRRPassTicket;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;
import com.ibm.ims.drda.db.T4PSBImpl;
import com.ibm.jzos.ZUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

public class T4Connection {

	/**
	 * Public and mutable. 32767 is the largest value a signed 16-bit quantity can hold.
	 */
	public int commBufferSize_ = 32767;

	private T4Agent t4Agent;
	private String databaseName_;
	private String serverNameIP_ = null;
	private int portNumber_;
	private String user_;
	private String extnam_;
	private String defaultSetClientWorkstationName_;
	private IMSConnectionSpecImpl connSpec_;
	public String targetSrvrlslv_;
	private boolean isDirectAccessSupportEnabled = true;
	private boolean isVariableLengthSupportEnabled = true;	
	private boolean isNativeSQLDRDASupportEnabled = true;
	private boolean isPSBNameorAliasRenameSupportEnabled = true;
	private boolean isBuildGEPartialDataCodepoint=false;

	boolean continueSECCHK_;
	byte[] returnedToken_;
	/**
	 * Static, so one instance-name buffer is shared by every connection in the JVM. It is sized
	 * once by constructInstanceName and then kept for later connections.
	 */
	public static byte[] instName_ = null;
	public byte[] crrtkn_;
	protected Hashtable indoubtTransactions_ = null;
	public SysplexWLBGroup sysplexWLBGroup_;
	int plgincnt_;
	T4XAResource xares;

	protected int currXACallInfoOffset_ = 0;
	private static final String PRDDTA_PLATFORM_ID = "imsjccclient";
	public static final int XA_OPEN_IDLE = 0;
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");
	/**
	 * Read once at class load from a system property. flowDRDAConnect uses it to decide whether
	 * the caller's password is used as given or replaced by a generated PassTicket.
	 */
	private static final boolean isZceeEnv = "true".equals(System.getProperty("com.ibm.zosconnect.ims.dbsp"));

	private boolean isAllocated;
	private boolean isManaged;

	/**
	 * Fields are assigned before the agent is built and initialize runs, because the connect flow
	 * reads connSpec_, user_ and databaseName_ while it builds its requests.
	 */
	public T4Connection(T4LogWriter t4LogWriter, IMSConnectionSpecImpl imsConnSpec, String user, String password, String dbname) throws DrdaException {

		databaseName_ = dbname;
		serverNameIP_ = imsConnSpec.getDatastoreServer();
		portNumber_ = imsConnSpec.getPortNumber();
		user_ = user;

		connSpec_ = imsConnSpec;

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "T4Connection(T4LogWriter, IMSConnectionSpecImpl, String, String, String)");
		}

		// newAgent_ also assigns t4Agent itself, opens the physical transport and sizes the shared
		// instance name, so a failure here propagates with no socket handled by the catch below.
		t4Agent = newAgent_(t4LogWriter, serverNameIP_, portNumber_, imsConnSpec);

		try {
			initialize(user, password);
		} catch (DrdaException e) {
			if (t4Agent.isSocketOpen()) {
				t4Agent.close();
			}
			throw e;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "T4Connection(T4LogWriter, IMSConnectionSpecImpl, String, String, String)");
		}
	}

	public T4DLICall createDLICall() throws DrdaException {
		return new T4DLICall(t4Agent);
	}

	public void close() throws DrdaException {
		t4Agent.close();
	}

	public void setDatabaseName(String databaseName) {
		databaseName_ = databaseName;
	}

	/**
	 * One round trip: the database access request for the PSB and the name passed as draName is
	 * written, sent, and its reply parsed into aib.
	 */
	public void flowAccessDatabase(AIBImpl aib, String psbName, String draName) throws Exception {

		if (logger.isLoggable(Level.FINER)) {
			Object[] inserts = {"psbName: " + psbName, "draName: " + draName, "Hash code: " + Integer.toHexString(hashCode()),
					"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "flowAccessDatabase(AIBImpl,String,String)", inserts);
		}

		// The begin-write, write, flow, read order is required. Reading before flowOutsideUOW
		// would parse a reply to a request that was never sent.
		t4Agent.beginWriteChainOutsideUOW();
		writeAccessDatabase(psbName, draName);
		t4Agent.flowOutsideUOW();
		readAccessDatabase(aib);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "flowAccessDatabase(AIBImpl,String,String)");
		}
	}

    public void flowDeallocateDatabase(AIBImpl aib, String psbName) throws Exception
    {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"psbName: " + psbName, "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "flowDeallocateDatabase", parms);
		}

		t4Agent.beginWriteChainOutsideUOW();
		writeDeallocateDatabase(psbName);
		t4Agent.flowOutsideUOW();
		readDeallocateDatabase(aib);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "flowDeallocateDatabase");
		}
    }

	public void flowCommit(AIBImpl aib) throws DrdaException {
		t4Agent.beginWriteChainOutsideUOW();
		writeCommit();
		t4Agent.flowOutsideUOW();
		readCommit(aib);
	}

    public void flowReleaseLocks(AIBImpl aib) throws DrdaException {

		t4Agent.beginWriteChainOutsideUOW();
		writeReleaseLocks(aib);
		t4Agent.flowOutsideUOW();
		readReleaseLocks(aib);
    }

    public void flowIMSCall(String imsCall, AIBImpl aib, byte[] ioarea) throws DrdaException {

		t4Agent.beginWriteChainOutsideUOW();
		writeImsCall(imsCall, aib, ioarea);
		t4Agent.flowOutsideUOW();
		readImsCall(imsCall, aib);
    }

    public void flowRollback(AIBImpl aib) throws DrdaException {

		t4Agent.beginWriteChainOutsideUOW();
		writeRollback();
		t4Agent.flowOutsideUOW();
		readRollback(aib);
    }

	/**
	 * Stores whether the security check is to continue, together with the token returned for it.
	 */
	void setSECCHKReplyData(boolean continueSECCHK, byte[] token) {
		continueSECCHK_ = continueSECCHK;
		returnedToken_ = token;
	}

	public void setIndoubtTransactions(Hashtable indoubtTransactions) {
		// The previous table is emptied before it is replaced. Any other holder of that same
		// Hashtable reference therefore sees it empty too.
		if (indoubtTransactions_ != null) {
			indoubtTransactions_.clear();
		}
		indoubtTransactions_ = indoubtTransactions;
	}

	/**
	 * A zero secchkcd returns normally after recording svrcod. Each known nonzero code picks a
	 * message key named by the code in hex. For example, 15 is 0x0F and selects SECCHK_FAIL_0F,
	 * and 22 is 0x16 and selects SECCHK_FAIL_16. Any other code, such as 17, uses
	 * SECCHK_FAIL_BAD_CODE with the number as the second insert.
	 */
	void securityCheckComplete(int svrcod, int secchkcd, String srvdgn) throws DisconnectException {

		t4Agent.setSvrcod(svrcod);
		// check the Security check code AFTER setting SVRCOD (possible warning) so
		// that any accumulated errors/warnings prior to SECCHKRM are reported
		if (secchkcd != 0) {
			Object[] inserts = new Object[2];
			inserts[0] = srvdgn;
			// The second insert stays empty for known codes. Only the unknown-code branch fills it
			// with the number.
			inserts[1] = "";
			DisconnectException de = null;

			if (secchkcd == 14) {
				de = new DisconnectException(DrdaMessages.getIMSBundle().getString("SECCHK_FAIL_0E", inserts));
			} else if (secchkcd == 15) {
				de = new DisconnectException(DrdaMessages.getIMSBundle().getString("SECCHK_FAIL_0F", inserts));
			} else if (secchkcd == 16) {
				de = new DisconnectException(DrdaMessages.getIMSBundle().getString("SECCHK_FAIL_10", inserts));
			} else if (secchkcd == 18) {
				de = new DisconnectException(DrdaMessages.getIMSBundle().getString("SECCHK_FAIL_12", inserts));
			} else if (secchkcd == 19) {
				de = new DisconnectException(DrdaMessages.getIMSBundle().getString("SECCHK_FAIL_13", inserts));
			} else if (secchkcd == 20) {
				de = new DisconnectException(DrdaMessages.getIMSBundle().getString("SECCHK_FAIL_14", inserts));
			} else if (secchkcd == 22) {
				de = new DisconnectException(DrdaMessages.getIMSBundle().getString("SECCHK_FAIL_16", inserts));
			} else {
				inserts[1] = new Integer(secchkcd);
				de = new DisconnectException(DrdaMessages.getIMSBundle().getString("SECCHK_FAIL_BAD_CODE", inserts));
			}

			// Logged through throwing, which records at FINER, and then thrown, which ends the
			// connect attempt.
			logger.throwing(getClass().getName(), "securityCheckComplete(int svrcod, int secchkcd, String srvdgn)", de);
			throw de;
		}
	}

	public boolean isSocketOpen() {
		return t4Agent.isSocketOpen();
	}

	private void initialize(String user, String password) throws DrdaException {

		flowConnect(password);

	}

	/**
	 * The external name and workstation must exist before the DRDA connect, because the
	 * server-attribute request sends both. The two Typdef objects are installed on the agent
	 * before any request is written.
	 */
	private void flowConnect(String password) throws DrdaException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "flowConnect(String password)");
		}
		constructExtnamAndWorkstation();
		t4Agent.typdef_ = new Typdef(t4Agent, 1208, "QTDSQLASC", 1200, 1208, 1208);
		t4Agent.targetTypdef_ = new Typdef(t4Agent);
		flowDRDAConnect(password);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "flowConnect(String password)");
		}
	}

	/**
	 * constructInstanceName needs the agent's socket, so it can only run after
	 * createPhysicalTransport has succeeded.
	 */
	private T4Agent newAgent_(T4LogWriter logWriter, String serverName, int portNumber, IMSConnectionSpecImpl imsConnSpec) throws DrdaException {
		// create the agent
		t4Agent = new T4Agent(this, logWriter, serverName, portNumber);
		t4Agent.createPhysicalTransport(imsConnSpec);

		constructInstanceName();
		return t4Agent;
	}

	// exchange server attributes, then run the security check
	private void flowDRDAConnect(String password) throws DrdaException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "flowDRDAConnect(String password)");
		}
		flowServerAttributesAndKeyExchange();

		// A non-null application name switches the security check to PassTicket credentials. A
		// null name keeps the user and password passed to the constructor.
		String applicationName = connSpec_.getApplicationName();
		if (logger.isLoggable(Level.FINER)) {
			logger.log(Level.FINER,"applicationName="+applicationName);		
		}
		String user = user_;
		if (applicationName != null) {
			try {
				if (isZceeEnv) {
					if (logger.isLoggable(Level.FINER)) {
						logger.log(Level.FINER,"Running in zCEE environment.");
						logger.log(Level.FINER,"Accepting the pwd passed on the DataSource.getConnection() call as the passticket generated in zCEE. Also taking user value passed on the getConnection() call: " + user);							
					}
				} else {
					// Outside the zCEE environment, both credentials are replaced. The user
					// becomes the current z/OS user from ZUtil, and the password becomes a
					// PassTicket generated for that user and the application name.
					IRRPassTicket passTicketServices = new IRRPassTicket();
					user = ZUtil.getCurrentUser();
					if (logger.isLoggable(Level.FINER)) {
						logger.log(Level.FINER,"Running in batch environment and generating passticket for user: " + user);
					}
					password = passTicketServices.generate(user,applicationName);					
				}
			} catch (Exception e) {
				throw new DrdaException(DrdaMessages.getIMSBundle().getString("ERROR_PASSTICKET_GEN") + e.toString(), e.getCause());
			}
		}
		// This runs only after server attributes and access security have been read, so the
		// security check is the last step of the connect.
		flowSecurityCheck(user, password);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "flowDRDAConnect(String password)");
		}
	}

	/**
	 * Sends exchange-server-attributes and access-security in one chain and reads both replies in
	 * that same order.
	 */
	public void flowServerAttributesAndKeyExchange() throws DrdaException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "flowServerAttributesAndKeyExchange()", parms);
		}

		t4Agent.beginWriteChainOutsideUOW();
		writeServerAttributesAndKeyExchange();
		t4Agent.flowOutsideUOW();
		readServerAttributesAndKeyExchange();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "flowServerAttributesAndKeyExchange()");
		}
	}

	public void flowSecurityCheck(String user, String password) throws DrdaException {

		t4Agent.beginWriteChainOutsideUOW();
		writeSecurityCheck(user, password);
		t4Agent.flowOutsideUOW();
		readSecurityCheck();
	}

	private void readSecurityCheck() throws DrdaException {
		t4Agent.t4ConnectionReply_.readSecurityCheck(this);
	}

	/**
	 * A failure reading the server-attributes reply closes the socket here. A failure in
	 * readAccessSecurity is not caught here, so on the constructor path it is the constructor's
	 * catch that closes the socket.
	 */
	private void readServerAttributesAndKeyExchange() throws DrdaException {
		try {
			t4Agent.t4ConnectionReply_.readExchangeServerAttributes(this);
		} catch (DrdaException e) {
			if (t4Agent.isSocketOpen()) {
				t4Agent.close();
			}
			throw e;
		}
		t4Agent.t4ConnectionReply_.readAccessSecurity(this);
	}

	void setPluginCount(int plgincnt) throws DrdaException {
		plgincnt_ = plgincnt;
	}

	public void writeAccessDatabase(String psbName, String draName) throws DrdaException {
		t4Agent.t4ConnectionRequest_.writeAccessDatabase(psbName, draName);
	}

	public void readAccessDatabase(AIBImpl aib) throws DrdaException {
		t4Agent.t4ConnectionReply_.readAccessDatabase(this, aib);
	}

    public void writeDeallocateDatabase(String psbName) throws DrdaException {

		t4Agent.t4ConnectionRequest_.writeDeallocateDatabase(psbName);
    }

    public void readDeallocateDatabase(AIBImpl aib) throws DrdaException {
		
		t4Agent.t4ConnectionReply_.readDeallocateDatabase(this, aib);
    }

	/**
	 * The port is read big-endian from bytes 16 and 17, so the array needs at least 18 bytes. For
	 * example, bytes 0x01 and 0xBB give (1 << 8) + 187 = 443. The & 0xff keeps a byte like 0xBB
	 * from turning negative.
	 */
	public int getPortFromIpaddr(byte[] ipaddr) {
		int pos = 16;
		// port number is the 2 bytes following the 16-byte address
		return (((ipaddr[pos++]) & 0xff) << 8) + (((ipaddr[pos++]) & 0xff) << 0);
	}

	/**
	 * Only the first 16 bytes are used as the address, and a shorter array throws from arraycopy.
	 * getCanonicalHostName falls back to the textual IP when no name can be resolved. An
	 * UnknownHostException becomes a DisconnectException.
	 */
	public String getHostAddressFromIpaddr(byte[] ipAndPort) throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "getHostAddressFromIpaddr(byte[])", ipAndPort);
		}
		byte[] ipAddress = null;
		ipAddress = new byte[16];
		System.arraycopy(ipAndPort, 0, ipAddress, 0, 16);

		try {
			String hostname = InetAddress.getByAddress(ipAddress).getCanonicalHostName();

			if (logger.isLoggable(Level.FINEST)) {
				logger.exiting(getClass().getName(), "getHostAddressFromIpaddr(byte[])");
			}
			return hostname;
		} catch (UnknownHostException e) {
			Object[] inserts = {e.toString()};
			DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("INVALID_IP_ADDRESS", inserts), e);
			if (logger.isLoggable(Level.SEVERE)) {
				logger.throwing(getClass().getName(), "getHostAddressFromIpaddr(byte[])", de);
			}
			throw de;
		}
	}

	private void writeServerAttributesAndKeyExchange() throws DrdaException {
		// Both requests go into the current write chain. Access security is written after server
		// attributes and names databaseName_.
		t4Agent.t4ConnectionRequest_.writeExchangeServerAttributes(extnam_, defaultSetClientWorkstationName_, instName_);
		t4Agent.t4ConnectionRequest_.writeAccessSecurity(1, databaseName_);
	}

	private void writeSecurityCheck(String user, String password) throws DrdaException {
		t4Agent.t4ConnectionRequest_.writeSecurityCheck(databaseName_, user, password);
	}

	protected void constructExtnamAndWorkstation() throws DrdaException {
		// The external name is the current thread's id as a decimal string. For example, thread 42
		// yields "42", so connections opened on different threads send different names.
		extnam_ = new Long(Thread.currentThread().getId()).toString();
		defaultSetClientWorkstationName_ = resolveClientWorkstation_(null);

	}

	// Determine the client's workstation name from the local host name.
	// If the local host name cannot be resolved or accessed, return the
	// default value "imsjccclient".
	public String resolveClientWorkstation_(String workstation) throws DrdaException {
		// The workstation argument is not read. The result always comes from the local host name
		// or the default.
		String retVal = null;

		// If we cannot figure out the local host name, or we cannot
		// obtain the permission to access that, simply return the default PRDDTA_PLATFORM_ID.
		try {
			retVal = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			retVal = PRDDTA_PLATFORM_ID;
		} catch (SecurityException e) {
			retVal = PRDDTA_PLATFORM_ID;
		}
		return retVal;
	}

	// Allocate the instance name for the server attribute flow, sized by the type of the local address on the connection
	protected void constructInstanceName() throws DrdaException {
		byte[] localAddressBytes = null;
		if (t4Agent == null || t4Agent.getSocket() == null)
			return;

		// The outer null check skips the lock once the shared name exists. The inner check returns
		// if another thread filled it while this one waited for the lock.
		if (T4Connection.instName_ == null) {
			synchronized (t4Agent) {
				if (T4Connection.instName_ != null)
					return;
				{
					// The length of the local socket address picks the buffer size: 4 bytes gives
					// an 8-byte name, and any other length gives 32 bytes. Only the array is
					// allocated here, not its contents.
					localAddressBytes = t4Agent.getSocket().getLocalAddress().getAddress();
					if (localAddressBytes.length == 4)
						instName_ = new byte[8];// IPv4
					else
						instName_ = new byte[32];// IPv6
				}

			}
		}
	}

	protected void readCommit(AIBImpl aib) throws DrdaException {
		t4Agent.t4ConnectionReply_.readLocalCommit(aib);
	}

	protected void readReleaseLocks(AIBImpl aib) throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "readReleaseLocks(AIB)");
		}
		t4Agent.t4ConnectionReply_.readReleaseLocks(aib);

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "readReleaseLocks(AIB)");
		}

	}

	/**
	 * Entry and exit are logged under the name readPCBAction. Search logs for that name, not
	 * readImsCall.
	 */
	protected void readImsCall(String imsCall, AIBImpl aib) throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "readPCBAction(AIB)");
		}
		t4Agent.t4ConnectionReply_.readImsCall(imsCall, aib);
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "readPCBAction(AIB)");
		}

	}


	/**
	 * The request writer receives this connection rather than an AIB.
	 */
	protected void writeCommit() throws DrdaException {
		t4Agent.t4ConnectionRequest_.writeLocalCommit(this);
	}

	protected void writeReleaseLocks(AIBImpl aib) throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "writeReleaseLocks()");
		}
		t4Agent.t4ConnectionRequest_.writeReleaseLocks(aib);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "writeReleaseLocks()");
		}

	}

	protected void writeImsCall(String imsCall, AIBImpl aib, byte[] ioarea) throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "writeImsCall()");
		}
		t4Agent.t4ConnectionRequest_.writeImsCall(imsCall, aib, ioarea);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "writeImsCall()");
		}
	}

	
	protected void readRollback(AIBImpl aib) throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "readRollback(AIB)");
		}
		t4Agent.t4ConnectionReply_.readLocalRollback(aib);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "readRollback(AIB)");
		}
	}
	

	protected void writeRollback() throws DrdaException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "writeRollback()");
		}
		t4Agent.t4ConnectionRequest_.writeLocalRollback(this);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "writeRollback()");
		}
	}


	/**
	 * Created on the first call and reused afterwards. The psb argument of later calls is ignored
	 * once the resource exists. Synchronized so that concurrent first calls build only one
	 * instance.
	 */
	public synchronized XAResource getXAResource(T4PSBImpl psb) {
		if (xares == null) {
			xares = new T4XAResource(this, psb);
		}
		return xares;
	}

	public T4Agent getT4Agent() {
		return t4Agent;
	}

	public boolean isDirectAccessSupportEnabled() {
		return isDirectAccessSupportEnabled;
	}
	
	protected void setDirectAccessSupport(boolean isEnabled) {
		isDirectAccessSupportEnabled = isEnabled;
	}
		
	public boolean isVariableLengthSupportEnabled() {
		return isVariableLengthSupportEnabled;
	}
	
	protected void setVariableLengthSupport(boolean isEnabled) {
		isVariableLengthSupportEnabled = isEnabled;
	}
	
	/**
	 * Connection-spec overrides come first: force-enable wins over force-disable, and both win
	 * over the value passed in. With neither set, isEnabled is stored as given.
	 */
	protected void setNativeSQLDRDASupport(boolean isEnabled) {
		if (connSpec_.getNativeSQLForceEnable()) {
			isNativeSQLDRDASupportEnabled = true;
		} else if (connSpec_.getNativeSQLForceDisable()) {
			isNativeSQLDRDASupportEnabled = false;
		} else {
			isNativeSQLDRDASupportEnabled = isEnabled;
		}
	}
		
	public boolean isNativeSQLDRDASupportEnabled() {
		return isNativeSQLDRDASupportEnabled;
	}

	// Disables Generated Keys Optimized "GBO" support
	public void setGBOSupport(boolean isEnabled) {
        // This can only turn the force-disable flag on, never off. Passing true, or calling when
        // the flag is already set, changes nothing, so one false disables GBO for every user of
        // this connection spec.
        if (!connSpec_.getGBOForceDisable() && !isEnabled) {
        	connSpec_.setGBOForceDisable(true);
        }
    }
    
	public boolean isGBOSupportEnabled() {
		// GBO is reported as enabled exactly while the spec's force-disable flag is clear.
		return !connSpec_.getGBOForceDisable();
	}

	public void setSystemNoHoldCapable(boolean isSystemNoHoldCapable) {
		// Stored on the connection spec rather than on this object, so every holder of that spec
		// sees the change.
		connSpec_.setSystemNoHoldCapable(isSystemNoHoldCapable);
	}
    
	public boolean isSystemNoHoldCapable() {
		return connSpec_.isSystemNoHoldCapable();
	}

	public void setPSBNameorAliasRenameSupportEnabled(boolean isEnabled) {
		isPSBNameorAliasRenameSupportEnabled = isEnabled;
	}
	
	public boolean isPSBNameorAliasRenameSupportEnabled() {
		return isPSBNameorAliasRenameSupportEnabled;
	}
	
	public boolean isAllocated() {
		return isAllocated;
	}

	public void setIsAllocated(boolean isAllocated) {
		this.isAllocated = isAllocated;
	}

	public void setIsManaged(boolean isManaged) {
		this.isManaged = isManaged;
	}

	public boolean isManaged() {
		return isManaged;
	}

	public IMSConnectionSpecImpl getConnectionSpec() {
		return connSpec_;
	}
	
	public void setExtendedSQLSTTSupport(boolean isExtendedSQLSTTSupported) {
		// Like the no-hold flag, this lives on the shared connection spec.
		connSpec_.setExtendedSQLSTTSupported(isExtendedSQLSTTSupported);
	}
	
	public boolean isExtendedSQLSTTSupported() {
		return connSpec_.isExtendedSQLSTTSupported();
	}

	public boolean isBuildGEPARDTA() {
		// Starts false and changes only through setIsBuildGEPARDTA.
		return this.isBuildGEPartialDataCodepoint;
	}
	
	public void setIsBuildGEPARDTA(boolean isBuildGEPartialDataCodepoint) {
		this.isBuildGEPartialDataCodepoint = isBuildGEPartialDataCodepoint;
	}

}
