package com.ibm.mashuphub.util.ssl;

import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Static class for configuring SSL protocol, allowing hostnames, and allowing certificates.
 *
 */
public class SSLProtocolManager {

    private static final Log log = LogFactory.getLog(SSLProtocolManager.class);

    private static HostnameVerifier _hostnameVerifier;
    private static TrustManager[] _trustManagers;
    
    
    /**
     * Configures SSL when the application starts.  This method does the following:
     * 
     * <ul><li>Sets the SSL socket factory provider.</li>
     * <li>If HTTP client SSL certificates should not be validated, registers an https protocol
     * for the HTTP client that does not validate certificates.</li></ul>
     * 
     */
    public static void configSSL() {
    	
	    // set the name of the default socket factory to use when you don't pass a socket factory explicitly;
	    // only a JDK that ships that provider gets it, any other keeps its own default factory
	    try {
	        Class.forName("com.ibm.jsse2.SSLSocketFactoryImpl");
	        Security.setProperty("ssl.SocketFactory.provider","com.ibm.jsse2.SSLSocketFactoryImpl");
	    } catch (ClassNotFoundException e) {
	        // not that JDK: keep the default
	    }

	    if (!ConfigFileHelper.shouldValidateHttpClientSSLCertificates()) {
	        Protocol.unregisterProtocol("https");
	        // overrides the default https Protocol with a new Protocol that has a dummy SSL socket factory
	        Protocol.registerProtocol("https", new Protocol("https", new DummySSLProtocolSocketFactory(), ConfigFileHelper.getSslPort()));
	    }
	}
    
    
    /**
     * Configures the given HTTPS connection to allow invalid host names when SSL certificates should not be validated.
     * 
     * @param httpsConnection the connection to configure
     */
    public static void configConnectionAllowHostnames(HttpsURLConnection httpsConnection) {
    	if (ConfigFileHelper.shouldValidateHttpClientSSLCertificates()) return;
    	if (_hostnameVerifier == null) {
    		_hostnameVerifier = new DummyHostnameVerifier();
    	}
        httpsConnection.setHostnameVerifier(_hostnameVerifier);
    }
    
    
    /**
     * Configures HTTPS connections to allow invalid host names when SSL certificates should not be validated.
     */
    public static void allowHostnames() {
        if (ConfigFileHelper.shouldValidateHttpClientSSLCertificates()) return;
        if (_hostnameVerifier == null) {
            _hostnameVerifier = new DummyHostnameVerifier();
        }
        HttpsURLConnection.setDefaultHostnameVerifier(_hostnameVerifier);
    }

    
    /**
     * Configures the given HTTPS connection to allow invalid certificates when SSL certificates
     * should not be validated.  This can be used to connect to a self-signed Web server.
     * 
     * @param httpsConnection the connection to configure
     */
    public static void configConnectionAllowCertificates(HttpsURLConnection httpsConnection) {
    	if (ConfigFileHelper.shouldValidateHttpClientSSLCertificates()) return;
    	if (_trustManagers == null) {
    		_trustManagers = new TrustManager[] { new DummyX509TrustManager() };
    	}
    	
    	try {
			// Install the all-trusting trust manager
			SSLContext ctx = SSLContext.getInstance("SSL");
			ctx.init(null, _trustManagers, null);
			SSLSocketFactory sf = ctx.getSocketFactory();
			httpsConnection.setSSLSocketFactory(sf);
		} catch (NoSuchAlgorithmException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		} catch (KeyManagementException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
    }
    
    
    /**
     * Configures HTTPS connections to allow invalid certificates when SSL certificates
     * should not be validated.  This can be used to connect to a self-signed Web server.
     * 
     */
    public static void allowCertificates() {
        if (ConfigFileHelper.shouldValidateHttpClientSSLCertificates()) return;
        if (_trustManagers == null) {
            _trustManagers = new TrustManager[] { new DummyX509TrustManager() };
        }
        
        SSLContext context;
        try {
            context = SSLContext.getInstance("SSL");
            context.init(null, _trustManagers, new SecureRandom());
        } catch (GeneralSecurityException gse) {
            throw new IllegalStateException(gse.getMessage());
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
