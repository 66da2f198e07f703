/*
 * Holds the pieces of a reply built in memory: a content type, a body string, a status code and
 * optional headers, settable and readable in any order. Defaults are the XML content type, an
 * empty body and status 200.
 */
package com.ibm.mmms.framework.models.objects;

import java.util.Hashtable;

public class Response {

	
	
static final String copyright(){return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}

    public static final String XML = "xml";
    public static final String JSON = "json";
    public static final String TEXT = "text";

    public static final String XML_TYPE = "text/xml";
    public static final String JSON_TYPE = "text/json-comment-filtered";
    public static final String TEXT_TYPE = "text";
    public static final String JAVASCRIPT_TYPE = "text/javascript";

    private String _type = XML_TYPE;
    private String _body = "";
    private int _status = 200;
    private Hashtable<String, String> headers = null;

    public Response() {
    }

    /**
     * Maps the short names "xml", "text" and "json" to content types. "text/javascript" is matched
     * as the full type itself, and null or any other value falls back to XML.
     */
    public void setType(String type) {

        if (XML.equals(type)) {
            _type = XML_TYPE;
        } else if (TEXT.equals(type)) {
            _type = TEXT_TYPE;
        } else if (JSON.equals(type)) {
            _type = JSON_TYPE;
        } else if (JAVASCRIPT_TYPE.equals(type)) {
            _type = JAVASCRIPT_TYPE;
        } else {
            _type = XML_TYPE;
        }

    }

    public void setBody(String s) {
        _body = s;
    }

    public void setStatus(int status) {
        _status = status;
    }

    public String getType() {
        return _type;
    }

    public String getBody() {
        return _body;
    }

    public int getStatus() {
        return _status;
    }

    /**
     * The header table is created on first use, so getHeaders returns null until a header has been
     * set; a repeated key replaces its earlier value.
     */
    public void setHeader(String key, String value) {
        if (headers == null) {
            headers = new Hashtable<String, String>();
        }

        headers.put(key, value);

    }

    public Hashtable<String, String> getHeaders() {

        return headers;
    }
}
