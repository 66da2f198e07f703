<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.List,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	static String on(Object o) {
		return Boolean.TRUE.equals(o) ? " checked=\"checked\"" : "";
	}
%><%
	// The input parameters of the chosen operation (WsdlEditorPlugin.renderSetOperationParametersForm
	// / handleSetParameters): one field per parameter, named as the parameter.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	List<?> names = (List<?>) vb.getAttribute("operation_parameter_name");
	List<?> values = (List<?>) vb.getAttribute("operation_parameter_value");
	List<?> types = (List<?>) vb.getAttribute("operation_parameter_type");
	String id = vb.getClientId() + "_wsdl_operation_parameters";
%>
<table>
<tr><th><%= h(nls.getString("jsp.param.name")) %></th><th><%= h(nls.getString("jsp.param.type")) %></th><th><%= h(nls.getString("jsp.param.value")) %></th></tr>
<% for (int i = 0; names != null && i < names.size(); i++) { %>
<tr>
  <td><label for="<%= id %>_<%= i %>"><%= h(names.get(i)) %></label></td>
  <td><%= h(types.get(i)) %></td>
  <td><input type="text" id="<%= id %>_<%= i %>" name="<%= h(names.get(i)) %>" value="<%= h(values.get(i)) %>"/></td>
</tr>
<% } %>
</table>
