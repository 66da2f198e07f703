/*
 * Configures a DB2 Content Manager connection for the IICE plugin from seven attributes that
 * initialize reads: user, password, host, server, schema, remote database and port. From these
 * fields it builds the repository name, the connection JSON, the stored entry attributes and the
 * login credential. createRepositoryBridge fills the BridgeConfig from the configuration and
 * writes a temporary server file that the bridge properties point to. Item types become root
 * containers, and folder queries on them are wrapped in DB2ContentManagerQuery, while other
 * containers fall back to the superclass. Every other method reads the fields that initialize
 * sets.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.iice.utils.RepositoryConfiguration;
import com.venetica.vbr.client.Content;
import com.venetica.vbr.client.InvalidRepositoryException;
import com.venetica.vbr.client.ItemClass;
import com.venetica.vbr.client.LogonException;
import com.venetica.vbr.client.Query;
import com.venetica.vbr.client.QueryExpressionException;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.ResultRow;
import com.venetica.vbr.client.User;
import com.venetica.vbr.client.UserNotInitializedException;
import com.venetica.vbr.client.VeniceBridgeException;
import com.venetica.vbr.configuration.BridgeConfig;
import com.venetica.vbr.sso.RepositoryLoginCredential;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DB2ContentManager84 extends RepositoryConfigurator{
	/**
	 * Leading token of every repository name built by generateRepositoryName.
	 */
	private static final String CM_PREFIX = "CM";

	private String username;
	private String pwd;

	private String icmServer;
	private String icmDatabaseSchema;
	private String icmRemoteDB;

	private String hostname;
	private String port;

	public DB2ContentManager84(RepositoryConfiguration configuration, HashMap<String, String> iiceProps) {
		super(configuration,iiceProps);
	}
	
	@Override
	protected void initialize(Map<String, String> attrs) {
		// A key missing from attrs leaves the matching field null.
		username = attrs.get("username");
		pwd = attrs.get("password");
		hostname = attrs.get("CM_host");
		icmServer = attrs.get("CM_icmServer");
		icmDatabaseSchema = attrs.get("CM_DatabaseSchema");
		icmRemoteDB = attrs.get("CM_RemoteDB");
		port = attrs.get("CM_port");
	}

	private File createNewI4CConfigurationFile() throws IOException{
		// With a null suffix, Java gives the file a .tmp ending; deleteOnExit removes it only when
		// the JVM exits normally.
		File temp = File.createTempFile("hub-CM-server-datastore-dbname", null);
		temp.deleteOnExit();
		return temp;
	}

	private void writeConfigFile(File targetFile, String[] lines) throws IOException {
		// The FileWriter replaces any existing content, and each entry is followed by the platform
		// line separator.
		FileWriter fw = new FileWriter(targetFile);
		BufferedWriter iniFile = new BufferedWriter(fw);

		try{
			for(int i = 0;i<lines.length; i++){
				iniFile.write(lines[i]);
				iniFile.newLine();
			}			
		}finally{
			// Closing the BufferedWriter also closes the FileWriter, even if a write fails.
			iniFile.close();
		}
	}

	protected Repository basicGetRepository(User repoUser)
			throws InvalidRepositoryException, UserNotInitializedException, RemoteException {
		// Finds the repository by the same generated name that createRepositoryBridge gives the
		// bridge, so the two must stay in step.
		return repoUser.getRepositoryByID( getRepositoryName() );
	}

	public HashMap<String, String> getInvalidParameters(RequestData rData){
		// The same seven attribute names that initialize reads; checking them is left to
		// getSpecificInvalidParameters.
		List<String> params = new ArrayList<String>();
		params.add("username");
		params.add("password");
		params.add("CM_host");
		params.add("CM_icmServer");
		params.add("CM_DatabaseSchema");
		params.add("CM_RemoteDB");
		params.add("CM_port");
		return getSpecificInvalidParameters(rData,params);
	}

	public JSONObject createJsonData() {
		JSONObject json = new JSONObject();

		json.put("connName", createConnectionName());
		// Type id 2 marks Content Manager, and isSameConnection checks for it; the user name and
		// password are not included.
		json.put("repoTypeID","2");
		json.put("CM_host",hostname);
		json.put("CM_icmServer",icmServer);
		json.put("CM_port",port);
		json.put("CM_RemoteDB",icmRemoteDB);
		json.put("CM_DatabaseSchema",icmDatabaseSchema); 

		return json;
	}

	public String createConnectionName() {
		// With user u1 on host cmhost, server srv, database db and schema sch, the name is
		// u1_CM_cmhost_srv_db_sch.
		return this.username + '_' + getRepositoryName();
	}

	public RepositoryLoginCredential createLoginCredencials(){
		return new RepositoryLoginCredential(getRepositoryName(), username, pwd);
	}

	protected BridgeConfig createRepositoryBridge() throws IOException, ClassNotFoundException {
		BridgeConfig bridge = getConfiguration().getBridgeConfig();

		bridge.setDescription( "DB2 Content Manager connector for : " + getRepositoryName() );
		bridge.setName( getRepositoryName() ); 
		bridge.setPersistentID(BridgeConfig.createPersistentID());

		// The server repository type comes from the plugin configuration, not from the connection
		// attributes.
		String icmServerRepoType = getConfiguration().getConfiguration().get("icmServerRepoType");

		File serversTempFile = createNewI4CConfigurationFile();

		// The array size matches the seven assignments below, so adding a line means raising the
		// size.
		String[] lines = new String[7];

		int index = 0;
		lines[index++] = "ICMSERVER=" + icmServer; 
		lines[index++] = "ICMSERVERREPTYPE=" + icmServerRepoType;
		lines[index++] = "ICMSCHEMA=" + icmDatabaseSchema;
		lines[index++] = "ICMREMOTEDB=" + icmRemoteDB;
		lines[index++] = "ICMHOSTNAME=" + hostname;
		lines[index++] = "ICMPORT=" + port;
		// The OS type is written with an empty value.
		lines[index++] = "ICMOSTYPE=";
		writeConfigFile(serversTempFile, lines);

		Properties properties = bridge.getProperties();
		properties.setProperty("DatabaseSchema", icmDatabaseSchema);
		properties.setProperty("DatastoreName", icmRemoteDB);

		// The bridge finds the server file by its absolute path, so the temporary file must stay
		// in place while the bridge is used.
		properties.setProperty("ICMServersFile", serversTempFile.getAbsolutePath());

		// The environment file path is only built here; the file is not checked for existence.
		File envFile = getSourceCmbIcnEnvFile();
		properties.setProperty("ICMEnvFile", envFile.getAbsolutePath());

		return bridge;
	}

	private File getSourceCmbIcnEnvFile() { 
		String base = ConfigFileHelper.getApplicationPath();
		base = base + "/server/plugins/com.ibm.mashuphub.plugin.iice/classes/cm_ini_files/";
		// Dots in the host become underscores, so host a.b with server srv gives CM-a_b-srv.ini in
		// the plugin's cm_ini_files folder.
		String filename = "CM-" + hostname.replace('.', '_') + '-' + icmServer + ".ini";

		return new File(base + filename);
	}

	protected String getRepositoryName() {
		return DB2ContentManager84.generateRepositoryName(hostname, icmServer, icmRemoteDB, icmDatabaseSchema);
	}

	public static String generateRepositoryName(String hostname, String icmServer, String icmRemoteDB,String icmDatabaseSchema) {
		// The port is not part of the name, so two connections that differ only by port produce
		// the same name.
		return CM_PREFIX + '_' + hostname + '_' + icmServer + '_' + icmRemoteDB + '_' + icmDatabaseSchema;
	}

	public int isSameConnection(JSONObject connection){
		// Only entries with type id 2 can match; host, server, port, remote database and schema
		// must all be equal.
		String repoID = (String)connection.get("repoTypeID");
		boolean equal = false;
		if("2".equals(repoID)){
			String hostname = (String)connection.get("CM_host");
			String icmServer = (String)connection.get("CM_icmServer");
			String port = (String)connection.get("CM_port");
			String remoteDb = (String)connection.get("CM_RemoteDB");
			String schema = (String)connection.get("CM_DatabaseSchema");

			equal = this.hostname.equals(hostname) && this.icmServer.equals(icmServer)
					&& this.port.equals(port) && this.icmRemoteDB.equals(remoteDb) && 
					this.icmDatabaseSchema.equals(schema);
		}

		// The result is 0 for the same connection and -1 otherwise; no partial-match value is
		// produced here.
		if(equal)
			return 0;
		else
			return -1;
	}

	protected void logon(Repository repo) throws LogonException {
		repo.logon(username, pwd, null);
	}

	public void saveDataToEntry(Entry entry, String pluginId) throws HubException{
		// The password is stored as an entry attribute along with the connection details, under
		// the same keys initialize reads.
		entry.addAttribute("repoTypeID","2", pluginId);
		entry.addAttribute("username",username, pluginId);
		entry.addAttribute("password",pwd, pluginId); 
		entry.addAttribute("CM_host",hostname, pluginId);
		entry.addAttribute("CM_icmServer",icmServer, pluginId);
		entry.addAttribute("CM_port",port, pluginId);
		entry.addAttribute("CM_RemoteDB",icmRemoteDB, pluginId);
		entry.addAttribute("CM_DatabaseSchema",icmDatabaseSchema, pluginId); 
	}

	public List<Container> getRoots() {
		try{
			// Each name in the returned item class list becomes one root container, in the order
			// given.
			String [] types = getRepository().getItemClassList( 3 );
			ArrayList<Container> result = new ArrayList<Container>(types.length);
			for (int i=0; i<types.length; i++) {
				String itemTypeName = types[i];
				ContainerItemTypeOnly container = null;
				// With labels enabled, the item class is fetched so the container can use it;
				// otherwise only the type name is used.
				if( getUseLabels() ) {
					ItemClass itemClass = getRepository().getItemClassByName( itemTypeName );
					container = ContainerItemTypeOnly.createUsingItemType(itemTypeName, itemClass);
				} else {
					container = ContainerItemTypeOnly.createUsingItemType(types[i]);
				}
				result.add(container);
			}
			return result;
		}catch(Exception e){
			String msg = "Error getting item types";
			// Any failure, including one from a single item type, aborts the whole list and is
			// rethrown with code 1509.
			throw new IICERuntimeException(msg,e,1509);
		}
	}


	public IICEPluginQuery createGetAllFolderContentsQuery(Container container) throws QueryExpressionException {
		// Only item-type URNs get a Content Manager query here, built without the URL lookup.
		if( ! ContainerItemTypeOnly.isItemType( container.getURN() ) ) return super.createGetAllFolderContentsQuery(container);
		Query query = getIICEHelper().createContentQueryFor(getRepository());
		return new DB2ContentManagerQuery(query, getRepository(), false);
	}

	public IICEPluginQuery createGetSubFoldersQuery(Container container) throws QueryExpressionException {
		if( ! ContainerItemTypeOnly.isItemType( container.getURN() ) ) return super.createGetSubFoldersQuery(container);
		Query query = getIICEHelper().createContentQueryFor(getRepository(), true, false);
		// The decorator wraps the query, so sub-folder requests on an item type go through
		// OnlyFoldersDecorator.
		return new OnlyFoldersDecorator( new DB2ContentManagerQuery(query, getRepository(), false) );
	}

	protected IICEPluginQuery createIICEPluginQueryFor(Query query) throws QueryExpressionException {
		// Generic queries enable the URL lookup, so their results are re-read through an
		// ItemFinder.
		return new DB2ContentManagerQuery(query, getRepository(), true);
	}

	protected String generateDirectDocumentURL(Content content, ResultRow row) throws RemoteException, VeniceBridgeException {
		String docNativeURL = "";

		// The URL is the row's first column only when the bridge custom property
		// includeURLsInFinder equals true, ignoring case; otherwise it is an empty string.
		if ("true".equalsIgnoreCase(getRepository().getBridgeConfig().getCustomProperties().getProperty("includeURLsInFinder"))){
			docNativeURL = row.getColumnValue(0);
		}

		return docNativeURL;
	}

	public ICIContentItemValuesCollector getICIContentItemValuesCollector(Content content) {
		return new ICIContentItemValuesCollector(content);
	}

	public boolean useValuesCollector(){
		return true;
	}

}
