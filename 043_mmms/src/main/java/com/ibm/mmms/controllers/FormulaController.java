/*
 * Registers and deletes formulas on an offering, after checking the vendor from name and vpk and
 * that the offering is open to it. Registration parses the posted XML, takes the sid from the root
 * element or else from the request, and leaves creation to the Formula model; deletion also checks
 * that the formula belongs to the named offering before removing it.
 */
package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Formula;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.FormulaView;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Formulas of an offering: register (posted "formulaxml", a &lt;formula name=".." sid=".."&gt;
 * element holding the formula), delete (sid, fid)
 */
public class FormulaController extends DefaultController {
	private FormulaView view = new FormulaView(this);

	public FormulaController(Hashtable<String, String> params) {
		super(params);
	}

	private Service offering(Vendor v, String sid) {
		if(v == null || !Helper.validate(sid)) return null;
		Service s = modelFactory.getServiceModel(sid);
		if(!s.exists() || !s.vendorAccess(v)) return null;
		return s;
	}

	public Response registerAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Any document carrying a DOCTYPE is rejected, so a posted formula cannot declare
			// entities.
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// A missing formulaxml makes getParam return null and the call throw; the catch below
			// answers that, like unparsable XML, with 503.
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(getParam("formulaxml").getBytes("UTF-8"))).getDocumentElement();
			// getAttribute returns an empty string for an absent attribute, and only a value
			// passing Helper.validate replaces the sid parameter.
			String sid = Helper.validate(root.getAttribute("sid")) ? root.getAttribute("sid") : getParam("sid");
			Service s = offering(v, sid);
			if(s == null) return view.error(504);
			Formula fo = modelFactory.getFormulaModel(root, s.getServiceId(), root.getAttribute("name"));
			// A formula that could not be created gives 506; AnalyzeTest shows a second formula
			// with a taken name gets its own fid.
			if(!fo.exists()) return view.error(506);
			return view.registered(fo);
		}catch(Exception e) {
			return view.error(503);
		}
	}

	public Response deleteAction() {
		Service s = offering(authenticate(), getParam("sid"));
		if(s == null) return view.error(504);
		String fid = getParam("fid");
		if(!Helper.validateType(fid, "int")) return view.error(401);
		Formula fo = modelFactory.getFormulaModel(Integer.parseInt(fid));
		// The service id comparison keeps a vendor from deleting a formula of another offering
		// through its own sid; an unknown formula, a foreign one or a failed removal all give 506.
		if(!fo.exists() || !s.getServiceId().equals(fo.getServiceId()) || !fo.remove()) return view.error(506);
		return view.deleted();
	}

	@Override
	public String identity() {
		return "Formula";
	}
}
