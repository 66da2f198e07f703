/*
 * Runs the MMMS table upgrade on request. Any vendor that passes authenticate() can call init, and
 * the result of Database.updateDatabase() picks the success or failure answer.
 */
package com.ibm.mmms.controllers;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.view.UpdateView;

import java.util.Hashtable;

/**
 * Upgrades the MMMS tables: /update/init/name/&lt;vendor&gt;/vpk/&lt;key&gt;
 */
public class UpdateController extends DefaultController {
	private UpdateView view = new UpdateView(this);

	public UpdateController(Hashtable<String, String> params) {
		super(params);
	}

	public Response initAction() {
		if(authenticate() == null) return view.authFailure();
		if(Database.updateDatabase()) return view.updateSuccess();
		return view.updateFailure();
	}

	@Override
	public String identity() {
		return "Update";
	}
}
