/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the nodes a query or a getChildren call returned.
 */
package com.ibm.adapter.framework.api.query;

public interface IResultNodeResponse {

	IResultNodeIterator getResultNodeIterator();
}
