/*
 * Imports one catalog entry for a remote caller and answers with a text of the form
 * "status#message". The servlet reads the credentials from two request headers and the entry XML
 * from the request body, checks the user, the database state and the body, then hands the XML to
 * ImportHelper under the user's resolved uid. GET and POST run the same code. The status number is
 * 0 unless the import itself reports another one, and any exception turns into a "0#"
 * internal-error reply.
 */
package com.ibm.mashuphub.controller;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.tools.ImportExportUtil;
import com.ibm.mashuphub.tools.imports.ImportHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servlet implementation class PushCatalogEntryController
 */
public class PushCatalogEntryController extends HttpServlet {


	private static final long serialVersionUID = 1L;
	 private static Log log = LogFactory.getLog(PushCatalogEntryController.class);
	 
	 /**
	  * The log levels are read once, when the class loads, so a later change to the logging
	  * configuration does not switch these debug or error calls on or off.
	  */
	 private static boolean isDebug = log.isDebugEnabled();
	 private static boolean isError = log.isErrorEnabled();
	 
	 static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

    /**
     * Default constructor. 
     */
    public PushCatalogEntryController() {
        
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) 
		throws ServletException, IOException {
		
		/*
		 * Imports one catalog entry whose XML is sent in the request body.
		 *  
		 * Output is a string "<status>#<message>" telling about success or failure.
		 */
		
		StringBuffer finalResult = null;
		
		ByteArrayOutputStream data = null;
		
		BufferedInputStream input = null;
		
		int statusCode = 0;

		// These headers are set before any output, so clients and proxies never reuse a cached
		// import result. The past expiry date marks the reply as already stale.
		response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma", "no-cache");

		
		try {
			
			
			if (isDebug){
				
				log.debug("****** Connection information on remote instance ....");
				log.debug("content-type :: " + request.getContentType());
				log.debug("content-length :: i.e, entry's XML length :: " + request.getContentLength());
			}
			
			
			//first read the user name & password values from the request header.
			String username = request.getHeader("mashup_username");
			
			String password = request.getHeader("mashup_password");
			
			//Read the entry's XML from the request body
			
			data = new ByteArrayOutputStream();
			// The whole body is taken as the entry XML. The buffered copy loop below gathers it
			// into a byte array and then decodes it as UTF-8.
			input = new BufferedInputStream(new DataInputStream(request.getInputStream()));
			
			if (isDebug){
				
				log.debug("*** Is the entry's XML data is available from request.getInputStream() :: " + input.available());
				
			}
			
			byte[] bytes = new byte[1024];
            int length;
            while ( ( length = input.read(bytes, 0, 1024) ) != -1){ 
            	data.write(bytes, 0, length ); 
            }
            data.flush();
          
            //Convert the binary stream to xml String 
            String entryXml = data.toString( "UTF-8" );
            
            //check whether user is valid or not
            boolean isValidUser = ImportExportUtil.isValidUser(username, password);
            
            if (isValidUser){
            	
            	// A non-empty login result supplies the stored "uid". That uid replaces the header
            	// name as the owner passed to the import. If it is missing, the name from the
            	// header is kept.
            	Map<String, String> userInfo = UserManager.getInstance().loginUserWithInfo(username, password);
            			
            	if (userInfo != null && userInfo.size() > 0){
            		
            		if (isDebug){
            			
            			log.debug("login user's Name :: " + username);
            		}
            		
            		String originalName = userInfo.get("uid");
            		            		
            		if (originalName != null){
            			
            			username = originalName;
            		}
            		
            		if (isDebug){
            			
            			log.debug("login user's Actual Name :: " + originalName);
            		}
            	}
            	
            }
            
            // The checks run in this order: user, then database, then body. Only the first failing
            // check is reported, each with status 0 and a localized message.
            if (!isValidUser){
            	//invalid user!
            	
            	finalResult = new StringBuffer();
            	
            	finalResult.append(statusCode + "#");
            	
            	finalResult.append(ImportExportUtil.getNLSString("CDHUB1604E.catalogFederation.remote.connection.invalid.user"));

            	            	
            }else if (DBHelper.isDBDown()){
            	
            	finalResult = new StringBuffer();
            	
            	finalResult.append(statusCode + "#");
            	
            	finalResult.append(ImportExportUtil.getNLSString("CDHUB1609E.catalogFederation.internal.remote.dbdown.error"));

            }else if (entryXml == null || "".equals(entryXml)){
            	
            	finalResult = new StringBuffer();
            	
            	finalResult.append(statusCode + "#");
            	
            	finalResult.append(ImportExportUtil.getNLSString("CDHUB1608E.catalogFederation.internal.error"));
            	
            	
            	if (isDebug){
            		
            		log.debug("Error in entry's XML transfer to remote catalog.");
            	}
            }else{
            	
	            ImportHelper importHelper = new ImportHelper();
	            
	            // The import result is expected to hold exactly one key, the status as a decimal
	            // string, mapped to a list of history messages. A key that does not parse as a
	            // number throws here and ends in the "0#" catch branch.
	            Map result = importHelper.importCatalogEntry(entryXml, username);
	            
	            if (result != null && result.size() == 1){
	            	
	            	Iterator it1 = result.keySet().iterator();
	            	
	            	if (it1.hasNext()){
	            		
	            		String status = (String)it1.next();
	            		
	            		statusCode = Integer.parseInt(status);
	            		
	            		List importHistory = (List) result.get(status);
	            		
	            		if (importHistory != null && importHistory.size() > 0){
			            		
		            			finalResult = new StringBuffer();
		            			
		            			finalResult.append(statusCode + "#");
		            			
		            			// Status 1 joins every history line with "<br/>". For example,
		            			// ["a", "b"] becomes "1#a<br/>b<br/>". Any other status sends only
		            			// the first line.
		            			if (statusCode == 1){
		            				
			            			Iterator<String> itr = importHistory.iterator();
			            			
			            			while (itr.hasNext()){
			            				
			            				finalResult.append(itr.next());
			            				finalResult.append("<br/>");
			            			}
	
		            			}else{
		            				
		            				Iterator<String> itr = importHistory.iterator();

		            				finalResult.append(itr.next());
		            			}
	            		}
	            	}
	            	 
	            }
	            
	            // A null result gets the generic internal-error reply. A non-null result with no
	            // single key, or with an empty history, leaves finalResult null, and then no body
	            // is written at all.
	            if (result == null){
	            	
	            	finalResult = new StringBuffer();
	            	
	            	String failure = ImportExportUtil.getNLSString("CDHUB1608E.catalogFederation.internal.error");
	        			            	
	            	finalResult.append("0#");
	            	
	            	finalResult.append(failure);
	            	
	            	if (isDebug){
	            		
	            		log.debug("Error in importing the catalog entry on Remote instance ::: may be in XML parsing ");
	            	}
	            }
            }

	            
		}catch (Exception ex){
			
			finalResult = new StringBuffer();
			
        	String failure = ImportExportUtil.getNLSString("CDHUB1608E.catalogFederation.internal.error");
        			        	
        	finalResult.append("0#");
        	
        	finalResult.append(failure);
        	
        	if (isError){
        		
        		log.error("Error in importing the catalog entry on Remote instance ::: " + ex.getLocalizedMessage());
        	}

			
		}finally{
			
			// The streams are closed even when the import fails. An IOException thrown by close
			// escapes doGet.
			if (input != null){
				
				input.close();
			}
			
			if (data != null){
				
				data.close();
			}
			
		}
		
		if (finalResult != null){
			
			
            // The reply is labeled text/xml, but it is sent as the plain "status#message" text,
            // encoded as UTF-8.
            response.setContentType("text/xml");
			response.getOutputStream().write(finalResult.toString().getBytes("UTF-8"));
			response.getOutputStream().flush();
		}
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) 
		throws ServletException, IOException {
		
		// POST runs the same code as GET, so both methods read the headers and body in the same
		// way.
		doGet(request, response);
	}

}
