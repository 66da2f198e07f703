package com.ibm.ims.gateway.config.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ReflectionException;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * Add the specified connection to the List of Connections in the Server
 * Configuration as well as within a new Connection instance.
 * 
 */
public interface IConnectionConfig {

	/** The copyright. */
	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
		+ "(C) Copyright Example Corp. 2014, 2016. All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Corp.";


	/**
	 * Creates the connection.
	 * 
	 * @param properties
	 *            the properties
	 * @param propertiesOnly the properties only
	 * @return true, if successful
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the SAX exception
	 * @throws IOException
	 *             the IO exception
	 * @throws TransformerException
	 *             the transformer exception
	 * @throws JAXBException
	 * @throws MalformedObjectNameException
	 * @throws InstanceNotFoundException
	 * @throws ReflectionException
	 * @throws MBeanException
	 * @throws InterruptedException
	 */
	public boolean createConnection(HashMap<String,String> properties, boolean propertiesOnly) throws ParserConfigurationException, SAXException,
	IOException, TransformerException, JAXBException, MalformedObjectNameException, InstanceNotFoundException, ReflectionException,
	MBeanException, IllegalArgumentException, InterruptedException;

	/**
	 * Gets the connections.
	 * 
	 * @return the connections
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the SAX exception
	 * @throws IOException
	 *             the IO exception
	 */
	public ArrayList<String> getConnections() throws ParserConfigurationException, SAXException, IOException;

	/**
	 * @param connection
	 *            name of the connection
	 * @return true, if the connection exists
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public boolean connectionExists(String connection) throws ParserConfigurationException, SAXException, IOException;

	/**
	 * Delete connection.
	 * 
	 * @param conn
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
	public boolean deleteConnection(String conn, boolean propertiesOnly) throws ParserConfigurationException, SAXException, IOException,
	TransformerException, MalformedObjectNameException, InstanceNotFoundException, ReflectionException, MBeanException, IllegalArgumentException, InterruptedException;

}
