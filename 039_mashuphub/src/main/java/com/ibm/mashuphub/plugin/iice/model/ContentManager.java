/*
 * Reads repository content for the plugin: it lists root folders and subfolders, collects the
 * property values of the content items in a folder or item type into an IICEDataModel, and finds
 * out which properties those items offer. configure must run first, because it stores the
 * configurator and the repository that the configurator creates, and nearly every method goes
 * through them; close releases both. Folder contents flow from getFolderContents through a query
 * built by the configurator, row by row, into a closure that turns each content item into a model
 * row. Subclasses can override property discovery and value collection.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.mashuphub.plugin.iice.utils.RepositoryConfiguration;
import com.ibm.mashuphub.plugin.iice.utils.RepositoryConfigurationProperty;
import com.ibm.mashuphub.plugin.iice.utils.Util;
import com.venetica.vbr.client.Content;
import com.venetica.vbr.client.IResultSet;
import com.venetica.vbr.client.Property;
import com.venetica.vbr.client.RepoItemHandle;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.ResultRow;
import com.venetica.vbr.client.VeniceBridgeException;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ContentManager {

	/**
	 * Name and URN pair for one folder or root container; toString returns the name so it can be
	 * shown directly in lists.
	 */
	public static class FolderWrapper {
		public String getName() {
			return name;
		}

		public String getUrn() {
			return urn;
		}

		private String name;
		private String urn;
		
		public FolderWrapper(String name, String urn) {
			this.name = name;
			this.urn = urn;
		}
		
		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Row cap for the query used when properties are found by sampling items.
	 */
	private static final int MAX_RESULTS = 200;
	private Repository repository;		
	private RepositoryConfigurator repositoryConfigurator;

	public IICEDataModel getFolderContents(String containerURN, List<String> propertiesToCollect,	Map<String, String> propertyMapping, int startIndex, int maxResults, int subFoldersNumberInt, 
											String filters, String orderBy,
											String sortOrder) {
		Container container = Container.createFromURN(containerURN);
		// Folder rows are skipped during collection, so the query limit is raised by the subfolder
		// count, e.g. maxResults 20 with 3 subfolders queries 23; Integer.MAX_VALUE is kept
		// unchanged so the sum cannot overflow.
		int internalMaxResult = maxResults == Integer.MAX_VALUE ? Integer.MAX_VALUE : maxResults + subFoldersNumberInt;
		return getFolderContents(container, propertiesToCollect, propertyMapping, startIndex, maxResults, internalMaxResult, filters, orderBy, sortOrder);
	}

	protected IICEDataModel getFolderContents(Container container, List<String> propertiesToCollect,	Map<String, String> propertyMapping, int startIndex, int maxResults, int internalMaxResults, 
												String filters, String orderBy,
												String sortOrder) {
		
		IICEDataModel output = new IICEDataModel(propertiesToCollect, propertyMapping);
														
		try {
			// collect content items
			ContentProcessorClosure documentsOnlyClosure = new CollectPropertiesOfContentItemClosure(propertiesToCollect);
			// The query runs with the enlarged limit, and the model is then asked to shrink back
			// to the caller's maxResults.
			collectFolderContents(output, container, getRepository(), documentsOnlyClosure, startIndex, internalMaxResults, filters, orderBy, sortOrder);
			// resize
			output.shrink(maxResults);			
			return output;
		} catch (Exception e) {
					
			String msg = "Error getting folder contents";
			
			int error = 0;
			 
			// Code 1517 is chosen only when the exception text contains COEN0027E and its cause
			// mentions RETRIEVE_CANT_COMPARE_TYPES; every other failure gets 1509.
			if (e.toString().contains("COEN0027E") && e.getCause().toString().contains("RETRIEVE_CANT_COMPARE_TYPES")) {
				error = 1517;
			} else {
				error = 1509;
			}
			 
			throw new IICERuntimeException(msg, e , error );
		}		
	}


	/**
	 * The configurator is stored before the repository is created, so it stays set even when
	 * creation fails; a null configurator ends in the catch and is reported as No Repository
	 * Configurator.
	 */
	public void configure(RepositoryConfigurator configurator) throws IICERuntimeException {
		
		setRepositoryConfigurator(configurator);	
		
		try {
			setRepository( configurator.configureRepository() );					
		} catch (Exception e) {
			String configuratorClass = "No Repository Configurator";
			if (configurator != null) {
				configuratorClass = configurator.getClass().toString();
			}			
			String msg = Util.formatMessage("Error while creating repository connection for: {0}", configuratorClass);			
			throw new IICERuntimeException(msg, e, 1503);
		}
	}

	protected Repository getRepository() {
		return repository;
	}
	
	/**
	 * Adds the content items of the container, starting at startIndex, to the output model.
	 * 
	 * @throws VeniceBridgeException 
	 * @throws RemoteException 
	 */
	protected void collectFolderContents(IICEDataModel output, Container container, Repository repo, ContentProcessorClosure contentClosure, int startIndex, int maxResults,
			String filters, String orderBy, String sortOrder) throws VeniceBridgeException, RemoteException {
		
		// The query must also cover the rows before startIndex, because rows are read by index
		// from startIndex on; e.g. startIndex 10 and maxResults 20 ask for 30, and a sum past
		// Integer.MAX_VALUE is capped there.
		int queryMaxResults = maxResults;
		if (startIndex > 0) {
			queryMaxResults = maxResults > Integer.MAX_VALUE - startIndex ? Integer.MAX_VALUE : maxResults + startIndex;
		}
		
		IResultSet rs = getFolderContentsAsResults(repo, container, queryMaxResults, filters, orderBy, sortOrder);
		
		if (rs != null) {
			int count = rs.getRowCount();

			try {
			// The loop runs while rows remain and the model holds at most maxResults rows; only
			// content rows that are not folders are loaded and handed to the closure.
			for (int i = startIndex; i < count && output.size() <= maxResults; i++) {
				ResultRow row = rs.getRowAt(i);
				
				if (!isFolder(row) && isContent(row)) {
					Content content = getContentItem(repo, row.getItemHandle() );
					contentClosure.collectContent(content, row, output);
				}								
			}
			
			} finally {
				// Freed in finally so the result set is released even when loading or collecting
				// an item throws.
				rs.freeInstance();
			}
		}
	}

	
	/**
	 * Casts without a check; callers pass only handles of rows that isContent accepted.
	 */
	protected Content getContentItem(Repository repository, RepoItemHandle handle) throws VeniceBridgeException, RemoteException {
		return (Content)repository.getRepoItem( handle );		
	}


	protected IResultSet getFolderContentsAsResults(Repository repo, Container container) throws RemoteException, VeniceBridgeException {
		return getSimpleFolderContentsAsResults(repo, container, MAX_RESULTS);
	}

	/**
	 * Runs the configurator's all-contents query for the container with only a row cap, with no
	 * filters or sorting; property discovery by sampling uses it.
	 */
	protected IResultSet getSimpleFolderContentsAsResults(Repository repo, Container container, int maxResults) throws RemoteException, VeniceBridgeException {
		IResultSet rs = null;
		IICEPluginQuery getFolderContents = getRepositoryConfigurator().createGetAllFolderContentsQuery(container);
		getFolderContents.setMaxResults(maxResults);
		getFolderContents.setSearchContainer( container ); 
		
		rs = getFolderContents.execute();
		
		return rs;
	}
	
	protected IResultSet getFolderContentsAsResults(Repository repo, Container container, int maxResults, String filters, String orderBy, String sortOrder) throws RemoteException, VeniceBridgeException {
		IResultSet rs = null;
		IICEPluginQuery query = getRepositoryConfigurator().createGetFolderContentsQuery(container, maxResults, filters, orderBy,
				sortOrder);
		query.setSearchContainer(container);
		query.setMaxResults(maxResults);
		// filters becomes the selection criteria, and orderBy with sortOrder becomes one sort
		// specification.
		query.setSelectionCriteria(filters);
		query.addSortSpecification(orderBy, sortOrder);
		rs = query.execute();

		return rs;
	}
	
	
	/**
	 * Returns an empty list when the repository yields no properties; otherwise the configuration
	 * adds its own properties and removes excluded ones.
	 */
	public List<IICEProperty> getPropertyAliasesOfFolder(String folderURN) {
		
		RepositoryConfiguration configuration = getRepositoryConfigurator().getConfiguration();

		// 1. get properties from repository
		List<IICEProperty> list =  getPropertyNamesOfFolderFromRepo(folderURN);
		
		if (list == null) {
			return new ArrayList<IICEProperty>();
		}
		
		// 2. add properties from configuration (e.g CustomProperties) and filter out properties excluded by the configuration
		return configuration.filterAndAddProperties(list);
	}	
	
	
	/**
	 * Finds properties by loading content items from the first MAX_RESULTS rows. Returns null when
	 * the container has no rows or no content rows.
	 */
	protected List<IICEProperty> getPropertyNamesOfFolderFromRepo(String containerURN) {
		Container container = Container.createFromURN(containerURN);
		// this isn't the quickest way as it involves retrieving the results and then their properties but it's safe
		IResultSet rs;
		boolean areThereAnyDocuments = false;
		HashSet<IICEProperty> result = new HashSet<IICEProperty>();
		
		try {
			rs = getFolderContentsAsResults(getRepository(), container);
			if (rs != null) {
				if (rs.getRowCount() != 0) {
					int count = rs.getRowCount();
					boolean supportMultipleItemTypes = getRepositoryConfigurator().getSupportMultipleItemTypes();
										
					for (int i=0; i<count; i++) {
						ResultRow row = rs.getRowAt(i);
						if (isContent(row)) {
							areThereAnyDocuments = true;
							Content content = getContentItem(getRepository(),row.getItemHandle() );
							collectPropertiesOfItem(result, content );
							// Without support for multiple item types the scan stops at the first
							// content item, so only that item's properties are returned.
							if (!supportMultipleItemTypes) {
								break;
							}
						}						
					}
					
					rs.freeInstance();
					
					if (!areThereAnyDocuments) {
						return null;
					}			
					
					return new ArrayList<IICEProperty>(result);					
				}
				rs.freeInstance();
			}
		} catch (Exception e) {
			throw new IICERuntimeException("Error getting properties", e, 1509 );
		}
		
		return null;
	}
	
	protected void collectPropertiesOfItem(HashSet<IICEProperty> result,
			Content content) throws VeniceBridgeException, RemoteException {
		// Label use is read from the configurator on each call and passed on with the set, which
		// the configurator fills.
		boolean useLabels = getUseLabels() ;
		getRepositoryConfigurator().collectPropertiesOfItem(result, content, useLabels );
	}
	
	/**
	 * Appends one FolderWrapper per row of the configurator's subfolder query, in result order, to
	 * the caller's list.
	 */
	protected void getSubFoldersAsList(Container parentContainer, Repository repo, List<FolderWrapper> result) throws VeniceBridgeException, RemoteException {
		IICEPluginQuery getSubFolders =  getRepositoryConfigurator().createGetSubFoldersQuery(parentContainer);
        getSubFolders.setSearchContainer(parentContainer);
        IResultSet rs = getSubFolders.execute();

		if (rs != null) {
			int count = rs.getRowCount();
			
			for (int i = 0; i < count; i++) {
				ResultRow row = rs.getRowAt(i);
				
				result.add( createFolderWrapper( row.getItemName(),row.getItemHandle().getURN() ) );
			}
			
			rs.freeInstance();
		}		
	}

	protected FolderWrapper createFolderWrapper(String folderName, String URN) {
		return new FolderWrapper(folderName, URN);
	}

	protected boolean getUseLabels() {
		return getRepositoryConfigurator().getUseLabels();
	}	

	/**
	 * A row whose handle item type is 1 counts as content and 2 as a folder; any other type
	 * matches neither check.
	 */
	private boolean isContent(ResultRow row) {
		return row.getItemHandle().getItemType() == 1;
	}
	
	private boolean isFolder(ResultRow row) {		
		return row.getItemHandle().getItemType() == 2;
	}	

	/**
	 * Roots come from the configurator, not from a query; getName gives each container's display
	 * name, or its URN when none is set.
	 */
	public List<FolderWrapper> getRootFolders() {		
		List<Container> roots = getRepositoryConfigurator().getRoots();
		
		List<FolderWrapper> folders = new ArrayList<FolderWrapper>();
		for (Container container : roots) {
			folders.add( createFolderWrapper(container.getName(), container.getURN()) );
		}
		
		return folders;
	}

	/**
	 * Any exception from building the container or running the query is wrapped with code 1509.
	 */
	public List<FolderWrapper> getSubFolders(String containerURN) throws IICERuntimeException {
		List<FolderWrapper> folders = new ArrayList<FolderWrapper>();
		
		try {
			Container root = Container.createFromURN(containerURN);
			getSubFoldersAsList(root, getRepository(),  folders);
			return folders;
		} catch (Exception e) {
			String msg = "Error getting subfolders";	
			throw new IICERuntimeException(msg, e , 1509 );
		}
	}
	
	private abstract class ContentProcessorClosure {
		public abstract void collectContent(Content content, ResultRow row, IICEDataModel output) ;
	}
	
	/**
	 * Copies the alias list into an array once, and every addItem call reuses that array with a
	 * values list in the same order.
	 */
	private class CollectPropertiesOfContentItemClosure extends ContentProcessorClosure {
		
		private List<String> propertiesToCollect = null;
		private String[] propsToCollectArray = null;		
		
		public CollectPropertiesOfContentItemClosure(
				List<String> propertiesToCollect) {
			super();
			this.propertiesToCollect = propertiesToCollect;	
			propsToCollectArray = new String[propertiesToCollect.size()];
			propertiesToCollect.toArray(propsToCollectArray);
		}

		public void collectContent(Content content, ResultRow rowItem, IICEDataModel output) {
			List<Object> values = collectContentPropertiesFromAlises(content, rowItem, propertiesToCollect);
			
			output.addItem(propsToCollectArray, values);			
		}
	}

	/**
	 * Produces one value per alias, in alias order. Method aliases are computed by
	 * getDefaultPropertyValue; the others are read as named properties: null when absent, a
	 * String[] when there are several values, otherwise the single value, with date-typed
	 * properties turned into Date or Date[].
	 */
	protected List<Object> collectContentPropertiesFromAlises(Content content, ResultRow rowItem,
			List<String> propAlias) {

		List<Object> result = new ArrayList<Object>(propAlias.size());
		
		for (String propName : propAlias) {
			RepositoryConfigurationProperty property = getPropertyByIICEName(propName); 
			
			Object value = null;
			
			if (property != null && property.isMethod()) {
				//	if it is a method, ensure that it is treated correctly				
				value = getDefaultPropertyValue(content, rowItem, property.getIiceName() );
			} else {
				// core property or custom (taken by property name) 
				String iiceName = property != null ? property.getIiceName() : propName;

				Property prop = content.getPropertyByName(iiceName);
				
				if (prop == null) {
					value = null;
				} else {
					String[] valuesArray = prop.getValues();
					
					// A property with zero or one value goes through getValue, so a one-element
					// array yields a plain value rather than an array.
					boolean isMultivalued = valuesArray != null && valuesArray.length > 1;
					
					boolean isDate = isDateProperty(prop);
					
					if (isDate) {
						value = isMultivalued ? getAsDateValues(valuesArray) : getAsDateValue(prop.getValue());
					} else {
						value = isMultivalued ? valuesArray : prop.getValue();
					}		
					
				}
			}
			
			result.add(value);
		}

		return result;		
	}	

	private Date[] getAsDateValues(String[] values) {
		if (values == null) {
			return null;
		}
		
		Date[] result = new Date[values.length];
		
		for (int i=0; i<values.length; i++) {
			Date date = getAsDateValue(values[i]);
			result[i] = date;
		}
		
		return result;
	}

	private Date getAsDateValue(String value) {
		if (Util.isEmpty(value)) {
			return null;
		}
		
		// The string is read as milliseconds since the epoch, e.g. 1000 gives one second after it;
		// a non-numeric value throws NumberFormatException.
		long millis = Long.parseLong(value);
		
		return new Date(millis);
	}

	private boolean isDateProperty(Property prop) {
		int iiceDataType = prop.getType();
		return iiceDataType == 6 || iiceDataType == 18;
	}	

	/**
	 * The names NativeContentURL and ParentFolder are answered by the configurator; any other name
	 * X calls the no-argument Content method getX by reflection, e.g. Name calls getName. Any
	 * failure, including a missing method, becomes IICERuntimeException 1509.
	 */
	protected Object getDefaultPropertyValue(Content content, ResultRow rowItem, String propertyName) {
		String methodName = "get" + propertyName;
		Class<?>[] types = null;
		Object[] params = null;
		
		if ("NativeContentURL".equals(propertyName)) {
			try {
				return getRepositoryConfigurator().generateDirectDocumentURL(content, rowItem);
			} catch (Exception e) {
				String msg = Util.formatMessage("Error getting Native URL in Repository {0} , for content item {1}",getRepository(), rowItem.getItemHandle());					
				throw new IICERuntimeException(msg, e , 1509 );
			} 
		} 
		
		if ("ParentFolder".equals(propertyName)) {
			try {
				return getRepositoryConfigurator().getParentFolderName(content);
			} catch (Exception e) {
				String msg = Util.formatMessage("Error getting Parent Folder in Repository {0} , for content item {1}", getRepository(), rowItem.getItemHandle());					
				throw new IICERuntimeException(msg, e , 1509 );
			}
		}			
		
		try {
			Method method;
			method = Content.class.getMethod(methodName, types);					
			return method.invoke(content, params);
		} catch (Exception e) {
			String msg = Util.formatMessage("Error getting property {0} by reflection", propertyName);					
			throw new IICERuntimeException(msg, e , 1509 );
		} 
	}	
	
		
	/**
	 * Drops the repository, then closes and drops the configurator; after close, configure must be
	 * called again before any other method, because both references are null.
	 */
	public void close() {
		setRepository(null);
		getRepositoryConfigurator().close();
		
		setRepositoryConfigurator(null);	
	}

	public List<String> getAvailableOperators() {
		return getRepositoryConfigurator().getAvailableOperators();		
	}

	public List<IICEProperty> filterNonQueriableAttributes(
			List<IICEProperty> properties) {
		return getRepositoryConfigurator().filterNonQueriableAttributes(properties);
	}

	public List<IICEProperty> filterNonSortableAttributes(
			List<IICEProperty> properties) {
		return getRepositoryConfigurator().filterNonSortableAttributes(properties);
	}

	/**
	 * @param repository the repository to set
	 */
	protected void setRepository(Repository repository) {
		this.repository = repository;
	}

	/**
	 * @param repositoryConfigurator the repositoryConfigurator to set
	 */
	protected void setRepositoryConfigurator(
			RepositoryConfigurator repositoryConfigurator) {
		this.repositoryConfigurator = repositoryConfigurator;
	}

	/**
	 * @return the repositoryConfigurator
	 */
	public RepositoryConfigurator getRepositoryConfigurator() {
		return repositoryConfigurator;
	}	
	
	/**
	 * Looks the alias up in the current configuration; null means the alias has no configured
	 * entry, and callers then treat it as a plain property name.
	 */
	protected RepositoryConfigurationProperty getPropertyByIICEName(String propName) {
		return getRepositoryConfigurator().getConfiguration().getPropertyByIICEName(propName);
	}		
}
