<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.cognos.CognosPromptViewBean,com.ibm.mashuphub.plugin.cognos.connector.CognosPrompt,java.util.ResourceBundle" %><%!
	static String h(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 5 of the report editor (CognosEditor.handlePrompt): the value of each prompt of the report
	// (value_<name>) and whether the feed's callers may give it as a parameter (checked_<name>).
	CognosPromptViewBean vb = (CognosPromptViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(CognosPromptViewBean.RESOURCE_BUNDLE_NAME, request.getLocale());
%>
<table>
  <tr><th></th><th><%= h(nls.getString("prompts.value.label")) %></th><th><%= h(nls.getString("prompts.parameter.label")) %></th></tr>
<% for (CognosPrompt p : vb.getPrompts()) { %>
  <tr>
    <td><%= h(p.getName()) %></td>
    <td><input type="text" name="<%= CognosPromptViewBean.PARAM_VALUE + h(p.getName()) %>" value="<%= h(p.getValue()) %>"/></td>
    <td><input type="checkbox" name="<%= CognosPromptViewBean.PARAM_CHECKED + h(p.getName()) %>"<%= p.isParameterized() ? " checked=\"checked\"" : "" %>/></td>
  </tr>
<% } %>
</table>
