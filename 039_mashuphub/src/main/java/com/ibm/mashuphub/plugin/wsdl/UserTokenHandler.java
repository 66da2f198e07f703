/*
 * WS-Security handler that puts a username token into the security header of the DOM Document that
 * SoapClient.call prepared. If token XML has been set, it is used as is; otherwise WSS4J builds a
 * username token from the username and password, with a nonce and a created timestamp, in text or
 * digest form. The envelope is returned untouched, because the token lives only in the DOM header,
 * which call copies into the envelope after all handlers run.
 */
package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.damia.util.DomUtils;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.WSSecHeader;
import org.apache.ws.security.message.WSSecUsernameToken;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UserTokenHandler implements WSSecurityHandler {
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    static final Log log = LogFactory.getLog(UserTokenHandler.class);
    private static boolean isDebug = log.isDebugEnabled();

    private String username;
    private String password;
    /**
     * Stays false when the two-argument constructor is used, so the password is sent as text.
     */
    private boolean digestPassword;
    /**
     * When set, this XML replaces the username and password; those fields are then not used by
     * handle.
     */
    private String secTokenXML;

    public UserTokenHandler(String username, String password) {
        this.username = username;
        this.password = password;
    }


    public UserTokenHandler(String username, String password, boolean digestPassword) {
        this.username = username;
        this.password = password;
        this.digestPassword = digestPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public String getSecTokenXML() {
        return secTokenXML;
    }


    public void setSecTokenXML(String secTokenXML) {
        this.secTokenXML = secTokenXML;
    }


    public SOAPEnvelope handle(SOAPEnvelope soapEnv, WSSecHeader secHeader, Document doc) throws WSSecurityException {

        // The token XML is parsed from UTF-8 bytes and adopted into doc so it can be appended to
        // that document's header. A parse error is logged and thrown as a WSSecurityException, and
        // a null security header drops the token.
        if (secTokenXML != null) {
            try {
                Document document = DomUtils.byteToDom(secTokenXML.getBytes("UTF-8"));
                Element usertoken = document.getDocumentElement();
                Element secHeaderElement = secHeader.getSecurityHeader();
                if (secHeaderElement != null) {
                    secHeaderElement.appendChild(doc.adoptNode(usertoken));
                }
                if (isDebug)
                    log.debug("User token added to security header");
            } catch (Exception e) {
                log.error("error parsing assertion xml" + e.getMessage(), e);
                throw new WSSecurityException("error parsing assertion xml" + e.getMessage(), e);
            }
        } else {
            // The password type chooses between sending the password as plain text and sending a
            // digest computed with the nonce and created time, following the WS-Security username
            // token profile.
            WSSecUsernameToken ut = new WSSecUsernameToken();
            if (digestPassword == false)
                ut.setPasswordType("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
            else
                ut.setPasswordType("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");

            ut.setUserInfo(username, password);
            // The nonce and created settings must come before prepare, which builds the token
            // element from all the values set so far.
            ut.addNonce();
            ut.addCreated();

            ut.prepare(doc);
            // Prepending makes the token the first child of the security header inserted by call.
            ut.prependToHeader(secHeader);

        }
        return soapEnv;
    }
}
