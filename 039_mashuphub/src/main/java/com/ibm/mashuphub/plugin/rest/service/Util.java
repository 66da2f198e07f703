package com.ibm.mashuphub.plugin.rest.service;

import com.ibm.rest.description.x10.ParameterType;
import com.ibm.rest.description.x10.TemplateType;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class Util {
	static String copyright(){return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";} 

	private static Log log = LogFactory.getLog(Util.class);
	
	/**
	 * If the pattern is found in source returns true.
	 * 
	 * @param source
	 * @param pattern
	 * @return boolean
	 */
	public static boolean find(String source, String pattern) {
		// Uses find, so the pattern may match anywhere in source. It is compiled on every call,
		// and a null source throws NullPointerException.
		return Pattern.compile(pattern).matcher(source).find();
	}
	
	/**
	 * Replace all the pattern matches with the replacement string.
	 * 
	 * @param source
	 * @param pattern
	 * @param replacement
	 * @return String with the replacements made.
	 */
	public static String replace(String source, String pattern, String replacement) {
		// Matcher.replaceAll treats $n in the replacement as a group reference and a backslash as
		// an escape.
		return Pattern.compile(pattern).matcher(source).replaceAll(replacement);
	}
	
	/**
	 * If value is null or the empty string, returns true.
	 * 
	 * @param value
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(String value) {
		// Only null and "" count; whitespace-only values are not empty.
		if (value == null) {
			return true;
		} else if ("".equals(value)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Convert style from Enum type to the string value.
	 * 
	 * @param style
	 * @return String with the style (form, query, or template)
	 */
	public static String getStyle(ParameterType.Style.Enum style) {
		if (style == ParameterType.Style.FORM) {
			return "form";
		} else if (style == ParameterType.Style.QUERY) {
			return "query";
		} else if (style == ParameterType.Style.TEMPLATE) {
			return "template";
		} else {
			// An unset style gives null, which ValidateParameter treats as "infer the style".
			return null;
		}
	}

	/**
	 * Convert style from string value to the Enum type.
	 * 
	 * @param style
	 * @return Style Enum type with the style (form, query, or template)
	 */
	public static ParameterType.Style.Enum getStyle(String style) {
		if ("form".equalsIgnoreCase(style)) {
			return ParameterType.Style.FORM;
		} else if ("query".equalsIgnoreCase(style)) {
			return ParameterType.Style.QUERY;
		} else if ("template".equalsIgnoreCase(style)) {
			return ParameterType.Style.TEMPLATE;
		} else {
			// Unknown or null input gives QUERY, never null, so converting a null style to a
			// string and back does not return null.
			return ParameterType.Style.QUERY;
		}
	}

	/**
	 * Convert HTTP method from the string value to the Enum type.
	 * 
	 * @param method
	 * @return HttpMethod Enum with the HTTP method (GET, POST, PUT, DELETE, or HEAD)
	 */
	public static TemplateType.HttpMethod.Enum getHttpMethod(String method) {
		if("GET".equalsIgnoreCase(method)){
			return TemplateType.HttpMethod.GET;
		}
		else if("POST".equalsIgnoreCase(method)){
			return TemplateType.HttpMethod.POST;
		}
		else if("PUT".equalsIgnoreCase(method)){
			return TemplateType.HttpMethod.PUT;
		}
		else if("DELETE".equalsIgnoreCase(method)){
			return TemplateType.HttpMethod.DELETE;
		}
		else if("HEAD".equalsIgnoreCase(method)){
			return TemplateType.HttpMethod.HEAD;
		}
		else {
			// Unknown or null method names fall back to GET.
			return TemplateType.HttpMethod.GET;
		}
	}
	
	/**
	 * Convert HTTP method from Enum type to the string value.
	 * 
	 * @param method
	 * @return String with the HTTP method (GET, POST, PUT, DELETE, or HEAD)
	 */
	public static String getHttpMethod(TemplateType.HttpMethod.Enum method) {
		if (method == TemplateType.HttpMethod.GET) {
			return "GET";
		} else if (method == TemplateType.HttpMethod.POST) {
			return "POST";
		} else if (method == TemplateType.HttpMethod.PUT) {
			return "PUT";
		} else if (method == TemplateType.HttpMethod.DELETE) {
			return "DELETE";
		} else if (method == TemplateType.HttpMethod.HEAD) {
			return "HEAD";
		} else {
			// A null enum also gives "GET".
			return "GET";
		}
	}

	/**
	 * Get the browser type (IE, FF, Safari)
	 * 
	 * @param req
	 * @return String with the browser type (IE, FF, Safari)
	 */
	private String checkBrowserType(HttpServletRequest req){		
		
		// Checks run in order MSIE, Firefox, AppleWebKit, and the first match wins.
		String userAgent = req.getHeader("user-agent");
		if(userAgent == null)
			return "UNKNOWN";
		
		// Internet explorer
		if(userAgent.indexOf("MSIE")>-1)
			return "IE";
		if(userAgent.indexOf("Firefox")>-1)
			return "FF";
		if(userAgent.indexOf("AppleWebKit")>-1)
			return "Safari";		
    	
		return "UNKNOWN";
	}

    /**
     * Parse the charset from the content type in http response headers.
     * 
     * @param str
     * @return String with the charset from the content type in http response headers.
     */
    public static String getContentTypeCharset(String str) {
        // The key is matched case-insensitively and the value is returned as written. For example,
        // "text/html; Charset=UTF-8" gives "UTF-8". A null str throws NullPointerException.
        String[] groups = str.split(";");
        for (String group : groups) {
            String trimmed = group.trim();
            if (trimmed.toLowerCase().startsWith("charset=")) {
                return trimmed.substring("charset=".length());
            }
        }
        return null;        
    }

    /**
     * Returns the text content of the child nodes of the specified node.
     * 
     * @param baseNode
     * @return String with the text content of the child nodes of the specified node.
     * @throws DOMException
     */
    public static String getNodeTextContent(Node baseNode) throws DOMException {
    
        Node child = baseNode.getFirstChild();                
        if (child == null) {
            return "";
        }           
        
        // Text, comment and processing-instruction values are joined in document order, and other
        // nodes are recursed into. For example, <b>x<!--y--><i>z</i></b> gives "xyz".
        StringBuffer buf = new StringBuffer();
        while (child != null) {
            if ((child.getNodeType() == Node.COMMENT_NODE) ||
                (child.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) ||
                (child.getNodeType() == Node.TEXT_NODE) ||
                (child.getNodeType() == Node.CDATA_SECTION_NODE)) {
                buf.append(child.getNodeValue());
            } else {                
                String content = getNodeTextContent(child);
                if (content != null) {
                    buf.append(content);
                }
            }
            child = child.getNextSibling();
        }        
        return buf.toString();
    }

    /**
     * Escape special regular expression characters.
     * 
     * @param text
     * @return String with special regular expression characters escaped.
     */
    public static String escapeRegExp(String text) {
        // Each of / . * + ? | ( ) [ ] { } \ $ ^ gets a backslash before it. For example, "a.b" becomes
        // "a\.b", which matches the text a.b literally.
        String specialChars = "(\\/|\\.|\\*|\\+|\\?|\\||\\(|\\)|\\[|\\]|\\{|\\}|\\\\|\\$|\\^)";
        return replace(text, specialChars, "\\\\$1");
    }
}
