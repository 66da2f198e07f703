<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The message queue editor (MQHTTPEditor.renderEditor / saveParam): the HTTP bridge's address
	// without "http://" ("httpConnDetails", host:port/path), the queue ("queueName") and whether
	// reads remove the messages ("destructiveReads" = on) and read them all ("readAll" = on).
	BasicEditorViewBean vb = (BasicEditorViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientId() + "_mqhttp";
%>
<label for="<%= id %>_conn"><%= h(nls.getString("jsp.httpConnDetails.label")) %></label>
http://<input type="text" id="<%= id %>_conn" name="httpConnDetails" size="50" value="<%= h(vb.getAttribute("httpConnDetails")) %>"/><br/>
<label for="<%= id %>_queue"><%= h(nls.getString("jsp.queueName.label")) %></label>
<input type="text" id="<%= id %>_queue" name="queueName" size="40" value="<%= h(vb.getAttribute("queueName")) %>"/><br/>
<input type="checkbox" id="<%= id %>_destructive" name="destructiveReads" value="on"<%= "on".equals(vb.getAttribute("destructiveReads")) ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_destructive"><%= h(nls.getString("jsp.destructiveReads.label")) %></label><br/>
<input type="checkbox" id="<%= id %>_readAll" name="readAll" value="on"<%= "on".equals(vb.getAttribute("readAll")) ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_readAll"><%= h(nls.getString("jsp.readAll.label")) %></label>
