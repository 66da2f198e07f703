/*
 * Declares operations on UI data values stored under a key and a vendor key. Overloads take an
 * optional version string, and bulk calls act on a whole vendor key or one dependency. add returns
 * a boolean, while remove and update return an int.
 */
package com.ibm.mmms.models;

import com.ibm.mmms.models.objects.UiDataObj;

import java.util.Vector;

public interface UiData {
	public boolean add(String key, String value, String vpk);
	
	public boolean add(String key, String value, String vpk, String version);
	
	public int remove(String key, String vpk);
	
	public int removeAllWithVpk(String vpk);
	
	public int removeAllWithDependency(String vpk, String dependency);
	
	public int update(String key, String value, String vpk);
	
	public int update(String key, String value, String vpk, String version);
	
	public UiDataObj retrieve(String key, String vpk);
	
	public UiDataObj retrieve(String key, String vpk, String version);
	
	public Vector<UiDataObj> retrieveAllWithDependency(String vpk, String version);
}
