package com.ibm.mmms.view;

import com.ibm.mmms.controllers.PluginController;

/**
 * Builds the error replies of plugin requests
 */
public class PluginView extends View
{
	public PluginView(PluginController c)
	{
		super(c);
	}
}
