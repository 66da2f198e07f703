package com.ibm.mmms.view;

import com.ibm.mmms.controllers.AnalyzeController;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.view.builders.Builder;

/**
 * Builds the replies of analyze requests
 */
public class AnalyzeView extends View
{
	public AnalyzeView(AnalyzeController c)
	{
		super(c);
	}

	/**
	 * Code 520, with the number of hits
	 */
	public Response hits(long hits)
	{
		setBody(reply(520, "Hit count", element("hits", "" + hits)));
		return this.getResponse();
	}

	/**
	 * Code 570, with the average value of an element
	 */
	public Response average(double average)
	{
		setBody(reply(570, "Average of element", element("average", "" + average)));
		return this.getResponse();
	}

	/**
	 * The rows a builder made (JSON), or error 506 when the query failed
	 */
	public Response data(Builder b)
	{
		if (b == null)
		{
			return error(506);
		}
		setType(Response.JSON);
		setBody(b.getPrepared());
		return this.getResponse();
	}

	/**
	 * The exported records in their format
	 */
	public Response export(String format, String body)
	{
		setType("csv".equals(format) ? Response.TEXT : "json".equals(format) ? Response.JSON : Response.XML);
		setBody(body);
		return this.getResponse();
	}
}
