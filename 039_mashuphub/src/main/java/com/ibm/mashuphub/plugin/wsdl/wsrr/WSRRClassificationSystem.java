package com.ibm.mashuphub.plugin.wsdl.wsrr;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.wsdl.wsrr.ontology.OntologyClass;
import com.ibm.mashuphub.plugin.wsdl.wsrr.ontology.OntologySystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WSRRClassificationSystem {
	
	private WSRRWSClient wsClient;
	
	/**
	 * key: system
	 * value: map
	 * 		key: ontology class in the system
	 * 		value: count of services in this ontology class
	 */
	private Map<OntologySystem, Map<OntologyClass, Integer>> ontSystem;
	
	private Map<String, OntologySystem> cache_systems = new HashMap<String, OntologySystem>();
	
	private Map<String, OntologyClass> cache_ontClass = new HashMap<String, OntologyClass>();
	
	private Map<String, Set<OntologyClass>> cache_classes = new HashMap<String, Set<OntologyClass>>();
	
	public WSRRClassificationSystem(WSRRWSClient wsClient) {
		this.wsClient = wsClient;
		this.ontSystem = new HashMap<OntologySystem, Map<OntologyClass, Integer>>();
	}
	
	/**
	 * Each call adds at most 1 to a root class's count per system, because duplicates are merged
	 * into sets first. Example: if URIs A and B both fall under root R in system S, R's count in S
	 * rises by 1, not 2.
	 */
	public void addClassURIList(List<String> classURIList) throws HubException {
				
		//key: system
		//value: set of root classes in the system
		Map<OntologySystem, Set<OntologyClass>> classification = new HashMap<OntologySystem, Set<OntologyClass>>();
		
		//level 1: find root classes for the classes in URI list
		for (String classURI : classURIList) {
			OntologySystem owlSystem = null;
			Set<OntologyClass> superClasses = null;
			// A cached URI skips all web service calls. The system and root-class caches are
			// always written together below, so both hold an entry for the same URI.
			if (this.cache_systems.containsKey(classURI)) {
				owlSystem = this.cache_systems.get(classURI);
				superClasses = this.cache_classes.get(classURI);
			}
			else {
				OntologyClass owlClass = this.wsClient.getClass(classURI);
				
				if (owlClass == null) {
					continue;
				}
				owlSystem = this.wsClient.getSystemForClass(classURI);
				
				// The lookups use the system's URI and the class's own URI, as returned by the web
				// service.
				Set<OntologyClass> rootClasses = this.wsClient.getRootClassesForSystem(owlSystem.getUri().toString());
				
				superClasses = this.wsClient.getSuperclassUrisForClass(owlClass.getUri().toString());
				// retainAll keeps only superclasses that are roots of this class's system. This
				// narrowed set is what gets cached and counted.
				superClasses.retainAll(rootClasses);
				
				for (OntologyClass ontologyClass : superClasses) {
					// Root classes are remembered by URI so getClass can answer for them without a
					// web service call.
					this.cache_ontClass.put(ontologyClass.getUri().toString(), ontologyClass);
				}
				
				this.cache_systems.put(classURI, owlSystem);
				this.cache_classes.put(classURI, superClasses);
			}
			
			if (classification.get(owlSystem) == null) {
				classification.put(owlSystem, new HashSet<OntologyClass>());
			}
			
			// Set union collapses root classes shared by several URIs in this one call.
			classification.get(owlSystem).addAll(superClasses);
		}
		
		//level 2: counting and merging into root classification system
		Set<OntologySystem> owlSysKeys = classification.keySet();
		for (OntologySystem ontologySystem : owlSysKeys) {
			
			//first time a system was encountered
			if (this.ontSystem.containsKey(ontologySystem) == false) {
				HashMap<OntologyClass, Integer> owlClasses = new HashMap<OntologyClass, Integer>();
				this.ontSystem.put(ontologySystem, owlClasses);
			}
			
			Set<OntologyClass> classes = classification.get(ontologySystem);
			Map<OntologyClass, Integer> rootClasses = this.ontSystem.get(ontologySystem);
			for (OntologyClass ontologyClass : classes) {
				//this ontology class was encoutered before
				if (rootClasses.containsKey(ontologyClass)) {
					// Counts keep growing across calls until clearAll empties them.
					rootClasses.put(ontologyClass, rootClasses.get(ontologyClass) + 1);
				}
				else { //first time an ontology class was encountered
					rootClasses.put(ontologyClass, 1);
				}
			}
		}
	}
		
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("\n");
		Set<OntologySystem> keySet = this.ontSystem.keySet();
		for (OntologySystem ontologySystem : keySet) {
			sb.append("\n["+ ontologySystem.getName() + "]");
			sb.append("\n---------------------");
			Map<OntologyClass, Integer> classes = this.ontSystem.get(ontologySystem);
			Set<OntologyClass> classSet = classes.keySet();
			for (OntologyClass ontologyClass : classSet) {
				sb.append("\n" + ontologyClass.getName() + "(" + classes.get(ontologyClass) + ")");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Build a JSON object from classification system for presentation
	 * @param qWiz query wizard to check if filters have been added already
	 * @return JSON array of ontology systems with their root classes
	 */
	public JSONArray getJSONClassificationSystem(WSRRQueryWizard qWiz) {
		
		// Classes whose URI is already a filter key are left out of the result.
		Set<String> addedFilters = qWiz.getClassFilter().keySet();
		
		//array of systems
		JSONArray ontSystems = new JSONArray();
		
		//get all keys for all found onotology systems, and sort them by name
		List<OntologySystem> keySet = new ArrayList<OntologySystem>(this.ontSystem.keySet());
		Collections.sort(keySet, new Comparator() {				
			public int compare(Object o1, Object o2) {
				String value1 = ((OntologySystem)o1).getName();
				String value2 = ((OntologySystem)o2).getName();
				return value1.compareTo(value2);
			}
		});
		
		// Systems and classes are ordered by name, using case-sensitive String.compareTo.
		for (OntologySystem ontologySystem : keySet) {
			//get all classes for an ontology system
			Map<OntologyClass, Integer> classes = this.ontSystem.get(ontologySystem);
			List<OntologyClass> classSet = new ArrayList<OntologyClass>(classes.keySet());
			
			//sort all ontology classes
			Collections.sort(classSet, new Comparator() {				
				public int compare(Object o1, Object o2) {
					String value1 = ((OntologyClass)o1).getName();
					String value2 = ((OntologyClass)o2).getName();
					return value1.compareTo(value2);
				}
			});
			
			JSONObject jsonSystem = new JSONObject();
			JSONArray ontClasses = new JSONArray();
			for (OntologyClass ontologyClass : classSet) {
				if (addedFilters.contains(ontologyClass.getUri().toString())) {
					continue;
				}
				
				JSONObject jsonClass = new JSONObject();
				jsonClass.put(WSRRConstants.WSRR_RESP_ATTR_URI, ontologyClass.getUri().toString());
				jsonClass.put(WSRRConstants.WSRR_RESP_ATTR_NAME, ontologyClass.getName());
				jsonClass.put(WSRRConstants.WSRR_RESP_ATTR_DESC, ontologyClass.getDescription());
				jsonClass.put(WSRRConstants.JSON_RESP_COUNT, classes.get(ontologyClass));
				ontClasses.add(jsonClass);
			}
			
			// A system is emitted only when at least one of its root classes is still unfiltered.
			if (ontClasses.size() > 0) {
				jsonSystem.put("name", ontologySystem.getName());
				jsonSystem.put(WSRRConstants.JSON_RESP_ROOT_CLASSES, ontClasses);
				ontSystems.add(jsonSystem);
			}
		}
		
		return ontSystems;
	}

	/**
	 * @return the wsClient
	 */
	public WSRRWSClient getWsClient() {
		return wsClient;
	}
	
	
	/**
	 * Only the counts are cleared. The URI lookup caches stay, so later calls to addClassURIList
	 * reuse them.
	 */
	public void clearAll() {
		this.ontSystem.clear();
	}

	/**
	 * Only root classes met in addClassURIList are cached. Any other URI goes to the web service
	 * on each call.
	 */
	public OntologyClass getClass(String classUri) throws HubException {
		if (this.cache_ontClass.containsKey(classUri)) {
			return this.cache_ontClass.get(classUri);
		}
		else {
			return this.wsClient.getClass(classUri);
		}
	}
	
}
