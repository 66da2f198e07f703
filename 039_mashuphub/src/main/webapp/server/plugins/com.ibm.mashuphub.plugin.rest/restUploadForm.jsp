<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicContainerViewBean,java.util.Map,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 1 of the REST service editor (RestEditor.renderEditor / handleRegisterService): where the
	// service description comes from, "uploadOption" editor (written in the description editor,
	// optionally from the sample at "sampleurl"), upload (file "filedata") or url ("url"); "authfeed"
	// = on when the URL needs a log-on, then the authentication component the editor adds.
	BasicContainerViewBean vb = (BasicContainerViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	@SuppressWarnings("unchecked")
	Map<String, String> tips = (Map<String, String>) vb.getAttribute("tips");
	String id = vb.getClientId() + "_rest";
%>
<input type="radio" id="<%= id %>_editor" name="uploadOption" value="editor" checked="checked"/>
<label for="<%= id %>_editor" title="<%= h(tips.get("editor")) %>"><%= h(nls.getString("jsp.upload.editor")) %></label>
<input type="text" name="sampleurl" size="60" value=""/><br/>
<input type="radio" id="<%= id %>_upload" name="uploadOption" value="upload"/>
<label for="<%= id %>_upload" title="<%= h(tips.get("upload")) %>"><%= h(nls.getString("jsp.upload.file")) %></label>
<input type="file" name="filedata"/><br/>
<input type="radio" id="<%= id %>_url" name="uploadOption" value="url"/>
<label for="<%= id %>_url" title="<%= h(tips.get("url")) %>"><%= h(nls.getString("jsp.upload.url")) %></label>
<input type="text" name="url" size="60" value=""/><br/>
<input type="checkbox" id="<%= id %>_authfeed" name="authfeed" value="on"/>
<label for="<%= id %>_authfeed"><%= h(nls.getString("jsp.authfeed.label")) %></label><br/>
<% out.flush(); /* sent first, so that the hub includes the components instead of forwarding */ vb.renderComponents(request, response); %>
