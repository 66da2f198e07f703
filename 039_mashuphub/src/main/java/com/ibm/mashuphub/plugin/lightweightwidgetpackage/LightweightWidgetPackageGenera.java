/*
 * Serves a lightweight widget package entry in one of two ways. When the request carries the
 * deploy service URL parameter, it deploys the package through IWidgetDeployer. Otherwise it
 * returns the stored package file as a download, with a Content-Disposition header whose file name
 * is encoded for the browser detected from the User-Agent.
 */
package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.plugin.BaseWidgetGeneratorPlugin;
import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;

import java.net.URLEncoder;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LightweightWidgetPackageGenera extends BaseWidgetGeneratorPlugin{

	static final String copyright(){
		return "\n\nLicensed Materials - Property of Acme\n" +
			   "Package: com.ibm.mashuphub\n" +
			   "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(LightweightWidgetPackageGenera.class);
	private static boolean isDebug = log.isDebugEnabled();

	public LightweightWidgetPackageGenera(){
		super();
	}

	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry){
		Widget widget = new Widget(entry);
		if (widget == null){
			log.error("Entryid " + entry.getObjectId() + ": Illegal widget specified.");
			throw new IllegalArgumentException("Illegal widget specified.");
		}

		FeedContent fc = null;
		// Finds the stored package among the entry's resources by the widget's file name.
		Resource file=entry.getAllResources().get(widget.getFileName());
		if(rdata.getParameter(IWidgetDeployer.DEPLOY_SERVICE_URL) != null){
			IWidgetDeployer deployer = new IWidgetDeployer(rdata, entry);
			// When the deployer sees no package, fc is still null and is what the method returns.
			if(deployer.isPackage()){
				return deployer.deploy();
			}
		}else{
			fc=new FeedContent(file.loadResource(),file.getMimetype(),0);
			String fileName = file.getFilename();
			try {
				String browserType = checkBrowserType(rdata.getRequest());
				// For IE the name is percent-encoded with "+" turned into "%20", so "my
				// widget.zip" becomes "my%20widget.zip". For Firefox it becomes a UTF-8 base64
				// encoded word. Other browsers get the raw name.
				if ("IE".equalsIgnoreCase(browserType)) {
					fileName = URLEncoder.encode(fileName, "UTF-8").replaceAll("\\+", "%20");
					fc.addHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
					fc.addHeader("Pragma", "public");
				} else if ("FF".equalsIgnoreCase(browserType)){
					fileName= MimeUtility.encodeText(fileName, "UTF-8", "B");
				}
				// Quoting happens inside the try, so if encoding fails the header carries the raw,
				// unquoted name.
				fileName = "\"" + fileName + "\"";
			} catch (Exception e) {
				log.error("Entryid " + entry.getObjectId() + ": can't encode the file name to UTF-8/Base 64 format", e);
			}
			fc.addHeader("Content-Disposition", "attachment; filename="+fileName);
			if(isDebug)
				log.debug("generateFeed / filename: " + fileName);
		}
		return fc;
	}

	/**
	 * The checks run in a fixed order: "MSIE", then "Firefox", then "AppleWebKit", so any WebKit
	 * agent counts as "Safari". A missing header gives "UNKNOWN".
	 */
	private String checkBrowserType(HttpServletRequest req) {
		String userAgnet = null;
		String browserType = "UNKNOWN";
		userAgnet = req.getHeader("user-agent");
		if (userAgnet == null)
			return browserType;
		if (userAgnet.indexOf("MSIE") > -1)
			browserType = "IE";
		else if (userAgnet.indexOf("Firefox") > -1)
			browserType = "FF";
		else if (userAgnet.indexOf("AppleWebKit") > -1) {
			browserType = "Safari";
		}

		return browserType;
	}
}
