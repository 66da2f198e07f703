<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.ConnectionFormViewBean,java.util.*" %><%@ include file="../h.jspf" %><%
	// A database connection (SQLEditor / PureXMLEditor / BusinessObjectEditorPlugin saveSource read
	// it): type "dbtype" (of the supported databases, the required one chosen), "name", "dbname",
	// "dbhost", "dbport", "dbusr", "dbpwd", "dbsrv" (Informix server), "dbjndi" (a data source
	// instead), "displaySQLBuilder" when asked for. The fields start with the connection of this
	// entry; a saved connection of the user can be picked to fill them.
	ConnectionFormViewBean vb = (ConnectionFormViewBean) bean(request, "/server/ui/plugin/viewbeans/connectionform.jsp");
	String id = vb.getClientId() + "_" + vb.getSuffix();
	List<Map<String, String>> conns = vb.getConnections();
	Map<String, String> cur = new HashMap<String, String>();
	String objectId = vb.getEntry() == null ? null : vb.getEntry().getObjectId();
	if (conns != null) for (Map<String, String> c : conns) {
		if (objectId != null && objectId.equals(c.get(ConnectionFormViewBean.OBJECTID))) cur = c;
	}
	String type = cur.get(ConnectionFormViewBean.DBTYPE) != null ? cur.get(ConnectionFormViewBean.DBTYPE) : vb.getRequiredType();
	Map<String, HashMap<String, String>> dbs = vb.getDatabases();
	String[] fields = { ConnectionFormViewBean.NAME, ConnectionFormViewBean.DBNAME, ConnectionFormViewBean.DBHOST, ConnectionFormViewBean.DBPORT,
		ConnectionFormViewBean.DBUSR, ConnectionFormViewBean.DBPWD, ConnectionFormViewBean.DBSRV, ConnectionFormViewBean.DBJNDI };
	String[] labels = { "Connection name", "Database name", "Host", "Port", "User", "Password", "Server (Informix)", "Data source JNDI name" };
%><div id="<%= h(id) %>_connection">
<% if (conns != null && !conns.isEmpty()) { %><label for="<%= h(id) %>_saved">Saved connections</label>
<select id="<%= h(id) %>_saved" onchange="var o = this.options[this.selectedIndex], f = this.form; if (o.value) { var c = JSON.parse(o.value); for (var k in c) if (f.elements[k]) f.elements[k].value = c[k]; }">
<option value=""></option>
<% for (Map<String, String> c : conns) {
	StringBuilder json = new StringBuilder("{");
	String sep = "";
	for (String f : fields) {
		if (ConnectionFormViewBean.DBPWD.equals(f)) continue;
		json.append(sep).append('"').append(f).append("\":\"").append(com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean.escapeStringForJSON(c.get(f) == null ? "" : c.get(f))).append('"');
		sep = ",";
	}
	json.append(sep).append("\"dbtype\":\"").append(com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean.escapeStringForJSON(c.get(ConnectionFormViewBean.DBTYPE) == null ? "" : c.get(ConnectionFormViewBean.DBTYPE))).append("\"}");
%><option value="<%= h(json) %>"><%= h(c.get(ConnectionFormViewBean.NAME)) %></option>
<% } %></select><br/>
<% } %><label for="<%= h(id) %>_dbtype">Database type</label>
<select id="<%= h(id) %>_dbtype" name="dbtype">
<% if (dbs != null) for (Map.Entry<String, HashMap<String, String>> db : dbs.entrySet()) {
	String name = db.getValue() == null || db.getValue().get("name") == null ? db.getKey() : db.getValue().get("name");
%><option value="<%= h(db.getKey()) %>"<%= db.getKey().equalsIgnoreCase(type) ? " selected=\"selected\"" : "" %>><%= h(name) %></option>
<% } %></select><br/>
<% for (int i = 0; i < fields.length; i++) { %><label for="<%= h(id) %>_<%= fields[i] %>"><%= h(labels[i]) %></label>
<input type="<%= ConnectionFormViewBean.DBPWD.equals(fields[i]) ? "password" : "text" %>" id="<%= h(id) %>_<%= fields[i] %>" name="<%= fields[i] %>" value="<%= h(ConnectionFormViewBean.DBPWD.equals(fields[i]) ? "" : cur.get(fields[i])) %>"/><br/>
<% } %><% if (vb.displayQueryBuilderCheckbox()) { %><input type="checkbox" id="<%= h(id) %>_displaySQLBuilder" name="displaySQLBuilder" value="on" checked="checked"/>
<label for="<%= h(id) %>_displaySQLBuilder">Build the query with the SQL builder</label><br/>
<% } %></div>
