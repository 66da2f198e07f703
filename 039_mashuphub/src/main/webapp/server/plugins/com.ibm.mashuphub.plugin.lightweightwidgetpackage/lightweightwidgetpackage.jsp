<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.lightweightwidgetpackage.LightweightWidgetPackageViewBean,com.ibm.mashuphub.helper.PluginHelper" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The lightweight widget package editor (LightweightWidgetPackageEditor.renderEditor /
	// handleUpload): the package file to upload (the editor takes the request's uploaded file).
	LightweightWidgetPackageViewBean vb = (LightweightWidgetPackageViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	String id = PluginHelper.getClientId(vb.getPluginId(), vb.getEntry().getObjectId()) + "_" + vb.getSuffix();
%>
<label for="<%= id %>_file"><%= h(vb.getPackageHelp()) %></label><br/>
<%= h(vb.getWidgetFilePath()) %> <input type="file" id="<%= id %>_file" name="filedata" size="40"/>
