<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.mashup.MashupEditorViewBean,com.ibm.mashuphub.security.AuthHelper,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The mashup editor page (MashupEditor.render): the flow's model as XML, stored by the editor's
	// "store" method ("xml", "storemode" default / raw / verify, "savemode" SAVE to keep a revision,
	// "title" of a new mashup; the session's security token, as the form is not sent by script); "load" gives the model stored, "preview" runs it.
	MashupEditorViewBean vb = (MashupEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String ajax = request.getContextPath() + "/client/plugin/ajax/entryid/" + vb.getEntry().getObjectId()
			+ "/pluginid/" + vb.getPluginId();
	String id = "mashupeditor_" + vb.getEntry().getObjectId();
%>
<h3><%= h(vb.getEntry().getTitle()) %> (<%= h(vb.getCurrentUser()) %>)</h3>
<a href="<%= ajax %>?method=load" target="_blank"><%= h(nls.getString("jsp.load.label")) %></a>
<a href="<%= ajax %>?method=preview" target="_blank"><%= h(nls.getString("jsp.preview.label")) %></a>
<form id="<%= id %>" action="<%= ajax %>" method="post">
<input type="hidden" name="method" value="store"/>
<input type="hidden" name="<%= AuthHelper.HUB_SEC_TOKEN_HTML_FORM_NAME %>" value="<%= h(AuthHelper.getSecurityToken()) %>"/>
<label for="<%= id %>_xml"><%= h(nls.getString("jsp.xml.label")) %></label><br/>
<textarea id="<%= id %>_xml" name="xml" rows="20" cols="100"></textarea><br/>
<label for="<%= id %>_storemode"><%= h(nls.getString("jsp.storemode.label")) %></label>
<select id="<%= id %>_storemode" name="storemode">
  <option value="default">default</option>
  <option value="raw">raw</option>
  <option value="verify">verify</option>
</select>
<input type="checkbox" id="<%= id %>_savemode" name="savemode" value="SAVE"/>
<label for="<%= id %>_savemode"><%= h(nls.getString("jsp.savemode.label")) %></label><br/>
<label for="<%= id %>_title"><%= h(nls.getString("jsp.title.label")) %></label>
<input type="text" id="<%= id %>_title" name="title" value="<%= h(vb.getEntry().getTitle()) %>"/>
<br/>
<input type="submit" value="<%= h(nls.getString("jsp.store.label")) %>"/>
</form>
