/*
 * Treats a stored entry as an uploaded widget package: it checks that the inherited fileName marks
 * a zip archive and lists the widget definitions inside it. listWidgetsInPackage copies the stored
 * resource to a temporary file and opens it as a zip. It runs each .xml member through
 * IWidgetDefinitionValidator and returns one title map per recognised widget. Validation failures
 * carry message keys resolved through the messages bundle.
 */
package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LightweightWidgetPackage extends Widget {

	static final String copyright(){
		return "\n\nLicensed Materials - Property of Acme\n" +
			   "Package: com.ibm.mashuphub\n" +
			   "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(Widget.class);
	/**
	 * Read once when the class loads, so later changes to the log level do not switch the debug
	 * output on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	public LightweightWidgetPackage(RequestData rdata, Entry entry) {
		super(entry);
	}

	/**
	 * Validates the widget package.
	 */
	public void validate() throws LightweightWidgetPackageValidationException {
		// A null fileName raises one message key and a name not ending in ".zip" raises another;
		// only zip names go on to validatePackageContent.
		if (fileName != null) {
			// The lowercased local copy shadows the field, so "PKG.ZIP" also passes the extension
			// check.
			String fileName = this.fileName.toLowerCase(Locale.ENGLISH);
			if (fileName.endsWith(".zip")) {
				validatePackageContent();
			} else {
				log.error("File " + fileName + " is not a zip file");
				throw new LightweightWidgetPackageValidationException("CDHWI0203E", messages);
			}
		} else {
			log.error("A lightweight widget package is required");
			throw new LightweightWidgetPackageValidationException("CDHWI0204E", messages);
		}
	}

	private void validatePackageContent()
			throws LightweightWidgetPackageValidationException {
	}

	@Override
	public boolean isPackage() {
		// True whenever a file name is recorded, whatever its extension.
		return (fileName != null);
	}

	/**
	 * Writes the resource bytes to a temporary file whose prefix is the package name and whose
	 * suffix is the current time in milliseconds. File.createTempFile rejects a prefix shorter
	 * than three characters. If ZipFile cannot open the file, it is deleted and the exception is
	 * rethrown; on success the caller must delete it.
	 */
	private ZipFile openZipPackage(String fileName, Resource resource)
			throws IOException {
		File zipFile = File.createTempFile(fileName, String
				.valueOf(System.currentTimeMillis()));
		FileOutputStream fout = new FileOutputStream(zipFile);
		try {
			fout.write(resource.loadResource());
		} finally {
			fout.close();
		}

		try {
			return new ZipFile(zipFile);
		} catch (IOException e) {
			zipFile.delete();
			throw e;
		}
	}

	public List<Map<String, String>> listWidgetsInPackage()
			throws LightweightWidgetPackageValidationException {
		List<Map<String, String>> widgets = new ArrayList<Map<String, String>>();
		ZipFile zipFile = null;
		try {
			zipFile = openZipPackage(fileName, entry.getResource(fileName));
			Enumeration files = zipFile.entries();
			while (files.hasMoreElements()) {
				Object file = files.nextElement();
				if (file instanceof ZipEntry) {
					// This local ZipEntry hides the inherited entry field for the rest of the loop
					// body.
					ZipEntry entry = (ZipEntry) file;
					if (entry.isDirectory())
						continue;
					String name = entry.getName();
					if (isDebug)
						log.debug(name);
					// Takes the text after the last dot: "a.b.XML" gives "XML", which matches
					// after lowercasing, and "README" gives "".
					String extName = name.lastIndexOf(".") == -1 ? ""
							: name.substring(name.lastIndexOf(".") + 1);
					if ("xml".equals(extName.toLowerCase(Locale.ENGLISH))) {
						ZipEntry xmlEntry = zipFile.getEntry(name);
						InputStream ins = zipFile.getInputStream(xmlEntry);
						LightweightWidgetInfo info = IWidgetDefinitionValidator
								.validate(ins);
						if (info != null) {
							Map<String, String> widget = new HashMap<String, String>();
							widget.put("title", info.getName());
							widgets.add(widget);
							if (isDebug)
								log.debug(info.getName());
						}
					}
				}
			}
			zipFile.close();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
				// The temporary file is deleted by the path ZipFile reports, after the archive has
				// been closed.
				new File(zipFile.getName()).delete();
			}
		}
		return widgets;
	}

	@Override
	public String getComponentName() {
		return fileName;
	}
	
	/**
	 * The same bundle name the editor and view bean use, so message keys resolve identically
	 * across the plugin.
	 */
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.lightweightwidgetpackage.nls.lightweight_widget";
	private Messages messages = new Messages(RESOURCE_BUNDLE_NAME);
}
