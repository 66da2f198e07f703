<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 2 of the data model editor (BusinessObjectEditorPlugin.displayBOFilterPage /
	// saveFeedEntry): the model's tables ("businessObjectJSON", shown) and the query built from them,
	// as saveFeedEntry reads it: the statement, the maps between names and aliases, the feed's
	// variables, the relationships, the criteria, the starting table and the tree state. The form's
	// onsubmit calls the client's submit(), which sends the form to saveFeedEntry.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_businessObjectFilter";
	String[] fields = { "sqlQueryStatement", "startingTable", "objectNameMap", "objectReverseAliasToRealMap",
			"feedVariableJSON", "tableRelationshipsArray", "criteriaCombination", "tableAliasHashMap", "treeStore" };
%>
<script type="text/javascript">
<%= vb.getClientMe() %>.submit = function() { <%= vb.getClientMe() %>.invokeServer('saveFeedEntry', <%= id %>); };
</script>
<%= h(nls.getString("jsp.businessObjectJSON.label")) %><br/>
<pre><%= h(vb.getAttribute("businessObjectJSON")) %></pre>
<% for (String f : fields) {
	Object v = vb.getAttribute(f);
	if (v == null) v = vb.getEntry().getAttribute(f);
%>
<label for="<%= id %>_<%= f %>"><%= h(nls.getString("jsp." + f + ".label")) %></label><br/>
<textarea id="<%= id %>_<%= f %>" name="<%= f %>" rows="3" cols="80"><%= h(v) %></textarea><br/>
<% } %>
