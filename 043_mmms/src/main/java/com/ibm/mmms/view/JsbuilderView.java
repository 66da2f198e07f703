package com.ibm.mmms.view;

import com.ibm.mmms.controllers.JsbuilderController;

/**
 * Builds the error replies of Javascript requests
 */
public class JsbuilderView extends View
{
	public JsbuilderView(JsbuilderController c)
	{
		super(c);
	}
}
