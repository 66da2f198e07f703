package com.ibm.mmms.models.standard;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Group;
import com.ibm.mmms.models.Limit;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.objects.GroupLimitObj;
import com.ibm.mmms.models.objects.GroupObj;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;

import java.sql.ResultSet;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps a GroupObj and keeps it in step with the mmms_groups table and the cache. The constructor
 * used decides whether the row is assumed to exist, created, or read from the database.
 */
public class Std_GroupImpl implements Group{

	/**
	 * Standard Group Implementation
	 */
	private GroupObj group;
	private boolean _exists;	
	
	static final String copyright() {
	    return "\n\nLicensed Materials - Property of Northwind Labs\nPackage: com.ibm.mmms\n(C) Copyright Northwind Labs 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
	}
	
	private boolean _new = false;
	
	// Logger
	private static final Log log = LogFactory.getLog(Std_GroupImpl.class);
	
	// Model Factory
	private ModelFactory modelFactory = new ModelFactory();

	/**
	 * Trusts the caller that the row already exists. The group is marked as existing without any
	 * database access, so getLimits, remove and removeServiceAccess act on gid straight away.
	 */
	public Std_GroupImpl(String name, String desc, String vpk, int gid){
		group = new GroupObj();
		group.setName(name);
		group.setDescription(desc);
		group.setVendorId(vpk);
		group.setId(gid);
		_exists = true;
	}
	
	/**
	 * Inserts a new row at once. exists() is true only if both the insert and the read-back of the
	 * new id succeed.
	 */
	public Std_GroupImpl(String name, String desc, String vpk){
		group = new GroupObj();
		group.setName(name);
		group.setDescription(desc);
		group.setVendorId(vpk);
		this.publish();
	}

	/**
	 * exists() stays false when no row has this id or the lookup fails.
	 */
	public Std_GroupImpl(int gid){
		group = new GroupObj();
		group.setId(gid);
		// perform database lookup
		this.lookupById();
	}
	
	public boolean isNew(){
		return _new;
	}
	public boolean exists(){
		return _exists;
	}
	
	public int getId(){
		return group.getId();
	}
	
	public String getName(){
		return group.getName();
	}
	
	public String getDescription(){
		return group.getDescription();
	}
	
	public boolean vendorAccess(Vendor vendor){
		// A group whose vendor id is null matches no vendor.
		return (vendor.getKey().equals(group.getVendorId())) ? true : false;
	}
	
	/**
	 * returns a vector containing all limits for the current group
	 */
	public Vector<Limit> getLimits(){
		// only perform select statement if group already exists
		if(_exists){
			Vector<Limit> limits = new Vector<Limit>();
			
			String query = "SELECT sid FROM mmms_grouplimits WHERE gid = ?";
			ResultSet rs = null;
		
			try {
				// execute query
				rs = Database.query(new SQL(query, new VarcharParamSQL(group.getId()+"")), true);
				while(rs.next()){
					String sid = rs.getString("sid");
					limits.add(modelFactory.getGroupLimitModel(group.getId(), sid));
				}
			} catch (Exception e) {
				log.error("Error retrieving services for consumer ",e);
				// Null means either a failed query or a group that does not exist. An empty vector
				// means the group has no limits.
				return null;
			}
			
			return limits;
		}else{
			return null;
		}
	}
	
	/**
	 * group based rate limiting and scheduling on service controls
	 * This is where consumers belonging to this group can be associated with their corresponding service    
	 */
	public boolean addLimit(String sid, String limitType, String limitValue){
		
		// Instantiate new limit model with group and service endpoint
		Limit groupLimit = modelFactory.getGroupLimitModel(group.getId(),sid);

		// The old row is deleted before the new key and value are written.
		if(groupLimit.exists()){
			// replace the existing limit with a fresh one
			groupLimit.remove();
			groupLimit = modelFactory.getGroupLimitModel(group.getId(),sid);
		}
		
		// Set the limit key
		if(limitType.equals("unlimited")) limitValue = "";
		// With the standard limit model each setter writes to the database, so the key is set
		// before the value.
		groupLimit.setKey( limitType );
		groupLimit.setValue( limitValue );
		// Always returns true. Failures inside the limit model are only logged there.
		return true;
	}

	/**
	 * Remove the ability for this group to access the given service
	 * @param sid alphanumeric Service Identifier
	 * @return	boolean success
	 */
	public boolean removeServiceAccess(String sid){
		// only perform delete statement if group already exists
		if(_exists){
			
			String query = "DELETE FROM mmms_grouplimits WHERE sid = ? AND gid = ?";
		
			try {
				// execute query
				Database.update( new SQL(query, 
										new VarcharParamSQL(sid), 
										new VarcharParamSQL(group.getId()+"")
							));
			
				// A bare object carrying only the group id and service id is used to evict the
				// cached limit.
				GroupLimitObj tmpcl = new GroupLimitObj();
            	tmpcl.setGroupId(group.getId());
            	tmpcl.setServiceId( sid );
            	try{
					CacheManager.getInstance().getCache().remove(tmpcl);
				}catch(NullCacheException ex){
            		// Cache failures never fail the removal. They are logged only when caching is
            		// enabled.
            		if(Config.cache) log.warn("Error removing model in cache: "+tmpcl.getIdentityKey()+" "+ex.getMessage());
				}
				catch (Exception e) {
					if(Config.cache) log.warn("Error removing model from cache: "+tmpcl.getIdentityKey(),e);
					
				}
				
				return true;
			} catch (Exception e) {
				log.error("Error removing a groups's access to service",e);
				return false;
			}
		}else{
			return false;
		}
		
	}
	
	
	/**
	 * Permanently delete a group (this will also delete all group limits)
	 * @return	boolean success
	 */
	public boolean remove(){
		if(!_exists) return false;
		return this.delete();
	}
	
	/**
	 * Saves a new Group to the database
	 * and puts it in the cache
	 */
	private void publish() {
		if(!_exists){
			String query = "";
			// Values must follow the mmms_groups column order: default id, then name, description
			// and vendor key.
			query = "INSERT INTO mmms_groups VALUES(default, ?, ?, ?)";
			
			try {
				Database.update(new SQL(query, new VarcharParamSQL(group.getName()), 
															new VarcharParamSQL(group.getDescription()),
															new VarcharParamSQL(group.getVendorId())
						));
			} catch (Exception e) {
				log.error("Error saving group",e);
				return;
			}
			
			// get the new id when record is added
			ResultSet rs;
 			try {
 				// The new id is read back by matching all three inserted values. If several rows
 				// match, the row with the highest id supplies the id.
 				rs = Database.query(new SQL("SELECT * FROM mmms_groups WHERE name = ? AND rdesc = ? AND vpk = ? ORDER BY id DESC", 
												new VarcharParamSQL(group.getName()), 
												new VarcharParamSQL(group.getDescription()),
												new VarcharParamSQL(group.getVendorId())
							),true);
 				if(rs.next()){
 					group.setId(rs.getInt("id"));
 				}else{
 					log.error("Saved but yet could not find record");
 					_exists = false;
 					return;
 				}
 			} catch (Exception e) {
 				log.error("Saved but yet could not find record",e);
 				_exists = false;
 				return;
 			}
			
			_exists = true;
			// _new marks a group created by this instance, as opposed to one looked up or supplied
			// with an id.
			_new = true;
			
			// put object in cache
			try{
				CacheManager.getInstance().getCache().put(group);
			}catch(NullCacheException ex){
        		if(Config.cache) log.warn("Error putting model in cache: "+group.getIdentityKey()+" "+ex.getMessage());
			}
			catch (Exception e) {
				if(Config.cache) log.warn("Error putting model: "+group.getIdentityKey(),e);
				
			}
		}
	}
	
	/**
	 * Lookup by db by id
	 *
	 */
	private void lookupById(){
		ResultSet rs;
		try {
			rs = Database.query(new SQL("SELECT * FROM mmms_groups WHERE id = ?", 
											new IntParamSQL(group.getId())
						), true);
			if(rs.next()){
				group.setVendorId(rs.getString("vpk"));
				group.setName(rs.getString("name"));
				group.setDescription(rs.getString("rdesc"));
				_exists = true;
			}
		} catch (Exception e) {
			log.error("Group lookup error", e);
			return;
		}
	}
	
	/**
	 * delete the group, it's limits and stop any references to it
	 * this is a permanent delete
	 */
	private boolean delete(){
		
        // The group row is deleted first. If the limit delete then fails, false is returned even
        // though the group row is already gone.
        try {
        	 Database.update(new SQL("DELETE FROM mmms_groups WHERE id = ?", 
			         							new IntParamSQL(group.getId())
			    ));
         } catch (Exception e) {
        	 log.error("Error deleting group",e);
 			return false;
         }
         
         try {
        	 Database.update(new SQL("DELETE FROM mmms_grouplimits WHERE gid = ?", 
        			 							new VarcharParamSQL(group.getId()+"")
			    ));
         } catch (Exception e) {
        	 log.error("Error deleting group limit",e);
 			return false;
         }
         
         try{
				CacheManager.getInstance().getCache().remove(group);
			}catch(NullCacheException ex){
        		if(Config.cache) log.warn("Error removing model in cache: "+group.getIdentityKey()+" "+ex.getMessage());
			}
			catch (Exception e) {
				if(Config.cache) log.warn("Error removing model from cache: "+group.getIdentityKey(),e);
			}
		
        return true;
		
	}
}
