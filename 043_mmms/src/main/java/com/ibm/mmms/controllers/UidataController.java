/*
 * Stores, reads and removes named UI data for the authenticated vendor, keyed by the vendor key
 * and "dataname". Every action answers 111 when authentication fails and 506 when the model
 * changes nothing or finds nothing.
 */
package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.models.objects.UiDataObj;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.UidataView;

import java.util.Hashtable;

/**
 * A vendor's UI settings: /uidata/{save,get,delete}/name/../vpk/../dataname/..[/dependency/..] with
 * the value posted as "data"
 */
public class UidataController extends DefaultController {
	private UidataView view = new UidataView(this);

	public UidataController(Hashtable<String, String> params) {
		super(params);
	}

	public Response saveAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		String name = getParam("dataname");
		String data = getParam("data");
		// The name must pass Helper.validate, but data only has to be present, so an empty string
		// is stored.
		if(!Helper.validate(name) || data == null) return view.error(401);
		String dep = getParam("dependency");
		boolean ok;
		// Saving is an upsert. An existing entry is updated and counts as saved when at least one
		// row changes; otherwise a new entry is added, with the dependency only when one is given.
		if(modelFactory.getUiDataModel().retrieve(v.getKey(), name) != null) {
			ok = dep == null ? modelFactory.getUiDataModel().update(v.getKey(), name, data) > 0
					: modelFactory.getUiDataModel().update(v.getKey(), name, data, dep) > 0;
		}else {
			ok = dep == null ? modelFactory.getUiDataModel().add(v.getKey(), name, data)
					: modelFactory.getUiDataModel().add(v.getKey(), name, data, dep);
		}
		if(!ok) return view.error(506);
		return view.saved();
	}

	public Response getAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		UiDataObj d = modelFactory.getUiDataModel().retrieve(v.getKey(), getParam("dataname"));
		if(d == null) return view.error(506);
		return view.data(d);
	}

	public Response deleteAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		// A remove count below one, such as for an unknown name, answers 506. Success reuses the
		// saved() answer.
		if(modelFactory.getUiDataModel().remove(v.getKey(), getParam("dataname")) < 1) return view.error(506);
		return view.saved();
	}

	@Override
	public String identity() {
		return "Uidata";
	}
}
