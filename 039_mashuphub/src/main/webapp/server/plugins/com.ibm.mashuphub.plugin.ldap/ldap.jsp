<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,com.ibm.mashuphub.core.model.IParameter,com.ibm.mashuphub.helper.tdi.TDIHelper,com.ibm.mashuphub.security.PBEHelper,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The LDAP feed editor: the feed's parameters as the integration server gave them (entry.getOrderedParameters),
	// one row each: value "parm<i>" and the check box "prompt<i>" (ask for it when the feed is read),
	// as saveTypeAndParams / saveParam read them back. Password values are stored encrypted.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	IParameter[] params = vb.getEntry().getOrderedParameters();
	String id = vb.getClientId() + "_" + vb.getAttribute("suffix");
%>
<table>
<tr><th><%= h(nls.getString("jsp.param.name")) %></th><th><%= h(nls.getString("jsp.param.value")) %></th><th><%= h(nls.getString("jsp.param.prompt")) %></th></tr>
<% for (int i = 0; i < params.length; i++) {
	IParameter p = params[i];
	boolean password = TDIHelper.TDI_PASSWORD_PARAMETERTYPE.equalsIgnoreCase(p.getType());
	String value = p.getDefaultValue();
	if (password && value != null && value.length() > 0) {
		try { value = PBEHelper.decrypt(value); } catch (Exception e) { value = ""; }
	}
%>
<tr>
  <td><label for="<%= id %>_parm<%= i %>" title="<%= h(p.getHelpText()) %>"><%= h(p.getDisplayName() == null ? p.getName() : p.getDisplayName()) %></label></td>
  <td><input type="<%= password ? "password" : "text" %>" id="<%= id %>_parm<%= i %>" name="parm<%= i %>" size="40" value="<%= h(value) %>"/></td>
  <td><input type="checkbox" name="prompt<%= i %>" value="Y"<%= "Y".equals(p.getPrompt()) ? " checked=\"checked\"" : "" %>/></td>
</tr>
<% } %>
</table>
