/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * walks the nodes of a query response.
 */
package com.ibm.adapter.framework.api.query;

public interface IResultNodeIterator {

	boolean hasNext();

	IResultNode next();
}
