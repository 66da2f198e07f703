<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	static String on(Object o) {
		return Boolean.TRUE.equals(o) ? " checked=\"checked\"" : "";
	}
%><%
	// The security settings of a WSDL chosen in the service registry (WsdlEditorPlugin.
	// renderWSRRSecurityForm / handleWSDLSecurity): the document chosen, then the settings.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_ws_sec_form";
%>
<%= h(nls.getString("jsp.wsrr.selected.label")) %>: <%= h(vb.getAttribute("selected_wsdl_name")) %> (<%= h(vb.getAttribute("wsrr_bsrURI")) %>)<br/>
<%@ include file="security.jspf" %>
