<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.mashuppage.MashupPageViewBean,com.ibm.mashuphub.helper.PluginHelper,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The mashup page editor (MashupPageEditor.renderEditor): a page package file to upload
	// (handleUpload) or the page's URL ("url", handleUploadByUrl). The form's onsubmit picks the
	// method by the radio button whose id is <clientId>_upload_file.
	MashupPageViewBean vb = (MashupPageViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = PluginHelper.getClientId(vb.getPluginId(), vb.getEntry().getObjectId());
%>
<input type="radio" id="<%= id %>_upload_file" name="<%= vb.getSuffix() %>_option" value="file"<%= "checked".equals(vb.getCheckedFilePath()) ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_upload_file"><%= h(nls.getString("jsp.option.file")) %></label>
<div><%= h(vb.getPackageHelp()) %><br/>
<%= h(vb.getPageFilepath()) %> <input type="file" name="filedata" size="40"/></div>
<input type="radio" id="<%= id %>_upload_url" name="<%= vb.getSuffix() %>_option" value="url"<%= "checked".equals(vb.getCheckedUrl()) ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_upload_url"><%= h(nls.getString("jsp.option.url")) %></label>
<div><%= h(vb.getUrlHelp()) %><br/>
<input type="text" name="url" size="60" value="<%= h(vb.getPageUrl()) %>"/></div>
