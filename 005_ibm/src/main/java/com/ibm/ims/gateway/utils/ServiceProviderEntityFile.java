package com.ibm.ims.gateway.utils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

/**
 * A manifest entry for one object of a service's provider (a transaction message, connection,
 * interaction properties or the service itself), with its name and entity version. Once an
 * archive is opened, the entry also knows the extracted file.
 */
public class ServiceProviderEntityFile extends ManifestFile {

	private String name;
	private Double version;
	@JsonIgnore
	private File entityFile;

	public ServiceProviderEntityFile() {
	}

	public ServiceProviderEntityFile(String name, String type, String value, Double version) {
		super(value, type);
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getVersion() {
		return version;
	}

	public void setVersion(Double version) {
		this.version = version;
	}

	@JsonIgnore
	public File getEntityFile() {
		return entityFile;
	}

	@JsonIgnore
	public void setEntityFile(File entityFile) {
		this.entityFile = entityFile;
	}
}
