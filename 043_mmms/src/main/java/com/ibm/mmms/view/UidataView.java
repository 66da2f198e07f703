package com.ibm.mmms.view;

import com.ibm.mmms.controllers.UidataController;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.objects.UiDataObj;

/**
 * Builds the replies of UI data requests
 */
public class UidataView extends View
{
	public UidataView(UidataController c)
	{
		super(c);
	}

	/**
	 * Code 600
	 */
	public Response saved()
	{
		setBody(reply(600, "UI data request successful"));
		return this.getResponse();
	}

	/**
	 * Code 610, with the name, dependency and data
	 */
	public Response data(UiDataObj d)
	{
		setBody(reply(610, "UI data retrieved", element("name", d.getName()), element("dependency", d.getDependency()), element("data", d.getData())));
		return this.getResponse();
	}
}
