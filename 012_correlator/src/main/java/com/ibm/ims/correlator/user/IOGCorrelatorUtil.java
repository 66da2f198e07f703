package com.ibm.ims.correlator.user;

import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorFactory;
import com.ibm.ims.correlator.CorrelatorProperties;
import com.ibm.ims.correlator.DocumentRoot;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * Static helpers to create, load and update correlator XML files. The File and IFile overloads
 * turn their argument into a path string and share one private implementation.
 */
public class IOGCorrelatorUtil
{
	public static final String COPY_RIGHT =
    "  Licensed Materials - Property of IBM, 5724-L44, "
    + "Copyright IBM Corp. 2002, 2005 All rights reserved.  US Government "
    + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
    + "ADP Schedule Contract with IBM Corp.";

	/**
	 * One shared, mutable map used for every load and save here and in IOGCorrelatorWrapper.save.
	 * Changing an entry changes both reading and writing.
	 */
	public static HashMap xmlOptions = new HashMap();

	static
	{
		// Extended metadata makes EMF map elements and namespaces through the model's XML
		// annotations. Loads and saves must agree on this or files will not round-trip.
		xmlOptions.put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		xmlOptions.put(XMLResource.OPTION_ENCODING, "UTF-8");
		// Values equal to their model defaults are still written instead of being left out of the
		// file.
		xmlOptions.put(XMLResource.OPTION_KEEP_DEFAULT_CONTENT,Boolean.TRUE);
	}

	/**
	 * Create a new correlator xml file, and add the CorrelatorEntry to it 
	 * @param correlatorProps CorrelatorProperties to add to the correlator xml file
	 * @param server CorrelatorEntry server to add to the correlator xml file
	 * @param location path + file name of location where you want the xml file
	 * stored
	 * @throws Exception
	 */
	private static void generateNewCorrelator(
		CorrelatorProperties correlatorProps,
		CorrelatorEntry server,
		String location)
		throws Exception
	{
		// get the xml model classes factory
		CorrelatorFactory fact = CorrelatorFactory.eINSTANCE;
		//create an instance of the document root
		DocumentRoot docRoot = fact.createDocumentRoot();

		// if we do not have an existing correlator then we need 
		//to create a new one.
		if (server == null)
		{
			// With no existing entry, a new empty one is used, so the file holds only
			// correlatorProps.
			server = fact.createCorrelatorEntry();
		}

		//add the correlator to the document root
		docRoot.setCorrelator(server);

		//add the correlator properties to the correlator
		EList corrEntries = server.getCorrelatorEntry();
		// This adds to the caller's server object itself, so the caller sees the new entry in its
		// list afterwards.
		corrEntries.add(correlatorProps);

		//create a new xml file to write to
		XMLResource resource =
			new XMLResourceImpl(URI.createFileURI(location));

		//add the document root to the root of the file
		resource.getContents().add(docRoot);
		// The catch only rethrows. An IOException from save reaches the caller unchanged.
		try
		{
			//generate the xml file
			resource.save(xmlOptions);
		} catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * create a new correlator to a passed in IFile
	 * @param correlatorProps CorrelatorProperties to add
	 * @param server CorrelatorEntry server to add
	 * @param location IFile handle to write the new correlator to
	 * @throws Exception
	 */
	public static void generateNewCorrelator(
		CorrelatorProperties correlatorProps,
		CorrelatorEntry server,
		IFile location)
		throws Exception
	{
		// IResource.getLocation() is null when the resource has no local file-system location, and
		// this call then throws NullPointerException.
		generateNewCorrelator(
			correlatorProps,
			server,
			location.getLocation().toOSString());
	}

	/**
	 * create a new correlator to a passed in file
	 * @param correlatorProps CorrelatorProperties to add
	 * @param server CorrelatorEntry server to add
	 * @param location File handle to write the new correlator to
	 * @throws Exception
	 */
	public static void generateNewCorrelator(
		CorrelatorProperties correlatorProps,
		CorrelatorEntry server,
		File location)
		throws Exception
	{
		generateNewCorrelator(
			correlatorProps,
			server,
			location.getAbsolutePath());
	}

	/**
	 * Update an existing correlator 
	 * 
	 * @param correlatorProps correlator property to add to the existing
	 * correlator
	 * @param server CorrelatorEntry server to add
	 * @param oldLocation IFile handle for the existing correlator
	 * @param newLocation IFile handle for the new correlator to write to
	 * @throws Exception
	 */
	public static void updateExistingCorrelator(
		CorrelatorProperties correlatorProps,
		CorrelatorEntry server,
		IFile oldLocation,
		IFile newLocation)
		throws Exception
	{
		// load old correlator
		IOGCorrelatorWrapper wwrapper = loadCorrelator(oldLocation);

		// update the entry with the passed in CorrelatorProperties
		wwrapper.updateEntry(correlatorProps, server);

		//now save the new updated correlator
		wwrapper.save(newLocation);
	}

	/**
	 * Update an existing correlator 
	 * 
	 * @param correlatorProps correlator property to add to the existing
	 * correlator
	 * @param server CorrelatorEntry server to add
	 * @param oldLocation File handle for the existing correlator
	 * @param newLocation File handle for the new correlator to write to
	 * @throws Exception
	 */
	public static void updateExistingCorrelator(
		CorrelatorProperties correlatorProps,
		CorrelatorEntry server,
		File oldLocation,
		File newLocation)
		throws Exception
	{
		// load old correlator
		IOGCorrelatorWrapper wwrapper = loadCorrelator(oldLocation);

		// update the entry with the passed in CorrelatorProperties
		wwrapper.updateEntry(correlatorProps, server);

		//now save the new updated correlator
		wwrapper.save(newLocation);
	}

	/**
	 * Load a correlator xml given an IFile handle
	 * 
	 * @param correlator IFile to load
	 * @return loaded IOGCorrelatorWrapper, with data from the 
	 * correlator IFile
	 * @throws Exception
	 */
	public static IOGCorrelatorWrapper loadCorrelator(IFile correlator)
		throws Exception
	{
		// Same rule as the create overload: an IFile without a local location throws here.
		return loadCorrelator(correlator.getLocation().toOSString());
	}

	/**
	 * Load a correlator xml given a File handle
	 * 
	 * @param correlator File to load
	 * @return loaded IOGCorrelatorWrapper, with data from the 
	 * correlator File
	 * @throws Exception
	 */
	public static IOGCorrelatorWrapper loadCorrelator(File correlator)
		throws Exception
	{
		return loadCorrelator(correlator.getAbsolutePath());
	}

	/**
	 * Private method for loading a correlator
	 *  
	 * @param location - where to load the correlator file from
	 * @return IOGCorrelatorWrapper wrapping the loaded xml resource
	 * @throws Exception
	 */
	private static IOGCorrelatorWrapper loadCorrelator(String location)
		throws Exception
	{
		//create a new xml file to load from
		XMLResource origFile = new XMLResourceImpl(URI.createFileURI(location));
		try
		{
			// Loads with the same options used for saving, so a file written by this class reads
			// back the same way.
			origFile.load(xmlOptions);
		} catch (IOException ioe)
		{
			throw ioe;
		}
		// If the file's first content is not a DocumentRoot, the wrapper's docRoot stays null.
		return new IOGCorrelatorWrapper(origFile);
	}
}
