package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.service.IConnectionService;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ICredential;
import com.ibm.mashuphub.core.service.identityservice.IIdentityService;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.UploadFormViewBean;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ConnectionHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.wsdl.utils.DownloadWsdl;
import com.ibm.mashuphub.plugin.wsdl.utils.WSDLUtils;
import com.ibm.mashuphub.plugin.wsdl.wsrr.WSRRConnection;
import com.ibm.mashuphub.plugin.wsdl.wsrr.WSRRConstants;
import com.ibm.mashuphub.plugin.wsdl.wsrr.WSRRQueryResults;
import com.ibm.mashuphub.plugin.wsdl.wsrr.WSRRQueryWizard;
import com.ibm.mashuphub.plugin.wsdl.wsrr.WSRRUtils;
import com.ibm.mashuphub.util.Util;
import com.ibm.mashuphub.wssecurity.token.spi.GenericSecurityToken;
import com.ibm.mashuphub.wssecurity.token.spi.SAMLToken;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.token.spi.UsernameToken;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.wsdl.WSDLException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPException;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axis2.AxisFault;
import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.message.WSSecUsernameToken;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is the main class of the plug-in feed.
 */
public class WsdlEditorPlugin extends BaseEditor {

    static final String copyright() {
        return "\n\n"
                + "Licensed Materials - Property of Example Corp\n"
                + "Package: com.ibm.mashuphub\n"
                + "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with Example Corp."
                + "\n\n";
    }

    /**
     * Package-private, so other classes in this package can log through the same logger; every
     * method here logs through it by its qualified name.
     */
    static final Log log = LogFactory.getLog(WsdlEditorPlugin.class);
    /**
     * Read once when the class loads, so the many guards that test this flag do not follow a log
     * level that is changed later at runtime; renderEditor calls log.isDebugEnabled() directly
     * instead.
     */
    private static boolean isDebug = WsdlEditorPlugin.log.isDebugEnabled();

    /**
     * Location of the properties file for this class
     */
    private static final String BUNDLE = "com.ibm.mashuphub.plugin.wsdl.nls.wsdl";
    /**
     * Help page for the first upload page only; the registry listing and registry security frames
     * set their own help paths directly.
     */
    private final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_wsdl.htm";

    public String getHelpPath() {
        return HELPPATH;
    }

    /**
     * The render entry point called from the client toolkit
     */
    @Override
    public Object renderEditor(IEditorContext context) {
        // Builds the first page: one frame holding a form with two parts, the WSDL upload control
        // with an authentication popup and the endpoint and WS-Security JSP. Submitting it posts
        // to handleUpload.
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        try {
            // cleanup old WSRR resources
            String uploadOption = entry.getAttribute("uploadOption");
            // Only the registry flow stores "wsrrUrl" as the upload option, so this clears that
            // flow's query attributes and cached search resources before the form is shown again.
            // Any failure here is logged and the page still renders.
            if((uploadOption != null) && uploadOption.equals("wsrrUrl")) {
	        	if(WsdlEditorPlugin.log.isDebugEnabled()) {
	        		WsdlEditorPlugin.log.debug("Deleting temporary resources and attributes created for WSRR Feed.");
	        	}
        		entry.deleteAttribute("wsrrQuery");
        		entry.deleteAttribute("wsrrQueryCompare");
        		entry.deleteResource("wsrrParsedResult");
        		entry.deleteResource("wsrrJSONClassification");
        		entry.deleteResource("wsrrSearchResult");
            }
        }
		catch(Exception e) {
        	WsdlEditorPlugin.log.error("Error occured while removing old resources", e);
		}

		// The upload part accepts files with the "wsdl" suffix; its entry is set so the JSP can
		// show values stored by an earlier save.
		UploadFormViewBean upload = new WSDLUploadFormViewBean();
        upload.setSuffix("wsdl");
        upload.setHelp(i18n.getMsg("form.upload.tip"));
        upload.setEntry(entry);

        Map<String, Object> config = new HashMap<String, Object>();
        config.put("i_execution_context_object", context);
        config.put("auth_form_display_type", "auth_form_display_type_popup");
        // The slot name joins a fixed prefix, the plugin id and the entry id with colons, so
        // plugin "p1" and entry "e9" give
        // "RequestData_Resource_UploadForm_AuthenticationToken:p1:e9". readImport builds the same
        // name from the request context when it downloads imports, so both places must keep this
        // format to reach the same stored credentials.
        String slotName = "RequestData_Resource_UploadForm_AuthenticationToken" + ":" + pluginId + ":" + entry.getObjectId();
        config.put("cred_store_slot_name", slotName);
        try {
            // A failure to attach the authentication popup is only logged; the upload form is
            // still returned without it.
            upload.addAuthenticationComponent(config);
        } catch (CoreException e) {
            WsdlEditorPlugin.log.error("Error adding authentication form to the basic contianer view bean", e);
        }

        // Second part of the form: the JSP for the endpoint override and the security choices,
        // filled from the entry below.
        BasicEditorViewBean wsSecForm = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.wsdl/wsdl.jsp");
        wsSecForm.setI18NProperties(BUNDLE);
        wsSecForm.setEntry(entry);
        try {
          // Both helpers copy stored settings into the JSP so that re-editing an entry shows the
          // earlier endpoint and security values; a CoreException from either is logged and the
          // remaining attributes are still added.
          renderWSEndpointInfo(context, wsSecForm);
          renderAuthorizationInfo(context, wsSecForm);
        }catch(CoreException e) {
          WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
        }
        // The stored "transport" may be null on a new entry; the JSP receives it as-is under
        // "wsdl_transport".
        wsSecForm.addAttribute("constants", WsdlPluginConstants.getConstants());
        String transport=entry.getAttribute("transport");
        wsSecForm.addAttribute("wsdl_transport",transport);

        FormViewBean form = new FormViewBean();
        form.setSuffix("wsdl");
        form.addComponent(upload);
	    form.addComponent(wsSecForm);
        form.setLabel(i18n.getMsg("form.submit.label"));
        // The handler name in this script, "handleUpload", must match a public method of this
        // class. The second argument is the client id joined with the form suffix, and the third
        // is the literal 'iframe', which the first form's script passes and the operation and
        // parameter forms do not.
        form.setOnsubmit(context.getClientMe() + ".invokeServer('handleUpload', "
        		+ context.getClientId() + "_"+ form.getSuffix()+ ",'iframe');");
        form.setEntry(entry);

        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(form);
        form.setLabel(i18n.getString("form.submit.label"));
        frame.setTitle(i18n.getString("form.upload.title"));
        frame.setEntry(entry);
        // The help path comes from getHelpPath, so a subclass that overrides it changes the link
        // on this first page only.
        frame.setHelpPath(getHelpPath());
        return frame;
    }

    /**
     * Stores the endpoint url given in the request, or removes it if none was given.
     */
    public void handleWSEndpoint(IEditorContext context) throws CoreException, MalformedURLException {
        // Reads the optional endpoint override from the request. A blank or missing value removes
        // "endpointUrl", so testServiceCall falls back to the "endpoint" attribute taken from the
        // WSDL.
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String endpointUrl = request.getParameter("endpointUrl");
        try {
        	  if ((endpointUrl == null )||(endpointUrl.trim().equals(""))) {
        	    entry.deleteAttribute("endpointUrl");
        	  }else {
                URL url = null;
            	try {
            	  // A value without a protocol, such as "services/echo", makes java.net.URL throw
            	  // MalformedURLException. The exception is logged and rethrown, and handleUpload
            	  // turns it into the endpoint-URL message.
            	  url = new URL(endpointUrl);
            	}catch(MalformedURLException e) {
                WsdlEditorPlugin.log.error("Endpoint url is not valid : "+ endpointUrl,e);
                throw e;
            	}
            	entry.addAttribute("endpointUrl", url.toString());
        	  }
        } catch (CoreException e) {
        	WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
        	throw e;
        } catch (MalformedURLException e) {
        	WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
        	throw e;
        }
    }
    
    /**
     * Handles the first form. It takes the WSDL source from "uploadOption" ("url", "upload" or
     * "wsrr"), records the security settings, and writes or downloads the WSDL into the entry's
     * temp work area. It then parses the WSDL, stores the operations and sample XML as entry
     * resources, and moves to the next page. With one operation the next page is the parameters
     * form, the XML editor or a direct test call; otherwise it is the operation picker. Every
     * failure returns a message bean with an error code instead of throwing.
     */
    public Object handleUpload(IEditorContext context) {
    	ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String pluginId = context.getPluginDescriptor().getId();
        String entryId = entry.getObjectId();
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
        // A form posted through an iframe must be answered through an iframe too; the render
        // methods copy this transport into the next page's bean so the choice carries through the
        // following steps.
        if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
        	ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
        } 
        String transport = request.getParameter("wsdl_transport");
        // Only the exact string of Transport.SOAP12 selects SOAP 1.2 for the parser; any other
        // value, including null, leaves the parser's default.
        boolean isSoap12 = ((transport!= null) && (transport.equals(Transport.SOAP12.toString())));

        String selectedOperation = null;
        IResource res = null;

        try {
            // Switching the source type drops the entry's feed parameters, because they were
            // derived from another document. The registry path stores "wsrrUrl" while the form
            // sends "wsrr", so a repeated registry submit also clears them.
            String uploadOption = entry.getAttribute("uploadOption");
            if (uploadOption != null) {
                if ( !uploadOption.equals(request.getParameter("uploadOption"))) {
                    entry.deleteParameters();
                }
            }
            // In the URL case, the same URL (compared ignoring case) keeps the display name of the
            // previously selected operation, so the picker can preselect it later.
            if ("url".equals(request.getParameter("uploadOption"))) {
                // keep the selected operation if the url has not changed
                String oldUrl = entry.getAttribute("url");
                String newUrl = request.getParameter("url");
                if ((oldUrl != null) && (oldUrl.equalsIgnoreCase(newUrl))) {
                    SoapOperation op = (SoapOperation) getJavaResource("selected_operation", context);
                    if ( op != null ) {
                        selectedOperation = op.getDisplayName();
                    }
                }
                IResource newRes = null;
                try {
                    // The uploaded resource is looked up under the file name derived from the URL.
                    // A failed lookup leaves res null, and the generic scan after the try block
                    // then looks for any .wsdl or .xml resource.
                    String fname = WSDLUtils.getFileNameFromUrl(newUrl);
                    newRes = context.getResource(fname);
                    if( newRes != null ) {
                        res = newRes;
                    } else if (WsdlEditorPlugin.isDebug) {
                        WsdlEditorPlugin.log.debug( "Resource name=" + fname + " not found" );
                    }
                } catch (Exception e) {
                    // get resource failed - log and continue
            	    WsdlEditorPlugin.log.error("Error getting resource", e);
                }

            } else if ("upload".equals(request
                    .getParameter("uploadOption"))) {
                IResource oldRes = null;

                // find the new resource
                for (String key : context.getResources().keySet()) {
                    res = context.getResource(key);
                    if ( (res != null) && ( ( res.getFilename().endsWith(".wsdl")) || (res.getFilename().endsWith(".xml")))) {
                        break;
                    }
                    else
                        res = null;
                }
                // find the old resource
                for (String key : entry.getResources().keySet()) {
                    oldRes = entry.getResource(key);
                    if ( (oldRes != null) && ((oldRes.getFilename().endsWith(".wsdl")) || (oldRes.getFilename().endsWith(".xml"))) ) {
                        break;
                    }
                    else
                        oldRes = null;
                }

                // get the contents of the two files
                if ( (res != null) && (oldRes!=null) ) {
                    String w1 = new String(res.getBytes());
                    String w2 = new String(oldRes.getBytes());
                    // if the content of the file is identical then set so
                    // we can map the previous selected operation
                    if (w1.equals(w2)) {
                        SoapOperation op = (SoapOperation) getJavaResource("selected_operation", context);
                        if ( op != null ) {
                          selectedOperation = op.getDisplayName();
                        }
                    } else {
                        // content is different remove the old file
                        entry.deleteResource(oldRes.getFilename());
                    }
                    w1 = null;
                    w2 = null;
                }
            } else if ("wsrr".equals(request
                    .getParameter("uploadOption"))) {
                
            	// The old connection is read before the new one is created and persisted, so the
            	// comparison below can tell whether the registry URL, user or password changed.
            	WSRRConnection oldConn = WSRRConnection.getWSRRConnection(entry.getObjectId());
            	
            	String newRegUrl = request.getParameter("wsrrUrl");
            	String newRegUser = request.getParameter("wsrrUser");
            	String newRegPswd = request.getParameter("wsrrPwd");
                // The new connection is persisted before it is tested; the catch below deletes it
                // again if the test fails.
                WSRRConnection conn = WSRRConnection.newInstance(entry.getObjectId(), newRegUrl, newRegUser, newRegPswd);
                conn.setRequestContext(context);
                conn.persist();
            	
                // A changed connection (by WSRRConnection.equals) deletes every entry resource and
                // the stored query attributes, so no cached results from another registry remain.
                if(!(conn.equals(oldConn))) {
                	Collection<IResource> oldResources = entry.getResources().values();
                	Iterator iterator = oldResources.iterator();
                	while(iterator.hasNext()) {
                		IResource resource = (IResource)iterator.next();
                		entry.deleteResource(resource.getFilename());
                	}
                	entry.deleteAttribute("wsrrQuery");
            		entry.deleteAttribute("wsrrQueryCompare");
             	}
                
                try {
                	// A fixed graph query is sent only to see whether the call throws; its
                	// response is discarded. Any Throwable, errors included, deletes the
                	// just-saved connection and returns the throwable's message with the
                	// plugin-method error code.
                	conn.getXMLResponse("/WSRR/6.1/Metadata/XML/GraphQuery?query=/WSRR/SomeWrongQuery", false);
                } catch (Throwable e) {
                	conn.delete();
                	WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
                	String message = e.getMessage();
                	int code = HubConstants.ERROR_PLUGIN_METHOD;
                	ajaxViewBean.setCode(String.valueOf(code));
                	ajaxViewBean.setText(message);
                	return ajaxViewBean;
                }
                // Marks the entry with the value renderEditor checks on the next visit, and shows
                // the registry document list. Parsing for this path happens later, in
                // handleWSDLSecurity.
                entry.addAttribute("uploadOption", "wsrrUrl");
                return renderWSRRDocListForm(context, ajaxViewBean.getTransport());
            }

            //Check if the WSDL is protected by HTTP Basic Authentication
            boolean isHttpAuthService=false;
            boolean isUserSecService=false;
            boolean isBinarySecService=false;
            // The security checks run in a fixed order: HTTP auth, the timestamp flag, the user
            // name token, then the binary token. Each validator returns a new bean that replaces
            // ajaxViewBean, and the flow continues only when its code parses to a negative number.
            // A non-negative code is returned as the answer.
            isHttpAuthService = isHTTPAuthService(context);
            if(isHttpAuthService){
              ajaxViewBean = (JSONAJAXResponseViewBean)validateHTTPAuthService(context);
              int ajaxCode = Integer.parseInt(ajaxViewBean.getCode());
              if(ajaxCode >= 0){
				//An error occurred
                return ajaxViewBean;
              }
            }
            // Any value other than null or exactly "off" turns timestamps on, for example "on" or
            // "true". "off" is stored explicitly, so testServiceCall and renderAuthorizationInfo
            // always find a definite value.
            String timeStampService=request.getParameter("wsdl_timestampService");
            if(timeStampService != null && !(timeStampService.equals("off")) ){
               entry.addAttribute("timestampService", "on");
            }
            else{
               entry.addAttribute("timestampService", "off");
            }
            //Check if the WSDL is protected by User Name/password
            isUserSecService=isUserSecService(context);
            if(isUserSecService){
              ajaxViewBean = (JSONAJAXResponseViewBean)validateUserSecService(context);
              int ajaxCode = Integer.parseInt(ajaxViewBean.getCode());
              if(ajaxCode >= 0){
              //An error occurred
                return ajaxViewBean;
              }
            }
            //Check if the WSDL is protected by Digital Signature
            isBinarySecService=isBinarySecService(context);
            if(isBinarySecService){
              ajaxViewBean = (JSONAJAXResponseViewBean)validateBinarySecService(context);
              int ajaxCode = Integer.parseInt(ajaxViewBean.getCode());
              if(ajaxCode >= 0){
              //An error occurred
                return ajaxViewBean;
              }
            }
        } catch (HubException ex) {
        	// These catches cover failures before any WSDL is read: choosing the source, the
        	// registry connection and the security validators. MalformedURLException maps to
        	// message id CDHFD1062E; HubException and any other exception map to the generic
        	// unknown-error text CDHFD1016E.
        	WsdlEditorPlugin.log.error("Error occurred: "+ex.getMessage(),ex);
        	ajaxViewBean.setText("CDHFD1016E: "+i18n.getString("form.submit.error.unknown"));//$NON-NLS-1$
        	ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
        	return ajaxViewBean;
        }catch(MalformedURLException ex) {
        	WsdlEditorPlugin.log.error("Error occurred: "+ex.getMessage(),ex);
        	ajaxViewBean.setText("CDHFD1062E: "+i18n.getString("CDHFD1062E"));
        	ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
        	return ajaxViewBean;
        } catch (Exception ex) {
        	WsdlEditorPlugin.log.error("Error occurred: "+ex.getMessage(),ex);
        	ajaxViewBean.setText("CDHFD1016E: "+i18n.getString("form.submit.error.unknown"));//$NON-NLS-1$
        	ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
        	return ajaxViewBean;
        }
        // Fallback for the URL case when no resource matched the derived name: takes any request
        // resource ending in ".wsdl" or ".xml". If none exists, the method ends with the
        // empty-file message at the bottom.
        if( res == null ) {
            for (String key : context.getResources().keySet()) {
                res = context.getResources().get(key);
                if ( (res != null) && ((res.getFilename().endsWith(".wsdl")) || (res.getFilename().endsWith(".xml"))) ) {
                    break;
                }
                else
                    res = null;
            }
        }

        // A resource without bytes is treated the same as no resource and ends in the empty-file
        // message.
        if ((res != null) && (res.getBytes()!= null)) {
        	String filename=null;

        	//We need to avoid storing the temp wsdl files path in the entry
        	//If URL option is used, we need the wsdl URL to be the filename
        	//Else if Upload option is used, then need to store the resource filename'
            try {
            	if ("url".equals(request.getParameter("uploadOption"))) {
            	  filename=request.getParameter("url");
            	  entry.addAttribute("url",filename);
            	}
            	else{
            	  filename = res.getFilename();
            	  entry.addAttribute("filedata",filename);
            	}
            	if( WsdlEditorPlugin.isDebug ) {
            		WsdlEditorPlugin.log.debug("WSDL file name: " + filename );
            	}
            	// The option is recorded only after a WSDL was found, so the next submit's
            	// comparison at the top sees this choice.
            	entry.addAttribute("uploadOption", request.getParameter("uploadOption"));
            } catch (Exception e) {
            	WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e); 
            }

            String wsdlUrl = null;
            // The raw bytes are printed in debug using the platform charset; the same array is
            // written to the temp file in the upload branch.
            byte[] wsdlData = res.getBytes();
            if( WsdlEditorPlugin.isDebug ) {
				WsdlEditorPlugin.log.debug("WSDL contents: " + new String(wsdlData) );
            }
            org.w3c.dom.Document wsdlDocument = null;
            String option = request.getParameter("uploadOption");
            List<String> tmpFiles= new ArrayList<String>();
            String localFile = "";
            
            //Extract the local file name from res.filename
            StringTokenizer tokenizer = new StringTokenizer(res.getFilename(),"/\\"); //$NON-NLS-1$
            while (tokenizer.hasMoreTokens()) {
            	String str = tokenizer.nextToken();
            	if (!tokenizer.hasMoreTokens()){
              	  localFile = str;
            	}
            }
            HashSet<String> tempSet = new HashSet<String>();
		    // Replaces characters that getNormalizedFileName maps to '.', so an uploaded name
		    // "echo?wsdl" is stored in the work area as "echo.wsdl".
		    if(!getNormalizedFileName(localFile).equals(localFile)) {
		    	localFile = getNormalizedFileName(localFile);
		    }
		    // The work area is per plugin and entry. wsdlUrl starts as a local path in it and may
		    // later be replaced by the path of a downloaded copy.
		    WSDLUtils.createTempWorkAreaDir(pluginId, entryId);
		    wsdlUrl = WSDLUtils.getTempWorkAreaDir(pluginId, entryId) + localFile;

            
            // Any option other than "url" is handled here; "wsrr" has already returned, so in
            // practice this is the upload case. The bytes are written to the temp path and parsed
            // there.
            if (!option.equals("url")) {
	            //The following code is for parsing and writing to tmp folder the imported WSDL references
	    		try {
	            	//Write the WSDL to a temporary file
	            	FileOutputStream os = new FileOutputStream(wsdlUrl);
	                os.write(wsdlData);
	                os.flush();
	                os.close();
		    		
	                // The factory is left otherwise at its defaults, which means it is not
	                // namespace-aware; the XPath below has no namespace context either.
	                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	                // do not resolve external entities or DTDs of the uploaded document
	                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	                DocumentBuilder builder = factory.newDocumentBuilder();
	                wsdlDocument = builder.parse(new File(wsdlUrl));
	                XPath xpath = XPathFactory.newInstance().newXPath();
	                // Two lists are collected: WSDL imports with a location attribute, and schema
	                // imports under types with a schemaLocation attribute. Either one decides
	                // whether the uploaded file can be parsed on its own.
	                NodeList importList = (NodeList) xpath.evaluate("/definitions/import[@location]", wsdlDocument, XPathConstants.NODESET);
	                NodeList schemaImportList = (NodeList) xpath.evaluate("/definitions/types/schema/import[@schemaLocation]", wsdlDocument, XPathConstants.NODESET);
	                // A WSDL with imports is not parsed from the upload. Instead, the service's
	                // port address with "?wsdl" appended is fetched, so an address L becomes
	                // "L?wsdl", after any redirect is resolved through
	                // WSDLParser.getRedirectedUrl.
	                if( (importList!=null && importList.getLength() > 0) || (schemaImportList!=null && schemaImportList.getLength() > 0) ) {
	    		        //The WSDL has imports - download it from the service address instead
	              	        NodeList nodeList = (NodeList) xpath.evaluate("/definitions/service/port/address",wsdlDocument, XPathConstants.NODESET);
	              	        // Only the first non-null address node is actually tried: success ends
	              	        // the loop with break, and a failure returns the import-resolution
	              	        // message at once, so later ports are never reached.
	              	        for (int i=0; i<nodeList.getLength(); i++) {
	              	    	     Node node = nodeList.item(i);
	              	    	     if (node != null) {
	              	    	         // The address node must carry a "location" attribute; its
	              	    	         // value plus "?wsdl" becomes the download URL.
	              	    	         wsdlUrl = node.getAttributes().getNamedItem("location").getNodeValue() + "?wsdl";
	              	    	         HubRequestContext hubContext=(HubRequestContext)context.getRequestContext();
	    		                 try {
	    		                     // The request context is cast to HubRequestContext for the
	    		                     // redirect lookup, so this branch relies on the platform
	    		                     // passing that implementation.
	    		                     wsdlUrl=WSDLParser.getRedirectedUrl(hubContext, wsdlUrl);
	    		                     DownloadWsdl downWsdl = new DownloadWsdl(new URL(wsdlUrl));
	    		                     downWsdl.setPreserveFolder(true);
	    		                     downWsdl.setIEditorContext(context);
	    		                     downWsdl.readContent();
	    		                     wsdlUrl = downWsdl.getFileName(new URL(wsdlUrl));
	    		                     // The file name returned by getFileName replaces wsdlUrl,
	    		                     // which makes the parser read the downloaded copy and adds
	    		                     // that copy to the temp files deleted after parsing.
	    		                     break;
	    		                 } catch(Exception e) {
	    			            	WsdlEditorPlugin.log.error(e.getMessage());
	    						    String messageId=WSDLMsgCodes.getMessageId(WSDLMsgCodes.WSDL_ERROR_RESOLVE_IMPORT_FILE, "E");
	                  		        String message = messageId+": "+i18n.getString(messageId);
	                                ajaxViewBean.setText(message);
	                                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
	                                return ajaxViewBean;
	    		                 }
	  		                }
	                    }
	                }
	                // Either the uploaded temp copy or the downloaded one is registered for
	                // deletion after a successful parse.
	                tmpFiles.add(wsdlUrl);
	            }catch(ConnectException e) {
	    		    // A ConnectException, for example a refused connection while fetching the
	    		    // address, maps to the import-resolution message. Other failures, such as
	    		    // malformed XML in the upload, map to parse error CDHFD1010E.
	    		    String messageId=WSDLMsgCodes.getMessageId(WSDLMsgCodes.WSDL_ERROR_RESOLVE_IMPORT_FILE, "E");
	    		    String message = messageId+": "+i18n.getString(messageId);
	    		        if(WsdlEditorPlugin.isDebug) {
	    		    	  WsdlEditorPlugin.log.debug(message);
	    		        }
	                    ajaxViewBean.setText(message);
	                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
	                    return ajaxViewBean;
	    		    } catch (Exception e) {
	    				// Any other failure in writing, parsing or downloading ends here with
	    				// parse error CDHFD1010E.
	    				WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
	                    ajaxViewBean.setText( "CDHFD1010E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
	                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
	        			return ajaxViewBean;
	                }
	    		}else {
	                try {
	                	tmpFiles.add(wsdlUrl);
	                	// The URL is first passed through redirect resolution using a new
	                	// HubRequestContext built from the raw servlet request, so a redirected
	                	// URL is the one downloaded.
	                	String origUrl = request.getParameter("url");
	                    RequestData rdata = new RequestData(request.getRequest());
	        			HubRequestContext hubContext=new HubRequestContext(rdata, new BaseExecutionContext(rdata));
	                    origUrl = WSDLParser.getRedirectedUrl(hubContext,origUrl);
	                    String baseUrl = origUrl.substring(0,origUrl.lastIndexOf("/")) + "/";
	                    ICredentialService credVault = (ICredentialService) context
	    						.getService(ICredentialService.class);

	                    // The whole document is downloaded into the work area, and its local file
	                    // name becomes wsdlUrl, the path handed to the parser below.
	                    DownloadWsdl downWsdl = new DownloadWsdl(new URL(origUrl));
	                    downWsdl.setPreserveFolder(true);
	                    downWsdl.setIEditorContext(context);
	                    downWsdl.readContent();
	                    wsdlUrl = downWsdl.getFileName(new URL(origUrl));
	    		    }catch( FileNotFoundException e) {
	    			    // A FileNotFoundException from the download maps to the URL-resolution
	    			    // message. A credential service failure shows its own message text, and
	    			    // anything else shows parse error CDHFD1011E.
	    			    String messageId=WSDLMsgCodes.getMessageId(WSDLMsgCodes.WSDL_ERROR_RESOLVE_IMPORT_URL, "E");
	    			    String message = messageId+": "+i18n.getString(messageId);
	    			    if(WsdlEditorPlugin.isDebug) {
	    			      WsdlEditorPlugin.log.debug(message, e);
	    			    }
	                    ajaxViewBean.setText(message);
	                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
	                    return ajaxViewBean;
	                }catch (CredentialServiceException e) {
	                	WsdlEditorPlugin.log.error("Credential service error", e );
	                    ajaxViewBean.setText( e.getMessage() );
	                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
	                    return ajaxViewBean;
	                }catch( Exception e) {
	                	WsdlEditorPlugin.log.error(e.toString(), e );
	                    ajaxViewBean.setText( "CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
	                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
	        			return ajaxViewBean;
	                }	
	         } 
	         
	         
	         // When the "wsdl_sts" box is on, the binding and mapping names are stored on the
	         // entry before parsing. storeSecurityToken wraps any failure in a RuntimeException,
	         // which handleException turns into a message.
	         boolean isSTS=isSTService(context);
	         if(isSTS){	            
	            try {
				  storeSecurityToken(context);
	            }catch (Exception e) {
				  return handleException(e);
	            }
	         }
	        /*
             * The following code is for parsing the retrieved WSDLs
             */

            List<SoapOperation> operations = null;
            List<OperationParameter> parameters = null;
            Map<String, String> xmlMap = null;
		    try {
                // The parser receives the credential service and the editor context. SOAP 1.2 is
                // set only when the form asked for it, so the default binding applies otherwise.
                ICredentialService credVault = (ICredentialService) context
    						.getService(ICredentialService.class);
                WSDLParser parser = new WSDLParser(credVault, context);
                if( isSoap12 ) {
                 parser.setTransport(Transport.SOAP12);
                }
                // The URL case also passes the original URL; the upload case uses the
                // single-argument form with the local path only.
                if (option.equals("url")) {
                	parser.parse(wsdlUrl,request.getParameter("url") );
                } else {
                	parser.parse(wsdlUrl);
                }
                operations = parser.getOperations();

		        // The temp files are deleted only after a successful parse, because a parse
		        // exception jumps to the catches below first. A delete failure is logged and the
		        // loop goes on.
		        for( String file : tmpFiles) {
	            	try {
		                File tmp = new File(file);
			        tmp.delete();
	            	}
		        	    	catch (Exception e) {
				          WsdlEditorPlugin.log.error("Error deleting a tmp file", e);
		        	    	}
                }
               
                // These three attributes feed testServiceCall. "transport" is also what
                // renderAuthorizationInfo reads to preselect the SOAP version on the next visit.
                entry.addAttribute("endpoint", parser.getServiceEndpoint() );
                entry.addAttribute("targetNamespace", parser.getTargetNamespace() );
		            entry.addAttribute("transport", parser.getWSDLBinding().toString() );
      		    try {
                	// The endpoint override is applied after the WSDL endpoint has been stored, so
                	// both values exist. A malformed override returns the endpoint-URL message id,
                	// and any other failure goes through handleException.
                	handleWSEndpoint(context);
      		    }catch( MalformedURLException e) {
      			   String messageId=WSDLMsgCodes.getMessageId(WSDLMsgCodes.WSDL_ERROR_ENDPOINT_URL, "E");
      			   String message = messageId+": "+i18n.getString(messageId);
                   ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
                   ajaxViewBean.setText(message);
                   return ajaxViewBean;
      		    }catch (Exception e) {
      		      return handleException(e);
      		    }
            	// "all_soap_query" maps each operation's display name to its sample body XML, and
            	// "HEADER_" plus the name to its header XML. For an operation "getQuote", the body
            	// is stored under "getQuote" and the header under "HEADER_getQuote".
            	setJavaResource( operations, "operations", context );
                xmlMap = parser.getAllXmlInstances();
                setJavaResource(xmlMap, "all_soap_query", context);

                String message = i18n.getString("wsdl.service.call.success");
                int code = HubConstants.MESSAGE_CONTENT;

                // With exactly one operation, it is selected without showing the picker. Zero or
                // several operations go to the picker in the else branch, and zero operations
                // gives an empty list there.
                if( operations.size() == 1 ) {
                    // Only one operation. This operation will get
		   // automatically selected
                    SoapOperation operation = operations.get(0);
                    setJavaResource(operation, "selected_operation", context);
                    // A body or header stored by an earlier run takes precedence over the newly
                    // generated sample; xmlMap is used only when nothing is stored under
                    // "soap_query" or "soap_header_query".
                    String xmlString = (String) getJavaResource("soap_query", context);
                    String xmlHeader = (String) getJavaResource("soap_header_query", context);
                    xmlString = xmlString == null?xmlMap.get(operation
                              .getDisplayName()):xmlString;
                    xmlHeader = xmlHeader == null?xmlMap.get("HEADER_"+operation
            	        .getDisplayName()):xmlHeader;
                    if (xmlString!=null)
                        setJavaResource(xmlString,"soap_query",context);
                    if (xmlHeader!=null)
                        setJavaResource(xmlHeader,"soap_header_query",context);


          		    // If XSDSchemaParser judges the body to be all simple content, the user gets a
          		    // parameters form; otherwise the raw XML editor. The stored parameter list is
          		    // passed along with the XML when deriving the parameters.
          		    if( XSDSchemaParser.isAllSimple(xmlString) ) {
          		        List<OperationParameter> opParams = (List)
                  		  getJavaResource("selected_operation_parameters", context);
          		        parameters = XSDTypeUtils.getOperationParameters(xmlString, opParams);
          		        setJavaResource(parameters, "selected_operation_parameters", context);
          		        // A non-empty list shows the parameters form. An empty list means nothing
          		        // needs to be entered, so the service is test-called right away.
          		        if( parameters.size() > 0 ) {
            	  		  return this.renderSetOperationParametersForm(context,parameters, ajaxViewBean.getTransport());
          		        } else {
                            // No parameters to set - test if service call works
                            try {
                            	// generateURL(true) runs only when testServiceCall returns
                            	// normally; any thrown exception skips it.
                            	testServiceCall( context );
                            	entry.generateURL(true);
                            }  catch( ServiceException e ) {
                            	
				            WsdlEditorPlugin.log.error("Failed to call webservice. " + e.getMessage(), e);
                                message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                                code = HubConstants.ERROR_PLUGIN_METHOD;
                            } catch( AxisFault e ) {
				            WsdlEditorPlugin.log.error("Failed to call webservice. " + e.getMessage(), e);
                                message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                                code = HubConstants.ERROR_PLUGIN_METHOD;
                            } catch (RemoteException e) {
				            WsdlEditorPlugin.log.error("Failed to call webservice. " + e.getMessage(), e);
                                message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                                code = HubConstants.ERROR_PLUGIN_METHOD;
                            } catch (SOAPException e) {
				            WsdlEditorPlugin.log.error("Failed to call webservice. " + e.getMessage(), e);
                                message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                                code = HubConstants.ERROR_PLUGIN_METHOD;
                            }

                            // Both outcomes return a plain message: the success text with the
                            // success code, or CDHFD1015E followed by "<br/>" and the exception
                            // text. Exceptions outside the four caught types reach the outer catch
                            // and show the parse error text instead.
                            ajaxViewBean.setText(message);
                            ajaxViewBean.setCode(String.valueOf(code));
                            return ajaxViewBean;
          		    }
          		}	else {
          		    return this.renderSourceXmlViewForm(context,operation,xmlHeader,xmlString, ajaxViewBean.getTransport());
          		}
          		
              } else {
                // The picker gets the display name remembered at the top of the method, so an
                // unchanged URL or identical upload preselects the earlier choice.
                return this.renderSelectOperationForm(context,operations, selectedOperation, ajaxViewBean.getTransport());
              }
            } catch (URISyntaxException e) {
			  // URISyntaxException and IOException both show the connection error text without a
			  // message id.
			  WsdlEditorPlugin.log.error("Invalid URI. " + e.getMessage(), e);
              ajaxViewBean.setText( i18n.getString("wsdl.url.connection.error") );//$NON-NLS-1$
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			  return ajaxViewBean;
            } catch (IOException e) {
			  WsdlEditorPlugin.log.error("IOException. " + e.getMessage(), e);
              ajaxViewBean.setText( i18n.getString("wsdl.url.connection.error") );//$NON-NLS-1$
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			  return ajaxViewBean;
            }  catch( WSDLException e ) {
			  WsdlEditorPlugin.log.error("Invalid WSDL. " + e.getMessage(), e);
              // The WSDLException fault code picks the message: PARSER_ERROR gives CDHFD1011E,
              // INVALID_WSDL gives CDHFD1012E, NO_PREFIX_SPECIFIED or UNBOUND_PREFIX gives
              // CDHFD1013E, and anything else gives CDHFD1014E.
              if (e.getFaultCode()=="PARSER_ERROR") {
                ajaxViewBean.setText( "CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              }
              else if (e.getFaultCode()=="INVALID_WSDL") {
                ajaxViewBean.setText( "CDHFD1012E: " + i18n.getString("wsdl.invalid.error") );//$NON-NLS-1$
                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              }
              else if ((e.getFaultCode()=="NO_PREFIX_SPECIFIED") || (e.getFaultCode()=="UNBOUND_PREFIX")) {
                ajaxViewBean.setText( "CDHFD1013E: " + i18n.getString("wsdl.no.prefix.error") );//$NON-NLS-1$
                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              }
              else {
            	ajaxViewBean.setText( "CDHFD1014E: " + i18n.getString("wsdl.other.error") );//$NON-NLS-1$
            	ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              }
              return ajaxViewBean;
            } catch(WSDLParserException e) {
        	  // The parser exception's code is turned into a message id with an "E" suffix, and
        	  // that id is used both as the shown prefix and as the bundle key for the text.
        	  String messageId=WSDLMsgCodes.getMessageId(e.getCode(), "E");
        	  String message = messageId+": "+i18n.getString(messageId);
        	  WsdlEditorPlugin.log.error("WSDLParserException : "+message+ ". "+e.getMessage(), e);
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              ajaxViewBean.setText(message);
              return ajaxViewBean;
            } catch (HubException e) {
			  WsdlEditorPlugin.log.error("HubException: "  + e.getMessage(), e);
              ajaxViewBean.setText("CDHFD1016E: "+i18n.getString("form.submit.error.unknown"));//$NON-NLS-1$
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			  return ajaxViewBean;
            } catch (Exception e) {
			  WsdlEditorPlugin.log.error("Exception: " + e.getMessage(), e);
              ajaxViewBean.setText( "CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			  return ajaxViewBean;
            }
        } else {
        	// Reached when no .wsdl or .xml resource with bytes was found for the chosen source.
        	WsdlEditorPlugin.log.error( "Filepath is empty.");
            ajaxViewBean.setText(i18n.getString("form.upload.error.empty") );//$NON-NLS-1$
            ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			return ajaxViewBean;
        }
    }

	/**
	 * Recursively download the imported resources into the temporary work area
	 * @param credentialProvider Needed for basic auth 
	 * @param baseUrl The base Url of the WSDL
	 * @param is The input stream of the WSDL document
	 * @deprecated
	 */
	@Deprecated
	private List<String> downloadResources(final ICredentialService credentialProvider, 
    		HubRequestContext requestContext, 
    		IEntry entry, 
    		String baseUrl, 
    		InputStream is,
    		ArrayList<String> fileList,
    		HashSet<String> editFile,
    		String parentFile) throws CredentialServiceException, IOException, Exception {
    	// Walks one document's imports recursively. It looks at WSDL imports under
    	// "/definitions/import" (location attribute) and at schema import or include children of
    	// "/definitions/types/schema" or a root "/schema" (schemaLocation attribute). Each
    	// location not yet in fileList is fetched by readImport, which writes it into the work
    	// area and calls back here on the new file. fileList is the shared visited list that ends
    	// the recursion, editFile collects names whose references editFiles later rewrites, and
    	// the returned list holds only files written by this call's own readImport calls.
    	if( WsdlEditorPlugin.isDebug ) {
    		WsdlEditorPlugin.log.debug("downloadResources:  baseUrl=" + baseUrl + ", parentFile=" + parentFile);
    	}
    	List<String> tmpFiles= new ArrayList<String>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        org.w3c.dom.Document wsdlDocument = builder.parse(is);
        String pluginId = entry.getPluginId();
        String entryId = entry.getObjectId();
        String workAreaPath = WSDLUtils.getTempWorkAreaDir(pluginId, entryId);
        XPath xpath = XPathFactory.newInstance().newXPath();
        // The XPath results are read from an uploaded or downloaded document parsed from the given
        // stream; the stream is consumed by the parse.
        NodeList schemaList = (NodeList) xpath.evaluate("/definitions/import", wsdlDocument, XPathConstants.NODESET);
        if(schemaList != null && schemaList.getLength() > 0) {
        	for (int i=0; i<schemaList.getLength(); i++) {
        		Node node = schemaList.item(i);
        		// Drops everything up to the first ':', so "wsdl:import" and "import" both become
        		// "import". With no colon, indexOf gives -1 and the substring starts at 0, keeping
        		// the whole name.
        		String nodeName=node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
        		if ("import".equalsIgnoreCase(nodeName) && node.hasAttributes() 
        				&& node.getAttributes().getNamedItem("location") != null) {
        			String loc = node.getAttributes().getNamedItem("location").getNodeValue();
        			String file = null;
        			// A location that normalization changes, such as "../common/types.xsd"
        			// becoming "types.xsd", is stored under the normalized name. For a WSDL
        			// import, that normalized name of the imported file is queued in editFile.
        			if (!getNormalizedFileName(loc).equals(loc)) {
        				file = workAreaPath + getNormalizedFileName(loc) ;
    				    editFile.add(getNormalizedFileName(loc)); //no need to add baseUrl to this node.
        			}
        			else {
        				// Here normalization left the location unchanged, so a plain relative name
        				// such as "types.xsd" keeps its form.
        				String location=loc;
        				//extract the filename if node value starts with ./ or ../
        				if (loc!=null && loc.startsWith(".") && (loc.startsWith("./")|| loc.startsWith("../"))) {
        					location = loc.substring(loc.lastIndexOf("/")+1);
        				}
        				// The temp path is the work area plus the location as written, so
        				// "types.xsd" lands directly in the work area.
        				file = workAreaPath + location ;
        			}
        			//if file is in the file list, then the file has already been processed
        			//no need to do it again to avoid infinite recursion
        			if (!fileList.contains(file)) {
        				readImport(credentialProvider, requestContext, entry, baseUrl, fileList, editFile,
         					       tmpFiles, loc, file,parentFile);
        			}
        		}
        	}
        }
        // Schema imports and includes inside the WSDL's types section are handled like WSDL
        // imports. When normalization changes their location, the parent file is queued in
        // editFile rather than the imported one.
        schemaList = (NodeList) xpath.evaluate("/definitions/types/schema", wsdlDocument, XPathConstants.NODESET);
        if(schemaList != null && schemaList.getLength() > 0) {
        	for (int i=0; i<schemaList.getLength(); i++) {
        		NodeList resourceList = schemaList.item(i).getChildNodes();
        		if(resourceList != null && resourceList.getLength() > 0) {
        			for (int j=0; j<resourceList.getLength(); j++) {
        				Node node = resourceList.item(j);
        				String nodeName=node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
        				if (("import".equalsIgnoreCase(nodeName)||"include".equalsIgnoreCase(nodeName)) && node.hasAttributes() 
        						&& node.getAttributes().getNamedItem("schemaLocation") != null) {
        					// The schemaLocation value drives both the temp file name and the
        					// download URL built in readImport.
        					String loc = node.getAttributes().getNamedItem("schemaLocation").getNodeValue();
        	    		    String file = null;
        	      			if (!getNormalizedFileName(loc).equals(loc)) {
            				    file = workAreaPath + getNormalizedFileName(loc);
            				    editFile.add(parentFile);
            				}
        	      			else {
        	      				String location=loc;
        	      				if (loc!=null && loc.startsWith(".") && (loc.startsWith("./")|| loc.startsWith("../"))) {
        	      					location = loc.substring(loc.lastIndexOf("/")+1);
        	      				}
            				    file = workAreaPath + location;
        	      			}
        	    		    //if file is in the file list, then the file has already been processed
        	    		    //no need to do it again to avoid infinite loop
        	    		    if (!fileList.contains(file)) {
        				      readImport(credentialProvider, requestContext, entry, baseUrl, fileList, editFile,
        						   tmpFiles, loc, file, parentFile);
        	    		    }
        				}
        			}
        		}
        	}
        }
        // Same handling for a document whose root element is itself a schema, which is what an
        // imported .xsd file looks like when readImport recurses into it.
        schemaList = (NodeList) xpath.evaluate("/schema", wsdlDocument, XPathConstants.NODESET);
        if(schemaList != null && schemaList.getLength() > 0) {
        	for (int i=0; i<schemaList.getLength(); i++) {
        		NodeList resourceList = schemaList.item(i).getChildNodes();
        		if(resourceList != null && resourceList.getLength() > 0) {
        			for (int j=0; j<resourceList.getLength(); j++) {
        				Node node = resourceList.item(j);
        				String nodeName=node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
        				if (("import".equalsIgnoreCase(nodeName)||"include".equalsIgnoreCase(nodeName)) && node.hasAttributes() 
        						&& node.getAttributes().getNamedItem("schemaLocation") != null) {
        		    		String loc = node.getAttributes().getNamedItem("schemaLocation").getNodeValue();
        		    	    String file = null;
      		    		    if (!getNormalizedFileName(loc).equals(loc)) {
        				    file = workAreaPath + getNormalizedFileName(loc);
        				    editFile.add(parentFile);
        				}
      		    		    else {
      		    		    	String location=loc;
      		    		    	//extract the filename if loc starts with ./ or ../
	      	      				if (loc!=null && loc.startsWith(".") && (loc.startsWith("./")|| loc.startsWith("../"))) {
	      	      					location = loc.substring(loc.lastIndexOf("/")+1);
	      	      				}
      		    		    	file = workAreaPath + location;
      		    		    }
      	    		    //if file is in the file list, then the file has already been processed
    	    		    //no need to do it again to avoid infinite loop
    	    		    if (!fileList.contains(file)) {
    				      readImport(credentialProvider, requestContext, entry, baseUrl, fileList, editFile,
    					          tmpFiles, loc, file,parentFile);
    	    		    }
    				}
    			}
    		}
    	}
    }
		// Files written by deeper recursion levels are also added to the shared fileList, but they
		// are not part of this return value.
		return tmpFiles;
	}

	/**
	 * Downloads one imported resource into a temporary file and processes its own imports.
	 * @param loc The value of the node attribute/element
	 * @deprecated
	 */
	@Deprecated
	private void readImport(final ICredentialService credentialProvider, HubRequestContext requestContext, 
			IEntry entry, 
			String baseUrl,
			ArrayList<String> fileList,
			HashSet<String> editFile, 
			List<String> tmpFiles,
			String loc, 
			String file,
			String parentFile) throws CredentialServiceException, IOException, Exception {
		// Resolves one location to an absolute URL and a temp file, downloads it with the
		// credential slot for this plugin and entry, and records the file in both tmpFiles and
		// fileList. It then recurses into downloadResources with the file and the normalized
		// location as the new parent. baseUrl is reassigned locally so nested relative imports
		// resolve against the imported document's own folder.
		if( WsdlEditorPlugin.isDebug ) {
			WsdlEditorPlugin.log.debug("readImport:  " + "baseUrl=" + baseUrl + ",file=" + loc + ",tempfile=" + file + ", parentFile=" + parentFile);
		}
		String url=null;
		String pluginId = entry.getPluginId();
        String entryId = entry.getObjectId();
        String workAreaPath = WSDLUtils.getTempWorkAreaDir(pluginId, entryId);

		// An absolute http or https location is downloaded as-is. The parent is queued in
		// editFile, and the base for nested imports becomes this URL's folder.
		if (loc.startsWith("http")){
			url = loc;
			StringTokenizer tokenizer = new StringTokenizer(file,"/\\");
			while (tokenizer.hasMoreTokens()) {
				String str = tokenizer.nextToken();
				if (!tokenizer.hasMoreTokens()){
					file = str;
				}
			    file = workAreaPath + file ;
			}
			   // Keeps everything up to and including the last slash, so a URL ending in
			   // "/a/b/c.xsd" gives a base ending in "/a/b/".
			   baseUrl=url.substring(0,url.lastIndexOf("/")) + "/";
		       editFile.add(parentFile);
		   }
		   else {
			   // A trailing slash is added so plain concatenation below yields a path segment; a
			   // base ending in "/a/b" becomes "/a/b/".
			   if(baseUrl!=null && !(baseUrl.endsWith("/"))) {
				 baseUrl=baseUrl+"/";
			   }
			   // "./../x.xsd" is reduced to "../x.xsd" so it takes the parent-folder branch below.
			   if(loc!=null && loc.startsWith("./../")) {
				 loc=loc.substring(2);
			   }
			   if(loc!=null && loc.startsWith(".")) {
				 // "./x.xsd" drops the dot prefix and is appended to the base, giving base plus
				 // "x.xsd".
				 if(loc.startsWith("./")) {
  					  loc=loc.substring(2);
					  url = baseUrl + loc;
				 } else if(loc.startsWith("../")) {
					 if(baseUrl!=null && !(baseUrl.endsWith("/"))) {
						 baseUrl=baseUrl+"/";
					 }
					 // Parent-relative locations are resolved with java.net.URI, so a base ending
					 // in "/a/b/" plus "../c.xsd" resolves to ".../a/c.xsd".
					 URI uri = new URI(baseUrl);
					 uri = uri.resolve(loc);
					 url=uri.toString();
					 //Extract the base url 
					 String _uri=uri.toString();
					 String _q=uri.getQuery();
					 int idx=-1;
					 // Any query is cut off before taking the folder. For "../c.xsd?v=1" the
					 // resolved string ends "c.xsd?v=1", the query "v=1" is found and removed, and
					 // the new base ends in "/a/".
					 if(_q!=null && ((idx=_uri.lastIndexOf(_q))!=-1)) {
					   _uri=_uri.substring(0,idx);
					 }
					 baseUrl=_uri.substring(0,_uri.lastIndexOf('/')) + "/";
				 }
			   } else {
				   // Any other relative name is appended to the base, so "types.xsd" becomes base
				   // plus "types.xsd".
				   url = baseUrl + loc;
			   }
		   }
		
		   // Same slot format as renderEditor, but built from the request context's plugin and
		   // entry ids.
		   String slotName = "RequestData_Resource_UploadForm_AuthenticationToken" + ":"  
           + requestContext.getPluginId() + ":" + requestContext.getEntryId() ;	
		   // The connection is opened through Util.getHttpURLConnection with the credential
		   // service, the slot name, the request and execution contexts and the current entry, and
		   // its input stream is read.
		   InputStream istream = Util.getHttpURLConnection(
		                         credentialProvider, slotName, requestContext, requestContext.getExecutionContext()
		                         .currentEntry(),url).getInputStream();
		   FileOutputStream os = new FileOutputStream( file );
		   // With the flag set, the copy closes the output file once the bytes are written, before
		   // the file is reopened for the recursive parse.
		   Streams.copy( istream, os, true );
		   tmpFiles.add( file );
		   fileList.add( file );
		   if( WsdlEditorPlugin.isDebug) {
			WsdlEditorPlugin.log.debug("Wrote tmp file: " + file);
		   }
		   // The downloaded file becomes the next document to scan; its normalized location is
		   // passed as the parent name that nested imports may queue for rewriting.
		   downloadResources(credentialProvider, requestContext, entry, baseUrl, new FileInputStream(file),
				  fileList, editFile , getNormalizedFileName(loc));
		
	}
   /**
    * Rewrites the import locations of the given files to local file names.
    * @deprecated
    */
   @Deprecated
   private void editFiles(HashSet<String> editFile, IEntry entry) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, TransformerException{
	   // For each name queued in editFile, parses the work-area copy, changes import location
	   // values it finds, and writes the document back over the same file. A location that
	   // normalization changes is replaced by its normalized form, and one that still starts with
	   // "http" is cut to its last path segment.
	   String pluginId = entry.getPluginId();
       String entryId = entry.getObjectId();
       String workAreaPath = WSDLUtils.getTempWorkAreaDir(pluginId, entryId);
	   Iterator<String> iter = editFile.iterator();
	   while(iter.hasNext()){
		   String file = iter.next();
		   file = workAreaPath + file;
		   FileInputStream is = new FileInputStream(file);
  	  	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	       DocumentBuilder builder = factory.newDocumentBuilder();
	       org.w3c.dom.Document wsdlDocument = builder.parse(is);
	       XPath xpath = XPathFactory.newInstance().newXPath();
	       // The same three XPath sets as in downloadResources are visited, so a file's references
	       // are found wherever downloadResources found them.
	       NodeList schemaList = (NodeList) xpath.evaluate("/definitions/import", wsdlDocument, XPathConstants.NODESET);
	       if(schemaList != null && schemaList.getLength() > 0) {
	        	for (int i=0; i<schemaList.getLength(); i++) {
	        		Node node = schemaList.item(i);
	        		String nodeName=node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
	        		if ("import".equalsIgnoreCase(nodeName) && node.hasAttributes() 
	        				&& node.getAttributes().getNamedItem("location") != null) {
	        			String loc = node.getAttributes().getNamedItem("location").getNodeValue();
        				// For a WSDL import, the location attribute is overwritten with the
        				// normalized name, matching the temp file name that downloadResources
        				// chose for it.
        				if (!getNormalizedFileName(loc).equals(loc)) {
        					loc = getNormalizedFileName(loc);
	        				Element element = (Element) node;
	                        element.setAttribute("location", loc);
        				}
        				// The last path segment is taken after splitting on "/" and "\", so a
        				// value ending in "/x/y.xsd" becomes "y.xsd".
        				if (loc.startsWith("http")){
        					StringTokenizer tokenizer = new StringTokenizer(loc,"/\\");
        					while (tokenizer.hasMoreTokens()) {
        						String str = tokenizer.nextToken();
        						if (!tokenizer.hasMoreTokens()){
        							loc = str;
        						}
        					}
        					Element element = (Element) node;
                            element.setAttribute("location", loc);
        				}
	        		}
	        	}
	        }
	       // Schema imports and includes in the types section are checked the same way, reading
	       // their schemaLocation attribute.
	       schemaList = (NodeList) xpath.evaluate("/definitions/types/schema", wsdlDocument, XPathConstants.NODESET);
	       if(schemaList != null && schemaList.getLength() > 0) {
	        	for (int i=0; i<schemaList.getLength(); i++) {
	        		NodeList resourceList = schemaList.item(i).getChildNodes();
	        		if(resourceList != null && resourceList.getLength() > 0) {
	        			for (int j=0; j<resourceList.getLength(); j++) {
	        				Node node = resourceList.item(j);
	        				String nodeName=node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
	        				if (("import".equalsIgnoreCase(nodeName)||"include".equalsIgnoreCase(nodeName)) && node.hasAttributes() 
	        						&& node.getAttributes().getNamedItem("schemaLocation") != null) {
	        		    		String loc = node.getAttributes().getNamedItem("schemaLocation").getNodeValue();
	        		    		if (!getNormalizedFileName(loc).equals(loc)) {
	        		    			loc = getNormalizedFileName(loc);
	        		    			Element element = (Element) node;
	        		    			element.setAttribute("schemaLocation", loc);
	        		    		}
	        		    		if (loc.startsWith("http")){
	        		    			StringTokenizer tokenizer = new StringTokenizer(loc,"/\\");
	        		    			while (tokenizer.hasMoreTokens()) {
	        		    				String str = tokenizer.nextToken();
	        		    				if (!tokenizer.hasMoreTokens()){
	        		    					loc = str;
	        		    				}
	        		    			}
	        		    			Element element = (Element) node;
	        		    			element.setAttribute("location", loc);
	        		    		}
	        				}
	        			}
	        		}
	        	}
	        }
	       // Root-level schema documents are handled like the types section.
	       schemaList = (NodeList) xpath.evaluate("/schema", wsdlDocument, XPathConstants.NODESET);
	       if(schemaList != null && schemaList.getLength() > 0) {
	        	for (int i=0; i<schemaList.getLength(); i++) {
	        		NodeList resourceList = schemaList.item(i).getChildNodes();
	        		if(resourceList != null && resourceList.getLength() > 0) {
	        			for (int j=0; j<resourceList.getLength(); j++) {
	        				Node node = resourceList.item(j);
	        				String nodeName=node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
	        				if (("import".equalsIgnoreCase(nodeName)||"include".equalsIgnoreCase(nodeName)) && node.hasAttributes() 
	        						&& node.getAttributes().getNamedItem("schemaLocation") != null) {
	        		    		String loc = node.getAttributes().getNamedItem("schemaLocation").getNodeValue();
	        		    		if (!getNormalizedFileName(loc).equals(loc)) {
	        		    			loc = getNormalizedFileName(loc);
	        		    			Element element = (Element) node;
	        		    			element.setAttribute("schemaLocation", loc);
	        		    		}
	        		    		if (loc.startsWith("http")){
	        		    			StringTokenizer tokenizer = new StringTokenizer(loc,"/\\");
	        		    			while (tokenizer.hasMoreTokens()) {
	        		    				String str = tokenizer.nextToken();
	        		    				if (!tokenizer.hasMoreTokens()){
	        		    					loc = str;
	        		    				}
	        		    			}
	        		    			Element element = (Element) node;
	        		    			element.setAttribute("location", loc);
	        		    		}
	        				}
	        			}
	        		}
	        	}
	        }
	       // The input stream is closed before the same path is opened for overwriting.
	       is.close();
	       FileOutputStream os = new FileOutputStream( file );
	       // A default Transformer serializes the edited DOM back to the file with no output
	       // properties set.
	       Transformer transformer = TransformerFactory.newInstance().newTransformer();
	       transformer.transform(new DOMSource(wsdlDocument), new StreamResult(os));
	       os.flush();
	       os.close();
	   }

   }
	
	
    /**
     * Builds the operation picker: index-aligned lists of display names and internal names for
     * selectOperation.jsp, plus the previously chosen display name to preselect, which may be
     * null. Submitting calls handleSelectOperation.
     */
    protected Object renderSelectOperationForm( IEditorContext context,
		    				   List<SoapOperation> operations,
		    				   String selectedOperation, String transport ) {
		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
	        IRequestContext request = context.getRequestContext();
	        IEntry entry = context.currentEntry();
	        String pluginId = context.getPluginDescriptor().getId();

		BasicEditorViewBean bevb = new BasicEditorViewBean(
		  "/server/plugins/com.ibm.mashuphub.plugin.wsdl/selectOperation.jsp");
		bevb.setI18NProperties(BUNDLE);
	        bevb.setEntry(entry);

		// Index i of both lists describes the same operation, so the JSP can show the display name
		// and use the internal name for the same row.
		List<String> displayName = new ArrayList<String>();
		List<String> opName = new ArrayList<String>();
		for( Iterator<SoapOperation> iterator = operations.iterator(); 
			iterator.hasNext();) {
			SoapOperation op = iterator.next();
			displayName.add( op.getDisplayName() );
			opName.add( op.getName() );
		}

		bevb.addAttribute("constants", WsdlPluginConstants.getConstants() );
		bevb.addAttribute("operations_display", displayName);
		bevb.addAttribute("operations_names", opName);
		// A null selection means nothing is preselected.
		bevb.addAttribute("selected_operation", selectedOperation);

		FormViewBean form = new FormViewBean();
		form.setSuffix("wsdl_operation");
		form.addComponent(bevb);
		form.setLabel(i18n.getString("form.submit.label"));
		// Unlike the first form's script, this submit passes no 'iframe' argument.
		form.setOnsubmit(context.getClientMe() + ".invokeServer('handleSelectOperation'," 
				+ context.getClientId() + "_"	+ form.getSuffix() + ");");
		form.setBaseURL(request.getBaseUrl());
	        form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("form.select.operation.title"));
		frame.setBaseURL(request.getBaseUrl());
		frame.setIconPath(context.getIconPath());
	        frame.setEntry(entry);


        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);  //$NON-NLS-1$
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
        //Method uses a json built page to take the user on to a subsequent form
        //Thus save the transport of the original method call
        ajaxViewBean.setTransport(transport);
        ajaxViewBean.setEntry(entry);
        ajaxViewBean.setPluginId(pluginId);
        ajaxViewBean.addComponent(frame);
		return ajaxViewBean;
 }
    
    /**
     * Handles the operation picker. If the chosen display name matches the stored selection
     * ignoring case and a body XML is stored, the stored state is reused through showXMLView.
     * Otherwise the per-operation state is cleared, the operation is found by exact display name
     * and stored with its sample XML, and the flow routes to the parameters form, a test call or
     * the XML editor.
     */
    public Object handleSelectOperation(IEditorContext context) throws CoreException {
		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
        if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
        	ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
        }
        /*
         * Checks if new selected operation is the same as one that
         * was previously selected. If it is, then we can save on the
         * reparsing of the document.
         */
        try {
        	// Failures while reading the stored selection are only logged, and the method falls
        	// through to the full path below.
        	SoapOperation oldOperation = (SoapOperation) getJavaResource("selected_operation", context);
	        String newOperation = request.getParameter("selected_operation");
	        String xmlString = (String) getJavaResource("soap_query", context);
	        //Case: selected operation is the same as the old one and its xml is stored.
	        if( (oldOperation != null) && 
	            oldOperation.getDisplayName().equalsIgnoreCase(newOperation) &&
	           (xmlString != null )
	        ){
		    return this.showXMLView(context,ajaxViewBean);
	        } 
        } catch (Exception e) {
        	 WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
        }
		// Clears the feed parameters and the stored selection, so an unknown name leaves no stale
		// selection behind. "soap_query" is not deleted here; it is overwritten below only on the
		// simple-content path.
		entry.deleteParameters();
		entry.deleteResource("selected_operation");
		entry.deleteResource("selected_operation_parameters");

		String selected_operation = request.getParameter("selected_operation");
		List<OperationParameter> parameters = null;
		List<SoapOperation> operations = null;
		String xmlString = "";
	    entry.getResources();
	    HashMap<String,String> xmlMap = null;
	    	
	    // The operation list stored by handleUpload or handleWSDLSecurity is required here; it is
	    // iterated without a null check.
	    operations = (List) getJavaResource("operations", context);
		Iterator<SoapOperation> iter = operations.iterator();
		while( iter.hasNext() ) {
		  SoapOperation op = iter.next();

		  // The lookup uses exact display-name equality, while the shortcut above compared
		  // ignoring case.
		  if ( (op != null) && (op.getDisplayName().equals(selected_operation)) ) {
	  		
			  // Body and header samples come from the map saved at parse time, keyed by the
			  // display name and by "HEADER_" plus the display name.
			  xmlMap = (HashMap) getJavaResource("all_soap_query", context);
			  xmlString = xmlMap.get(selected_operation);
			  String xmlHeader = xmlMap.get("HEADER_"+selected_operation);

			  setJavaResource(op, "selected_operation", context);
		      if (xmlHeader!=null)
        		  setJavaResource(xmlHeader,"soap_header_query", context);

		      // The parameter path also requires an empty or missing header. Any non-blank header
		      // sends the user to the XML editor, even when the body is all simple content.
		      if( XSDSchemaParser.isAllSimple(xmlString) &&
                        ((xmlHeader == null) || (xmlHeader.trim().length() <= 0)) 
		      ) {
		    	  List<OperationParameter> opParams = (List<OperationParameter>)getJavaResource("selected_operation_parameters", context);
		    	  parameters = XSDTypeUtils.getOperationParameters(xmlString, opParams);
			  setJavaResource(xmlString, "soap_query", context);
			  setJavaResource(parameters, "selected_operation_parameters",
				       context );
			  // Parameters to fill show the form; none means the service is test-called at once,
			  // with the same message format as in handleUpload.
			  if( parameters.size() > 0 ) {
	              return this.renderSetOperationParametersForm(context,parameters,
		        	           ajaxViewBean.getTransport());
			  } else {
	              //No parameters to set - test if service call works
	              String message = i18n.getString("wsdl.service.call.success");
	              int code = HubConstants.MESSAGE_CONTENT;
                  try {
                	// Here a final catch of Exception also turns any other failure of the test
                	// call into the CDHFD1015E message.
                	testServiceCall( context );
                	entry.generateURL(true);
                  } catch( ServiceException e ) {
		            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                    message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  } catch( AxisFault e ) {
		            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                    message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  } catch (RemoteException e) {
		            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                    message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  } catch (SOAPException e) {
		            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                    message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  }
                  catch (Exception e) {
    		        WsdlEditorPlugin.log.error("Error parsing SOAP Response.", e);
                    message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  }
	          ajaxViewBean.setText(message );
		      ajaxViewBean.setCode(String.valueOf(code));
	          return ajaxViewBean;
			}
		}	else {
		    return this.renderSourceXmlViewForm(context,op,xmlHeader,xmlString,ajaxViewBean.getTransport());
		}
	   }
		}
		// When no display name matched, the initial bean is returned unchanged: a done message
		// with no text.
		return ajaxViewBean;
	}

    /**
     * Builds the parameters page: three index-aligned lists of names, current values and local
     * type names for setParameters.jsp. Submitting calls handleSetParameters.
     */
    protected Object renderSetOperationParametersForm( IEditorContext context,
								      List<OperationParameter> parameters, String transport ) {
        ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
 		String pluginId = context.getPluginDescriptor().getId();

        BasicEditorViewBean bevb = new BasicEditorViewBean(
          "/server/plugins/com.ibm.mashuphub.plugin.wsdl/setParameters.jsp");
        bevb.setI18NProperties(BUNDLE);
		bevb.setEntry(entry);
		bevb.addAttribute("constants", WsdlPluginConstants.getConstants() );

		// Values may be null for parameters that have no default; the JSP receives the list as
		// built.
		List<String> op_param_names = new ArrayList<String>();
		List<String> op_param_values = new ArrayList<String>();
		List<String> op_param_types = new ArrayList<String>();
		for( OperationParameter op : parameters ) {
			op_param_names.add( op.getName() );
			op_param_values.add( op.getValue() );
			op_param_types.add( op.getLocalType() );
		}

		bevb.addAttribute("operation_parameter_name", op_param_names);
		bevb.addAttribute("operation_parameter_value", op_param_values );
		bevb.addAttribute("operation_parameter_type", op_param_types );

		FormViewBean form = new FormViewBean();
        form.setSuffix("wsdl_operation_parameters");
        form.addComponent(bevb);
        form.setLabel(i18n.getString("form.submit.label"));
        // The form element id is the client id, "_" and the suffix set above, the same pattern
        // every form in this class uses.
        form.setOnsubmit(context.getClientMe() + ".invokeServer('handleSetParameters'," + context.getClientId() 
        		+ "_" + form.getSuffix() + ");");
        form.setBaseURL(request.getBaseUrl());
        form.setEntry(entry);

        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(form);
        frame.setLabel(entry.getTitle());
        frame.setTitle(i18n.getString("form.editor.parameter.title"));
        frame.setBaseURL(request.getBaseUrl());
        frame.setIconPath(context.getIconPath());
        frame.setEntry(entry);

        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);  //$NON-NLS-1$
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
        //Method uses a json built page to take the user on to a subsequent form
        //Thus save the transport of the original method call
        ajaxViewBean.setTransport(transport);
        ajaxViewBean.setEntry(entry);
        ajaxViewBean.setPluginId(pluginId);
        ajaxViewBean.addComponent(frame);
        return ajaxViewBean;

    }

    /**
     * Copies each posted value onto the stored parameter of the same name and rebuilds the entry's
     * feed parameters from the list. It then stores the list again and test-calls the service,
     * reporting success or CDHFD1015E with the failure text.
     */
    public Object handleSetParameters( IEditorContext context ) {
		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
        if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
        	ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
        }
		List<OperationParameter> parameters = null;
		// Requires the list stored by an earlier step; it is iterated without a null check.
		parameters = (List)getJavaResource("selected_operation_parameters", context);

		try {
		  // All existing feed parameters are removed first, so the loop below recreates the
		  // complete set in list order.
		  entry.deleteParameters();
		} catch (CoreException e) {
		  WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
		}

		// The parameter order is the list index, so header parameters, which handleSourceXmlView
		// puts at the front, come first.
		for( int i = 0; i < parameters.size(); i++ ) { 
		        OperationParameter param = parameters.get(i);
		        // A parameter named "city" posted as "Rome" takes that value; a parameter missing
		        // from the request keeps its stored value.
		        String value = request.getParameter(param.getName());
	        if( value != null )
	    		param.setValue(value);

			IParameter eparam = entry.createParameter();
			eparam.setName(param.getName());
			eparam.setDefaultValue(param.getValue());
			eparam.setType(param.getLocalType());
			eparam.setHelpText(param.getLocalType());
			// Every parameter is created as prompted, with its local type used both as the type
			// and as the help text.
			eparam.setPrompt("Y"); //$NON-NLS-1$
			eparam.setParameterOrder(i);
			try {
				entry.addParameter(eparam);
			} catch (CoreException e) {
				WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
			}
		}

		// The updated values must be stored before the test call, because testServiceCall reads
		// this resource, not the request.
		try {
			setJavaResource(
				parameters, "selected_operation_parameters", context );
		} catch (CoreException e) {
			WsdlEditorPlugin.log.error("CoreException: ", e );
            ajaxViewBean.setText( "CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
            ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			return ajaxViewBean;
		}
        String message = i18n.getString("wsdl.service.call.success");
        int code = HubConstants.MESSAGE_CONTENT;

        // test if service call works
        try {
		     // generateURL(true) runs only if the call returns normally; a final catch of
		     // Exception covers failures other than the four listed types.
		     testServiceCall( context );
                     entry.generateURL(true);
        } catch( ServiceException e ) {
		  WsdlEditorPlugin.log.error("Failed to call webservice.", e);
          message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
          code = HubConstants.ERROR_PLUGIN_METHOD;
        } catch( AxisFault e ) {
		  WsdlEditorPlugin.log.error("Failed to call webservice.", e);
          message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
          code = HubConstants.ERROR_PLUGIN_METHOD;
        } catch (RemoteException e) {
		  WsdlEditorPlugin.log.error("Failed to call webservice.", e);
          message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
          code = HubConstants.ERROR_PLUGIN_METHOD;
        } catch (SOAPException e) {
		  WsdlEditorPlugin.log.error("Failed to call webservice.", e);
          message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
          code = HubConstants.ERROR_PLUGIN_METHOD;
        } 
		    catch (Exception e) {
		      WsdlEditorPlugin.log.error("Error parsing SOAP Response.", e);
          message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
          code = HubConstants.ERROR_PLUGIN_METHOD;
        }
        ajaxViewBean.setText(message);
        ajaxViewBean.setCode(String.valueOf(code));
		return ajaxViewBean;
     }

     /**
      * Builds the XML editor page for one operation: style flags, internal name, header and body
      * XML, and the transport. Submitting first runs saveXML() on the client object for this
      * plugin and entry, then invokes handleSourceXmlView.
      */
     protected Object renderSourceXmlViewForm( IEditorContext context,
    		    						SoapOperation op, String xmlHeader,
								      String xmlString, String transport ) {
         ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
         IRequestContext request = context.getRequestContext();
         IEntry entry = context.currentEntry();
		 String pluginId = context.getPluginDescriptor().getId();

         BasicEditorViewBean bevb = new BasicEditorViewBean(
           "/server/plugins/com.ibm.mashuphub.plugin.wsdl/sourceXml.jsp");
         bevb.setI18NProperties(BUNDLE);
 		 bevb.setEntry(entry);
		 bevb.addAttribute("constants", WsdlPluginConstants.getConstants() );
         // Document style and wrapped flags come from the SoapOperation as stored, so the JSP can
         // show the request in the operation's own style.
         bevb.addAttribute("selected_operation_isDocumentStyle",
          op.isDocumentStyle());
         bevb.addAttribute("selected_operation_isWrapped", op.isWrappedStyle() );
         bevb.addAttribute("selected_operation_op_name",
          op.getName());
 	     bevb.addAttribute("xml_header",xmlHeader);
 		 bevb.addAttribute("xml_source", xmlString );
 		 bevb.addAttribute("transport",transport);

 		 FormViewBean form = new FormViewBean();
         form.setSuffix("wsdl_xml_source");
         form.addComponent(bevb);
         form.setLabel(i18n.getString("form.submit.label"));
         // The plugin's client object name comes from PluginHelper for this plugin and entry, and
         // its saveXML() call is placed before the invoke in the same script string.
         String beforeSubmitAction = PluginHelper.getClientMe (pluginId, entry.getObjectId()) + ".saveXML();";  
         form.setOnsubmit(beforeSubmitAction + context.getClientMe() + ".invokeServer('handleSourceXmlView'," 
        		 + context.getClientId() + "_" + form.getSuffix() + ");");
         form.setBaseURL(request.getBaseUrl());
         form.setEntry(entry);

         FrameViewBean frame = new FrameViewBean();
         frame.addComponent(form);
         frame.setLabel(entry.getTitle());
         frame.setTitle(i18n.getString("form.source.view.label"));
         frame.setBaseURL(request.getBaseUrl());
         frame.setIconPath(context.getIconPath());
         frame.setEntry(entry);

         JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
         ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);  //$NON-NLS-1$
         ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
         //Method uses a json built page to take the user on to a subsequent form
         //Thus save the transport of the original method call
         ajaxViewBean.setTransport(transport);
         ajaxViewBean.setEntry(entry);
         ajaxViewBean.setPluginId(pluginId);
         ajaxViewBean.addComponent(frame);
         return ajaxViewBean;

     }

     /**
      * Takes the edited body and header XML, derives parameters from both, and stores the XML and
      * the combined list. Then, as in the other steps, it shows the parameters form when there are
      * parameters and otherwise test-calls the service.
      */
     public Object handleSourceXmlView( IEditorContext context ) {
 		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
 		IRequestContext request = context.getRequestContext();
 		IEntry entry = context.currentEntry();
 		String pluginId = context.getPluginDescriptor().getId();
 		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
 		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
 		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
 		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
        if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
        	ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
        }
 		// Either value may be null if the form did not post it; the header is only used when it is
 		// non-blank.
 		String xmlBody = request.getParameter("xml_source");
 		String xmlHeader = request.getParameter("xml_header");

 		//Checks if the xml to process is the same one that is stored. 
 		//If so there is no need to reparse
 		String soapBodyQuery=null;
 		String soapHeaderQuery=null;
 		List<OperationParameter> opParams = null;
        try {
        	  opParams = (List)getJavaResource("selected_operation_parameters", context);
        	  soapBodyQuery = (String)getJavaResource("soap_query", context);
        	  soapHeaderQuery = (String)getJavaResource("soap_header_query", context);
        	  boolean isBodyChanged =true;
        	  boolean isHeaderChanged =true;
        	  if(soapBodyQuery!=null && soapBodyQuery.equalsIgnoreCase(xmlBody)) {
        		  isBodyChanged = false;
        	  }
        	  else if(soapHeaderQuery!=null && soapHeaderQuery.equalsIgnoreCase(xmlHeader)) {
        		  isHeaderChanged = false;
        	  }
        	  if (!isHeaderChanged && !isBodyChanged) {
        		  return showParameters(context,ajaxViewBean);
        	  }
 	         
        } catch (Exception e) {
	        WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
		  
        }
 		
 		// Body parameters are derived from the posted XML together with the stored list.
 		List<OperationParameter> bodyParameters = XSDTypeUtils.getOperationParameters(xmlBody, opParams);
 		List<OperationParameter> headerParameters = null;

 		// A blank header, including whitespace only, contributes no parameters and is not stored.
 		if ((xmlHeader!=null) && (xmlHeader.trim().length() > 0))
 		    headerParameters = XSDTypeUtils.getOperationParameters(xmlHeader, opParams);

 		try {
 		  if ((xmlHeader!=null) && (xmlHeader.trim().length() > 0)) {
 		      setJavaResource(xmlHeader,"soap_header_query",context);
 		      // Header parameters go in front of the body ones, so header [token] and body [city,
 		      // days] give [token, city, days].
 		      bodyParameters.addAll(0, headerParameters);
 		  }
 		  // The body is stored even if it did not change, so later steps and testServiceCall read
 		  // the edited version.
 		  setJavaResource(bodyParameters, "selected_operation_parameters",context);
 		  setJavaResource(xmlBody, "soap_query",context);
	       
 		  // Parameters to fill show the form; none means the service is test-called immediately.
 		  if( bodyParameters.size() > 0 ) {
	         return this.renderSetOperationParametersForm(context,
	       		        	 bodyParameters, ajaxViewBean.getTransport());
 		  } else {
  		      String message = i18n.getString("wsdl.service.call.success");
  	          int code = HubConstants.MESSAGE_CONTENT;
  	          try {
  	        	testServiceCall( context );
  	            entry.generateURL(true);
  	          } catch( ServiceException e ) {
		        WsdlEditorPlugin.log.error("Failed to call webservice.", e);
  	            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
  	            code = HubConstants.ERROR_PLUGIN_METHOD;
  		      } catch( AxisFault e ) {
		        WsdlEditorPlugin.log.error("Failed to call webservice.", e);
  	            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
  	            code = HubConstants.ERROR_PLUGIN_METHOD;
  		      } catch (RemoteException e) {
		        WsdlEditorPlugin.log.error("Failed to call webservice.", e);
  	            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
  	            code = HubConstants.ERROR_PLUGIN_METHOD;
  		      } catch (SOAPException e) {
		        WsdlEditorPlugin.log.error("Failed to call webservice.", e);
  	            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
  	            code = HubConstants.ERROR_PLUGIN_METHOD;
  	          }
  		        catch (Exception e) {
		          WsdlEditorPlugin.log.error("Error parsing SOAP Response.", e);
  	            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
  	            code = HubConstants.ERROR_PLUGIN_METHOD;
  	          }
  	        ajaxViewBean.setText(message);
  	        ajaxViewBean.setCode(String.valueOf(code));
		  return ajaxViewBean;
 		  }

 		} catch (CoreException e) {
		  WsdlEditorPlugin.log.error("CoreException: ", e );
          ajaxViewBean.setText( "CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
          ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);

		  return ajaxViewBean;
 		}

    }

     /**
      * Rebuilds the next page from stored resources alone. With one stored operation, simple body
      * content gives the parameters form or a direct test call, and complex content gives the XML
      * editor; with several operations, the picker preselects the stored selection.
      */
     public Object showOperations(IEditorContext context, JSONAJAXResponseViewBean viewBean) {
 		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
 		IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
 		String pluginId = context.getPluginDescriptor().getId();
        String message = i18n.getString("wsdl.service.call.success");
        int code = HubConstants.MESSAGE_CONTENT;

        JSONAJAXResponseViewBean ajaxViewBean = viewBean;
        List<SoapOperation> operations = null;
        SoapOperation selectedOperation = null;
        Map<String, String> xmlMap = null;
        List<OperationParameter> parameters = null;
        String operationName = null;
 		String xmlString =null;
 		String xmlHeader=null;
 		List<OperationParameter> opParams = null;

        operations = (List)getJavaResource("operations", context);
        selectedOperation = (SoapOperation) getJavaResource(
            "selected_operation", context);
        xmlMap = (Map)getJavaResource("all_soap_query", context);
        parameters = (List)getJavaResource("selected_operation_parameters", context);
        xmlString = (String)getJavaResource("soap_query", context);
        xmlHeader = (String)getJavaResource("soap_header_query", context);
        // Requires a stored "selected_operation", because its display name is read unconditionally
        // here.
        operationName=selectedOperation.getDisplayName();
        opParams = (List)getJavaResource("selected_operation_parameters", context);
 		// The single-operation branch re-derives parameters from the stored body and does not
 		// store them, unlike showXMLView.
 		if( operations.size() == 1 ) {
 			// Only one operation. This operation will get
 	        // automatically selected
 	        SoapOperation operation = operations.get(0);

			
	    		if( XSDSchemaParser.isAllSimple(xmlString) ) {
	         		parameters = XSDTypeUtils.getOperationParameters(xmlString, opParams);
	         	    if( parameters.size() > 0 ) {
	                    return this.renderSetOperationParametersForm(context, parameters, ajaxViewBean.getTransport());
	                } else {
			       //no parameters to set-test if service call works
	                       try {
	                    	 testServiceCall( context );
	                    	 entry.generateURL(true);
	                       } catch (HubException e) {
	                    	 WsdlEditorPlugin.log.error("Failed to call webservice.", e);
	                         message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                         code = HubConstants.ERROR_PLUGIN_METHOD;
	                       } catch( ServiceException e ) {
	                    	 WsdlEditorPlugin.log.error("Failed to call webservice.", e);
	                         message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                         code = HubConstants.ERROR_PLUGIN_METHOD;
	                       } catch( AxisFault e ) {
	       	            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
	                           message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                       code = HubConstants.ERROR_PLUGIN_METHOD;
	                     } catch (RemoteException e) {
	       	            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
	                           message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                       code = HubConstants.ERROR_PLUGIN_METHOD;
	                     } catch (SOAPException e) {
	       	            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
	                           message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                       code = HubConstants.ERROR_PLUGIN_METHOD;
	                     }
	                     catch (Exception e) {
	                       WsdlEditorPlugin.log.error("Failed to call webservice.", e);
	                         message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                       code = HubConstants.ERROR_PLUGIN_METHOD;
	                     }
	                     ajaxViewBean.setText(message );
			             ajaxViewBean.setCode(String.valueOf(code));
	                     return ajaxViewBean;
	                }
	            } else {
	                return this.renderSourceXmlViewForm(context,operation, xmlHeader, xmlString, ajaxViewBean.getTransport());
 	            }
         } else {
         	// The stored selection's display name is passed to preselect it in the picker.
         	return this.renderSelectOperationForm(context, operations, operationName, ajaxViewBean.getTransport());
 	    }
     }
    
     
     /**
      * Shows the source xml view if the stored xml is not all simple,
      * otherwise the parameters form or the result of a test call.
      */
     public Object showXMLView(IEditorContext context, JSONAJAXResponseViewBean viewBean ) {
		// Reads the stored selection, body, header and parameters and decides only on the body:
		// complex content goes to the XML editor, simple content to the parameters form or a
		// direct test call.
		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		String message = i18n.getString("wsdl.service.call.success");
		int code = HubConstants.MESSAGE_CONTENT;
		
		JSONAJAXResponseViewBean ajaxViewBean = viewBean;
		SoapOperation selectedOperation =null;
		List<OperationParameter> parameters = null;
		String xmlString =null;
		String xmlHeader =null;
		List<OperationParameter> opParams = null;
		
		selectedOperation = (SoapOperation) getJavaResource(
                "selected_operation", context);
	    xmlString = (String)getJavaResource("soap_query", context);
        xmlHeader = (String)getJavaResource("soap_header_query", context);
		opParams = (List)getJavaResource("selected_operation_parameters", context);
		
			// The header does not affect this choice, unlike handleSelectOperation, which also
			// requires an empty header for the parameter path.
			if( !XSDSchemaParser.isAllSimple(xmlString) ) {
 				return this.renderSourceXmlViewForm(context,selectedOperation, xmlHeader, xmlString, ajaxViewBean.getTransport());
 			}
 			else  {
 				// The derived list is stored before the form is rendered; a storage failure is
 				// only logged and the form is still shown.
 				parameters = XSDTypeUtils.getOperationParameters(xmlString, opParams);
				//If there are parameters that need to be set, then render the parameters form.
                if( parameters.size() > 0 ) {
                    try {
                    	setJavaResource(parameters, "selected_operation_parameters", context);
                    }
                    catch (Exception e) {
                         WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
                    }
                	return this.renderSetOperationParametersForm(context, parameters, ajaxViewBean.getTransport());
                } else {

                    try {
                    	// With nothing to fill in, the stored state is test-called and on success
                    	// the feed URL is generated; every failure type ends in the CDHFD1015E
                    	// message.
                    	testServiceCall( context );
                    	entry.generateURL(true);
                	} catch (HubException e) {
                    	WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                        message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                        code = HubConstants.ERROR_PLUGIN_METHOD;
                    } catch( ServiceException e ) {
                    	WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                        message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                        code = HubConstants.ERROR_PLUGIN_METHOD;
                    } catch( XMLStreamException e ) {
    	            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                        message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    	code = HubConstants.ERROR_PLUGIN_METHOD;
                  	} catch( AxisFault e ) {
    	            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                        message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  } catch (RemoteException e) {
    	            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                        message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  } catch (SOAPException e) {
    	            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                        message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  }
                  catch (Exception e) {
    	            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
                        message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                  }
                    ajaxViewBean.setText(message );
     	            ajaxViewBean.setCode(String.valueOf(code));
                    return ajaxViewBean;
                }
 			}	
     }
     
     
     /**
      * Shows the parameters form when a stored list is non-empty; otherwise test-calls the service
      * and reports the result. Reading the list expects an earlier step to have stored it.
      */
     public Object showParameters(IEditorContext context, JSONAJAXResponseViewBean viewBean) {
		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
        String message = i18n.getString("wsdl.service.call.success");
        int code = HubConstants.MESSAGE_CONTENT;

        JSONAJAXResponseViewBean ajaxViewBean = viewBean;
        List<OperationParameter> parameters = null;
		String xmlString =null;
		
        try {
          parameters = (List)getJavaResource("selected_operation_parameters", context);
        }
        catch (Exception e) {
             WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
        }


        // An empty stored list means the request needs no input, so the call is tried right away.
        if( parameters.size() > 0 ) {
         //If there are parameters that need to be set, then render the
         //parameters form.
    	   return this.renderSetOperationParametersForm(context, parameters, ajaxViewBean.getTransport());
    }else {

        // The result is reported the same way as in the other handlers: success text, or
        // CDHFD1015E with "<br/>" and the failure text.
        try {
        	testServiceCall( context );
        	entry.generateURL(true);
    	} catch (HubException e) {
        	WsdlEditorPlugin.log.error("Failed to call webservice.", e);
            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
            code = HubConstants.ERROR_PLUGIN_METHOD;
        } catch( ServiceException e ) {
        	WsdlEditorPlugin.log.error("Failed to call webservice.", e);
            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
            code = HubConstants.ERROR_PLUGIN_METHOD;
        } catch( XMLStreamException e ) {
            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
  		      message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
      	      code = HubConstants.ERROR_PLUGIN_METHOD;
	    } catch( AxisFault e ) {
            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
            code = HubConstants.ERROR_PLUGIN_METHOD;
        } catch (RemoteException e) {
            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
            code = HubConstants.ERROR_PLUGIN_METHOD;
        } catch (SOAPException e) {
            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
            code = HubConstants.ERROR_PLUGIN_METHOD;
        }
        catch (Exception e) {
            WsdlEditorPlugin.log.error("Failed to call webservice.", e);
            message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
            code = HubConstants.ERROR_PLUGIN_METHOD;
        }
            ajaxViewBean.setText(message);
            ajaxViewBean.setCode(String.valueOf(code));
       return ajaxViewBean;
    }
  }

     
/*****************************************************************************************
 *                                      w s s e c                                        *
 *****************************************************************************************/
     
     /**
      * Determine if the wsdl requires HTTP Authentication.
      * @param context the editor context.
      * @return true if the feed requires a username and password for authentication.
      */
     private boolean isHTTPAuthService(IEditorContext context) throws HubException {
       // Only the request decides the result: null or "off" in any case means off, and any other
       // value means on. Turning off a setting that was on removes the "authservice" attribute and
       // releases the stored connection, so later test calls send no basic credentials.
       ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
       IRequestContext request = context.getRequestContext();
       IEntry entry = context.currentEntry();
       String pluginId = context.getPluginDescriptor().getId();
       
     boolean newAuthService = true;
       String oldValue = entry.getAttribute("authservice");
        boolean oldAuthService = (oldValue != null
                && oldValue.equalsIgnoreCase("on"));
       String authService = request.getParameter("wsdl_authservice");

       // A checkbox that was not ticked is not posted at all, which shows up here as null.
       if ((authService == null) || "off".equalsIgnoreCase(authService)) {
         newAuthService = false;
       }
        // Cleanup happens only on the change from on to off; turning it on is handled by
        // validateHTTPAuthService.
        if(!newAuthService && oldAuthService) {
          try{
            //Delete wsdl_authservice
            entry.deleteAttribute("authservice");
           }
          catch (CoreException e) {
             WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
          }
          //Delete the connection id
          String connName = "service" + ":" + pluginId + ":"
        + entry.getObjectId() + ":" + "connid";
         // Connection name "service:<plugin>:<entry>:connid", the same one validateHTTPAuthService
         // creates and testServiceCall reads.
         IConnectionService provider = null;
         try {
           provider = (IConnectionService) context.getService(IConnectionService.class);
         } catch (CoreException ex) {
               WsdlEditorPlugin.log.error("Unable to get db connection service", ex);
         }
         provider.releaseConnection(connName);
      }
      return newAuthService;
          
     }
     
     /**
      * Requires a non-empty user name and password; a missing user name is reported before a
      * missing password. On success it marks "authservice" on and replaces the connection holding
      * the credentials. It returns a bean whose success code lets handleUpload continue.
      */
     private Object validateHTTPAuthService(IEditorContext context) throws HubException {
       ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
       IRequestContext request = context.getRequestContext();
       IEntry entry = context.currentEntry();
       String pluginId = context.getPluginDescriptor().getId();

       JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
       ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
       ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
       ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
       if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
         ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
       }
       String authName = request.getParameter("wsdl_authname");
       String authPwd = request.getParameter("wsdl_authpassword");
       String message = i18n.getString("wsdl.service.call.success");
       int code = HubConstants.MESSAGE_CONTENT;

       //check if user name is empty
       if(authName != null && !("".equals(authName))){     	   
         //check if password entered is empty
         if(authPwd != null && !("".equals(authPwd))){
           entry.getCreatorId();
           try{
             // The attribute is set before the connection is created, so a failure later in this
             // block still leaves "authservice" on.
             entry.addAttribute("authservice", "on");
             //Other credentials
             String connName = "service" + ":" + pluginId + ":"
           + entry.getObjectId() + ":" + "connid";
             // The connection is described by a map with its name, user name, password and an
             // empty "data" value.
             Map<String, String> params = new HashMap<String, String>();
             params.put("cname", connName);
             params.put("username", authName);
             params.put("password", authPwd);
             params.put("data", "");
             IConnectionService connProvider=(IConnectionService) context.getService(IConnectionService.class);
             // Any old connection under this name is released first, so the create call below
             // holds only the newly entered credentials.
             connProvider.releaseConnection(connName);
             String connId = connProvider.createConnectionForObject(params);
             // A null connection id is only logged; the returned code stays the success code.
             if(connId==null){
                 WsdlEditorPlugin.log.error("Unable to create a connection id");
             }
           }
           catch (CoreException e) {
             WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
            }
        }
     else {
       if(isDebug){
         WsdlEditorPlugin.log.debug("Password is empty");
        }
         // ERROR_MISSING_PARAM makes handleUpload and handleWSDLSecurity return this bean, since
         // it parses to a non-negative code there.
         message = i18n.getString("form.submit.error.passwordempty");
         code = HubConstants.ERROR_MISSING_PARAM;
       }
      }
      else {
        if(isDebug){
          WsdlEditorPlugin.log.debug("Username is empty");
        }
        message = i18n.getString("form.submit.error.usernameempty");
        code = HubConstants.ERROR_MISSING_PARAM;
      }
      ajaxViewBean.setText(message);
      ajaxViewBean.setCode(String.valueOf(code));
      return ajaxViewBean;
    }

    /**
     * WSRR/WSS: added for WS-Security
     * 
     * Determine if the wsdl requires a WS-Security user name token. 
     * @param context the editor context.
     * @return true if the feed requires a username and password for authentication.
     */
    private boolean isUserSecService(IEditorContext context) throws HubException {
      // Same rule as isHTTPAuthService for the user name token: null or "off" means off. Switching
      // from on to off removes "userservice" and releases the connection named with the
      // "connidUser" suffix.
      ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
      IRequestContext request = context.getRequestContext();
       IEntry entry = context.currentEntry();
      String pluginId = context.getPluginDescriptor().getId();
       
      boolean newBasicWSSec = true;
      String oldValue = entry.getAttribute("userservice");
      boolean oldBasicService = (oldValue != null
                 && oldValue.equalsIgnoreCase("on"));
      String basicUserSec = request.getParameter("wsdl_basicSecurityService");

      // The checked request field is "wsdl_basicSecurityService".
      if ((basicUserSec == null) || "off".equalsIgnoreCase(basicUserSec)) {
        newBasicWSSec = false;
      }
       if(!newBasicWSSec && oldBasicService) {
         try{
           //Delete wsdl_usersecurity
           entry.deleteAttribute("userservice");
         }
         catch (CoreException e) {
           WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
         }
         //Delete the connection id
        String connName = "service" + ":" + pluginId + ":"
        + entry.getObjectId() + ":" + "connidUser";
        IConnectionService connProvider = null;
        try {
          connProvider = (IConnectionService) context.getService(IConnectionService.class);
          } catch (CoreException ex) {
            WsdlEditorPlugin.log.error("Unable to get db connection service", ex);
        }
        connProvider.releaseConnection(connName);
     }
     return newBasicWSSec;
          
  }
    
     /**
      * WSRR/WSS: added for WS-Security
      * 
      * Determine if the wsdl requires password digest for the user name token. 
      * @param context the editor context.
      * @return true if the feed requires password digest for authentication.
      */
    private boolean isPasswordDigest(IEditorContext context) {
    	// True only when "wsdl_passwordDigest" equals "on" ignoring case; a missing parameter
    	// gives false. It reads the request, not the stored "passwordDigest" attribute.
    	IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
       	String pluginId = context.getPluginDescriptor().getId();
       	
     boolean isPasswordDigest = false;
       String passwordDigest = request.getParameter("wsdl_passwordDigest");
       if(passwordDigest == null) {
          return false;
        }else {
          if("on".equals(passwordDigest.toLowerCase()))
             isPasswordDigest = true;
       }
     return isPasswordDigest;
          
  }
    
    /**
     * Same checks and connection handling as validateHTTPAuthService, but for the user name token:
     * it marks "userservice" on, records the password digest choice, and replaces the "connidUser"
     * connection.
     */
    private Object validateUserSecService(IEditorContext context) throws HubException {
       ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
      IRequestContext request = context.getRequestContext();
       IEntry entry = context.currentEntry();
       String pluginId = context.getPluginDescriptor().getId();

       JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
       ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
       ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
       ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
       if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
         ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
       }
       String authName = request.getParameter("wsdl_basicUsername");
       String authPwd = request.getParameter("wsdl_basicPassword");
       String message = i18n.getString("wsdl.service.call.success");
       int code = HubConstants.MESSAGE_CONTENT;

       //check if user name is empty
       if(authName != null && !("".equals(authName))){        	   
         //check if password entered is empty
         if(authPwd != null && !("".equals(authPwd))){
           entry.getCreatorId();
           try{
             // The attribute is set before the connection is created, so a later failure still
             // leaves the flag on.
             entry.addAttribute("userservice", "on");
             // "passwordDigest" is always written as "on" or "off" here; getUserTokenHandler later
             // reads this attribute.
             if(isPasswordDigest(context)) {
            	 entry.addAttribute("passwordDigest", "on");
             }
             else {
            	 entry.addAttribute("passwordDigest", "off");
             }
             //Other credentials
             String connName = "service" + ":" + pluginId + ":"
           + entry.getObjectId() + ":" + "connidUser";
             Map<String, String> params = new HashMap<String, String>();
             params.put("cname", connName);
             params.put("username", authName);
             params.put("password", authPwd);
             params.put("data", "");
             IConnectionService connProvider = null;
             try {
          		connProvider = (IConnectionService) context.getService(IConnectionService.class);
               } catch (CoreException ex) {
                 WsdlEditorPlugin.log.error("Unable to get db connection service", ex);
             }
             connProvider.releaseConnection(connName);
             String connId = connProvider.createConnectionForObject(params);
             if(connId==null){
               WsdlEditorPlugin.log.error("Unable to create a connection id");
             }
           }
           catch (CoreException e) {
             WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
           }
        }
     else {
       if(isDebug){
         WsdlEditorPlugin.log.debug("Password is empty");
        }
         message = i18n.getString("form.submit.error.passwordempty");
         code = HubConstants.ERROR_MISSING_PARAM;
       }
      }
      else {
        if(isDebug){
          WsdlEditorPlugin.log.debug("Username is empty");
        }
        message = i18n.getString("form.submit.error.usernameempty");
        code = HubConstants.ERROR_MISSING_PARAM;
      }
      ajaxViewBean.setText(message);
      ajaxViewBean.setCode(String.valueOf(code));
      return ajaxViewBean;
    }
    
    /**
     * Determine if the wsdl requires digital signature for WS-Security 
     * @param context the editor context.
     * @return true if the feed requires digital signature for authentication.
     */
    private boolean isBinarySecService(IEditorContext context) {
    	// True only when "wsdl_binarySecurityService" equals "on" ignoring case; a missing
    	// parameter gives false. Unlike the user and HTTP checks, this changes no stored state.
    	IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
       	String pluginId = context.getPluginDescriptor().getId();
       	
     boolean isDigitalSignature = true;
       String digitalSignature = request.getParameter("wsdl_binarySecurityService");
       if(digitalSignature == null) {
          return false;
        }else {
          digitalSignature = digitalSignature.toLowerCase();
          if(!("on".equals(digitalSignature)))
             isDigitalSignature = false;
       }
     return isDigitalSignature;
          
  }
    
     /**
      * Requires a non-empty keystore password. It stores the keystore settings, picks the first
      * uploaded file with a keystore extension, records its name, and writes its bytes to a fixed
      * temp path, also keeping them as a Java resource.
      */
     private Object validateBinarySecService(IEditorContext context) throws HubException {
         ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
         IEntry entry = context.currentEntry();
         String pluginId = entry.getPluginId();
         String entryId = entry.getObjectId();
         String workAreaPath = WSDLUtils.getTempWorkAreaDir(pluginId, entryId);
         
         JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
         ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
         ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
         ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
         if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
            ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
         }
         String message = i18n.getString("wsdl.service.call.success");
         int code = HubConstants.MESSAGE_CONTENT;
         String storePass = null;
         String storeType = null;
         String keyAlias = null;
         String keyPass	= null;
         String keyFile	= null;
         
         // All five values come from the security form; only the store password is checked for
         // emptiness before anything is stored.
         storePass = request.getParameter("wsdl_storepassword");
         storeType = request.getParameter("wsdl_storetype");
         keyAlias = request.getParameter("wsdl_keyalias");
         keyPass = request.getParameter("wsdl_keypass");
         keyFile = request.getParameter("wsdl_storefile");
         //check if key store password is empty
         if(storePass!= null && !("".equals(storePass))){
           try{
        	   // The store type is stored even if null or blank; alias and key password are
        	   // written only when non-empty, so a blank field keeps an earlier stored value.
        	   entry.addAttribute("wsdl_storepassword", storePass);
               entry.addAttribute("wsdl_storetype", storeType);
               if((keyAlias != null && !"".equals(keyAlias)))
                  entry.addAttribute("wsdl_keyalias", keyAlias);
               if((keyPass != null && !"".equals(keyPass)))
                  entry.addAttribute("wsdl_keypass", keyPass);
               //Other credentials
	           entry.addAttribute("binaryservice", "on");
	           // "binaryservice" is already on at this point, so it stays on even when the
	           // key-file check below fails.
	           IResource res = null;
	           boolean keyFileFound = false;
	           String keyStoreFileName ="";
	           // The first request resource ending in .jks, .keystore, .p12, .pem, .crt, .pfx or
	           // .ks is used; the map's iteration order decides among several.
	           for (String key : context.getResources().keySet()) {
	              String keyFileName  = context.getResource(key).getFilename(); 
	              if ( (keyFileName != null) && 
	            		  ((keyFileName.endsWith(".jks")) || (keyFileName.endsWith(".keystore")) || (keyFileName.endsWith(".p12"))
	            				  || (keyFileName.endsWith(".pem")) || (keyFileName.endsWith(".crt")) || (keyFileName.endsWith(".pfx")) || (keyFileName.endsWith(".ks")))) {
               		res = context.getResource(key);
               		keyFileFound = true;
               		keyStoreFileName = keyFileName;
               		break;
               	}
              }
	          
	          // Without a key file the method returns the missing-parameter error, which stops the
	          // caller's flow.
	          if(!keyFileFound) {
	             if(isDebug){
		               WsdlEditorPlugin.log.debug("Key file is empty");
	             }
	             message = i18n.getString("form.upload.keyfile.error.empty");
	             code = HubConstants.ERROR_MISSING_PARAM;
	             ajaxViewBean.setText(message);
	             ajaxViewBean.setCode(String.valueOf(code));
	             return ajaxViewBean;
	          }else {
		          //We need to avoid storing the temp wsdl files path in the entry
		          entry.addAttribute("wsdl_storefile",keyStoreFileName);
			          
	          }
	          //Create a temporary file
	          String tmpFile = workAreaPath+"KEY_FILE_"+entry.getObjectId();
	          // The temp path is the work area plus "KEY_FILE_" plus the entry id, so entry "e9"
	          // gives ".../KEY_FILE_e9"; getBinaryTokenHandler builds the same path to find it.
	          createTempKeyFile(context,res.getBytes(), tmpFile);
		
	           
           }catch (CoreException e) {
               WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
           }
       }
           else {
              if(isDebug){
              WsdlEditorPlugin.log.debug("Key store password is empty");
              }
              // A missing store password returns ERROR_MISSING_PARAM before anything is stored.
              message = i18n.getString("form.keystore.password.error.empty");
              code = HubConstants.ERROR_MISSING_PARAM;
      		
     }
           ajaxViewBean.setText(message);
           ajaxViewBean.setCode(String.valueOf(code));
           return ajaxViewBean;
    }

    
    /**
     * WSRR
     * 
     * Determine if the wsdl requires STS.
     * @param context the editor context.
     * @return true if the feed requires STS.
     */
    private boolean isSTService(IEditorContext context) {
       // True only when "wsdl_sts" equals "on" ignoring case; a missing parameter gives false.
       IRequestContext request = context.getRequestContext();
       
         boolean isSTS = false;
       String sts = request.getParameter("wsdl_sts");
       if(sts == null) {
          return false;
    }else {
          sts = sts.toLowerCase();
          if("on".equals(sts))
             isSTS = true;
    }
      return isSTS;
          
     }
    
    
     /**
      * Writes the key bytes to the temp path, then stores them as the "KEY_FILE" Java resource so
      * getBinaryTokenHandler can recreate the file if the temp copy is gone. A failed write throws
      * before the resource is stored, and every failure is only logged.
      */
     private void createTempKeyFile(IEditorContext context, byte[] data, String tmpFile){
        try{
           FileOutputStream os = new FileOutputStream(tmpFile);
           os.write(data);
           os.flush();
           os.close();
           //Store key file in java resource
           setJavaResource((Object)data,"KEY_FILE",context);
        }
        catch (CoreException e) {
            WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
         }
         catch (FileNotFoundException e) {
            WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
         }
         catch (IOException e) {
            WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
         }
     }
    
     /**
      * Test the service call. Failures are thrown to the caller.
      */
     private void testServiceCall(IEditorContext context)
         throws ServiceException, RemoteException, SOAPException, XMLStreamException, Exception {
         // Assembles a SoapClient from stored state and sends one request. The operation,
         // parameters and body and header XML come from Java resources; the endpoint, namespace,
         // transport and security flags come from attributes. Failures are thrown to the caller.
         IRequestContext request = context.getRequestContext();
         IEntry entry = context.currentEntry();
         String pluginId = context.getPluginDescriptor().getId();
         String endpointUrl = entry.getAttribute("endpointUrl");
         String endpoint = entry.getAttribute("endpoint");
         String targetNamespace = entry.getAttribute("targetNamespace");
         SoapOperation operation = null;
         List<OperationParameter> parameters = null;
		 String xmlBody = null;
		 String xmlHeader = null;
		 // These resources are written by the earlier steps; testServiceCall never derives them
		 // itself.
		 operation = (SoapOperation) getJavaResource("selected_operation", context);
		 parameters = (List)getJavaResource("selected_operation_parameters", context);
		 xmlBody = (String) getJavaResource("soap_query", context);
         xmlHeader = (String) getJavaResource("soap_header_query", context);

         // An empty but present list clears the entry's feed parameters; a missing list leaves
         // them alone.
         if ( parameters != null && parameters.size()==0)
       	    entry.deleteParameters();

         String authName="";
         String authPwd="";   
         //Check if WSDL is an authentication protected feed
         String authFeed=entry.getAttribute("authservice");
         // Only the exact string "on" enables basic credentials, which are then read from the
         // "connid" connection.
         boolean isAuthFeed = (authFeed!= null && authFeed.equals("on"));
         if(isAuthFeed){          
           //Retrieve the credentials
           Map<String, String> conns = null;
           String connName = "service" + ":" + pluginId + ":" + entry.getObjectId()
              + ":" + "connid";
           IConnectionService provider = null;
           try {
              provider = (IConnectionService) context.getService(IConnectionService.class);
          } catch (CoreException ex) {
              WsdlEditorPlugin.log.error("Unable to get db connection service", ex);
          }
           // A missing connection leaves the user name and password as empty strings.
           conns = provider.getConnectionByName(connName);
           if(conns!=null){
             authName = ConnectionHelper.getUsername(conns);
             authPwd = ConnectionHelper.getPassword(conns);
           }
         }

         String transport = entry.getAttribute("transport");
         SoapClient client = new SoapClient();
         client.setSoapOperation(operation);
         // The stored binding name is compared ignoring case with the SOAP11 and SOAP12 strings;
         // any other value leaves the client's default transport.
         if (transport != null) {
           if (Transport.SOAP11.toString().equalsIgnoreCase(transport)) {
             client.setTransport(Transport.SOAP11);
           }
           else {
             if (Transport.SOAP12.toString().equalsIgnoreCase(transport)) {
               client.setTransport(Transport.SOAP12);
             }
           }
         }
         // The envelope is built from the stored header, body and parameters before the endpoint
         // and other call settings are applied.
         SOAPEnvelope soapEnv = client.prepareSOAPEnvelope(xmlHeader, xmlBody, parameters);  
         // A non-empty override from "endpointUrl" wins; otherwise the address taken from the WSDL
         // is used.
         if( endpointUrl != null && endpointUrl.length() > 0 ) {
           client.setEndpoint(endpointUrl);
         }else {
           client.setEndpoint(endpoint);
         }
         // Namespace, SOAPAction, document style and use come from the WSDL parse, so a changed
         // WSDL needs a new parse to update them.
         client.setTargetNamespace(targetNamespace);
         client.setSoapAction( operation.getSOAPAction() );
         client.setDocStyle( operation.isDocumentStyle() );
         client.setUse( operation.getUse() );

         // Set timeout
         client.setTimeout(ConfigFileHelper.getUrlConnectionTimeout());

         //WSSECURITY
         if(isAuthFeed){
           // HTTP basic auth is enabled only for "authservice" "on", with the credentials read
           // above.
           client.setHTTPAuthEnabled(isAuthFeed);
           client.setUsername(authName);
           client.setPassword(authPwd);
         }
         // Each security flag counts only for the exact string "on".
         String basicSec=entry.getAttribute("userservice");
         boolean isBasicSec = (basicSec != null && basicSec.equals("on"));
         String binarySec=entry.getAttribute("binaryservice");
         boolean isBinarySec = (binarySec != null && binarySec.equals("on"));
         String timestampSec=entry.getAttribute("timestampService");
         boolean istimestampSec= (timestampSec != null && timestampSec.equals("on"));
         //WSRR
         String stsFeed=entry.getAttribute("stservice");
         boolean isSTSFeed = (stsFeed != null && stsFeed.equals("on"));
                
         // The handlers are chosen by precedence. STS excludes every other handler. Otherwise the
         // binary token is used, preceded by the optional user token and timestamp, so binary plus
         // user name plus timestamp adds user token, timestamp, binary token in that order.
         // Without the binary token, a user token is followed by an optional timestamp, and a
         // timestamp alone is the last case.
         if (isSTSFeed) {
           //Retrieve the credentials
           String stsBindingName = entry.getAttribute("wsdl_stsBindingName");
           String stsMappingName = entry.getAttribute("wsdl_stsMappingName");
           // The type of token returned by the identity service picks the handler; a type not
           // listed below adds no handler and the call goes out without one.
           SecurityToken credential = invokeSTS(context);           
           if(credential instanceof UsernameToken) {
        	   UsernameToken userToken = (UsernameToken)credential;
               String username = userToken.getUsername();
               String password = null ;
               // A null password becomes "", so the user token handler always gets a string.
               if (userToken.getPassword() == null) {
            	 password = "";
               }else {
              	 password = new String(userToken.getPassword());
               }
               UserTokenHandler uthandle = new UserTokenHandler(username,password);
               uthandle.setSecTokenXML(credential.getXML());
               client.addSecurityHandler(uthandle);
           }
           else if(credential instanceof SAMLToken){
        	   SAMLToken saml = (SAMLToken)credential;
        	   String assertionXML = saml.getXML();
        	   SAMLTokenHandler sthandle = new SAMLTokenHandler();
        	   sthandle.setSecTokenXML(assertionXML);
        	   client.addSecurityHandler(sthandle);    	   
           }
           else if(credential instanceof GenericSecurityToken){
        	   // A generic token's XML is passed through as-is to the generic handler.
        	   GenericSecurityToken gt = (GenericSecurityToken)credential;
        	   String tokenData = gt.getXML();
        	   GenericTokenHandler gthandle = new GenericTokenHandler();
        	   gthandle.setGenericToken(tokenData);
        	   client.addSecurityHandler(gthandle);
           }    
         }
         else if(isBinarySec){
           // With the binary token on, the user name token from the "connidUser" connection is
           // added first when that flag is also set.
           if(isBasicSec){
             client.addSecurityHandler(getUserTokenHandler(context));
           }
           if(istimestampSec){
           	 client.addSecurityHandler(new TimestampHandler());
           }    
                	 
           // The binary token handler is always added last in this branch.
           client.addSecurityHandler(getBinaryTokenHandler(context)); 
         }
         else if(isBasicSec){
        	 client.addSecurityHandler(getUserTokenHandler(context));
        	 if(istimestampSec){
               	 client.addSecurityHandler(new TimestampHandler());
        	 }
         }
         else if(istimestampSec){
        	 client.addSecurityHandler(new TimestampHandler());
         }
         //Send the request
         client.call(soapEnv);
    }
    
    /**
     * Returns an instance of the TokenHandler which has the information about
     * the UserNameToken, retrieved from the connection stored for this entry.
     */
    public static WSSecurityHandler getUserTokenHandler(IExecutionContext context){
       // Builds a user name token handler from the "connidUser" connection and the stored
       // "passwordDigest" flag. It is static so any code holding an execution context can get one.
       IEntry entry = context.currentEntry();
        String pluginId = context.getPluginDescriptor().getId();
	  String userName="";
	  String password="";

	  Map<String, String> conns = null;
	  // Same connection name as the one validateUserSecService creates, so both must change
	  // together.
	  String connName = "service" + ":" + pluginId + ":" + entry.getObjectId()
	           + ":" + "connidUser";
	  IConnectionService provider = null;
	    try {
	  		provider = (IConnectionService) context.getService(IConnectionService.class);
	    	} catch (CoreException ex) {
	  	    WsdlEditorPlugin.log.error("Unable to get db connection service", ex);
	    }
	  // A missing connection leaves the user name and password as empty strings.
	  conns = provider.getConnectionByName(connName);
	  if(conns!=null){
	    userName = ConnectionHelper.getUsername(conns);
	    password = ConnectionHelper.getPassword(conns);
	  }
      // The digest flag is on only when the stored value is "on" ignoring case;
      // validateUserSecService writes it whenever it accepts credentials.
      boolean isPasswordDigest = false;
      String passwordDigest = entry.getAttribute("passwordDigest");
      if(passwordDigest == null) {
    	 isPasswordDigest = false;
      }
      if("on".equals(passwordDigest.toLowerCase())) {
    	 isPasswordDigest = true;
      }  
	  
	  // The handler gets the user name, password and digest choice together.
	  UserTokenHandler userToken = new UserTokenHandler(userName, password, isPasswordDigest);
	  
	return userToken;
        
    }

     /**
    * Returns an instance of the TokenHandler which has the information about
    * the BinarySecurityToken, taken from the key store settings of this entry.
      */

    public static WSSecurityHandler getBinaryTokenHandler(IExecutionContext context){
       // Builds a binary token handler from the keystore attributes and the temp key file. If a
       // "connidUser" connection exists, it also attaches a user name token with created time and
       // nonce.
       IRequestContext request = context.getRequestContext();
       IEntry entry = context.currentEntry();
        String pluginId = entry.getPluginId(); 
        String entryId = entry.getObjectId();
        String workAreaPath= WSDLUtils.getTempWorkAreaDir(pluginId, entryId); 
        String userName="";
        String password="";	

        // private key file was specifed
        String storePass = entry.getAttribute("wsdl_storepassword");
        // All four values may be null if the binary settings were never saved; they are passed to
        // the handler as-is.
        String storeType = entry.getAttribute("wsdl_storetype");
        String keyAlias = entry.getAttribute("wsdl_keyalias");
        String keyPass = entry.getAttribute("wsdl_keypass");
	  
        // Same path that validateBinarySecService wrote, made of the work area, "KEY_FILE_" and
        // the entry id.
        String keyStorePath=workAreaPath+"KEY_FILE_"+entry.getObjectId();
	    File keyFile = new File(keyStorePath);
	    // If the temp file is gone, for example after the work area was cleared, it is rewritten
	    // from the "KEY_FILE" Java resource; a write failure is only logged.
	    if(!(keyFile.exists())){
	  	  byte[] data=null;
	      try{
	    	 data =(byte [])getJavaResource("KEY_FILE",context);
	    	 FileOutputStream fout=null;
	         fout=new FileOutputStream(keyStorePath);
	       	 fout.write(data); 
	         fout.flush();
	         fout.close();
	      }
	      catch (IOException e) {
	    	 WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
	      }
	    }

	  // Password, type, alias and key password come straight from entry attributes; the key store
	  // is referenced by path, not by bytes.
	  BinaryTokenHandler binaryToken = new BinaryTokenHandler();
	  binaryToken.setKeyStorePassword(storePass);
	  binaryToken.setKeyStoreType(storeType);
	  binaryToken.setKeyAlias(keyAlias);
	  binaryToken.setKeyPassword(keyPass);
	  binaryToken.setKeyStorePath(keyStorePath);
	  WSSecUsernameToken userToken = null;
	  
	  Map<String, String> conns = null;
	  String connName = "service" + ":" + pluginId + ":" + entry.getObjectId()
	           + ":" + "connidUser";
	  IConnectionService provider = null;
	    try {
	  		provider = (IConnectionService) context.getService(IConnectionService.class);
	    	} catch (CoreException ex) {
	  	    WsdlEditorPlugin.log.error("Unable to get db connection service", ex);
	    }
	  
	  // The user token is added only when the user name connection exists, so a binary-only setup
	  // sends no user name.
	  conns = provider.getConnectionByName(connName);
	  if(conns!=null){
	    userName = ConnectionHelper.getUsername(conns);
	    password = ConnectionHelper.getPassword(conns);
	    // The WSS4J token gets the stored user and password, plus a created timestamp and a nonce.
	    userToken = new WSSecUsernameToken();
	    userToken.setUserInfo(userName, password);
	    userToken.addCreated();
	    userToken.addNonce();
	    binaryToken.setUserToken(userToken);
	  }

        return binaryToken;
    }



    /**
     * Marshal the java object and store in the entry java resource.
     */
    static void setJavaResource( Object obj, String name, IExecutionContext context ) 
    	throws CoreException {
        IEntry entry = context.currentEntry();

        // A null object stores nothing, so an earlier resource under that name is left as it was.
        if( obj != null ) {
    		try {
                IResource res = entry.createResource();
                res.setFilename(name);
                res.setMimetype("application/java"); //$NON-NLS-1$
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Java serialization is used, so the object must be Serializable.
                // NotSerializableException is an IOException and is only logged, with nothing
                // stored.
                ObjectOutputStream os = new ObjectOutputStream(bos);
                os.writeObject(obj);
                os.flush();
                res.setBytes(bos.toByteArray());
                entry.addResource(res);
    		} catch (IOException e) {
    			WsdlEditorPlugin.log.error("Unable to set Java Resource",e);
    		}
        }
    }
    
    /**
     * Same encoding as the context overload, so getJavaResource reads values written by either
     * one.
     */
    static void setJavaResource( Object obj, String name, IEntry entry) 
		throws CoreException {
    	
	    if( obj != null ) {
			try {
	            IResource res = entry.createResource();
	            res.setFilename(name);
	            res.setMimetype("application/java"); //$NON-NLS-1$
	            ByteArrayOutputStream bos = new ByteArrayOutputStream();
	            ObjectOutputStream os = new ObjectOutputStream(bos);
	            os.writeObject(obj);
	            os.flush();
	            res.setBytes(bos.toByteArray());
	            entry.addResource(res);
			} catch (IOException e) {
				WsdlEditorPlugin.log.error("Unable to set Java Resource",e);
			}
	    }
    }
    
    /**
     * Unmarshal the resource java object.
     */
    public static Object getJavaResource( String name, IExecutionContext context ) {
    	// Returns the object stored under name, or null when the resource is missing, has no
    	// stream, or fails to deserialize; every failure is logged. Callers therefore cannot tell
    	// a missing value from a broken one.
    	Object result=null;
    	IEntry entry = context.currentEntry();
        IResource res = entry.getResource(name);
    	// The binary stream is fetched twice, once for this check and once for reading.
    	if( (res != null) && (res.getBinaryInputStream() != null)) {
	    	try {
	            ObjectInputStream is = new ObjectInputStream(
	                res.getBinaryInputStream());
	            result = is.readObject();
	            is.close();
	    	} catch (IOException e) {
				WsdlEditorPlugin.log.error("Unable to get Java Resource. " + e.getMessage(), e );
	    	} catch (ClassNotFoundException e) {
				WsdlEditorPlugin.log.error("Deserialize Class not found. " + e.getMessage() , e );
		    } catch (Throwable t) {
					WsdlEditorPlugin.log.error("Error occurred: "+t.getMessage(),t);
		    }
    	}
    	// Callers cast the result to the type they stored, such as List or SoapOperation.
    	return result;
    }

    /**
     * Determine if the wsdl requires a username and password for authentication. 
     * @param context the editor context.
     * @return true if the feed requires a username and password for authentication.
     */
    public static boolean isAuthenticatedFeed(IEditorContext context) {
    	// True only when "authfeed" equals "on" ignoring case; a missing parameter gives false.
    	IRequestContext request = context.getRequestContext();
        context.currentEntry();
    	
    	boolean bAuthFeed = true;
    	String authFeed = request.getParameter("authfeed");
    	if(authFeed == null) {
    		return false;
    	}
    	authFeed = authFeed.toLowerCase();
    	if(!("on".equals(authFeed))) {
    		
    		bAuthFeed = false;
    	}
    	
    	return bAuthFeed;
    }
    /**
     * Get the authentication type for a given http method type.
     * @param method 
     * @return If the method param is null or empty this method will return noop. 
     * If the method param is Basic this method will return basic. 
     * If the method param is Form this method will return form.
     */
    public static String getAuthType( String method ) {
    	// Comparison ignores case, so "BASIC" gives "basic"; any other method, such as "Digest",
    	// gives "noop".
    	String authType = "noop";
    	if( (method != null) && !(method.equals("")) ) {
    		if( method.equalsIgnoreCase("Basic")) {
    			authType = "basic";
	    	} else if ( method.equalsIgnoreCase("Form") ) {
	    		authType = "form";
	    	}
    	}
    	return authType;
    }
    
    /**
     * Turns an import location into a plain local file name. An http or https URL keeps its last
     * path segment, and a "./" or "../" path keeps the part after its last '/'. Then ?, *, :, <,
     * >, " and | each become '.'. So "../xsd/types.xsd" gives "types.xsd", "getQuote?wsdl" gives
     * "getQuote.wsdl", and a URL ending in "/Svc?wsdl" gives "Svc.wsdl".
     */
    public static String getNormalizedFileName(String filename) {
		StringTokenizer tokenizer;
    	// Tokens split on "/" and "\", so a URL's host and folders are dropped and only the last
    	// segment is kept.
    	if ((filename!=null && filename.startsWith("http:") || filename.startsWith("https:"))) { 
			tokenizer = new StringTokenizer(filename,"/\\");
			while (tokenizer.hasMoreTokens()) {
				String str = tokenizer.nextToken();
				if (!tokenizer.hasMoreTokens()){
					filename = str;
				}
			}
		}
		else if ((filename!=null&& filename.startsWith("./") || filename.startsWith("../")))
		   filename = filename.substring(filename.lastIndexOf('/')+1);
		// Backslashes are not replaced, so a name such as "a\b.xsd" keeps them. Callers compare
		// the result with the input to tell whether a location needs rewriting.
		return  filename.replaceAll("\\?", ".").replaceAll("\\*", ".").replaceAll(":", ".").replaceAll("<", ".").replaceAll(">", ".").replaceAll("\"", ".").replaceAll("\\|", ".");
    }
    
/*****************************************************************************************
 *                              WSRR PLUGIN - SELECT WSDL                                *
 *****************************************************************************************/
    
    public Object handleWSDLSecurity(IEditorContext context) {
        // Second step of the registry flow, after handleServiceRegWSDLSelect. It applies the same
        // security checks as handleUpload and copies the selected document and its imports from
        // the registry into the work area. It then parses the copy, stores the service data and
        // operations, and follows the same single-or-many operation routing.
        ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
    	IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String pluginId = entry.getPluginId(); 
        String entryId = entry.getObjectId();
        // The work area must exist before the registry documents are written into it.
        WSDLUtils.createTempWorkAreaDir(pluginId, entryId);
        String workAreaPath= WSDLUtils.getTempWorkAreaDir(pluginId, entryId); 
        List<SoapOperation> operations = null;
        
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
        ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
        if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
            ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
        } 
        // Only the exact SOAP12 string selects SOAP 1.2 for the parser.
        String transport = request.getParameter("wsdl_transport");
        boolean isSoap12 = ((transport!= null) && (transport.equals(Transport.SOAP12.toString())));


		//Check if the WSDL is protected by HTTP Basic Authentication
        try {
        	// All three flags are computed first; the HTTP and user checks also release stored
        	// connections when turned off, even if a later validation fails.
        	boolean isHttpAuthService = isHTTPAuthService(context);
		    boolean isUserSecService = isUserSecService(context);
		    boolean isBinarySecService = isBinarySecService(context);
		    if(isHttpAuthService){
              ajaxViewBean = (JSONAJAXResponseViewBean)validateHTTPAuthService(context);
              int ajaxCode = Integer.parseInt(ajaxViewBean.getCode());
              if(ajaxCode >= 0){
	              //An error occurred
	              return ajaxViewBean;
	            }
	          }
		    // Same rule as in handleUpload: anything but null or exactly "off" stores "on".
		    String timeStampService=request.getParameter("wsdl_timestampService");
		    if(timeStampService != null && !(timeStampService.equals("off")) ){
	          entry.addAttribute("timestampService", "on");
	        }
	        else{
	          entry.addAttribute("timestampService", "off");
	        }
		    //Check if the WSDL is protected by User name/Password
		    if(isUserSecService){
		      ajaxViewBean = (JSONAJAXResponseViewBean)validateUserSecService(context);
		      int ajaxCode = Integer.parseInt(ajaxViewBean.getCode());
		      if(ajaxCode >= 0){
		        //An error occurred
		        return ajaxViewBean;
		      }
		    }
		    //Check if the WSDL is protected by Digital Signature
		    if(isBinarySecService){
			  ajaxViewBean = (JSONAJAXResponseViewBean)validateBinarySecService(context);
			  int ajaxCode = Integer.parseInt(ajaxViewBean.getCode());
			  if(ajaxCode >= 0){
			    //An error occurred
			    return ajaxViewBean;
			  }
			}
			// The document id saved by handleServiceRegWSDLSelect names both the main document and
			// its work-area file.
			String bsrURI = entry.getAttribute("wsrr_bsrURI");
            ICredentialService credVault = (ICredentialService) context.getService(ICredentialService.class);
            WSRRConnection conn = WSRRConnection.getWSRRConnection(entry.getObjectId());
            conn.setRequestContext(context);
			// The reference set must include the selected document itself, because the file parsed
			// below is read from the work area under that id.
			Set<String> refs = WSRRUtils.getAllImportReferences(conn, bsrURI);
			for (Iterator iterator = refs.iterator(); iterator.hasNext();) {
				String res = (String) iterator.next();
				// Each reference is written under its own name in the work area, matching how the
				// documents refer to each other after the query part is stripped below.
				String file = workAreaPath + res;
				// The content URL for each reference comes from WSRRUtils for the current
				// connection.
				String url = WSRRUtils.getRelativeContentURL(conn, res);
	            FileOutputStream os = new FileOutputStream(file);
	            os.close();
	            // The response is pretty-printed, decoded as UTF-8 and copied line by line so the
	            // references can be edited on each line.
	            BufferedReader br = new BufferedReader(new StringReader(new String(WSRRUtils.getPrettyPrintBytes(conn.getXMLResponse(url, true).getRootElement()), "UTF-8")));
	            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(file)));
	            String line;
	            while ((line = br.readLine()) != null) {
	            	// Removes "type=relative" together with any "?" or "&" right before it, so
	            	// "x.xsd?type=relative" becomes "x.xsd" and "a?b=1&type=relative" becomes
	            	// "a?b=1", letting imports find the local files.
	            	String replaced = line.replaceAll("[?&]*type=relative", "");
	            	bw.write(replaced);
	            	bw.newLine();
	            }
	            bw.close();
	            br.close();
			}
                                    
            // The parser gets the credential service and the context, and SOAP 1.2 only when it
            // was chosen.
            WSDLParser parser = new WSDLParser(credVault, context);
            if( isSoap12 ) {
            	parser.setTransport(Transport.SOAP12);
            }
            
            // The parsed file is the work-area copy named by the document id.
            String file = workAreaPath + bsrURI;
            parser.parse(file,request.getParameter("url") );
            parser.parse(file);

            List<OperationParameter> parameters = null;
            

    		Map<String, String> xmlMap = null;
            // Operations, endpoint, namespace, binding and the sample XML map are stored here, the
            // same resources handleUpload stores.
            operations = parser.getOperations();
            entry.addAttribute("endpoint", parser.getServiceEndpoint() );
            entry.addAttribute("targetNamespace", parser.getTargetNamespace() );
		    entry.addAttribute("transport", parser.getWSDLBinding().toString() );
            setJavaResource( operations, "operations", context );
            xmlMap = parser.getAllXmlInstances();
            setJavaResource(xmlMap, "all_soap_query", context);
            // A malformed override returns CDHFD1011E with its bundle text; other failures go
            // through handleException.
            try {
            	handleWSEndpoint(context);
            }catch( MalformedURLException e) {
               ajaxViewBean.setText("CDHFD1011E: " + i18n.getString("CDHFD1011E") );//$NON-NLS-1$
               ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
               return ajaxViewBean;
            }catch (Exception e) {
              return handleException(e);
            }
            
			// Temp copies are deleted only after everything above succeeded; any exception skips
			// this loop.
			for (Iterator iterator = refs.iterator(); iterator.hasNext();) {
				String res = (String) iterator.next();
	            File tmp = new File(workAreaPath + res);
	            tmp.delete();
			}

		 } catch(NullPointerException e){
			    // A NullPointerException anywhere above, for example a missing cached connection,
			    // is reported as CDHFD1061E, the same id handleServiceRegWSDLSelect uses for
			    // unknown document details.
			    WsdlEditorPlugin.log.error(i18n.getString("CDHFD1061E"),e);
		    	ajaxViewBean.setText("CDHFD1061E"+": "+i18n.getString("CDHFD1061E"));
		        ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
		    	return ajaxViewBean;
		    } catch (URISyntaxException e) {
			  WsdlEditorPlugin.log.error("Invalid URI. ", e);
              ajaxViewBean.setText( i18n.getString("wsdl.url.connection.error") );//$NON-NLS-1$
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			  return ajaxViewBean;
            } catch (IOException e) {
			  WsdlEditorPlugin.log.error("IOException.", e);
              ajaxViewBean.setText( i18n.getString("wsdl.url.connection.error") );//$NON-NLS-1$
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			  return ajaxViewBean;
            }  catch( WSDLException e ) {
			  WsdlEditorPlugin.log.error("Invalid WSDL.", e);
              if (e.getFaultCode()=="PARSER_ERROR") {
                ajaxViewBean.setText( "CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              }
              else if (e.getFaultCode()=="INVALID_WSDL") {
                ajaxViewBean.setText( "CDHFD1012E: " + i18n.getString("wsdl.invalid.error") );//$NON-NLS-1$
                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              }
              else if ((e.getFaultCode()=="NO_PREFIX_SPECIFIED") || (e.getFaultCode()=="UNBOUND_PREFIX")) {
                ajaxViewBean.setText( "CDHFD1013E: " + i18n.getString("wsdl.no.prefix.error") );//$NON-NLS-1$
                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              }
              else {
            	ajaxViewBean.setText( "CDHFD1014E: " + i18n.getString("wsdl.other.error") );//$NON-NLS-1$
            	ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              }
              return ajaxViewBean;
            } catch(WSDLParserException e) {
        	  String messageId=WSDLMsgCodes.getMessageId(e.getCode(), "E");
        	  String message = messageId+": "+i18n.getString(messageId);
        	  WsdlEditorPlugin.log.error("WSDLParserException : "+message+ ". "+e.getMessage(), e);
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
              ajaxViewBean.setText(message);
              return ajaxViewBean;
            } catch (HubException ex) {
	            WsdlEditorPlugin.log.error("Error occurred: "+ex.getMessage(),ex);
                ajaxViewBean.setText("CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
    			return ajaxViewBean;
            }catch (Exception ex) {
	          WsdlEditorPlugin.log.error("Error occurred: "+ex.getMessage(),ex);
              ajaxViewBean.setText("CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
    			return ajaxViewBean;
            } 
		  
		 //Check if there is requirement for WS-Security from a STS to proceed through upload workflow
		 boolean isSTS = isSTService(context);
		 // STS settings are stored after parsing here, whereas handleUpload stores them before
		 // parsing.
		 isSTS = isSTService(context);
	     if(isSTS){
	        try {
	          storeSecurityToken(context);
	        }catch (Exception e) {
	          return handleException(e);
	        }
          }
		
		 try {
            String message = i18n.getString("wsdl.service.call.success");
    	    int code = HubConstants.MESSAGE_CONTENT;
    		// Unlike handleUpload, the sample from xmlMap is stored as the body unconditionally,
    		// replacing any earlier "soap_query".
    		List<OperationParameter> parameters = (List)getJavaResource("selected_operation_parameters", context);
    		Map<String, String> xmlMap = (Map)getJavaResource("all_soap_query", context);
    		String selectedOperation = null;
    		SoapOperation op = (SoapOperation) getJavaResource("selected_operation", context);
    		List<OperationParameter> opParams = null;
    		opParams = (List)getJavaResource("selected_operation_parameters", context);

    		if (op != null) {
   				selectedOperation = op.getDisplayName();
    		}
    				
   			// A null or multi-element list goes to the picker, which preselects the stored
   			// operation's display name.
   			if( (operations != null) && (operations.size() == 1 ) ) {
   				SoapOperation operation = operations.get(0);
   				setJavaResource(operation, "selected_operation", context);
   				// Body and header samples are looked up by display name and by "HEADER_" plus the
   				// display name.
   				String xmlString = xmlMap.get(operation.getDisplayName());
   				String xmlHeader =xmlMap.get("HEADER_" + operation.getDisplayName());
   				setJavaResource(xmlString,"soap_query",context);
   				if (xmlHeader!=null)
   		        setJavaResource(xmlHeader,"soap_header_query",context);

   		    		// Simple body content leads to the parameters form or a direct call; complex
   		    		// content leads to the XML editor.
   		    		if( XSDSchemaParser.isAllSimple(xmlString) ) {
   		    			parameters = XSDTypeUtils.getOperationParameters(xmlString,opParams);
   		        		setJavaResource(parameters, "selected_operation_parameters", context);
   		        		if( parameters.size() > 0 ) {
                			return this.renderSetOperationParametersForm(context,parameters, ajaxViewBean.getTransport());
                		} else {
                    		 // no parameters to set - test if service call works
	                         try {
                            	testServiceCall( context );
                            	entry.generateURL(true);
	                         }  catch( ServiceException e ) {
		                           WsdlEditorPlugin.log.error("Failed to call webservice. " + e.getMessage(), e);
	                               message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                               code = HubConstants.ERROR_PLUGIN_METHOD;
	                         } catch( AxisFault e ) {
                                  WsdlEditorPlugin.log.error("Failed to call webservice. " + e.getMessage(), e);
	                              message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                              code = HubConstants.ERROR_PLUGIN_METHOD;
	                          } catch (RemoteException e) {
                           	      WsdlEditorPlugin.log.error("Failed to call webservice. " + e.getMessage(), e);
	                              message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                              code = HubConstants.ERROR_PLUGIN_METHOD;
	                          } catch (SOAPException e) {
	                          	  WsdlEditorPlugin.log.error("Failed to call webservice. " + e.getMessage(), e);
	                              message = "CDHFD1015E: " + i18n.getString("wsdl.service.call.error") + "<br/>" + e.getMessage();
	                              code = HubConstants.ERROR_PLUGIN_METHOD;
	                          }
	                          ajaxViewBean.setText(message );
	      		     		  ajaxViewBean.setCode(String.valueOf(code));
				    		 return ajaxViewBean;
			           }
		    	 }	else {
		    		return this.renderSourceXmlViewForm(context,operation,xmlHeader,xmlString, ajaxViewBean.getTransport());
		    	}
			}else{
				// The display name read from the stored selection above, possibly null, preselects
				// an entry in the picker.
				return this.renderSelectOperationForm(context, operations, selectedOperation, ajaxViewBean.getTransport());
			}
         	} catch (Throwable e) {
             // Any other Throwable in this routing, including test-call failures outside the four
             // caught types, shows the parse error text.
             WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
              ajaxViewBean.setText( "CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			  	return ajaxViewBean;
   		 }
    }
    
	/**
	 * AJAX endpoint returning JSON details of one registry document. It loads the cached query
	 * results for this entry, enriches them and processes import relations for the id, persists
	 * the results, and copies the detail map into a JSON object.
	 */
	public Object wsdlDetails(IEditorContext context) {
		IRequestContext request = context.getRequestContext();
     	IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		
        String action = request.getAction();
        // The "bsrURI" parameter is required; it is trimmed before use.
        String bsrURI = request.getParameter("bsrURI").trim();
       	JSONObject wsdl = new JSONObject();
       	
		try {
			// Cached results must already exist for this entry, since they are loaded by object id
			// and updated in place.
			WSRRQueryResults regResults = WSRRQueryResults.getResultFromObjectId(entry.getObjectId());
			regResults.getConnection().setRequestContext(context);
			regResults.enhanceResults(bsrURI);
			regResults.postProcessImportRelations(bsrURI);
			regResults.persist();
	        // Every key and value of the detail map is copied into the JSON object unchanged.
	        Map<String, String> tuple = regResults.getWSDLDetails(bsrURI);
	        Set<String> keys = tuple.keySet();
	        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				String value = tuple.get(key);
				wsdl.put(key, value);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Failures return a JSON result with -1 and the throwable's message instead of the
			// details.
			return HubHelper.createJSONResult(-1, t.getMessage());
		}
		
		// The JSON text is encoded with the platform charset.
		AjaxContent ajaxResp = new AjaxContent();
		ajaxResp.setData(wsdl.toString().getBytes());
		ajaxResp.setMimeType("application/json");
		return ajaxResp;
	}
	
	/**
	 * AJAX endpoint returning one registry document as HTML. It fetches the content, pretty-prints
	 * it, and converts the XML to HTML with XML2HTMLSerializer. Failures return a JSON result with
	 * -1 and the message.
	 */
	public Object wsdlContent(IEditorContext context) {
		IRequestContext request = context.getRequestContext();
     	IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		
        String bsrURI = request.getParameter("bsrURI").trim();
		try {
            WSRRConnection conn = WSRRConnection.getWSRRConnection(entry.getObjectId());
            conn.setRequestContext(context);
            // The content URL is built by WSRRUtils from the stored connection and the document
            // id.
            String url = WSRRUtils.getContentURL(conn, bsrURI);
            // The pretty-printed bytes are decoded as UTF-8 and read line by line by the
            // serializer.
            BufferedReader br = new BufferedReader(new StringReader(new String(WSRRUtils.getPrettyPrintBytes(conn.getXMLResponse(url, true).getRootElement()), "UTF-8")));
            
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	    OutputStream output = new BufferedOutputStream(baos);
    	 	BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(output) );
    	 	
    		// The writer wraps an OutputStreamWriter with the platform charset, so the HTML bytes
    		// use that charset.
    		XML2HTMLSerializer serializer = new XML2HTMLSerializer(br, writer);
    		serializer.serialize();
    		writer.flush();
    		writer.close();
    		br.close();
    		
    		AjaxContent result = new AjaxContent();
    		result.setData(baos.toByteArray());
    		result.setMimeType("text/html");
    		return result;
		} catch (Throwable t) {
			return HubHelper.createJSONResult(-1, t.getMessage());
		}
	}
	
	/*
	 * Helper function to build the query url for the current navigation
	 * context
	 */
	protected String getURL(String baseURI, String count, String query, String offset) {
		// Builds the paging query without encoding, so ("/q", "10", "x", "20") gives
		// "/q?startIndex=20&count=10&query=x"; the query must already be safe for a URL.
		return baseURI + "?startIndex=" + offset
				+ "&count=" + count + "&query=" + query;
	}

	
	/**
	 * Builds the registry document listing page, preselecting the stored document id or nothing.
	 * Submitting calls handleServiceRegWSDLSelect.
	 */
	protected Object renderWSRRDocListForm(IEditorContext context, String transport) {
		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();

        // A null id is turned into "" so the JSP always receives a string.
        String selectedURI = entry.getAttribute("wsrr_bsrURI");
        if(selectedURI==null)
        	selectedURI = "";
		BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.wsdl/wsrrDocListing.jsp");
		bevb.setI18NProperties(BUNDLE);
		bevb.setEntry(entry);

		bevb.addAttribute("constants", WsdlPluginConstants.getConstants() );
		bevb.addAttribute("wsrr_constants", WSRRConstants.getConstants() );
		bevb.addAttribute("wsrr_bsrURI", selectedURI);

		FormViewBean form = new FormViewBean();
		form.setSuffix("form");
		form.addComponent(bevb);
		form.setLabel(i18n.getString("form.submit.label"));
		// The form suffix here is "form", so the element id is the client id plus "_form".
		form.setOnsubmit(context.getClientMe() + ".invokeServer('handleServiceRegWSDLSelect'," 
			    + context.getClientId() + "_"	+ form.getSuffix() + ");");
		form.setBaseURL(request.getBaseUrl());
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("form.wsrrDoc.view.label"));
		frame.setBaseURL(request.getBaseUrl());
		frame.setIconPath(context.getIconPath());
		frame.setHelpPath("doc/userhelp/feedhelp/help_feeds_wsdl_wsrr.htm");
        frame.setEntry(entry);

        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);  //$NON-NLS-1$
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
        //Method uses a json built page to take the user on to a subsequent form
        //Thus save the transport of the original method call
        ajaxViewBean.setTransport(transport);
        ajaxViewBean.setEntry(entry);
        ajaxViewBean.setPluginId(pluginId);
        ajaxViewBean.addComponent(frame);
		return ajaxViewBean;
	}
		
    /**
     * Builds the security page for the chosen registry document. It shows the stored endpoint and
     * security settings together with the document's name, and submitting calls handleWSDLSecurity
     * with the 'iframe' argument, as the first page does.
     */
    protected Object renderWSRRSecurityForm( IEditorContext context,  String transport ) {
        ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String pluginId = context.getPluginDescriptor().getId();

        BasicEditorViewBean bevb = new BasicEditorViewBean(
          "/server/plugins/com.ibm.mashuphub.plugin.wsdl/ws-security.jsp");
        bevb.setI18NProperties(BUNDLE);
        bevb.setEntry(entry);

      try {
      	// Same helpers as renderEditor, so both pages show the same stored values; a CoreException
      	// is logged and the page still renders.
      	renderWSEndpointInfo(context, bevb);
      	renderAuthorizationInfo(context, bevb);
      }catch(CoreException e) {
          WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
      }
   	
	  bevb.addAttribute("constants", WsdlPluginConstants.getConstants() );
	  bevb.addAttribute("wsrr_constants", WSRRConstants.getConstants() );

      String bsrURI = entry.getAttribute("wsrr_bsrURI");
      String wsdlName = "";
		try {
		  // The name comes from the cached results for this entry; a lookup failure leaves it as
		  // "".
		  WSRRQueryResults regResults = WSRRQueryResults.getResultFromObjectId(entry.getObjectId());
		  Map<String, String> tuple = regResults.getWSDLDetails(bsrURI);
		  wsdlName = tuple.get("name");
		} catch (HubException e) {
		  WsdlEditorPlugin.log.error("Unable to get selected WSDL name", e);
		}

      bevb.addAttribute("wsrr_bsrURI", bsrURI);
      bevb.addAttribute("selected_wsdl_name", wsdlName);

      FormViewBean form = new FormViewBean();
      form.setSuffix("ws_sec_form");
      form.addComponent(bevb);
      form.setLabel(i18n.getString("form.submit.label"));
      // The handler name "handleWSDLSecurity" in this script must match the public method.
      form.setOnsubmit(context.getClientMe() + ".invokeServer('handleWSDLSecurity'," 
          + context.getClientId() + "_"	+ form.getSuffix() + ",'iframe');");
      form.setBaseURL(request.getBaseUrl());
      form.setEntry(entry);

      FrameViewBean frame = new FrameViewBean();
      frame.addComponent(form);
      frame.setLabel(entry.getTitle());
      frame.setTitle(i18n.getString("form.wsrrWsSec.view.label"));
      frame.setBaseURL(request.getBaseUrl());
      frame.setIconPath(context.getIconPath());
      frame.setHelpPath("doc/userhelp/feedhelp/help_feeds_wsdl_wsrr_prop.htm");
      frame.setEntry(entry);

      JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
      ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);  //$NON-NLS-1$
      ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
      //Method uses a json built page to take the user on to a subsequent form
      //Thus save the transport of the original method call
      ajaxViewBean.setTransport(transport);
      ajaxViewBean.setEntry(entry);
      ajaxViewBean.setPluginId(pluginId);
      ajaxViewBean.addComponent(frame);
      return ajaxViewBean;

  }
  
    /*******************************************************
     * HelperMethods
     ******************************************************/
    private void renderWSEndpointInfo(IEditorContext context, BasicEditorViewBean bevb) throws CoreException {
	  // Copies the stored endpoint override to the JSP; the value is null when none was saved.
	  ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
      IRequestContext request = context.getRequestContext();
      IEntry entry = context.currentEntry();
 	  @SuppressWarnings("unused")
	  String pluginId = context.getPluginDescriptor().getId();


	  String endpointUrl = entry.getAttribute("endpointUrl");
      bevb.addAttribute("endpointUrl", endpointUrl);
    }
  
    private void renderAuthorizationInfo(IEditorContext context, BasicEditorViewBean bevb) throws CoreException {
	  // Fills the security JSP from stored settings. Each group is added only when its attribute
	  // is exactly "on", so the JSP sees the attributes of disabled options as absent. Passwords
	  // are read from the connection service and added to the page along with user names.
	  ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
      IRequestContext request = context.getRequestContext();
      IEntry entry = context.currentEntry();
 		
      String pluginId = context.getPluginDescriptor().getId();
      String authName="";
	  String authPwd="";
	  String bUserName = "";
      String bPassword = "";
      boolean bDigest = false;
         
      //Check if WSDL is an authentication protected feed
      String authFeed=entry.getAttribute("authservice");
      boolean isAuthFeed = (authFeed!= null && authFeed.equals("on"));
      //check if WSDL is configured for WS-Security/UserName Token
      String basicSecFeed=entry.getAttribute("userservice");
      boolean isBasicSecFeed = (basicSecFeed != null && basicSecFeed.equals("on"));
      String digestValue = entry.getAttribute("passwordDigest");
      bDigest = (digestValue != null && digestValue.equals("on"));
      //check if WSDL is configured for WS-Security/Binary Security Token
      String binarySecFeed=entry.getAttribute("binaryservice");
      boolean isBinarySecFeed = (binarySecFeed != null && binarySecFeed.equals("on"));
      //check if WSDL is configured for WS-Security/Timestamp
      String timestampSecFeed=entry.getAttribute("timestampService");
      boolean isTimeSecFeed = (timestampSecFeed != null && timestampSecFeed.equals("on"));
      
      //Check the transport
      String soapTransport = entry.getAttribute("transport");
      // Any stored value other than the SOAP12 string is shown as SOAP11, including a missing
      // value.
      boolean isSoap12 = ((soapTransport!= null) && (soapTransport.equals(Transport.SOAP12.toString())));
      //Check if WSDL is configured for Service Trust
	  String stsFeed=entry.getAttribute("stservice");
	  boolean isSTSFeed = (stsFeed!= null && stsFeed.equals("on"));

	  // "transport" is always added, so the JSP always has a SOAP version to preselect.
	  if(isSoap12 ){
        bevb.addAttribute("transport", Transport.SOAP12.toString() );
	  } else {
         bevb.addAttribute("transport", Transport.SOAP11.toString() );
	  }

      //Retrieves the name and password of the stored connections
      IConnectionService provider = null;
      // The service is fetched without a local catch, so a CoreException here propagates to the
      // caller, which logs it.
      provider = (IConnectionService) context.getService(IConnectionService.class);
      
      // The HTTP auth credentials come from the "connid" connection; if none exists they are shown
      // as empty strings.
      if(isAuthFeed){
    	String connName = "service" + ":" + pluginId + ":"
      + entry.getObjectId() + ":" + "connid";

        Map<String, String> conns = null;
    	conns = provider.getConnectionByName(connName);
    	if(conns!=null){
        	 authName = ConnectionHelper.getUsername(conns);
        	 authPwd = ConnectionHelper.getPassword(conns);
    	}
    	bevb.addAttribute("authservice",isAuthFeed);
        bevb.addAttribute("authservice_username",authName);
        bevb.addAttribute("authservice_password",authPwd);
      }
      
      // The timestamp flag is added only when on; an "off" value adds nothing.
      if(isTimeSecFeed) {
        bevb.addAttribute("timestampService",true);
      }

      //Retrieve the user and password for WS-Security/UserName Token
      if(isBasicSecFeed){
        // The user name token credentials come from the "connidUser" connection, with the digest
        // flag taken from the stored attribute.
        String connName = "service" + ":" + pluginId + ":"
        + entry.getObjectId() + ":" + "connidUser";

        Map<String, String> conns = null;
        conns = provider.getConnectionByName(connName);
        if(conns!=null){
          bUserName = ConnectionHelper.getUsername(conns);
      	  bPassword = ConnectionHelper.getPassword(conns);
        }
        bevb.addAttribute("Basic",isBasicSecFeed);
        bevb.addAttribute("Basic_username",bUserName);
        bevb.addAttribute("Basic_password", bPassword);
        bevb.addAttribute("Basic_digest", bDigest);
      }
    
        
      // Defaults of "" are replaced by stored attributes only when the binary token is on, and
      // those attributes may be null.
      String storePass = "";
      String storeType = "";
      String keyAlias = "";
      String keyPass = "";
      String keyStoreFile = "";
      //Retrieve the values for WS-Security/Binary Security Token
      if(isBinarySecFeed){
         // The key file name is the uploaded file's name recorded by validateBinarySecService, not
         // the temp path.
         storePass = entry.getAttribute("wsdl_storepassword");
         storeType = entry.getAttribute("wsdl_storetype");
         keyAlias = entry.getAttribute("wsdl_keyalias");
         keyPass = entry.getAttribute("wsdl_keypass");
         keyStoreFile = entry.getAttribute("wsdl_storefile");
         bevb.addAttribute("binaryservice",isBinarySecFeed);
         bevb.addAttribute("binaryservice_store_pwd",storePass);
         bevb.addAttribute("binaryservice_store_type",storeType);
         bevb.addAttribute("binaryservice_key_alias",keyAlias);
         bevb.addAttribute("binaryservice_key_pwd", keyPass);
         bevb.addAttribute("binaryservice_key_file",keyStoreFile);
         
      }
      
	  String stsBindingName="";
	  String stsMappingName="";
	  
      // "stservice" is added when the identity service reports itself enabled. "stservice_feed" is
      // added when the entry has STS on, carrying the enabled value. A failure in the identity
      // service is only logged.
      try {
        boolean isSTSEnabled=isSTSEnabled(context);
	    if(isSTSEnabled){
		  bevb.addAttribute("stservice", isSTSEnabled);
	    }
	    if(isSTSFeed){
		  bevb.addAttribute("stservice_feed", isSTSEnabled);
	    }
	  }
	  catch(Exception e){
		WsdlEditorPlugin.log.error("STS service ", e);
	  }

	  // This reads the current request parameter, not the stored attribute, which is covered by
	  // "Basic_digest" above.
	  if (isPasswordDigest(context)){
		 bevb.addAttribute("wsdl_passwordDigest", true);
	  }
    }
    
     /**
      * Validates the picked registry document. A blank id returns CDHFD1060E, and an id without
      * details in the cached results returns CDHFD1061E. Otherwise the id is stored as
      * "wsrr_bsrURI" and the security form is shown.
      */
     public Object handleServiceRegWSDLSelect( IEditorContext context ) {
  		ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE, context.getLocale());
  		IRequestContext request = context.getRequestContext();
  		IEntry entry = context.currentEntry();
  		String pluginId = context.getPluginDescriptor().getId();
  		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
  		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
  		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
  		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
         if("iframe".equals(request.getParameter("transport"))){ //$NON-NLS-1$ //$NON-NLS-2$
         	ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
         }

         try {
           String bsrURI = request.getParameter("wsrr_wsdl_bsr_uri");
           // A whitespace-only id counts as missing.
           if (bsrURI == null || bsrURI.trim().length() == 0) {
			  String message = "CDHFD1060E"+":"+i18n.getString("CDHFD1060E")+"<br/>";
	          ajaxViewBean.setText(message);
              ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
             return ajaxViewBean;
            }
           WSRRQueryResults regResults = WSRRQueryResults.getResultFromObjectId(entry.getObjectId());
		   // The details must already be in the cached results from wsrrFetch for this entry.
		   Map<String, String> tuple = regResults.getWSDLDetails(bsrURI);
	       if (tuple == null) {
 		      ajaxViewBean.setText("CDHFD1061E"+": "+i18n.getString("CDHFD1061E"));
		      ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
		      return ajaxViewBean;
            }
           // The stored id is read later by handleWSDLSecurity and renderWSRRSecurityForm.
           entry.addAttribute("wsrr_bsrURI", bsrURI);
           return renderWSRRSecurityForm(context, ajaxViewBean.getTransport());
         } catch (CoreException e) {
 			WsdlEditorPlugin.log.error("HubException: ", e);
            ajaxViewBean.setText("CDHFD1016E: "+i18n.getString("form.submit.error.unknown"));//$NON-NLS-1$
            ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
            return ajaxViewBean;
 		} catch (Exception e) {
 			WsdlEditorPlugin.log.error("Exception: " , e);
            ajaxViewBean.setText( "CDHFD1011E: " + i18n.getString("wsdl.parse.error") );//$NON-NLS-1$
            ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
            return ajaxViewBean;
         }
     }
     
 
	/**
	 * AJAX endpoint returning one page of registry search results as JSON. It adds any filter to
	 * the stored query, and reuses cached results or runs a new query. It returns the rows, a
	 * paging summary, the classification data and the active filters.
	 */
	public Object wsrrFetch(IEditorContext context) {
		IRequestContext request = context.getRequestContext();
     	IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		
        String action = request.getAction();
		JSONObject result = new JSONObject();
		JSONObject wsdl = new JSONObject();
		JSONArray arr = new JSONArray();
       	// "startIndex" and "count" are required and must parse as integers, because both go
       	// through Integer.parseInt below.
       	String offset = request.getParameter("startIndex").trim();
        String count = request.getParameter("count").trim();
        
        String filterType = "";
        String filterName = "";
        String filterValue = "";
        String fromCache = "";
        
    	if (request.getParameter("filterType") != null && request.getParameter("filterType").trim().length() > 0 ) {
    		filterType = request.getParameter("filterType").trim();
     	}
     	if (request.getParameter("filterName") != null && request.getParameter("filterName").trim().length() > 0) {
     		filterName = request.getParameter("filterName").trim();
     	}
     	if (request.getParameter("filterValue") != null && request.getParameter("filterValue").trim().length() > 0) {
     		filterValue = request.getParameter("filterValue").trim();
     	}
        if (request.getParameter("fromCache") != null && request.getParameter("fromCache").trim().length() > 0) {
        	fromCache = request.getParameter("fromCache").trim();
     	}

     	// The stored query may be null; the wizard is built from it and the filter is added only
     	// when "filterType" is non-empty.
     	String query = entry.getAttribute("wsrrQuery");       
     	WSRRQueryWizard qWiz = new WSRRQueryWizard(query, null);
     	// Filter name and value default to "" when not posted.
     	if (filterType.length() > 0)
     		qWiz.addFilter(filterType, filterName, filterValue);
     	query = qWiz.getQuery();
     	if (query==null)
     		query = "";
     	try {
     		// Cached results are reused only when they were fetched for this exact query. A
     		// "fromCache" value of "false", in any case, forces a new query.
     		boolean fetched = WSRRQueryResults.isResultsFetched(entry.getObjectId(), query);
     		WSRRQueryResults regResults = null;
     		// A new query is persisted, so later calls such as wsdlDetails and
     		// handleServiceRegWSDLSelect can load it by entry id.
     		if (fetched && !fromCache.equalsIgnoreCase("false")) {
     			regResults = WSRRQueryResults.getResultFromObjectId(entry.getObjectId());
     			regResults.getConnection().setRequestContext(context);
     		} else {
    	    	if (query.length() == 0)
     				query = "/WSRR/WSDLDocument";
    			regResults = WSRRQueryResults.newQuery(entry.getObjectId(), qWiz, context);
     			regResults.persist();
     		}
     		qWiz.setClassificationSystem(regResults.getClassification());
     		// Rows are taken from the offset for count items; each row map becomes one JSON object
     		// with its keys and values unchanged.
     		List<Map<String, String>> list = regResults.getResult(Integer.parseInt(offset), Integer.parseInt(count));
             for (Map<String, String> tuple : list) {
             	wsdl = new JSONObject();
			    Set<String> keys = tuple.keySet();
			    for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
					String key = iterator.next();
					String value = tuple.get(key);
					wsdl.put(key, value);
				}
			    arr.add(wsdl);
             }
             JSONObject summary = new JSONObject();
             String next = "false"; String previous = "false"; String start=""; String size="";
             int begin=-1, end=-1;
             String uri = request.getRequestURI();
             // begin is offset plus one and end is offset plus rows. With offset 20, count 10, 10
             // rows and 35 in total, that gives begin 21 and end 30, with both next and previous
             // true. An empty page leaves begin and end at -1 and both flags false.
             if (list.size() > 0) {
            	begin = Integer.parseInt(offset);
               	begin++;
               	end = Integer.parseInt(offset) + list.size();
            	// next is true only when the total result size is larger than the last row shown.
            	if (regResults.getResultSize() > end) {
            		next = "true";
            	}
            	if (begin > 1) {
            		previous = "true";
            	}
            }
            summary.put("entryid", entry.getObjectId());
            summary.put("next", next);
            summary.put("previous", previous);
            summary.put("begin", String.valueOf(begin));
            summary.put("end", String.valueOf(end));
            summary.put("count", count);
            summary.put("curSize", String.valueOf(list.size()));
            summary.put("totalSize", String.valueOf((regResults.getResultSize())));
            result.put("code", HubConstants.JSON_CONTENT);
            result.put("content", arr);
            result.put("summary", summary);
            result.put("classificationSystem", regResults.getClassificationJSON());
            result.put("addedFilters", qWiz.getJSONFilters());
    	} catch (Throwable t) {
    		// A failure is only printed; the response still goes out with whatever fields were
    		// added before it, possibly an empty object.
    		t.printStackTrace();
    	}
    	
    	AjaxContent ajaxResp = new AjaxContent();
    	ajaxResp.setData(result.toString().getBytes());
    	ajaxResp.setMimeType("application/json");
    	return ajaxResp;
	}

	/**
	 * Returns an HTML preview of the SOAP request built from the posted body, header, operation
	 * name and transport by SoapClient.previewSoapRequest. Failures return a JSON result with -1
	 * and the message.
	 */
	public Object soapPreview(IEditorContext context) {
		IRequestContext request = context.getRequestContext();
     	context.currentEntry();
		context.getPluginDescriptor().getId();
		
		String soapBody = request.getParameter("soapBody");
		String soapHeader = request.getParameter("soapHeader");
		// The flag is true only when the "unwrapped" parameter equals "true" ignoring case; the
		// parameter is required, since equalsIgnoreCase is called on it.
		boolean isWrapped = request.getParameter("unwrapped").equalsIgnoreCase("true");
     	String transport = request.getParameter("transport");
     	String operationName = request.getParameter("operationName");
		try {
			// The preview bytes are returned as they come, labeled as HTML.
			byte [] data = SoapClient.previewSoapRequest(soapBody, soapHeader, isWrapped, operationName, transport);
			AjaxContent result = new AjaxContent();
			result.setData(data);
			result.setMimeType("text/html");
			return result;
		} catch (Throwable t) {
			return HubHelper.createJSONResult(-1, t.getMessage());
		}
	}
	
  

    /**
     * Returns a JSON array of all the available binding names for invoking STSService
     */

	public Object getAvailableSTSBindingNames(IEditorContext context) {
		// Returns JSON {"bindingnames": [...], "selected": stored name} listing the identity
		// service's STS bindings. A failure is only printed and leaves an empty object.
		IRequestContext request = context.getRequestContext();
     	IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		
        String action = request.getAction();
		JSONObject bindnames = new JSONObject();
		String selectedBindingName=null;
		JSONArray array = null;
		
		try {
			
			//extract the STSBinding names
			IIdentityService is = (IIdentityService)context.getService(IIdentityService.class);
	        // Each binding name is added to the array in the order the service returns them.
	        List<String> bindings = is.getAvailableSTSBindings();
			array = new JSONArray();
	        for (Iterator iterator = bindings.iterator(); iterator.hasNext();) {
       	 		String name = (String) iterator.next();
				array.add(name);
	        }
	           // The stored binding name, possibly null, tells the client which entry to
	           // preselect.
	           selectedBindingName = entry.getAttribute("wsdl_stsBindingName");
	       	bindnames.put("bindingnames",array);
       		bindnames.put("selected",selectedBindingName);
		}
		catch(Throwable t) {
			t.printStackTrace();
		}		
		AjaxContent ajaxResp = new AjaxContent();
		ajaxResp.setData(bindnames.toString().getBytes());
		ajaxResp.setMimeType("application/json");
		return ajaxResp;
	}
    
    /**
     * Returns a JSON array of all the available mapping names
     */
	public Object getAvailableMappings(IEditorContext context) {
		// Returns JSON {"mapping": [...], "selected": stored mapping} with the identity mappings
		// for the posted binding name. A failure is only printed and leaves an empty object.
		IRequestContext request = context.getRequestContext();
     	IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		
        String action = request.getAction();
		JSONObject mapping = new JSONObject();
		String bindingName = request.getParameter("wsdl_stsBindingName");
		String selectedMapping = null;
		JSONArray array = null;
		try {
			
			IIdentityService is = (IIdentityService)context.getService(IIdentityService.class);
			// Each mapping map must carry "map_identity_from" and "map_identity_to"; missing keys
			// show up as "null" in the joined text.
			List<Map<String,String>> mappings = is.getAvailableMappingsForBinding(bindingName);
			array = new JSONArray();
	        for (Map<String,String> map : mappings) {
 			  String map_from = map.get("map_identity_from");
			  String map_to = map.get("map_identity_to");
			  // Each mapping is shown as from and to joined by ':', the form invokeSTS later
			  // splits; from "u1" and to "svc" give "u1:svc".
			  array.add(map_from+":"+map_to);
			}
	           selectedMapping = entry.getAttribute("wsdl_stsMappingName");
	       	mapping.put("mapping", array);
       		mapping.put("selected", selectedMapping);
		}
		catch(Throwable t) {
			t.printStackTrace();
		}		
		AjaxContent ajaxResp = new AjaxContent();
		ajaxResp.setData(mapping.toString().getBytes());
		ajaxResp.setMimeType("application/json");
		return ajaxResp;
	}

	/**
	 * Gets a mapped security token from the identity service for the
	 * binding and mapping stored in the entry.
	 */
	public static SecurityToken invokeSTS(IExecutionContext context)
	throws IdentityServiceException, CoreException, CredentialServiceException {
		// Asks the identity service for a mapped security token. It uses the stored STS binding
		// and mapping and the user's LTPA credential taken from the current request.
		IRequestContext request = context.getRequestContext();
     	IEntry entry = context.currentEntry();
		String pluginId = context.getPluginDescriptor().getId();
		
    	//get the Mapping, Binding names from the entry
    	String bindingName = entry.getAttribute("wsdl_stsBindingName");
  		String mappingName = entry.getAttribute("wsdl_stsMappingName");
  		if(isDebug) {
	  		WsdlEditorPlugin.log.debug("binding name ------ "+bindingName);	
	     	WsdlEditorPlugin.log.debug("mapping name ------ "+mappingName);
  		}
  		// The mapping is split at its first ':', so "u1:svc" gives from "u1" and to "svc". A
  		// mapping without ':' makes substring throw StringIndexOutOfBoundsException, and a missing
  		// mapping throws NullPointerException.
  		int idx = mappingName.indexOf(':');
  		String mapFrom = mappingName.substring(0,idx);
  		String mapTo = mappingName.substring(idx+1);

  		ICredentialService provider = (ICredentialService) context.getService(ICredentialService.class);
  		IIdentityService is = (IIdentityService)context.getService(IIdentityService.class);
  		Map config = new HashMap();
            Map<String, Object> credConfig = new HashMap<String, Object>();
  		
  	    config.put("map_identity_from",mapFrom);
  		config.put("map_identity_to",mapTo);
  			//extract ltpa token
  	    credConfig.put("HTTP_SERVLET_REQUEST",request.getRequest());
  		// The credential comes from the "USER_JAAS_SUBJECT_SLOT" slot, with the servlet request
  		// passed in the config under "HTTP_SERVLET_REQUEST".
  		ICredential ltpaCred = provider.getLTPATokenCredential("USER_JAAS_SUBJECT_SLOT", credConfig, request);
  		config.put("map_from_credential",ltpaCred);
       	config.put("sts_binding_name",bindingName);
  
  		// The returned token's type decides which handler testServiceCall adds.
  		return is.getMappedCredential(config, request);
	}

    /**
     * Copies the STS switch, binding name and mapping name from the request onto the entry;
     * testServiceCall and invokeSTS read them back from there.
     */
    public void storeSecurityToken(IEditorContext context){
            IRequestContext request = context.getRequestContext();
            IEntry entry = context.currentEntry();
            
    try{
        // The raw checkbox value is stored, and only "on" counts later as enabled.
        entry.addAttribute("stservice", request.getParameter("wsdl_sts"));
        entry.addAttribute("wsdl_stsBindingName", request.getParameter("wsdl_stsBindingName"));
            entry.addAttribute("wsdl_stsMappingName", request.getParameter("wsdl_stsMappingName"));
    }
    catch(Exception e){
        handleException(e);
        // A failure is logged through handleException and rethrown unchecked, so callers that
        // catch Exception turn it into a message bean.
        throw new RuntimeException(e.getMessage(), e);
            }
   }
    
   /**
    * Reports whether the identity service is enabled; a failure to get the service throws to the
    * caller.
    */
   public boolean isSTSEnabled(IEditorContext context) throws CoreException, IdentityServiceException {
       
	   ICredentialService provider = (ICredentialService) context.getService(ICredentialService.class);
	   IIdentityService is = (IIdentityService)context.getService(IIdentityService.class);
       
       return is.isEnabled();
    }

	/**
	 * Builds an error bean that carries the exception message, which may be null. It always uses
	 * the iframe transport, whatever the request used.
	 */
	public Object handleException(Throwable e) {
		WsdlEditorPlugin.log.error("Error occurred: "+e.getMessage(),e);
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
        ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
        // The code is set twice; the second call leaves ERROR_PLUGIN_METHOD as the final code.
        ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
         ajaxViewBean.setText(e.getMessage( ));//$NON-NLS-1$
         ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
        return ajaxViewBean;
   }

}
