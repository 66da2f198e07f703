package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.plugin.iice.utils.IICEConfigurationManager;
import com.ibm.mashuphub.plugin.iice.utils.Util;

import java.util.HashMap;

/**
 * Class to create instances of repository configurators
 * based on request parameters
 *
 */
public class RepositoryConfiguratorFactory {

	/**
	 * Create a repository configurator using information on an Entry
	 * @param entry
	 * @return
	 */
	public RepositoryConfigurator createConfigurator(Entry entry) {
		String repoId = entry.getAttribute("repoTypeID");
		RepositoryConfigurator repo = createRepository(repoId);
		repo.initializeFrom(entry);
		return repo;
	}

	/**
	 * Find repository type and instantiate 
	 * @param repoId id that identifies the repository type
	 * @return RepositoryConfigurator object with configuration specific to repo type.
	 * @throws IICERuntimeException
	 */
	private RepositoryConfigurator createRepository(String repoId) throws IICERuntimeException {
		IICEConfigurationManager prop = IICEConfigurationManager.getInstance();
                HashMap<String, String> iiceProps = prop.getIICEProperties();
		if ("0".equals(repoId))  {
			// create SharePointConfigurator
			return new SharepointConfigurator(prop.getRepositoryConfiguration("iiceSharepointConfiguration"), iiceProps);
		} else if ("1".equals(repoId))  {
			// create FilenetP8Configurator
			return new FilenetP8Configurator(prop.getRepositoryConfiguration("iiceFilenetP8Configuration"), iiceProps);
		} else if ("2".equals(repoId))  {
			return new DB2ContentManager84(prop.getRepositoryConfiguration("iiceContentManagerConfiguration"), iiceProps);
		}
		// Add other Repositories here...
		else {
			String msg = Util.formatMessage("Invalid Repository Id: {0}", repoId);
			throw new IICERuntimeException(msg, 1514);
		}
	}
	
	/**
	 * Method to create a repository configurator object with request data information 
	 * @param rData request parameters 
	 * @return RepositoryConfigurator object initialized with request data
	 * @throws IICERuntimeException throws exception if invalid parameters are given.
	 */
	public RepositoryConfigurator createConfigurator(RequestData rData) throws IICERuntimeException {
		String repoId = rData.getParameter("repoTypeID");
		RepositoryConfigurator repo = createRepository(repoId);
		// Test params are fine 
		
		HashMap<String,String> invalidParameters = repo.getInvalidParameters(rData);
		if (invalidParameters.size()>0) {
			String msg = Util.formatMessage("Cannot create repository. Missing or invalid parameters: {0}", invalidParameters.toString());
			throw new IICERuntimeException(msg, 1502);
		}
		
		repo.initializeFrom(rData);
		return repo;
	}
	
	/**
	 * Create a Content Manager instance initialized with the configuration
	 * @param entry Entry containing all needed attributes
	 * @return a ContentManager instance
	 * @throws IICERuntimeException if not able to create the configuration
	 */
	public ContentManager createContentManager(Entry entry) throws IICERuntimeException {
		RepositoryConfigurator configurator = createConfigurator(entry);
		return createContentManager(configurator);
	}
	

	/**
	 * method to create a Content Manager instance initialized with the configuration
	 * @param configurator Contains all neess for the Configuration
	 * @return a ContentManager instance
	 * @throws IICERuntimeException if not able to create the configuration
	 */
	public ContentManager createContentManager(RepositoryConfigurator configurator) throws IICERuntimeException {
		ContentManager contentManager = null;
		boolean supportsNewImplementation = configurator.useValuesCollector();
		if (supportsNewImplementation) {
			contentManager = new CMContentManager();
		} else {
			contentManager = new ContentManager();				
		}
		contentManager.configure(configurator);
		return contentManager;
	}
	

}
