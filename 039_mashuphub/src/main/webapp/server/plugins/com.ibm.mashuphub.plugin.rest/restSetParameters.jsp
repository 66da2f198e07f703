<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicFormViewBean,com.ibm.mashuphub.core.model.IParameter,java.util.List,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The parameters of a REST feed, to invoke it (RestGenerator.renderEditor): a form that asks
	// the feed's URL with one field per parameter of the service, filled with its default.
	BasicFormViewBean vb = (BasicFormViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	List<?> params = (List<?>) vb.getAttribute("parameters");
	String id = vb.getClientId() + "_" + vb.getSuffix();
%>
<form id="<%= id %>" action="<%= h(vb.getAction()) %>" method="get">
<table>
<% for (Object o : params) { IParameter p = (IParameter) o; %>
<tr>
  <td><label for="<%= id %>_<%= h(p.getName()) %>" title="<%= h(p.getHelpText()) %>"><%= h(p.getName()) %></label></td>
  <td><input type="text" id="<%= id %>_<%= h(p.getName()) %>" name="<%= h(p.getName()) %>" value="<%= h(p.getDefaultValue()) %>"/></td>
</tr>
<% } %>
</table>
<input type="submit" value="<%= h(vb.getLabel()) %>"/>
</form>
