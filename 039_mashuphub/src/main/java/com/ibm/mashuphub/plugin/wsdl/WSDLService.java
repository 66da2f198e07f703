/*
 * Chooses, from a parsed WSDL definition, the first service port whose binding matches the
 * definition's transport, SOAP 1.1 or SOAP 1.2, in the maps' iteration order. Selection happens in
 * the constructor, which throws when the definition has no services or no port matches. A
 * constructed instance therefore always holds a port. The endpoint is read from that port's SOAP
 * address element.
 */
package com.ibm.mashuphub.plugin.wsdl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WSDLService {


    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

        
	/** The log. */
	private static final Log log = LogFactory.getLog(WSDLService.class);
	private Port port;

    private Service service;
	private Transport transport;


        
        
	public WSDLService(WSDLDefinition wsdlDefinition) throws WSDLParserException{
        super();
		Definition definition = wsdlDefinition.getDefintion();
		// The transport must be set before getSoapService runs, because port matching compares
		// each binding against it.
		this.transport = wsdlDefinition.getTransport();
		Map services = definition.getServices();
		this.service = getSoapService(services);
	}

	/**
	 * @return the endpoint
	 */
	public String getTargetEndPoint(){
		return getServiceEndPoint();
	}

	/**
	 * Obtains the service
	 * @return
	 */
	public Service getService(){
		return this.service;
	}

	/**
	 * obtains the Binding to the service
	 * @return
	 */
	public Binding getBinding(){
		if (port != null)
			return port.getBinding();
		return null;
	}

	/**
	 * This returns a soap port
	 * @return
	 */
	public Port getPort(){
		return port;
	}

	/**
	 * Sets both this.port and this.service on the first match and returns. The final check throws
	 * NO_SERVICE when nothing matched, since both fields are only ever set together.
	 */
	private Service getSoapService(Map services) throws WSDLParserException{
		Service service = null;
		if(services == null || services.size() == 0){
			throw new WSDLParserException(WSDLMsgCodes.WSDL_ERROR_INVALID_FILE);
		}
		for(Iterator iter = services.values().iterator(); iter.hasNext();){
			service = (javax.wsdl.Service) iter.next();
			Map ports = service.getPorts();
			for(Iterator iterator = ports.values().iterator(); iterator.hasNext();){
				Port port = (javax.wsdl.Port) iterator.next();
				Binding binding = port.getBinding();
				binding.getPortType();
				List el = binding.getExtensibilityElements();
				for(Iterator it = el.iterator(); it.hasNext(); ){
					ExtensibilityElement ee = (ExtensibilityElement)it.next();
					// Only SOAP 1.1 or 1.2 bindings of the requested transport are accepted; HTTP
					// bindings are passed over, so a WSDL with only HTTP bindings fails with
					// NO_SERVICE.
					if(ee instanceof SOAPBinding && transport == Transport.SOAP11){
						this.port = port;
						this.service = service;
						return service;
					}else if(ee instanceof SOAP12Binding && transport == Transport.SOAP12){
						this.port = port;
						this.service = service;
						return service;
					}else if(ee instanceof HTTPBinding){
						//not yet implemented
					}
				}
			}
		}
		if(this.service == null && this.port == null){
			throw new WSDLParserException(WSDLMsgCodes.WSDL_ERROR_NO_SERVICE);
		}
		return this.service;
	}

	/**
	 * Returns the location of the first SOAP 1.1 or 1.2 address on the selected port, or null if
	 * it has neither.
	 */
	public String getServiceEndPoint(){
		List ex = port.getExtensibilityElements();
		for(int j = 0; j < ex.size(); j++){
			ExtensibilityElement el = (ExtensibilityElement)ex.get(j);
			if(el instanceof SOAPAddress){
				return ((SOAPAddress)el).getLocationURI();
			}else if(el instanceof SOAP12Address){
				return ((SOAP12Address)el).getLocationURI();
			}
		}
		return null;
	}

}
