/*
 * Downloads a package over HTTP with a caller-supplied cookie and returns its body as bytes, or
 * null on any failure.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage;

import com.ibm.mashuphub.util.HttpClient;
import com.ibm.mashuphub.util.HttpClientException;

import java.io.ByteArrayOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Performs HTTP client request operations.
 * 
 */
public class PackageGetter {

	private static Log log = LogFactory.getLog(PackageGetter.class);

	/**
	 * Cookie header value sent with every GET; it is fixed at construction.
	 */
	private String cookie;

	public PackageGetter(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * Gets the specified package as content response.
	 */
	public byte[] get(String packageURL) {
		try {
			HttpClient httpClient = new HttpClient();
			httpClient.setUrl(packageURL);
			httpClient.setMethod("GET");
			// attach cookie into request
			httpClient.setRequestHeader("Cookie", cookie);
			byte[] archive = null;
			
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			try {
				// gets package content
				httpClient.send();
				int status = httpClient.getStatus();
				// Integer division accepts any 2xx code, e.g. 204 / 100 == 2, while 302 / 100 == 3
				// leads to the error log and a null result.
				if (status / 100 == 2) {
					httpClient.writeTo(byteOutput);
					// convert stream to byte[]
					archive = byteOutput.toByteArray();		
				} else {
					log.error("Unexpected response status: " + status + " " + httpClient.getStatusText());
				}
			} catch (HttpClientException e) {
				log.error("Error occurred: " + e.getMessage(), e);
			} finally {
				// Runs whether or not send failed, so the client is closed even when archive stays
				// null.
				byteOutput.flush();
				byteOutput.close();
				httpClient.close();
			}

			return archive;
		} catch (Exception e) {
			// Exceptions from setting up or closing the client end up here and also yield null.
			log.error("Error occurred: " + e.getMessage(), e);
		}
		return null;
	}
}
