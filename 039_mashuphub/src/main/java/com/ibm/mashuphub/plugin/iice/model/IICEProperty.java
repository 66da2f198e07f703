package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.mashuphub.plugin.iice.utils.Util;

/**
 * A repository property as the editor lists it: its name (the key used in queries and mappings)
 * and the label shown to the user. Equal names and labels make equal properties, so a property
 * met in several items is kept once in a set.
 */
public class IICEProperty {

	private String name;

	private String label;

	public IICEProperty(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + Util.hashCode(this.name);
		hash = 31 * hash + Util.hashCode(this.label);
		return hash;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof IICEProperty)) {
			return false;
		}
		IICEProperty p = (IICEProperty) o;
		return (name == null ? p.getName() == null : name.equals(p.getName()))
				&& (label == null ? p.getLabel() == null : label.equals(p.getLabel()));
	}

	@Override
	public String toString() {
		return name;
	}
}
