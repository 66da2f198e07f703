<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.wsdl.WSDLUploadFormViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	static String on(Object o) {
		return Boolean.TRUE.equals(o) ? " checked=\"checked\"" : "";
	}
%><%
	// Where the WSDL comes from (WSDLUploadFormViewBean; WsdlEditorPlugin.handleUpload): "uploadOption"
	// upload (file "filedata"), url ("url") or wsrr (the registry's "wsrrUrl", "wsrrUser", "wsrrPwd"),
	// then the authentication component added for a URL.
	WSDLUploadFormViewBean vb = (WSDLUploadFormViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle("com.ibm.mashuphub.plugin.wsdl.nls.wsdl", request.getLocale());
	String[] wsrr = vb.getWSRRConnectionInfo();
	String id = vb.getClientId() + "_" + vb.getSuffix();
%>
<% if (vb.getHelp() != null) { %><div><%= h(vb.getHelp()) %></div><% } %>
<input type="radio" name="uploadOption" value="upload"<%= vb.isFileUpload() ? " checked=\"checked\"" : "" %>/>
<%= h(nls.getString("jsp.upload.file")) %> <input type="file" name="filedata"/> <%= h(vb.getFileName()) %><br/>
<input type="radio" name="uploadOption" value="url"<%= vb.isURLUpload() ? " checked=\"checked\"" : "" %>/>
<%= h(nls.getString("jsp.upload.url")) %> <input type="text" name="url" size="60" value="<%= h(vb.getUploadURL()) %>"/><br/>
<input type="radio" name="uploadOption" value="wsrr"<%= vb.isWSRRUpload() ? " checked=\"checked\"" : "" %>/>
<%= h(nls.getString("jsp.upload.wsrr")) %> <input type="text" name="wsrrUrl" size="40" value="<%= h(wsrr[0]) %>"/>
<%= h(nls.getString("jsp.upload.wsrrUser")) %> <input type="text" name="wsrrUser" value="<%= h(wsrr[1]) %>"/>
<%= h(nls.getString("jsp.upload.wsrrPwd")) %> <input type="password" name="wsrrPwd" value="<%= h(wsrr[2]) %>"/><br/>
<% out.flush(); /* sent first, so that the hub includes the components instead of forwarding */ vb.renderComponents(request, response); %>
