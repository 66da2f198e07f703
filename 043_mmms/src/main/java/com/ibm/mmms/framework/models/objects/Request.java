/*
 * Turns an incoming servlet request, or an internal URL with a table of posted values, into a
 * controller class name, an action name and one flat string parameter table. Both constructors
 * store the path. A digest step then records a client address and timestamp, and lets digestUrl
 * split the path into controller, action and key/value segments. It merges request or posted
 * parameters over those and finally writes the derived URL entries. Any Throwable raised during
 * this is rethrown as FrameworkException, and a later write to the table replaces an earlier one
 * with the same key.
 */
package com.ibm.mmms.framework.models.objects;

import com.ibm.mmms.Constants;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.models.exception.FrameworkException;

import java.net.URI;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Request {

	
	
static final String copyright(){return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}
	
	private String _controller;
	private String _action;
	private String _path;
	private Hashtable<String,String> _params = new Hashtable<String,String>();
	private HttpServletRequest _request;
	private static final Log log = LogFactory.getLog(Request.class);
	private static boolean isDebug = log.isDebugEnabled();
	public Request(HttpServletRequest request) throws FrameworkException{
		try{
			this.setRequest(request);
		}catch(Throwable t){
			throw new FrameworkException(t);
		}
	}
	public Request(String url, Hashtable<String,String> post) throws FrameworkException{
		try{
			this.setInternalRequest(url, post);
		}catch(Throwable t){
			throw new FrameworkException(t);
		}
	}

	private void setRequest(HttpServletRequest request){
			_request = request;
			_path = request.getRequestURI();
			// Keeps everything after "/api", so "/ctx/api/user/get" becomes "/user/get"; if
			// "/api/" is absent, indexOf gives -1 and the cut starts at index 3.
			_path = _path.substring(_path.indexOf("/api/")+4);
			this.digest();
	}
	
	private void setInternalRequest(String url, Hashtable<String,String> post){
		_path = url;
		this.internalDigest(post);
	}

	public String getController(){
		return _controller;
	}
	
	public String getMethod(){
		return _action;
	}

	public Hashtable<String,String> getParameters(){
		return _params;
	}

	private void digest(){
		if(isDebug) log.debug("Request Data");
		
		if(_path == null || _request == null) return;
		
			if(isDebug) log.debug("URL: " + _path);
			
			_params.put("ip", _request.getRemoteAddr());
			_params.put("timestamp", System.currentTimeMillis()+"");
			
			// A null context means the path had fewer than two pieces; the table then holds only
			// ip and timestamp, and controller and action stay null.
			String apicontext = this.digestUrl();
			if(apicontext == null) return;
			
			Enumeration<?> en = _request.getParameterNames();
			while(en.hasMoreElements()){
				String key = (String)en.nextElement();
				String value = _request.getParameter(key);
				if(isDebug) log.debug("\t" + key + ": " + value);
				// Query and form parameters are merged after the path pairs, so a request
				// parameter overrides a path pair with the same key.
				_params.put(key,value);
			}
			URI mine = URI.create(_request.getRequestURL().toString());
			String uri = mine.getScheme() + "://" +mine.getAuthority() +	_request.getContextPath();
			// These entries are written last, so they override any client-sent parameter or path
			// pair with the same name.
			_params.put("ritaurl",uri);
			_params.put("requesturi", _request.getRequestURL().toString());
			_params.put("contextpath", _request.getContextPath());
			_params.put("fullpath", "/api" + apicontext );
			_params.put("HOST_IP" , _request.getRemoteAddr());
			_params.put("HOST" , _request.getRemoteHost());
	}
	
	private void internalDigest(Hashtable<String,String> post){
		if(isDebug) log.debug("Request Data");
		
		if(_path == null){return;}
			if(isDebug) log.debug(_path);
			
			// No servlet request exists here, so a fixed placeholder is stored in place of the
			// client address.
			_params.put("ip","Unavailable");
			_params.put("timestamp", System.currentTimeMillis()+"");
			
			String apicontext = this.digestUrl();
			if(apicontext == null) return;
			
			if(post != null){
				Enumeration<String> en = post.keys();
				while(en.hasMoreElements()){
					String key = en.nextElement();
					String value = post.get(key);
					if(isDebug) log.debug("\t" + key + ": " + value);
					_params.put(key,value);
				}
			}
			String path = "/api"+ apicontext;
			// In the _mhub environment all four URL entries get one fixed tracking path instead of
			// the derived one.
			if(Config.env.equals(Constants._mhub)){
				path = "/mashuphub/client/tracking/";
			}
			_params.put("ritaurl", path);
			_params.put("requesturi", path);
			_params.put("contextpath", path);
			_params.put("fullpath", path );
	}

	private String digestUrl(){
		if(isDebug){log.debug("Request Data");}
		// Marks empty segments so split keeps their position: "/user/get/id//x" becomes
		// "/user/get/id/@null@/x", and a pair whose value is the marker is then dropped.
		_path = _path.replace("//", "/@null@/");
		String[] all = _path.split("/");
		if(all.length < 2){
			return null;
		}
		// The first segment becomes the controller with only its first letter upper case, e.g.
		// "uSER" gives "UserController"; the second, lower-cased, gives e.g. "getAction", or
		// "defaultAction" when absent.
		_controller = all[1].substring(0,1).toUpperCase() + all[1].substring(1,all[1].length()).toLowerCase() + "Controller";
		if(isDebug) log.debug("\tController: " + _controller);

		if(all.length > 2){
			_action = all[2].toLowerCase() + "Action";	
		}else{
			_action = "defaultAction";
		}
		if(isDebug) log.debug("\tAction: " + _action);
		if(isDebug){log.debug("\t-- Parameters --");}
		String apicontext = "/" + all[1] + "/";
		if(all.length > 2){
			apicontext += all[2] + "/";
		}
		
		if(all.length <= 3){
			return apicontext;
		}
		// remaining path segments are read as key/value pairs
		for(int i = 3; i < all.length ; i++){
			// Segments from index 3 pair up as key then value: "/user/get/id/5" yields id=5. A
			// trailing key with no value is ignored, and the i++ below plus the loop's own step
			// move on to the next key.
			if(all.length > (i+1)){
				if("@null@".equals(all[(i+1)])){
					all[(i+1)] = null;
				}
				if(isDebug) log.debug("\t" + all[i] + ": " + ((all[(i+1)] != null ? all[(i+1)] : "null" )));
				if(all[(i+1)] != null){
					_params.put(all[i],all[(i+1)]);
				}
				i++;
			}
		}
		return apicontext;
	}
}
