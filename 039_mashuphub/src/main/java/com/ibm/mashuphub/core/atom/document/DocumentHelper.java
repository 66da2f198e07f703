package com.ibm.mashuphub.core.atom.document;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.apache.abdera.protocol.server.RequestContext;

/**
 * Fills an Atom entry of an XMLDocument with what every hub collection puts into its entries,
 * from the row of the catalog query (columns name, author, description, version, rating, hits,
 * numcomments, timestamp in seconds, documentationURL): the Atom author, title, summary and
 * updated, and a content element with the catalog data in the collection's namespace.
 */
public class DocumentHelper {

	private final RequestContext requestContext;

	public DocumentHelper(RequestContext requestContext) {
		this.requestContext = requestContext;
	}

	public RequestContext getRequestContext() {
		return requestContext;
	}

	/**
	 * Adds the default elements to an entry started with XMLDocument.startMashuphubEntry: the
	 * content element holds prefix:catalog with the row's data in namespace namespaceURI.
	 */
	public void addDefaultEntryElements(String namespaceURI, String prefix, String id, Element entry, ResultSet rs)
			throws SQLException {
		Element author = entry.createElement(new QName("author"), null);
		author.createElement(new QName("name"), rs.getString("author"), null);
		entry.createElement(new QName("title"), rs.getString("name"), type("text"));
		entry.createElement(new QName("summary"), rs.getString("description"), type("text"));
		entry.createElement(new QName("updated"), atomDate(rs.getString("timestamp")), null);

		Element content = entry.createElement(new QName("content"), type("application/xml"));
		Element catalog = content.createElement(new QName(namespaceURI, "catalog", prefix), null);
		catalog.createElement(new QName(namespaceURI, "id", prefix), id, null);
		catalog.createElement(new QName(namespaceURI, "version", prefix), rs.getString("version"), null);
		catalog.createElement(new QName(namespaceURI, "name", prefix), rs.getString("name"), null);
		catalog.createElement(new QName(namespaceURI, "author", prefix), rs.getString("author"), null);
		catalog.createElement(new QName(namespaceURI, "description", prefix), rs.getString("description"), null);
		catalog.createElement(new QName(namespaceURI, "rating", prefix), rs.getString("rating"), null);
		catalog.createElement(new QName(namespaceURI, "useCount", prefix), rs.getString("hits"), null);
		catalog.createElement(new QName(namespaceURI, "dateModified", prefix), rs.getString("timestamp"), null);
		catalog.createElement(new QName(namespaceURI, "numComments", prefix), rs.getString("numcomments"), null);
		catalog.createElement(new QName(namespaceURI, "documentationURL", prefix), rs.getString("documentationURL"), null);
	}

	private static Attributes type(String type) {
		Attributes atts = new Attributes();
		atts.addAttribute("type", type);
		return atts;
	}

	/** A timestamp in seconds as an RFC 3339 date; the text as it is when it is not a number. */
	private static String atomDate(String seconds) {
		if (seconds == null)
			return null;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			return f.format(new Date(1000L * Long.parseLong(seconds.trim())));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}
}
