/*
 * Stand-in for the widget template application that the hub (039: WidgetTemplate, WGPUIController, WGPListener) hands
 * widget template packages to, at /wgptemplates in the hub's own server. A servlet (mapped to /*) over the folder named
 * by the system property wgptemplates.dir (default: the folder wgptemplates of the web application /mashuphub):
 *   GET deployTemplate.jsp?templateUrl=<url>    fetches the package (a zip) from the URL and unpacks it into
 *                                              templates/<shortname>/, shortname read from the zip's root properties.xml
 *   GET listTemplates.jsp                      the unpacked templates as {"total":n,"rows":[{"name":...}]}, or with
 *                                              useJSON=false their names separated by commas
 *   GET templates/<name>/<file>                a template's file (404 when there is none)
 *   GET deleteTemplate.jsp?templateName=<name> removes the template
 * adminToken is passed through unread.
 */
package standin.wgptemplates;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TemplateServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String dir = System.getProperty("wgptemplates.dir");
		if (dir == null) {
			dir = getServletContext().getContext("/mashuphub").getRealPath("/wgptemplates");
		}
		Path templates = Paths.get(dir, "templates").toAbsolutePath().normalize();
		String path = request.getPathInfo() == null ? "" : request.getPathInfo();

		if (path.equals("/listTemplates.jsp")) {
			List<String> names;
			try (Stream<Path> s = Files.isDirectory(templates) ? Files.list(templates) : Stream.empty()) {
				names = s.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
			}
			response.setCharacterEncoding("UTF-8");
			if ("false".equals(request.getParameter("useJSON"))) {
				response.setContentType("text/plain");
				response.getWriter().write(String.join(",", names));
			} else {
				response.setContentType("application/json");
				response.getWriter().write("{\"total\":" + names.size() + ",\"rows\":[" + names.stream()
						.map(n -> "{\"name\":\"" + n.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
						.collect(Collectors.joining(",")) + "]}");
			}
		} else if (path.equals("/deployTemplate.jsp")) {
			byte[] zip;
			try (InputStream in = new URL(request.getParameter("templateUrl")).openStream()) {
				zip = in.readAllBytes();
			}
			Path template = template(templates, shortname(zip));
			if (template == null) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "the package's properties.xml names no shortname");
				return;
			}
			delete(template);
			try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
				for (ZipEntry e; (e = in.getNextEntry()) != null;) {
					Path to = template.resolve(e.getName()).normalize();
					if (!to.startsWith(template)) {
						continue;
					}
					if (e.isDirectory()) {
						Files.createDirectories(to);
					} else {
						Files.createDirectories(to.getParent());
						Files.copy(in, to);
					}
				}
			}
			response.setContentType("text/plain");
			response.getWriter().write("deployed " + template.getFileName());
		} else if (path.equals("/deleteTemplate.jsp")) {
			Path template = template(templates, request.getParameter("templateName"));
			if (template == null || !Files.isDirectory(template)) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			delete(template);
			response.setContentType("text/plain");
			response.getWriter().write("deleted " + template.getFileName());
		} else if (path.startsWith("/templates/")) {
			Path file = templates.resolve(path.substring("/templates/".length())).normalize();
			if (!file.startsWith(templates) || !Files.isRegularFile(file)) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			String type = getServletContext().getMimeType(file.getFileName().toString());
			response.setContentType(type == null ? "application/octet-stream" : type);
			Files.copy(file, response.getOutputStream());
		} else {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/** The folder of a template, or null for a name that is empty or leads out of templates/. */
	private static Path template(Path templates, String name) {
		if (name == null || name.trim().isEmpty()) {
			return null;
		}
		Path template = templates.resolve(name.trim()).normalize();
		return templates.equals(template.getParent()) ? template : null;
	}

	/** The value of the property shortname in the zip's root properties.xml, or null. */
	private static String shortname(byte[] zip) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				if (e.getName().equals("properties.xml")) {
					NodeList properties = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(in.readAllBytes())).getElementsByTagName("property");
					for (int i = 0; i < properties.getLength(); i++) {
						Element p = (Element) properties.item(i);
						if ("shortname".equals(p.getAttribute("name"))) {
							return p.getTextContent().trim();
						}
					}
					return null;
				}
			}
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("properties.xml: " + e.getMessage(), e);
		}
		return null;
	}

	private static void delete(Path dir) throws IOException {
		if (!Files.exists(dir)) {
			return;
		}
		try (Stream<Path> s = Files.walk(dir)) {
			for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(p);
			}
		}
	}
}
