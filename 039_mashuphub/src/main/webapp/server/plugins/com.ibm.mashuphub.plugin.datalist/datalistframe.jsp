<%@ page contentType="text/html; charset=UTF-8" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%-- The list editor on its own page (DataListEditor.renderEditorStandalone). --%>
<%@ include file="datalist.jspf" %>
