<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.spacetemplate.SpaceTemplateViewBean,com.ibm.mashuphub.helper.PluginHelper" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The space template editor (SpaceTemplateEditor.renderEditor / handleUpload): the template
	// package file to upload (the editor takes the request's uploaded file).
	SpaceTemplateViewBean vb = (SpaceTemplateViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	String id = PluginHelper.getClientId(vb.getPluginId(), vb.getEntry().getObjectId()) + "_" + vb.getSuffix();
%>
<label for="<%= id %>_file"><%= h(vb.getPackageHelp()) %></label><br/>
<%= h(vb.getSpaceTemplateFilePath()) %> <input type="file" id="<%= id %>_file" name="filedata" size="40"/>
