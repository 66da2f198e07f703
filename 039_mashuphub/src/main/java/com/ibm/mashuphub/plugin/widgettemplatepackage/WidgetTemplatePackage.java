package com.ibm.mashuphub.plugin.widgettemplatepackage;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgettemplatepackage.exception.WidgetTemplatePackageValidationException;
import com.ibm.mashuphub.plugin.widgettemplatepackage.utils.WidgetTemplatePackageMessages;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

/**
 * 
 * WidgetTemplatePackage is the Widget package.
 *
 */
public class WidgetTemplatePackage extends Widget {
	/////////////////////
	// Initialize
	/////////////////////
	private static final Log log = LogFactory.getLog(WidgetTemplatePackage.class);
	/**
	 * Read once at class load, so later log-level changes are not reflected.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Construct a WidgetTemplatePackage Object using the given Entry Object.
	 * 
	 * 
	 * @param context
	 * @param entry
	 */
	public WidgetTemplatePackage(IRequestContext context, IEntry entry) {
		super(entry);
		this.setRequestContext(context);
		// Stores the entry in this class's own field, which getEntry and getInputStream read.
		this.setEntry(entry);
	}

	/**
	 * Validates the content of the package file and derives the
	 * file name from its properties.
	 */
	public boolean validate() throws WidgetTemplatePackageValidationException{
		// fileName must be set before validation; if it is null, CDHWI0351E is thrown.
		if (this.fileName != null) {
			// Grab the resource from the entry
			IResource resource = ientry.getResource(this.fileName);
			// On success the file name becomes "<shortname>.zip", so later lookups by fileName use
			// the new name.
			return this.validatePackageContent(resource);
		} else {
			throw new WidgetTemplatePackageValidationException("CDHWI0351E", messages);
		}
	}
	
	/*
	 * Opens the package as a zip, reads properties.xml and sets the
	 * file name from its shortname property
	 */
	private boolean validatePackageContent(IResource resource) throws WidgetTemplatePackageValidationException {
		ZipFile zipFile = null;
		try {
			try {
				zipFile = this.openZipPackage(resource);
			} catch (IOException ioe) {
				// Failures while opening map to CDHWI0350E; this exception is not an IOException,
				// so the outer catch does not remap it.
				throw new WidgetTemplatePackageValidationException("CDHWI0350E", messages);
			}
			ZipEntry templateXml = zipFile.getEntry("properties.xml");
			if (templateXml == null) {
				throw new WidgetTemplatePackageValidationException("CDHWI0353E", messages);
			}
			InputStream propertiesStream = zipFile.getInputStream(templateXml);
			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader(new InputStreamReader(propertiesStream,"UTF-8"));
			String piece = "";
			// Lines are rejoined with "\n", so CRLF line ends are normalised to LF before parsing.
			while((piece = br.readLine())!=null){
				sb.append(piece);
				sb.append("\n");
			}
			WidgetProperties wp = new WidgetProperties();
			wp.loadPropertiesFromString(sb.toString(), "");
			String shortName = wp.getProperty("shortname");
			// A package without a shortname property is rejected, e.g. shortname "weather" becomes
			// "weather.zip".
			if(shortName ==null){
				throw new WidgetTemplatePackageValidationException("CDHWI0354E", messages);
			}
			this.setFileName(shortName+".zip");
			
		} catch (IOException e) {
			throw new WidgetTemplatePackageValidationException("CDHWI0353E", messages);
		} finally {
			if (zipFile != null) {
				// The zip is closed before deleting its temp file, because an open file may not be
				// deletable on some platforms. Errors are swallowed so cleanup never replaces the
				// exception being thrown.
				try { zipFile.close(); } catch (Exception e) { ; };
				try { new File(zipFile.getName()).delete(); } catch (Exception e) { ; };
			}
		}
		
		return true;
	}
	
	public InputStream getInputStream(){
		// Looked up under the current fileName, which after validate() is the shortname-based
		// name.
		IResource resource = entry.getResource(this.fileName);
		if (resource == null) {
			return null;
		}
		return new ByteArrayInputStream(resource.getBytes());
	}
	
	
	/**
	 * Generate a usable zip file
	 * 
	 * @param resource
	 * @return a ZipFile Object
	 * 
	 * @exception IOException if an error occurs writing to the temporary file
	 */	
	private ZipFile openZipPackage(IResource resource) throws IOException {
		// Write the resource to a temporary file on the file system so
		// that the Java Zip functions can manually scan it.
		File zipFile = File.createTempFile(resource.getFilename() + "wtpConstant",
						String.valueOf(System.currentTimeMillis()));
		// The fixed text appended to the resource name keeps the prefix at least three characters
		// long, as createTempFile requires.
		FileOutputStream fout = new FileOutputStream(zipFile);
		try {
			fout.write(resource.getBytes());
		} finally {
			fout.close();
		}
		
		// Once the zip is open, callers delete the temp file by zipFile.getName() after closing.
		try {
			return new ZipFile(zipFile);
		} catch (IOException e) {
			zipFile.delete();
			throw e;
		}
	}
	
	/**
	 * List the Widgets in the package.
	 * 
	 * @return a list of maps holding the title of each widget
	 */
	public List<Map<String, String>> listWidgetsInPackage() throws WidgetTemplatePackageValidationException{
		List<Map<String, String>> widgets = new ArrayList<Map<String, String>>();
		ZipFile zipFile = null;
		try {
			zipFile = this.openZipPackage(ientry.getResource(this.fileName));
			Enumeration files = zipFile.entries();
			while(files.hasMoreElements()){
				Object file = files.nextElement();
	
				// entries() is a raw Enumeration, so each element is type-checked before the cast.
				if (file instanceof ZipEntry) {
					ZipEntry entry = (ZipEntry)file;
					if (entry.isDirectory()) {
						// Skip directory entries
						continue;
					}
					// Log the entries found in the ZIP package
					String name = entry.getName();
					if (isDebug) log.debug(name);
					
					
					// Check whether the entry is an xml file
					String extName = (name.lastIndexOf(".")==-1) ? "" : name.substring(name.lastIndexOf(".") + 1);
					// Locale.ENGLISH keeps lowercasing independent of the default locale, e.g. the
					// Turkish dotted/dotless i.
					if("xml".equals(extName.toLowerCase(Locale.ENGLISH))){
						ZipEntry xmlEntry = zipFile.getEntry(name);
						InputStream ins = zipFile.getInputStream(xmlEntry);
						
						// Validate the xml entry as a widget template
						WidgetTemplateInfo info = WidgetTemplateValidator.validate(ins);
						// A null result means the XML is not a widget template; such files are
						// skipped without logging.
						if(info!=null){
							Map<String, String> widget = new HashMap<String, String>();
							widget.put("title", info.getName());
							widgets.add(widget);
							if (isDebug) log.debug(info.getName());
						}
					}
					
				}
				
			}
			zipFile.close();
			
		} catch (Exception e) {
			// Any Exception is logged, not thrown, and the widgets collected so far are still
			// returned, so callers may get a partial or empty list.
			log.error(e.getMessage(),e);
		} finally {
			if (zipFile != null) {
				try { zipFile.close(); } catch (Exception e) { ; };
				try { new File(zipFile.getName()).delete(); } catch (Exception e) { ; };
			}
		}
		return widgets;
	}
	/**
	 * This method returns the component name of this package.
	 * @return component name as string
	 */
	@Override
	public String getComponentName(){
		return this.fileName;
	}
	/**
	 * Returns the request context for this package.
	 * @return requestContext
	 */
	public IRequestContext getRequestContext() {
		return request;
	}
	/**
	 * Set request context for this package.
	 * @param request
	 */
	private void setRequestContext(IRequestContext request) {
		this.request = request;
	}
	/**
	 * Gets Entry for this package.
	 * @return entry
	 */
	public IEntry getEntry() {
		return entry;
	}
	/**
	 * Sets Entry for this package.
	 * @param entry
	 */
	private void setEntry(IEntry entry) {
		this.entry = entry;
	}
	/**
	 * Returns the file name for this package.
	 * @return filename as string
	 */
	@Override
	public String getFileName() {
		return this.fileName;
	}
	
	@Override
	public boolean isPackage(){
		// True only once a file name is set, either at construction or through validate().
		return fileName != null;
	}

	private IRequestContext request;
	private IEntry entry;
	
	/**
	 * One instance per package, passed to every validation exception to resolve its message ID.
	 */
	private WidgetTemplatePackageMessages messages = new WidgetTemplatePackageMessages();
}
