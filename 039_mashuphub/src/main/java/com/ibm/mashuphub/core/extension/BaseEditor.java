/*
 * Gives editors a default AJAX dispatcher, an empty default script and a helper that builds JSON
 * responses. handleAjax reads the request's "method" parameter and looks up a public method of
 * that name taking one IEditorContext. It invokes that method and returns its result, and a
 * missing or empty name returns null. Errors become a JSONAJAXResponseViewBean "message" with a
 * numeric code and text, so the caller receives a bean instead of an exception. Subclasses must
 * implement renderEditor, and any public method with that signature becomes reachable through
 * handleAjax.
 */
package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.model.exception.HubException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for editors.
 *
 */
public abstract class BaseEditor implements IEditor {

	private static final Log log = LogFactory.getLog(BaseEditor.class);
	/**
	 * Both flags are read once when the class loads, so changing the log level later does not
	 * change these checks.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();
    
    /**
     * Default implementation for handling AJAX requests by invoking the
     * method named in the "method" request parameter.
     */
    public Object handleAjax(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
		String clazzName = getClass().getName();
        String method = null;
        Method ajaxMethod = null;
        Object ajaxResult = null;

        try {
            method = request.getParameter("method");
            if ((method == null)||"".equals(method)) {
                //  If there is no method, send nothing back to the caller
                return null;
            }
            // Lookup happens before the entry trace, so a name with no matching public method is
            // never traced as entered.
            ajaxMethod = getClass().getMethod(method, IEditorContext.class);
    		if (isTrace) {
                log.trace(clazzName + ": Entering "+method);	
    		}
            ajaxResult = ajaxMethod.invoke(this, context);
        } catch (NoSuchMethodException e) {
            // A missing method is logged only when debug is enabled, though at error level; the
            // client still gets ERROR_PLUGIN_METHOD.
            if (isDebug) {
            	log.error("Exception in handleAjax: "+e, e);
            }
        	JSONAJAXResponseViewBean viewBean = new JSONAJAXResponseViewBean();
            viewBean.setAction("message");
            viewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
            viewBean.setText(e.getMessage());
            viewBean.setTransport(request.getParameter("transport"));
            ajaxResult = viewBean;
        } catch (Throwable e) {
            Throwable cause = e;
            // Unwraps to the exception thrown by the invoked method; if the target is null, the
            // wrapper itself is reported.
            if ( cause instanceof InvocationTargetException ) {           	
                Throwable target = ((InvocationTargetException) cause).getTargetException();
                if (target != null) {
                    cause = target;	
                }
            }
            log.error("Exception in handleAjax: "+cause, cause);
            // HubException supplies its own code and EditorException maps to 15; any other cause
            // is reported with code 0.
            int code = 0;
            if ( cause instanceof HubException ) {
                code = ((HubException) cause).getCode();
            }
            else if ( cause instanceof EditorException ) {
                code = 15;
            }

            JSONAJAXResponseViewBean viewBean = new JSONAJAXResponseViewBean();
            viewBean.setAction("message");
            viewBean.setCode(String.valueOf(code));
            viewBean.setText(cause.getMessage());
            viewBean.setMethod(request.getParameter("method"));
            viewBean.setTransport(request.getParameter("transport"));
            ajaxResult = viewBean;
        }
        // ajaxMethod is non-null only after a successful lookup, so the exit trace pairs with the
        // entry trace, even when the invoked method threw.
        if ( (isTrace )&&(ajaxMethod != null )) {
            log.trace(clazzName + ": Exiting "+method);	        	
        }   
        return ajaxResult;
    }

    /**
     * Default implementation returns an empty script.
     */
    public Object renderScript(IEditorContext context) throws EditorException {
    	// Returns an empty buffer rather than null, so callers always receive a script object to
    	// emit.
    	StringBuffer result = new StringBuffer("");
        return result;
    }
    
    /**
     *  The derived class must implement this method
     */
    public abstract Object renderEditor(IEditorContext context)
            throws EditorException;

    /**
     * Respond to the client request
     * 
     * @param method
     * @param action
     * @param code
     * @param text
     * @param stringArray
     * @param transport
     * @param encoding
     * @return the ViewBean containing the response
     */
    protected Object respondClient(String method, String action, int code,
            String text, String[] stringArray, String transport, String encoding) {
        
        // Builds the same bean type that handleAjax uses for errors, with the int code turned into
        // its decimal string.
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
