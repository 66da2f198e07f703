/*
 * Runs a two-step editor for an IMS feed entry. renderEditor shows a connection form filled from
 * the entry's attributes. handleConnectionForm checks the submitted connection, SSL store and
 * correlator inputs, keeps them in instance fields, and returns a table of the correlator's
 * parameters built by renderParamsSelectionForm. handleSelectionParamsTable then writes those held
 * fields to the entry, records which parameters the user enabled, rebuilds the entry's parameter
 * set and regenerates its URL. The second step reads state that the first step left in the fields,
 * so handleConnectionForm has to run on the same instance before handleSelectionParamsTable. Bad
 * input ends in a HubException carrying a localized message from the ims resource bundle.
 */
package com.ibm.mashuphub.plugin.ims;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.BaseEditorPlugin;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IMSEditor extends BaseEditorPlugin
{
    
    /**
     * Returns a fixed multi-line license notice built from string literals.
     */
    static final String copyright()
    {
        return (

        "\n" +
        "\n" +
        "Licensed Materials - Property of Sample Vendor\n" +
        "Package: com.ibm.mashuphub\n" +
        "(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n" +
        "\n");
    


    }
    
    private static final Log log = LogFactory.getLog(IMSEditor.class);
    /**
     * Read once when the class loads, so a log level changed later does not turn the debug output
     * in renderEditor on or off.
     */
    private static boolean isDebug = log.isDebugEnabled();
    
    //parameter fields
    private static final String PARAMETER_COUNTER = "parametercntr";
    private static final String PARAMETER_ENABLED = "paramenabled";
    /**
     * Attribute keys are built by appending the parameter index, so parameter 0 is stored under
     * paramname0, parameter 1 under paramname1, and so on, while the counter key holds how many
     * there are.
     */
    private static final String PARAMETER_NAME = "paramname";
    
    //connection panel fields
    String hostname = null;
    /**
     * This group, along with hostname, is filled by handleConnectionForm and read by
     * handleSelectionParamsTable. keystorefile and truststorefile hold the converted store
     * contents, not file names.
     */
    String port = null;
    String datastore = null;
    String racfenable = null;
    String userid = null;
    String password = null;
    String groupname = null;
    String sslenable = null;
    String keystorename = null;
    String keystorefile = null;
    String keystorepassword = null;
    String truststorename = null;
    String truststorefile = null;
    String truststorepassword = null;
    String encryptionlevel = null;
    
    //hidden fields for correlator
    String parametercounter = null;
    /**
     * Holds the parameter table between the two steps. After a new upload, names, max chars,
     * values and XPath come from the correlator parser. Otherwise names, defaults and enabled
     * flags are rebuilt from the entry's attributes. parametercounter is the count as a string.
     */
    String parameterenabled = null;
    List<String> parameterNames = null;
    List<String> parameterDefaultValues = null;
    List<String> parameterEnabled = null;
    List<String> parameterMaxChars = null;
    List<String> parameterValues = null;
    List<String> parameterXPath = null;
    
    //correlator attributes
    String correlatorchanged = null;
    /**
     * Correlator settings read from an uploaded correlator file. handleSelectionParamsTable saves
     * them only when correlatorchanged is "true"; otherwise the entry keeps the values it already
     * has.
     */
    String convertername = null;
    String sockettimeout = null;
    String executiontimeout = null;
    String ltermname = null;
    String trancode = null;
    String inboundtpipename = null;
    String inboundccsid = null;
    String hostccsid = null;
    String outboundccsid = null;
    String template = null;
    String version = null; 
    String correlatorfilename = null;
    
    
    /**
     * Builds the first step: a connection bean inside a submit form inside a frame, returned
     * directly rather than wrapped in an AJAX response.
     */
    @Override
    public ViewBean renderEditor(RequestData rdata,Entry entry)
    {
        if (isDebug)
        {
            log.debug("Entry id = " + entry.getObjectId());
            log.debug("Entry title = " + entry.getTitle());
        }

        // The message bundle is chosen by the request's locale, so every label and error text
        // follows the user's language.
        ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.plugin.ims.nls.ims", rdata.getLocale());


        String objectId = entry.getObjectId();
        String pluginId = getId();     
        
        
        ConnectionFormViewBean connection = new ConnectionFormViewBean();
        connection.setSuffix("myform");
        connection.setClientID(getClientId(objectId));
        connection.setEntry(entry);  
        
        // The connection bean is filled straight from stored attributes, so an entry saved earlier
        // reopens with its previous host, port, credentials and SSL settings. The correlator file
        // name is passed as the file data, and the stored store contents are not passed at all.
        connection.setHostname(entry.getAttribute("hostname"));
        connection.setPort(entry.getAttribute("port"));
        connection.setDatastore(entry.getAttribute("datastore"));
        connection.setRacfenable(entry.getAttribute("racfenable"));
        connection.setUserid(entry.getAttribute("userid"));
        connection.setPassword(entry.getAttribute("password"));
        connection.setGroupname(entry.getAttribute("groupname"));
        connection.setSslenable(entry.getAttribute("sslenable"));
        connection.setKeystorename(entry.getAttribute("keystorename"));
        connection.setKeystorepassword(entry.getAttribute("keystorepassword"));
        connection.setTruststorename(entry.getAttribute("truststorename"));
        connection.setTruststorepassword(entry.getAttribute("truststorepassword"));
        connection.setEncryptionlevel(entry.getAttribute("encryptionlevel"));
        connection.setFiledata(entry.getAttribute("correlatorfilename"));
        
        

        FormViewBean form = new FormViewBean();
        // Same suffix as the connection bean. The onsubmit script builds the form id as
        // clientId_myform and asks invokeServer to call handleConnectionForm, passing the 'iframe'
        // argument.
        form.setSuffix("myform");
        form.addComponent(connection);
        form.setLabel(i18n.getString("form.submit.label"));
        form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) +".invokeServer('handleConnectionForm',"+
                PluginHelper.getClientId(pluginId, entry.getObjectId())+
                "_" + form.getSuffix()+",'iframe');");
        form.setBaseURL(rdata.getBaseUrl());
        form.setEntry(entry);   
        

        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(form);
        frame.setLabel(entry.getTitle());
        frame.setTitle(i18n.getString("frame.title"));
        frame.setBaseURL(rdata.getBaseUrl());
        frame.setEntry(entry); 
        frame.setHelpPath("doc/userhelp/feedhelp/help_feeds_ims.htm");

        return frame;
    }
    
    
    
    /**
     * Checks the connection form in a fixed order and stops at the first failure: host, port and
     * data store first, then the changed stores when SSL is on, then the correlator file. On
     * success it leaves every value in instance fields for handleSelectionParamsTable and returns
     * the parameter selection view.
     */
    public ViewBean handleConnectionForm(RequestData rdata,Entry entry)
        throws HubException
    {

        ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.plugin.ims.nls.ims", rdata.getLocale());
        
        // The host check uses an empty default, so a missing field and an empty one fail alike.
        if (rdata.getParameter("hostname", "").length() == 0)
        {
            /*
             * No host was entered
             */
            throw new HubException(i18n.getString("errorEmptyHost"), 15);
        }
        else if (rdata.getParameter("port", "").length() == 0)
        {
            /* 
             * No port was entered
             */
            throw new HubException(i18n.getString("errorEmptyPort"), 15);
        }
        else
        {
            // Length was checked before trimming, so "  " reaches this point, trims to "" and
            // fails parsing. " 8080 " trims to 8080 and passes. "abc" fails parsing, and 0 or
            // 70000 fail the range test, all with the same errorPortRange message.
            int port;
            try
            {
                port = Integer.parseInt(rdata.getParameter("port").trim());
            }
            catch (NumberFormatException e)
            {
                throw new HubException(i18n.getString("errorPortRange"), 15);
            }
            if (port < 1 || port > 65535)
            {
                /*
                 * The port is an invalid number
                 */
                throw new HubException(i18n.getString("errorPortRange"), 15);
            }
        }
        if(rdata.getParameter("datastore","").length() == 0)
        {
                /*
                 * No data store was entered
                 */
                throw new HubException(i18n.getString("errorEmptyDataStore"), 15);
        }
            
        String pluginid = getId();
       
        
        // set attributes from form
        hostname = rdata.getParameter("hostname").trim();
        // The port is stored as the trimmed text, not as the parsed number.
        port = rdata.getParameter("port").trim();
        // Upper-cased, then trimmed, so " ims1 " becomes "IMS1".
        datastore = rdata.getParameter("datastore").toUpperCase().trim();
        // These checkbox values default to "OFF" when absent and are not trimmed. Only the exact
        // text "ON" below turns SSL on.
        racfenable = rdata.getParameter("racfenable","OFF");
        userid = rdata.getParameter("userid","").trim();
        password = rdata.getParameter("password","").trim();
        groupname = rdata.getParameter("groupname","").trim();
        sslenable = rdata.getParameter("sslenable","OFF");
        
        // These locals share names with the string fields, which is why the assignments below
        // write this.keystorefile and this.truststorefile. The locals hold resources; the fields
        // hold the converted contents.
        Resource keystorefile = new Resource();
        Resource truststorefile = new Resource();
        
        if (sslenable.equals("ON"))
        {
            keystorename = rdata.getParameter("keystorefilename","").trim();
            keystorepassword = rdata.getParameter("keystorepassword","").trim();
            truststorename = rdata.getParameter("truststorefilename","").trim();
            truststorepassword = rdata.getParameter("truststorepassword","").trim();
            encryptionlevel = rdata.getParameter("encryptionlevel","");

            
            // A store is reloaded only when the client flags it as changed. Otherwise the contents
            // already saved on the entry are carried forward, so saving again without a new upload
            // keeps the old store.
            if (rdata.getParameter("keystorefilechanged").equals("true"))
            {
                if (rdata.getParameter("keystorefilename").length() < 1)
                {
                    throw new HubException(i18n.getString("errorEmptyKeyStore"), 15);
                }
                
                // The lookup tries the name as given first, then the name that
                // IMSFormatter.parseFileName derives from it. The store is rejected only if both
                // lookups miss.
                keystorefile = rdata.getResource(rdata.getParameter("keystorefilename"));
                
                if (keystorefile == null)
                {
                    /*
                     * if hostedfile could not be found, maybe its hostedid
                     */
                    keystorefile = rdata.getResource(IMSFormatter.parseFileName(rdata.getParameter("keystorefilename")));
                    
                    if (keystorefile == null)
                    {
                        throw new HubException(i18n.getString("errorInvalidKeyStore"), 15);
                    }
                }           
                
                // The loaded store bytes go through IMSFormatter.toHexString so they can be kept
                // and saved as a string attribute.
                this.keystorefile = IMSFormatter.toHexString(keystorefile.loadResource());
                
            }
            else
            {
                this.keystorefile = entry.getAttribute("keystorefile");
            }
            
            // The trust store follows the same rules as the key store: a changed flag, a non-empty
            // name, a two-step lookup, then conversion.
            if (rdata.getParameter("truststorefilechanged").equals("true"))
            {
                if (rdata.getParameter("truststorefilename").length() < 1)
                {
                    throw new HubException(i18n.getString("errorEmptyTrustStore"), 15);
                }
                truststorefile = rdata.getResource(rdata.getParameter("truststorefilename"));
                if (truststorefile == null)
                {
                    /*
                     * if hostedfile could not be found, maybe its hostedid
                     */
                    truststorefile = rdata.getResource(IMSFormatter.parseFileName(rdata.getParameter("truststorefilename")));
                    
                    if (truststorefile == null)
                    {
                        throw new HubException(i18n.getString("errorInvalidTrustStore"), 15);
                    }
                }           
                
                this.truststorefile = IMSFormatter.toHexString(truststorefile.loadResource());
                
            }
            else
            {
                this.truststorefile = entry.getAttribute("truststorefile");
            }
        }
        else
        {
            // With SSL off, every SSL field is blanked, so the later save overwrites any stores
            // and passwords left from an earlier SSL setup.
            keystorename = "";
            keystorepassword = "";
            this.keystorefile = "";
            truststorename = "";
            truststorepassword = "";
            this.truststorefile = "";
            encryptionlevel = "";
        }
        
        Resource file = new Resource();
        int numParameters;
        
        XMLParser xml_parser = new XMLParser();
        
        // Kept in a field because handleSelectionParamsTable uses it to decide whether to save the
        // correlator data.
        correlatorchanged = rdata.getParameter("correlatorfilechanged");
          
        /*
         * Check if correlatorfilechanged value is true. If it is then check to see if the cfilename is empty. 
         */
        if (correlatorchanged.equals("true"))
        {            
            // The correlator uses the same two-step lookup as the stores. The file must also end
            // in .xml, and that check is case-sensitive, so MAP.XML is rejected.
            if (rdata.getParameter("correlatorfilename").length() < 1)
            {
                throw new HubException(i18n.getString("errorSpecifyFile"), 15);
            }
            
            file = rdata.getResource(rdata.getParameter("correlatorfilename"));
            
            if (file == null)
            {
                /*
                 * if hostedfile could not be found, maybe its hostedid
                 */
                file = rdata.getResource(IMSFormatter.parseFileName(rdata.getParameter("correlatorfilename")));
                
                if (file == null)
                {
                    throw new HubException(i18n.getString("errorInvalidCorrelator"), 15);
                }
            }
            
            if (!file.getFilename().endsWith(".xml"))
            {
                /*
                 * The filename of the correlator does not have an extension .xml
                 */
                throw new HubException(i18n.getString("errorNonXsdFile"), 15);
            }
            
            // Parses the correlator, then reads back the parameter lists and the connection
            // settings the parser found.
            xml_parser.parse(file, i18n);
            numParameters       = xml_parser.getNumParameters();
            parameterNames      = xml_parser.getParameterNames();
            parameterMaxChars   = xml_parser.getParameterMaxChars();
            parameterValues     = xml_parser.getParameterValues();
            parameterXPath      = xml_parser.getParameterXPath();

            // A fresh upload starts with every parameter enabled and an empty default-value list.
            // For example, 3 parsed parameters give parametercounter "3" and the enabled list
            // [true, true, true].
            parameterDefaultValues = new LinkedList<String>();
            parameterEnabled = new LinkedList<String>();
            for (int i = 0 ; i < numParameters; i++)
            {
                parameterEnabled.add("true");
            }

            parametercounter = String.valueOf(numParameters);
            
            convertername = xml_parser.getConverterName();
            sockettimeout = xml_parser.getSocketTimeout();
            executiontimeout = xml_parser.getExecutionTimeout();
            ltermname = xml_parser.getLtermName();
            trancode = xml_parser.getTrancode();
            inboundtpipename = xml_parser.getInboundTPIPEName();
            inboundccsid = xml_parser.getInboundCCSID();
            hostccsid = xml_parser.getHostCCSID();
            outboundccsid = xml_parser.getOutboundCCSID();
            template = xml_parser.getTemplate();
            version = xml_parser.getVersion();
            // The correlator name is kept exactly as submitted, not as the resolved resource name.
            correlatorfilename = rdata.getParameter("correlatorfilename");
        }
        else
        {
            // With no new correlator, the table is rebuilt from attributes that an earlier save
            // wrote. The counter must be a stored integer string, because parseInt runs on it.
            parametercounter = ((entry.getAttribute(PARAMETER_COUNTER)));
            
            numParameters = Integer.parseInt(parametercounter);
            
            this.parameterNames = new LinkedList<String>();
            this.parameterDefaultValues = new LinkedList<String>();
            this.parameterEnabled = new LinkedList<String>();
            
            String parameterName = null;
            String parameterDefaultValue = null;
            String parameterEnable = null;
            
            for(int i=0;i<numParameters;i++)
            {
	            // Missing names, defaults or flags become empty strings, so all three lists stay
	            // as long as the count.
	            parameterName = entry.getAttribute(PARAMETER_NAME+i);
	            
	            if(parameterName == null)
	            {
	                parameterNames.add("");
	            }
	            else
	            {
	                parameterNames.add(parameterName);
	            }
            
            
	            // A parameter's default is stored under the parameter's own name, the same key
	            // handleSelectionParamsTable writes. For example, a parameter named acct reads its
	            // default from attribute acct.
	            parameterDefaultValue = entry.getAttribute(parameterNames.get(i));
            
	            if(parameterDefaultValue == null)
	            {
	                this.parameterDefaultValues.add("");
	            }
	            else
	            {
	                this.parameterDefaultValues.add(parameterDefaultValue);
	            }
	            
	            // The enabled flag is keyed paramenabled plus the index and holds "true" or
	            // "false" from the last save.
	            parameterEnable = entry.getAttribute("paramenabled"+i);
            	            
	            if(parameterEnable == null)
	            {
	                this.parameterEnabled.add("");
	            }
	            else
	            {
	                this.parameterEnabled.add(parameterEnable);
	            }
	            
            }
            
        }
        
        // Hands the field lists to the selection view. That method reads the default values from
        // the field rather than from an argument.
        return renderParamsSelectionForm(rdata, entry, parameterNames, parameterMaxChars, parameterEnabled);
    }
    
    
    
    protected ViewBean renderParamsSelectionForm(RequestData rdata,
                                                    Entry entry,
                                                    List<String> parameters,
                                                    List<String> paramterMaxChars,
                                                    List<String> parameterEnabled)
    {
        String objectId = entry.getObjectId();
        String pluginId = getId();     


       
        
        
        ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.plugin.ims.nls.ims", rdata.getLocale());
        

        ParamsFormViewBean params = new ParamsFormViewBean();
        //Set the parameters list on the bean
        params.setParameters(parameters);
        //Set the default values on the bean
        params.setParameterDefaultValues(this.parameterDefaultValues);
        params.setParameterEnabled(parameterEnabled);
     
       
        params.setEntry(entry);


        FormViewBean form = new FormViewBean();
        // The form takes the params bean's suffix so the form id in the onsubmit script matches
        // the table. Unlike the connection form, it passes no 'iframe' argument, and it targets
        // handleSelectionParamsTable.
        form.setSuffix(params.getSuffix());
        form.addComponent(params);

        
        form.setLabel(i18n.getString("form.submit.label"));
        form.setOnsubmit(PluginHelper.getClientMe(pluginId, objectId) +".invokeServer('handleSelectionParamsTable',"+
                PluginHelper.getClientId(pluginId, objectId)+
                "_" + form.getSuffix()+");");
        form.setBaseURL(rdata.getBaseUrl());
        form.setEntry(entry);
        

        
        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(form);

        frame.setLabel(entry.getTitle());
        frame.setTitle(i18n.getString("frame.title"));
        frame.setBaseURL(rdata.getBaseUrl());
        // Unlike the first step, this frame also carries the plugin's 32-pixel icon path.
        frame.setIcon32Path(getIcon32path());
        frame.setEntry(entry);
        frame.setHelpPath("doc/userhelp/feedhelp/help_feeds_ims.htm");

        // Wraps the frame so the client receives the method showEditor, the page-content code and
        // iframe transport along with the rendered components.
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod("showEditor");
        ajaxViewBean.setCode(String.valueOf(HubConstants.PAGE_CONTENT));
        ajaxViewBean.setTransport("iframe");
        ajaxViewBean.setEntry(entry);
        ajaxViewBean.setPluginId(getId());
        ajaxViewBean.addComponent(frame);

        return ajaxViewBean;
    }
    
    /**
     * Saves the connection settings held from handleConnectionForm, rebuilds the entry's
     * parameters from the user's checkbox and default-value choices, and regenerates the entry
     * URL. A HubException from an attribute write is logged and rethrown. One from adding a single
     * parameter is only logged, and the loop goes on.
     */
    public ViewBean handleSelectionParamsTable(RequestData rdata,Entry entry)
        throws HubException
    {
    	
        String pluginid = getId();
               
        
        
        try
        {
            
            // These values come from instance fields, not from this request, so they reflect the
            // last handleConnectionForm call on this object.
            entry.addAttribute("hostname",hostname,pluginid);
            entry.addAttribute("port",port,pluginid);
            entry.addAttribute("datastore",datastore,pluginid);
            entry.addAttribute("racfenable",racfenable,pluginid);
            entry.addAttribute("userid",userid,pluginid);
            entry.addAttribute("password",password,pluginid);
            entry.addAttribute("groupname",groupname,pluginid);
            entry.addAttribute("sslenable",sslenable,pluginid);
            entry.addAttribute("keystorename",keystorename,pluginid);
            entry.addAttribute("keystorepassword",keystorepassword,pluginid);
            entry.addAttribute("truststorename",truststorename,pluginid);
            entry.addAttribute("truststorepassword",truststorepassword,pluginid);
            entry.addAttribute("encryptionlevel",encryptionlevel,pluginid);
            entry.addAttribute("keystorefile",keystorefile,pluginid);
            entry.addAttribute("truststorefile",truststorefile,pluginid);
            
            /* 
             * if the correlatorfiles have been changed then some new values were added to the parameter table
             */
            
            if (correlatorchanged.equals("true"))
            {
            	// Only a new correlator rewrites the counter, the names and the correlator
            	// settings. With an unchanged correlator, the attributes from the earlier save
            	// stay as they are.
            	int numParameters = Integer.parseInt(parametercounter);
            	
                entry.addAttribute(PARAMETER_COUNTER, parametercounter, pluginid);

            	
            	for(int i = 0; i<numParameters; i++)
            	{
            		entry.addAttribute(PARAMETER_NAME+i, parameterNames.get(i), pluginid);
            	}
        
            	entry.addAttribute("convertername",convertername,pluginid);
                entry.addAttribute("sockettimeout",sockettimeout,pluginid);
                entry.addAttribute("executiontimeout",executiontimeout,pluginid);
                entry.addAttribute("ltermname",ltermname,pluginid);
                entry.addAttribute("trancode",trancode,pluginid);
                entry.addAttribute("inboundtpipename",inboundtpipename,pluginid);
                entry.addAttribute("inboundccsid",inboundccsid,pluginid);
                entry.addAttribute("hostccsid",hostccsid,pluginid);
                entry.addAttribute("outboundccsid",outboundccsid,pluginid);
                entry.addAttribute("template",template,pluginid);
                entry.addAttribute("version",version,pluginid);
                entry.addAttribute("correlatorfilename", correlatorfilename, pluginid);

            }




            // The count is read back from the entry rather than from parametercounter, so both
            // paths use the stored value: the one just written or the old one.
            int count = Integer.parseInt(entry.getAttribute("parametercntr")); 


            // All parameters are dropped and re-added from the checkboxes, so a parameter
            // unchecked now disappears from the entry.
            entry.deleteAllParameters();
                 
            // The order counts only enabled parameters. With parameters a, b and c and b
            // unchecked, a gets order 1 and c gets order 2.
            int order =1;
 
            for(int i =0; i < count;i++)
            {
            	
                String value  = entry.getAttribute("paramname"+i);
                // Request field names come from the stored parameter name: for acct, the checkbox
                // is enable_acct and the text box is defval_acct. The box counts as checked only
                // when its submitted value equals enable_acct, ignoring case; an absent or
                // different value means disabled.
                String checkboxEnabled = "enable_" + value;
                String paramDefVal = "defval_" + value;
                String checkboxval =  rdata.getParameter(checkboxEnabled);
                String textboxval = rdata.getParameter(paramDefVal);         

                if(!checkboxEnabled.equalsIgnoreCase(checkboxval))
                {
                        entry.addAttribute("paramenabled"+i,"false", getId());
                }
                else
                {
                        entry.addAttribute("paramenabled"+i,"true", getId());
                        // Each enabled parameter is prompted and optional, has an empty type and
                        // help text, and takes the submitted text as its default.
                        Parameter eparam = new Parameter();

                        eparam.setName(value);
                        eparam.setDefaultValue(textboxval);
                        eparam.setType("");
                        eparam.setHelpText("");
                        eparam.setPrompt("Y");
                        eparam.setOptional(true);
                        eparam.setParameterOrder(order);
                        order++;

                        try {
							entry.addParameter(value, eparam);
						} catch (HubException e) {
							log.error("Error occurred: " + e.getMessage(), e);
						}
                }
                
                // The default is saved under the parameter's own name for enabled and disabled
                // parameters alike. handleConnectionForm reads it back from there next time.
                entry.addAttribute(value,textboxval,getId());
            }

            // Runs once, after all attributes and parameters have been written.
            entry.generateURL(getId());

        } 
        catch (HubException ex)
        {
            log.error("Error occurred: " + ex.getMessage(), ex);
            throw ex;
        }
        
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod("done");
        ajaxViewBean.setCode(String.valueOf(HubConstants.PAGE_CONTENT));
        ajaxViewBean.setAction("message");
        // Iframe transport is set only when the request itself asked for it.
        if ("iframe".equals(rdata.getParameter("transport")))
        {
            ajaxViewBean.setTransport("iframe");
        }
        return ajaxViewBean;
    }
    
}
