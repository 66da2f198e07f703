package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.JsbuilderView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible to build a Javascript file that will do the client
 * side of RITA. The <code>buildAction()</code> will take all the parameters needed
 * by the Javascript file to be created, build it up, and finally present it 
 * for consumption by the user.
 * <br /><br />
 * The <code>isIPAddress()</code> is a simple Regex to confirm the value is a IP 
 * address.
 * @package Controllers
 *
 * @extends DefaultController
 */
public class JsbuilderController extends DefaultController {

	private static final Log log = LogFactory.getLog(JsbuilderController.class);
	private static boolean isDebug = log.isDebugEnabled();

	private JsbuilderView view = new JsbuilderView(this); 

	public JsbuilderController(Hashtable<String, String> params) {
		super(params);
	}

	public Response buildAction() {
		Response r = new Response();
		r.setType(Response.JAVASCRIPT_TYPE);
		String toOutput = "";

		// check to see if service id was chosen
		String sid = getParam("sid");
		String preDefMetricsSelected = getParam("predMetrics");
		if(!Helper.validate(sid)) {
			if (isDebug) log.debug("Service ID was not supplied correctly to generate the JavaScript file.");
			return view.error(522);
		}

		// a missing list ends up in the pre-defined metrics error below
		String preDef[] = preDefMetricsSelected == null ? new String[0] : preDefMetricsSelected.split(",");
		Hashtable<String, String> userDefined = new Hashtable<String, String>(getParams());
		userDefined.remove("sid");
		userDefined.remove("predMetrics");	
		
		// The next 6 items needs to be removed since they are not "user defined" fields
		userDefined.remove("ritaurl"); //this what the rita url is and it is NOT user defined by any means
		userDefined.remove("requesturi"); //We will remove this since its not context aware
		userDefined.remove("fullpath");//This is not context aware
		userDefined.remove("contextpath"); //This is not context aware
		userDefined.remove("HOST"); //This is not context aware
		userDefined.remove("HOST_IP"); //This is not context aware
		
		Enumeration<String> userDefMetrics = userDefined.keys();
		


		// ----------------- Variable Definition START -----------------
		
		// all MMMS variables start with mmms_ to insure a light level of protection from overwritten 
		// instances

		// register the scroll, click and exit handlers
		toOutput += "window.onscroll = MMMSpoll;\n"; 
		toOutput += "document.onmousedown = MMMSprocessClick;\n";
		toOutput += "window.onunload = MMMSprocessExit;\n\n";

		//get browser name and version
		toOutput +=  "var browserVersionSearchString = \"\";\n"; 
		toOutput +=  "function findBrowserName()\n";
		toOutput +=  "{\n\t";
		toOutput +=  "var browserData = [\n\t\t";
		toOutput +=  "{\tvariableName: navigator.userAgent,\n\t\t\tstringToFind: \"Chrome\",\n\t\t\tbrowserName: \"Chrome\"\n\t\t},\n\t\t";
		toOutput +=  "{ \tvariableName: navigator.userAgent,\n\t\t\tstringToFind: \"OmniWeb\",\n\t\t\tversionSearchString: \"OmniWeb/\",\n\t\t\tbrowserName: \"OmniWeb\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.vendor,\n\t\t\tstringToFind: \"Apple\",\n\t\t\tbrowserName: \"Safari\",\n\t\t\tversionSearchString: \"Version\"\n\t\t},\n\t\t";
		toOutput +=  "{\tproperty: window.opera,\n\t\t\tbrowserName: \"Opera\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.vendor,\n\t\t\tstringToFind: \"iCab\",\n\t\t\tbrowserName: \"iCab\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.vendor,\n\t\t\tstringToFind: \"KDE\",\n\t\t\tbrowserName: \"Konqueror\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.userAgent,\n\t\t\tstringToFind: \"Firefox\",\n\t\t\tbrowserName: \"Firefox\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.vendor,\n\t\t\tstringToFind: \"Camino\",\n\t\t\tbrowserName: \"Camino\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.userAgent,\n\t\t\tstringToFind: \"Netscape\",\n\t\t\tbrowserName: \"Netscape\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.userAgent,\n\t\t\tstringToFind: \"MSIE\",\n\t\t\tbrowserName: \"Explorer\",\n\t\t\tversionSearchString: \"MSIE\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.userAgent,\n\t\t\tstringToFind: \"Gecko\",\n\t\t\tbrowserName: \"Mozilla\",\n\t\t\tversionSearchString: \"rv\"\n\t\t},\n\t\t";
		toOutput +=  "{\tvariableName: navigator.userAgent,\n\t\t\tstringToFind: \"Mozilla\",\n\t\t\tbrowserName: \"Netscape\",\n\t\t\tversionSearchString: \"Mozilla\"\n\t\t}\n\t];\n\n\t";
		toOutput +=  "for (var i = 0; i < browserData.length; i++)\n\t";
		toOutput +=  "{\n\t\t";
		toOutput +=  "var browserVariable = browserData[i].variableName;\n\t\t";
		toOutput +=  "var browserProperty = browserData[i].property;\n\t\t";
		toOutput +=  "browserVersionSearchString = browserData[i].versionSearchString || browserData[i].browserName;\n\t\t";
		toOutput +=  "if (browserVariable)\n\t\t";
		toOutput +=  "{\n\t\t\t";
		toOutput +=  "if (browserVariable.indexOf(browserData[i].stringToFind) != -1)\n\t\t\t\t";
		toOutput +=  "return browserData[i].browserName;\n\t\t";
		toOutput +=  "} else if (browserProperty)\n\t\t\t";
		toOutput +=  "return browserData[i].browserName;\n\t";
		toOutput +=  "}\n}\n";

		//Get the browser version
		toOutput += "function findBrowserVersion()\n";
		toOutput +=  "{\n\t";
		toOutput +=  "var versionIndex = navigator.userAgent.indexOf(browserVersionSearchString);\n\t";
		toOutput +=  "if (versionIndex != -1)\n\t\t";
		toOutput +=  "return parseFloat(navigator.userAgent.substring(versionIndex + browserVersionSearchString.length+1));\n\t";
		toOutput +=  "var versionIndex = navigator.appVersion.indexOf(browserVersionSearchString);\n\t";
		toOutput +=  "if (versionIndex != -1)\n\t\t";
		toOutput +=  "return parseFloat(navigator.appVersion.substring(versionIndex + browserVersionSearchString.length+1));\n\t";
		toOutput +=  "return \"unknown\";\n}\n";
		

		//------------------- Start of meat -----------------------
		
		// start the time counter
		toOutput += "var mmms_start = new Date();\n"; 

		toOutput += "var mmms_posx = 0;\n"; //the x-coordinate of the exit
		toOutput += "var mmms_posy = 0;\n"; //the y-coordinate of the exit
		
		toOutput += "var mmms_saved_height = 0;\n"; //height of scrolling
		toOutput += "var mmms_saved_total = 0;\n"; //total height of page 
		
		toOutput += "var mmms_outLink = 'unknown';\n"; //default this to unknown
		
		toOutput += "var mmms_done = 0;\n"; //the amount of time spent on the site
		toOutput += "var mmms_browser_name = findBrowserName();\n"; 
		toOutput += "var mmms_browser_version = findBrowserVersion();\n"; 
		toOutput += "var mmms_platform = navigator.platform;\n"; //the users platform info  
		toOutput += "var mmms_resolution_x = screen.width;\n"; //the x-resolution of the user's screen
		toOutput += "var mmms_resolution_y = screen.height;\n"; //the y-resolution of the user's screen
		toOutput += "var mmms_current = document.location;\n"; //the page or url they are/were currently on
		toOutput += "var mmms_referrer = (document.referrer != 'undefined' && document.referrer) ? document.referrer : 'unknown';\n"; //the referrer link IF IT EXISTS
		toOutput += "var mmms_browser_language = (navigator.language !== undefined) ? navigator.language : 'unknown';\n"; //the users browser language
		
		
		// ---------------- Variable Definition END ------------------

		
		
		// ----------------- Functions Definition START ------------------

		//the following keeps track of the farthest scroll position the user reached
		toOutput += "function MMMSpoll(e) {\n\t";
		toOutput += "var scrollY = window.pageYOffset || self.pageYOffset || document.body.scrollTop;\n\t";
		toOutput += "var windowY = window.innerHeight || self.innerHeight || document.body.clientHeight;\n\t";
		toOutput += "var mmms_tmpheight = scrollY + windowY;\n\t";
		toOutput += "if((mmms_tmpheight > mmms_saved_height)\n\t\t\t\t";
		toOutput += "|| mmms_saved_height === undefined) {\n\t\t";
		toOutput += "mmms_saved_height=mmms_tmpheight;\n\t}\n";
		toOutput += "}\n";
		
		//the function that will store the onmousedown coordinates to pass into the url/query
		toOutput += "function MMMSprocessClick(e) {\n";
		toOutput += "\tif (!e) var e = window.event;\n\n";
		
		toOutput += "\t//capture only outgoing links\n";
		toOutput += "\tif(e.target !== undefined /*firefox*/\n\t\t|| e.srcElement !== undefined /*ie*/) {\n";		
		toOutput += "\t\tif (e.pageX || e.pageY) \t{\n\t\t\tmmms_posx = e.pageX;\n\t\t\tmmms_posy = e.pageY;\n\t\t}\n";
		toOutput += "\t\telse if (e.clientX || e.clientY) \t{\n\t\t\tmmms_posx = e.clientX + document.body.scrollLeft;\n\t\t\tmmms_posy = e.clientY + document.body.scrollTop;\n\t\t}\n";
		toOutput += "\t\tif(e.srcElement !== undefined)\n\t\t\tmmms_outLink = event.srcElement;\n\t\telse {\n";
		toOutput += "\t\t\tif(!(e.target instanceof HTMLHtmlElement)) {\n\t\t\t\tmmms_outLink = (e.target !== undefined) ? e.target : 'unknown';\n";
		toOutput += "\t\t\t} else {\n\t\t\t\t//clear clicks for FF\n\t\t\t\tmmms_posx = 0;\n\t\t\t\tmmms_posy = 0;\n\t\t\t}\n\t\t}\n\t}\n};\n";
		
		//This will process the exit, by calculating out % scrolls
		toOutput += "function MMMSprocessExit() {\n";
		toOutput += "\tmmms_done = (new Date()).getTime() - mmms_start;\n";
		toOutput += "\tmmms_saved_total = window.document.body.scrollHeight;\n";
		toOutput += "\tif(mmms_saved_height === undefined) mmms_saved_height = 0;\n";
		toOutput += "\tvar mmms_perc = (mmms_saved_total == 0) ? 0 : (mmms_saved_height / mmms_saved_total)*100;\n";
		
		//---------------- FUNCTIONS DEFINITION END ------------------
		
		//--------------------- BUILD USER'S QUERY
		
		 //this will turn off or on the addition of a ? sign to the end of the url
		//that only gets printed ONCE. if there is more than one parameter this
		//will go to false.
		boolean NoGetParametersYet = true;
		toOutput += "\tvar mmms_url = '" + getParam("ritaurl") + "/api/record/log/sid/" + escapeJs(sid) + "'";

		//go through the default/predefined values
		try {
			if(preDef[0].equals("1")) //time on page
			toOutput += "+'/time_on_page/'+mmms_done";
	
			if(preDef[1].equals("1")) //exit coords
			toOutput += "+'/exit_coordinates/'+mmms_posx+':'+mmms_posy";
				
			if(preDef[2].equals("1")) //page's total height
			toOutput += "+'/page_height/'+mmms_saved_total";
			
			if(preDef[3].equals("1")) //farthest user scrolled down on page
			toOutput += "+'/farthest_scrolled/'+mmms_saved_height";		
				
			if(preDef[4].equals("1")) //percentage of the page the user scrolled
			toOutput += "+'/percent_scrolled/'+mmms_perc";	
				
			if(preDef[5].equals("1")) //the users browser name
			toOutput += "+'/browser_name/'+mmms_browser_name";
			
			if(preDef[7].equals("1")) //this user's default browser langauge
			toOutput += "+'/browser_language/'+mmms_browser_language";
			
			if(preDef[8].equals("1")) //x-resolution of the user's screen
			toOutput += "+'/user_resolution_width/'+mmms_resolution_x";
			
			if(preDef[9].equals("1")) //y-resolution of the user's screen
			toOutput += "+'/user_resolution_height/'+mmms_resolution_y";
			
			if(preDef[10].equals("1")) //user's os
			toOutput += "+'/user_platform/'+mmms_platform";
	
			if(preDef[12].equals("1")) {
				if(NoGetParametersYet) {
					NoGetParametersYet = false;
					toOutput +="+'?"; 
				} else toOutput += "+'&";
				toOutput += "outgoing_link='+mmms_outLink";
			}
	
			if(preDef[6].equals("1")) {
				if(NoGetParametersYet) {
					NoGetParametersYet = false;
					toOutput +="+'?"; 
				} else toOutput += "+'&";
				toOutput += "browser_version='+mmms_browser_version";
			}
	
			if(preDef[13].equals("1")) {
				if(NoGetParametersYet) {
					NoGetParametersYet = false;
					toOutput +="+'?"; 
				} else toOutput += "+'&";
				toOutput += "referrer_link='+mmms_referrer";
			}
				
			if(preDef[11].equals("1")) {
				if(NoGetParametersYet) {
					NoGetParametersYet = false;
					toOutput +="+'?"; 
				} else toOutput += "+'&";
				toOutput += "current_page='+mmms_current";
			}
		} catch(ArrayIndexOutOfBoundsException e) {
			if (isDebug) log.debug("Something was wrong with the list of pre-defined metrics");
			return view.error(522);
		}


		// Now take all the self-defined items and store them in the query
		while(userDefMetrics.hasMoreElements()) {
			String key = userDefMetrics.nextElement();
			String value = userDefined.get(key);
			
			// make sure ip field and timestamp are not added 
			//because they are already handled with this service
			if(key.equals("ip") && isIPAddress(value)) continue; // a valid ip is skipped
			else if(key.equals("timestamp") && Helper.validateType(value, "int")) continue; //since we will grab timestamp automatically, skip it	
			else { 

				if(NoGetParametersYet) {
					NoGetParametersYet = false;
					toOutput +="+'?"; 
				} else toOutput += "+'&";
				toOutput += escapeJs(key) + "=" + escapeJs(value) + "'";
			}
		}

		toOutput += ";\n\tvar im = new Image();\n\tim.src = mmms_url;\n\tim.src = null;\n}\n";
		
		
		r.setBody(toOutput);
		r.setHeader("Cache-Control", "max-age=216000");
		
		// sets an expires date of an hour from now
		Date date = new Date(System.currentTimeMillis() + 3600000L);
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String formattedDate = format.format(date);
		r.setHeader("Expires", formattedDate);
		
		return r;
	}
	
	public boolean isIPAddress(String ip) {
		return ip.matches("[0-9]{1,3}[.][0-9]{1,3}[.][0-9]{1,3}[.][0-9]{1,3}");
	}

	/**
	 * Escapes a request value for the inside of a quoted JavaScript string: quotes, backslashes,
	 * control characters, line separators and the HTML characters &lt; &gt; &amp; are written as
	 * unicode escapes.
	 */
	private static String escapeJs(String s) {
		StringBuilder out = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
