/*
 * Performs one HTTP call described by a RestServiceDescription and packages the outcome as a
 * RestServiceResult. invoke fills in the URL and header templates from the supplied parameter
 * values and configures the HttpClient, either the one injected or one created on first use and
 * kept in the field. It applies credentials for basic or client-credential authentication, sends a
 * body only for POST or PUT, then reads status, headers, content type and the whole response body
 * into memory. Failures are mapped to RestException keys, with credential-client IO errors refined
 * by the HTTP status found in their message.
 */
package com.ibm.mashuphub.plugin.rest.service;

import com.ibm.mashuphub.plugin.rest.httpclient.CredentialHttpClient;
import com.ibm.mashuphub.plugin.rest.httpclient.CredentialHttpClientException;
import com.ibm.mashuphub.util.HttpClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RestServiceInstance implements Serializable
{
    static String copyright() {
        return "\n\n" + "Licensed Materials - Property of IBM\n" + "Package: com.ibm.mashuphub\n" + "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }
    private static Log log = LogFactory.getLog(RestServiceInstance.class);

    private static final long serialVersionUID = 6898178857229349928L;

    /**
     * Null until the first invoke when the one-argument constructor is used; invoke then creates
     * and keeps a default client.
     */
    private HttpClient httpClient = null;
    
    private RestServiceDescription description = null;

    public RestServiceInstance(RestServiceDescription description)
    {
        this.description = description;
    }
    
    public RestServiceInstance(RestServiceDescription description, HttpClient httpClient)
    {
        this.description = description;
        this.httpClient = httpClient;
    }

    public RestServiceResult invoke(ParameterValueList parameters) throws RestException
    {
        try
        {
            RestServiceTemplate template = description.getTemplate();
            
            if(httpClient == null) {
                httpClient = new HttpClient();
            }
            
            httpClient.setMethod(template.getMethod());

            if (description.getAuthentication() != null)
            {
                // Basic credentials are applied only when both username and password are non-null.
                // A CredentialHttpClient also receives the scheme name, while a plain client gets
                // just the user and password.
                if (description.getAuthentication() instanceof BasicAuthentication) {
                    
                    BasicAuthentication basicAuthTemplate = (BasicAuthentication)description.getAuthentication(); 
                    
                    if (basicAuthTemplate.getUsername() != null && basicAuthTemplate.getPassword() != null) {
                        if(httpClient instanceof CredentialHttpClient) {
                            ((CredentialHttpClient)httpClient).setLogin("Basic", basicAuthTemplate.getUsername(), basicAuthTemplate.getPassword());
                        } else {
                            httpClient.setLogin(basicAuthTemplate.getUsername(), basicAuthTemplate.getPassword());
                        }
                        
                    }
                } else if(description.getAuthentication() instanceof ClientCredentialAuthentication) {
                    
                    // Client-credential authentication only affects a CredentialHttpClient; a
                    // plain HttpClient is sent without any login.
                    if(httpClient instanceof CredentialHttpClient) {
                        ((CredentialHttpClient)httpClient).setLogin("sso", "", "");
                    }
                }
                    
            }

            HttpURLTemplate urlTemplate = template.getURLTemplate();
            
            if (urlTemplate == null)
                throw new RestException("CDHFD1690E");
            
            // Placeholders in the URL template are filled from the parameter values before the URL
            // is set.
            String url = urlTemplate.instantiate(parameters);
            
            httpClient.setUrl(url);
            
            boolean acceptHeaderFound = false;
            boolean userAgentHeaderFound = false;

            for (HttpHeaderTemplate headerTemplate : template.getHeaderTemplates()) {
                if ("Accept".equalsIgnoreCase(headerTemplate.getName())) acceptHeaderFound = true;
                else if ("User-Agent".equalsIgnoreCase(headerTemplate.getName())) userAgentHeaderFound = true;
                httpClient.setRequestHeader(headerTemplate.getName(), headerTemplate.instantiate(parameters));
            }
            if (!acceptHeaderFound) httpClient.setRequestHeader("Accept","*/*");
            if (!userAgentHeaderFound) httpClient.setRequestHeader("User-Agent","MashupHub/1.0");
            
            // Only POST and PUT, in any case, carry a body; every other method is sent without
            // one.
            if ("POST".equalsIgnoreCase(template.getMethod()) || "PUT".equalsIgnoreCase(template.getMethod()) ) {
                HttpBodyTemplate bodyTemplate = template.getBodyTemplate();
                
                if (bodyTemplate == null)
                {
                    // When no body template is given, an empty one still provides the Content-Type
                    // header and the body text.
                    bodyTemplate = new HttpBodyTemplate();
                }
                
                httpClient.setRequestHeader("Content-Type", bodyTemplate.getContentType());
                
                String body = bodyTemplate.instantiate(parameters);
                
                // Uses the charset found in the body content type when there is one, otherwise
                // UTF-8. An unknown charset name makes getBytes throw
                // UnsupportedEncodingException.
                String charset = Util.getContentTypeCharset(bodyTemplate.getContentType());
                byte[] bytes =  charset != null ? body.getBytes(charset) : body.getBytes("UTF-8");
                
                // The length is the byte count after encoding, not the character count: "é" adds 2
                // to Content-Length in UTF-8.
                httpClient.setRequestHeader("Content-Length", Integer.toString(bytes.length));
                
                httpClient.send(new ByteArrayInputStream(bytes));
            } else {
                // DELETE, GET or any other request sent without a body
                httpClient.send();
            }

            int statusCode = httpClient.getStatus();
            
            String statusMessage = httpClient.getStatusText();
            
            Map<String,String> responseHeaders = httpClient.getResponseHeaders();
            
            String responseContentType = httpClient.getContentType();
            
            // A non-empty template content type overrides what the server reported.
            if (template.getContentType() != null && !"".equals(template.getContentType())) {
                responseContentType = template.getContentType();
            }
            
            
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            
            // Copies the whole response body into memory; the result holds it as a byte array.
            httpClient.writeTo(output);

            byte[] responseBody = output.toByteArray();
            
            
            // Closing a ByteArrayOutputStream has no effect, so a failure here is only logged and
            // does not stop the result.
            try {
                output.close();
            } catch (IOException e) {
                log.error("Error occurred: " + e.getMessage(), e);
            }
            httpClient.close();
            
            return new RestServiceResult(statusCode, statusMessage, responseHeaders, responseContentType, responseBody);

            
        }
        catch (RestException e)
        {
            // Keeps the specific key of errors raised above, such as a missing URL template.
            throw e;
        }
        catch (CredentialHttpClientException e) {
            // Generic key, kept unless the cause points to an unknown host or a 401 or 403
            // response.
            String key = "CDHFD1691E";
            if(e.getCause() instanceof UnknownHostException)
            {
                key = "CDHFD1696E";
            } else if(e.getCause() instanceof IOException) {
                String response = e.getMessage();
                
                if(response.contains("Server returned HTTP response code: ")) {
                    // The prefix is 36 characters long, so startIndex points at the first digit.
                    // In "Server returned HTTP response code: 401 for URL", characters 36 to 38
                    // give 401.
                    int startIndex = response.indexOf("Server returned HTTP response code: ") + 36;
                    int endIndex = startIndex+3;
                    
                    try {
                        
                        // the three digits after the prefix are the response code
                        int code = Integer.parseInt(response.substring(startIndex,endIndex));

                        // Only 401 and 403 get their own keys; 404 and every other code keep the
                        // generic key.
                        switch(code) {
                            case 401:
                                key = "CDHFD1694E";
                                break;
                            case 403:
                                key = "CDHFD1695E";
                                break;
                            case 404:
                                break;
                            default:
                                break;
                        }
                    } catch(Exception t) {
                        // We don't need additional handling
                    }
                }
            }
            
            
            log.error(key, e);
            throw new RestException(key, e);
          
        } catch (UnsupportedEncodingException e)
        {
            // Raised when the body charset name is not supported.
            throw new RestException("CDHFD1692E", e);
        }
        catch (Exception e)
        {
            
            log.error(e);
            // Any other failure, including runtime errors from the client, is logged and wrapped
            // under one general key.
            throw new RestException("CDHFD1693E", e);
        }
    }
}
