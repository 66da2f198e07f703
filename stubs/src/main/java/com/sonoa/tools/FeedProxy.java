/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration.
 */
package com.sonoa.tools;

import com.sonoa.management.PolicyStatistics;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * The module's proxy: listens on the HTTP port -Dfcm.port and the HTTPS port -Dfcm.ssl.port (key
 * store of -Djavax.net.ssl.keyStore), and forwards each request to the application at -Dfcm.target
 * (e.g. https://127.0.0.1:8443; the request's path and query are kept) with the header
 * Custom-User-Agent: Mashuphub. Before forwarding it applies the client IP rules (the client is the
 * X-FORWARDED-FOR header, else the connection's address; the most specific matching rule decides;
 * a denied client gets 403) and the rate limit of the feed (the path segment after "entryid/";
 * more requests in the last minute than its limit get 503); on the answer it applies the data
 * filters of its feed type, told by the answer's content: root element feed atom, rss or RDF rss, another
 * element xml, an object or array json.
 */
final class FeedProxy {
	private static final Pattern FEED_ID = Pattern.compile("/entryid/([^/?]+)");
	/** The root element's local name past the prolog, or the opening of JSON. */
	private static final Pattern ROOT = Pattern.compile("^\\s*(?:<[?!][^>]*>\\s*)*(?:<(?:[\\w.-]+:)?([\\w.-]+)|[{\\[])");

	private final String target;
	private final ConfigurationService configuration;
	private final StatisticsService statistics;
	private final Map<String, Deque<Long>> requestTimes = new HashMap<String, Deque<Long>>();
	private HttpServer http;
	private HttpsServer https;

	FeedProxy(String target, ConfigurationService configuration, StatisticsService statistics) {
		this.target = target.endsWith("/") ? target.substring(0, target.length() - 1) : target;
		this.configuration = configuration;
		this.statistics = statistics;
	}

	void start(int port, int sslPort) throws Exception {
		if (port > 0) {
			http = HttpServer.create(new InetSocketAddress(port), 0);
			http.createContext("/", this::handle);
			http.start();
		}
		if (sslPort > 0) {
			https = HttpsServer.create(new InetSocketAddress(sslPort), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			https.createContext("/", this::handle);
			https.start();
		}
	}

	void stop() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		long start = System.currentTimeMillis();
		try {
			String client = ex.getRequestHeaders().getFirst("X-FORWARDED-FOR");
			if (client == null)
				client = ex.getRemoteAddress().getAddress().getHostAddress();
			Matcher m = FEED_ID.matcher(ex.getRequestURI().getRawPath());
			String feedId = m.find() ? m.group(1) : null;
			boolean ipRules = false;
			Boolean allowed = null;
			int limit = -1;
			for (Domain d : configuration.domains()) {
				List<MatchRuleData> rules = d.getAllClientIPFilters();
				ipRules |= !rules.isEmpty();
				Boolean a = decide(rules, client);
				if (a != null && (allowed == null || !a.booleanValue()))
					allowed = a;
				int l = feedId == null ? -1 : d.getRateLimit(feedId);
				if (l >= 0 && (limit < 0 || l < limit))
					limit = l;
			}
			PolicyStatistics.PolicyName policy = ipRules ? PolicyStatistics.PolicyName.ClientIP : null;
			if (allowed != null && !allowed.booleanValue()) {
				statistics.record(feedId, policy, System.currentTimeMillis() - start, true);
				answer(ex, 403, "text/plain", "Client " + client + " is denied");
				return;
			}
			if (limit >= 0 && !admit(feedId, limit)) {
				statistics.record(feedId, policy, System.currentTimeMillis() - start, true);
				answer(ex, 503, "text/plain", "Rate limit of feed " + feedId + " exceeded (" + limit + " a minute)");
				return;
			}
			int status = forward(ex);
			statistics.record(feedId, policy, System.currentTimeMillis() - start, status >= 400);
		} catch (Exception e) {
			answer(ex, 502, "text/plain", "Feed control proxy: " + e);
		} finally {
			ex.close();
		}
	}

	/** The action of the most specific rule whose address and mask match the client; null when none. */
	private static Boolean decide(List<MatchRuleData> rules, String client) throws IOException {
		byte[] c = InetAddress.getByName(client).getAddress();
		MatchRuleData best = null;
		for (MatchRuleData r : rules) {
			byte[] a = InetAddress.getByName(r.getSourceAddressIP()).getAddress();
			if (a.length != c.length || (best != null && best.getMask() >= r.getMask()))
				continue;
			boolean match = true;
			for (int bit = 0; bit < Math.min(r.getMask(), a.length * 8) && match; bit++) {
				int mask = 0x80 >> (bit % 8);
				match = (a[bit / 8] & mask) == (c[bit / 8] & mask);
			}
			if (match)
				best = r;
		}
		return best == null ? null : Boolean.valueOf("allow".equalsIgnoreCase(best.getAction()));
	}

	/** Counts a request of the feed if fewer than limit came in the last minute. */
	private synchronized boolean admit(String feedId, int limit) {
		long now = System.currentTimeMillis();
		Deque<Long> times = requestTimes.get(feedId);
		if (times == null)
			requestTimes.put(feedId, times = new ArrayDeque<Long>());
		while (!times.isEmpty() && now - times.peekFirst().longValue() >= 60000L)
			times.removeFirst();
		if (times.size() >= limit)
			return false;
		times.addLast(Long.valueOf(now));
		return true;
	}

	private int forward(HttpExchange ex) throws Exception {
		String query = ex.getRequestURI().getRawQuery();
		HttpURLConnection con = (HttpURLConnection) new URL(target + ex.getRequestURI().getRawPath()
				+ (query == null ? "" : "?" + query)).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestMethod(ex.getRequestMethod());
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			if (h.getKey().equalsIgnoreCase("Accept-Encoding"))
				continue; // the filters read the answer as text
			for (String v : h.getValue())
				con.addRequestProperty(h.getKey(), v);
		}
		con.setRequestProperty("Custom-User-Agent", "Mashuphub");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length > 0) {
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body);
			}
		}
		int status = con.getResponseCode();
		byte[] answer;
		try (InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream()) {
			answer = in == null ? new byte[0] : in.readAllBytes();
		}
		if (answer.length > 0)
			answer = filter(answer);
		for (Map.Entry<String, List<String>> h : con.getHeaderFields().entrySet()) {
			String name = h.getKey();
			if (name == null || name.equalsIgnoreCase("Content-Length") || name.equalsIgnoreCase("Transfer-Encoding")
					|| name.equalsIgnoreCase("Connection"))
				continue;
			ex.getResponseHeaders().put(name, h.getValue());
		}
		ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		if (answer.length > 0)
			ex.getResponseBody().write(answer);
		return status;
	}

	/** Applies the global and element filters of the answer's feed type. */
	private byte[] filter(byte[] answer) throws SonoaClientException {
		String s = new String(answer, StandardCharsets.UTF_8);
		Matcher root = ROOT.matcher(s);
		if (!root.find())
			return answer;
		String r = root.group(1);
		Domain.FeedType type = r == null ? Domain.FeedType.json : r.equals("feed") ? Domain.FeedType.atom
				: r.equals("rss") || r.equals("RDF") ? Domain.FeedType.rss : Domain.FeedType.xml;
		String before = s;
		for (Domain d : configuration.domains()) {
			for (DataFilter f : d.getAllDataFilters()) {
				if (f.getFeedType() != type)
					continue;
				if (f.getFilterType() == DataFilter.FILTER_TYPE.GLOBAL) {
					s = s.replace(f.getFilter(), f.getReplaceValue() == null ? "" : f.getReplaceValue());
				} else if (type == Domain.FeedType.json) {
					s = s.replaceAll("(\"" + Pattern.quote(f.getFilter()) + "\"\\s*:\\s*)\"(?:[^\"\\\\]|\\\\.)*\"",
							"$1\"" + Matcher.quoteReplacement(f.getElementValue()) + "\"");
				} else {
					s = maskElement(s, f);
				}
			}
		}
		return s.equals(before) ? answer : s.getBytes(StandardCharsets.UTF_8);
	}

	/** Replaces the text of each element of the filter's name (any prefix), and its attribute values if asked. */
	private static String maskElement(String s, DataFilter f) {
		String name = "(?:[\\w.-]+:)?" + Pattern.quote(f.getFilter());
		Matcher m = Pattern.compile("<(" + name + ")(\\s[^>]*?)?(/?)>(?:([^<]*)(</\\1\\s*>))?").matcher(s);
		String mask = f.getElementValue() == null ? "" : f.getElementValue();
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String attrs = m.group(2) == null ? "" : m.group(2);
			if (f.isMaskAllAttributes())
				attrs = attrs.replaceAll("=\\s*(\"[^\"]*\"|'[^']*')", "=\"" + Matcher.quoteReplacement(mask) + "\"");
			String r = "<" + m.group(1) + attrs + m.group(3) + ">" + (m.group(5) == null ? "" : mask + m.group(5));
			m.appendReplacement(out, Matcher.quoteReplacement(r));
		}
		m.appendTail(out);
		return out.toString();
	}

	private static void answer(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
	}
}
