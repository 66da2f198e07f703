<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.FormViewBean" %><%@ include file="../h.jspf" %><%
	// A form around its components, id "<client id>_<suffix>" (the id the onsubmit scripts pass to
	// invokeServer, which sends the form itself), posting to the action, with a submit button
	// carrying the label.
	FormViewBean vb = (FormViewBean) bean(request, "/server/ui/plugin/viewbeans/form.jsp");
	String id = vb.getClientId() + "_" + vb.getSuffix();
	String onsubmit = vb.getOnsubmit() == null || "".equals(vb.getOnsubmit()) ? "" : vb.getOnsubmit() + ";return false;";
	String label = vb.getLabel() == null || "".equals(vb.getLabel()) ? "Submit" : vb.getLabel();
%><form id="<%= h(id) %>" name="<%= h(id) %>" method="post" enctype="multipart/form-data" action="<%= h(vb.getAction()) %>" onsubmit="<%= h(onsubmit) %>">
<% out.flush(); /* sent first, so that the components are included after it */ vb.renderComponents(request, response); %>
<% if (vb.isRenderSubmitButton()) { %><input type="submit" value="<%= h(label) %>"/>
<% } %></form>
