package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceCodes;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton over the "mhub.is.sts.*" rows of the Systemdata table. properties holds them by full
 * key. parsedProperties groups them per binding. Edits write the table and both maps, then notify
 * other nodes.
 */
public class IdentityServiceConfigHelper {
	private static final Log log = LogFactory.getLog(IdentityServiceConfigHelper.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Set on load to one past IS_COUNTER, and advanced by each createNewBinding.
	 */
	private int nextBindingIndex = 1;
	
	private Map<String, String> properties = new HashMap<String, String>();
	/**
	 * Binding name to its properties with "mhub.is.sts.<id>." stripped, plus "endpoint_mappings"
	 * (lower-case "from:to" to mapping id) and "bindingId" (Integer).
	 */
	private Map<String, Map<String, Object>> parsedProperties = new HashMap<String, Map<String, Object>>();
	
	private static IdentityServiceConfigHelper instance = null;
    
    public final static String IS_COUNTER = "mhub.is.sts.idcounter"; // Keeps track of Bindings
    public final static String IS_MAPPING_COUNTER = "mappingidcounter"; // Appended to a binding prefix. Keeps track of Mappings for specific Endpoint.

	   /**
     * To notify other servers/clients (the config file cache has been updated).
     */
    private void notifyNodes() {
        // Notification happens only under WAS. Elsewhere the in-memory update is all there is.
        if (ConfigFileHelper.isWAS()){
            try {
                DistributedObjectCache map = ConfigFileHelper.getConfigCacheRegion();
                // Putting the key is the signal. Its value is left empty.
                map.put("IS_CONFIG_UPDATE", "");
            } catch (CacheException e) {
                // Failures are only logged, so the edit that came before stays in effect on this
                // node.
                log.error(e);
            } catch (NamingException e) {
                log.error(e);
            }
        }   
    }

    /**
    * Cleanup.
    */
    public void destroy() {
    	parsedProperties.clear();
    	properties.clear();
    }
    
    /**
    * Cleanup.
    */
	public static void destroyInstance() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}
	}
	
	/**
	 * Read the config from the Systemdata table.
	 */
	private IdentityServiceConfigHelper() {
		try{
			loadConfig();
			validateRequiredProps();
		} catch (HubException hubException) {
			// Load errors abort creation, so no partly loaded instance is cached.
			log.error(hubException);
			throw new IllegalStateException(hubException);
		}
	}
	
	/**
	 * Created on first call and kept until destroyInstance. The constructor reads the whole table.
	 */
	public static IdentityServiceConfigHelper getInstance() {
		if (instance == null) {
			instance = new IdentityServiceConfigHelper();
		}
		return instance;
	}
	
	/**
	 * Used to make sure that the config helper is updated to the largest BindingId (key for bindings).
	 *
	 * @param i largest bindingId.
	 */
	public void updateBindingIndex(int i) {
		nextBindingIndex = i;
	}
	
	/**
  	 * Changes the from and to values of an existing mapping.
	 *
	 * @param bindingId binding id
	 * @param mappingId mapping id
	 * @param newFrom new RequestURI in
	 * @param newTo new called URI out
	 * @throws IdentityServiceException mapping not unique
	 * @throws HubException system error
	 */
	public void editMapping(String bindingId, String mappingId, String newFrom, String newTo) throws IdentityServiceException, HubException {
		String bindingName = properties.get("mhub.is.sts." + bindingId + "." + "bindingname");
		// The binding id must exist. Lookup goes id to name, and name to the parsed map.
		Map<String, Object> bindingProperties = parsedProperties.get(bindingName); // bindingProperties conatins parsed properties and mapping info
		String newKey = generateMappingsKey(newFrom, newTo);
		Map<String, Integer> mappings = (Map<String, Integer>)bindingProperties.get("endpoint_mappings");
		// The mapping's own current key is in the map too, so an edit that keeps the same from and
		// to (ignoring case) is rejected as a duplicate.
		if (mappings.containsKey(newKey)) {
			throw new IdentityServiceException(2115, 
					IdentityServiceCodes.getErrorMessage(
							2115, newFrom, newTo));
		}
		String mapToKey = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mappingId + "." + "to";
		String mapFromKey = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mappingId + "." + "from";
		// put returns the previous from and to, which rebuild the old key so its entry can be
		// replaced in endpoint_mappings.
		String oldTo = properties.put(mapToKey, newTo);
		String oldFrom = properties.put(mapFromKey, newFrom);
		String oldKey = generateMappingsKey(oldFrom, oldTo);
		String parsedMappingToKey = "mapping" + "." + mappingId + "." + "to";
		String parsedMappingFromKey = "mapping" + "." + mappingId + "." + "from";
		
		mappings.remove(oldKey); //we need to update the endPoint_mappings key->value pair
		// mappingId must be a decimal integer, or parseInt throws NumberFormatException after the
		// flat properties were already changed.
		mappings.put(newKey, Integer.parseInt(mappingId));
		bindingProperties.put("endpoint_mappings", mappings);
		bindingProperties.put(parsedMappingToKey, newTo); //Update a mapping in the Bindings List
		bindingProperties.put(parsedMappingFromKey, newFrom);
		parsedProperties.put(bindingName, bindingProperties);
    	SystemdataTable sysData = new SystemdataTable();
    	sysData.set(mapToKey, newTo);
    	sysData.set(mapFromKey, newFrom);
        notifyNodes();
	}

	/**
  	 * Renames a binding.
  	 * 
	 * @param id binding key
	 * @param newName new name
	 * @throws IdentityServiceException bindingName not unique
	 * @throws HubException system error
	 */
	public void editBinding(String id, String newName) throws IdentityServiceException, HubException{
    	// Binding names must be unique because parsedProperties is keyed by name. The check runs
    	// before anything is changed.
    	if (parsedProperties.containsKey(newName)) {
    	      throw new IdentityServiceException(2113, 
            	IdentityServiceCodes.getErrorMessage(
            	2113, newName));
    	}

		String bindingPropertyName = "mhub.is.sts." + id + "." + "bindingname";
    	SystemdataTable sysData = new SystemdataTable();
		// put returns the old name, which is the key the parsed map is filed under. That entry is
		// moved to the new name.
		String oldName = properties.put(bindingPropertyName, newName);// Returns old name
		Map<String, Object> bindingProps = parsedProperties.remove(oldName);
		bindingProps.put("bindingname", newName);
		parsedProperties.put(newName, bindingProps);
    	sysData.set(bindingPropertyName, newName);
        notifyNodes();
	}
	
	/**
  	 * Deletes a mapping from the endpoint.
	 * 
	 * @param bindingId binding key
	 * @param mappingId mapping key
	 * @throws HubException system error
	 */
	public void deleteMapping(String bindingId, String mappingId) throws HubException{
		SystemdataTable sysData = new SystemdataTable();
		// Delete the mapping along with its properties from the DB
		String mappingFamily = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mappingId + ".";
		sysData.deleteLike(mappingFamily + '%');
		
    	String bindingName = properties.get("mhub.is.sts." + bindingId + "." + "bindingname");
    	Map<String, Object> bindingProperties = parsedProperties.get(bindingName); // bindingProperties conatins parsed properties and mapping info
    	//  Find mapping we want to delete in parsedProperties so we can obtain the from & to key -> then delete from endpoint_mappings
    	String mappingToKey = "mapping" + "." + mappingId + "." +  "to";
    	String mappingFromKey = "mapping" + "." +  mappingId + "." + "from";
    	String to = (String) bindingProperties.get(mappingToKey);
    	String from = (String) bindingProperties.get(mappingFromKey);
    	String mappingKey = generateMappingsKey(from, to);
    	Map<String, Integer> mappings = (Map<String, Integer>)bindingProperties.get("endpoint_mappings");//list of mappings
    	mappings.remove(mappingKey);//delete from key value pair
    	bindingProperties.put("endpoint_mappings", mappings);
    	
    	//  Delete from parsedProperties (using properties list)
    	//  -Loop through properties and find properties with prefix 'mapping.<mappingId>.' then delete property from bindingProperties (can not edit while looping)
    	List<String> propertiesToDelete = new ArrayList<String>();
    	for (String prop : bindingProperties.keySet()) {
    	      // Same trailing-dot rule as the flat keys, applied to the stripped keys of the
    	      // parsed map.
    	      if (prop.startsWith("mapping" + '.' + mappingId + '.')) {
    	    	  propertiesToDelete.add(prop);
    	      }
    	}
    	for (String key : propertiesToDelete) {
    		bindingProperties.remove(key);//can't delete while looping
    	}
    	parsedProperties.put(bindingName, bindingProperties);
    	
    	//  Delete from properties
    	propertiesToDelete = new ArrayList<String>();
    	for (String prop : properties.keySet()) {
    	      if (prop.startsWith(mappingFamily)) {
    	    	  propertiesToDelete.add(prop);
    	      }
    	}
    	for (String key : propertiesToDelete) {
    		properties.remove(key);//can't delete while looping
    	}
       	notifyNodes();
    }

    public void deleteBinding(String id) throws HubException{
    	SystemdataTable sysData = new SystemdataTable();
		String bindingFamily = "mhub.is.sts." + id + ".";
		// Removes every key under the binding id, including its mappings and mapping counter.
		sysData.deleteLike(bindingFamily + '%');

    	String bindingName = properties.get("mhub.is.sts." + id + "." + "bindingname");
    	parsedProperties.remove(bindingName);

    	List<String> propertiesToDelete = new ArrayList<String>();
    	for (String prop : properties.keySet()) {
    	      if (prop.startsWith(bindingFamily)) {
    	    	  propertiesToDelete.add(prop);
    	      }
    	}
    	for (String key : propertiesToDelete) {
    		properties.remove(key);//can't delete while looping
    	}
       	notifyNodes();
    }
    
	/**
  	 * Creates a new mapping with the incrementing keyId.
  	 *
	 * @param bindingId binding key
	 * @param from RequestURI in
	 * @param to called URI out
 	 * @return mapping id
	 * @throws IdentityServiceException mapping is not unique
	 * @throws HubException system error
	 */
    public int createNewMapping(String bindingId, String from, String to) throws IdentityServiceException, HubException{
        String mapKey = generateMappingsKey(from, to);
    	String bindingName = properties.get("mhub.is.sts." + bindingId + "." + "bindingname");
    	Map<String, Object> bindingProps = parsedProperties.get(bindingName);//get individual binding via bindingId key
    	@SuppressWarnings("unchecked")
    	Map<String, Integer> mappings = (Map<String, Integer>) bindingProps.get("endpoint_mappings");
    	
    	if (mappings.containsKey(mapKey)) {//Keys are String. Values are mappingIds
    	      throw new IdentityServiceException(2115, 
    	        		IdentityServiceCodes.getErrorMessage(
            	2115, from, to));
    	}
    	// The per-binding counter holds the next free mapping id. A counter of "3" gives the new
    	// mapping id 3 and stores "4". A new binding starts at "1", so its first mapping gets id
    	// 1.
    	int mapId = 1; // Used when the binding has no mapping counter yet
    	if(bindingProps.containsKey(IS_MAPPING_COUNTER)){
    	      String idd = (String) bindingProps.get(IS_MAPPING_COUNTER);//  mapping id of this endpoint
    	      mapId = Integer.parseInt(idd);
    	}
    	int nextId = mapId + 1;

    	// A new mapping gets these default values in the table, the flat map and the parsed map
    	// alike.
    	String defaultReqType = "mhub.is.sts." + bindingId + "." + "mapping" + '.' + mapId + '.' + "reqtype";
    	String defaultIssuer = "mhub.is.sts." + bindingId + "." + "mapping" + '.' + mapId + '.' + "issuer";
    	String defaultAppliesTo = "mhub.is.sts." + bindingId + "." + "mapping" + '.' + mapId + '.' + "appliesto";
    	String defaultTokenType = "mhub.is.sts." + bindingId + "." + "mapping" + '.' + mapId + '.' + "tokentype";
    	String mapTo = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mapId + "." + "to";
    	String mapFrom = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mapId + "." + "from";
    	String mappingIdProp = "mhub.is.sts." + bindingId + "." + IS_MAPPING_COUNTER;
    	
    	SystemdataTable sysData = new SystemdataTable();
        sysData.set(mapTo, to);
        sysData.set(mapFrom, from);  
    	
        sysData.set(defaultReqType, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Validate");
        sysData.set(defaultIssuer, "http://www.example.com/issuer");
        sysData.set(defaultAppliesTo, "http://www.example.com/appliesto");
        sysData.set(defaultTokenType, "urn:ibm:names:ITFIM:1.0:exampletoken");
        sysData.set(mappingIdProp, "" + nextId);
	    
        properties.put(mapTo, to); 
        properties.put(mapFrom, from);
        
        properties.put(defaultReqType, "http://docs.oasis-open.org/ws-sx/ws-trust/200512/Validate");
        properties.put(defaultIssuer, "http://www.example.com/issuer");
        properties.put(defaultAppliesTo, "http://www.example.com/appliesto");
        properties.put(defaultTokenType, "urn:ibm:names:ITFIM:1.0:exampletoken");
        properties.put(mappingIdProp, "" + nextId);
               
        mappings.put(mapKey, mapId);
        bindingProps.put("endpoint_mappings", mappings);
        //Put the new defaults into the parsed binding properties
        bindingProps.put("mapping" + '.' + mapId + '.' + "reqtype","http://docs.oasis-open.org/ws-sx/ws-trust/200512/Validate");
        bindingProps.put("mapping" + '.' + mapId + '.' + "issuer","http://www.example.com/issuer");
        bindingProps.put("mapping" + '.' + mapId + '.' + "appliesto","http://www.example.com/appliesto");
        bindingProps.put("mapping" + '.' + mapId + '.' + "tokentype","urn:ibm:names:ITFIM:1.0:exampletoken");
        bindingProps.put("mapping" + '.' + mapId + '.' + "to", to);
        bindingProps.put("mapping" + '.' + mapId + '.' + "from", from);
        bindingProps.put(IS_MAPPING_COUNTER, "" + nextId);
        parsedProperties.put(bindingName, bindingProps);
        notifyNodes();
        return mapId;
    }
    
	/**
  	 * The id that the next created binding will get.
  	 *
 	 * @return next binding id
	 */
    public int getNextBindingId() {
    	return nextBindingIndex;
    }
    
	/**
  	 * Creates a new endpoint with name being the key. Also will generate default properties.
  	 *
	 * @param name binding key
 	 * @return binding id
	 * @throws IdentityServiceException binding name is not unique
	 * @throws HubException system error
	 */
    public int createNewBinding(String name) throws IdentityServiceException, HubException{
    	if (parsedProperties.containsKey(name)) {
    	      throw new IdentityServiceException(2113, 
            	IdentityServiceCodes.getErrorMessage(
            	2113, name));
    	}
    	
    	String bindingPropertyName = "mhub.is.sts." + nextBindingIndex + "." + "bindingname";
    	String defaultPropertyEndpoint = "mhub.is.sts." + nextBindingIndex + "." + "endpoint";
    	String defaultPropertyVersion = "mhub.is.sts." + nextBindingIndex + "." + "trustversion";
    	String defaultPropertyImpl = "mhub.is.sts." + nextBindingIndex + "." + "implementation";
    	String mappingIdProp = "mhub.is.sts." + nextBindingIndex + "." + IS_MAPPING_COUNTER;
    	
    	SystemdataTable sysData = new SystemdataTable();
    	sysData.set(bindingPropertyName, name);  
        // Default values for a new binding, repeated for the table, the flat map and the parsed
        // map.
        sysData.set(defaultPropertyEndpoint, "http://www.example.com/trustserver");
        sysData.set(defaultPropertyVersion, "13");
	    sysData.set(defaultPropertyImpl, "com.ibm.mashuphub.identityservice.sts.tfim.TFIMSTS");
        //Start the mapping counter for this binding
        sysData.set(mappingIdProp, "1");
        
        properties.put(bindingPropertyName, name);
        properties.put(defaultPropertyEndpoint, "http://www.example.com/trustserver");
        properties.put(defaultPropertyVersion, "13");
        properties.put(defaultPropertyImpl, "com.ibm.mashuphub.identityservice.sts.tfim.TFIMSTS");
        properties.put(mappingIdProp, "1");
        
        Map<String, Object> bindingProps = new HashMap<String, Object>();
        bindingProps.put("bindingname", name);
        bindingProps.put("endpoint", "http://www.example.com/trustserver");
        bindingProps.put("trustversion", "13");
        bindingProps.put("implementation", "com.ibm.mashuphub.identityservice.sts.tfim.TFIMSTS");
        bindingProps.put("bindingId", Integer.valueOf(nextBindingIndex));
        bindingProps.put(IS_MAPPING_COUNTER, "1");
        bindingProps.put("endpoint_mappings", new HashMap<String, Integer>());
        parsedProperties.put(name, bindingProps);

        // IS_COUNTER holds the highest binding id created so far. On load it becomes the upper
        // bound of the binding scan. Deleting a binding never lowers it, so ids are not reused.
        sysData.set(IdentityServiceConfigHelper.IS_COUNTER, "" + nextBindingIndex);
        notifyNodes();
        // Returns the id used for the keys above, then advances it. With index 4 the keys are
        // "mhub.is.sts.4.*", IS_COUNTER is stored as "4", 4 is returned and the next binding gets
        // 5.
        return nextBindingIndex++;        
    }
    
	/**
  	 * Creates a new property associated with a binding.
  	 *
	 * @param id binding id
	 * @param name new property name
	 * @param value new property value
	 * @throws IdentityServiceException property is not unique
	 * @throws HubException system error
	 */
    public void createNewBindingProperty(String id, String name, String value) throws IdentityServiceException, HubException {
    	String bindingName = properties.get("mhub.is.sts." + id + "." + "bindingname");
    	String bindingPropertyName = "mhub.is.sts." + id + "." + name;
    	// Binding property names must be unique within a binding, compared by full key, so case
    	// matters here.
    	if(properties.containsKey(bindingPropertyName)) {
    	      throw new IdentityServiceException(2117, 
        			IdentityServiceCodes.getErrorMessage(
        			2117, name));
    	}
    	
    	SystemdataTable sysData = new SystemdataTable();
        sysData.set(bindingPropertyName, value);
    	properties.put(bindingPropertyName, value);
    	
    	//Update properties
    	Map<String, Object> bindingProps = parsedProperties.get(bindingName);
    	
		bindingProps.put(name, value);
		parsedProperties.put(bindingName, bindingProps);
        notifyNodes();
    }
    
	/**
  	 * Creates a new property associated with a mapping.
  	 *
	 * @param bindingId binding id
	 * @param mappingId mapping id
	 * @param name new property name
	 * @param value new property value
	 * @throws IdentityServiceException property is not unique
	 * @throws HubException system error
	 */
    public void createNewMappingProperty(String bindingId, String mappingId, String name, String value) throws IdentityServiceException, HubException {
    	String bindingName = properties.get("mhub.is.sts." + bindingId + "." + "bindingname");
    	String propertyName = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mappingId + "." + name;
    	if(properties.containsKey(propertyName)) {
    	      throw new IdentityServiceException(2118, 
        			IdentityServiceCodes.getErrorMessage(
        			2118, name));
    	}
    	
    	SystemdataTable sysData = new SystemdataTable();
        sysData.set(propertyName, value);
    	properties.put(propertyName, value);
    	
    	//Update properties
    	Map<String, Object> bindingProps = parsedProperties.get(bindingName);
    	
    	bindingProps.put("mapping" + "." + mappingId + "." + name, value);
		parsedProperties.put(bindingName, bindingProps);
        notifyNodes();
    }

    /**
	 * Edit a binding property (name or value).
	 * 
	 * @param id binding id
	 * @param type edit name or value
	 * @param propName property name
	 * @param oldVal old property name
	 * @param newVal new property name or value
	 * @throws IdentityServiceException binding property is not unique
	 * @throws HubException system errors
	 */
    public void editBindingProperty(String id, String type, String propName, String oldVal, String newVal) throws IdentityServiceException, HubException {
    	String bindingName = properties.get("mhub.is.sts." + id + "." + "bindingname");
    	SystemdataTable sysData = new SystemdataTable();

    	if("name".equals(type)) {
    		String oldPropertyName = "mhub.is.sts." + id + "." + oldVal;
    		String newPropertyName = "mhub.is.sts." + id + "." + newVal;
    		
    		// The duplicate check runs before the old property is removed.
    		if (properties.containsKey(newPropertyName)) {
      	      throw new IdentityServiceException(2117, 
          			IdentityServiceCodes.getErrorMessage(
          			2117, newVal));
      	    }
    		
    		// on a name change the property is moved to the new name, keeping its value
    		String value = properties.remove(oldPropertyName);
    		sysData.delete(oldPropertyName);
    		sysData.set(newPropertyName, value);
    		properties.put(newPropertyName, value);
    		Map<String, Object> bindingProps = parsedProperties.get(bindingName);
    		bindingProps.remove(oldVal);
			bindingProps.put(newVal, value);
			parsedProperties.put(bindingName, bindingProps);
    	} else {
    		//if valueChange we want to update: properties table, systemdata table, parsedProperties
    		String property = "mhub.is.sts." + id + "." + propName;
    		sysData.set(property, newVal);
        	properties.put(property, newVal);
        	Map<String, Object> bindingProps = parsedProperties.get(bindingName);
        	bindingProps.put(propName, newVal);
    		parsedProperties.put(bindingName, bindingProps);
    	}
        notifyNodes();
    }
    
    /**
	 * Edit a mapping property (name or value).
	 * 
	 * @param bindingId binding id
	 * @param mappingId mapping id
	 * @param type edit name or value (need to know what to edit in the database)
	 * @param propName property name
	 * @param oldVal old property name
	 * @param newVal new property name or value
	 * @throws IdentityServiceException mapping property is not unique
	 * @throws HubException system error
	 */
    public void editMappingProperty(String bindingId, String mappingId, String type, String propName, String oldVal, String newVal) throws IdentityServiceException, HubException {
    	String bindingName = properties.get("mhub.is.sts." + bindingId + "." + "bindingname");
    	SystemdataTable sysData = new SystemdataTable();

    	if("name".equals(type)) {
    		String oldPropertyName = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mappingId + "." + oldVal;
    		String newPropertyName = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mappingId + "." + newVal;
    		
    		// The duplicate check runs before the old property is removed.
    		if (properties.containsKey(newPropertyName)) {
      	      throw new IdentityServiceException(2118, 
          			IdentityServiceCodes.getErrorMessage(
          			2118, newVal));
      	    }
    		
    		// on a name change the property is moved to the new name, keeping its value
    		String value = properties.remove(oldPropertyName);
    		sysData.delete(oldPropertyName);
    		sysData.set(newPropertyName, value);
    		properties.put(newPropertyName, value);
    		Map<String, Object> bindingProps = parsedProperties.get(bindingName);
    		bindingProps.remove("mapping" + "." + mappingId + "." + oldVal);
			bindingProps.put("mapping" + "." + mappingId + "." + newVal, value);
			parsedProperties.put(bindingName, bindingProps);
    	} else {
    		//if valueChange we want to update: properties table, systemdata table, parsedProperties
    		String property = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mappingId + "." + propName;
    		sysData.set(property, newVal);
        	properties.put(property, newVal);
        	Map<String, Object> bindingProps = parsedProperties.get(bindingName);
        	bindingProps.put("mapping" + "." + mappingId + "." + propName, newVal);
    		parsedProperties.put(bindingName, bindingProps);
    	}
        notifyNodes();
    }
    /**
	 * Deletes a binding property.
	 *
	 * @param id binding id
	 * @param name name of property to delete
	 * @throws HubException system error
	 */
    public void deleteBindingProperty(String id, String name) throws HubException {
    	String bindingName = properties.get("mhub.is.sts." + id + "." + "bindingname");
    	String propertyName = "mhub.is.sts." + id + "." + name;
    	
    	SystemdataTable sysData = new SystemdataTable();
    	sysData.delete(propertyName);
    	properties.remove(propertyName);
    	
    	//Update properties
    	Map<String, Object> bindingProps = parsedProperties.get(bindingName);
    	
        bindingProps.remove(name);
		parsedProperties.put(bindingName, bindingProps);
        notifyNodes();
    }
    
    /**
	 * Deletes a mapping property.
	 * 
	 * @param bindingId binding id
	 * @param mappingId mapping id
	 * @param name name of property to delete
	 * @throws HubException system error
	 */
    public void deleteMappingProperty(String bindingId, String mappingId, String name) throws HubException {
    	String bindingName = properties.get("mhub.is.sts." + bindingId + "." + "bindingname");
    	String propertyName = "mhub.is.sts." + bindingId + "." + "mapping" + "." + mappingId +"." + name;
    	
    	SystemdataTable sysData = new SystemdataTable();
    	sysData.delete(propertyName);
    	properties.remove(propertyName);
    	
    	//Update properties
    	Map<String, Object> bindingProps = parsedProperties.get(bindingName);
    	
        bindingProps.remove("mapping" + "." + mappingId + "." + name);
		parsedProperties.put(bindingName, bindingProps);
        notifyNodes();
    }
    
	/**
  	 * Boolean that indicates if trust is enabled.
  	 *
 	 * @return true if enabled.
	 * @throws HubException system error
	 */
    public boolean isEnabled() throws HubException {
        SystemdataTable sysData = new SystemdataTable();
        String enabled = sysData.get("mhub.is.sts.enabled");
        // Only a value equal to "true", ignoring case, enables trust. A missing key or any other
        // text counts as disabled.
        return enabled != null && Boolean.parseBoolean(enabled);
    }

    /**
  	 * Parsed properties.
  	 *
	 * @return parsed properties
	 */
    public Map<String, Map<String, Object>> getParsedConfig() {
    	// Returns the live map, not a copy, so caller changes alter this helper's state.
    	return parsedProperties;
    }
    
    /**
  	 * Generic properties.
  	 *
	 * @return generic properties
	 */
    public Map<String, String> getConfig() {
    	// Returns the live map, not a copy, so caller changes alter this helper's state.
    	return properties;
    }

    /**
  	 * Enable the config.
  	 *
	 * @throws HubException system error
	 */
    public void enable() throws HubException {
       	SystemdataTable sysData = new SystemdataTable();
        sysData.set("mhub.is.sts.enabled", "true");
		// The next getInstance reloads and, with enabled now "true", parses the bindings.
		IdentityServiceConfigHelper.destroyInstance();
        notifyNodes();
    }

	/**
  	 * Disable the config.
  	 *
	 * @throws HubException system error
	 */
    public void disable() throws HubException {
       	SystemdataTable sysData = new SystemdataTable();
        sysData.set("mhub.is.sts.enabled", "false");
		// Dropping the singleton clears both maps, including any map already handed out by
		// getConfig or getParsedConfig. The next getInstance reloads and, with enabled now
		// "false", leaves the parsed map empty.
		IdentityServiceConfigHelper.destroyInstance();
        notifyNodes();
    }
    
	/**
  	 * Load config from the Systemdata table.
  	 *
	 * @throws HubException system error
	 */
    private void loadConfig() throws HubException {
	   	SystemdataTable sysData = new SystemdataTable();
	   	
	   	List<Map<String, String>> config = sysData.getLike("mhub.is.sts." + "%");
	    for (Map<String, String> prop : config) {
	    	String key = prop.get("name");
	        String value = prop.get("value");
	        // Pass the key and values to our local properties
	        properties.put(key, value);
	      }
    }
      
    /**
  	 * Builds the parsedProperties map from the loaded properties when the config is enabled.
 	 *
     * Each binding's properties are stored under its binding name with the binding prefix
     * and the following dot stripped, together with its mappings and binding id.
     */
    private void validateRequiredProps() {
    	int i = 1;
    	// A missing or empty enabled flag, or exactly "false", leaves parsedProperties empty and
    	// the next binding id at 1. Any other value goes on to parse.
    	if (!properties.containsKey("mhub.is.sts.enabled") || "".equals(properties.get("mhub.is.sts.enabled"))) {
    		return;
    	}
    	
    	if("false".equals(properties.get("mhub.is.sts.enabled"))) {
    		return;
    	}
  	   	int maxCount = 1;
    	if (properties.containsKey(IS_COUNTER)) {
			// A non-numeric counter throws NumberFormatException. That is not a HubException, so
			// the constructor does not catch it.
			maxCount = Integer.parseInt(properties.get(IS_COUNTER));//total number of endpoints
    	}
		// The loop runs through IS_COUNTER inclusive and leaves i one past it, so a stored counter
		// of "4" scans ids 1 to 4 and the next binding id becomes 5. Deleted ids leave gaps that
		// are skipped.
		for (; i <= maxCount; i++) {
		    if (properties.containsKey("mhub.is.sts." + i + "." + "bindingname")) {
		        String path = "mhub.is.sts." + i;
		        String bindingname = properties.get(path + "." + "bindingname");
		        int substringIndex = path.length();
		        Map<String, Object> mapForThisEndpoint = new HashMap<String, Object>();
		        for (String prop : this.properties.keySet()) {
		          // The trailing dot is required so binding 1 does not collect the keys of binding
		          // 10 or 12, which also start with "mhub.is.sts.1".
		          if (prop.startsWith(path + ".")) {
		            // The extra 1 skips the dot after the prefix, so "mhub.is.sts.3.endpoint"
		            // (prefix length 13) becomes "endpoint" under the binding name.
		            String newKey = prop.substring(substringIndex + 1);
		            mapForThisEndpoint.put(newKey, properties.get(prop));
		          }
		        }
		        // The counter may be absent, and loadMappings then scans only id 1.
		        String maxmappingId = properties.get("mhub.is.sts." + i + "." + IS_MAPPING_COUNTER);
		        mapForThisEndpoint.put("endpoint_mappings", loadMappings(path, maxmappingId));//maps <bindingName>_mapping
		        mapForThisEndpoint.put("bindingId", Integer.valueOf(i));
		        parsedProperties.put(bindingname, mapForThisEndpoint);
		    }
		}
        //Update the config helper so that it starts after the largest binding id
        updateBindingIndex(i); 
    } 
    
	/**
  	 * Loads the mapping ids keyed by their from/to key.
 	 *
	 * @param path binding prefix
	 * @param maxMappingId mapping counter of the binding, may be null
	 * @return from/to key to mapping id
	 */
    private Map<String, Integer> loadMappings(String path, String maxMappingId) {
    	int maxCount = 1;
    	if (maxMappingId != null) {
    		maxCount = Integer.parseInt(maxMappingId);
    	}
    	String mappingProp = path + "." + "mapping";//create family prefix to break into mapping and properties
	    Map<String, Integer> mappings = new HashMap<String, Integer>();
    	// Scans ids 1 through the counter inclusive. Only ids that have both a from and a to are
    	// indexed, so deleted mappings are skipped.
    	for (int i = 1; i <= maxCount; i++) {
    		if (properties.containsKey(mappingProp + "." + i + "." + "from") && properties.containsKey(mappingProp + "." + i + "." + "to")) {
	    		String mapFrom = properties.get(mappingProp + "." + i + "." + "from");
	    		String mapTo = properties.get(mappingProp + "." + i + "." + "to");
	    		String mapKey = generateMappingsKey(mapFrom, mapTo);
	    		mappings.put(mapKey, i);
    		}
    	}
    	return mappings;
    }
     
    /**
  	 * The to from key.
  	 *
 	 * @param from RequestURI in
	 * @param to called URI out
	 * @return lower-cased "from:to" key
	 */
    private String generateMappingsKey(String from, String to) {
    	// Lower-casing makes duplicate detection ignore case: "/A" and "/B" give "/a:/b", the same
    	// key as "/a" and "/b". A null from or to throws NullPointerException.
    	return from.toLowerCase() + ":" + to.toLowerCase();
    }

}
