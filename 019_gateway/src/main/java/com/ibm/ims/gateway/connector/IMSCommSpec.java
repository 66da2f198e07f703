package com.ibm.ims.gateway.connector;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class IMSCommSpec implements com.ibm.ims.gateway.connector.IMSGatewayProperties
{
	private String classHashName = null;
	/**
	 * The 8-character name fields start as 8 blanks, the same width their setters pad to. HostName
	 * and IMSData start empty instead.
	 */
	private String clientID = "        ";	
	private byte CommitMode = DEFAULT_COMMITMODE;
	private boolean convEnded;
	private int convertedTimeoutValue;
	private static final String copyright = "Licensed Material - Property of Example Corp 5655-K52(C) Copyright Example Corp.   2001, 2003   All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp. ";
	private String DataStoreID = "        ";
	private byte ExecutionTimeout = 0;
	private int executionTimeout;
	private String groupName = "        ";
	private String HostName = "";	
	private String IMSData = "";
	private int imsRequestType;
	private String ltermName;
	private String MODName = "        ";
	private String password;
	private Integer PortNumber = DEFAULT_PORTNUMBER;
	/**
	 * Field property Object
	 */
	public transient PropertyChangeSupport propertyChange;
	/**
	 * The default of 4 is the same value that setResumeTypeNoAuto stores.
	 */
	private byte ResumeType = DEFAULT_RESUME_TYPE;
	private String RACFAPPLName = "        ";
	private Character SendType = DEFAULT_SEND_TYPE;
	/**
	 * The default of 0 is the same value that setSocketTypeTransaction stores.
	 */
	private byte SocketType = DEFAULT_SOCKETTYPE;
	private byte SyncLevel = DEFAULT_SYNCLEVEL;
	private String TagDescriptor = "        ";
	/**
	 * The default of 0 cannot be set again through the tag-format setters, which store only 1 or
	 * 2; only resetIMSCommSpec returns it to 0.
	 */
	private byte TagFormat = DEFAULT_TAG_FORMAT;
	private String TagID = "        ";
	private int timeoutIndexValue;
	private String TranCode = "        ";
	private String UserMessageExit = "        ";
	private String userName;

	/**
	 * The listener methods are synchronized so that two first calls do not each create a separate
	 * PropertyChangeSupport.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		getPropertyChange().addPropertyChangeListener(listener);
	}
	
	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		getPropertyChange().addPropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * This overloads rather than overrides Object.equals. Only a case-insensitive host name and
	 * the port number decide equality; credentials and names are ignored.
	 */
	public boolean equals(IMSCommSpec other)
	{
		System.out.println("*Checking if equal");

		if (other == null)
		{
			System.out.println("*Incorrect null");
			return false;
		}

		if(!HostName.equalsIgnoreCase(other.getHostName()))
		{
			System.out.println("*Incorrect Hostname");
			return false;
		}

		// PortNumber is never null after construction or setPortNumber, so it can be dereferenced
		// here directly.
		if(!PortNumber.equals(other.getPortNumber()))
		{
			System.out.println("*Incorrect port");
			return false;
		}

		return true;
	}
	
	/**
	 * The name is cached in an instance field on the first call, and it is used as the method
	 * prefix in error messages.
	 */
	private String getClassHashName()
	{
		if (classHashName == null)
		{
			classHashName = super.toString();
		}
		return classHashName;
	}

	public final String getClientID()
	{
		return clientID;
	}
	
	public byte getCommitMode()
	{
		return CommitMode;
	}
	
	public final boolean getConvEnded()
	{
		return convEnded;
	}
	
	protected int getConvertedTimeoutValue()
	{
		return convertedTimeoutValue;
	}

	public String getDataStoreID()
	{
		return DataStoreID;
	}
	
	public byte getExecutionTimeout()
	{
		return ExecutionTimeout;
	}
	
	public final String getGroupName()
	{
		return groupName;
	}
	
	public String getHostName() 
	{
		return HostName;
	}
	
	/**
	 * Returns the iMSData.
	 * @return String
	 */
	public String getIMSData()
	{
		return IMSData;
	}
	
	public final int getImsRequestType()
	{
		return imsRequestType;
	}
	
	
	/**
	 * Returns the ltermName.
	 * @return String
	 */
	public final String getLtermName()
	{
		return ltermName;
	}
	
	/**
	 * Returns the mODName.
	 * @return String
	 */
	public final String getMODName()
	{
		return MODName;
	}
	
	/**
	 * Returns the password.
	 * @return String
	 */
	public final String getPassword()
	{
		return password;
	}
	
	public Integer getPortNumber() 
	{
		return PortNumber;
	}
	
	/**
 	 * Get the PropertyChangeSupport object.
 	 */
	public PropertyChangeSupport getPropertyChange()
	{
		// The field is transient, so it is null after deserialization and is recreated lazily here
		// with this object as the event source.
		if (propertyChange == null)
		{
			propertyChange = new PropertyChangeSupport(this);
		}
		return propertyChange;
	}
	
	public final String getRACFAPPLName()
	{
		return RACFAPPLName;
	}
	
	public byte getResumeType()
	{
		return ResumeType;
	}
	
	public Character getSendType()
	{
		return SendType;
	}
	
	public byte getSocketType()
	{
		return SocketType;
	}
	
	public byte getSyncLevel()
	{
		return SyncLevel;
	}
	public final String getTagDescriptor()
	{
		return TagDescriptor;
	}
	
	public byte getTagFormat()
	{
		return TagFormat;
	}
	
	public final String getTagID()
	{
		return TagID;
	}
	
	public String getTranCode()
	{
		return TranCode;
	}
	
	protected int getTimeoutIndexValue()
	{
		return timeoutIndexValue;
	}

	public String getUserMessageExit()
	{
		return UserMessageExit;
	}

	public final String getUserName()
	{
		return userName;
	}

	public int hashCode()
	{
		// The hash covers userName, password, groupName and clientID, while equals compares only
		// host and port. A null userName or password contributes the text "null" through
		// String.valueOf and StringBuffer.append. A setter call changes the hash, so an instance
		// used as a hash key must not be modified.
		return new StringBuffer(String.valueOf(userName)).append(password).append(groupName).append(clientID).toString().hashCode(); 
	}

	public synchronized boolean hasListeners(String propertyName)
	{
		return getPropertyChange().hasListeners(propertyName);
	}
	
	/**
	 * ltermName and MODName get 8 blanks here, but password and userName stay null until set or
	 * reset.
	 */
	public IMSCommSpec()
	{
		super();
		ltermName = "        ";
		MODName = "        ";
		convEnded = false;
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		getPropertyChange().removePropertyChangeListener(listener);
	}
	
	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		getPropertyChange().removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Reset leaves HostName, PortNumber, ResumeType, convEnded, imsRequestType and the timeout
	 * fields untouched. Unlike the constructor, it sets password and userName to 8 blanks rather
	 * than null.
	 */
	public void resetIMSCommSpec()
	{
		clientID = "        ";
		CommitMode = DEFAULT_COMMITMODE;
		DataStoreID = "        ";
		//Do not reset Execution timeout
		groupName = "        ";
		IMSData = "";
		ltermName = "        ";
		MODName = "        ";
		password = "        ";
		RACFAPPLName = "        ";
		SendType = DEFAULT_SEND_TYPE;
		SocketType = DEFAULT_SOCKETTYPE;
		SyncLevel = DEFAULT_SYNCLEVEL;
		TagDescriptor = "        ";
		TagFormat = DEFAULT_TAG_FORMAT;
		TagID = "        ";
		TranCode = "        ";
		UserMessageExit = "        ";
		userName = "        ";
	}
	
	public void setClientID(String newClientID) throws IMSGatewayException
	{
		if (newClientID != null) 
		{
			if (newClientID.length() > 8)
			{		
				// Too long: the overlong value is stored first and then the exception is thrown,
				// so afterwards clientID can hold more than 8 characters.
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setClientID(String)", newClientID, 
					IMSGatewayResourceBundleAccess.getString("CLIENTID") , new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				// Set to new value even though an exception is raised as this may be expected
				clientID = newClientID;
				throw e;
			}
			else if (newClientID.length() == 0)
			{
				//Clear Client ID
				clientID = "        ";
				// Issue exception to notify user that the field has been cleared.
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0503E", new Object[] 
				{ getClassHashName() + ".setClientID(String)", 
					IMSGatewayResourceBundleAccess.getString("CLIENTID") });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;			
			}					
			else
			{
				if (newClientID.length() < 8)
				{
					newClientID = Utility.stringPad(newClientID, 8, ' ');
				}
				clientID = newClientID;
			}
		}
		else 
		{
			// Do nothing. Leave old value set.
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E", new Object[] 
			{ getClassHashName() + ".setClientID(String)", IMSGatewayResourceBundleAccess.getString("CLIENTID") });
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;
		}
	}

	public void setCommitMode(Integer newCommitMode) throws IMSGatewayException
	{
		// Anything other than the two known modes leaves CommitMode unchanged and throws. The
		// default of 32 equals the value stored for SEND_THEN_COMMIT.
		if (newCommitMode == COMMIT_THEN_SEND)
		{
			CommitMode = COMMITMODE_0;
		}
		else if (newCommitMode == SEND_THEN_COMMIT)
		{
			CommitMode = COMMITMODE_1;
		}
		else
		{
			// Leave the current value and throw an exception
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0502E", new Object[]
			{ super.toString() + ".setCommitMode(Integer)", newCommitMode, IMSGatewayResourceBundleAccess.getString("COMMIT_MODE") });
			IMSGatewayException e = new IMSGatewayException(errMsg); 
			throw e;
		}
	}
	
	public void setConvEnded(boolean newConvEnded)
	{
		convEnded = newConvEnded;
	}
	
	public void setDataStoreID(String aDataStoreName) throws IMSGatewayException
	{
		String oldDataStoreName = DataStoreID;
		if (aDataStoreName != null) 
		{
			int len = 0;
			len = aDataStoreName.length();
			if (len > 8)
			{
				// DataStoreID differs from clientID here: it is truncated to its first 8
				// characters before the throw. Empty and null input both blank the field and
				// throw.
				DataStoreID = aDataStoreName.substring(0, 8);
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setDataStoreName(String)", aDataStoreName, 
					IMSGatewayResourceBundleAccess.getString("DATASTORE"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			}
			else if (len == 0)
			{
				//Clear DataStore name
				DataStoreID = "        ";
				// Issue exception to notify user that the field has been cleared.
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0503E", new Object[] 
				{ getClassHashName() + ".setDataStoreName(String)", 
					IMSGatewayResourceBundleAccess.getString("DATASTORE") });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;			
			}					
			else
			{
				if (len < 8)
				{
					aDataStoreName = Utility.stringPad(aDataStoreName, 8, ' ');
				}
				DataStoreID = aDataStoreName;
			}
		}
		else
		{
			DataStoreID = "        ";
			// Issue exception to notify user that the field has been cleared.
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E", new Object[] 
			{ getClassHashName() + ".setDataStoreName(String)", 
				IMSGatewayResourceBundleAccess.getString("DATASTORE") });
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;			
		}		
	}

	/**
	 * The timeout is in milliseconds. It maps to an index from 1 to 158; 0 or a negative value
	 * turns the timeout off. The raw argument is kept in executionTimeout whatever branch runs.
	 */
	public void setExecutionTimeout(int newTimeout) throws IMSGatewayException
	{
		// Perform a dynamic arithmetic conversion that converts newTimeout
		// into an appropriate value for interacting with IMS Connect during
		// the ack/nak stage of transaction communications via an index number
		// defined in Execution Timeout coding standards.
		// The conversion below is based on the following table of values:
		//
		// Timeout                Increment                   Index
		// 10 - 250               10                          1 - 25
		// 300 - 1000             50                          26 - 40
		// 1 - 60 seconds         1 second                    40 - 99
		// 1 - 60 minutes         1 minute                    99 - 158
	
		if (newTimeout < 0)
		{
			// This nested test sits inside the newTimeout < 0 branch, so it cannot be true there;
			// every negative value takes the else path and yields 0 and 0.
			if (newTimeout == 0)
			{
				// No Execution Timeout value.
				convertedTimeoutValue = -1;
				timeoutIndexValue = -1;
			}
			else
			{
				// Assume the caller entered a negative value to
				// disable Execution Timeout processing.  Set the converted
				// newTimeout value to 0 and the timeout index to 0.
				convertedTimeoutValue = 0;
				timeoutIndexValue = 0;
			}
		} 				
		else if (newTimeout == 0)
		{
			convertedTimeoutValue = 0;
			timeoutIndexValue = 0;
		}		
		else if (newTimeout <= 250)
		{
			// Values from 1 to 250 round up to the next multiple of 10, with index = value / 10.
			// For 23: round(2.3)=2 gives 20; 23-20>0 so 30, index 3. For 1: 0 becomes 10, index 1.
			convertedTimeoutValue = (int)Math.round((double)newTimeout / 10) * 10;
			if ((newTimeout - convertedTimeoutValue) > 0)
				convertedTimeoutValue += 10;
			timeoutIndexValue = convertedTimeoutValue / 10;
		}	
		else if (newTimeout <= 1000)
		{
			// Values from 251 to 1000 round up to a multiple of 50, with index counted from 25.
			// For 260: round(5.2)=5 gives 250, then 300, index (300-250)/50+25=26. For 1000 the
			// index is 40.
			convertedTimeoutValue = (int)Math.round((double)newTimeout / 50) * 50;
			if ((newTimeout - convertedTimeoutValue) > 0)
				convertedTimeoutValue += 50;
			timeoutIndexValue = ((convertedTimeoutValue - 250) / 50) + 25;
		}
		else if (newTimeout <= 60000)
		{
			// Seconds round to the nearest value here, not up. 1001 gives 1000 and index 40, the
			// same index as 1000 in the branch above. 1500 gives 2000, index 41. 60000 gives index
			// 99.
			convertedTimeoutValue = (int)Math.round((double)newTimeout / 1000) * 1000;
			timeoutIndexValue = ((convertedTimeoutValue - 1000) / 1000) + 40;
		}
		else if (newTimeout <= 3600000)
		{
			// Minutes round to the nearest minute. 60001 gives 60000, index 99. 90000 gives
			// round(1.5)=2, which is 120000, index 100. 3600000 gives index 158.
			convertedTimeoutValue = (int)Math.round((double)newTimeout / 60000) * 60000;
			timeoutIndexValue = ((convertedTimeoutValue - 60000) / 60000) + 99;
		}
		else
		{
			// Assume a newTimeout > 3600000 disables Execution Timeout processing.
			// Set the converted newTimeout value and the timeout index to 0.
			convertedTimeoutValue = 0;
			timeoutIndexValue = 0;	
		}			
		// This is stored even when the value disables the timeout. The derived pair lives in
		// convertedTimeoutValue and timeoutIndexValue, and the index is also kept as a byte.
		executionTimeout = newTimeout;
		ExecutionTimeout = (byte) timeoutIndexValue;
	}
	
	public void setGroupName(String newGroupName) throws IMSGatewayException
	{
		if (newGroupName != null)
		{ 
			if (newGroupName.length() > 8)
			{
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setGroupName()", newGroupName, 
					IMSGatewayResourceBundleAccess.getString("GROUP"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				// Set to new value even though an exception is raised as this may be expected
				groupName = newGroupName;
				throw e;
			}
			else
			{
				if (newGroupName.length() < 8)
				{
					newGroupName = Utility.stringPad(newGroupName, 8, ' ');
				}
				groupName = newGroupName;
			}
		}
		else 
		{
			// Set Group name to 8 spaces in the event of a null value.
			groupName = "        ";
		}			
	}
    
	public void setHostName(String newHostName) throws IMSGatewayException 
	{
		if (newHostName != null) 
		{
			// The host name has no length limit or padding. Only empty or null input is rejected,
			// and the field is cleared before the exception.
			if (newHostName.length() > 0)
			{
				HostName = newHostName;
			}
			else
			{
				//Clear Host Name
				HostName = "";
				// Issue exception to notify user that the field has been cleared.
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0503E", new Object[] 
				{ getClassHashName() + ".setHostName(String)", 
					IMSGatewayResourceBundleAccess.getString("HOST_NAME") });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;			
			}					
		}
		else
		{
			HostName = "";
			// Issue exception to notify user that the field has been cleared.
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E", new Object[] 
			{ getClassHashName() + ".setHostName(String)", 
				IMSGatewayResourceBundleAccess.getString("HOST_NAME") });    	
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;			
		}			
	}
	
	public void setIMSData(String newIMSData) throws IMSGatewayException
	{
		if (newIMSData != null)	
		{
			int len = 0;
			len = newIMSData.length();
			if (len > MAX_IMSDATA.intValue())
			{
				// The value is truncated to MAX_IMSDATA characters before the throw. Empty or null
				// input sets "" without throwing, and shorter data is never padded.
				IMSData = newIMSData.substring(0, MAX_IMSDATA.intValue());
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setIMSData(String)", newIMSData, 
					IMSGatewayResourceBundleAccess.getString("IMS_DATA"), MAX_IMSDATA });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			}
			else if (len == 0)
			{
				IMSData = "";
			}					
			else
			{
				IMSData = newIMSData;
			}
		}			
		else 
		{
			IMSData = "";		    
		}
	}

	/**
	 * Sets the ltermName.
	 * @param newLtermName The ltermName to set
	 */
	public void setLtermName(String newLtermName) throws IMSGatewayException
	{
		if (newLtermName != null)
		{
			int len = newLtermName.length();
			if (len > 8)
			{
				// LtermName does not assign on overflow: the previous value stays when this
				// throws. Null resets it to 8 blanks with no exception.
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setLtermName(String)", newLtermName, 
					IMSGatewayResourceBundleAccess.getString("LTERM_NAME"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			}
			else
			{
				if (newLtermName.length() < 8)
				{
					newLtermName = Utility.stringPad(newLtermName, 8, ' ');
				}
				this.ltermName = newLtermName;
			}
		}
		else 
		{
			ltermName = "        ";
		}
	}

	/**
	 * Sets the mODName.
	 * @param newMODName The mODName to set
	 */
	public void setMODName(String newMODName) throws IMSGatewayException
	{
		if (newMODName != null)
		{		
			int len = newMODName.length();
			if (len > 8)
			{
				// As with ltermName, the old MODName is kept when this throws.
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setMODName(String)", newMODName, 
					IMSGatewayResourceBundleAccess.getString("MOD_NAME"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			}
			else
			{
				if (len < 8)
				{
					newMODName = Utility.stringPad(newMODName, 8, ' ');	
				}
				MODName = newMODName;	
			}	
		}
		else 
		{
			MODName = "        ";
		}				
	}

	/**
	 * Sets the IMS Connect application user specified password.
	 * @param newPassword The password to set
	 */
	public void setPassword(String newPassword) throws IMSGatewayException
	{
		String oldPassword = password;
		if (newPassword != null)
		{
			if (newPassword.length() > 8)
			{
				// The password itself is masked so it never appears in the message
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setPassword()", "********", 
					IMSGatewayResourceBundleAccess.getString("PASSWORD"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				// Set to new value even though an exception is raised as this may be expected
				password = newPassword;
				throw e;
			}
			else
			{
				if (newPassword.length() < 8)
				{
					newPassword = Utility.stringPad(newPassword, 8, ' ');
				}
				password = newPassword;
			}
		}
		else 
		{
			password = "        ";
		}			
	}

	public void setPortNumber(Integer aPortNumber) throws IMSGatewayException 
	{
		if (aPortNumber != null) 
		{
			PortNumber = aPortNumber;
		} 
		else 
		{
			// Null falls back to DEFAULT_PORTNUMBER before the throw, so the field never holds
			// null after a call. Any non-null Integer is accepted without a range check.
			PortNumber = DEFAULT_PORTNUMBER;
			// Issue exception to notify user that no value has been set.
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E", new Object[] 
			{ getClassHashName() + ".setPortNumber(Integer)", 
				IMSGatewayResourceBundleAccess.getString("PORT_NUMBER") });
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;
		}
	}

	public void setRACFAPPLName(String newRACFAPPLName) throws IMSGatewayException
	{
		String oldClientID = clientID;
		if (newRACFAPPLName != null)
		{
			if (newRACFAPPLName.length() > 8)
			{
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setRACFAPPLName(String)", newRACFAPPLName, 
					IMSGatewayResourceBundleAccess.getString("RACF_APPL_NAME"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				// Set to new value even though an exception is raised as this may be expected
				RACFAPPLName = newRACFAPPLName;
				throw e;
			}
			else
			{
				if (newRACFAPPLName.length() < 8)
				{
					newRACFAPPLName = Utility.stringPad(newRACFAPPLName, 8, ' ');		
				}	
				RACFAPPLName = newRACFAPPLName;
			}
		}
		else
		{
			RACFAPPLName = "        ";
		}	
	}

	public void setResumeTypeNoAuto()
	{
		ResumeType = RESUME_TYPE_NOAUTO;
	}	
	
	public void setResumeTypeSingle()
	{
		ResumeType = RESUME_TYPE_SINGLE;
	}	
	
	public void setResumeTypeAuto()
	{
		ResumeType = RESUME_TYPE_AUTO;
	}	
	
	public void setResumeTypeNoOption()
	{
		ResumeType = RESUME_TYPE_NOOPTION;
	}	
	
	public void setSocketTypeTransaction()
	{
		SocketType = SOCKETTYPE_TRANSACTION;
	}	
	
	public void setSocketTypePersistent()
	{
		SocketType = SOCKETTYPE_PERSISTENT;
	}
	
	public void setSyncLevel(Integer newSyncLevel) throws IMSGatewayException 
	{
		// Same rule as setCommitMode: values other than the two known levels leave SyncLevel
		// unchanged and throw.
		if (newSyncLevel == SYNCLEVEL_NONE)
		{
			SyncLevel = SYNCLEVEL_0;
		}
		else if (newSyncLevel == SYNCLEVEL_CONFIRM)
		{
			SyncLevel = SYNCLEVEL_1;
		}
		else
		{
			// Leave the current value and throw an exception
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0502E", new Object[] 
			{ super.toString() + ".setSyncLevel(Integer)", newSyncLevel, 
				IMSGatewayResourceBundleAccess.getString("SYNC_LEVEL") });
			IMSGatewayException e = new IMSGatewayException(errMsg); 
			throw e;	
		}
	}
		
	public void setTagDescriptor(String newTagDescriptor) throws IMSGatewayException
	{
		if (newTagDescriptor != null)
		{
			if (newTagDescriptor.length() > 8)
			{
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setTagDescriptor(String)", newTagDescriptor, 
					IMSGatewayResourceBundleAccess.getString("TAG_DESCRIPTOR"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				// Set to new value even though an exception is raised as this may be expected
				TagDescriptor = newTagDescriptor;
				throw e;			
			}
			else
			{
				if (newTagDescriptor.length() < 8)
				{
					newTagDescriptor = Utility.stringPad(newTagDescriptor, 8, ' ');
				}
				TagDescriptor = newTagDescriptor;
			}
		}
		else 
		{
			TagDescriptor = "        ";
		}
	}

	public void setTagFormatDataOnly()
	{
		TagFormat = TAG_FORMAT_DATA_ONLY;
	}	

	public void setTagFormatTCData()
	{
		TagFormat = TAG_FORMAT_TC_DATA;
	}	
	
	public void setTagID(String newTagID) throws IMSGatewayException
	{
		if (newTagID != null)
		{
			if (newTagID.length() > 8)
			{
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setTagID(String)", newTagID, 
					IMSGatewayResourceBundleAccess.getString("TAG_ID"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				// Set to new value even though an exception is raised as this may be expected
				TagID = newTagID;
				throw e;			
			}
			else
			{
				if (newTagID.length() < 8)
				{
					newTagID = Utility.stringPad(newTagID, 8, ' ');
				}
				TagID = newTagID;
			}
		}
		else 
		{
			TagID = "        ";
		}	
	}

	public void setTranCode(String newTranCode) throws IMSGatewayException
	{
		if (newTranCode != null)
		{			
			if (newTranCode.length() > 8)
			{
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setTranCode(String)", newTranCode, 
					IMSGatewayResourceBundleAccess.getString("TRAN_CODE"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				// Set to new value even though an exception is raised as this may be expected
				TranCode = newTranCode;
				throw e;			
			}
			else
			{
				if (newTranCode.length() < 8)
				{
					newTranCode = Utility.stringPad(newTranCode, 8, ' ');
				}
				TranCode = newTranCode;
			}
		}
		else 
		{
			TranCode = "        ";
		}
	}
	
	public void setUserMessageExit(String newUserMessageExit) throws IMSGatewayException
	{
		if (newUserMessageExit != null)
		{
			int len = 0;
			len = newUserMessageExit.length();
			if (len > 8)
			{
				// As with DataStoreID, the value is truncated to 8 before the throw. Empty and
				// null input blank it and throw.
				UserMessageExit = newUserMessageExit.substring(0, 8);
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setUserMessageExit(String)", newUserMessageExit, 
					IMSGatewayResourceBundleAccess.getString("USER_MESSAGE_EXIT"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;
			}
			else if (len == 0)
			{
				//Clear User message exit name.
				UserMessageExit = "        ";
				// Issue exception to notify user that the field has been cleared.
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0503E", new Object[] 
				{ getClassHashName() + ".setUserMessageExit(String)", 
					IMSGatewayResourceBundleAccess.getString("USER_MESSAGE_EXIT") });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				throw e;			
			}					
			else
			{
				if (len < 8)
				{
					newUserMessageExit = Utility.stringPad(newUserMessageExit, 8, ' ');
				}
				UserMessageExit = newUserMessageExit;
			}
		}
		else
		{
			UserMessageExit = "        ";
			// Issue exception to notify user that the field has been cleared.
			String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0504E", new Object[] 
			{ getClassHashName() + ".setUserMessageExit(String)", 
				IMSGatewayResourceBundleAccess.getString("USER_MESSAGE_EXIT") });
			IMSGatewayException e = new IMSGatewayException(errMsg);
			throw e;			
		}			
	}

	/**
	 * Sets the IMS Connect application user name.
	 * @param newUserName The userName to set
	 */
	public void setUserName(String newUserName) throws IMSGatewayException
	{
		String oldUserName = userName;
		if (newUserName != null)
		{
			if (newUserName.length() > 8)
			{
				String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0501E", new Object[] 
				{ getClassHashName() + ".setUserName(String)", newUserName, 
					IMSGatewayResourceBundleAccess.getString("USERNAME"), new Byte((byte) 8) });
				IMSGatewayException e = new IMSGatewayException(errMsg);
				// Set to new value even though an exception is raised as this may be expected
				userName = newUserName;
				throw e;
			}
			else
			{
				if (newUserName.length() < 8)
				{
					newUserName = Utility.stringPad(newUserName, 8, ' ');
				}
				userName = newUserName;	
			}
		}
		else 
		{
			userName = "        ";
		}			
	}
}
