/*
 * Wraps the mmms_consumers row keyed by one consumer id and keeps the row's values in the
 * ConsumerObj c. The constructor looks the id up first and loads any stored values over the given
 * ones; a new row is inserted only when no row was found and both name and email were given. The
 * _exists flag gates every column update and removal. Limits are reached through ModelFactory per
 * consumer and service, with the group limit as fallback.
 */
package com.ibm.mmms.models.standard;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.models.Consumer;
import com.ibm.mmms.models.Limit;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.models.objects.ConsumerObj;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;

import java.sql.ResultSet;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A consumer of a vendor's offerings, kept in mmms_consumers; its limits are in mmms_consumerlimits.
 * Built with a consumer id alone it is read from the table, with a name and email it is saved.
 */
public class Std_ConsumerImpl implements Consumer {
	private static final Log log = LogFactory.getLog(Std_ConsumerImpl.class);

	public ConsumerObj c;
	/**
	 * True once a row with this consumer id is known to be stored, and false again after remove.
	 */
	private boolean _exists = false;
	/**
	 * True only when publish inserted the row during construction of this object.
	 */
	private boolean _new = false;
	private ModelFactory modelFactory = new ModelFactory();

	public Std_ConsumerImpl(String name, String email, String vpk, int groupid, String cid, String sid) {
		c = new ConsumerObj();
		c.setName(name);
		c.setEmail(email);
		c.setVendorKey(vpk);
		c.setGroupId(groupid);
		c.setConsumerId(cid);
		c.bindServiceId(sid);
		// Stored values win: when a row exists, lookup overwrites the name, email, vpk and groupId
		// passed in.
		lookup();
		// A read error in lookup leaves _exists false, so an insert can be tried here for an id
		// that is already stored.
		if(!_exists && name != null && email != null) publish();
	}

	private void lookup() {
		try {
			ResultSet rs = Database.query(new SQL("SELECT * FROM mmms_consumers WHERE cid = ?", new VarcharParamSQL(c.getConsumerId())), true);
			if(rs.next()) {
				c.setName(rs.getString("name"));
				c.setEmail(rs.getString("email"));
				c.setVendorKey(rs.getString("vpk"));
				c.setGroupId(rs.getInt("groupId"));
				_exists = true;
			}
		}catch(Exception e) {
			log.error("Error reading consumer", e);
		}
	}

	private void publish() {
		try {
			// The consumer id is bound to both cid and vcid, so the two columns get the same
			// value.
			Database.update(new SQL("INSERT INTO mmms_consumers (name, cid, email, vpk, groupId, vcid) VALUES (?, ?, ?, ?, ?, ?)",
					new VarcharParamSQL(c.getName()), new VarcharParamSQL(c.getConsumerId()), new VarcharParamSQL(c.getEmail()),
					new VarcharParamSQL(c.getVendorKey()), new IntParamSQL(c.getGroupId()), new VarcharParamSQL(c.getConsumerId())));
			_exists = true;
			_new = true;
		}catch(Exception e) {
			log.error("Error saving consumer", e);
		}
	}

	/**
	 * column is placed into the statement text, and the three callers pass fixed names; an Integer
	 * binds as int, any other value is cast to String, and a failed cast is caught and returns
	 * false.
	 */
	private boolean set(String column, Object value) {
		if(!_exists) return false;
		try {
			Database.update(new SQL("UPDATE mmms_consumers SET " + column + " = ? WHERE cid = ?",
					value instanceof Integer ? new IntParamSQL((Integer) value) : new VarcharParamSQL((String) value),
					new VarcharParamSQL(c.getConsumerId())));
			return true;
		}catch(Exception e) {
			log.error("Error updating consumer", e);
			return false;
		}
	}

	public boolean setVendorKey(String vpk) {
		// The field in c changes even when the consumer does not exist or the UPDATE fails; only
		// the return value tells them apart.
		c.setVendorKey(vpk);
		return set("vpk", vpk);
	}

	public boolean setEmail(String email) {
		c.setEmail(email);
		return set("email", email);
	}

	public boolean setGroupId(int group) {
		c.setGroupId(group);
		return set("groupId", Integer.valueOf(group));
	}

	public String getConsumerId() {
		return c.getConsumerId();
	}

	public String getEmail() {
		return c.getEmail();
	}

	public String getName() {
		return c.getName();
	}

	public int getGroupId() {
		return c.getGroupId();
	}

	public boolean validate() {
		return _exists && c.getConsumerId() != null;
	}

	public boolean vendorAccess(Vendor vendor) {
		return _exists && vendor != null && vendor.getKey().equals(c.getVendorKey());
	}

	/**
	 * The consumer's own limit is tried first and the group limit only when groupId > 0; with
	 * groupId 0 and no consumer limit the result is null.
	 */
	public Limit authenticateToService(String serviceid) {
		Limit l = modelFactory.getConsumerLimitModel(c.getConsumerId(), serviceid);
		if(l.exists()) return l;
		if(c.getGroupId() > 0) {
			l = modelFactory.getGroupLimitModel(c.getGroupId(), serviceid);
			if(l.exists()) return l;
		}
		return null;
	}

	/**
	 * Returns null on a read error and an empty vector when no limits exist, with one limit model
	 * for each sid row found.
	 */
	public Vector<Limit> getLimits() {
		Vector<Limit> limits = new Vector<Limit>();
		try {
			ResultSet rs = Database.query(new SQL("SELECT sid FROM mmms_consumerlimits WHERE csk = ?", new VarcharParamSQL(c.getConsumerId())), true);
			while(rs.next()) {
				limits.add(modelFactory.getConsumerLimitModel(c.getConsumerId(), rs.getString("sid")));
			}
		}catch(Exception e) {
			log.error("Error reading consumer limits", e);
			return null;
		}
		return limits;
	}

	/**
	 * Sets the limit of a consumer on a service
	 * @param limit - "type=value", e.g. "unlimited=" or "daily=100"
	 */
	public boolean addLimit(String consumerid, String serviceid, String limit) {
		// Uses the consumerid argument, not this consumer's id; an existing limit is removed and a
		// fresh model fetched before key and value are set.
		Limit l = modelFactory.getConsumerLimitModel(consumerid, serviceid);
		if(l.exists()) {
			l.remove();
			l = modelFactory.getConsumerLimitModel(consumerid, serviceid);
		}
		// For example "daily=100" gives key "daily" and value "100", "unlimited=" gives
		// "unlimited" and "", and "daily" with no '=' gives key "daily" and value ""; a null limit
		// throws NullPointerException here.
		int eq = limit.indexOf('=');
		l.setKey(eq < 0 ? limit : limit.substring(0, eq));
		l.setValue(eq < 0 ? "" : limit.substring(eq + 1));
		return l.exists();
	}

	public boolean remove() {
		if(!_exists) return false;
		// Limits are deleted first and that result is ignored, so the consumer row is deleted even
		// if removing its limits failed.
		removeServiceAccess();
		try {
			Database.update(new SQL("DELETE FROM mmms_consumers WHERE cid = ?", new VarcharParamSQL(c.getConsumerId())));
			_exists = false;
			return true;
		}catch(Exception e) {
			log.error("Error deleting consumer", e);
			return false;
		}
	}

	public boolean removeServiceAccess() {
		try {
			Database.update(new SQL("DELETE FROM mmms_consumerlimits WHERE csk = ?", new VarcharParamSQL(c.getConsumerId())));
			return true;
		}catch(Exception e) {
			log.error("Error deleting consumer limits", e);
			return false;
		}
	}

	public boolean removeGroupAccess() {
		// Group 0 means no group, so authenticateToService then skips the group limit.
		return setGroupId(0);
	}

	public boolean exists() {
		return _exists;
	}

	public boolean isNew() {
		return _new;
	}
}
