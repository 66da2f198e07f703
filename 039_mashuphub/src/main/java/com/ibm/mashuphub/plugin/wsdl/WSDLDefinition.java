/*
 * Bundles a parsed WSDL Definition with the service and binding wrappers built from it, plus an
 * optional transport. Each constructor creates the WSDLService and assigns it before building the
 * WSDLBinding, whose constructor reads it back through getWsdlService. Reversing that order would
 * make the call return null.
 */
package com.ibm.mashuphub.plugin.wsdl;

import javax.wsdl.Binding;
import javax.wsdl.Definition;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * A class to hold a wsdl definition together with its service and binding.
 */
public class WSDLDefinition {
	private static final Log log = LogFactory.getLog(WSDLDefinition.class);
	WSDLService wsdlService;
	WSDLBinding wsdlBinding;
	Definition definition;
	Transport transport;
	
	public WSDLDefinition(Definition definition) throws WSDLParserException{
		this.definition = definition;
		wsdlService = new WSDLService(this);
		Binding binding = wsdlService.getBinding();
		wsdlBinding = new WSDLBinding(binding.getQName().getLocalPart(), this);		 		
	}
	/**
	 * Same as the one-argument constructor, but it records the given transport first so that
	 * WSDLBinding can read it during construction; the one-argument form leaves the transport
	 * null.
	 */
	public WSDLDefinition(Definition definition, Transport transport) throws WSDLParserException{
		this.definition = definition;
		this.transport = transport;
		wsdlService = new WSDLService(this);
		Binding binding = wsdlService.getBinding();
		wsdlBinding = new WSDLBinding(binding.getQName().getLocalPart(), this);		 		
	}
	
	public WSDLService getWsdlService(){
		return wsdlService;
	}
	
	public WSDLBinding getWsdlBinding(){
		return wsdlBinding;
	}
	
	public Definition getDefintion(){
		return definition;
	}
	
	public Transport getTransport(){
		return transport;
	}
	
	public void setTransport(Transport transport){
		this.transport = transport;
	}
}
