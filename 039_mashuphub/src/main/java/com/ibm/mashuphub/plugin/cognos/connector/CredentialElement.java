package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.json.java.JSONObject;

/**
 * One field of a credential prompt; the value is set separately and only used when building the
 * XML element.
 */
public class CredentialElement {

	String name;
	String label;
	String type;
	String value;
	
	public CredentialElement(String name, String label, String type) {
		this.name = name;
		this.label = label;
		// type must not be null; "textnoecho" becomes "password", anything else is kept.
		this.type = this.getInputType(type);
	}
	
	/**
	 * Converts a credential element type (text,textnoecho) to a valid HTML input type (text,password)
	 * @param type
	 * @return
	 */
	private String getInputType(String type) {
		if (type.equals("textnoecho"))
			return "password";
		else
			return type;
	}
	
	@SuppressWarnings("unchecked")
	public Object asJSON() {
		JSONObject obj = new JSONObject();
		
		// The value is left out, so the JSON carries only name, label and type.
		obj.put("name", name);
		obj.put("label", label);
		obj.put("type", type);
		
		return obj;		
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getName(){
		return this.name;
	}

	public String getCredentialElementString() {
		String credentialElement = "<credentialElements>";
		credentialElement += "<name>" + this.name + "</name>";
		// If setValue was never called, the element holds the text "null".
		credentialElement += "<value><actualValue>" + escapeXml(this.value) + "</actualValue></value>";
		credentialElement += "</credentialElements>";
		return credentialElement;
	}
	
	/**
	 * Escapes XML markup characters so the text can be placed inside an element.
	 * @param text
	 * @return
	 */
	private static String escapeXml(String text) {
		if (text == null)
			return null;
		// "&" is replaced first so the entities added afterwards are not escaped again; "<"
		// becomes "&lt;", not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
}
