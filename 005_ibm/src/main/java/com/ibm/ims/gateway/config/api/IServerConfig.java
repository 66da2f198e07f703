package com.ibm.ims.gateway.config.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ReflectionException;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * Manages the services (aka, connections) in the Server Configuration.
 *
 */
public interface IServerConfig {

	/** The copyright. */
	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
		+ "(C) Copyright Example Corp. 2014, 2016. All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Corp.";


	/**
	 * Creates the service (connection).
	 * 
	 * @param serviceProperties properties
	 * @param connectionProperties properties
	 * @return true, if successful
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the SAX exception
	 * @throws IOException
	 *             the IO exception
	 * @throws TransformerException
	 *             the transformer exception
	 * @throws MalformedObjectNameException
	 * @throws InstanceNotFoundException
	 * @throws ReflectionException
	 * @throws MBeanException
	 * @throws InterruptedException
	 */
	public boolean createService(HashMap<String,String> serviceProperties, HashMap<String,String> connectionProperties) 
			throws ParserConfigurationException, SAXException,
	IOException, TransformerException, MalformedObjectNameException, InstanceNotFoundException, ReflectionException,
	MBeanException, InterruptedException;

	/**
	 * Gets the services (connections).
	 * 
	 * @return the connections
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the SAX exception
	 * @throws IOException
	 *             the IO exception
	 */
	public ArrayList<String> getServices() throws ParserConfigurationException, SAXException, IOException;

	/**
	 * @param service
	 *            name of the service
	 * @return true, if the service exists
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public boolean serviceExists(String service) throws ParserConfigurationException, SAXException, IOException;

	/**
	 * Delete service.
	 * 
	 * @param service
	 *          name
	 * @return the boolean
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the SAX exception
	 * @throws IOException
	 *             the IO exception
	 * @throws TransformerException
	 *             the transformer exception
	 * @throws MalformedObjectNameException
	 * @throws InstanceNotFoundException
	 * @throws ReflectionException
	 * @throws MBeanException
	 * @throws InterruptedException
	 */
	public boolean deleteService(String service) 
			throws ParserConfigurationException, SAXException, IOException,
	TransformerException, MalformedObjectNameException, InstanceNotFoundException, ReflectionException, MBeanException, InterruptedException;

}
