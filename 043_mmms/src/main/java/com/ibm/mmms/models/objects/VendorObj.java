/*
 * Holds a vendor's account fields. setName also derives _key by hashing the name through
 * generateKey, which mixes in Config.key according to Config.keyVersion. setKey overwrites _key
 * directly, so whichever of setName and setKey runs last decides the key that getKey and
 * getIdentityKey return.
 */
package com.ibm.mmms.models.objects;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.utils.MD5;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <b>model</b> used to represent a vendor
 */
public class VendorObj implements ModelObj, Serializable {
	final static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

	static final long serialVersionUID = 1L;

	private static final Log log = LogFactory.getLog(VendorObj.class);

	public String _name;
	public String _email;
	public String _pass;
	public String _key;
	public int _id;
	public int _perm;

	public VendorObj() {}

	public void setName(String name) {
		_name = name;
		// Recomputed on every rename, replacing any key set earlier through setKey.
		_key = generateKey(name);
	}

	public void setEmail(String email) {
		_email = email;
	}

	public void setPass(String password) {
		_pass = password;
	}

	public void setId(int id) {
		_id = id;
	}

	public void setKey(String key) {
		_key = key;
	}

	public void setPermission(int perm) {
		_perm = perm;
	}

	public String getName() {
		return _name;
	}

	public String getEmail() {
		return _email;
	}

	public int getId() {
		return _id;
	}

	public String getKey() {
		return _key;
	}

	public int getPermission() {
		return _perm;
	}

	public String getPassword() {
		return _pass;
	}

	/**
	 * Interleaves the name with the configured hash key (depending on the key
	 * version) and returns the MD5 hash of the result
	 */
	private String generateKey(String key) {
		String hashkey = Config.key;
		// With no configured hash key, the name alone is hashed.
		if (hashkey == null || hashkey.length() == 0) {
			return MD5.hash(key);
		}

		String prep = "";
		if (Config.keyVersion < 2) {
			try {

				int hashLength = hashkey.length();
				int keyLength = key.length();
				// Pairs characters only while i is below both lengths, so name characters past the
				// hash key's length are dropped: "abc" with "XY" gives "aXbY". A null name throws
				// inside the try and falls back to "null" plus the hash key.
				for (int i = 0; i < keyLength; i++) {
					if (i < hashLength) {
						prep += key.charAt(i);
						prep += hashkey.charAt(i);
					}
				}
			} catch (Exception e) {
				log.error(
						"Problem with generateKey() function, reverting to secondary method",
						e);
				prep = key + hashkey;
			}
		} else if (Config.keyVersion == 2) {
			try {
				int hashLength = hashkey.length();
				int keyLength = key.length();
				// Cycles through the hash key with i % hashLength, so every name character is
				// kept: "abc" with "XY" gives "aXbYcX".
				for (int i = 0; i < keyLength; i++) {
					prep += key.charAt(i);
					prep += hashkey.charAt(i % (hashLength));
				}
			} catch (Exception e) {
				prep = key + hashkey;
			}
		}

		// For versions above 2 neither branch runs, so prep is still empty here.
		return MD5.hash(prep);
	}

	@Override
	public String getIdentityKey() {
		// The prefix keeps vendor keys apart from the "sid_" keys of services.
		return "vpk_"+_key;
	}
}
