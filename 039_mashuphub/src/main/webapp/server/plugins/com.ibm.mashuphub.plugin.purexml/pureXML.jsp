<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%!
	static String options(String current, String... values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values) {
			sb.append("<option value=\"").append(h(v)).append('"').append(v.equals(current) ? " selected=\"selected\"" : "")
				.append('>').append(h(v)).append("</option>");
		}
		return sb.toString();
	}
%><%
	// Step 2 of the XML column editor (PureXMLEditor.saveSource / savePureXML): the table and XML
	// column, the condition on the documents (xpath, relation, operator, value, negation, search
	// string and how several are joined), and the feed's entries (title, summary, author, format,
	// count). "Sample" asks the editor's getData for one document of the column as a tree (Html.jsp)
	// whose nodes call <clientMe>.purexml.setxpath(path) to fill the xpath field.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_purexml";
	String ajax = request.getContextPath() + "/client/plugin/ajax/entryid/" + vb.getEntry().getObjectId()
			+ "/pluginid/" + vb.getEntry().getPluginId();
	String count = (String) vb.getAttribute("entryCount");
%>
<script type="text/javascript">
<%= vb.getClientMe() %>.purexml = {
	setxpath: function(path) { document.getElementById("<%= id %>_xpath").value = path; },
	sample: function() {
		var q = "?method=getData&table=" + encodeURIComponent(document.getElementById("<%= id %>_table").value)
			+ "&column=" + encodeURIComponent(document.getElementById("<%= id %>_column").value);
		fetch("<%= ajax %>" + q, { credentials: "same-origin", headers: { "X-Requested-With": "XMLHttpRequest" } }).then(function(r) { return r.text(); })
		.then(function(html) { document.getElementById("<%= id %>_sample").innerHTML = html; });
		return false;
	}
};
</script>
<label for="<%= id %>_table"><%= h(nls.getString("jsp.table.label")) %></label>
<input type="text" id="<%= id %>_table" name="table" value="<%= h(vb.getAttribute("table")) %>"/>
<label for="<%= id %>_column"><%= h(nls.getString("jsp.column.label")) %></label>
<input type="text" id="<%= id %>_column" name="column" value="<%= h(vb.getAttribute("column")) %>"/>
<a href="#" onclick="return <%= vb.getClientMe() %>.purexml.sample();"><%= h(nls.getString("jsp.sample.label")) %></a>
<div id="<%= id %>_sample"></div>
<label for="<%= id %>_xpath"><%= h(nls.getString("jsp.xpath.label")) %></label>
<input type="text" id="<%= id %>_xpath" name="xpath" size="60" value="<%= h(vb.getAttribute("xpath")) %>"/><br/>
<select name="negation"><%= options((String) vb.getAttribute("negation"), "does", "doesNot") %></select>
<select name="relation"><%= options((String) vb.getAttribute("relation"), "exists", "contains", "equals", "comparesNumericallyTo") %></select>
<select name="operator"><%= options((String) vb.getAttribute("operator"), "=", "!=", "<", "<=", ">", ">=") %></select>
<label for="<%= id %>_value"><%= h(nls.getString("jsp.value.label")) %></label>
<input type="text" id="<%= id %>_value" name="value" value="<%= h(vb.getAttribute("value")) %>"/><br/>
<label for="<%= id %>_searchstring"><%= h(nls.getString("jsp.searchstring.label")) %></label>
<input type="text" id="<%= id %>_searchstring" name="searchstring" value="<%= h(vb.getAttribute("searchstring")) %>"/>
<select name="or_searchString"><%= options((String) vb.getAttribute("or_searchString"), "and", "or") %></select><br/>
<label for="<%= id %>_entryTitle"><%= h(nls.getString("jsp.entryTitle.label")) %></label>
<input type="text" id="<%= id %>_entryTitle" name="entryTitle" size="40" value="<%= h(vb.getAttribute("entryTitle")) %>"/><br/>
<label for="<%= id %>_entrySummary"><%= h(nls.getString("jsp.entrySummary.label")) %></label>
<input type="text" id="<%= id %>_entrySummary" name="entrySummary" size="40" value="<%= h(vb.getAttribute("entrySummary")) %>"/><br/>
<label for="<%= id %>_entryAuthor"><%= h(nls.getString("jsp.entryAuthor.label")) %></label>
<input type="text" id="<%= id %>_entryAuthor" name="entryAuthor" size="40" value="<%= h(vb.getAttribute("entryAuthor")) %>"/><br/>
<label for="<%= id %>_entryFormat"><%= h(nls.getString("jsp.entryFormat.label")) %></label>
<select id="<%= id %>_entryFormat" name="entryFormat"><%= options((String) vb.getAttribute("entryFormat"), "inline", "linked") %></select>
<label for="<%= id %>_entryCount"><%= h(nls.getString("jsp.entryCount.label")) %></label>
<input type="text" id="<%= id %>_entryCount" name="entryCount" size="4" value="<%= h(count == null ? "10" : count) %>"/>
