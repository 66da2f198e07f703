package com.ibm.mashuphub.plugin.iice.utils;

import com.ibm.mashuphub.plugin.iice.model.IICEProperty;
import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;
import com.venetica.vbr.configuration.BridgeConfig;
import com.venetica.vbr.configuration.SessionPoolConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the property mapping, configuration values and operator list read from one repository
 * configuration element. Bridge and session pool settings are set separately and handed out only
 * as copies.
 */
public class RepositoryConfiguration { 
	
	private String name;
	private HashMap<String, RepositoryConfigurationProperty> propByIICEName = new HashMap<String,RepositoryConfigurationProperty>();
	private HashMap<String, RepositoryConfigurationProperty> propByBackEndName = new HashMap<String,RepositoryConfigurationProperty>();
	private HashMap<String,String> configuration;
	private List<String> operators;
	private BridgeConfig bridge;
	private SessionPoolConfig sessionPool;
	
	/**
	 * Parses the RepositoryConfiguration element.
	 * 
	 * @param e the root element 
	 */
	public RepositoryConfiguration(Element e) {
		name = e.getAttribute("name");
		// getElementsByTagName searches all descendants, so a nested element with the same name
		// also counts against the uniqueness check.
		NodeList mappingE = e.getElementsByTagName("propertiesMapping");
		NodeList confE = e.getElementsByTagName("configurationProperties");
		NodeList operatorsE = e.getElementsByTagName("availableOperators");
		// Each parse step needs exactly one matching element, so a configuration missing any of
		// the three sections fails here with an IICERuntimeException.
		parseMapping(mappingE);
		parseConfiguration(confE);
		parseOperators(operatorsE);
	}
	
	/**
	 * This method checks that the passed NodeList contains only one element.
	 * If this is not the case, it launches an exception.
	 * 
	 * @param operatorsE the node list to be inspected to see if it contains only one element.
	 * @return the only element present in the list.
	 */
	private Element getUniqueInstance(NodeList operatorsE) {
		Element ops = null;
		// Zero matches fail as well as two or more.
		if (operatorsE.getLength() == 1 ){
			ops = (Element) operatorsE.item(0) ;
		}else {
			String msg = "The element {0} is not unique.";					
			throw new IICERuntimeException(msg, 1512);
		}		
		return ops;
	}
	
	/**
	 * Parses the supported operators and stores the parsed operators
	 * into the instance.
	 *  
	 * @param operatorsE this node list is supposed to be unique. In case it's not, an exception is launched.
	 */
	private void parseOperators(NodeList operatorsE) {		
		Element ops = getUniqueInstance(operatorsE);
		String opList = ops.getAttribute("value");
		this.operators = new ArrayList<String>();
		// Empty items are skipped and items are not trimmed: "eq,,ne, gt" gives eq, ne and " gt".
		StringTokenizer op = new StringTokenizer(opList, ",");
		while ( op.hasMoreElements() ){
			operators.add(op.nextElement().toString());
		}		
	}

	/**
	 * Parses the given NodeList and inserts in the related HashMap the found properties.
	 * This NodeList is supposed to be unique. 
	 * 
	 * @param confE this NodeList's is supposed to be unique.
	 */
	private void parseConfiguration(NodeList confE) {
		Element rootConf = getUniqueInstance(confE);
		this.configuration = new HashMap<String,String>();
		// A later property with the same name replaces the earlier value.
		NodeList configs = rootConf.getElementsByTagName("property");
		
		for (int i=0; i<configs.getLength(); i++) {
			Element p = (Element)configs.item(i);
			String name = p.getAttribute("name");
			String value = p.getAttribute("value");
			configuration.put(name,value);
		}
		
		
	}


	/**
	 * Parses the given node list and insert later the related entries in the HashMaps 
	 * responsible for IICE and Backend properties mapping.
	 * 
	 * @param mappingE this NodeList is supposed to be unique.
	 */
	private void parseMapping(NodeList mappingE) {
		Element rootMappings = getUniqueInstance(mappingE);
		NodeList configs = rootMappings.getElementsByTagName("property");
		// Both maps are rebuilt here, replacing the ones from the field initializers.
		this.propByIICEName = new HashMap<String, RepositoryConfigurationProperty>();
		this.propByBackEndName = new HashMap<String, RepositoryConfigurationProperty>();
		
		for (int i=0; i < configs.getLength(); i++) {
			Element p = (Element) configs.item(i) ;
			RepositoryConfigurationProperty property = new RepositoryConfigurationProperty(p);
			// A later property with the same iiceName or backendName replaces the earlier one in
			// that map only, so the two maps can then hold different objects.
			propByIICEName.put(property.getIiceName(), property);
			propByBackEndName.put(property.getBackendName(), property);
		}
		
	}
	
	/**
	 * Takes a list of properties and filters them using the RepositoryConfiguration object. 
	 * This will delete the properties marked as hidden, will apply the configured aliases
	 * and will add the configured visible properties missing from the list.
	 * 
	 * @param fromRepository the IICEProperties list to be filtered; it is not modified.
	 * @return a new list with the resulting properties.
	 */
	public List<IICEProperty> filterAndAddProperties(List<IICEProperty> fromRepository) {
		HashMap<String, IICEProperty> allProperties = new HashMap<String, IICEProperty>();
		// Unconfigured properties pass through unchanged, hidden ones are dropped, and visible
		// ones get their alias as label. The map is keyed by name, so a later duplicate replaces
		// an earlier one.
		for (IICEProperty property : fromRepository) {
			RepositoryConfigurationProperty rcp = getPropertyByIICEName(property.getName());
			if ( rcp == null ) {
				allProperties.put(property.getName(), property);
				continue;
			}
			if (rcp.isVisible()) {
				allProperties.put(property.getName(), transformToAlias(property, rcp));
			}
		}
		
		// Adds configured visible properties the repository did not return. They are named by
		// backend name but keyed by IICE name for the presence check. Result order follows HashMap
		// iteration, not the input.
		for (RepositoryConfigurationProperty rcp : this.propByBackEndName.values() ) {
			if ( rcp.isVisible() && !allProperties.containsKey(rcp.getIiceName())) {
				IICEProperty p = new IICEProperty(rcp.getBackendName(), rcp.getBackendName());
				p = transformToAlias(p, rcp);
				allProperties.put(rcp.getIiceName(), p );
			}
		}
		
		return new ArrayList<IICEProperty>(allProperties.values());
	}	
	

	/**
	 * Takes a list of IICE properties and return the filtered set of Queriable properties.
	 * 
	 * @param properties the properties to be filtered.
	 * @return a filtered list of the IICEProperty passed as an argument.
	 */
	public List<IICEProperty> filterNonQueriableAttributes(List<IICEProperty> properties) {
		List<IICEProperty> list = new ArrayList<IICEProperty>();
		for (IICEProperty p: properties){
			// The lookup here is by backend name, while filterAndAddProperties looks up by IICE
			// name. Unconfigured properties are kept; configured ones must be both visible and
			// queriable.
			RepositoryConfigurationProperty att = this.propByBackEndName.get(p.getName());
			if ( att == null ) {
				list.add(p);
				continue;
			}
			if (att.isVisible() ) {
				if ( att.isQueriable() ) { 
					list.add(transformToAlias(p, att));	
				}				
			}
		}
		
		return list;
	}

	/**
	 * Given a list of IICEproperties, it returns only those properties that are visible and sortable.
	 * @param properties a list of properties 
	 * @return the list of valid sortable properties. It excludes properties that are hidden or not flagged
	 * to be sortable.
	 */
	public List<IICEProperty> filterNonSortableAttributes(List<IICEProperty> properties) {
		List<IICEProperty> list = new ArrayList<IICEProperty>();
		for (IICEProperty p: properties){
			// Same rules as the queriable filter, using the sortable flag instead.
			RepositoryConfigurationProperty att = this.propByBackEndName.get(p.getName());
			if ( att == null ) {
				list.add(p);
				continue;
			}
			if (att.isVisible() ) {
				if ( att.isSortable() ) { 
					list.add(transformToAlias(p, att));	
				}				
			}
		}
			
		return list;
	}

	/**
	 * Transforms a IICEproperty to the visual (and end user) friendly name.
	 * If the configured property has no alias, the label of the property is kept.
	 * 
	 * @param property a property to be transformed to his alias name.
	 * @param att the configured property holding the alias.
	 * @return a new property with the property's name and the alias as label.
	 */
	protected IICEProperty transformToAlias(IICEProperty property, RepositoryConfigurationProperty att) {
		// Always builds a new property, so the input is left as it was.
		String alias = att.getAlias() != null ? att.getAlias() : property.getLabel();
		return new IICEProperty(property.getName(), alias);
		
	}
	
	
	/**
	 * Transforms a list of IICE property names to the visual (and end user) friendly names.
	 * If the RepositoryConfiguration does not contain the property metadata, it will return the name of the property
	 * as ALIAS.
	 * 
	 * @param list a property names list to be transformed to their alias names.
	 */
	public List<String> transformToAliases(List<String> list) {
		List<String> rta = new ArrayList<String>();
		for (String iiceName: list) {
			RepositoryConfigurationProperty p = getPropertyByIICEName(iiceName);
			if ( p != null ) {
				// A configured property that is hidden or has a blank alias is left out entirely,
				// so the result can be shorter than the input. Unconfigured names are kept as they
				// are.
				if ( p.isVisible() && (!Util.isEmpty(p.getAlias())) ) {
					rta.add(p.getAlias());
				}
			}else {
				rta.add(iiceName);
			}
		}
		
		return rta;
	}

	
	/**
	 * Takes the IICE name of a property and finds the related RepositoryConfigurationProperty.
	 * 
	 * @param name the name of the property as known by IICE
	 */
	public RepositoryConfigurationProperty getPropertyByIICEName(String name) {
		return this.propByIICEName.get(name);
	}

	public String getName() {
		return name;
	}

	/**
	 * Return the list of available operators.
	 * 
	 * @return the list of operators.
	 */
	public List<String> getAvailableOperators() {
		return operators;
	}


	/**
	 * Stores the given list itself, replacing the parsed operators. getAvailableOperators returns
	 * this same list, so later changes by either side are shared.
	 */
	public void setOperators(List<String> operators) {
		this.operators = operators;
	}


	/**
	 * Gets the configuration parameter for this configuration file. 
	 */
	public HashMap<String, String> getConfiguration() {
		// Returns the stored map, not a copy.
		return configuration;
	}


	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Keeps the given reference; copies are made only by the getter.
	 */
	public void setBridgeConfig(BridgeConfig bridge) {
		this.bridge = bridge;		
	}

	public void setSessionPoolConfig(SessionPoolConfig sessionPool) {
		this.sessionPool = sessionPool;		
	}

	/**
	 * Each call returns a new deep copy made by serialization, so callers can change it without
	 * affecting the stored one. A null bridge gives null.
	 */
	public BridgeConfig getBridgeConfig() throws IOException, ClassNotFoundException {
		return (BridgeConfig) Util.cloneSerializable(this.bridge);		
	}

	/**
	 * Same copy rules as getBridgeConfig.
	 */
	public SessionPoolConfig getSessionPoolConfig() throws IOException, ClassNotFoundException {
		return (SessionPoolConfig) Util.cloneSerializable(this.sessionPool);
	} 
	
	
	
}
