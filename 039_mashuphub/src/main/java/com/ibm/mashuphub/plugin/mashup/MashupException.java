package com.ibm.mashuphub.plugin.mashup;

import com.ibm.mashuphub.plugin.mashup.utils.MashupMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * A failure of the mashup plugin, carried by its message key (e.g. "CDHED0753E") of the mashup
 * bundle. The other constructor arguments are the message's {0}, {1}, ... values, except a
 * Throwable, which is the cause.
 */
public class MashupException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String msgKey;
	private final String[] args;

	public MashupException(String msgKey, Object... details) {
		super(msgKey + text(details), cause(details));
		this.msgKey = msgKey;
		List<String> a = new ArrayList<String>();
		for (Object d : details) {
			if (!(d instanceof Throwable)) {
				a.add(String.valueOf(d));
			}
		}
		this.args = a.toArray(new String[a.size()]);
	}

	private static Throwable cause(Object[] details) {
		for (Object d : details) {
			if (d instanceof Throwable) {
				return (Throwable) d;
			}
		}
		return null;
	}

	private static String text(Object[] details) {
		StringBuilder sb = new StringBuilder();
		for (Object d : details) {
			sb.append(sb.length() == 0 ? ": " : ", ").append(d instanceof Throwable ? ((Throwable) d).getMessage() : d);
		}
		return sb.toString();
	}

	/** The message key. */
	public String getMsgKey() {
		return msgKey;
	}

	/** The message id: the key up to its first dot. */
	public String getMsgId() {
		int dot = msgKey.indexOf('.');
		return dot < 0 ? msgKey : msgKey.substring(0, dot);
	}

	/** E (error), W (warning) or I (information): the last letter of the message id. */
	public String getMsgType() {
		String id = getMsgId();
		return id.length() == 0 ? "E" : id.substring(id.length() - 1);
	}

	/** The message of the key in the request's language, with its values filled in. */
	@Override
	public String getLocalizedMessage() {
		return MashupMessages.getString(msgKey, args);
	}
}
