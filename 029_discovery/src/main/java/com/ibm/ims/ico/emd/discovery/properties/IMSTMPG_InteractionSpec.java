package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * Custom property group. This property group represents a class which extends
 * PropertyGroupImpl and contains the interaction properties specific to this
 * RAR.
 */
public class IMSTMPG_InteractionSpec extends PropertyGroupImpl {

	private static final String copyright = "Licensed Material - Property of Example Vendor " //$NON-NLS-1$
			+ "5655-J38(C) Copyright Example Vendor 2006  All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example " //$NON-NLS-1$
			+ "Vendor. "; //$NON-NLS-1$

	public static String INTERACTIONSPEC_PROPERTYGROUP = "INTERACTIONSPEC_PROPERTYGROUP";
	public static String INTERACTION_VERB_PROPERTY_NAME = "interactionVerb";
	/**
	 * Display names and descriptions are looked up from the message resource once, when the class
	 * loads, not per instance.
	 */
	public static String INTERACTION_VERB_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource
			.instance().getString("INTERACTIONSPEC_INTERACTION_VERB_DISPLAY_NAME");
	public static String INTERACTION_VERB_PROPERTY_DESC = IMSTMEMDMessageResource
			.instance().getString("INTERACTIONSPEC_INTERACTION_VERB_DESC");
	public static String IMS_REQUEST_TYPE_PROPERTY_NAME = "imsRequestType";
	public static String IMS_REQUEST_TYPE_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource
			.instance().getString("INTERACTIONSPEC_IMS_REQUEST_TYPE_DISPLAY_NAME");
	public static String IMS_REQUEST_TYPE_PROPERTY_DESC = IMSTMEMDMessageResource
			.instance().getString("INTERACTIONSPEC_IMS_REQUEST_TYPE_DESC");

	/**
	 * These are kept as fields so that propertyChange can identify the event source by reference
	 * comparison.
	 */
	IMSTMCommitModeProperty commitMode;
	IMSTMSyncLevelProperty syncLevel;

	public static String CONV_ENDED_PROPERTY_NAME = "convEnded";
	public static String CONV_ENDED_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource
			.instance().getString("INTERACTIONSPEC_CONV_ENDED_DISPLAY_NAME");
	public static String CONV_ENDED_PROPERTY_DESC = IMSTMEMDMessageResource
			.instance().getString("INTERACTIONSPEC_CONV_ENDED_DESC");
	
	public static String ASYNCOUTPUT_AVAILABLE_PROPERTY_NAME = "asyncOutputAvailable";
	public static String ASYNCOUTPUT_AVAILABLE_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource
			.instance().getString("INTERACTIONSPEC_ASYNCOUTPUT_AVAILABLE_DISPLAY_NAME");
	public static String ASYNCOUTPUT_AVAILABLE_PROPERTY_DESC = IMSTMEMDMessageResource
			.instance().getString("INTERACTIONSPEC_ASYNCOUTPUT_AVAILABLE_DESC");

	// True Properties
	IMSTMPurgeAsyncOutputProperty purgeAsyncOutput;
	IMSTMReRouteProperty reRoute;
	IMSTMReRouteNameProperty reRouteName;

	/**
	 * Construct this property group. The following properties are present:<br>
	 * <li><b>interactionVerb</b> - A string which maps to a numeric constant to
	 * which corresponds the type of interaction being performed; this can be:
	 * SYNC_SEND, SYNC_SEND_RECEIVE, SYNC_END_CONVERSATION, 
	 * SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT and 
	 * SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT. </li>  
	 * <li><b>imsRequestType</b> - A string which maps to a numeric constant to
	 * which corresponds the type of IMS application being run; this can be:
	 * IMS_REQUEST_TYPE_IMS_TRANSACTION, IMS_REQUEST_TYPE_IMS_COMMAND, 
	 * IMS_REQUEST_TYPE_MFS_TRANSACTION. </li> 
	 * <li><b>executionTimeout</b> - Indicates
	 * the upper limit of the period the client assumes to take for processing a
	 * request. </li> 
	 * <li><b>commitMode</b> - A string which corresponds to a numeric
	 * constant which indicates whether server-side persistence occurs before 
	 * or after the request is sent to IMS; this can be:
	 * COMMIT_THEN_SEND or SEND_THEN_COMMIT</li> 
	 * <li><b>syncLevel</b> - A string which maps to a 
	 * numeric constant which indicates whether confirm is enabled; this can
	 * be: NONE or CONFIRM. This property is only editable when commitMode is 
	 * set to SEND_THEN_COMMIT </li> 
	 * <li><b>socketTimeout</b> - Indicates
	 * the upper limit of the period a response is held waiting </li> 
	 * <li><b>purgeAsyncOutput</b> - A boolean
	 * to indicate whether asynchronous output should be purged after it has
	 * been retrieved </li> 
	 * <li><b>reRoute</b> - A boolean to indicate whether to
	 * re-route messages from the output queue </li> 
	 * <li><b>reRouteName</b> - A string
	 * which specifies the alternate name for any messages which are not able
	 * to be processed by the local IMS Connect instance which the client 
	 * connected to </li> 
	 * <li><b>ltermName</b> - A string which corresponds to the 
	 * LTERM name </li> 
	 * <li><b>mapName</b> - A string which corresponds to the MFS map </li> 
	 * The following hidden properties are not exposed to a client
	 * but are used to hold a state:<br>
	 * <li><b>convEnded</b> - A boolean which indicates whether the transaction
	 * is complete and the conversation is over </li> 
	 * <li><b>asyncOutputAvailable</b> - A
	 * boolean which indicates whether asynchronous data is available for
	 * retrieval</li>
	 * 
	 * @throws MetadataException
	 */
	public IMSTMPG_InteractionSpec() throws MetadataException {
		// The group is registered under this key, and the property name constants below identify
		// its properties within it.
		super(INTERACTIONSPEC_PROPERTYGROUP);

		// Add interactionVerb property to list
		SingleValuedPropertyImpl interactionVerb = new SingleValuedPropertyImpl(INTERACTION_VERB_PROPERTY_NAME, 
				String.class);
		interactionVerb.setName(INTERACTION_VERB_PROPERTY_NAME);
		interactionVerb.setDescription(INTERACTION_VERB_PROPERTY_DESC);
		interactionVerb.setDisplayName(INTERACTION_VERB_PROPERTY_DISPLAY_NAME);
		// Each option embeds its numeric code in parentheses, and propertyChange matches these
		// full strings. The codes are not contiguous: no entry carries 2.
		String[] interactionVerbOptions = new String[] { "SYNC_SEND (0)",
				"SYNC_SEND_RECEIVE (1)",
				"SYNC_END_CONVERSATION (3)",
				"SYNC_RECEIVE_ASYNCOUTPUT (4)",
				"SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT (5)",
				"SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT (6)"
						};
		// The default is taken by position, so it is "SYNC_SEND_RECEIVE (1)". Reordering the array
		// changes the default.
		interactionVerb.setDefaultValue(interactionVerbOptions[1]);
		interactionVerb.setValidValues(interactionVerbOptions);
		addProperty(interactionVerb);

		// imsRequestType property
		SingleValuedPropertyImpl imsRequestType = new SingleValuedPropertyImpl(IMS_REQUEST_TYPE_PROPERTY_NAME, 
				String.class);
		imsRequestType.setName(IMS_REQUEST_TYPE_PROPERTY_NAME);
		imsRequestType.setDescription(IMS_REQUEST_TYPE_PROPERTY_DESC);
		imsRequestType.setDisplayName(IMS_REQUEST_TYPE_PROPERTY_DISPLAY_NAME);
		String[] imsRequestTypeOptions = new String[] { "IMS_REQUEST_TYPE_IMS_TRANSACTION (1)",
				"IMS_REQUEST_TYPE_IMS_COMMAND (2)",
				"IMS_REQUEST_TYPE_MFS_TRANSACTION (3)" };
		// The default is taken by position, so it is "IMS_REQUEST_TYPE_IMS_TRANSACTION (1)".
		imsRequestType.setDefaultValue(imsRequestTypeOptions[0]);
		imsRequestType.setValidValues(imsRequestTypeOptions);
		addProperty(imsRequestType);

		// Add execTimeout property to list
		IMSTMExecutionTimeoutProperty executionTimeout = new IMSTMExecutionTimeoutProperty();
		addProperty(executionTimeout);

		// Add commitMode property to list
		this.commitMode = new IMSTMCommitModeProperty();
		addProperty(commitMode);
		// Registering this group as listener is what routes commitMode changes into
		// propertyChange. Properties that are not registered never reach it.
		commitMode.addPropertyChangeListener(this);

		// Add syncLevel property to list
		this.syncLevel = new IMSTMSyncLevelProperty();
		addProperty(syncLevel);
		syncLevel.addPropertyChangeListener(this);

		// Add SocketTimeout property to list
		IMSTMSocketTimeoutProperty socketTimeout = new IMSTMSocketTimeoutProperty();
		addProperty(socketTimeout);

		// Add purgeAsyncOutput property to list
		this.purgeAsyncOutput = new IMSTMPurgeAsyncOutputProperty();
		addProperty(purgeAsyncOutput);
		purgeAsyncOutput.addPropertyChangeListener(this);

		// Add Re-Route property to list
		this.reRoute = new IMSTMReRouteProperty();
		addProperty(reRoute);
		reRoute.addPropertyChangeListener(this);

		// Add Re-route Name property to list
		this.reRouteName = new IMSTMReRouteNameProperty();
		addProperty(reRouteName);
		reRouteName.addPropertyChangeListener(this);

		IMSTMLtermNameProperty ltermName = new IMSTMLtermNameProperty();
		addProperty(ltermName);
		IMSTMMapNameProperty mapName = new IMSTMMapNameProperty();
		addProperty(mapName);

		// Add convEnded property to list
		SingleValuedPropertyImpl convEnded = new SingleValuedPropertyImpl(CONV_ENDED_PROPERTY_NAME, 
				Boolean.class);
		convEnded.setName(CONV_ENDED_PROPERTY_NAME);
		convEnded.setDescription(CONV_ENDED_PROPERTY_DESC);
		convEnded.setDisplayName(CONV_ENDED_PROPERTY_DISPLAY_NAME);
		// convEnded and asyncOutputAvailable only hold state between interactions. Marking them
		// expert and hidden keeps them out of the client's view.
		convEnded.setExpert(true);
		convEnded.setHidden(true);
		addProperty(convEnded);
		
		// Add asyncOutputAvailable property to list
		SingleValuedPropertyImpl asyncOutputAvailable = new SingleValuedPropertyImpl(ASYNCOUTPUT_AVAILABLE_PROPERTY_NAME, 
				Boolean.class);
		asyncOutputAvailable.setName(ASYNCOUTPUT_AVAILABLE_PROPERTY_NAME);
		asyncOutputAvailable.setDescription(ASYNCOUTPUT_AVAILABLE_PROPERTY_DESC);
		asyncOutputAvailable.setDisplayName(ASYNCOUTPUT_AVAILABLE_PROPERTY_DISPLAY_NAME);
		asyncOutputAvailable.setExpert(true);
		asyncOutputAvailable.setHidden(true);
		addProperty(asyncOutputAvailable);
	}

	/**
	 * This method is called when a property within this group is modified. It
	 * implements a simple state engine for disabling certain select properties
	 * based on the values of other properties.
	 */
	public void propertyChange(PropertyEvent evt) {
		// Only change type 0, a value change, is handled. Every other change type is ignored.
		switch (evt.getPropertyChangeType()) {
		// Property value changed
		case 0: {
			Object src = evt.getSource();
			// Purge Async Output Checkbox
			if (src == purgeAsyncOutput) {
				// This assumes the new value is a non-null Boolean. A null value would throw on
				// booleanValue().
				Boolean newValue = (Boolean) evt.getNewValue();
				boolean b = newValue.booleanValue();
				reRoute.setEnabled(!b);
				// reRoute's stored value is re-read rather than reusing b. A value set before
				// reRoute was disabled therefore still decides whether reRouteName is enabled. Any
				// string other than "true", ignoring case, gives false.
				b = Boolean.valueOf(reRoute.getValueAsString()).booleanValue();
				reRouteName.setEnabled(b);
			}
			// ReRoute (Re-Route Data on Local Error) Checkbox
			else if (src == reRoute) {
				Boolean newValue = (Boolean) evt.getNewValue();
				boolean b = newValue.booleanValue();
				reRouteName.setEnabled(b);
				purgeAsyncOutput.setEnabled(!b);
				// Turning reRoute off clears reRouteName so that no stale name is left behind. A
				// failure while clearing is swallowed, and the old name remains.
				if (!b) {
					try {
						reRouteName.setValueAsString(""); //$NON-NLS-1$
					} catch (Exception e) {
					}
				}
			}
			// commitMode (Commit Mode) combo buttons
			else if (src == commitMode) {
				// The match ignores case but needs the whole option text, including the "(0)" or
				// "(1)" suffix. Any other value leaves syncLevel unchanged.
				String commitModeStr = evt.getNewValue().toString();
				if (commitModeStr
						.equalsIgnoreCase("COMMIT_THEN_SEND (0)")) {
					try {
						// COMMIT_THEN_SEND forces syncLevel to CONFIRM and locks it. Both calls
						// share one try block, so if setting the value throws, syncLevel stays
						// enabled.
						syncLevel.setValueAsString("CONFIRM (1)");
						syncLevel.setEnabled(false);
					} catch (Exception e) {
					}
				} else if (commitModeStr
						.equalsIgnoreCase("SEND_THEN_COMMIT (1)")) {
					// Switching to SEND_THEN_COMMIT only unlocks syncLevel. It keeps the value it
					// had, e.g. the CONFIRM forced by an earlier COMMIT_THEN_SEND.
					syncLevel.setEnabled(true);
				}
			}
		}
			break;
		}
	}
}
