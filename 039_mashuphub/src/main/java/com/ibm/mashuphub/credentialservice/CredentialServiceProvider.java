/*
 * Implements the hub credential service on top of stored connection records, where each credential
 * slot is a named connection row read and written through a ConnectionHelper built from a
 * HubRequestContext. Slot configurations are cached in a synchronized map keyed by slot name:
 * create and update write the store and then replace the cache entry, delete drops it, and
 * getCredentialSlotConfig fills it on a miss. getCredential creates a credential of the requested
 * type, fills its secret from the slot's stored username and password, and initialises it through
 * the caller's config map. Token credentials are built from the current JAAS subject, and only for
 * the slot USER_JAAS_SUBJECT_SLOT. getSSOTokenCredential combines SiteMinder and LTPA tokens into
 * one single sign-on token, and after destroy the cache is only usable again once init has run.
 */
package com.ibm.mashuphub.credentialservice;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.core.service.HubServiceException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialSecretNotSetException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceCodes;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialTypes;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialSlotConfig;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ICredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ILtpaTokenCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ISingleSignOnTokenCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ISiteMinderTokenCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IBinaryCredentialSecret;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.ICredentialSecret;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IJaasSubjectCredentialSecret;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IUserPasswordCredentialSecret;
import com.ibm.mashuphub.core.service.spi.IHubServiceProvider;
import com.ibm.mashuphub.credentialservice.credentials.CredentialFactory;
import com.ibm.mashuphub.credentialservice.spi.secrets.CredentialSecretFactory;
import com.ibm.mashuphub.helper.ConnectionHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.websphere.security.auth.WSSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CredentialServiceProvider implements IHubServiceProvider,
		ICredentialService {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static final Log log = LogFactory
			.getLog(CredentialServiceProvider.class);

	/**
	 * Read once when the class loads, so a later change to the log level does not affect the debug
	 * message in getSSOTokenCredential.
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * Placeholder password stored in new slots until a secret is set.
	 */
	private static final String NO_PASSWORD = "nopass";

	/**
	 * Placeholder username for new slots; setCredentialSecretBinary also stores it beside a binary
	 * secret.
	 */
	private static final String NO_USERNAME = "nouser";

	/** The configurations of the credential slots. */
	private Map<String, ICredentialSlotConfig> slotConfigs = Collections.synchronizedMap(new HashMap<String, ICredentialSlotConfig>());

	/** {@inheritDoc} */
	@Override
	public ICredentialSlotConfig createCredentialSlot(String slotName,
			String data, boolean active, IRequestContext request)
			throws CredentialServiceException {
		// Throws IllegalStateException unless the request is a HubRequestContext, so the creator
		// id below is always read from that context.
		ConnectionHelper helper = createConnectionHelper(request);
		String creatorid = null;
		if(request instanceof HubRequestContext) {
			creatorid = ((HubRequestContext) request).getEntryCreatorId();
		}
		// A name counts as taken if it is in the cache or in the store; either case is rejected
		// with code 2005 before anything is written.
		if (slotConfigs.get(slotName) != null
				|| helper.getConnectionByName(slotName) != null) {
			throw new CredentialServiceException(
					2005,
					CredentialServiceCodes
							.getErrorMessage(2005,
									slotName));
		}

		// The new row holds placeholder credentials, active as "1" or "0", and type 0; the real
		// secret is set later through the setCredentialSecret methods.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cname", slotName);
		map.put("username", NO_USERNAME);
		map.put("password", NO_PASSWORD);
		map.put("data", data);
		map.put("active", (active ? "1" : "0"));
		map.put("type", String.valueOf(0));

		// A null id means the store created no row; the cache is left unchanged in that case.
		String connid = helper.createConnection(map, creatorid);
		if (connid == null) {
			throw new CredentialServiceException(
					2006,
					CredentialServiceCodes.getErrorMessage(2006));
		}

		// The value types must match the casts in the CredentialSlotConfig constructor: a Boolean
		// for active, an Integer for type and Strings for name and data. For example, active true
		// becomes Boolean.TRUE and the type becomes Integer 0.
		Map<String, Object> config = new HashMap<String, Object>();
		config.put(CredentialSlotConfig.KEY_CREDENTIAL_ACTIVE, active);
		config.put(CredentialSlotConfig.KEY_CREDENTIAL_SLOT_NAME, slotName);
		config.put(CredentialSlotConfig.KEY_CREDENTIAL_TYPE,
				0);
		config.put(CredentialSlotConfig.KEY_CREDENTIAL_DATA, data);
		ICredentialSlotConfig credentialConfig = new CredentialSlotConfig(
				config);
		slotConfigs.put(slotName, credentialConfig);

		return credentialConfig;
	}

	/** {@inheritDoc} */
	@Override
	public ICredentialSlotConfig updateCredentialSlot(String slotName,
			String data, boolean active, IRequestContext request)
			throws CredentialServiceException {
		ConnectionHelper helper = createConnectionHelper(request);
		// A slot already in the cache is taken to exist without checking the store; only a cache
		// miss consults the store, and a missing row gives code 2004.
		if (slotConfigs.containsKey(slotName) == false) {
			Map<String, String> map = helper.getConnectionByName(slotName);
			if (map == null) {
				throw new CredentialServiceException(
						2004,
						CredentialServiceCodes.getErrorMessage(2004));
			}
		}

		try {
			// Overwrites data, active flag and type; a HubException becomes code 2007, and the
			// cache is not touched.
			helper.updateSlotConfig(slotName, data, active ? "1" : "0",
					String.valueOf(0));
		} catch (HubException e) {
			throw new CredentialServiceException(
					2007,
					CredentialServiceCodes.getErrorMessage(2007),
					e);
		}

		Map<String, Object> config = new HashMap<String, Object>();
		config.put(CredentialSlotConfig.KEY_CREDENTIAL_ACTIVE, active);
		config.put(CredentialSlotConfig.KEY_CREDENTIAL_SLOT_NAME, slotName);
		config.put(CredentialSlotConfig.KEY_CREDENTIAL_TYPE,
				0);
		config.put(CredentialSlotConfig.KEY_CREDENTIAL_DATA, data);
		ICredentialSlotConfig credentialConfig = new CredentialSlotConfig(
				config);
		// Replaces any cached entry, so later getCredentialSlotConfig calls return the new values.
		slotConfigs.put(slotName, credentialConfig);

		return credentialConfig;
	}

	@Override
	public void deleteCredentialSlot(String slotName, IRequestContext requestContext)
			throws CredentialServiceException {
		ConnectionHelper conHelper = createConnectionHelper(requestContext);
		// Existence is checked against the store only, not the cache.
		Map<String, String> connection = conHelper.getConnectionByName(slotName);
		if (connection == null) {
			throw new CredentialServiceException(
					2004,
					CredentialServiceCodes.getErrorMessage(2004));
		}
		try {
			conHelper.deleteConnection(slotName);
		} catch (HubException e) {
			log.warn("Failed to remove credential slot. slotName=" + slotName, e);
			throw new CredentialServiceException(
					2008,
					CredentialServiceCodes.getErrorMessage(2008, slotName));
		} finally {
			// The cache entry is removed even when the delete fails, so the next lookup reloads
			// the slot from the store.
			slotConfigs.remove(slotName);
		}
	}

	/** {@inheritDoc} */
	@Override
	public Iterator<ICredentialSlotConfig> getAccessibleSlots(IRequestContext request)
			throws CredentialServiceException {
		try {
			ConnectionHelper helper = createConnectionHelper(request);
			// Lists the connections for the logged-in user, not for the creator carried in the
			// request context.
			String loggedInUser = UserManager.getUserLogin();
			List<Map<String, String>> available = helper
					.getConnections(loggedInUser);
			List<ICredentialSlotConfig> configs = new ArrayList<ICredentialSlotConfig>();
			for (Map<String, String> map : available) {
				Map<String, Object> config = new HashMap<String, Object>();
				config.put(CredentialSlotConfig.KEY_CREDENTIAL_SLOT_NAME,
						map.get("cname"));
				// Unparsable values fall back to 0. Because active is parsed first, a bad active
				// value also leaves type at 0, while active "1" with type "x" gives active 1 and
				// type 0. A missing value reaches parseInt as null, throws NumberFormatException,
				// and falls back the same way.
				int active = 0;
				int type = 0;
				try {
					active = Integer.parseInt(map.get("active"));
					type = Integer.parseInt(map.get("type"));
				} catch (NumberFormatException e) {
				}

				// Only exactly 1 counts as active, so a stored "2" is inactive. These configs
				// carry no data and are not added to the cache.
				config.put(CredentialSlotConfig.KEY_CREDENTIAL_ACTIVE,
						(active == 1));
				config.put(CredentialSlotConfig.KEY_CREDENTIAL_TYPE, type);
				configs.add(new CredentialSlotConfig(config));
			}
			return configs.iterator();
		} catch (HubException e) {
			throw new CredentialServiceException(e);
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")	
	@Override
	public ICredential getCredential(String slotName, String type,
			Map config, IRequestContext request) throws CredentialSecretNotSetException, CredentialServiceException {
		CredentialFactory factory = new CredentialFactory();
		CredentialSecretFactory secretFactory = new CredentialSecretFactory();
		ICredentialSecret secret;

		// The type is checked before any slot lookup, so an unknown type gives code 2011 even for
		// a missing slot.
		if (!factory.isValidType(type)) {
			throw new CredentialServiceException(
					2011,
					CredentialServiceCodes.getErrorMessage(
							2011, type));
		}
		
		// LTPA tokens come from the caller's subject, not from stored secrets; for any slot other
		// than USER_JAAS_SUBJECT_SLOT the result is null.
		if ( "LtpaToken".equals(type) ) {
			return getLTPATokenCredential(slotName, config, request);
		}

		ICredential credential;
		credential = factory.createCredential(type);

		// The credential decides which kind of secret object the factory creates.
		int secretType = credential.getSecretType();
		secret = secretFactory.createSecret(secretType);

		// The HttpNoAuth credential on this reserved slot skips the store and is initialised with
		// an unfilled secret.
		if ("HttpNoAuth".equals(type)
				&& "NO_AUTH_SUBJECT_SLOT".equals(slotName)) {
			try {
				if (config == null) {
					config = new HashMap();
				}
				// When the caller passes a map, it is modified in place and keeps the secret under
				// CREDENTIAL_SECRET_KEY after the call.
				config.put("CREDENTIAL_SECRET_KEY", secret);

				credential.init(config);
				return credential;
			} catch (Exception e) {
				throw new CredentialServiceException(e);
			}
		} else {
			ConnectionHelper helper = createConnectionHelper(request);
			Map<String, String> conn = helper.getConnectionByName(slotName);
			if (conn == null) {
				throw new CredentialServiceException(
						2004,
						CredentialServiceCodes.getErrorMessage(2004));
			}

			// Fills a username and password secret from the stored row, and a binary secret from
			// the bytes of the password column; any other secret type is left unset.
			if (secret instanceof IUserPasswordCredentialSecret) {
				IUserPasswordCredentialSecret scred = (IUserPasswordCredentialSecret) secret;
				scred.setSecret(conn.get("username"),
						conn.get("password").toCharArray());
				secret = scred;
			} else if (secret instanceof IBinaryCredentialSecret) {
				IBinaryCredentialSecret scred = (IBinaryCredentialSecret) secret;
				scred.setSecret(conn.get("password").getBytes());
				secret = scred;
			}
		}

		try {
			if (config == null) {
				config = new HashMap();
			}
			config.put("CREDENTIAL_SECRET_KEY", secret);
			credential.init(config);
			return credential;
		} catch (CredentialServiceException e) {
			// A CredentialServiceException raised by init is reported as a secret that has not
			// been set on this slot; any other failure is wrapped in a general service exception.
			throw new CredentialSecretNotSetException(slotName, e);
		} catch (Exception e) {
			throw new CredentialServiceException(e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public Iterator<String> getCredentialTypes() {
		return CredentialTypes.TYPES.iterator();
	}

	@Override
	public void setCredentialSecretBinary(String slotName, byte[] secret,
			IRequestContext request) throws CredentialServiceException {
		// A null or zero-length secret is rejected with code 2002 before the store is touched.
		if (secret == null || secret.length == 0) {
			throw new CredentialServiceException(
					2002,
					CredentialServiceCodes.getErrorMessage(2002,
							"Binary Secret"));
		}
		try {
			ConnectionHelper helper = createConnectionHelper(request);
			Map<String, String> conn = helper.getConnectionByName(slotName);
			if (conn == null) {
				throw new CredentialServiceException(
						2004,
						CredentialServiceCodes.getErrorMessage(2004));
			}
			// The bytes are stored as a String in the password column beside the placeholder
			// username; getCredential reads them back with getBytes on that column.
			helper.updateUserPass(slotName, NO_USERNAME, new String(secret));
		} catch (HubException e) {
			throw new CredentialServiceException(
					2019, CredentialServiceCodes
					.getErrorMessage(2019), e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setCredentialSecretUserPassword(String slotName, String userId,
			char[] password, IRequestContext request) throws CredentialServiceException {
		// Both username and password must be non-empty, each checked separately so the 2002
		// message names the missing field.
		if (userId == null || userId.length() == 0) {
			throw new CredentialServiceException(
					2002,
					CredentialServiceCodes.getErrorMessage(2002,
							"Username"));
		}

		if (password == null || password.length == 0) {
			throw new CredentialServiceException(
					2002,
					CredentialServiceCodes.getErrorMessage(2002,
							"Password"));
		}

		try {
			ConnectionHelper helper = createConnectionHelper(request);
			Map<String, String> conn = helper.getConnectionByName(slotName);
			if (conn == null) {
				throw new CredentialServiceException(
						2004,
						CredentialServiceCodes.getErrorMessage(2004));
			}
			// The char array is turned into a String for storage.
			helper.updateUserPass(slotName, userId, new String(password));
		} catch (HubException e) {
			throw new CredentialServiceException(2019, e);
		}
	}

	@Override
	public String getName() {
		return ICredentialService.class.getSimpleName();
	}

	@Override
	public ICredentialSlotConfig getCredentialSlotConfig(String slotName, IRequestContext request)
			throws CredentialServiceException {
		// A cached entry is returned without reading the store; a miss reads the row and caches
		// the result, data included.
		if (slotConfigs.containsKey(slotName)) {
			return slotConfigs.get(slotName);
		} else {
			ConnectionHelper helper = createConnectionHelper(request);
			Map<String, String> map = helper.getConnectionByName(slotName);
			if (map == null) {
				// A missing slot gives null here, where the other slot methods throw code 2004.
				return null;
			}

			// create a slot configuration
			int active = 0;
			int type = 0;
			try {
				active = Integer.parseInt(map.get("active"));
				type = Integer.parseInt(map.get("type"));
			} catch (NumberFormatException e) {
			}
			Map<String, Object> config = new HashMap<String, Object>();
			config.put(CredentialSlotConfig.KEY_CREDENTIAL_ACTIVE,
					(active == 1));
			config.put(CredentialSlotConfig.KEY_CREDENTIAL_SLOT_NAME, slotName);
			config.put(CredentialSlotConfig.KEY_CREDENTIAL_TYPE, type);
			config.put(CredentialSlotConfig.KEY_CREDENTIAL_DATA, map.get("data"));
			ICredentialSlotConfig conf = new CredentialSlotConfig(config);
			slotConfigs.put(slotName, conf);
			return conf;
		}
	}

	@Override
	public void destroy() throws HubServiceException {
		// Nulls the cache so the instance cannot be used until init creates a new one; the null
		// check makes a second destroy harmless.
		if (slotConfigs != null) {
			slotConfigs.clear();
			slotConfigs = null;
		}
	}

	@Override
	public void init(Map<String, ?> config) throws HubServiceException {
		// Keeps an existing cache, so calling init on a live instance does not lose cached slots.
		if (slotConfigs == null) {
			slotConfigs = Collections.synchronizedMap(new HashMap<String, ICredentialSlotConfig>());
		}
	}

	@Override
	/** {@inheritDoc} */
	public ICredential getLTPATokenCredential(String slotName, Map config, IRequestContext request)
			throws CredentialServiceException {

		ICredential credential = null;

		// get the LTPA token credential
		credential = getTokenCredential(slotName, config, request, "LtpaToken");
		return credential;
	}

	@Override
	/** {@inheritDoc} */
	public ICredential getSiteMinderTokenCredential(String slotName,
			Map config, IRequestContext request)
			throws CredentialServiceException {
		ICredential credential = null;

		// get the siteminder token credential
		credential = getTokenCredential(slotName, config, request, "SiteMinderToken");
		return credential;
	}

	@Override
	/** {@inheritDoc} */
	public ICredential getSSOTokenCredential(String slotName, Map config,
			IRequestContext request) throws CredentialServiceException {

		ICredential smToken = null;
		ICredential ltpaToken = null;
		ICredential ssoToken = null;

		if (config == null) {
			config = new HashMap();
		}
		// Puts the servlet request into the config so the SiteMinder credential can read it,
		// unless the caller has already supplied one.
		if (!config.containsKey("HTTP_SERVLET_REQUEST")) {
			if (request != null && request.getRequest() != null) {
				config.put("HTTP_SERVLET_REQUEST",
						request.getRequest());
			}
		}
		// get the site minder credential
		try {
			// A SiteMinder failure is not fatal: the missing-classes case is logged only at debug
			// level, and every other error is logged, after which the method goes on to LTPA.
			smToken = getTokenCredential(slotName, config, request,
					"SiteMinderToken");

		} catch (CredentialServiceException e) {
			if (e.getMessage().contains("smclientclasses not found")) {
				if (isDebug) {
					log.debug("getSSOTokenCredential() ClassNotFoundException when checking for SiteMinder classes.  If SiteMinder should be enabled, ensure that smclientclasses.jar is deployed in WEB-INF/libs.");
				}
			} else {
				log.error(
						"getSSOTokenCredential() failed to retrieve SiteMinder token",
						e);

			}
		}

		// get the LTPA token
		HttpServletRequest servletRequest = null;
		try {
			// The servlet request is taken out of the map for the LTPA call and put back at the
			// SSO step. The same map is passed to each getTokenCredential call, which overwrites
			// CREDENTIAL_SECRET_KEY every time.
			if (config.containsKey("HTTP_SERVLET_REQUEST")) {
				servletRequest = (HttpServletRequest) config
						.remove("HTTP_SERVLET_REQUEST");
			}
			ltpaToken = getTokenCredential(slotName, config, request,
					"LtpaToken");
		} catch (CredentialServiceException e) {
			log.error("getSSOTokenCredential() failed to retrieve LTPA token",
					e);
		}

		// obtain the SSO token
		if (smToken != null && smToken instanceof ISiteMinderTokenCredential) {
			config.put("SITEMINDER_TOKEN_CREDENTIAL",
					smToken);
		}
		if (ltpaToken != null && ltpaToken instanceof ILtpaTokenCredential) {
			config.put("LTPA_TOKEN_CREDENTIAL",
					ltpaToken);
		}
		// Stores null when no servlet request was present in the config.
		config.put("HTTP_SERVLET_REQUEST", servletRequest);
		ssoToken = getTokenCredential(slotName, config, request,
				"SignSignOnToken");

		// A null result, for example for any slot other than USER_JAAS_SUBJECT_SLOT, ends in code
		// 2020.
		if (ssoToken != null
				&& ssoToken instanceof ISingleSignOnTokenCredential) {
			return ssoToken;
		} else {
			log.error("No SSO token found");
			throw new CredentialServiceException(
					2020,
					CredentialServiceCodes.getErrorMessage(2020));
		}
	}

	@SuppressWarnings("unchecked")
	private ICredential getTokenCredential(String slotName, Map config,
			IRequestContext request, String type)
			throws CredentialServiceException {
		ICredentialSecret secret;

		// check if this is a request for user subject
		if ( slotName.equals("USER_JAAS_SUBJECT_SLOT") == false ) {
			// Other slots get null rather than an exception, so each caller decides how to treat
			// the absence.
			return null;
		}

		CredentialFactory factory = new CredentialFactory();
		CredentialSecretFactory secretFactory = new CredentialSecretFactory();

		// check if the type is valid.
		if (factory.isValidType(type) == false) {
			// An unknown type gives code 2011.
			throw new CredentialServiceException(
					2011,
					CredentialServiceCodes.getErrorMessage(
							2011, type));
		}
		
		// get the credential
		ICredential credential;
		credential = factory.createCredential(type);

		// get the credential secret (token)
		int secretType = credential.getSecretType();
		secret = secretFactory.createSecret(secretType);

		// check if the secret is the token
		if (secret instanceof IJaasSubjectCredentialSecret) {
			IJaasSubjectCredentialSecret jaasSecret = (IJaasSubjectCredentialSecret) secret;

			try {

				Subject subject = null;

				// On WAS the caller subject is used, falling back to the run-as subject; on other
				// platforms an empty Subject is created.
				if ( PlatformObjects.isWAS() ) {
					// get the user subject
					subject = WSSubject.getCallerSubject();
	
					if (subject == null) {
						
						// try to get run as subject
						subject = WSSubject.getRunAsSubject();
						
						if (subject == null) {
							// Neither subject was available, so no credential is built and the
							// caller receives null.
							log.error("Unable to obtain subject");
							return null;
						}
					}
				}
				else {
					subject = new Subject();
				}

				jaasSecret.setSecret(subject);

			} catch (Exception ex) {
				log.error("Unable to obtain LTPA token credential", ex);
				// Any failure while obtaining or setting the subject is logged and turned into
				// null instead of an exception.
				return null;
			}

			try {
				if (config == null) {
					config = new HashMap();
				}
				config.put("CREDENTIAL_SECRET_KEY", secret);
				credential.init(config);
				return credential;
			} catch (Exception e) {
				throw new CredentialServiceException(e);
			}
		} else {
			// A credential type whose secret is not a JAAS subject cannot be built here, and gives
			// code 2012.
			throw new CredentialServiceException(
					2012,
					CredentialServiceCodes.getErrorMessage(2012, secret));
		}
	}

	/**
	 * Create a connection helper from the hub request context.
	 * 
	 * @param request
	 *            the request context; must be a HubRequestContext
	 * @return the connection helper
	 */
	private ConnectionHelper createConnectionHelper(IRequestContext request) {
		ConnectionHelper connHelper = null;
		String entryId = null;
		String creatorId = null;
		boolean inAppTransaction = false;
		HubRequestContext hubRequest = null;
		// Every method that touches the store calls this helper and gets a new ConnectionHelper
		// scoped to the entry id, creator id and in-app-transaction flag. The
		// IllegalStateException is unchecked, so it passes through the methods'
		// CredentialServiceException declarations.
		if(request instanceof HubRequestContext) {
			hubRequest = (HubRequestContext) request;
			entryId = hubRequest.getEntryId();
			creatorId = hubRequest.getEntryCreatorId();
			inAppTransaction = hubRequest.isInAppTransaction();
			connHelper = new ConnectionHelper(inAppTransaction, entryId, creatorId);
		} else {
			throw new IllegalStateException("request is not a HubRequestContext");
		}

		return connHelper;
	}
}
