package com.ibm.zosconnect.buildtoolkit;

/**
 * Stand-in for the build toolkit's service artifact (com.ibm.zosconnect.buildtoolkit), which no
 * public registry serves: one file that a plug-in puts in the service archive.
 */
public class ServiceArtifact {

	private final String name;
	private final String path;
	private final byte[] content;
	private final String version;
	private final String type;

	/**
	 * @param name name of the artifact
	 * @param path where the artifact lies in the archive
	 * @param content the artifact's bytes
	 * @param version version of the artifact
	 * @param type type (class name) of the artifact
	 */
	public ServiceArtifact(String name, String path, byte[] content, String version, String type) {
		this.name = name;
		this.path = path;
		this.content = content;
		this.version = version;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public byte[] getContent() {
		return content;
	}

	public String getVersion() {
		return version;
	}

	public String getType() {
		return type;
	}
}
