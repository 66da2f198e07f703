/*
 * Reads messages from a WebSphere MQ queue through its HTTP bridge and packages them as a
 * serialized Atom feed. generateAtomDocument builds the feed header, then calls getNextMQMessage
 * once per message until a call yields no entry or looping is not allowed. Each message becomes
 * one entry whose XML content holds its x-msg- headers and escaped body, passed through escapeXml.
 * The serialized bytes are wrapped in a BasicFeedContent for the caller.
 */
package com.ibm.mashuphub.plugin.wmq;

import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Content;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Feed;
import org.apache.abdera.model.Text;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AtomGenerator 
{
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; 
	}
	
	private static final Log log = LogFactory.getLog(AtomGenerator.class);
	
	/**
	 * Read once when the class loads, so changing the log level later does not turn the debug
	 * output below on or off.
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	//Prefix used on the WMQ HTTP Bridge to indicate an HTTP Header that represents an MQ Header
	private static String HEADER_NAME_PREFIX = "x-msg-";
		
	/**
	 * Returns feed bytes even when the queue is empty, in which case the subtitle reports 0
	 * messages. An IOException from the first read propagates to the caller.
	 */
	public IFeedContent generateAtomDocument(String mqhttpconn, String mqqueue, boolean destructiveRead, boolean readAll, IEntry entry) throws IOException
	{				
		String subtitle = "InfoSphere MashupHub plug-in for WebSphere MQ";
		String title = entry.getTitle();
		String url = entry.getUrl();
		String author = "InfoSphere MashupHub plug-in for WebSphere MQ - " + mqqueue + " (" + entry.getCreatorId()+" "+entry.getCreatorName() + ")";
		String MQHTTPURI = "http://" + mqhttpconn + "/mq/msg/queue/" + mqqueue;
		
		if (isDebug)
		{
			log.debug("MQ: Feed Created");
			log.debug("MQ: Bridge Address = " + mqhttpconn);
			log.debug("MQ: Queue Name = " + mqqueue);
			log.debug("MQ: Read Destructive = " + destructiveRead);
			log.debug("MQ: Read All = " + readAll);
		}

		// Creates Abdera Atom feed
		Abdera abdera = new Abdera();
		Feed feed = abdera.getFactory().newFeed();

		// Adds normal Atom feed information to all feeds
		try 
		{
			feed.addAuthor(author);
			feed.setId(url);
			feed.setTitle(title);
			feed.addLink(entry.getUrl(), "self").setMimeType("application/atom+xml");
			feed.setUpdated(new Date());
			feed.setSubtitle(subtitle);
			feed.setGenerator(null, null, "WebSphere MQ Feed Generator for InfoSphere MashupHub");
		}
		catch (Exception e) {log.error("WMQ: Error generating WMQ feed",e);}
		
		// Numbers the entries from 1 and doubles as a count: it stays one above the number of
		// entries added.
		int uuidCounter = 1;
		Entry nextEntry = null;
		
		// Repeats only for a destructive read-all, since each DELETE removes a message and the
		// next call sees the following one; any other mode reads at most one message.
		do
		{
			nextEntry = getNextMQMessage(MQHTTPURI, abdera, uuidCounter, destructiveRead);
			if (nextEntry != null)
			{
				feed.addEntry(nextEntry);
				uuidCounter++;	
			}
		}
		while ((nextEntry != null && readAll && destructiveRead));
		
		// A counter still at 1 means the first call returned null, so no entry was added.
		if (uuidCounter == 1)
			feed.setSubtitle(subtitle + " (0 messages available)");
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		try
		{
			feed.writeTo(out);
			out.flush();
		}
		catch (IOException e) 
		{
			log.error("WMQ: Exception creating feed", e);
		}
			
		IFeedContent fc = new BasicFeedContent(out.toByteArray());
		
		return fc;
	}
	
	/**
	 * Sends one DELETE or GET to the bridge and returns a filled Entry on a 2xx response, or null
	 * for any other status, which ends the loop in generateAtomDocument.
	 */
	private static Entry getNextMQMessage(String MQURI, Abdera abdera, int uuidCounter, boolean destructiveRead) throws IOException
	{	
		Entry e=null;
		
		StringBuffer strBuff= new StringBuffer();
		
		HttpURLConnection conn =null;
		
		boolean isTextMessage = false;
		String messageClass = null;
		String messageID = "Unknown Message ID";
	    
		// Retrieve the connection timeout setting
		int urlConnectionTimeout = ConfigFileHelper.getUrlConnectionTimeout();
		
		try
		{
			URL url = new URL (MQURI);
			
			conn = (HttpURLConnection) Util.getURLConnectionByProxy(url);
					
			conn.setConnectTimeout(urlConnectionTimeout);
			conn.setReadTimeout(urlConnectionTimeout);
			
			if (destructiveRead)
			{
				conn.setRequestMethod("DELETE");
			}
			else
			{
				conn.setRequestMethod("GET");
			}
			// Must be set before getHeaderFields below, because that call sends the request and
			// request properties can no longer be added.
			conn.addRequestProperty("x-msg-require-headers", "ALL");
			
			Map<String, List<String>> responseHeaders = conn.getHeaderFields();
			
		    // Only 2xx responses yield an entry.
		    if (conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299)
		    {
		    	e = abdera.getFactory().newEntry();
		    	StringBuffer contentXML = new StringBuffer();
		    
		    	contentXML.append("<mqcontent xmlns=\"http://www.ibm.com/mq/atom\">");
		    	Set<String> responseHeaderNames = responseHeaders.keySet();
		    	Iterator<String> iterator = responseHeaderNames.iterator();
		    	while (iterator.hasNext())
		    	{
		    		String nextHeader = iterator.next();
		    		// Skips the null key that HttpURLConnection uses for the status line; the
		    		// prefix match is case-sensitive.
		    		if (nextHeader != null && nextHeader.startsWith(HEADER_NAME_PREFIX))
		    		{
		    			// The header map holds lists, so toString yields "[value]" and the
		    			// brackets are stripped; a header with several values stays comma-joined,
		    			// as in "a, b".
		    			String nextHeaderValue = responseHeaders.get(nextHeader).toString();
		    			if (nextHeaderValue.startsWith("[") && nextHeaderValue.endsWith("]"))
		    			{
		    				nextHeaderValue = nextHeaderValue.substring(1,nextHeaderValue.length()-1);
		    			}
		    			// The prefix is dropped so "x-msg-msgid" becomes the element name "msgid".
		    			nextHeader = nextHeader.substring(HEADER_NAME_PREFIX.length());
		    			if (nextHeader.equalsIgnoreCase("class"))
		    			{
		    				messageClass = nextHeaderValue;
		    				if (messageClass.equalsIgnoreCase("TEXT"))
		    				{
		    					isTextMessage = true;
		    				}
		    			}
		    			if (nextHeader.equalsIgnoreCase("msgid"))
		    			{
		    				messageID = nextHeaderValue;
		    			}			    			
		    			contentXML.append("<" + nextHeader + ">" + escapeXml(nextHeaderValue) + "</" + nextHeader + ">");
		    		}
		    	} 
		    				    	
		    	// The body is decoded as UTF-8 and read in 4096-char chunks until end of stream.
		    	BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				char[] buf = new char[4096];
				int n;
				while ((n = rd.read(buf)) != -1) {
					strBuff.append(buf, 0, n);
				}
				
				contentXML.append("<message_body>" + escapeXml(strBuff.toString()) + "</message_body>");
				
		    	contentXML.append("</mqcontent>");		    	
		    	
		    	String entryTitlePrefix = "MQ Message " + uuidCounter + ": " + messageID;
		    	
		    	String entryTitleAndSummary = entryTitlePrefix;
		    	
				if (isTextMessage)
				{
					String messageText = strBuff.toString();
					// The title shows at most 40 characters of text: a 50-character body gives its
					// first 40 followed by "...", while a 12-character body appears whole.
					entryTitleAndSummary = entryTitlePrefix + " (\"" + messageText.substring(0, (messageText.length() > 40 ? 40 : messageText.length())) + ((messageText.length() > 40 ? "..." : "")) + "\")";
					e.setTitle(entryTitleAndSummary);
				    e.setSummary(entryTitleAndSummary, Text.Type.TEXT);
				}
				// Non-text messages summary contains message class (i.e. BYTES, MAP, OBJECT, ...)
				else if (messageClass != null)
				{
					entryTitleAndSummary = entryTitlePrefix + " (" + messageClass + " message)";
					e.setTitle(entryTitleAndSummary);
				    e.setSummary(entryTitleAndSummary, Text.Type.TEXT);
				}
				// Undefined message classes are ok, but the summary indicates "type unknown"
				else
				{
					entryTitleAndSummary = entryTitlePrefix + " (message type unknown)";
					e.setTitle(entryTitleAndSummary);
					e.setSummary(entryTitleAndSummary, Text.Type.TEXT);
				}
		    	// The id comes from the counter alone, so the second message gives "urn:uuid:2".
		    	e.setId("urn:uuid:"+uuidCounter); 
		    	e.setUpdated(new Date()); 
		    	e.setContent(contentXML.toString(), Content.Type.XML);	
		    }
		    else
		    {
		    	// A 504 response is not logged as an error
		    	if (conn.getResponseCode() != 504)
		    	{
		    		log.error("WMQ: HTTP Error Code " + conn.getResponseCode());
		    	}
		    }
		}
		catch(Exception ex)
		{
			log.error("WMQ Exception: " + ex.getMessage(), ex);
			// A failed first read is no empty queue (a destructive one may have removed the message);
			// messages read before a later failure stay in the feed.
			if (uuidCounter == 1) throw ex;
		}
		finally
		{
			// Disconnect failures are swallowed so they cannot replace the result or an exception
			// already thrown.
			try { if (conn != null) { conn.disconnect(); } } catch (Exception e1) {}
		}
		return e;
	}
	
	/**
	 * Replaces the five XML special characters with entities, so "a<b & 'c'" becomes "a&lt;b &amp;
	 * &apos;c&apos;"; any other character is copied as is.
	 */
	private static String escapeXml(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
