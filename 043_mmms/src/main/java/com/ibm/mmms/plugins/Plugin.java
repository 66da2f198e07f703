package com.ibm.mmms.plugins;

import com.ibm.mmms.framework.models.objects.Response;

/**
 * A plugin run by the plugin controller. Implementations live in this package and have a
 * constructor taking the request parameters (Hashtable&lt;String,String&gt;).
 */
public interface Plugin
{
	public Response getResponse();
}
