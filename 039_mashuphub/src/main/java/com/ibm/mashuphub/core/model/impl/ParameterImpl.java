/*
 * Holds the values of one parameter as plain fields with getters and setters. The prompt field
 * serves both as the text getPrompt returns and as the flag isPrompt tests. The order and the
 * optional flag can also be set from their stored string forms.
 */
package com.ibm.mashuphub.core.model.impl;

import com.ibm.mashuphub.core.model.IParameter;

/**
 * A parameter of an entry (core.model.IEntry): the values its row in the params table holds.
 */
public class ParameterImpl implements IParameter {
	private String id;
	private String name;
	private String type;
	private String defaultValue;
	private String value;
	private String helpText;
	private String prompt;
	private String displayName;
	private String timestamp;
	private String objectId;
	/**
	 * Stays 0 until a setter runs; the String setter also gives 0 for a blank stored value.
	 */
	private int parameterOrder;
	private boolean optional;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/** true when the prompt flag is "Y". */
	public boolean isPrompt() {
		// Reads the same field getPrompt returns, so a null prompt, or any prompt text other than
		// the flag, gives false.
		return TRUE.equals(prompt);
	}

	public int getParameterOrder() {
		return parameterOrder;
	}

	public void setParameterOrder(int parameterOrder) {
		this.parameterOrder = parameterOrder;
	}

	/** The order as stored in the database; null or empty is 0. */
	public void setParameterOrder(String parameterOrder) {
		// Trims before parsing, so " 7 " gives 7. Text that is not a decimal int, such as "x",
		// throws NumberFormatException before the assignment, so the old order stays.
		this.parameterOrder = (parameterOrder == null || parameterOrder.trim().length() == 0) ? 0
				: Integer.parseInt(parameterOrder.trim());
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/** The flag as stored in the database: "Y" is optional. */
	public void setOptional(String optional) {
		// Null or any other value gives false.
		this.optional = TRUE.equals(optional);
	}
}
