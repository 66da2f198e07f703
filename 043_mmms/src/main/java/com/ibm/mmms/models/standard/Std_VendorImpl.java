package com.ibm.mmms.models.standard;

import com.ibm.mashuphub.helper.PasswordDigestHelper;
import com.ibm.mmms.Constants;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Consumer;
import com.ibm.mmms.models.Group;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.objects.VendorObj;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;
import com.ibm.mmms.utils.MD5;

import java.sql.ResultSet;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents a Vendor. Standard implementation of the Vendor model.
 */
public class Std_VendorImpl implements Vendor {

	public VendorObj v;
	
	static final String copyright() {
		return
			"\n\nLicensed Materials - Property of Example Corp\n" +
			"Package: com.ibm.mmms\n"+
			"(C) Copyright Example Corp. 2009. All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	// internal "exists in database" bool
	private boolean _exists = false;
	
	private ModelFactory modelFactory = new ModelFactory();

	private static final Log log = LogFactory.getLog(Std_VendorImpl.class);
	
	/**
	 * Class Constructor. Retrieves the Vendors information based on vendor's Name
	 */
	public Std_VendorImpl(String name) {
		v = new VendorObj();
		v.setName(name);
		vendorLookup();
	}
	
	/**
	 * Class Constructor. Retrieves the Vendors information based on vendor's Public Key
	 */
	public Std_VendorImpl(Object vpk) {
		v = new VendorObj();
		v.setKey((String)vpk);
		vendorLookup();
	}
	
	/**
	 * Class method. Checks to see if the object exists in the database.
	 * @return boolean indicating if the object exists in the database.
	 */
	public boolean exists() {
		return _exists;
	}
	
	/**
	 * Class method. Change or set Vendor's email address. Publish the changes to the database.
	 * @param email Vendor's email address
	 * @return none.
	 */
	public void setEmail(String email) {
		v.setEmail(email);
		publish();
	}
	
	/**
	 * Class method. Change or set Vendor's password. Hash the passed String and publish to the database.
	 * @param pass Vendor's password to set
	 * @return none
	 */
	public void setPass(String pass) {
		v.setPass(PasswordDigestHelper.getPasswordDigest(pass));
		publish();
	}
	
	/**
	 * Class method. Get Vendor's public key
	 * @return the Vendor's public key
	 */
	public String getKey() {
		//public key
		return v.getKey();
	}
	
	/**
	 * Class method. Get Vendor's permission level
	 * @return the Vendor's permission level
	 */
	public int getPermission() {
		return v.getPermission();
	}
	
	/**
	 * Class method. Get a list of the Vendor's Service Definitions.
	 * @param withCDRInfo if true returns CDR information along with servicde definition
	 * @return a Vector of Service objects. null if no services registered or on error
	 */
	public Vector<Service> getServices(boolean withCDRInfo) {
		if (_exists) {
			
			Vector<Service> services = null;
			Vector<Service> resultServices = null;
			ResultSet rs = null;
			String query = "";
			SQL sql = null;

			if (v.getPermission() == Constants.ADMIN) {
				query = "SELECT * FROM mmms_services";
				sql = new SQL(query);
			} else {
				query = "SELECT * FROM mmms_services WHERE vid = ?";
				sql = new SQL(query, new VarcharParamSQL(v.getKey()));
			}
			
			int count = 0;
			
			try {
				rs = Database.query(sql, true);
				String name = null; 
				String sid = null;
				String desc = "";
	
				services = new Vector <Service>();
				resultServices = new Vector <Service>();
				
				while(rs.next()) {
					
					name = rs.getString("name");
					sid = rs.getString("sid");
					desc = rs.getString("rdesc");
					
					services.add(modelFactory.getServiceModel(name, v.getKey(), sid,  new Vector<CDRElementObj>(), desc, false));
					count++;
				}
				
				rs = null;
				
				if(!withCDRInfo) {
					return services;
				}
				
				int sizeofs = services.size();
				
				Service s = null;
				
				for (int i = 0; i < sizeofs; i++) {
					
					s = services.get(i);

					// now try get each services cdr elements
					rs = Database.query(new SQL("SELECT * FROM mmms_cdrelements WHERE sid = ?", 
							new VarcharParamSQL(s.getServiceId())), true);
					
					CDRElementObj e;
	
					Vector<CDRElementObj> elements = new Vector<CDRElementObj>();
					
					while(rs.next()) {
						e = new CDRElementObj ();
						e.setName (rs.getString("name"));
						e.setType (rs.getString("cdrtype"));
						
						if ("1".equals(rs.getString("required"))) {
							e.setRequired (true);
						} else {
							e.setRequired (false);
						}
						
						String enums = rs.getString ("enums");
						
						if (enums != null && !"".equals(enums) ) {
							e.setEnum (enums);
						}
						
						elements.add(e);
					}
					
					resultServices.add (modelFactory.getServiceModel(s.getName(), 
							v.getKey(), s.getServiceId(), elements, s.getDescription(), false));
				}
			} catch (Exception e) {
				log.error("Error getting vender Info from db ", e);
				return null;
			}
			
			if (count == 0) {
				return null;
			}
			return resultServices;
		}
		return null;
	}
	
	/**
	 * Class method. Get a list of the Vendor's Consumers
	 * @return a Vector of Consumer objects. null if the vendor does not exist or on error
	 * @see com.ibm.mmms.models.Consumer
	 */
	public Vector<Consumer> getConsumers() {
		if (_exists) {
			Vector<Consumer> c = new Vector<Consumer>();
			String query = "";
			SQL sql = null;
			if(v.getPermission() == Constants.USER) {
				query = "SELECT cid FROM mmms_consumers WHERE vpk = ?";
				sql = new SQL(query, new VarcharParamSQL(v.getKey()));
			} else {
				query = "SELECT * FROM mmms_consumers";
				sql = new SQL(query);
			}
			try {
				ResultSet rs = Database.query(sql, true);
				
				while (rs.next()) {
					c.add(modelFactory.getConsumerModel(null, null, v.getKey(), 0, rs.getString("cid"), null));
				}
				return c;
			} catch (Exception e) {
				log.error("Error getting consumers of a vender ", e);
				return null;
			}
		}		
		return null;
	}
	
	/**
	 * Class method. Get a list of the Vendor's Groups
	 * @return a Vector of Group objects. null if the vendor does not exist or on error
	 * @see com.ibm.mmms.models.Group
	 */
	public Vector<Group> getGroups() {
		if (_exists) {
			Vector<Group> g = new Vector<Group>();
			String query = "";
			SQL sql = null;
			if(v.getPermission() == Constants.USER) {
				query = "SELECT * FROM mmms_groups WHERE vpk = ?";
				sql = new SQL(query, new VarcharParamSQL(v.getKey()));
			} else {
				query = "SELECT * FROM mmms_groups";
				sql = new SQL(query);
			}
			try {
				ResultSet rs = Database.query(sql, true);
				while (rs.next()) {
					g.add(modelFactory.getGroupModel(rs.getString("name"),rs.getString("rdesc"),v.getKey(),rs.getInt("id")));
				}
				return g;
			} catch (Exception e) {
				log.error("Error getting consumers of a vender ", e);
				return null;
			}			
		}		
		return null;
	}
	
	/**
	 * Class method. Update the Vendors password. A salted hash of the password is stored.
	 * @return boolean indicating if the password was successfully updated in the database.
	 */
	public boolean updatePassword(String newpw) {
		v.setPass(PasswordDigestHelper.getPasswordDigest(newpw));
		String query = "UPDATE mmms_venders SET pass = ? WHERE vkey = ?";
		SQL sql = new SQL(query, new VarcharParamSQL(v.getPassword()), new VarcharParamSQL(v.getKey()));
		try {
			Database.update(sql);
			try {
				CacheManager.getInstance().getCache().put(v);
			} catch (NullCacheException ex) {
				if (Config.cache) {
					log.warn("Error adding model in cache: " + v.getIdentityKey() + " " + ex.getMessage());
				}
			} catch (Exception e) {
				if (Config.cache) {
					log.warn("Error adding model to cache: " + v.getIdentityKey(), e);
				}
			}
		} catch (Exception e) {
			log.error("Error updating password", e);
			return false;
		}
		return true;
	}

	
	/**
	 * Class method. Save this Object to the database.
	 * @return none
	 */
	private void publish() {
		if((v.getName() != null) && (v.getEmail() != null) && (v.getPassword() != null) ) {
			if(!"".equals(v.getName()) && !"".equals(v.getEmail()) && !"".equals(v.getPassword())) {
				if(!_exists) {
					String query = "INSERT INTO mmms_venders (name,email,vkey,pass,permissions) VALUES(?,?,?,?,?)";
					SQL sql = new SQL(query, new VarcharParamSQL(v.getName()), new VarcharParamSQL(v.getEmail()), new VarcharParamSQL(v.getKey()), new VarcharParamSQL(v.getPassword()), new IntParamSQL(Constants.USER));
					try {
						int result = Database.update(sql);
						if (result == 1) {
							try {
								CacheManager.getInstance().getCache().put(v);
							} catch (NullCacheException ex) {
								if (Config.cache) {
									log.warn("Error adding model in cache: " + v.getIdentityKey() + " " + ex.getMessage());
								}
							} catch (Exception e) {
								if (Config.cache) {
									log.warn("Error adding model to cache: " + v.getIdentityKey(), e);
								}
							}
							_exists = true;
						} 
					} catch (Exception e) {
						log.error("Error saving vendor info", e);
					}
				} else {
					String query = "UPDATE mmms_venders SET email = ?, pass = ? WHERE vkey = ?";
					SQL sql = new SQL(query, new VarcharParamSQL(v.getEmail()), new VarcharParamSQL(v.getPassword()), new VarcharParamSQL(v.getKey()));
					try {
						Database.update(sql);
						try {
							CacheManager.getInstance().getCache().put(v);
						} catch (Exception e) {
							if (Config.cache) {
								log.warn("Error adding model to cache: " + v.getIdentityKey(), e);
							}
						}
					} catch (Exception e) {
						log.error("Error saving vendor info", e);
					}
				}
			}
		}
	}
	
	/**
	 * Class method. Remove this Object from the database and the cache.
	 * @return none
	 */
	public void delete() {		
		if(_exists) {
			String query = "DELETE FROM mmms_venders WHERE vkey = ?";
			SQL sql = new SQL(query, new VarcharParamSQL(v.getKey()));
			try {
				int result = Database.update(sql);
				if (result == 1) {
					try {
						CacheManager.getInstance().getCache().remove(v);
					} catch (NullCacheException ex) {
						if (Config.cache) {
							log.warn("Error removing model in cache: " + v.getIdentityKey() + " " + ex.getMessage());
						}
					} catch (Exception e) {
						if (Config.cache) {
							log.warn("Error removing model from cache: " + v.getIdentityKey(), e);
						}
					}
					_exists = false;
				} 
			} catch (Exception e) {
				log.error("Error deleting vendor", e);
			}
		}
	}
	
	/**
	 * Class method. Compare this Objects password: a salted hash (salt$hash), or MD5(s) for a
	 * password stored before salted hashes were.
	 * @param s the password to check
	 * @return boolean indicating password match is successful
	 */
	public boolean authenticatePassword(String s) {
		String stored = v.getPassword();
		if (stored.indexOf('$') < 0 ? stored.equals(MD5.hash(s)) : PasswordDigestHelper.matches(s, stored)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Class method. Compare this Objects MMMS key with given mmms key
	 * @param vpk the vendor's key
	 * @return boolean indicating if the keys match is successful
	 */
	public boolean authenticateVendorKey(String vpk) {
		if (v.getKey().equals(vpk)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Class method. Retrieve the Vendor information from the cache, or from the database based on the set key
	 * @return none
	 */
	private void vendorLookup() {

		VendorObj tmp = null;
		
		try {
			tmp = (VendorObj) CacheManager.getInstance().getCache().get(v);
		
		} catch (NullCacheException ex) {
			if (Config.cache) {
				log.warn("Error getting model in cache: " + v.getIdentityKey() + " " + ex.getMessage());
			}
		} catch (Exception e) {
			if (Config.cache) {
				log.warn("Error getting model: " + v.getIdentityKey(), e);
			}
		}
				
		if (tmp != null) {
			v = tmp;
			_exists = true;
			
		} else {
		
			String query = "SELECT * FROM mmms_venders WHERE vkey = ?";
			SQL sql = new SQL(query, new VarcharParamSQL(v.getKey()));
			
			try {
				ResultSet rs = Database.query(sql, true);
				
				if(rs.next()) {
					v.setName(rs.getString("name"));
					v.setEmail(rs.getString("email"));
					v.setPass(rs.getString("pass"));
					v.setId(rs.getInt("id"));
					v.setKey(rs.getString("vkey"));
					v.setPermission(rs.getInt("permissions"));
					try {
						CacheManager.getInstance().getCache().put(v);
					} catch (NullCacheException ex) {
						if (Config.cache) {
							log.warn("Error adding model in cache: " + v.getIdentityKey() + " " + ex.getMessage());
						}
					} catch (Exception e) {
						if (Config.cache) {
							log.warn("Error adding model to cache: " + v.getIdentityKey(), e);
						}
					}
					_exists = true;
				}
			} catch (Exception e) {
				log.error("Error getting vender Info from db ", e);
			}
		}
	}
	
}
