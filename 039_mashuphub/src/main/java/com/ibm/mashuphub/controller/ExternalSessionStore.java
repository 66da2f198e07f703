package com.ibm.mashuphub.controller;

import java.util.Base64;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;


/**
 * Keeps external session cookies per domain and user in one static map, shared by every request
 * and thread in the JVM. Entries are only ever added or replaced here.
 */
public class ExternalSessionStore
{
    /**
     * A HashMap is not thread-safe, so every access goes through the synchronized private get and
     * put.
     */
    private static final Map<DomainUsernamePair, String> store = new HashMap<DomainUsernamePair, String>();
    /**
     * This is concatenated with "-", so proxy cookie names start with "proxyCookie-".
     */
    private static final Object PROXY_COOKIE_NAME = "proxyCookie";
    
    /**
     * Gets the external session cookies for the specified domain and user.
     * 
     * @param pair domain and user name
     * @return the stored external session cookies otherwise an empty string.
     */
    private static synchronized String get(DomainUsernamePair pair) {
       // containsKey and get run under one lock, so no put can slip between them. An unknown pair
       // yields "", but a pair stored with a null cookie yields null.
       if (store.containsKey(pair)) {
          return  store.get(pair);
       }
       return "";
    }

    public static String get(String domain, String username) {
        // A null or blank domain or user never reaches the map and always returns "".
        if (username == null || "".equals(username.trim()) ||
            domain == null || "".equals(domain.trim())) {
            return "";
        }
        return get(new DomainUsernamePair(domain, username));
    }
 
    /**
     * Store the specified user's external session cookies. Overwrites any external session
     * cookies that were previously stored for the same domain and user.
     * 
     * @param pair domain and user name
     * @param cookie external session cookies
     */
    private static synchronized void put(DomainUsernamePair pair, String cookie) {
       if (pair != null) store.put(pair, cookie);
    }
    public static void put(String domain, String username, String cookie) {
        // There is no blank check here, so a pair stored with a blank domain or user can never be
        // read back through get(String, String).
        put(new DomainUsernamePair(domain, username), cookie);
    }

    /**
     * Remove the proxy cookies from the cookie string. If a proxy cookie is meant for the
     * specified host-user, its decoded value is added to the remaining cookies.
     * 
     * The return string lists the remaining cookies and can be directly used to set at either the
     * Set-Cookie or Cookie header, as needed.
     * 
     * @param host hostname the proxy cookie must match
     * @param username user name for the session; if null or empty string then it indicates an anonymous user
     * @param oldCookie cookie with potential proxy cookie mixed in
     * @return new cookie string; return empty string if oldCookie string does not have any cookies
     */
    public static String processProxyCookie(String host, String username, String oldCookie) {
        if (isEmptyString(oldCookie)) {
            return "";
        }

        // A null user counts as anonymous. It matches a proxy cookie whose user part, after the
        // separator, is empty.
        username = (username == null ? "" : username);
        Map<String, String> newCookie = new HashMap<String, String>();
        String proxyCookie = null;
        String[] pairs = oldCookie.split(";");
        int n = pairs.length;
        for (int i = 0; i < n; ++i) {
            String pair = pairs[i];
            int index = pair.indexOf('=');
            // A segment with no '=' is dropped from the result entirely.
            if (index != -1) {
                String cookieName = pair.substring(0, index);
                String cookieValue = pair.substring(index+1);
                cookieName = cookieName.trim();
                String prefix = PROXY_COOKIE_NAME + "-";
                if (cookieName.startsWith(prefix)) {
                    // found the proxy cookie
                    String hostUsername = cookieName.substring(prefix.length());
                    // The name part is URL-decoded twice (here and inside the next call) before
                    // base64 decoding. It must decode to "host###user".
                    hostUsername = decodeURL(hostUsername);
                    // A bad base64 name or value raises IllegalArgumentException, and that cookie is
                    // silently left out.
                    try {
                        hostUsername = new String(Base64.getMimeDecoder().decode(decodeURL(hostUsername)));
                        String separator = "###";
                        // The split is at the first "###", so a user name may itself contain
                        // "###".
                        int idx = hostUsername.indexOf(separator);
                        if (idx != -1) {
                            String hostInCookie = hostUsername.substring(0, idx);
                            String usernameInCookie = hostUsername.substring(idx + separator.length());
                            // Host and user must match exactly, with case counting. Proxy cookies
                            // meant for anyone else are dropped, not passed on.
                            if (!isEmptyString(host) && host.equals(hostInCookie) && username.equals(usernameInCookie)) {
                                // got the proxy cookie
                                proxyCookie = new String(Base64.getMimeDecoder().decode(decodeURL(cookieValue)));
                            }
                        }
                    } catch (IllegalArgumentException ex) {
                        // decoding error, ignore
                    }
                } else {
                    // Only the name is trimmed, so spaces inside the value are kept. With
                    // duplicate names, the later one wins.
                    newCookie.put(cookieName, cookieValue); // not a proxy cookie, so remember it so that we can later put it in the new cookie string
                }
            }
        }

        // The decoded proxy cookie ("name=value") overrides a plain cookie of the same name. If
        // several match, the last one wins. A decoded value without '=' is discarded.
        if (proxyCookie != null) {
            int index = proxyCookie.indexOf("=");
            if (index != -1) {
                String cookieName = proxyCookie.substring(0, index);
                String cookieValue = proxyCookie.substring(index+1);
                newCookie.put(cookieName, cookieValue);
            }
        }

        return toCookieString(newCookie);
    }

    /**
     * {a=1, b=2} becomes "a=1;b=2", in HashMap order rather than input order. An empty map gives
     * "".
     */
    private static String toCookieString(Map<String, String> cookies) {
        StringWriter sw = new StringWriter();
        for (String name : cookies.keySet()) {
            sw.write(name);
            sw.write("=");
            sw.write(cookies.get(name));
            sw.write(";");
        }
        String result = sw.toString();
        // strip off the last semi-colon.

        if (result.endsWith(";")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static String decodeURL(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported, so this fallback returns the input undecoded only in
            // theory.
            return url;
        }
    }

    private static boolean isEmptyString(String str) {
        return str == null || "".equals(str.trim());
    }
    /**
     * Map key compared by value, with case counting. Both fields may be null, and equals and
     * hashCode treat null consistently.
     */
    private static class DomainUsernamePair {
        private String domain;
        private String username;
        public DomainUsernamePair(String host, String username) {
            this.domain = host;
            this.username = username;
        }        
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((domain == null) ? 0 : domain.hashCode());
            result = prime * result + ((username == null) ? 0 : username.hashCode());
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final DomainUsernamePair other = (DomainUsernamePair) obj;
            if (domain == null) {
                if (other.domain != null)
                    return false;
            } else if (!domain.equals(other.domain))
                return false;
            if (username == null) {
                if (other.username != null)
                    return false;
            } else if (!username.equals(other.username))
                return false;
            return true;
        }
    }
}
