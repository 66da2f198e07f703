/*
 * Sends a multipart POST describing an i-widget package to a deploy service URL and wraps the
 * service's reply in a JSON feed. request() first picks the cookies to forward, then asks the
 * subclass's fillBody for the multipart body, and returns an error JSON at once if that fails. It
 * then sets language, cookie and boundary headers and posts the body. handleResponse copies the
 * status, the status text and the unwrapped reply text into the JSON, and the postAction hook then
 * lets a subclass adjust it. Subclasses differ only in fillBody and postAction, and they must set
 * widgetDeployer before request() runs.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.controller.ExternalSessionStore;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;
import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetPackage;
import com.ibm.mashuphub.plugin.iwidgetpackage.command.utils.MultipartWirter;
import com.ibm.mashuphub.plugin.iwidgetpackage.utils.IWidgetMessages;
import com.ibm.mashuphub.util.HttpClient;
import com.ibm.mashuphub.util.HttpClientException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract class AbstractRequest implements IRequest {

  private static Log log = LogFactory.getLog(AbstractRequest.class);
  private static boolean isDebug = log.isDebugEnabled();
  private static boolean isTrace = log.isTraceEnabled();

  /**
   * Supplies the request data, entry, user name, auth type, deploy URL and language; each subclass
   * constructor sets it.
   */
  protected IWidgetDeployer widgetDeployer;
  /**
   * Read from the request's actionType parameter on each request() call and echoed back in the
   * response JSON.
   */
  protected String actionType;

  private boolean isEmpty(String s) {
    return (s == null || s.isEmpty());
  }

  private boolean isNotEmpty (String s) {
    return !isEmpty(s);
  }

  /**
   * Hook that runs after the reply has been copied into the JSON; it does nothing by default, so
   * subclasses may override fields such as status.
   */
  protected void postAction(String responseText, JSONObject response) {
    
  }
  
  /* (non-Javadoc)
   * @see com.ibm.mashuphub.plugin.iwidgetpackage.command.IRequest#request()
   */
  @Override
  public FeedContent request() {
    // The feed bytes stay empty until the end, when they are filled with the JSON text.
    FeedContent fc = new FeedContent(null, "text/html", 0);

    JSONObject response = new JSONObject();
    RequestData rdata = widgetDeployer.getRdata();
    actionType = rdata.getParameter("actionType");
    final String userName = widgetDeployer.getUsername();
    Locale locale = rdata.getLocale();

    String cookies = loginUser(userName, rdata);
    ByteArrayOutputStream body = readIWidgetPackage(response, rdata, locale);
    // A body failure stops here, so nothing is posted and the JSON carries only the error message.
    if (response.containsKey("error")) {
      fc.setFeed(response.toString().getBytes());
      return fc;
    }

    HttpClient httpClient = new HttpClient(rdata);

    try {
      String deployServiceUrl = widgetDeployer.getDeployServiceUrl();
      String acceptLanguage = widgetDeployer.getAcceptLanguage();

      httpClient.setUrl(deployServiceUrl);
      httpClient.setMethod("POST");
      httpClient.setRequestHeader("Accept-Language", acceptLanguage);

      String domain = extractDomainName(deployServiceUrl);

      // attach cookie into deploy request (except basic auth)
      if (cookies != null) {

        if (isDebug) {
          log.debug("Found cookies, processing");
        }
        
        final String proxyCookie = ExternalSessionStore.processProxyCookie(domain, userName, cookies);

        if (isDebug) {
          log.debug("Processed cookie");
        }
        httpClient.setRequestHeader("Cookie", proxyCookie);
      }
      
      // external cookie takes precedence over the cookie from the client request
      String externalCookies = ExternalSessionStore.get(domain, userName);
      // This check runs after the client cookie was set, so this header replaces it, and the
      // client's cookie and SSO token are cleared.
      if (!externalCookies.isEmpty()) {
        if (isDebug) {
          log.debug("Found external cookie");
        }
        httpClient.setRequestHeader("Cookie", externalCookies);
        httpClient.setCookie(null);
        httpClient.setSSOToken(null);
      }

      // set content type and boundary
      httpClient.setRequestHeader("Content-Type",
              "multipart/form-data;boundary=" + MultipartWirter.boundaryString);

        httpClient.send(new ByteArrayInputStream(body.toByteArray()));
        handleResponse(response, httpClient);

    } catch (HttpClientException e) {
      // Send or read failures become a localized error; status fields set before the failure stay
      // in the JSON.
      response.put("error", IWidgetMessages.getString("CDHWI0190E", locale));
    } finally {
      httpClient.close();
    }
    fc.setFeed(response.toString().getBytes());
    return fc;
  }

  private void handleResponse(JSONObject response, HttpClient httpClient) throws HttpClientException {
    response.put("status", httpClient.getStatus());
    response.put("statusText", httpClient.getStatusText());

    StringWriter writer = new StringWriter();
    httpClient.writeTo(writer);
    String responseText = writer.toString();

    // Strips a wrapper of 22 and 25 characters, the lengths of these two tag strings, leaving only
    // the text inside the textarea.
    if (responseText.startsWith("<html><body><textarea>")) {
      responseText = responseText.substring(22);
    }
    if (responseText.endsWith("</textarea></body></html>")) {
      responseText = responseText.substring(0, responseText.length() - 25);
    }
    response.put("responseText", responseText);

    response.put("actionType", actionType);
    
    postAction(responseText,response);
  }

  /**
   * Returns null for Basic auth with a user name, so no cookie is forwarded; otherwise returns the
   * client's raw Cookie header, which may itself be null.
   */
  private String loginUser(String userName, RequestData rdata) {
    String cookies = null;
    String authType = widgetDeployer.getAuthType();
    if (isNotEmpty(userName) && "Basic".equals(authType)) {
      if (isDebug) {
        log.debug("No cookies");
      }
      cookies = null;
    } else {
      if (isDebug) {
        log.debug("Using cookies from client request header");
      }
      HttpServletRequest requestObj = rdata.getRequest();
      cookies = requestObj.getHeader("Cookie");
    }
    return cookies;
  }

  /**
   * Calls fillBody into an in-memory buffer; on IOException it puts an error key in response and
   * still returns the partial buffer, which the caller then ignores.
   */
  private ByteArrayOutputStream readIWidgetPackage(JSONObject response, RequestData rdata, Locale locale) {
    Entry entry = widgetDeployer.getEntry();
    new IWidgetPackage(rdata, entry);
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try {
      fillBody(body, widgetDeployer);
    } catch (IOException e) {
      log.error("Error occurred: " + e.getMessage(), e);
      response.put("error", IWidgetMessages.getString("CDHWI0191E", locale));
    } finally {
      try {
        body.close();
      } catch (IOException e) {
        log.error("Error occurred: " + e.getMessage(), e);
      }
    }
    return body;
  }

  /**
   * Writes the multipart fields for one action, in the order the subclass lists them.
   */
  abstract void fillBody(OutputStream body, IWidgetDeployer widgetDeployer) throws IOException;

  /**
   * Returns the host plus ":port" only when the URL names a port; an unparsable URL is returned
   * unchanged.
   */
  private String extractDomainName(String urlString) {
    String result;
    try {
      URL url = new URL(urlString);

      String port = url.getPort() != -1 ? ":" + Integer.toString(url.getPort()) : "";
      result = url.getHost() + port;
    } catch (MalformedURLException e) {
      result = urlString;
    }
    return result;
  }

}
