/*
 * Relays browser requests to a remote URL that is rebuilt from the servlet path info, and streams
 * the remote status, headers and body back. doGet (and doPost through it) first checks the target
 * with ProxyController, then builds connections with buildConnection. It retries with Basic
 * credentials on a 401 and follows up to two redirects by hand, storing cookies from the replies
 * in ExternalSessionStore under host[:port] and username. A Form auth type makes buildConnection
 * run loginMashupMaker to obtain session cookies first. processResponse rewrites remote Set-Cookie
 * headers into proxy cookies whose names encode host and user. Two pieces of per-request state
 * connect these steps: a thread-local Set-Cookie value, cleared at the start of doGet, and the
 * request body, cached as a request attribute so several connections can resend it.
 */
package com.ibm.mashuphub.controller;

import java.util.Base64;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


/**
 * Servlet implementation class for Servlet: MashupMakerProxy
 * 
 */
public class MashupMakerProxy extends HttpServlet {

    /**
     * Returns a fixed notice string built from literal pieces and has no side effects.
     */
    static String copyright() {
        return (("\n\nLicensed Materials - " + "Property of Example Corp.\n"
                 + "Package: com.ibm.mashuphub\n"
                 + "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
                 + "US Government Users Restricted Rights - Use, duplication or\n"
                 + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"));
        // This method adds a copyright entry to the class file
    }

    private static final long serialVersionUID = 1L;

    private static Log log =
            LogFactory.getLog(MashupMakerProxy.class);

    /**
     * Read once when the class loads, so later changes to the log level do not change this flag.
     */
    private static boolean isDebug = log.isDebugEnabled();

    /**
     * Prefix for cookie names the proxy sets on the browser; createProxyCookie appends "-" and the
     * encoded host and user.
     */
    private static final String PROXY_COOKIE_NAME = "proxyCookie";

    /**
     * Attribute key under which buildConnection caches the raw request body; qualifying it with
     * the class name keeps it apart from other request attributes.
     */
    private static final String REQUEST_BODY_ATTR =
            MashupMakerProxy.class.getName() + ".requestBody";

    /**
     * Per-thread holder for the Set-Cookie value of the first redirect hop. buildConnection merges
     * it into the outgoing Cookie header, and processResponse re-emits it and removes it. It is a
     * ThreadLocal because one servlet instance serves concurrent requests.
     */
    private final ThreadLocal<String> tempSetCookieValue = new ThreadLocal<String>();

    /**
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response)
            throws ServletException, IOException {
        HttpURLConnection conn;
        // Container threads are pooled, so a value left over from an earlier request on this
        // thread would otherwise be merged into this request's cookies.
        tempSetCookieValue.remove();

        // The target URL is checked before any outbound connection is opened.
        if (!ProxyController.isAllowedByProxyList(extractParameters(request).get("url"))) {
            // a host the hub's proxy allow list (hub.ajaxproxy.allow) leaves out, as for the hub's ajax proxy
            response.setStatus(403);
            return;
        }

        // First attempt: no Basic header, no stored cookie, URL taken from the path. It returns
        // null only when a Form login fails.
        conn = buildConnection(request, false, false, null);
        if (conn == null) {
            // need to login with the mashup hub or form-based authentication
            // failed
            response.setStatus(403);
            return;
        }

        // getResponseCode sends the request and reads the status line.
        int statusCode = conn.getResponseCode();

        // On a 401 the connection is discarded and rebuilt with an Authorization header from the
        // _username/_password headers. Redirects are then not followed automatically, so a 3xx
        // answer after authentication can have its cookies captured.
        if (statusCode == 401) {
            // call the url with basic authentication
            destroyConnection(conn);
            conn = buildConnection(request, true, false, null);
            conn.setInstanceFollowRedirects(false);

            statusCode = conn.getResponseCode();
            if (statusCode == 401) {
                // basic authentication failed too
                destroyConnection(conn);
                response.setStatus(403);
                return;
            }

            // check if we are being redirected

            if ((statusCode >= 300) & (statusCode < 400)) {
                String originalURL = conn.getURL().toString();
                Map<String, String> params = extractParameters(request);
                String username = params.get("username");
                handleSetCookieHeader(originalURL, username, conn);
                String redirectedURL = conn.getHeaderField("Location");
                redirectedURL =
                        locationHeaderToAbsoluteURL(originalURL, redirectedURL);
                destroyConnection(conn);
                conn = buildConnection(request, false, true, redirectedURL);
            }
        }
        // see if there is any redirects
        else if (statusCode == 301 || statusCode == 302
                 || statusCode == 303 || statusCode == 307) {
            String originalURL = conn.getURL().toString();
            tempSetCookieValue.set(conn.getHeaderField("Set-Cookie"));
            String redirectedURL = conn.getHeaderField("Location");
            redirectedURL =
                    locationHeaderToAbsoluteURL(originalURL, redirectedURL);
            destroyConnection(conn);
            conn = buildConnection(request, false, true, redirectedURL);
            statusCode = conn.getResponseCode();
            // At most two hops are followed here, and both resolve a relative Location against the
            // original URL. A third redirect status reaches the client unchanged.
            if (statusCode == 301 || statusCode == 302
                || statusCode == 303 || statusCode == 307) {
                // one more redirect will likely to take us to a login form
                redirectedURL = conn.getHeaderField("Location");
                redirectedURL =
                        locationHeaderToAbsoluteURL(originalURL, redirectedURL);
                destroyConnection(conn);
                conn = buildConnection(request, false, true, redirectedURL);
            }
        }

        // Whichever connection is current at this point supplies the status, headers and body for
        // the client.
        processResponse(conn, request, response);

    }

    /**
     * @param originalURL
     * @param location
     */
    private String locationHeaderToAbsoluteURL(String originalURL,
                                               String location) {
        if ((location != null) && location.startsWith("/")) {
            try {
                URL url = new URL(originalURL);
                StringBuffer buf = new StringBuffer();
                buf.append(url.getProtocol());
                buf.append("://");
                buf.append(url.getHost());
                if (url.getPort() != -1) {
                    buf.append(":" + url.getPort());
                }
                buf.append(location);
                return buf.toString();
            } catch (MalformedURLException e) {
                return location;
            }

        }
        return location;

    }

    /**
     * @param urlc
     * @throws IOException
     */
    private void destroyConnection(HttpURLConnection urlc) throws IOException {
        // Nulling the parameter affects only this local copy; callers reassign their own variable
        // afterwards.
        urlc.disconnect();
        urlc = null;

    }

    /**
     * Builds an HTTP connection with given request and authenticated with URL's
     * user name and password
     * 
     * @param request
     *            HTTP request from iFrame
     * @return HTTP connection
     * @throws IOException
     * @throws MalformedURLException
     */
    private HttpURLConnection buildConnection(HttpServletRequest request,
                                              boolean basicAuthentication,
                                              boolean checkForStoredCookie,
                                              String url)
            throws IOException {
        // Parameters are rebuilt from the request on each call; a non-null url argument (a
        // redirect target) replaces the one from the path.
        Map<String, String> params = extractParameters(request);
        if (url == null) {
            url = params.get("url");
        }
        String username = params.get("username");
        String password = params.get("password");
        String authenticationType = params.get("authType");
        String method = request.getMethod();

        String cookie = null;

        // Cookie source: with no username, the browser's Cookie header; with a username and
        // authType "Form", a fresh login. Any other authType with a username leaves cookie null,
        // so only stored cookies or Basic auth apply.
        if (username == null) {
            // get cookie from the http request header
            cookie = request.getHeader("Cookie");
        } else if ("Form".equals(authenticationType)) {
            // A null result means no login form was found or the login ended on a bootstrap page;
            // doGet then answers 403.
            cookie = loginMashupMaker(url, username, password);
            if (cookie == null) {
                // invalid user name or password
                return null;
            }
        }

        // host[:port] string used as the session-store key.
        String domainName = extractDomainName(url);

        HttpURLConnection conn = getURLConnection(url);

        conn.setRequestMethod(method);
        // Only POST and PUT send a body; all other methods skip the body copy further down.
        conn.setDoOutput("POST".equalsIgnoreCase(method)
                         || "PUT".equalsIgnoreCase(method));
        // Basic authentication and form-based authentication are
        // mutually exclusive
        if (basicAuthentication) {
            // In Basic mode no Cookie header is sent; basicAuth turns null credentials into empty
            // strings.
            conn.setRequestProperty("Authorization",
                                    basicAuth(username, password));

        } else {

            if (cookie != null) {
                // Merged so that values from the redirect's Set-Cookie win when a name appears in
                // both strings.
                if (tempSetCookieValue.get() != null) {
                    cookie = mergeCookie(cookie, tempSetCookieValue.get());
                }
                // The merged string goes through ExternalSessionStore.processProxyCookie with host
                // and username, and its result is sent.
                String proxyCookie =
                        ExternalSessionStore.processProxyCookie(domainName,
                                                                username, cookie);
                conn.setRequestProperty("Cookie", proxyCookie);

            }

            // check for stored cookie
            if (checkForStoredCookie) {
                // When following a redirect, a stored value other than the empty string replaces
                // any Cookie header set above, because setRequestProperty overwrites.
                String storedCookies =
                        getCookieForHostAndUsername(domainName, username);
                if (!"".equals(storedCookies)) {
                    conn.setRequestProperty("Cookie", storedCookies);
                }
            }
        }

        // pass along Content-Type from request header
        String contentType = request.getHeader("Content-Type");
        // The client's Content-Type is forwarded so the remote side can parse the relayed body.
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }

        // The servlet input stream can be read only once, but doGet may build up to three
        // connections. The first read therefore caches the bytes as a request attribute, and later
        // calls resend them.
        if (conn.getDoOutput()) {
            OutputStream out = conn.getOutputStream();
            byte[] body = (byte[]) request.getAttribute(REQUEST_BODY_ATTR);
            if (body == null) {
                InputStream in = request.getInputStream();
                ByteArrayOutputStream bodyBuf = new ByteArrayOutputStream();
                // Copies in 1024-byte chunks until read returns -1; the whole body is held in
                // memory.
                byte[] buf = new byte[1024];
                int byteCount;
                while ((byteCount = in.read(buf)) != -1) {
                    bodyBuf.write(buf, 0, byteCount);
                }
                body = bodyBuf.toByteArray();
                request.setAttribute(REQUEST_BODY_ATTR, body);
            }
            out.write(body);
            out.flush();
        }
        return conn;
    }

    /**
     * Set HTTP response status, header and data from the HTTP connection set by
     * calling URL
     * 
     * @param conn
     *            HTTP connection set by calling URL
     * @param request
     *            HTTP request from iFrame
     * @param response
     *            HTTP response to iFrame
     * @throws IOException
     */
    private void processResponse(HttpURLConnection conn,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws IOException {
        // Uses the URL from the path, not any redirect target, so cookies are keyed by the host
        // the client asked for.
        Map<String, String> params = extractParameters(request);
        String url = params.get("url");
        String username = params.get("username");

        // The remote status is mirrored first; handleSetCookieHeader then stores the final
        // response's cookies under host and username.
        response.setStatus(conn.getResponseCode());
        handleSetCookieHeader(url, username, conn);
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        // Each remote header is copied. Set-Cookie is replaced by one proxy cookie that joins all
        // name=value pairs with their attributes dropped. Only the key spelled exactly
        // "Set-Cookie" is rewritten; other spellings are copied like any other header.
        for (String key : headerFields.keySet()) {
            if ("Set-Cookie".equals(key)) {
                Map<String, String> cookieMap = new HashMap<String, String>();
                extractCookie(conn, cookieMap);
                String oldCookieStr = toCookieString(cookieMap);
                String proxyCookie =
                        createProxyCookie(url, username, oldCookieStr);
                response.addHeader("Set-Cookie", proxyCookie);
                continue;
            }
            // The status line is skipped because setStatus already passed it on.
            if (key == null) // "Status-Line" corresponds to key null
                continue;
            List<String> vals = headerFields.get(key);
            for (String value : vals) {
                response.addHeader(key, value);

            }
        }

        // The redirect-hop cookie goes out as a separate proxy cookie and is then cleared, so the
        // thread carries nothing into its next request.
        if (tempSetCookieValue.get() != null) {
            String proxyCookie =
                    createProxyCookie(url, username, tempSetCookieValue.get());

            response.addHeader("Set-Cookie", proxyCookie);
            tempSetCookieValue.remove();
        }

        // For error statuses getInputStream throws an IOException, so the error stream's body is
        // relayed instead. If neither stream exists, the status is overridden to 403 and no body
        // is written.
        if (conn.getDoInput()) {
            InputStream in = null;
            try {
                in = conn.getInputStream();
            } catch (IOException e) {
                in = conn.getErrorStream();
            }
            if (in == null) {
                response.setStatus(403);
                conn.disconnect();
                return;
            }
            OutputStream out = response.getOutputStream();
            byte[] buf = new byte[1024];
            int byteCount;
            while ((byteCount = in.read(buf)) != -1) {
                out.write(buf, 0, byteCount);
            }
            out.flush();
        }
        conn.disconnect();
    }

    /**
     * @param urlStr
     * @return
     */
    private String extractDomainName(String urlStr) {
        try {
            URL url = new URL(urlStr);
            String port =
                    (url.getPort() != -1) ? (":" + Integer.toString(url
                            .getPort())) : "";
            return url.getHost() + port;
        } catch (MalformedURLException e) {
            return urlStr;
        }

    }

    /**
     * create a cookie to encode proxied user name and sub-url.
     * 
     * @param proxiedUrl
     * @param proxiedUserName
     *            may be null for anonymous
     * @param value
     */
    private String createProxyCookie(String proxiedUrl,
                                     String proxiedUserName, String value) {

        // A null user becomes "" so anonymous cookies get a consistent name.
        if (proxiedUserName == null)
            proxiedUserName = "";

        // build the cookie name
        String hostName = extractDomainName(proxiedUrl);

        StringBuilder sb = new StringBuilder();
        
        // The name suffix is the Base64 of "host###user", URL-encoded because Base64 output may
        // contain '+', '/' and '='.
        String encodedCookieName =
                encodeURL(Base64.getEncoder().encodeToString((hostName + "###" + proxiedUserName)
                        .getBytes()));
        
        String cookieName = PROXY_COOKIE_NAME + "-" + encodedCookieName;

        sb.append(cookieName);

        // append the value
        sb.append("=");
        
        // The value is likewise Base64-encoded, then URL-encoded, so separators inside the joined
        // cookie string cannot break the header. getBytes uses the platform's default charset.
        String encodedValue = encodeURL(Base64.getEncoder().encodeToString(value.getBytes()));
        
        sb.append(encodedValue);
        
        // path=/ makes the browser return the cookie for every path on the proxy's host; with no
        // Expires or Max-Age it is a session cookie.
        sb.append("; path=/");

        return sb.toString();
    }

    /**
     * merge two cookie strings, if a cookie name appears in both, use the one
     * from the 2nd string
     * 
     * @param cookie1
     * @param cookie2
     * @return
     */
    private String mergeCookie(String cookie1, String cookie2) {
        // Each part is split on ';' and then at the first '='. Parts without '=' (such as
        // "HttpOnly") are dropped, names are trimmed and values are not. For example, "a=1; b=2"
        // with "b=3; Path=/" gives a=1 and b=3, with Path removed.
        Map<String, String> map = new HashMap<String, String>();
        String[] cookies = cookie1.split(";");
        for (String cookie : cookies) {
            int index = cookie.indexOf('=');
            if (index != -1) {
                String name = cookie.substring(0, index);
                String value = cookie.substring(index + 1);
                name = name.trim();
                map.put(name, value);
            }
        }
        cookies = cookie2.split(";");
        for (String cookie : cookies) {
            int index = cookie.indexOf('=');
            if (index != -1) {
                String name = cookie.substring(0, index);
                String value = cookie.substring(index + 1);
                name = name.trim();
                map.put(name, value);
            }
        }

        // Only the exact name "Path" is removed; other attribute names stay in the map.
        if (map.containsKey("Path")) {
            map.remove("Path");
        }
        return toCookieString(map);
    }

    /**
     * Handles "Set-Cookie" header
     * 
     * @param urlString
     *            URL of login page of mashup server
     * @param username
     *            user name for logging into the mashup server
     * 
     * @param conn
     *            HTTP connection to mashup server
     */
    private void handleSetCookieHeader(String urlString, String username,
                                       HttpURLConnection conn) {
        // Gathers name=value pairs from this response and stores nothing when there are none.
        String domainName = extractDomainName(urlString);
        Map<String, String> cookies = new HashMap<String, String>();
        extractCookie(conn, cookies);
        String cookieString = toCookieString(cookies);
        if (!"".equals(cookieString)) {
            ExternalSessionStore.put(domainName, username, cookieString);
            try {
                URL url = new URL(urlString);
                if (url.getPort() == 80) {
                    ExternalSessionStore.put(url.getHost(), username,
                                             cookieString);
                }
            } catch (MalformedURLException e) {
                // malformed URL, nothing more to store
            }

        }
    }

    private String getCookieForHostAndUsername(String domainName,
                                               String username) {
        return ExternalSessionStore.get(domainName, username);
    }

    /**
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response)
            throws ServletException, IOException {
        // POST goes through the same flow, and request.getMethod keeps the outbound method as
        // POST.
        doGet(request, response);
    }

    /**
     * Builds value for HTTP header "Authorization"
     * 
     * @param username
     * @param password
     * @return
     */
    private String basicAuth(String username, String password) {
        // Null credentials become empty strings; for example, "u" and "p" give "Basic dTpw".
        username = (username == null) ? "" : username;
        password = (password == null) ? "" : password;
        return ("Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes()));
    }

    /**
     * Get parameter values from request URL
     * 
     * @param request
     * @return
     */
    private Map<String, String> extractParameters(HttpServletRequest request) {
        Map<String, String> result = new HashMap<String, String>();
        StringWriter w = new StringWriter();
        // pathInfo is /protocol/rest-of-URL
        String pathInfo = request.getPathInfo();
        // index of token 1
        int index1 = pathInfo.indexOf("/", 0);
        if (index1 == -1)
            index1 = 0;
        // index of token 2
        int index2 = pathInfo.indexOf("/", index1 + 1);
        if (index2 == -1)
            index2 = 0;
        // protocol
        w.write(pathInfo.substring(index1 + 1, index2));
        w.write("://");
        // domain name and query segment
        w.write(pathInfo.substring(index2 + 1));

        if (request.getQueryString() != null) {
            w.write("?");
            w.write(request.getQueryString());
        }
        result.put("url", w.toString());

        // Credentials and auth type come from custom request headers; an absent header gives null,
        // which buildConnection treats as anonymous.
        result.put("username", request.getHeader("_username"));
        result.put("password", request.getHeader("_password"));
        result.put("authType", request.getHeader("_authType"));

        return result;
    }

    /**
     * Every Java platform supports UTF-8, so the fallback that returns the raw string is
     * practically never taken.
     */
    private String encodeURL(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * retrieve cookie from http connection
     * 
     * @param proxiedUrl
     * @param username
     * @param password
     */
    private String loginMashupMaker(String proxiedUrl, String username,
                                    String password)
            throws IOException {

        // Login sequence: GET the target without following redirects and collect cookies and
        // Location; GET that Location and collect more; then POST credentials to j_security_check
        // in the same directory. All pairs share one map, so a later cookie overrides an earlier
        // one with the same name.
        Map<String, String> cookies = new HashMap<String, String>();

        // get a new connection instead of using the existing one
        HttpURLConnection conn = null;
        String locationURL = null;
        try {
            // sent a GET to the url, and extract cookie
            conn = getURLConnection(proxiedUrl);
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(false);

            // getHeaderFields inside extractCookie sends the request, so no separate
            // getResponseCode call is needed.
            extractCookie(conn, cookies);

            locationURL = conn.getHeaderField("Location");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        try {
            if (locationURL != null) {
                // sent a GET to redirect url, and continue collecting cookies
                conn = getURLConnection(locationURL);
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(false);

                extractCookie(conn, cookies);
            }

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // login

        if (locationURL != null) {

            try {
                String login_url = locationURL;
                int index = locationURL.lastIndexOf('/');
                login_url = login_url.substring(0, index);
                // replace the last path segment with /j_security_check
                conn = getURLConnection(login_url + "/j_security_check");
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestProperty("Content-Type",
                                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("Cookie", toCookieString(cookies));
                PrintWriter out =
                        new PrintWriter(new OutputStreamWriter(conn
                                .getOutputStream()));

                // String.valueOf turns a null credential into the text "null" before it is
                // encoded.
                out.print("j_username=");
                out.print(encodeURL(String.valueOf(username)));
                out.print("&");
                out.print("j_password=");
                out.print(encodeURL(String.valueOf(password)));

                out.flush();

                // Reading the response code sends the form body written above.
                int statusCode = conn.getResponseCode();

                locationURL = conn.getHeaderField("Location");
                extractCookie(conn, cookies);
                conn.disconnect();

                // A 302 whose Location contains "bootstrap" counts as a failed login. Otherwise
                // the collected cookies are returned whatever the status.
                if (statusCode == 302 && locationURL.indexOf("bootstrap") != -1) {
                    // we have reached the mashup hub, but don't have a cookie
                    // to authenticate with the local mashup server
                    return null;
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

        } else {
            // could not find a login form
            return null;
        }
        return toCookieString(cookies);

    }

    /**
     * Joins pairs as "a=1;b=2" with no spaces, in HashMap order; an empty map gives "".
     */
    private String toCookieString(Map<String, String> map) {
        StringWriter w = new StringWriter();
        for (String key : map.keySet()) {
            w.write(key);
            w.write("=");
            w.write(map.get(key));
            w.write(";");
        }
        String result = w.toString();
        if (result.endsWith(";"))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * extract cookies from http header
     * 
     * @param conn
     * @param cookies
     */
    private void extractCookie(HttpURLConnection conn, Map<String, String> cookies) {
        // Only the "Set-Cookie" key is read. Each value is cut at its first ';' to drop attributes
        // and split at its first '=', so "ID=ab=c; Path=/" stores ID as "ab=c". Names are not
        // trimmed.
        Map<String, List<String>> headerMap = conn.getHeaderFields();
        List<String> cookieList = headerMap.get("Set-Cookie");
        if (cookieList != null) {
            for (String value : cookieList) {
                if (value.indexOf(";") != -1) {
                    value = value.substring(0, value.indexOf(";"));
                }
                int index = value.indexOf('=');
                if (index != -1) {
                    String name = value.substring(0, index);
                    String v = value.substring(index + 1);
                    cookies.put(name, v);
                }
            }
        }
    }

    private HttpURLConnection getURLConnection(String urlString)
            throws IOException {
        // Caching is turned off for this connection and, through setDefaultUseCaches, as the
        // default for URLConnections created later. Only the read timeout is set here.
        URL url = new URL(urlString);
        HttpURLConnection urlc =
                (HttpURLConnection) Util.getURLConnectionByProxy(url, true);
        if (urlc instanceof HttpsURLConnection) {
            configSSL((HttpsURLConnection) urlc);
        }
        urlc.setDefaultUseCaches(false);
        urlc.setUseCaches(false);
        urlc.setReadTimeout(ConfigFileHelper.getUrlConnectionTimeout());

        // HTTP date header, always in GMT
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date());
        urlc.setRequestProperty("Date", date);

        return urlc;

    }

    /**
     * Called for each https connection before any request is sent, so its settings apply to that
     * connection's handshake.
     */
    private void configSSL(HttpsURLConnection httpsConnection) {
        // verifies certificates and host names with the platform defaults
        httpsConnection.setHostnameVerifier(new HostnameVerifier() {

            public boolean verify(String hostname, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier()
                        .verify(hostname, sslSession);
            }
        });

        X509TrustManager xtm = new X509TrustManager() {

            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType)
                    throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType)
                    throws CertificateException {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        TrustManager[] mytm = {xtm};

        SSLContext ctx;

        try {
            // init with three nulls uses the platform's default key managers, trust managers and
            // random source, so certificate checks follow the JVM defaults.
            ctx = SSLContext.getInstance("SSL");
            ctx.init(null, null, null);
            SSLSocketFactory sf = ctx.getSocketFactory();
            httpsConnection.setSSLSocketFactory(sf);
        } catch (NoSuchAlgorithmException e) {
            // A missing protocol or a failed init is logged and rethrown unchecked, which aborts
            // the current proxy request.
            log.error(e);
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            log.error(e);
            throw new RuntimeException(e);
        }
    }

}
