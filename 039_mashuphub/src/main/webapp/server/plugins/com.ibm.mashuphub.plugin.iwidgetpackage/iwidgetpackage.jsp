<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetPackageViewBean,com.ibm.mashuphub.helper.PluginHelper" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The widget package editor (IWidgetPackageEditor.renderEditor / handleUpload): the package file
	// to upload (the editor takes the request's uploaded file).
	IWidgetPackageViewBean vb = (IWidgetPackageViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	String id = PluginHelper.getClientId(vb.getPluginId(), vb.getEntry().getObjectId()) + "_" + vb.getSuffix();
%>
<label for="<%= id %>_file"><%= h(vb.getPackageHelp()) %></label><br/>
<%= h(vb.getWidgetFilePath()) %> <input type="file" id="<%= id %>_file" name="filedata" size="40"/>
