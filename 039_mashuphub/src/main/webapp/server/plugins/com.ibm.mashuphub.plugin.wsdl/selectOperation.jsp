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
	// The operation of the service (WsdlEditorPlugin.renderSelectOperationForm /
	// handleSelectOperation): "selected_operation", one of the operations' names.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	List<?> display = (List<?>) vb.getAttribute("operations_display");
	List<?> names = (List<?>) vb.getAttribute("operations_names");
	Object selected = vb.getAttribute("selected_operation");
	String id = vb.getClientId() + "_wsdl_operation";
%>
<label for="<%= id %>_op"><%= h(nls.getString("jsp.operation.label")) %></label>
<select id="<%= id %>_op" name="selected_operation">
<% for (int i = 0; names != null && i < names.size(); i++) { %>
  <option value="<%= h(names.get(i)) %>"<%= names.get(i).equals(selected) ? " selected=\"selected\"" : "" %>><%= h(display.get(i)) %></option>
<% } %>
</select>
