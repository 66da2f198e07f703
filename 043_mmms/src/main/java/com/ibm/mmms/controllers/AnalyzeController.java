/*
 * Serves the analyze requests: each action authenticates the vendor from name and vpk, then either
 * resolves one offering or, for the aggregate actions, passes the vendor key and an admin flag to
 * the Service model, and hands the result to AnalyzeView. Errors map to fixed codes: 504 when the
 * vendor or offering check fails on a single-offering action, 111 when the vendor fails on an
 * aggregate one, 401 for a missing element, and 506 when the model throws ActionException.
 * Parameter helpers give defaults, so a bare request covers time 0 to now in daily slots, filtered
 * on the timestamp field.
 */
package com.ibm.mmms.controllers;

import com.ibm.mmms.Constants;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.models.exception.ActionException;
import com.ibm.mmms.models.objects.AdvancedLimitObj;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.AnalyzeView;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Reports on the records of an offering (name, vpk, sid): counthits, ane, hits, uniquehits,
 * uniquegrowth, export; and over all offerings of the vendor (all offerings for an admin vendor):
 * aggregatecounthits, aggregatehits, aggregateuniquehits, aggregateuniquegrowth. Filters: where/&lt;metric&gt;/is/&lt;value&gt;,
 * datefield/start/end/timeslot (daily or monthly), format (json, csv, atom).
 */
public class AnalyzeController extends DefaultController {
	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86400000.
	 */
	static final long DAY_LENGTH = 86400000;
	/**
	 * 604800000 equals 7 × 86400000 milliseconds and is the slot length a "monthly" timeslot uses.
	 */
	static final long MONTH_LENGTH = 604800000;

	private AnalyzeView view = new AnalyzeView(this);

	public AnalyzeController(Hashtable<String, String> params) {
		super(params);
	}

	/**
	 * Returns null for a failed vendor, an invalid sid, an unknown offering or one the vendor may
	 * not access, so every caller answers all of these with one 504.
	 */
	private Service offering(Vendor v) {
		String sid = getParam("sid");
		if(v == null || !Helper.validate(sid)) return null;
		Service s = modelFactory.getServiceModel(sid);
		if(!s.exists() || !s.vendorAccess(v)) return null;
		return s;
	}

	/**
	 * The where/is filter as an element holding the value
	 */
	private CDRElementObj where() {
		String where = getParam("where");
		// Without a where parameter there is no filter, and null is passed on to the model.
		if(!Helper.validate(where)) return null;
		CDRElementObj e = new CDRElementObj();
		e.setName(where);
		e.setValue(Helper.unescapeUrlString(getParam("is")));
		return e;
	}

	private long number(String name, long def) {
		String v = getParam(name);
		// Falls back to def when the parameter is absent or fails the int check, e.g. a missing
		// end becomes the current time.
		return Helper.validateType(v, "int") ? Long.parseLong(v) : def;
	}

	private long timeslot() {
		// Any value but exactly "monthly", including none, gives daily slots.
		return "monthly".equals(getParam("timeslot")) ? MONTH_LENGTH : DAY_LENGTH;
	}

	private String datefield() {
		String d = getParam("datefield");
		return d == null ? "timestamp" : d;
	}

	public Response counthitsAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		try {
			// groupby is passed as given and may be null.
			return view.hits(s.countHits(where(), getParam("groupby")));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	public Response aggregatecounthitsAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		try {
			// Aggregate actions pass where and is as plain strings rather than as a CDRElementObj,
			// and an admin vendor is flagged by comparing its permission with Constants.ADMIN.
			return view.hits(modelFactory.getServiceModel().aggregateCountHits(getParam("where"), Helper.unescapeUrlString(getParam("is")),
					v.getKey(), v.getPermission() == Constants.ADMIN, getParam("groupby")));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	public Response aneAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		String element = getParam("element");
		if(!Helper.validate(element)) return view.error(401);
		// averageElement is not wrapped in a try, so its result goes straight to the view.
		return view.average(s.averageElement(element, where()));
	}

	public Response hitsAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		try {
			// The highest record id of the offering is read first and passed along with the window
			// from start (default 0) to end (default now).
			return view.data(s.hitsPerTimeslot(datefield(), number("start", 0), number("end", System.currentTimeMillis()),
					timeslot(), getParam("where"), Helper.unescapeUrlString(getParam("is")), s.getHighestRecordId()));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	public Response aggregatehitsAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		try {
			return view.data(modelFactory.getServiceModel().aggregateHitsPerTimeslot(v.getKey(), v.getPermission() == Constants.ADMIN, datefield(),
					number("start", 0), number("end", System.currentTimeMillis()), timeslot(), getParam("where"),
					Helper.unescapeUrlString(getParam("is"))));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	public Response uniquehitsAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		String metric = getParam("uniqueMetric");
		try {
			// uniqueMetric defaults to "ip", so without it hits are counted as unique per address.
			return view.data(s.uniqueHitsPerTimeslot(metric == null ? "ip" : metric, datefield(), number("start", 0),
					number("end", System.currentTimeMillis()), timeslot(), getParam("where"), Helper.unescapeUrlString(getParam("is")), 0));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	public Response uniquegrowthAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		String metric = getParam("uniqueMetric");
		try {
			return view.data(s.uniqueGrowthPerTimeslot(metric == null ? "ip" : metric, datefield(), number("start", 0),
					number("end", System.currentTimeMillis()), timeslot(), getParam("where"), Helper.unescapeUrlString(getParam("is"))));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	public Response aggregateuniquehitsAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		String metric = getParam("uniqueMetric");
		try {
			return view.data(modelFactory.getServiceModel().aggregateUniqueHitsPerTimeslot(v.getKey(), v.getPermission() == Constants.ADMIN,
					metric == null ? "ip" : metric, datefield(), number("start", 0), number("end", System.currentTimeMillis()),
					timeslot(), getParam("where"), Helper.unescapeUrlString(getParam("is"))));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	public Response aggregateuniquegrowthAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		String metric = getParam("uniqueMetric");
		try {
			return view.data(modelFactory.getServiceModel().aggregateUniqueGrowthPerTimeslot(v.getKey(), v.getPermission() == Constants.ADMIN,
					metric == null ? "ip" : metric, datefield(), number("start", 0), number("end", System.currentTimeMillis()),
					timeslot(), getParam("where"), Helper.unescapeUrlString(getParam("is"))));
		}catch(ActionException e) {
			return view.error(506);
		}
	}

	/**
	 * The records of the offering; limitBy/&lt;metric&gt; with start/end (a range) or match (a value),
	 * limit, sortBy, sortOrder
	 */
	public Response exportAction() {
		Service s = offering(authenticate());
		if(s == null) return view.error(504);
		// Without a format parameter the export is an Atom feed.
		String format = getParam("format") == null ? "atom" : getParam("format");
		Vector<AdvancedLimitObj> limits = new Vector<AdvancedLimitObj>();
		String limitBy = getParam("limitBy");
		if(Helper.validate(limitBy)) {
			// When both are given, match takes precedence over start/end; a range with no end runs
			// to Long.MAX_VALUE, so it has no upper bound.
			if(getParam("match") != null) limits.add(new AdvancedLimitObj("match", limitBy, Helper.unescapeUrlString(getParam("match"))));
			else limits.add(new AdvancedLimitObj("range", limitBy, number("start", 0), number("end", Long.MAX_VALUE)));
		}
		Vector<CDRElementObj> elements = s.getCDRElementsForExport();
		// The view is prepared inside the Service while it reads the data, so buildViewInProcess
		// must come before getServiceData_Master and getPreparedView after it.
		s.buildViewInProcess(format);
		try {
			// limit is -1 when absent; the cast to int keeps only the low 32 bits of a larger
			// value.
			s.getServiceData_Master(elements, limits, (int) number("limit", -1), getParam("sortBy"), getParam("sortOrder"), null, 0);
		}catch(ActionException e) {
			return view.error(506);
		}
		return view.export(format, s.getPreparedView());
	}

	@Override
	public String identity() {
		return "Analyze";
	}
}
