/*
 * Supplies JCo with connection properties through one shared instance, obtained by getInstance and
 * filled by SAPConnect through changePropertiesForProvider. Events are not supported, so JCo is
 * never told when these properties change.
 */
package com.ibm.mashuphub.plugin.sap.access;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.Properties;

@SuppressWarnings("deprecation")
public class SAPDestinationDataProvider implements DestinationDataProvider {
	
	private Properties connectionProperties;
	/**
	 * Shared instance that getInstance creates on first use.
	 */
	private static SAPDestinationDataProvider singleton = null;
	
	//Due to 'static' access
	private SAPDestinationDataProvider(){
	}
	
	private void init() {
		connectionProperties = null;
	}

	/** 
	 * @return SAPDestinationDataProvider
	 */
	public static SAPDestinationDataProvider getInstance() {
		if (singleton == null) {
			singleton = new SAPDestinationDataProvider();
			singleton.init();
		}
		return singleton;
	}
	
	/**
	 * Creates a provider with properties
	 * 
	 * @param connectionProperties
	 */
    public SAPDestinationDataProvider(Properties connectionProperties) {
		this.connectionProperties = connectionProperties;
	}
 
	public Properties getDestinationProperties(String destinationName) 
	{
		// The destination name is ignored, so every lookup, including SAP_DESTINATION, gets the
		// properties stored last.
		return connectionProperties;
	}
 
    /**
     * Events are not supported; the listener is ignored.
     * 
     * @param eventListener
     */
	public void setDestinationDataEventListener(DestinationDataEventListener eventListener) 
	{
	}
 
    public boolean supportsEvents() 
    {
      return false;
    }

    /**
     * Null clears the stored properties. A non-null argument replaces them only when none are
     * stored or they differ by equals.
     */
    public void changePropertiesForProvider(Properties connectionProperties) {
    	if (connectionProperties == null)
    		this.connectionProperties = null;
    	else if (this.connectionProperties == null || !this.connectionProperties.equals(connectionProperties)) {
    		this.connectionProperties = connectionProperties;
    	}
	}
}
