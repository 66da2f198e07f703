<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,com.ibm.mashuphub.helper.tdi.TDIHelper,com.ibm.mashuphub.helper.tdi.TDIFeedType,com.ibm.mashuphub.plugin.tdi.TDIEditor,java.util.ResourceBundle,java.util.Vector" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 1 of the integration feed editor (TDIEditor.renderEditor / saveType): the feed type
	// ("feedtype"), one of those the integration server lists (TDIHelper.readFeedTypes), which is
	// started first if it is not running.
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	TDIHelper.launchTDI(request.getLocale());
	Vector<TDIFeedType> types = TDIHelper.readFeedTypes();
	String current = vb.getEntry().getAttribute(TDIEditor.TDI_FEED_TYPE);
	String id = vb.getClientId() + "_feedtype";
%>
<label for="<%= id %>_type"><%= h(nls.getString("jsp.feedtype.label")) %></label>
<select id="<%= id %>_type" name="feedtype">
<% if (types != null) for (TDIFeedType t : types) { %>
  <option value="<%= h(t.getId()) %>" title="<%= h(t.getDescription()) %>"<%= t.getId().equals(current) ? " selected=\"selected\"" : "" %>><%= h(t.getTitle()) %></option>
<% } %>
</select>
