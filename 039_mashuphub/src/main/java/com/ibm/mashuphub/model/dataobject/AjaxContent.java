package com.ibm.mashuphub.model.dataobject;

/**
 * The reply of a plug-in to an ajax call: bytes and their MIME type, written to the client as
 * they are.
 */
public class AjaxContent {
	private byte[] data;
	private String mimeType;

	public AjaxContent() {
	}

	public AjaxContent(byte[] data) {
		this.data = data;
	}

	public AjaxContent(byte[] data, String mimeType) {
		this.data = data;
		this.mimeType = mimeType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
