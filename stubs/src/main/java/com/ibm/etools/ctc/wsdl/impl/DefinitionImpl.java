/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * a WSDL definition model object over a javax.wsdl (WSDL4J) definition.
 */
package com.ibm.etools.ctc.wsdl.impl;

import com.ibm.etools.ctc.wsdl.Definition;

import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class DefinitionImpl extends EObjectImpl implements Definition {

	private final javax.wsdl.Definition definition;

	public DefinitionImpl(javax.wsdl.Definition definition) {
		this.definition = definition;
	}

	public QName getQName() {
		return definition.getQName();
	}

	public String getTargetNamespace() {
		return definition.getTargetNamespace();
	}

	public Map getPortTypes() {
		return definition.getPortTypes();
	}

	public Map getMessages() {
		return definition.getMessages();
	}
}
