package com.ibm.ims.gateway.connector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds connection and interaction settings. Most names are kept at exactly eight characters,
 * padded with blanks, and the flag fields hold single byte codes written by the setters. Setters
 * reject bad input with IMSGatewayException built from message keys: IGC0501E for too long,
 * IGC0502E for a value outside the allowed set, IGC0503E for empty and IGC0504E for null.
 */
public class IMSConnectionSpec implements IMSInteractionSpecProperties, IMSGatewayProperties {

	private static final String copyright = "Licensed Material - Property of IBM "
		+ "5655-K52(C) Copyright IBM Corp.   2001, 2003"
		+ "   All Rights Reserved. US Government Users Restricted"
		+ " Rights - Use, duplication or disclosure restricted"
		+ " by GSA ADP Schedule Contract with IBM Corp. ";

	private Character SendType = DEFAULT_SEND_TYPE;
	private byte SyncLevel = DEFAULT_SYNCLEVEL;
	private byte ExecutionTimeout = 0x00;
	/**
	 * 0x04 is the code setResumeTypeNoAuto writes.
	 */
	private byte ResumeType = DEFAULT_RESUME_TYPE; 
	/**
	 * Eight blanks is the empty form of each fixed-width name. Setters write it back on null input
	 * and, in some setters, on empty input.
	 */
	private String TagID = "        ";
	private String TagDescriptor = "        ";
	private String UserMessageExit = "        ";
	private String TranCode = "        ";
	private String RACFAPPLName = "        ";
	/**
	 * 0x20 is the code setCommitMode writes for SEND_THEN_COMMIT.
	 */
	private byte CommitMode = DEFAULT_COMMITMODE;
	/**
	 * Neither tag-format setter writes 0x00, so this value holds only until one of them is called.
	 */
	private byte TagFormat = DEFAULT_TAG_FORMAT;
	/**
	 * 0x00 is the code setSocketTypeTransaction writes.
	 */
	private byte SocketType = DEFAULT_SOCKETTYPE;
	/**
	 * IMSData and HostName have no fixed width, so their empty form is "".
	 */
	private String IMSData = "";
	private String HostName = "";
	private Integer PortNumber = DEFAULT_PORTNUMBER;
	private String DataStoreID = "        ";
	private String clientID = "        ";
	/**
	 * userName and password are null until set. Their setters turn null into eight blanks.
	 */
	private String userName;
	private String password;
	private String groupName = "        ";
	private int interactionVerb;
	private boolean asyncOutputAvailable = false;
	private int imsRequestType;
	private String ltermName;
	private String MODName = "        ";
	private boolean convEnded;
	/**
	 * setExecutionTimeout writes these three together, and the index also as the byte
	 * ExecutionTimeout above.
	 */
	private int executionTimeout;
	private int convertedTimeoutValue; 
	private int timeoutIndexValue; 

	public transient PropertyChangeSupport propertyChange;


	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		// Registration goes through getPropertyChange, so the support object exists before the
		// first listener is added.
		getPropertyChange().addPropertyChangeListener(l);
	}

	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		getPropertyChange().addPropertyChangeListener(propertyName, listener);
		
	}

	public void firePropertyChange(PropertyChangeEvent evt) {
		getPropertyChange().firePropertyChange(evt);
		
	}

	public void firePropertyChange(String propertyName, int oldValue, int newValue) {
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
		
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
		
	}

	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
		
	}
	/**
	 * Returns the asyncOutputAvailable.
	 * @return boolean
	 */
	public final boolean getAsyncOutputAvailable() {
		return asyncOutputAvailable;
	}

	private transient String classHashName = null;
	
	private String getClassHashName() {
		// The name is cached in an instance field on first use, so each instance puts its own
		// Object.toString() text into its error messages.
		if (classHashName == null) {
			classHashName = super.toString();
		}
		return classHashName;
	}
	/**
	 * Returns the clientID.
	 * @return String
	 */
	public final String getClientID() {
		return clientID;
	}

	/**
	 * Method getCommitMode.
	 * @return byte
	 */
	public byte getCommitMode() {
		return CommitMode;
	}

	/**
	 * Returns the convEnded.
	 * @return boolean
	 */
	public final boolean getConvEnded() {
		return convEnded;
	}

	/**
	 * Method getConvertedTimeoutValue.
	 * @return int
	 */
	protected int getConvertedTimeoutValue() {
		return this.convertedTimeoutValue;
	}

	/**
	 * Returns the dataStoreID.
	 * @return String
	 */
	public String getDataStoreID() {
		return DataStoreID;
	}

	/**
	 * Method getExecutionTimeout.
	 * @return byte
	 */
	public byte getExecutionTimeout() {
		// This returns the timeout index that setExecutionTimeout stores as a byte.
		return ExecutionTimeout;
	}

	
	/**
	 * Returns the groupName.
	 * @return String
	 */
	public final String getGroupName() {
		return groupName;
	}

	/**
	 * Returns the hostName.
	 * @return String
	 */
	public String getHostName() {
		return HostName;
	}

	/**
	 * Returns the iMSData.
	 * @return String
	 */
	public String getIMSData() {
		return IMSData;
	}

	/**
	 * Returns the imsRequestType.
	 * @return int
	 */
	public final int getImsRequestType() {
		return imsRequestType;
	}

	/**
	 * Returns the interactionVerb.
	 * @return int
	 */
	public final int getInteractionVerb() {
		return interactionVerb;
	}

	/**
	 * Returns the ltermName.
	 * @return String
	 */
	public final String getLtermName() {
		return ltermName;
	}

	/**
	 * Returns the MODName.
	 * @return String
	 */
	public final String getMODName() {
		return MODName;
	}

	/**
	 * Returns the password.
	 * @return String
	 */
	public final String getPassword() {
		return password;
	}

	/**
	 * Returns the portNumber.
	 * @return Integer
	 */
	public Integer getPortNumber() {
		return PortNumber;
	}
	
    /**
     * Method getPropertyChange.
     * @return PropertyChangeSupport
     */
    public PropertyChangeSupport getPropertyChange() {
		// The support object is created on first use. The field is transient, so it is not
		// serialized, and a deserialized instance gets a new support object with no listeners
		// here.
		if (propertyChange == null) {
			propertyChange = new PropertyChangeSupport(this);
		}
		return propertyChange;
    }

	/**
	 * Returns the RACFAPPLName.
	 * @return String
	 */
	public final String getRACFAPPLName() {
		return RACFAPPLName;
	}

	/**
	 * Method getResumeType.
	 * @return byte
	 */
	public byte getResumeType() {
		return ResumeType;
	}


	/**
	 * Returns the sendType.
	 * @return Character
	 */
	public Character getSendType() {
		return SendType;
	}

	/**
	 * Method getSocketType.
	 * @return byte
	 */
	public byte getSocketType() {
		return SocketType;
	}


	/**
	 * Method getSyncLevel.
	 * @return byte
	 */
	public byte getSyncLevel() {
		return SyncLevel;
	}

	/**
	 * Returns the tagDescriptor.
	 * @return String
	 */
	public final String getTagDescriptor() {
		return TagDescriptor;
	}

	/**
	 * Method getTagFormat.
	 * @return byte
	 */
	public byte getTagFormat() {
		return TagFormat;
	}

	/**
	 * Returns the tagID.
	 * @return String
	 */
	public final String getTagID() {
		return TagID;
	}

	/**
	 * Returns the tranCode.
	 * @return String
	 */
	public String getTranCode() {
		return TranCode;
	}
	/**
	 * Method getTimeoutIndexValue.
	 * @return int
	 */
	protected int getTimeoutIndexValue() {
		return this.timeoutIndexValue;
	}
	/**
	 * Returns the userMessageExit.
	 * @return String
	 */
	public String getUserMessageExit() {
		return UserMessageExit;
	}

	/**
	 * Returns the userName.
	 * @return String
	 */
	public final String getUserName() {
		return userName;
	}
	
	public int hashCode() {
		// The hash comes from userName, password, groupName and clientID joined in that order. A
		// null field is appended as the text "null", so a null userName hashes the same as the
		// literal "null".
		StringBuffer h = new StringBuffer(String.valueOf(userName));
		h.append(password);
		h.append(groupName);
		h.append(clientID);
		return h.toString().hashCode();
	}

  
    public synchronized boolean hasListeners(String propertyName) {
		return getPropertyChange().hasListeners(propertyName);
    }

	public IMSConnectionSpec() {
		super();
		// These repeat the field defaults. A converted value of 0 matches what
		// setExecutionTimeout(0) produces.
		ltermName = "        ";
		MODName = "        ";
		convEnded = false;
		imsRequestType = 0;
		executionTimeout = 0;
		convertedTimeoutValue = 0x00;
		asyncOutputAvailable = false;
	}


	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		getPropertyChange().removePropertyChangeListener(l);
	}

	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		getPropertyChange().removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Sets the asyncOutputAvailable.
	 * @param asyncOutputAvailable The asyncOutputAvailable to set
	 */
	public void setAsyncOutputAvailable(boolean asyncOutputAvailable) {
		// Here the field changes before the event, so listeners read the new value through the
		// getter. setConvEnded uses the same order.
		boolean oldValue = this.asyncOutputAvailable;
		this.asyncOutputAvailable = asyncOutputAvailable;
		firePropertyChange("asyncOutputAvailable", oldValue, asyncOutputAvailable);
	}
	/**
	 * Sets the clientID.
	 * @param newClientID The clientID to set
	 */
	public void setClientID(String newClientID) throws IMSGatewayException {
		// After a successful call the value is exactly eight characters, with shorter input padded
		// with blanks. Longer input is stored as given and then rejected, so a caught exception
		// leaves the long value in place. Empty and null input both reset to eight blanks and
		// throw.
		if (newClientID != null) {
			if (newClientID.length() > 8) {
				String errMsg  = 
					IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setClientID(String)", newClientID, IMSGatewayResourceBundleAccess.getString("CLIENTID"), new Byte((byte)8)});
				IMSGatewayException e = new IMSGatewayException(errMsg);  
				clientID = newClientID;
				throw e;
			} 
			else if (newClientID.length() == 0) {
				clientID = "        ";
				// issue warning msg 
				String errMsg  = IMSGatewayResourceBundleAccess.getString("IGC0503E",new Object[] {getClassHashName() + ".setClientID(String)", IMSGatewayResourceBundleAccess.getString("CLIENTID")});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			}
			else if (newClientID.length() < 8) {
				// pad with blanks
				newClientID = Utility.stringPad(newClientID, 8, ' ');
			}
			clientID = newClientID;
		} // end of if (newClientID != null) 
		else {
			// client id was null
			clientID = "        ";
			String errMsg  = IMSGatewayResourceBundleAccess.getString("IGC0504E",new Object[] {getClassHashName() + ".setClientID(String)", IMSGatewayResourceBundleAccess.getString("CLIENTID")});
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;
		}

	}

	/**
	 * Method setCommitMode.
	 * @param commitMode
	 * @throws IMSGatewayException
	 */
	public void setCommitMode(Integer commitMode) throws IMSGatewayException {

		// Only the two commit-mode constants are accepted. Any other value throws and keeps the
		// previous CommitMode.
		if (commitMode == COMMIT_THEN_SEND) {
				CommitMode = COMMITMODE_0;
		}
		else if  (commitMode == SEND_THEN_COMMIT) {
			CommitMode = COMMITMODE_1;
		} 
		else {
			// issue warning msg 
			String errMsg  = 
				IMSGatewayResourceBundleAccess.getString("IGC0502E", new Object[] {super.toString() +".setCommitMode(Integer)",commitMode, IMSGatewayResourceBundleAccess.getString("COMMIT_MODE") });
			// This message names the current instance through super.toString(), not through the
			// cached name.
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;
		} // end of else for commitMode validation	
	}

	/**
	 * Sets the convEnded.
	 * @param convEnded The convEnded to set
	 */
	public void setConvEnded(boolean convEnded) {
		boolean oldValue = this.convEnded;
		this.convEnded = convEnded;
		firePropertyChange("convEnded", oldValue, convEnded);
	}

	/**
	 * Sets the dataStoreID.
	 * @param aDataStoreName The dataStoreID to set
	 */
	public void setDataStoreID(String aDataStoreName) throws IMSGatewayException {
		// Longer input keeps its first eight characters before throwing. For example, "ABCDEFGHIJ"
		// leaves "ABCDEFGH". Empty and null input both reset to eight blanks and throw.
		if (aDataStoreName != null) {
			int len = 0;
				len = aDataStoreName.length();
				if (len > 8) {
					// truncate the dataStoreName
					DataStoreID = aDataStoreName.substring(0, 8);
					String errMsg  = 
						IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setDataStoreName(String)", aDataStoreName, IMSGatewayResourceBundleAccess.getString("DATASTORE"), new Byte((byte)8)});
					IMSGatewayException e = new IMSGatewayException(errMsg);
					
					   throw e;  
				} 
				else if (len == 0) {
					DataStoreID = "        ";
					// issue warning msg 
					String errMsg  = 
						IMSGatewayResourceBundleAccess.getString("IGC0503E", new Object[] {getClassHashName() + ".setDataStoreName(String)", IMSGatewayResourceBundleAccess.getString("DATASTORE")});
					IMSGatewayException e = new IMSGatewayException(errMsg);
					throw e;
				}
				else if (len < 8) {
					// pad with blanks
					aDataStoreName = Utility.stringPad(aDataStoreName, 8, ' ');
					
				}
				DataStoreID = aDataStoreName;
		} // end of if statment to check for null
		else {
			// Null was passed in 
			DataStoreID =  "        ";
			String errMsg  = IMSGatewayResourceBundleAccess.getString("IGC0504E",new Object[] {getClassHashName() + ".setDataStoreName(String)", IMSGatewayResourceBundleAccess.getString("DATASTORE")});
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;
		}  // end of null check else
	}
	/**
	 * Sets the executionTimeout and computes the converted timeout and its index.
	 * @param newTimeout The executionTimeout to set, in milliseconds
	 */
	public void setExecutionTimeout(int newTimeout) throws IMSGatewayException {
		// Maps a millisecond timeout to a converted value and a step index, and keeps the raw
		// value as well. Each band below has its own rounding and its own index range.
		int oldTimeout = executionTimeout;
		// -1 sets both derived values to -1. Any other negative number sets both to 0, which is
		// the same result as zero and as anything over 3600000.
		if (newTimeout < 0) {
			if (newTimeout == -1) {
				 this.convertedTimeoutValue = -1; // int representing hex value FFFF
				this.timeoutIndexValue = -1; // int representing hex value FFFF
			}
			else {
				this.convertedTimeoutValue = 0x0000; // int representing hex value 0000
				this.timeoutIndexValue = 0x0000; // int representing hex value 0000
			}
		}
		else {
			if (newTimeout == 0) {
				 this.convertedTimeoutValue = 0x0000; // int representing hex value 0000
				 this.timeoutIndexValue = 0x0000; // int representing hex value 0000
			}
			else if (newTimeout <= 250) {
				// round to nearest 10
				this.convertedTimeoutValue = (int)(Math.round(newTimeout / 10.0) * 10);
				
				// Up to 250 ms the value moves to the next multiple of 10 at or above the input.
				// For example, 123 rounds to 120, which is still below 123, so it becomes 130.
				if ((newTimeout - this.convertedTimeoutValue) > 0) {
					// round to next highest
					this.convertedTimeoutValue+= 10;
				}				
				 // This gives index 1 to 25. For example, 130 gives 13 and 250 gives 25.
				 this.timeoutIndexValue = this.convertedTimeoutValue / 10;
				
			} 
			else if (newTimeout <= 1000) {
				
				// From 251 to 1000 ms the value moves up to the next multiple of 50. For example,
				// 260 rounds to 250 and is raised to 300, so the index is (300-250)/50+25 = 26. An
				// input of 1000 gives index 40.
				this.convertedTimeoutValue = (int)(Math.round(newTimeout / 50.0) * 50);
				if ((newTimeout - this.convertedTimeoutValue) > 0) {
					// round to next highest
					this.convertedTimeoutValue+= 50;
				}				 		
				 this.timeoutIndexValue = (((this.convertedTimeoutValue - 250)/50 )+25);
			}
			else if (newTimeout <= 60000) {
				 	// From 1001 to 60000 ms the value rounds to the nearest second and is not
				 	// raised. For example, 1499 gives 1000 and index 40, the same index as 1000.
				 	// 1500 gives 2000 and index 41, and 60000 gives index 99.
				 	this.convertedTimeoutValue = 
				 		(int)(Math.round(newTimeout / 1000.0) * 1000);
				 	this.timeoutIndexValue  = ((this.convertedTimeoutValue - 1000)/1000)+40;
					
			}
			else if (newTimeout <= 3600000) {
					// Above one minute and up to one hour, the value rounds to the nearest minute.
					// For example, 60001 gives 60000 and index 99, 90000 gives 120000 and index
					// 100, and 3600000 gives index 158.
					this.convertedTimeoutValue = 
						(int)(Math.round(newTimeout / 60000.0) * 60000);
					 this.timeoutIndexValue = (( this.convertedTimeoutValue - 60000)/60000)+99;
			}
			else {
				// Anything over one hour sets both derived values to 0.
				this.convertedTimeoutValue = 0x0000; // int representing hex value 0000
				this.timeoutIndexValue = 0x0000; 
			}
		}	//  end else statement
		// Listeners are notified after the converted value and index have changed, but before
		// executionTimeout holds the new value. PropertyChangeSupport sends no event when the old
		// and new ints are equal.
		firePropertyChange("executionTimeout", oldTimeout, newTimeout);
		this.executionTimeout = newTimeout;
		ExecutionTimeout = (byte) this.timeoutIndexValue;

	}
	
	/**
	 * Sets the groupName.
	 * @param newGroupName The groupName to set
	 */
	public void setGroupName(String newGroupName) throws IMSGatewayException {

		// Null resets to eight blanks without an exception, and an empty string is padded to eight
		// blanks. Longer input is stored as given and then rejected.
		if (newGroupName != null) {
			if (newGroupName.length() > 8) {
				String errMsg =
					IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setGroupName()", newGroupName, IMSGatewayResourceBundleAccess.getString("GROUP"), new Byte((byte)8)});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				groupName = newGroupName;
				throw e;
			}
			else if  (newGroupName != null){
				
				if (newGroupName.length() < 8) {
					// pad with blanks
					newGroupName = Utility.stringPad(newGroupName, 8, ' ');
				}
				groupName = newGroupName;
			}
		} // end of null if check
		else {
			// no need to throw exception
			groupName = "        ";
		}
	}
	/**
	 * Sets the hostName.
	 * @param newHostName The hostName to set
	 */
	public void setHostName(String newHostName) throws IMSGatewayException {
		// There is no length limit. Only empty and null input are rejected, and both leave "" in
		// place.
		if (newHostName != null) {
			if  (newHostName.length() > 0) {
				HostName = newHostName;
			} else {
				// reset to an empty hostName
				HostName = "";
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0503E", new Object[] {getClassHashName() + ".setHostName(String)", IMSGatewayResourceBundleAccess.getString("HOST_NAME")});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			}
	
		}		// end of null if statement
		else {
			// null was passed in
			HostName = "";
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E", new Object[] {getClassHashName() + ".setHostName(String)", IMSGatewayResourceBundleAccess.getString("HOST_NAME")});
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;
		}		// end of null check else
	}

	/**
	 * Sets the iMSData.
	 * @param newIMSData The iMSData to set
	 */
	public void setIMSData(String newIMSData) throws IMSGatewayException {
		// The limit comes from MAX_IMSDATA. Longer input keeps its first MAX_IMSDATA characters
		// and then throws. Null and empty input both give "" with no exception.
		if (newIMSData != null) {
			int len = 0;
			len = newIMSData.length();
			if (len > IMSGatewayProperties.MAX_IMSDATA.intValue()) {
				this.IMSData = newIMSData.substring(0, IMSGatewayProperties.MAX_IMSDATA.intValue());
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setIMSData(String)", newIMSData, IMSGatewayResourceBundleAccess.getString("IMS_DATA"), IMSGatewayProperties.MAX_IMSDATA});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			} else if (len == 0) {
				IMSData = "";
			} else {
				this.IMSData = newIMSData;
			}
		} else {
			this.IMSData = "";
		}
	}

	/**
	 * Sets the imsRequestType.
	 * @param newImsRequestType The imsRequestType to set
	 */
	public void setImsRequestType(int newImsRequestType) throws IMSGatewayException {
		
		int oldImsRequestType = imsRequestType;
		// The event goes out before the field changes, so a listener calling getImsRequestType
		// still sees the old value.
		firePropertyChange("imsRequestType", oldImsRequestType, newImsRequestType);
		imsRequestType = newImsRequestType;
	}

	/**
	 * Sets the ltermName.
	 * @param newLtermName The ltermName to set
	 */
	public void setLtermName(String newLtermName) throws IMSGatewayException {
		
		// Longer input throws and leaves the previous value in place. Null gives eight blanks
		// without an exception, and empty input is padded.
		if (newLtermName != null) {
			int len = newLtermName.length();	
			if (len > 8) {
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setLtermName(String)", newLtermName, IMSGatewayResourceBundleAccess.getString("LTERM_NAME"), new Byte((byte)8)});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			
			}
			else if (newLtermName.length() < 8) {
				newLtermName = Utility.stringPad(newLtermName, 8, ' ');
			}
			ltermName = newLtermName;
		}
		else {
			// no need to throw an exception
			ltermName = "        ";
		}
	}

	/**
	 * Sets the MODName.
	 * @param newMODName The MODName to set
	 */
	public void setMODName(String newMODName) throws IMSGatewayException {

		// Follows the same rules as setLtermName.
		if (newMODName != null) {
			int len = newMODName.length();	
			if (len > 8) {
				String errMsg = 
				IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName()+".setMODName(String)", newMODName, IMSGatewayResourceBundleAccess.getString("MOD_NAME"), new Byte((byte)8)});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
		
			}
			else if  (len < 8) {
				newMODName = Utility.stringPad(newMODName, 8, ' ');
			}
			MODName = newMODName;
		}
		else {
			MODName = "        ";		// no need for an exception
		}
	}

	/**
	 * Sets the password.
	 * @param newPassword The password to set
	 */
	public void setPassword(String newPassword) throws IMSGatewayException {
		String oldPassword = password;
		// Longer passwords are stored as given before the exception is thrown. Null gives eight
		// blanks with no exception, and shorter values are padded.
		if (newPassword != null) {
			
			if (newPassword.length() > 8) {
				// the password itself is kept out of the error message
				String errMsg = 
					IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setPassword()", "********", IMSGatewayResourceBundleAccess.getString("PASSWORD"), new Byte((byte)8)});
				IMSGatewayException e = new IMSGatewayException(errMsg);
					// set the class variable to the value passed in
				password = newPassword;
				throw e;
			}
			// padding password to 8 chars
			else if (newPassword.length() < 8 ) 
			{	
				newPassword = Utility.stringPad(newPassword, 8, ' ');
			}
			password = newPassword;
		}
		else {
			password = "        ";
		}

	}

	/**
	 * Sets the portNumber.
	 * @param aPortNumber The portNumber to set
	 */
	public void setPortNumber(Integer aPortNumber) throws IMSGatewayException {
		// Any non-null Integer is accepted, with no range check. Null restores DEFAULT_PORTNUMBER
		// and throws.
		if (aPortNumber != null) {
			PortNumber = aPortNumber;
		}
		else {
			PortNumber = DEFAULT_PORTNUMBER;
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E", new Object[] {getClassHashName() + ".setPortNumber(Integer)", IMSGatewayResourceBundleAccess.getString("PORT_NUMBER")});
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;

			
		}
	}
	/**
	 * Sets the RACFAPPLName.
	 * @param newRACFAPPLName The RACFAPPLName to set
	 */
	public void setRACFAPPLName(String newRACFAPPLName) throws IMSGatewayException {
		String oldClientID = clientID;
		// Longer input is stored as given and then rejected. Shorter and empty input is padded to
		// eight characters, and null gives eight blanks with no exception.
		if (newRACFAPPLName != null) {
			if (newRACFAPPLName.length() > 8) {
					String errMsg  = 
						IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setRACFAPPLName(String)", newRACFAPPLName, IMSGatewayResourceBundleAccess.getString("RACF_APPL_NAME"), new Byte((byte)8)});
					IMSGatewayException e = new IMSGatewayException(errMsg);
					RACFAPPLName = newRACFAPPLName;
					throw e;
			}
			else if  (newRACFAPPLName.length() < 8) {	
	
					newRACFAPPLName = Utility.stringPad(newRACFAPPLName, 8, ' ');
			}
			RACFAPPLName = newRACFAPPLName;
		}
		else {
			RACFAPPLName = "        ";
		}
	}
	/**
	 * Method setResumeTypeNoAuto.
	 */
	public void setResumeTypeNoAuto() {
		// This is the same code as the field's initial value.
		ResumeType = RESUME_TYPE_NOAUTO;
	}
	/**
	 * Method setResumeTypeSingle.
	 */
	public void setResumeTypeSingle() {
		ResumeType = RESUME_TYPE_SINGLE;
	}

	/**
	 * Method setResumeTypeAuto.
	 */
	public void setResumeTypeAuto() {
		ResumeType = RESUME_TYPE_AUTO;
	}

	/**
	 * Method setResumeTypeNoOption.
	 */
	public void setResumeTypeNoOption() {
		ResumeType = RESUME_TYPE_NOOPTION;
	}
	/**
	 * Sets the sendType.
	 * @param newSendType The sendType to set
	 */
	public void setSendType(Character newSendType) throws IMSGatewayException {
		// Only the six send-type constants are accepted. Any other value throws and leaves
		// SendType unchanged.
		if (newSendType == SEND_TYPE_DATA) {
			SendType = SEND_TYPE_DATA;
		} else if (newSendType == SEND_TYPE_ACK) {
			SendType = SEND_TYPE_ACK;
		} else if (newSendType == SEND_TYPE_NACK) {
			SendType =  SEND_TYPE_NACK;
		} else if (newSendType == SEND_TYPE_DEALLOCATE) {
			SendType = SEND_TYPE_DEALLOCATE;
		} else if (newSendType == SEND_TYPE_RESUME) {
			SendType = SEND_TYPE_RESUME;
		} else if (newSendType == SEND_TYPE_SENDONLY) {
			SendType =  SEND_TYPE_SENDONLY;
		} else {
			String errMsg =
				IMSGatewayResourceBundleAccess.getString("IGC0502E", new Object[] {super.toString() +".setSendType(Character)",newSendType, IMSGatewayResourceBundleAccess.getString("SEND_TYPE") });
			IMSGatewayException e = new IMSGatewayException(errMsg);			
			throw e;
		}
	}

	/**
	 * Method setSocketTypeTransaction.
	 */
	public void setSocketTypeTransaction() {
		SocketType = SOCKETTYPE_TRANSACTION;
	}
	/**
	 * Method setSocketTypePersistent.
	 */
	public void setSocketTypePersistent() {
		// Persistent writes 0x10, while the initial transaction socket type is 0x00.
		SocketType = SOCKETTYPE_PERSISTENT;
	}

	/**
	 * Method setSyncLevel.
	 * @param newSyncLevel
	 * @throws IMSGatewayException
	 */
	public void setSyncLevel(Integer newSyncLevel) throws IMSGatewayException {

		// SYNCLEVEL_NONE writes 0x00 and SYNCLEVEL_CONFIRM writes 0x01. Any other value throws and
		// keeps the previous level.
		if (newSyncLevel == SYNCLEVEL_NONE) {
				SyncLevel = SYNCLEVEL_0;
		}
		else if  (newSyncLevel == SYNCLEVEL_CONFIRM) {
			SyncLevel = SYNCLEVEL_1;
		}
		else {
			// issue warning msg 
			String errMsg  = IMSGatewayResourceBundleAccess.getString("IGC0502E", new Object[] {super.toString() +".setSyncLevel(Integer)", newSyncLevel, IMSGatewayResourceBundleAccess.getString("SYNC_LEVEL") });
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e; 
		}		
	}

	/**
	 * Sets the tagDescriptor.
	 * @param newTagDescriptor The tagDescriptor to set
	 */
	public void setTagDescriptor(String newTagDescriptor) throws IMSGatewayException {

		// Follows the same rules as setRACFAPPLName.
		if (newTagDescriptor != null) {
			if (newTagDescriptor.length() > 8) {
					String errMsg  = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setTagDescriptor(String)", newTagDescriptor, IMSGatewayResourceBundleAccess.getString("TAG_DESCRIPTOR"), new Byte((byte)8)});
					IMSGatewayException e = new IMSGatewayException(errMsg);
					TagDescriptor = newTagDescriptor;
					throw e;
						
			}
			else if  (newTagDescriptor.length() < 8) {	

				newTagDescriptor = Utility.stringPad(newTagDescriptor, 8, ' ');
				
			}
			TagDescriptor = newTagDescriptor;
		}
		else {
			TagDescriptor = "        ";
		}					
	}

	/**
	 * Method setTagFormatDataOnly.
	 */
	public void setTagFormatDataOnly() {
		// Data-only writes 0x02 and setTagFormatTCData writes 0x01.
		TagFormat = TAG_FORMAT_DATA_ONLY;
	}

	/**
	 * Method setTagFormatTCData.
	 */
	public void setTagFormatTCData() {
			TagFormat = TAG_FORMAT_TC_DATA;
	}

	/**
	 * Sets the tagID.
	 * @param newTagID The tagID to set
	 */
	public void setTagID(String newTagID) throws IMSGatewayException {

		// Follows the same rules as setRACFAPPLName.
		if (newTagID != null) {
			if (newTagID.length() > 8) {
				String errMsg  = 
					IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] { getClassHashName() + ".setTagID(String)", newTagID, IMSGatewayResourceBundleAccess.getString("TAG_ID"), new Byte((byte)8)});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				TagID = newTagID;
				throw e;
			} 
			else if  (newTagID.length() < 8) {	

				newTagID = Utility.stringPad(newTagID, 8, ' ');
			}
			TagID = newTagID;
		}
		else{
			TagID = "        ";
		}					
	}



	/**
	 * Sets the tranCode.
	 * @param newTranCode The tranCode to set
	 */
	public void setTranCode(String newTranCode) throws IMSGatewayException {

		// Follows the same rules as setRACFAPPLName.
		if (newTranCode != null) {
			if (newTranCode.length() > 8) {
				String errMsg  = 
					IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] { getClassHashName() + ".setTranCode(String)", newTranCode, IMSGatewayResourceBundleAccess.getString("TRAN_CODE"), new Byte((byte)8)});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				TranCode = newTranCode;
				throw e;
			} 
			else if  (newTranCode.length() < 8) {	

				newTranCode = Utility.stringPad(newTranCode, 8, ' ');
			}
			TranCode = newTranCode;
		}
		else {
			TranCode = "        ";
		}					
	}

	/**
	 * Sets the userMessageExit.
	 * @param newUserMessageExit The userMessageExit to set
	 */
	public void setUserMessageExit(String newUserMessageExit) throws IMSGatewayException {

		// Follows the same rules as setDataStoreID: longer input is cut to eight characters and
		// then rejected, and empty or null input resets to blanks and throws.
		if (newUserMessageExit != null) {
			int len = 0;
				len = newUserMessageExit.length();
				if (len > 8) {
					// truncate the Exit name
					UserMessageExit = newUserMessageExit.substring(0, 8);
					String errMsg  = 
						IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setUserMessageExit(String)", newUserMessageExit, IMSGatewayResourceBundleAccess.getString("USER_MESSAGE_EXIT"), new Byte((byte)8)});
					IMSGatewayException e = new IMSGatewayException(errMsg);
					
					   throw e;  
				} 
				else if (len == 0) {
					UserMessageExit = "        ";
					// issue warning msg 
					String errMsg  = 
						IMSGatewayResourceBundleAccess.getString("IGC0503E", new Object[] {getClassHashName() + ".setUserMessageExit(String)", IMSGatewayResourceBundleAccess.getString("USER_MESSAGE_EXIT")});
					IMSGatewayException e = new IMSGatewayException(errMsg);
					throw e;
				}
				else if (len < 8) {
					// pad with blanks
					newUserMessageExit = Utility.stringPad(newUserMessageExit, 8, ' ');
					
				}
				UserMessageExit = newUserMessageExit;
		} // end of if statment to check for null
		else {
			// Null was passed in 
			UserMessageExit =  "        ";
			String errMsg  = IMSGatewayResourceBundleAccess.getString("IGC0504E",new Object[] {getClassHashName() + ".setUserMessageExit(String)", IMSGatewayResourceBundleAccess.getString("USER_MESSAGE_EXIT")});
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;
		}  // end of null check else
	}

	/**
	 * Sets the userName.
	 * @param newUserName The userName to set
	 */
	public void setUserName(String newUserName) throws IMSGatewayException {
		String oldUserName = userName;
		// Follows the same rules as setRACFAPPLName.
		if (newUserName != null) {
			if (newUserName.length() > 8) {
				String errMsg  = 
					IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] {getClassHashName() + ".setUserName(String)", newUserName, IMSGatewayResourceBundleAccess.getString("USERNAME"), new Byte((byte)8)});
				IMSGatewayException e = new IMSGatewayException(errMsg);
				userName = newUserName;
				throw e;
			} 
			else if  (newUserName.length() < 8) {	

				newUserName = Utility.stringPad(newUserName, 8, ' ');
			}
			userName = newUserName;
		}
		else
			userName = "        ";
	}

}
