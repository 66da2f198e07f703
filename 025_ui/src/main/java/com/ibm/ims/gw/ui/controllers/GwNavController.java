/*
 * Keeps the gateway navigator's tree in memory as one shared instance: an invisible root holds a
 * servers folder, whose children are server nodes that get a connections, a properties and a
 * services folder once populateServerNodeWithFolders runs. The populate methods rebuild a folder
 * from what the server node's clients return at the time of the call. The add and delete methods
 * change the tree and then tell each registered listener which folder changed. Admin connection
 * changes are passed on to TranNavController, so both navigators list the same servers under
 * separate node objects.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.GatewayResourceController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.GwServersFolder;
import com.ibm.ims.gw.ui.model.PropertiesNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.wizard.IMSMobileAuthenticator;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of the gateway navigator: invisible root, servers folder, one node per admin
 * connection and, loaded from the server on demand, its connection profiles, properties profiles
 * and services. Admin connections added here are shown in the transaction navigator too.
 */
public class GwNavController {

	/**
	 * Created on first use by getSingletonInstance and kept for the life of the class.
	 */
	private static GwNavController instance;

	/**
	 * Its only child is the servers folder, added in the constructor; getInvisibleRoot hands it
	 * out as the top of the tree.
	 */
	private final GwTreeParent invisibleRoot = new GwTreeParent("", null);
	private final GwServersFolder serversFolder;
	/**
	 * Kept in registration order with no duplicate check, so a listener added twice is called
	 * twice for each change.
	 */
	private final List<IGwFolderChangeListener> listeners = new ArrayList<IGwFolderChangeListener>();

	/**
	 * Synchronized so that two threads calling this first at the same time still share a single
	 * instance.
	 */
	public static synchronized GwNavController getSingletonInstance() {
		if (instance == null) {
			instance = new GwNavController();
		}
		return instance;
	}

	private GwNavController() {
		serversFolder = new GwServersFolder(GwMessages.getLabel().getString("GW_NAV_SERVERS_FOLDER"), null);
		invisibleRoot.addChild(serversFolder);
	}

	/** The authenticator answers the servers' basic-authentication challenges. */
	public void setAuthenticator(IMSMobileAuthenticator authenticator) {
		GatewayResourceController.setAuthenticator(authenticator);
	}

	public void addGwFolderChangeListener(IGwFolderChangeListener listener) {
		listeners.add(listener);
	}

	public void removeGwFolderChangeListener(IGwFolderChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners run on the caller's thread during the loop; adding or removing a listener from
	 * inside folderChanged makes the ArrayList iterator throw ConcurrentModificationException.
	 */
	private void notifyListeners(GwTreeParent folder) {
		for (IGwFolderChangeListener listener : listeners) {
			listener.folderChanged(folder);
		}
	}

	public GwTreeParent getInvisibleRoot() {
		return invisibleRoot;
	}

	/**
	 * The cast holds because addAdminConnection is the only method here that adds to the servers
	 * folder, and it adds server nodes. A new list is returned, so callers may change it without
	 * touching the tree.
	 */
	public List<GwServerNode> getServerNodes() {
		List<GwServerNode> nodes = new ArrayList<GwServerNode>();
		for (GwTreeObject child : serversFolder.getChildren()) {
			nodes.add((GwServerNode) child);
		}
		return nodes;
	}

	public List<AdminConnection> getAdminConnList() {
		List<AdminConnection> conns = new ArrayList<AdminConnection>();
		for (GwServerNode node : getServerNodes()) {
			conns.add(node.getAdminConn());
		}
		return conns;
	}

	/**
	 * The transaction navigator gets its own GwServerNode for the same connection, with its own
	 * clients. Listeners here are told once, with the servers folder.
	 */
	public GwServerNode addAdminConnection(AdminConnection adminConn) {
		GwServerNode serverNode = new GwServerNode(adminConn, serversFolder);
		serversFolder.addChild(serverNode);
		TranNavController.getSingletonInstance().addAdminConnection(adminConn);
		notifyListeners(serversFolder);
		return serverNode;
	}

	/**
	 * The transaction navigator must look up its node before setAdminConn renames this one,
	 * because it searches by the name still held here. For example, editing "dev" into "test"
	 * makes it look for "dev"; in the reverse order it would look for "test" and change nothing.
	 * removeChildren drops the folders loaded for the old connection.
	 */
	public void updateAdminConnection(AdminConnection adminConn, GwServerNode serverNode) {
		TranNavController.getSingletonInstance().updateAdminConnection(serverNode.getName(), adminConn);
		serverNode.setAdminConn(adminConn);
		serverNode.removeChildren();
		notifyListeners(serversFolder);
	}

	/**
	 * The transaction navigator deletes by name, so when two servers share a name, its first match
	 * is removed.
	 */
	public void deleteAdminConn(GwServerNode serverNode) {
		serversFolder.removeChild(serverNode);
		TranNavController.getSingletonInstance().deleteAdminConnection(serverNode.getName());
		notifyListeners(serversFolder);
	}

	/**
	 * Any folders loaded before are discarded along with their children. The three new folders
	 * start empty until the matching populate method runs.
	 */
	public Object[] populateServerNodeWithFolders(GwServerNode serverNode) {
		serverNode.removeChildren();
		serverNode.addChild(new ConnectionsFolder(GwMessages.getLabel().getString("GW_NAV_CONNECTIONS_FOLDER"), serverNode));
		serverNode.addChild(new PropertiesProfilesFolder(GwMessages.getLabel().getString("GW_NAV_PROPERTIES_FOLDER"), serverNode));
		serverNode.addChild(new ServicesFolder(GwMessages.getLabel().getString("GW_NAV_SERVICES_FOLDER"), serverNode));
		return serverNode.getChildren();
	}

	/**
	 * The folder is emptied before the server is asked, so a GatewayResourceException leaves it
	 * empty. The parent cast requires a folder made by populateServerNodeWithFolders.
	 */
	public Object[] populateConnectionNodes(ConnectionsFolder folder) throws GatewayResourceException {
		folder.removeChildren();
		for (String name : ((GwServerNode) folder.getParent()).getConnController().getProfileNames()) {
			folder.addChild(new ConnectionProfileNode(name, folder));
		}
		return folder.getChildren();
	}

	public Object[] populatePropertiesNodes(PropertiesProfilesFolder folder) throws GatewayResourceException {
		folder.removeChildren();
		for (String name : ((GwServerNode) folder.getParent()).getPropsController().getPropertyNameStrings()) {
			folder.addChild(new PropertiesNode(name, folder));
		}
		return folder.getChildren();
	}

	/**
	 * Each node records the status reported at load time; it is not refreshed until this runs
	 * again.
	 */
	public Object[] populateServiceNodes(ServicesFolder folder) throws GatewayResourceException {
		folder.removeChildren();
		for (GatewayService service : ((GwServerNode) folder.getParent()).getServiceController().getServices()) {
			folder.addChild(new ServiceNode(service.getServiceName(), service.getStatus(), folder));
		}
		return folder.getChildren();
	}

	/**
	 * Returns the first child of the given class, or null while the server node has no folders.
	 */
	private <T extends GwTreeParent> T getFolder(GwServerNode serverNode, Class<T> type) {
		for (GwTreeObject child : serverNode.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
		}
		return null;
	}

	public ServicesFolder getServicesFolder(GwServerNode serverNode) {
		return getFolder(serverNode, ServicesFolder.class);
	}

	/**
	 * Null means the server node's folders were never loaded, so there is nothing to clear.
	 */
	private void clear(GwTreeParent folder) {
		if (folder != null) {
			folder.removeChildren();
		}
	}

	/**
	 * Clearing notifies no listener; the caller decides when the view refreshes.
	 */
	public void clearConnectionNodes(GwServerNode serverNode) {
		clear(getFolder(serverNode, ConnectionsFolder.class));
	}

	public void clearPropertiesNodes(GwServerNode serverNode) {
		clear(getFolder(serverNode, PropertiesProfilesFolder.class));
	}

	public void clearServiceNodes(GwServerNode serverNode) {
		clear(getServicesFolder(serverNode));
	}

	/** Shows a profile that was just saved on the server. */
	public ConnectionProfileNode addGatewayConnection(GatewayConnection conn, GwServerNode serverNode) {
		// Without a loaded connections folder, the node is still returned, but with a null parent,
		// not attached to the tree, and with no listener told.
		ConnectionsFolder folder = getFolder(serverNode, ConnectionsFolder.class);
		ConnectionProfileNode node = new ConnectionProfileNode(conn.getProfileName(), folder);
		if (folder != null) {
			folder.addChild(node);
			notifyListeners(folder);
		}
		return node;
	}

	/**
	 * Same rule as addGatewayConnection: without a loaded properties folder, the returned node is
	 * detached.
	 */
	public PropertiesNode addGatewayProperties(GatewayProperties properties, GwServerNode serverNode) {
		PropertiesProfilesFolder folder = getFolder(serverNode, PropertiesProfilesFolder.class);
		PropertiesNode node = new PropertiesNode(properties.getProfileName(), folder);
		if (folder != null) {
			folder.addChild(node);
			notifyListeners(folder);
		}
		return node;
	}

	public ServiceNode addGatewayService(GatewayService service, GwServerNode serverNode) {
		ServicesFolder folder = getServicesFolder(serverNode);
		ServiceNode node = new ServiceNode(service.getServiceName(), service.getStatus(), folder);
		if (folder != null) {
			folder.addChild(node);
			notifyListeners(folder);
		}
		return node;
	}

	/**
	 * The server deletion runs first; if it throws, the node stays in the tree and no listener is
	 * told.
	 */
	public void deleteConnProfile(ConnectionProfileNode node) throws GatewayResourceException {
		GwTreeParent folder = node.getParent();
		((GwServerNode) folder.getParent()).getConnController().deleteProfile(node.getName());
		folder.removeChild(node);
		notifyListeners(folder);
	}

	public void deletePropertiesProfile(PropertiesNode node) throws GatewayResourceException {
		GwTreeParent folder = node.getParent();
		((GwServerNode) folder.getParent()).getPropsController().deleteProperties(node.getName());
		folder.removeChild(node);
		notifyListeners(folder);
	}

	/**
	 * The node name is the service name given to the server, as populateServiceNodes and
	 * addGatewayService set it.
	 */
	public void deleteService(ServiceNode node) throws GatewayResourceException {
		GwTreeParent folder = node.getParent();
		((GwServerNode) folder.getParent()).getServiceController().deleteService(node.getName());
		folder.removeChild(node);
		notifyListeners(folder);
	}
}
