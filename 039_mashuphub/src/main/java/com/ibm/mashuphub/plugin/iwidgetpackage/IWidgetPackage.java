package com.ibm.mashuphub.plugin.iwidgetpackage;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Widget;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A Widget backed by an uploaded .war package. Each operation copies the stored bytes to a
 * temporary file, opens it as a ZipFile, and closes and deletes that copy before returning.
 */
public class IWidgetPackage extends Widget {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	
	private static final Log log = LogFactory.getLog(IWidgetPackage.class);
	
	private IWidgetPackageValidationException validationException;	

	private RequestData rdata= null;
	
	public IWidgetPackage(RequestData rdata, Entry entry) {
		super(entry);
		this.rdata = rdata;
		// The component name is read when the object is built. Any failure, such as a missing
		// mashup.properties, is only logged and leaves getComponentName() returning null.
		try{
			setComponentName();
		}catch(Exception e){
			log.warn(e);			
		}
	}

	/**
	 * This method  will check if the content of the entry is a valid iWidget package.  
	 * 
	 * @return true if the content is a valid iWidget package.
	 * @throws IWidgetPackageValidationException if the content is not a valid iWidget package.
	 */
	public boolean validate() throws IWidgetPackageValidationException {
		// The checks run in this order: a file name must be set, then it must end in ".war", then
		// the archive contents are checked. The suffix match is case-sensitive, so "a.WAR" is
		// rejected.
		if( fileName == null ) {
			throw new IWidgetPackageValidationException("CDHWI0166E");
		}
		Resource resource = entry.getResource(fileName);
		if( fileName.endsWith(".war") ) {
			//a IWidget package in war packaging
			verifyWarFile(fileName, resource);			
		}else{
			throw new IWidgetPackageValidationException("CDHWI0167E");
		}
		return true;
	}
	
	
	/**
	 * Verify a iWidget package.  
	 * @param fileName
	 * @param resource
	 * @throws IWidgetPackageValidationException
	 */
	private void verifyWarFile(String fileName, Resource resource) throws IWidgetPackageValidationException{
		// Error ids used here: CDHWI0168E for any I/O failure, CDHWI0169E for a missing
		// catalog.xml, and CDHWI0171E for a missing mashup.properties or a blank componentName.
		ZipFile zipFile = null;
		try{ 
			try{
				zipFile = openZipPackage(fileName, resource);
			}catch(IOException e){
				throw new IWidgetPackageValidationException("CDHWI0168E", e);
			}
			//verify catalog.xml
			ZipEntry catalogXml = zipFile.getEntry("WEB-INF/catalog.xml");
			if( catalogXml == null ){
				//catalog.xml can not be found.
				throw new IWidgetPackageValidationException("CDHWI0169E");
			}
			
			try{
				// This only proves the entry can be opened. Its XML is not parsed here.
				zipFile.getInputStream(catalogXml);
			}catch(IOException e){
				throw new IWidgetPackageValidationException("CDHWI0168E", e);
			}
			
			//verify mashup.properties
			ZipEntry mashupProperties = zipFile.getEntry("WEB-INF/mashup.properties");
			if( mashupProperties == null ){
				//mashup.properties can not be found.
				throw new IWidgetPackageValidationException("CDHWI0171E");
			}			
		
			//verify the mashup.properties contents.
			try{
				InputStream mashupPropertiesInputStream = zipFile.getInputStream(mashupProperties );
				Properties properties = new Properties();
				properties.load( mashupPropertiesInputStream );
				String componentName = properties.getProperty("componentName");
				// A componentName made only of whitespace is rejected the same way as a missing
				// key.
				if( componentName == null  || "".equals(componentName.trim())){
					throw new IWidgetPackageValidationException("CDHWI0171E");
				}
			}catch(IOException e){
				throw new IWidgetPackageValidationException("CDHWI0168E", e);
			}
		}finally{
			//close the zip file and delete the temp file
			if( zipFile != null ){
				try{
					// The archive is closed before its file is deleted, because an open file may
					// not be deletable on every platform.
					zipFile.close();
				}catch(Exception e){
					//ignore
				}
				try{
					// getName() is the temporary copy's path from openZipPackage, so only that
					// copy is removed, never the stored resource.
					new File(zipFile.getName()).delete();
				}catch(Exception e){
					//ignore
				}
			}
		}
	}
	
	/**
	 * Get the input stream of this package
	 * @return InputStream
	 */
	public InputStream getInputStream(){
		Resource resource = entry.getResource(fileName);
		// The whole resource is loaded into memory on every call.
		return new ByteArrayInputStream(resource.loadResource());
	}
	
	/**
	 * list all widgets in this package
	 * 
	 * @return List of widgets in the package.
	 * @throws IWidgetPackageValidationException -
	 *             if any error occurred while listing the widgets.
	 */
	public List<Map<String, String>> listWidgetsInPackage()
			throws IWidgetPackageValidationException {
		ZipFile zipFile = null;	    
		try {
			try {
				zipFile = openZipPackage(fileName, entry.getResource(fileName));
			} catch (IOException e) {
				throw new IWidgetPackageValidationException("CDHWI0168E", e);
			}
			// verify catalog.xml
			ZipEntry catalogXml = zipFile.getEntry("WEB-INF/catalog.xml");
			if (catalogXml == null) {
				// catalog.xml can not be found.
				throw new IWidgetPackageValidationException("CDHWI0169E");
			}

			try {
                InputStream is = zipFile.getInputStream(catalogXml);
                // The catalog is parsed completely here, before the finally block closes the
                // archive under this stream.
                return listWidgetFromCatalogXml(is);
			} catch (IOException e) {
				throw new IWidgetPackageValidationException("CDHWI0168E", e);
			}
		} finally {
			// close the zip file and delete the temp file
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					// ignore
				}
				try {
					new File(zipFile.getName()).delete();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
	
	/**
	 * parse the CatalogXml to generate a List of widgets in this package.
	 * 
	 * @param input -
	 *            InputStream.
	 * @return a List of widgets
	 * @throws IWidgetPackageValidationException -
	 *             if any error occurred.
	 */
	private List<Map<String, String>> listWidgetFromCatalogXml(InputStream input)
			throws IWidgetPackageValidationException {
		List<Map<String, String>> widgets = new ArrayList<Map<String, String>>();
		// use a DOMResult
		StreamSource source = new StreamSource(input);
		DOMResult result = new DOMResult();
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			// the catalog comes from an uploaded package, so external resources are not resolved
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Transformer transformer = factory.newTransformer();
			transformer.transform(source, result);
		} catch (TransformerException e) {
			throw new IWidgetPackageValidationException("CDHWI0170E", e);
		}

		// The identity transform into a DOMResult with no node leaves a Document as the result
		// node.
		Document document = (Document) result.getNode();
		XPathFactory xpathFactory = XPathFactory.newInstance();
		XPath xpath = xpathFactory.newXPath();

		try {
			NodeList entries = (NodeList) xpath.evaluate(
			        "/catalog/category/entry", document,
			        XPathConstants.NODESET);
			// A request locale of fr_CA gives lang "fr" and fullLang "fr_CA". A locale with no
			// country gives fullLang equal to lang.
			Locale locale = rdata.getRequest().getLocale();
			String lang = locale.getLanguage();
			String fullLang = lang;
			if( locale.getCountry()!= null && !"".equals(locale.getCountry())){
				fullLang = fullLang + "_" + locale.getCountry();
			}
			for (int i = 0; i < entries.getLength(); i++) {
				Element entry = (Element) entries.item(i);
				// An entry with no title or description nls-string is stored with a null value.
				String title = getLocaleValue((NodeList) xpath.evaluate("title/nls-string",
				        entry, XPathConstants.NODESET), lang, fullLang);
				String description = getLocaleValue(
				        (NodeList) xpath.evaluate("description/nls-string",
				                entry, XPathConstants.NODESET),  lang, fullLang);
				Map<String, String> widget = new HashMap<String, String>();
				widget.put("title", title);
				widget.put("description", description);
				widgets.add(widget);
			}
		} catch (XPathExpressionException e) {
			throw new IWidgetPackageValidationException("CDHWI0170E", e);
		}

		return widgets;
	}
	
	/**
	 * Get the content of the nls-string.
	 * 
	 * @param nodes
	 * @param defaultLang
	 * @param langWithCountry
	 * @return the text for the best matching language
	 */
	private String getLocaleValue(NodeList nodes, String defaultLang, String langWithCountry){
		String result = null;
		boolean langSet = false;
		for(int i=0;i<nodes.getLength();i++){
			Element nlsStrElement = (Element)nodes.item(i);
			String lang = nlsStrElement.getAttribute("lang");
			if( result == null ){
				//default result
				result = nlsStrElement.getTextContent();
			}
			
			// langSet stops an "en" string that comes after a language match from replacing it.
			if( "en".equals(lang) && !langSet){
				//English found
				result = nlsStrElement.getTextContent();
			}
			if (defaultLang.equals(lang)) {
				langSet = true;
				result = nlsStrElement.getTextContent();
			}
			
			if( langWithCountry.equals(lang)){
				result = nlsStrElement.getTextContent();
				break;
			}
		}
		return result;
	}
	
	private ZipFile openZipPackage(String fileName, Resource resource) throws IOException {
		// createTempFile adds its own unique part to the prefix, so two calls in the same
		// millisecond still get distinct files.
		File zipFile = File.createTempFile("hww" + System.currentTimeMillis(),
		        ".war");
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

	public String getDefinitionURL(){
		return super.getDefinitionURL();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.model.dataobject.Widget#getFileName()
	 */
	@Override
	public String getFileName() {
		return fileName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.model.dataobject.Widget#isPackage()
	 */
	@Override
	public boolean isPackage() {
		// This only tests that a file name is set. The archive itself is not inspected.
		return (fileName != null);
	}
	
	/**
	 * 
	 * @return validationException
	 */
	public IWidgetPackageValidationException getValidationException() {
		return validationException;
	}
	
	private String componentName = null;
	
	/**
	 * Unlike verifyWarFile, this accepts a blank componentName. A missing key leaves it null.
	 */
	private void setComponentName() throws IWidgetPackageValidationException{
		ZipFile zipFile = null;
		try {
			try {
				zipFile = openZipPackage(fileName, entry.getResource(fileName));
			} catch (IOException e) {
				throw new IWidgetPackageValidationException("CDHWI0168E", e);
			}
			// locate mashup.properties
			ZipEntry mashupProperties = zipFile.getEntry("WEB-INF/mashup.properties");
			if (mashupProperties == null) {
				// mashup.properties can not be found.
				throw new IWidgetPackageValidationException("CDHWI0171E");
			}

			// read the component name from mashup.properties
			try {
				InputStream mashupPropertiesInputStream = zipFile.getInputStream(mashupProperties);
				Properties properties = new Properties();
				properties.load(mashupPropertiesInputStream);
				componentName = properties.getProperty("componentName");				
			} catch (IOException e) {
				throw new IWidgetPackageValidationException("CDHWI0168E", e);
			}
		} finally {
			// close the zip file and delete the temp file
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					// ignore
				}
				try {
					new File(zipFile.getName()).delete();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.model.dataobject.Widget#getComponentName()
	 */
	@Override
	public String getComponentName() {
		return componentName;
	}
	
	
	/**
	 * Allowed extensions are compared in lower case, so "LOGO.PNG" passes.
	 */
	private static final String [] allowableFileNameExtensions = new String[]{
		"html", "htm", "js", "css", "xml", "xmi",
		"png", "gif", "jpg", "jpeg","properties", "mf"
	};
	private static final List<String> allowableFileNameExtensionsList  = Arrays.asList(allowableFileNameExtensions);
	
	/**
	 * Returns true when there is no file name, or when every non-directory entry has an allowed
	 * extension. Any I/O failure returns false.
	 */
	public boolean isLightWeightWidget(){
		boolean result = true;
		
		if( fileName == null ){
			//not a war
			return result;
		}
		Resource resource = this.entry.getResource(fileName);
		try {
			ZipFile zipFile = openZipPackage(fileName, resource);
			Enumeration files = zipFile.entries();
			zipEntrywhiletrue: 
			while( files.hasMoreElements() ) {
				Object file = files.nextElement();
				if( file instanceof ZipEntry){
					ZipEntry entry = (ZipEntry)file;
					if( entry.isDirectory() ){
						continue zipEntrywhiletrue;
					}
					String name = entry.getName();
					// The extension is taken after the last dot of the full entry path.
					// "js/App.JS" gives "js", which is allowed. "README" gives "" and
					// "lib.v1/LICENSE" gives "v1/LICENSE", and both make the result false.
					String extName = name.lastIndexOf(".")==-1 ? 
							"": name.substring( name.lastIndexOf(".")+1 );
					if( !allowableFileNameExtensionsList.contains(extName.toLowerCase())){
						result = false;
						break zipEntrywhiletrue;
					}
				}
			}
			// The copy is closed before it is deleted, for the same reason as in verifyWarFile.
			zipFile.close(); 
			new File(zipFile.getName()).delete();
		} catch (IOException e) {
			log.warn(e);
			result = false;
		} 
		
		return result;
	}
}
