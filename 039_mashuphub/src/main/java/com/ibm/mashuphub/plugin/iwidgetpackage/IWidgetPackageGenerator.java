package com.ibm.mashuphub.plugin.iwidgetpackage;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.plugin.BaseWidgetGeneratorPlugin;

import java.net.URLEncoder;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extracts the appropriate resource using the context parameters in the
 * RequestData object to determine the specific file to get.
 */
public class IWidgetPackageGenerator extends BaseWidgetGeneratorPlugin {

  private static Log log = LogFactory.getLog(IWidgetPackageGenerator.class);
  private static final boolean isDebug = log.isDebugEnabled();

  static final String copyright() {
    return "\n\nLicensed Materials - Property of IBM\n" + "Package: com.ibm.mashuphub\n"
            + "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  }

  /**
   * Extracts the widget's file resource from the entry's resources and either
   * returns it as a download or deploys it to the given deploy service.
   */
  @Override
  public FeedContent generateFeed(RequestData rdata, Entry entry) {
    Widget widget = new Widget(entry);
    if (widget == null) {
      log.error("Entryid " + entry.getObjectId() + ": Illegal widget specified.");
      throw new IllegalArgumentException("Illegal widget specified.");
    }

    FeedContent fc = null;
    // load the widget file resource
    Resource file = entry.getAllResources().get(widget.getFileName());
    fc = new FeedContent(file.loadResource(), file.getMimetype(), 0);
    
    String fileName = file.getFilename();
    try {
      String browserType = checkBrowserType(rdata.getRequest());
      if ("IE".equalsIgnoreCase(browserType)) {
        fileName = URLEncoder.encode(fileName, "UTF-8").replaceAll("\\+", "%20");
        
        // extra caching headers for IE downloads
        fc.addHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
        fc.addHeader("Pragma", "public");
      } else if ("FF".equalsIgnoreCase(browserType)) {
        fileName = MimeUtility.encodeText(fileName, "UTF-8", "B");
      }

      // file name should surround by double quotation marks
      fileName = "\"" + fileName + "\"";
    } catch (Exception e) {
      log.error("Entryid " + entry.getObjectId() + ": can't encode the file name to UTF-8/Base 64 format", e);
    }

    if (rdata.getParameter(IWidgetDeployer.DEPLOY_SERVICE_URL) != null) {
      // need deploy the i-widget package to the mashup server
      IWidgetDeployer deployer = new IWidgetDeployer(rdata, entry);
      if (deployer.isPackage()) {
        return deployer.deploy();
      }
    } else {
      fc.addHeader("Content-Disposition", "attachment; filename=" + fileName);
    }

    if (isDebug) {
      log.debug("generateFeed / filename: " + fileName);
    }

    return fc;
  }

  private String checkBrowserType(HttpServletRequest req) {
    String s = req.getHeader("user-agent");
    if (s == null) {
      return "UNKNOWN";
    } else if (s.indexOf("MSIE") > -1) {
      return "IE";
    } else if (s.indexOf("Firefox") > -1) {
      return "FF";
    } else if (s.indexOf("AppleWebKit") > -1) {
      return "Safari";
    } else {
      return "UNKNOWN";
    }
  }
}
