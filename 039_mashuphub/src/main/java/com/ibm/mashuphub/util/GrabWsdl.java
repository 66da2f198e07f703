/*
 * Command-line tool that downloads a WSDL or XSD document, then every WSDL import and schema
 * import or include it points to, recursively, into the working folder. main reads the options and
 * calls readContent on the start URL. readContent fetches each document and passes it to
 * writeContent, which saves the bytes and records the URL-to-file entry in fileMap. readImport
 * then parses that saved file and calls readContent for each referenced location not yet in
 * fileMap. fileMap therefore both records downloads and stops a document from being fetched twice
 * or looped on through cyclic imports.
 */
package com.ibm.mashuphub.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GrabWsdl 
 * 
 * A utility to grab all schema includes in a WSDL
 */
public class GrabWsdl {
	/**
	 * Element names are compared case-insensitively after any namespace prefix is removed, so
	 * xsd:import and import both match.
	 */
	private static final String XSD_IMPORT = "import";
	private static final String XSD_INCLUDE = "include";
	
	private static final String WSDL_LOCATION = "location";
	private static final String SCHEMA_LOCATION = "schemaLocation";
	private static final String WSDL_IMPORT = "import";
	
	private static final String PRESERVE_FOLDER = "-p";
	
	private URL baseUrl;
	/**
	 * When true, each file is written to ./ plus the directory part of its URL path instead of
	 * directly into the working folder.
	 */
	private boolean preserveFolder = false;
	
	// maps the URL path to where we've downloaded the file to
	Map<URL,File> fileMap = new HashMap<URL,File>();
	
	public GrabWsdl(URL url) {
		baseUrl = url;
	}
	
	public boolean isPreserveFolder() {
		return preserveFolder;
	}
	
	public void setPreserveFolder(boolean preserveFolder) {
		this.preserveFolder = preserveFolder;
	}

	/**
	 * Call setPreserveFolder before this, because getFileName reads the flag for every file it
	 * writes.
	 */
	public void readContent() throws Exception {
		readContent(baseUrl);
	}
	
	
	/**
	 * Read the content of the url and start downloading
	 * @param url
	 */
	protected void readContent(URL url) throws Exception {
		
		// Any failure while fetching, writing or parsing this document is caught here and only
		// printed. Control returns to the parent's readImport, which carries on with its other
		// references.
		try {		
			System.out.println("downloading from " + url);
			
			URLConnection con = url.openConnection();		
			
			BufferedInputStream buf = new BufferedInputStream(con.getInputStream());
					
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
	        
			// write to file
	        try {
	        // writeContent must run first: it puts the URL into fileMap, and readImport looks the
	        // local file up there. Because the entry exists before any child is fetched, an import
	        // that points back to this URL is not followed.
	        writeContent(buf, url);
	        
	        // check if this file is imported via XSD or WSDL
	        readImport(url);	        
	        		
	        } finally {
			reader.close();
			buf.close();
	        }
			
		} 
		catch (Exception e) {
			System.out.println("Error downloading " + url);
		}
	}
	
	/**
	 * Write the content to the file
	 * @param url
	 * @throws IOException
	 */
	protected void writeContent(BufferedInputStream buffer, URL url) throws IOException {
		
		// getFileName checks that the path stays inside the working folder and, with
		// preserveFolder, creates the parent directories, so this open does not fail for a missing
		// folder.
		FileOutputStream foutStream = new FileOutputStream(new File(getFileName(url)));
		try {
		
		byte[] bytes = new byte[1024];
		
		int len = 0;
		
		while((len = buffer.read(bytes)) != -1) {
			foutStream.write(bytes, 0, len);
		}
		
		// The absolute file is stored so readImport can reopen it. This line is reached only after
		// the whole copy loop finishes, so a failed download is not recorded.
		fileMap.put(url, new File(getFileName(url)).getAbsoluteFile());
		
		} finally {
			foutStream.close();
		}
	}
	
	/** 
	 * parse the doc to identify the imports
	 * @param url
	 * @throws Exception 
	 */
	protected void readImport(URL url) throws Exception {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// downloaded documents must not pull in external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		
		// Precondition: writeContent has already stored this URL.
		File file = fileMap.get(url);
		
		FileInputStream fin = new FileInputStream(file);
		Document wsdlDocument;
		try {
			wsdlDocument = builder.parse(fin);
		} finally {
			fin.close();
		}
		
		XPath xpath = XPathFactory.newInstance().newXPath();
		
		// WSDL <import>
		NodeList wsldList = (NodeList) xpath.evaluate("/definitions/import", wsdlDocument, XPathConstants.NODESET);		

		if (wsldList != null) {

			for (int i=0; i<wsldList.getLength(); i++) {
				
				Node node = wsldList.item(i);

				// Removes any namespace prefix. For "wsdl:import", indexOf(':') is 4 and the
				// substring from 5 is "import". With no colon, indexOf returns -1 and the whole
				// name is kept.
				String nodeName = node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
			
				if (WSDL_IMPORT.equalsIgnoreCase(nodeName)) {
					if (node.hasAttributes()){						
						if (node.getAttributes().getNamedItem(WSDL_LOCATION) != null) {
								String loc = node.getAttributes().getNamedItem(WSDL_LOCATION).getNodeValue();
								
								if (loc != null && loc.startsWith("http")) {
									// URLs that are already in fileMap are skipped, which ends
									// repeated and cyclic imports.
									if (!fileMap.containsKey(new URL(loc))) {
										readContent(new URL(loc));
									}
								} 
								else {
									// resolve the relative path
									URI uri = new URI(url.toString());
									
									uri = uri.resolve(loc);
									if (!fileMap.containsKey(uri.toURL())) {
										readContent(uri.toURL());
									}									
								}
						}
					}
				}
			}
		}
		
		// /definitions/types/schema
		NodeList schemaList = (NodeList) xpath.evaluate("/definitions/types/schema", wsdlDocument, XPathConstants.NODESET);

		if (schemaList != null) {

			for (int i=0; i<schemaList.getLength(); i++) {

				// Only direct children of each inline schema are checked. Whitespace text nodes
				// are named "#text" and fail the name test.
				NodeList resourceList = schemaList.item(i).getChildNodes();
				
				if (resourceList != null && resourceList.getLength() > 0) {
					
					for (int j=0; j<resourceList.getLength(); j++) {
					
						Node node = resourceList.item(j);
						String nodeName = node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
						
						if (XSD_IMPORT.equalsIgnoreCase(nodeName) || XSD_INCLUDE.equalsIgnoreCase(nodeName)) {
							// Only schemaLocation is followed, so an import that carries only a
							// namespace attribute is skipped.
							if ((node.hasAttributes()) && (node.getAttributes().getNamedItem(SCHEMA_LOCATION) != null)) {
								
								String loc = node.getAttributes().getNamedItem(SCHEMA_LOCATION).getNodeValue();
								
								if (loc != null && loc.startsWith("http")) {
									if (!fileMap.containsKey(new URL(loc))) {
										readContent(new URL(loc));
									}
								} else {
									// resolve the relative path
									URI uri = new URI(url.toString());
									
									uri = uri.resolve(loc);
									if (!fileMap.containsKey(uri.toURL())) {
										readContent(uri.toURL());
									}	
								}
							}
						}						
					}
				}				
			}
		}
		
		// xsd - top level
		// /schema
		schemaList = (NodeList) xpath.evaluate("/schema", wsdlDocument, XPathConstants.NODESET);
		
		// Handles a standalone XSD document, whose root is schema, the same way as the inline
		// schemas above.
		if (schemaList != null) {

			for (int i=0; i<schemaList.getLength(); i++) {

				NodeList resourceList = schemaList.item(i).getChildNodes();
				
				if (resourceList != null && resourceList.getLength() > 0) {
					
					for (int j=0; j<resourceList.getLength(); j++) {
					
						Node node = resourceList.item(j);
						String nodeName = node.getNodeName().substring(node.getNodeName().indexOf(':')+1, node.getNodeName().length());
						
						if (XSD_IMPORT.equalsIgnoreCase(nodeName) || XSD_INCLUDE.equalsIgnoreCase(nodeName)) {
							if ((node.hasAttributes()) && (node.getAttributes().getNamedItem(SCHEMA_LOCATION) != null)) {
								String loc = node.getAttributes().getNamedItem(SCHEMA_LOCATION).getNodeValue();
								
								if (loc != null && loc.startsWith("http")) {
									if (!fileMap.containsKey(new URL(loc))) {
										readContent(new URL(loc));	
									}
								} else {
									// resolve the relative path
									URI uri = new URI(url.toString());
									
									uri = uri.resolve(loc);
									if (!fileMap.containsKey(uri.toURL())) {
										readContent(uri.toURL());
									}
								}
							}
						}						
					}
				}				
			}
		}
	}
	
	/**
	 * Return the name of the resulting file
	 * @param url
	 */
	private String getFileName(URL url) {
		// getFile includes the query, as in /svc/a.wsdl?xsd=1. The steps below keep only the last
		// path segment and drop the query.
		String filename = url.getFile();
		int idx = -1;
		String dir;
		
		if ((idx = filename.lastIndexOf("/")) != -1){
			// A trailing slash is removed first, so /svc/dir/ yields "dir" and not an empty name.
			if ((idx != 0) && (idx == (filename.length() - 1))) {
				filename = filename.substring(0, filename.length()-1);
				idx = filename.lastIndexOf("/");
			}
			
			filename = filename.substring(idx+1);
			
			// The query is stripped only inside this branch, so "a.wsdl?xsd=1" becomes "a.wsdl".
			if ((idx = filename.lastIndexOf("?")) != -1) {
				filename = filename.substring(0, idx);
			}
		}
		
		// get the dir
		dir = url.getPath();		
		if ((idx = dir.lastIndexOf("/")) != -1) {				
			dir = dir.substring(0, idx);
		}
		
		File path = new File("." + dir);
		// Without preserveFolder the result is the bare name relative to the working folder, so
		// two URLs that end in the same segment map to the same local file.
		String result = preserveFolder?path.getAbsolutePath() + File.separator + filename:filename;
		// The check runs before mkdirs, so no directory is created for a path outside the working
		// folder. Its IllegalArgumentException propagates to the catch in readContent.
		requireInsideWorkingFolder(new File(result));
	
		try {
			if (preserveFolder)
				path.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Make sure the given file lies within the current working folder
	 * @param file
	 */
	private static void requireInsideWorkingFolder(File file) {
		// Canonical forms resolve ".." segments and symbolic links. The loop then walks from the
		// file up through each parent and accepts the path only if it meets the canonical working
		// folder. ./a/../../x resolves above that folder, never meets base, and so falls through
		// to the throw.
		try {
			File base = new File(".").getCanonicalFile();
			for (File f = file.getCanonicalFile(); f != null; f = f.getParentFile()) {
				if (f.equals(base)) {
					return;
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot resolve local path " + file, e);
		}
		throw new IllegalArgumentException("Local path is outside the working folder: " + file);
	}
	
	public static void printUsage() {
		System.out.println("GrabWsdl downloads all the dependent xsd/wsdl to your local filesystem");
		System.out.println("Usage: ");
		System.out.println("java -jar grabwsdl.jar [-options] url");
		System.out.println("  (url is the webservice target endpoint) ");
		System.out.println(" ");
		System.out.println("where options include : ");
		System.out.println("   -p     preserve folder              ");
		System.out.println("   ");
	}
	
	public static void main(String[] args) throws Exception {
		
		String url = "";
		boolean preserveFolder = false;
		
		if (args.length == 0) {
			printUsage();
			return;
		}
		
		if (args.length > 0) {
			
			// An argument that starts with "-" is an option. Only -p is recognised, in any case,
			// and other options are ignored. An argument that starts with "http" is the URL, and
			// if several are given the last one wins.
			for (int i=0; i<args.length; i++) {
				String option = args[i];
				
				if (option != null && option.startsWith("-")) {
					
					if (option.equalsIgnoreCase(PRESERVE_FOLDER)) {
						preserveFolder = true;						
					}
				} else if (option != null && option.startsWith("http")) {
					url = args[i];
				}
			}
						
			// If no http argument was seen, url is still empty and the run stops with a message.
			if (url == null || !url.startsWith("http")) {
				System.out.println("Invalid url entered");
				return;
			}
			
			GrabWsdl grabWsdl = new GrabWsdl(new URL(url));
			
			grabWsdl.setPreserveFolder(preserveFolder);
			
			// readContent prints each document's errors instead of throwing, so main returns
			// normally after the crawl even when some imports fail.
			grabWsdl.readContent();	
		}
	}
}
