package com.ibm.damia;

/**
 * Stand-in for the mashup engine's error: a message key (e.g. "CDHEN4101E.udf.package_not_found")
 * with its arguments, or with its cause.
 */
public class DamiaException extends Exception {
	private static final long serialVersionUID = 1L;

	private String key;
	private String[] args;
	private java.util.List<DamiaException> messages = null;

	public DamiaException(String key) {
		this(key, new String[0]);
	}

	public DamiaException(String key, String[] args) {
		super(text(key, args));
		this.key = key;
		this.args = args;
	}

	public DamiaException(String key, Throwable cause) {
		super(text(key, new String[] { String.valueOf(cause) }), cause);
		this.key = key;
		this.args = new String[0];
	}

	/**
	 * An error that stands for several errors (e.g. of a flow)
	 */
	public DamiaException(String key, java.util.List<DamiaException> messages) {
		this(key, new String[] { String.valueOf(messages.size()) });
		this.messages = messages;
	}

	/** the message id, e.g. CDHEN4101E */
	public String getMsgId() {
		int dot = key.indexOf('.');
		return dot < 0 ? key : key.substring(0, dot);
	}

	/** E (error), W (warning) or I (information): the last letter of the message id */
	public String getMsgType() {
		String id = getMsgId();
		return id.length() == 0 ? "E" : id.substring(id.length() - 1);
	}

	/** the message; the stand-in has no translated message catalogue */
	public String getLocalizedMessage(java.util.Locale locale) {
		return getMessage();
	}

	public boolean hasErrorList() {
		return messages != null && !messages.isEmpty();
	}

	/** the errors this one stands for, or null */
	public java.util.List<DamiaException> getMessages() {
		return messages;
	}

	public String getMessageKey() {
		return key;
	}

	public String[] getArguments() {
		return args;
	}

	private static String text(String key, String[] args) {
		StringBuilder sb = new StringBuilder(key);
		for (int i = 0; args != null && i < args.length; i++) {
			sb.append(i == 0 ? ": " : ", ").append(args[i]);
		}
		return sb.toString();
	}
}
