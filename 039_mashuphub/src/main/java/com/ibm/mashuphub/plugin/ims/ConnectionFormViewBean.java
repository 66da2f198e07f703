/*
 * Holds the values of the connection and configuration form as strings and builds the
 * file-selection inputs for the form's JSP. Each property starts as an empty string and its setter
 * ignores null, so no getter returns null. Most getters also turn the literal text "null" into an
 * empty string, but getRacfenable and getSslenable return their value as stored. The three
 * BrowseChange methods build HTML input markup from the stored file names and resource-bundle
 * labels. Each pairs a file input with a hidden filechanged flag that is true only when no file
 * name is stored.
 */
package com.ibm.mashuphub.plugin.ims;

import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.util.Util;

import java.util.ResourceBundle;

/**
 * View bean for the IMS DLI plug-in configuration and connection form.
 *
 */
public class ConnectionFormViewBean extends IMSViewBean {
	private String help = null;
	private String suffix = null;
	
	public String getHelp() {
		return help;
	}
	public void setHelp(String help) {
		this.help = help;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.ims/connectionform.jsp";
	}

	/**
	 * The IMS Connect host address.
	 */
	public static final String HOSTNAME = "hostname";
	/**
	 * Starts as "" so the equals check in the getter never meets null; the setter keeps the old
	 * value when it is passed null.
	 */
	private String hostname = "";
	public String getHostname() {
        // The literal text "null" is treated as no value and shown as an empty field; the same
        // rule applies to each property whose getter has this check.
        if (hostname.equals("null")) {
            return "";
        }
		return hostname;
	}
	public void setHostname(String hostname) {
		if (hostname != null)
			this.hostname = hostname;
	}
	
	/**
	 * The port number for the IMS Connect TCP listener.
	 */
	public static final String PORT = "port";
	/**
	 * Kept as text, with no number, range or format check in this class.
	 */
	private String port = "";
	public String getPort() {
        if (port.equals("null")) {
            return "";
        }
		return port;
	}
	public void setPort(String port) {
		if (port != null)		
			this.port = port;
	}
	
	/**
	 * The IMS Connect datastore name for an IMS system.
	 */
	public static final String DATASTORE = "datastore";
	private String datastore = "";
	public String getDatastore() {	    
        if (datastore.equals("null")) {
            return "";
        }
		return datastore;
	}
	public void setDatastore(String datastore) {
		if (datastore != null)
			this.datastore = datastore;
	}
	
	/**
	 * Flag to indicate if the security manger in RACF is to be invoked.
	 */
	public static final String RACFENABLE = "racfenable";
	/**
	 * Unlike most properties, its getter returns the text "null" unchanged, and nothing in this
	 * class reads or checks the flag's value.
	 */
	private String racfenable = "";
	public String getRacfenable() {
		return racfenable;
	}
	public void setRacfenable(String racfenable) {
		if (racfenable != null)
			this.racfenable = racfenable;
	}
	
	/**
	 * User-ID to authenticate when RACF is invoked. 
	 */
	public static final String USERID = "userid";
	private String userid = "";
	public String getUserid() {
        if (userid.equals("null")) {
            return "";
        }
		return userid;
	}
	public void setUserid(String userid) {
		if (userid != null)
			this.userid = userid;
	}
	
	/**
	 * Password associated for User-ID to authenticate when RACF is invoked. 
	 */
	public static final String PASSWORD = "password";
	private String password = "";
	public String getPassword() {
        if (password.equals("null")) {
            return "";
        }
		return password;
	}
	public void setPassword(String password) {
		if (password != null)
			this.password = password;
	}
	
	/**
	 * Group name associated for User-ID to authenticate when RACF is invoked 
	 */
	public static final String GROUPNAME = "groupname";
	private String groupname = "";
	public String getGroupname() {
        if (groupname.equals("null")) {
            return "";
        }
		return groupname;
	}
	public void setGroupname(String groupname) {
		if (groupname != null)		
			this.groupname = groupname;
	}
	
	/**
	 * Flag to indicate if the connection is over an SSL connection 
	 */
	public static final String SSLENABLE = "sslenable";
	/**
	 * Its getter, like getRacfenable, has no "null" check, and the value is stored without being
	 * checked.
	 */
	private String sslenable = "";
	public String getSslenable() {
		return sslenable;
	}
	public void setSslenable(String sslenable) {
		if (sslenable != null)
			this.sslenable = sslenable;
	}
	
	/**
	 * The SSL key store name
	 */
	public static final String KEYSTORENAME = "keystorename";
	/**
	 * Also decides the hidden keystorefilechanged flag in getKeystoreBrowseChange: an empty name
	 * gives true.
	 */
	private String keystorename = "";
	public String getKeystorename() {
        if (keystorename.equals("null")) {
            return "";
        }
		return keystorename;
	}
	public void setKeystorename(String keystorename) {
		if (keystorename != null)
			this.keystorename = keystorename;
	}
	
	/**
	 * The SSL key store password
	 */
	public static final String KEYSTOREPASSWORD = "keystorepassword";
	private String keystorepassword = "";
	public String getKeystorepassword() {
        if (keystorepassword.equals("null")) {
            return "";
        }
		return keystorepassword;
	}
	public void setKeystorepassword(String keystorepassword) {
		if (keystorepassword != null)
			this.keystorepassword = keystorepassword;
	}
	
	/**
	 * The SSL trust store name
	 */
	public static final String TRUSTSTORENAME = "truststorename";
	/**
	 * Decides the hidden truststorefilechanged flag in getTruststoreBrowseChange in the same way
	 * as the key store name.
	 */
	private String truststorename = "";
	public String getTruststorename() {
        if (truststorename.equals("null")) {
            return "";
        }
		return truststorename;
	}
	public void setTruststorename(String truststorename) {
		if (truststorename != null)
			this.truststorename = truststorename;
	}
	
	/**
	 * The SSL trust store password
	 */
	public static final String TRUSTSTOREPASSWORD = "truststorepassword";
	private String truststorepassword = "";
	public String getTruststorepassword() {
        if (truststorepassword.equals("null")) {
            return "";
        }
		return truststorepassword;
	}
	public void setTruststorepassword(String truststorepassword) {
		if (truststorepassword != null)
			this.truststorepassword = truststorepassword;
	}
	
	/**
	 * The SSL encryption level
	 */
	public static final String ENCRYPTIONLEVEL = "encryptionlevel";
	private String encryptionlevel = "";
	public String getEncryptionlevel() {
        if (encryptionlevel.equals("null")) {
            return "";
        }
		return encryptionlevel;
	}
	public void setEncryptionlevel(String encryptionlevel) {
		if (encryptionlevel != null)
			this.encryptionlevel = encryptionlevel;
	}
	
	/**
	 * The location of the XML data structure file. 
	 */
	public static final String FILEDATA = "filedata";
	/**
	 * Decides which input getBrowseChange returns, and is HTML-escaped into that input's value
	 * attribute.
	 */
	private String filedata = "";
	public String getFiledata() {
        if (filedata.equals("null")) {
            return "";
        }
		return filedata;
	}
	public void setFiledata(String filedata) {
		if (filedata != null)
			this.filedata = filedata;
	}
	
    /**
     * With no stored data file, returns an enabled file input plus correlatorfilechanged set to
     * true. Otherwise it returns the same input disabled, plus the flag set to false. For a stored
     * filedata of "x.xml", the result is the disabled input with value 'x.xml' followed by the
     * false flag. The input's blur, change and submit handlers all run setcorrelatorfilename.
     */
    public String getBrowseChange(ResourceBundle i18n)
    {
        // Script that copies the chosen file name from filedata into the correlatorfilename field,
        // keeping the two in step.
        String setcorrelatorfilename =
        "correlatorfilename.value=filedata.value;";
        // Script that turns filedata back into an enabled file input, hides the change button and
        // sets correlatorfilechanged to true.
        String changecorrelator =
        "filedata.type='file'; filedata.disabled=false; correlatorbutton.type='hidden'; correlatorfilechanged.value='true';";

        String browse =
        "<input class='longInput' name='filedata' size='40' type='file' title='" + i18n.getString("form.upload.xml.infopop") +
        "' onblur='" + setcorrelatorfilename + "' " + "onchange='" + setcorrelatorfilename + "' " +
        "onsubmit='" + setcorrelatorfilename + "' " +
        "value='" + Util.escapeHtmlString(getFiledata()) + "'/>";

        String browseDisabled =
        "<input class='longInput' name='filedata' size='40' type='file' title='" + i18n.getString("form.upload.xml.infopop") +
        "' onblur='" + setcorrelatorfilename + "' " + "onchange='" + setcorrelatorfilename + "' " +
        "onsubmit='" + setcorrelatorfilename + "' " +
        "value='" + Util.escapeHtmlString(getFiledata()) + "' disabled/>";


        String change = "<input class='longInput' name='filedata' size='40' type='text' " +
                         "onchange='" + setcorrelatorfilename + "' value='" + truncateFilePath(getFiledata()) +"' disabled>";

        String changeButton = "<input name='correlatorbutton' type='button' " +
                         "value='" + i18n.getString("form.change.label") + "' onclick='" + changecorrelator + "' />";

        String fileChangedTrue = "<input name='correlatorfilechanged' type='hidden' value='true'>";
        String fileChangedFalse = "<input name='correlatorfilechanged' type='hidden' value='false'>";

        // getFiledata already maps "null" to "", so a stored "null" also counts as no file here.
        if (getFiledata().equals("")){
            return browse + fileChangedTrue;
        } else {
            /*disabled browse input, with fileChangedFalse to denote unchanged state*/
            return browseDisabled + fileChangedFalse;
        }
    }

    /**
     * The input's id is prefixed with the client id that PluginHelper builds from this plugin's id
     * and the entry's object id, so getEntry() must return an entry. Both results use the same
     * disabled file input with no value attribute; only the hidden keystorefilechanged flag
     * differs. It is true when no key store name is stored and false otherwise.
     */
    public String getKeystoreBrowseChange(ResourceBundle i18n){

    	String objectId = this.getEntry().getObjectId();
		String id = PluginHelper.getClientId(this.getPluginId(), objectId);
        
		String setkeystorefilename =
        "keystorefilename.value=keystorename.value;";
        String changekeystore =
        "keystorename.type='file'; keystorename.disabled=false; keystorebutton.type='hidden'; keystorefilechanged.value='true';";

        String browse =
        "<input id='"+ id + "_keystorename' class='longInput' name='keystorename' size='40' type='file' title='" + i18n.getString("form.ssl.key.store.name.infopop") +
        "' onblur='" + setkeystorefilename + "' " + "onchange='" + setkeystorefilename + "' " +
        "onsubmit='" + setkeystorefilename + "' " +
        "disabled />";

        String change = "<input id='"+ id + "_keystorename' class='longInput' name='keystorename' size='40' type='text' " +
                         "onchange='" + setkeystorefilename + "' value='" + truncateFilePath(getKeystorename())+"' disabled />";

        String changeButton = "<input name='keystorebutton' type='button' " +
                         "value='" + i18n.getString("form.change.label") + "' onclick='" + changekeystore + "' />";

        String fileChangedTrue = "<input name='keystorefilechanged' type='hidden' value='true'>";
        String fileChangedFalse = "<input name='keystorefilechanged' type='hidden' value='false'>";
        if (getKeystorename().equals("")){
            return browse + fileChangedTrue;
        } else {
        	return browse + fileChangedFalse;
        }
    }

    /**
     * Works like getKeystoreBrowseChange but for the trust store. It uses the same id prefix and
     * the same disabled file input, and truststorefilechanged is true only when
     * getTruststorename() is empty.
     */
    public String getTruststoreBrowseChange(ResourceBundle i18n){
        
    	String objectId = this.getEntry().getObjectId();
		String id = PluginHelper.getClientId(this.getPluginId(), objectId);
    	
    	String settruststorefilename =
        "truststorefilename.value=truststorename.value;";
        String changetruststore =
        "truststorename.type='file'; truststorename.disabled=false; truststorebutton.type='hidden'; truststorefilechanged.value='true';";

        String browse =
        "<input id='"+ id + "_truststorename' class='longInput' name='truststorename' size='40' type='file' title='" + i18n.getString("form.ssl.trust.store.name.infopop") +
        "' onblur='" + settruststorefilename + "' " + "onchange='" + settruststorefilename + "' " +
        "oncsubmit='" + settruststorefilename + "' " +
        "disabled />";

        String change = "<input id='"+ id + "_truststorename' class='longInput' name='truststorename' size='40' type='text' " +
                         "onchange='" + settruststorefilename + "' value='" + truncateFilePath(getTruststorename())+"' disabled />";

        String changeButton = "<input name='truststorebutton' type='button' " +
                         "value='" + i18n.getString("form.change.label") + "' onclick='" + changetruststore + "' />";

        String fileChangedTrue = "<input name='truststorefilechanged' type='hidden' value='true'>";
        String fileChangedFalse = "<input name='truststorefilechanged' type='hidden' value='false'>";
        if (getTruststorename().equals("")){
            return browse + fileChangedTrue;
        } else {
          	return browse + fileChangedFalse;
        }
    }
    
    /**
     * Truncates filename to show just the actual filename, without other levels of path
     * @param fullFilePathName
     * @return filename
     */
     public String truncateFilePath(String fullFilePathName) {
    	// Delegates all the work to IMSFormatter.parseFileName and returns its result unchanged.
    	return IMSFormatter.parseFileName(fullFilePathName);
  
     } 
     
}
