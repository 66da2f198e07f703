package com.ibm.mmms.models.objects;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>model</b> used to represent a service
 */
public class ServiceObj implements ModelObj, Serializable {
	final static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

	static final long serialVersionUID = 1L;

	private String _name;
	private String _vid;
	private String _sid;
	private String _desc;

	/**
	 * Three collections kept in step: _elements holds user elements, _full the same with system
	 * elements first for export, _elements2 a lookup by name.
	 */
	private Vector<CDRElementObj> _elements = new Vector<CDRElementObj>();
	private Vector<CDRElementObj> _full = new Vector<CDRElementObj>();
	private Hashtable<String, CDRElementObj> _elements2 = new Hashtable<String, CDRElementObj>();

	private BlacklistObj _blacklist = new BlacklistObj();
	private WhitelistObj _whitelist = new WhitelistObj();

	public ServiceObj() {}

	public void setName(String name) {
		_name = name;
	}
	
	public void setVendorId(String vid) {
		_vid = vid;
	}
	
	public void setServiceId(String sid) {
		_sid = sid;
	}

	/**
	 * _full and _elements2 are rebuilt on each call from the system elements and the given
	 * elements.
	 */
	public void setElements(Vector<CDRElementObj> elements) {
		_elements = elements;
		_full.clear();
		_elements2.clear();
		for(int i = 0; i<_elements.size(); i++) {
			CDRElementObj e = _elements.get(i);
			_elements2.put(e.getName(), e);
		}

		//add system elements manually here - CID's and record ID's
		_full.add(new CDRElementObj("recordId:int"));
		_full.add(new CDRElementObj("cid:text"));
		for(int i = 0; i < _elements.size(); i++) {
			_full.add(_elements.get(i));
		}
	}

	/**
	 * Add field value to blacklist
	 * @param metric
	 * @param value
	 */
	public void addToBlacklist(String metric, String value) {
		_blacklist.add(metric, value);
	}

	/**
	 * Returns if item is on black list
	 * @param metric
	 * @param value
	 * @return
	 */
	public boolean isBlackListed(String metric, String value) {
		return _blacklist.isBlacklisted(metric, value);
	}

	/**
	 * get the black list Returns the complete black list. It is a hash table
	 * with a metric and its black listed values. Ex. {device.model=[value1,
	 * value2]}
	 * 
	 * @return Key=String Value=VECTOR<String>
	 */
	public Hashtable<String, Vector<String>> getBlacklistList() {
		return _blacklist.getBlacklist();
	}

	/**
	 * removes a metric value from blacklist
	 * @param metric The metric name = Example: device.model
	 * @param value The value to remove
	 * @return success of the operation
	 */
	public boolean removeFromBlacklist(String metric, String value) {
		return _blacklist.remove(metric, value);
	}

	/**
	 * Add field value to whitelist
	 * @param metric
	 * @param value
	 */
	public void addToWhitelist(String metric, String value) {
		_whitelist.add(metric, value);
	}

	/**
	 * Returns if item is on white list
	 * @param metric
	 * @param value
	 * @return
	 */
	public boolean isWhiteListed(String metric, String value) {
		return _whitelist.isWhitelisted(metric, value);
	}
	
	/**
	 * Returns if item is on a white list - regardless if that item matches
	 * @param metric
	 * @return
	 */
	public boolean isOnWhiteList(String metric) {
		return _whitelist.isOnWhiteList(metric);
	}

	/**
	 * get the white list Returns the complete white list. It is a hash table
	 * with a metric and its white listed values. Ex. {device.model=[value1,
	 * value2]}
	 * 
	 * @return Key=String Value=VECTOR<String>
	 */
	public Hashtable<String, Vector<String>> getWhitelistList() {
		return _whitelist.getWhitelist();
	}

	/**
	 * removes a metric value from whitelist
	 * @param metric The metric name = Example: device.model
	 * @param value The value to remove
	 * @return success of the operation
	 */
	public boolean removeFromWhitelist(String metric, String value) {
		return _whitelist.remove(metric, value);
	}

	/**
	 * convenience method to remove element based on CDRElementObj
	 * @param e CDRElementObj for removal
	 */
	public void removeElement(CDRElementObj e) {
		// Matching is by name and covers all three collections.
		for(int i = 0; i<_elements.size(); i++) {
			if(_elements.get(i).getName().equals(e.getName())) {
				_elements.remove(i);
				i--;
			}
		}

		for(int i = 0; i<_full.size(); i++) {
			if(_full.get(i).getName().equals(e.getName())) {
				_full.remove(i);
				i--;
			}
		}

		_elements2.remove(e.getName());
	}

	/**
	 * convenience method to change element
	 * @param e
	 */
	public void updateElement(CDRElementObj e) {
		// The replacement is appended, so the element moves to the end of the order; _elements2 is
		// set even if neither list held the name.
		for(int i = 0; i<_elements.size(); i++) {
			if(_elements.get(i).getName().equals(e.getName())) {
				_elements.remove(i);
				_elements.add(e);
			}
		}

		for(int i = 0; i<_full.size(); i++) {
			if(_full.get(i).getName().equals(e.getName())) {
				_full.remove(i);
				_full.add(e);
			}
		}

		_elements2.put(e.getName(), e);
	}

	/**
	 * convenience method to add an element
	 * @param e CDRElementObj to add
	 */
	public void addElement(CDRElementObj e) {
		// No duplicate check; _elements2 keeps only the last element added under a name.
		_elements.add(e);
		_full.add(e);
		_elements2.put(e.getName(), e);
	}

	public void setDescription(String desc) {
		_desc = desc;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getVendorId() {
		return _vid;
	}
	
	public String getServiceId() {
		return _sid;
	}

	/**
	 * Returns the internal Vector itself; changes made through it do not reach _elements2 or
	 * _full.
	 */
	public Vector<CDRElementObj> getElements() {
		return _elements;
	}
	
	public Vector<CDRElementObj> getElementsForExport() {
		return _full;
	}

	public CDRElementObj getElement(String key) {
		// recordId, cid, HOST and HOST_IP always yield a fresh object and shadow any user element
		// of that name; unknown keys give null.
		return key.equals("recordId") ? new CDRElementObj("recordId:int") : key.equals("cid") ? new CDRElementObj("cid:text"): key.equals("HOST") ? new CDRElementObj("HOST:text") : key.equals("HOST_IP") ? new CDRElementObj("HOST_IP:text") : _elements2.get(key);
	}

	public String getDescription() {
		return _desc;
	}

	/**
	 * Convenience method - not for storage - returns CDRElements as single String from collection for easy consumption
	 * @return
	 */
	public String getElementsString() {
		String ret = "";
		for(int i = 0; i < _elements.size(); i++) {
			ret +=_elements.get(i).toString() +",";
		}

		// Drops the trailing comma, e.g. "a,b," becomes "a,b"; no elements gives an empty string.
		if(ret.length() > 1) {
			return ret.substring(0, ret.length()-1);
		} else {
			return ret;
		}
	}

	@Override
	public String getIdentityKey() {
		return "sid_"+_sid;
	}
}
