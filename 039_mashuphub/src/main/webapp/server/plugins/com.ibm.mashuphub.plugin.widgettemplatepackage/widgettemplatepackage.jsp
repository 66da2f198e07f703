<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The widget template package editor (WidgetTemplatePackageEditor.renderEditor / handleUpload),
	// beside the upload form that carries the package file: the package's title and, for a new
	// package, the file's label. handleUpload reads only the uploaded file.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
%>
<% if (vb.getAttribute("aTitle") != null) { %><div><%= h(vb.getAttribute("aTitle")) %></div><% } %>
<div><%= h(vb.getAttribute("aTemplate")) %></div>
