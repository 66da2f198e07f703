package com.ibm.mashuphub.plugin.mashup;

import com.ibm.damia.udf.UdfDefinition;
import com.ibm.damia.udf.UdfInputParam;
import com.ibm.damia.udf.UdfPackageDefinition;
import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is responsible for managing the package client data files.
 */
public class MhubUdfClientData {


	// Values for keys in JavaScript i18n file.
	private static final String LABEL = "_LABEL";
	private static final String TOOLTIP = "_TOOLTIP";
	private static final String ARGID_PREFIX = "INPUT";
	private static final String LC_TOOLTIP = "_tooltip";
	private static final String LC_ARGID_PREFIX = "input";
	private static final String ARGUMENT_CUSTOM = "_ARGUMENT_CUSTOM";
	private static final String ARGUMENT_PREFIX = "_ARGUMENT_" + ARGID_PREFIX;


	private static final String NLS_DEFUALT_FILE_NAME = "udf.properties";
	private static final String NLS_FILE_BASENAME = "udf_";
	private static final String NLS_FILE_EXTENSION = ".properties";
	private static final int NLS_FILE_BASENAME_LN =  NLS_FILE_BASENAME.length();

	private String newLine = "\n";

	private static final String NLS_FILE_ENCODING = "utf-8";
	// Client JavaScript File where are the translation string values are stored.
	private static final String NLS_CLIENT_FILE_NAME = "udfinfo.js";

	// NLS directory name
	private static final String NLS_DIR = "nls";

	// Manage writing of JavaScript file.
	private static final String START_JS_FILE = "({";
	private static final String END_JS_FILE = "})";
	private static final String ITEM_SEPARATOR = ",";
	private static final String JS_FILE_COMMENT = "// GENARATED FILE FROM THE  UDF PACKAGE, DO NOT EDIT.";


	// Directory path to UDF packages under the Mashup Hub application.
	private static final String UDF_DIR = "ext/udf/";
	private static final String UDF_TMP_DIR = "ext/udf-tmp/";
	private static final String CLIENT_PLUGINS_DIR = "client/plugins/";
	private static final String UDF_CLIENT_DIR = MhubUdfClientData.CLIENT_PLUGINS_DIR + "com.ibm.mashuphub.plugin.mashup" + File.separator + MhubUdfClientData.UDF_DIR;
	private static final String UDF_TEMP_CLIENT_DIR = MhubUdfClientData.CLIENT_PLUGINS_DIR + "com.ibm.mashuphub.plugin.mashup" + File.separator + MhubUdfClientData.UDF_TMP_DIR;
	private static final String HELPDOCS_DIR = "helpdocs";
	
	private UdfPackageDefinition pkgDefn;
	private String itemSeparator = ",\n";
	private String clientUdfDir;
	private File clientPkgDir;	
	private String clientTempDir = ConfigFileHelper.getApplicationPath() + File.separator + UDF_TEMP_CLIENT_DIR;	
	private String pkgId;
	private String pkgIdPrefix = "";
	
	
	MhubUdfClientData(UdfPackageDefinition pkgDefn) {	
		this.pkgDefn = pkgDefn;
		init(pkgDefn.getPackageId());
	}	
	
	MhubUdfClientData(String pkgId) {
		init(pkgId);
	}
	
	private void init(String pkgId) {
		clientUdfDir = ConfigFileHelper.getApplicationPath() + File.separator + UDF_CLIENT_DIR;		
		clientPkgDir = new File(clientUdfDir, pkgId);
		this.pkgId = pkgId;
		pkgIdPrefix = pkgId + "_";
	}

	
	
	/**
	 * Remove the client data files for a UDF package. The
	 * client data files include client NLS JS file and help
	 * documents that are deployed under the application.
	 */
	void removeClientDataFiles() throws MashupException {
		if (!clientPkgDir.exists()) {
			return;
		}
			
		
		/**
		 * Delete the package's client directory.
		 */
		if(deleteDir(clientPkgDir) == false){
		    throw new MashupException("CDHED0753E", clientPkgDir.getAbsolutePath());  //$NON-NLS-1$
		}
	}
	
	
	static boolean deleteDir(File dir) {	    
	    if (dir.isDirectory()) {
	    	File[] files = dir.listFiles();
	    	if (files != null) {
	        	for (File file : files) {
	        		if (file.isDirectory()) {
	        			if (deleteDir(file) == false)
	        				return false;
	        		} else {
	        			if (file.delete() == false)
	        				return false;
	        		}
	        	}
	    	}
	        return dir.delete();
	    } else {
	        return dir.delete();
	    }
	}	

	/**
	 * Move the client files for a UDF Package to a backup folder. This is used
	 * when the existing client files are to be updated with a new package
	 * archive. 
	 */
	public void moveClientDataFilesToBackup() throws MashupException {
		File backupDir = new File(clientTempDir);
		if (backupDir.exists() == false) {
			backupDir.mkdir();
		}
		File backupClientPkgDir = new File(backupDir, pkgId);		
		// Remove previous backup
		if (backupClientPkgDir.exists())
			deleteDir(backupClientPkgDir);		
		if (!clientPkgDir.renameTo(backupClientPkgDir)) {
			throw new MashupException("CDHED0770E",clientPkgDir.getAbsolutePath(),
					backupClientPkgDir.getAbsolutePath());
		}
	}
	
	/**
	 * Removed the client file backup for a UDF package.
	 */
	void deleteClientDataFilesFromBackup() throws MashupException {
		File backupClientPkgDir = new File(clientTempDir, pkgId);
		if(deleteDir(backupClientPkgDir) == false){
			throw new MashupException("CDHED0753E", backupClientPkgDir.getAbsolutePath());
		}
	}
	
	/**
	 * Move the client file backup for a UDF package back to the client directory.
	 */
	void moveClientDataFilesFromBackup() throws MashupException {
		File backupClientPkgDir = new File(clientTempDir, pkgId);		
		if (!backupClientPkgDir.renameTo(clientPkgDir)) {
			throw new MashupException("CDHED0770E",backupClientPkgDir.getAbsolutePath(),
					clientPkgDir.getAbsolutePath());
		}
	}	
	
	void createClientNlsFiles() throws MashupException {
		boolean foundDefaultLocalePropsFile = false;
        // Use the platform line separator for the generated JavaScript files.
        newLine = String.format("%n");
        itemSeparator = ITEM_SEPARATOR + newLine;        
	    try {
			String canonicalName = clientPkgDir.getCanonicalFile().getName();
			if (!canonicalName.equals(clientPkgDir.getName())) {
				throw new MashupException("CDHED0756E", clientPkgDir.getName());
			}	    	
	    } catch (IOException ioe) {
	    	throw new MashupException("CDHED0755E", ioe);
	    } catch (SecurityException se) {
// NOP
	    }

	    File clientNlsDir = new File(clientPkgDir, NLS_DIR);
	    clientNlsDir.mkdirs();
	    
	    // List the translation files deployed for this UDF package.
	    File pkgNlsDir = pkgDefn.getNlsFilesDir();    
	    File[] nlsFiles = null;
		if (pkgNlsDir.exists())
			nlsFiles = pkgNlsDir.listFiles();
		if(nlsFiles != null){
	    for (File nlsFile : nlsFiles) {
	        String fileName = nlsFile.getName();
	        boolean isDefaultLocaleFile = false;
	        File localeDir;
	        if (fileName.equals(NLS_DEFUALT_FILE_NAME)) {
	        	isDefaultLocaleFile = true;
	        	localeDir = clientNlsDir;
	        	foundDefaultLocalePropsFile = true;
	        } else
	        	// Ignore file if it doesn't start with the 'udf_' and end with '.properties'
	        	if (!fileName.startsWith(NLS_FILE_BASENAME) || !fileName.endsWith(NLS_FILE_EXTENSION))
	        		continue;
	        else {
	        	String localeName = fileName.substring(NLS_FILE_BASENAME_LN, fileName.indexOf("."));
	        	localeName = localeName.replace("_", "-");
	        	localeDir = new File(clientNlsDir, localeName);
	        	localeDir.mkdir();	        	
	        }
	        File localeJSFile = new File(localeDir, NLS_CLIENT_FILE_NAME);
	        createClientLocaleFile(nlsFile, localeJSFile, isDefaultLocaleFile);
	    }
	}
		if (foundDefaultLocalePropsFile == false) {
			// If the default locale file was not found then create the 
			// default locale JavaScript file anyway.
	        File localeJSFile = new File(clientNlsDir, NLS_CLIENT_FILE_NAME);
        	createClientLocaleFile(null, localeJSFile, true);
		}
	}

	/**
	 * Read the locale strings that are in the property file and write the client JavaScript file.
	 */
	private void createClientLocaleFile(File localePropsFile, File localeJsFile, boolean isDefaultLocaleFile) throws MashupException {
		  Writer out = null;
		  FileOutputStream fos = null;
		  InputStream is = null;
		  
		try {			
            Properties localeProperties = new Properties();
            if (localePropsFile != null) {
				is =new FileInputStream(localePropsFile);
				localeProperties.load(is);
            	}
			
			// Open the file and write out JavaScript code
			fos = new FileOutputStream(localeJsFile);
			out = new BufferedWriter(new OutputStreamWriter(fos, NLS_FILE_ENCODING));
			
			// Create JavaScript file data
			String jsData = createJavaScriptFileData(localeProperties, isDefaultLocaleFile);
			
			out.write(jsData);
			out.flush();
			fos.flush();
			fos.getFD().sync();
		} catch (IOException ioe) {
			throw new MashupException("CDHED0755E", ioe);
		} finally {
			try {
				if (out != null) out.close();
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException ioe) {
				throw new MashupException("CDHED0755E", ioe);
			}
			}
	}
	
	
	private String createJavaScriptFileData(Properties localeProperties, boolean isDefaultLocaleFile) throws MashupException {
		StringBuilder sb = new StringBuilder();
		
		sb.append(START_JS_FILE);
		sb.append(newLine);
		sb.append(JS_FILE_COMMENT);
		sb.append(newLine);
		
		// Create the map
		UdfDefinition udfDescs[] = pkgDefn.getUdfDefinitions();
		String pkgIdPrefix = pkgDefn.getPackageId() + "_";
		for (int i = 0; i < udfDescs.length; ++i) {
			UdfDefinition udfDesc = udfDescs[i];
			String fnId = pkgIdPrefix + udfDesc.getUdfId();
			// Get function name and description strings based on locale.
			String udfName = udfDesc.getUdfName();
			String fnName = getLocaleValue(udfName, localeProperties, isDefaultLocaleFile);
			String fnDescription = getLocaleValue(udfDesc.getDescription(), localeProperties, isDefaultLocaleFile);
			// Now check the parameter names for a values based on locale.
			UdfInputParam[] params = udfDesc.getInputParameters();
			String[] localeParamNames = new String[params.length];
			for (int pindex = 0; pindex < params.length; pindex++) {
				localeParamNames[pindex] = getLocaleValue(params[pindex].getName(), localeProperties, isDefaultLocaleFile);
			}
			createFunctionData(fnId, fnName, fnDescription, localeParamNames, udfDesc.isVarArgFn(), sb);			
		}

		// Remove the last comma
		int lastSepPos = sb.lastIndexOf(itemSeparator);
		if (lastSepPos != -1) {
			sb.delete(lastSepPos, sb.length());
		}
		
		// Write footer to the end of the file data.
		sb.append(newLine);
		sb.append(END_JS_FILE);
		sb.append(newLine);

		return sb.toString();
	}
	
	private String getLocaleValue(String value, Properties localeProperties, boolean isDefaultLocale) throws MashupException {
		String newValue = (isDefaultLocale) ? value : null; 
		String varName = getVariableName(value);    			
		if (varName != null && varName.length() != 0) {
			newValue = localeProperties.getProperty(varName);
			if (newValue == null && isDefaultLocale) {
				throw new MashupException("CDHED0754E", varName);
			}
		} 
		return newValue;
	}
	
	private String getVariableName(String value) {
		String varName = null;
		int varStart = value.indexOf("%");
		if (varStart != -1 && value.length() > 1) {
			varName = value.substring(varStart +1);
			varName = varName.trim();
		}
		return varName;
	}
	
	/**
	 * Escapes strings as JavaScript string literals.
	 * 
	 * This method does not handle unicode characters.
	 * 
	 * @param input A string to escape.
	 */
	private static String escapeAsJSLiteral(String input, boolean replaceNewLine) {
		if (input == null) return null;
		String trimmed = input.trim();
		StringBuilder sb = new StringBuilder();
		boolean slashMode = false;
		for (int i = 0; i < trimmed.length(); ++i) {
			boolean slashChar = false;
			char ch = trimmed.charAt(i);
			switch (ch) {
				case '\\':
					sb.append("\\");
					slashChar = true;
					break;
				case '"':
					if (!slashMode) {
						sb.append("\\");
					}
					sb.append('"');
					break;
				case '\'':
					if (!slashMode) {
						sb.append("\\'");
					} else {
						sb.append('\'');
					}
					break;
				case '\n':
					if (replaceNewLine)
						sb.append(' ');
					else
						sb.append("\\n");
					break;
				case '\r':
					break;
				default:
					sb.append(ch);
					break;
			}
			// If in slash mode and this new char is a slash, turn off slash mode.
			// Otherwise set slash mode to true if we just found a slash.
			if (slashChar && slashMode) slashMode = false;
			else slashMode = slashChar;
		}
		return sb.toString();
		
	}

	private void createFunctionData(String fnId, String fnName, String fnDescription, String[] paramNames, boolean isVarArg, StringBuilder sb) {
		sb.append(newLine);
		fnId = fnId.toUpperCase();
		if (fnName != null) {
			addProperty(fnId + LABEL, escapeAsJSLiteral(fnName, true), sb);				
		}
		if (fnDescription != null) {
			addProperty(fnId + TOOLTIP, escapeAsJSLiteral(fnDescription, false), sb);			
		}
		
		if (paramNames != null) {
			String argPrefix = fnId + ARGUMENT_PREFIX;
			for (int i = 0; i < paramNames.length; ++i) {
				if (paramNames[i] != null) {
					String argKey = argPrefix + i;
					if ((isVarArg) && i == paramNames.length -1) {
						argKey = fnId + ARGUMENT_CUSTOM;						
					}
					addProperty(argKey, escapeAsJSLiteral(paramNames[i], true), sb);
				}
			}				
		}
	}
	
	private void addProperty(String key, String value, StringBuilder sb) {
		sb.append("\"" + key + "\"");
		sb.append(": ");
		sb.append("\"" +value + "\"");
		sb.append(itemSeparator);		
	}

	
	void installUdfHelpFiles() throws MashupException {
		
		UdfDefinition udfDefns[] = pkgDefn.getUdfDefinitions(); 
		// Return if there are no UDFs defined
		if ((udfDefns == null) || (udfDefns.length == 0)) {
			return;
		}

		File pkgHelpDir = pkgDefn.getHelpFilesDir();
		if (!pkgHelpDir.exists()) {
			throw new MashupException("CDHED0758E");
		}

		// Create a map from package help file name to mashup hub help file name.
		HashMap<String, String> helpfileMap = new HashMap<String, String>();
		for (UdfDefinition udfDefn : udfDefns) {
			String fileName = udfDefn.getHelpFileName();
			String clientFileName = "function_" + pkgIdPrefix + udfDefn.getUdfId() + ".html";  			
			helpfileMap.put(fileName, clientFileName);
		}		

		byte buffer[] = new byte[2048];
				
		File[] pkgHelpFiles = pkgHelpDir.listFiles();
		
		// Check if the help directory could be listed.
		if (pkgHelpFiles == null) {
			throw new MashupException("CDHED0758E");
		}
		
		// See if all the files exists.
		for (String helpFileName : helpfileMap.keySet()) {
			File helpFile = new File(pkgHelpDir, helpFileName);
			if (!helpFile.exists()) {
				throw new MashupException("CDHED0772E", helpFileName);
			}
		}		

		// Create the main help directory
		File clientHelpDir = new File(clientPkgDir, HELPDOCS_DIR);
		if (!clientHelpDir.mkdirs()) {
			throw new MashupException("CDHED0756E", clientHelpDir.getAbsolutePath());
		}
 
		// Deploy all the help files
		for (File pkgHelpFile : pkgHelpFiles) {
			if (pkgHelpFile.isDirectory()) {
				File localeHelpDir = new File(clientHelpDir, pkgHelpFile.getName());
				if (!localeHelpDir.mkdir()) {
					throw new MashupException("CDHED0756E", localeHelpDir.getAbsolutePath());
				}
				File pkgLocaleHelpFiles[] = pkgHelpFile.listFiles();
				for (File pkgLocaleHelpFile : pkgLocaleHelpFiles) {
					String helpFileName = helpfileMap.get(pkgLocaleHelpFile.getName());
					if (helpFileName != null) {
						File clientFile = new File(localeHelpDir, helpFileName);
						copyFile(pkgLocaleHelpFile, clientFile, buffer);
					}
				}
			} else {
				String clientFileName = helpfileMap.get(pkgHelpFile.getName());
				if (clientFileName != null) {
					File clientFile = new File(clientHelpDir, clientFileName);
					copyFile(pkgHelpFile, clientFile, buffer);
				}
			}
		}
	}

	
	private void copyFile(File fromFile, File toFile, byte[] buffer) throws MashupException {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(fromFile);
			fos = new FileOutputStream(toFile);
			int noBytes;
			for (noBytes = fis.read(buffer); noBytes != -1; noBytes = fis.read(buffer)) {
				fos.write(buffer, 0, noBytes);
			}
			fos.flush();
			fos.getFD().sync();
		} catch (IOException ioe) {
			throw new MashupException("CDHED0757E", ioe);
		} finally {
			try {
				try {
					if (fos != null) fos.close();
				} finally {
					if (fis != null) fis.close();
				}
			} catch (IOException ioe) {
				throw new MashupException("CDHED0757E", ioe);
			}
		}
	}	

	
	static void addUserDefinedFunctionXml(XMLParse xmlData, UdfPackageDefinition[] udfpkgs) {
		for (UdfPackageDefinition udfPkg: udfpkgs) {
			String pkgName = udfPkg.getPackageId();
			for (UdfDefinition udf : udfPkg.getUdfDefinitions()) {
				String grpName = udf.getUdfType();
				if (grpName == null) {
					grpName = "Miscellaneous";
				} else if (grpName.equalsIgnoreCase("Numeric")) {
					grpName = "Number";
				}
				Node udfGrpNode = xmlData.getNode("/functions/grouping[@id=\"" + grpName + "\"]");
				if (udfGrpNode == null) {
					udfGrpNode = xmlData.getNode("/functions/grouping[@id=\"Miscellaneous\"]");
				}
				
				Document xmlDoc = udfGrpNode.getOwnerDocument();
				String fnId = pkgName + "_" + udf.getUdfId();
				Element fnElm = xmlDoc.createElement("function");
				fnElm.setAttribute("fixedargs", (udf.isVarArgFn()) ?  "false" : "true");
				fnElm.setAttribute("fntype", "udf");				
				fnElm.setAttribute("id", fnId);
				fnElm.setAttribute("pkgname", pkgName);
				fnElm.setAttribute("localname", udf.getUdfId());
				fnElm.setAttribute("prefix", "fn");				
				fnElm.setAttribute("return", "string");
				fnElm.setAttribute("description", fnId + LC_TOOLTIP);
				fnElm.setAttribute("multiitemseq", udf.isMultiItemSequenceInputFn() ? "true" : "false");
				UdfInputParam args[] = udf.getInputParameters();
				int noArgs = args.length;
				if (udf.isVarArgFn()) {
					--noArgs;
				}
				for (int i = 0; i < noArgs; ++i) {
					Element argElm = xmlDoc.createElement("arg");
					argElm.setAttribute("pos", String.valueOf(i +1));
					argElm.setAttribute("id", LC_ARGID_PREFIX.toLowerCase() + i);
					String argType = getFunctioXmlDataType(args[i].getDataType());
					argElm.setAttribute("type", (argType != null) ? argType : "string");
					argElm.setAttribute("required", (args[i].isRequired()) ? "y" : "n");
					String defaultValue = args[i].getDefaultValue();
					if (defaultValue != null) {
						argElm.setAttribute("default", defaultValue);
					}
					argElm.setAttribute("description", "");
					fnElm.appendChild(argElm);
				}
				udfGrpNode.appendChild(fnElm);			
			}
		}
	}
	
	private static String getFunctioXmlDataType(String javaTypeName) {
		String uiTypeName = "string";
		
		if (javaTypeName.equals("int")) {
			uiTypeName = "number";
		} else if (javaTypeName.equals("long")) {
			uiTypeName = "number";
		} else if (javaTypeName.equals("short")) {
			uiTypeName = "number";
		} else if (javaTypeName.equals("float")) {
			uiTypeName = "decimal";
		} else if (javaTypeName.equals("double")) {
			uiTypeName = "decimal";
		} else if (javaTypeName.equals("java.lang.String")) {
			uiTypeName = "string";
		} else if (javaTypeName.equals("char")) {
			uiTypeName = "string";
		} else {
			uiTypeName = "string";
		}
		return uiTypeName;
	}	
}
