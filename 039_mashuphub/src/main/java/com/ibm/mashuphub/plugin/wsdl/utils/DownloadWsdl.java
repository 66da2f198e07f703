package com.ibm.mashuphub.plugin.wsdl.utils;

import com.ibm.mashuphub.core.extension.IEditorContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Downloads a WSDL document with the WSDL documents and schemas it imports or includes into the
 * work area of the entry being edited (WSDLUtils.getTempWorkAreaDir), so that it can be parsed
 * from there. Import locations in the saved copies point at the local copies. With
 * preserveFolder, each file keeps the host and path of its URL below the work area; otherwise
 * all files lie in the work area itself.
 */
public class DownloadWsdl {

	private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	private final URL url;
	private boolean preserveFolder;
	private IEditorContext context;
	/** local file of each downloaded URL */
	private final Map<String, File> files = new HashMap<String, File>();

	public DownloadWsdl(URL url) {
		this.url = url;
	}

	public void setPreserveFolder(boolean preserveFolder) {
		this.preserveFolder = preserveFolder;
	}

	public void setIEditorContext(IEditorContext context) {
		this.context = context;
	}

	/** Downloads the document and, recursively, what it imports. */
	public void readContent() throws Exception {
		String dir = WSDLUtils.getTempWorkAreaDir(context.getRequestContext().getPluginId(),
				context.currentEntry().getObjectId());
		download(url, new File(dir));
	}

	/** The local file a downloaded URL was saved to, or null. */
	public String getFileName(URL u) {
		File f = files.get(u.toString());
		return f == null ? null : f.getPath();
	}

	private File download(URL u, File workArea) throws Exception {
		File local = files.get(u.toString());
		if (local != null) {
			return local;
		}
		local = localFile(u, workArea);
		files.put(u.toString(), local);

		byte[] data;
		InputStream in = u.openStream();
		try {
			data = in.readAllBytes();
		} finally {
			in.close();
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(data));

		boolean changed = false;
		changed |= follow(doc.getElementsByTagNameNS(WSDL_NS, "import"), "location", u, local, workArea);
		changed |= follow(doc.getElementsByTagNameNS(XSD_NS, "import"), "schemaLocation", u, local, workArea);
		changed |= follow(doc.getElementsByTagNameNS(XSD_NS, "include"), "schemaLocation", u, local, workArea);
		changed |= follow(doc.getElementsByTagNameNS(XSD_NS, "redefine"), "schemaLocation", u, local, workArea);

		local.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(local);
		try {
			if (changed) {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			} else {
				out.write(data);
			}
		} finally {
			out.close();
		}
		return local;
	}

	private boolean follow(NodeList refs, String attr, URL base, File local, File workArea) throws Exception {
		boolean changed = false;
		for (int i = 0; i < refs.getLength(); i++) {
			Element ref = (Element) refs.item(i);
			String location = ref.getAttribute(attr);
			if (location.length() == 0) {
				continue;
			}
			File target = download(new URL(base, location), workArea);
			String relative = local.getParentFile().toPath().relativize(target.toPath()).toString()
					.replace(File.separatorChar, '/');
			if (!relative.equals(location)) {
				ref.setAttribute(attr, relative);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * The file a URL is saved to: its last path segment (plus its query, e.g. "Svc?wsdl" gives
	 * "Svc_wsdl.xml"), below a folder for host and path when preserveFolder is set.
	 */
	private File localFile(URL u, File workArea) {
		String name = WSDLUtils.getFileNameFromUrl(u.toString());
		if (name.length() == 0) {
			name = "index";
		}
		if (u.getQuery() != null) {
			name = name + "_" + u.getQuery() + ".xml";
		}
		name = name.replaceAll("[^A-Za-z0-9._-]", "_");
		File dir = workArea;
		if (preserveFolder) {
			dir = new File(dir, (u.getHost() == null ? "" : u.getHost()).replaceAll("[^A-Za-z0-9._-]", "_"));
			String path = u.getPath() == null ? "" : u.getPath();
			String[] parts = path.split("/");
			for (int i = 0; i < parts.length - 1; i++) {
				// ".." and empty segments would leave the work area or mean nothing
				if (parts[i].length() > 0 && !parts[i].equals("..") && !parts[i].equals(".")) {
					dir = new File(dir, parts[i].replaceAll("[^A-Za-z0-9._-]", "_"));
				}
			}
		}
		File f = new File(dir, name);
		// two URLs with the same file name in one folder: number the later one
		for (int n = 1; files.containsValue(f); n++) {
			f = new File(dir, n + "_" + name);
		}
		return f;
	}
}
