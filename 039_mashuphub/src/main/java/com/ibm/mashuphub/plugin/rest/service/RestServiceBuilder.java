/*
 * Serializes one or more REST service descriptions into XML bytes, using XMLBeans types from the
 * REST description schema. The list overload does all the work. It picks a wrapper root that holds
 * several services when given more than one description, and a lone service root otherwise. For
 * each description it writes the title, the template (content type, HTTP method, URL, headers and
 * body), optional authentication and the parameters. Optional attributes whose source values are
 * empty are unset rather than written blank, and every failure leaves as a RestException.
 */
package com.ibm.mashuphub.plugin.rest.service;

import com.ibm.rest.description.x10.AuthenticationType;
import com.ibm.rest.description.x10.BodyType;
import com.ibm.rest.description.x10.HeaderType;
import com.ibm.rest.description.x10.ParameterType;
import com.ibm.rest.description.x10.ServiceDocument;
import com.ibm.rest.description.x10.ServiceType;
import com.ibm.rest.description.x10.ServicesDocument;
import com.ibm.rest.description.x10.TemplateType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Element;

public class RestServiceBuilder implements ServiceBuilder
{
    static String copyright() {
        return "\n\n" + "Licensed Materials - Property of IBM\n" + "Package: com.ibm.mashuphub\n" + "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }
    
    private static Log log = LogFactory.getLog(RestServiceBuilder.class);
    
    /**
     * When true, BASIC authentication still gets its type attribute, but the username and password
     * children are left out.
     */
    private boolean hideAuthenticationInfo = false;

    /**
     * Builds an http service with no hiding
     */
    public RestServiceBuilder()
    {
    }
    
    public RestServiceBuilder(boolean hideAuthenticationInfo)
    {
        this.hideAuthenticationInfo = hideAuthenticationInfo;
    }

    /**
     * Copies only the title, template and parameters into a new description and passes null
     * authentication, so this overload never writes an authentication element. It then defers to
     * the list overload.
     */
    public byte[] build(ServiceDescription description) throws RestException
    {
        RestServiceDescription restDescription = (RestServiceDescription)description;

        List<RestServiceDescription> newDescriptions = new ArrayList<RestServiceDescription>();
        newDescriptions.add(new RestServiceDescription(restDescription.getTitle(), null, restDescription.getTemplate(), restDescription
            .getParameters()));

        return build(newDescriptions);
    }

    @Override
    public byte[] build(List<? extends ServiceDescription> descriptions) throws RestException
    {
        try
        {
            // An empty list yields null rather than an empty document.
            if (descriptions.size() == 0)
                return null;

            // Initialize the save options
            XmlOptions ops = new XmlOptions();
            ops.setSaveNamespacesFirst();
            ops.setUseDefaultNamespace();
            ops.setSavePrettyPrint();
            ops.setSaveOuter();

            ServicesDocument.Services services = null;
            ServiceType service = null;

            // With two or more descriptions, every service becomes a child of one services root.
            // With exactly one, the service element is the root and is filled in the single loop
            // pass.
            if (descriptions.size() > 1)
            {
                // Create a new services document
                ServicesDocument servicesDoc = ServicesDocument.Factory.newInstance(ops);
                services = servicesDoc.addNewServices();
            }
            else
            {
                // Create a new single service document
                ServiceDocument serviceDoc = ServiceDocument.Factory.newInstance(ops);
                service = serviceDoc.addNewService();
            }

            // Unchecked cast: an element that is not a RestServiceDescription fails with
            // ClassCastException, which the general catch below wraps.
            for (RestServiceDescription description : (List<RestServiceDescription>) descriptions)
            {
                // In multi mode each pass appends a fresh service child. In single mode the root
                // service created above is reused.
                if (services != null)
                    service = services.addNewService();

                service.setTitle(description.getTitle());

                // The template is mandatory; without it the whole build stops, and no bytes are
                // returned for any description.
                if (description.getTemplate() == null)
                    throw new RestException("CDHFD1650E");

                TemplateType template = service.addNewTemplate();

                if (!Util.isNullOrEmpty(description.getTemplate().getContentType()))
                    template.setContentType(description.getTemplate().getContentType());
                else
                {
                    // Setting null and then unsetting leaves the optional attribute absent instead
                    // of present with an empty value; the same pattern repeats below.
                    template.setContentType(null);
                    template.unsetContentType();
                }

                if (!Util.isNullOrEmpty(description.getTemplate().getMethod()))
                    template.setHttpMethod(Util.getHttpMethod(description.getTemplate().getMethod()));
                else
                {
                    template.setHttpMethod(null);
                    template.unsetHttpMethod();
                }

                // A missing URL template just omits the url attribute, but a URL template whose
                // value is null or empty is rejected.
                if (description.getTemplate().getURLTemplate() != null)
                {
                    if (Util.isNullOrEmpty(description.getTemplate().getURLTemplate().getValue()))
                        throw new RestException("CDHFD1651E");

                    template.setUrl(description.getTemplate().getURLTemplate().getValue());
                }

                if (description.getTemplate().getHeaderTemplates() != null)
                {
                    for (HttpHeaderTemplate httpHeader : description.getTemplate().getHeaderTemplates())
                    {
                        HeaderType header = template.addNewHeader();

                        header.setName(httpHeader.getName());
                        header.setValue(httpHeader.getValue());
                    }
                }

                if (description.getTemplate().getBodyTemplate() != null)
                {
                    BodyType body = template.addNewBody();

                    if (!Util.isNullOrEmpty(description.getTemplate().getBodyTemplate().getContentType()))
                        body.setContentType(description.getTemplate().getBodyTemplate().getContentType());
                    else
                    {
                        body.setContentType(null);
                        body.unsetContentType();
                    }

                    // The body content goes in as a DOM text node, so characters such as < and &
                    // are escaped on save instead of being read as markup.
                    body.getDomNode().appendChild(
                                                  body.getDomNode().getOwnerDocument().createTextNode(
                                                                                                      description.getTemplate().getBodyTemplate()
                                                                                                          .getContent()));
                }

                if (description.getAuthentication() != null)
                {
                    AuthenticationType auth = service.addNewAuthentication();

                    String type = description.getAuthentication().getType();

                    // Matching ignores case but writes the canonical upper-case form, so "basic"
                    // becomes "BASIC". Any other type leaves the type attribute unset.
                    if (type.equalsIgnoreCase("BASIC"))
                        auth.setType("BASIC");
                    else if (type.equalsIgnoreCase("SSO"))
                        auth.setType("SSO");

                    // Only BASIC gets username and password children, and only when authentication
                    // info is not hidden. They are created in the
                    // authentication element's namespace so they serialize in the same namespace.
                    if (!hideAuthenticationInfo && type.equalsIgnoreCase("BASIC"))
                    {
                        BasicAuthentication basicAuth = (BasicAuthentication) description.getAuthentication();

                        Element username = auth.getDomNode().getOwnerDocument().createElementNS(auth.getDomNode().getNamespaceURI(), "username");
                        username.appendChild(auth.getDomNode().getOwnerDocument().createTextNode(basicAuth.getUsername()));
                        auth.getDomNode().appendChild(username);

                        Element password = auth.getDomNode().getOwnerDocument().createElementNS(auth.getDomNode().getNamespaceURI(), "password");
                        password.appendChild(password.getOwnerDocument().createTextNode(basicAuth.getPassword()));
                        auth.getDomNode().appendChild(password);
                    }
                }

                if (description.getParameters() != null)
                {
                    for (RestParameter restParameter : description.getParameters())
                    {
                        // The parameter element is added before its name is checked, but an
                        // unnamed parameter throws and stops the build, so no partial document is
                        // returned.
                        ParameterType parameter = service.addNewParameter();

                        if (!Util.isNullOrEmpty(restParameter.getName()))
                        {
                            parameter.setName(restParameter.getName());
                            parameter.setRequired(restParameter.getRequired());

                            if (!Util.isNullOrEmpty(restParameter.getDefaultValue()))
                                parameter.setDefaultValue(restParameter.getDefaultValue());
                            else
                            {
                                parameter.setDefaultValue(null);
                                parameter.unsetDefaultValue();
                            }

                            if (!Util.isNullOrEmpty(restParameter.getDescription()))
                                parameter.setDescription(restParameter.getDescription());
                            else
                            {
                                parameter.setDescription(null);
                                parameter.unsetDescription();
                            }

                            if (!Util.isNullOrEmpty(restParameter.getStyle()))
                                parameter.setStyle(Util.getStyle(restParameter.getStyle()));
                            else
                            {
                                parameter.setStyle(null);
                                parameter.unsetStyle();
                            }
                        }
                        else
                            throw new RestException("CDHFD1652E");
                    }
                }
            }

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            // Saves from whichever root was created, so the bytes hold exactly one top-level
            // element.
            if (services != null)
                services.save(outStream, ops);
            else
                service.save(outStream, ops);

            return outStream.toByteArray();
        }
        catch (RestException e)
        {
            
            // Rethrown as is, so validation errors keep their own key instead of falling into the
            // general Exception handler below.
            throw e;
        }
        catch (IOException e)
        {
          
            log.error("Service Description cannot be saved",e);
            // IOException can come from save writing to the stream.
            throw new RestException("CDHFD1653E", e);
        }
        catch (Exception e)
        {
            
            log.error("Unhandled exception in service builder",e);
            throw new RestException("CDHFD1654E", e);
        }
    }
}
