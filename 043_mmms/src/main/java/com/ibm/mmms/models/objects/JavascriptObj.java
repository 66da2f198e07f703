package com.ibm.mmms.models.objects;

import com.ibm.mmms.data.Config;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <i>Not a SERVICE</i> - this object is used to build actual JS library to include on a web page
 */
public class JavascriptObj {
	final static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

	private static final Log log = LogFactory.getLog(JavascriptObj.class);

	/**
	 * hook for custom declared window.onXaction= actions; handlers for the
	 * built-in scroll, mousedown and beforeunload events are ignored
	 * @param actions - code to add
	 */
	public void addCustomHandlers(String actions){
		// Substring check: any text mentioning one of the three built-in handlers is dropped
		// whole, so custom code for those events belongs in the poll, click or exit hooks.
		if((!actions.contains("window.onscroll")) && (!actions.contains("window.onmousedown")) && (!actions.contains("window.onbeforeunload"))){
			customonactions += actions;
		}
	}

	/**
	 * hook for custom declared global vars
	 * @param vars - code to add
	 */
	public void addCustomeGlobalVars(String vars){
		customglobalvars += vars;
	}

	/**
	 * hook for custom declared methods
	 * @param methods - code to add
	 */
	public void addCustomMethods(String methods){
		custommethods += methods;
	}

	/**
	 * hook into poll function (window.onscroll)
	 * @param hook
	 */
	public void addToPollHook(String hook) {
		hookpoll += hook;
	}

	/**
	 * hook into click processor function (window.onmousedown)
	 * @param hook
	 */
	public void addToClickHook(String hook) {
		hookclick += hook;
	}

	/**
	 * hook into exit processor function (window.onbeforeunload)
	 * @param hook
	 */
	public void addToExitHook(String hook) {
		hookexit += hook;
	}

	/**
	 * construct and write the JS library
	 * @return String - filename to call, empty if writing failed
	 */
	public String buildJavascript() {
		String src = "";
		// Function declarations are hoisted in JS, so the handler assignments in onactions can
		// name MMMSpoll and the others before they appear.
		src += onactions+  customonactions + globalvars + customglobalvars + custommethods;

		//poll function
		src += "function MMMSpoll() {";
		src += poll;
		// Hook code runs after the built-in tracking, so it sees the updated mmms_saved_height and
		// mmms_saved_total.
		src += hookpoll;
		src += "}";

		//click processor function
		src += "function MMMSprocessClick(e) {";
		src += processclick;
		src += hookclick;
		src += "}";

		//exit processor function
		src += "function MMMSprocessExit() {";
		src += processexit;
		src += hookexit;
		// This comes after hookexit so exit hooks can set customRestfulSyntax and
		// customPostSyntax, declared empty in processexit, before the URL is built.
		src += processexitCall;
		src += "}";


		// An empty filename tells callers the write failed; the exception is only logged here.
		String filename = "";
		//write to system
		try {
			filename = writeJsToSystem(src);
		} catch (Exception e) {
			log.error("Failed to write js file to system", e);
		}

		return filename;
	}

	private String writeJsToSystem(String js) throws java.lang.Exception {
		// Unique per millisecond, e.g. mmms_lib_1234567890123.js; two builds in the same
		// millisecond write to one file, and append=false overwrites it.
		String filename = "mmms_lib_"+System.currentTimeMillis()+".js";
		log.debug(Config.getCustomJSPath()+filename);

		try {
			// The path is joined without a separator, so the configured path has to end with one.
			FileWriter fstream = new FileWriter(Config.getCustomJSPath()+filename, false);
			BufferedWriter out = new BufferedWriter(fstream);
			try {
				out.write(js); out.newLine();
			} finally {
				try { out.close(); } finally { fstream.close(); }
			}
		} catch (IOException e) {
			log.debug("Problem creating custom js library");
			// The IOException goes up as a plain Exception, which buildJavascript catches.
			throw new java.lang.Exception("Lots of problems");
		}

		return filename;
	}

	//variable declarations
	private final String onactions ="window.onscroll = MMMSpoll;window.onmousedown = MMMSprocessClick;window.onbeforeunload = MMMSprocessExit;";
	/**
	 * Custom chunks are joined with no separator, so each must end its own statements.
	 */
	private String customonactions = "";//custom actions
	private final String globalvars ="var mmms_start = new Date();" +
										"var mmms_browser_name = navigator.appName;" +
										"var mmms_browser_version = navigator.appVersion;" +
										"var mmms_browser_language = navigator.language;" +
										"var mmms_user_ip = 'none';" +
										"var mmms_posx = 0;" +
										"var mmms_posy = 0;" +
										"var mmms_saved_height = 0;" +
										"var mmms_saved_total = 0;" +
										"var mmms_outLink = 'none';" +
										"var mmms_current = window.location;" +
										"var mmms_referrer = (window.document.referrer) ? window.document.referrer : 'none';" +
										"var mmms_done = 0;";
	private String customglobalvars = "";//custom global vars
	private String custommethods = "";//custom methods
	/**
	 * Keeps the deepest point reached (offset plus viewport height) and the largest page height;
	 * both only grow.
	 */
	private final String poll ="var mmms_tmpheight = window.pageYOffset + window.innerHeight;" +
									"if(mmms_tmpheight > mmms_saved_height) {" +
									"\tmmms_saved_height=mmms_tmpheight;" +
									"}" +
									"var mmms_st = window.document.body.scrollHeight;" +
									"if(mmms_st > mmms_saved_total) {" +
										"\tmmms_saved_total = mmms_st;" +
									"}";
	private String hookpoll = "";//first point of insertion for custom poll code
	/**
	 * window.event covers browsers that pass no event argument. Clicks on the root html element
	 * are ignored. The last clicked target becomes mmms_outLink for the exit beacon.
	 */
	private final String processclick = "if (!e) var e = window.event;" +
											"if(!(e.target instanceof HTMLHtmlElement)) {" +
											"\tif (e.pageX || e.pageY) " +
											"\t{" +
											"\t\tmmms_posx = e.pageX;" +
											"\t\tmmms_posy = e.pageY;" +
											"\t}" +
											"\telse if (e.clientX || e.clientY) " +
											"\t{" +
											"\t\tmmms_posx = e.clientX + document.body.scrollLeft + document.documentElement.scrollLeft;" +
											"\t\tmmms_posy = e.clientY + document.body.scrollTop + document.documentElement.scrollTop;" +
											"\t}" +
											"\tmmms_outLink = e.target;" +
											"}\t";
	private String hookclick = "";//first point of insertion for custom click code
	/**
	 * A zero page height gives 0 instead of dividing by zero; e.g. 1500 scrolled of 3000 gives 50.
	 */
	private final String processexit = "var customRestfulSyntax = '';var customPostSyntax = '';mmms_done = (new Date()).getTime() - mmms_start;" +
										"var mmms_perc = (mmms_saved_total == 0) ? 0 : (mmms_saved_height / mmms_saved_total)*100;";
	private String hookexit = "";//first point of insertion for custom exit code
	/**
	 * mmms_host and mmms_sid are not declared here and have to exist on the page, for example
	 * through custom global vars. Loading an Image with the URL sends the data.
	 */
	private final String processexitCall = "var mmms_url = mmms_host+'record/log/timestamp/'+(new Date()).getTime()+" +
									"'/time_on_page/'+mmms_done+'/exit_coordinates/'+mmms_posx+':'+mmms_posy+'/page_height/'+mmms_saved_total+'/farthest_scrolled/'+" +
									"mmms_saved_height+'/percent_scrolled/'+mmms_perc+'/browser_name/'+mmms_browser_name+'/browser_language/'+mmms_browser_language+'/user_ip/'+mmms_user_ip+'/sid/'+mmms_sid" +
									"+customRestfulSyntax+'?outgoing_link='+mmms_outLink+'&browser_version='" +
									"+mmms_browser_version+'&referrer_link='+mmms_referrer+customPostSyntax;" +
									"var im = new Image();" +
									"im.src = mmms_url;" +
									"im = null;";
}
