<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.mashup.MashupViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The mashup editor's panel (MashupEditor.renderEditor): opens the mashup editor page, which the
	// editor's "render" method gives (mashupeditor.jsp).
	MashupViewBean vb = (MashupViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String ajax = request.getContextPath() + "/client/plugin/ajax/entryid/" + vb.getEntry().getObjectId()
			+ "/pluginid/" + vb.getPluginId();
%>
<%= h(vb.getEntry().getTitle()) %>:
<a href="<%= ajax %>?method=render" target="_blank"><%= h(nls.getString("jsp.open.label")) %></a>
