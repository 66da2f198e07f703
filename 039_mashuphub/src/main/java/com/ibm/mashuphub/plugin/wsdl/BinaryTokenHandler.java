/*
 * Signs an outgoing SOAP request: handle loads the key store file into a Merlin crypto object,
 * adds the optional username token to the header, then builds a signature over the document with
 * the aliased key. The setters have to be called before handle, and each call to handle reads the
 * key store file again. The signature and tokens are written into doc and secHeader, and the
 * envelope object passed in is returned.
 */
package com.ibm.mashuphub.plugin.wsdl;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Merlin;
import org.apache.ws.security.message.WSSecHeader;
import org.apache.ws.security.message.WSSecSignature;
import org.apache.ws.security.message.WSSecUsernameToken;
import org.w3c.dom.Document;

/**
 * Signs the request with the private key of a key store file and puts the signer's X.509
 * certificate into the WS-Security header as a binary security token; a username token, when
 * given, is added first.
 */
public class BinaryTokenHandler implements WSSecurityHandler {

	private String keyStorePath;
	private String keyStoreType;
	private String keyStorePassword;
	private String keyAlias;
	private String keyPassword;
	private WSSecUsernameToken userToken;

	public void setKeyStorePath(String keyStorePath) {
		this.keyStorePath = keyStorePath;
	}

	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}

	public void setKeyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
	}

	public void setUserToken(WSSecUsernameToken userToken) {
		this.userToken = userToken;
	}

	public SOAPEnvelope handle(SOAPEnvelope soapEnv, WSSecHeader secHeader, Document doc) throws WSSecurityException {
		Merlin crypto = new Merlin();
		try {
			// A null or empty type falls back to the JVM's default key store type.
			KeyStore ks = KeyStore.getInstance(keyStoreType == null || keyStoreType.length() == 0
					? KeyStore.getDefaultType() : keyStoreType);
			FileInputStream in = new FileInputStream(keyStorePath);
			try {
				// With a null password the key store is loaded without checking its integrity.
				ks.load(in, keyStorePassword == null ? null : keyStorePassword.toCharArray());
			} finally {
				// Closing in finally releases the file even when loading fails.
				in.close();
			}
			crypto.setKeyStore(ks);
		} catch (IOException e) {
			// I/O and key store failures both become the same "noKeyStore" failure, which names
			// the file path.
			throw new WSSecurityException(WSSecurityException.FAILURE, "noKeyStore", new Object[] {keyStorePath}, e);
		} catch (GeneralSecurityException e) {
			throw new WSSecurityException(WSSecurityException.FAILURE, "noKeyStore", new Object[] {keyStorePath}, e);
		}
		// The username token is prepared against the same document and placed in the header before
		// the signature is built.
		if (userToken != null) {
			userToken.prepare(doc);
			userToken.prependToHeader(secHeader);
		}
		WSSecSignature signature = new WSSecSignature();
		signature.setUserInfo(keyAlias, keyPassword);
		// With a direct reference, the signer's certificate goes into the header as a binary
		// security token, and the signature points at it.
		signature.setKeyIdentifierType(WSConstants.BST_DIRECT_REFERENCE);
		signature.build(doc, crypto, secHeader);
		return soapEnv;
	}
}
