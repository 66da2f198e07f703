<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.iwidgeturl.IWidgetURLViewBean,com.ibm.mashuphub.helper.PluginHelper" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The widget URL editor (IWidgetURLEditor.renderEditor / handleUploadByUrl): the URL of the
	// widget's definition ("url").
	IWidgetURLViewBean vb = (IWidgetURLViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	String id = PluginHelper.getClientId(vb.getPluginId(), vb.getEntry().getObjectId()) + "_" + vb.getSuffix();
%>
<label for="<%= id %>_url"><%= h(vb.getUrlHelp()) %></label><br/>
<input type="text" id="<%= id %>_url" name="url" size="60" value="<%= h(vb.getWidgetUrl()) %>"/>
