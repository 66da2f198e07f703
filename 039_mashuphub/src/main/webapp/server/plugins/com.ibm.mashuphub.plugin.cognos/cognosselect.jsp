<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.cognos.CognosSelectViewBean,java.util.ResourceBundle" %><%!
	static String h(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 1 of the report editor (CognosEditor.handleSelect): the gateway URL of the report server,
	// typed or taken from the URLs used before.
	CognosSelectViewBean vb = (CognosSelectViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(CognosSelectViewBean.RESOURCE_BUNDLE_NAME, request.getLocale());
	String id = vb.getClientId() + "_" + CognosSelectViewBean.PARAM_COGNOSURL;
	String saved = vb.getEntry() == null ? null : vb.getEntry().getAttribute("gateway");
%>
<label for="<%= id %>"><%= h(nls.getString("select.url.label")) %></label>
<input type="text" id="<%= id %>" name="<%= CognosSelectViewBean.PARAM_COGNOSURL %>" size="60" value="<%= h(saved) %>"/>
<% if (!vb.getHistory().getUrls().isEmpty()) { %>
<br/><label for="<%= id %>_previous"><%= h(nls.getString("select.previous.label")) %></label>
<select id="<%= id %>_previous" name="<%= CognosSelectViewBean.PARAM_COGNOSPREVIOUS %>"
    onchange="document.getElementById('<%= id %>').value = this.value;">
  <option value=""></option>
<% for (String url : vb.getHistory().getUrls()) { %>
  <option value="<%= h(url) %>"><%= h(url) %></option>
<% } %>
</select>
<% } %>
