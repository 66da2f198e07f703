/*
 * Builds the interaction property group. The interaction verb and the request type are choice
 * lists of labelled strings; next to them are timeout, commit mode, sync level, purge, reroute,
 * lterm, map name, two hidden flags and alternate client ID properties. The group registers itself
 * as change listener on seven of these, and propertyChange reacts to four of them to keep the
 * others consistent. The verb drives commit mode, alternate client ID and the reroute/purge
 * options, commit mode drives sync level and alternate client ID, and purge and reroute disable
 * each other. The rules match the exact option labels, so the labels in the constructor and in the
 * listener must stay identical.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/*****************************************************************************
 * Function:    IMSTMPG_InteractionSpec.java - Interaction Spec Property Set
 *                                 
 *
 * File:        IMSTMPG_InteractionSpec.java
 * 
 * Class:       IMSTMPG_InteractionSpec
 * 
 * Description: This class holds the properties for specifying the
 *              parameters of an interaction on an ims endpoint.
 * 
 *****************************************************************************/
public class IMSTMPG_InteractionSpec extends PropertyGroupImpl
{
    
	private static final String copyright =
"Licensed Material - Property of IBM 5655-J38(C) " +
"Copyright IBM Corp. 2006  All Rights Reserved. " + 
"US Government Users Restricted Rights - Use, duplication or disclosure " +
"restricted by GSA ADP Schedule Contract with IBM Corp. ";

	public static String INTERACTIONSPEC_PROPERTYGROUP = "InteractionSpec properties";
	public static String INTERACTION_VERB_PROPERTY_NAME = "interactionVerb";
	public static String INTERACTION_VERB_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_INTERACTION_VERB_DISPLAY_NAME");
	public static String INTERACTION_VERB_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_INTERACTION_VERB_DESC");
	public static String IMS_REQUEST_TYPE_PROPERTY_NAME = "imsRequestType";
	public static String IMS_REQUEST_TYPE_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_IMS_REQUEST_TYPE_DISPLAY_NAME");
	public static String IMS_REQUEST_TYPE_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_IMS_REQUEST_TYPE_DESC");
	
	/**
	 * Kept as fields, unlike the timeout, lterm and flag properties, because propertyChange
	 * compares event sources to them by identity and changes their values and enabled state.
	 */
	IMSTMCommitModeProperty commitMode;
	IMSTMSyncLevelProperty syncLevel;
	
	public static String CONV_ENDED_PROPERTY_NAME = "convEnded";
	public static String CONV_ENDED_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_CONV_ENDED_DISPLAY_NAME");
	public static String CONV_ENDED_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_CONV_ENDED_DESC");
	public static String ASYNCOUTPUT_AVAILABLE_PROPERTY_NAME = "asyncOutputAvailable";
	public static String ASYNCOUTPUT_AVAILABLE_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ASYNCOUTPUT_AVAILABLE_DISPLAY_NAME");
	public static String ASYNCOUTPUT_AVAILABLE_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ASYNCOUTPUT_AVAILABLE_DESC");
	
	IMSTMPurgeAsyncOutputProperty purgeAsyncOutput;
	IMSTMReRouteProperty reRoute;
	IMSTMReRouteNameProperty reRouteName;
	IMSTMAltClientIDProperty altClientID;
	SingleValuedPropertyImpl interactionVerb;
	SingleValuedPropertyImpl imsRequestType;
	
    String[] imsRequestTypeOptions;
    IMSTMMapNameProperty mapName;
    
	/**
	 * @throws MetadataException
	 */
	public IMSTMPG_InteractionSpec() throws MetadataException {
		super(INTERACTIONSPEC_PROPERTYGROUP);
		try {
		    				
 		interactionVerb = new SingleValuedPropertyImpl(INTERACTION_VERB_PROPERTY_NAME,String.class);					 
	    interactionVerb.setName(INTERACTION_VERB_PROPERTY_NAME);
		interactionVerb.setDescription(INTERACTION_VERB_PROPERTY_DESC);
		interactionVerb.setDisplayName(INTERACTION_VERB_PROPERTY_DISPLAY_NAME);
		// Each verb label carries its numeric code in the text. propertyChange compares against
		// these exact strings, ignoring case, so a label edited here stops its rule from firing.
		String[] interactionVerbOptions ={
		"SYNC_SEND (0)",
		"SYNC_SEND_RECEIVE (1)",	
		"SYNC_END_CONVERSATION (3)",
		"SYNC_RECEIVE_ASYNCOUTPUT (4)",
		"SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT (5)",
		"SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT (6)" };

	// The default is index 1, "SYNC_SEND_RECEIVE (1)".
	interactionVerb.setDefaultValue(interactionVerbOptions[1]);
	interactionVerb.setValidValues(interactionVerbOptions);
	
	addProperty(interactionVerb);
	
    // The group listens to the verb so that choosing one reconfigures commit mode, alternate
    // client ID and the reroute/purge options.
    interactionVerb.addPropertyChangeListener(this);
 	
	imsRequestType = new SingleValuedPropertyImpl(IMS_REQUEST_TYPE_PROPERTY_NAME,String.class);					 
	imsRequestType.setName(IMS_REQUEST_TYPE_PROPERTY_NAME);
	imsRequestType.setDescription(IMS_REQUEST_TYPE_PROPERTY_DESC);
	imsRequestType.setDisplayName(IMS_REQUEST_TYPE_PROPERTY_DISPLAY_NAME);
	
	
	    // There are three request type labels; the default is index 0, the transaction type.
	    // propertyChange has no rule for this property.
	    imsRequestTypeOptions =
			new String[3];
		 
	 imsRequestTypeOptions[0] ="IMS_REQUEST_TYPE_IMS_TRANSACTION (1)";
         
	   imsRequestTypeOptions[1] ="IMS_REQUEST_TYPE_IMS_COMMAND (2)"; 
        
	imsRequestTypeOptions[2] ="IMS_REQUEST_TYPE_MFS_TRANSACTION (3)"; 
        
		
		//set the default value of the property
		imsRequestType.setDefaultValue(imsRequestTypeOptions[0]);
		
		// set the valid values of the property
		imsRequestType.setValidValues(imsRequestTypeOptions);
		addProperty(imsRequestType);
					
		// Execution timeout, socket timeout, lterm name and map name are added without a listener,
		// and propertyChange never changes them.
		IMSTMExecutionTimeoutProperty executionTimeout  = new IMSTMExecutionTimeoutProperty();
		addProperty(executionTimeout);
									
		commitMode = new IMSTMCommitModeProperty();
		addProperty(commitMode);
        commitMode.addPropertyChangeListener(this);

		
		syncLevel = new IMSTMSyncLevelProperty();
		addProperty(syncLevel);
        // syncLevel, reRouteName and altClientID also get this listener, but propertyChange has no
        // branch for them, so their own changes trigger nothing.
        syncLevel.addPropertyChangeListener(this);

		
		IMSTMSocketTimeoutProperty socketTimeout = new IMSTMSocketTimeoutProperty();
		addProperty(socketTimeout);
		
		purgeAsyncOutput = new IMSTMPurgeAsyncOutputProperty();
		addProperty(purgeAsyncOutput);
        purgeAsyncOutput.addPropertyChangeListener(this);

		reRoute = new IMSTMReRouteProperty();
		addProperty(reRoute);
        reRoute.addPropertyChangeListener(this);

		reRouteName = new IMSTMReRouteNameProperty();
		addProperty(reRouteName);
        reRouteName.addPropertyChangeListener(this);
        
		IMSTMLtermNameProperty ltermName = new IMSTMLtermNameProperty();
		addProperty(ltermName);
		
        mapName = new IMSTMMapNameProperty();
		addProperty(mapName);

		
		// These Boolean flags are marked expert and hidden: they carry values but are not offered
		// for editing like the others.
		SingleValuedPropertyImpl convEnded = new SingleValuedPropertyImpl(CONV_ENDED_PROPERTY_NAME,Boolean.class);;					 
		convEnded.setName(CONV_ENDED_PROPERTY_NAME);
		convEnded.setDescription(CONV_ENDED_PROPERTY_DESC);
		convEnded.setDisplayName(CONV_ENDED_PROPERTY_DISPLAY_NAME);			
		convEnded.setExpert(true);
		convEnded.setHidden(true);
		addProperty(convEnded);
		
		SingleValuedPropertyImpl asyncOutputAvailable = new SingleValuedPropertyImpl(ASYNCOUTPUT_AVAILABLE_PROPERTY_NAME,Boolean.class);;					 
		asyncOutputAvailable.setName(ASYNCOUTPUT_AVAILABLE_PROPERTY_NAME);
		asyncOutputAvailable.setDescription(ASYNCOUTPUT_AVAILABLE_PROPERTY_DESC);
		asyncOutputAvailable.setDisplayName(ASYNCOUTPUT_AVAILABLE_PROPERTY_DISPLAY_NAME);	
		asyncOutputAvailable.setExpert(true);
		asyncOutputAvailable.setHidden(true);
		addProperty(asyncOutputAvailable);
		
		
		altClientID = new IMSTMAltClientIDProperty();
		addProperty(altClientID);
		altClientID.addPropertyChangeListener(this);

		} catch (Throwable thrown) {
			// pass checked exceptions of the property constructors through unchanged
			throw sneakyThrow(thrown);
		}

	} // end constructor
	
	/**
	 * Handles only PROPERTY_VALUE_CHANGE events and picks the rule by comparing the event source
	 * to the fields by identity; events of other types or from other properties fall through and
	 * do nothing. Exceptions from setters are caught and ignored, so one failing step skips the
	 * remaining steps of the same try block.
	 */
	public void propertyChange(PropertyEvent evt) {
        switch (evt.getPropertyChangeType()) {
        case PropertyEvent.PROPERTY_VALUE_CHANGE:
            Object source = evt.getSource(); 
            
            //if the purgeasyncoutput is select 
            if (source == purgeAsyncOutput) {
        
                // Purge on disables reroute, and purge off enables it: reroute's enabled state is
                // the inverse of the new purge value.
                boolean value = ((Boolean)evt.getNewValue()).booleanValue();
                // set enable attribute of reRoute based on purgeAsync
                reRoute.setEnabled(!value);
                
                // reRouteName follows the value stored in reRoute, not the event. parseBoolean
                // gives false for null or any text other than "true" in any case. For example, a
                // stored "true" keeps reRouteName enabled even though reroute itself was just
                // disabled.
                value = Boolean.parseBoolean(reRoute.getValueAsString());
                // set enable attribute of reRouteName based on reRoute
                reRouteName.setEnabled(value);
            }
            else if (source == reRoute) {
                // Reroute and purge exclude each other: reroute on enables the name and disables
                // purge, and reroute off does the reverse.
                boolean value = ((Boolean)evt.getNewValue()).booleanValue();
                reRouteName.setEnabled(value);
                purgeAsyncOutput.setEnabled( !value);

                // Turning reroute off also clears the reroute name; a failure while clearing it is
                // ignored.
                if (!value) {
                	try {
                    reRouteName.setValueAsString("");
                	} catch (Exception ex) {};
                }
            }
            else if (source == commitMode) {
				
                // Only the two commit mode labels below are acted on; any other value changes
                // nothing.
                String value = evt.getNewValue().toString();

                // Commit-then-send pins sync level to "CONFIRM (1)" and locks it. The alternate
                // client ID stays usable only with the three async-output receive verbs (4, 5, 6);
                // with any other verb it is cleared and disabled.
                if (value.equalsIgnoreCase("COMMIT_THEN_SEND (0)")) {
            		try {
						syncLevel.setValueAsString("CONFIRM (1)");
						syncLevel.setEnabled(false); 

                        String interactionVerbValue = interactionVerb.getValueAsString();

                        if (!interactionVerbValue.equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT (4)") && 
                            !interactionVerbValue.equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT (5)") &&
                            !interactionVerbValue.equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT (6)")) {
							altClientID.setValueAsString(""); 
							altClientID.setEnabled(false); 
						} else {
                            // interactionVerb is a revData interaction type
                            altClientID.setEnabled(true);
						}
					}catch (Exception ex) {};
                } 
                else if (value.equalsIgnoreCase("SEND_THEN_COMMIT (1)")) {
            		// Send-then-commit unlocks sync level and clears and disables the alternate
            		// client ID, whatever the verb.
            		try {
						syncLevel.setEnabled(true); 
						altClientID.setValueAsString( "");
						altClientID.setEnabled(false); 
					}catch (Exception ex) {};
                }
            }
            else if (source == interactionVerb) {
                // The verbs fall into two sets; a label in neither set leaves every property as it
                // is.
                String value = evt.getNewValue().toString();

                if (value.equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT (4)") || 
                    value.equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT (5)") ||
                    value.equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT (6)")) {

					// The async-output receive verbs force commit-then-send and lock it, and clear
					// and enable the alternate client ID. Reroute and purge are set to false
					// before both are disabled, and the reroute name is cleared and disabled, so
					// no stale value stays behind a disabled control.
					try {
						commitMode.setValueAsString("COMMIT_THEN_SEND (0)");
						commitMode.setEnabled(false);
						altClientID.setValueAsString( "");
						altClientID.setEnabled(true);
						reRoute.setValue(Boolean.FALSE);
						purgeAsyncOutput.setValue(Boolean.FALSE);
						reRoute.setEnabled(false);
						purgeAsyncOutput.setEnabled(false);
						reRouteName.setValueAsString("");
						reRouteName.setEnabled(false); 
					}catch (Exception ex) {};
				}
                else if (value.equalsIgnoreCase("SYNC_SEND (0)") || 
                    value.equalsIgnoreCase("SYNC_SEND_RECEIVE (1)") ||                   
                    value.equalsIgnoreCase("SYNC_END_CONVERSATION (3)")) {					
					// The send verbs clear and disable altClientID and unset the rerouting and
					// purge options. purgeAsyncOutput and reRoute are enabled again.
					try {
						altClientID.setValueAsString(""); 
						altClientID.setEnabled(false); 

	                	reRoute.unSet();
	                	reRouteName.unSet();
	                	purgeAsyncOutput.unSet();
	                	reRoute.setEnabled(true);
                        if (!purgeAsyncOutput.isEnabled()) {
                            purgeAsyncOutput.setEnabled(true); 
                        }

                        // Only SYNC_SEND pins commit mode to commit-then-send and locks it;
                        // send-receive and end-conversation leave commit mode editable.
                        if (value.equalsIgnoreCase("SYNC_SEND (0)")) {

                            commitMode.setValueAsString("COMMIT_THEN_SEND (0)");
            		        commitMode.setEnabled(false);
						} else {
                            commitMode.setEnabled(true);
                        }
        		    }catch (Exception ex) {};						                        
                }
            }
            break;
        }
    }
     public IMSTMMapNameProperty getMapName() {
		return mapName;
	}
	/**
	 * Replaces only the field that getMapName returns; the map name property added to the group in
	 * the constructor stays in the group.
	 */
	public void setMapName(IMSTMMapNameProperty mapName) {
		this.mapName = mapName;
	}
	public SingleValuedPropertyImpl getImsRequestType() {
		return imsRequestType;
	}
	/**
	 * Replaces only the field that the getter returns; the property already added to the group
	 * stays there.
	 */
	public void setImsRequestType(SingleValuedPropertyImpl imsRequestType) {
		this.imsRequestType = imsRequestType;
	}
	public String[] getImsRequestTypeOptions() {
		return imsRequestTypeOptions;
	}
	/**
	 * Replaces only the array that the getter returns; the valid values already set on
	 * imsRequestType are not changed here.
	 */
	public void setImsRequestTypeOptions(String[] imsRequestTypeOptions) {
		this.imsRequestTypeOptions = imsRequestTypeOptions;
	}

	/**
	 * T is inferred as an unchecked type at the call site and the cast is erased, so the original
	 * throwable is rethrown as is, without wrapping and without a throws clause. The
	 * RuntimeException return type lets callers write "throw sneakyThrow(x)", which tells the
	 * compiler that path ends.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
// End of IMSTMPG_InteractionSpec
