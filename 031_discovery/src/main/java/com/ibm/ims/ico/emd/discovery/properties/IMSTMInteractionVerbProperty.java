/*
 * Declares the interactionVerb string property as a choice among six fixed labels, with a
 * localized name and description. The constructor builds the option array, takes its second entry
 * as the default, and then passes the same array to setValidValues. Because of that, the default
 * is always one of the allowed labels.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

 public class IMSTMInteractionVerbProperty extends SingleValuedPropertyImpl
 {

    private static final String copyright =
        "Licensed Material - Property of IBM " +
        "5635-A05(C) " +
        "Copyright IBM Corp. 2010 " +
        " All Rights Reserved. " +
        " US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp. ";

    public static String INTERACTION_VERB_PROPERTY_NAME         = "interactionVerb";
    public static String INTERACTION_VERB_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_INTERACTION_VERB_DISPLAY_NAME");
    public static String INTERACTION_VERB_PROPERTY_DESC         = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_INTERACTION_VERB_DESC");
    /**
     * Each label carries its number in parentheses as part of the string itself. Code that reads
     * the stored value gets the whole label, for example "SYNC_SEND (0)", not the number alone.
     */
    public static String INTERACTION_VERB_SEND                  = "SYNC_SEND (0)";
    public static String INTERACTION_VERB_SEND_RECEIVE          = "SYNC_SEND_RECEIVE (1)";
    public static String INTERACTION_VERB_END_CONV              = "SYNC_END_CONVERSATION (3)";
    public static String INTERACTION_VERB_ASYNCOUTPUT           = "SYNC_RECEIVE_ASYNCOUTPUT (4)";
    public static String INTERACTION_VERB_ASYNCOUTPUT_SINGLE_NOWAIT           = "SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT (5)";
    public static String INTERACTION_VERB_ASYNCOUTPUT_SINGLE_WAIT           = "SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT (6)";

    public IMSTMInteractionVerbProperty() throws MetadataException 
    {
        super(INTERACTION_VERB_PROPERTY_NAME, String.class);
        setName(INTERACTION_VERB_PROPERTY_NAME);
        setDescription(INTERACTION_VERB_PROPERTY_DESC);
        setDisplayName(INTERACTION_VERB_PROPERTY_DISPLAY_NAME);
        String[] interactionVerbOptions = {INTERACTION_VERB_SEND,INTERACTION_VERB_SEND_RECEIVE,INTERACTION_VERB_END_CONV , INTERACTION_VERB_ASYNCOUTPUT, INTERACTION_VERB_ASYNCOUTPUT_SINGLE_NOWAIT, INTERACTION_VERB_ASYNCOUTPUT_SINGLE_WAIT};
        // Index 1 is INTERACTION_VERB_SEND_RECEIVE, so reordering the array changes the default.
        setDefaultValue(interactionVerbOptions[1]);
        setValidValues(interactionVerbOptions);
    }
}
