/*
 * Stand-in for the integration server (its "MIS" atom service) that the hub's tdi, ldap, domino and
 * sap plug-ins (039 helper.tdi.TDIHelper, plugin.tdi.TDIAtomGenerator) read their feeds from. A
 * loopback HTTP server; its folder (first argument, the plug-in's server/ folder that starttdi.sh
 * passes) holds MIS/MashupIntegrationServer.properties, whose httpPort it listens on unless a
 * second argument gives the port (0 for any free port). Services:
 *   GET /MIS/atom                         the feed types: an Atom feed titled "Available TDI Feeds",
 *                                          an entry each (id, title, description, link to its
 *                                          parameters)
 *   GET /MIS/atom/<type>/Parameters       its parameters: MIS:parameter (id, type, order, required)
 *                                          with MIS:display_name, MIS:desc, MIS:default_value
 *   GET /MIS/atom/<type>/Feed?feedTitle=&<parameter>=...&numResults=
 *                                          runs the feed type's assembly line: an Atom feed with
 *                                          MIS:status "ok" and an entry a record (content: an
 *                                          element a field), or MIS:status with the error
 *   GET /MIS/setLocale=<language>, GET /MIS/shutdown
 * Feed types: LDAP (a search through JNDI), Domino (a view of a database read through the Domino
 * server's HTTP view API, ?ReadViewEntries), SAP (listed with its parameters; its RFC call needs
 * SAP's connector, which this stand-in does not have, so its feed answers that as its status),
 * and a file assembly line for each MIS/feeds/<Name>.csv of the folder (first line the field
 * names, comma separated).
 */
package standin.tdi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IntegrationServer {

	private static final String MIS = "urn:standin:tdi:mis";

	/** type id -> parameters: id, type, required, display name, description, default value */
	private static final Map<String, String[][]> BUILT_IN = new LinkedHashMap<String, String[][]>();
	static {
		BUILT_IN.put("LDAP", new String[][] {
				{ "ldapUrl", "string", "true", "LDAP URL", "ldap://host:port of the directory", "ldap://localhost:389" },
				{ "ldapSearchBase", "string", "true", "Search base", "DN the search starts at", "" },
				{ "ldapSearchFilter", "string", "false", "Search filter", "LDAP filter of the entries", "(objectClass=*)" },
				{ "ldapUser", "string", "false", "User DN", "DN to bind as (anonymous if empty)", "" },
				{ "ldapPassword", "password", "false", "Password", "password of the user DN", "" } });
		BUILT_IN.put("Domino", new String[][] {
				{ "dominoUrl", "string", "true", "Server URL", "http://host:port of the Domino HTTP server", "http://localhost" },
				{ "database", "string", "true", "Database", "database file, e.g. names.nsf", "names.nsf" },
				{ "view", "string", "true", "View", "view of the database", "People" },
				{ "dominoUser", "string", "false", "User", "user for basic authentication", "" },
				{ "dominoPassword", "password", "false", "Password", "password of the user", "" } });
		BUILT_IN.put("SAP", new String[][] {
				{ "sapHost", "string", "true", "Application server", "host of the SAP application server", "" },
				{ "sapSystemNumber", "string", "true", "System number", "two digits", "00" },
				{ "sapClient", "string", "true", "Client", "three digits", "100" },
				{ "sapUser", "string", "true", "User", "SAP user", "" },
				{ "sapPassword", "password", "true", "Password", "password of the user", "" },
				{ "sapFunction", "string", "true", "Function", "RFC function module to call", "" } });
	}

	private final Path folder;
	private final HttpServer server;

	public IntegrationServer(Path folder, int port) throws IOException {
		this.folder = folder.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/MIS", this::handle);
	}

	public static void main(String[] args) throws Exception {
		Path folder = Paths.get(args[0]);
		int port;
		if (args.length > 1) {
			port = Integer.parseInt(args[1]);
		} else {
			Properties p = new Properties();
			try (InputStream in = Files.newInputStream(folder.resolve("MIS").resolve("MashupIntegrationServer.properties"))) {
				p.load(in);
			}
			port = Integer.parseInt(p.getProperty("httpPort").trim());
		}
		IntegrationServer s = new IntegrationServer(folder, port);
		s.start();
		System.out.println("Integration server at http://localhost:" + s.getPort() + "/MIS/atom");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/MIS/setLocale=")) {
				// its texts are in English only
				answer(ex, 200, "text/plain", "ok");
			} else if (path.equals("/MIS/shutdown")) {
				answer(ex, 200, "text/plain", "ok");
				new Thread(this::stop).start();
			} else if (path.equals("/MIS/atom") || path.equals("/MIS/atom/")) {
				answer(ex, 200, "application/atom+xml", feedTypes());
			} else if (path.startsWith("/MIS/atom/") && path.endsWith("/Parameters")) {
				String type = path.substring("/MIS/atom/".length(), path.length() - "/Parameters".length());
				String[][] params = parameters(type);
				answer(ex, params == null ? 404 : 200, "application/xml", params == null ? "<error>no feed type " + esc(type)
						+ "</error>" : parametersXml(params));
			} else if (path.startsWith("/MIS/atom/") && path.endsWith("/Feed")) {
				String type = path.substring("/MIS/atom/".length(), path.length() - "/Feed".length());
				answer(ex, 200, "application/atom+xml", feed(type, query(ex.getRequestURI().getRawQuery())));
			} else {
				answer(ex, 404, "text/plain", "not found: " + path);
			}
		} finally {
			ex.close();
		}
	}

	private String feedTypes() throws IOException {
		String base = "http://localhost:" + getPort() + "/MIS/atom/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Available TDI Feeds</title>");
		List<String> types = new ArrayList<String>(BUILT_IN.keySet());
		types.addAll(fileTypes().keySet());
		for (String t : types) {
			String description = BUILT_IN.containsKey(t) ? t + " assembly line" : "records of the file " + t + ".csv";
			xml.append("<entry><id>").append(esc(t)).append("</id><title>").append(esc(t)).append("</title><link href=\"")
					.append(esc(base + t + "/Parameters")).append("\"/><description>").append(esc(description))
					.append("</description></entry>");
		}
		return xml.append("</feed>").toString();
	}

	private Map<String, Path> fileTypes() throws IOException {
		Map<String, Path> files = new TreeMap<String, Path>();
		Path dir = folder.resolve("MIS").resolve("feeds");
		if (Files.isDirectory(dir)) {
			try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.csv")) {
				for (Path p : ds) {
					String n = p.getFileName().toString();
					files.put(n.substring(0, n.length() - 4), p);
				}
			}
		}
		return files;
	}

	private String[][] parameters(String type) throws IOException {
		if (BUILT_IN.containsKey(type))
			return BUILT_IN.get(type);
		return fileTypes().containsKey(type) ? new String[0][] : null;
	}

	private static String parametersXml(String[][] params) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><MIS:parameters xmlns:MIS=\"" + MIS + "\">");
		for (int i = 0; i < params.length; i++) {
			String[] p = params[i];
			xml.append("<MIS:parameter id=\"").append(esc(p[0])).append("\" type=\"").append(p[1]).append("\" order=\"")
					.append(i + 1).append("\" required=\"").append(p[2]).append("\"><MIS:display_name>").append(esc(p[3]))
					.append("</MIS:display_name><MIS:desc>").append(esc(p[4])).append("</MIS:desc><MIS:default_value>")
					.append(esc(p[5])).append("</MIS:default_value></MIS:parameter>");
		}
		return xml.append("</MIS:parameters>").toString();
	}

	/** Runs the assembly line of the type; the records, or the error as the feed's status. */
	private String feed(String type, Map<String, String> q) {
		String title = q.containsKey("feedTitle") ? q.get("feedTitle") : type;
		int max = q.containsKey("numResults") ? Integer.parseInt(q.get("numResults").trim()) : Integer.MAX_VALUE;
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		String status = "ok";
		try {
			String[][] params = parameters(type);
			if (params == null)
				throw new IllegalArgumentException("No feed type " + type);
			for (String[] p : params) {
				if ("true".equals(p[2]) && (q.get(p[0]) == null || q.get(p[0]).trim().isEmpty()))
					throw new IllegalArgumentException("The parameter " + p[3] + " (" + p[0] + ") is required");
			}
			if ("LDAP".equals(type)) {
				ldap(q, max, records);
			} else if ("Domino".equals(type)) {
				domino(q, max, records);
			} else if ("SAP".equals(type)) {
				throw new UnsupportedOperationException("SAP's Java connector is not available to this integration server");
			} else {
				file(fileTypes().get(type), max, records);
			}
		} catch (Exception e) {
			status = e instanceof IllegalArgumentException || e instanceof UnsupportedOperationException ? e.getMessage()
					: e.toString();
			records.clear();
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\""
				+ " xmlns:MIS=\"" + MIS + "\"><title>").append(esc(title)).append("</title><id>urn:standin:tdi:")
				.append(esc(type)).append("</id><updated>").append(java.time.Instant.now()).append("</updated><MIS:status>")
				.append(esc(status)).append("</MIS:status>");
		int n = 0;
		for (Map<String, String> r : records) {
			n++;
			String first = r.isEmpty() ? String.valueOf(n) : r.values().iterator().next();
			xml.append("<entry><id>urn:standin:tdi:").append(esc(type)).append(':').append(n).append("</id><title>")
					.append(esc(first)).append("</title><updated>").append(java.time.Instant.now())
					.append("</updated><content type=\"application/xml\"><record>");
			for (Map.Entry<String, String> f : r.entrySet()) {
				String name = f.getKey().replaceAll("[^A-Za-z0-9_.-]", "_");
				if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_')
					name = "_" + name;
				xml.append('<').append(name).append('>').append(esc(f.getValue())).append("</").append(name).append('>');
			}
			xml.append("</record></content></entry>");
		}
		return xml.append("</feed>").toString();
	}

	private static void ldap(Map<String, String> q, int max, List<Map<String, String>> records) throws Exception {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, q.get("ldapUrl"));
		if (q.get("ldapUser") != null && !q.get("ldapUser").isEmpty()) {
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, q.get("ldapUser"));
			env.put(Context.SECURITY_CREDENTIALS, q.getOrDefault("ldapPassword", ""));
		}
		String filter = q.get("ldapSearchFilter");
		SearchControls sc = new SearchControls();
		sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
		sc.setCountLimit(max == Integer.MAX_VALUE ? 0 : max);
		InitialDirContext ctx = new InitialDirContext(env);
		try {
			NamingEnumeration<SearchResult> found = ctx.search(q.get("ldapSearchBase"),
					filter == null || filter.trim().isEmpty() ? "(objectClass=*)" : filter, sc);
			while (records.size() < max && found.hasMore()) {
				SearchResult r = found.next();
				Map<String, String> record = new LinkedHashMap<String, String>();
				record.put("dn", r.getNameInNamespace());
				for (NamingEnumeration<? extends Attribute> a = r.getAttributes().getAll(); a.hasMore();) {
					Attribute at = a.next();
					StringBuilder v = new StringBuilder();
					for (int i = 0; i < at.size(); i++)
						v.append(i > 0 ? "; " : "").append(at.get(i) instanceof byte[] ? "(binary)" : String.valueOf(at.get(i)));
					record.put(at.getID(), v.toString());
				}
				records.add(record);
			}
		} catch (javax.naming.SizeLimitExceededException e) {
			// numResults reached
		} finally {
			ctx.close();
		}
	}

	private static void domino(Map<String, String> q, int max, List<Map<String, String>> records) throws Exception {
		String base = q.get("dominoUrl").replaceAll("/+$", "");
		URL url = new URL(base + "/" + q.get("database") + "/" + q.get("view") + "?ReadViewEntries"
				+ (max == Integer.MAX_VALUE ? "" : "&Count=" + max));
		java.net.URLConnection con = url.openConnection();
		if (q.get("dominoUser") != null && !q.get("dominoUser").isEmpty()) {
			String auth = q.get("dominoUser") + ":" + q.getOrDefault("dominoPassword", "");
			con.setRequestProperty("Authorization",
					"Basic " + java.util.Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
		}
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		NodeList entries;
		try (InputStream in = con.getInputStream()) {
			entries = f.newDocumentBuilder().parse(in).getElementsByTagName("viewentry");
		}
		for (int i = 0; i < entries.getLength() && records.size() < max; i++) {
			Map<String, String> record = new LinkedHashMap<String, String>();
			NodeList data = ((Element) entries.item(i)).getElementsByTagName("entrydata");
			for (int j = 0; j < data.getLength(); j++) {
				Element d = (Element) data.item(j);
				record.put(d.getAttribute("name"), d.getTextContent().trim());
			}
			records.add(record);
		}
	}

	private static void file(Path csv, int max, List<Map<String, String>> records) throws IOException {
		List<String> lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
		String[] names = lines.isEmpty() ? new String[0] : lines.get(0).split(",", -1);
		for (int i = 1; i < lines.size() && records.size() < max; i++) {
			if (lines.get(i).trim().isEmpty())
				continue;
			String[] values = lines.get(i).split(",", -1);
			Map<String, String> record = new LinkedHashMap<String, String>();
			for (int j = 0; j < names.length; j++)
				record.put(names[j].trim(), j < values.length ? values[j].trim() : "");
			records.add(record);
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0)
					q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static void answer(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
