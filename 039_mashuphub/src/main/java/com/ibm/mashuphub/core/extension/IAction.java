package com.ibm.mashuphub.core.extension;

/**
 * Plugin action. execute runs it and handleAjax serves client ajax calls. Both use the same
 * context.
 */
public interface IAction {

	public Object execute(final IActionContext context) throws ActionException;

	/**
	 * Any ajax requests from the client. With this method plugins can execute any arbitrary code in the server 
	 * 
	 * @param context context to be executed
	 * @return rendered HTML content to be groveled by ajax calls
	 * @throws ActionException
	 */
	public Object handleAjax(final IActionContext context)
			throws ActionException;
}
