package com.ibm.damia.extservice;

import java.util.List;

/**
 * Stand-in for the mashup engine's content retriever, which the host implements: it fetches the
 * content of a flow's sources. The engine describes each source (keyed by srcKey) with properties
 * such as SOURCE-URL and SOURCE-CACHE-LIFETIME and the object SOURCE-HTTP-INFO; the host adds run
 * properties (user, agent) and lists (FEED-REQUEST-IDS, MASHUP-ERROR-LIST).
 */
public interface ContentRetriever {
	String getName();
	byte[] getContent(String srcKey) throws DamiaExternalServiceException;
	void release(String srcKey);

	void setContentProperty(String name, String value);
	String getContentProperty(String name);
	void setContentProperty(String srcKey, String name, String value);
	String getContentProperty(String srcKey, String name);
	void setContentObject(String srcKey, String name, Object value);
	Object getContentObject(String srcKey, String name);
	void setContentList(String name, List<String> list);
	List<String> getContentList(String name);
}
