<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.cognos.CognosAuthViewBean,java.util.ResourceBundle" %><%!
	static String h(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 2 of the report editor (CognosEditor.handleAuth): how to log on to the report server.
	// "static": a namespace and its credential fields, which the editor's getAuthDescription
	// lists (namespaces with their fields as JSON); "signon": the user's hub single sign-on;
	// "current": the credentials saved for this feed.
	CognosAuthViewBean vb = (CognosAuthViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(CognosAuthViewBean.RESOURCE_BUNDLE_NAME, request.getLocale());
	String id = vb.getClientId() + "_auth";
	String ajax = request.getContextPath() + "/client/plugin/ajax/entryid/" + vb.getEntry().getObjectId()
			+ "/pluginid/" + vb.getEntry().getPluginId();
%>
<input type="radio" name="<%= CognosAuthViewBean.PARAM_TYPE %>" value="<%= CognosAuthViewBean.VALUE_STATIC %>" checked="checked"/>
<%= h(nls.getString("auth.type.static")) %>
<div id="<%= id %>_namespaces"></div>
<input type="radio" name="<%= CognosAuthViewBean.PARAM_TYPE %>" value="<%= CognosAuthViewBean.VALUE_SIGNON %>"/>
<%= h(nls.getString("auth.type.signon")) %><br/>
<% if (vb.hasStoredCredentials()) { %>
<input type="radio" name="<%= CognosAuthViewBean.PARAM_TYPE %>" value="<%= CognosAuthViewBean.VALUE_CURRENT %>"/>
<%= h(nls.getString("auth.type.current")) %><br/>
<% } %>
<script type="text/javascript">
(function() {
	var box = document.getElementById("<%= id %>_namespaces");
	function text(s) { return document.createTextNode(s); }
	fetch("<%= ajax %>?method=getAuthDescription", { credentials: "same-origin", headers: { "X-Requested-With": "XMLHttpRequest" } }).then(function(r) { return r.json(); })
	.then(function(namespaces) {
		var select = document.createElement("select");
		select.name = "<%= CognosAuthViewBean.PARAM_NAMESPACE %>";
		var fields = document.createElement("div");
		function show() {
			fields.innerHTML = "";
			namespaces[select.selectedIndex].fields.forEach(function(f) {
				var label = document.createElement("label");
				label.appendChild(text(f.label + " "));
				var input = document.createElement("input");
				input.type = f.type;
				input.name = "<%= CognosAuthViewBean.PARAM_VALUE %>" + f.name;
				label.appendChild(input);
				fields.appendChild(label);
				fields.appendChild(document.createElement("br"));
			});
		}
		namespaces.forEach(function(n) {
			var o = document.createElement("option");
			o.value = n.value;
			o.appendChild(text(n.label));
			select.appendChild(o);
		});
		select.onchange = show;
		box.appendChild(text("<%= h(nls.getString("auth.namespace.label")) %> "));
		box.appendChild(select);
		box.appendChild(fields);
		show();
	});
})();
</script>
