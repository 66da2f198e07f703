package com.ibm.mmms.models.objects;

/**
 * Common interface for model objects; each provides an identity key
 */
public interface ModelObj {
	/**
	 * Key identifying the object; implementations here prefix it by type, e.g. sid_ or vpk_.
	 */
	String getIdentityKey();
}
