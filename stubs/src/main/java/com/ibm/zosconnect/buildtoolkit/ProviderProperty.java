package com.ibm.zosconnect.buildtoolkit;

/**
 * Stand-in for the build toolkit's provider property (com.ibm.zosconnect.buildtoolkit), which no
 * public registry serves: one typed setting of a service's provider.
 */
public class ProviderProperty {

	public enum ProviderPropertyType {
		STRING, BOOLEAN, BYTE
	}

	private final String name;
	private final ProviderPropertyType type;
	private final Object value;

	public ProviderProperty(String name, ProviderPropertyType type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public ProviderPropertyType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
