/*
 * Turns a numeric error code into an XML reply, adding a deprecation notice when the controller
 * asks for one. Each call of build makes its own outputter and tree, so the only state shared
 * between calls is the static message table.
 */
package com.ibm.mmms.view;

import com.ibm.mmms.controllers.DefaultController;
import com.ibm.mmms.framework.models.objects.Response;

import java.util.Hashtable;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Builds the XML error replies. Each reply is a <response> root in View.responseNS holding a
 * <code> block with the error code and its message.
 */
public class Error
{
	/**
	 * Filled once when the class loads and only read afterwards.
	 */
	private static final Hashtable<Integer, String> messages = new Hashtable<Integer, String>();
	static
	{
		messages.put(0, "Internal error");
		messages.put(101, "Vendor name, password and email are required");
		messages.put(102, "Vendor already exists");
		messages.put(111, "Vendor authentication failed");
		messages.put(401, "A required element was not given");
		messages.put(402, "A string value is longer than 255 characters");
		messages.put(403, "A value does not match the type of its element");
		messages.put(404, "A value is blacklisted");
		messages.put(405, "A value is not one of the values of its enumeration");
		messages.put(406, "A value is not whitelisted");
		messages.put(501, "No offering id was given");
		messages.put(502, "The offering has no elements");
		messages.put(503, "The offering description is not valid");
		messages.put(504, "The vendor has no access to the offering");
		messages.put(505, "The offering does not exist");
		messages.put(506, "The request failed");
		messages.put(522, "The offering id or the pre-defined metrics were not given correctly");
	}

	private DefaultController controller;

	public Error(DefaultController c)
	{
		controller = c;
	}

	public Response build(int code)
	{
		XMLOutputter outputter = new XMLOutputter();
		Element root = new Element("response", View.responseType, View.responseNS);

		Element mc = new Element("code");
		Element tmp = new Element("value");
		tmp.setText("" + code);
		mc.addContent(tmp);

		tmp = new Element("message");
		String msg = messages.get(code);
		// An unknown code keeps its number in value but gets the message of code 0; for example
		// code 999 yields value 999 with "Internal error".
		tmp.setText(msg == null ? messages.get(0) : msg);
		mc.addContent(tmp);
		// The notice is added only when a controller was given and it reports a deprecated
		// endpoint; its text includes the fullpath request parameter.
		if (controller != null && controller.isDepreciated())
		{
			tmp = new Element("notice");
			tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
			mc.addContent(tmp);
		}
		root.addContent(mc);

		Response r = new Response();
		// Only code 0 maps to HTTP 500; every other code, known or not, is sent with status 200,
		// so clients must read the code value to detect failure.
		r.setStatus(code == 0 ? 500 : 200);
		r.setBody(outputter.outputString(root));
		return r;
	}
}
