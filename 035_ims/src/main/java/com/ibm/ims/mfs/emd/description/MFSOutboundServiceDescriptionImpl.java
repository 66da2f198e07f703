/*
 * Holds the description of an MFS outbound service: its name, comment, connection configurations
 * for discovery and for run time, selection properties, and a list of functions.
 * setFunctionDescriptions rebuilds that list from a MetadataSelection. For each import
 * configuration it reads the operation, MID name and MOD name as strings, preferring set values
 * over defaults, and attaches the interaction spec property group. getFunctionDescriptions returns
 * the list as a new array, so callers see only the most recent selection.
 */
package com.ibm.ims.mfs.emd.description;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_InteractionSpec;
import com.ibm.ims.mfs.emd.discovery.MFSMetadataImportConfiguration;
import com.ibm.ims.mfs.emd.discovery.properties.MFSMIDNameProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSMODNameProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSOperationProperty;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;
import commonj.connector.metadata.description.ServiceDescription;
import commonj.connector.metadata.discovery.MetadataImportConfiguration;
import commonj.connector.metadata.discovery.MetadataSelection;
import commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration;
import commonj.connector.metadata.discovery.properties.PropertyGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * The outbound service an MFS import produces: one function per selected MID, with the MOD that
 * answers it and the interaction spec properties to run it with, plus the connection
 * configurations for discovery and for run time.
 */
public class MFSOutboundServiceDescriptionImpl implements ServiceDescription {

	/** One operation of the service. */
	public static class FunctionDescription {
		/**
		 * All four fields are final and the constructor is package-private, so instances are made
		 * in this package, here by setFunctionDescriptions.
		 */
		private final String name;
		private final String inputMessage;
		private final String outputMessage;
		private final PropertyGroup interactionSpecProperties;

		FunctionDescription(String name, String inputMessage, String outputMessage, PropertyGroup interactionSpecProperties) {
			this.name = name;
			this.inputMessage = inputMessage;
			this.outputMessage = outputMessage;
			this.interactionSpecProperties = interactionSpecProperties;
		}

		public String getName() {
			return name;
		}

		/** The MID name. */
		public String getInputMessage() {
			return inputMessage;
		}

		/** The MOD name. */
		public String getOutputMessage() {
			return outputMessage;
		}

		public PropertyGroup getInteractionSpecProperties() {
			return interactionSpecProperties;
		}
	}

	public IMSTMMetadataDiscovery propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");

	private String name;
	private String comment;
	/**
	 * The functions keep the order of the selection's configurations and are replaced on each
	 * setFunctionDescriptions call.
	 */
	private final List<FunctionDescription> functions = new ArrayList<FunctionDescription>();
	private OutboundConnectionConfiguration metadataConnectionConfiguration;
	private OutboundConnectionConfiguration outboundConnectionAdvancedConfiguration;
	private PropertyGroup metadataSelectionProperties;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** One function for each import configuration of the selection, named by its operation. */
	public void setFunctionDescriptions(MetadataSelection selection) {
		// Clearing first makes repeated calls replace the functions rather than add to them.
		functions.clear();
		MetadataImportConfiguration[] configurations = selection.getSelection();
		for (int i = 0; i < configurations.length; i++) {
			// The cast assumes every selected configuration is an MFSMetadataImportConfiguration;
			// any other kind throws ClassCastException.
			MFSMetadataImportConfiguration configuration = (MFSMetadataImportConfiguration) configurations[i];
			PropertyGroup pg = configuration.getAppliedConfigurationProperties();
			// When no properties were applied, a fresh set is created, and valueOf then falls back
			// to each property type's default.
			if (pg == null) {
				pg = configuration.createConfigurationProperties();
			}
			// Constructor order is the operation as the function name, then the MID as input
			// message, the MOD as output message, and the interaction spec group looked up by its
			// group name.
			functions.add(new FunctionDescription(valueOf(pg, MFSOperationProperty.MFS_OPERATION_PROP),
					valueOf(pg, MFSMIDNameProperty.MFS_MID_NAME), valueOf(pg, MFSMODNameProperty.MFS_MOD_NAME),
					(PropertyGroup) pg.getProperty(IMSTMPG_InteractionSpec.INTERACTIONSPEC_PROPERTYGROUP)));
		}
	}

	/** The value set, else the default. */
	private static String valueOf(PropertyGroup pg, String propertyName) {
		// The cast assumes the named property is single-valued.
		SingleValuedPropertyImpl property = (SingleValuedPropertyImpl) pg.getProperty(propertyName);
		// Example: if the MOD name was never set, getValue is null and the property type's default
		// is used. If that default is null too, the method returns null rather than the text
		// "null".
		Object value = property.getValue() != null ? property.getValue() : property.getPropertyType().getDefaultValue();
		return value != null ? value.toString() : null;
	}

	public FunctionDescription[] getFunctionDescriptions() {
		// A new array is built on each call, so changing it does not alter the stored list.
		return functions.toArray(new FunctionDescription[0]);
	}

	public OutboundConnectionConfiguration getMetadataConnectionConfiguration() {
		return metadataConnectionConfiguration;
	}

	public void setMetadataConnectionConfiguration(OutboundConnectionConfiguration configuration) {
		metadataConnectionConfiguration = configuration;
	}

	public OutboundConnectionConfiguration getOutboundConnectionAdvancedConfiguration() {
		return outboundConnectionAdvancedConfiguration;
	}

	public void setOutboundConnectionAdvancedConfiguration(OutboundConnectionConfiguration configuration) {
		outboundConnectionAdvancedConfiguration = configuration;
	}

	public PropertyGroup getMetadataSelectionProperties() {
		return metadataSelectionProperties;
	}

	public void setMetadataSelectionProperties(PropertyGroup properties) {
		metadataSelectionProperties = properties;
	}
}
