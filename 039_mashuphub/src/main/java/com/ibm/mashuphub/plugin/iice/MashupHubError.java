/*
 * Holds one error's id, text, explanation and suggested action, and renders them as a small HTML
 * fragment for an error dialog. The getters for text, explanation and action return an empty
 * string instead of null, and the has-checks and buildErrorDialogHTML rely on that.
 */
package com.ibm.mashuphub.plugin.iice;

public class MashupHubError {

	private String action;
	private String messageText;
	private String messageId;
	private String explanation;
	
	public MashupHubError(String messageId, String message) {
		setMessageId(messageId);
		setMessageText(message);		
	}

	public MashupHubError(String messageId, String message,String explanation, String action) {
		setMessageId(messageId);
		setMessageText(message);
		setExplanation(explanation);
		setAction(action);
	}

	
	public String getAction() {
		return action == null ? "" :  action;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public String getMessageText() {
		return messageText == null ? "" : messageText;
	}
	
	public void setMessageText(String message) {
		this.messageText = message;
	}

	public String getExplanation() {
		return explanation == null ? "" : explanation ;
	}
	
	/**
	 * True only for a non-empty explanation, because the getter turns null into an empty string.
	 */
	public boolean hasExplanation() {
		return getExplanation().length() > 0;
	}
	
	public boolean hasAction() {
		return getAction().length() > 0;
	}
	
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}
	
	/**
	 * Each optional part is preceded by a pair of line breaks, e.g. id E1, text Failed,
	 * explanation X and no action give "E1: Failed<br/><br/>X".
	 */
	public String buildErrorDialogHTML() {
		StringBuffer sb = new StringBuffer(getMessageId());
		sb.append(": ");
		sb.append(getMessageText());
		if (hasExplanation()) {
			sb.append("<br/><br/>");
			sb.append(getExplanation());
		}
		if (hasAction()) {
			sb.append("<br/><br/>");
		    sb.append(getAction());
		}
		return sb.toString();
	}
	
	
}
