package com.ibm.mashuphub.plugin.spacetemplate;

import com.ibm.json.java.JSONArray;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Space;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SpaceTemplate extends Space{
	
	private final static Log log = LogFactory.getLog(SpaceTemplate.class);
	
	private RequestData rdata = null;

	public SpaceTemplate(RequestData rdata, Entry entry) {
		super(entry);
		this.rdata = rdata;
	}
	
	public SpaceTemplate(Entry entry) {
		super(entry);
	}
	
	/**
	 * Returns true or throws, never false. A missing file name and a name not ending in .zip raise
	 * different message codes.
	 */
	public boolean validate() throws SpaceTemplateValidationException{
		if( fileName != null ){
			
			Resource resource = entry.getResource(fileName);
			
			// The check is case-sensitive, so a name ending in ".ZIP" is rejected.
			if(fileName.endsWith(".zip")){
				return verifyZipFile(resource);
			}
			// if file is not a zip then we have an error condition
			throw new SpaceTemplateValidationException(
					"CDHFD2168E");
		
	    } 
		else{
		    throw new SpaceTemplateValidationException("CDHFD2166E");
		}
	}

	/**
	 * Verify that the attached file is a zip file containing 
	 * template.xml and template-metadata.xml.
	 * @throws SpaceTemplateValidationException 
	 */
	private boolean verifyZipFile(Resource resource) throws SpaceTemplateValidationException {
		ZipFile zipFile = null;

		try {
			try {
				zipFile = openZipPackage(resource);
			} catch (IOException e) {
				throw new SpaceTemplateValidationException(
						"CDHFD2168E", e);
			}

			// Verify we have a template.xml and template-metadata.xml
			ZipEntry templateXml = zipFile.getEntry("template.xml");
			if (templateXml == null) {
				throw new SpaceTemplateValidationException(
						"CDHFD2169E");
			}
			ZipEntry templateMetaDataXml = zipFile
					.getEntry("template-metadata.xml");
			if (templateMetaDataXml == null) {
				throw new SpaceTemplateValidationException(
						"CDHFD2169E");
			}

		} finally {
			// The zip is closed before the temp file is deleted, since an open ZipFile can block
			// deletion on some platforms. Errors from either step are swallowed so they do not
			// replace an exception already in flight.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception ex) {
				}
				try {
					new File(zipFile.getName()).delete();
				} catch (Exception ex) {
				}

			}
		}
		return true;
	}

	/**
	 * Reads the template.xml file of the space template to list the pages that are present in the space template
	 * @throws SpaceTemplateValidationException 
	 */
	public FeedContent listPagesInTemplate() throws SpaceTemplateValidationException{						
		FeedContent fc = new FeedContent(null,"text/html",0);		
		ZipFile zipFile = null;
		try {
			try {
				zipFile = openZipPackage(entry.getResource(fileName));
			} catch (IOException e) {
				throw new SpaceTemplateValidationException("CDHFD2168E", e);
			}

			// Verify we have a template.xml
			ZipEntry templateXml = zipFile.getEntry("template.xml");
			if (templateXml == null) {
				throw new SpaceTemplateValidationException("CDHFD2169E");
			}		 
			
			JSONArray response = new JSONArray();			
		    response.addAll(listPagesFromTemplateXml(zipFile));		                
            
            // The feed holds a JSON array of page names, encoded with the platform default
            // charset.
            fc.setFeed(response.toString().getBytes());		
            
		} finally {
		    if (zipFile != null) {
		        try {
		            zipFile.close();
		        } catch (Exception ex) {
		        }
		    
		    
		        try {
		            new File(zipFile.getName()).delete();
		        } catch (Exception ex) {
		        }
		    }
		}

		return fc;
	}

	/**
	 * Read the stream
	 */
	public InputStream getInputStream() {
		Resource resource = entry.getResource(fileName);
		// Loads the whole resource into memory on every call.
		return new ByteArrayInputStream(resource.loadResource());
	}
	
	/**
	 * Write the resource to a temporary file and open it as a zip file
	 */
	private ZipFile openZipPackage(Resource resource) throws IOException {					
		// Every call writes a new temp file; createTempFile adds a unique part after the
		// time-based prefix. Callers of getZipFile must close the ZipFile and delete its file
		// themselves, as verifyZipFile does.
		File zipFile = File.createTempFile("hww"
				+ String.valueOf(System.currentTimeMillis()), ".war");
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
	
	/**
	 * Provide access to the zip file of this space template
	 */
	public ZipFile getZipFile() throws IOException{
		return openZipPackage(entry.getResource(fileName));
	}

	/**
	 * Lists the pages in the template
	 * @param zipFile 
	 * @return the page list, currently always empty
	 */
	private List<String> listPagesFromTemplateXml(ZipFile zipFile) {
		List<String> pages = new ArrayList<String>();
			
		try {
			ZipEntry templateXml = zipFile.getEntry("template.xml");
			
		 	byte[] fileBuf=new byte[0];
		    DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
		    dbf.setNamespaceAware(true);
		    dbf.setValidating(false);
		    
		    dbf.newDocumentBuilder();		    
		} catch (Exception e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}	
		return pages;
	}

	public RequestData getRdata() {
		return rdata;
	}
	
	@Override
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * True whenever a file name is set, whatever its extension.
	 */
	public boolean isPackage() {
		return fileName != null;
	}
}
