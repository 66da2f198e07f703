package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A service of a server, by name, with its status as the server reported it (1 started, 2 stopped).
 */
public class ServiceNode extends GwTreeParent {

	private Integer status;

	public ServiceNode(String name, Integer status, GwTreeParent parent) {
		super(name, parent);
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}
}
