<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.iice.IICEConnectionViewBean,com.ibm.mashuphub.helper.PluginHelper,java.util.Map,java.util.ResourceBundle" %><%!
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
	// The repository fields of a connection, as the editor reads them back (RepositoryConfigurator
	// of the chosen repoTypeID) and as a saved connection holds them (DataBaseHelper).
	static final String[] FIELDS = { "username", "endPoint", "hostRoot", "Filenet_objectStoreName", "Filenet_hostURL",
		"Filenet_workplaceURL", "CM_icmServer", "CM_DatabaseSchema", "CM_RemoteDB", "CM_host", "CM_port" };
%><%
	// Step 1 of the content-repository editor (IICEEditorPlugin.renderEditor / saveConnection): the
	// repository type ("repoTypeID": 0 SharePoint, 1 FileNet, 2 Content Manager), the user and
	// password, and the fields of that type's repository. "connectionId" is "-1" for a new connection
	// or the name of a saved one; choosing a saved connection copies its fields into the form.
	IICEConnectionViewBean vb = (IICEConnectionViewBean) request.getAttribute("/server/plugins/com.ibm.mashuphub.plugin.iice/iiceConnection.jsp");
	if (vb == null) vb = (IICEConnectionViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String pluginId = pluginId(request, vb);
	String id = PluginHelper.getClientId(pluginId, vb.getEntry().getObjectId()) + "_" + vb.getSuffix();
%>
<script type="text/javascript">
function <%= id %>_use(select) {
	var o = select.options[select.selectedIndex], f = select.form, names = <%= "[\"" + String.join("\",\"", FIELDS) + "\"]" %>;
	if (o.value == "-1") return;
	for (var i = 0; i < names.length; i++) { if (f.elements[names[i]]) f.elements[names[i]].value = o.getAttribute("data-" + names[i]) || ""; }
	f.elements["repoTypeID"].value = o.getAttribute("data-repoTypeID");
}
</script>
<label for="<%= id %>_connectionId"><%= h(nls.getString("jsp.connection.label")) %></label>
<select id="<%= id %>_connectionId" name="connectionId" onchange="<%= id %>_use(this)">
  <option value="-1"><%= h(nls.getString("jsp.connection.new")) %></option>
<% if (vb.getConnections() != null) for (Map<String, String> c : vb.getConnections()) { %>
  <option value="<%= h(c.get("connectionId")) %>" data-repoTypeID="<%= h(c.get("repoTypeID")) %>"<% for (String f : FIELDS) { %> data-<%= f %>="<%= h(c.get(f)) %>"<% } %><%= c.get("connectionId") != null && c.get("connectionId").equals(vb.getConnID()) ? " selected=\"selected\"" : "" %>><%= h(c.get("connName")) %></option>
<% } %>
</select><br/>
<label for="<%= id %>_repoTypeID"><%= h(nls.getString("jsp.repoType.label")) %></label>
<select id="<%= id %>_repoTypeID" name="repoTypeID">
<% if (vb.getRepoTypes() != null) for (Map<String, String> r : vb.getRepoTypes()) { %>
  <option value="<%= h(r.get("repoTypeID")) %>"<%= r.get("repoTypeID").equals(vb.getRepoTypeID()) ? " selected=\"selected\"" : "" %>><%= h(nls.getString(r.get("repoName"))) %></option>
<% } %>
</select><br/>
<label for="<%= id %>_username"><%= h(nls.getString("jsp.username.label")) %></label>
<input type="text" id="<%= id %>_username" name="username" value="<%= h(vb.getUsername()) %>"/>
<label for="<%= id %>_password"><%= h(nls.getString("jsp.password.label")) %></label>
<input type="password" id="<%= id %>_password" name="password" value="<%= h(vb.getPassword()) %>"/><br/>
<fieldset><legend><%= h(nls.getString("repository.sharepoint")) %></legend>
<label for="<%= id %>_endPoint"><%= h(nls.getString("jsp.endPoint.label")) %></label>
<input type="text" id="<%= id %>_endPoint" name="endPoint" size="60" value="<%= h(vb.getEndPoint()) %>"/><br/>
<label for="<%= id %>_hostRoot"><%= h(nls.getString("jsp.hostRoot.label")) %></label>
<input type="text" id="<%= id %>_hostRoot" name="hostRoot" size="60" value="<%= h(vb.getHostRoot()) %>"/>
</fieldset>
<fieldset><legend><%= h(nls.getString("repository.filenet")) %></legend>
<label for="<%= id %>_Filenet_objectStoreName"><%= h(nls.getString("jsp.filenetObjectStoreName.label")) %></label>
<input type="text" id="<%= id %>_Filenet_objectStoreName" name="Filenet_objectStoreName" value="<%= h(vb.getFilenetObjectStoreName()) %>"/><br/>
<label for="<%= id %>_Filenet_hostURL"><%= h(nls.getString("jsp.filenetHostURL.label")) %></label>
<input type="text" id="<%= id %>_Filenet_hostURL" name="Filenet_hostURL" size="60" value="<%= h(vb.getFilenetHostURL()) %>"/><br/>
<label for="<%= id %>_Filenet_workplaceURL"><%= h(nls.getString("jsp.filenetWorkplaceURL.label")) %></label>
<input type="text" id="<%= id %>_Filenet_workplaceURL" name="Filenet_workplaceURL" size="60" value="<%= h(vb.getFilenetWorkplace()) %>"/>
</fieldset>
<fieldset><legend><%= h(nls.getString("repository.contentmanager")) %></legend>
<label for="<%= id %>_CM_icmServer"><%= h(nls.getString("jsp.cmIcmServer.label")) %></label>
<input type="text" id="<%= id %>_CM_icmServer" name="CM_icmServer" value="<%= h(vb.getIcmServer()) %>"/><br/>
<label for="<%= id %>_CM_DatabaseSchema"><%= h(nls.getString("jsp.cmDatabaseSchema.label")) %></label>
<input type="text" id="<%= id %>_CM_DatabaseSchema" name="CM_DatabaseSchema" value="<%= h(vb.getIcmDatabaseSchema()) %>"/><br/>
<label for="<%= id %>_CM_RemoteDB"><%= h(nls.getString("jsp.cmRemoteDB.label")) %></label>
<input type="text" id="<%= id %>_CM_RemoteDB" name="CM_RemoteDB" value="<%= h(vb.getIcmRemoteDB()) %>"/><br/>
<label for="<%= id %>_CM_host"><%= h(nls.getString("jsp.cmHost.label")) %></label>
<input type="text" id="<%= id %>_CM_host" name="CM_host" value="<%= h(vb.getIcmHostname()) %>"/>
<label for="<%= id %>_CM_port"><%= h(nls.getString("jsp.cmPort.label")) %></label>
<input type="text" id="<%= id %>_CM_port" name="CM_port" size="6" value="<%= h(vb.getIcmPort()) %>"/>
</fieldset>
