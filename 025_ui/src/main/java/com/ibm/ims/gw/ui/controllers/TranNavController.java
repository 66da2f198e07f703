/*
 * Keeps the transaction navigator's tree as one shared instance: an invisible root, a servers
 * folder, and one transactions folder per server node. Servers are added, updated and removed only
 * through package-private methods that GwNavController calls, matched by server name. Transaction
 * nodes are rebuilt from the server's transaction codes on each populate. editTran turns a
 * transaction's messages into a Transaction model, and marshallTranToReadOnlyProject writes it as
 * formatted XML into a workspace file that it leaves read-only.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.explorer.files.ProjectTreeFileHelper;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.GatewayResourceController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.GwServersFolder;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.gw.ui.wizard.IMSMobileAuthenticator;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;

/**
 * The model of the transaction navigator: invisible root, servers folder, one node per admin
 * connection (the same connections as the gateway navigator) and, loaded from the server on
 * demand, the transactions folder with one node per transaction code.
 */
public class TranNavController {

	private static TranNavController instance;

	private final GwTreeParent invisibleRoot = new GwTreeParent("", null);
	private final GwServersFolder serversFolder;
	private final List<IGwFolderChangeListener> listeners = new ArrayList<IGwFolderChangeListener>();

	public static synchronized TranNavController getSingletonInstance() {
		if (instance == null) {
			instance = new TranNavController();
		}
		return instance;
	}

	private TranNavController() {
		serversFolder = new GwServersFolder(GwMessages.getLabel().getString("GW_NAV_SERVERS_FOLDER"), null);
		invisibleRoot.addChild(serversFolder);
	}

	public void setAuthenticator(IMSMobileAuthenticator authenticator) {
		GatewayResourceController.setAuthenticator(authenticator);
	}

	public void addGwFolderChangeListener(IGwFolderChangeListener listener) {
		listeners.add(listener);
	}

	public void removeGwFolderChangeListener(IGwFolderChangeListener listener) {
		listeners.remove(listener);
	}

	private void notifyListeners(GwTreeParent folder) {
		for (IGwFolderChangeListener listener : listeners) {
			listener.folderChanged(folder);
		}
	}

	/** Tells the views that the transactions changed, so they show the servers anew. */
	public void notifyListenersThatTransHaveChanged() {
		// The servers folder is passed instead of a transactions folder, so listeners refresh from
		// the top level down.
		notifyListeners(serversFolder);
	}

	public GwTreeParent getInvisibleRoot() {
		return invisibleRoot;
	}

	/**
	 * Returns the first server node whose name equals serverName, or null when there is none.
	 */
	public GwServerNode getServerNode(String serverName) {
		for (GwTreeObject child : serversFolder.getChildren()) {
			if (child.getName().equals(serverName)) {
				return (GwServerNode) child;
			}
		}
		return null;
	}

	/**
	 * Package-private, so servers enter this tree only by way of GwNavController.
	 */
	void addAdminConnection(AdminConnection adminConn) {
		serversFolder.addChild(new GwServerNode(adminConn, serversFolder));
		notifyListeners(serversFolder);
	}

	/**
	 * The old name is needed because setAdminConn renames the node. When no node has that name,
	 * nothing changes and no listener is told.
	 */
	void updateAdminConnection(String oldName, AdminConnection adminConn) {
		GwServerNode node = getServerNode(oldName);
		if (node != null) {
			node.setAdminConn(adminConn);
			node.removeChildren();
			notifyListeners(serversFolder);
		}
	}

	void deleteAdminConnection(String serverName) {
		GwServerNode node = getServerNode(serverName);
		if (node != null) {
			serversFolder.removeChild(node);
			notifyListeners(serversFolder);
		}
	}

	/**
	 * Replaces all children of the server node with one empty transactions folder.
	 */
	public TransactionsFolder populateServerNodeWithFolder(GwServerNode serverNode) {
		serverNode.removeChildren();
		TransactionsFolder folder = new TransactionsFolder(GwMessages.getLabel().getString("TRAN_NAV_TRANSACTIONS_FOLDER"), serverNode);
		serverNode.addChild(folder);
		return folder;
	}

	/**
	 * The folder is emptied before the server is asked, so a GatewayResourceException leaves it
	 * empty.
	 */
	public Object[] populateTransactionNodes(TransactionsFolder folder) throws GatewayResourceException {
		folder.removeChildren();
		for (String tranCode : ((GwServerNode) folder.getParent()).getTranController().getTransactionCodes().getList()) {
			folder.addChild(new TransactionNode(tranCode, folder));
		}
		return folder.getChildren();
	}

	/**
	 * Empties the transactions folder but tells no listener.
	 */
	public void clearTranNodes(GwServerNode serverNode) {
		for (GwTreeObject child : serverNode.getChildren()) {
			if (child instanceof TransactionsFolder) {
				((TransactionsFolder) child).removeChildren();
			}
		}
	}

	/** A transaction with no messages yet, to be filled in the editor. */
	public Transaction createNewTranByName(String tranCode) {
		Transaction tran = new Transaction();
		tran.setTranCode(tranCode);
		return tran;
	}

	/** The transaction as the server holds it: its input and output messages. */
	public Transaction editTran(TransactionNode tranNode) throws GatewayResourceException {
		// The node must sit in a transactions folder directly under a server node, as
		// populateTransactionNodes places it.
		GwServerNode serverNode = (GwServerNode) tranNode.getParent().getParent();
		Transaction tran = createNewTranByName(tranNode.getName());
		for (GatewayTransactionMessage msg : serverNode.getTranMsgController().getMessages(tranNode.getName())) {
			MessageType messageType = msg.getMessage().getMessage();
			// Only direction 0 counts as input; any other value, null included, counts as output.
			// For example, directions 0, 1 and null give one input and two output messages, while
			// SelectTranMessagesController skips the null one.
			if (msg.getDirection() != null && msg.getDirection().intValue() == 0) {
				tran.getInputMessage().add(messageType);
			} else {
				tran.getOutputMessage().add(messageType);
			}
		}
		return tran;
	}

	public void deleteTranByName(String tranCode, GwServerNode serverNode) throws GatewayResourceException {
		// Only the server is changed; the tree keeps the node and no listener is told.
		serverNode.getTranController().deleteTransaction(tranCode);
	}

	/**
	 * Writes the transaction as XML to the server's folder of the server-transactions project and
	 * makes the file read-only, so the editor shows what the server holds.
	 */
	public IFile marshallTranToReadOnlyProject(String serverName, Transaction tran) throws Exception {
		IFile file = ProjectTreeFileHelper.getServerTransactionMetadataFile(serverName, tran.getTranCode());
		IProject project = file.getProject();
		// The project must exist and be open before its folders and the file can be created.
		if (!project.exists()) {
			project.create(null);
		}
		if (!project.isOpen()) {
			project.open(null);
		}
		// Creates any missing folders on the path to the file, outermost first.
		createFolders(file.getParent());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Marshaller marshaller = JAXBContext.newInstance(Transaction.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(tran, out);
		if (file.exists()) {
			// The read-only flag is cleared first because Eclipse will not set the contents of a
			// read-only file. The contents are replaced with force set and no local history kept.
			setReadOnly(file, false);
			file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
		} else {
			file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
		}
		// Both branches end here, so the file is read-only whether it was created or rewritten.
		setReadOnly(file, true);
		return file;
	}

	/**
	 * Creates the parent first, so the recursion stops at the project (not an IFolder) or at the
	 * first folder that already exists.
	 */
	private static void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/**
	 * getResourceAttributes can return null; then the flag is left as it is.
	 */
	private static void setReadOnly(IFile file, boolean readOnly) throws CoreException {
		ResourceAttributes attributes = file.getResourceAttributes();
		if (attributes != null) {
			attributes.setReadOnly(readOnly);
			file.setResourceAttributes(attributes);
		}
	}
}
