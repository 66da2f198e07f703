/*
 * Ties one admin connection to a tree node and to six client objects built from it; the navigator
 * controllers reach the server only through these getters. setAdminConn is the single place that
 * sets the connection, the node name and every client, and the constructor goes through it, so
 * they always belong to the same connection.
 */
package com.ibm.ims.gw.ui.model;

import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.controllers.impl.GatewayPingController;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.controllers.impl.ServiceController;
import com.ibm.ims.gw.controllers.impl.TransactionController;
import com.ibm.ims.gw.controllers.impl.TransactionMessageController;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A gateway server, reached through its admin connection. It holds one client per server resource.
 */
public class GwServerNode extends GwTreeParent {

	private AdminConnection adminConn;
	/**
	 * Each client field is replaced in setAdminConn, so a client fetched before an edit still
	 * belongs to the previous connection.
	 */
	private ConnectionProfileController connController;
	private PropertiesController propsController;
	private ServiceController serviceController;
	private TransactionController tranController;
	private TransactionMessageController tranMsgController;
	private GatewayPingController pingController;

	public GwServerNode(AdminConnection adminConn, GwTreeParent parent) {
		// The superclass needs a name up front; setAdminConn then sets the same name again.
		super(adminConn.getName(), parent);
		setAdminConn(adminConn);
	}

	/** Takes a new or edited admin connection; the clients are made anew for it. */
	public void setAdminConn(AdminConnection adminConn) {
		this.adminConn = adminConn;
		// The node name follows the connection name, so TranNavController finds the node by the
		// new name after an edit.
		setName(adminConn.getName());
		connController = new ConnectionProfileController(adminConn);
		propsController = new PropertiesController(adminConn);
		serviceController = new ServiceController(adminConn);
		tranController = new TransactionController(adminConn);
		tranMsgController = new TransactionMessageController(adminConn);
		pingController = new GatewayPingController(adminConn);
	}

	public AdminConnection getAdminConn() {
		return adminConn;
	}

	public ConnectionProfileController getConnController() {
		return connController;
	}

	public PropertiesController getPropsController() {
		return propsController;
	}

	public ServiceController getServiceController() {
		return serviceController;
	}

	public TransactionController getTranController() {
		return tranController;
	}

	public TransactionMessageController getTranMsgController() {
		return tranMsgController;
	}

	public GatewayPingController getPingController() {
		return pingController;
	}
}
