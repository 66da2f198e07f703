package com.ibm.damia;

import com.ibm.damia.compiler.FlowGraph;
import com.ibm.damia.extservice.ContentRetriever;
import com.ibm.damia.extservice.DamiaExternalServiceException;
import com.ibm.damia.extservice.systemt.AnnotatorDataSource;
import com.ibm.damia.udf.UdfDataSource;
import com.ibm.damia.udf.UdfManager;
import com.ibm.damia.udf.UdfPackageDefinition;
import com.ibm.damia.udf.UdfPackageDescriptor;
import com.ibm.damia.util.DomUtils;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the mashup engine's runnable flow (kept serialized by the hub). run() reads the
 * flow's sources through the host's ContentRetriever and hands on their items, one source after
 * the other: the entries of an Atom feed, the items of an RSS feed, or the children of any other
 * document's root. It also
 * holds the engine-wide settings: the function package source and the annotator store.
 */
public class MashupWorkUnit implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private static final String ATOM = "http://www.w3.org/2005/Atom";

	private static AnnotatorDataSource annotators = null;

	private FlowGraph graph;
	private Map<String, String> values = new HashMap<String, String>();
	private int topk = -1;
	private boolean preview = false;
	private transient ContentRetriever retriever;
	private transient Locale locale;
	private transient List<String> outputs;
	private transient String mimeType;
	private transient Throwable fatalError;
	private transient List<DamiaException> nonFatalErrors;

	public MashupWorkUnit(FlowGraph graph) {
		this.graph = graph;
	}

	public List<VarInfo> getURLParameterInfo() {
		return graph.getVariables();
	}

	/** the parameter values of this run; parameters not given keep their defaults */
	public void setInvocationNVPs(Map<String, String> nvps) throws DamiaException {
		values = new HashMap<String, String>();
		for (VarInfo v : graph.getVariables()) {
			if (v.getValue() != null) values.put(v.getName(), v.getValue());
		}
		if (nvps != null) values.putAll(nvps);
	}

	public void setContentRetriever(ContentRetriever r) { retriever = r; }
	public void setClientLocale(Locale l) { locale = l; }
	public void setPreviewFeedFormat(boolean b) { preview = b; }
	public void setNumberOfEntriesToReturn(int n) { topk = n; }

	public void run() {
		outputs = new ArrayList<String>();
		nonFatalErrors = new ArrayList<DamiaException>();
		fatalError = null;
		if (graph.getSources().isEmpty()) {
			fatalError = new DamiaException("CDHEN1001E.flow.no_source");
			return;
		}
		// the first source read gives the container; the items of every source follow in flow order
		Document out = null;
		Element container = null;
		List<Node> items = new ArrayList<Node>();
		for (FlowGraph.Source s : graph.getSources()) {
			String key = s.getKey();
			try {
				FlowGraph.describe(retriever, s, values);
				Document doc = DomUtils.byteToDom(retriever.getContent(key));
				if (out == null) {
					out = doc;
					container = container(doc);
				}
				items.addAll(items(doc.getDocumentElement()));
			} catch (DamiaExternalServiceException e) {
				if (e.isFatal()) {
					fatalError = e;
					return;
				}
				nonFatalErrors.add(new DamiaException("CDHEN6001W.source.read_error", e));
			} catch (Exception e) {
				fatalError = new DamiaException("CDHEN6002E.flow.run_error", e);
				return;
			} finally {
				retriever.release(key);
			}
		}
		if (out == null) {
			outputs.add(preview ? "<result><mhub-meta></mhub-meta></result>" : "<feed xmlns=\"" + ATOM + "\"><title/></feed>");
			mimeType = preview ? "application/xml" : "application/atom+xml";
			return;
		}
		try {
			outputs.add(output(out, container, items));
		} catch (Exception e) {
			fatalError = new DamiaException("CDHEN6002E.flow.run_error", e);
		}
	}

	/** the items of a document: the entries of an Atom feed, the items of an RSS feed, else the root's children */
	private static List<Node> items(Element root) {
		NodeList nodes;
		if (ATOM.equals(root.getNamespaceURI()) && "feed".equals(root.getLocalName())) {
			nodes = root.getElementsByTagNameNS(ATOM, "entry");
		} else if ("rss".equals(root.getLocalName()) || "rss".equals(root.getNodeName())) {
			nodes = root.getElementsByTagName("item");
		} else {
			nodes = root.getChildNodes();
		}
		List<Node> list = new ArrayList<Node>();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) list.add(nodes.item(i));
		}
		return list;
	}

	/** the empty container of the document's kind (its feed with its title, its rss channel, else result) */
	private Element container(Document doc) {
		Element root = doc.getDocumentElement();
		Element container;
		if (ATOM.equals(root.getNamespaceURI()) && "feed".equals(root.getLocalName())) {
			mimeType = "application/atom+xml";
			container = (Element) root.cloneNode(false);
			NodeList title = root.getElementsByTagNameNS(ATOM, "title");
			if (title.getLength() > 0) container.appendChild(title.item(0).cloneNode(true));
		} else if ("rss".equals(root.getLocalName()) || "rss".equals(root.getNodeName())) {
			mimeType = "application/rss+xml";
			container = (Element) root.cloneNode(false);
			Element channel = doc.createElement("channel");
			Element t = DomUtils.getFirstElementsByTagName(root, "title");
			if (t != null) channel.appendChild(t.cloneNode(true));
			container.appendChild(channel);
		} else {
			mimeType = "application/xml";
			container = doc.createElement("result");
		}
		if (preview) {
			container = doc.createElement("result");
			mimeType = "application/xml";
		}
		return container;
	}

	/** the container holding the first topk items, written out */
	private String output(Document doc, Element container, List<Node> items) throws Exception {
		Node parent = container.getElementsByTagName("channel").getLength() > 0 ? container.getElementsByTagName("channel").item(0) : container;
		for (int i = 0; i < items.size() && (topk < 0 || i < topk); i++) {
			parent.appendChild(doc.importNode(items.get(i), true));
		}
		if (preview) container.appendChild(doc.createElement("mhub-meta"));
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(container), new StreamResult(w));
		String out = w.toString();
		// an empty <mhub-meta/> is written as a start and end tag, so that the hub can put its
		// notes in it
		return preview ? out.replace("<mhub-meta/></result>", "<mhub-meta></mhub-meta></result>") : out;
	}

	public String getXMLOutput(int i) {
		return outputs == null || i >= outputs.size() ? null : outputs.get(i);
	}

	public String getMimeType() { return mimeType; }
	public boolean hasFatalError() { return fatalError != null; }
	public Throwable getFatalError() { return fatalError; }
	public boolean hasNonFatalError() { return nonFatalErrors != null && !nonFatalErrors.isEmpty(); }
	public List<DamiaException> getNonFatalErrors() { return nonFatalErrors; }

	/** where the function packages are installed (engine-wide) */
	public void setUdfDataStore(UdfDataSource ds) {
		UdfManager.setDataSource(ds);
	}

	public UdfPackageDefinition[] getUdfPkgDefinitions() throws DamiaException {
		return new UdfManager().getPackages();
	}

	public UdfPackageDefinition getUdfPkgDefinition(String pkgName) throws DamiaException {
		return new UdfManager().getUdfPackageDescriptorInUse(pkgName);
	}

	/** reads (and checks) a package that has been unpacked but is not in use yet */
	public UdfPackageDefinition createUdfPkgDefinition(String pkgName) throws DamiaException {
		UdfDataSource ds = UdfManager.getDataSource();
		if (ds == null) throw new DamiaException("CDHEN4108E.udf.no_data_source");
		File dir = ds.getPackagLocation(pkgName);
		return new UdfPackageDescriptor(pkgName, dir);
	}

	/**
	 * add: the package is read and put in use; delete, StartReplace: it is taken out of use;
	 * EndReplace: it is read again on next use
	 */
	public void perfomUdfPkgAdminAction(String pkgName, String action) throws DamiaException {
		UdfManager m = new UdfManager();
		m.unload(pkgName);
		if ("add".equals(action)) {
			if (m.getUdfPackageDescriptorInUse(pkgName) == null) throw new DamiaException("CDHEN4101E.udf.package_not_found", new String[] { pkgName, pkgName });
		} else if (!"delete".equals(action) && !"StartReplace".equals(action) && !"EndReplace".equals(action)) {
			throw new DamiaException("CDHEN4109E.udf.unknown_action", new String[] { action });
		}
	}

	/** the store of text annotators (engine-wide); enabled false turns annotators off */
	public void setAnnotatorDataSource(AnnotatorDataSource ds, boolean enabled) {
		annotators = enabled ? ds : null;
	}

	public String[] getAnnotatorNames() throws Exception {
		if (annotators == null) return new String[0];
		return annotators.getAnnotatorsInfo().keySet().toArray(new String[0]);
	}

	public void addAnnotators(byte[] rulesData, String name, String description) throws Exception {
		if (annotators == null) throw new DamiaException("CDHEN7001E.annotator.not_enabled");
		String id = annotators.storeAnnnotatorRuleData(rulesData, name, description);
		annotators.storeAnnotatorInfo(new String[] { name }, id);
	}
}
