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
	// The web service editor's first form (WsdlEditorPlugin.renderEditor / handleUpload), beside the
	// WSDL upload form (uploadform.jsp): the service's security settings.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_wsdl";
%>
<%@ include file="security.jspf" %>
