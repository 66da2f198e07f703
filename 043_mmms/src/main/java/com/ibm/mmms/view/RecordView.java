package com.ibm.mmms.view;

import com.ibm.mmms.controllers.RecordController;
import com.ibm.mmms.framework.models.objects.Response;

/**
 * Builds the replies of record requests
 */
public class RecordView extends View
{
	public RecordView(RecordController c)
	{
		super(c);
	}

	/**
	 * Code 400: the record was queued for saving
	 */
	public Response recordSuccess()
	{
		setBody(reply(400, "Record logged successfully"));
		return this.getResponse();
	}
}
