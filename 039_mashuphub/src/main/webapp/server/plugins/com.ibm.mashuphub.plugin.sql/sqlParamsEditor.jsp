<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,com.ibm.json.java.JSONArray,com.ibm.json.java.JSONObject,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The details of the statement's parameters (SQLEditor.showParamsEditorForm /
	// handleSetParamDetails): the editor gives them as {"items": [{index, name, defaultValue,
	// description, type, mode}, ...]} and reads the edited array back from
	// "output_parameter_json_array" (URL-decoded there).
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String items = "[]";
	Object in = vb.getAttribute("input_parameter_json_array");
	if (in != null) {
		Object a = JSONObject.parse((String) in).get("items");
		if (a instanceof JSONArray) items = ((JSONArray) a).serialize(true);
	}
	String id = vb.getClientId() + "_" + vb.getAttribute("suffix");
%>
<label for="<%= id %>_params"><%= h(nls.getString("jsp.paramsEditor.label")) %></label><br/>
<textarea id="<%= id %>_params" name="output_parameter_json_array" rows="12" cols="80"><%= h(items) %></textarea>
