package com.ibm.mashuphub.plugin.rest.service;

import com.ibm.mashuphub.plugin.rest.utils.RestMessages;
import com.ibm.rest.description.x10.HeaderType;
import com.ibm.rest.description.x10.ParameterType;
import com.ibm.rest.description.x10.ServiceDocument;
import com.ibm.rest.description.x10.ServiceType;
import com.ibm.rest.description.x10.ServicesDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads a REST service description XML into RestServiceDescription objects, one per service
 * element. The root may be a list of services or a single service. Template, method, body and
 * parameter styles are checked along the way.
 */
public class RestServiceParser implements ServiceParser {

	static String copyright(){return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}

	private static Log log = LogFactory.getLog(RestServiceParser.class);

	// external entities resolve to empty content
	private static XmlOptions createLoadOptions(){
		XmlOptions options = new XmlOptions();
		options.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return options;
	}

	private List<ServiceType> parseServices(byte[] content){
		try {
			// A parse failure returns null rather than throwing, so parse can retry the same bytes
			// as a single-service document. A services root with no service elements yields an
			// empty array, not null.
			ServicesDocument servicesDoc = ServicesDocument.Factory.parse(new ByteArrayInputStream(content), createLoadOptions());
			ServicesDocument.Services services = servicesDoc.getServices();
			ServiceType[] serviceTypes = services.getServiceArray();
			return Arrays.asList(serviceTypes);
		} catch (XmlException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	private ServiceType parseService(byte[] content){
		try {
			ServiceDocument serviceDoc = ServiceDocument.Factory.parse(new ByteArrayInputStream(content), createLoadOptions());
			return serviceDoc.getService();
		} catch (XmlException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
	
	

	@Override
	public List<ServiceDescription> parse(byte[] content) throws RestException {
		List<ServiceDescription> serviceDescriptionList = new ArrayList<ServiceDescription>();
		try {			
			List<ServiceType> serviceList = null;
			// The services root is tried first, then a single service root. Only if both fail to
			// parse is CDHFD1661E thrown.
			serviceList = parseServices(content);

			if(serviceList == null){
				ServiceType service = parseService(content);
				if (service == null)
					throw new RestException("CDHFD1661E");
				
				// create a new list for this single service 
				serviceList = new ArrayList<ServiceType>();				
				serviceList.add(service);
			}
			
			for (ServiceType serviceType : serviceList) {
				// title
				String title = serviceType.getTitle();
				// A missing or empty title is rejected; a title of only spaces is accepted.
				if (Util.isNullOrEmpty(title)) {
					throw new RestException("CDHFD1662E");
				}
				
				// authentication
				Authentication auth = null;
				// Only BASIC and SSO, in any case, produce an Authentication; any other type
				// leaves auth null.
				if (serviceType.getAuthentication() != null) {
					String authType = serviceType.getAuthentication().getType();
					if ("BASIC".equalsIgnoreCase(authType)) {
						NodeList childNodes = serviceType.getAuthentication().getDomNode().getChildNodes();
						String authUsername = null;
						String authPassword = null;
						// Only direct child elements named username or password count, in any
						// case. A missing one stays null, and an empty one gives "". Only the
						// first child node's value is read, and a repeated element overwrites the
						// earlier value.
						for (int k = 0; k < childNodes.getLength(); k++) {
							if (childNodes.item(k).getNodeType() == Node.ELEMENT_NODE) {
								Element element = (Element)childNodes.item(k);
								if ("username".equalsIgnoreCase(element.getTagName())) {
									authUsername = element.getFirstChild() != null ? element.getFirstChild().getNodeValue() : "" ;
								} else if ("password".equalsIgnoreCase(element.getTagName())) {
									authPassword = element.getFirstChild() != null ? element.getFirstChild().getNodeValue() : "" ;
								} 
							}
						}
						auth = new BasicAuthentication(authType, authUsername, authPassword);
					} else if ("SSO".equalsIgnoreCase(authType)) {
						auth = new ClientCredentialAuthentication(authType);
					}
				}
				
				// template
				if (serviceType.getTemplate() == null) {
					throw new RestException("CDHFD1663E");
				}
				// method
				String method = "";
				try {
					// Any exception while reading the method is logged and reported as CDHFD1681E.
					method = Util.getHttpMethod(serviceType.getTemplate().getHttpMethod());
				} catch (Exception e) {
					log.error("Method cannot be recognized", e);
					throw new RestException("CDHFD1681E");
				}
          		     		
				// content type
				String contentType = serviceType.getTemplate().getContentType();

				// url
				HttpURLTemplate url = new HttpURLTemplate(serviceType.getTemplate().getUrl());

				// header
				List<HttpHeaderTemplate> headers = null;
				headers = new ArrayList<HttpHeaderTemplate>(serviceType.getTemplate().getHeaderArray().length);
				for (HeaderType ht : serviceType.getTemplate().getHeaderArray()) {
					headers.add(new HttpHeaderTemplate(ht.getName(), ht.getValue()));
				}

				// body
				HttpBodyTemplate body = null;				
				if (serviceType.getTemplate().getBody() != null) {
					// A body is allowed only for POST or PUT. The check uses the mapped method,
					// and Util maps an absent method to GET.
					if (!"POST".equalsIgnoreCase(method) && !"PUT".equalsIgnoreCase(method)) {
						throw new RestException("CDHFD1664E");
					}
					// content type and text content of the body
					try {
						// The body text is the concatenated text, comment and
						// processing-instruction content of the body element, taken from
						// Util.getNodeTextContent.
						body = new HttpBodyTemplate(serviceType.getTemplate().getBody().getContentType(), Util.getNodeTextContent(serviceType.getTemplate().getBody().getDomNode()));
					} catch(DOMException e) {
						log.error("Body is invalid", e);
						throw new RestException("CDHFD1666E");
					}				
				}

				// The template is built before the parameters because validation searches its URL,
				// headers and body for placeholders.
				RestServiceTemplate template = new RestServiceTemplate(method, contentType, url, headers, body);

				// parameters
				List<RestParameter> parameters = new ArrayList<RestParameter>(serviceType.getParameterArray().length);
				
				// Validate and modify style attribute for parameters
				for (ParameterType pt : serviceType.getParameterArray()) { 
					// Validation may set a missing style on pt. This loop must finish before
					// parameters are built below, and before the markup is saved, so both carry
					// the inferred style.
					ValidateParameter(template, pt);
				}
				// rebuild parameters according to validation result
				for (ParameterType pt : serviceType.getParameterArray()) {
					parameters.add(new RestParameter(pt.getName()
													 ,pt.getRequired()
												     ,pt.getDefaultValue()
												     ,pt.getDescription()
												     ,Util.getStyle(pt.getStyle())));
				}

				RestServiceDescription serviceDescription = new RestServiceDescription(title, auth, template, parameters);

				// The markup is saved after validation, so it includes any styles filled in above.
				// setSaveOuter keeps the service element itself in the output.
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				XmlOptions ops = new XmlOptions();
				ops.setSaveNamespacesFirst();
				ops.setUseDefaultNamespace();
				ops.setSavePrettyPrint();
				ops.setSaveOuter();
				serviceType.save(outStream, ops);

				String xml = outStream.toString("UTF-8");

				serviceDescription.setMarkup(xml);

				serviceDescriptionList.add(serviceDescription);

				// the markup of a basic authentication service holds the password
				if (!(auth instanceof BasicAuthentication)) {
					log.info(RestMessages.getString("service.parser.show.xml", new String[]{xml}));
				}
			}
			return serviceDescriptionList;
		} catch (RestException e) {
			throw e;
		} catch (IOException e) {
			log.error("Service Description cannot be saved", e);
			throw new RestException("CDHFD1679E", e);
		} catch (Exception e) {
			log.error("Unhandled exception in service builder", e);
			throw new RestException("CDHFD1680E", e);
		}
	}


	/**
	 * Make sure parameter meet validation requirement and will be accessed at
	 * runtime.
	 * 
	 * @param template
	 * @param pt
	 * @throws RestException
	 */
	private void ValidateParameter(RestServiceTemplate template, ParameterType pt) throws RestException {

	
		String method = template.getMethod();
		HttpURLTemplate urlTemplate = template.getURLTemplate();
		List<HttpHeaderTemplate> headerTemplates = template.getHeaderTemplates();
		HttpBodyTemplate bodyTemplate = template.getBodyTemplate();
          		

		// style is TEMPLATE
		if ("template".equalsIgnoreCase(Util.getStyle(pt.getStyle()))) {

			// A placeholder is the parameter name in braces, matched literally. For example, name
			// a.b searches for {a.b}. Template style needs it in the URL, a header or the body,
			// checked in that order; the first hit ends validation.
			if (Util.find(urlTemplate.getValue(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}")) {
				return;
			}
			// parameter name is not in URL, check headers
			for (HttpHeaderTemplate headerTemplate : headerTemplates) {
				if (Util.find(headerTemplate.getValue(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}")) {
					return;
				}
			}
			// parameter name is not in headers, check body
			if ((bodyTemplate != null) && (Util.find(bodyTemplate.getContent(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}"))) {
				return;
			}

			throw new RestException("CDHFD1667E");
				// Parameter with parameterStyle as 'TEMPLATE' must be present in either URL, BODY or HEADER
		}

		// style is FORM
		if ("form".equalsIgnoreCase(Util.getStyle(pt.getStyle()))) {
			// Form style needs no body, POST or PUT, and no placeholder in the URL or headers.
			if (bodyTemplate != null) {
				throw new RestException("CDHFD1668E");
				// Parameters with parameterStyle as FORM cannot be used if the body exists
			}
			if (!"POST".equalsIgnoreCase(method) && !"PUT".equalsIgnoreCase(method)) {
				// Parameters with parameterStyle as FORM must have either the POST or PUT method
				throw new RestException("CDHFD1669E");
			}
			if (Util.find(urlTemplate.getValue(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}")) {
				throw new RestException("CDHFD1670E");
				// Parameter with parameterStyle as FORM cannot be present in a URL
			}
			for (HttpHeaderTemplate headerTemplate : headerTemplates) {
				if (Util.find(headerTemplate.getValue(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}")) {
					throw new RestException("CDHFD1671E");
                    // Parameter with parameterStyle as FORM cannot be present in a header
				}
			}
			return;
		}
		
		
		//style is QUERY
		if ("query".equalsIgnoreCase(Util.getStyle(pt.getStyle()))) {

			// Parameters with parameterStyle as QUERY must have either GET,
			// DELETE, or HEAD method
			if (!"GET".equalsIgnoreCase(method) && !"DELETE".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
				// Query style needs GET, DELETE or HEAD, and no placeholder in the URL, headers or
				// body.
				throw new RestException("CDHFD1673E");
			}

			if (Util.find(urlTemplate.getValue(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}")) {
				throw new RestException("CDHFD1674E");
					// Parameter with parameterStyle as QUERY cannot be present in a URL
			}
			for (HttpHeaderTemplate headerTemplate : headerTemplates) {
				if (Util.find(headerTemplate.getValue(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}")) {
					throw new RestException("CDHFD1675E");
						// Parameter with parameterStyle as QUERY cannot be present in a header
				}
			}

			// parameter name is not in headers, check body
			if ((bodyTemplate != null) && (Util.find(bodyTemplate.getContent(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}"))) {				
				throw new RestException("CDHFD1676E");
					// Parameter with parameterStyle as QUERY cannot be present in a body
			}
			return;
		}


		// Parameter does not have parameterStyle
		// Determine proper parameterStyle
		if (Util.getStyle(pt.getStyle()) == null) {
			// With no style set, a placeholder anywhere makes it template. Otherwise the method
			// decides: GET, DELETE or HEAD give query, and POST or PUT give form.
			if (Util.find(urlTemplate.getValue(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}")) {
				pt.setStyle(Util.getStyle("template"));
				return;
			}
			// parameter name is not in URL, check headers
			for (HttpHeaderTemplate headerTemplate : headerTemplates) {
				if (Util.find(headerTemplate.getValue(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}")) {
					pt.setStyle(Util.getStyle("template"));
					return;
				}
			}
			// parameter name is not in headers, check body
			if ((bodyTemplate != null) && (Util.find(bodyTemplate.getContent(), "\\{" + Util.escapeRegExp(pt.getName()) + "\\}"))) {
				pt.setStyle(Util.getStyle("template"));
				return;				
			}
			// parameter name is not in body
			if ("GET".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) {
				pt.setStyle(Util.getStyle("query"));
				return;
			}

			if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
				pt.setStyle(Util.getStyle("form"));				
				return;				
			}
			
			throw new RestException("CDHFD1677E");
		}

		
		throw new RestException("CDHFD1678E");		

	}

}
