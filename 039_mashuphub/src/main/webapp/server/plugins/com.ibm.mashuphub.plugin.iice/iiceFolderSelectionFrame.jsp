<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.iice.IICEFolderSelectionFrameViewBean,com.ibm.mashuphub.plugin.iice.IICEPluginConstants,com.ibm.mashuphub.helper.PluginHelper,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	// The plug-in id: the bean's, else the one the controller gave the editor's page
	// (renderEditor) or the ajax answer (saveConnection) this bean is a component of.
	static String pluginId(javax.servlet.http.HttpServletRequest request, com.ibm.mashuphub.model.ViewBean vb) {
		if (vb.getPluginId() != null) return vb.getPluginId();
		for (String p : new String[] { "/server/ui/plugin/controls/rendereditor.jsp", "/server/ui/plugin/controls/jsonresponse.jsp" }) {
			Object o = request.getAttribute(p);
			if (o instanceof com.ibm.mashuphub.model.ViewBean && ((com.ibm.mashuphub.model.ViewBean) o).getPluginId() != null) return ((com.ibm.mashuphub.model.ViewBean) o).getPluginId();
		}
		return null;
	}
%><%
	// The frame of step 2 of the content-repository editor (IICEEditorPlugin.saveConnection): the
	// query builder's title, the entry's title, the help link (baseURL + helpPath), then the folder
	// selection form.
	IICEFolderSelectionFrameViewBean vb = (IICEFolderSelectionFrameViewBean) request.getAttribute("/server/plugins/com.ibm.mashuphub.plugin.iice/iiceFolderSelectionFrame.jsp");
	if (vb == null) vb = (IICEFolderSelectionFrameViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	String pluginId = pluginId(request, vb);
	ResourceBundle nls = ResourceBundle.getBundle(IICEPluginConstants.I18N_BUNDLE_LOCATION, request.getLocale());
	String help = vb.getHelpPath();
	String base = vb.getBaseURL() == null ? "" : vb.getBaseURL();
%><div id="<%= h(PluginHelper.getClientId(pluginId, vb.getEntry().getObjectId()) + "_" + vb.getSuffix()) %>">
<h2><%= h(vb.getTitle()) %></h2>
<h3><%= h(vb.getLabel()) %></h3>
<% if (vb.getStatusMessage() != null && !"".equals(vb.getStatusMessage())) { %><p><%= h(vb.getStatusMessage()) %></p>
<% } %><% if (help != null && !"".equals(help)) { %><p><a href="<%= h(base + "/" + help) %>" target="_blank"><%= h(nls.getString("jsp.help.label")) %></a></p>
<% } %><% out.flush(); /* sent first, so that the components are included after it */ vb.renderComponents(request, response); %>
</div>
