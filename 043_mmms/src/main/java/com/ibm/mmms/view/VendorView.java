/*
 * Renders the replies to vendor requests as XML text. Every method builds a <response> root in the
 * View namespace. Its first child, <code>, holds a numeric value and a message, plus a notice when
 * the controller reports the endpoint as depreciated; the request's payload elements follow it.
 * XMLOutputter serialises the tree into the body of the single Response the base View holds, and
 * that same object is returned, so each call replaces the body written by the previous one. No
 * method here sets the response type.
 */
package com.ibm.mmms.view;

import com.ibm.mmms.controllers.VendorController;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Consumer;
import com.ibm.mmms.models.Group;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.objects.CDRElementObj;

import java.util.Vector;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class VendorView extends View
{
	public VendorView(VendorController c)
	{
		super(c);
	}
	
	/**
	 * Code 100; the key becomes the text of a <vendorKey> element placed after the <code> block,
	 * e.g. key abc gives <vendorKey>abc</vendorKey>.
	 */
	public Response registerSuccess(String key)
	{
        XMLOutputter outputter = new XMLOutputter();
	    Element root = new Element("response", View.responseType, View.responseNS);

	    Element mc = new Element("code");
	    Element tmp = null;

	    tmp = new Element("value");
	    tmp.setText("100");
	    mc.addContent(tmp);

	    tmp = new Element("message");
	    tmp.setText("Vendor registered successfully");
	    mc.addContent(tmp);
	    // The notice is the third child of <code>, after value and message, and is present only
	    // when the controller reports the endpoint as depreciated.
	    if (controller.isDepreciated())
	    {
	    	tmp = new Element("notice");
	    	tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
	    	mc.addContent(tmp);
	    }

	    root.addContent(mc);
	    
	    // mc is reused for the payload element once the <code> block has already been attached to
	    // root.
	    mc = new Element("vendorKey");
	    mc.addContent(key);
	    root.addContent(mc);
	    
	    // The serialised string, not the element tree, is stored as the body, so later changes to
	    // root would not reach the reply.
	    setBody(outputter.outputString(root));
	    return this.getResponse();
	}
	
	/**
	 * Shares code 100 with registration, so the two replies differ only in their message text.
	 */
	public Response updatePasswordSuccess(String key)
	{
        XMLOutputter outputter = new XMLOutputter();
	    Element root = new Element("response", View.responseType, View.responseNS);

	    Element mc = new Element("code");
	    Element tmp = null;

	    tmp = new Element("value");
	    tmp.setText("100");
	    mc.addContent(tmp);

	    tmp = new Element("message");
	    tmp.setText("Vendor password changed successfully");
	    mc.addContent(tmp);
	    if (controller.isDepreciated())
	    {
	    	tmp = new Element("notice");
	    	tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
	    	mc.addContent(tmp);
	    }

	    root.addContent(mc);
	    
	    mc = new Element("vendorKey");
	    mc.addContent(key);
	    root.addContent(mc);
	    
	    setBody(outputter.outputString(root));
	    return this.getResponse();
	}
	
	/**
	 * Code 110 marks a successful authentication and returns the vendor key the same way
	 * registration does.
	 */
	public Response authSuccess(String key)
	{
        XMLOutputter outputter = new XMLOutputter();
	    Element root = new Element("response", View.responseType, View.responseNS);

	    Element mc = new Element("code");
	    Element tmp = null;

	    tmp = new Element("value");
	    tmp.setText("110");
	    mc.addContent(tmp);

	    tmp = new Element("message");
	    tmp.setText("Vendor has been authenticated");
	    mc.addContent(tmp);
	    if (controller.isDepreciated())
	    {
	    	tmp = new Element("notice");
	    	tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
	    	mc.addContent(tmp);
	    }

	    root.addContent(mc);
	    
	    mc = new Element("vendorKey");
	    mc.addContent(key);
	    root.addContent(mc);
	    
	    setBody(outputter.outputString(root));
	    return this.getResponse();
	}
	
	/**
	 * Code 120; lists each service with its name, description, key, field definitions and a url.
	 * An empty vector gives an empty <services/> element.
	 */
	public Response listservicesSuccess(Vector<Service> services, String uri)
	{
        XMLOutputter outputter = new XMLOutputter();
	    Element root = new Element("response", View.responseType, View.responseNS);

	    Element mc = new Element("code");
	    Element tmp = null;

	    tmp = new Element("value");
	    tmp.setText("120");
	    mc.addContent(tmp);

	    tmp = new Element("message");
	    tmp.setText("Vendor list services request successful");
	    mc.addContent(tmp);
	    if (controller.isDepreciated())
	    {
	    	tmp = new Element("notice");
	    	tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
	    	mc.addContent(tmp);
	    }

	    root.addContent(mc);
	    
	    // mc2 collects one <service> per entry, in the order of the vector.
	    Element mc2 = new Element("services");
	    
	    for (int i = 0; i < services.size(); i ++)
	    {
	    	Service s = services.get(i);
	    	mc = new Element("service");
	    	tmp = null;
	    	tmp = new Element("name");
	    	tmp.setText(s.getName());
	    	mc.addContent(tmp);
	    	tmp = new Element("description");
	    	tmp.setText(s.getDescription());
	    	mc.addContent(tmp);
	    	tmp = new Element("key");
	    	tmp.setText(s.getServiceId());
	    	mc.addContent(tmp);
	    	// tmp now becomes the <fields> container; each CDR element of the service adds one
	    	// <field> to it before it is attached to the service.
	    	tmp = new Element("fields");
	    	Vector<CDRElementObj> elements = s.getCDRElements();
	    	for (int k = 0; k < elements.size(); k ++)
	    	{
	    		CDRElementObj e = elements.get(k);
	    		Element field = new Element("field");	    		
	    		Element tmp2 = new Element("name");
	    		tmp2.setText(e.getName());
	    		field.addContent(tmp2);
	    		tmp2 = new Element("type");
	    		tmp2.setText(e.getType());
	    		field.addContent(tmp2);
	    		tmp2 = new Element("required");
	    		// Concatenating with an empty string turns the boolean into the text true or
	    		// false.
	    		tmp2.setText("" + e.isRequired());
	    		field.addContent(tmp2);
	    		tmp2 = new Element("enumeration");
	    		// Only enumerated fields get enumeration text; the others get an empty element, so
	    		// every <field> keeps the same four children.
	    		tmp2.setText(e.isEnumerated() ? e.getEnum() : "");
	    		field.addContent(tmp2);
	    		tmp.addContent(field);
	    	}
	    	mc.addContent(tmp);
	    	// The url is the uri argument, not a value of the service, so every service in one
	    	// reply carries the same url.
	    	tmp = new Element("url");
	    	tmp.setText(uri);
	    	mc.addContent(tmp);
	    	mc2.addContent(mc);
	    }
	    
	    root.addContent(mc2);
	    
	    setBody(outputter.outputString(root));
	    return this.getResponse();
	}
	
	/**
	 * Code 130; one <consumer> per entry, holding id, groupId, name and email, in the order of the
	 * vector.
	 */
	public Response listconsumersSuccess(Vector<Consumer> consumers)
	{
        XMLOutputter outputter = new XMLOutputter();
	    Element root = new Element("response", View.responseType, View.responseNS);

	    Element mc = new Element("code");
	    Element tmp = null;

	    tmp = new Element("value");
	    tmp.setText("130");
	    mc.addContent(tmp);

	    tmp = new Element("message");
	    tmp.setText("Vendor list consumers request successful");
	    mc.addContent(tmp);
	    if (controller.isDepreciated())
	    {
	    	tmp = new Element("notice");
	    	tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
	    	mc.addContent(tmp);
	    }

	    root.addContent(mc);
	    
	    Element mc2 = new Element("consumers");
	    
	    for (int i = 0; i < consumers.size(); i ++)
	    {
	    	Consumer c = consumers.get(i);
	    	mc = new Element("consumer");
	    	tmp = null;
	    	tmp = new Element("id");
	    	// Prefixing an empty string turns the id into its text form, e.g. 42 becomes the text
	    	// 42.
	    	tmp.setText("" + c.getConsumerId());
	    	mc.addContent(tmp);
	    	tmp = new Element("groupId");
	    	tmp.setText("" + c.getGroupId());
	    	mc.addContent(tmp);
	    	tmp = new Element("name");
	    	tmp.setText(c.getName());
	    	mc.addContent(tmp);
	    	tmp = new Element("email");
	    	tmp.setText(c.getEmail());
	    	mc.addContent(tmp);
	    	mc2.addContent(mc);
	    }
	    
	    root.addContent(mc2);
	    
	    setBody(outputter.outputString(root));
	    return this.getResponse();
	}
	
	/**
	 * Code 140; one <group> per entry, holding id, name and description, collected under a
	 * <groups> element.
	 */
	public Response listgroupsSuccess(Vector<Group> groups)
	{
        XMLOutputter outputter = new XMLOutputter();
	    Element root = new Element("response", View.responseType, View.responseNS);

	    Element mc = new Element("code");
	    Element tmp = null;

	    tmp = new Element("value");
	    tmp.setText("140");
	    mc.addContent(tmp);

	    tmp = new Element("message");
	    tmp.setText("Vendor list groups request successful");
	    mc.addContent(tmp);
	    if (controller.isDepreciated())
	    {
	    	tmp = new Element("notice");
	    	tmp.setText("You are using a depreciated API endpoint: " + controller.getParam("fullpath") + ".  Please consult docs to upgrade to newest API.");
	    	mc.addContent(tmp);
	    }

	    root.addContent(mc);
	    
	    Element mc2 = new Element("groups");
	    
	    for (int i = 0; i < groups.size(); i ++)
	    {
	    	Group g = groups.get(i);
	    	mc = new Element("group");
	    	tmp = null;
	    	tmp = new Element("id");
	    	tmp.setText("" + g.getId());
	    	mc.addContent(tmp);
	    	tmp = new Element("name");
	    	tmp.setText(g.getName());
	    	mc.addContent(tmp);
	    	tmp = new Element("description");
	    	tmp.setText(g.getDescription());
	    	mc.addContent(tmp);
	    	mc2.addContent(mc);
	    }
	    
	    root.addContent(mc2);
	    
	    setBody(outputter.outputString(root));
	    return this.getResponse();
	}
	
	/**
	 * Code 150 with no payload; the reply holds only the <code> block.
	 */
	public Response deleteSuccess()
	{
        XMLOutputter outputter = new XMLOutputter();
	    Element root = new Element("response", View.responseType, View.responseNS);

	    Element mc = new Element("code");
	    Element tmp = null;

	    tmp = new Element("value");
	    tmp.setText("150");
	    mc.addContent(tmp);

	    tmp = new Element("message");
	    tmp.setText("Vendor has been deleted");
	    mc.addContent(tmp);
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
