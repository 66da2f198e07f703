package com.ibm.mmms.models.standard;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Limit;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.objects.GroupLimitObj;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.Param;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;

import java.sql.ResultSet;
import java.util.LinkedList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One limit per group id and service id, loaded from the cache or mmms_grouplimits at
 * construction. hasAccess evaluates it across every consumer in the group.
 */
public class Std_GroupLimitImpl implements Limit{

	/**
	 * Limit -- group based rate limit controls
	 */

	private GroupLimitObj limit;
	private long _used; // only used when running > hasAccess -- for counting rate limits
	private boolean _exists = false;
	
	static final String copyright() {
	    return "\n\nLicensed Materials - Property of Northwind Labs\nPackage: com.ibm.mmms\n(C) Copyright Northwind Labs 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
	}
	
	// Logger
	private static final Log log = LogFactory.getLog(Std_GroupLimitImpl.class);
	
	// Is debug enabled for logging
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Loads the limit at once. exists() reports whether a cached or stored limit was found.
	 */
	public Std_GroupLimitImpl(int gid, String sid){
		limit = new GroupLimitObj();
		limit.setGroupId(gid);
		limit.setServiceId(sid);
		lookupLimit();
	}
	
	/**
	 * Public Interface Function used to count consumers hits
	 */
	
	// Setter for the count -- used by consumer count check.
	public void setUsed(long used){
		_used = used;
	}
	
	// Getter for the count -- used by consumer count check
	public long used(){
		return _used;
	}

	public boolean exists(){
		return _exists;
	}
	
	/**
	 * Used to set the type of limit that will be controlled
	 * Acceptable values are nil, unlimited, schedule, and those based 
	 * on the cdrElement (defined in the service conf file)
	 * 
	 * @param key	String - valid limit key (examples: unlimited, hits, schedule, cdrElementItem) 
	 */
	public void setKey(String key){
		limit.setKey(key);
		// Save Limit (publish)
		publish();
	}
	
	/**
	 * Used to set the value of the corresponding limit defined by the setKey method
	 * The value must correspond to the type of key set for the limit.
	 * For example, if schedule is the limitKey, value will be the epoch time in second for when
	 * service access will cease
	 *  
	 * @param value	String - limit value -- dependent on limit set using setKey method
	 */
	public void setValue(String value){
		limit.setValue(value);
		// Save Limit (publish)
		publish();
	}
	
	public void bindConsumerId(String cid){
		limit.setConsumerId(cid);
	}
	
	/**
	 * Returns a string, limit key, equivelant to what was set by the corresponding set function
	 */
	public String getKey(){
		return limit.getKey();
	}
	
	/**
	 * Returns a string, limit value, equivelant to what was set by corresponding set function
	 */
	public String getValue(){
		return limit.getValue();
	}
	
	public String getServiceId() {
		return limit.getServiceId();
	}
	
	public String getConsumerId() {
		return limit.getConsumerId();
	}
	
	public String getId() {
		// Returns the group id as text, not an id of the limit itself.
		return limit.getGroupId()+"";
	}
	
	public String getType() {
		return limit.getKey();
	}
	
	/**
	 * Checks whether the group is within its access limits or not
	 */
	public boolean hasAccess(){
		
		// _used is reset so callers reading it after an unlimited check see 0.
		if("unlimited".equals(limit.getKey())){
			// Unlimited always returns true -- we don't care what the current counter says
			_used = 0;
			return true;
		}
		// scheduled access: granted while the current time is before the expiry time
		if("schedule".equals(limit.getKey())){
			// get the current time
			long current = System.currentTimeMillis()/1000;
			// create a lim variable which will be be compared to current 
			// everything will be expired if in case no limit value is supplied
			long lim = System.currentTimeMillis()/1000+1;
			// If the value does not parse, lim stays one second ahead of now, so current < lim
			// grants access. For example, now 1000 gives lim 1001.
			try{
				lim = Long.parseLong(limit.getValue());
			}catch(Exception e){
				log.error("Failed to extract long from value limit");
			}
			
			if(isDebug)log.debug("Current date: "+current+" Expires on: "+lim);
			// A schedule that has passed denies access here.
			return current < lim;
		}
		
		// count based limit (hits or a CDR element)
		
		// Total will consist of used count
		long total = 0;
		
		// Lim variable will consist of the limit set for this service controller (this controls access to the service by consumer)
		long lim = total+1;
		
		try{
			// If parsing fails, lim stays 1, so a single counted unit already denies access.
			// Values outside int range also fail to parse.
			lim = Integer.parseInt(limit.getValue());
		}catch(Exception e){
			log.error("Failed to extract integer from value limit");
		}
		
		// -1 means no limit
		if(lim == -1) return true;
		
		// build the consumer set of the group and then count for the service passed
		// there are two types of counts. One may be field count in which case we care about field value and 
		// the other is just row count.
		
		// get a consumerList
		String q = "SELECT * FROM mmms_consumers WHERE groupId = ?";
		// Built as one "cid = ? OR " per consumer, with params holding the cids in the same order.
		// For example, two consumers give "cid = ? OR cid = ?".
		String where = "";
		LinkedList<Param> params = new LinkedList<Param>(); 
		
		ResultSet rs;
		try {
			rs = Database.query(new SQL(q, 
											new IntParamSQL(limit.getGroupId())
						));
			while(rs.next()){
				where += "cid = ? OR ";
				params.addLast(new VarcharParamSQL(rs.getString("cid")));
			}
			// Strips the trailing " OR ", which is exactly 4 characters.
			if(where.length() > 4){
				where = where.substring(0, (where.length()-4));
			}
		} catch (Exception e) {
			log.error("Problem getting list of consumers in the group",e);
			_used = -1;
			// On any query error _used becomes -1 and access is denied.
			return false;
		}
		
		// no consumers in the group, nothing to count
		if("".equals(where)){
			// A group with no consumers always passes, whatever the limit.
			if(isDebug) log.debug("No consumers in group to count");
			_used = 0;
			return true;
		}
		
		// get the count
		if("hits".equals(limit.getKey())){
			// "hits" counts matching rows one by one in the service's table.
			q = "SELECT * FROM "+Database.buildServiceTableName(limit.getServiceId())+" WHERE "+where;
			 
			try {
				rs = Database.query(new SQL(q, params.toArray(new Param[0])));
				while(rs.next()){
					total++;
				}
			} catch (Exception e) {
				log.error("Problem getting hits for consumers in group",e);
				_used = -1;
				return false;
			}
		}else{
			// Any other key is taken as a numeric
			// column of the service table and summed. For example, rows holding 3 and 4 give 7.
			q="SELECT * FROM "+Database.buildServiceTableName(limit.getServiceId())+" WHERE "+where;
			try {
				rs = Database.query(new SQL(q, params.toArray(new Param[0])));
				while(rs.next()){
					total += rs.getLong(limit.getKey());
				}
			} catch (Exception e) {
				log.error("Problem getting numeric value consumers in group",e);
				_used = -1;
				return false;
			}
			
		}
		if(isDebug)log.debug("Counted: "+total+" Limit is: "+limit.getValue());
		_used = total;
		// Access holds only while the total is strictly below the limit. A limit of 10 allows
		// totals 0 to 9.
		if(total < lim) return true;
		return false;
	}
	
	/**
	 * Used to get the current count when limits are evaluated (hasAccess function)
	 * 
	 * @return long group used
	 */
	public long getUsed() {
		return _used;
	}
	
	/**
	 * Counts the number of rows in table when consumer limits are evaluated 
	 * (only for hit counters) 
	 */
	public int count(){
		// Not the same as the hasAccess function
		int total = 0;
		// Counts only for "hits" and only for the bound consumer; any other key gives 0. On a
		// query error the rows counted so far are returned.
		if("hits".equals(limit.getKey())){
		
			// Get count of hits for the bound consumer
			String query = "SELECT * FROM "+Database.buildServiceTableName(limit.getServiceId())+" WHERE "+
							"cid = ?";
			
			ResultSet rs;
			try {
				rs = Database.query(new SQL(query, 
												new VarcharParamSQL(limit.getConsumerId())
							));
				while(rs.next()) total++;
			} catch (Exception e) {
				log.error("Error counting rows",e);
				return total;
			}
		}return total;
	}
	
	/**
	 * Permanently delete a limit, after deleting limit will cease to exist
	 * @return	boolean success
	 */
	public boolean remove(){
		if(_exists){
			return delete();
		}else{
			return false;
		}
	}
	
	/*
	 * Private Functions
	 */
	
	/**
	 * delete the limit and stop any references to it
	 * this is a permanent delete
	 */
	private boolean delete(){
		
		String q = "DELETE FROM mmms_grouplimits WHERE gid = ? AND sid = ?";

        try {
			Database.update(new SQL(q, new IntParamSQL(limit.getGroupId()),
										new VarcharParamSQL(limit.getServiceId())
						));
		} catch (Exception e) {
			log.error("Error deleting group limit",e);
            return false;
		}
		
		try{
			CacheManager.getInstance().getCache().remove(limit);
		}catch(NullCacheException ex){
    		if(Config.cache) log.warn("Error removing model in cache: "+limit.getIdentityKey()+" "+ex.getMessage());
		}
		catch (Exception e) {
			if(Config.cache) log.warn("Error removing model: "+limit.getIdentityKey(),e);
			
		}
		
        return true;
	}

	/**
	 * Private Methods for reading / writing ...
	 */
	private void publish(){
		// Each call inserts a new row with key and value joined as "key=value" in one column.
		// Existing rows for the same group and service are removed first, so only the latest write remains.
		if(limit.isLimited()){
			try {
				Database.update(new SQL("DELETE FROM mmms_grouplimits WHERE gid = ? AND sid = ?",
										new IntParamSQL(limit.getGroupId()),
										new VarcharParamSQL(limit.getServiceId())
						));
				
				Database.update(new SQL("INSERT INTO mmms_grouplimits VALUES(default, ?, ?, ?)",
										new VarcharParamSQL(limit.getServiceId()),
										new IntParamSQL(limit.getGroupId()),
										new VarcharParamSQL(limit.getKey()+"="+limit.getValue()) 
						));
				
			} catch (Exception e) {
				log.error("Error saving group limit", e);
				return;
			}
			
			// Set only after a successful insert; a failed insert leaves the previous state.
			_exists = true;
		
			try{
				CacheManager.getInstance().getCache().put(limit);
			}catch(NullCacheException ex){
        		if(Config.cache) log.warn("Error putting model in cache: "+limit.getIdentityKey()+" "+ex.getMessage());
			}
			catch (Exception e) {
					if(Config.cache) log.warn("Error putting model: "+limit.getIdentityKey(),e);
			
			}
		}
	}

	private void lookupLimit(){
		GroupLimitObj tmp = null;		
		try{
			// Any cache failure is treated as a cache miss and falls back to the database.
			tmp = (GroupLimitObj) CacheManager.getInstance().getCache().get(limit);
		}catch(NullCacheException ex){										   			
			if(Config.cache) log.warn("Error getting model in cache: "+limit.getIdentityKey()+" "+ex.getMessage());			
		}
		catch (Exception e) {											
			if(Config.cache) log.warn("Error getting model: "+limit.getIdentityKey(),e);
		}
		
		if (tmp == null) {
			ResultSet rs = null;
			String query = "SELECT * FROM mmms_grouplimits WHERE gid = ? AND sid = ?";
			try {

				// gid is bound as a string here, while delete and publish bind it as an int.
				rs = Database.query(new SQL(query, new VarcharParamSQL(limit.getGroupId() + ""),
										new VarcharParamSQL(limit.getServiceId())
							), true);

				if (rs.next()) {
					_exists = true;
					// rlimit holds the combined "key=value" text written by publish.
					limit.setLimit(rs.getString("rlimit"));
				
					try{
						CacheManager.getInstance().getCache().put(limit);
					}catch(NullCacheException ex){
		        		if(Config.cache) log.warn("Error adding model in cache: "+limit.getIdentityKey()+" "+ex.getMessage());
					}
					catch (Exception e) {
						if(Config.cache) log.warn("Error adding model to cache: "+limit.getIdentityKey(),e);
						
					}
				}

			} catch (Exception e) {
                log.error("Error getting limit Info from db ",e);
                return;
			}

		}else{
			limit = tmp;
			// A cache hit counts as existing without reading the database.
			_exists = true;
		}

	}
	public String getLimitType() {
		return "Group";
	}

}
