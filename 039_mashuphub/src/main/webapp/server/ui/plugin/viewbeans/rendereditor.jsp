<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.RenderEditorViewBean" %><%@ include file="../h.jspf" %><%
	// The editor a plug-in renders (PluginController.renderEditor): its script, then its editor,
	// each given either as text or as view beans (the components, script first).
	RenderEditorViewBean vb = (RenderEditorViewBean) bean(request, "/server/ui/plugin/viewbeans/rendereditor.jsp");
%><div id="<%= h(com.ibm.mashuphub.helper.PluginHelper.getClientId(vb.getPluginId(), vb.getObjectId())) %>_editor">
<%= vb.getScript() %>
<% out.flush(); /* sent first, so that the components are included after it */ vb.renderComponents(request, response); %>
<%= vb.getEditor() %>
</div>
