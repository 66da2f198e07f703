<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.RenderActionViewBean" %><%@ include file="../h.jspf" %><%
	// What an action shows (PluginController's "add to" action): its view bean (the component) or
	// its text.
	RenderActionViewBean vb = (RenderActionViewBean) bean(request, "/server/ui/plugin/viewbeans/renderaction.jsp");
%><div id="<%= h(com.ibm.mashuphub.helper.PluginHelper.getClientId(vb.getPluginId(), vb.getObjectId())) %>_action">
<% out.flush(); /* sent first, so that the components are included after it */ vb.renderComponents(request, response); %>
<%= vb.getEditor() %>
</div>
