/*
 * Downloads a package over HTTP with a GET that carries the cookie string given at construction,
 * such as the value LoginHelper.login returns, and hands back the response body as bytes.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage.utils;

import com.ibm.mashuphub.util.HttpClient;
import com.ibm.mashuphub.util.HttpClientException;

import java.io.ByteArrayOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PackageGetter {
    private static Log log = LogFactory.getLog(PackageGetter.class);

    /**
     * Sent unchanged as the Cookie request header on every get call made through this instance.
     */
    private String cookie;
    public PackageGetter(String cookie){
        this.cookie = cookie;
    }

    /**
     * Returns the response body bytes, or null when sending or reading fails or the server
     * responds with a non-success status. Errors are logged
     * and never thrown.
     */
    public byte[] get(String packageURL) {
        byte[] archive = null;

        try {
            HttpClient httpClient = new HttpClient();
            httpClient.setUrl(packageURL);
            httpClient.setMethod("GET");

            httpClient.setRequestHeader("Cookie", cookie);

            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            try {
                httpClient.send();
                
                String status = String.valueOf(httpClient.getStatus()).trim();
                String statusText = httpClient.getStatusText();

                // The status is turned into text and checked for a leading "2", so any code from
                // 200 to 299 counts as success and its body is copied.
                if (status.startsWith("2")) {
                    httpClient.writeTo(byteOutput);
                    archive = byteOutput.toByteArray();
                } else {
                    log.error("Unexpected response status: " + status + " " + statusText);
                }
                
            } catch (HttpClientException e) {
                log.error("Error occurred: " + e.getMessage(), e);
            } finally {
                // The buffer is closed on every path through the inner block, including a failed
                // send.
                byteOutput.flush();
                byteOutput.close();
            }

        } catch (Exception e) {
            // Catches any other failure, such as an error while setting up the client, so the
            // method still returns null instead of throwing.
            log.error("Error occurred: " + e.getMessage(), e);
        }
        return archive;
    }    
}
