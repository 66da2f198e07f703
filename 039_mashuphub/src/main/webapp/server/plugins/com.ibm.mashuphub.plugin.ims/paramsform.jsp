<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.ims.ParamsFormViewBean,java.util.List,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 2 of the transaction editor (IMSEditor.handleConnectionForm / handleSelectionParamsTable):
	// per input parameter its default ("defval_<name>") and whether a request may set it (the check
	// box "enable_<name>" carries its own name as value, which the editor compares).
	ParamsFormViewBean vb = (ParamsFormViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	List<String> names = vb.getParameters();
	List<String> defaults = vb.getParameterDefaultValues();
	List<String> enabled = vb.getParameterEnabled();
%>
<table>
<tr><th><%= h(nls.getString("jsp.param.name")) %></th><th><%= h(nls.getString("jsp.param.value")) %></th><th><%= h(nls.getString("jsp.param.enabled")) %></th></tr>
<% for (int i = 0; names != null && i < names.size(); i++) {
	String n = names.get(i);
	String d = defaults == null || i >= defaults.size() ? "" : defaults.get(i);
	boolean on = enabled != null && i < enabled.size() && "true".equals(enabled.get(i));
%>
<tr>
  <td><%= h(n) %></td>
  <td><input type="text" name="defval_<%= h(n) %>" value="<%= h(d) %>"/></td>
  <td><input type="checkbox" name="enable_<%= h(n) %>" value="enable_<%= h(n) %>"<%= on ? " checked=\"checked\"" : "" %>/></td>
</tr>
<% } %>
</table>
