<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The CSV editor's fields (CsvEditor.renderEditor / handleUpload), beside the upload form: the
	// delimiter typed ("delimter"), or tab / space chosen by "isTabDelmiter" (yes / space / no),
	// and the header row number ("headerRow", empty for none).
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	boolean tab = Boolean.TRUE.equals(vb.getAttribute("tab"));
	boolean space = Boolean.TRUE.equals(vb.getAttribute("space"));
	String delimiter = tab || space || vb.getAttribute("delimter") == null ? "," : (String) vb.getAttribute("delimter");
	String headerRow = (String) vb.getAttribute("headerRow");
	if (headerRow == null || "-1".equals(headerRow)) headerRow = "";
	String id = vb.getClientId() + "_csv";
%>
<label for="<%= id %>_delimter"><%= h(nls.getString("jsp.delimiter.label")) %></label>
<input type="text" id="<%= id %>_delimter" name="delimter" size="3" value="<%= h(delimiter) %>"/><br/>
<input type="radio" name="isTabDelmiter" value="no"<%= tab || space ? "" : " checked=\"checked\"" %>/><%= h(nls.getString("jsp.delimiter.typed")) %>
<input type="radio" name="isTabDelmiter" value="yes"<%= tab ? " checked=\"checked\"" : "" %>/><%= h(nls.getString("jsp.delimiter.tab")) %>
<input type="radio" name="isTabDelmiter" value="space"<%= space ? " checked=\"checked\"" : "" %>/><%= h(nls.getString("jsp.delimiter.space")) %><br/>
<label for="<%= id %>_headerRow"><%= h(nls.getString("jsp.headerRow.label")) %></label>
<input type="text" id="<%= id %>_headerRow" name="headerRow" size="3" value="<%= h(headerRow) %>"/>
