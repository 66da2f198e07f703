<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.List,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 2 of the SQL editor (SQLEditor.saveSource / saveSQL): the statement ("sql"), the builder's
	// state as JSON ("json": the row limit and the filter groups whose "Parameter (int|string)"
	// filters become feed parameters), "preserveCasing", "isStoredProc" and the database type
	// ("dbType"). The tables of the connection are listed for reference. The form's onsubmit calls
	// the client's submit(), which sends the form to saveSQL.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String sql = vb.getEntry().getAttribute("sql");
	String json = (String) vb.getAttribute("json");
	if (json == null || json.trim().length() == 0 || !json.trim().startsWith("{")) json = "{\"limit\":\"\",\"filterGroups\":[]}";
	List<?> tables = (List<?>) vb.getAttribute("tables");
	String id = vb.getClientId() + "_sql_editor";
%>
<script type="text/javascript">
<%= vb.getClientMe() %>.submit = function() { <%= vb.getClientMe() %>.invokeServer('saveSQL', <%= id %>); };
</script>
<input type="hidden" name="json" value="<%= h(json) %>"/>
<input type="hidden" name="dbType" value="<%= h(vb.getAttribute("dbType")) %>"/>
<% if (tables != null && !tables.isEmpty()) { %>
<%= h(nls.getString("jsp.tables.label")) %>: <% for (Object t : tables) { %><%= h(t) %> <% } %><br/>
<% } %>
<label for="<%= id %>_sql"><%= h(nls.getString("jsp.sql.label")) %></label><br/>
<textarea id="<%= id %>_sql" name="sql" rows="8" cols="80"><%= h(sql) %></textarea><br/>
<input type="checkbox" id="<%= id %>_preserveCasing" name="preserveCasing" value="true"<%= "true".equals(vb.getAttribute("preserveCasing")) ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_preserveCasing"><%= h(nls.getString("jsp.preserveCasing.label")) %></label><br/>
<input type="checkbox" id="<%= id %>_isStoredProc" name="isStoredProc" value="true"<%= "true".equals(vb.getAttribute("isStoredProc")) ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_isStoredProc"><%= h(nls.getString("jsp.isStoredProc.label")) %></label>
