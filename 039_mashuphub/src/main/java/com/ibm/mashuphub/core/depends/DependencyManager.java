package com.ibm.mashuphub.core.depends;

import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.FeedDependenciesTable;
import com.ibm.mashuphub.model.table.ObjectTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class keeps track of and provides access to the dependencies
 * among feeds.  It should be used to create or revise dependencies
 * based on feed implementations.
 *
 */
public final class DependencyManager {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }
    
    private static final Log log = LogFactory.getLog(DependencyManager.class);
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();
        
    
    /**************************************************************
     *                                                            * 
     *                 Instance Attributes                        *  
     *                                                            *
     **************************************************************/
    private static DependencyManager instance; // singleton    
    private FeedDependenciesTable dmTable;     
    
    /**************************************************************
     *                                                            * 
     *                 Constructors and Factory                   *  
     *                                                            * 
     **************************************************************/    

    /**
     * Constructs the object. Should never need more than one instance in
     * the system.
     */
    private DependencyManager() {
        dmTable = new FeedDependenciesTable();
    }
    
    /**
     * Gets the single instance of this object for the system.
     * 
     * @return the DependencyManager reference
     */
    public static synchronized DependencyManager getInstance() {
        if (instance == null) {
            instance = new DependencyManager();
        }
        
        return instance;
    }

    /**************************************************************
     *                                                            * 
     *                 Implementation                             *  
     *                                                            * 
     **************************************************************/    
   
    /**
     * Gets the instance of the table manager object for the dependency
     * manager.
     * 
     * @return a FeedDependenciesTable object
     */
    private FeedDependenciesTable getDependencyTable() {
        return dmTable;
    }

    /**
     * Adds a dependency between two objects.
     * The dependent Id is the entity which provides content based on
     * another feed, the provider Id.
     * The creator Id is the mashup which defined the relationship.
     * 
     * @param dependentId
     * @param providerId
     * @param creatorId
     * @throws DependencyException
     */
    public void addDependency(String dependentId, 
                              String providerId, 
                              String creatorId) throws DependencyException {
        
       if ( dependentId == null || dependentId.equals("")) {
          throw new IllegalArgumentException("dependentId cannot be null or empty string");
       }
       if ( providerId == null || providerId.equals("")) {
           throw new IllegalArgumentException("providerId cannot be null or empty string");
       }
       if ( creatorId == null || creatorId.equals("")) {
           throw new IllegalArgumentException("creatorId cannot be null or empty string");
       }
       
       //  Verify that the dependent entry exists
       ObjectTable objTable = new ObjectTable();
       Map<String, String> depRow = objTable.getObjectById(dependentId);
       if ( depRow == null ) {
           String msg = "Dependent entry '" + dependentId + "' does not exist";
           log.error(msg);
           throw new DependencyException(msg);
       }
       
       //  Verify that the provider entry exists and get its title
       Map<String, String> provRow = objTable.getObjectById(providerId);
       if ( provRow == null ) {
           String msg = "Provider entry '" + providerId + "' does not exist";
           log.error(msg);
           throw new DependencyException(msg);
       }
       String provTitle = provRow.get("title");
       
       //  Get the table containing the dependencies    
       FeedDependenciesTable table = getDependencyTable();
       
       //  Synchronize the table access so that only one access can 
       //  occur at a time
       synchronized (this) {
            try {
                //  Use the table to set the dependency
                table.addDependency(dependentId,
                      providerId,
                      provTitle,
                      creatorId);
            } catch (HubException ex) {
               throw new DependencyException("Entry add dependency error occurred", ex);
            }
       }
    }    
    
    
    /**
     * Removes a dependency between two objects.
     * 
     * @param dependentId
     * @param providerId
     * @throws DependencyException
     */    
    public void deleteDependency(String dependentId, 
                                 String providerId) throws DependencyException {
       if ( dependentId == null || providerId == null ) {
           throw new IllegalArgumentException("Arguments cannot be null");
       }
       
       //  Get the table containing the dependencies    
       FeedDependenciesTable table = getDependencyTable();
       
       //  Synchronize the table access so that only one access can 
       //  occur at a time       
       synchronized (this) {
           try {
               //  Use the table to remove the dependency
               table.deleteDependency(dependentId, providerId);
           }
           catch (HubException ex) {
               throw new DependencyException("Entry delete dependency error", ex);
           }
       }
    }
    
    
    /**
     * Revise the dependency text for a dependent.
     * 
     * @param dependentId
     * @param provTitle
     * @throws DependencyException
     */
    public void updateDependency(String dependentId, 
                                 String provTitle) throws DependencyException {
        if ( dependentId == null ) {
            throw new IllegalArgumentException("dependentId cannot be null");
        }
        
       //  Get the table containing the dependencies    
       FeedDependenciesTable table = getDependencyTable();
       
       //  Synchronize the table access so that only one access can 
       //  occur at a time       
       synchronized (this) {
           try {
               //  Use the table to update the dependency
               table.updateDependency(dependentId, provTitle);
           }
           catch (HubException ex) {
               throw new DependencyException("Entry update dependency error", ex);
           }
       }        
    }
    
    
    /**
     * Remove all of the dependencies for a feed.
     * 
     * @param dependentId
     * @throws DependencyException
     */
    public void clearDependencies(String dependentId) throws DependencyException {
        if ( dependentId == null ) {
            throw new IllegalArgumentException("dependentId cannot be null");
        }
        
       //  Get the table containing the dependencies    
       FeedDependenciesTable table = getDependencyTable();
       
       //  Synchronize the table access so that only one access can 
       //  occur at a time       
       synchronized (this) {
           try {
               //  Use the table to clear the dependencies
               table.clearDependencies(dependentId);
           }
           catch (HubException ex) {
               throw new DependencyException("Entry clear dependencies error", ex);
           }
       }        
    }

    
    /**
     * Get a list of direct provider Ids for a specific feed.
     * 
     * @param dependentId - Id of the feed which depends on something
     * @return a collection of SOURCE Ids
     */
    public List<String> getImmediateProviders(String dependentId) {
        if ( dependentId == null ) {
            throw new IllegalArgumentException("dependentId cannot be null");
        }
        
        //  Get the table containing the dependencies    
        FeedDependenciesTable table = getDependencyTable();

        //  Use the table to get the providers
        List<Map<String, String>> rows = table.getImmediateProviders(dependentId);
        
        //  The provider Id is in objectid1
        List<String> idList = new ArrayList<String>();
        for (Map<String, String> cols : rows) {
            String id = cols.get("objectid1");
            idList.add(id);            
        }        
        
        return idList;
    }   
    
    
    /**
     * Get the list of providers for a specific feed, including
     * indirect providers.
     * 
     * @param dependentId
     * @return a collection of SOURCE Ids
     */
    public List<String> getProviders(String dependentId) {
        if ( dependentId == null ) {
            throw new IllegalArgumentException("dependentId cannot be null");
        }        
        
        //  Get the table containing the dependencies    
        FeedDependenciesTable table = getDependencyTable();

        //  Use the table to get the providers
        List<Map<String, String>> rows = table.getProviders(dependentId);
        
        //  The provider Id is in objectid1
        List<String> idList = new ArrayList<String>();
        for (Map<String, String> cols : rows) {
            String id = cols.get("objectid1");
            idList.add(id);            
        }        
        
        return idList;
    }
    
    
    /**
     * Gets a list of dependent Ids for a specific feed (feeds which
     * depend on this feed).
     * 
     * @param providerId
     * @return a collection of DEPENDENT ids 
     */
    public List<String> getDependents(String providerId) {
        if ( providerId == null ) {
            throw new IllegalArgumentException("providerId cannot be null");
        }        
        
        //  Get the table containing the dependencies    
        FeedDependenciesTable table = getDependencyTable();

        //  Use the table to get the dependents
        List<Map<String, String>> rows = table.getDependents(providerId);
        
        //  The dependent Id is in objectid0
        List<String> idList = new ArrayList<String>();
        for (Map<String, String> cols : rows) {
            String id = cols.get("objectid0");
            idList.add(id);            
        }        
        
        return idList;
    }      
    
    
    /**
     * Get a complete list of all feed dependencies.
     * 
     * @return a list of Dependency objects
     */
    public List<Dependency> getDependencies() {
        List<Dependency> depList = new ArrayList<Dependency>();

	    FeedDependenciesTable table = getDependencyTable();
        List<Map<String, String>> rows = table.getDependencies();
        for (Map<String, String> row : rows) {
            //  Get the column values
            String dependentId = row.get("objectid0");
            String providerId = row.get("objectid1");
            String provTitle = row.get("title1");
            String creatorId = row.get("creatorid");
            String isDirect = row.get("direct");
            
            //  Convert to a boolean
            boolean bDirect = isDirect.equals("1");
            
            //  Construct a dependency object
            Dependency dep = new Dependency(dependentId,
                                            providerId,
                                            provTitle,
                                            creatorId,
                                            bDirect );
            depList.add(dep);
        }
        
        return depList;
    }
    
}
