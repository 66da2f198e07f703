<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 1 of the data model editor (BusinessObjectEditorPlugin.renderEditor / displayBOFilterPage),
	// beside the model file upload and the database connection forms: the model file's type
	// ("boFileType") and its location ("LDMFileLocation").
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_businessObjectMetaData";
%>
<label for="<%= id %>_type"><%= h(nls.getString("jsp.boFileType.label")) %></label>
<input type="text" id="<%= id %>_type" name="boFileType" value="<%= h(vb.getAttribute("boFileType")) %>"/><br/>
<label for="<%= id %>_ldm"><%= h(nls.getString("jsp.LDMFileLocation.label")) %></label>
<input type="text" id="<%= id %>_ldm" name="LDMFileLocation" size="60" value="<%= h(vb.getAttribute("LDMFileLocation")) %>"/>
