package com.ibm.mmms.view;

import com.ibm.mmms.controllers.FormulaController;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Formula;

/**
 * Builds the replies of formula requests
 */
public class FormulaView extends View
{
	public FormulaView(FormulaController c)
	{
		super(c);
	}

	/**
	 * Code 700, with the id of the new formula
	 */
	public Response registered(Formula f)
	{
		setBody(reply(700, "Formula registered successfully", element("fid", "" + f.getFormulaId())));
		return this.getResponse();
	}

	/**
	 * Code 710
	 */
	public Response deleted()
	{
		setBody(reply(710, "Formula deleted successfully"));
		return this.getResponse();
	}
}
