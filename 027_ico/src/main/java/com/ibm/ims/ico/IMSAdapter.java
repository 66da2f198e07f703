package com.ibm.ims.ico;

import com.ibm.connector2.ims.ico.IMSInteractionSpecProperties;
import com.ibm.j2ca.extension.logging.LogUtils;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.transaction.xa.Xid;

public abstract class IMSAdapter
implements IMSOTMAMsgProperties,
IMSICOProperties,
DFSProperties,
IMSInteractionSpecProperties{
	
	private static final String copyright = "Licensed Material - Property of IBM 5635-A06" + 
    "(C) Copyright IBM Corp. 2010 All Rights Reserved." + 
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM "	+ 
    "Corp. ";	

	private static final String CLASSNAME = IMSAdapter.class.getName();   
	public static final int MODE_SEND_ONLY  = 0;
	public static final int MODE_SEND_RECEIVE = 1;
	public static final int MODE_RECEIVE = 2;
	public static final int MODE_END_CONVERSATION  = 3;
	public static final int MODE_ACK  = 4;
	public static final int MODE_NACK  = 5;
	public static final int MODE_PREPARE  = 6;
	public static final int MODE_COMMIT  = 7;
	public static final int MODE_ROLLBACK  = 8;
	public static final int MODE_FORGET  = 9;
	public static final int MODE_RECOVER  = 10;
	public static final int MODE_RECEIVE_ASYNCOUTPUT = 11;
	public static final int MODE_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT = 13;
	public static final int MODE_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT = 14;
	public static final int MODE_RECEIVE_ASYNCOUTPUT_AUTO = 15;	
	public static final int MODE_NACK_HOLD = 16;	
	public static final int MODE_SYNCCAL_RESPONSE = 17;	
	// socket state
	public static final short SOCKET_STATE_FREE  = 0;
	public static final short SOCKET_STATE_RECEVING = 1;
	public static final short SOCKET_STATE_KILLED = 2;
	/**
	 * Public and changed directly by callers, as well as by reset.
	 */
	public short socketState = SOCKET_STATE_FREE;

	// IMS Connect function level
	public static final int ICONFUNC_CM0_NOWAIT_ACK = 0;
	public static final int ICONFUNC_SYNC_CALLOUT = 1;
	public static final int ICONFUNC_GEN_CLIENTID_FOR_DUPLICATE = 2;
	/**
	 * Minimum IMS Connect architectural level per function, in the order of the ICONFUNC_* values.
	 * A new function constant needs an entry here at the same index.
	 */
	protected final static byte[] ICONFUNC_LIST = { 2, 3, 2 };
	
	// RT options
	public static final int RT_OPTION_ASYNC = 0;
	public static final int RT_OPTION_SYNC = 1;
	public static final int RT_OPTION_ASYNC_SYNC = 2;
	
	public boolean networkSecurityCredentialsReceived = false;
	
	public boolean iconnSupportsNSCP = false;

	public boolean resumeTpipeNSCAsyncActivated = false;
	public boolean resumeTpipeNSCSynchActivated = false;

	// Logging
	protected PrintWriter logWriter = null;
	protected int traceLevel = 0;
	private String classHashName = null;

	// Connection setup and routing
	protected String clientID;
	protected String altClientID;
	protected String mapName;
	protected String dataStoreName;
	protected String userID;
	protected String groupName;
	protected String password;
	protected String distinguishedName;
	protected String realmName;
	protected String passwordPhrase;
	protected int commitMode;
	protected int syncLevel;
	protected String ltermName;

	// Message properties
	protected int interactionMode;
	protected int imsRequestType;
	
	// Tpipe properties
	public boolean isAsyncAvailable = false;
	public boolean isCFCM0Dedicated = false;
	private boolean isInConversation = false;
	private boolean isInResponse = false;
	public boolean isReTry = false;

	// Utility
	protected int irmTimer;
	public boolean purgeAsyncOutput = true;
	public boolean reRoute = false;
	protected String reRouteName;
	protected boolean ignorePURGCall = false;	

	// RRS support
	protected byte[] utoken = null;
	protected byte[] rrsContextToken = null;
	protected Xid   xid = null;
	/**
	 * -1 means no offset has been recorded.
	 */
	private int USDSegOffset = -1;

	// Conversation support
	protected byte [] convID = null;
	protected boolean useConvID = false;	
	protected boolean transExpiration = false;

	// CM0 response
	protected boolean CM0Response = false;	

	// Canceling the timer on a deferred description	
	protected boolean cancelTimer = false;
	
	// Synchronous callout
	protected byte[] calloutCorrelator = null;	
	protected boolean isICALResponse = false;
	protected int RTOption = RT_OPTION_ASYNC;

	/** IMS Connect architectural level */	
	protected byte IMSConnArchLevel = 0;
	
	/** sense code from IMS transaction */
	protected short senseCode = 0;

	// Log
	LogUtils logUtil = null;
	
	protected boolean zCEERuntime = false;

/**
 * An adapter that traces through its log writer only.
 */
public IMSAdapter () {
	this(null);
}

/**
 * Names start as empty strings, not padded blanks. Only the setters pad them to 8 characters.
 */
public IMSAdapter (LogUtils util)  {
	this.userID = null;
	this.groupName = null;
	this.password = null;
	this.clientID = null;
	this.mapName = "";
	this.dataStoreName = "";
	this.ltermName = "";
	this.commitMode = 1;
	this.syncLevel = 0;
	this.irmTimer = 0;
	this.interactionMode = MODE_SEND_ONLY;

	this.rrsContextToken = null;
	this.utoken = null;
	this.purgeAsyncOutput = true;
	this.reRoute = false;
	this.reRouteName = "";
	this.altClientID = "";
	this.ignorePURGCall = false;	

	// conversation support
	this.convID = IMSICOProperties.DEFAULT_CONVID_HEX_ZEROES;
	this.useConvID = false;
	this.transExpiration = false;
	
	// CM0 support
	this.CM0Response = false;
	
	// Canceling the timer on a deferred description
	this.cancelTimer = false;
	
	// LogUtils
	this.logUtil = util;
}

/**
 * Declared abstract so each concrete adapter must supply its own cleanup.
 */
@Override
protected abstract void finalize() throws Throwable;

/**
 * Computed once from Object.toString() (class name and identity hash) and cached. Overrides of
 * toString do not change it.
 */
protected String getClassHashName() {
	if (classHashName == null) {
		classHashName = super.toString();
	}
	
	return classHashName;
} // end getClassHashName

public final String getClientID() {
	return clientID;
} // end getClientID

public final int getCommitMode() {
	return commitMode;
} // end getCommitMode

public final int getIrmTimer() {
	return irmTimer;
} // end getIrmTimer

/**
 * Decodes a buffer of DFS message segments, each a 2-byte length LL, 2 bytes ZZ, then LL-4 bytes
 * of text in code page Cp1047 (EBCDIC), and joins the texts. A null buffer returns null, and an
 * empty one returns "".
 */
public String getDFSMessageAsString(byte[] dfsBytes) {
	// method name for tracing
	final String METHOD = "getDFSMessageAsString(byte[])";
	
	// returned string
	StringBuffer data = new StringBuffer();

	if (dfsBytes == null) {
		return null;
	}

	//DFS Message format
	//2 byte segment length LLLL
	//2 byte segment ZZ
	//var length data

	int index = 0;
	
	while (index < dfsBytes.length){

		int dataLength = IMSNumConverter.parseByteArrayToShort(dfsBytes, index);
		
		// LL counts its own 4-byte header, so LL below 4 or a segment running past the buffer
		// makes the whole result null. This check also stops a zero length from looping forever on
		// the same index.
		if ((dataLength < 4) || ((index+dataLength) > dfsBytes.length)) {
			return null;
		}

		try{
			// For example, LL=10 at index 0 decodes bytes 4..9, six characters, and the next
			// segment starts at index 10.
			data.append(new String(dfsBytes,index+4, dataLength-4,"Cp1047"));
		} catch (UnsupportedEncodingException e) {
			// If the code page cannot be loaded, the segment is dropped and the loop still moves
			// on to the next one.
			IMSTrace.logException(e, "",logUtil,CLASSNAME,METHOD);
		}
		
		index = index + dataLength;
	} // end while

	return data.toString();
} // end getDFSMessageAsString

public final String getGroupName() {
	return groupName;
} // end getGroupName

public final PrintWriter getLogWriter() {
	return logWriter;
} // end getLogWriter

public int getMode() {
	return interactionMode; 
} // end getMode

public final String getPassword() {
	return password;
} // end getPassword

public final int getSyncLevel() {
	return syncLevel;
} // end getSyncLevel

public final int getTraceLevel() {
	return traceLevel;
} // end getTraceLevel

public final String getUserName() {
	return userID;
} // end getUserName

public boolean isCFCM0Dedicated() {
	return isCFCM0Dedicated;
}

public abstract boolean isConnected();

public boolean isDefaultMOD(String aMODName) {
	// Names are compared exactly, including the trailing blanks that pad them to 8 characters, so
	// an unpadded or lower-case name does not match. A null name throws NullPointerException.
	if (aMODName.equals("DFSMO1  ") ||
			aMODName.equals("DFSMO2  ") ||
			aMODName.equals("DFSMO3  ") ||
			aMODName.equals("DFSMO4  ") ||
			aMODName.equals("DFSMO5  ") ||
			aMODName.equals("DFSDSPO1")) {
		return true;
	}
	else {
		return false;
	}
}
public boolean isMFSMOD(String aMODName){
	// Same exact, case-sensitive comparison as isDefaultMOD. Here "DFS.EDT" is matched without
	// padding.
	if (aMODName.equals("DFSMO1  ") ||
			aMODName.equals("DFSMO2  ") ||
			aMODName.equals("DFSMO3  ") ||
			aMODName.equals("DFSMO5  ") ||
			aMODName.equals("DFS.EDT") ||
			aMODName.equals("DFS.EDTN")) {
				return true;
	}else{
				return false;
	}
}
/**
 * logWriter must have been set first, otherwise this throws NullPointerException. Each line is
 * flushed at once so trace output is not lost if the process stops.
 */
protected void logTrace(String aMessage) {
	logWriter.println(aMessage);
	logWriter.flush();
} // end logTrace

/**
 * Returns the interaction state to the constructor's defaults so the adapter can be reused.
 * clientID, xid, logWriter, traceLevel, irmTimer and isCFCM0Dedicated are kept. A field added to
 * the constructor defaults needs the same value here.
 */
public void reset() {
	commitMode = 1;
	dataStoreName = "";
	groupName = null;
	interactionMode = MODE_SEND_ONLY;
	isInConversation = false;
	isInResponse = false;
	ltermName = "";
	mapName = "";
	password = null;
	userID = null;
	syncLevel = 0;
	rrsContextToken = null;
	utoken = null;
	// The socket is marked free again as part of the reset.
	socketState = SOCKET_STATE_FREE;
	purgeAsyncOutput = true;
	reRoute = false;
	reRouteName = "";
	altClientID = "";
	ignorePURGCall = false;
	convID = IMSICOProperties.DEFAULT_CONVID_HEX_ZEROES;
	useConvID = false;
	transExpiration = false;
	CM0Response = false;
	
	// canceling the timer on a deferred description
	cancelTimer = false;
	
	// synchronous callout
	calloutCorrelator = null;	
	isICALResponse = false;
	RTOption = RT_OPTION_ASYNC;
	senseCode = 0;
}

public void setClientID(String aClientID) {
	// Padded to 8 characters, and null becomes 8 blanks.
	this.clientID = stringPad(aClientID, ' ', 8);
} // end setClientID

public void setCFCM0Dedicated(boolean b) {
	isCFCM0Dedicated = b;
}

public final void setCommitMode(int aCommitMode) {
	commitMode = aCommitMode;
} // end setCommitMode

public boolean isCancelTimer() {
	return cancelTimer;
}

public final void setCancelTimer(final boolean aCancelTimer) {
	cancelTimer = aCancelTimer;
	return;
}

public void setDataStoreName(String dName) {
	dataStoreName = stringPad(dName, ' ', 8);
} // end setDataStoreName

public final void setGroupName(String aGroupName) {
	groupName = stringPad(aGroupName, ' ', 8);
} // end setGroupName

public final void setImsRequestType(int anImsRequestType) {
	imsRequestType = anImsRequestType;
} // end setImsRequestType

public final void setLogWriter(PrintWriter aLogWriter) {
	logWriter = aLogWriter;
} // end setLogWriter

public final void setLtermName(String lterm) {
	ltermName = stringPad(lterm, ' ', 8);
} // end setLtermName

public final void setMapName(String mapname) {
	mapName = stringPad(mapname, ' ', 8);
} // end setMapName

public final void setMode(int aMode) {
	interactionMode = aMode;
} // end setMode

public final void setPassword(String aPassword) {
	password = stringPad(aPassword, ' ', 8);
} // end setPassword

public void setSyncLevel(int aSyncLevel) {
	syncLevel = aSyncLevel;
} // end setSyncLevel

public final void setIrmTimer(int aIrmTimer) {
	irmTimer = aIrmTimer;
} // end setIrmTimer

public final void setTraceLevel(int aTraceLevel) {
	traceLevel = aTraceLevel;
} // end setTraceLevel

public final void setUserName(String aUserName) {
	userID = stringPad(aUserName, ' ', 8);
} // end setUserName

public final void setUToken(byte[] aUToken) {
	utoken = aUToken;
} // end setUToken

public void setXid(Xid aXid) {
	this.xid = aXid;
} // end setXid

public Xid getXid()
{
	return this.xid;
} // end getXid

/**
 * Right-pads value with ch up to l characters, for example ("ABC", ' ', 8) gives "ABC" plus five
 * blanks. It never truncates, so a value longer than l comes back unchanged. A null value gives l
 * pad characters.
 */
public String stringPad(String value, char ch, int l)
{
	StringBuffer sb = null;

	int len = 0; 

	if (value == null)
	{
		sb = new StringBuffer();
	}
	else
	{
		sb = new StringBuffer(value);
		len = value.length(); 
	}

	for (int i = 1; i<= (l - len); i++)
	{
		sb.append(ch); 
	}

	return new String(sb); 
} // end stringPad

public boolean isPurgeAsyncOutput(){
	return this.purgeAsyncOutput;
}
public boolean isReRoute(){
	return this.reRoute;
}
public String getReRouteName(){
	return this.reRouteName;
}

public void setPurgeAsyncOutput(boolean b){
	this.purgeAsyncOutput = b;
}
public void setReRoute(boolean b){
	this.reRoute = b;
}
public void setReRouteName(String aReRouteName){
	// The name is upper-cased before padding, so a null argument throws NullPointerException,
	// unlike the setters that pad null to blanks.
	this.reRouteName = stringPad(aReRouteName.toUpperCase(), ' ', 8);
}

protected int getUSDSegOffset() {
	return USDSegOffset;
}

protected void setUSDSegOffset(int offset) {
	USDSegOffset = offset;
}

public boolean isInConversation() {
	return isInConversation;
}

public void setInConversation(boolean isInConversation) {
	this.isInConversation = isInConversation;
}

public boolean isInResponse() {
	return isInResponse;
}

public void setInResponse(boolean isInResponse) {
	this.isInResponse = isInResponse;
}

/**
 * Modes without a case here, including the unused value 12, give the empty string.
 */
public static String getModeText(int mode) {
	switch (mode) {
		case MODE_SEND_ONLY:
			return "MODE_SEND_ONLY";
			
		case MODE_SEND_RECEIVE:
			return "MODE_SEND_RECEIVE";

		case MODE_RECEIVE:
			return "MODE_RECEIVE";

		case MODE_END_CONVERSATION:
			return "MODE_END_CONVERSATION";

		case MODE_ACK:
			return "MODE_ACK";

		case MODE_NACK:
			return "MODE_NACK";
	
		case MODE_PREPARE:
			return "MODE_PREPARE";

		case MODE_COMMIT:
			return "MODE_COMMIT";

		case MODE_ROLLBACK:
			return "MODE_ROLLBACK";

		case MODE_FORGET:
			return "MODE_FORGET";

		case MODE_RECOVER:
			return "MODE_RECOVER";

		case MODE_RECEIVE_ASYNCOUTPUT:
			return "MODE_RECEIVE_ASYNCOUTPUT";

		case MODE_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT:
			return "MODE_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT";
			
		case MODE_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT:
			return "MODE_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT";
			
		case MODE_RECEIVE_ASYNCOUTPUT_AUTO:
			return "MODE_RECEIVE_ASYNCOUTPUT_AUTO";
			
		case MODE_NACK_HOLD:
			return "MODE_NACK_HOLD";
			
		case MODE_SYNCCAL_RESPONSE:
			return "MODE_SYNCCALLOUT_RESPONSE";
			
		default:
			return "";
	}
}

public void setAltClientID(String anAltClientID) {
	// Same as the reroute name: upper-cased and padded to 8, and null is not accepted.
	altClientID = stringPad(anAltClientID.toUpperCase(), ' ', 8);
}
public final String getAltClientID() {
	return altClientID;
}

public boolean isIgnorePURGCall() {
	return ignorePURGCall;
}

public void setIgnorePURGCall(boolean ignorePURGCall) {
	this.ignorePURGCall = ignorePURGCall;
}

public void setConvID(byte[] aConvID){
	// Null or empty input falls back to the default ID, so getConvID never returns null through
	// this setter.
	if (aConvID == null || aConvID.length == 0) {
		convID = IMSICOProperties.DEFAULT_CONVID_HEX_ZEROES;
	} else {
		convID = aConvID;
	}
}

public final byte[] getConvID(){
	return convID;
}

public void setUseConvID(boolean aUseConvID){
	useConvID = aUseConvID;
}

public final boolean isUsingConvID() {
	return useConvID;
}

public final boolean getTransExpiration(){
	return transExpiration;
}

public void setTransExpiration(boolean aTransExpiration){
	transExpiration = aTransExpiration;
}

public final boolean getCm0Response(){
	return CM0Response;
}

public void setCm0Response(boolean aCM0Response){
	CM0Response = aCM0Response;
}
/**
 * When conversation IDs are not in use, the conversation state is left untouched. Otherwise a
 * null, empty or all-blank ID means no conversation is in progress.
 */
public void deduceConversationState(String aConvID) {
	// Only applies when conversation IDs are used
	if (isUsingConvID()) {
		if (aConvID == null || (aConvID.length() == 0) || (aConvID.trim().length() == 0) ) {
			setInConversation(false);
		}
		else {
			setInConversation(true);
		}
	}
}

/**
 * 
 * @return IMS Connect architectural level
 */
public byte getIMSConnArchLevel() {
	return IMSConnArchLevel;
}

/**
 * Set IMS Connect architectural level
 * @param connArchLevel IMS Connect architectural level
 */
public void setIMSConnArchLevel(byte connArchLevel) {
	this.IMSConnArchLevel = connArchLevel;
}

/**
 * Check if a given IMS Connect function is supported
 * @param feature IMS Connect Function Number
 * @return true if feature is supported, otherwise false
 */
public boolean isIMSConnSupportFunc(int feature) {
	// ICONFUNC_LIST is indexed by the ICONFUNC_* constants, so a feature outside 0..2 throws
	// ArrayIndexOutOfBoundsException. For example, ICONFUNC_SYNC_CALLOUT needs an architectural
	// level of at least 3.
	return ((ICONFUNC_LIST[feature] <= IMSConnArchLevel) ? true : false);
}

/**
 * Get callout correlator value used in Synchronous Callout processing
 * @return the callout correlator
 */
public byte[] getCalloutCorrelator() {
	return this.calloutCorrelator;
}

/**
 * Set callout correlator value used in Synchronous Callout processing
 * @param calloutCorrelator information to "correlates" with a callout
 */
public void setCalloutCorrelator(byte[] calloutCorrelator) {
	this.calloutCorrelator = calloutCorrelator;
}

/**
 * Check if a given record is ICAL response 
 * 
 * @return true if ICAL response, otherwise false
 */
public boolean isICALResponse() {
	return isICALResponse;
}

/**
 * Set if a resposne is an ICAL response
 * 
 * @param isICALResponse if a given record is ICAL response
 */
public void setICALResponse(boolean isICALResponse) {
	this.isICALResponse = isICALResponse;
}

/**
 * Get the sense code value
 */
public short getSenseCode() {
	return senseCode;
}

/**
 * Set the sense code value
 * 
 * @param senseCode the sense code
 */
public void setSenseCode(short senseCode) {
	this.senseCode = senseCode;
}

/**
 * Get RTOPtion value used for synchronous waiting
 * 
 * @return the RTOption value
 */
public int getRTOption() {
	return this.RTOption;
}

/**
 * Set RTOption value used for synchronous waiting.
 * 
 * @param option RTOption value
 */
public void setRTOption(int option) {
	this.RTOption = option;
}
/** Get the Passwordphrase
 * @return passwordPhrase
 */
public String getPasswordPhrase() {
	return passwordPhrase;
}
/** set the Passwordphrase
 * @param  passwordPhrase
 */
public void setPasswordPhrase(String passwordPhrase) {
	this.passwordPhrase = passwordPhrase;
}
/** Get the DistinguishedName
 * @return distinguishedName
 */
public String getDistinguishedName() {
	return distinguishedName;
}
/** Get the RealmName
 * @return realmName
 */
public String getRealmName() {
	return realmName;
}
/** set the DistinguishedName
 * @param distinguishedName
 */
public void setDistinguishedName(String distinguishedName) {
	this.distinguishedName = distinguishedName;
}
/** set the RealmName
 * @param realmName
 */
public void setRealmName(String realmName) {
	this.realmName = realmName;
}
public void setZCEERuntime(boolean run){
	zCEERuntime = run;
}
public boolean getZCEERuntime(){
	return zCEERuntime;
}
}
