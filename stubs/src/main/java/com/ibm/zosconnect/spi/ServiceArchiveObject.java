/*
 * Returns the five constructor values as given; toString gives a byte count, 0 for null data.
 */
package com.ibm.zosconnect.spi;

/**
 * Stand-in for the service provider interface's in-memory service-archive entry
 * (com.ibm.zosconnect.spi), which no public registry serves.
 */
public class ServiceArchiveObject implements ServiceArchiveData {

	private final String name;
	private final String value;
	private final String version;
	private final String type;
	private final byte[] data;

	public ServiceArchiveObject(String name, String value, String version, String type, byte[] data) {
		this.name = name;
		this.value = value;
		this.version = version;
		this.type = type;
		this.data = data;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ServiceArchiveObject[name=" + name + ", value=" + value + ", version=" + version + ", type=" + type
				+ ", " + (data == null ? 0 : data.length) + " bytes]";
	}
}
