/*
 * Builds the XML text that wraps a callout payload: an opening string carrying five service values
 * read from a caller-supplied map, and a closing string. The caller puts the payload between them,
 * leading part first.
 */
package com.ibm.ims.correlator.user;

import java.util.HashMap;

public class IMSCalloutLs2XmlHeader {
	
	public static final String IOGCALLOUT_TARGET_NAMESPACE = "http://www.ibm.com/IMS/Callout";
	public static final String IOG_WSID = "IOG_WSID";
	public static final String IOG_WSDL_TNS = "IOG_WSDL_TNS";
	public static final String IOG_WSDL_SERVICE = "IOG_WSDL_SERVICE";
	public static final String IOG_WSDL_PORT = "IOG_WSDL_PORT";
	public static final String IOG_WSDL_OPERATION = "IOG_WSDL_OPERATION";
	
	/**
	 * The service values are looked up in this map using the IOG_* constants above as keys.
	 */
	HashMap<String, String> options = null;
	
	public IMSCalloutLs2XmlHeader(HashMap<String, String> options) {
		this.options = options;
	}
	
	private IMSCalloutLs2XmlHeader() {}
	
	public String getLeadingXMLTags() {
		String leading = "";
		leading += "<IMS:IOGCallout xmlns:IMS=\"" + IMSCalloutLs2XmlHeader.IOGCALLOUT_TARGET_NAMESPACE+"\">";
		leading += "<IMS:IOGServiceData>";
		
		String eCon = options.get(IMSCalloutLs2XmlHeader.IOG_WSID);
		// A missing or empty value gives an empty element. For example, with no IOG_WSID entry
		// this produces <IMS:WSID></IMS:WSID>.
		leading += "<IMS:WSID>" + (eCon == null || eCon.isEmpty() ? "" : eCon) + "</IMS:WSID>";
		eCon= options.get(IMSCalloutLs2XmlHeader.IOG_WSDL_TNS);
		leading += "<IMS:Namespace>" + (eCon == null || eCon.isEmpty() ? "" : eCon) + "</IMS:Namespace>";
		eCon= options.get(IMSCalloutLs2XmlHeader.IOG_WSDL_SERVICE);
		leading += "<IMS:Service>" + (eCon == null || eCon.isEmpty() ? "" : eCon) + "</IMS:Service>";
		eCon= options.get(IMSCalloutLs2XmlHeader.IOG_WSDL_PORT);
		leading += "<IMS:Port>" + (eCon == null || eCon.isEmpty() ? "" : eCon) + "</IMS:Port>";
		eCon= options.get(IMSCalloutLs2XmlHeader.IOG_WSDL_OPERATION);
		leading += "<IMS:Operation>" + (eCon == null || eCon.isEmpty() ? "" : eCon) + "</IMS:Operation>";
		
		leading += "</IMS:IOGServiceData>";
		
		// This element stays open so the payload can follow it.
		leading += "<IMS:IOGPayloadData>";
		
		return leading;
	}
	
	public String getTrailingXMLTags() {
		String trailing = "";
		
		// Closes the elements in reverse order of opening: first the payload element, then the
		// root.
		trailing += "</IMS:IOGPayloadData>";
		trailing += "</IMS:IOGCallout>";
		
		return trailing;
	}

}
