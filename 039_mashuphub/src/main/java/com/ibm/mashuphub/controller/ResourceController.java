/*
 * Serves widget resources over HTTP GET, where the path info names an object id and a file. The
 * answer is one of three things: widget XML, JavaScript or CSS generated from widget template
 * properties; a stored resource read from the resource table or the tmp table; or a file fetched
 * relative to the template's hosted widget location. An execution context is built from the
 * request and registered with PlatformObjects before any lookup, and the finally block destroys
 * it. An object id of "-1" means there is no saved object, so the filename names a template.
 * Exceptions caught in doGet are returned as HTML-escaped plain text.
 */
package com.ibm.mashuphub.controller;

import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axiom.attachments.utils.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourceController extends MashupHubServlet {

  public static final long serialVersionUID = 101L;
  /**
   * Request parameter name; only the value "true", compared ignoring case, sets the inTransaction
   * flag that is passed to Resource and WidgetTemplate lookups.
   */
  public static final String IN_TRANSACTION = "inTransaction";
  /**
   * Request parameter naming a revision number, which is loaded into the tmp table before anything
   * is served.
   */
  public static final String REVISION = "revision";
  
	static final String copyright() {
	    return
	    "\n\nLicensed Materials - Property of Example Vendor\n" +
	    "Package: com.ibm.mashuphub\n" + 
	    "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n" + 
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	private static final Log log = LogFactory.getLog(ResourceController.class);
	private static final boolean isDebug = log.isDebugEnabled();
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// HTTP-style date with US locale, so day and month names stay English whatever the server
		// default is; it is used as Last-Modified.
		DateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		String now = fmt.format(new Date());
		
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate," + 
                   "post-check=0, pre-check=0");
		response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
		response.setHeader("Last-Modified", now);
		response.setCharacterEncoding("UTF-8");
		BaseExecutionContext execContext = null;
		try {
			RequestData rdata = new RequestData(request);
			execContext = new BaseExecutionContext(rdata);
			// Registered before any helper call so that code reached from here can find the
			// current context; the finally block destroys it.
			PlatformObjects.setHubExecutionContext(execContext);
			Boolean inTransaction = false;
			if ("true".equalsIgnoreCase(rdata.getParameter(IN_TRANSACTION))) {
				inTransaction = true;
			}
			Resource resource = new Resource(inTransaction);
			String data = null;
			String objectid = null;
			String filename = null;
			WidgetProperties properties = null;
			String prefix = request.getParameter("prefix");
			
			// Fallback when getParameter finds no prefix: everything after "prefix=" in the
			// request URI is taken up to its end, and bracket escapes are decoded, so
			// "prefix=w%5B1%5D" gives "w[1]". The code skips 7 characters after "prefix" and
			// expects an "=" to follow. No match gives "".
			if (prefix == null) {
				int i = rdata.getRequestURI().indexOf("prefix");
				if (i != -1) {
					prefix = rdata.getRequestURI().substring(i+"prefix=".length());
					
					prefix = prefix.replace("%5B", "[");
					prefix = prefix.replace("%5D", "]");
				}
				else {
					prefix = "";
				}
			}

			try {
				// A path such as "/42/widget.js" splits into ["", "42", "widget.js"], so index 1
				// is the object id and index 2 the filename; a path with more than 12 segments
				// takes segment 12 instead. A null path or too few segments ends up as this
				// IOException, which the outer catch prints.
				data = request.getPathInfo();
				String dataArray[] = data.split("/");
				objectid = dataArray[1];
				if (dataArray.length > 12) {
					filename = dataArray[12];
				} else {
					filename = dataArray[2];
				}
			} catch (Exception e){
				throw new IOException("Wrong number of parameters.");
			}
			
			// The path may carry a UUID; map it to the internal objectid.
			if (!ObjectHelper.isEntryId(objectid)) {
				// A failed mapping is only logged, and the raw path value stays as the object id.
				try {
					objectid = ObjectHelper.getObjectId(objectid);
				} catch (HubException e) {
					log.error("Error mapping UUID to objectid", e);
				}
			}
			// Load the requested revision into the tmp table
			String revid = rdata.getParameter(REVISION);
			// Revisions apply only to a real object, never "-1". inTransaction is forced true so
			// that later reads use the tmp table contents that were just loaded.
			if (revid !=null && !revid.isEmpty() && !"-1".equals(objectid)) {
				
				inTransaction = true;
				
				RevisionsTable rt = new RevisionsTable();
				// A non-numeric id or revision throws NumberFormatException, which the outer catch
				// handles.
				int intid = Integer.parseInt(objectid);
				int intrevid = Integer.parseInt(revid);
				
				execContext.setRevision(intrevid);
				
				rt.loadRevisionToTmp(intid, intrevid);
				
				IEntry entry = null;
				if (!inTransaction) {
					entry = PluginHelper.getEntryById(objectid);
				}else {
					entry = PluginHelper.getShadowedEntryById(objectid);
				}
				execContext.setEntry(entry);
			}

			// OpenSocial requests are answered straight from the object's properties, before any
			// resource or template handling.
			if (filename.contains("OpenSocialTemplate.xml")) {
				properties = WidgetTemplate.loadProperties(objectid, inTransaction);
				String osWidgetXml = properties.getOpenSocialXml();
				
				PrintWriter op = response.getWriter();			
				response.setContentType("text/xml");
				op.print(osWidgetXml);
				return;
			}
			
			// Template requests ("-1", WidgetTemplate.xml, template*.js, template*.css) continue
			// to property-based generation below. Every other filename is served as stored or
			// remote bytes in the else branch.
			if ("-1".equals(objectid) || filename.contains("WidgetTemplate.xml") ||
			  isTemplateCSS(filename) || isTemplateJs(filename)) {
				// The filename is either the template name or a filename in the widget template.
				if (isTemplateJs(filename) || isTemplateCSS(filename)) {
					// With no prefix, it is cut out of the name. For "template_abc__x.js", start
					// is 0+9=9 and end is the first "__" at 12, plus 1, giving prefix "abc_".
					if (prefix == null || "".equals(prefix)) {
						int start = filename.indexOf("template_")+ 9;
						int end = filename.indexOf("__") + 1;
						prefix = filename.substring(start,end);
					}
					// Continuing that example, "template_abc__" is removed and "template" is put
					// back in front, giving "templatex.js".
					filename = "template" + filename.replace("template" +"_"+ prefix +"_", "");
				}
			} else {
				// A stored resource: look in the resource table, then the tmp table, then remotely.
				resource.setFilename(filename);
				resource.setObjectid(objectid);
				// The first lookup uses the request's inTransaction flag and the second uses true.
				// A hit on the second lookup is uploaded through a Resource(false), so later
				// requests find it on the first lookup.
				byte[] content = resource.loadResource();
				if (content == null) {
					resource = new Resource(true);
					resource.setFilename(filename);
					resource.setObjectid(objectid);
					content = resource.loadResource();
					if (content != null) {
						Resource newResource = new Resource(false);
						newResource.setFilename(filename);
						newResource.setObjectid(objectid);
						newResource.uploadResource(content);
					}
				}
				if (content == null) {
					if (isDebug) {
						log.debug("Resource not found in resource table or tmptable. (filename=" + filename
								+ ", objectid=" + objectid + ")");
					}
					// A template has no stored properties from which to resolve a remote path, so
					// the response is left empty.
					if ("-1".equals(objectid)) {
						return;
					}
					properties = WidgetTemplate.loadProperties(objectid, inTransaction);
					// Retries with the flag flipped, so properties kept only in the other store
					// still resolve.
					if (properties == null) {
						properties = WidgetTemplate.loadProperties(objectid, !inTransaction);
					}
					String remotePath = properties.getProperty(prefix + "HOSTED_WIDGET_XML");
					// The first two cuts drop the leading empty segment and the object id. Each
					// "/z/" is then collapsed and counted. For "/42/z/z/js/a.js" the result is
					// "/js/a.js" with i=2, giving ":UPDIRS:8:/js/a.js", and loadRemoteFile turns
					// the 8 into leading "../" segments.
					String relativeFilepath = request.getPathInfo();
					relativeFilepath = relativeFilepath.substring(relativeFilepath.indexOf("/")+1,relativeFilepath.length());
					relativeFilepath = relativeFilepath.substring(relativeFilepath.indexOf("/")+1,relativeFilepath.length());
					relativeFilepath = "/" + relativeFilepath;
					int i = 0;
					while (relativeFilepath.indexOf("/z/") != -1) {
						relativeFilepath = relativeFilepath.replaceFirst("/z/", "/");
						i++;
					}
					int upDirs = 10 - i;
					relativeFilepath = ":UPDIRS:" + upDirs + ":" + relativeFilepath;
					content = loadRemoteFile(remotePath, relativeFilepath, request, response);
					if (content == null) {
						// If the main prefix yields nothing, each prefix in the comma-separated
						// PREFIX_LIST is tried in order, and the first non-null content wins.
						String[] prefixes = properties.getProperty("PREFIX_LIST").split(",");
						for (int j = 0; j < prefixes.length; j++) {
							remotePath = properties.getProperty(prefixes[j] + "HOSTED_WIDGET_XML");
							content = loadRemoteFile(remotePath, relativeFilepath, request, response);
							if (content != null) {
								break;
							}
						}
					}
				} else {
					// A content type is set only for stored resources that carry a mimetype;
					// remote content does not get one here.
					String mimeType = resource.getMimetype();
					if (mimeType != null) {
						response.setContentType(mimeType);
					}
				}
				if (content == null) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				// Content-Length comes from the byte count and is set before the body is written.
				response.setContentLength(content.length);
				ServletOutputStream sop = response.getOutputStream();
				sop.write(content);
				sop.flush();
				return;
			}
			
			if ("-1".equals(objectid)) {
				// The template name is the filename without "template" and its extension:
				// "templatefoo.js" gives "foo".
				String template = filename;
				if (isTemplateJs(filename)) {
					template = filename.substring("template".length(),
							filename.length()-".js".length());
				}
				if (isTemplateCSS(filename)) {
					template = filename.substring("template".length(),
							filename.length()-".css".length());
				}
				String relativeFilepath = request.getPathInfo();
				// Here the full path, object id included, is counted before the marker is added.
				// Three cuts after the first "/" follow. "/-1/WidgetTemplate.xml" becomes
				// ":UPDIRS:10:/-1/WidgetTemplate.xml", then "-1/WidgetTemplate.xml", then
				// "WidgetTemplate.xml", and the third cut leaves it unchanged because no slash
				// remains. "/-1/z/js/a.js" ends as "a.js".
				int i = 0;
				while (relativeFilepath.indexOf("/z/") != -1) {
					relativeFilepath = relativeFilepath.replaceFirst("/z/", "/");
					i++;
				}
				int upDirs = 10 - i;
				relativeFilepath = ":UPDIRS:" + upDirs + ":" + relativeFilepath;

				relativeFilepath = relativeFilepath.substring(relativeFilepath.indexOf("/")+1,relativeFilepath.length());
				relativeFilepath = relativeFilepath.substring(relativeFilepath.indexOf("/")+1,relativeFilepath.length());
				relativeFilepath = relativeFilepath.substring(relativeFilepath.indexOf("/")+1,relativeFilepath.length());

				if ("WidgetTemplate.xml".equals(relativeFilepath) || isTemplateJs(filename) || isTemplateCSS(filename)) {
					
					response.setCharacterEncoding("UTF-8");
					// Builds properties from the named template in the request locale and passes
					// the optional feed-id parameter to handleFeedId. The JS, CSS or XML output
					// below then uses these properties.
					properties = WidgetTemplate.createPropertiesFromTemplate(template, request.getLocale());
					
					properties.handleFeedId(request.getParameter("wgpCreateWidgetFromFeedId"), request, response);
					
				} else {
					properties = WidgetTemplate.createPropertiesFromTemplate(template, request.getLocale());
					String remotePath = properties.getProperty(prefix + "HOSTED_WIDGET_XML");
					
					byte[] content = loadRemoteFile(remotePath, relativeFilepath, request, response);
					if (content == null) {
						response.sendError(HttpServletResponse.SC_NOT_FOUND);
						return;
					}
					
					response.setContentLength(content.length);
					ServletOutputStream sop = response.getOutputStream();
					sop.write(content);
					sop.flush();
					return;
				}
			} else {
				
				// A saved object's properties are loaded by id; a null result leads to the
				// not-found widget below.
				properties = WidgetTemplate.loadProperties(objectid, inTransaction);
			}

			// Missing properties get a minimal iWidget whose content is the localized CDHWI0269E
			// message, not an HTTP error status.
			if (properties == null) {			
				Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform",
						request.getLocale());
				PrintWriter op = response.getWriter();
				op.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><iw:iwidget xmlns:iw=\"http://www.ibm.com/xmlns/prod/iWidget\" supportedModes=\"view\" mode=\"view\" name=\"widgetNotFound\" iScope=\"com.ibm.mashuphub.plugin.widgetgen.widgetNotFound\"><iw:content mode=\"view\"><![CDATA["+
						i18n.getDisplayableMsg("CDHWI0269E")+"]]></iw:content></iw:iwidget>");
				return; 
			}
			if (isTemplateJs(filename)) {
				String widgetJs = properties.getWidgetJs(prefix, request.getLocale());
				PrintWriter op = response.getWriter();
				response.setContentType("text/javascript");
				op.print(widgetJs);
				return;
			}
			
			if (isTemplateCSS(filename)) {
				String widgetCSS = properties.getWidgetCSS(prefix, request.getLocale());
				PrintWriter op = response.getWriter();
				response.setContentType("text/css");
				op.write(widgetCSS);
				return;
			}
			
			// If the description is still the default label, take it from the saved item.
			if ("Widget Description".equals(properties.getProperty("desc")) && !"-1".equals(objectid)) {
				// Only items whose "saved" field is "1" supply a description, and that change is
				// saved with the inTransaction flag false.
				Map<String,String> obj = ObjectHelper.getItem(objectid);
				if(obj.get("saved").equals("1")){
					properties.setProperty("desc",obj.get("description"));
					WidgetTemplate.saveProperties(properties, false);
				}
			}
			// Both flags are stored as "true" or "false" strings; shouldtrack is true only when
			// the request has no "a" parameter. The properties are saved before the XML is
			// rendered from them.
			properties.setProperty("trackingenabled", Boolean.toString(TrackingHelper.isTrackingEnabled()));
			properties.setProperty("shouldtrack", Boolean.toString(rdata.getParameter("a") == null));
			WidgetTemplate.saveProperties(properties, inTransaction);
			String widgetXml = properties.getWidgetXml(prefix, request, response, inTransaction);
			PrintWriter op = response.getWriter();
			response.setContentType("text/xml");
			response.setStatus(HttpServletResponse.SC_OK);
			op.print(widgetXml);
		} catch (Exception e) {
			// Any failure is logged, and the exception's localized message is escaped and written
			// as plain text; no error status is set here.
			log.error("Error creating the widget resource", e);
			response.setContentType("text/plain");
			PrintWriter op = response.getWriter();
			String msg = e.getLocalizedMessage();
			msg = escapeHtml(msg);
			op.print(msg);
		} finally {
			// Runs after early returns as well, because it sits in finally.
			if (execContext != null) {
				execContext.destroy();
			}
		}

	}

	/**
	 * True only when the name starts with "template" and ends with ".js", for example
	 * "template_w__main.js".
	 */
	public static boolean isTemplateJs(String s) {
		if (!s.startsWith("template")) return false;
		if (!s.endsWith(".js")) return false;
		return true;
	}
	/**
	 * Same test as isTemplateJs, but for the ".css" suffix.
	 */
	public static boolean isTemplateCSS(String s) {
		if (!s.startsWith("template")) return false;
		if (!s.endsWith(".css")) return false;
		return true;
	}
	
	/**
	 * If the property in the widget template is "HOSTED_WIDGET_XML=./js/test.js"
	 * then the request is rewritten relative to the base of that location.
	 */
	public static byte[] loadRemoteFile(String remotePath, String relativeFilepath,
			HttpServletRequest request, HttpServletResponse response) {
		// Either value being null returns null, which callers treat as not found.
		if (remotePath == null || relativeFilepath == null) {
			
			return null;
		}
		
		
		if (relativeFilepath.indexOf(":UPDIRS:") != -1) {
			// The regex keeps only the digits between ":UPDIRS:" and the next ":", for example 8.
			// That many "../" segments are put in front, and the marker is removed.
			String numUpDirsStr = relativeFilepath.replaceAll("([\\s\\S]*):UPDIRS:([0-9]+):([\\s\\S]*)", "$2");
			int numUpDirs = Integer.parseInt(numUpDirsStr);
			for (int x = 0; x < numUpDirs; x++) {
				relativeFilepath = "../" + relativeFilepath;
			}
			relativeFilepath = relativeFilepath.replace(":UPDIRS:" + numUpDirsStr + ":", "");
		}
		
		// The base is remotePath up to and including its last "/": "./js/test.js" with "a.css"
		// gives "./js/a.css". A path with no slash has the file appended directly.
		int i = remotePath.lastIndexOf("/");
		String urlString = remotePath;
		if (i != -1) {
			urlString = remotePath.substring(0, i+1);
		}
		
		urlString += relativeFilepath;
		// Fetched through ProxyController with a null body; a null stream means not found.
		InputStream result = ProxyController.postURLStream(urlString, null, request, response, 0);
		
		if (result == null) {
			return null;
		}
		
		byte[] resultBytes = null;
		
		try {
			// The whole stream is read into memory; a read error returns null.
			resultBytes = IOUtils.getStreamAsByteArray(result);
		} catch (IOException e) {
			return null;
		}

		return resultBytes;
	}
	/**
	 * Maps each of < > " ' \ & ; % + ( ) to a numeric or named entity and copies every other
	 * character as is, so "a<b" gives "a&lt;b". Null input gives "".
	 */
	private String escapeHtml(String input) {
	  if(input == null) {
      return "";
    }
    
	  StringBuffer result = new StringBuffer();
	  StringCharacterIterator iterator = new StringCharacterIterator(input);
	  for (char character =  iterator.current(); character != CharacterIterator.DONE; character = iterator.next()) {
	    if (character == '<') {
	      result.append("&lt;");
	    } else if (character == '>') {
	      result.append("&gt;");
	    } else if (character == '\"') {
	      result.append("&quot;");
	    } else if (character == '\'') {
	      result.append("&#039;");
	    } else if (character == '\\') {
	      result.append("&#092;");
	    } else if (character == '&') {
	      result.append("&amp;");
	    }else if (character == ';') {
	      result.append("&#59;");
	    }else if (character == '%') {
	      result.append("&#37;");
	    }else if (character == '+') {
	      result.append("&#43;");
	    }else if (character == '(') {
	      result.append("&#40;");
	    }else if (character == ')') {
	      result.append("&#41;");
	    }else {
	      result.append(character);
	    }
	  }
	  return result.toString();
	}

}
