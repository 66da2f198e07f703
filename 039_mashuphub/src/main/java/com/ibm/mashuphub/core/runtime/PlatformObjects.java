/*
 * Keeps per-thread request state in a ThreadLocal map under the string keys below: locale, the
 * IS_WAS flag, servlet objects, a deferred hit list, two id maps and the hub execution context.
 * init copies type-checked values from a config map and starts fresh hit and id collections;
 * destroy swaps in an empty map. Readers fall back to defaults (default locale, false, null, -1 or
 * an empty list) when the map or entry is missing. Only the thread that loads the class gets a map
 * from the static block, so on other threads readers return defaults and writers do nothing until
 * init runs.
 */
package com.ibm.mashuphub.core.runtime;

import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * The class will maintain strong reference to several servlet objects.
 */
public class PlatformObjects {
	/**
	 * Keys of the per-thread map; init reads the first five from its config argument under the
	 * same names.
	 */
	public static final String	SERVLET_REQUEST				= "request";
	public static final String	SERVLET_RESPONSE			= "response";
	public static final String	SERVLET_CONTEXT				= "context";
	public static final String	REQUEST_LOCALE				= "locale";
	public static final String	IS_WAS						= "is_was";
	public static final String	DEFERRED_HITS				= "deferred_hits";
	public static final String	MAPPED_OBJECT_IDS			= "mapped_object_ids";
	public static final String	MAPPED_PLUGIN_IDS			= "mapped_plugin_ids";
	public static final String	HUB_EXEC_CONTEXT            = "hub_exec_context";

	private static ThreadLocal<Map<String, Object>>	objects;

	static {
		objects = new ThreadLocal<Map<String, Object>>();
		// ThreadLocal.set affects only the calling thread, so this map exists only on the thread
		// that loads the class.
		objects.set(new HashMap<String, Object>());
	}

	/**
	 * Null or wrongly typed values are skipped, so a value from an earlier init on the same thread
	 * stays unless destroy ran in between. The hit list and both id maps are always replaced,
	 * dropping earlier contents. A null config throws NullPointerException.
	 */
	public static void init(Map<String, ?> config) {
		Map<String, Object> map = objects.get();
		// It should not happen, just in case.
		if (map == null) {
			map = new HashMap<String, Object>();
		}

		Object r = config.get(REQUEST_LOCALE);
		if (r != null && r instanceof Locale) {
			map.put(REQUEST_LOCALE, r);
		}
		
		r = config.get(IS_WAS);
		if (r != null && r instanceof Boolean) {
			map.put(IS_WAS, r);
		}
		
		r = config.get(SERVLET_REQUEST);
		if (r != null && r instanceof ServletRequest) {
			map.put(SERVLET_REQUEST, r);
		}

		r = config.get(SERVLET_RESPONSE);
		if (r != null && r instanceof ServletResponse) {
			map.put(SERVLET_RESPONSE, r);
		}

		r = config.get(SERVLET_CONTEXT);
		if (r != null && r instanceof ServletContext) {
			map.put(SERVLET_CONTEXT, r);
		}
		
		map.put(DEFERRED_HITS, new ArrayList<String>());
		
		map.put(MAPPED_OBJECT_IDS, new HashMap<String, String>());
		map.put(MAPPED_PLUGIN_IDS, new HashMap<String, String>());

		// Needed when the map was created just above because the thread had none.
		objects.set(map);
	}

	/**
	 * The thread keeps a map, now empty, so readers return defaults and putHit drops ids until
	 * init adds a new hit list.
	 */
	public static void destroy() {
		// clean up the value, it's an good practice since the object is in
		// ThreadLocal
		Map<String, Object> map = new HashMap<String, Object>();
		objects.set(map);
	}

	public static Locale getLocale() {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return Locale.getDefault();
		}
		Object r = map.get(REQUEST_LOCALE);
		if (r != null && r instanceof Locale) {
			return (Locale) r;
		}
		return Locale.getDefault();
	}
	
	public static boolean isWAS() {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return false;
		}
		Object r = map.get(IS_WAS);
		if (r != null && r instanceof Boolean) {
			return ((Boolean)r).booleanValue();
		}
		return false;
	}
	
	/**
	 * Tries isSecure first and, if it throws, compares the scheme with https ignoring case; a
	 * non-HTTP request or any failure gives false.
	 */
	public static boolean isRequestHttps() {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return false;
		}
		Object r = map.get(SERVLET_REQUEST);
		if (r != null && r instanceof ServletRequest && r instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest)r;
			try{
				return req.isSecure();
			}catch(Exception e){
				try{
					String scheme = req.getScheme();
					if (scheme != null && scheme.equalsIgnoreCase("https")){
						return true;
					}
					return false;
				}catch(Exception e1){
					return false;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Null when no HTTP request is stored or the call throws.
	 */
	public static String getServerName() {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return null;
		}
		Object r = map.get(SERVLET_REQUEST);
		if (r != null && r instanceof ServletRequest && r instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest)r;
			try{
				return req.getServerName();
			}catch(Exception e){
				return null;
			}
		}
		
		return null;
	}	
	
	/**
	 * -1 stands for no HTTP request stored or a lookup that threw.
	 */
	public static int getServerPort() {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return -1;
		}
		Object r = map.get(SERVLET_REQUEST);
		if (r != null && r instanceof ServletRequest && r instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest)r;
			try{
				return req.getServerPort();
			}catch(Exception e){
				return -1;
			}
		}
		
		return -1;
	}
	
	/**
	 * Appends to the list init created, keeping duplicates; with no list (no init, or after
	 * destroy) the id is dropped.
	 */
	public static void putHit(String objectid){
		Map<String, Object> map = objects.get();
		if (map == null) {
			return ;
		}
		Object r = map.get(DEFERRED_HITS);
		if (r != null ) {
			List<String> hitObjects = (List<String>)r;
			hitObjects.add(objectid);
			map.put(DEFERRED_HITS, hitObjects);
		}			
		
		return;
	}
	
	/**
	 * Returns the stored list itself, so caller changes reach the thread's state; a new empty list
	 * comes back when none is stored.
	 */
	public static List<String> getDeferredHits(){
		Map<String, Object> map = objects.get();
		if (map == null) {
			return new ArrayList<String>();
		}
		Object r = map.get(DEFERRED_HITS);
		if (r != null ) {
			return (List<String>)r;
		}					
		return new ArrayList<String>();
	}
	
	public static ServletContext getServletContext() {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return null;
		}
		return (ServletContext) map.get(SERVLET_CONTEXT);
	}

	public static ServletRequest getServletRequest() {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return null;
		}
		return (ServletRequest) map.get(SERVLET_REQUEST);
	}

	public static ServletResponse getServletResponse() {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return null;
		}
		return (ServletResponse) map.get(SERVLET_RESPONSE);
	}
	
	/**
	 * Both lookups read the same map, which saveObjectIDUUIDMapping fills in both directions, so
	 * either id finds the other.
	 */
	public static String getMappedObjectIDFromUUID(String uuid){
		return getMappedValueForObject(uuid, MAPPED_OBJECT_IDS);
	}
	
	public static String getMappedUUIDFromObjectID(String objectid){
		return getMappedValueForObject(objectid, MAPPED_OBJECT_IDS);
	}
	
	/**
	 * Reads the map filled by saveObjectIDPluginIDMapping, which holds only object id to plugin id
	 * entries.
	 */
	public static String getMappedPluginIDFromObjectID(String objectid)
	{
		return getMappedValueForObject(objectid, MAPPED_PLUGIN_IDS);
	}
	
	/**
	 * Stores a new empty map under mapID when missing so the lookup gives null instead of failing;
	 * with no thread map it returns null.
	 */
	private static String getMappedValueForObject(String objKey, String mapID){
		Map<String, Object> map = objects.get();
		if (map == null) {
			return null;
		}
		Object obj = map.get(mapID);
		if (obj == null){
			obj = new HashMap<String,String>();
			map.put(mapID, obj);
		}
		Map<String, String> mappedVals = (Map<String, String>)obj;
		return mappedVals.get(objKey);
	}
	
	/**
	 * Saves the pair both ways: saving (o1, u1) makes o1 map to u1 and u1 map to o1. Both
	 * directions share one key space, so a uuid equal to an existing object id replaces that
	 * entry.
	 */
	public static void saveObjectIDUUIDMapping(String objectid, String uuid) {
		Map<String, Object> map = objects.get();
		if (map == null) {
			return;
		}
		Object obj = map.get(MAPPED_OBJECT_IDS);
		if (obj == null){
			obj = new HashMap<String,String>();
			map.put(MAPPED_OBJECT_IDS, obj);
		}
		Map<String, String> mappedIds = (Map<String, String>)obj;
		mappedIds.put(objectid, uuid);
		mappedIds.put(uuid, objectid);
		map.put(MAPPED_OBJECT_IDS, mappedIds);		
	}
	
	/**
	 * A later call for the same object id replaces the earlier plugin id.
	 */
	public static void saveObjectIDPluginIDMapping(String objectId,  String pluginId){
		Map<String, Object> map = objects.get();
		if (map == null) {
			return;
		}
		Object obj = map.get(MAPPED_PLUGIN_IDS);
		if (obj == null){
			obj = new HashMap<String,String>();
			map.put(MAPPED_PLUGIN_IDS, obj);
		}
		Map<String, String> mappedIds = (Map<String, String>)obj;
		mappedIds.put(objectId, pluginId);
		map.put(MAPPED_PLUGIN_IDS, mappedIds);		
	}
	
	/**
	 * Hub execution context of the current thread
	 */
	public static BaseExecutionContext getHubExecutionContext(){
		// Null when no context was set on this thread, when destroy cleared it, or when the thread
		// has no map.
		Map<String, Object> map = objects.get();
		if (map == null) {
			return null;
		}
		return (BaseExecutionContext) map.get(HUB_EXEC_CONTEXT);
	}
	
	/**
	 * Ignored on a thread with no map; destroy drops the stored context with everything else.
	 */
	public static void setHubExecutionContext(BaseExecutionContext msgBundle){
		Map<String, Object> map = objects.get();
		if (map == null) {
			return ;
		}
		map.put(HUB_EXEC_CONTEXT, msgBundle);
		
		return;
	}
	
	
	
}
