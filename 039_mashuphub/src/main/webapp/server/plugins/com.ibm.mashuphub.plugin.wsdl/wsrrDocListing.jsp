<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,com.ibm.mashuphub.plugin.wsdl.wsrr.WSRRQueryResults,java.util.List,java.util.Map,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	static String on(Object o) {
		return Boolean.TRUE.equals(o) ? " checked=\"checked\"" : "";
	}
%><%
	// The WSDL documents the service registry query found (WsdlEditorPlugin.renderWSRRDocListForm /
	// handleServiceRegWSDLSelect): one is chosen by its URI ("wsrr_wsdl_bsr_uri").
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	WSRRQueryResults results = WSRRQueryResults.getResultFromObjectId(vb.getEntry().getObjectId());
	List<Map<String, String>> docs = results == null ? null : results.getResult(0, results.getResultSize());
	Object selected = vb.getAttribute("wsrr_bsrURI");
%>
<table>
<tr><th></th><th><%= h(nls.getString("jsp.wsrr.name")) %></th><th><%= h(nls.getString("jsp.wsrr.description")) %></th></tr>
<% if (docs != null) for (Map<String, String> d : docs) { %>
<tr>
  <td><input type="radio" name="wsrr_wsdl_bsr_uri" value="<%= h(d.get("bsrURI")) %>"<%= d.get("bsrURI") != null && d.get("bsrURI").equals(selected) ? " checked=\"checked\"" : "" %>/></td>
  <td><%= h(d.get("name")) %></td>
  <td><%= h(d.get("description")) %></td>
</tr>
<% } %>
</table>
