/*
 * Holds one consumer's usage limit for one service. The constructor loads it from the cache or, on
 * a miss, from the mmms_consumerlimits table, and each key or value change is written straight
 * back to that table and to the cache. hasAccess decides whether the consumer may still use the
 * service: schedule limits are compared with the clock, and other limits with a row count or
 * column sum over the service's own table. _exists records whether a stored row is known, which
 * picks UPDATE or INSERT in publish and gates remove.
 */
package com.ibm.mmms.models.standard;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Limit;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.objects.ConsumerLimitObj;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;

import java.sql.ResultSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Concrete Implementation of the Limit Interface for consumer limits
 */

public class Std_ConsumerLimitImpl implements Limit {
	static final String	copyright()	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * The wrapped limit object; lookupLimit may replace it with the object returned by the cache.
	 */
	public ConsumerLimitObj			limit;

	/**
	 * Set by lookupLimit and publish once a stored row is known, and cleared by delete.
	 */
	private boolean		_exists	= false;
	private static final Log log = LogFactory.getLog(Std_ConsumerLimitImpl.class);
	/**
	 * Read once when the class loads, so later changes to the log level do not switch this class's
	 * debug output on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	/**
	 * Last usage figure computed by hasAccess (0 for unlimited limits); setUsed can also set it
	 * from outside.
	 */
	private long _used;

	/**
	 * Both ids must be set before lookupLimit, because they form the cache lookup and the WHERE
	 * clause.
	 */
	public Std_ConsumerLimitImpl(String cid, String sid){
		limit = new ConsumerLimitObj();
		limit.setConsumerId(cid);
		limit.setServiceId(sid);
		lookupLimit();
	}

	public void setUsed(long used) {
		_used = used;
	}
	
	public long used() {
		return _used;
	}

	public boolean exists() {
		return _exists;
	}
    
	public void bindConsumerId(String cid){

	}

	/**
	 * Each setter publishes at once, so setting the key and then the value writes twice, the first
	 * time pairing the new key with the old value.
	 */
	public void setKey(String key){
		limit.setKey(key);
		publish();
	}

	public void setValue(String value){
		limit.setValue(value);
		publish();
	}

	public String getKey(){
		return limit.getKey();
	}

	public String  getValue(){
		return limit.getValue();
	}

	public String getServiceId(){
		return limit.getServiceId();
	}

	public String getConsumerId(){
		return limit.getConsumerId();
	}

	public String getId()
	{
		return this.limit.getConsumerId();
	}
	
	/**
	 * For schedule limits the value is an end time in epoch seconds, and access is granted while
	 * the current second is before it.
	 */
	public boolean hasAccess(){
		if ("schedule".equals(limit.getKey())) {
			//time is in seconds
			long current_time = System.currentTimeMillis() / 1000;

			// This default of one second ahead means an unparseable value still grants access for
			// this call.
			long end_time = (System.currentTimeMillis() / 1000) + 1;

			//attempting for safety (if service limit value isn't actually a long
			try {
				end_time = Long.parseLong(limit.getValue());
			} catch (Exception ex) {
				log.error("Failed to extract long from value limit");
			}

			if (isDebug)
				log.debug("Current date: "+current_time+" Expires on: "+limit);

			if (current_time < end_time)
				return true;
		}
		else {
			long current = 0;     
			// allowed defaults to 1 when the value is not an integer, so a usage of 0 passes and
			// any recorded use fails.
			long allowed = current + 1;
			try {
				allowed = Integer.parseInt(limit.getValue());
			}
			catch (Exception ex) {
				log.error("Failed to extract integer from value limit");
			}

			// A value of -1 means no cap and returns before any counting, whatever the key.
			if (allowed == -1) {
				return true;
			}

			if ("unlimited".equals(limit.getKey())) {
				_used = 0;
				return true;
			}

			if ("hits".equals(limit.getKey())) {
				// A hits limit counts every row for this consumer in the service table; for
				// example three rows against a value of 5 give used 3 and access.
				String query = "SELECT * FROM "+Database.buildServiceTableName(limit.getServiceId())+ " WHERE cid = ?";
				try{
					ResultSet rs = Database.query(new SQL(query,new VarcharParamSQL(limit.getConsumerId())));
					while(rs.next()){
						current++;
					}
				}
				catch(Exception ex){
					log.error("error getting hit total ",ex);
					// A failed query denies access and leaves _used unchanged.
					return false;
				}
			}
			else {
				// Any other key is read as a column name in the service table and summed over the
				// consumer's rows; for example a key of bytes with rows of 100 and 250 gives 350,
				// so a value of 400 allows and 300 denies.
				String query = "SELECT * FROM "+Database.buildServiceTableName(limit.getServiceId())+ " WHERE cid = ?";
				if (isDebug)
					log.debug(limit.getKey());
				try{
					ResultSet rs = Database.query(new SQL(query,new VarcharParamSQL(limit.getConsumerId())));
					while(rs.next()){
						current+= rs.getInt(limit.getKey());
					}
				}
				catch(Exception ex){
					log.error("error getting a numeric total ",ex);
					return false;
				}
			}

			if (isDebug)
				log.debug("Counted: "+current+" Limit is: "+limit.getValue());

			// Stored even when access is denied, so callers can report the usage.
			_used = current;
			if (current < allowed)
				return true;
		}
		return false;
	}

	public long getUsed() {
		return _used;
	}

	public String getType(){
		return limit.getKey();
	}

	/**
	 * Count the amount of logs used by the consumer to do any action
	 */
	public int count(){
		// Only hits limits are counted; any other key returns 0, and so does a query failure.
		int total = 0;
		if("hits".equals(limit.getKey())){
            String query = "SELECT * FROM "+Database.buildServiceTableName(limit.getServiceId())+ " WHERE cid = ?";
            try{
                ResultSet rs = Database.query(new SQL(query,new VarcharParamSQL(limit.getConsumerId())));
                while(rs.next()){
                    total++;
                }
            }
            catch(Exception ex){
                log.error("Error counting rows ",ex);
                return 0;
            }
		
		}
		return total;
	}

	/**
	 * Deletes only when a stored row is known; otherwise it returns false without touching the
	 * database.
	 */
	public boolean remove(){
		if(_exists){
			return delete();
		}
		else{
			return false;
		}
	}

	private boolean delete(){
		String q = "DELETE FROM mmms_consumerlimits WHERE csk = ? AND sid = ?";
		try{
			Database.update(new SQL(q,new VarcharParamSQL(limit.getConsumerId()),new VarcharParamSQL(limit.getServiceId())));
			// Cleared right after the database delete, so a cache failure afterwards still leaves
			// the object marked as removed and the method returns true.
			_exists = false;
			try{
				CacheManager.getInstance().getCache().remove(limit);
			}
			catch (NullCacheException ex) {
				if (Config.cache)
					log.warn("Error removing model in cache: " +limit.getIdentityKey()+" "+ex.getMessage());
			}
			catch (Exception e) {
				if (Config.cache)
					log.warn("Error removing model from cache: " +limit.getIdentityKey(),e);
			}
			return true;
		}
		catch(Exception ex){
			log.error("Error deleting consumer limit",ex);
		}
		return false;
	}

	private void publish(){
		// Nothing is written unless the object reports isLimited(), and in that case _exists stays
		// as it was.
		if(limit.isLimited()){
			try{
				// The stored rlimit is the key and value joined by "=", for example hits=100.
				if (_exists)
					Database.update(new SQL("UPDATE mmms_consumerlimits SET rlimit = ? WHERE csk = ? AND sid = ?",new VarcharParamSQL(limit.getKey()+"="+limit.getValue()),new VarcharParamSQL(limit.getConsumerId()),new VarcharParamSQL(limit.getServiceId())));
				else
					Database.update(new SQL("INSERT INTO mmms_consumerlimits (sid,csk,rlimit) VALUES(?,?,?)",new VarcharParamSQL(limit.getServiceId()),new VarcharParamSQL(limit.getConsumerId()),new VarcharParamSQL(limit.getKey()+"="+limit.getValue())));
				// Set after either statement, so later publishes use UPDATE instead of inserting a
				// second row.
				_exists = true;
				try{
					CacheManager.getInstance().getCache().put(limit);
				}
				catch (NullCacheException ex) {
					if (Config.cache)
						log.warn("Error adding model in cache: " +limit.getIdentityKey()+" "+ex.getMessage());
				}
				catch (Exception e) {
					if (Config.cache)
						log.warn("Error adding model to cache: " +limit.getIdentityKey(),e);
				}
			}
			catch(Exception ex){
				log.error("Error saving consumer limit",ex);
			}
		}
	}

	/**
	 * Tries the cache first, keyed by the limit object, and queries the database only on a miss or
	 * a cache error; a row found there is put into the cache for next time. Cache errors are
	 * logged only when Config.cache is on.
	 */
	private void lookupLimit(){
		//check the cache first
		ConsumerLimitObj tmp = null;

		try {
			tmp = (ConsumerLimitObj) CacheManager.getInstance().getCache().get(limit);
		}
		catch (NullCacheException ex) {
			if (Config.cache)
				log.warn("Error getting model in cache: " +limit.getIdentityKey()+" "+ex.getMessage());
		}
		catch (Exception e) {
			if (Config.cache)
				log.warn("Error getting model: " +limit.getIdentityKey(),e);
		}

		if (tmp == null) {
			ResultSet rs = null;
			String query = "SELECT * FROM mmms_consumerlimits WHERE csk = ? AND sid = ?";

			try{
				rs = Database.query(new SQL(query,new VarcharParamSQL(limit.getConsumerId()),new VarcharParamSQL(limit.getServiceId())));
				if(rs.next()){
					_exists = true;
					// Only the first matching row is used, and its raw rlimit text is handed to
					// setLimit.
					limit.setLimit(rs.getString("rlimit"));
					try{
						CacheManager.getInstance().getCache().put(limit);
					}
					catch (NullCacheException ex) {
						if (Config.cache)
							log.warn("Error adding model in cache: " +limit.getIdentityKey()+" "+ex.getMessage());
					}
					catch (Exception e) {
						if (Config.cache)
							log.warn("Error adding model to cache: " +limit.getIdentityKey(),e);
					}
				}
			}
			catch(Exception ex){
				log.error("Error getting consumer Info from db",ex);
			}
		}
		else {
			// A cache hit replaces limit with the cached object and marks it as existing without
			// checking the database.
			limit = tmp;
			_exists = true;
		}
	}

	public String getLimitType()
	{
		return "Consumer";
	}
}
