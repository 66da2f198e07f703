package com.ibm.mashuphub.core.extension;

/**
 * Editor plugin. It renders HTML and script and serves ajax calls. Results are returned as Object,
 * so their type is up to the implementation.
 */
public interface IEditor {

	/**
	 * Any render requests from the client
	 * @param context context to be executed
	 * @return rendered HTML content
	 * @throws EditorException
	 */
	public Object renderEditor(final IEditorContext context) throws EditorException;

	/**
	 * Any script requests from the client
	 * @param context context to be executed
	 * @return rendered JS file
	 * @throws EditorException
	 */
	public Object renderScript(final IEditorContext context) throws EditorException;

	/**
	 * Any ajax requests from the client. With this method plugins can execute any arbitrary code in the server 
	 * 
	 * @param context context to be executed
	 * @return rendered HTML content to be groveled by ajax calls
	 * @throws EditorException
	 */
	public Object handleAjax(final IEditorContext context)
			throws EditorException;

}
