/*
 * Declares the EMF model object for one correlator entry. It holds references to WSDL and XSD file
 * descriptions, a list of CorrelatorProperties, and scalar settings such as installation, mode,
 * UUID and version.
 */
package com.ibm.ims.correlator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface CorrelatorEntry extends EObject {
	FileProperties getWsdlFile();

	void setWsdlFile(FileProperties wsdlFile);

	FileProperties getXsdFile();

	void setXsdFile(FileProperties xsdFile);

	IOGTraceLevel getServiceTraceLevel();

	void setServiceTraceLevel(IOGTraceLevel serviceTraceLevel);

	/**
	 * Trace level, mode and version are unsettable, so unset and isSet tell an explicit value
	 * apart from an absent one.
	 */
	void unsetServiceTraceLevel();

	boolean isSetServiceTraceLevel();

	EList<CorrelatorProperties> getCorrelatorEntry();

	String getINSTALLATION();

	void setINSTALLATION(String inSTALLATION);

	CompatibleMode getMode();

	void setMode(CompatibleMode mode);

	void unsetMode();

	boolean isSetMode();

	String getUUID();

	void setUUID(String uUID);

	String getVersion();

	void setVersion(String version);

	void unsetVersion();

	boolean isSetVersion();

} // CorrelatorEntry
