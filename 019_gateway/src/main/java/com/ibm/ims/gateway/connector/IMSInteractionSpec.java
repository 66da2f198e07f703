/*
 * Holds the per-interaction settings a gateway connector sends with a request: transaction code,
 * credentials, data store and host, socket, sync, commit, resume and send modes, tag fields and an
 * execution timeout. Most string setters check an eight-character limit and pass shorter values to
 * Utility.stringPad. They report bad input by throwing IMSGatewayException with text from
 * IMSGatewayResourceBundleAccess, and what the field holds after the throw differs from setter to
 * setter. Mode setters map constants from the implemented property interfaces onto internal byte
 * codes. A lazily built PropertyChangeSupport serves the few setters that fire events, and
 * setExecutionTimeout turns milliseconds into a rounded value and a one-byte index.
 */
package com.ibm.ims.gateway.connector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The IMSInteractionSpec class is used to store IMS specific information needed
 * to execute a given interaction. For example a Transaction Code.
 * 
 */

public class IMSInteractionSpec implements IMSInteractionSpecProperties,
        IMSGatewayProperties {
    private static final String copyright = "Licensed Material - Property of IBM 5655-K52"
            + "(C) Copyright IBM Corp.   2001, 2003   All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp. ";

    // This contains the input send type
    private Character SendType = IMSGatewayProperties.DEFAULT_SEND_TYPE;

    // This contains the sync level
    private byte SyncLevel = DEFAULT_SYNCLEVEL;

    // Execution timeout flag returned by getExecutionTimeout()
    private byte ExecutionTimeout = 0;

    // This contains the resume type
    private byte ResumeType = DEFAULT_RESUME_TYPE;

    // This contains the Tag ID
    private String TagID = "        ";

    // This contains the Tag descriptor
    private String TagDescriptor = "        ";

    // This contains the IMS UserMessageExit
    private String UserMessageExit = "        ";

    // This contains the IMS TranCode
    private String TranCode = "        ";

    // This contains the RACF APPL Name
    private String RACFAPPLName = "        ";

    // This contains the commit mode
    private byte CommitMode = DEFAULT_COMMITMODE;

    // This contains the type of tag (TC data or data only)
    private byte TagFormat = DEFAULT_TAG_FORMAT;

    // This is the socket type to be used
    private byte SocketType = DEFAULT_SOCKETTYPE;

    /**
     * Set through setImsRequestType, which fires an imsRequestType event; an int field, so it
     * starts at 0.
     */
    private int imsRequestType;

    // store the execution timeout value
    private int executionTimeout;

    // store converted execution timeout value (in milliseconds)
    private int convertedTimeoutValue;

    // store the index value corresponding to the execution timeout value
    private int timeoutIndexValue;

    // This contains the raw IMS data
    private String IMSData = "";

    // This contains the host name
    private String HostName = "";

    // This contains the port name (number)
    private Integer PortNumber = IMSGatewayProperties.DEFAULT_PORTNUMBER;

    // This contains the dataStoreID
    private String DataStoreID = "        ";

    // This contains the Client ID name
    private String clientID = "        ";

    // These contain the UserID and password
    private String userName;

    /**
     * Null until setPassword runs; hashCode then appends it as the text null.
     */
    private String password;

    /**
     * Starts as the blank default; setGroupName also stores this blank value for a null argument
     * without raising an error.
     */
    private String groupName = "        ";

    /**
     * Read through getInteractionVerb; as an int field it starts at 0.
     */
    private int interactionVerb;

    /**
     * Changed through setAsyncOutputAvailable, which fires an asyncOutputAvailable event after
     * storing the flag.
     */
    private boolean asyncOutputAvailable = false;

    /**
     * Unlike most eight-character fields here, this one keeps its previous value when setLtermName
     * rejects a value that is too long.
     */
    private String ltermName = "        ";

    /**
     * Like ltermName, this keeps its previous value when setMODName rejects an over-long name.
     */
    private String MODName = "        ";

    /** Means that the conversation has ended */
    private boolean convEnded = false;

    /**
     * Support for property change listeners
     */
    public transient PropertyChangeSupport propertyChange;

    /**
     * Filled once per instance by getClassHashName.
     */
    private String classHashName = null;

    /**
     * All state comes from the field initializers; the PropertyChangeSupport is not built until a
     * listener method or fire method first asks for it.
     */
    public IMSInteractionSpec() {
        super();
    }

    /**
     * Synchronized so that threads registering at the same time share the single support that
     * getPropertyChange creates on first use.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        getPropertyChange().addPropertyChangeListener(listener);
    }

    /**
     * Registers a listener for one named property only, such as convEnded, asyncOutputAvailable,
     * executionTimeout or imsRequestType.
     */
    public synchronized void addPropertyChangeListener(String propertyName,
            PropertyChangeListener listener) {
        getPropertyChange().addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Hands a ready-made event to the shared support, which skips delivery when the old and new
     * values are equal and non-null.
     */
    public void firePropertyChange(PropertyChangeEvent evt) {
        getPropertyChange().firePropertyChange(evt);
    }

    /**
     * Int form used by setExecutionTimeout and setImsRequestType; PropertyChangeSupport sends
     * nothing when both ints are equal, so setting the same timeout twice raises a single event.
     */
    public void firePropertyChange(String propertyName, int oldValue,
            int newValue) {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Object form for boxed values; PropertyChangeSupport suppresses only equal non-null pairs, so
     * a call with null as both the old and the new value still fires.
     */
    public void firePropertyChange(String propertyName, Object oldValue,
            Object newValue) {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Boolean form used by setAsyncOutputAvailable and setConvEnded; a flag set to its current
     * value fires nothing.
     */
    public void firePropertyChange(String propertyName, boolean oldValue,
            boolean newValue) {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * False until setAsyncOutputAvailable stores true.
     */
    public final boolean getAsyncOutputAvailable() {
        return asyncOutputAvailable;
    }

    /**
     * Caches Object.toString of this instance, which is the class name plus the hex of hashCode.
     * Because hashCode is overridden, that hex reflects userName, password, groupName and clientID
     * as they were on the first call, and caching keeps it fixed afterwards. The field setters use
     * it as the prefix of their error messages, while setCommitMode, setSendType and setSyncLevel
     * call super.toString afresh each time.
     */
    private String getClassHashName() {
        if (classHashName == null)
            classHashName = super.toString();
        return classHashName;
    }

    /**
     * @return java.lang.String
     */
    public final String getClientID() {
        // Holds the blank default, a value built with Utility.stringPad, or, after a rejected
        // over-long ID, the whole rejected text.
        return clientID;
    }

    /**
     * getCommitMode
     * @return The current commit mode
     */
    public byte getCommitMode() {
        // Returns the internal code chosen by setCommitMode, COMMITMODE_0 or COMMITMODE_1, or
        // DEFAULT_COMMITMODE if it was never set, not the COMMIT_THEN_SEND or SEND_THEN_COMMIT
        // value the caller passed in.
        return (CommitMode);
    }

    /**
     * Getter method for convEnded.
     * @return Returns the convEnded.
     */
    public final boolean getConvEnded() {
        // Only setConvEnded changes this flag, and it fires a convEnded event when it does.
        return convEnded;
    }


    /**
     * getConvertedTimeoutValue internal function
     * @return The currently set timeout in milliseconds.
     * @return int
     */
    protected int getConvertedTimeoutValue() {
        // Rounded milliseconds from setExecutionTimeout, for example 130 for a request of 123, -1
        // for -1 and 0 for the fallback cases; 0 before any call.
        return convertedTimeoutValue;
    }

    /**
     * {@inheritDoc}
     */
    public String getDataStoreID() {
        // After a rejected over-long name this holds the first eight characters of that name;
        // after an empty or null name it holds the blank default.
        return (DataStoreID);
    }

    /**
     * getExecutionTimeout
     * @return byte
     */
    public byte getExecutionTimeout() {
        // Returns the timeout index narrowed to a byte, not milliseconds; it stays 0 until
        // setExecutionTimeout runs.
        return ExecutionTimeout;
    }


    /**
     * @return java.lang.String
     */
    public final String getGroupName() {
        return groupName;
    }

    /**
     * {@inheritDoc}
     */
    public String getHostName() {
        // Empty until setHostName receives a non-empty value, which is stored at any length
        // without padding.
        return (this.HostName);
    }

	/**
	 * Never null, because setIMSData stores empty text for null input.
	 */
	public String getIMSData() {
		return IMSData;
	}

    /**
     * @return int
     */
    public final int getImsRequestType() {
        return imsRequestType;
    }

    /**
     * @return int
     */
    public final int getInteractionVerb() {
        return interactionVerb;
    }

    /**
     * @return java.lang.String
     */
    public final String getLtermName() {
        return ltermName;
    }

    /**
     * @return java.lang.String
     */
    public final String getMODName() {
        return MODName;
    }

    /**
     * This returns the password
     * @return the password
     * @return java.lang.String
     */
    public final String getPassword() {
        // Returns null if setPassword was never called, the blank default after a null argument,
        // and otherwise the value setPassword stored, which can exceed eight characters after a
        // rejected call.
        return (this.password);
    }

    /**
     * {@inheritDoc}
     */
    public Integer getPortNumber() {
        // Never null, since setPortNumber falls back to DEFAULT_PORTNUMBER when given null.
        return (this.PortNumber);
    }

    /** 
     * Method getPropertyChange.
     * @return PropertyChangeSupport
     */
    public PropertyChangeSupport getPropertyChange() {
        // Built on first use because the field is transient: after deserialization it is null and
        // is rebuilt here, and any listeners registered before serialization are gone.
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }

    /**
     * @return java.lang.String
     */
    public final String getRACFAPPLName() {
        // Can hold more than eight characters after setRACFAPPLName rejects a long value, because
        // that setter stores the value before throwing.
        return RACFAPPLName;
    }

    /**
     * getResumeType
     * @return The current resume type
     */
    public byte getResumeType() {
        // One of the four RESUME_TYPE constants set by the setResumeType methods, or
        // DEFAULT_RESUME_TYPE if none was called.
        return (ResumeType);
    }

    /**
     * Returns the send type used.
     * @return Character
     */
    public Character getSendType() {
        // Returns the constant that setSendType stored, not the object the caller passed.
        return (this.SendType);
    }

    /**
     * getSocketType
     * @return The current socket type
     */
    public byte getSocketType() {
        // SOCKETTYPE_PERSISTENT or SOCKETTYPE_TRANSACTION after either setter, otherwise
        // DEFAULT_SOCKETTYPE.
        return (SocketType);
    }

    /**
     * getSyncLevel
     * @return The current sync level
     */
    public byte getSyncLevel() {
        // SYNCLEVEL_0 or SYNCLEVEL_1 after setSyncLevel, otherwise DEFAULT_SYNCLEVEL.
        return (SyncLevel);
    }

    /**
     * @return java.lang.String
     */
    public final String getTagDescriptor() {
        return TagDescriptor;
    }

    /**
     * getTagFormat
     * @return The format of the tag
     */
    public byte getTagFormat() {
        // TAG_FORMAT_DATA_ONLY or TAG_FORMAT_TC_DATA once one of the two tag format setters has
        // run.
        return (TagFormat);
    }

    /**
     * @return java.lang.String
     */
    public final String getTagID() {
        return TagID;
    }

    /**
     * May exceed eight characters, since setTranCode stores a too-long code before throwing.
     */
    public String getTranCode() {
        return TranCode;
    }

    /**
     * getTimeoutIndexValue internal function
     * @return The currently set index into the timeout mapping
     * @return int
     */
    protected int getTimeoutIndexValue() {
        // Same number as getExecutionTimeout up to 127. Beyond that the byte copy wraps, so an
        // index of 158 for 3600000 ms reads as -98 there but stays 158 here.
        return timeoutIndexValue;
    }

    /**
     * At most eight characters, because setUserMessageExit truncates a longer value.
     */
    public String getUserMessageExit() {
        return UserMessageExit;
    }

    /**
     * This returns the user name
     * @return The user name
     * @return java.lang.String
     */
    public final String getUserName() {
        // Null until setUserName is called; a null argument later gives the blank default.
        return (this.userName);
    }

    /**
     * Hashes the concatenation of userName, password, groupName and clientID, so two specs with
     * the same four values share a hash whatever their other settings. Null contributes the text
     * null: with userName and password unset and the blank group and client defaults, the hashed
     * string is nullnull followed by sixteen blanks.
     */
    public int hashCode() {
        return (new StringBuffer(String.valueOf(userName)).append(password)
                .append(groupName).append(clientID).toString()).hashCode();
    }

    /**
     * Synchronized like the add and remove methods so the lazy support is created only once.
     */
    public synchronized boolean hasListeners(String propertyName) {
        return getPropertyChange().hasListeners(propertyName);
    }

    /**
     * If no support exists yet, one is created empty and nothing is removed.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        getPropertyChange().removePropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(String propertyName,
            PropertyChangeListener listener) {
        getPropertyChange().removePropertyChangeListener(propertyName,
                listener);
    }

    /**
     * @param newAsyncOutputAvailable boolean
     */
    public void setAsyncOutputAvailable(boolean newAsyncOutputAvailable) {
        // The event fires after the field is assigned, so a listener reading
        // getAsyncOutputAvailable sees the new value.
        boolean oldValue = asyncOutputAvailable;
        asyncOutputAvailable = newAsyncOutputAvailable;
        firePropertyChange("asyncOutputAvailable", oldValue, newAsyncOutputAvailable);

    }

    /**
     * @param newClientID java.lang.String
     * @throws IMSGatewayException
     */
    public void setClientID(String newClientID) throws IMSGatewayException {
        String errMsg;
        IMSGatewayException e;
        // Unlike the other credential setters, null and empty input are errors here: both reset
        // clientID to the blank default and throw, with IGC0504E and IGC0503E respectively.
        if (newClientID != null) {
            if (newClientID.length() > 8) {
                // Cant accept value greater than 8
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setClientID(String)").toString(),
                                newClientID,
                                IMSGatewayResourceBundleAccess
                                        .getString("CLIENTID"), new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                // The whole over-long value is stored before the throw, so getClientID can then
                // return more than eight characters; setDataStoreID instead keeps only the first
                // eight.
                clientID = newClientID;
                throw e;
            }

            if (newClientID.length() == 0) {
                clientID = "        ";
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0503E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setClientID(String)").toString(),
                                IMSGatewayResourceBundleAccess
                                        .getString("CLIENTID") });
                e = new IMSGatewayException(errMsg);
                // ERROR - EMPTY VALUE !!!
                throw e;
            }

            // Values of one to seven characters go to Utility.stringPad with width 8 and a space
            // before storing; a value of exactly eight is stored as given.
            if (newClientID.length() < 8) {
                newClientID = Utility.stringPad(newClientID, 8, ' ');
            }

            clientID = newClientID;
        } else {
            // The previous ID is discarded before the exception, so a failed call does not leave
            // the old value in place.
            clientID = "        ";

            // NULL ERROR - SET DEFAULT
            errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E",
                    new Object[] {
                            new StringBuffer(String.valueOf(
                                    getClassHashName())).append(
                                    ".setClientID(String)").toString(),
                            IMSGatewayResourceBundleAccess
                                    .getString("CLIENTID") });
            e = new IMSGatewayException(errMsg);
            // ERROR - NULL VALUE !!!
            throw e;

        }
    }

    /**
     * Set the commit method.
     */
    public void setCommitMode(Integer newCommitMode) throws
            IMSGatewayException {

        // Maps the public COMMIT_THEN_SEND choice to the internal code COMMITMODE_0 and
        // SEND_THEN_COMMIT to COMMITMODE_1. An unmatched value throws IGC0502E, which carries that
        // value, and leaves CommitMode unchanged.
        if (newCommitMode == COMMIT_THEN_SEND)
            CommitMode = COMMITMODE_0;
        else if (newCommitMode == SEND_THEN_COMMIT)
            CommitMode = COMMITMODE_1;
        else {
            // Unsupported value
            String errMsg = IMSGatewayResourceBundleAccess.getString(
                    "IGC0502E", new Object[] {
                            new StringBuffer(String.valueOf(super.toString()))
                                    .append(".setCommitMode(Integer)")
                                    .toString(),
                            newCommitMode,
                            IMSGatewayResourceBundleAccess
                                    .getString("COMMIT_MODE") });
            IMSGatewayException e = new IMSGatewayException(errMsg);
            throw e;
        }

    }

    /**
     * Marks the conversation as ended.
     * @param newConvEnded
     */
    public void setConvEnded(boolean newConvEnded) {
        boolean oldValue = convEnded;
        convEnded = newConvEnded;
        // Fires after the flag is stored; setting the flag to its current value fires nothing.
        firePropertyChange("convEnded", oldValue, newConvEnded);
    }

    /**
     * {@inheritDoc}
     */
    public void setDataStoreID(String aDataStoreName)
            throws IMSGatewayException {

        String oldDataStoreName = this.DataStoreID;
        String errMsg;
        IMSGatewayException e;
        int len = 0;

        if (aDataStoreName != null) {
            len = aDataStoreName.length();
            if (len > 8) {
                // A too-long name is cut to its first eight characters before the throw; for
                // example, a name of eleven characters leaves its first eight in DataStoreID.
                this.DataStoreID = aDataStoreName.substring(0, 8);

                errMsg = IMSGatewayResourceBundleAccess.getString(
                        "IGC0501E", new Object[] {
                                new StringBuffer(String
                                        .valueOf(getClassHashName()))
                                        .append(".setDataStoreName(String)")
                                        .toString(),
                                aDataStoreName,
                                IMSGatewayResourceBundleAccess
                                        .getString("DATASTORE"),
                                new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                throw e;
            } else if (len == 0) {

                // Empty input blanks the field and throws IGC0503E instead of padding to blanks as
                // setGroupName does.
                DataStoreID = "        ";
                errMsg = IMSGatewayResourceBundleAccess.getString(
                        "IGC0503E", new Object[] {
                                new StringBuffer(String
                                        .valueOf(getClassHashName()))
                                        .append(".setDataStoreName(String)")
                                        .toString(),
                                IMSGatewayResourceBundleAccess
                                        .getString("DATASTORE") });
                e = new IMSGatewayException(errMsg);
                throw e;
            } else {
                // Names of one to seven characters are passed to Utility.stringPad with width 8; a
                // name of exactly eight is stored unchanged.
                if (len < 8) {
                    aDataStoreName = Utility.stringPad(aDataStoreName, 8,
                            ' ');
                }
                this.DataStoreID = aDataStoreName;
            }
        } else {
            // Null blanks the field before throwing IGC0504E, so the previous data store ID is
            // lost.
            DataStoreID = "        ";

            // NULL ERROR - SET DEFAULT
            errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E",
                    new Object[] {
                            new StringBuffer(String
                                    .valueOf(getClassHashName())).append(
                                    ".setDataStoreName(String)").toString(),
                            IMSGatewayResourceBundleAccess
                                    .getString("DATASTORE") });
            e = new IMSGatewayException(errMsg);
            // ERROR - NULL VALUE !!!
            throw e;
        }

    }

	/**
	 * Sets the execution timeout in milliseconds and maps it to a rounded
	 * timeout value and a timeout index.
	 * A timeout of -1 maps to -1; 0, other negative values and values
	 * above 3600000 map to 0.
	 * @param newTimeout int
	 */
    public void setExecutionTimeout(int newTimeout) throws IMSGatewayException {

    	// The old raw value is captured here for the event fired below; the two derived fields are
    	// not kept for listeners.
    	int oldTimeout = executionTimeout;

    	// Only -1 maps to -1; any other negative input is treated like 0.
    	if (newTimeout < 0) {
    		if (newTimeout == -1) {
    			convertedTimeoutValue = -1;
    			timeoutIndexValue = -1;
    		} else {
    			convertedTimeoutValue = 0;
    			timeoutIndexValue = 0;
    		}
    	} else if (newTimeout == 0) {
			convertedTimeoutValue = 0;
			timeoutIndexValue = 0;
		} else if (newTimeout <= 250) {
			// Up to 250 ms the value is raised to the next multiple of 10: round gives the nearest
			// multiple, and the check below adds 10 when that rounded down. For example, 123
			// rounds to 120, is 3 short and becomes 130 with index 13; 125 rounds straight to 130;
			// 1 becomes 10 with index 1. This range yields indices 1 to 25.
			convertedTimeoutValue = (int) Math.round(newTimeout / 10.0) * 10;
			if (newTimeout - convertedTimeoutValue > 0) {
				convertedTimeoutValue += 10;
			}
			timeoutIndexValue = convertedTimeoutValue / 10;
		} else if (newTimeout <= 1000) {
			// From 251 to 1000 ms the value is raised to the next multiple of 50 and indexed on
			// from 25 in steps of 50: 251 rounds to 250, becomes 300 and gets index 26, and 1000
			// gets index 40.
			convertedTimeoutValue = (int) Math.round(newTimeout / 50.0) * 50;
			if (newTimeout - convertedTimeoutValue > 0) {
				convertedTimeoutValue += 50;
			}
			timeoutIndexValue = (convertedTimeoutValue - 250) / 50 + 25;
		} else if (newTimeout <= 60000) {
			// From 1001 to 60000 ms the value is rounded to the nearest second with no upward
			// step, halves rounding up. For example, 1001 gives 1000 and index 40, the same as
			// 1000 ms; 1499 also gives 1000; 1500 gives 2000 and index 41; 60000 gives index 99.
			convertedTimeoutValue = (int) Math.round(newTimeout / 1000.0) * 1000;
			timeoutIndexValue = (convertedTimeoutValue - 1000) / 1000 + 40;
		} else if (newTimeout <= 3600000) {
			// Up to one hour the value is rounded to the nearest minute: 60001 gives 60000 and
			// index 99, 90000 gives 120000 and index 100, and 3600000 gives index 158.
			convertedTimeoutValue = (int) Math.round(newTimeout / 60000.0) * 60000;
			timeoutIndexValue = (convertedTimeoutValue - 60000) / 60000 + 99;
		} else {
			// Anything above 3600000 falls back to 0, exactly like an input of 0.
			convertedTimeoutValue = 0;
			timeoutIndexValue = 0;
		}

		// Listeners are notified after the converted value and index are set but before
		// executionTimeout and ExecutionTimeout are assigned, so a listener calling
		// getExecutionTimeout still sees the old byte.
		firePropertyChange("executionTimeout", oldTimeout, newTimeout);
		executionTimeout = newTimeout;
		// The cast keeps the low eight bits: indices up to 127 survive, while larger ones become
		// negative from index 128, reached at 1800000 ms. For example, 158 is stored as -98, and
		// -1 stays -1.
		ExecutionTimeout = (byte) timeoutIndexValue;
	}

    /**
     * @param newGroupName java.lang.String
     * @throws IMSGatewayException
     */
    public void setGroupName(String newGroupName) throws IMSGatewayException {
        String errMsg;
        IMSGatewayException e;
        // Null is accepted silently as the blank default. Only a name longer than eight characters
        // raises IGC0501E, and empty text is passed to Utility.stringPad rather than rejected.
        if (newGroupName != null) {
            if (newGroupName.length() > 8) {
                // Cant accept value greater than 8
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setGroupName()").toString(),
                                newGroupName,
                                IMSGatewayResourceBundleAccess
                                        .getString("GROUP"), new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                // The over-long name is stored in full before the throw, so getGroupName can
                // return more than eight characters.
                groupName = newGroupName;
                throw e;
            }

            if (newGroupName.length() < 8) {
                newGroupName = Utility.stringPad(newGroupName, 8, ' ');
            }
            groupName = newGroupName;
        } else {

            // NULL VALUE handling !
            groupName = "        ";
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setHostName(String newHostName) throws IMSGatewayException {
        String errMsg;
        IMSGatewayException e;
        // Any non-empty host name is stored with no length limit or padding; empty and null input
        // both clear the field to empty text and throw, with IGC0503E and IGC0504E respectively.
        if (newHostName != null) {
            int len = newHostName.length();
            if (len > 0) {
                this.HostName = newHostName;
            } else {
                this.HostName = "";

                // ERROR - EMPTY VALUE !!!
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0503E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setHostName(String)").toString(),
                                IMSGatewayResourceBundleAccess
                                        .getString("HOST_NAME") });
                e = new IMSGatewayException(errMsg);

                throw e;
            }
        } else {
            this.HostName = "";
            // NULL ERROR - SET DEFAULT
            errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E",
                    new Object[] {
                            new StringBuffer(String.valueOf(
                                    getClassHashName())).append(
                                    ".setHostName(String)").toString(),
                            IMSGatewayResourceBundleAccess
                                    .getString("HOST_NAME") });
            e = new IMSGatewayException(errMsg);
            throw e;
        }
    }

    public void setIMSData(String newIMSData) throws IMSGatewayException {
        String errMsg;
        IMSGatewayException e;
        int len = 0;
        // Null and empty input both become empty text without an error. Only text longer than
        // MAX_IMSDATA throws, after its first MAX_IMSDATA characters have been kept, and the limit
        // itself is passed into the message.
        if (newIMSData != null) {
            len = newIMSData.length();
            if (len > MAX_IMSDATA.intValue()) {
                // IMS data longer than MAX_IMSDATA - truncate and return an Exception
                this.IMSData = newIMSData.substring(0, MAX_IMSDATA.intValue());

                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setIMSData(String)").toString(),
                                newIMSData,
                                IMSGatewayResourceBundleAccess
                                        .getString("IMS_DATA"), MAX_IMSDATA });
                e = new IMSGatewayException(errMsg);
                throw e;
            } else if (len == 0) {
                this.IMSData = "";
            } else {
                this.IMSData = newIMSData;
            }
        } else {
            this.IMSData = "";
        }
    }

    /**
     * @param newImsRequestType int
     */
    public void setImsRequestType(int newImsRequestType)
            throws IMSGatewayException {
        int oldImsRequestType = imsRequestType;
        // The event goes out before the field changes, so a listener calling getImsRequestType
        // still reads the old type; every int value is accepted.
        firePropertyChange("imsRequestType", oldImsRequestType, newImsRequestType);
        imsRequestType = newImsRequestType;
    }

    /**
     * @param newLtermName java.lang.String
     */
    public void setLtermName(String newLtermName) throws IMSGatewayException {
        String errMsg;
        IMSGatewayException e;

        // Null quietly becomes the blank default, and empty text is padded rather than rejected.
        if (newLtermName != null) {
            int len = newLtermName.length();

            if (len > 8) {

                // Cant accept value greater than 8
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setLtermName(String)").toString(),
                                newLtermName,
                                IMSGatewayResourceBundleAccess
                                        .getString("LTERM_NAME"),
                                new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                // Throws before any assignment, so ltermName keeps its previous value; most other
                // eight-character setters here store the rejected value first.
                throw e;
            }

            if (newLtermName.length() < 8) {
                newLtermName = Utility.stringPad(newLtermName, 8, ' ');
            }
            ltermName = newLtermName;
        } else {

            // NULL VALUE handling !
            ltermName = "        ";
        }
    }

    /**
     * @param newMODName java.lang.String
     */
    public void setMODName(String newMODName) throws IMSGatewayException {
        String errMsg;
        IMSGatewayException e;

        // Same rules as setLtermName: null gives the blank default, and a name longer than eight
        // characters throws with MODName left unchanged.
        if (newMODName != null) {
            int len = newMODName.length();

            if (len > 8) {

                // Cant accept value greater than 8
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setMODName(String)").toString(),
                                newMODName,
                                IMSGatewayResourceBundleAccess
                                        .getString("MOD_NAME"),
                                new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                throw e;
            }

            if (newMODName.length() < 8) {
                newMODName = Utility.stringPad(newMODName, 8, ' ');
            }
            MODName = newMODName;
        } else {

            // NULL VALUE handling !
            MODName = "        ";
        }
    }

    /**
     * This sets the password
     * @param newPassword java.lang.String
     * @throws IMSGatewayException
     */
    public void setPassword(String newPassword) throws IMSGatewayException {
        String oldPassword = this.password;
        String errMsg;
        IMSGatewayException e;
        // Null becomes the blank default without an error, and empty text is padded like any short
        // password.
        if (newPassword != null) {
            if (newPassword.length() > 8) {
                // Cant accept value greater than 8; the password itself is masked in the message
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setPassword()").toString(),
                                "********",
                                IMSGatewayResourceBundleAccess
                                        .getString("PASSWORD"), new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                // The rejected password is still stored in full before the exception is thrown,
                // even though the message shows only asterisks.
                this.password = newPassword;
                throw e;
            }

            if (newPassword.length() < 8) {
                newPassword = Utility.stringPad(newPassword, 8, ' ');
            }
            this.password = newPassword;

        } else {

            // NULL VALUE handling !
            this.password = "        ";
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setPortNumber(Integer aPortNumber) throws IMSGatewayException {
        String errMsg;
        IMSGatewayException e;

        // Any non-null Integer is accepted as is, with no range check; null restores
        // DEFAULT_PORTNUMBER and then throws IGC0504E.
        if (aPortNumber != null) {
            PortNumber = aPortNumber;
        } else {
            PortNumber = IMSGatewayProperties.DEFAULT_PORTNUMBER;
            // NULL ERROR - SET DEFAULT
            errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E",
                    new Object[] {
                            new StringBuffer(String.valueOf(
                                    getClassHashName())).append(
                                    ".setPortNumber(Integer)").toString(),
                            IMSGatewayResourceBundleAccess
                                    .getString("PORT_NUMBER") });
            e = new IMSGatewayException(errMsg);
            // ERROR - NULL VALUE !!!
            throw e;

        }
    }

    /**
     * @param newRACFAPPLName java.lang.String
     * @throws IMSGatewayException
     */
    public void setRACFAPPLName(String newRACFAPPLName)
            throws IMSGatewayException {
        String oldClientID = this.clientID;
        String errMsg;
        IMSGatewayException e;
        // Null silently gives the blank default, unlike setClientID, which throws on null.
        if (newRACFAPPLName != null) {
            if (newRACFAPPLName.length() > 8) {
                // Cant accept value greater than 8
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setRACFAPPLName(String)").toString(),
                                newRACFAPPLName,
                                IMSGatewayResourceBundleAccess
                                        .getString("RACF_APPL_NAME"),
                                new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                // The over-long name is kept in full when the exception leaves.
                RACFAPPLName = newRACFAPPLName;
                throw e;
            }

            if (newRACFAPPLName.length() < 8) {
                newRACFAPPLName = Utility.stringPad(newRACFAPPLName, 8, ' ');
            }

            RACFAPPLName = newRACFAPPLName;

        } else {

            // NULL VALUE handling !
            RACFAPPLName = "        ";
        }
    }

    /**
     * Set the resumetype to NO AUTO
     */
    public void setResumeTypeNoAuto() {
        // Each of the four resume setters overwrites the same ResumeType byte, so the last one
        // called decides; none of them fires an event.
        ResumeType = RESUME_TYPE_NOAUTO;
    }

    /**
     * Set the resume type to SINGLE
     */

    public void setResumeTypeSingle() {
        ResumeType = RESUME_TYPE_SINGLE;
    }

    /**
     * Set the resumetype to AUTO
     */

    public void setResumeTypeAuto() {
        ResumeType = RESUME_TYPE_AUTO;
    }

    /**
     * Set the resumetype to NO OPTION
     */

    public void setResumeTypeNoOption() {
        ResumeType = RESUME_TYPE_NOOPTION;
    }

    /**
     * Sets the send type used.
     * @param newSendType Valid values to use:
     * Valid fields are:
     *  SEND_TYPE_DATA
     *  SEND_TYPE_ACK
     *  SEND_TYPE_NACK
     *  SEND_TYPE_DEALLOCATE
     *  SEND_TYPE_RESUME
     *  SEND_TYPE_SENDONLY
     */
    public void setSendType(Character newSendType) throws IMSGatewayException {
        // Checks the argument with == against the six SEND_TYPE constants and stores the matching
        // constant itself. An unmatched value throws IGC0502E and leaves SendType unchanged.
        if (newSendType == SEND_TYPE_DATA) {
            this.SendType = SEND_TYPE_DATA;
        } else if (newSendType == SEND_TYPE_ACK) {
            this.SendType = SEND_TYPE_ACK;
        } else if (newSendType == SEND_TYPE_NACK) {
            this.SendType = SEND_TYPE_NACK;
        } else if (newSendType == SEND_TYPE_DEALLOCATE) {
            this.SendType = SEND_TYPE_DEALLOCATE;
        } else if (newSendType == SEND_TYPE_RESUME) {
            this.SendType = SEND_TYPE_RESUME;
        } else if (newSendType == SEND_TYPE_SENDONLY) {
            this.SendType = SEND_TYPE_SENDONLY;
        } else {
            // Unsupported value
            String errMsg = IMSGatewayResourceBundleAccess
                    .getString("IGC0502E", new Object[] {
                            new StringBuffer(String.valueOf(super.toString()))
                                    .append(".setSendType(Character)")
                                    .toString(),
                            newSendType,
                            IMSGatewayResourceBundleAccess
                                    .getString("SEND_TYPE") });
            IMSGatewayException e = new IMSGatewayException(errMsg);
            throw e;
        }
    }

    /**
     * setSocketTypePersistent
     */

    public void setSocketTypePersistent() {
        // The two socket setters overwrite the same byte, so whichever runs last decides.
        SocketType = SOCKETTYPE_PERSISTENT;
    }


    /**
     * setSocketTypeTransaction
     */

    public void setSocketTypeTransaction() {
        SocketType = SOCKETTYPE_TRANSACTION;
    }

    /**
     * Set the sync level used.
     */

    public void setSyncLevel(Integer newSyncLevel) throws IMSGatewayException {
        // SYNCLEVEL_NONE maps to the internal code SYNCLEVEL_0 and SYNCLEVEL_CONFIRM to
        // SYNCLEVEL_1; an unmatched value throws IGC0502E and keeps the current level.
        if (newSyncLevel == SYNCLEVEL_NONE)
            SyncLevel = SYNCLEVEL_0;
        else if (newSyncLevel == SYNCLEVEL_CONFIRM)
            SyncLevel = SYNCLEVEL_1;
        else {
            // Unsupported value
            String errMsg = IMSGatewayResourceBundleAccess.getString(
                    "IGC0502E", new Object[] {
                            new StringBuffer(String.valueOf(super.toString()))
                                    .append(".setSyncLevel(Integer)")
                                    .toString(),
                            newSyncLevel,
                            IMSGatewayResourceBundleAccess
                                    .getString("SYNC_LEVEL") });
            IMSGatewayException e = new IMSGatewayException(errMsg);
            throw e;
        }
    }

    /**
     * @param newTagDescriptor java.lang.String
     */
    public void setTagDescriptor(String newTagDescriptor)
            throws IMSGatewayException {
        // Null silently gives the blank default, and empty text is padded; only a value over eight
        // characters throws.
        if (newTagDescriptor != null) {
            if (newTagDescriptor.length() > 8) {
                String errMsg = IMSGatewayResourceBundleAccess.getString(
                        "IGC0501E", new Object[] {
                                new StringBuffer(String
                                        .valueOf(getClassHashName()))
                                        .append(".setTagDescriptor(String)")
                                        .toString(),
                                newTagDescriptor,
                                IMSGatewayResourceBundleAccess
                                        .getString("TAG_DESCRIPTOR"),
                                new Byte((byte) 8) });
                IMSGatewayException e = new IMSGatewayException(errMsg);
                // The over-long descriptor is stored in full before the throw.
                TagDescriptor = newTagDescriptor;
                throw e;
            }
            if (newTagDescriptor.length() < 8) {
                newTagDescriptor = Utility.stringPad(newTagDescriptor, 8, ' ');
            }
            TagDescriptor = newTagDescriptor;
        } else {

            // NULL VALUE handling !
            TagDescriptor = "        ";
        }
    }

    /**
     * setTagFormatDataOnly
     */

    public void setTagFormatDataOnly() {
        // The two tag format setters write the same byte, so the last one called decides.
        TagFormat = TAG_FORMAT_DATA_ONLY;
    }


    /**
     * setTagFormatTCData
     */

    public void setTagFormatTCData() {
        TagFormat = TAG_FORMAT_TC_DATA;
    }


    /**
     * @param newTagID java.lang.String
     */
    public void setTagID(String newTagID) throws IMSGatewayException {
        // Same rules as setTagDescriptor: null gives the blank default, and a value over eight
        // characters is stored in full and then reported with IGC0501E.
        if (newTagID != null) {
            if (newTagID.length() > 8) {
                String errMsg = IMSGatewayResourceBundleAccess.getString(
                        "IGC0501E", new Object[] {
                                new StringBuffer(String
                                        .valueOf(getClassHashName()))
                                        .append(".setTagID(String)").toString(),
                                newTagID,
                                IMSGatewayResourceBundleAccess
                                        .getString("TAG_ID"),
                                new Byte((byte) 8) });
                IMSGatewayException e = new IMSGatewayException(errMsg);
                TagID = newTagID;
                throw e;
            }
            if (newTagID.length() < 8) {
                newTagID = Utility.stringPad(newTagID, 8, ' ');
            }
            TagID = newTagID;
        } else {

            // NULL VALUE handling !
            TagID = "        ";
        }
    }

    public void setTranCode(String newTranCode) throws IMSGatewayException {
        // Null gives the blank default without an error, and empty text goes to Utility.stringPad;
        // only a code over eight characters is rejected.
        if (newTranCode != null) {
            if (newTranCode.length() > 8) {
                String errMsg = IMSGatewayResourceBundleAccess.getString(
                        "IGC0501E", new Object[] {
                                new StringBuffer(String
                                        .valueOf(getClassHashName()))
                                        .append(".setTranCode(String)")
                                        .toString(),
                                newTranCode,
                                IMSGatewayResourceBundleAccess
                                        .getString("TRAN_CODE"),
                                new Byte((byte) 8) });
                IMSGatewayException e = new IMSGatewayException(errMsg);
                // The rejected code is stored before the throw, so later reads of TranCode can see
                // more than eight characters.
                TranCode = newTranCode;
                throw e;
            }
            if (newTranCode.length() < 8) {
                newTranCode = Utility.stringPad(newTranCode, 8, ' ');
            }
            TranCode = newTranCode;
        } else {

            // NULL VALUE handling !
            TranCode = "        ";
        }
    }

    public void setUserMessageExit(String newUserMessageExit)
            throws IMSGatewayException {
        String errMsg;
        IMSGatewayException e;

        // Follows setDataStoreID rather than setTranCode: a value that is too long is truncated to
        // eight and throws, while empty and null input blank the field and throw.
        if (newUserMessageExit != null) {
            int len = 0;
            len = newUserMessageExit.length();
            if (len > 8) {
                this.UserMessageExit = newUserMessageExit.substring(0, 8);
                // ERROR - TOO LONG !!!
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setUserMessageExit(String)")
                                        .toString(),
                                newUserMessageExit,
                                IMSGatewayResourceBundleAccess
                                        .getString("USER_MESSAGE_EXIT"),
                                new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                throw e;
            } else if (len == 0) {

                this.UserMessageExit = "        ";

                // ERROR - EMPTY VALUE !!!
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0503E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setUserMessageExit(String)")
                                        .toString(),
                                IMSGatewayResourceBundleAccess
                                        .getString("USER_MESSAGE_EXIT") });
                e = new IMSGatewayException(errMsg);
                throw e;
            } else {
                if (len < 8) {
                    newUserMessageExit = Utility.stringPad(newUserMessageExit,
                            8, ' ');
                }
                this.UserMessageExit = newUserMessageExit;
            }
        } else {
            this.UserMessageExit = "        ";

            // NULL ERROR - SET DEFAULT
            errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E",
                    new Object[] {
                            new StringBuffer(String.valueOf(
                                    getClassHashName())).append(
                                    ".setUserMessageExit(String)").toString(),
                            IMSGatewayResourceBundleAccess
                                    .getString("USER_MESSAGE_EXIT") });
            e = new IMSGatewayException(errMsg);
            // ERROR - NULL VALUE !!!
            throw e;

        }
    }

    /**
     * This sets the user name
     * @param newUserName The user name
     */
    public void setUserName(String newUserName) throws IMSGatewayException {
        String oldUserName = this.userName;
        String errMsg;
        IMSGatewayException e;
        // Null becomes the blank default without an error, and empty text is padded like any short
        // name.
        if (newUserName != null) {
            if (newUserName.length() > 8) {
                // Cant accept value greater than 8
                errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E",
                        new Object[] {
                                new StringBuffer(String.valueOf(
                                        getClassHashName())).append(
                                        ".setUserName(String)").toString(),
                                newUserName,
                                IMSGatewayResourceBundleAccess
                                        .getString("USERNAME"), new Byte((byte) 8) });
                e = new IMSGatewayException(errMsg);
                // The over-long name is stored in full before the exception, so getUserName and
                // hashCode then use that longer text.
                this.userName = newUserName;
                throw e;
            }

            if (newUserName.length() < 8) {
                newUserName = Utility.stringPad(newUserName, 8, ' ');
            }
            this.userName = newUserName;
        } else {

            // NULL VALUE handling !
            this.userName = "        ";
        }
    }
}
