/*
 * Stand-in for the BI report server the hub's report plug-in (039 plugin.cognos: CognosConnector)
 * logs on to, browses and runs reports on. A loopback HTTP server on the port given as the first
 * argument (0 for any free port) serving the reports of the folder given as the second argument:
 *   <folder>/<sub folders>/<Report>.csv      a report: the first line names the columns, each
 *                                             further line is a row (values separated by commas)
 *   <folder>/<sub folders>/<Report>.prompts  its prompts (optional): one column name a line; an
 *                                             answer keeps the rows whose column has that value
 *   <folder>/users.properties                users (optional): user=password of the one namespace
 *                                             "local"; without it anyone may come in anonymously
 * Services (answers are XML unless said): GET prefs (preference cookies), GET version, POST logon
 * (xmlData = <credentials><credentialElements><name/><value><actualValue/></value>...; a passed
 * logon sets the cam_passport cookie, otherwise an auth:credentialPrompt lists what is missing),
 * GET content?id= (<content> of <folder id name/> and <report id name path partId/>; the root is
 * id ""), GET preview?path= (HTML table of the first rows), GET prompts?path=
 * (rds:promptDescription), POST promptpage (path=; rds:promptPageResponse with the URL of an HTML
 * prompt form and its conversation id), GET promptform?id= (the form; done= stores the answers),
 * GET answers?id= (rds:promptAnswers), GET report?path=&format=&p_<prompt>=<value> (format
 * DatasetAtom: an Atom feed, an entry a row; any other: <dataset><data><row>...). All but prefs,
 * version, logon and promptform (which takes m_passportID=) need the passport cookie when users are
 * set.
 */
package standin.reportserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReportServer {

	private static final String AUTH = "xmlns:auth=\"urn:standin:reportserver:auth\"";
	private static final String RDS = "xmlns:rds=\"urn:standin:reportserver:rds\"";

	private final Path root;
	private final Properties users;
	private final ServerSocket server;
	private final Set<String> passports = Collections.synchronizedSet(new HashSet<String>());
	/** conversation id -> report path and the answers given on its prompt form */
	private final Map<String, String> conversationPaths = Collections.synchronizedMap(new HashMap<String, String>());
	private final Map<String, Map<String, String>> answers = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
	private final AtomicInteger conversations = new AtomicInteger();

	public ReportServer(Path root, int port) throws IOException {
		this.root = root.toAbsolutePath().normalize();
		Path usersFile = this.root.resolve("users.properties");
		if (Files.exists(usersFile)) {
			users = new Properties();
			try (InputStream in = Files.newInputStream(usersFile)) {
				users.load(in);
			}
		} else {
			users = null;
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		ReportServer server = new ReportServer(Paths.get(args[1]), Integer.parseInt(args[0]));
		server.start();
		System.out.println("Report server on http://127.0.0.1:" + server.getPort() + " (reports in " + args[1] + ")");
	}

	/** Serves each connection (one request, then closed) on a thread of its own, until stop(). */
	public void start() {
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s)).start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "report server");
		accept.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String[] requestLine = line(in).split(" ");
			Exchange ex = new Exchange();
			ex.uri = new URI(requestLine[1]);
			for (String h = line(in); !h.isEmpty(); h = line(in)) {
				int colon = h.indexOf(':');
				ex.requestHeaders.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
			}
			byte[] body = in.readNBytes(Integer.parseInt(ex.requestHeaders.getOrDefault("content-length", "0")));
			handle(ex, new String(body, StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.status + " " + (ex.status == 200 ? "OK" : "Error") + "\r\n");
			for (String h : ex.responseHeaders) {
				head.append(h).append("\r\n");
			}
			head.append("Content-Length: ").append(ex.body.length).append("\r\nConnection: close\r\n\r\n");
			out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			out.write(ex.body);
			out.flush();
		} catch (Exception e) {
			// the client went away or sent no HTTP request
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	/** A request (URI, headers by lower-case name) and the response made for it. */
	private static class Exchange {
		URI uri;
		Map<String, String> requestHeaders = new HashMap<String, String>();
		int status;
		List<String> responseHeaders = new ArrayList<String>();
		byte[] body;
	}

	private void handle(Exchange ex, String body) throws IOException {
		try {
			String service = ex.uri.getPath();
			Map<String, String> q = form(ex.uri.getRawQuery());
			q.putAll(form(body));
			if ("/prefs".equals(service)) {
				ex.responseHeaders.add("Set-Cookie: CRN=contentLocale%3Den; Path=/");
				reply(ex, 200, "text/xml", "<prefs/>");
			} else if ("/version".equals(service)) {
				// The version answer is always 10.1 here, whatever is asked; a real report server
				// reports the version it actually runs.
				reply(ex, 200, "text/xml", "<version>10.1</version>");
			} else if ("/logon".equals(service)) {
				logon(ex, q.get("xmlData"));
			} else if ("/promptform".equals(service)) {
				promptForm(ex, q);
			} else if (users != null && !passports.contains(cookie(ex, "cam_passport"))) {
				reply(ex, 403, "text/plain", "not logged on");
			} else if ("/content".equals(service)) {
				content(ex, q.getOrDefault("id", ""));
			} else if ("/preview".equals(service)) {
				List<String[]> rows = rows(q.get("path"), new HashMap<String, String>());
				StringBuilder html = new StringBuilder("<table>");
				for (int i = 0; i < rows.size() && i < 6; i++) {
					html.append("<tr>");
					for (String v : rows.get(i)) {
						html.append(i == 0 ? "<th>" : "<td>").append(esc(v)).append(i == 0 ? "</th>" : "</td>");
					}
					html.append("</tr>");
				}
				reply(ex, 200, "text/html", html.append("</table>").toString());
			} else if ("/prompts".equals(service)) {
				StringBuilder xml = new StringBuilder("<rds:promptDescription " + RDS + "><rds:prompts>");
				// Every prompt is described as an optional string here, whatever its column holds;
				// a real report server describes each prompt with the data type and requirement
				// that the report defines.
				for (String p : prompts(q.get("path"))) {
					xml.append("<rds:item><rds:name>").append(esc(p))
							.append("</rds:name><rds:dataType>string</rds:dataType><rds:required>false</rds:required></rds:item>");
				}
				reply(ex, 200, "text/xml", xml.append("</rds:prompts></rds:promptDescription>").toString());
			} else if ("/promptpage".equals(service)) {
				report(q.get("path"));
				String id = String.valueOf(conversations.incrementAndGet());
				conversationPaths.put(id, q.get("path"));
				String url = "http://" + ex.requestHeaders.get("host") + "/promptform?id=" + id;
				reply(ex, 200, "text/xml", "<rds:promptPageResponse " + RDS + "><rds:url>" + esc(url)
						+ "</rds:url><rds:promptID>" + id + "</rds:promptID></rds:promptPageResponse>");
			} else if ("/answers".equals(service)) {
				StringBuilder xml = new StringBuilder("<rds:promptAnswers " + RDS + ">");
				for (Map.Entry<String, String> a : answers.getOrDefault(q.get("id"), new HashMap<String, String>()).entrySet()) {
					xml.append("<rds:promptValues><rds:name>").append(esc(a.getKey()))
							.append("</rds:name><rds:values><rds:item><rds:use>").append(esc(a.getValue()))
							.append("</rds:use></rds:item></rds:values></rds:promptValues>");
				}
				reply(ex, 200, "text/xml", xml.append("</rds:promptAnswers>").toString());
			} else if ("/report".equals(service)) {
				runReport(ex, q);
			} else {
				reply(ex, 404, "text/plain", "no service " + service);
			}
		} catch (NoSuchFileException e) {
			reply(ex, 404, "text/plain", "no such report or folder: " + e.getMessage());
		} catch (Exception e) {
			reply(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** A passed logon sets a passport; otherwise the credential prompt of the namespace "local". */
	private void logon(Exchange ex, String xmlData) throws Exception {
		Map<String, String> creds = new HashMap<String, String>();
		if (xmlData != null) {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xmlData.getBytes(StandardCharsets.UTF_8)))
					.getElementsByTagName("credentialElements");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				NodeList value = e.getElementsByTagName("actualValue");
				creds.put(e.getElementsByTagName("name").item(0).getTextContent(),
						value.getLength() == 0 ? null : value.item(0).getTextContent());
			}
		}
		String user = creds.get("CAMUsername");
		if (users == null || ("local".equals(creds.get("CAMNamespace")) && user != null
				&& users.getProperty(user) != null && users.getProperty(user).equals(creds.get("CAMPassword")))) {
			String passport = UUID.randomUUID().toString();
			// Passports stay valid for as long as this process runs, since nothing here removes
			// one, whereas a real report server's passports time out.
			passports.add(passport);
			ex.responseHeaders.add("Set-Cookie: " + "cam_passport=" + passport + "; Path=/");
			ex.responseHeaders.add("Set-Cookie: CRN=contentLocale%3Den; Path=/");
			reply(ex, 200, "text/xml", "<logonResult>ok</logonResult>");
			return;
		}
		reply(ex, 200, "text/xml", "<auth:credentialPrompt " + AUTH + ">"
				+ field("CAMNamespace", "Namespace", "hidden", "local")
				+ field("CAMNamespaceDisplayName", "Namespace", "hidden", "Local users")
				+ field("CAMUsername", "User ID", "text", null)
				+ field("CAMPassword", "Password", "textnoecho", null) + "</auth:credentialPrompt>");
	}

	private static String field(String name, String label, String type, String value) {
		return "<auth:credentialElements><auth:name>" + name + "</auth:name><auth:label>" + label
				+ "</auth:label><auth:valueType>" + type + "</auth:valueType>"
				+ (value == null ? "<auth:missingValue/>" : "<auth:actualValue>" + esc(value) + "</auth:actualValue>")
				+ "</auth:credentialElements>";
	}

	private void content(Exchange ex, String id) throws IOException {
		Path dir = resolve(id);
		if (!Files.isDirectory(dir)) {
			throw new NoSuchFileException(id);
		}
		StringBuilder xml = new StringBuilder("<content>");
		List<Path> children = new ArrayList<Path>();
		try (Stream<Path> s = Files.list(dir)) {
			s.sorted().forEach(children::add);
		}
		for (Path p : children) {
			String name = p.getFileName().toString();
			if (Files.isDirectory(p)) {
				xml.append("<folder id=\"").append(esc(id + "/" + name)).append("\" name=\"").append(esc(name)).append("\"/>");
			} else if (name.endsWith(".csv")) {
				String report = name.substring(0, name.length() - 4);
				String path = id + "/" + report;
				xml.append("<report id=\"").append(esc(path)).append("\" name=\"").append(esc(report))
						.append("\" path=\"").append(esc(path)).append("\" partId=\"\"/>");
			}
		}
		reply(ex, 200, "text/xml", xml.append("</content>").toString());
	}

	private void promptForm(Exchange ex, Map<String, String> q) throws IOException {
		String id = q.get("id");
		String path = conversationPaths.get(id);
		if (path == null || (users != null && !passports.contains(q.get("m_passportID")))) {
			reply(ex, 403, "text/plain", "no such prompt conversation");
			return;
		}
		if (q.containsKey("done")) {
			Map<String, String> given = new LinkedHashMap<String, String>();
			for (String p : prompts(path)) {
				String v = q.get("p_" + p);
				if (v != null && !v.isEmpty()) {
					given.put(p, v);
				}
			}
			answers.put(id, given);
			reply(ex, 200, "text/html", "<p>Answers saved.</p>");
			return;
		}
		StringBuilder html = new StringBuilder("<form method=\"get\" action=\"promptform\">");
		html.append("<input type=\"hidden\" name=\"id\" value=\"").append(esc(id)).append("\"/>");
		html.append("<input type=\"hidden\" name=\"m_passportID\" value=\"").append(esc(q.getOrDefault("m_passportID", ""))).append("\"/>");
		for (String p : prompts(path)) {
			html.append("<label>").append(esc(p)).append(" <input type=\"text\" name=\"p_").append(esc(p)).append("\"/></label><br/>");
		}
		reply(ex, 200, "text/html", html.append("<input type=\"submit\" name=\"done\" value=\"Finish\"/></form>").toString());
	}

	private void runReport(Exchange ex, Map<String, String> q) throws IOException {
		Map<String, String> filter = new HashMap<String, String>();
		for (Map.Entry<String, String> e : q.entrySet()) {
			if (e.getKey().startsWith("p_") && !e.getValue().isEmpty()) {
				filter.put(e.getKey().substring(2), e.getValue());
			}
		}
		String path = q.get("path");
		List<String[]> rows = rows(path, filter);
		String[] header = rows.get(0);
		boolean atom = "DatasetAtom".equals(q.get("format"));
		StringBuilder xml = new StringBuilder(atom ? "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>"
				+ esc(path) + "</title>" : "<dataset><data>");
		for (int r = 1; r < rows.size(); r++) {
			if (atom) {
				xml.append("<entry><title>Row ").append(r).append("</title><content type=\"application/xml\">");
			}
			xml.append("<row>");
			for (int c = 0; c < header.length; c++) {
				String tag = header[c].trim().replaceAll("[^A-Za-z0-9_.-]", "_").replaceAll("^([^A-Za-z_])", "_$1");
				xml.append('<').append(tag).append('>').append(esc(c < rows.get(r).length ? rows.get(r)[c] : ""))
						.append("</").append(tag).append('>');
			}
			xml.append("</row>");
			if (atom) {
				xml.append("</content></entry>");
			}
		}
		reply(ex, 200, atom ? "application/atom+xml" : "text/xml", xml.append(atom ? "</feed>" : "</data></dataset>").toString());
	}

	/** The header line and the rows of a report whose columns have the values of the filter. */
	private List<String[]> rows(String path, Map<String, String> filter) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(report(path), StandardCharsets.UTF_8)) {
			if (line.isEmpty()) {
				continue;
			}
			String[] values = line.split(",", -1);
			boolean keep = true;
			for (int c = 0; !rows.isEmpty() && c < rows.get(0).length; c++) {
				String want = filter.get(rows.get(0)[c].trim());
				keep &= want == null || (c < values.length && want.equals(values[c].trim()));
			}
			if (rows.isEmpty() || keep) {
				rows.add(values);
			}
		}
		return rows;
	}

	private List<String> prompts(String path) throws IOException {
		Path file = report(path).resolveSibling(report(path).getFileName().toString().replaceAll("\\.csv$", ".prompts"));
		List<String> prompts = new ArrayList<String>();
		if (Files.exists(file)) {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) {
					prompts.add(line.trim());
				}
			}
		}
		return prompts;
	}

	private Path report(String path) throws IOException {
		Path file = resolve(path + ".csv");
		if (path == null || !Files.isRegularFile(file)) {
			throw new NoSuchFileException(path);
		}
		return file;
	}

	private Path resolve(String id) throws IOException {
		Path p = root.resolve(id.replaceFirst("^/+", "")).normalize();
		if (!p.startsWith(root)) {
			throw new NoSuchFileException(id);
		}
		return p;
	}

	private static String cookie(Exchange ex, String name) {
		for (String c : ex.requestHeaders.getOrDefault("cookie", "").split(";")) {
			if (c.trim().startsWith(name + "=")) {
				return c.trim().substring(name.length() + 1);
			}
		}
		return null;
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void reply(Exchange ex, int status, String type, String body) {
		ex.status = status;
		ex.responseHeaders.add("Content-Type: " + type + "; charset=UTF-8");
		ex.body = body.getBytes(StandardCharsets.UTF_8);
	}

	private static class NoSuchFileException extends IOException {
		private static final long serialVersionUID = 1L;

		NoSuchFileException(String name) {
			super(name);
		}
	}
}
