/*
 * Serves a space template's stored package as a download. generateFeed finds the entry resource
 * named by the Space's file name and wraps its bytes and mimetype in a FeedContent. It then adds a
 * Content-Disposition attachment header whose file name is encoded according to the browser read
 * from the User-Agent.
 */
package com.ibm.mashuphub.plugin.spacetemplate;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Space;
import com.ibm.mashuphub.plugin.BaseGeneratorPlugin;

import java.net.URLEncoder;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SpaceTemplateGenerator extends BaseGeneratorPlugin {

	private static Log log = LogFactory.getLog(SpaceTemplateGenerator.class);
	
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry) {

		Space space = new Space(entry);
		if (space == null) {
			throw new IllegalArgumentException("Illegal space template specified.");
		}

		FeedContent fc = null;
		Resource file = entry.getAllResources().get(space.getFileName());
		fc = new FeedContent(file.loadResource(),
				file.getMimetype(),
				0);

		// encode the file name for the browser and set it as the attachment name
		String fileName = file.getFilename();
		try{
			// For IE the name is URL-encoded with "+" turned into "%20" (for example "my
			// space.zip" becomes "my%20space.zip"), and cache headers are added. Firefox gets a
			// MIME Base64 encoded word, other browsers the raw name, and every branch then quotes
			// it.
			String browserType = checkBrowserType(rdata.getRequest());
			if("IE".equalsIgnoreCase(browserType)){
				fileName =  URLEncoder.encode(fileName, "UTF-8").replaceAll("\\+", "%20");
				fc.addHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
				fc.addHeader("Pragma", "public");
			}else if ("FF".equalsIgnoreCase(browserType)){
				fileName =  MimeUtility.encodeText(fileName, "UTF-8", "B");
			}
			fileName = "\""+fileName+"\"";
		}catch (Exception e){
			// If encoding throws, the header gets the name as it stood, unquoted.
			log.error("Entryid "+entry.getObjectId()+": can't encode the file name to UTF-8/Base 64 format",e);
		}

		fc.addHeader("Content-Disposition", "attachment; filename=" + fileName);
		return fc;
	}
	
	/**
	 * Checks run in order MSIE, Firefox, AppleWebKit, and a missing header gives "UNKNOWN".
	 * generateFeed treats "Safari" the same as unknown.
	 */
	private String checkBrowserType(HttpServletRequest req) {
    	String s=req.getHeader("user-agent");
    	if (s==null)
    	return "UNKNOWN";
    	if (s.indexOf("MSIE")>-1)
    		return "IE";
    	if (s.indexOf("Firefox")>-1)
    		return "FF";
    	if (s.indexOf("AppleWebKit")>-1)
    	return "Safari";
    	return "UNKNOWN";
    }
}
