<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The "add to remote catalog" action (AddtoRemoteCatalogHandler.execute / exportObject): the
	// entry ("entryid") is exported to the catalog at "remoteCatalog_ServerUrl" with
	// "remoteCatalog_UserId" / "remoteCatalog_Password"; the form is sent by the action's script.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_" + vb.getAttribute("formSuffix");
%>
<form id="<%= id %>" name="<%= id %>" onsubmit="<%= h(vb.getAttribute("script")) %> return false;">
<input type="hidden" name="entryid" value="<%= h(vb.getEntry().getObjectId()) %>"/>
<label for="<%= id %>_url"><%= h(nls.getString("jsp.serverUrl.label")) %></label>
<input type="text" id="<%= id %>_url" name="remoteCatalog_ServerUrl" size="50"/><br/>
<label for="<%= id %>_user"><%= h(nls.getString("jsp.userId.label")) %></label>
<input type="text" id="<%= id %>_user" name="remoteCatalog_UserId"/><br/>
<label for="<%= id %>_pwd"><%= h(nls.getString("jsp.password.label")) %></label>
<input type="password" id="<%= id %>_pwd" name="remoteCatalog_Password"/><br/>
<input type="submit" value="<%= h(nls.getString("jsp.submit.label")) %>"/>
</form>
