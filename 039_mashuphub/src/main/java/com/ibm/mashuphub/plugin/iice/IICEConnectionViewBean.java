/*
 * A view bean that backs the connection editor page. It holds the form values for one repository
 * connection: shared credentials, endpoint and host root, two groups of repository-specific
 * settings, the chosen connection and repository type, and the lists that fill the page's menus.
 * The constructor chooses, from a JVM system property, whether the text fields start empty or
 * prefilled. It also fixes the defaults for the connection and type IDs and names the message
 * bundle. EditorHelper.loadConnectionEntryParameters then overwrites any field for which the saved
 * entry has an attribute.
 */
package com.ibm.mashuphub.plugin.iice;

import com.ibm.mashuphub.model.ViewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IICEConnectionViewBean extends ViewBean 
{
   static final String copyright() {
        return Copyright.IBM_COPYRIGHT;
    }
	
	private boolean debugging = false;
	/**
	 * Defaults to "iice_connection" and can be replaced with setSuffix.
	 */
	private String suffix =  "iice_connection";
	
	private String username;
	private String password;
	private String endPoint;
	private String hostRoot;

	private String connID;
	private String repoTypeID;
	
	private String filenetObjectStoreName;
	private String filenetHostURL;
	private String filenetWorkplace;
	
	private String icmServer;
	private String icmDatabaseSchema;
	private String icmRemoteDB;
	private String icmHostname;
	private String icmPort;
	
	/**
	 * Both lists stay null until their setters are called, so the page sees null before then.
	 */
	private ArrayList<HashMap<String, String>> repoTypes;
	private List<Map<String,String>> connections;



	
	public IICEConnectionViewBean() {
		// debug mode pre-fills the forms with sample values
		debugging = Boolean.getBoolean("iice.debug");

		// With debugging off, every text field starts as an empty string rather than null, so the
		// getters return non-null values until a setter stores null.
		this.username = debugging?"administrator":"";
		this.password = debugging?"PASSWORD_PLACEHOLDER":"";
		this.endPoint = debugging?"http://sharepoint.example/SharePointWebService/service.asmx":"";
		this.hostRoot = debugging?"http://sharepoint.example":"";
		
		this.filenetObjectStoreName = debugging?"objectstore":"";		
		//default values
		this.filenetHostURL = debugging?"cemp:iiop://filenet.example:2809/FileNet/Engine":"";
		this.filenetWorkplace = debugging?"http://filenet.example:9080/WorkplaceXT/":"";
		
		this.icmServer = debugging?"icmnlsdb":"";
		this.icmDatabaseSchema = debugging?"icmadmin":"";
		this.icmRemoteDB = debugging?"icmnlsdb":"";
		this.icmHostname = debugging?"contentmanager.example":"";
		this.icmPort = debugging?"50000":"";

		// These two defaults are set whether or not debugging is on. "0" is one of the three type
		// IDs listed by EditorHelper.getRepoTypes. When an entry has no repoTypeID attribute,
		// EditorHelper.loadConnectionEntryParameters sets "1" instead of keeping this default.
		this.connID = "-1";
		this.repoTypeID="0";
		
 		// Passes the bundle base name to the inherited setI18NProperties for the page's localized
 		// text.
 		setI18NProperties("com.ibm.mashuphub.plugin.iice.nls.iice");
	}

	@Override
	public String getJSPPath() {
		// A fixed page path inside the plugin's folder.
		return "/server/plugins/com.ibm.mashuphub.plugin.iice/iiceConnection.jsp";
	}

	public String getSuffix() {
		return this.suffix ;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getUsername() {
		return this.username ;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getPassword() {
		return this.password ;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public String getEndPoint() {
		return this.endPoint ;
	}
	
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	
	public String getHostRoot() {
		return this.hostRoot;
	}
	

	/**
	 * The parameter name differs from the field, but the value is stored in hostRoot, which
	 * getHostRoot returns.
	 */
	public void setHostRoot(String sharepointRoot) {
		this.hostRoot = sharepointRoot;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it show up in the bean.
	 */
	public ArrayList<HashMap<String, String>> getRepoTypes() {
		return this.repoTypes;
	}
	
	public void setRepoTypes(ArrayList<HashMap<String,String>> repos){
		this.repoTypes = repos;
	}

	public List<Map<String,String>> getConnections(){
		return this.connections;
	}
	
	public void setConnections(List<Map<String,String>> connections){
		this.connections = connections;
	}
	
	public String getConnID(){
		return this.connID;
	}
	
	public void setConnID(String connID){
		this.connID = connID;
	}
	
	public String getRepoTypeID(){
		return this.repoTypeID;
	}
	
	public void setRepoTypeID(String repoID){
		this.repoTypeID =repoID;
	}

	public String getFilenetObjectStoreName() {
		return this.filenetObjectStoreName;
	}
	
	public String getFilenetHostURL() {
		return this.filenetHostURL;
	}
	
	public void setFilenetObjectStoreName(String filenetObjectStoreName) {
		this.filenetObjectStoreName = filenetObjectStoreName;
	}
	
	public void setFilenetHostURL(String filenetHostURL) {
		this.filenetHostURL = filenetHostURL;
	}

	public void setFilenetWorkplace(String filenetWorkplace) {
		this.filenetWorkplace = filenetWorkplace;
	}
	
	public String getFilenetWorkplace(){
		return this.filenetWorkplace;
	}
	
	public String getIcmServer() {
		return this.icmServer;
	}

	public void setIcmServer(String icmServer) {
		this.icmServer = icmServer;
	}

	public String getIcmDatabaseSchema() {
		return this.icmDatabaseSchema;
	}

	public void setIcmDatabaseSchema(String icmDatabaseSchema) {
		this.icmDatabaseSchema = icmDatabaseSchema;
	}

	public String getIcmRemoteDB() {
		return this.icmRemoteDB;
	}

	public void setIcmRemoteDB(String icmRemoteDB) {
		this.icmRemoteDB = icmRemoteDB;
	}

	public String getIcmHostname() {
		return this.icmHostname;
	}

	public void setIcmHostname(String icmHostname) {
		this.icmHostname = icmHostname;
	}

	public String getIcmPort() {
		return this.icmPort;
	}

	public void setIcmPort(String icmPort) {
		this.icmPort = icmPort;
	}	

}
