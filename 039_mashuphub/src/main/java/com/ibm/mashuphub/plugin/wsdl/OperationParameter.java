package com.ibm.mashuphub.plugin.wsdl;

import java.io.Serializable;

/**
 * A parameter of a web service operation: a ":name" placeholder of the operation's request
 * template (XSDTypeUtils.getOperationParameters) and the value put in its place. Placeholders
 * stand for text of the request document, so the hub parameter's type is "string".
 */
public class OperationParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private String value;
	private final String localType = "string";

	public OperationParameter(String name, String value) {
		this.name = name;
		this.value = value;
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

	/** The type of the hub parameter that carries this value. */
	public String getLocalType() {
		return localType;
	}
}
