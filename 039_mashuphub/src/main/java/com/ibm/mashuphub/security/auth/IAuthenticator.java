package com.ibm.mashuphub.security.auth;

import java.net.URLConnection;
import java.util.Map;

/**
 * IAuthenticator.java This interface provides the necessary methods needed for
 * handling Authentication defined by the com.ibm.mashuphub.security.auth
 * package.
 * 
 * @see com.ibm.mashuphub.security.auth.basic.HttpBasicAuthenticator
 * @see com.ibm.mashuphub.security.auth.form.HttpFormBasedAuthenticator
 */
public interface IAuthenticator {

	/**
	 * Initialize the authenticator 
	 * 
	 * @param Map<String, Object> : initialization parameters
	 */
	void init(Map<String, Object> config) throws Exception;

	/**
	 * Returns the name of the authenticator
	 * 
	 * @return String a string containing the name of the authenticator
	 */
	String getName();

	/**
	 * Returns the method(basic or form) of the authenticator
	 * 
	 * @return String a string containing the method of the authenticator
	 */
	String getAuthMethod();

	/**
	 * Creates a URLConnection object for the given URL with the
	 * authenticator's authentication attached to it.
	 * 
	 * @param String : URL String
	 * @return URLConnection : The URLConnection object
	 */
	URLConnection getURLConnection(String url) throws Exception;

}
