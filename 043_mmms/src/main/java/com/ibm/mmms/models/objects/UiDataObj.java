package com.ibm.mmms.models.objects;

/**
 * Holds named UI data for a vendor key, with an optional dependency
 */
public class UiDataObj {

	private String vpk;
	private String name;
	private String dependency;
	private String data;
	
	/**
	 * All fields start as empty strings, not null.
	 */
	public UiDataObj() {
		this.vpk = "";
		this.name = "";
		this.data = "";
		this.dependency = "";
	}
	
	/**
	 * Dependency defaults to an empty string when not given.
	 */
	public UiDataObj(String vpk, String name, String data) {
		this.vpk = vpk;
		this.name = name;
		this.data = data;
		this.dependency = "";
	}
	
	/**
	 * Same as the three-argument form but with an explicit dependency.
	 */
	public UiDataObj(String vpk, String name, String data, String dependency) {
		this.vpk = vpk;
		this.name = name;
		this.data = data;
		this.dependency = dependency;
	}
	
	/**
	 * @return the vpk
	 */
	public String getVpk() {
		return vpk;
	}

	/**
	 * @param vpk the vpk to set
	 */
	public void setVpk(String vpk) {
		this.vpk = vpk;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the dependency
	 */
	public String getDependency() {
		return dependency;
	}

	/**
	 * @param dependency the dependency to set
	 */
	public void setDependency(String dependency) {
		this.dependency = dependency;
	}

	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

	
}
