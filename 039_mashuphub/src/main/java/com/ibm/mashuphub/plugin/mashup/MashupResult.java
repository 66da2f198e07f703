package com.ibm.mashuphub.plugin.mashup;

/**
 * The output of a mashup run or preview and its MIME type.
 */
public class MashupResult {

	private final String result;
	private final String mimeType;

	public MashupResult(String result, String mimeType) {
		this.result = result;
		this.mimeType = mimeType;
	}

	public String getResult() {
		return result;
	}

	public String getMimeType() {
		return mimeType;
	}
}
