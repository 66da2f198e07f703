/*
 * Wraps the SOAP binding behind the one port chosen by the definition's WSDLService and turns it
 * into call metadata. The constructor takes the binding from that port and scans its extensibility
 * elements once to fix the transport (SOAP 1.1, SOAP 1.2 or unsupported), the binding element and
 * the endpoint address. getSoapOperations then walks the port type's operations and matches each
 * to its binding operation through getBindingOperation. It builds SoapOperation objects that carry
 * the action, style, use, encoding and wrapped flag. The static helpers resolve binding operations
 * and split an operation's input into body parts and header elements for other callers.
 */
package com.ibm.mashuphub.plugin.wsdl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Header;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * A class to encapsulate the functionality of a WSDL binding. This
 * can be used by various consumers of the WSDL.
 */
public class WSDLBinding {
	private static final Log log = LogFactory.getLog(WSDLBinding.class);

	private Transport transport;

	private String bindingName;

	private Binding binding;

	private ExtensibilityElement bindingExtensibilityElement;

	/**
	 * Address location from the service port, set only when a SOAP 1.1 or 1.2 binding element is
	 * found; otherwise it stays null.
	 */
	private String endPoint;

	List<SoapOperation> operations = new ArrayList<SoapOperation>();

	/**
	 * Body parts of each operation, keyed by operation name and filled by getSoapOperations; a
	 * later operation with the same name replaces the earlier entry.
	 */
	private HashMap<String, List> operationParts = new HashMap<String, List>();

	private HashMap<String, List<OperationParameter>> operationParameters = new HashMap<String, List<OperationParameter>>();

	WSDLDefinition wsdlDefinition;

	public WSDLBinding(String bindingName, WSDLDefinition wsdlDefinition) {
		this.bindingName = bindingName;
		this.wsdlDefinition = wsdlDefinition;
		// The transport read from the definition is replaced by setBindingElement below, which
		// derives it from the binding itself.
		this.transport = wsdlDefinition.getTransport();
		// Requires the definition's service to exist already; WSDLDefinition creates and assigns
		// it before this constructor runs.
		WSDLService wsdlService = wsdlDefinition.getWsdlService();
		//make sure you add the port here for getting the binding element.
		this.binding = wsdlService.getPort().getBinding();
		setBindingElement();
	}

	public ExtensibilityElement getBindingExtensibilityElement() {
		return bindingExtensibilityElement;
	}

	public Binding getBinding() {
		return binding;
	}

	public Transport getTransport() {
		return transport;
	}

	/*
	 * Sets the endpoint and binding information.
	 */
	private final void setBindingElement() {

		// Resetting first means a binding without a SOAP 1.1 or 1.2 element ends as UNSUPPORTED,
		// with a null binding element and endpoint.
		bindingExtensibilityElement = null;
		transport = Transport.UNSUPPORTED;

		List extensibilityElements = binding.getExtensibilityElements();

		// Only the first SOAP binding element counts; the break ends the scan as soon as the
		// transport is known.
		for (Iterator i = extensibilityElements.iterator(); i.hasNext();) {
			ExtensibilityElement e = (ExtensibilityElement) i.next();
			if (e instanceof SOAPBinding) {
				transport = Transport.SOAP11;
				endPoint = getAddressLocation(binding);
				this.bindingExtensibilityElement = e;
			} else if (e instanceof SOAP12Binding) {
				transport = Transport.SOAP12;
				endPoint = getAddressLocation(binding);
				this.bindingExtensibilityElement = e;
			}

			if (transport != Transport.UNSUPPORTED) {
				// found supported binding element - nothing more to do, exit.
				break;
			}
		}
	}

	public String getTargetNamespace() {
		return binding.getQName().getNamespaceURI();
	}

	/**
	 * Reads the service's port and returns the location of its first SOAP 1.1 or 1.2 address
	 * element, or null when the port has neither.
	 */
	private String getAddressLocation(Binding binding) {
		WSDLService wsdlService = wsdlDefinition.getWsdlService();
		Port p = wsdlService.getPort();
		List extensibilityElements = p.getExtensibilityElements();
		for (Iterator j = extensibilityElements.iterator(); j.hasNext();) {
			ExtensibilityElement element = (ExtensibilityElement) j.next();
			if (element instanceof javax.wsdl.extensions.soap.SOAPAddress) {
				javax.wsdl.extensions.soap.SOAPAddress soapAddress = (javax.wsdl.extensions.soap.SOAPAddress) element;
				return soapAddress.getLocationURI();
			} else if (element instanceof javax.wsdl.extensions.soap12.SOAP12Address) {
				javax.wsdl.extensions.soap12.SOAP12Address soap12Address = (javax.wsdl.extensions.soap12.SOAP12Address) element;
				return soap12Address.getLocationURI();
			}
		}
		return null;
	}

	/**
	 * Returns the port type's raw javax.wsdl Operation list, without any of the SOAP details
	 * gathered below.
	 */
	public List getOperations() {
		List opList;
		PortType soapPortType = binding.getPortType();
		opList = soapPortType.getOperations();
		return opList;
	}

	/**
	 * Builds a new list on each call. An operation with no matching binding operation is skipped,
	 * and the body parts of every matched operation are also recorded in operationParts.
	 */
	public List<SoapOperation> getSoapOperations() {
		List<SoapOperation> operations = new ArrayList<SoapOperation>();

		PortType soapPortType = binding.getPortType();

		String style = null;
		boolean isUseLiteral = false;
		String encodingStyle = null;
		String encodingNamespace = null;

		// The style comes from the first SOAP binding element and applies to every operation. Any
		// value other than "document" becomes "rpc", and with no binding style the operation's
		// style is left unset.
		List ex = binding.getExtensibilityElements();
		for (int j = 0; j < ex.size(); j++) {
			ExtensibilityElement el = (ExtensibilityElement) ex.get(j);
			if (el instanceof SOAPBinding) {
				style = ((SOAPBinding) el).getStyle();
				break;
			} else if (el instanceof SOAP12Binding) {
				style = ((SOAP12Binding) el).getStyle();
				break;
			}
		}      

		List opList = soapPortType.getOperations();
		for (int i = 0; i < opList.size(); i++) {
			Operation op = (Operation) opList.get(i);
			List exElement;

			SoapOperation soperation = null;
			String soapActionURI = "";

			BindingOperation bindingOperation = getBindingOperation(binding, op);     
			if (bindingOperation == null) {
				continue;
			}

			exElement = bindingOperation.getExtensibilityElements();

			// Each SOAPOperation or SOAP12Operation element yields its own SoapOperation, which is
			// added to the list as soon as it is created.
			for (int j = 0; j < exElement.size(); j++) {

				ExtensibilityElement el = (ExtensibilityElement) exElement
						.get(j);
				if (el instanceof SOAPOperation) {                  
					SOAPOperation soapOp = (SOAPOperation) el;
					soapActionURI = soapOp.getSoapActionURI();

					soperation = new SoapOperation(op.getName(), soapActionURI);

					if (style != null) {
						if(style.equals("document")) {
							soperation.setStyle("document");
						}else	{
							soperation.setStyle("rpc");
						}
					}

					soperation.setBinding(binding);
					soperation.setOperation(op);
					operations.add(soperation);

					BindingInput bindingInput = bindingOperation.getBindingInput();
					SOAPBody soapBody = null;

					// For SOAP 1.1, every extensibility element of the input is checked for a
					// body. With "encoded" use, only the first listed encoding style and the body
					// namespace are kept.
					for (Iterator k = bindingInput.getExtensibilityElements().iterator(); k.hasNext();) {
						ExtensibilityElement e = (ExtensibilityElement) k.next();
						if (e instanceof SOAPBody) {
							soapBody = (SOAPBody) e;
							soperation.setUse(soapBody.getUse());
							if ("encoded".equals(soapBody.getUse())) {
								for (Iterator l = soapBody.getEncodingStyles()
										.iterator(); l.hasNext();) {
									encodingStyle = (String) l.next();
									encodingNamespace = soapBody.getNamespaceURI();
									soperation.setEncodingStyle(encodingStyle);
									soperation.setEncodingNamespace(encodingNamespace);
									break;
								}
							}
						}
					}

				} else if (el instanceof SOAP12Operation) {
					SOAP12Operation soapOp = (SOAP12Operation) el;
					soapActionURI = soapOp.getSoapActionURI();

					soperation = new SoapOperation(op.getName(), soapActionURI);

					if (style != null) {
						if(style.equals("document")) {
							soperation.setStyle("document");
						}else	{
							soperation.setStyle("rpc");
						}
					}
					soperation.setBinding(binding);
					soperation.setOperation(op);
					operations.add(soperation);

					BindingInput bindingInput = bindingOperation.getBindingInput();
					SOAP12Body soapBody = null;
					// only the first extensibility element of the input is inspected
					for (Iterator k = bindingInput.getExtensibilityElements().iterator(); k.hasNext();) {
						ExtensibilityElement e = (ExtensibilityElement) k.next();
						if (e instanceof SOAP12Body) {
							soapBody = (SOAP12Body) e;
							soperation.setUse(soapBody.getUse());
							if ("encoded".equals(soapBody.getUse())) {
								encodingStyle = soapBody.getEncodingStyle();
								encodingNamespace = soapBody.getNamespaceURI();
								soperation.setEncodingStyle(encodingStyle);
								soperation.setEncodingNamespace(encodingNamespace);
							}
						}
						break;
					}
				}
			}

			// A binding operation with no extensibility elements still yields an entry with an
			// empty SOAP action and no style. Its use is taken from the first input extensibility
			// element only.
			if (exElement != null && exElement.size() == 0) {

				Operation operation = bindingOperation.getOperation();
				soperation = new SoapOperation(operation.getName(), "");
				SOAPBody soapBody;
				BindingInput bindingInput = bindingOperation.getBindingInput();
				encodingStyle = "";
				encodingNamespace = "";
				for (Iterator k = bindingInput.getExtensibilityElements().iterator(); k
						.hasNext();) {
					ExtensibilityElement e = (ExtensibilityElement) k.next();
					if (e instanceof SOAPBody) {
						soapBody = (SOAPBody) e;
						soperation.setUse(soapBody.getUse());
						if ("encoded".equals(soapBody.getUse())) {
							for (Iterator l = soapBody.getEncodingStyles()
									.iterator(); l.hasNext();) {
								encodingStyle = (String) l.next();
								encodingNamespace = soapBody.getNamespaceURI();
								soperation.setEncodingStyle(encodingStyle);
								soperation.setEncodingNamespace(encodingNamespace);
								break;
							}
						}
					} else if (e instanceof SOAP12Body) {
						SOAP12Body soapBody1 = (SOAP12Body) e;
						soperation.setUse(soapBody1.getUse());
						if ("encoded".equals(soapBody1.getUse())) {
							encodingStyle = soapBody1.getEncodingStyle();
							encodingNamespace = soapBody1.getNamespaceURI();
						}						
					}
					break;
				}
				soperation.setOperation(operation);
				soperation.setBinding(binding);
				operations.add(soperation);
			}

			List parts = WSDLBinding.getOrderedBodyParts(binding, op);
			// Wrapped style needs exactly one body part whose element's local name equals the
			// operation name. For example, operation "getQuote" with a single part of element
			// {ns}getQuote is wrapped, while two parts, or a part with a type instead of an
			// element, are not. soperation stays null when the binding operation has elements but
			// none is a SOAP operation, so the check is skipped.
			if ((parts != null) && (parts.size() == 1) && (soperation != null)) {
				Part part = (Part) parts.get(0);
				QName element = part.getElementName();
				if ((element != null) && (element.getLocalPart().equals(op.getName()))) {
					soperation.setWrappedStyle(true);
				}
			}
			this.operationParts.put(op.getName(), parts);
		}
		return operations;
	}

	/**
	 * Looks up the binding operation by name plus input and output names, then by name alone; if a
	 * lookup throws, it retries with ":none" for both names. Because the finally block returns
	 * when nothing was found, a null result is logged and returned, and no lookup exception leaves
	 * this method.
	 */
	private static BindingOperation getBindingOperation(Binding binding,
			Operation operation) {
		String operationInputName = null;
		String operationOutputName = null;
		Input operationInput = operation.getInput();
		Output operationOutput = operation.getOutput();
		if (operationInput != null) {
			operationInputName = operationInput.getName();
		}
		if (operationOutput != null) {
			operationOutputName = operationOutput.getName();
		}
		BindingOperation bindingOperation = null;
		try {
			bindingOperation = binding.getBindingOperation(operation
					.getName(), operationInputName, operationOutputName);
			if (bindingOperation == null) {
				bindingOperation = binding.getBindingOperation(operation
						.getName(), null, null);
			}

		} catch (Throwable t) {
			bindingOperation = binding.getBindingOperation(operation.getName(),
					":none", ":none");

		} finally {
			if (bindingOperation == null) {
				log.info("WSDL Error occured trying to parse operation "
						+ operation.getName() + ".");
				return null;
			}

		}

		return bindingOperation;

	}

	/**
	 * Returns the first SOAP 1.1 header element of the operation's binding input, or null when
	 * there is none; SOAP 1.2 headers are not looked at.
	 */
	public static SOAPHeader getHeader(Binding binding, Operation operation) {
		BindingOperation bindingOperation = getBindingOperation(binding,
				operation);

		BindingInput bindingInput = bindingOperation.getBindingInput();
		for (Iterator<ExtensibilityElement> it = bindingInput
				.getExtensibilityElements().iterator(); it.hasNext();) {
			ExtensibilityElement e = it.next();
			if (e instanceof SOAPHeader) {
				return (SOAPHeader) e;
			}
		}

		return null;

	}

	/**
	 * Starts from the input message's parts in parameterOrder order. At the first SOAP 1.1 or 1.2
	 * body element, it drops every part the body does not name, matching either the Part object or
	 * the part name. Without a body element or a body part list, all parts are returned.
	 */
	public static List getOrderedBodyParts(Binding binding, Operation operation) {

		List parts = new Vector(operation.getInput().getMessage()
				.getOrderedParts(operation.getParameterOrdering()));

		BindingOperation bindingOperation = getBindingOperation(binding,
				operation);

		BindingInput bindingInput = bindingOperation.getBindingInput();
		for (Iterator it = bindingInput.getExtensibilityElements().iterator(); it
				.hasNext();) {
			ExtensibilityElement e = (ExtensibilityElement) it.next();
			if (e instanceof SOAPBody) {
				SOAPBody soapBody = (SOAPBody) e;
				List bodyParts = soapBody.getParts();
				if (bodyParts != null) {
					for (int i = 0; i < parts.size(); ++i) {
						Part part = (Part) parts.get(i);
						if (bodyParts.contains(part)
								|| bodyParts.contains(part.getName())) {
							continue;
						}

						// Stepping i back after the remove keeps the next part, which has shifted
						// into slot i, from being skipped. With parts [a, b, c] and body parts
						// ["a", "c"], b is removed at i=1, i is back at 1 on the next pass, and c
						// is checked and kept, giving [a, c].
						parts.remove(i);
						--i;
					}

				}

				break;
			} else if (e instanceof SOAP12Body) {
				SOAP12Body soap12Body = (SOAP12Body) e;
				List bodyParts = soap12Body.getParts();
				if (bodyParts != null) {
					for (int i = 0; i < parts.size(); ++i) {
						Part part = (Part) parts.get(i);
						if (bodyParts.contains(part)
								|| bodyParts.contains(part.getName())) {
							continue;
						}

						parts.remove(i);
						--i;
					}

				}

				break;
			}
		}

		return parts;
	}

	/**
	 * The result holds every ordered input part, unfiltered, followed by every SOAP 1.1 and 1.2
	 * header element of the binding input, so callers get a mix of Part and header objects.
	 */
	public static List getOrderedHeaderParts(Binding binding, Operation operation) {
		List headers = new Vector(operation.getInput().getMessage().getOrderedParts(operation.getParameterOrdering()));

		BindingOperation bindingOperation = getBindingOperation(binding,
				operation);

		BindingInput bindingInput = bindingOperation.getBindingInput();
		for (Iterator it = bindingInput.getExtensibilityElements().iterator(); it
				.hasNext();) {
			ExtensibilityElement e = (ExtensibilityElement) it.next();
			if (e instanceof SOAPHeader) {
				SOAPHeader soapHeader = (SOAPHeader) e;
				headers.add(soapHeader);
			} else if (e instanceof SOAP12Header) {
				SOAP12Header soap12Header = (SOAP12Header) e;
				headers.add(soap12Header);

			}
		}
		return headers;
	}


}
