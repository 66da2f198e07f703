<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean" %><%
	// One document of the XML column as a clickable tree, or a message (PureXMLEditor.getData): the
	// HTML the editor made (Xml2Html, or a message it escaped).
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	Object html = vb.getAttribute("html");
%><%= html == null ? "" : html %>
