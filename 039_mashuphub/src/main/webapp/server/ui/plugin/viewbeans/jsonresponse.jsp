<%@ page contentType="text/json; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean,com.ibm.mashuphub.core.ui.ContainerViewBean" %><%@ include file="../h.jspf" %><%!
	static String q(String s) {
		return s == null ? "null" : "\"" + JSONAJAXResponseViewBean.escapeStringForJSON(s) + "\"";
	}
%><%
	// The reply to an editor's ajax call: {"method", "code", "action", "text", "stringArray",
	// "content" (the components' HTML)} as JSON, the form of the hub's other JSON replies (code and
	// action). Over the iframe transport the JSON is sent as HTML inside a textarea, the way
	// PluginController sends its own iframe replies and AbstractRequest reads them back.
	JSONAJAXResponseViewBean vb = (JSONAJAXResponseViewBean) bean(request, "/server/ui/plugin/viewbeans/jsonresponse.jsp");
	boolean iframe = JSONAJAXResponseViewBean.TRANSPORT_IFRAME.equals(vb.getTransport());
	response.setContentType(iframe ? "text/html; charset=UTF-8" : vb.getContentType() + "; charset=UTF-8");
	StringBuilder json = new StringBuilder("{");
	json.append("\"method\":").append(q(vb.getMethod()));
	json.append(",\"code\":").append(q(vb.getCode()));
	json.append(",\"action\":").append(q(vb.getAction()));
	json.append(",\"text\":").append(q(vb.getText()));
	if (vb.getStringArray() != null) {
		json.append(",\"stringArray\":[");
		for (int i = 0; i < vb.getStringArray().length; i++) json.append(i > 0 ? "," : "").append(q(vb.getStringArray()[i]));
		json.append("]");
	}
	boolean content = vb.getComponents() != null && !vb.getComponents().isEmpty();
%><%= iframe ? "<html><body><textarea>" : "" %><%= json %><% if (content) { %>,"content":"<% out.flush(); vb.renderComponents(request, response, ContainerViewBean.ESCAPE_FOR_JSON); %>"<% } %>}<%= iframe ? "</textarea></body></html>" : "" %>