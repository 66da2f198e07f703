/*
 * Handles vendor accounts. Register and auth work from the name and password parameters, while
 * every other action starts from authenticate() and answers 111 when it fails. Results go through
 * one VendorView, with error 0 when a store did not take effect.
 */
package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.VendorView;

import java.util.Hashtable;

/**
 * Vendor requests: register, auth, listservices, updatepassword, listconsumers, listgroups, delete
 */
public class VendorController extends DefaultController {
	private VendorView view = new VendorView(this);

	public VendorController(Hashtable<String, String> params) {
		super(params);
	}

	public Response registerAction() {
		// Name and email are URL-unescaped before validation; the password is used as received.
		String name = Helper.unescapeUrlString(getParam("name"));
		String pass = getParam("password");
		String email = Helper.unescapeUrlString(getParam("email"));
		if(!Helper.validate(name) || !Helper.validate(pass) || !Helper.validate(email)) return view.error(101);
		Vendor v = modelFactory.getVendorModel(name);
		if(v.exists()) return view.error(102);
		v.setEmail(email);
		v.setPass(pass);
		// This second exists() check shows whether setting the email and password stored the
		// vendor. A vendor that is still absent answers 0.
		if(!v.exists()) return view.error(0);
		return view.registerSuccess(v.getKey());
	}

	public Response authAction() {
		String name = Helper.unescapeUrlString(getParam("name"));
		String pass = getParam("password");
		if(!Helper.validate(name) || !Helper.validate(pass)) return view.error(111);
		Vendor v = modelFactory.getVendorModel(name);
		// An unknown name and a wrong password give the same error 111.
		if(!v.exists() || !v.authenticatePassword(pass)) return view.error(111);
		return view.authSuccess(v.getKey());
	}

	public Response listservicesAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		// The view gets the services from getServices(true) and a logging address built by
		// appending "/api/record/log/" to "ritaurl".
		return view.listservicesSuccess(v.getServices(true), getParam("ritaurl") + "/api/record/log/");
	}

	public Response updatepasswordAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		String pass = getParam("newpassword");
		// An invalid new password and a failed update both answer 0.
		if(!Helper.validate(pass) || !v.updatePassword(pass)) return view.error(0);
		return view.updatePasswordSuccess(v.getKey());
	}

	public Response listconsumersAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		return view.listconsumersSuccess(v.getConsumers());
	}

	public Response listgroupsAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		return view.listgroupsSuccess(v.getGroups());
	}

	public Response deleteAction() {
		Vendor v = authenticate();
		if(v == null) return view.error(111);
		v.delete();
		// Deletion is judged by calling exists() afterwards, not by any result from delete().
		if(v.exists()) return view.error(0);
		return view.deleteSuccess();
	}

	@Override
	public String identity() {
		return "Vendor";
	}
}
