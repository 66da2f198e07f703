package com.ibm.mmms.view;

import com.ibm.mmms.controllers.DefaultController;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.ModelFactory;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Base view of the MMMS system.  The response that is
 * returned for a request is built here: the View holds
 * the controller and the Response whose type and body
 * make up the payload.
 */
public class View
{
	public DefaultController controller;
	private Error error;
	/**
	 * One Response per View. setType, setBody and getResponse all work on this instance, so a
	 * later setter overwrites an earlier one.
	 */
	private Response r;
	protected ModelFactory modelFactory;
	
	public static final String responseType = "mmms";
	/**
	 * Namespace of every XML <response> root built by the subclasses.
	 */
	public static final String responseNS = "http://localhost/mmms/api/2.0";
	
	/**
	 * Just take the Controller and set it up
	 */
	public View(DefaultController c)
	{
		controller = c;
	    error = new Error(c);
	    r = new Response();
	    modelFactory = new ModelFactory();
	}
	
	/**
	 * Build an error with an error code
	 * @param code (for a list of error codes that MMMS knows,
	 * see the Error class)
	 */
	public Response error(int code)
	{
		return error.build(code);
	}
	
	/**
	 * Manually set the type of the response view 
	 * @param type (json, xml, etc)
	 */
	public void setType(String type)
	{
		r.setType(type);
	}
	
	/**
	 * Set the body of the response.
	 */
	public void setBody(String s)
	{
		r.setBody(s);
	}
	
	/**
	 * Get the response
	 * @return Response
	 */
	public Response getResponse()
	{
		return r;
	}

	/**
	 * Builds an XML reply: a <response> root holding a <code> block with the
	 * code and message (and the notice of a depreciated endpoint), followed
	 * by the given elements
	 */
	protected String reply(int code, String message, Element... content)
	{
		Element root = new Element("response", View.responseType, View.responseNS);
		Element mc = new Element("code");
		Element tmp = new Element("value");
		tmp.setText("" + code);
		mc.addContent(tmp);
		tmp = new Element("message");
		tmp.setText(message);
		mc.addContent(tmp);
		if (controller.isDepreciated())
		{
			tmp = new Element("notice");
			tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
			mc.addContent(tmp);
		}
		root.addContent(mc);
		for (int i = 0; i < content.length; i++)
		{
			root.addContent(content[i]);
		}
		return new XMLOutputter().outputString(root);
	}

	/**
	 * An element holding text
	 */
	protected static Element element(String name, String text)
	{
		Element e = new Element(name);
		e.setText(text == null ? "" : text);
		return e;
	}
}
