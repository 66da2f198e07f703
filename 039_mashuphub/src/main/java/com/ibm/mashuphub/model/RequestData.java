/*
 * Turns one servlet request into a data object that the rest of the hub reads. It collects the
 * user, the SSO token, headers, and the controller and action from the client path, followed by
 * name/value pairs taken from further path segments. It then adds query, form or multipart fields,
 * and stores uploaded files either as Resources bound to an entry or in an in-memory table. If
 * asked, it also fetches a file from a URL, optionally through the credential service. Failures
 * during init are not thrown; they are collected as CoreExceptions in initErrors, which callers
 * inspect through hasInitErrors. Resource lookups fall back to a loaded entry when the request
 * uploaded nothing under that name.
 */
package com.ibm.mashuphub.model;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.compatibility.AdapterUtils;
import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.service.IHubService;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpFormBasedAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential;
import com.ibm.mashuphub.helper.LTPAHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.exception.HubIllegalValueException;
import com.ibm.mashuphub.model.exception.HubUnauthorizedAccessException;
import com.ibm.mashuphub.model.table.TmpPlugindataTable;
import com.ibm.mashuphub.plugin.feed.FeedMsgCodes;
import com.ibm.mashuphub.security.HttpHelper;
import com.ibm.mashuphub.security.SSOToken;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.security.auth.IAuthenticator;
import com.ibm.mashuphub.ui.AuthenticationFormViewBean;
import com.ibm.mashuphub.util.ReuseFactory;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.net.ssl.SSLHandshakeException;
import javax.servlet.http.HttpServletRequest;

import org.apache.abdera.parser.ParseException;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds all per-request state; only the HttpServletRequest constructor runs init, so the other
 * constructors leave request-derived fields null until the setters fill them.
 */
public class RequestData {

	/** This is the constant for the pluginId parameter */
	public final static String PARAM_PLUGIN_ID = "pluginid";
	/** This is the constant for the entryId parameter */
	public final static String PARAM_ENTRY_ID = "entryid";
	/** This is the constant for the method parameter */
	public final static String PARAM_METHOD = "method";
	/** This is the constant for the source parameter */
	public final static String PARAM_SOURCE = "source";
	/** This is the constant for the transport parameter */
	public final static String PARAM_TRANSPORT = "transport";
	/** This is the constant for the clone entry parameter */
	public final static String PARAM_CLONE_ENTRY = "cloneentry";
	/** This is the constant for hubtoken parameter */
	private final static String PARAM_HUB_TOKEN = "hubtoken";

	/** The controller part of the client URL: /{controller}/{action} */
	private String controller;
	/** The action part of the client URL: /{controller}/{action} */
	private String action;
	/**
	 * The fields from here down are filled by init; fcmBaseURL is only ever set to an empty string
	 * there.
	 */
	private String HTTPMethod;
	private String requestURI;
	private Locale locale;
	private SSOToken ssoToken;
	private String userName;
	private String baseClientURL;
	private String fcmBaseURL;
	private String contextPath;
	private String userAgent;
	/**
	 * True only when the X-Requested-With header equals "XMLHttpRequest" exactly, with case
	 * counting.
	 */
	private boolean isXHR;
	private String remoteUserAddress;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme\n"
				+ "Package: com.ibm.mashuphub\n"
				+ "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	}

	/** The entry loaded for an edit upload. */
	private Entry entry = null;
	/**
	 * Set at the end of init from the MHUB_FEED_REQUEST_CHAIN header, split on ';' by
	 * Util.getListFromConnHeader.
	 */
	private List<String> feedRequestChain;
	/** Mashup error message list */
	private List<String> mashupErrorList;
	/** This is the data object representation of the request parameters. */
	private HashMap<String, String> parameters = new HashMap<String, String>();
	/** This is the data object representation of the request resources. */
	private HashMap<String, Resource> resources = new HashMap<String, Resource>();

	/** This is a pointer to the original HttpServletRequest object */
	private HttpServletRequest request = null;
	/**
	 * This is the fileupload table used for the in-memory fileupload when no
	 * entry id is given
	 */
	private HashMap<String, byte[]> memResourceTable = null;

	/**
	 * Receives every failure recorded by init and handleUrlAuthentication instead of a thrown
	 * exception; destroy sets it to null, so hasInitErrors must not be called after destroy.
	 */
	private List<Throwable> initErrors = new ArrayList<Throwable>();

	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.model.nls.RequestData";

	/**
	 * Message ids are built as prefix + "0" + code + "E", so ERROR_FILENAME (201) gives
	 * "CDHUB0201E".
	 */
	private static final String msgprefix = "CDHUB";

	private static final int BASE_CODE_NUMBER = 200;

	private static final int ERROR_FILENAME = BASE_CODE_NUMBER + 1;
	private static final int ERROR_FILEUPLOAD_PARSE = BASE_CODE_NUMBER + 2;
	private static final int ERROR_MULTIPART_PARSE = BASE_CODE_NUMBER + 3;
	private static final int ERROR_FAILED_URL_UPLOAD = BASE_CODE_NUMBER + 4;
	private static final int ERROR_INVALID_URL = BASE_CODE_NUMBER + 5;
	private static final int ERROR_MISSING_ENTRYID = BASE_CODE_NUMBER + 6;
	private static final int ERROR_NOT_AUTHORIZED = BASE_CODE_NUMBER + 7;
	public static final int ERROR_USERID_NOT_SPECIFIED = BASE_CODE_NUMBER + 8;
	public static final int ERROR_PASSWORD_NOT_SPECIFIED = BASE_CODE_NUMBER + 9;
	public static final int ERROR_INVALID_URL_SYNTAX = BASE_CODE_NUMBER + 10;
	public static final int ERROR_SSL_HANDSHAKE = BASE_CODE_NUMBER + 11;
	public static final int ERROR_NO_FEED = BASE_CODE_NUMBER + 12;
	public static final int ERROR_URL_UNACCESSIBLE = BASE_CODE_NUMBER + 13;
	public static final int ERROR_URL_NOT_SPECIFIED = BASE_CODE_NUMBER + 14;
	/**
	 * Evaluates to 299 and is used only for the catch-all branch of handleUrlAuthentication.
	 */
	public static final int ERROR_UNKNOWN = BASE_CODE_NUMBER + 99;

	/**
	 * Resource slot name used for the authenticated feed with form based and
	 * basic authentication
	 */
	public static final String UPLOAD_FORM_AUTH_SLOT = "RequestData_Resource_UploadForm_AuthenticationToken";

	private static final Log log = LogFactory.getLog(RequestData.class);

	/**
	 * Read once when the class loads, so raising the log level later does not turn on this class's
	 * debug output.
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * Leaves parameters and resources as empty maps and initErrors as an empty list; every other
	 * field stays null or false.
	 */
	public RequestData() {
	}

	public RequestData(String requestUser) {
		this.userName = requestUser;
	}

	/**
	 * Keeps the request for header access but does not parse it; parameters stay empty unless
	 * setParameters is called.
	 */
	public RequestData(HttpServletRequest request, String requestUser) {
		this.userName = requestUser;
		this.request = request;
	}

	/**
	 * @param request
	 */
	public RequestData(HttpServletRequest request) {
		// The only constructor that parses the request; check hasInitErrors afterwards, because
		// parse failures are not thrown.
		init(request);
	}

	/**
	 * Steps run in a fixed order: identity and headers, path parameters, body or query parameters,
	 * an optional URL upload, then the feed chain. Later steps read parameters set by earlier
	 * ones, such as entryid, uploadOption and url.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void init(HttpServletRequest request) {
		if (isDebug) {
			log.debug("RequestData initialization started.");
		}
		// Store the original HttpServletRequest object
		this.request = request;
		// Get the user name
		this.userName = getUserName(request);
		// Get the single sign on token
		if (LTPAHelper.getLTPAToken(request) != null)
			this.ssoToken = new SSOToken(request, this.userName);
		// Both headers are read here so that getUserAgent and isXmlHttpRequest need no further
		// request access.
		this.userAgent = request.getHeader("User-Agent");
		String xhr = request.getHeader("X-Requested-With");

		if (xhr != null && xhr.equals("XMLHttpRequest")) {
			isXHR = true;
		} else {
			isXHR = false;
		}
		this.baseClientURL = Util.getBaseURL(request);
		this.fcmBaseURL = "";
		this.HTTPMethod = request.getMethod();
		this.requestURI = request.getRequestURI();
		this.locale = request.getLocale();
		this.remoteUserAddress = request.getRemoteAddr();

		// The prefix is removed by length only, so requestURI is expected to start with
		// contextPath + "/client" or contextPath + "/secured/client". For example,
		// "/hub/client/feed/view/entryid/42" with context "/hub" leaves "/feed/view/entryid/42".
		this.contextPath = request.getContextPath();
		String contextPathWithClient = this.contextPath + "/client";
		String contextPathWithSecureClient = this.contextPath
				+ "/secured/client";
		String address = "";
		if (this.requestURI.startsWith(contextPathWithSecureClient))
			address = this.requestURI.substring(contextPathWithSecureClient
					.length());
		else
			address = this.requestURI.substring(contextPathWithClient.length());
		// The first path segment becomes the controller and the second the action; either stays
		// null if missing.
		StringTokenizer st = new StringTokenizer(address, "/");
		if (st.hasMoreTokens()) {
			this.controller = st.nextToken();
		}
		if (st.hasMoreTokens()) {
			this.action = st.nextToken();
		}
		// The remaining path segments are name/value pairs
		if ((this.controller != null) && (this.controller.length() > 0)
				&& (this.action != null) && (this.action.length() > 0)) {
			// The remaining segments alternate name, value; a trailing name with no value is
			// dropped.
			boolean isParamName = true;
			String tmpName = "";
			// Skips "/controller/action", which is two slashes plus both names. With
			// "/feed/view/entryid/42" that is 4+4+2=10 characters, leaving "/entryid/42". Each
			// "//" becomes a placeholder so an empty value still takes a token: "/a//b/c" yields
			// a="" and b="c".
			address = address.substring((this.controller.length())
					+ (this.action.length()) + 2).replace("//",
					"/~EMPTY_VALUE~/");
			st = new StringTokenizer(address, "/");
			while (st.hasMoreTokens()) {
				if (isParamName) {
					tmpName = st.nextToken();
					isParamName = false;
				} else {
					// Names and values are trimmed and URL-decoded; a later pair with the same
					// name replaces the earlier one.
					String value = st.nextToken().replace("~EMPTY_VALUE~", "");
					this.parameters.put(getUnescapeUrlPart(tmpName),
							getUnescapeUrlPart(value));
					isParamName = true;
				}
			}
		}

		/* For multipart requests */
		Messages i18n = Messages.createMsg(RESOURCE_BUNDLE_NAME, locale);
		String contentType = request.getContentType();
		// Multipart bodies are parsed by commons-fileupload; any other request takes its
		// parameters from the servlet API in the else branch.
		if ((contentType != null)
				&& ServletFileUpload.isMultipartContent(request)) {
			FileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			try {
				List<?> items = upload.parseRequest(request);
				Iterator<?> iter = items.iterator();
				while (iter.hasNext()) {
					FileItem item = (FileItem) iter.next();
					// Form fields are decoded as UTF-8 and trimmed, and they overwrite path
					// parameters of the same name.
					if (item.isFormField()) {
						String paramName = item.getFieldName();
						String value = item.getString("UTF-8");
						if (value != null) {
							value = value.trim();
						}
						this.parameters.put(paramName, value);
					} else {
						// File parts with no name or a size below 1 byte are skipped without being
						// stored.
						String filename = item.getName();
						if (filename != null && !"".equals(filename)) {
							// The size is cast to int; a part larger than Integer.MAX_VALUE wraps,
							// and if the result is below 1 the part is skipped.
							int sizeInBytes = (int) item.getSize();
							if (sizeInBytes < 1) {
								continue;
							}
							InputStream stream = item.getInputStream();

							/* Save to the backend repository */
							String entryId = getParameter("entryid");
							if (entryId != null) {
								// Client-side directories are stripped and the name is shortened
								// to 60 characters before validation. The shortened name becomes
								// the resource key.
								String fname = extractFilenameFromFullPath(filename);
								fname = cutFileName(fname, 60);
								if (validateFilename(fname)) {
									Resource src = new Resource(true);
									src.setFilename(fname);
									src.setMimetype(item.getContentType());
									src.setObjectid(entryId);
									src.uploadResourceAsStream(stream,
											sizeInBytes);
									// A second file that has the same shortened name replaces the
									// first in the map.
									this.resources.put(fname, src);
								} else {
									log.warn("Invalid filename in fileupload: "
											+ filename);
									String msgid = createErrorMessageId(ERROR_FILENAME);
									String message = msgid
											+ ": "
											+ i18n.getMsg(msgid, new Object[] { filename });
									this.initErrors
											.add(new CoreException(
													ERROR_FILENAME, message));
								}
							}
							/*
							 * Save to the in-memory table
							 */
							else {
								// Without an entryid, the whole file is read into memory under its
								// bare name, neither shortened nor validated; duplicate names
								// overwrite each other.
								String name = extractFilenameFromFullPath(filename);
								if (memResourceTable == null) {
									this.memResourceTable = new HashMap<String, byte[]>(
											1);
								}
								memResourceTable.put(name,
										Util.readBytes(stream));
							}
							// The stream is closed for both storage paths; a failure on close is
							// ignored, so one file cannot abort the rest of the parts.
							try {
								stream.close();
								stream = null;
							} catch (Exception ex) {
								// ignore failures while closing the stream
							}
						}
					}
				}

				// With editupload=edit the existing entry is loaded, and getResource and
				// getAllResources then fall back to it.
				String edit = getParameter("editupload");
				if (edit != null && ("edit").equals(edit)) {
					this.entry = AdapterUtils
							.createEntryParameter(PluginHelper
									.getEntryById(getEntryID()));
				}

			} catch (FileUploadException ex) {

				// Each catch below records a CoreException and returns normally, so the parameters
				// and resources parsed before the failure are kept.
				log.error(
						"Error in Commons Fileupload when processing uploaded file",
						ex);
				String msgid = createErrorMessageId(ERROR_FILEUPLOAD_PARSE);
				String message = msgid + ": " + i18n.getMsg(msgid);
				this.initErrors.add(new CoreException(ERROR_FILEUPLOAD_PARSE,
						message, ex));

			} catch (Exception ex) {

				log.error("Failed to parse multipart filedata", ex);
				String msgid = createErrorMessageId(ERROR_MULTIPART_PARSE);
				String message = msgid + ": " + i18n.getMsg(msgid);
				this.initErrors.add(new CoreException(ERROR_MULTIPART_PARSE,
						message, ex));

			} catch (Throwable ex) {

				// Also catches Errors thrown while parsing, which are recorded like other parse
				// failures instead of propagating.
				log.error("Failed to parse multipart filedata", ex);
				String msgid = createErrorMessageId(ERROR_MULTIPART_PARSE);
				String message = msgid + ": " + i18n.getMsg(msgid);
				this.initErrors.add(new CoreException(ERROR_MULTIPART_PARSE,
						message, ex));
			}
		} else {
			// For a multi-valued parameter, only the first value returned by getParameter is kept;
			// each value is trimmed.
			Enumeration<?> en = request.getParameterNames();
			while (en.hasMoreElements()) {
				String elemName = (String) en.nextElement();
				String elemVal = request.getParameter(elemName);
				if (elemVal != null) {
					elemVal = elemVal.trim();
				}
				this.parameters.put(elemName, elemVal);
			}
		}

		// Runs after the parameters are complete, for both multipart and plain requests, and only
		// when uploadOption is exactly "url".
		String uploadOption = getParameter("uploadOption");
		if ("url".equals(uploadOption)) {
			String url = getParameter("url");
			try {
				// The raw entryid parameter is checked, not the resolved id, and the check happens
				// before the URL is parsed; a missing id is reported as ERROR_MISSING_ENTRYID.
				if (parameters.get("entryid") == null) {
					throw new HubIllegalValueException(
							"The entryid parameter is missed");
				}
				URLConnection connection = null;
				URL src = new URL(url);
				// an upload from a URL reads web content, never the server's own files
				if (!"http".equals(src.getProtocol()) && !"https".equals(src.getProtocol())) {
					throw new MalformedURLException("Not an http or https URL: " + url);
				}
				// The file name comes from the URL path; see getFileNameFromURL for the
				// trailing-slash and failure cases.
				String name = getFileNameFromURL(src);
				// Only the exact value "on" sends the request through handleUrlAuthentication; a
				// missing parameter counts as "off".
				String auth = getParameter("authfeed", "off");
				if (auth.equals("on")) {
					// Returns null after recording its own error in initErrors, in which case
					// nothing is uploaded below.
					connection = handleUrlAuthentication(url);
				} else {
					// The connection goes through Util's proxy-aware factory and is opened here,
					// before the response code is read.
					connection = Util.getURLConnectionByProxy(src);
					connection.connect();
				}
				if (connection != null) {
					if (connection instanceof HttpURLConnection) {
						HttpURLConnection httpConn = (HttpURLConnection) connection;
						int respCode = httpConn.getResponseCode();
						// Status 401 or 407 is turned into HubUnauthorizedAccessException so that
						// it is reported as ERROR_NOT_AUTHORIZED rather than as a failed upload.
						if (respCode == 401 || respCode == 407) {
							throw new HubUnauthorizedAccessException(
									"Unable to access the url: " + url);
						}
					}

					// URL downloads follow the same rules as form uploads: shortened to 60
					// characters and rejected if they match the reserved name.
					String filename = cutFileName(name, 60);
					if (validateFilename(filename)) {
						Resource res = new Resource(true);
						res.setFilename(filename);
						res.setMimetype(connection.getContentType());
						res.setObjectid(getParameter("entryid"));
						InputStream in = connection.getInputStream();
						try {
							// getContentLength returns -1 when the server sends no length, and
							// that value is passed on unchanged.
							res.uploadResourceAsStream(in,
									connection.getContentLength());
						} finally {
							// The finally block closes the input stream even when the upload
							// throws, before the exception reaches the catches below.
							in.close();
						}
						this.resources.put(filename, res);
					} else {
						log.error("Invalid filename in fileupload: " + filename);
						String msgid = createErrorMessageId(ERROR_FILENAME);
						String message = msgid
								+ ": "
								+ i18n.getMsg(msgid, new Object[] { filename });
						this.initErrors.add(new CoreException(ERROR_FILENAME,
								message));
					}
				}

			} catch (MalformedURLException ex) {

				log.error(
						"Invalid URL was passed in the \"url\" parameter to be uploaded - "
								+ url, ex);
				String msgid = createErrorMessageId(ERROR_INVALID_URL);
				String message = msgid + ": "
						+ i18n.getMsg(msgid, new Object[] { url });
				this.initErrors.add(new CoreException(ERROR_INVALID_URL,
						message, ex));

			} catch (IOException ex) {

				log.error(
						"Failed to upload a file be uploaded from the URL "
								+ url, ex);
				String msgid = createErrorMessageId(ERROR_FAILED_URL_UPLOAD);
				String message = msgid + ": "
						+ i18n.getMsg(msgid, new Object[] { url });
				this.initErrors.add(new CoreException(ERROR_FAILED_URL_UPLOAD,
						message, ex));

			} catch (HubIllegalValueException ex) {

				log.error(
						"Failed to upload a file be uploaded from the URL.  Missing object id."
								+ url, ex);
				String msgid = createErrorMessageId(ERROR_MISSING_ENTRYID);
				String message = msgid + ": " + i18n.getMsg(msgid);
				this.initErrors.add(new CoreException(ERROR_MISSING_ENTRYID,
						message, ex));
			} catch (HubUnauthorizedAccessException ex) {

				log.error("Failed to access the url " + url, ex);
				String msgid = createErrorMessageId(ERROR_NOT_AUTHORIZED);
				String message = msgid + ": "
						+ i18n.getMsg(msgid, new Object[] { url });
				this.initErrors.add(new CoreException(ERROR_NOT_AUTHORIZED,
						message));
			} catch (Exception ex) {

				log.error(
						"Failed to upload a file be uploaded from the URL "
								+ url, ex);
				String msgid = createErrorMessageId(ERROR_FAILED_URL_UPLOAD);
				String message = msgid + ": "
						+ i18n.getMsg(msgid, new Object[] { url });
				this.initErrors.add(new CoreException(ERROR_FAILED_URL_UPLOAD,
						message, ex));
			}
		}
		// Runs whether or not earlier steps failed, so the feed request chain is always set after
		// init.
		setFeedRequestChain(Util.getListFromConnHeader(this,
				"MHUB_FEED_REQUEST_CHAIN", ";"));

		if (isDebug) {
			log.debug("Finished RequestData initialization:");
			log.debug(this.getDebugInfo(0));
		}

	}

	/**
	 * Checks the url, user name and password. It then saves the auth settings to the temporary
	 * plugin table, makes sure a credential slot exists and holds the password, and opens a
	 * connection through the credential type chosen by authType. On any failure it records an
	 * error and returns null. The one exception is an IOException mentioning "Cache-Control
	 * returned must-revalidate", which is rethrown as HubUnauthorizedAccessException.
	 */
	private URLConnection handleUrlAuthentication(String url)
			throws HubUnauthorizedAccessException {
		// Authentication
		boolean isAuthFeed = isAuthenticatedFeed();
		// Message text comes from the feed plugin bundle through FeedMsgCodes ids, but each
		// recorded error uses this class's own code and id.
		Messages i18n = Messages.createMsg(
				"com.ibm.mashuphub.plugin.feed.nls.feed", this.getLocale());
		String authMethod = "";
		String authName = "";
		String authPwd = "";
		// The auth method, name and password are read only for an authenticated feed; an empty
		// method defaults to "Basic", and the name and password are trimmed.
		if (isAuthFeed) {
			authMethod = getParameter("authmethod");
			if (authMethod == null || authMethod.equals(""))
				authMethod = "Basic";
			if (isDebug)
				log.debug("Authenticated feed: authMethod=" + authMethod);
			authName = getParameter("authname");
			if (authName != null) {
				authName = authName.trim();
			}
			authPwd = getParameter("authpwd");
			if (authPwd != null) {
				authPwd = authPwd.trim();
			}
		}
		// When the feed is not authenticated, authMethod is still "" here, and that value is what
		// isBasicOrFormAuth receives.
		boolean isBasicOrFormAuth = AuthenticationFormViewBean
				.isBasicOrFormAuth(authMethod);

		if (url == null || "".equals(url)) {
			if (isDebug) {
				log.debug("URL is empty");
			}
			String messageId = FeedMsgCodes.getMessageId(1701, "E");
			String rdMessageId = createErrorMessageId(ERROR_URL_NOT_SPECIFIED);
			String message = rdMessageId + ": " + i18n.getMsg(messageId);
			initErrors.add(new CoreException(ERROR_URL_NOT_SPECIFIED, message));
		} else {
			// Only the first missing value is reported: the user name is checked before the
			// password.
			if (isAuthFeed && isBasicOrFormAuth
					&& (authName == null || "".equals(authName))) {
				if (isDebug) {
					log.debug("Username is empty");
				}
				String messageId = FeedMsgCodes.getMessageId(1702, "E");
				String rdMessageId = createErrorMessageId(ERROR_USERID_NOT_SPECIFIED);
				String message = rdMessageId + ": " + i18n.getMsg(messageId);
				initErrors.add(new CoreException(ERROR_USERID_NOT_SPECIFIED,
						message));
			} else if (isAuthFeed && isBasicOrFormAuth
					&& (authPwd == null || "".equals(authPwd))) {
				if (isDebug) {
					log.debug("Password is empty");
				}
				String messageId = FeedMsgCodes.getMessageId(1703, "E");
				String rdMessageId = createErrorMessageId(ERROR_PASSWORD_NOT_SPECIFIED);
				String message = rdMessageId + ": " + i18n.getMsg(messageId);
				initErrors.add(new CoreException(ERROR_PASSWORD_NOT_SPECIFIED,
						message));
			} else {
				URLConnection connection = null;
				IAuthenticator auth = null;
				String userIdAttrName = "";
				String pwdAttrName = "";
				String loginUrl = "";
				String logoutUrl = "";
				String formData = "";
				Map<String, Object> config = new HashMap<String, Object>();

				// Maps the method to "basic", "form", "token_passthrough" or "noop". For example,
				// "BASIC" gives "basic" and "Digest" gives "noop".
				String authType = getAuthType(authMethod);
				String objectId = getEntryID();
				String pluginId = ObjectHelper.getPluginIdForEntry(null,
						objectId, getPluginID());
				String user = getUsername();
				// The table writes below are keyed by entry id, plugin id, user and this key,
				// which is stored with each value.
				String tmpKey = ObjectHelper.getEditorKeyForTmpTables();

				try {
					TmpPlugindataTable tmptable = new TmpPlugindataTable();

					// The authfeed flag is written on every call, so a later read can tell whether
					// the settings below apply.
					tmptable.setAttribute(objectId, pluginId, user, "authfeed",
							isAuthFeed ? "on" : "off", tmpKey);
					if (isAuthFeed) {
						tmptable.setAttribute(objectId, pluginId, user,
								"authmethod", authMethod, tmpKey);
						// Form login needs the field names, the login and logout URLs and extra
						// form data; they go both into config, which is passed to the credential,
						// and into the temp table.
						if (authType.equalsIgnoreCase("Form")) {
							userIdAttrName = getParameter("authuseridattrname");
							pwdAttrName = getParameter("authpwdattrname");
							loginUrl = getParameter("authloginurl");
							logoutUrl = getParameter("authlogouturl");
							formData = getParameter("authformdata");

							config.put("USER_ID_ATTRIBUTE_KEY",
									userIdAttrName);
							config.put("PASSWORD_ATTRIBUTE_KEY",
									pwdAttrName);
							config.put("LOGIN_URL_KEY", loginUrl);
							config.put("LOGOUT_URL_KEY", logoutUrl);
							config.put("FORM_DATA_KEY", formData);

							tmptable.setAttribute(objectId, pluginId, user,
									"authuseridattrname", userIdAttrName,
									tmpKey);
							tmptable.setAttribute(objectId, pluginId, user,
									"authpwdattrname", pwdAttrName, tmpKey);
							tmptable.setAttribute(objectId, pluginId, user,
									"authloginurl", loginUrl, tmpKey);
							tmptable.setAttribute(objectId, pluginId, user,
									"authlogouturl", logoutUrl, tmpKey);
							tmptable.setAttribute(objectId, pluginId, user,
									"authformdata", formData, tmpKey);
						}
					}
					// Looked up through getService, which builds a new BaseExecutionContext for
					// this request on each call.
					ICredentialService provider = (ICredentialService) this
							.getService(ICredentialService.class);

					// Each plugin and entry pair gets its own slot; plugin "feed" with entry "42"
					// gives UPLOAD_FORM_AUTH_SLOT + ":feed:42".
					String slotName = RequestData.UPLOAD_FORM_AUTH_SLOT + ":"
							+ pluginId + ":" + objectId;

					/* Objects needed for credentialProvider */
					Entry e = AdapterUtils.createEntryParameter(PluginHelper
							.getShadowedEntryById(this.getEntryID()));
					// Built from the shadowed entry so the credential service can see the entry
					// being edited.
					HubRequestContext requestContext = new HubRequestContext(
							this, e);

					if (isAuthFeed) {
						if (provider.getCredentialSlotConfig(slotName,
								requestContext) == null) {
							// Need to create slot if it doesn't exist
							provider.createCredentialSlot(slotName, "", true,
									requestContext);
						}
						// The checks above have already made authPwd non-null and non-empty for
						// basic and form auth, so toCharArray is reached only with a real
						// password.
						if (isBasicOrFormAuth) {
							provider.setCredentialSecretUserPassword(slotName,
									authName, authPwd.toCharArray(),
									requestContext);
						}
					}
					// The "noop" type, which also covers any feed that is not authenticated, falls
					// through to HttpNoAuth. token_passthrough uses the fixed
					// USER_JAAS_SUBJECT_SLOT rather than the per-entry slot.
					IHttpFormBasedAuthCredential formAuthCred = null;
					if (authType.equalsIgnoreCase("Basic")) {
						IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential) provider
								.getCredential(slotName, "HttpBasicAuth",
										config, requestContext);
						connection = cred.getAuthenticatedConnection(url);
					} else if (authType.equalsIgnoreCase("Form")) {
						formAuthCred = (IHttpFormBasedAuthCredential) provider
								.getCredential(slotName, "HttpFormBasedAuth",
										config, requestContext);
						connection = formAuthCred.getAuthenticatedConnection(url);
					} else if (authType != null
							&& authType.equalsIgnoreCase("token_passthrough")) {
						IJaasSubjectCredential cred = (IJaasSubjectCredential) provider
								.getSSOTokenCredential(
										"USER_JAAS_SUBJECT_SLOT",
										config, requestContext);
						connection = cred.getAuthenticatedConnection(url);
					} else {
						IHttpNoAuthCredential cred = (IHttpNoAuthCredential) provider
								.getCredential(
										slotName,
										"HttpNoAuth",
										config, requestContext);
						connection = cred.getHttpURLConnection(url);
					}
					// Returns the connection unopened for the caller; init reads the response code
					// and body from it.
					return connection;
				} catch (java.net.MalformedURLException e) {
					// MalformedURLException and SSLHandshakeException are subclasses of
					// IOException, so they must be caught ahead of the general IOException
					// handler.
					log.error("Invalid URL syntax", e);
					String messageId = FeedMsgCodes.getMessageId(1704, "E");
					String rdMessageId = createErrorMessageId(ERROR_INVALID_URL_SYNTAX);
					String message = rdMessageId + ": " + i18n.getMsg(messageId);
					initErrors.add(new CoreException(ERROR_INVALID_URL_SYNTAX,
							message));
				} catch (javax.net.ssl.SSLHandshakeException e) {
					log.error("SSL Handshake error", e);
					String messageId = FeedMsgCodes.getMessageId(1707, "E");
					String rdMessageId = createErrorMessageId(ERROR_SSL_HANDSHAKE);
					String message = rdMessageId + ": " + i18n.getMsg(messageId);
					initErrors.add(new CoreException(ERROR_SSL_HANDSHAKE,
							message));
				} catch (org.apache.abdera.parser.ParseException e) {
					log.error("No RSS/Atom feed at this URL", e);
					String messageId = FeedMsgCodes.getMessageId(1706, "E");
					String rdMessageId = createErrorMessageId(ERROR_NO_FEED);
					String message = rdMessageId + ": " + i18n.getMsg(messageId);
					initErrors.add(new CoreException(ERROR_NO_FEED, message));
				} catch (java.io.IOException e) {
					log.error("IO Error", e);
					// This message text is the only IOException that is rethrown; init then
					// records it as ERROR_NOT_AUTHORIZED.
					if(e.getMessage() != null && e.getMessage().contains("Cache-Control returned must-revalidate")){
						throw new HubUnauthorizedAccessException (e);
					}
					String messageId = FeedMsgCodes.getMessageId(1705, "E");
					String rdMessageId = createErrorMessageId(ERROR_URL_UNACCESSIBLE);
					String message = rdMessageId + ": " + i18n.getMsg(messageId);
					initErrors.add(new CoreException(ERROR_URL_UNACCESSIBLE,
							message));
				}
				catch (IllegalArgumentException e) {
					// The exception's localized message, if there is one, is added to the end of
					// the recorded text.
					log.error("Illegal Argument", e);
					String lm = e.getLocalizedMessage();
					lm = (lm != null) ? " " + lm : "";
					String messageId = FeedMsgCodes.getMessageId(1704, "E");
					String rdMessageId = createErrorMessageId(ERROR_INVALID_URL_SYNTAX);
					String message = rdMessageId + ": " + i18n.getMsg(messageId)
							+ " " + lm;
					initErrors.add(new CoreException(ERROR_INVALID_URL_SYNTAX,
							message));
				}catch (Throwable e) {
					// Catches everything else, Errors included, as ERROR_UNKNOWN.
					log.error("Error occurred", e);
					String lm = e.getLocalizedMessage();
					lm = (lm != null) ? " " + lm : "";
					String messageId = FeedMsgCodes.getMessageId(1799, "E");
					String rdMessageId = createErrorMessageId(ERROR_UNKNOWN);
					String message = rdMessageId + ": " + i18n.getMsg(messageId)
							+ " " + lm;
					initErrors.add(new CoreException(ERROR_UNKNOWN, message));
				}
			}
		}
		// Reached only after an error has been recorded in initErrors.
		return null;
	}

	/**
	 * Accepts "on" in any case, unlike init, which needs exactly "on" before it calls
	 * handleUrlAuthentication.
	 */
	public boolean isAuthenticatedFeed() {
		boolean bAuthFeed = true;
		String authFeed = this.getParameter("authfeed");
		if (authFeed == null)
			return false;
		authFeed = authFeed.toLowerCase();
		if (!"on".equals(authFeed))
			bAuthFeed = false;
		return bAuthFeed;
	}

	/**
	 * A null or empty method, or one not recognised, gives "noop"; matching ignores case, and the
	 * result is always lower case.
	 */
	public static String getAuthType(String method) {
		String authType = "noop";
		if (method != null && !method.equals("")) {
			if (method.equalsIgnoreCase("Basic"))
				authType = "basic";
			else if (method.equalsIgnoreCase("Form"))
				authType = "form";
			else if (method.equalsIgnoreCase("token_passthrough"))
				authType = "token_passthrough";
		}
		return authType;
	}

	/**
	 * Rejects only the reserved generated-feed name; every other string, the empty one included,
	 * is accepted.
	 */
	private boolean validateFilename(String filename) {
		if ("__mhub_generated_feed".equals(filename)) {
			return false;
		}
		return true;
	}

	/**
	 * This method is used to extract a file name from the URL when the user
	 * enters.
	 */
	private String getFileNameFromURL(URL url) {
		// "/a/file.xml" gives "file.xml". A trailing slash takes the previous segment: "/a/b/"
		// gives "b", and "/" gives "". An empty path throws inside substring, so the catch returns
		// "filedata".
		try {
			int beginIndex = url.getPath().lastIndexOf('/');
			// For a trailing slash, use the last path segment before it
			if ((beginIndex + 1) == url.getPath().length())
				return url.getPath().substring(
						url.getPath().lastIndexOf('/', beginIndex - 1) + 1,
						beginIndex);
			else
				return url.getPath().substring(beginIndex + 1);
		} catch (Exception e) {
			log.warn(
					"Failed to get a file name from the URL - "
							+ url.getPath(), e);
			return "filedata";
		}

	}

	/**
	 * This method can be used to get the headers of the original HTTP request.
	 * 
	 * @param headerKey
	 * @return a String value of the specified header. It returns null if the
	 *         headers are not available (e.g. test cases)
	 */
	public String getRequestHeader(String headerKey) {
		// Returns null when the object was built without a servlet request, as in tests.
		if (this.request != null) {
			return this.request.getHeader(headerKey);
		} else {
			return null;
		}
	}

	/**
	 * Returns null without a request, whereas getRequestHeaderNames returns an empty enumeration
	 * in that case.
	 */
	public Enumeration getRequestHeaders(String headerKey) {
		if (this.request != null) {
			return this.request.getHeaders(headerKey);
		} else {
			return null;
		}
	}

	public Enumeration getRequestHeaderNames() {
		if (this.request != null) {
			return this.request.getHeaderNames();
		} else {
			return ReuseFactory.getEmptyEnumeration();
		}
	}

	/**
	 * Level above 1 prints every parameter. Any lower level prints a fixed set of keys with the
	 * hub token masked; init uses level 0.
	 */
	private String getDebugInfo(int level) {
		StringBuffer sb = new StringBuffer();
		sb.append("\n\nRequestData:");
		sb.append("\n\tUser: ").append(userName);
		sb.append("\n\tcontroller: ").append(controller);
		sb.append("\n\taction: ").append(action);
		sb.append("\n\tUser Agent: ").append(userAgent);
		sb.append("\n\tHTTP Method: ").append(HTTPMethod);
		sb.append("\n\tXHR: ").append(isXHR);
		sb.append("\n\tLocale: ").append(locale);
		sb.append("\n\tparameters: ");

		if (level > 1) {
			for (Map.Entry<String, String> tmp : parameters.entrySet()) {
				sb.append("\n\t\t").append(tmp.getKey()).append(" : ")
						.append(tmp.getValue());
			}
		} else {
			if (this.parameters != null) {
				sb.append("\n\t\t").append(PARAM_METHOD).append(" : ")
						.append(this.parameters.get(PARAM_METHOD));
				sb.append("\n\t\t").append(PARAM_PLUGIN_ID).append(" : ")
						.append(this.parameters.get(PARAM_PLUGIN_ID));
				sb.append("\n\t\t").append(PARAM_ENTRY_ID).append(" : ")
						.append(this.parameters.get(PARAM_ENTRY_ID));
				sb.append("\n\t\t").append(PARAM_TRANSPORT).append(" : ")
						.append(this.parameters.get(PARAM_TRANSPORT));
				sb.append("\n\t\t").append(PARAM_SOURCE).append(" : ")
						.append(this.parameters.get(PARAM_SOURCE));
				// The token value is masked to keep it out of the logs
				sb.append("\n\t\t").append(PARAM_HUB_TOKEN).append(" : ")
						.append(this.parameters.get(PARAM_HUB_TOKEN) != null ? "****" : null);
				sb.append("\n\t\t").append(PARAM_CLONE_ENTRY).append(" : ")
						.append(this.parameters.get(PARAM_CLONE_ENTRY));
			}
		}
		sb.append("\n\tresources: ");
		// Each resource is printed through its own toString.
		for (Map.Entry<String, Resource> tmp : resources.entrySet()) {
			sb.append("\n\t\t").append(tmp.getKey()).append(" : ")
					.append(tmp.getValue().toString());
		}
		sb.append("\n");
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n\nRequestData:");
		sb.append("\n\tUser: ").append(userName);
		sb.append("\n\tcontroller: ").append(controller);
		sb.append("\n\taction: ").append(action);
		sb.append("\n\tUser Agent: ").append(userAgent);
		sb.append("\n\tHTTP Method: ").append(HTTPMethod);
		sb.append("\n\tXHR: ").append(isXHR);
		sb.append("\n\tLocale: ").append(locale);
		sb.append("\n\tparameters: ");
		for (Map.Entry<String, String> tmp : parameters.entrySet()) {
			sb.append("\n\t\t").append(tmp.getKey()).append(" : ")
					.append(tmp.getValue());
		}

		sb.append("\n\tresources: ");
		for (Map.Entry<String, Resource> tmp : resources.entrySet()) {
			sb.append("\n\t\t").append(tmp.getKey()).append(" : ")
					.append(tmp.getValue().toString());
		}
		sb.append("\n");
		return sb.toString();
	}

	public String getAction() {
		return action;
	}

	/**
	 * Returns null both for an absent key and for a key stored with a null value.
	 */
	public String getParameter(String arg) {
		return this.parameters.get(arg);
	}

	/**
	 * Uses containsKey, so a key present with a null value returns null rather than the default.
	 */
	public String getParameter(String arg, String defaultValue) {
		if (this.parameters.containsKey(arg)) {
			return this.parameters.get(arg);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Returns the internal map itself; changes made by the caller affect later getParameter calls.
	 */
	public Map<String, String> getAllParameters() {
		return this.parameters;
	}

	public String getHTTPMethod() {
		return HTTPMethod;
	}

	/**
	 * Falls back to the loaded entry's resources only when this request stored none of its own.
	 */
	public HashMap<String, Resource> getAllResources() {
		if (this.entry != null && this.resources.size() == 0) {
			return this.entry.getAllResources();
		}
		return this.resources;
	}

	/**
	 * The fallback is per key: names missing from this request are looked up on the loaded entry.
	 */
	public Resource getResource(String key) {
		if (this.entry != null && !this.resources.containsKey(key)) {
			return this.entry.getResource(key);
		}
		return this.resources.get(key);
	}

	public String getRequestURI() {
		return this.requestURI;
	}

	public Locale getLocale() {
		return this.locale;
	}

	public String getBaseUrl() {
		return this.baseClientURL;
	}

	public String getFCMBaseUrl() {
		return this.fcmBaseURL;
	}

	/**
	 * This method returns the entry ID for the entryid parameter, resolving it
	 * through ObjectHelper when the parameter is not an entry ID itself.
	 * 
	 * @return the entry id, or null if it cannot be resolved
	 */
	public String getEntryID() {
		// The parameter may already be an entry id; otherwise ObjectHelper maps it to one. A
		// HubException is logged and null is returned.
		String objectId = getParameter(PARAM_ENTRY_ID);

		try {
			return (ObjectHelper.isEntryId(objectId)) ? objectId : ObjectHelper
					.getObjectId(objectId);
		} catch (HubException e) {
			log.error(e);
			return null;
		}
	}

	public String getPluginID() {
		return getParameter(PARAM_PLUGIN_ID);
	}

	public HashMap<String, String> getParameters() {
		return this.parameters;
	}

	/**
	 * The given map replaces the current one as is; with the flag set, MHUBLOGIN is also written
	 * into that same map.
	 */
	public void setParameters(HashMap<String, String> parameters,
			boolean bUseMHUBLOGIN) {
		this.parameters = parameters;
		if (bUseMHUBLOGIN)
			addLoginToParam();
	}

	public void setParameters(HashMap<String, String> parameters) {
		setParameters(parameters, false);
	}

	/**
	 * Same fallback rule as getAllResources.
	 */
	public HashMap<String, Resource> getResources() {
		if (this.entry != null && this.resources.size() == 0) {
			return this.entry.getAllResources();
		}
		return this.resources;
	}

	public void setResources(HashMap<String, Resource> resources) {
		this.resources = resources;
	}

	/**
	 * Stays null unless a multipart file was uploaded without an entryid.
	 */
	public HashMap<String, byte[]> getInMemoryFileResources() {
		return this.memResourceTable;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setHTTPMethod(String method) {
		this.HTTPMethod = method;
	}

	public void setRequestURI(String requestURI) {
		this.requestURI = requestURI;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setBaseUrl(String url) {
		this.baseClientURL = url;
	}

	public HttpServletRequest getRequest() {
		return this.request;
	}

	public String getUsername() {
		return this.userName;
	}

	public SSOToken getSSOToken() {
		return this.ssoToken;
	}

	public String getContextPath() {
		return this.contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public String getUserAgent() {
		return this.userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public List<String> getFeedRequestChain() {
		return feedRequestChain;
	}

	public void setFeedRequestChain(List<String> requestChain) {
		this.feedRequestChain = requestChain;
	}

	public List<String> getMashupErrorList() {
		return mashupErrorList;
	}

	public void setMashupErrorList(List<String> errorList) {
		this.mashupErrorList = errorList;
	}

	/**
	 * This method is a utility used in the constructor for getting unescaped
	 * URL parts. When the input contains an invalid escape sequence, we do not
	 * throw an exception, but do best-effort decoding on the input.
	 */
	private String getUnescapeUrlPart(String arg) {
		// URLDecoder turns '+' into a space and throws on an invalid escape such as "%zz"; in that
		// case Util.unescapeUrlString is tried on the trimmed text instead.
		try {
			arg = URLDecoder.decode(arg.trim(), "UTF-8");
			return arg;
		} catch (Exception e) {
			// fall back to best-effort unescaping below
		}
		return Util.unescapeUrlString(arg.trim());
	}

	/**
	 * The container principal is preferred; without one, the user id comes from HttpHelper.
	 */
	private String getUserName(HttpServletRequest request) {
		String usr = null;
		Principal principal = request.getUserPrincipal();
		if (principal != null) {
			usr = principal.getName();
		} else {
			usr = HttpHelper.getUserId();
		}
		return usr;
	}

	/**
	 * This method shortens the filename to the given limit by replacing its
	 * middle part with "...".
	 * 
	 * @param name
	 * @param limit
	 * @return the shortened filename
	 */
	private String cutFileName(String name, int limit) {
		// With a limit of 60, ind is (60-3)/2 = 28 and ind2 is 60-28-3 = 29, so a 70-character
		// name becomes its first 28 characters, "..." and its last 29, which is exactly 60.
		if (name.length() <= limit)
			return name;
		String repl = "...";
		int ind = (limit - (repl.length())) / 2;
		int ind2 = limit - ind - repl.length();
		name = name.substring(0, ind) + repl
				+ name.substring(name.length() - ind2);
		return name;
	}

	private String extractFilenameFromFullPath(String filename) {
		// The last forward slash wins whenever one is present: "a\b/c.txt" gives "c.txt", and
		// "C:\dir\f.txt" gives "f.txt".
		if (filename.contains("/")) {
			return filename.substring(filename.lastIndexOf("/") + 1);
		} else if (filename.contains("\\")) {
			return filename.substring(filename.lastIndexOf("\\") + 1);
		} else
			return filename;
	}

	private void addLoginToParam() {
		// An absent login is stored as an empty string, so MHUBLOGIN is always present after this
		// call.
		String sLogin = UserManager.getUserLogin();
		sLogin = (sLogin == null) ? "" : sLogin;
		this.parameters.put("MHUBLOGIN", sLogin);
	}

	/**
	 * Clears and nulls the maps and the error list; after this call getParameter, hasInitErrors
	 * and getResource must not be used. Exceptions thrown while clearing are swallowed.
	 */
	protected void destroy() {
		try {
			if (memResourceTable != null) {
				memResourceTable.clear();
				memResourceTable = null;
			}
			if (resources != null) {
				resources.clear();
				resources = null;
			}
			if (parameters != null) {
				parameters.clear();
				parameters = null;
			}
			if (initErrors != null) {
				initErrors.clear();
				initErrors = null;
			}

		} catch (Exception e) {

		}
	}

	public List<Throwable> getInitErrors() {
		return initErrors;
	}

	public boolean hasInitErrors() {
		// True when init or handleUrlAuthentication recorded at least one failure.
		return !(initErrors.isEmpty());
	}

	private String createErrorMessageId(int code) {
		// For example, code 213 gives "CDHUB0213E".
		return msgprefix + "0" + code + "E";
	}

	public boolean isXmlHttpRequest() {
		return isXHR;
	}

	public String getRemoteAddr() {
		return remoteUserAddress;
	}

	public void setRemoteAddr(String ip) {
		remoteUserAddress = ip;
	}

	/**
	 * factory method to provide easy access to plug-in services
	 * 
	 * @param c
	 * @return requested service instance
	 * @throws CoreException
	 */
	public IHubService getService(Class<?> c) throws CoreException {
		// A new execution context wrapping this object is created on each call, so the service is
		// resolved for the current request data.
		return new BaseExecutionContext(this).getService(c);
	}
}
