<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.ui.FrameViewBean" %><%@ include file="../h.jspf" %><%
	// A frame around an editor step: title, label (the entry's title), status message, help link,
	// then the components.
	FrameViewBean vb = (FrameViewBean) bean(request, "/server/ui/plugin/controls/frame.jsp");
	int status = vb.getStatusType();
	String statusText = status == FrameViewBean.STATUS_ERROR ? "Error: " : status == FrameViewBean.STATUS_WARN ? "Warning: "
		: status == FrameViewBean.STATUS_INFO ? "Information: " : status == FrameViewBean.STATUS_CANCEL ? "Cancelled: " : "";
	String help = vb.getHelpPath();
	String base = vb.getBaseURL() == null ? "" : vb.getBaseURL();
%><div id="<%= h(clientId(request, vb)) %>_frame">
<h2><%= h(vb.getTitle()) %></h2>
<h3><%= h(vb.getLabel()) %></h3>
<% if (vb.getStatusMessage() != null && !"".equals(vb.getStatusMessage())) { %><p><%= h(statusText + vb.getStatusMessage()) %></p>
<% } %><% if (help != null && !"".equals(help)) { %><p><a href="<%= h(help.startsWith("/") || help.contains("://") ? help : base + "/" + help) %>" target="_blank">Help</a></p>
<% } %><% out.flush(); /* sent first, so that the components are included after it */ vb.renderComponents(request, response); %>
</div>
