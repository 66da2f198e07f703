<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,com.ibm.mashuphub.core.model.IParameter,com.ibm.mashuphub.plugin.sql.SQLEditor,com.ibm.mashuphub.plugin.sql.SQLParamUtil,java.util.List,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The values of the statement's parameter markers (SQLEditor.showSetParamsForm /
	// handleSetParameters): one field per marker, named as the marker, filled with the value saved.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	List<SQLParamUtil.SQLParam> params = new SQLParamUtil().parseAdvancedSQL(vb.getEntry().getAttribute(SQLEditor.SQL_ATTRIBUTE));
	String id = vb.getClientId() + "_" + vb.getAttribute("suffix");
%>
<table>
<tr><th><%= h(nls.getString("jsp.param.name")) %></th><th><%= h(nls.getString("jsp.param.type")) %></th><th><%= h(nls.getString("jsp.param.value")) %></th></tr>
<% if (params != null) for (SQLParamUtil.SQLParam p : params) {
	IParameter saved = vb.getEntry().getParameters().get(p.getName());
%>
<tr>
  <td><label for="<%= id %>_<%= h(p.getName()) %>"><%= h(p.getName()) %></label></td>
  <td><%= h(p.getType()) %></td>
  <td><input type="text" id="<%= id %>_<%= h(p.getName()) %>" name="<%= h(p.getName()) %>" value="<%= h(saved == null ? "" : saved.getDefaultValue()) %>"/></td>
</tr>
<% } %>
</table>
