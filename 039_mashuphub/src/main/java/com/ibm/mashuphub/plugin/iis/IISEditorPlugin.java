package com.ibm.mashuphub.plugin.iis;

import com.ibm.mashuphub.plugin.wsdl.WsdlEditorPlugin;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The plugin for the IIS feed editor. 
 * 
 * This plugin derives from the wsdl feed plugin and differs 
 * in the plugin's help path
 * 
 */
public class IISEditorPlugin extends WsdlEditorPlugin 
{
  final static String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
  }

  final static Log log = LogFactory.getLog(IISEditorPlugin.class);
  final static String bundle = "com.ibm.mashuphub.plugin.iis.nls.iis";
  
    /**
     * The only behaviour this class changes from the WSDL editor is the help page it points to.
     */
    private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_iis.htm";

    /**
     * Does nothing; there are no installation steps for this editor.
     */
    public void install()
    {
    }
    
    /**
     * @return the help path for this feed plugin
     */
    @Override
    public String getHelpPath()
    {
        return HELPPATH;
    }
}
