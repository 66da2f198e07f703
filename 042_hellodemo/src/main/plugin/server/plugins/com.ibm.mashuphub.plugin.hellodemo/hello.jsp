<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.ViewBean,com.ibm.mashuphub.core.model.IParameter" %><%
	// The editor's view bean (HelloDemoEditor): the text field "hellotext" that saveParam stores as
	// the entry's parameter of that name, filled with the value saved before.
	ViewBean vb = (ViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	IParameter saved = vb.getEntry() == null ? null : vb.getEntry().getParameters().get("hellotext");
	String text = saved == null || saved.getDefaultValue() == null ? "" : saved.getDefaultValue();
	text = text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	String id = vb.getClientId() + "_hellotext";
%>
<label for="<%= id %>">Hello Text</label>
<input type="text" id="<%= id %>" name="hellotext" size="40" value="<%= text %>"/>
