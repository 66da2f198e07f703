package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.plugin.cognos.Utilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One prompt of a report: its name as the report server reports it, the value chosen for it and
 * whether it is left to the feed's callers as a parameter.
 */
public class CognosPrompt {

	String name;
	String value = "";
	String type = "string";
	boolean required;
	boolean parameterize;

	public CognosPrompt(String name) {
		this.name = name;
	}

	/**
	 * Reads an rds:item of the report server's prompt description: rds:name, and when given
	 * rds:dataType and rds:required.
	 */
	public CognosPrompt(Element item) {
		this.name = Utilities.getSingleElement(item, "rds:name").getTextContent();
		Element dataType = Utilities.getSingleElement(item, "rds:dataType");
		if (dataType != null) {
			this.type = dataType.getTextContent();
		}
		Element req = Utilities.getSingleElement(item, "rds:required");
		this.required = req != null && "true".equals(req.getTextContent());
	}

	/**
	 * Takes the value of an answer (rds:promptValues) the user gave on the prompt page: the rds:use
	 * texts of its values, joined by ';' when there are several.
	 */
	public void parseAnswer(Element promptValues) {
		NodeList uses = promptValues.getElementsByTagName("rds:use");
		StringBuilder answer = new StringBuilder();
		for (int i = 0; i < uses.getLength(); i++) {
			if (i > 0) {
				answer.append(';');
			}
			answer.append(uses.item(i).getTextContent());
		}
		this.value = answer.toString();
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isParameterized() {
		return parameterize;
	}

	public void setParameterize(boolean parameterize) {
		this.parameterize = parameterize;
	}

	@SuppressWarnings("unchecked")
	public Object asJSON() {
		JSONObject obj = new JSONObject();
		obj.put("name", name);
		obj.put("value", value);
		obj.put("type", type);
		obj.put("required", required);
		obj.put("parameterized", parameterize);
		return obj;
	}

	/**
	 * "name,value", the form PromptDescription.parsePromptString reads back; "" when no value is
	 * set.
	 */
	@Override
	public String toString() {
		if (value == null || "".equals(value)) {
			return "";
		}
		return name + "," + value;
	}
}
