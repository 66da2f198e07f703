package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.UsernameToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a token generally generated on the client side. In addition to 
 * generating single sign on requests can be used for basic authentication. 
 * Intended for direct consumer extraction from an incoming RST request message. 
 * The general flow for this is the STS would receive the RST XML, extract the 
 * UsernameToken, authenticate it and return an opaque (A non-transparent token) 
 * for the server to use. Any specific information from the Username token must 
 * be provided on the implemented interface.
 * 
 */
public class UsernameTokenImpl extends SecurityTokenImpl implements
        UsernameToken {

    /**
     * Log for Username tokens.
     */
    private static final Log log = LogFactory
            .getLog(UsernameTokenImpl.class);

    /**
     * Username for the request if one was given.
     */
    private String username = "";

    /**
     * Created time found in the message, null if not supplied.
     */
    private Date created = null;

    /**
     * Nonce found in the message for replay purposes.
     */
    private byte[] nonce = null;

    /**
     * Password from the Basic Authentication.
     */
    private char[] password = null;

    /**
     * Constructor for the <code>UsernameTokenImpl</code>.
     * 
     * @param rst The DOM RST node. 
     */
    public UsernameTokenImpl(Node rst) {
        super(rst);

        NodeList children = rst.getChildNodes();
        int len = children.getLength();
        // Children that are not Elements are skipped. Names match case-insensitively on the
        // part after any prefix.
        for (int i = 0; i < len; i++) {
            if (!(children.item(i) instanceof Element)) {
                continue;
            }
            Element e = (Element) children.item(i);
            String nodeName = e.getNodeName();
            nodeName = nodeName.substring(nodeName.indexOf(':') + 1);
            if (nodeName.equalsIgnoreCase("Username")) {
                // Username stays "" when the element is absent, and an empty element also gives
                // "".
                username = e.getTextContent();
            } else if (nodeName.equalsIgnoreCase("Password")) {
                String nodeVal = e.getTextContent();
                // An empty password or nonce leaves the field null rather than empty.
                if (nodeVal != null && !"".equals(nodeVal)) {
                    password = nodeVal.toCharArray();
                }

            } else if (nodeName.equalsIgnoreCase("Nonce")) {
                String nodeVal = e.getTextContent();
                if (nodeVal != null && !"".equals(nodeVal)) {
                    // The nonce text is not decoded; the bytes use the platform default charset.
                    nonce = nodeVal.getBytes();
                }
            } else if (nodeName.equalsIgnoreCase("Created")) {
                String nodeVal = e.getTextContent();
                if (nodeVal != null && !"".equals(nodeVal)) {
                    try {
                        // 'Z' is a literal, so the formatter is set to read the time in UTC.
                        // Fractional seconds before the Z fail to parse.
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd'T'HH:mm:ss'Z'");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        created = formatter.parse(nodeVal);
                    } catch (Exception ex) {
                        // A parse failure is only logged: created stays null and the remaining
                        // children are still read.
                        log.error(
                                "Error parsing created element", ex);
                    }
                }
            }
        }
    }

    /**
     * Returns the created time of the requested token, if configured.
     * 
     * @return The time the token was created.
     */
    @Override
    public Date getCreatedTime() {
        return created;
    }

    /**
     * Get the nonce, if configured.
     * 
     * @return The nonce value for replay detection.
     */
    @Override
    public byte[] getNonce() {
        return nonce;
    }

    /**
     * This is intended for usage in Basic Authentication WebService 
     * security.  Note that the bytes are represented as a char array to 
     * facilitate a one time erasing of the data. This is will be a cleartext 
     * value inside the token, unencrypted. Any attackers observing the network 
     * will be capable of capturing the password.
     * 
     * @return The password or <code>null</code> if none was given.
     */
    @Override
    public char[] getPassword() {
        // Returns the stored array, so erasing it erases the token's password.
        return password; // NOPMD(ArrayIsStoredDirectly) Should be exposing.
    }

    /**
     * This is intended for usage in Basic Authentication WebService 
     * security. Note that in this implementation, the username was 
     * passed in the cleartext from the client. Any other observers 
     * capable of monitoring traffic will see this username and also 
     * presumably attempt to capture the password.
     * 
     * @return String containing the username.
     */
    @Override
    public String getUsername() {
        return username;
    }

    /**
     * Debug output.
     * 
     * @return String for debug purposes.
     */
    @Override
    public String toString() {
        // The output contains the password and nonce text.
        return username
                + " "
                + (password != null ? new String(password) : "")
                + " "
                + (nonce != null ? new String(nonce) : "")
                + " "
                + (created != null ? created.toString() : "");
    }
}
