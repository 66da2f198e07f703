<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.List,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The service of the description (RestEditor.renderSelectServiceForm / handleSelectService):
	// "selected_service", one of the services' titles.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	List<?> services = (List<?>) vb.getAttribute("serviceDescriptionList");
	String id = vb.getClientId() + "_rest_select_services";
%>
<label for="<%= id %>_service"><%= h(nls.getString("jsp.service.label")) %></label>
<select id="<%= id %>_service" name="selected_service">
<% for (Object s : services) { %>
  <option value="<%= h(s) %>"><%= h(s) %></option>
<% } %>
</select>
