/*
 * Reads and writes the users table. Each user is one row keyed by username, handled as a map from
 * column name to string value through the inherited insert, update, fetchRow, fetchColumnsForRow
 * and fetchAll helpers. Permissions are stored as the text of 0 (banned), 1 (user) or 2 (admin),
 * and a reportemail value of 1 puts the user's email on the report list. Passwords go through
 * PasswordDigestHelper before every write and are checked through it on lookup. Conditions that
 * include a username bind it with a ? parameter, while PlainSQL conditions are built only from the
 * class constants.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.helper.PasswordDigestHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserTable extends HubTable {
	protected static final String TABLE_NAME = "users";

	public static final String USERNAME_COLUMN = "username";
	public static final String FULLNAME_COLUMN = "fullname";
	public static final String PASSWORD_COLUMN = "password";
	public static final String EMAIL_COLUMN = "email";
	public static final String PERMISSIONS_COLUMN = "permissions";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String REPORTEMAIL_COLUMN = "reportemail";
	public static final String CREATIONTIME_COLUMN = "creationtime";

	/**
	 * Permission levels stored as text in the permissions column: setAsAdmin writes "2" and
	 * banUser writes "0", and isAdmin, isBanned and getPermission parse the stored text back into
	 * these values.
	 */
	public static final int PERM_BANNED = 0; 
	public static final int PERM_USER = 1; 
	public static final int PERM_ADMIN = 2; 
	/**
	 * Values of the reportemail column. getReportEmailUsers returns only rows holding 1, and
	 * getReportEmailList joins the emails of those rows.
	 */
	public static final int NON_REPORT_EMAIL = 0;
	public static final int REPORT_EMAIL = 1;

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Delegates with PERM_USER, so accounts created through this overload are ordinary users.
	 */
	public void addUser(String login, String fullname, String email,
			String password, String creator) throws HubException {
		addUser(login, fullname, email, password, creator, PERM_USER);
	}

	public void addUser(String login, String fullname, String email,
			String password, String creator, int permissions)
			throws HubException {
		// A null password makes the lookup match on username alone, so any existing row with this
		// login stops the insert with ERROR_USER_EXISTS.
		Map<String, String> map = getUserByLogin(login, null);
		// 8: duplicate user name
		if (map != null)
			throw new HubException(HubConstants.ERROR_USER_EXISTS);

		// A null or empty creator means the user is treated as self-created, so the row records
		// its own login as creator.
		if (creator == null || creator.length() == 0) {
			creator = login;
		}

		Map<String, String> fields = new HashMap<String, String>();

		// One timestamp fills both timestamp and creationtime, so the two columns are equal on a
		// new row; later updates move only timestamp.
		String ts = getTimestamp();

		fields.put(USERNAME_COLUMN, login);
		fields.put(FULLNAME_COLUMN, fullname);
		// Only the digest is stored. getUserByLogin checks the supplied password against it.
		fields.put(PASSWORD_COLUMN,
				PasswordDigestHelper.getPasswordDigest(password));
		fields.put(EMAIL_COLUMN, email);
		fields.put(PERMISSIONS_COLUMN, String.valueOf(permissions));
		fields.put(CREATORID_COLUMN, creator);
		fields.put(TIMESTAMP_COLUMN, ts);
		fields.put(CREATIONTIME_COLUMN, ts);

		insert(fields);
	}

	/**
	 * Reads the current row and overwrites only full name, email, creator, timestamp and
	 * optionally the password before writing the map back. Other columns such as permissions and
	 * reportemail keep their stored values. Returns whatever update reports.
	 */
	public boolean updateUser(String login, String fullName, String email,
			String password) throws HubException {
		Map<String, String> fields = getUserByLogin(login, null);
		fields.put(FULLNAME_COLUMN, fullName);
		fields.put(EMAIL_COLUMN, email);
		// A null or empty password leaves the stored digest unchanged, so a profile can be edited
		// without sending the password again.
		if (password != null && password.length() > 0) {
			fields.put(PASSWORD_COLUMN, PasswordDigestHelper
					.getPasswordDigest(password));
		}
		// The creator column is set to the user's own login on every update, whatever it held
		// before.
		fields.put(CREATORID_COLUMN, login);
		fields.put(TIMESTAMP_COLUMN, getTimestamp());
		return update(fields, new StringParamSQL(USERNAME_COLUMN + " = ?",
				login));
	}

	/**
	 * Insert or update by login. A missing row is created the way addUser does it, always with
	 * PERM_USER; an existing row is changed the way updateUser does it. The boolean is the result
	 * of insert or update.
	 */
	public boolean setUser(String login, String fullname, String email,
			String password, String creator) throws HubException {
		Map<String, String> fields = getUserByLogin(login, null);
		if (fields == null) {
			// not found -> insert
			if (creator == null || creator.length() == 0) {
				creator = login;
			}
			fields = new HashMap<String, String>();
			String ts = getTimestamp();
			fields.put(USERNAME_COLUMN, login);
			fields.put(FULLNAME_COLUMN, fullname);
			fields.put(PASSWORD_COLUMN, PasswordDigestHelper
					.getPasswordDigest(password));
			fields.put(EMAIL_COLUMN, email);
			fields.put(PERMISSIONS_COLUMN, String.valueOf(PERM_USER));
			fields.put(CREATORID_COLUMN, creator);
			fields.put(TIMESTAMP_COLUMN, ts);
			fields.put(CREATIONTIME_COLUMN, ts);
			return insert(fields);
		} else {
			fields.put(FULLNAME_COLUMN, fullname);
			fields.put(EMAIL_COLUMN, email);
			if (password != null && password.length() > 0) {
				fields.put(PASSWORD_COLUMN, PasswordDigestHelper
						.getPasswordDigest(password));
			}
			fields.put(CREATORID_COLUMN, login);
			fields.put(TIMESTAMP_COLUMN, getTimestamp());
			return update(fields, new StringParamSQL(USERNAME_COLUMN + " = ?",
					login));
		}
	}

	/**
	 * With a null or empty pwd, this matches on login only. Otherwise the password must match the
	 * row's digest too. Callers treat a null result as "no such user".
	 */
	public Map<String, String> getUserByLogin(String login, String pwd) {
		CompositeSQL conditions = new CompositeSQL();
		conditions
				.add(new StringParamSQL(USERNAME_COLUMN + " = ?", login));
		Map<String, String> row = fetchRow(conditions);
		if (row != null && pwd != null && pwd.length() > 0
				&& !PasswordDigestHelper.matches(pwd, row.get(PASSWORD_COLUMN)))
			return null;
		return row;
	}

	/**
	 * Looks up the row by username and parses its "CREATORID" entry as an int, returning -1 when
	 * the map has no such key. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getUserIdByName(String username) {
		CompositeSQL conditions = new CompositeSQL();
		conditions.add(new StringParamSQL(USERNAME_COLUMN + " = ?", username));
		Map<String, String> map = fetchRow(conditions);
		if (map.containsKey("CREATORID")) {
			return Integer.parseInt(map.get("CREATORID"));
		} else {
			return -1;
		}
	}

	/**
	 * A null user map counts as not admin. Otherwise the permissions text is parsed: "2" gives
	 * true and "1" gives false.
	 */
	public boolean isAdmin(Map<String, String> user) {
		if (user == null)
			return false;
		return Integer.parseInt(user.get(PERMISSIONS_COLUMN)) == PERM_ADMIN;
	}

	/**
	 * A null map gives false, as in isAdmin; otherwise only a stored "0" counts as banned.
	 */
	public boolean isBanned(Map<String, String> user) {
		if (user == null)
			return false;
		return Integer.parseInt(user.get(PERMISSIONS_COLUMN)) == PERM_BANNED;
	}

	/**
	 * Fetches only the permissions column for this login instead of the whole row, then compares
	 * it with PERM_BANNED.
	 */
	public boolean isBanned(String login) {
		Map<String, String> result = fetchColumnsForRow(new String[] {
				PERMISSIONS_COLUMN, }, new StringParamSQL(USERNAME_COLUMN
				+ " = ?", login));
		return Integer.parseInt(result.get(PERMISSIONS_COLUMN)) == PERM_BANNED;
	}

	public boolean isAdmin(String login) {
		Map<String, String> result = fetchColumnsForRow(new String[] {
				PERMISSIONS_COLUMN, }, new StringParamSQL(USERNAME_COLUMN
				+ " = ?", login));
		return Integer.parseInt(result.get(PERMISSIONS_COLUMN)) == PERM_ADMIN;
	}
	
	/**
	 * Returns the stored level as an int, which is 0, 1 or 2 for rows written by this class.
	 */
	public int getPermission(String login) {
		Map<String, String> result = fetchColumnsForRow(new String[] {
				PERMISSIONS_COLUMN, }, new StringParamSQL(USERNAME_COLUMN
				+ " = ?", login));
		return Integer.parseInt(result.get(PERMISSIONS_COLUMN));
	}

	/**
	 * EmptySQL adds no condition, so every row is returned, banned and admin users included.
	 */
	public List<Map<String, String>> getAllUsers() {
		return fetchAll(new EmptySQL());
	}

	/**
	 * Demotes every admin to ordinary user in a single update.
	 */
	public void resetAdminPermissions() throws HubException {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(PERMISSIONS_COLUMN, String.valueOf(PERM_USER));
		update(fields, new PlainSQL(PERMISSIONS_COLUMN + " = "
				+ PERM_ADMIN));
	}

	public void setAsAdmin(String username) throws HubException {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(PERMISSIONS_COLUMN, String.valueOf(PERM_ADMIN));
		update(fields, new StringParamSQL(USERNAME_COLUMN + " = ?",
				username));
	}

	public void setAsUser(String username) throws HubException {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(PERMISSIONS_COLUMN, String.valueOf(PERM_USER));
		update(fields, new StringParamSQL(USERNAME_COLUMN + " = ?", username));
	}

	public List<Map<String, String>> getAdmins() {
		return fetchAll(new PlainSQL(PERMISSIONS_COLUMN + " = "
				+ PERM_ADMIN));
	}

	/**
	 * The ORDER BY is appended to the condition text, so the admin rows come back sorted by
	 * username.
	 */
	public List<Map<String, String>> getAdminsOrderedByName() {
		return fetchAll(new PlainSQL(PERMISSIONS_COLUMN + " = "
				+ PERM_ADMIN + " ORDER BY " + USERNAME_COLUMN));
	}

	public List<Map<String, String>> getBannedUsers() {
		return fetchAll(new PlainSQL(PERMISSIONS_COLUMN + " = "
				+ PERM_BANNED));
	}

	/**
	 * Admins are in this list too, because the condition excludes only level 0.
	 */
	public List<Map<String, String>> getNormalUsers() {
		// all users that are not banned
		return fetchAll(new PlainSQL(PERMISSIONS_COLUMN + " <> "
				+ PERM_BANNED));
	}

	public boolean banUser(String username) throws HubException {
		Map<String, String> values = new HashMap<String, String>();
		values.put(PERMISSIONS_COLUMN, String.valueOf(PERM_BANNED));
		return update(values, new StringParamSQL(USERNAME_COLUMN + " = ?",
				username));
	}

	/**
	 * Sets the user to PERM_USER. A user who was an admin before the ban does not get admin back,
	 * because banUser overwrote the level with 0.
	 */
	public boolean unbanUser(String username) throws HubException {
		Map<String, String> values = new HashMap<String, String>();
		values.put(PERMISSIONS_COLUMN, String.valueOf(PERM_USER));
		return update(values, new StringParamSQL(USERNAME_COLUMN + " = ?",
				username));
	}

	/**
	 * Moves every banned row back to PERM_USER in one update.
	 */
	public void unbanAllUsers() throws HubException {
		Map<String, String> values = new HashMap<String, String>();
		values.put(PERMISSIONS_COLUMN, String.valueOf(PERM_USER));
		update(values, new PlainSQL(PERMISSIONS_COLUMN + " = "
				+ PERM_BANNED));
	}

	/**
	 * Builds a complete SELECT of username and full name, not just a condition, then returns the
	 * matches as a map from username to full name.
	 */
	public Map<String, String> searchUsers(String keyword, int limit,
			boolean includeAdmins,boolean isExact) {
		CompositeSQL cond = new CompositeSQL();
		// On an IDS data source the limit goes into the SELECT FIRST n form. The appendLimitClause
		// call further down is still made whenever limit is positive.
		if (limit > 0 && DataSrcFactory.getDataSource().isIDS) {
			cond.add("SELECT FIRST " + limit);
		} else {
			cond.add("SELECT ");
		}
		cond.add(USERNAME_COLUMN + ", " + FULLNAME_COLUMN + " FROM "
				+ getFullTableName());
		// A keyword of "*" skips the name filter, leaving only the optional admin exclusion.
		if (!"*".equals(keyword)) {
			if(isExact){
				cond.add(" WHERE (" + USERNAME_COLUMN);
				cond.add(new StringParamSQL(" = ?", keyword));
				cond.add(" OR " + FULLNAME_COLUMN);
				cond.add(new StringParamSQL(" = ?", keyword));
				// The parentheses keep the two name tests together, so the admin exclusion added
				// next applies to both of them.
				cond.add(")");
			}
			else{
				// Substring match: keyword "ann" is bound as "%ann%" for both columns, so it
				// matches a username "joanna" or a full name "Hannah Lee".
				cond.add(" WHERE (" + USERNAME_COLUMN);
				cond.add(new StringParamSQL(" LIKE ?", "%" + keyword + "%"));
				cond.add(" OR " + FULLNAME_COLUMN);
				cond.add(new StringParamSQL(" LIKE ?", "%" + keyword + "%"));
				cond.add(")");
			}
			if (!includeAdmins) {
				cond.add(" AND " + PERMISSIONS_COLUMN + " <> " + PERM_ADMIN);
			}
		} else {
			if (!includeAdmins) {
				cond.add(" WHERE " + PERMISSIONS_COLUMN + " <> " + PERM_ADMIN);
			}
		}
		if (limit > 0) {
			cond = DBHelper.appendLimitClause(cond, limit);
		}
		// A null query result is returned as null, which is different from an empty map when
		// nothing matches.
		List<Map<String, String>> result = DBHelper.executeQuery(cond);
		if (result == null) {
			return null;
		}
		// Rows are collected into a HashMap, so result order is lost, and a username that appears
		// twice keeps only its last full name.
		Map<String, String> users = new HashMap<String, String>();
		Map<String, String> row;
		for (int i = 0; i < result.size(); i++) {
			row = result.get(i);
			users.put(row.get(USERNAME_COLUMN), row.get(FULLNAME_COLUMN));
		}
		return users;
	}

	/**
	 * REPORT EMAIL LIST RELATED
	 */
	public String getReportEmailList() {
		// Joins the emails of all report-email users with ", ". Users a, b and c give "a, b, c",
		// and an empty list gives an empty string.
		List<Map<String, String>> users = getReportEmailUsers();
		Map<String, String> user;
		String comma = "";
		StringBuffer result = new StringBuffer();
		for (Iterator<Map<String, String>> iterator = users.iterator(); iterator
				.hasNext();) {
			user = iterator.next();
			result.append(comma).append(user.get(EMAIL_COLUMN));
			// The separator is empty only before the first email, so the result never starts with
			// a comma.
			if (comma.length() == 0) {
				comma = ", ";
			}
		}
		return result.toString();
	}

	public List<Map<String, String>> getReportEmailUsers() {
		return fetchAll(new PlainSQL(REPORTEMAIL_COLUMN + " = "
				+ REPORT_EMAIL));
	}

	public List<Map<String, String>> getNonReportEmailUsers() {
		return fetchAll(new PlainSQL(REPORTEMAIL_COLUMN + " = "
				+ NON_REPORT_EMAIL));
	}

	public void addReportEmail(String username) throws HubException {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(REPORTEMAIL_COLUMN, String.valueOf(REPORT_EMAIL));
		update(fields, new StringParamSQL(USERNAME_COLUMN + " = ?", username));
	}

	/**
	 * Clears the flag on every flagged user in one update, which leaves the report list empty.
	 */
	public void resetEmailList() throws HubException {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(REPORTEMAIL_COLUMN, String.valueOf(NON_REPORT_EMAIL));
		update(fields, new PlainSQL(REPORTEMAIL_COLUMN + " = "
				+ REPORT_EMAIL));
	}

	public void removeReportEmail(String username) throws HubException {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(REPORTEMAIL_COLUMN, String.valueOf(NON_REPORT_EMAIL));
		update(fields, new StringParamSQL(USERNAME_COLUMN + " = ?", username));
	}

	/**
	 * Always throws, so rows of this table cannot be removed through the per-object delete.
	 */
	@Override
	public void deleteAllForObject(String objectid) {
		throw new UnsupportedOperationException();
	}
}
