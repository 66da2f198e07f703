<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.ui.RenderEditorViewBean" %><%@ include file="../h.jspf" %><%
	// The editor a plug-in renders (PluginController.renderEditor): its script, then its editor,
	// each given either as text or as view beans (the components, script first). The bean is the
	// attribute named by this page's path: the shared one holds the last component put in.
	RenderEditorViewBean vb = (RenderEditorViewBean) bean(request, "/server/ui/plugin/controls/rendereditor.jsp");
%><div id="<%= h(com.ibm.mashuphub.helper.PluginHelper.getClientId(vb.getPluginId(), vb.getObject_id())) %>_editor">
<%= vb.getScript() %>
<% out.flush(); /* sent first, so that the components are included after it */ vb.renderComponents(request, response); %>
<%= vb.getEditor() %>
</div>
