package com.ibm.ims.correlator.user;

import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorFactory;
import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.CorrelatorProperties;
import com.ibm.ims.correlator.DocumentRoot;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * Wraps a loaded correlator resource and its DocumentRoot. Entries are edited in place, and save
 * writes the same resource to a new location.
 */
public class IOGCorrelatorWrapper
{
	private DocumentRoot docRoot;

	private XMLResource xmlRes;

/**
 * This is the main public constructor, and accepts a XMLResource as the correlator.
 * 
 * @param correlator
 */
	public IOGCorrelatorWrapper(XMLResource correlator)
	{
		xmlRes = correlator;
		// docRoot stays null when the resource is null, empty, or starts with something else.
		// getEntry then returns null and addEntry does nothing, but updateEntry and save expect it
		// to be set.
		if (notNull(xmlRes) && notEmpty(xmlRes.getContents()))
		{
			Object obj = xmlRes.getContents().get(0);
			if (obj instanceof DocumentRoot)
			{
				docRoot = (DocumentRoot) obj;
			}
		}
	}

/**
 * This private constructor should never be invoked, we use the main public constructor
 *
 */
	@SuppressWarnings("unused")
	private IOGCorrelatorWrapper() {}

	/**
	 * Method to retrieve an entry to the correlator
	 * 
	 * @param serviceName
	 * @param operationName
	 * @return Correlator entry with the matching service name and operation name, 
	 * NULL if it does not exist
	 */
	public CorrelatorProperties getEntry(
		String serviceName,
		String operationName)
	{
		//return value
		CorrelatorProperties prop = null;

		//make sure our document root is not null
		if (notNull(docRoot))
		{
			//make sure our correlator is not null
			if (notNull(docRoot.getCorrelator()))
			{
				//make sure our correlator has entries
				EList correlatorList = docRoot.getCorrelator().getCorrelatorEntry();
				if (notEmpty(correlatorList))
				{
					//iterate through the list, and attempt to return the 
					//matching Correlator entry
					Iterator iter = correlatorList.iterator();
					while (iter.hasNext())
					{
						CorrelatorProperties temp =
							(CorrelatorProperties) iter.next();
						// equals is called on the stored names, so every stored entry needs a
						// non-null service and operation name. A null argument never matches.
						if (temp
							.getServiceName()
							.equals(serviceName))
						{
							if (temp.getOperationName().equals(operationName))
							{
								prop = temp;
								// The first match wins; later entries with the same names are
								// never returned or replaced.
								break;
							}
						}
					}
				}
			}
		}
		return prop;
	}

	/**
	 * Update the correlator entry with the passed in CorrelatorProperties.
	 * If the entry does not exist, the CorrelatorProperties is added as a new
	 * entry
	 *  
	 * @param correlatorProps new Correlator Properties
	 * @param server new Correlator Server
	 */
	public void updateEntry(
		CorrelatorProperties correlatorProps,
		CorrelatorEntry server)
	{
		//attempt to retrieve the correlator entry
		CorrelatorProperties orig =
			getEntry(
				correlatorProps.getServiceName(),
				correlatorProps.getOperationName());

		//if the new correlator entry has a wsdl file property, update it here
		if (server.getWsdlFile() != null)
		{
			//create a FileProperties object for the new wsdl file, 
			//and store it in the correlator
			docRoot.getCorrelator().setWsdlFile(CorrelatorFactory.eINSTANCE.createFileProperties()); 
			// A new FileProperties replaces the old one, copying only the name and target
			// namespace. Only one file kind changes per call: WSDL wins when server has both, and
			// mode is copied only when one of them is present.
			docRoot.getCorrelator().getWsdlFile().setName(server.getWsdlFile().getName());
			docRoot.getCorrelator().getWsdlFile().setTargetNamespace(server.getWsdlFile().getTargetNamespace());
			docRoot.getCorrelator().setMode(server.getMode());
		}
		// If this new correlator entry has a new xsd file proeprty, we will 
		//update agian here.
		else if (server.getXsdFile() != null)
		{
			//create a FileProperties object for the new xsd file, and store 
			//it in the correlator
			docRoot.getCorrelator().setXsdFile(CorrelatorFactory.eINSTANCE.createFileProperties()); 
			docRoot.getCorrelator().getXsdFile().setName(server.getXsdFile().getName());
			docRoot.getCorrelator().getXsdFile().setTargetNamespace(server.getXsdFile().getTargetNamespace());
			docRoot.getCorrelator().setMode(server.getMode());
		}

		//get the correlator entry list, while making sure it is valid
		EList children = docRoot.getCorrelator().getCorrelatorEntry();
		// The match is replaced at its own index so entry order is kept; otherwise the new entry
		// goes on the end.
		if (notNull(orig) && notNull(children))
		{
			// if our entry exists, update the list at the index of the 
			//matched entry
			children.set(children.indexOf(orig), correlatorProps);
		} else
		{
			// if our entry does not exist yet, add this as a new entry.
			addEntry(correlatorProps);
		}
	}

	/**
	 * Add the passed in entry to our correlator list
	 *  
	 * @param correlatorProps CorrelatorProperties to add to the 
	 * correlator list 
	 */
	public void addEntry(CorrelatorProperties correlatorProps)
	{
		if (notNull(docRoot))
		{
			//get the correlator entry list, while making sure it is valid
			EList children = docRoot.getCorrelator().getCorrelatorEntry();
			if (notNull(children))
			{
				children.add(correlatorProps);
			}
		}
	}

	/**
	 * Public method to save the correlator to a new IFile
	 * 
	 * @param newCorrelator IFile to write the new correlator to
	 * @throws Exception
	 */
	public void save(IFile newCorrelator) throws Exception
	{
		// Uses the portable path string, with forward slashes, rather than the OS form.
		save(newCorrelator.getLocation().toString());
	}

	/**
	 * Public method to save the correlator to a new File
	 * 
	 * @param newCorrelator File to write the new correlator to
	 * @throws Exception
	 */
	public void save(File newCorrelator) throws Exception
	{
		save(newCorrelator.getAbsolutePath());
	}

	/**
	 * Private save method, used to save the correlator to a new location
	 * 
	 * @param newCorrelator location to write the xml correlator file to
	 * @throws Exception
	 */
	private void save(String newCorrelator)
		throws Exception
	{
		// make sure the version is set to the latest in the docRoot
		try
		{
		// Every save sets the version to the model's default literal, so re-saving an older file
		// changes its version attribute.
		docRoot.getCorrelator().setVersion(CorrelatorPackage.Literals.CORRELATOR_ENTRY__VERSION.
    					getDefaultValueLiteral());

		// now change the location of the xmlResource, and save it to the new
		// xml location
		xmlRes.setURI(URI.createFileURI(newCorrelator));
		// The URI is changed before saving, so the old file is not touched, and this wrapper now
		// points at the new file for later saves.
		xmlRes.save(IOGCorrelatorUtil.xmlOptions);
		} catch (IOException ioe)
		{
			throw ioe;
		}
	}
	
	/**
	 * Utility method to ensure that the object is not null
	 *  
	 * @param obj - the null or not object passed in
	 * @return true/false based on if the object is null or not
	 */
	private boolean notNull(Object obj)
	{
		if (obj != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Utility method to ensure that the List is not empty.
	 * 
	 * @param list - the List being tested for emptiness
	 * @return true/false  - based on the state of the List emptiness
	 */
	private boolean notEmpty(List list)
	{
		if (notNull(list))
		{
			if (list.size() > 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * accessor to retrieve the docRoot
	 *  
	 * @return DocumentRoot return the current docRoot of the correlator
	 */
	public DocumentRoot getDocRoot() {
		return docRoot;
	}

}
