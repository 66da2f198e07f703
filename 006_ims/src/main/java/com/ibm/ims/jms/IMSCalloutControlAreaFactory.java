package com.ibm.ims.jms;

/**
 * This class creates an IMSCalloutControlArea object.
 */
public class IMSCalloutControlAreaFactory {
	
	/**
	 * Constructor
	 */
	public IMSCalloutControlAreaFactory() {
	}

	/**
	 * create an IMSCalloutControlArea object
	 * @return IMSCalloutControlAreaImpl object
	 */
	public static IMSCalloutControlArea createIMSCalloutControlArea() {
		// Every call builds a new instance; nothing is cached or shared.
		return new IMSCalloutControlAreaImpl();
	}
}
