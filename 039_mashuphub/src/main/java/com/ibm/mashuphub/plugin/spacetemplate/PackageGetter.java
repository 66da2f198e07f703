/*
 * Fetches a package with an HTTP GET that sends the stored cookie, returning the response body as
 * bytes. Failures are logged and give null instead of an exception.
 */
package com.ibm.mashuphub.plugin.spacetemplate;

import com.ibm.mashuphub.util.HttpClient;
import com.ibm.mashuphub.util.HttpClientException;

import java.io.ByteArrayOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PackageGetter {
	private static Log log = LogFactory.getLog(PackageGetter.class);
	private String cookie;
	public PackageGetter(String cookie){
		this.cookie=cookie;
	}
	public byte[] get(String packageURL){
		try{
			HttpClient httpClient = new HttpClient();
			httpClient.setUrl(packageURL);
			httpClient.setMethod("GET");
			httpClient.setRequestHeader("Cookie",cookie);

			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();

			try {
				httpClient.send();
				httpClient.getStatus();
				httpClient.getStatusText();

				httpClient.writeTo(byteOutput);

				byte[] archive = byteOutput.toByteArray();
				return (archive);
			} catch (HttpClientException e) {
				// After this catch the stream is closed in finally and control falls through to
				// return null.
				log.error("Error occurred: " + e.getMessage(), e);
			} finally {
				byteOutput.flush();
				byteOutput.close();
			}
		}
		catch (Exception e){
			log.error("Error occurred: " + e.getMessage(), e);
		}
		return null;
	}
	
}
