<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.ParamsFormViewBean,java.util.ResourceBundle" %><%@ include file="../h.jspf" %><%
	// A form of parameters: the title and submit label of its bundle, the components (the
	// parameter fields), posting like form.jsp.
	ParamsFormViewBean vb = (ParamsFormViewBean) bean(request, "/server/ui/plugin/viewbeans/paramsform.jsp");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_" + vb.getSuffix();
	String onsubmit = vb.getOnsubmit() == null || "".equals(vb.getOnsubmit()) ? "" : vb.getOnsubmit() + ";return false;";
	String label = vb.getLabel() == null || "".equals(vb.getLabel()) ? nls.getString("params.submit.label") : vb.getLabel();
%><form id="<%= h(id) %>" name="<%= h(id) %>" method="post" action="<%= h(vb.getAction()) %>" onsubmit="<%= h(onsubmit) %>">
<h4><%= h(nls.getString("params.generator.parameter.title")) %></h4>
<% out.flush(); /* sent first, so that the components are included after it */ vb.renderComponents(request, response); %>
<% if (vb.isRenderSubmitButton()) { %><input type="submit" value="<%= h(label) %>"/>
<% } %></form>
