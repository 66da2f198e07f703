package com.ibm.mmms.models.standard;

import com.ibm.mmms.Constants;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Install;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;
import com.ibm.mmms.utils.MD5;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates the MMMS tables (one data table per offering, created when the offering is registered)
 * and the admin vendor.
 */
public class Std_InstallImpl implements Install {
	private static final Log log = LogFactory.getLog(Std_InstallImpl.class);

	/**
	 * The tables this layout creates
	 */
	protected static List<String> tables;

	static {
		tables = new ArrayList<String>();
		tables.add("mmms_venders");
		tables.add("mmms_services");
		tables.add("mmms_consumers");
		tables.add("mmms_consumerlimits");
		tables.add("mmms_groups");
		tables.add("mmms_grouplimits");
		tables.add("mmms_formulas");
		tables.add("mmms_dlog");
		tables.add("mmms_blacklist");
		tables.add("mmms_whitelist");
		tables.add("mmms_cdrelements");
		tables.add("mmms_uidata");
	}

	private ModelFactory modelFactory = new ModelFactory();

	public Std_InstallImpl() {
	}

	public static List<String> getTables() {
		return tables;
	}

	/**
	 * Creates the tables, the private key and the admin vendor
	 * @param username - name of the admin vendor
	 * @param password - its password
	 * @param keygen - the private key; a new one is made when none is given
	 */
	public boolean init(String username, String password, String keygen) {
		log.debug("Starting standard install for: " + Config.dbtype);
		if(!vendorTable())			return false;
		if(!serviceTable())			return false;
		if(!consumerTable())		return false;
		if(!consumerLimitTable())	return false;
		if(!groupTable())			return false;
		if(!groupLimitTable())		return false;
		if(!formulaTable())			return false;
		if(!depreciatedTable())		return false;
		if(!blacklistTable(true))	return false;
		if(!whitelistTable(true))	return false;
		if(!cdrelementsTable(true))	return false;
		if(!uidataTable(true))		return false;
		generateKeyGen(keygen);
		if(Config.env.equals(Constants._schema)) return true;
		return addAdmin(username, password);
	}

	/**
	 * Adds the tables that later versions brought; tables that exist already are left as they are
	 */
	public boolean update() {
		blacklistTable(false);
		whitelistTable(false);
		cdrelementsTable(false);
		uidataTable(false);
		return true;
	}

	/**
	 * Adds the tables of version 2.0 (white list and UI data)
	 */
	public boolean update20() {
		boolean w = whitelistTable(false);
		boolean u = uidataTable(false);
		return w && u;
	}

	/**
	 * Runs one CREATE statement
	 * @param required - if false a failure (e.g. the table exists) is only logged
	 */
	protected boolean create(String table, String columns, String pk, boolean required) {
		String q = "CREATE TABLE " + table + " (" + columns + ", " + Database.addPrimaryKeyConstraint(columns.substring(0, columns.indexOf(' ')), pk) + ")";
		try {
			Database.update(q);
		}catch(Exception e) {
			if(required) {
				log.error("Error creating table " + table, e);
				return false;
			}
			log.debug("Table " + table + " not created: " + e.getMessage());
		}
		return true;
	}

	protected boolean vendorTable() {
		return create("mmms_venders", "id " + Database.generatePrimaryString() + ", name " + Database.varchar(255)
				+ ", email " + Database.varchar(255) + ", vkey " + Database.varchar(255) + ", pass " + Database.varchar(255)
				+ ", permissions " + Database.integer(11), "mmms_venders", true);
	}

	protected boolean serviceTable() {
		return create("mmms_services", "id " + Database.generatePrimaryString() + ", name " + Database.varchar(255)
				+ ", vid " + Database.varchar(255) + ", sid " + Database.varchar(255) + ", rfields " + Database.varchar(1024)
				+ ", rdesc " + Database.varchar(1024), "mmms_services", true);
	}

	protected boolean consumerTable() {
		return create("mmms_consumers", "id " + Database.generatePrimaryString() + ", name " + Database.varchar(255)
				+ ", cid " + Database.varchar(255) + ", email " + Database.varchar(255) + ", vpk " + Database.varchar(255)
				+ ", groupId " + Database.integer(11) + ", vcid " + Database.varchar(255), "mmms_consumers", true);
	}

	protected boolean consumerLimitTable() {
		return create("mmms_consumerlimits", "id " + Database.generatePrimaryString() + ", cid " + Database.varchar(255)
				+ ", sid " + Database.varchar(255) + ", csk " + Database.varchar(255) + ", rlimit " + Database.varchar(255),
				"mmms_climit", true);
	}

	protected boolean groupTable() {
		return create("mmms_groups", "id " + Database.generatePrimaryString() + ", name " + Database.varchar(255)
				+ ", rdesc " + Database.varchar(1024) + ", vpk " + Database.varchar(255), "mmms_groups", true);
	}

	protected boolean groupLimitTable() {
		return create("mmms_grouplimits", "id " + Database.generatePrimaryString() + ", sid " + Database.varchar(255)
				+ ", gid " + Database.integer(11) + ", rlimit " + Database.varchar(255), "mmms_glimit", true);
	}

	protected boolean formulaTable() {
		return create("mmms_formulas", "id " + Database.generatePrimaryString() + ", sid " + Database.varchar(255)
				+ ", formula " + Database.varchar(1024) + ", name " + Database.varchar(255), "mmms_formulas", true);
	}

	protected boolean depreciatedTable() {
		return create("mmms_dlog", "id " + Database.generatePrimaryString() + ", vpk " + Database.varchar(255)
				+ ", timestamp " + Database.bigint() + ", api " + Database.varchar(1024), "mmms_dlog", true);
	}

	protected boolean blacklistTable(boolean required) {
		return create("mmms_blacklist", "id " + Database.generatePrimaryString() + ", sid " + Database.varchar(255)
				+ ", metric " + Database.varchar(255) + ", identifier " + Database.varchar(255), "mmms_blacklist", required);
	}

	protected boolean whitelistTable(boolean required) {
		return create("mmms_whitelist", "id " + Database.generatePrimaryString() + ", sid " + Database.varchar(255)
				+ ", metric " + Database.varchar(255) + ", identifier " + Database.varchar(255), "mmms_whitelist", required);
	}

	protected boolean cdrelementsTable(boolean required) {
		return create("mmms_cdrelements", "id " + Database.generatePrimaryString() + ", sid " + Database.varchar(255)
				+ ", name " + Database.varchar(255) + ", cdrtype " + Database.varchar(255) + ", required " + Database.integer(11)
				+ ", enums " + Database.varchar(1024) + ", format " + Database.varchar(255), "mmms_cdre", required);
	}

	protected boolean uidataTable(boolean required) {
		return create("mmms_uidata", "udid " + Database.generatePrimaryString() + ", vpk " + Database.varchar(255)
				+ ", name " + Database.varchar(255) + ", dependency " + Database.varchar(255) + ", data " + Database.varchar(4000),
				"mmms_uidata", required);
	}

	/**
	 * Sets and saves the private key that vendor keys are made with
	 * @param keygen - the key to keep; a new random one when null or empty
	 */
	protected void generateKeyGen(String keygen) {
		if(keygen == null || keygen.length() == 0) {
			keygen = MD5.hash(System.currentTimeMillis() + ":" + new SecureRandom().nextLong());
		}
		Config.writeKey(keygen);
	}

	/**
	 * Registers the admin vendor, unless it exists already, with the permission to see every
	 * vendor's offerings
	 */
	protected boolean addAdmin(String username, String password) {
		Vendor v = modelFactory.getVendorModel(username);
		if(!v.exists()) {
			v.setEmail(username + "@localhost");
			v.setPass(password);
			if(!v.exists()) return false;
		}
		try {
			Database.update(new SQL("UPDATE mmms_venders SET permissions = ? WHERE vkey = ?", new IntParamSQL(Constants.ADMIN), new VarcharParamSQL(v.getKey())));
		}catch(Exception e) {
			log.error("Error setting the admin permission", e);
			return false;
		}
		// the vendor was cached without the permission
		try { CacheManager.getInstance().clear(); } catch(Exception e) { if(Config.cache) log.warn("Error clearing the cache", e); }
		return true;
	}
}
