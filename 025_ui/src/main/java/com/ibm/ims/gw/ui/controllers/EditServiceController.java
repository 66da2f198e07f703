package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterface;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.ServiceController;
import com.ibm.ims.gw.controllers.impl.TransactionMessageController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.MessageNode;
import com.ibm.ims.gw.ui.model.SegmentNode;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;
import com.ibm.ims.transaction.model.InterfaceFieldNode;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Holds the service being created or edited in the service wizard: its settings, its
 * transaction messages and the interface of each message (which fields are included and their
 * default values), shown as a tree of message, segment and field nodes. Saves it on the server.
 */
public class EditServiceController {

	private final GwServerNode serverNode;
	private GatewayService gwService;
	private boolean editingExisting;
	private boolean serviceEdited;
	private boolean messageEdited;
	private final GwTreeParent invisibleRoot = new GwTreeParent("", null);

	public EditServiceController(GwServerNode serverNode) {
		this.serverNode = serverNode;
	}

	/**
	 * Starts a new service with the server's default conversion options. The store of the
	 * transaction plug-in holds no service defaults, so it is not read.
	 */
	public void createNewProfile(IPreferenceStore store) {
		gwService = new GatewayService();
		editingExisting = false;
		serviceEdited = true;
		invisibleRoot.removeChildren();
	}

	public void editExistingProfile(String serviceName) throws GatewayResourceException {
		gwService = serverNode.getServiceController().getService(serviceName);
		editingExisting = true;
		serviceEdited = false;
		invisibleRoot.removeChildren();
	}

	public boolean editingExisting() {
		return editingExisting;
	}

	public GatewayService getGwService() {
		return gwService;
	}

	public ServiceController getServiceController() {
		return serverNode.getServiceController();
	}

	public TransactionMessageController getTranMsgController() {
		return serverNode.getTranMsgController();
	}

	public boolean isServiceEdited() {
		return serviceEdited;
	}

	public void setEditedTrue() {
		serviceEdited = true;
	}

	public void resetMessageEdited() {
		messageEdited = false;
	}

	/** A service can be saved with a name, a transaction, both messages, a properties profile and a connection. */
	public boolean canFinish() {
		return notEmpty(gwService.getServiceName()) && notEmpty(gwService.getResourceName())
				&& notEmpty(getInputMessageName()) && notEmpty(getOutputMessageName())
				&& notEmpty(gwService.getServicePropertyName()) && !gwService.getServiceConnections().isEmpty();
	}

	private static boolean notEmpty(String s) {
		return s != null && !s.trim().isEmpty();
	}

	/** Creates the service on the server, or replaces the edited one. */
	public void saveToGwServer() throws GatewayResourceException {
		if (editingExisting) {
			gwService = serverNode.getServiceController().updateService(gwService);
		} else {
			gwService = serverNode.getServiceController().createService(gwService);
		}
		serviceEdited = false;
		messageEdited = false;
	}

	public String getServiceName() {
		return gwService.getServiceName();
	}

	public void setServiceName(String serviceName) {
		gwService.setServiceName(serviceName);
	}

	public String getServiceType() {
		return gwService.getServiceType();
	}

	public void setServiceType(String serviceType) {
		gwService.setServiceType(serviceType);
		serviceEdited = true;
	}

	public void setResourceType(String resourceType) {
		gwService.setResourceType(resourceType);
	}

	/** "IN", "OUT", "INOUT" or "NONE": which way the messages are converted. */
	public void setConversionType(String conversionType) {
		int type = GatewayService.CONVERSION_TYPE_NONE;
		if ("INOUT".equals(conversionType)) { //$NON-NLS-1$
			type = GatewayService.CONVERSION_TYPE_INOUT;
		} else if ("IN".equals(conversionType)) { //$NON-NLS-1$
			type = GatewayService.CONVERSION_TYPE_IN;
		} else if ("OUT".equals(conversionType)) { //$NON-NLS-1$
			type = GatewayService.CONVERSION_TYPE_OUT;
		}
		gwService.setConversionType(type);
	}

	/** The transaction code of the service. */
	public String getResourceName() {
		return gwService.getResourceName();
	}

	public void setResourceName(String resourceName) {
		if (!resourceName.equals(gwService.getResourceName())) {
			serviceEdited = true;
		}
		gwService.setResourceName(resourceName);
	}

	public String getServicePropertyName() {
		return gwService.getServicePropertyName();
	}

	public void setServicePropertyName(String servicePropertyName) {
		if (!servicePropertyName.equals(gwService.getServicePropertyName())) {
			serviceEdited = true;
		}
		gwService.setServicePropertyName(servicePropertyName);
	}

	/** The first (and in this wizard the only) connection profile of the service. */
	public String getServiceConnectionName() {
		List<String> conns = gwService.getServiceConnections();
		return conns.isEmpty() ? null : conns.get(0);
	}

	public void clearConnection() {
		gwService.getServiceConnections().clear();
	}

	public void addConnection(String connectionName) {
		if (!connectionName.isEmpty()) {
			gwService.getServiceConnections().add(connectionName);
			serviceEdited = true;
		}
	}

	public String getTrancodeOverride() {
		return gwService.getTrancodeOverride();
	}

	public void setTrancodeOverride(String trancodeOverride) {
		gwService.setTrancodeOverride(trancodeOverride);
	}

	public String getDatastoreOverride() {
		return gwService.getDatastoreOverride();
	}

	public void setDatastoreOverride(String datastoreOverride) {
		gwService.setDatastoreOverride(datastoreOverride);
		serviceEdited = true;
	}

	public String getComments() {
		return gwService.getComments();
	}

	public void setComments(String comments) {
		gwService.setComments(comments);
		serviceEdited = true;
	}

	public String getModifiedBy() {
		return gwService.getModifiedBy();
	}

	public String getModifiedTime() {
		return gwService.getModifiedTime() == null ? null : gwService.getModifiedTime().toString();
	}

	public int getVersion() {
		return gwService.getVersion() == null ? 0 : gwService.getVersion();
	}

	public String getInputMessageName() {
		GatewayMetadataInterface input = gwService.getServiceInputInterface();
		return input == null ? null : input.getMetadataName();
	}

	/** Chooses the input message; its interface is built anew by populateInterface. */
	public void setInputMessageName(String messageName) {
		GatewayMetadataInterface input = new GatewayMetadataInterface();
		input.setMetadataName(messageName);
		gwService.setServiceInputInterface(input);
		serviceEdited = true;
	}

	public String getOutputMessageName() {
		List<GatewayMetadataInterface> outputs = gwService.getServiceOutputInterface();
		return outputs.isEmpty() ? null : outputs.get(0).getMetadataName();
	}

	public void setOutputMessageName(String messageName) {
		GatewayMetadataInterface output = new GatewayMetadataInterface();
		output.setMetadataName(messageName);
		gwService.getServiceOutputInterface().clear();
		gwService.getServiceOutputInterface().add(output);
		serviceEdited = true;
	}

	/** The root of the interface tree: one message node for the input and one for the output message. */
	public GwTreeParent getInvisibleRoot() {
		return invisibleRoot;
	}

	/**
	 * Builds the interface tree of the service's messages. A message without an interface yet
	 * gets one from the transaction message on the server, with every field included.
	 */
	public void populateInterface() throws GatewayResourceException {
		invisibleRoot.removeChildren();
		String tranCode = gwService.getResourceName();
		if (gwService.getServiceInputInterface() != null) {
			addMessage(tranCode, gwService.getServiceInputInterface(), 0);
		}
		for (GatewayMetadataInterface output : gwService.getServiceOutputInterface()) {
			addMessage(tranCode, output, 1);
		}
	}

	private void addMessage(String tranCode, GatewayMetadataInterface msgInterface, int direction) throws GatewayResourceException {
		String messageName = msgInterface.getMetadataName();
		if (messageName == null) {
			return;
		}
		if (msgInterface.getServiceInterface() == null) {
			GatewayTransactionMessage tranMsg = getTranMsgController().getMessage(tranCode, messageName);
			MessageInterfaceType overlay = new MessageInterfaceType();
			for (SegmentType segment : tranMsg.getMessage().getMessage().getSegment()) {
				ServiceInterfaceSegmentType segInterface = new ServiceInterfaceSegmentType();
				segInterface.setId(segment.getId());
				for (FieldType field : segment.getField()) {
					segInterface.getInterfaceField().add(toInterfaceField(field));
				}
				overlay.getSegment().add(segInterface);
			}
			ServiceInterface serviceInterface = new ServiceInterface();
			serviceInterface.setInterface(overlay);
			msgInterface.setServiceInterface(serviceInterface);
		}
		MessageNode msgNode = new MessageNode(messageName, direction, invisibleRoot);
		invisibleRoot.addChild(msgNode);
		for (ServiceInterfaceSegmentType segInterface : msgInterface.getServiceInterface().getInterface().getSegment()) {
			SegmentNode segNode = new SegmentNode("Segment " + segInterface.getId(), msgNode); //$NON-NLS-1$
			msgNode.addChild(segNode);
			addFields(segNode, segInterface.getInterfaceField());
		}
	}

	private static InterfaceFieldType toInterfaceField(FieldType field) {
		InterfaceFieldType interfaceField = new InterfaceFieldType();
		interfaceField.setIncluded(YesnoType.Y);
		interfaceField.setAssociatedFieldType(field);
		for (FieldType child : field.getField()) {
			interfaceField.getField().add(toInterfaceField(child));
		}
		return interfaceField;
	}

	/** Fields and their sub-fields, depth first, all under the segment node. */
	private static void addFields(SegmentNode segNode, List<InterfaceFieldType> fields) {
		for (InterfaceFieldType field : fields) {
			segNode.addChild(new InterfaceFieldNode(field.getAssociatedFieldType().getName(), field));
			addFields(segNode, field.getField());
		}
	}

	/**
	 * The node of the input message's transaction code field: the first field of the first input
	 * segment that is not the LL or ZZ prefix; null before the interface is built.
	 */
	public InterfaceFieldNode getTrancodeInterfaceNode() {
		for (GwTreeObject msg : invisibleRoot.getChildren()) {
			if (((MessageNode) msg).getMsgDirection() == 0) {
				for (GwTreeObject seg : ((MessageNode) msg).getChildren()) {
					for (GwTreeObject field : ((SegmentNode) seg).getChildren()) {
						String name = field.getName().toUpperCase();
						if (!name.equals("LL") && !name.equals("ZZ")) { //$NON-NLS-1$ //$NON-NLS-2$
							return (InterfaceFieldNode) field;
						}
					}
					return null;
				}
			}
		}
		return null;
	}

	/** True when the field belongs to the input message. */
	public static boolean isInputField(InterfaceFieldNode fieldNode) {
		GwTreeParent parent = fieldNode.getParent();
		while (parent != null && !(parent instanceof MessageNode)) {
			parent = parent.getParent();
		}
		return parent != null && ((MessageNode) parent).getMsgDirection() == 0;
	}

	/** True when the field has no sub-fields. */
	public static boolean isLeafField(InterfaceFieldNode fieldNode) {
		return fieldNode.getInterfaceField().getField().isEmpty();
	}

	/** Includes or leaves out the field and its sub-fields. */
	public void setIncluded(InterfaceFieldNode fieldNode, YesnoType included) {
		setIncluded(fieldNode.getInterfaceField(), included);
		serviceEdited = true;
		messageEdited = true;
	}

	private static void setIncluded(InterfaceFieldType field, YesnoType included) {
		field.setIncluded(included);
		for (InterfaceFieldType child : field.getField()) {
			setIncluded(child, included);
		}
	}

	public void setDefaultValue(InterfaceFieldNode fieldNode, String defaultValue) {
		fieldNode.getInterfaceField().setDefaultValue(defaultValue);
		serviceEdited = true;
		messageEdited = true;
	}
}
