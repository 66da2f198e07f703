/*
 * Dispatches AJAX requests for actions by reflection. The request's "method" parameter names a
 * public method of this object that takes one IActionContext; that method is invoked and its
 * result returned. A missing or empty name returns null. Failures do not propagate: they come back
 * as a JSONAJAXResponseViewBean "message" carrying an error code and text.
 */
package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.model.exception.HubException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseAction implements IAction {

    private static final Log log = LogFactory.getLog(BaseAction.class);
    
    
    /**
     * Default implementation for handling AJAX requests
     */
    public Object handleAjax(IActionContext context) throws ActionException {
        IRequestContext request = context.getRequestContext();
        Object returnObj = null;
        try {
            String method = request.getParameter("method");
            if ((method == null)||"".equals(method)) {
                //  If there is no method, send nothing back to the caller
                return null;
            }
            // getMethod finds only public methods, inherited ones included, whose sole parameter
            // is IActionContext; for example, method=save needs public save(IActionContext).
            Method ajaxMethod = getClass().getMethod(method, IActionContext.class);
            returnObj = ajaxMethod.invoke(this, context);
        } catch (NoSuchMethodException e) {
            JSONAJAXResponseViewBean viewBean = new JSONAJAXResponseViewBean();
            viewBean.setAction("message");
            viewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
            viewBean.setText(e.getMessage());
            viewBean.setTransport(request.getParameter("transport"));
            returnObj = viewBean;
        } catch (Throwable e) {
            Throwable cause = e;
            // Unwraps the reflection wrapper so the code and text come from the exception the
            // invoked method itself threw.
            if ( cause instanceof InvocationTargetException ) {
                cause = ((InvocationTargetException) cause).getTargetException();
            }
            // Code stays 0 for any cause other than HubException, which supplies its own code, or
            // EditorException, which maps to 15.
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
            returnObj = viewBean;
        }
        return returnObj;
    }
}
