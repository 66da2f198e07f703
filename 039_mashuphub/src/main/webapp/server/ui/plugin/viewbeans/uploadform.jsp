<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.UploadFormViewBean,com.ibm.mashuphub.core.model.IEntry" %><%@ include file="../h.jspf" %><%
	// Where an uploaded source comes from (RequestData reads it): "uploadOption" upload (the file
	// "filedata") or url (the address "url"); with a file uploaded before, "editupload" = edit keeps
	// it when no new file is sent; whether the URL needs a log-on ("authfeed" = on), then the
	// components (the log-on fields).
	UploadFormViewBean vb = (UploadFormViewBean) bean(request, "/server/ui/plugin/viewbeans/uploadform.jsp");
	IEntry entry = vb.getEntry();
	String option = entry == null ? null : entry.getAttribute(UploadFormViewBean.PARAM_UPLOAD_OPTION);
	String url = entry == null ? null : entry.getAttribute(UploadFormViewBean.PARAM_URL);
	String file = entry == null ? null : entry.getAttribute(UploadFormViewBean.PARAM_FILEDATA);
	boolean authFeed = entry != null && "on".equals(entry.getAttribute("authfeed"));
	boolean byUrl = UploadFormViewBean.VALUE_URL.equals(option);
	String id = vb.getClientId() + "_" + vb.getSuffix();
%><div id="<%= h(id) %>_upload">
<% if (vb.getHelp() != null && !"".equals(vb.getHelp())) { %><p><%= h(vb.getHelp()) %></p>
<% } %><input type="radio" id="<%= h(id) %>_upload_file" name="uploadOption" value="upload"<%= byUrl ? "" : " checked=\"checked\"" %>/>
<label for="<%= h(id) %>_filedata">File</label>
<input type="file" id="<%= h(id) %>_filedata" name="filedata"/>
<% if (file != null && !"".equals(file)) { %>(now: <%= h(file) %>)<input type="hidden" name="editupload" value="edit"/>
<% } %><br/>
<input type="radio" id="<%= h(id) %>_upload_url" name="uploadOption" value="url"<%= byUrl ? " checked=\"checked\"" : "" %>/>
<label for="<%= h(id) %>_url">URL</label>
<input type="text" id="<%= h(id) %>_url" name="url" size="60" value="<%= h(url) %>"/><br/>
<input type="checkbox" id="<%= h(id) %>_authfeed" name="authfeed" value="on"<%= authFeed ? " checked=\"checked\"" : "" %>/>
<label for="<%= h(id) %>_authfeed">The URL requires a log-on</label><br/>
<% out.flush(); /* sent first, so that the components are included after it */ vb.renderComponents(request, response); %>
</div>
