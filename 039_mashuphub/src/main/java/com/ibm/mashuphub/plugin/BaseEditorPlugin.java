package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base plugin implementation for plugins that want to
 * render content based on the {@link Entry} and it's properties.
 * 
 */
public abstract class BaseEditorPlugin extends BasePlugin implements EditorPlugin {

	/**
	 * Logging mechanism.
	 */
	private static final Log log = LogFactory.getLog(BaseEditorPlugin.class);
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	/**
	 * Create a new {@link BaseEditorPlugin}.
	 */
	public BaseEditorPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.model.EditorPlugin#renderEditor(com.ibm.mashuphub.model.RequestData,
	 *      com.ibm.mashuphub.model.dataobject.Entry)
	 */
	@Override
	public abstract Object renderEditor(RequestData rdata, Entry entry);

	/*
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.model.EditorPlugin#renderScript(com.ibm.mashuphub.model.RequestData,
	 *      com.ibm.mashuphub.model.dataobject.Entry)
	 */
	@Override
	public Object renderScript(RequestData rdata, Entry entry) {
		StringBuffer result = new StringBuffer();
		result.append("");
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.model.EditorPlugin#install()
	 */
	@Override
	public void install() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.model.EditorPlugin#uninstall()
	 */
	@Override
	public void uninstall() {
	}

	/**
	 * Handle AJAX requests.
	 * 
	 * @param rdata the request data
	 * @param entry the current entry
	 * @return the AJAX response to return
	 */
	@Override
	public Object handleAjax(RequestData rdata, Entry entry) {
		String clazzName = this.getClass().getName();
		String method = null;
		Method ajaxMethod = null;
		Object ajaxResult = null;
		try {
			method = rdata.getParameter("method");
			if ((method != null) && !"".equals(method)) {
				ajaxMethod = getClass().getMethod(method, new Class[] { RequestData.class, Entry.class });
				if (isTrace) {
					log.trace(clazzName + ": Entering " + method);
				}
				ajaxResult = ajaxMethod.invoke(this, new Object[] { rdata, entry });
			}
		} catch (NoSuchMethodException e) {
			if (isDebug) {
				log.error("Exception in handleAjax: " + e, e);
			}
			JSONAJAXResponseViewBean viewBean = new JSONAJAXResponseViewBean();
			viewBean.setAction("message");
			viewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
			viewBean.setText(e.getMessage());
			viewBean.setTransport(rdata.getParameter("transport"));
			ajaxResult = viewBean;

		} catch (Throwable e) {
			if (e instanceof InvocationTargetException) {
				Throwable t = ((InvocationTargetException) e).getTargetException();
				if (t != null) {
					e = t;
				}
			}
			log.error("Exception in handleAjax: " + e, e);
			int code = 0;
			if (e instanceof HubException) {
				code = ((HubException) e).getCode();
			}
			JSONAJAXResponseViewBean viewBean = new JSONAJAXResponseViewBean();
			viewBean.setAction("message");
			viewBean.setCode(String.valueOf(code));
			viewBean.setText(e.getMessage());
			viewBean.setMethod(rdata.getParameter("method"));
			viewBean.setTransport(rdata.getParameter("transport"));
			ajaxResult = viewBean;
		}
		if (isTrace && (ajaxMethod != null)) {
			log.trace(clazzName + ": Exiting " + method);
		}
		return ajaxResult;
	}

	/**
	 * Convenience method for generating an AJAX response.
	 * 
	 * @param method the client method to invoke when the JSON is returned
	 * @param action the action for the JSON request (typically "message")
	 * @param code the response code
	 * @param text the text of the message that indicates what happened
	 * @param stringArray an array of Strings to pass to the server (may be null)
	 * @param transport the transport to use to get the JSON object to the client
	 * @param encoding the encoding to use on the JSON data
	 * @return the AJAX response
	 */
	protected Object respondClient(String method, String action, int code, String text, String[] stringArray, String transport,
			String encoding) {
		JSONAJAXResponseViewBean viewBean = new JSONAJAXResponseViewBean();
		viewBean.setAction(action);
		viewBean.setCode(String.valueOf(code));
		viewBean.setText(text);
		viewBean.setMethod(method);
		viewBean.setTransport(transport);
		viewBean.setStringArray(stringArray);
		viewBean.setEncoding(encoding);
		return viewBean;
	}
}
