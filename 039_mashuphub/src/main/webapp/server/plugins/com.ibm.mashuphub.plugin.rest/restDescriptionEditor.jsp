<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The service description as XML (RestEditor.renderDescriptionEditorForm / handleDescription):
	// "editorxml_output", filled with the description saved, or empty for a new one (with the
	// sample URL given in step 1 shown for reference).
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_form";
	Object sample = vb.getAttribute("sampleUrl");
%>
<% if (sample != null && sample.toString().length() > 0) { %>
<%= h(nls.getString("jsp.sampleUrl.label")) %>: <%= h(sample) %><br/>
<% } %>
<label for="<%= id %>_xml"><%= h(nls.getString("jsp.description.label")) %></label><br/>
<textarea id="<%= id %>_xml" name="editorxml_output" rows="20" cols="80"><%= h(vb.getAttribute("serviceDescription")) %></textarea>
