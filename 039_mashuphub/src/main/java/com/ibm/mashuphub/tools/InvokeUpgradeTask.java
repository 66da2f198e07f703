/*
 * Ant task that logs into the hub's secured area over HTTPS and then requests a configured URL,
 * failing the build on an error response. Ant supplies the attribute values through the setters,
 * and setSslport also derives the secured base URL. All the values are static, so they are shared
 * by every instance of the task. execute posts the form login, requests the secured base URL, then
 * requests the target URL with its last query value URL-encoded. The same HttpClient carries all
 * three requests, and the response body is printed.
 */
package com.ibm.mashuphub.tools;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class InvokeUpgradeTask extends Task {
	public static int sslport;
	public static String username;
	public static String password;
	public static String mhubauthurl;
	public static String url;
	
	public void execute() throws BuildException {
        // These properties are set before any HttpClient is created, so its logging goes through
        // SimpleLog with wire headers at debug level.
        System.setProperty("org.apache.commons.logging.Log",
                "org.apache.commons.logging.impl.SimpleLog");
       
       System.setProperty("org.apache.commons.logging.simplelog.showdatetime"	, "true");
       System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire.header"	, "debug");
       System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient"	, "debug");
		
		// create an HttpClient object
		HttpClient client = new HttpClient();

		// log in through the form based security check
		HttpMethod authMethod = new PostMethod(mhubauthurl + "/j_security_check");
		((PostMethod)authMethod).setParameter("j_username", username);
		((PostMethod)authMethod).setParameter("j_password", password);

		int responseCode = -1;
		try {
			responseCode = client.executeMethod(authMethod);
			// A 500 status becomes an HttpException, which the catch below turns into a
			// BuildException through handleConnectionError. Other status codes let the task
			// continue.
			if (responseCode == 500)
				throw new HttpException("The server returned an error.");
		} catch (HttpException e) {
			handleConnectionError(url, e);
		} catch (IOException e) {
			handleConnectionError(url, e);
		} finally {
			// release any connection resources used by the method
			authMethod.releaseConnection();
		}

		// initialize the authentication servlet
		authMethod = new GetMethod(mhubauthurl);
		responseCode = -1;
		try {
			responseCode = client.executeMethod(authMethod);
			if (responseCode == 500)
				throw new HttpException("The server returned an error.");
		} catch (HttpException e) {
			handleConnectionError(url, e);
		} catch (IOException e) {
			handleConnectionError(url, e);
		} finally {
			// release any connection resources used by the method
			authMethod.releaseConnection();
		}
	
	
		// URL-encode the value of the last query argument
		int lastargstart = url.lastIndexOf("=");
		String lastarg = url.substring(lastargstart+1);
		String firstpart = url.substring(0,lastargstart+1);
		try {
			url = firstpart + URLEncoder.encode(lastarg, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			log(e1.getLocalizedMessage());
		}
		HttpMethod urlMethod = new GetMethod(url);
		
		try {
			responseCode = client.executeMethod(urlMethod);
			
			// Read the response body.
			byte[] responseBody = urlMethod.getResponseBody();

			// Deal with the response.
			String response = new String(responseBody, "UTF-8");

			// The build fails if the body holds the server's error code, if the status is 500, or
			// if it holds the login box marker, which indicates the login did not take.
			if (response != null && response.indexOf("BMWFA0023E") != -1)
				throw new BuildException("The server returned an error.\n" + response);
			if (responseCode == 500)
				throw new BuildException("The server returned an error.\n" + response);
			if (response.contains("lotusLoginBox"))
				throw new BuildException("Failure to authenticate to server. Check username and password in config.properties");

			System.out.println(response);
		} catch (HttpException e) {
			handleConnectionError(url, e);
		} catch (IOException e) {
			handleConnectionError(url, e);
		} finally {
			// Release the connection.
			urlMethod.releaseConnection();
		}
		log("Check Hub/installedApps/Mashup Hub.ear/mashuphub-enterprise.war/META-INF/logs/javamashuphub.log for upgrade results.");
    }
	
    public void setSslport(int port)
    {
        sslport = port;
        mhubauthurl      = "https://localhost:" + sslport +
                           "/mashuphub/secured";
    }
    
    public void setUsername(String name)
    {
        username = name;
    }

    public void setPassword(String pass)
    {
        password = pass;
    }

    public void setUrl(String url)
    {
       InvokeUpgradeTask.url = url;
    }

    /**
     * This always throws, wrapping the cause; the message names the url argument given.
     */
    private void handleConnectionError(String url, Exception e) throws BuildException {
    	throw new BuildException("\nConnection to " + url + " failed.", e );
    }
}
