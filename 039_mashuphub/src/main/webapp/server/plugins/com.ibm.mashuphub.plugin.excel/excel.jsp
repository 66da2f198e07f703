<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null || "-1".equals(o) ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The spreadsheet editor's fields (ExcelEditor.renderEditor / handleUpload), beside the upload
	// form: the sheet number ("sheet"), the header row ("headerRow") and the cell range ("range");
	// each may stay empty (saved as -1).
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_excel";
%>
<label for="<%= id %>_sheet"><%= h(nls.getString("jsp.sheet.label")) %></label>
<input type="text" id="<%= id %>_sheet" name="sheet" size="3" value="<%= h(vb.getAttribute("sheet")) %>"/><br/>
<label for="<%= id %>_headerRow"><%= h(nls.getString("jsp.headerRow.label")) %></label>
<input type="text" id="<%= id %>_headerRow" name="headerRow" size="3" value="<%= h(vb.getAttribute("headerRow")) %>"/><br/>
<label for="<%= id %>_range"><%= h(nls.getString("jsp.range.label")) %></label>
<input type="text" id="<%= id %>_range" name="range" size="12" value="<%= h(vb.getAttribute("range")) %>"/>
