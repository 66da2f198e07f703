/*
 * Builds an Atom feed for an entry by calling the SOAP operation chosen in the editor.
 * generateFeed reads the stored operation, parameters and query, and lets request parameters
 * override the parameter values. It configures a SoapClient with the endpoint, optional HTTP
 * credentials from a stored connection, and WS-Security handlers chosen from entry attributes,
 * then sends the request. The response body is serialized, its escaped markup is unescaped and
 * parsed into a DOM, and AtomGenerator turns that DOM into the feed bytes. Failures of the call or
 * of writing are rethrown as GeneratorException.
 */
package com.ibm.mashuphub.plugin.iis;

import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.GeneratorRuntimeException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.service.IConnectionService;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ConnectionHelper;
import com.ibm.mashuphub.plugin.mashup.utils.MashupUtils;
import com.ibm.mashuphub.plugin.wsdl.GenericTokenHandler;
import com.ibm.mashuphub.plugin.wsdl.OperationParameter;
import com.ibm.mashuphub.plugin.wsdl.SAMLTokenHandler;
import com.ibm.mashuphub.plugin.wsdl.SoapClient;
import com.ibm.mashuphub.plugin.wsdl.SoapOperation;
import com.ibm.mashuphub.plugin.wsdl.TimestampHandler;
import com.ibm.mashuphub.plugin.wsdl.Transport;
import com.ibm.mashuphub.plugin.wsdl.UserTokenHandler;
import com.ibm.mashuphub.plugin.wsdl.WsdlEditorPlugin;
import com.ibm.mashuphub.plugin.wsdl.WsdlGeneratorPlugin;
import com.ibm.mashuphub.wssecurity.token.spi.GenericSecurityToken;
import com.ibm.mashuphub.wssecurity.token.spi.SAMLToken;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.token.spi.UsernameToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPException;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The generator plugin implementation for IIS
 */
public class IISGeneratorPlugin extends WsdlGeneratorPlugin 
{
  final static String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
  }

  final static Log log = LogFactory.getLog(IISGeneratorPlugin.class);
  /**
   * Messages come from the WSDL plugin's resource bundle, not the bundle named in IISEditorPlugin.
   */
  final static String bundle = "com.ibm.mashuphub.plugin.wsdl.nls.wsdl";
  
  
  /*
   * Call the web service of the entry and turn its SOAP response into an Atom feed.
   * If HTTP authentication is on, the stored connection supplies the username and password.
   */
  @Override
  public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException
  {
    ResourceBundle i18n = ResourceBundle.getBundle(bundle,
        context.getLocale());

    IRequestContext request = context.getRequestContext();
    IEntry entry = context.currentEntry();
    String pluginId = context.getPluginDescriptor().getId();
    String endpointUrl = entry.getAttribute("endpointUrl");
    String endpoint = entry.getAttribute("endpoint");
    String targetNamespace = entry.getAttribute("targetNamespace");
    String error = null;
    SoapOperation operation = null;
    List<OperationParameter> parameters = null;

    String headerXML= null;
    String sourceXML = null;

    String soapversion = Transport.SOAP11.toString();

    try
    {
      // These resources are stored by the editor. If selected_operation is absent, operation is
      // null and the later getSOAPAction call throws, which the final catch turns into a
      // GeneratorException.
      operation  = (SoapOperation) WsdlEditorPlugin.getJavaResource("selected_operation", context);
      parameters = (List<OperationParameter>) WsdlEditorPlugin.getJavaResource("selected_operation_parameters", context);
      sourceXML  = (String) WsdlEditorPlugin.getJavaResource("soap_query", context);

      if (parameters != null)
      {
        for (int i = 0; i < parameters.size(); i++)
        {
          OperationParameter param = parameters.get(i);

          // Use the value from the request if present, otherwise keep
          // the value assigned in the editor.
          String value = request.getParameter(param.getName());

          // A request parameter with the same name replaces the editor's value, and an empty
          // string still counts as a value. Parameters missing from the request keep their editor
          // value.
          if (value != null)
          {
            param.setValue(value);
          }
        }
      }
    
      /* HTTP authentication credentials for the server */
      String authName = "";
      String authPwd = "";
      String authFeed = entry.getAttribute("authservice"); 
      // Only the exact value "on" enables authentication; null, "ON" or anything else leaves it
      // off.
      boolean isAuthFeed = ((authFeed != null) && (authFeed.equals("on") ? true : false)); 

      if (isAuthFeed == true)
      {
        // The key is "service:" + plugin id + ":" + entry object id + ":connid", for example
        // service:p1:42:connid. If no connection is stored under it, HTTP auth is still enabled
        // below, but with an empty username and password.
        String connName = "service:" + pluginId + ":" + entry.getObjectId() + ":" + "connid";
        IConnectionService provider = (IConnectionService) context.getService(IConnectionService.class);
        Map<String, String> conns = provider.getConnectionByName(connName);
        
        if (conns != null)
        {
          authName = ConnectionHelper.getUsername(conns);
          authPwd = ConnectionHelper.getPassword(conns);
        }
      }


      /* Configure the SOAP client */
      String soapResult = null;
      SoapClient client = new SoapClient();

      /* Prefer the endpoint URL attribute when it is set */
      if ((endpointUrl != null) && (endpointUrl.length() > 0))
      {
        // A non-empty endpointUrl attribute wins; otherwise the endpoint attribute is used even
        // when it is null.
        client.setEndpoint(endpointUrl);
      }
      else 
      {
        client.setEndpoint(endpoint);
      }
      
      client.setTargetNamespace(targetNamespace);
      client.setSoapAction(operation.getSOAPAction());
      client.setDocStyle(operation.isDocumentStyle());
      client.setUse(operation.getUse());
      client.setTimeout(ConfigFileHelper.getUrlConnectionTimeout());

      if (isAuthFeed == true)
      {
        client.setHTTPAuthEnabled(isAuthFeed);
        client.setUsername(authName);
        client.setPassword(authPwd);
      }

      // The envelope is built from the stored query and the parameter values as overridden above,
      // before any security handler is added.
      SOAPEnvelope reqSoapEnv = client.prepareSOAPEnvelope(null, sourceXML, parameters);

      /** Check feed properties for security: user token, binary token, timestamp or a security token service */
      String basicSec = entry.getAttribute("userservice");
      boolean isBasicSec = ((basicSec != null) && (basicSec.equals("on"))) ? true : false; 

      String binarySec = entry.getAttribute("binaryservice");
      boolean isBinarySec = ((binarySec != null) && (binarySec.equals("on"))) ? true : false; 
      
      String timestampSec = entry.getAttribute("timestampService");
      boolean istimestampSec = ((timestampSec != null) && (timestampSec.equals("on"))) ? true : false; 
      
      String stsFeed = entry.getAttribute("stservice");
      boolean isSTSFeed = ((stsFeed != null) && (stsFeed.equals("on"))) ? true : false; 

      // Handlers follow a fixed precedence. A security token service excludes all others.
      // Otherwise a binary token comes last, after an optional user token and then an optional
      // timestamp. Otherwise a user token is followed by an optional timestamp. Otherwise a
      // timestamp is used alone.
      if (isSTSFeed == true)
      {
        try
        {
          String bindingName = entry.getAttribute("wsdl_stsBindingName");
          String mappingName = entry.getAttribute("wsdl_stsMappingName");
          // The token's type decides the handler. A username token gets a user token handler, with
          // an empty password when none is set. A SAML or generic token passes its XML through.
          // Any other type is only logged, and the call proceeds without a token.
          SecurityToken credential = WsdlEditorPlugin.invokeSTS(context);

          if (credential instanceof UsernameToken)
          {
            UsernameToken userToken = (UsernameToken)credential;
            String username = userToken.getUsername();
            String password = null;
            if (userToken.getPassword() == null)
              password = "";
            else
              password = new String(userToken.getPassword());

            UserTokenHandler uthandle = new UserTokenHandler(username, password);
            uthandle.setSecTokenXML(credential.getXML());
            client.addSecurityHandler(uthandle);
          }
          else if (credential instanceof SAMLToken)
          {
            SAMLToken saml = (SAMLToken)credential;
            String assertionXML = saml.getXML();
            SAMLTokenHandler sthandle = new SAMLTokenHandler();
            sthandle.setSecTokenXML(assertionXML);
            client.addSecurityHandler(sthandle);
          }
          else if (credential instanceof GenericSecurityToken)
          {
            GenericSecurityToken gt = (GenericSecurityToken)credential;
            String gtData = gt.getXML();
            GenericTokenHandler gthandle = new GenericTokenHandler();
            gthandle.setGenericToken(gtData);
            client.addSecurityHandler(gthandle);
          }
          else 
          {
            log.error("Entryid " + entry.getObjectId() + ": Unknown credential service ");
          }
        }
        catch (Exception ate)
        {
          // Any failure while getting or applying the token aborts the feed with the localized
          // unknown-error message, keeping the cause.
          String message = i18n.getString("form.submit.error.unknown");
          log.error("Entryid " + entry.getObjectId() + ": " + message, ate);
          throw new GeneratorRuntimeException(message, ate);  
        }
      }
      else if (isBinarySec == true) 
      {
        if (isBasicSec == true)
        {
          /* Add to the security header a basic user token is needed */
          client.addSecurityHandler(WsdlEditorPlugin.getUserTokenHandler(context));          
        }
        if (istimestampSec == true)
        {
          client.addSecurityHandler(new TimestampHandler());          
        }
        /* Add to the security header a certificate based binary token. */
        client.addSecurityHandler(WsdlEditorPlugin.getBinaryTokenHandler(context));          
      }
      else if (isBasicSec == true) 
      {
        /* Add to the security header a basic user token is needed */
        client.addSecurityHandler(WsdlEditorPlugin.getUserTokenHandler(context));          
        if (istimestampSec == true)
        {
          client.addSecurityHandler(new TimestampHandler());          
        }
      }
      else if (istimestampSec == true) 
      {
        client.addSecurityHandler(new TimestampHandler());          
      }      
      SOAPEnvelope resSoapEnv = client.call(reqSoapEnv);
      StringWriter resultString = new StringWriter();
      // Only the response body is serialized, so SOAP headers of the response never reach the
      // feed.
      resSoapEnv.getBody().serialize(resultString);
      soapResult = resultString.toString();

      /* SOAP seems to automatically encode angle brackets as &lt; and &gt;*/
      String soapResultEncoded = soapResult.replaceAll("(&lt;\\?xml)", "&lt;xml").replaceAll("(\\?&gt;)", "/&gt;");
      // The payload may arrive as escaped text. First an escaped XML declaration is turned into an
      // empty element: &lt;?xml version="1.0"?&gt; becomes &lt;xml version="1.0"/&gt;, because a
      // declaration cannot appear mid-document. Then every &lt; and &gt; is unescaped so the
      // payload parses as elements. Other entities such as &amp; stay escaped.
      soapResultEncoded = soapResultEncoded.replaceAll("&lt;", "<").replaceAll("&gt;", ">");

      /* Parse the SOAP result to create a DOM */
      Document doc = null;
      BasicFeedContent fc = null;
      
      try
      {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        /* The response comes from a remote service; do not resolve DTDs or external entities */
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The text is parsed namespace-aware from its UTF-8 bytes; findEntryTag and parseNode
        // depend on the tag and local names this produces.
        doc = builder.parse(new ByteArrayInputStream(soapResultEncoded.getBytes("UTF-8")));

        // getMaxEntriesParameter caps how many entries AtomGenerator writes.
        fc = AtomGenerator.generateAtomDocument(doc, entry, getMaxEntriesParameter(context));
        return fc;
      }
      catch (ParserConfigurationException e)
      {
        log.error("Entryid " + entry.getObjectId() + ": Error creating DOM document. " + e.getMessage(), e);
        // fc is still null here, so the caller receives null instead of a feed. This includes the
        // case where setFeature rejects the feature.
        return fc;
      }
      catch (SAXException e)
      {
        // doc is still null when the unescaped text fails to parse, so AtomGenerator takes its
        // non-Document branch with a null result.
        log.error("Entryid " + entry.getObjectId() + ": Error parsing SOAP response. " + e.getMessage(), e);
        /* Call atomGenerator with a null document and let it deal with it */
        fc = AtomGenerator.generateAtomDocument(doc, entry, getMaxEntriesParameter(context));
        return fc;      
      }

    }
    catch (RemoteException e)
    {
      // Both this and the SOAPException case come from the call and are logged with the endpoint
      // attribute, not endpointUrl.
      log.error("Entryid " + entry.getObjectId() + ": Failed to call webservice: " + endpoint, e);
      throw new GeneratorException(e);
    }
    catch (SOAPException e)
    {
      log.error("Entryid " + entry.getObjectId() + ": Failed to call webservice: " + endpoint, e);
      throw new GeneratorException(e);
    }
    catch (IOException e)
    {
      log.error("Entryid " + entry.getObjectId() + ": Error writing Atom document.", e);
      throw new GeneratorException(e);
    }
    catch (XMLStreamException e)
    {
      log.error("Entryid " + entry.getObjectId() + ": Error parsing SOAP Response.", e);
      throw new GeneratorException(e);
    }
    catch (Exception e)
    {
      // Every other failure, including runtime ones such as a missing operation, is logged and
      // rethrown as GeneratorException.
      log.error("Entryid " + entry.getObjectId() + ": Unknown error occured.", e);
      error = MashupUtils.buildErrorXml(new GeneratorException(e));
      throw new GeneratorException(e);
    }
  }
}
