package com.ibm.ims.connect;

import com.ibm.ims.connect.impl.TmInteractionImpl;

/**
 * TmInteraction is the basic interface to ICAPI for executing a transactional
 * interaction.
 */
public interface TmInteraction extends ApiProperties {
  
  /**
   * Interface fields are implicitly public, static and final. This string is therefore a constant
   * visible through every implementation, next to the constants inherited from ApiProperties.
   */
  public static final String copyright = "Licensed Material - Property of IBM 5655-TDA(C) Copyright IBM Corp. 2009, 2013" +
  		                                  "  All Rights Reserved. US Government Users Restricted Rights - Use, "+
                                    "duplication or disclosure restricted by GSA ADP Schedule Contract "+
                                    "with IBM Corp. ";
  
  /**
   * Executes the interaction, using the InputMessage and the TmInteraction properties.
   * The InputMessage and TmInteraction properties can be set directly or via the
   *    loadTmInteractionAttributesFromFile method
   * @throws Exception
   */
  void execute() throws Exception;
  
  /**
   * Load properties into this TmInteraction from a file.
   *
   * @param path - filepath containing one or more TmInteraction attributes
   * @throws Exception - If unable to load this TmInteraction from a file
   */
  void loadTmInteractionAttributesFromFile(String path) throws Exception;

  /**
   * Gets the InputMessage for this interaction
   *
   * @return the InputMessage object
   */
  InputMessage getInputMessage() throws ImsConnectApiException;

  /**
   * Gets the OutputMessage for this interaction
   *
   * @return the OutputMessage object
   */
  OutputMessage getOutputMessage() throws ImsConnectApiException;


  /**
   * Gets the IMS Connect return code
   * @return int value for IMS Connect Return Code
   */
  int getImsConnectReturnCode();
  
  /**
   * Gets the IMS Connect reason code
   * @return int value for IMS Connect Reason Code
   */
  int getImsConnectReasonCode();

  /**
   * Gets the OTMA Reason code
   * @return int value for OTMA Reason Code
   */
  int getOtmaReasonCode();

  /**
   * Gets the OTMA Sense code
   * @return int value for OTMA Sense Code
   */
  int getOtmaSenseCode();

  /**
   * Gets the RACF return code
   * @return int value for the RACF Return Code
   */
  int getRacfReturnCode();

  /**
   * Gets the RACF return code as a String
   * @return a String for the RACF Return Code value
   */
  String getRacfReturnCodeString();

  /**
   * Returns true or false to indicate if an ACK or NAK is needed.
   */
  boolean isAckNakNeeded();

  /**
   * Returns true or false to indicate if an asynchronous output message is waiting for you to collect it.
   */
  boolean isAsyncOutputAvailable();
  
  /**
   * Returns true or false to indicate if a conversation is currently active.
   */
  boolean isInConversation();
 
  /**
   * Returns the MFS modname, if it has been returned.
   */
  String getMfsModname();
  
  /**
   * Returns true or false to indicate whether response includes LLLL field
   * or not.
   */
  boolean isResponseIncludesLlll();

  /**
   * Sets whether response includes LLLL field or not.
   */
  void setResponseIncludesLlll( boolean responseIncludesLlll);

  /**
   * Gets the Ack Nak Provider value  
   */
   byte getAckNakProvider();

  /**
   * Sets the Ack Nak Provider value  
   */
   void setAckNakProvider( byte ackNakProvider) throws ImsConnectApiException;

  /**
   * Gets the CM0 ignore purge option
   */
  boolean isCm0IgnorePurge();

  /**
   * Sets the CM0 ignore purge option
   */
  void setCm0IgnorePurge(boolean SO_LINGER);

  
  
  
  /**
   * Gets the cancel client id option
   * @return - state of the cancel client id option
   */
  boolean isCancelClientId();

  /**
   * Sets the cancel client id option
   * @param cancelClientId - state of the cancel client id option
   */
  void setCancelClientId(boolean cancelClientId);

  
  
  /**
   * Sets whether a client id is generated when a duplicate client id is found.
   * @param setGenerateClientIdWhenDuplicate - state of the client id generation facility
   */
  void setGenerateClientIdWhenDuplicate(boolean setGenerateClientIdWhenDuplicate);

  /**
   * returns the value of the generateClientIdWhenDuplicate property
   * @return - state of the client id generation facility
   */
  boolean isGenerateClientIdWhenDuplicate();

  /**
   * Sets whether IMS Connect returns the client id to the client.
   * @param alwaysReturnClientId - state of the return client id facility
   */
  void setReturnClientId(boolean alwaysReturnClientId);
  
  /**
   * returns the value of the returnClientId property
   * @return - state of the return client id facility
   */
  boolean isReturnClientId();

  /**
   * Gets the Commit Mode value
   */
   byte getCommitMode();

   /**
    * Sets the Commit Mode value
    */
    void setCommitMode(byte commitMode) throws ImsConnectApiException;

  /** 
   * Gets the IMS Connect user message exit identifier
   */
  String getImsConnectUserMessageExitIdentifier();
    
  /** 
   * Sets the IMS Connect user message exit identifier
   */
  void setImsConnectUserMessageExitIdentifier(String userMessageExitIdentifier) throws ImsConnectApiException;
  
  /**
   * Gets the IMS data store name to which the interaction should be sent.
   */
  String getImsDatastoreName();

  /**
   * Sets the IMS data store name to which the interaction should be sent.
   */
  void setImsDatastoreName(String dataStoreId) throws ImsConnectApiException;

  /**
   * External setting for how to build input message.
   * @return the inputMessageDataSegmentsIncludeLlzzAndTrancode
   */
  boolean isInputMessageDataSegmentsIncludeLlzzAndTrancode();

  /**
   * External setting for how to build input message.
   * @param inputMessageDataSegmentsIncludeLlzzAndTrancode
   */
  void setInputMessageDataSegmentsIncludeLlzzAndTrancode(
      boolean inputMessageDataSegmentsIncludeLlzzAndTrancode);

  /**
   * Gets the Input Message Options value
   */
  int getInputMessageOptions();

  /**
   * Sets the Input Message Options value
   */
  void setInputMessageOptions(int inputMessageOptions) throws ImsConnectApiException  ;
  /**
   * Accessors for the interaction type description. Unlike the getter, the setter can reject a
   * value by throwing ImsConnectApiException.
   */
  public String getInteractionTypeDescription();
  void setInteractionTypeDescription(String interactionTypeDescription) throws ImsConnectApiException;
   
  /** 
   * Gets the IMS Connect LtermOverrideName
   */
  String getLtermOverrideName();

  /** 
   * Sets the IMS Connect LtermOverrideName
   */
  void setLtermOverrideName(String ltermOverrideName) throws ImsConnectApiException;

  /** 
   * Gets the OTMA transaction expiration option
   */
  boolean isOtmaTransactionExpiration();
  
  /** 
   * Sets the OTMA transaction expiration option
   */
  void setOtmaTransactionExpiration(boolean OtmaTransactionExpiration);
  
  /**
   * Returns whether a protocol level is available for this TmInteraction.
   */
   boolean isProtocolLevelAvailable();
   
   /**
    * Gets the Protocol Level value of this TmInteraction.
    */
    byte getProtocolLevel();

  /** 
   * Gets the IMS Connect UseCM0AckNoWait
   */
  boolean isUseCM0AckNoWait();
  
  /** 
   * Sets the IMS Connect UseCM0AckNoWait value
   * @param UseCM0AckNoWait - state of the use cm0 ack no wait facility
   */
  void setUseCM0AckNoWait(boolean UseCM0AckNoWait);

  /**
   * Gets whether DFS2082 is returned after a CM0 send receive interaction without a response.
   */
  boolean isReturnDFS2082AfterCM0SendRecvNoResponse();
  
  /**
   * Sets whether DFS2082 is returned after a CM0 send receive interaction without a response.
   * 
   * @param Return_DFS2082_after_CM0_SendRecv_No_Response
   */
  void setReturnDFS2082AfterCM0SendRecvNoResponse(
      boolean Return_DFS2082_after_CM0_SendRecv_No_Response);

  /**
   * Sets the send alternate PCB option.
   * @param sendAltPcb - state of send alternate pcb
   */
  void setSendAltPcb(boolean sendAltPcb);

  /**
   * Gets the value indicating if MFS MODNAME is returned.
   * @return - state of mfs modname return
   */
  boolean isReturnMfsModname();
  
  /**
   * Sets if the MFS MODNAME is returned.
   * @param returnMfsModname - state of return mfs modname
   */
  void setReturnMfsModname(boolean returnMfsModname);

  /**
   * Gets the Sync Level used during an interaction.
   */
  byte getSyncLevel();

  /**
   * Sets the Sync Level
   */
  void setSyncLevel(byte syncLevel) throws ImsConnectApiException;
    
  /**
   * Gets the transaction name to which the interaction should be sent. 
   */
  String getTrancode();

  /**
   * Sets the transaction name to which the interaction should be sent. 
   */
  void setTrancode(String trancode) throws ImsConnectApiException;
  
  /**
   * Gets the IMS Connect codepage
   */
  String getImsConnectCodepage();

  /**
   * Sets the IMS Connect codepage
   */
  void setImsConnectCodepage(String imsConnectCodepage);

  /**
   * Gets the IMS Connect timeout.
   */
  int getImsConnectTimeout();

  /**
   * Sets the IMS Connect timeout.
   */
  void setImsConnectTimeout(int imsConnectTimeout) throws ImsConnectApiException;

  /**
   * Gets the interaction timeout.
   */
   int getInteractionTimeout();

  /**
   * Sets the interaction timeout.
   */
  void setInteractionTimeout(int imsConnectTimeout) throws ImsConnectApiException;

  /** 
   * Gets the IMS Connect PurgeUndeliverableOutput
   */
  boolean isPurgeUndeliverableOutput();

  /** 
   * Sets the IMS Connect PurgeUndeliverableOutput
   */
  void setPurgeUndeliverableOutput(
    boolean PurgeUndeliverableOutput) throws ImsConnectApiException;

  /** 
   * Gets the IMS Connect RerouteUndeliverableOutput
   */
  boolean isRerouteUndeliverableOutput();

  /** 
   * Sets the IMS Connect RerouteUndeliverableOutput
   */
  void setRerouteUndeliverableOutput(
    boolean rerouteUndeliverableOutput) throws ImsConnectApiException;

  /** 
   * Gets the IMS Connect RerouteName
   */
  String getRerouteName();

  /** 
   * Sets the IMS Connect RerouteName
   */
  void setRerouteName(String rerouteName) throws ImsConnectApiException;

  /**
   * Gets the resume TPIPE alternate client id
   * @return resume TPIPE alternate client id
   */
  String getResumeTpipeAlternateClientId();

  /** 
   * Sets the IMS Connect resume TPIPE alternate client id
   */
  void setResumeTpipeAlternateClientId(String resumeTpipeAlternateClientId) throws ImsConnectApiException;

  /** 
   * Gets the IMS Connect resume TPIPE processing
   */
  int getResumeTpipeProcessing();

  /** 
   * Sets the IMS Connect resume TPIPE processing
   */
  void setResumeTpipeProcessing(int resumeTpipeProcessing) throws ImsConnectApiException;

/** 
   * Gets the RACF application name
   * @return RACF application name
   */
  String getRacfApplName();

  /** 
   * Sets the RACF application name
   * @throws ImsConnectApiException
   */
  void setRacfApplName(String racfApplName) throws ImsConnectApiException;

  /** 
   * Gets the RACF group name.
   * @return RACF group name
   */
  String getRacfGroupName();

  /** 
   * Sets the RACF group name
   * @param racfGroupName - the RACF Group Name 
   */
  void setRacfGroupName(String racfGroupName) throws ImsConnectApiException;

  /** 
   * Gets the RACF password
   * @return RACF password
   */
  String getRacfPassword();

  /** 
   * Sets the RACF password
   */
  void setRacfPassword(String racfPassword) throws ImsConnectApiException;

  /** 
   * Gets the RACF user id
   * @return RACF User Id
   */
  String getRacfUserId();

  /** 
   * Sets the RACF user id
   * @param racfUserId
   */
  void setRacfUserId(String racfUserId) throws ImsConnectApiException;
  
  /** 
   * Sets the callout request NAK processing
   * @param calloutRequestNakProcessingMode
   */
  void setCalloutRequestNakProcessing(String calloutRequestNakProcessingMode) throws ImsConnectApiException;
  
  /** 
   * Gets the callout request NAK processing
   * @return callout request NAK processing
   */
  String getCalloutRequestNakProcessing();
  
  /** 
   * Sets the callout response message type
   * @param calloutResponseMessageType
   */
  void setCalloutResponseMessageType( String calloutResponseMessageType) throws ImsConnectApiException;
  
  /** 
   * Gets the callout response message type
   * @return callout response message type
   */
  String getCalloutResponseMessageType( );

  
  /**
   * Sets the retrieval type used with resume TPIPE.
   */
  void setResumeTpipeRetrievalType(byte ResumeTpipeRetrievalType) throws ImsConnectApiException;
  
  /**
   * Gets the retrieval type used with resume TPIPE.
   */  
  byte getResumeTpipeRetrievalType();
  
  /**
   * Gets the Nak Reason Code value for use with NAK on callout message processing.  
   */
   short getNakReasonCode();

   /**
    * Sets the Nak Reason Code value for use with NAK on callout message processing.  
    */
    void setNakReasonCode(short NakReasonCode) ;
  

    /**
     * Gets the correlator token
     */
    byte []  getCorrelatorToken();
    
    /**
     * Sets the correlator token
     */
    void setCorrelatorToken(byte [] correlatorToken) throws ImsConnectApiException;
    
    /**
     * Gets the parsed details of the correlator token
     */
    TmInteractionImpl.CorrelatorToken getCorrelatorTokenDetails();
    
  }
