/*
 * Logs in through servlet form authentication by running three HTTP exchanges in turn inside
 * login, each opened by getURLConnection with caching off, a 100-second read timeout and a GMT
 * Date header. HTTPS connections also get a fresh SSL context from configSSL. Cookies from every
 * response are merged into one map by extractCookie, and toCookieString joins that map both for
 * the Cookie header of the credential POST and for the returned value. Automatic redirects are
 * switched off on every connection, so the Location headers that steer the later steps are read by
 * hand.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs in to a server with form based authentication and returns the
 * session cookies.
 * 
 * 
 */
public class LoginHelper {
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    private static Log log = LogFactory.getLog(LoginHelper.class);

    /**
     * Both flags are read once when the class loads, so a later change of the log level does not
     * switch this class's debug or trace output on or off.
     */
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();

    public LoginHelper() {
        
    }

    /**
     * Three-step form login. First GET the url to collect cookies and its Location. Then GET that
     * location for more cookies. Finally POST the credentials to j_security_check in the
     * location's directory, or the url's when there is no location. Returns the collected cookies
     * joined as one string, or null when the
     * login response is a 302 whose Location contains "bootstrap".
     */
    public String login(String url, String username, String password) throws IOException {
        if (isTrace) {
            log.trace("Enter LoginHelper.login()");
        }
        
        // Keyed by cookie name, so a cookie set again by a later response overwrites the earlier
        // value; HashMap gives no order, so the joined string may list cookies in any order.
        Map<String, String> cookies = new HashMap<String, String>();
        
        HttpURLConnection connection = null;

        String location = null;
        try {
            // make connection
            connection = getURLConnection(url);

            connection.setRequestMethod( "GET" );
            // With redirects off, the Location of this first response stays visible and the
            // cookies set by the redirecting response itself are collected.
            connection.setInstanceFollowRedirects( false );

            if (isDebug) {
                log.debug("Extract cookies from login form connection");
            }

            // extractCookie calls getHeaderFields, which is what actually sends this GET and reads
            // the response.
            extractCookie(connection, cookies);
            
            location = connection.getHeaderField("Location");
            if (isDebug) {
                log.debug("Location header: " + location);
            }                
        } finally {
            // Each step disconnects in finally before the next one opens, so an exception in any
            // step still releases its connection.
            if ( connection != null ) {
                connection.disconnect();
                connection = null;
            }
        }
        
        try {
            // When the first response has no Location header, this second GET is skipped and the
            // POST is built from the original url.
            if (location != null) {
                connection = getURLConnection(location);
                connection.setRequestMethod( "GET" );
                connection.setInstanceFollowRedirects( false );
                if (isDebug) {
                    log.debug("Extract cookies from login page connection");
                }

                extractCookie(connection, cookies);
                
            }
        } finally {
            if ( connection != null ) {
                connection.disconnect();
                connection = null;
            }
        }

        try {
            String login_url = location != null ? location : url;
            int index = login_url.lastIndexOf('/');
            
            login_url = login_url.substring(0, index);

            if (isDebug) {
                log.debug("Login url: " + login_url);
            }
            
            connection = getURLConnection(login_url + "/j_security_check");
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setInstanceFollowRedirects( false );

            connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" ); 

            // Carries the cookies gathered by both GETs, so the server can tie the credentials to
            // the session it opened there.
            String cookieString = toCookieString(cookies);
            if (isDebug) {
                log.debug("Sending cookies to login url: " + cookies.keySet());
                log.debug("With j_username: " + username);
            }
            
            connection.setRequestProperty("Cookie", cookieString);
            
            OutputStream os = connection.getOutputStream();
            PrintWriter osWriter = new PrintWriter(new OutputStreamWriter(os));
            osWriter.print("j_username=");
            osWriter.print(formEncode(username));
            osWriter.print("&");
            osWriter.print("j_password=");
            osWriter.print(formEncode(password));
            // Flushed but not closed; the body is complete once getResponseCode below makes the
            // connection send the request and read the reply.
            osWriter.flush();
            
            int status = connection.getResponseCode();

            location = connection.getHeaderField("Location");
            if ( isDebug ) {
                log.debug( "Response code: " + status );
                log.debug( "Location header: " + location );
                log.debug( "Extract cookies after login attempt" );
            }
            
            // Cookies set by the login response, such as a new session token, are merged over the
            // earlier ones before the map is joined for the result.
            extractCookie(connection, cookies);
            
            connection.disconnect();
            connection = null;
            
            // Only a 302 whose Location contains "bootstrap" yields null; any other status,
            // including 200 or 401, still returns the joined cookies.
            if ( status == 302 && location.indexOf( "bootstrap" ) != -1 ) {
                if (isTrace) {
                    log.trace("Exit LoginHelper.login()");
                }
                return null;
            }

            if (isTrace) {
                log.trace("Exit LoginHelper.login()");
            }
            return toCookieString(cookies);              
        } finally {
            if ( connection != null ) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    // form-encode a value for the login post; null is written as before
    private String formEncode(String value) throws UnsupportedEncodingException {
        // URLEncoder applies form encoding, e.g. "p&ss word" becomes "p%26ss+word"; a null value
        // reaches PrintWriter.print, which writes the text "null".
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }
    
    /**
     * Writes each entry as name=value followed by ';' and trims the final ';', e.g. {a=1, b=2}
     * gives "a=1;b=2"; an empty map gives "".
     */
    private String toCookieString(Map<String, String> cookies) {
        StringWriter sw = new StringWriter();
        
        for (String name: cookies.keySet()) {
            sw.write(name);
            sw.write("=");
            sw.write(cookies.get(name));
            sw.write(";");
        }
        
        String result = sw.toString();
        if (result.endsWith(";")) {
            result = result.substring(0, result.length()-1);
        }
        
        return result;
    }
    
    /**
     * Keeps only the name=value part before the first ';', dropping attributes such as Path. The
     * split is at the first '=', so values may themselves contain '='.
     */
    private void extractCookie(HttpURLConnection connection, Map<String, String> cookies) {
        if (isTrace) {
            log.trace("Enter MashupMakerLogin.extractCookie()");
        }

        Map<String, List<String>> headers = connection.getHeaderFields();
        
        List<String> setCookies = headers.get("Set-Cookie");
        if (setCookies != null) {
            if (isDebug) {
                log.debug("Set-Cookie header found");
            }
            
            for (String cookie: setCookies) {
                // For "SID=ab=c; Path=/" the cookie becomes "SID=ab=c", giving name "SID" and
                // value "ab=c".
                if (cookie.indexOf(";") != -1) {
                    cookie = cookie.substring(0, cookie.indexOf(";"));
                }

                int index = cookie.indexOf('=');
                // A Set-Cookie entry with no '=' is skipped and leaves the map unchanged.
                if (index != -1) {
                    String cookieName = cookie.substring(0, index);
                    String cookieValue = cookie.substring(index+1);
                    
                    if (isDebug) {
                        log.debug("Extracted cookie: " + cookieName);
                    }
                    
                    cookies.put(cookieName, cookieValue);
                }
            }
        }        

        if (isTrace) {
            log.trace("Exit MashupMakerLogin.extractCookie()");
        }
    }	
    
    /**
     * Builds a fresh connection for every request; none of the three login steps reuses another
     * step's connection.
     */
    private HttpURLConnection getURLConnection(String urlString) throws IOException {
        URL url = new URL( urlString);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        if ( connection instanceof HttpsURLConnection ) {
            configSSL((HttpsURLConnection)connection);
        }

        connection.setDefaultUseCaches( false );
        connection.setUseCaches( false );

        // set read timeout to 100 seconds
        connection.setReadTimeout( 100000 );

        // add the Date header in RFC 822 format
        SimpleDateFormat format = new SimpleDateFormat( "EEE, d MMM yyyy HH:mm:ss z", Locale.US );
        format.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
        String date = format.format( new Date() );
        // The pattern gives an English day and month name, day, four-digit year, 24-hour time and
        // the zone "GMT", matching RFC 822 style.
        connection.setRequestProperty( "Date", date );

        return connection;
    }

    /**
     * Uses the JVM's default key and trust managers; a failure to create or initialize the context
     * is logged and rethrown unchecked, so it escapes login as a RuntimeException rather than an
     * IOException.
     */
    private void configSSL( HttpsURLConnection httpsConnection ) {
        try {
            SSLContext ctx = SSLContext.getInstance("SSL");
            // default key and trust managers
            ctx.init(null, null, null);

            SSLSocketFactory sf = ctx.getSocketFactory();
            httpsConnection.setSSLSocketFactory( sf );
        } catch (NoSuchAlgorithmException e) {
            log.error("Error occurred: " + e.getMessage(), e);
            throw new RuntimeException( e );
        } catch (KeyManagementException e) {
            log.error("Error occurred: " + e.getMessage(), e);
            throw new RuntimeException( e );
        }
    }
}
