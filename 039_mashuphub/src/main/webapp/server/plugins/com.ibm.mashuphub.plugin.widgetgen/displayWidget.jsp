<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.widgetgen.WidgetViewBean,com.ibm.mashuphub.plugin.widgetgen.WidgetProperties,com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Two uses. In the widget editor's customize form (WidgetGenEditor.customizeWidget, submitted
	// to handleUpload, which reads the stored properties, not the form): the widget's name,
	// description and version, and its preview (WidgetProperties.formIframeString). As that
	// preview (displayWidget.jsp?objectid=<id>, no view bean): the generated widget's definition.
	Object bean = request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	if (bean instanceof WidgetViewBean) {
		WidgetViewBean vb = (WidgetViewBean) bean;
		ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
		WidgetProperties p = vb.getProperties();
%>
<table>
<tr><td><%= h(nls.getString("jsp.title.label")) %></td><td><%= h(p.getProperty(WidgetProperties.TITLE, request.getLocale())) %></td></tr>
<tr><td><%= h(nls.getString("jsp.description.label")) %></td><td><%= h(p.getProperty(WidgetProperties.DESCRIPTION, request.getLocale())) %></td></tr>
<tr><td><%= h(nls.getString("jsp.version.label")) %></td><td><%= h(p.getProperty(WidgetProperties.VERSION)) %></td></tr>
<tr><td><%= h(nls.getString("jsp.template.label")) %></td><td><%= h(p.getProperty(WidgetProperties.TEMPLATENAME)) %></td></tr>
</table>
<%= p.formIframeString(vb.getClientId() + "_preview") %>
<%
	} else {
		WidgetProperties p = WidgetTemplate.loadProperties(request.getParameter("objectid"));
		String url = p == null ? null : p.getWidgetURL();
%>
<% if (url == null) { %>-<% } else { %><a href="<%= h(url) %>"><%= h(p.getProperty(WidgetProperties.TITLE, request.getLocale())) %></a><% } %>
<%
	}
%>
