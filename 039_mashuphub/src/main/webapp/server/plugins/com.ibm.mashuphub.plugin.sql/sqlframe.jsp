<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicFrameViewBean" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The frame of the SQL editor's second step (SQLEditor.saveSource): its title and the feed's
	// name, then its form (sql.jsp inside).
	BasicFrameViewBean vb = (BasicFrameViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
%>
<div id="<%= vb.getClientId() %>_sqlframe">
<h3><%= h(vb.getTitle()) %>: <%= h(vb.getLabel()) %></h3>
<% out.flush(); /* sent first, so that the hub includes the components instead of forwarding */ vb.renderComponents(request, response); %>
</div>
