/*
 * Builds the XML replies of offering requests on top of View's reply and element helpers. Each
 * public method assembles a JDOM subtree, wraps it with a status code and message through reply,
 * stores it with setBody and returns getResponse. Two private builders are shared: service renders
 * one offering with its record endpoint, and cdr renders an element list. Registration, details
 * and element listings therefore describe offerings the same way.
 */
package com.ibm.mmms.view;

import com.ibm.mmms.controllers.OfferingController;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Formula;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.objects.CDRElementObj;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;

/**
 * Builds the XML replies of offering requests
 */
public class OfferingView extends View
{
	public OfferingView(OfferingController c)
	{
		super(c);
	}

	private Element service(Service s, String uri)
	{
		Element e = new Element("service");
		e.addContent(element("ServiceName", s.getName()));
		e.addContent(element("Description", s.getDescription()));
		e.addContent(element("VendorServicePublicKey", s.getServiceId()));
		// The endpoint is the caller's base uri plus a fixed path and the service id; uri "/mmms"
		// and id "abc" give "/mmms/api/record/log/sid/abc".
		e.addContent(element("RecordAPIEndpoint", uri + "/api/record/log/sid/" + s.getServiceId()));
		return e;
	}

	private Element cdr(Vector<CDRElementObj> elements)
	{
		Element cdr = new Element("CDR");
		// A null vector is treated as empty and gives an empty CDR element instead of an
		// exception.
		for (int i = 0; elements != null && i < elements.size(); i++)
		{
			CDRElementObj e = elements.get(i);
			Element el = new Element("CDRElement");
			el.addContent(element("Name", e.getName()));
			el.addContent(element("Type", e.getType()));
			el.addContent(element("Required", "" + e.isRequired()));
			// Elements that are not enumerated still get an Enumeration child with empty text, so
			// every CDRElement has the same four children.
			el.addContent(element("Enumeration", e.isEnumerated() ? e.getEnum() : ""));
			cdr.addContent(el);
		}
		return cdr;
	}

	/**
	 * Code 500, with a &lt;service&gt; per registered offering
	 */
	public Response registerSuccess(Vector<Service> services, String uri)
	{
		Element list = new Element("services");
		// Unlike cdr, this loop needs a non-null vector; services are listed in vector order.
		for (int i = 0; i < services.size(); i++)
		{
			list.addContent(service(services.get(i), uri));
		}
		setBody(reply(500, "Offering registered successfully", list));
		return this.getResponse();
	}

	/**
	 * Code 500
	 */
	public Response editSuccess(Service s)
	{
		// Edit replies echo only the updated element list, not the service block, and reuse code
		// 500 like registration.
		setBody(reply(500, "Offering updated successfully", cdr(s.getCDRElements())));
		return this.getResponse();
	}

	/**
	 * Code 510
	 */
	public Response deleteSuccess()
	{
		setBody(reply(510, "Offering deleted successfully"));
		return this.getResponse();
	}

	/**
	 * Code 530
	 */
	public Response elements(Vector<CDRElementObj> elements)
	{
		setBody(reply(530, "Offering elements", cdr(elements)));
		return this.getResponse();
	}

	/**
	 * Code 540
	 */
	public Response formulas(Vector<Formula> formulas)
	{
		Element list = new Element("formulas");
		for (int i = 0; i < formulas.size(); i++)
		{
			Formula f = formulas.get(i);
			Element e = new Element("formula");
			e.addContent(element("id", "" + f.getFormulaId()));
			e.addContent(element("name", f.getFormulaName()));
			e.addContent(element("value", f.getFormula()));
			list.addContent(e);
		}
		setBody(reply(540, "Offering formulas", list));
		return this.getResponse();
	}

	/**
	 * Code 550
	 */
	public Response details(Service s, String uri)
	{
		Element e = service(s, uri);
		e.addContent(cdr(s.getCDRElements()));
		setBody(reply(550, "Offering details", e));
		return this.getResponse();
	}

	/**
	 * Code 560, with the blacklisted values per metric
	 */
	public Response blacklist(Hashtable<String, Vector<String>> list)
	{
		Element bl = new Element("blacklist");
		// Hashtable key order is unspecified, so metrics may come out in any order; each value
		// becomes its own entry that repeats its metric.
		Enumeration<String> keys = list.keys();
		while (keys.hasMoreElements())
		{
			String metric = keys.nextElement();
			Vector<String> values = list.get(metric);
			for (int i = 0; i < values.size(); i++)
			{
				Element e = new Element("entry");
				e.addContent(element("identifyingMetric", metric));
				e.addContent(element("value", values.get(i)));
				bl.addContent(e);
			}
		}
		setBody(reply(560, "Offering blacklist", bl));
		return this.getResponse();
	}

	/**
	 * Code 570, with the number of removed rows
	 */
	public Response pruned(int removed)
	{
		// Uses code 570, the same number AnalyzeView uses for averages, so clients tell the two
		// apart by message or content.
		setBody(reply(570, "Offering data pruned", element("removed", "" + removed)));
		return this.getResponse();
	}

	/**
	 * Code 580, with the formula result per key
	 */
	public Response value(Hashtable<String, String> values)
	{
		Element list = new Element("values");
		Enumeration<String> keys = values.keys();
		while (keys.hasMoreElements())
		{
			String k = keys.nextElement();
			Element e = new Element("value");
			// The key goes in an attribute and the result in the text; key total with result 42
			// gives a value element with attribute key set to total and text 42.
			e.setAttribute("key", k);
			e.setText(values.get(k));
			list.addContent(e);
		}
		setBody(reply(580, "Formula value", list));
		return this.getResponse();
	}
}
