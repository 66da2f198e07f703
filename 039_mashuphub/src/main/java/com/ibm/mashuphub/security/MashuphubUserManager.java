package com.ibm.mashuphub.security;

import com.ibm.mashuphub.model.table.UserTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user manager of the hub outside the two vendor servers: the users are the rows of the
 * hub's users table (their passwords kept as digests). A plain servlet container gives the hub no
 * group registry, so there are no groups here; access is granted per user and through the
 * hub's own REGISTERED and ANONYMOUS groups.
 */
public class MashuphubUserManager extends UserManager {

	public MashuphubUserManager() {
		super();
	}

	/**
	 * With a password, the user's row must match it (digest). A null password means the servlet
	 * container has authenticated the user already (its realm guards /secured): the user's row is
	 * used when there is one, else the user is taken as a new user of that name.
	 */
	@Override
	protected Map<String, String> _loginUser(String username, String password) {
		if (username == null || (password != null && password.length() == 0))
			return null;
		UserTable ut = new UserTable();
		Map<String, String> row = ut.getUserByLogin(username, password);
		Map<String, String> user = new HashMap<String, String>();
		if (row == null) {
			if (password != null)
				return null;
			user.put(HUBUSERLOGIN, username);
			user.put(HUBUSERFULLNAME, username);
			user.put(HUBUSEREMAIL, "");
			return user;
		}
		if (ut.isBanned(row))
			return null;
		user.put(HUBUSERLOGIN, row.get(UserTable.USERNAME_COLUMN));
		user.put(HUBUSERFULLNAME, row.get(UserTable.FULLNAME_COLUMN));
		user.put(HUBUSEREMAIL, row.get(UserTable.EMAIL_COLUMN));
		user.put(HUBUSERPERMISSIONS, row.get(UserTable.PERMISSIONS_COLUMN));
		return user;
	}

	@Override
	public boolean validUser(String username, String password) {
		return password != null && _loginUser(username, password) != null;
	}

	@Override
	public Map<String, String> getUsers(int limit, boolean exactmatch) {
		return new UserTable().searchUsers("*", limit, true, exactmatch);
	}

	@Override
	public Map<String, String> searchUsers(String name, int limit, boolean exactmatch, boolean searchdb) {
		return new UserTable().searchUsers(name, limit, true, exactmatch);
	}

	@Override
	public List<String> getGroups(int limit) {
		return new ArrayList<String>();
	}

	@Override
	public List<String> searchGroups(String name, int limit, boolean exactmatch) {
		return new ArrayList<String>();
	}

	@Override
	public Map<String, String> searchGroupMembers(String groupname, int limit, boolean exactmatch) {
		return new HashMap<String, String>();
	}

	@Override
	protected List<String> _getGroupsForUser(String username) {
		return new ArrayList<String>();
	}
}
