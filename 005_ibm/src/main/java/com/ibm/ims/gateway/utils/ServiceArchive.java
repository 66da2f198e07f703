/*
 * Models a service archive manifest as plain beans. An archive names its services and points at a
 * provider-properties file. Each nested Service points at its schemas and language structures
 * through ManifestFile entries and lists its provider objects. The no-argument constructors and
 * setters let a data-binding library fill the beans. Services compare and hash by name alone, so a
 * set or lookup treats two entries with the same name as one, whatever their files.
 */
package com.ibm.ims.gateway.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest (manifest.yml) of a service archive: its name, its services and the file of its
 * provider properties.
 */
public class ServiceArchive {

	private String name;
	/**
	 * Starts as an empty list rather than null, so a manifest that lists no services still
	 * iterates cleanly; setServices replaces the list and can put null back.
	 */
	private List<Service> services = new ArrayList<Service>();
	private ManifestFile providerProperties;

	public ServiceArchive() {
	}

	public ServiceArchive(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Service> getServices() {
		return services;
	}

	public void setServices(List<Service> services) {
		this.services = services;
	}

	public ManifestFile getProviderProperties() {
		return providerProperties;
	}

	public void setProviderProperties(ManifestFile providerProperties) {
		this.providerProperties = providerProperties;
	}

	/**
	 * A service of the archive with its provider, schemas, language structures and provider
	 * objects. Two services are the same when they have the same name.
	 */
	public static class Service {

		private String name;
		private String provider;
		private ManifestFile requestSchema;
		private ManifestFile responseSchema;
		private ManifestFile requestLanguageStructure;
		private ManifestFile responseLanguageStructure;
		/**
		 * Empty by default, like services, so a service without provider objects yields an empty
		 * list.
		 */
		private List<ServiceProviderEntityFile> providerObjects = new ArrayList<ServiceProviderEntityFile>();

		public Service() {
		}

		public Service(String name, String provider) {
			this.name = name;
			this.provider = provider;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProvider() {
			return provider;
		}

		public void setProvider(String provider) {
			this.provider = provider;
		}

		public ManifestFile getRequestSchema() {
			return requestSchema;
		}

		public void setRequestSchema(ManifestFile requestSchema) {
			this.requestSchema = requestSchema;
		}

		public ManifestFile getResponseSchema() {
			return responseSchema;
		}

		public void setResponseSchema(ManifestFile responseSchema) {
			this.responseSchema = responseSchema;
		}

		public ManifestFile getRequestLanguageStructure() {
			return requestLanguageStructure;
		}

		public void setRequestLanguageStructure(ManifestFile requestLanguageStructure) {
			this.requestLanguageStructure = requestLanguageStructure;
		}

		public ManifestFile getResponseLanguageStructure() {
			return responseLanguageStructure;
		}

		public void setResponseLanguageStructure(ManifestFile responseLanguageStructure) {
			this.responseLanguageStructure = responseLanguageStructure;
		}

		public List<ServiceProviderEntityFile> getProviderObjects() {
			return providerObjects;
		}

		public void setProviderObjects(List<ServiceProviderEntityFile> providerObjects) {
			this.providerObjects = providerObjects;
		}

		@Override
		public boolean equals(Object obj) {
			// Anything that is not a Service, null included, is unequal; because instanceof is
			// used, an instance of a subclass can still be equal.
			if (!(obj instanceof Service)) {
				return false;
			}
			String otherName = ((Service) obj).name;
			return name == null ? otherName == null : name.equals(otherName);
		}

		@Override
		public int hashCode() {
			// Hashes only the name, to agree with equals; a null name hashes to 0 and equals only
			// another service whose name is null.
			return name == null ? 0 : name.hashCode();
		}
	}
}
