/*
 * Serializable description of one WSDL operation. The name and SOAP action are fixed at
 * construction, while style, use, encoding and the wrapped flag can be set afterward, and
 * SoapClient reads style and wrapping to decide body unwrapping. Defaults are document, literal
 * and not wrapped. The WSDL Operation and Binding are transient, so they are null after
 * deserialization until they are set again.
 */
package com.ibm.mashuphub.plugin.wsdl;

import java.io.Serializable;

import javax.wsdl.Binding;
import javax.wsdl.Operation;

public class SoapOperation implements Serializable {

	private static final long serialVersionUID = 1919312124015546137L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	public static final String STYLE_RPC = "rpc";
	public static final String STYLE_DOCUMENT = "document";
	public static final String USE_ENCODED = "encoded";
	public static final String USE_LITERAL = "literal";

	private String name;
	private String displayName;
	private String SOAPAction;
	private String style = STYLE_DOCUMENT;
	private String use = USE_LITERAL;
	private String encodingStyle = null;
	private String encodingNamespace = null;
	/**
	 * Derived from style and kept in step with it only through setStyle.
	 */
	private boolean isDocumentStyle = true;
	private boolean isUseLiteral = true;
	/**
	 * Boxed and auto-unboxed by isWrappedStyle and setWrappedStyle; false until set.
	 */
	private Boolean wrappedStyle = new Boolean(false);
	private transient Operation operation;
	private transient Binding binding;

    public SoapOperation(String name, String action) {
        this.name = name;
        this.SOAPAction = action;
    }

    public String getName() {
        return name;
    }

    public String getSOAPAction() {
        return SOAPAction;
    }

    /**
     * The encodingStyle part appears only when it is set, for example "name:getQuote
     * soapAction:urn:q style:document/literal".
     */
    public String toString() {
        return "name:" + name + " soapAction:" + SOAPAction + " style:" + style + "/" + use + (encodingStyle == null ? "" : " encodingStyle:" + encodingStyle);
    }

    public boolean isWrappedStyle() {
        return wrappedStyle;
    }

    public void setWrappedStyle(boolean wrappedStyle) {
        this.wrappedStyle = wrappedStyle;
    }

    public String getEncodingStyle() {
        return encodingStyle;
    }

    public void setEncodingStyle(String encoding) {
        this.encodingStyle = encoding;
    }

    public String getStyle() {
        return style;
    }

    /**
     * A null style is ignored and the previous value kept. The comparison ignores case, so
     * "Document" counts as document style; any other value such as "rpc" clears isDocumentStyle,
     * while style keeps the exact string.
     */
    public void setStyle(String style) {
        if (style != null) {
            this.style = style;
            if (STYLE_DOCUMENT.equalsIgnoreCase(style)) {
                isDocumentStyle = true;
            } else {
                isDocumentStyle = false;
            }
        }
    }

    public String getUse() {
        return use;
    }

    /**
     * A null use is ignored; literal is matched ignoring case, and any other value such as
     * "encoded" clears isUseLiteral.
     */
    public void setUse(String use) {
        if (use != null) {
            this.use = use;
            if (USE_LITERAL.equalsIgnoreCase(use)) {
                isUseLiteral = true;
            } else {
                isUseLiteral = false;
            }
        }
    }

    public void setEncodingNamespace(String namespace) {
        this.encodingNamespace = namespace;
    }

    public String getEncodingNamespace() {
        return encodingNamespace;
    }

    public boolean isDocumentStyle() {
        return isDocumentStyle;
    }

    public boolean isUseLiteral() {
        return isUseLiteral;
    }

    public Operation getOperation() {
        return this.operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Binding getBinding() {
        return this.binding;
    }

    public void setBinding(Binding binding) {
        this.binding = binding;
    }

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
