package com.ibm.zosconnect.buildtoolkit;

import java.util.Map;

/**
 * Stand-in for the build toolkit's service-archive generator plug-in interface
 * (com.ibm.zosconnect.buildtoolkit), which no public registry serves. The stand-in command
 * cli.BuildToolkit finds plug-ins through java.util.ServiceLoader and calls, in this order:
 * setParameters, getRequestSchema, getResponseSchema, getProviderProperties, getSarContents.
 */
public interface SARGeneratorPlugin {

	/** The provider name that selects this plug-in (the "provider" property) */
	String getProviderName();

	/** Takes the properties of the service being built */
	void setParameters(Map<String, String> parameters) throws InvalidPropertyException;

	/** The JSON schema of the service's request */
	String getRequestSchema();

	/** The JSON schema of the service's response */
	String getResponseSchema();

	/** The provider's settings of the service */
	ProviderProperty[] getProviderProperties();

	/** The files the service archive holds for the provider */
	ServiceArtifact[] getSarContents() throws ServiceArtifactException;
}
