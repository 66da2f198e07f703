package com.ibm.ims.connect;

/**
 * This class is used to house the interaction attributes that can 
 * be used to control the behavior of various interactions with IMS Connect.
 */
public class TmInteractionAttributes implements ApiProperties {

	public static final String copyright = "Licensed Material - Property of Example Vendor 5655-TDA(C) "
		+ "Copyright Example Vendor 2009, 2013  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor. ";

	/**
	 * Identifies who provides the ACK/NAK for the interaction. Defaults to 0.
	 */
	private byte ackNakProvider = DEFAULT_ACK_NAK_PROVIDER;

	/**
	 * The commit mode of the interaction. Defaults to 64.
	 */
	private byte commitMode = DEFAULT_COMMIT_MODE;

    /**
     * Whether purges are ignored for commit mode 0 interactions. Defaults to false.
     */
    private boolean cm0IgnorePurge = DEFAULT_CM0_IGNORE_PURGE;

	/**
	 * cancelClientId must be set to one of the following:<br>
	 * true = Automatically cancel the client ID. <br>
	 * false = Do not automatically cancel the client ID. <br><br>
	 * Default is true.
	 */
	private boolean cancelClientId = DEFAULT_CANCEL_CLIENTID;

	/**
	 * generateClientIdWhenDuplicate is one of the following:<br>
	 * true = Automatically generate a new client ID. <br>
	 * false = Do not automatically generate a new client ID. <br>
	 * 
	 * Default value is false<br>
	 */
	private boolean generateClientIdWhenDuplicate = DEFAULT_IMS_CONNECT_GENERATE_CLIENTID;

	/**
	 * returnClientId must be set to one of the following:<br>
	 * true = Return the client ID to the client application.<br>
	 * false = Do not return the client ID to the client application.<br>
	 * Default is false.
	 */
    private boolean returnClientId = DEFAULT_RETURN_CLIENTID;

    /**
     * inputMessageDataSegmentsIncludeLlzzAndTrancode must be set to one of the following:
     * <br> true = The LLZZ and TRANCODE fields are present in each additional segment of the input message data 
     * sent or received for that transaction.
     * <br> false = The LLZZ and TRANCODE fields are not present in the additional segment(s) of the input message 
     * data sent or received for that transaction. 
     */
    private boolean inputMessageDataSegmentsIncludeLlzzAndTrancode = DEFAULT_INPUT_MESSAGE_DATA_SEGMENTS_INCLUDE_LLZZ_AND_TRANCODE;

    /**
     *  This stores the identifier of the IMS Connect user message exit.
     */
    private String imsConnectUserMessageExitIdentifier = DEFAULT_IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER;

	/**
	 * The input message options. Defaults to 0.
	 */
	private int inputMessageOptions = DEFAULT_INPUT_MESSAGE_OPTIONS;

	/**
	 * The type of the interaction. Defaults to SENDRECV.
	 */
	private String interactionTypeDescription = DEFAULT_INTERACTION_TYPE_DESC;

	/**
	 * The LTERM override name. Defaults to blanks.
	 */
	private String ltermOverrideName = DEFAULT_LTERM_OVERRIDE_NAME;

	/**
	 * Whether the MFS modname is returned. Defaults to false.
	 */
	private boolean returnMfsModname = DEFAULT_RETURN_MFS_MODNAME;

	/**
	 * The synchronization level of the interaction. Defaults to 1.
	 */
	private byte syncLevel = DEFAULT_SYNC_LEVEL;

	/**
	 * The IMS Connect codepage. Defaults to CP037.
	 */
	private String imsConnectCodepage = DEFAULT_IMS_CONNECT_CODEPAGE;

	/**
	 * Whether OTMA transaction expiration is requested. Defaults to false.
     */
	private boolean otmaTransactionExpiration = DEFAULT_OTMA_TRANSACTION_EXPIRATION;

    /**
     * purgeUndeliverableOutput must be set to one of the following:<br>
     * true - Purge undeliverable output.<br>
     * false - Do not purge undeliverable output.<br>
     * The default is false.
     */
    private boolean purgeUndeliverableOutput = DEFAULT_PURGE_UNDELIVERABLE_OUTPUT;

    /**
     * Whether undeliverable output is rerouted. Defaults to false.
     */
    private boolean rerouteUndeliverableOutput = DEFAULT_REROUTE_UNDELIVERABLE_OUTPUT;

    /**
     * The name to reroute undeliverable output to. Defaults to blanks.
     */
    private String rerouteName = DEFAULT_REROUTE_NAME;

    /**
     * The alternate client ID for resume TPIPE. Defaults to blanks.
     */
    private String resumeTpipeAlternateClientId = DEFAULT_RESUMETPIPE_ALTERNATE_CLIENTID;

    /**
     * The resume TPIPE processing option. Defaults to 16.
     */
    private int resumeTpipeProcessing = DEFAULT_RESUME_TPIPE_PROCESSING;

    /**
     * The identifier or RACF APPL class name.
     */
    private String racfApplName = DEFAULT_RACF_APPL_NAME;

    /**
     * The identifier or RACF GROUP name.
     */
    private String racfGroupName = DEFAULT_RACF_GROUP_NAME;

    /**
     * The RACF PASSWORD.
     */
    private String racfPassword = DEFAULT_RACF_PASSWORD;

    /**
     * The RACF USERID.
     */
    private String racfUserId = DEFAULT_RACF_USERID;

    /**
     * The name of the IMS datastore.
     */
    private String imsDatastoreName = DEFAULT_IMS_DATASTORE_NAME;

    /**
     * The transaction code.
     */
    private String trancode = DEFAULT_TRANCODE;

    /**
     * The IMS Connect timeout. Defaults to 0.
     */
    private int imsConnectTimeout = DEFAULT_IMS_CONNECT_TIMEOUT;

    /**
     * The interaction timeout. Defaults to -1.
     */
    private int interactionTimeout = DEFAULT_INTERACTION_TIMEOUT;

    /**
     * Whether the response includes the LLLL prefix. Defaults to true.
     */
    private boolean responseIncludesLlll = DEFAULT_RESPONSE_INCLUDES_LLLL;

    /**
     * The processing for a NAK of a callout request.
     */
    private String calloutRequestNakProcessing = DEFAULT_CALLOUT_REQUEST_NAK_PROCESSING;

    /**
     * The type of a callout response message.
     */
    private String calloutResponseMessageType = DEFAULT_CALLOUT_RESPONSE_MESSAGE_TYPE;

    private byte resumeTpipeRetrievalType = DEFAULT_RESUME_TPIPE_RETRIEVAL_TYPE;
    
    /**
     * The value of the NAK reason code, if any.
     */
    private short nakReasonCode = IRM_NAK_REASONCODE_DEFAULT;
    
    private byte[] correlatorTkn = CORRELATOR_TOKEN_DEFAULT;

	/**
	 * getter for ackNakProvider.
	 * @return the ackNakProvider
	 */
	public byte getAckNakProvider() {
		return ackNakProvider;
	}


	/**
	 * Setter for ackNakProvider.
	 * @param anAckNakProvider
	 */
	public void setAckNakProvider(byte anAckNakProvider) {
		ackNakProvider = anAckNakProvider;
	}


    /**
     * getter for cm0IgnorePurge.
     * @return the cm0IgnorePurge value
     */
    public boolean isCm0IgnorePurge() {
        return cm0IgnorePurge;
    }


    /**
     * Setter for cm0IgnorePurge.
     * @param cm0IgnorePurge the cm0IgnorePurge value to set
     */
    public void setCm0IgnorePurge(boolean cm0IgnorePurge) {
        this.cm0IgnorePurge = cm0IgnorePurge;
    }


	/**
	 * @param aCancelClientId true to automatically cancel the client ID
	 */
	public void setCancelClientId(boolean aCancelClientId) {
		cancelClientId = aCancelClientId;
	}

	
	/**
	 * @return true if the client ID is automatically cancelled
	 */
	public boolean isCancelClientId() {
		return cancelClientId;
	}


	/**
	 * @param aGenerateClientIdValue the generateClientIdWhenDuplicate to set
	 */
	public void setGenerateClientIdWhenDuplicate(boolean aGenerateClientIdValue) {
		generateClientIdWhenDuplicate = aGenerateClientIdValue;
	}


	/**
	 * @return the value of generateClientIdWhenDuplicate.
	 */
	public boolean isGenerateClientIdWhenDuplicate() {
		return generateClientIdWhenDuplicate;
	}

	
    /**
     * @param aReturnClientId
     */
    public void setReturnClientId(boolean aReturnClientId) {
        returnClientId = aReturnClientId;
    }


    /**
     * @return true if the transaction IS to return the client id
     */
    public boolean isReturnClientId() {
        return returnClientId;
    }


	/** 
	 * getter for commitMode.
	 * @return the commitMode
	 */
	public byte getCommitMode() {
		return commitMode;
	}


	/** 
	 * Setter for commitMode.
	 * @param aCommitMode the commitMode to set
	 */
	public void setCommitMode(byte aCommitMode) {
		commitMode = aCommitMode;
	}


	/**
	 * @return the IMS Connect codepage. Defaults to CP037.
	 */
	public String getImsConnectCodepage() {
		return imsConnectCodepage;
	}


	/**
	 * @param aCodepage the code page to set
	 */
	public void setImsConnectCodepage(String aCodepage) {
		imsConnectCodepage = aCodepage;
	}


	/**
	 * @return the imsConnectTimeout
	 */
	public int getImsConnectTimeout() {
		return imsConnectTimeout;
	}
	/** 
	 * @param anImsConnectTimeout the imsConnectTimeout to set
	 */
	public void setImsConnectTimeout(int anImsConnectTimeout) {
		this.imsConnectTimeout = anImsConnectTimeout;
	}


	/**
	 * @return the imsConnectUserMessageExitIdentifier
	 */
	public String getImsConnectUserMessageExitIdentifier() {
		return imsConnectUserMessageExitIdentifier;
	}


	/**
	 * @param anIConUserMessageExitIdentifier the IMS Connect user message exit identifier to set
	 */
	public void setImsConnectUserMessageExitIdentifier(String anIConUserMessageExitIdentifier) {
		imsConnectUserMessageExitIdentifier = anIConUserMessageExitIdentifier;
	}


	/**
	 * @return the ims datastore name.
	 */
	public String getImsDatastoreName() {
		return imsDatastoreName;
	}


	/**
	 * @param anImsDatastoreName the name of the IMS datastore to set
	 */
	public void setImsDatastoreName(String anImsDatastoreName) {
		imsDatastoreName = anImsDatastoreName;
	}


    /**
     * @return true if the input message data segments include LLZZ and trancode; else false
     */
    public boolean isInputMessageDataSegmentsIncludeLlzzAndTrancode() {
        return inputMessageDataSegmentsIncludeLlzzAndTrancode;
    }


    /**
     * @param anInputMessageDataSegmentsIncludeLlzzAndTrancode the input message data segments
     *  includeLLZZAndTranCode setting
     */
    public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(
            boolean anInputMessageDataSegmentsIncludeLlzzAndTrancode) {
        inputMessageDataSegmentsIncludeLlzzAndTrancode 
            = anInputMessageDataSegmentsIncludeLlzzAndTrancode;
    }


	/**
	 * @return the inputMessageOptions
	 */
	public int getInputMessageOptions() {
		return inputMessageOptions;
	}


	/**
	 * @param anInputMessageOptions the InputMessageOptions to set
	 */
	public void setInputMessageOptions(int anInputMessageOptions) {
		inputMessageOptions = anInputMessageOptions;
	}


	public int getInteractionTimeout() {
        return interactionTimeout;
    }


    public void setInteractionTimeout(int interactionTimeout) {
        this.interactionTimeout = interactionTimeout;
    }


    /**
	 * @return the interactionTypeDescription, for example SENDRECV
	 */
	public String getInteractionTypeDescription() {
		return interactionTypeDescription;
	}


	/**
	 * 
	 * @param anInterTypeDesc the interaction type to set
	 */
	public void setInteractionTypeDescription(String anInterTypeDesc) {
		interactionTypeDescription = anInterTypeDesc;
	}


	/**
	 * @return the ltermOverrideName
	 */
	public String getLtermOverrideName() {
		return ltermOverrideName;
	}


	/**
	 * @param anLtermOverrideName the lterm override name to set
	 */
	public void setLtermOverrideName(String anLtermOverrideName) {
		ltermOverrideName = anLtermOverrideName;
	}


	/**
	 * @return the otmaTransactionExpiration
	 */
	public boolean isOtmaTransactionExpiration() {
		return otmaTransactionExpiration;
	}

	/**
	 * @param otmaTransactionExpiration the otmaTransactionExpiration to set
	 */
	public void setOtmaTransactionExpiration(boolean otmaTransactionExpiration) {
		this.otmaTransactionExpiration = otmaTransactionExpiration;
	}


    /**
     * @return true if the output should be purged if deemed undeliverable
     */
    public boolean isPurgeUndeliverableOutput() {
        return purgeUndeliverableOutput;
    }


    /**
     * @param aPurgeUndeliverableOutput true if the undeliverable output should
     * be purged; else false
     */
    public void setPurgeUndeliverableOutput(boolean aPurgeUndeliverableOutput) {
        purgeUndeliverableOutput = aPurgeUndeliverableOutput;
    }


    /**
     * @return the racfApplName
     */
    public String getRacfApplName() {
        return racfApplName;
    }


    /**
	 * The identifier or RACF APPL class name.
     * @param aRacfApplName the RACF APPL class name to set
     * @see #getRacfApplName()
	 */
	public void setRacfApplName(String aRacfApplName) {
		racfApplName = aRacfApplName;
	}


	/**
	 * @return the racfGroupName
	 */
	public String getRacfGroupName() {
		return racfGroupName;
	}


	/**
	 * The identifier or RACF GROUP name.
     * @param aRacfGroupName the RACF group name to set
     * @see #getRacfGroupName()
	 */
	public void setRacfGroupName(String aRacfGroupName) {
		racfGroupName = aRacfGroupName;
	}


	/**
     * @return the racfPassword
     */
    public String getRacfPassword() {
        return racfPassword;
    }



    /**
	 * Sets the RACF password.
	 * @param aRacfPassword the RACF password to set
	 * @see #getRacfPassword()
	 */
	public void setRacfPassword(String aRacfPassword) {
		racfPassword = aRacfPassword;
	}


    /**
	 * The RACF USERID.
	 * @return the racfUserId
     */
    public String getRacfUserId() {
        return racfUserId;
    }


    /**
	 * The RACF USERID.
     * @param aRacfUserId the RACF user ID to set
     * @see #getRacfUserId()
     */
    public void setRacfUserId(String aRacfUserId) {
        racfUserId = aRacfUserId;
    }


    /**
     * @return the name to reroute undeliverable output to
     */
    public String getRerouteName() {
        return rerouteName;
    }



    /**
     * @param aRerouteName the name to reroute undeliverable output to
     */
    public void setRerouteName(String aRerouteName) {
        rerouteName = aRerouteName;
    }


    /**
     * @return true if the output should be rerouted if deemed undeliverable
     * @see #setPurgeUndeliverableOutput(boolean)
     */
    public boolean isRerouteUndeliverableOutput() {
        return rerouteUndeliverableOutput;
    }


    /**
     * @param aRerouteUndeliverableOutput whether to reroute undeliverable output
     * @see #setPurgeUndeliverableOutput(boolean)
     */
    public void setRerouteUndeliverableOutput(boolean aRerouteUndeliverableOutput) {
        rerouteUndeliverableOutput = aRerouteUndeliverableOutput;
    }


    /**
     * @return the resumeTpipeAlternateClientId; a String, 8 bytes
     */
    public String getResumeTpipeAlternateClientId() {
        return resumeTpipeAlternateClientId;
    }


    /**
     * @param aResumeTpipeAlternateClientId the resumeTpipeAlternateClientId to set; a String, 8 bytes
     */
    public void setResumeTpipeAlternateClientId(String aResumeTpipeAlternateClientId) {
        resumeTpipeAlternateClientId = aResumeTpipeAlternateClientId;
    }


    /**
     * This method allows you to tell IMS Connect which resume to process.
     * @param aResumeTpipeProcessing the resume TPIPE processing option
     * @see #getResumeTpipeProcessing()
     */
    public void setResumeTpipeProcessing(int aResumeTpipeProcessing) {
        resumeTpipeProcessing = aResumeTpipeProcessing;
    }


    /**
     * This method is a getter associated with the method setResumeTpipeProcessing().
     *  @return the resume TPIPE processing option
     *  @see #setResumeTpipeProcessing(int)
     */
    public int getResumeTpipeProcessing() {
        return resumeTpipeProcessing;
    }


    /**
     * The default is false. 
     * @return true if the MFS modname should be returned
     */
    public boolean isReturnMfsModname() {
        return returnMfsModname;
    }


    /**
     * @param aReturnMfsModname whether to return the MFS modname (true)
     */
    public void setReturnMfsModname(boolean aReturnMfsModname) {
        returnMfsModname = aReturnMfsModname;
    }


    /**
     * @return the synchronization level to be used for this interaction.
     * @see #setSyncLevel(byte)
     */
    public byte getSyncLevel() {
        return syncLevel;
    }
    
    
    /**
     * @param aSyncLevel the synchronization level to be used for this interaction.
     * @see #getSyncLevel()
     */
    public void setSyncLevel(byte aSyncLevel) {
        syncLevel = aSyncLevel;
    }


    /**
     * @return the transaction code for this interaction.
     */
    public String getTrancode() {
        return trancode;
    }


    /**
     * This method is used to specify a transaction code for the interaction.
     * @param aTrancode a String representing the transaction code.
     */
    public void setTrancode(String aTrancode) {
        trancode = aTrancode;
    }


    /**
     * @return true if the response message is to contain Llll as well; else false and the Llll will be stripped off.
     */
    public boolean isResponseIncludesLlll() {
        return responseIncludesLlll;
    }


    /**
     * Controls whether the Llll prefix will be removed from the response message data.
     * <br>
     * @param aResponseIncludesLlll if true, Llll is kept on the response; else false and
     *   the Llll is stripped off.
     */
    public void setResponseIncludesLlll(boolean aResponseIncludesLlll) {
        responseIncludesLlll = aResponseIncludesLlll;
    }


    /** 
     * Defaults to DISCARDREQUESTENDRESUMETPIPE.
     * @param aCalloutRequestNakProcessing the processing for a NAK of a callout request.
     */
    public void setCalloutRequestNakProcessing(String aCalloutRequestNakProcessing) {
        calloutRequestNakProcessing = aCalloutRequestNakProcessing;
    }


    /**
     * Defaults to DISCARDREQUESTENDRESUMETPIPE.
     * @return the processing for a NAK of a callout request.
     */
    public String getCalloutRequestNakProcessing() {
        return calloutRequestNakProcessing;
    }


    /** 
     * Defaults to CALLOUTRESPONSEMESSAGE.
     * @param aCalloutResponseMessageType the type of the callout response message. 
     */
    public void setCalloutResponseMessageType(String aCalloutResponseMessageType) {
        calloutResponseMessageType = aCalloutResponseMessageType;
    }


    /**
     * Defaults to CALLOUTRESPONSEMESSAGE.
     *@return the type of the callout response message.
     */
    public String getCalloutResponseMessageType() {
        return calloutResponseMessageType;
    }


    /**
     * @param aRetrievalType the retrieval type for RESUME_TPIPE.
     */
    public void setResumeTpipeRetrievalType(byte aRetrievalType) {
        resumeTpipeRetrievalType = aRetrievalType;
        
    }


    /**
     * @return the resumeTpipeRetrievalType.
     */
    public byte getResumeTpipeRetrievalType() {
        return resumeTpipeRetrievalType;
    }
    
    /**
     * @param aCorrelatorToken the correlator token to set.
     */
    public void setCorrelatorToken(byte[] aCorrelatorToken) {
        correlatorTkn = aCorrelatorToken;
    }


    /**
     * @return the correlatorTkn.
     */
    public byte[] getCorrelatorToken() {
        return correlatorTkn;
    }
    
    /**
     * @param aNakReasonCode the NAK reason code.
     */
    public void setNakReasonCode(short aNakReasonCode) {
        nakReasonCode = aNakReasonCode;
    }


    /**
     * @return the NAK reason code.
     */
    public short getNakReasonCode() {
        return nakReasonCode;
    }

}
