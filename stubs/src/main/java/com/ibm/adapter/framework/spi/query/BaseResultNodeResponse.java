/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the nodes a query returned.
 */
package com.ibm.adapter.framework.spi.query;

import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeIterator;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;

import java.util.Iterator;
import java.util.List;

public class BaseResultNodeResponse implements IResultNodeResponse {

	private final List<?> nodes;
	private final String message;

	/** @param message what the query has to tell beside its nodes; "" for nothing */
	public BaseResultNodeResponse(List<?> nodes, String message) {
		this.nodes = nodes;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public IResultNodeIterator getResultNodeIterator() {
		final Iterator<?> it = nodes.iterator();
		return new IResultNodeIterator() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public IResultNode next() {
				return (IResultNode) it.next();
			}
		};
	}
}
