/*
 * Answers a vendor's calls about its offerings, each action building its Response through one
 * OfferingView. Every action except register and export first resolves the "sid" offering through
 * offering(authenticate()), so a failed login and a foreign or unknown offering both answer 504.
 * Register and edit read posted XML: parse() builds the document, elements() turns each CDRElement
 * into a CDRElementObj, and text() reads single child values. Model failures map to numeric view
 * errors, such as 401 for bad parameters and 506 for a refused change.
 */
package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Formula;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.models.exception.ActionException;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.utils.MD5;
import com.ibm.mmms.view.OfferingView;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Offering (tracked service) requests of a vendor (name, vpk): register and edit (posted
 * "offeringxml"), delete, listelements, listformulas, getdetails, blacklist, getblacklist,
 * deleteblacklist, prune, prunebymetric, export, value.
 */
public class OfferingController extends DefaultController {
	private OfferingView view = new OfferingView(this);

	public OfferingController(Hashtable<String, String> params) {
		super(params);
	}

	/**
	 * The offering named by "sid" if the authenticated vendor owns it, else null
	 */
	private Service offering(Vendor v) {
		// Returns null for a missing vendor, a "sid" that Helper.validate rejects, an unknown
		// offering, or one whose vendorAccess check fails for v, and callers cannot tell these
		// cases apart.
		String sid = getParam("sid");
		if(v == null || !Helper.validate(sid)) return null;
		Service s = modelFactory.getServiceModel(sid);
		if(!s.exists() || !s.vendorAccess(v)) return null;
		return s;
	}

	/**
	 * Any failure here is thrown to the calling action, which turns it into error 503; this
	 * includes a null "offeringxml" reaching getBytes.
	 */
	private Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// With this parser feature set, a document that contains a DOCTYPE declaration fails to
		// parse instead of being read, so it also ends in 503.
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * getElementsByTagName searches all descendants in document order, so the first match is used
	 * even when it is nested deeper. A missing tag gives null, and a found one gives its trimmed
	 * text.
	 */
	private static String text(Element e, String tag) {
		NodeList nl = e.getElementsByTagName(tag);
		return nl.getLength() == 0 ? null : nl.item(0).getTextContent().trim();
	}

	/**
	 * The CDR elements of a &lt;service&gt;: Name, Type, Required (default true), Enumeration
	 */
	private Vector<CDRElementObj> elements(Element service) {
		Vector<CDRElementObj> elements = new Vector<CDRElementObj>();
		NodeList nl = service.getElementsByTagName("CDRElement");
		for(int i = 0; i < nl.getLength(); i++) {
			Element el = (Element) nl.item(i);
			CDRElementObj e = new CDRElementObj();
			e.setName(text(el, "Name"));
			e.setType(text(el, "Type"));
			// Only a Required text equal to "false", in any case, turns the flag off. A missing
			// tag or any other text, such as "no", leaves the element required.
			e.setRequired(!"false".equalsIgnoreCase(text(el, "Required")));
			String en = text(el, "Enumeration");
			if(Helper.validate(en)) e.setEnum(en);
			elements.add(e);
		}
		return elements;
	}

	/**
	 * Matching is exact and case-sensitive, so an element named "Timestamp" does not count as
	 * "timestamp". Elements with a null name never match.
	 */
	private static boolean has(Vector<CDRElementObj> elements, String name) {
		for(int i = 0; i < elements.size(); i++) {
			if(name.equals(elements.get(i).getName())) return true;
		}
		return false;
	}

	/**
	 * Each service element of the posted XML is either registered or, if the vendor already has
	 * one of that name, reused. All of them go to the view together with the "ritaurl" parameter.
	 */
	public Response registerAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		Vector<Service> registered = new Vector<Service>();
		try {
			NodeList services = parse(getParam("offeringxml")).getElementsByTagName("service");
			for(int i = 0; i < services.getLength(); i++) {
				Element service = (Element) services.item(i);
				String name = text(service, "ServiceName");
				// Returning here leaves any services handled earlier in the same document already
				// registered.
				if(!Helper.validate(name)) return view.error(503);
				Vector<CDRElementObj> elements = elements(service);
				// every record carries the time and the caller's address
				if(!has(elements, "timestamp")) {
					CDRElementObj e = new CDRElementObj();
					e.setName("timestamp"); e.setType("int"); e.setRequired(true);
					elements.add(e);
				}
				if(!has(elements, "ip")) {
					CDRElementObj e = new CDRElementObj();
					e.setName("ip"); e.setType("string"); e.setRequired(true);
					elements.add(e);
				}
				Service s = modelFactory.getServiceModel();
				// When lookupServiceByName returns true, the posted elements and description are
				// not applied, and the model s is added to the result as it is.
				if(!s.lookupServiceByName(name, v.getKey())) {
					// The id hashes the vendor key, the name and System.nanoTime(), so registering
					// the same name again gives a new id.
					String sid = MD5.hash(v.getKey() + name + System.nanoTime());
					s = modelFactory.getServiceModel(name, v.getKey(), sid, elements, text(service, "Description"), true);
					// A model that does not exist after creation means storing failed, and the
					// vendor gets error 0.
					if(!s.exists()) return view.error(0);
				}
				registered.add(s);
			}
		}catch(Exception e) {
			// Any exception while parsing or registering answers 503.
			return view.error(503);
		}
		return view.registerSuccess(registered, getParam("ritaurl"));
	}

	/**
	 * Only the first service element is read. Unlike register, no timestamp or ip element is
	 * added, and elements absent from the XML are left unchanged.
	 */
	public Response editAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		try {
			// A document without a service element makes item(0) null, so the next text() call
			// throws and the action answers 503.
			Element service = (Element) parse(getParam("offeringxml")).getElementsByTagName("service").item(0);
			String desc = text(service, "Description");
			if(desc != null) s.updateDescription(desc);
			Vector<CDRElementObj> elements = elements(service);
			for(int i = 0; i < elements.size(); i++) {
				CDRElementObj e = elements.get(i);
				// Elements are matched by name: a new name is added, and a known one is passed to
				// updateElement.
				if(s.getElement(e.getName()) == null) s.addElement(e);
				else s.updateElement(e);
			}
		}catch(Exception e) {
			return view.error(503);
		}
		return view.editSuccess(s);
	}

	public Response deleteAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		if(!s.remove()) return view.error(0);
		return view.deleteSuccess();
	}

	public Response listelementsAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		String type = getParam("type");
		Vector<CDRElementObj> elements;
		// "numeric", "date" and "nonnumeric" each pick a subset; a missing or any other type lists
		// all CDR elements.
		if("numeric".equals(type)) elements = s.getNumericElements();
		else if("date".equals(type)) elements = s.getDateElements();
		else if("nonnumeric".equals(type)) elements = s.getNonNumericElements();
		else elements = s.getCDRElements();
		return view.elements(elements);
	}

	public Response listformulasAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		Vector<Formula> formulas = s.getFormulas();
		// A null formula list is shown as an empty one.
		return view.formulas(formulas == null ? new Vector<Formula>() : formulas);
	}

	public Response getdetailsAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		return view.details(s, getParam("ritaurl"));
	}

	public Response blacklistAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		// The value is URL-unescaped, but identifyingMetric is passed as received. On success the
		// whole updated blacklist is returned.
		if(!s.blackListMetricValue(getParam("identifyingMetric"), Helper.unescapeUrlString(getParam("value")))) return view.error(506);
		return view.blacklist(s.getBlacklistList());
	}

	public Response getblacklistAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		return view.blacklist(s.getBlacklistList());
	}

	public Response deleteblacklistAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		// As in blacklistAction, only the value is unescaped, and a refused delete answers 506.
		if(!s.deleteBlacklist(getParam("identifyingMetric"), Helper.unescapeUrlString(getParam("value")))) return view.error(506);
		return view.blacklist(s.getBlacklistList());
	}

	public Response pruneAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		String datefield = getParam("datefield");
		// The date field must name an element of this offering and start must pass the int check;
		// otherwise the action answers 401.
		if(!Helper.validate(datefield) || s.getElement(datefield) == null || !Helper.validateType(getParam("start"), "int")) return view.error(401);
		try {
			long start = Long.parseLong(getParam("start"));
			String end = getParam("end");
			// If end fails the int check, including when it is missing, the one-bound prune from
			// start is used; n is the count the model returns. Example: start=100 and end=200 call
			// prune(datefield, 100, 200).
			int n = Helper.validateType(end, "int") ? s.prune(datefield, start, Long.parseLong(end)) : s.prune(datefield, start);
			return view.pruned(n);
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	public Response prunebymetricAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		String metric = getParam("metric");
		// operator() maps "is" before validation, and an unknown comparison gives null and so 401.
		String op = operator(getParam("is"));
		if(!Helper.validate(metric) || s.getElement(metric) == null || op == null) return view.error(401);
		try {
			return view.pruned(s.pruneByMetric(metric, op, Helper.unescapeUrlString(getParam("value"))));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	/**
	 * The SQL comparison of an "is" parameter
	 */
	static String operator(String is) {
		// Example: a missing "is" or "eq" gives "=", "ne" gives "<>" and "ge" gives null. Since
		// the result is one of five fixed strings, only these operators reach pruneByMetric.
		if(is == null || "is".equals(is) || "eq".equals(is)) return "=";
		if("lt".equals(is)) return "<";
		if("gt".equals(is)) return ">";
		if("not".equals(is) || "ne".equals(is)) return "<>";
		if("like".equals(is)) return "LIKE";
		return null;
	}

	public Response exportAction() {
		// The export is answered by AnalyzeController with this controller's parameters, so its
		// rules apply instead of offering().
		return new AnalyzeController(getParams()).exportAction();
	}

	public Response valueAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		String fid = getParam("fid");
		// fid must pass the int check before Integer.parseInt. An id with no stored formula
		// answers 506.
		if(!Helper.validateType(fid, "int")) return view.error(401);
		Formula f = modelFactory.getFormulaModel(Integer.parseInt(fid));
		if(!f.exists()) return view.error(506);
		// The formula is evaluated for the "key" parameter and this offering's service id.
		return view.value(f.value(getParam("key"), s.getServiceId()));
	}

	@Override
	public String identity() {
		return "Offering";
	}
}
