/*
 * Lets discovery tooling edit an IMSInteractionSpec through a property group. createProperties
 * builds the group, synchronizeFromBeanToPropertyGroup writes the bean's values into it as text,
 * and synchronizeFromPropertyGroupToBean parses that text back through the bean's setters.
 * Enumerated settings travel as labels such as "SYNC_SEND (0)", so a label must match the text
 * written by the first sync method exactly, apart from case, or the bean value is left unchanged.
 * Both sync methods cast the bean to IMSInteractionSpec and each named property to
 * SingleValuedPropertyImpl, so a different bean or a group missing one of those properties fails
 * with an unchecked exception.
 */
package com.ibm.ims.ico.emd.discovery;

import com.ibm.connector2.ims.ico.IMSInteractionSpec;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMAltClientIDProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMCommitModeProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMExecutionTimeoutProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMLtermNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMMapNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_InteractionSpec;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPurgeAsyncOutputProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMReRouteNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMReRouteProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMSocketTimeoutProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMSyncLevelProperty;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.EditableType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

import javax.resource.ResourceException;

public class IMSTMInteractionSpecEditableType implements EditableType  {
	
	private static final String copyright =
		"Licensed Material - Property of IBM " +
		"5655-J38(C) Copyright IBM Corp. 2006  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp. ";
	
	public PropertyGroup createProperties() {
		// Any exception while building the group is printed and turned into a null return, so
		// callers must check for null before using the result.
		try {
			return new IMSTMPG_InteractionSpec ();
		}catch (Exception e) { 
			e.printStackTrace();
			return null;
		}
	}
	
	/*
	 * This method synchronizes the property group and JavaBean - uses IMSInteractionSpec method to get its values
	 * and uses the SingleValuedPropertyImpl object to set the value in the property group. 
	 */
	
	public void synchronizeFromBeanToPropertyGroup(Object iSpec,PropertyGroup pg) throws MetadataException {
		
		// Ints are written with Integer.toString and booleans with Boolean.toString, giving "true"
		// or "false", which is exactly what the reverse method parses. The string settings
		// (reroute name, lterm, map name, alternate client ID) are copied as they are. For an
		// enumerated value outside the cases handled below, the property keeps whatever value it
		// had. For example, a bean verb of SYNC_SEND_RECEIVE becomes the label "SYNC_SEND_RECEIVE
		// (1)", which the reverse method maps back to the same constant.
		int interactionVerb = ((IMSInteractionSpec)iSpec).getInteractionVerb();
		SingleValuedPropertyImpl ivProperty =(SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.INTERACTION_VERB_PROPERTY_NAME);
		
		switch(interactionVerb)
		{
			case IMSInteractionSpec.SYNC_SEND:
				ivProperty.setValueAsString("SYNC_SEND (0)");
				break;
			case IMSInteractionSpec.SYNC_SEND_RECEIVE:
				ivProperty.setValueAsString("SYNC_SEND_RECEIVE (1)");
				break;
			case IMSInteractionSpec.SYNC_END_CONVERSATION:
				ivProperty.setValueAsString("SYNC_END_CONVERSATION (3)");
				break;
			case IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT:
				ivProperty.setValueAsString("SYNC_RECEIVE_ASYNCOUTPUT (4)");
				break;
			case IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT:
				ivProperty.setValueAsString("SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT (5)");
				break;
			case IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT:
				ivProperty.setValueAsString("SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT (6)");
				break;
		}
		
		// Only the three request types below are mapped. Any other value leaves the request-type
		// property as it was.
		int imsRequestType = ((IMSInteractionSpec)iSpec).getImsRequestType();
		SingleValuedPropertyImpl irProperty=(SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.IMS_REQUEST_TYPE_PROPERTY_NAME);
		switch(imsRequestType){
			case IMSInteractionSpec.IMS_REQUEST_TYPE_IMS_TRANSACTION:
				irProperty.setValueAsString("IMS_REQUEST_TYPE_IMS_TRANSACTION (1)");
				break;
			case IMSInteractionSpec.IMS_REQUEST_TYPE_IMS_COMMAND:
				irProperty.setValueAsString("IMS_REQUEST_TYPE_IMS_COMMAND (2)");
				break;
			case IMSInteractionSpec.IMS_REQUEST_TYPE_MFS_TRANSACTION:
				irProperty.setValueAsString("IMS_REQUEST_TYPE_MFS_TRANSACTION (3)");
				break;
		}
		 
		// Two commit modes are recognised. Each becomes the label that the reverse method compares
		// against.
		int commitMode = ((IMSInteractionSpec)iSpec).getCommitMode(); 
		SingleValuedPropertyImpl cmProperty=(SingleValuedPropertyImpl)pg.getProperty(IMSTMCommitModeProperty.COMMIT_MODE_PROPERTY_NAME);
		switch(commitMode)
		{
			case IMSInteractionSpec.COMMIT_THEN_SEND:
				cmProperty.setValueAsString("COMMIT_THEN_SEND (0)");
				break;
			case IMSInteractionSpec.SEND_THEN_COMMIT:
				cmProperty.setValueAsString("SEND_THEN_COMMIT (1)");
				break;
		}
			
		((SingleValuedPropertyImpl)pg.getProperty(IMSTMExecutionTimeoutProperty.EXECUTION_TIMEOUT_PROPERTY_NAME)).setValueAsString(Integer.toString(((IMSInteractionSpec)iSpec).getExecutionTimeout()));
		
		// NONE and CONFIRM are written as "NONE (0)" and "CONFIRM (1)". Any other sync level
		// leaves the property untouched.
		int synclevel = ((IMSInteractionSpec)iSpec).getSyncLevel();
		SingleValuedPropertyImpl slProperty=(SingleValuedPropertyImpl)pg.getProperty(IMSTMSyncLevelProperty.SYNC_LEVEL_PROPERTY_NAME);
		switch(synclevel){
			case IMSInteractionSpec.SYNC_LEVEL_NONE:
				slProperty.setValueAsString("NONE (0)");
				break;
			case IMSInteractionSpec.SYNC_LEVEL_CONFIRM:
				slProperty.setValueAsString("CONFIRM (1)");
				break;
		}
		
    	((SingleValuedPropertyImpl)pg.getProperty(IMSTMSocketTimeoutProperty.SOCKET_TIMEOUT_PROPERTY_NAME)).setValueAsString(Integer.toString(((IMSInteractionSpec)iSpec).getSocketTimeout()));
    	
    	((SingleValuedPropertyImpl)pg.getProperty(IMSTMPurgeAsyncOutputProperty.PURGE_ASYNCOUTPUT_PROPERTY_NAME)).setValueAsString(Boolean.toString(((IMSInteractionSpec)iSpec).getPurgeAsyncOutput()));
    	
    	((SingleValuedPropertyImpl)pg.getProperty(IMSTMReRouteProperty.REROUTE_PROPERTY_NAME)).setValueAsString(Boolean.toString(((IMSInteractionSpec)iSpec).getReRoute()));
    	
    	((SingleValuedPropertyImpl)pg.getProperty(IMSTMReRouteNameProperty.REROUTE_NAME_PROPERTY_NAME)).setValueAsString(((IMSInteractionSpec)iSpec).getReRouteName());
    	
    	((SingleValuedPropertyImpl)pg.getProperty(IMSTMLtermNameProperty.LTERM_NAME_PROPERTY_NAME)).setValueAsString(((IMSInteractionSpec)iSpec).getLtermName());
    	
    	((SingleValuedPropertyImpl)pg.getProperty(IMSTMMapNameProperty.MAP_NAME_PROPERTY_NAME)).setValueAsString(((IMSInteractionSpec)iSpec).getMapName());
    	
    	((SingleValuedPropertyImpl)pg.getProperty(IMSTMAltClientIDProperty.ALTERNATE_CLIENTID_PROPERTY_NAME)).setValueAsString(((IMSInteractionSpec)iSpec).getAltClientID());
	}

	/*
	 * This method synchronizes a JavaBean and a property group 
	 * by copying the properties from the property group to 
	 * the Javabean using the 'set' methods of  
	 * IMSInteractionSpec object.
	 */
	
	public void synchronizeFromPropertyGroupToBean(PropertyGroup pg,Object iSpec) throws MetadataException { 
		// Only ResourceException from the setters is caught here. A NumberFormatException from
		// Integer.parseInt, a ClassCastException or a NullPointerException from a missing property
		// propagates unchecked. The four string properties are copied first with no null check, so
		// a null value becomes a null setter argument.
		try {
		
		((IMSInteractionSpec)iSpec).setAltClientID(((SingleValuedPropertyImpl)pg.getProperty(IMSTMAltClientIDProperty.ALTERNATE_CLIENTID_PROPERTY_NAME)).getValueAsString());
		((IMSInteractionSpec)iSpec).setReRouteName(((SingleValuedPropertyImpl)pg.getProperty(IMSTMReRouteNameProperty.REROUTE_NAME_PROPERTY_NAME)).getValueAsString());
		((IMSInteractionSpec)iSpec).setLtermName(((SingleValuedPropertyImpl)pg.getProperty(IMSTMLtermNameProperty.LTERM_NAME_PROPERTY_NAME)).getValueAsString());
		((IMSInteractionSpec)iSpec).setMapName(((SingleValuedPropertyImpl)pg.getProperty(IMSTMMapNameProperty.MAP_NAME_PROPERTY_NAME)).getValueAsString());
			
		
			// Each enumerated property is applied only when it has a value. The value is compared
			// case-insensitively against the exact labels written by
			// synchronizeFromBeanToPropertyGroup. So "sync_send (0)" selects SYNC_SEND, while
			// "SYNC_SEND" without the suffix matches nothing and keeps the bean's current verb.
			if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.INTERACTION_VERB_PROPERTY_NAME)).getValueAsString()!= null)
			{
				if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.INTERACTION_VERB_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("SYNC_SEND (0)"))
					((IMSInteractionSpec)iSpec).setInteractionVerb(IMSInteractionSpec.SYNC_SEND);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.INTERACTION_VERB_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("SYNC_SEND_RECEIVE (1)"))
					((IMSInteractionSpec)iSpec).setInteractionVerb(IMSInteractionSpec.SYNC_SEND_RECEIVE);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.INTERACTION_VERB_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("SYNC_END_CONVERSATION (3)"))
					((IMSInteractionSpec)iSpec).setInteractionVerb(IMSInteractionSpec.SYNC_END_CONVERSATION);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.INTERACTION_VERB_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT (4)"))
					((IMSInteractionSpec)iSpec).setInteractionVerb(IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.INTERACTION_VERB_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT (5)"))
					((IMSInteractionSpec)iSpec).setInteractionVerb(IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.INTERACTION_VERB_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT (6)"))
					((IMSInteractionSpec)iSpec).setInteractionVerb(IMSInteractionSpec.SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT);
			}
			// Same pattern for the request type. For example, "IMS_REQUEST_TYPE_MFS_TRANSACTION
			// (3)" sets IMS_REQUEST_TYPE_MFS_TRANSACTION, and an unrecognised label changes
			// nothing.
			if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.IMS_REQUEST_TYPE_PROPERTY_NAME)).getValueAsString() != null)
			{	if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.IMS_REQUEST_TYPE_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("IMS_REQUEST_TYPE_IMS_TRANSACTION (1)"))
					((IMSInteractionSpec)iSpec).setImsRequestType(IMSInteractionSpec.IMS_REQUEST_TYPE_IMS_TRANSACTION);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.IMS_REQUEST_TYPE_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("IMS_REQUEST_TYPE_IMS_COMMAND (2)"))
					((IMSInteractionSpec)iSpec).setImsRequestType(IMSInteractionSpec.IMS_REQUEST_TYPE_IMS_COMMAND);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_InteractionSpec.IMS_REQUEST_TYPE_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("IMS_REQUEST_TYPE_MFS_TRANSACTION (3)"))
					((IMSInteractionSpec)iSpec).setImsRequestType(IMSInteractionSpec.IMS_REQUEST_TYPE_MFS_TRANSACTION);
			}
			// Only "COMMIT_THEN_SEND (0)" and "SEND_THEN_COMMIT (1)" are recognised. Any other
			// text keeps the bean's commit mode.
			if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMCommitModeProperty.COMMIT_MODE_PROPERTY_NAME)).getValueAsString() != null)
			{
				if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMCommitModeProperty.COMMIT_MODE_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("COMMIT_THEN_SEND (0)"))
					((IMSInteractionSpec)iSpec).setCommitMode(IMSInteractionSpec.COMMIT_THEN_SEND);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMCommitModeProperty.COMMIT_MODE_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("SEND_THEN_COMMIT (1)"))
					((IMSInteractionSpec)iSpec).setCommitMode(IMSInteractionSpec.SEND_THEN_COMMIT);
			}
			// The text must be a plain decimal integer. A round trip of "120" sets 120, but "" or
			// "120 ms" makes Integer.parseInt throw a NumberFormatException that is not wrapped in
			// MetadataException.
			if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMExecutionTimeoutProperty.EXECUTION_TIMEOUT_PROPERTY_NAME)).getValueAsString() != null)
			{
				((IMSInteractionSpec)iSpec).setExecutionTimeout(Integer.parseInt(((SingleValuedPropertyImpl)pg.getProperty(IMSTMExecutionTimeoutProperty.EXECUTION_TIMEOUT_PROPERTY_NAME)).getValueAsString()));
			}			
			// Maps "NONE (0)" and "CONFIRM (1)" back to the sync-level constants. Other labels
			// leave the bean's sync level as it was.
			if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMSyncLevelProperty.SYNC_LEVEL_PROPERTY_NAME)).getValueAsString() != null)
			{
				if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMSyncLevelProperty.SYNC_LEVEL_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("NONE (0)"))
					((IMSInteractionSpec)iSpec).setSyncLevel(IMSInteractionSpec.SYNC_LEVEL_NONE);
				else if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMSyncLevelProperty.SYNC_LEVEL_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("CONFIRM (1)"))
					((IMSInteractionSpec)iSpec).setSyncLevel(IMSInteractionSpec.SYNC_LEVEL_CONFIRM);	
			}
			// Parsed with the same rule as the execution timeout. An unedited group parses cleanly
			// because the value was written with Integer.toString.
			if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMSocketTimeoutProperty.SOCKET_TIMEOUT_PROPERTY_NAME)).getValueAsString() != null)
			{
				((IMSInteractionSpec)iSpec).setSocketTimeout(Integer.parseInt(((SingleValuedPropertyImpl)pg.getProperty(IMSTMSocketTimeoutProperty.SOCKET_TIMEOUT_PROPERTY_NAME)).getValueAsString()));
			}
			// Accepts "true" or "false" in any case. Any other text, such as "yes", leaves
			// purgeAsyncOutput unchanged instead of defaulting to false.
			if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPurgeAsyncOutputProperty.PURGE_ASYNCOUTPUT_PROPERTY_NAME)).getValueAsString() != null)
			{
				if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPurgeAsyncOutputProperty.PURGE_ASYNCOUTPUT_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase(Boolean.toString(true)))
					((IMSInteractionSpec)iSpec).setPurgeAsyncOutput(true);
				else if (((SingleValuedPropertyImpl)pg.getProperty(IMSTMPurgeAsyncOutputProperty.PURGE_ASYNCOUTPUT_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase(Boolean.toString(false)))
					((IMSInteractionSpec)iSpec).setPurgeAsyncOutput(false);
			}
			// Uses the same true/false matching as purgeAsyncOutput. Text that is neither leaves
			// reRoute unchanged.
			if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMReRouteProperty.REROUTE_PROPERTY_NAME)).getValueAsString() != null)
			{
				if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMReRouteProperty.REROUTE_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase(Boolean.toString(true)))
					((IMSInteractionSpec)iSpec).setReRoute(true);
				else if (((SingleValuedPropertyImpl)pg.getProperty(IMSTMReRouteProperty.REROUTE_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase(Boolean.toString(false)))
					((IMSInteractionSpec)iSpec).setReRoute(false);
			}
			
			
		} catch (ResourceException re) {
			// Keeps the message and the cause so the setter's failure surfaces as the
			// MetadataException this method declares.
			throw new MetadataException(re.getMessage(), re);
		}		
	}
}
