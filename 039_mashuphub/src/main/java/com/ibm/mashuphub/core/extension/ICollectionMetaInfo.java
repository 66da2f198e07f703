/*
 * Read-only metadata that a collection returns from ICollection.getMetaInfo.
 */
package com.ibm.mashuphub.core.extension;

public interface ICollectionMetaInfo {
	
	public String getRequestName();
	
	public String[] getSearchTypes();
	public String[] getSortings();
	public String getTitle();
	public String[] getCategories();


}
