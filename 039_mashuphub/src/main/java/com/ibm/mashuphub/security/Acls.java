package com.ibm.mashuphub.security;

import java.util.List;
import java.util.Map;

/**
 * The access rights of an object for the REST API: the users and the groups (each a map of
 * username or groupname, r and e) that may read or edit it.
 */
public class Acls {
	private final List<Map<String, String>> users;
	private final List<Map<String, String>> groups;

	public Acls(List<Map<String, String>> users, List<Map<String, String>> groups) {
		this.users = users;
		this.groups = groups;
	}

	public List<Map<String, String>> getUsers() {
		return users;
	}

	public List<Map<String, String>> getGroups() {
		return groups;
	}
}
