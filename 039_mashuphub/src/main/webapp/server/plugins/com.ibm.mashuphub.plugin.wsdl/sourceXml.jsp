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
	// The SOAP request of the chosen operation as XML (WsdlEditorPlugin.renderSourceXmlViewForm /
	// handleSourceXmlView): the header ("xml_header") and body ("xml_source"). The form's onsubmit
	// first calls the client's saveXML(); the text areas are the form's fields, so it has nothing
	// to copy.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_wsdl_xml_source";
%>
<script type="text/javascript">
<%= vb.getClientMe() %>.saveXML = function() { };
</script>
<%= h(nls.getString("jsp.operation.label")) %>: <%= h(vb.getAttribute("selected_operation_op_name")) %><br/>
<label for="<%= id %>_header"><%= h(nls.getString("jsp.xmlHeader.label")) %></label><br/>
<textarea id="<%= id %>_header" name="xml_header" rows="6" cols="80"><%= h(vb.getAttribute("xml_header")) %></textarea><br/>
<label for="<%= id %>_source"><%= h(nls.getString("jsp.xmlSource.label")) %></label><br/>
<textarea id="<%= id %>_source" name="xml_source" rows="14" cols="80"><%= h(vb.getAttribute("xml_source")) %></textarea>
