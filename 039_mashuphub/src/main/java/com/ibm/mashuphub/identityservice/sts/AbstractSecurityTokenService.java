package com.ibm.mashuphub.identityservice.sts;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ICredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ILtpaTokenCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IUserPasswordPassiveCredential;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceCodes;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.core.service.identityservice.sts.spi.ISecurityTokenService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * This is an abstract class for Security Token Service (STS) implementation.
 *
 */
public abstract class AbstractSecurityTokenService implements
		ISecurityTokenService {

	/**
	 * Selects the token XML builder from "map_identity_from", compared case-insensitively, so
	 * "LTPA2" and "ltpa2" both pick the LTPA2 builder. Any other value raises error 2105 carrying
	 * that value. These names must stay in step with supportedMappingTypes in subclasses.
	 */
	public String generateToken(Map<String, ?> config, IRequestContext requestContext) throws IdentityServiceException {
		String from = (String) config.get("map_identity_from");

		String tokenXML = null;
		if (from.equalsIgnoreCase("ltpa2")) {
			tokenXML = getLtpa2TokenXML(config, requestContext);
		} else if (from.equalsIgnoreCase("ltpa")) {
			tokenXML = getLtpaTokenXML(config, requestContext);
		} else if (from.equalsIgnoreCase("stsuu")) {
			tokenXML = getSTSUUTokenXML(config, requestContext);
		} else if (from.equalsIgnoreCase("ut")) {
			tokenXML = getUsernameTokenXML(config, requestContext);
		} else {
			throw new IdentityServiceException(2105, IdentityServiceCodes.getErrorMessage(2105,
					from));
		}

		return tokenXML;
	}

	/**
	 * Generate the UsernameToken XML for requesting a SecurityToken from an STS.
	 *
	 * @param config Configuration used for this call
	 * @param requestContext Reference to the current request
	 *
	 * @return The XML fragment for the UsernameToken
	 *
	 * @throws IdentityServiceException If the UsernameToken XML could not be generated for some reason
	 */
	public String getUsernameTokenXML(Map<String, ?> config, IRequestContext requestContext) throws IdentityServiceException {
		// Only an IUserPasswordPassiveCredential under "map_from_credential" yields a token. Any
		// other credential type ends in error 2116, naming the type found and the type required.
		ICredential cred = (ICredential) config.get("map_from_credential");

		if (cred instanceof IUserPasswordPassiveCredential) {
			// A new formatter is built per call because SimpleDateFormat is not thread-safe and
			// must not be shared across concurrent requests.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The user id and password are escaped so markup characters in them cannot alter the
			// element structure. For example, "a<b" becomes "a&lt;b".
			String username = "<wsse:UsernameToken xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" +
						"<wsse:Username>" +
						escapeXml(String.valueOf(((IUserPasswordPassiveCredential)cred).getUserId())) +
						"</wsse:Username>" +
						"<wsse:Password>" +
						escapeXml(new String(((IUserPasswordPassiveCredential)cred).getPassword())) +
						"</wsse:Password>" +
						"<wsu:Created>" +
						format.format(new Date()) +
						"</wsu:Created>" +
						"</wsse:UsernameToken>";
			return username;
		}

		throw new IdentityServiceException(2116,
				IdentityServiceCodes.getErrorMessage(2116, cred == null ? null : cred.getClass(), IUserPasswordPassiveCredential.class));
	}

	/**
	 * Generate the STSUniversalUser XML for requesting a SecurityToken from an STS.
	 *
	 * @param config Configuration used for this call
	 * @param requestContext Reference to the current request
	 *
	 * @return The XML fragment for the STSUniversalUser
	 *
	 * @throws IdentityServiceException If the STSUniversalUser XML could not be generated for some reason
	 */
	public String getSTSUUTokenXML(Map<String, ?> config, IRequestContext requestContext) throws IdentityServiceException {
		ICredential cred = (ICredential) config.get("map_from_credential");

		if (cred instanceof IUserPasswordPassiveCredential) {
		// Same credential rule as the UsernameToken. The user id becomes the "name" attribute, the
		// password becomes the "Password" attribute, and the attribute list is left empty.
		String username = "<stsuuser:STSUniversalUser xmlns:stsuuser=\"urn:ibm:names:ITFIM:1.0:stsuuser\">" +
						  "<stsuuser:Principal>" +
						  "<stsuuser:Attribute name=\"name\">" +
						  "<stsuuser:Value>" +
						  escapeXml(String.valueOf(((IUserPasswordPassiveCredential)cred).getUserId())) +
						  "</stsuuser:Value>" +
						  "</stsuuser:Attribute>" +
						  "<stsuuser:Attribute name=\"Password\">" +
						  "<stsuuser:Value>" +
						  escapeXml(new String(((IUserPasswordPassiveCredential)cred).getPassword())) +
						  "</stsuuser:Value>" +
						  "</stsuuser:Attribute>" +
						  "</stsuuser:Principal>" +
						  "<stsuuser:AttributeList />" +
						  "</stsuuser:STSUniversalUser>";

		return username;
		}

		throw new IdentityServiceException(2116,
				IdentityServiceCodes.getErrorMessage(2116, cred == null ? null : cred.getClass(), IUserPasswordPassiveCredential.class));
	}

	/**
	 * Generate the LTPA2 XML for call a STS.
	 *
	 * @param config Configuration used for this call
	 * @param requestContext Reference to the current request
	 *
	 * @return The XML fragment for the LTPA2 SecurityToken
	 *
	 * @throws IdentityServiceException If the LTPA2 XML could not be generated for some reason
	 */
	public String getLtpa2TokenXML(Map<String, ?> config, IRequestContext requestContext) throws IdentityServiceException {
		ICredential cred = (ICredential) config.get("map_from_credential");

		if (cred instanceof ILtpaTokenCredential) {
			String ltpav2 = ((ILtpaTokenCredential) cred).getLtpa2Token();
			// A null or empty LTPA2 token raises error 2107 rather than producing an empty
			// BinarySecurityToken.
			if (ltpav2 == null || "".equals(ltpav2))
				throw new IdentityServiceException(2107, IdentityServiceCodes.getErrorMessage(2107));

			// The token string is placed unchanged as the element content, declared as
			// Base64Binary by EncodingType.
			String ltpaXML = "<wsse:BinarySecurityToken EncodingType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\" ValueType=\"wsst2:LTPAv2\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsst2=\"http://www.ibm.com/websphere/appserver/tokentype\" xmlns:wsu=\"http://schemas.xmlsoap.org/ws/2003/06/utility\">" +
						  	  ltpav2 +
						  	  "</wsse:BinarySecurityToken>";
			return ltpaXML;
		}

		throw new IdentityServiceException(2116,
				IdentityServiceCodes.getErrorMessage(2116, cred == null ? null : cred.getClass(), ILtpaTokenCredential.class));
	}

	/**
	 * Generate the LTPA XML for call a STS.
	 *
	 * @param config Configuration used for this call
	 * @param requestContext Reference to the current request
	 *
	 * @return The XML fragment for the LTPA SecurityToken
	 *
	 * @throws IdentityServiceException If the LTPA XML could not be generated for some reason
	 */
	public String getLtpaTokenXML(Map<String, ?> config, IRequestContext requestContext) throws IdentityServiceException {
		ICredential cred = (ICredential) config.get("map_from_credential");

		if (cred instanceof ILtpaTokenCredential) {
			String ltpav1 = ((ILtpaTokenCredential) cred).getLtpaToken();
			// A null or empty LTPA token raises error 2107, the same as the LTPA2 case.
			if (ltpav1 == null || "".equals(ltpav1))
				throw new IdentityServiceException(2107, IdentityServiceCodes.getErrorMessage(2107));

			// Unlike the LTPA2 form, this element has no EncodingType and uses the 5.0.2 token
			// type namespace.
			String ltpaXML = "<wsse:BinarySecurityToken ValueType=\"wsst:LTPA\" xmlns:wsst=\"http://www.ibm.com/websphere/appserver/tokentype/5.0.2\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
			 		ltpav1 +
			 		"</wsse:BinarySecurityToken>";
			return ltpaXML;
		}

		throw new IdentityServiceException(2116,
				IdentityServiceCodes.getErrorMessage(2116, cred == null ? null : cred.getClass(), ILtpaTokenCredential.class));
	}

	/**
	 * Escapes the XML special characters of a text value.
	 */
	private static String escapeXml(String value) {
		// "&" must be replaced first. Done later, it would also rewrite the entities just
		// produced, turning "&lt;" into "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
