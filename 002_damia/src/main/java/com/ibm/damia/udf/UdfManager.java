package com.ibm.damia.udf;

import com.ibm.damia.DamiaException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mashup engine's function package registry: packages are read from the host's
 * UdfDataSource when first used and kept until reloaded or removed.
 */
public class UdfManager {
	private static UdfDataSource dataSource;
	private static final Map<String, UdfPackageDescriptor> packages = new HashMap<String, UdfPackageDescriptor>();

	public static synchronized void setDataSource(UdfDataSource ds) {
		dataSource = ds;
		packages.clear();
	}

	public static synchronized UdfDataSource getDataSource() {
		return dataSource;
	}

	/** the named installed package, or null if there is none */
	public UdfPackageDescriptor getUdfPackageDescriptorInUse(String pkgName) throws DamiaException {
		synchronized (UdfManager.class) {
		UdfPackageDescriptor d = packages.get(pkgName);
		if (d == null && dataSource != null) {
			File dir = dataSource.getPackagLocation(pkgName);
			if (dir == null || !new File(dir, UdfPackageDescriptor.DESCRIPTOR).exists()) return null;
			d = new UdfPackageDescriptor(pkgName, dir);
			packages.put(pkgName, d);
		}
		return d;
		}
	}

	/** every installed package */
	public UdfPackageDefinition[] getPackages() throws DamiaException {
		synchronized (UdfManager.class) {
		String[] names = dataSource == null ? new String[0] : dataSource.getPackageNames();
		java.util.List<UdfPackageDefinition> l = new java.util.ArrayList<UdfPackageDefinition>();
		for (int i = 0; names != null && i < names.length; i++) {
			UdfPackageDescriptor d = getUdfPackageDescriptorInUse(names[i]);
			if (d != null) l.add(d);
		}
		return l.toArray(new UdfPackageDefinition[0]);
		}
	}

	/** forgets a package, so that it is read again on next use */
	public void unload(String pkgName) {
		synchronized (UdfManager.class) {
		packages.remove(pkgName);
		}
	}
}
