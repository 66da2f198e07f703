package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage tracking settings. The row with id ADMIN_ID holds the hub's own settings (tracking type,
 * tracking host, the hub's vendor name and key); every other row holds the vendor name (the user
 * name) and key of a user registered with the tracking system.
 */
public class TrackingConfigTable extends HubTable {
	protected static final String TABLE_NAME = "trackingconfig";

	/** id of the row with the hub's settings (made by the schema's data file). */
	public static final String ADMIN_ID = "1";

	//Columns:
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String HOST = "host";
	public static final String VNAME = "vname";
	public static final String VPK = "vpk";
	public static final String CREATORID = "creatorid";
	public static final String TIMESTAMP = "timestamp";

	// tracking types
	public static final String NONE = "0";
	public static final String EXTERNAL = "2";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/** The hub's settings, or null when there are none. */
	public Map<String, String> getConfig() {
		return fetchRow(new IntParamSQL(ID + " = ?", ADMIN_ID));
	}

	/** The row of a registered user, or null when the user is not registered. */
	public Map<String, String> getConfigForUser(String username) {
		if (username == null)
			return null;
		return fetchRow(new StringParamSQL(VNAME + " = ?", username));
	}

	/** Changes the hub's settings; false when there is no row to change. */
	public boolean updateConfig(Map<String, String> values) throws HubException {
		return update(values, new IntParamSQL(ID + " = ?", ADMIN_ID));
	}

	/** Adds a row; when the hub's row is missing, this row becomes it. */
	public boolean registerUser(Map<String, String> values) throws HubException {
		Map<String, String> row = new HashMap<String, String>(values);
		if (getConfig() == null)
			row.put(ID, ADMIN_ID);
		row.put(TIMESTAMP, getTimestamp());
		return insert(row);
	}
}
