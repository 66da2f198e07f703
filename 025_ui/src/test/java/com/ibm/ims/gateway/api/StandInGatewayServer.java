/*
 * Serves every path under /api/ from an HTTP server on the JDK's com.sun.net.httpserver, through
 * handle. handle checks basic authentication, splits and URL-decodes the path, and returns raw
 * archive bytes for GET services/{name}/sar. Every other request goes to dispatch under the
 * object's lock. dispatch routes on the first segment: cache actions and version are answered
 * there, connections, properties and services go to the generic entities handler, and transaction
 * messages go to messages. Each route returns an Answer, which send wraps in a GatewayResponse and
 * writes as JSON. The maps are guarded by synchronizing on this, as putMessage and getCacheLog
 * also do.
 */
package com.ibm.ims.gateway.api;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gateway.utils.ServiceArchiver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the gateway server's administration API (the operations of the
 * com.ibm.ims.gateway.api service interfaces), so that the gateway plug-in can be run and tested
 * on this machine. It listens on loopback only, keeps connection profiles, properties profiles,
 * services and transaction messages in memory, builds service archives with ServiceArchiver and
 * answers every call with a GatewayResponse in JSON. When a user is set, every request must carry
 * that user and password (HTTP basic authentication).
 *
 * Start: java ... com.ibm.ims.gateway.api.StandInGatewayServer with the system properties
 * gateway.port (default 9080; 0 picks a free port), gateway.user and gateway.password.
 */
public class StandInGatewayServer {

	/**
	 * Sent as the response of GET /api/version.
	 */
	public static final String VERSION = "stand-in 1.0";

	/**
	 * Unknown JSON properties in a request body are ignored instead of failing the read.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * Insertion-ordered and keyed by profile or service name, so list answers keep the order of
	 * first creation; replacing an entry keeps its place.
	 */
	private final Map<String, GatewayConnection> connections = new LinkedHashMap<String, GatewayConnection>();
	private final Map<String, GatewayProperties> properties = new LinkedHashMap<String, GatewayProperties>();
	private final Map<String, GatewayService> services = new LinkedHashMap<String, GatewayService>();
	/** transaction code -> message name -> message */
	private final Map<String, Map<String, GatewayTransactionMessage>> messages = new TreeMap<String, Map<String, GatewayTransactionMessage>>();
	/**
	 * Each cache action is appended as "resource action", in arrival order, under the lock.
	 */
	private final List<String> cacheLog = new ArrayList<String>();

	private final HttpServer server;
	private final String user;
	private final String password;

	public StandInGatewayServer(int port, String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		// Binds to the loopback address only. A backlog of 0 takes the system default, and port 0
		// gets a free port, which getPort reports.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Every request whose path starts with /api/ reaches handle. No executor is set, so
		// requests run one at a time on the server's own thread.
		server.createContext("/api/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		// Integer.getInteger falls back to 9080 when gateway.port is missing or not a number. A
		// missing gateway.user turns authentication off.
		StandInGatewayServer s = new StandInGatewayServer(Integer.getInteger("gateway.port", 9080),
				System.getProperty("gateway.user"), System.getProperty("gateway.password"));
		s.start();
		System.out.println("Stand-in gateway server listening on 127.0.0.1:" + s.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		// Stops at once, without waiting for exchanges in progress.
		server.stop(0);
	}

	public int getPort() {
		// Reports the bound port, which differs from the requested one when 0 was asked for.
		return server.getAddress().getPort();
	}

	/** Puts a transaction message on the server, as adding a message through the API does. */
	public synchronized void putMessage(GatewayTransactionMessage message) {
		// The transaction's inner map is created on first use. A message with the same code and
		// name replaces the earlier one, and TreeMap keeps codes and names sorted.
		Map<String, GatewayTransactionMessage> tran = messages.get(message.getTransactionCode());
		if (tran == null) {
			tran = new TreeMap<String, GatewayTransactionMessage>();
			messages.put(message.getTransactionCode(), tran);
		}
		tran.put(message.getMessageName(), message);
	}

	/** What the cache actions asked for, in order ("connections clearCache", ...). */
	public synchronized List<String> getCacheLog() {
		// Returns a copy, so callers can read it while requests keep appending.
		return new ArrayList<String>(cacheLog);
	}

	/** An answer: HTTP status, message code and text, and the response object. */
	static class Answer {
		final int status;
		final String code;
		final String message;
		final Object response;

		Answer(int status, String code, String message, Object response) {
			this.status = status;
			this.code = code;
			this.message = message;
			this.response = response;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// A failed check answers 401 with a Basic challenge and no body; the length -1 means
			// no body follows.
			if (!authorized(ex)) {
				ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"gateway\"");
				ex.sendResponseHeaders(401, -1);
				return;
			}
			// The path after /api/ is split on / and each segment is decoded, so an encoded slash
			// stays inside one segment: /api/messages/T1/IN%2FA gives [messages, T1, IN/A].
			// Trailing empty segments are dropped by split. /api/ alone gives one empty segment,
			// which ends in dispatch's 404.
			String[] path = ex.getRequestURI().getRawPath().substring("/api/".length()).split("/");
			for (int i = 0; i < path.length; i++) {
				path[i] = URLDecoder.decode(path[i], "UTF-8");
			}
			// The body is read for every request, including ones that do not use it.
			byte[] body = readAll(ex.getRequestBody());
			// Only these requests get raw bytes instead of JSON. When the service is missing, sar
			// is null and the request falls through to dispatch, whose three-segment services
			// branch answers not found.
			if (path[0].equals("services") && path.length == 3 && path[2].equals("sar") && ex.getRequestMethod().equals("GET")) {
				byte[] sar;
				// The archive is built under the lock because it reads the shared maps.
				synchronized (this) {
					sar = serviceArchive(path[1]);
				}
				if (sar != null) {
					ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
					ex.sendResponseHeaders(200, sar.length);
					ex.getResponseBody().write(sar);
					ex.close();
					return;
				}
			}
			Answer answer;
			synchronized (this) {
				answer = dispatch(ex.getRequestMethod(), path, body);
			}
			send(ex, answer);
		} catch (Exception e) {
			// Any exception becomes a 500 JSON answer carrying the exception text. This includes
			// an unreadable JSON body, an archive that cannot be built and an invalid Base64
			// header.
			send(ex, new Answer(500, "GMOIG0500E", e.toString(), null));
		}
	}

	private boolean authorized(HttpExchange ex) {
		if (user == null) {
			return true;
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		// Only the Basic scheme is accepted; substring(6) skips the six characters of "Basic ".
		if (auth == null || !auth.startsWith("Basic ")) {
			return false;
		}
		// A missing password counts as empty, so for user admin with no password the decoded
		// header must be exactly "admin:".
		String expected = user + ":" + (password == null ? "" : password);
		return expected.equals(new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8));
	}

	private void send(HttpExchange ex, Answer answer) throws IOException {
		GatewayResponse<Object> response = new GatewayResponse<Object>();
		response.setStatus(answer.status);
		response.setMessageCode(answer.code);
		response.setMessage(answer.message);
		response.setResponse(answer.response);
		// The JSON is built in full before the headers go out, so the exact Content-Length can be
		// sent.
		byte[] json = MAPPER.writeValueAsBytes(response);
		ex.getResponseHeaders().add("Content-Type", "application/json");
		// The HTTP status is the same as the status inside the JSON.
		ex.sendResponseHeaders(answer.status, json.length);
		OutputStream out = ex.getResponseBody();
		out.write(json);
		ex.close();
	}

	private Answer dispatch(String method, String[] path, byte[] body) throws IOException {
		String resource = path[0];
		String name = path.length > 1 ? path[1] : null;
		// This check runs before the resource switch, so POST {resource}/cache/{action} is logged
		// and answered 200 for any resource name, known or not.
		if (method.equals("POST") && path.length == 3 && "cache".equals(name)) {
			cacheLog.add(resource + " " + path[2]);
			return new Answer(200, "GMOIG0300I", "Cache action " + path[2] + " done for " + resource + ".", null);
		}
		switch (resource) {
		case "version":
			return new Answer(200, "GMOIG0001I", "Version", VERSION);
		case "connections":
			// Connection and properties profiles share the generic handler; the prefix and noun go
			// into the message codes and texts.
			return entities(method, name, body, connections, GatewayConnection.class, "CR", "connection profile");
		case "properties":
			return entities(method, name, body, properties, GatewayProperties.class, "PR", "properties profile");
		case "services":
			// PUT services/{name}/start or /stop changes only the stored status and does not bump
			// the version. Any other three-segment services path answers not found.
			if (path.length == 3 && method.equals("PUT")) {
				GatewayService service = services.get(name);
				if (service == null) {
					return notFound("SR", "service", name);
				}
				if (path[2].equals("start")) {
					service.setStatus(GatewayService.STATE_STARTED);
				} else if (path[2].equals("stop")) {
					service.setStatus(GatewayService.STATE_STOPPED);
				} else {
					return new Answer(400, "GMOSR0400E", "Unknown action " + path[2], null);
				}
				return new Answer(200, "GMOSR0002I", "Service " + name + " " + path[2] + " done.", service);
			}
			if (path.length == 3) {
				return notFound("SR", "service", name);
			}
			return entities(method, name, body, services, GatewayService.class, "SR", "service");
		case "transactions":
			// Lists the sorted transaction codes; an empty map answers 404. Every listed code
			// holds at least one message, because message deletion drops a transaction once it is
			// empty.
			if (method.equals("GET") && name == null) {
				if (messages.isEmpty()) {
					return new Answer(404, "GMOTM0213I", "No transactions are defined.", null);
				}
				return new Answer(200, "GMOTM0001I", "Transactions", new ArrayList<String>(messages.keySet()));
			}
			if (method.equals("DELETE") && name != null) {
				if (messages.remove(name) == null) {
					return notFound("TM", "transaction", name);
				}
				return new Answer(200, "GMOTM0003I", "Transaction " + name + " deleted.", null);
			}
			// Any other transactions request leaves the switch and gets the generic 404.
			break;
		case "messages":
			return messages(method, path, body);
		default:
		}
		return new Answer(404, "GMOIG0404E", "No such resource: " + String.join("/", path), null);
	}

	private Answer messages(String method, String[] path, byte[] body) throws IOException {
		// tran is null when no segment follows messages or when the code has no messages.
		Map<String, GatewayTransactionMessage> tran = path.length > 1 ? messages.get(path[1]) : null;
		if (method.equals("GET") && path.length == 2) {
			if (tran == null) {
				return notFound("TM", "transaction", path[1]);
			}
			return new Answer(200, "GMOTM0001I", "Messages", new ArrayList<GatewayTransactionMessage>(tran.values()));
		}
		if (path.length == 3) {
			// PUT creates or replaces the message. The code and name are taken from the path and
			// override those in the body, and the transaction does not have to exist beforehand.
			if (method.equals("PUT")) {
				GatewayTransactionMessage msg = MAPPER.readValue(body, GatewayTransactionMessage.class);
				msg.setTransactionCode(path[1]);
				msg.setMessageName(path[2]);
				putMessage(msg);
				return new Answer(200, "GMOTM0002I", "Message " + path[2] + " saved.", msg);
			}
			GatewayTransactionMessage msg = tran == null ? null : tran.get(path[2]);
			if (msg == null) {
				return notFound("TM", "message", path[1] + "/" + path[2]);
			}
			if (method.equals("GET")) {
				return new Answer(200, "GMOTM0001I", "Message", msg);
			}
			if (method.equals("DELETE")) {
				// Removing the last message also removes its transaction code.
				tran.remove(path[2]);
				if (tran.isEmpty()) {
					messages.remove(path[1]);
				}
				return new Answer(200, "GMOTM0003I", "Message " + path[2] + " deleted.", null);
			}
		}
		return new Answer(404, "GMOTM0404E", "No such message resource", null);
	}

	private static Answer notFound(String prefix, String what, String name) {
		// The code is put together from its parts: prefix CR gives GMOCR0214E.
		return new Answer(404, "GMO" + prefix + "0214E", "The " + what + " " + name + " does not exist.", null);
	}

	/** List, read, create, replace and delete of one kind of named entity. */
	private <T> Answer entities(String method, String name, byte[] body, Map<String, T> store, Class<T> type, String prefix,
			String what) throws IOException {
		// Each case returns or throws, so no case falls into the next.
		switch (method) {
		case "GET":
			if (name == null) {
				if (store.isEmpty()) {
					return new Answer(404, "GMO" + prefix + "0213I", "No " + what + " is defined.", null);
				}
				// A service list holds the whole services, while profile lists hold only their
				// names.
				if (type == GatewayService.class) {
					return new Answer(200, "GMO" + prefix + "0001I", what, new ArrayList<T>(store.values()));
				}
				return new Answer(200, "GMO" + prefix + "0001I", what, new ArrayList<String>(store.keySet()));
			}
			T entity = store.get(name);
			return entity == null ? notFound(prefix, what, name) : new Answer(200, "GMO" + prefix + "0001I", what, entity);
		case "POST":
		case "PUT": {
			// POST and PUT both read the entity from the body and key it by the name inside it,
			// not by the path.
			T entity2 = MAPPER.readValue(body, type);
			String key = nameOf(entity2);
			if (key == null || key.isEmpty()) {
				return new Answer(400, "GMO" + prefix + "0400E", "The " + what + " has no name.", null);
			}
			// POST refuses an existing name with 409. PUT needs the path name to exist and to
			// equal the body's name, so a rename through PUT answers not found.
			if (method.equals("POST") && store.containsKey(key)) {
				return new Answer(409, "GMO" + prefix + "0215E", "The " + what + " " + key + " exists already.", null);
			}
			if (method.equals("PUT") && (name == null || !store.containsKey(name) || !name.equals(key))) {
				return notFound(prefix, what, name);
			}
			// stamp receives the entity being replaced, which is null on a POST. A POST therefore
			// gives version 1, and each later PUT gives one more than the previous version.
			stamp(entity2, store.get(key));
			store.put(key, entity2);
			// POST answers 201 and PUT answers 200.
			return new Answer(method.equals("POST") ? 201 : 200, "GMO" + prefix + "0002I", "The " + what + " " + key + " is saved.", entity2);
		}
		case "DELETE":
			// A DELETE with no name, or with a name that is not stored, answers not found.
			if (name == null || store.remove(name) == null) {
				return notFound(prefix, what, name);
			}
			return new Answer(200, "GMO" + prefix + "0003I", "The " + what + " " + name + " is deleted.", null);
		default:
			return new Answer(405, "GMO" + prefix + "0405E", method + " is not allowed.", null);
		}
	}

	private static String nameOf(Object entity) {
		if (entity instanceof GatewayConnection) {
			return ((GatewayConnection) entity).getProfileName();
		}
		if (entity instanceof GatewayProperties) {
			return ((GatewayProperties) entity).getProfileName();
		}
		// Anything that is not a profile is taken to be a service; entities is only called with
		// these three types.
		return ((GatewayService) entity).getServiceName();
	}

	/** Sets the version (one more than the entity replaced) and, for services, the modified time. */
	private static void stamp(Object entity, Object previous) {
		// Stays 1 when there is no previous entity or the previous one has no version.
		Integer version = 1;
		if (previous instanceof GatewayConnection) {
			version = ((GatewayConnection) previous).getVersion() == null ? 1 : ((GatewayConnection) previous).getVersion() + 1;
		} else if (previous instanceof GatewayProperties) {
			version = ((GatewayProperties) previous).getVersion() == null ? 1 : ((GatewayProperties) previous).getVersion() + 1;
		} else if (previous instanceof GatewayService) {
			version = ((GatewayService) previous).getVersion() == null ? 1 : ((GatewayService) previous).getVersion() + 1;
		}
		// Only services get a modified time, taken from the clock at save.
		if (entity instanceof GatewayConnection) {
			((GatewayConnection) entity).setVersion(version);
		} else if (entity instanceof GatewayProperties) {
			((GatewayProperties) entity).setVersion(version);
		} else {
			((GatewayService) entity).setVersion(version);
			((GatewayService) entity).setModifiedTime(new Timestamp(System.currentTimeMillis()));
		}
	}

	/**
	 * The service archive of the service: the service with its input and output messages, its
	 * connection profile and its properties profile; null when the service does not exist.
	 */
	private byte[] serviceArchive(String serviceName) throws Exception {
		GatewayService service = services.get(serviceName);
		if (service == null) {
			return null;
		}
		// Messages are looked up with the service's resource name as the transaction code. The
		// input and output messages are found by the metadata names of the input interface and of
		// the first output interface.
		Map<String, GatewayTransactionMessage> tran = messages.get(service.getResourceName());
		GatewayMetadataInterface input = service.getServiceInputInterface();
		GatewayMetadataInterface output = service.getServiceOutputInterface().isEmpty() ? null : service.getServiceOutputInterface().get(0);
		// A missing piece throws, which handle turns into a 500 answer.
		if (tran == null || input == null || output == null || service.getServiceConnections().isEmpty()) {
			throw new IOException("The service " + serviceName + " lacks its transaction, messages or connection.");
		}
		// ServiceArchiver writes {serviceName}.sar into a fresh temporary folder. Its bytes are
		// read back, and the folder is removed in finally even when building fails.
		File dir = Files.createTempDirectory("sar").toFile();
		try {
			// Only the first connection profile named by the service goes into the archive. A
			// profile name with nothing stored passes null.
			ServiceArchiver.getServiceArchiveBuilder(serviceName, dir.getPath())
					.addIMSServiceToArchive(service, tran.get(input.getMetadataName()), tran.get(output.getMetadataName()),
							connections.get(service.getServiceConnections().get(0)), properties.get(service.getServicePropertyName()),
							"file://")
					.serializeServiceArchive();
			return Files.readAllBytes(new File(dir, serviceName + ".sar").toPath());
		} finally {
			deleteTree(dir);
		}
	}

	/**
	 * Deletes the children before the directory itself, since a directory that still has entries
	 * cannot be deleted.
	 */
	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		// Reads to the end of the stream, then closes it.
		byte[] b = in.readAllBytes();
		in.close();
		return b;
	}
}
