package com.ibm.mashuphub.atom;

/**
 * What a collection plug-in tells about its collection: the name in request paths, the title,
 * and the search types, categories and sortings it supports.
 */
public interface CollectionMetaInfo {
	String getRequestName();

	String getTitle();

	String[] getSearchTypes();

	String[] getCategories();

	String[] getSortings();
}
