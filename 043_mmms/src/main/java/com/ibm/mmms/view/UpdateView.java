/*
 * Turns the outcome of updating the database tables into the view's shared Response: plain text
 * for success or failure, and an XML <response> with code 000 when admin authentication fails.
 */
package com.ibm.mmms.view;

import com.ibm.mmms.controllers.UpdateController;
import com.ibm.mmms.framework.models.objects.Response;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class UpdateView extends View
{
	public UpdateView(UpdateController c)
	{
		super(c);
	}
	
	public Response updateSuccess()
	{
		setBody("Successfully updated database with new tables");
		// Only the two outcome messages set a type; authFailure sets none, so its XML goes out
		// with whatever type the Response already holds.
		setType(Response.TEXT);
		return this.getResponse();
	}
	
	public Response updateFailure()
	{
		setBody("Failed to update database with new tables");
		setType(Response.TEXT);
		return this.getResponse();
	}
	
	public Response authFailure()
	{
        XMLOutputter outputter = new XMLOutputter();
	    Element root = new Element("response", View.responseType, View.responseNS);

	    Element mc = new Element("code");
	    Element tmp = null;

	    tmp = new Element("value");
	    tmp.setText("000");
	    mc.addContent(tmp);

	    tmp = new Element("message");
	    tmp.setText("Admin authentication failure");
	    mc.addContent(tmp);
	    // The notice is added inside <code> only when the controller reports the endpoint as
	    // depreciated, and it quotes the fullpath parameter.
	    if (controller.isDepreciated())
	    {
	    	tmp = new Element("notice");
	    	tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
	    	mc.addContent(tmp);
	    }

	    root.addContent(mc);
	    
	    setBody(outputter.outputString(root));
	    return this.getResponse();
	}
}
