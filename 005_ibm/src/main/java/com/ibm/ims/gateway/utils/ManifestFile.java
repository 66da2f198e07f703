package com.ibm.ims.gateway.utils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

/**
 * An entry of a service archive's manifest: where the file lies in the archive (value, e.g.
 * "file:///svc/schema/svcRequest.json") and what it holds (type). Once an archive is opened,
 * the entry also knows the extracted file.
 */
public class ManifestFile {

	private String value;
	private String type;
	@JsonIgnore
	private File object;

	public ManifestFile() {
	}

	public ManifestFile(String value, String type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@JsonIgnore
	public File getObject() {
		return object;
	}

	@JsonIgnore
	public void setObject(File object) {
		this.object = object;
	}
}
