<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.cognos.CognosViewBean,com.ibm.mashuphub.plugin.cognos.connector.Format,java.util.ResourceBundle" %><%!
	static String h(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 3 of the report editor (CognosEditor.handleNavigate): the report (nodeid) chosen in the
	// report server's folders, which the editor's getNavigationRoot / getNavigationChildren list
	// (nodes as JSON: id, label, type folder or report) and getReportPreview shows, and the output
	// format among those the server supports.
	CognosViewBean vb = (CognosViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(CognosViewBean.RESOURCE_BUNDLE_NAME, request.getLocale());
	String id = vb.getClientId() + "_nav";
	String ajax = request.getContextPath() + "/client/plugin/ajax/entryid/" + vb.getEntry().getObjectId()
			+ "/pluginid/" + vb.getEntry().getPluginId();
%>
<input type="hidden" name="<%= CognosViewBean.PARAM_NODEID %>" id="<%= id %>_nodeid" value=""/>
<input type="hidden" name="<%= CognosViewBean.PARAM_VERSION %>" value="<%= h(vb.getVersion()) %>"/>
<%= h(nls.getString("nav.report.label")) %>: <span id="<%= id %>_report"><%= h(vb.getReportName()) %></span><br/>
<label for="<%= id %>_format"><%= h(nls.getString("nav.format.label")) %></label>
<select id="<%= id %>_format" name="<%= CognosViewBean.PARAM_FORMAT %>">
<% for (Format f : vb.getServer().getSupportedFormats()) { %>
  <option value="<%= h(f.getValue()) %>"<%= f.getValue().equals(vb.getFormat()) ? " selected=\"selected\"" : "" %>><%= h(nls.getString(f.getLabel())) %></option>
<% } %>
</select>
<ul id="<%= id %>_tree"></ul>
<div><%= h(nls.getString("nav.preview.label")) %>:</div>
<div id="<%= id %>_preview"></div>
<script type="text/javascript">
(function() {
	var ajax = "<%= ajax %>?method=";
	function get(method) {
		return fetch(ajax + method, { credentials: "same-origin", headers: { "X-Requested-With": "XMLHttpRequest" } }).then(function(r) { return r.text(); });
	}
	function add(list, node) {
		var item = document.createElement("li");
		var link = document.createElement("a");
		link.href = "#";
		link.appendChild(document.createTextNode(node.label));
		item.appendChild(link);
		list.appendChild(item);
		var children = null;
		link.onclick = function() {
			if (node.type == "report") {
				document.getElementById("<%= id %>_nodeid").value = node.id;
				document.getElementById("<%= id %>_report").textContent = node.label;
				get("getReportPreview&id=" + encodeURIComponent(node.id)).then(function(html) {
					document.getElementById("<%= id %>_preview").innerHTML = html;
				});
			} else if (children == null) {
				children = document.createElement("ul");
				item.appendChild(children);
				get("getNavigationChildren&id=" + encodeURIComponent(node.id)).then(function(json) {
					JSON.parse(json).forEach(function(child) { add(children, child); });
				});
			}
			return false;
		};
	}
	get("getNavigationRoot").then(function(json) {
		JSON.parse(json).forEach(function(root) { add(document.getElementById("<%= id %>_tree"), root); });
	});
})();
</script>
