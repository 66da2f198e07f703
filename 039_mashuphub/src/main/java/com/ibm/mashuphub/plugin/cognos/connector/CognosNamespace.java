package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An authentication namespace of the report server: its label, the value the server knows it by
 * and the credential fields a user fills in to log on to it.
 */
public class CognosNamespace {

	String label;
	String value;
	List<CredentialElement> fields;

	public CognosNamespace(String label, String value) {
		this.label = label;
		this.value = value;
		this.fields = new ArrayList<CredentialElement>();
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public void addField(CredentialElement field) {
		fields.add(field);
	}

	public List<CredentialElement> getFields() {
		return fields;
	}

	/**
	 * Looks up a credential field by its name; null when the namespace has no such field.
	 */
	public CredentialElement getField(String name) {
		for (CredentialElement field : fields) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * The credentials document the logon request carries: the namespace and the value of each
	 * field, e.g. &lt;credentials&gt;&lt;credentialElements&gt;&lt;name&gt;CAMNamespace&lt;/name&gt;...
	 */
	public String getLogonString() {
		StringBuilder logon = new StringBuilder("<credentials>");
		CredentialElement namespace = new CredentialElement("CAMNamespace", label, "text");
		namespace.setValue(value);
		logon.append(namespace.getCredentialElementString());
		for (CredentialElement field : fields) {
			logon.append(field.getCredentialElementString());
		}
		logon.append("</credentials>");
		return logon.toString();
	}

	@SuppressWarnings("unchecked")
	public Object asJSON() {
		JSONObject obj = new JSONObject();
		obj.put("label", label);
		obj.put("value", value);
		JSONArray array = new JSONArray();
		for (CredentialElement field : fields) {
			array.add(field.asJSON());
		}
		obj.put("fields", array);
		return obj;
	}
}
