package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.ui.model.GwServerNode;

/**
 * Holds the properties profile being created or edited in the properties profile wizard and
 * saves it on the gateway server. The interaction properties are edited in place by the
 * wizard's composite.
 */
public class EditPropertiesController {

	private final GwServerNode serverNode;
	private GatewayProperties gatewayProperties;
	private boolean editingExisting;

	public EditPropertiesController(GwServerNode serverNode) {
		this.serverNode = serverNode;
	}

	public void createNewProfile() {
		gatewayProperties = new GatewayProperties();
		InteractionType interaction = new InteractionType();
		// commit mode 1 (send-then-commit); the composite shows 0x40 as mode 0 and writes 0x20 for mode 1
		interaction.setCommitMode((byte) 0x20);
		gatewayProperties.setInteractionProperties(interaction);
		editingExisting = false;
	}

	public void editExistingProfile(String profileName) throws GatewayResourceException {
		gatewayProperties = serverNode.getPropsController().getProperties(profileName);
		if (gatewayProperties.getInteractionProperties() == null) {
			gatewayProperties.setInteractionProperties(new InteractionType());
		}
		editingExisting = true;
	}

	public boolean editingExisting() {
		return editingExisting;
	}

	public PropertiesController getPropertiesController() {
		return serverNode.getPropsController();
	}

	public GatewayProperties getGatewayProperties() {
		return gatewayProperties;
	}

	public InteractionType getInteractionProperties() {
		return gatewayProperties.getInteractionProperties();
	}

	/** A profile can be saved once it has a name and its required IMS data store name. */
	public boolean canFinish() {
		String profileName = getProfileName();
		String datastore = getInteractionProperties().getImsDatastoreName();
		return profileName != null && !profileName.trim().isEmpty() && datastore != null && !datastore.trim().isEmpty();
	}

	public void saveToGwServer() throws GatewayResourceException {
		if (editingExisting) {
			gatewayProperties = serverNode.getPropsController().updateProperties(gatewayProperties);
		} else {
			gatewayProperties = serverNode.getPropsController().createProperties(gatewayProperties);
		}
	}

	public String getProfileName() {
		return gatewayProperties.getProfileName();
	}

	public void setProfileName(String profileName) {
		gatewayProperties.setProfileName(profileName);
	}

	public String getComments() {
		return gatewayProperties.getComments();
	}

	public void setComments(String comments) {
		gatewayProperties.setComments(comments);
	}

	public String getModifiedBy() {
		return gatewayProperties.getModifiedBy();
	}

	public String getModifyTime() {
		return gatewayProperties.getModifyTime() == null ? null : gatewayProperties.getModifyTime().toString();
	}

	public String getVersion() {
		return gatewayProperties.getVersion() == null ? "" : gatewayProperties.getVersion().toString(); //$NON-NLS-1$
	}
}
