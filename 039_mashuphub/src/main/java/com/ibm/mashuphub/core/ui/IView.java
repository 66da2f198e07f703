package com.ibm.mashuphub.core.ui;

/**
 * Interface for view UI components. Any UI component has a name and is able to
 * render itself
 */

public interface IView {

	/**
	 * Returns the name of the view and should never return null or the empty string
	 */
	public String getName();

	/**
	 * returns the content type for this view or returns null for default content type
	 */
	public String getContentType();

	/**
	 * renders this view
	 * @throws Exception
	 */
	public void render(IRenderContext renderContext) throws Exception;
}
