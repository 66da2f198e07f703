package com.ibm.damia;

/**
 * Stand-in for the mashup engine's description of a flow parameter (a URL parameter of the mashup).
 */
public class VarInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String name, type, value, prompt;

	public VarInfo(String name, String type, String value, String prompt) {
		this.name = name;
		this.type = type;
		this.value = value;
		this.prompt = prompt;
	}

	public String getName() { return name; }
	public String getType() { return type; }
	/** the default value */
	public String getValue() { return value; }
	public String getPrompt() { return prompt; }
}
