/*
 * Maps a caller's identity to a security token through a configured security token service (STS)
 * binding. init marks the service loaded and takes the enabled flag from the
 * IdentityServiceConfigHelper singleton; the public query methods throw 2198 before init and 2196
 * while disabled. getMappedCredential checks the request map, finds the binding's parsed
 * properties and mapping id, and copies that mapping's properties into the same map. It then picks
 * an ISecurityTokenService by implementation name and calls init and mapIdentity on it. isLoaded
 * and the properties map are static and shared by all instances, while isEnabled belongs to each
 * instance; destroy resets them all.
 */
package com.ibm.mashuphub.identityservice;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.service.HubServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ICredential;
import com.ibm.mashuphub.core.service.identityservice.IIdentityService;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceCodes;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.core.service.identityservice.MappingNotFoundException;
import com.ibm.mashuphub.core.service.identityservice.STSNotFoundException;
import com.ibm.mashuphub.core.service.identityservice.sts.spi.ISecurityTokenService;
import com.ibm.mashuphub.core.service.spi.IHubServiceProvider;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.IdentityServiceConfigHelper;
import com.ibm.mashuphub.identityservice.sts.STSFactory;
import com.ibm.mashuphub.util.PropertiesConfigurator;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IdentityService implements IHubServiceProvider, IIdentityService {
	
	private static final Log log = LogFactory.getLog(IdentityService.class);
	/**
	 * Read once when the class loads, so a log level changed later does not turn debug output on
	 * or off here.
	 */
	private static final boolean isDebug = log.isDebugEnabled();
	protected final String CONFIG_FILE = "identityservice.config";
	/**
	 * Absolute path under the web application's WEB-INF/classes tree; loadConfigFile() opens it
	 * directly as a file, not as a classpath resource.
	 */
	protected final String CONFIG_PATH =
				ConfigFileHelper.getApplicationPath()+
				"WEB-INF"+
				File.separator+
				"classes"+
				File.separator +
				"com" +
				File.separator +
				"ibm" +
				File.separator +
				"mashuphub" +
				File.separator +
				"core" +
				File.separator +
				"service" +
				File.separator +
				"identityservice" +
				File.separator + 
				"identityservice.config";
	
	/**
	 * Static, so entries loaded by any instance are seen by all of them; filled by
	 * loadConfigFile(InputStream) and emptied by destroy().
	 */
	protected static Map<String,String> properties= new HashMap<String,String>();
	/**
	 * Static flag set by init() and cleared by destroy(); it guards every public query method.
	 */
	private static boolean isLoaded=false;
	private boolean isEnabled = false;
	
	/**
	 * Key in each binding's parsed properties whose value maps a lower-cased "from:to" pair to its
	 * numeric mapping id.
	 */
	public static final String ENDPOINT_MAPPINGS = "endpoint_mappings";   
	
	@SuppressWarnings("unchecked")
	public SecurityToken getMappedCredential(Map config, IRequestContext request) throws IdentityServiceException {
		if(!isLoaded)
			throw new IdentityServiceException(2198,IdentityServiceCodes.getErrorMessage(2198));
		if(!isEnabled)
			throw new IdentityServiceException(2196,IdentityServiceCodes.getErrorMessage(2196));
		
		//verify we have all required input parameters
		if(!config.containsKey("map_identity_from"))
			throw new IdentityServiceException(2101,IdentityServiceCodes.getErrorMessage(2101,"map_identity_from"));
		// instanceof is false for null, so a key that is present with a null value fails here with
		// a null class in the message.
		if(!(config.get("map_identity_from") instanceof String))
			throw new IdentityServiceException(2114,IdentityServiceCodes.getErrorMessage(2114,"map_identity_from",config.get("map_identity_from")==null?null:config.get("map_identity_from").getClass(),String.class));
		if(!config.containsKey("map_identity_to"))
			throw new IdentityServiceException(2101,IdentityServiceCodes.getErrorMessage(2101,"map_identity_to"));
		if(!(config.get("map_identity_to") instanceof String))
			throw new IdentityServiceException(2114,IdentityServiceCodes.getErrorMessage(2114,"map_identity_to",config.get("map_identity_to")==null?null:config.get("map_identity_to").getClass(),String.class));
		if(!config.containsKey("map_from_credential"))
			throw new IdentityServiceException(2101,IdentityServiceCodes.getErrorMessage(2101,"map_from_credential"));
		if(!(config.get("map_from_credential") instanceof ICredential))
			throw new IdentityServiceException(2114,IdentityServiceCodes.getErrorMessage(2114,"map_from_credential",config.get("map_from_credential")==null?null:config.get("map_from_credential").getClass(),ICredential.class));
		if(!config.containsKey("sts_binding_name"))
			throw new IdentityServiceException(2101,IdentityServiceCodes.getErrorMessage(2101,"sts_binding_name"));
		if(!(config.get("sts_binding_name") instanceof String))
			throw new IdentityServiceException(2114,IdentityServiceCodes.getErrorMessage(2114,"sts_binding_name",config.get("sts_binding_name")==null?null:config.get("sts_binding_name").getClass(),String.class));
		
		
		//check if valid sts binding name specified
		String stsBinding = (String)config.get("sts_binding_name");
		// Parsed config is keyed by binding name; an unknown name gives null and error 2102.
		Map<String,Object> endpointProperties = IdentityServiceConfigHelper.getInstance().getParsedConfig().get(stsBinding);
		if(endpointProperties==null)
			throw new IdentityServiceException(2102,IdentityServiceCodes.getErrorMessage(2102,stsBinding));
		
		if(!endpointProperties.containsKey("endpoint"))
			throw new IdentityServiceException(2109,IdentityServiceCodes.getErrorMessage(2109));
		String stsEndpoint = (String)endpointProperties.get("endpoint");
		String mapFrom = (String)config.get("map_identity_from");
		String mapTo = (String)config.get("map_identity_to");
		// Both names are lower-cased, so the lookup ignores case: "LDAP" and "Kerberos" give
		// "ldap:kerberos".
		String key = generateMappingsKey(mapFrom,mapTo);
		Map<String,Integer> mappings = (Map<String,Integer>)endpointProperties.get(ENDPOINT_MAPPINGS);
		if(mappings==null||!mappings.containsKey(key))
			throw new MappingNotFoundException(2103,IdentityServiceCodes.getErrorMessage(2103,mapFrom,mapTo));
		int mapId = mappings.get(key);
		String mappingProp = "mapping."+mapId;
		// Worked example: mapId 3 gives "mapping.3", length 9, so "mapping.3.user" becomes "user".
		// Matching on the trailing dot keeps "mapping.31.x" out of mapping 3.
		int substringIndex = mappingProp.length();
		for(String prop:endpointProperties.keySet()){
			if(prop.startsWith(mappingProp+".")){
				String newKey = prop.substring(substringIndex+1);
				config.put(newKey, endpointProperties.get(prop));
			}
		}
		// Put after the copy loop, so it overrides any mapped property that has the same name. The
		// map has already been changed if the checks below throw.
		config.put("sts_endpoint", stsEndpoint);

		//validate required properties on sts 
		if(!endpointProperties.containsKey("implementation"))
			throw new IdentityServiceException(2110,IdentityServiceCodes.getErrorMessage(2110));
		if(!endpointProperties.containsKey("trustversion"))
			throw new IdentityServiceException(2111,IdentityServiceCodes.getErrorMessage(2111));
		String implementation = (String)endpointProperties.get("implementation");
		String trustversion = (String)endpointProperties.get("trustversion");
		// Stored under "trust_version", which is not the config file's "trustversion" key.
		config.put("trust_version", trustversion);
		
		// A null result means no implementation is registered under that name.
		ISecurityTokenService sts = STSFactory.getSTSImpl(implementation);
		if(sts==null)
			throw new STSNotFoundException(2104,IdentityServiceCodes.getErrorMessage(2104,implementation));
		
		//call init(config) method on selected sts implementation
		sts.init(config);
		
		//call mapIdentity(config) on selected sts implementation
		return sts.mapIdentity(config, request);
	}
	
	public List<String> getAvailableSTSBindings() throws IdentityServiceException{
		if(!isLoaded)
			throw new IdentityServiceException(2198,IdentityServiceCodes.getErrorMessage(2198));
		if(!isEnabled)
			throw new IdentityServiceException(2196,IdentityServiceCodes.getErrorMessage(2196));
		List<String> bindings=new ArrayList<String>();
		// A new list is returned, so callers can change it without touching the parsed config.
		bindings.addAll(IdentityServiceConfigHelper.getInstance().getParsedConfig().keySet());
		
		return bindings;
	}
	
	@SuppressWarnings("unchecked")
	public List<Map<String,String>> getAvailableMappingsForBinding(String bindingname) throws IdentityServiceException{
		if(!isLoaded)
			throw new IdentityServiceException(2198,IdentityServiceCodes.getErrorMessage(2198));
		if(!isEnabled)
			throw new IdentityServiceException(2196,IdentityServiceCodes.getErrorMessage(2196));
		if(!IdentityServiceConfigHelper.getInstance().getParsedConfig().containsKey(bindingname))
			throw new IdentityServiceException(2102,IdentityServiceCodes.getErrorMessage(2102,bindingname));
		Map<String,Object> endpointProperties = IdentityServiceConfigHelper.getInstance().getParsedConfig().get(bindingname);
		Map<String,Integer> mappings = (Map<String,Integer>)endpointProperties.get(ENDPOINT_MAPPINGS);
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		// Each key is split at its colon: "ldap:kerberos" gives from "ldap" and to "kerberos", in
		// the lower case used to build the key.
		for(String key:mappings.keySet()){
			String[] parts = key.split(":");
			String from = parts[0];
			String to = parts[1];
			Map<String,String> map = new HashMap<String,String>();
			map.put("map_identity_from", from);
			map.put("map_identity_to", to);
			list.add(map);
		}
		return list;
	}
	
	public boolean isEnabled() throws IdentityServiceException {
		if(!isLoaded)
			throw new IdentityServiceException(2198,IdentityServiceCodes.getErrorMessage(2198));
		// Throws 2198 before init instead of returning false.
		return isEnabled;
	}

	
	/**
	 * The config argument is not read; the enabled state comes only from the helper singleton. Any
	 * failure is logged and rethrown as HubServiceException with the 2198 message.
	 */
	public void init(Map<String, ?> config) throws HubServiceException {
		try{
			if(isDebug)
				log.debug("Loading IdentityService config");
			isLoaded = true;
			isEnabled = IdentityServiceConfigHelper.getInstance().isEnabled();
			if(isDebug)
				log.debug("Config loaded");
		}catch(Exception e){
			log.error("An unknown failure occured while loading IdentityService config",e);
			throw new HubServiceException(IdentityServiceCodes.getErrorMessage(2198));
		}
	}
	
	private void validateRequiredProps() throws IdentityServiceException{
		int maxId = IdentityServiceConfigHelper.getInstance().getNextBindingId();
		// A missing or empty "mhub.is.sts.enabled", or the value "false", ends the check at once.
		// Otherwise binding ids 1 through getNextBindingId() are visited, and only those with a
		// bindingname key are looked at.
		if(!IdentityServiceConfigHelper.getInstance().getConfig().containsKey("mhub.is.sts.enabled") ||
		   "".equals(IdentityServiceConfigHelper.getInstance().getConfig().get("mhub.is.sts.enabled")))
			return;
		if("false".equals(IdentityServiceConfigHelper.getInstance().getConfig().get("mhub.is.sts.enabled")))
			return;
		//check each configured sts endpoint; nothing is reported for missing properties
		for(int i=1;i<=maxId;i++){
			if(IdentityServiceConfigHelper.getInstance().getConfig().containsKey("mhub.is.sts."+i+"."+"bindingname")){
				String path = "mhub.is.sts."+i;
				if(IdentityServiceConfigHelper.getInstance().getConfig().containsKey(path+"."+"implementation") &&
					   !"".equals(path+"."+"implementation") &&
					   IdentityServiceConfigHelper.getInstance().getConfig().containsKey(path+"."+"trustversion") &&
					   !"".equals(path+"."+"trustversion") &&
					   IdentityServiceConfigHelper.getInstance().getConfig().containsKey(path+"."+"endpoint") &&
					   "".equals(path+"."+"endpoint")) {
				}
			}
		}
	}
	
	/**
	 * Reads path + ".mapping.1.from"/".to", then index 2 and so on, and stops at the first index
	 * that lacks either key. For path "mhub.is.sts.1" the first key is
	 * "mhub.is.sts.1.mapping.1.from". Two entries whose pair is equal once lower-cased throw 2115.
	 */
	private Map<String,Integer> loadMappings(String path) throws IdentityServiceException{
		String mappingProp = path+"."+"mapping";
		
		Map<String,Integer> mappings = new HashMap<String,Integer>();
		for(int i=1;IdentityServiceConfigHelper.getInstance().getConfig().containsKey(mappingProp+"."+i+"."+"from") &&
					IdentityServiceConfigHelper.getInstance().getConfig().containsKey(mappingProp+"."+i+"."+"to");	
			i++){
			String mapFrom = IdentityServiceConfigHelper.getInstance().getConfig().get(mappingProp+"."+i+"."+"from");
			String mapTo = IdentityServiceConfigHelper.getInstance().getConfig().get(mappingProp+"."+i+"."+"to");
			String mapKey = generateMappingsKey(mapFrom,mapTo);
			if(mappings.containsKey(mapKey))
				throw new IdentityServiceException(2115,IdentityServiceCodes.getErrorMessage(2115,mapFrom,mapTo));
			// The value is the 1-based index, which getMappedCredential later turns into the
			// "mapping.<id>." property prefix.
			mappings.put(mapKey, i);
		}
		return mappings;
	}
	
	private String generateMappingsKey(String from,String to){
		// A null name throws NullPointerException here, because toLowerCase is called on it.
		return from.toLowerCase()+":"+to.toLowerCase();
	}
	
	public void loadConfigFromDB()  throws IdentityServiceException{
	}
	
	public void loadConfigFile()  throws IdentityServiceException{
		try {
			// Any failure, including a missing file, is logged and reported as 2197 with the
			// cause's localized message.
			loadConfigFile(new FileInputStream(CONFIG_PATH));
		}catch(Exception e){
			log.error("Failed to load IdentityService config file.",e);
			throw new IdentityServiceException(2197,IdentityServiceCodes.getErrorMessage(2197,e.getLocalizedMessage()));
		}
	}
	
	protected void loadConfigFile(InputStream path)  throws IdentityServiceException{
		PropertiesConfigurator pc = new PropertiesConfigurator();
		try {
			pc.readProperties(path);
			Properties p = pc.getProperties();
			// Later keys overwrite earlier entries of the same name in the shared static map.
			for(Object key:p.keySet()){
				String k = (String)key;
				String v = (String)p.get(key);
				// values may hold credentials, so only the key is logged
				if(isDebug)
					log.debug(k);
				properties.put(k, v);
			}
		}catch(Exception e){
			throw new IdentityServiceException(e);
		}
	}
	
	
	public void destroy() throws HubServiceException {
		// Drops the helper singleton and clears the shared state; public methods then throw 2198
		// until init runs again.
		IdentityServiceConfigHelper.destroyInstance();
		if(properties!=null)
			properties.clear();
		isLoaded = false;
		isEnabled = false;
	}
	
	public String getName() {
		// Returns "IIdentityService", the simple name of the service interface, rather than this
		// class's name.
		return IIdentityService.class.getSimpleName();
	}

}
