package com.ibm.mashuphub.tools.export;

import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.tools.ImportExportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MashupDependants {
	static final String copyright() {
	// Copyright notice...
	return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(MashupDependants.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	private Set<String> atomicFeeds = null;
	//order of entries in the stack is the order in which they will be exported
	private Stack<String> mashupStack = null;
	private HashMap<String, ArrayList<String>> reorderingMap = null;
	
	
	public MashupDependants(){
		
	}
	/**
	 * Class which takes the mashup entry id, calculates the dependents, gets the list of child and further child mashups. 
	 * After calculating is done, stores the child mashups into stack by re_ordering. This is the final order of export.
	 * @param entryId
	 */
	public MashupDependants(String entryId){
		atomicFeeds = new HashSet<String>(); 
		mashupStack = new Stack<String>();
		mashupStack.push(entryId);
		reorderingMap = new HashMap<String, ArrayList<String>>();
		
	}
	
	/**
	 * Recursively finds the child mashup entries for the given id
	 * @param objId
	 */
	public void recMashupEntryDependsOn(String objId){
		if (!(reorderingMap.containsKey(objId))){
			ArrayList<String> lst = new ArrayList<String>();
			reorderingMap.put(objId, lst);
		}
		
		List<Map<String, String>> entryDependsOn = ObjectHelper
				.getFeedsEntryDependsOn(objId);
	
		if ((entryDependsOn != null) && (entryDependsOn.size() > 0)) {
			PluginsTable plugins = new PluginsTable();
			CollectionDelegator cDeleg = CollectionDelegator.getInstance();
			if (isDebug)
				log.debug("No.of dependents for entryid :: " + objId + " :: = "
						+ entryDependsOn.size());
			Iterator iterator = entryDependsOn.iterator();
			while (iterator.hasNext()) {
				Map<String, String> map = (Map) iterator.next();
				String objectId = map.get("objectid1");
				if (objId.equals(objectId))
					continue;
				Map<String, String> objectData = ImportExportUtil
						.getObjectData(objectId);
				if ((objectData != null) && (!(objectData.isEmpty()))) {
					String objectType = objectData.get("objecttype");
					String pluginId = objectData.get("pluginid");
					Map<String, String> pluginInfo = plugins
							.getPluginById(pluginId);

					String parentType = cDeleg
							.findParentTypeFromCollectionName(pluginInfo
									.get("collectionname"));

					if (objectType.equalsIgnoreCase("mashup")) {
						if (reorderingMap.containsKey(objId)) {
							ArrayList<String> lst = reorderingMap
									.get(objId);
							if (!(lst.contains(objectId)))
								lst.add(objectId);
						} else {
							if(isDebug)
								log.debug("THROWING EXCEPTION::SHUD NEVER COME HERE");
						}
						if (!(mashupStack.contains(objectId))){
							mashupStack.push(objectId);
							recMashupEntryDependsOn(objectId);
						}
					} else if ((parentType.equals("feed"))
							|| (parentType.equals("restservice"))) {
						atomicFeeds.add(objectId);
					}
				}
			}
		}

	}
	
	/**
	 * re_orders the stack based on the map
	 *
	 */
	public void reorder(){
		mashupStack = reOrderStack(reorderingMap);
	}
	
	public Stack<String> reOrderStack(HashMap<String, ArrayList<String>> reorderingMap){
		Stack<String> reorderedStack = new Stack<String>();
		int size = reorderingMap.size();
		 int top=0;
		 reorderedStack.setSize(size);
		 int level=0;
		 //actual start of processing map values to re-order the stack
		 while((reorderingMap != null) && (reorderingMap.size() > 0) && (level<=reorderedStack.size())){
			 if(isDebug){
				 log.debug("re ordering the stack ...");
				 log.debug("Level " + level + " start....");
				 log.debug("Stack : " + reorderedStack);
				 log.debug("Map : " + reorderingMap);
			 }
			 Set<String> keySet = null;
			 ArrayList<String> keysToBeRemoved = new ArrayList<String>();
			keySet = reorderingMap.keySet();
			//Collecting keys where their values are having zero size array. 
			for(Iterator<String> iterator=keySet.iterator(); iterator.hasNext(); ){
				 String key = iterator.next();
			 	 if((reorderingMap.get(key)).size() == 0){
					 keysToBeRemoved.add(key);
			 	 }
			}
			
			if (keysToBeRemoved.isEmpty()){
				// No mashups found (other than the root mashup) at the level. Just for series not to break here I'm adding any 
				// available item.
				keysToBeRemoved.add(keySet.iterator().next());
			} 
			
			Iterator<String> removeArrItr = keysToBeRemoved.iterator();
	   	 	 //Now removing the keys identified above from the hashmap, incrementing the stack pointer and setting the element in the stack
			 while(removeArrItr.hasNext()){
				 String key = removeArrItr.next();
				 reorderingMap.remove(key);
				top += 1;
				 reorderedStack.setElementAt(key, size-top);
			 }
			 
			 //Removing references where the removed key is there in any of its values
			 removeArrItr = keysToBeRemoved.iterator();
			while (removeArrItr.hasNext()) {
					String remove = removeArrItr.next();
					keySet = reorderingMap.keySet();
					for(Iterator<String> iterator=keySet.iterator(); iterator.hasNext(); ){
						String key = iterator.next();
						 ArrayList<String> lst = reorderingMap.get(key);
						 List<Integer> removeLocs = new ArrayList<Integer>();
						 for(int i=0; i< lst.size(); i++){
							 if((lst.get(i)).equals(remove)){
								 removeLocs.add(i);
							 }
						 }
						 
						 Iterator<Integer> removeLocItr = removeLocs.iterator();
						 while(removeLocItr.hasNext()){
							 Integer loc = removeLocItr.next();
							 lst.remove(loc.intValue());
						 }
					 }
			 }
			 if (isDebug)
				log.debug("Level " + level + " end....");
			 level++;
		 }
		 if (isDebug)
			 log.debug(" Final Stack Order :\n" + reorderedStack);
		 return reorderedStack;
	}
	
	/**
	 * @return atomicFeeds
	 */
	public Set<String> getAtomicFeeds() {
		return atomicFeeds;
	}

	/**
	 * @return mashupStack
	 */
	public Stack<String> getMashupStack() {
		return mashupStack;
	}
	
}
