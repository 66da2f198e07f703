package com.ibm.damia.udf;

import com.ibm.damia.DamiaException;
import com.ibm.damia.runtime.ExecutionContext;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the mashup engine's function package: a folder holding udf-package.xml (a root
 * element with one &lt;udf id=".." type=".."&gt; per function), the function classes in classes/ and
 * lib/*.jar, help pages in helpdocs/ and message files in nls/.
 */
public class UdfPackageDescriptor implements UdfPackageDefinition {
	public static final String DESCRIPTOR = "udf-package.xml";

	private String packageId;
	private File dir;
	private ClassLoader loader;
	private Map<String, UdfDescriptor> udfs = new LinkedHashMap<String, UdfDescriptor>();

	/**
	 * Reads the package in dir and resolves the Java method of every function
	 */
	public UdfPackageDescriptor(String packageId, File dir) throws DamiaException {
		this.packageId = packageId;
		this.dir = dir;
		try {
			List<URL> urls = new ArrayList<URL>();
			urls.add(new File(dir, "classes").toURI().toURL());
			File[] jars = new File(dir, "lib").listFiles();
			for (int i = 0; jars != null && i < jars.length; i++) {
				if (jars[i].getName().endsWith(".jar")) urls.add(jars[i].toURI().toURL());
			}
			loader = new URLClassLoader(urls.toArray(new URL[0]), UdfPackageDescriptor.class.getClassLoader());
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = f.newDocumentBuilder().parse(new File(dir, DESCRIPTOR)).getDocumentElement();
			NodeList nl = root.getElementsByTagName("udf");
			for (int i = 0; i < nl.getLength(); i++) {
				UdfDescriptor d = UdfDescriptor.parseUdfDefinition((Element) nl.item(i), packageId, this);
				d.resolveUdfJavaMethod(true);
				udfs.put(d.getUdfName(), d);
			}
		} catch (DamiaException e) {
			closeLoader();
			throw e;
		} catch (Exception e) {
			closeLoader();
			throw new DamiaException("CDHEN4102E.udf.package_load_error", e);
		}
	}

	public String getPackageId() {
		return packageId;
	}

	public UdfDefinition[] getUdfDefinitions() {
		return udfs.values().toArray(new UdfDefinition[0]);
	}

	public File getHelpFilesDir() {
		return new File(dir, "helpdocs");
	}

	public File getNlsFilesDir() {
		return new File(dir, "nls");
	}

	public String getPackageFileName() {
		return dir.getName();
	}

	/** the Java method of the named function */
	public Method getMethod(String udfName) throws DamiaException {
		UdfDescriptor d = udfs.get(udfName);
		if (d == null) throw new DamiaException("CDHEN4106E.udf.function_not_found", new String[] { udfName, packageId });
		return getMethod(d, false);
	}

	/** the Java method a function descriptor names */
	Method getMethod(UdfDescriptor d, boolean validate) throws DamiaException {
		try {
			Class<?> c = Class.forName(d.getJavaMethodClassName(), true, loader);
			Class<?>[] types = d.getMethodDataTypes();
			if (types != null) return c.getMethod(d.getJavaMethodName(), types);
			for (Method m : c.getMethods()) {
				if (m.getName().equals(d.getJavaMethodName())) return m;
			}
			throw new NoSuchMethodException(d.getJavaMethodClassName() + "." + d.getJavaMethodName());
		} catch (Exception e) {
			throw new DamiaException("CDHEN4110E.udf.get_method_error", e);
		}
	}

	/** checks that the class can be made without arguments */
	void hasDefaultConstructor(String className) throws DamiaException {
		try {
			Class.forName(className, false, loader).getConstructor();
		} catch (Exception e) {
			throw new DamiaException("CDHEN4107E.udf.no_default_constructor", new String[] { className });
		}
	}

	/** the object the method is called on: null for a static method, else a new instance */
	public Object getInstance(Method m, String udfName, ExecutionContext ctx) throws Exception {
		if (Modifier.isStatic(m.getModifiers())) return null;
		return m.getDeclaringClass().getConstructor().newInstance();
	}

	public void releaseInstance(Object instance) {
	}

	private void closeLoader() {
		if (loader instanceof URLClassLoader) {
			try {
				((URLClassLoader) loader).close();
			} catch (IOException ignored) {
			}
		}
	}
}
