/*
 * Sends an entry's XML to a remote hub by HTTP POST and returns the hub's reply body as text.
 * loginMashupHub gets a connection from getURLConnection, which opens the URL, turns caching off,
 * sets a read timeout and a GMT Date header, and for HTTPS calls configSSL to install a socket
 * factory. The caller's credentials travel as request headers, the body is sent as UTF-8 bytes,
 * and the reply is read as UTF-8. Any exception during the exchange is turned into a result that
 * starts with "0#" followed by a localized message, so callers must check that prefix rather than
 * catch exceptions; the declared IOException can come only from closing the output stream in the
 * finally block.
 */
package com.ibm.mashuphub.tools;

import com.ibm.mashuphub.core.runtime.PlatformObjects;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * A Helper class which does the remote mashup hub connection
 * operations
 * 
 */
public class RemoteHubConnectionHelper {
	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor"
        + "\nPackage: com.ibm.mashuphub\n"
        + "(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
        + "\nUS Government Users Restricted Rights - Use, duplication or"
        + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."
        + "\n\n";
    }
	private static final Log log = LogFactory.getLog(RemoteHubConnectionHelper.class);
	/**
	 * Both flags are read once, when the class is loaded, so a later change of log level is not
	 * seen by this class.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();
	public RemoteHubConnectionHelper() {
		
	}

	/**
	 * Login remote mashup hub and push the entry
	 * @param   url - mashup hub url
	 * @param 	username - mashuphub username
	 * @param   password - mashuphub password
	 * @param   entryXML - which has to be installed
     * @return  result returned by the remote hub, or "0#" followed by an error message on failure
     * @throws  IOException 
	 */
    public String loginMashupHub(String url, String username, String password, String entryXML) throws IOException {
    	new HashMap<>();
    	HttpURLConnection connection = null;
        String importEntryResult = null;
        if (importEntryResult == null) {
            DataOutputStream output = null;
            ByteArrayOutputStream data = null;
            BufferedInputStream input = null;
            try {
                // A malformed URL, a non-HTTP scheme or the RuntimeException from configSSL all
                // throw here, leaving connection null, which the catch block treats as a
                // connection failure.
                connection = getURLConnection(url);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Redirects are not followed, so the POST is answered only by the URL given.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                String contentLength = "" + Integer.toString(entryXML.length());
                connection.setRequestProperty("Content-Length", contentLength);
                // Sends the local platform locale to the remote hub as its own header.
                connection.setRequestProperty("Locale", PlatformObjects.getLocale().toString());
                connection.addRequestProperty("mashup_username", username);
                connection.addRequestProperty("mashup_password", password);
                output = new DataOutputStream(connection.getOutputStream());
                // The body is the UTF-8 encoding of entryXML, written in one call.
                byte[] entryByteArr = entryXML.getBytes("UTF-8");
                output.write(entryByteArr);
                if(isDebug)
                	log.debug("Successfully connected to the remote hub url :: "+url);
                output.flush();
                // Calling getResponseCode sends the request and reads the status, which is not
                // kept; a status of 400 or more makes the following getInputStream throw, so such
                // replies end in the catch block.
                connection.getResponseCode();
                importEntryResult = Streams.asString(connection.getInputStream(),"UTF-8");
                connection.disconnect();
            } catch (Exception ex) {
            	/* 
            	 *  The result is prefixed with status 0 (failure)
            	 */
            	if(connection == null)
            	{
            		// A null connection means the failure came before any connection existed, such
            		// as a bad URL or SSL setup.
            		importEntryResult = new String("0#");
                	importEntryResult = importEntryResult + ImportExportUtil.getNLSString("CDHUB1603E.catalogFederation.remote.connection.failure");
                	if (isError)
                        log.error("Error in esatblishing the connection with the url ::: "+url+"::: reason = "+ex.getLocalizedMessage(), ex);
            	}
            	else
            	{
            		// ConnectException, SocketException, FileNotFoundException and every other
            		// exception all give the same "0#" result; only the last branch's log text
            		// differs. ConnectException is a subclass of SocketException, so the second
            		// branch receives only the other socket errors.
            		if(ex instanceof java.net.ConnectException)
                	{
                		importEntryResult = new String("0#");
                    	importEntryResult = importEntryResult + ImportExportUtil.getNLSString("CDHUB1603E.catalogFederation.remote.connection.failure");
                    	if (isError)
                            log.error("Error in esatblishing the connection with the url ::: "+url+"::: reason = "+ex.getLocalizedMessage(), ex);
                	}
                	else if(ex instanceof java.net.SocketException)
                	{
                		importEntryResult = new String("0#");
                    	importEntryResult = importEntryResult + ImportExportUtil.getNLSString("CDHUB1603E.catalogFederation.remote.connection.failure");
                    	if (isError)
                            log.error("Error in esatblishing the connection with the url ::: "+url+"::: reason = "+ex.getLocalizedMessage(), ex);
                	}
                	else if(ex instanceof java.io.FileNotFoundException)
                	{
                		importEntryResult = new String("0#");
                    	importEntryResult = importEntryResult + ImportExportUtil.getNLSString("CDHUB1603E.catalogFederation.remote.connection.failure");
                    	if (isError)
                            log.error("Error in esatblishing the connection with the url ::: "+url+"::: reason = "+ex.getLocalizedMessage(), ex);
                	}
                	else
                	{
                		importEntryResult = new String("0#");
                    	importEntryResult = importEntryResult + ImportExportUtil.getNLSString("CDHUB1603E.catalogFederation.remote.connection.failure");
                    	if (isError)
                            log.error("Worst case :: Error in esatblishing the connection with the url ::: "+url+"::: reason = "+ex.getLocalizedMessage(), ex);
                	}
            	}
            } finally {
                // Closing the output stream here may throw IOException, which leaves the method
                // instead of returning a result.
                if (output != null)
                    output.close();
                if (data != null)
                    data.close();
                if (input != null)
                    input.close();
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // The logged result may be the remote reply or the "0#" failure text.
        if(isDebug)
        	log.debug("Pushed entry's result :: "+importEntryResult);
        return importEntryResult;
    }

    
    /**
     * Get the Openconnection to remote hub
     * @param   urlString  - Mashup Hub url
     */
    private HttpURLConnection getURLConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        // The cast needs an http or https URL; any other scheme throws ClassCastException, which
        // the caller reports as a connection failure.
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        if (connection instanceof HttpsURLConnection)
            configSSL((HttpsURLConnection)connection);
        // setDefaultUseCaches changes the default for URL connections created afterwards in the
        // whole JVM, not only for this one.
        connection.setDefaultUseCaches(false);
        connection.setUseCaches(false);
        // The value is in milliseconds, so a read waits at most 100 seconds; no connect timeout is
        // set.
        connection.setReadTimeout(100000);
        // Locale.US keeps day and month names in English whatever the default locale is, and the
        // GMT zone gives the form HTTP date headers use.
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        connection.setRequestProperty("Date", date);
        return connection;
    }

    /** 
     * SSL Security 
     * @param   httpsConnection
     */
    private void configSSL(HttpsURLConnection httpsConnection) {
        try {
            // Null key managers in init mean no client certificate is offered, and a null random
            // source lets the platform pick its default.
            SSLContext ctx = SSLContext.getInstance("SSL");
            // default trust managers verify the server certificate
            ctx.init(null, null, null);
            javax.net.ssl.SSLSocketFactory sf = ctx.getSocketFactory();
            httpsConnection.setSSLSocketFactory(sf);
        }catch (NoSuchAlgorithmException e) {
            if (isError)
                log.error("Error occurred: " + e.getMessage(), e);
            // Checked errors are wrapped in RuntimeException, which loginMashupHub's catch block
            // turns into the "0#" failure result.
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            if (isError)
                log.error("Error occurred: " + e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

}
