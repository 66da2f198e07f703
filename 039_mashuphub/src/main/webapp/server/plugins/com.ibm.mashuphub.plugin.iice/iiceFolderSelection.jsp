<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.iice.IICEFolderSelectionViewBean,com.ibm.mashuphub.plugin.iice.IICEPluginConstants,com.ibm.mashuphub.helper.PluginHelper,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	// The plug-in id: the bean's, else the one the controller gave the editor's page
	// (renderEditor) or the ajax answer (saveConnection) this bean is a component of.
	static String pluginId(javax.servlet.http.HttpServletRequest request, com.ibm.mashuphub.model.ViewBean vb) {
		if (vb.getPluginId() != null) return vb.getPluginId();
		for (String p : new String[] { "/server/ui/plugin/controls/rendereditor.jsp", "/server/ui/plugin/controls/jsonresponse.jsp" }) {
			Object o = request.getAttribute(p);
			if (o instanceof com.ibm.mashuphub.model.ViewBean && ((com.ibm.mashuphub.model.ViewBean) o).getPluginId() != null) return ((com.ibm.mashuphub.model.ViewBean) o).getPluginId();
		}
		return null;
	}
%><%
	// Step 2 of the content-repository editor (IICEEditorPlugin.saveConnection / getColumns /
	// testQuery / saveQuery): the root folders of the repository ("tables", quoted names). Opening a
	// folder asks getColumns ("table" = the folder's name, none = back to the root, ".." = up) for its
	// sub-folders and properties; the chosen properties, one filter, the order and the row limit
	// make the query's JSON ("json": tables, columns, limit, orderby, sort, filterGroups) that
	// "Test" sends to testQuery (with "limit" and "max") and the form's submit() to saveQuery
	// (with "json" and "sql"). Without a folder opened, the entry's saved JSON is sent back as it is.
	IICEFolderSelectionViewBean vb = (IICEFolderSelectionViewBean) request.getAttribute("/server/plugins/com.ibm.mashuphub.plugin.iice/iiceFolderSelection.jsp");
	if (vb == null) vb = (IICEFolderSelectionViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(IICEPluginConstants.I18N_BUNDLE_LOCATION, request.getLocale());
	String pluginId = pluginId(request, vb);
	String objectId = vb.getEntry().getObjectId();
	String me = PluginHelper.getClientMe(pluginId, objectId);
	String id = PluginHelper.getClientId(pluginId, objectId) + "_" + vb.getSuffix();
	String ajax = request.getContextPath() + "/client/plugin/ajax/entryid/" + objectId + "/pluginid/" + pluginId;
%>
<script type="text/javascript">
<%= me %>.iice = {
	el: function(n) { return document.getElementById("<%= id %>_" + n); },
	get: function(q, done) {
		var iice = <%= me %>.iice;
		fetch("<%= ajax %>?method=" + q, { credentials: "same-origin", headers: { "X-Requested-With": "XMLHttpRequest" } })
		.then(function(r) { return r.json(); })
		.then(function(o) { iice.el("message").innerHTML = o.error || ""; if (!o.error) done(o); });
	},
	options: function(select, values, labels, empty) {
		select.innerHTML = "";
		if (empty) select.add(new Option("", ""));
		for (var i = 0; i < values.length; i++) select.add(new Option(labels ? labels[i] : values[i], values[i]));
	},
	open: function(name) {
		var iice = <%= me %>.iice;
		iice.get("getColumns" + (name == null ? "" : "&table=" + encodeURIComponent(name)), function(o) {
			iice.table = o.table;
			iice.el("path").innerHTML = "";
			iice.el("path").appendChild(document.createTextNode(o.fullpath));
			iice.options(iice.el("folder"), o.subFolders);
			var cols = iice.el("columns");
			cols.innerHTML = "";
			for (var i = 0; i < o.columns.length; i++) {
				var c = document.createElement("input"), l = document.createElement("label");
				c.type = "checkbox"; c.value = o.columns[i]; c.checked = true;
				l.appendChild(c); l.appendChild(document.createTextNode(" " + o.columns_labels[i] + " "));
				cols.appendChild(l);
			}
			iice.options(iice.el("filterColumn"), o.queriableAttr, o.queriableAttr_labels, true);
			iice.options(iice.el("operator"), o.operators);
			iice.options(iice.el("orderby"), o.sortableAttr, o.sortableAttr_labels, true);
		});
		return false;
	},
	json: function() {
		var iice = <%= me %>.iice, columns = [], boxes = iice.el("columns").getElementsByTagName("input"), groups = [];
		if (!iice.table) return iice.el("json").value;
		for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) columns.push(boxes[i].value);
		if (iice.el("filterColumn").value) {
			groups.push({ condition: "DONE", filters: [{ column: iice.el("filterColumn").value, operator: iice.el("operator").value,
				ptype: iice.el("ptype").value, comboBox: iice.el("comboBox").value, pvalue: iice.el("pvalue").value, condition: "DONE" }] });
		}
		return JSON.stringify({ tables: [iice.table], columns: columns, limit: iice.el("limit").value,
			orderby: iice.el("orderby").value, sort: iice.el("sort").value, filterGroups: groups });
	},
	test: function() {
		var iice = <%= me %>.iice, limit = iice.el("limit").value;
		iice.get("testQuery&json=" + encodeURIComponent(iice.json()) + "&limit=" + encodeURIComponent(limit) + "&max=" + encodeURIComponent(limit), function(o) {
			iice.el("result").innerHTML = "";
			iice.el("result").appendChild(document.createTextNode(JSON.stringify(o)));
		});
		return false;
	}
};
<%= me %>.submit = function() {
	<%= me %>.iice.el("json").value = <%= me %>.iice.json();
	<%= me %>.invokeServer('saveQuery', document.getElementById("<%= id %>"));
};
</script>
<input type="hidden" id="<%= id %>_json" name="json" value="<%= h(vb.getJson()) %>"/>
<input type="hidden" name="sql" value=""/>
<div id="<%= id %>_message"></div>
<%= h(nls.getString("jsp.path.label")) %>: <span id="<%= id %>_path">\</span><br/>
<label for="<%= id %>_folder"><%= h(nls.getString("jsp.folder.label")) %></label>
<select id="<%= id %>_folder" size="6">
<% for (String t : vb.getTables()) { String name = t.length() > 1 && t.startsWith("'") && t.endsWith("'") ? t.substring(1, t.length() - 1) : t; %>
  <option value="<%= h(name) %>"><%= h(name) %></option>
<% } %>
</select>
<a href="#" onclick="return <%= me %>.iice.open(<%= me %>.iice.el('folder').value);"><%= h(nls.getString("jsp.open.label")) %></a>
<a href="#" onclick="return <%= me %>.iice.open('..');"><%= h(nls.getString("jsp.up.label")) %></a>
<a href="#" onclick="return <%= me %>.iice.open(null);"><%= h(nls.getString("jsp.root.label")) %></a><br/>
<%= h(nls.getString("jsp.columns.label")) %>: <span id="<%= id %>_columns"></span><br/>
<label for="<%= id %>_filterColumn"><%= h(nls.getString("jsp.filter.label")) %></label>
<select id="<%= id %>_filterColumn"></select>
<select id="<%= id %>_operator"></select>
<select id="<%= id %>_ptype">
  <option value="IICE_BUILDER_CONSTANT"><%= h(nls.getString("jsp.constant.label")) %></option>
  <option value="IICE_BUILDER_CONSTANT_DATE"><%= h(nls.getString("jsp.constantDate.label")) %></option>
  <option value="IICE_BUILDER_PARAM_STRING"><%= h(nls.getString("jsp.paramString.label")) %></option>
  <option value="IICE_BUILDER_PARAM_INT"><%= h(nls.getString("jsp.paramInt.label")) %></option>
  <option value="IICE_BUILDER_PARAM_DATE"><%= h(nls.getString("jsp.paramDate.label")) %></option>
</select>
<label for="<%= id %>_pvalue"><%= h(nls.getString("jsp.value.label")) %></label>
<input type="text" id="<%= id %>_pvalue"/>
<label for="<%= id %>_comboBox"><%= h(nls.getString("jsp.parameter.label")) %></label>
<input type="text" id="<%= id %>_comboBox"/><br/>
<label for="<%= id %>_orderby"><%= h(nls.getString("jsp.orderby.label")) %></label>
<select id="<%= id %>_orderby"></select>
<select id="<%= id %>_sort">
  <option value="ASC"><%= h(nls.getString("jsp.ascending.label")) %></option>
  <option value="DESC"><%= h(nls.getString("jsp.descending.label")) %></option>
</select>
<label for="<%= id %>_limit"><%= h(nls.getString("jsp.limit.label")) %></label>
<input type="text" id="<%= id %>_limit" size="4" value="10"/>
<a href="#" onclick="return <%= me %>.iice.test();"><%= h(nls.getString("jsp.test.label")) %></a>
<div id="<%= id %>_result"></div>
