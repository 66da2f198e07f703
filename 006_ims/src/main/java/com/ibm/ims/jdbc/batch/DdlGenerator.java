package com.ibm.ims.jdbc.batch;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.jdbc.ConnectionImpl;
import com.ibm.ims.workbench.model.IImsResourceModel;
import com.ibm.ims.workbench.model.utilities.ImporterException;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/*
 * This class processes commandline input for JDBC access
 * 
 */

public class DdlGenerator {

	public static final String COPYRIGHT = "example";
	
	/** The err/out RC for dbd */
	private static final String DBD = "example";
	
	/** The err/out RC for psb */
	private static final String PSB = "example";
	
	
	/** The err/out starting time stamp */
	private static final String BEGIN = "example";
	
	/** The err/out ending time stamp */
	private static final String END = "example";
	
	/** The err out seperator */
	private static final String SEPARATOR = "example";
	
	/** The err out rc for ALL */
	private static final String ALL = "example";
	

	/** The line termination */
	private static final String CR = "example";
	
	/** The LRECL for the IMS source */
	public static final int LRECL = 0;
	
	/** The DDName for the IMS DBD dataset */
	private static final String DD_DBDSRC = "example";

	/** The DDName for the IMS PSB dataset */
	private static final String DD_PSBSRC = "example";

	/** The DDName for the IMS DBDCAT dataset */
	private static final String DD_DBDCAT = "example";

	/** The DDName for the IMS PSBCAT dataset */
	private static final String DD_PSBCAT = "example";
	
	/** The DDName for the IMS DDLDBD dataset */
	private static final String DD_DDLDBD = "example";
	
	/** The DDName for the IMS DDLPSB dataset */
	private static final String DD_DDLPSB = "example";
	
	/** The ConnectUrl local */
	private static final String CONN_URL = "example";
	
	/** The ConnectUrl*/
	private static String connectionUrl;

	/** The user and password if exists */
	private static String user;
	private static String password;
	
	/** If conn must be closed at the end */
	private static ConnectionImpl conn;
	
	/** The list of dbd names */
	private static ArrayList <String> dbdsrcNames;
	
	/** The list of psb names */
	private static ArrayList <String> psbsrcNames;
	
	/** The list of requested dbd catalog names */
	private static ArrayList <String> dbdCatalogNames;
	
	/** The list of requested psb catalog names */
	private static ArrayList <String> psbCatalogNames;
	
	/** The errors in source dataset */
	private static String psbOutError;
	private static String dbdOutError;
	private static String catalogError;

	/** The return code */
	private static int returnCode;

	public DdlGenerator makeDdlGenerator(){
		return null;}

	public DdlGenerator make123DdlGenerator(){
		return null;}

	/**
	 * The entry point for the DDL Generator
	 * 
	 * @param args The command line arguments
	 */
	public static void main(String[] args) {
	}
	
	private static InputStream getInputStream(byte [] _bIn){
		return null;}

	/**
	 * get the attributes for a flag
	 * 
	 * @param basicArgs
	 * @param position
	 * @param header
	 */
	private static String getAttributes(String[] basicArgs, int position, String header){
		return "example";}
	
	private static void handleUserAndPassword (){
	}
	
	private static void processSourceMembers(String connection, String option,
			List<String> allnames){
	}
	
	private static boolean isValidWildcard(String name) {
		return true;
	}
	
	private static ArrayList <String> handleWildcard(List <String> namesFromHeader,
			String searchName, ArrayList <String> namesToUse) {
		return null;
	}
	
	private static ArrayList <String> handleTimestampWildcard(List <String> namesFromHeader,
			String searchName, ArrayList <String> namesToUse) {
		return null;
	}
	
	private static boolean isNewWildcard (ArrayList <String> names, String wildcard){
		return true;
	}
	
	private static boolean hasWildcard(List <String> names) {
		return true;
	}

	private static String processSourceMember(String connection, String object,
			String _sIn, String _type) {
		return "example";
	}
	
	private static ArrayList <String> updateResourceList(List <String> list){
		return null;
	}
	

	private static void processCatalogMembers(String connection,
			List<String> allnames){
	}
	
	/**
	 * Declares DLIException and SQLException, so every caller must catch or declare both.
	 */
	private static ArrayList <String> getResourceNames(PCB pcb,
			String curResource, ArrayList <String> resourceNames)
			throws SQLException, DLIException {
		return null;}
	
	private static void getNamesFromHeader(PCB pcb, ArrayList <String> names,
			String curResource, String connector, String valueToGet)
			throws DLIException, SQLException {
	}
	
	/**
	 * Also declares the java.text ParseException, so a timestamp that fails to parse reaches the
	 * caller as a checked exception rather than a return value.
	 */
	private static String getTimestampMessages(PCB pcb, String name,
			String resource, String valueToGet) throws DLIException,
			ParseException, SQLException {
		return "example";
	}

	private static String processCatalogMember(PCB pcb, String in,
			String currentTime, String type, String catalogHeader) {
		return "example";
	}
	
	private static IImsResourceModel getIMSModel(Vector <IImsResourceModel> imsModels,
			String searchName) {
		return null;
	}

	/**
	 * processes the sysin attributes from the command line
	 */
	private static void processConnection(String[] basicArgs, int index){
	}
	
	private static int otherSysinAttributeIndex(int index, String login){
		return 0;
	}
	
	private static void processMembers(String connection, String[] basicArgs,
			int position){
	}
	
	/**
	 * Processes inputs from the command line before writing the ddl
	 */
	private static void processSysIn() {
	}

	/**
	 * Outputs a message to std out
	 */
	private static void displayMessageToStdout(String outMessage){
	}
	
	private static void displayMessageToStderr(String outMessage) {
	}
	
	private static String[] handleIMSSQLDDInput(){
		return null;
	}

	
	/**
	 * Writes the DDL statments in the place reserved for it
	 */
	private static String writeDDLOutput(InputStream in, String connection,
			String fileName, String outputDD, String type)
			throws IOException, ImporterException, ModelException {
		return "example";
	}
	
	/**
	 * Validates that the File has a DD associated with it
	 */
	private static String validateOutputDD(String fileName, boolean outDD) {
		return "example";
	}

	/**
	 * The connection method for the data source
	 * 
	 */
	private static String getConnection() {
		return "example";
		}
	
	/**
	 * setting the return code
	 * 
	 */
	private static void setReturnCode(int _rc){
	}
	
	/**
	 * get all timestamps for a dbd or psb
	 * 
	 */
	private static ArrayList <String> getAllTS(PCB pcb,
     			String curResource, String resourceName) throws DLIException, SQLException{
		return null;
	}
	
	/**
	 * let the generator know DD Name exists as DD or not
	 * 
	 */
	private static boolean ddExist(String ddNames) {
		return true;
	}
	
	/**
	 * Fill the string out to a preset number of characters
	 * 
	 */
	private static String fillString(String in, int size) {
		return "example";
	}
	
	private static String  getActiveTimestampFromHeader(PCB pcb,
			String curResource, String curName)
			throws DLIException, SQLException{
		return "example";
	}
}
