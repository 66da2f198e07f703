<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicContainerViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// The feed registration editor (FeedEditor.renderEditor / saveURL): the feed's URL ("url"),
	// whether it needs a log-on ("authfeed" = on), then the authentication component the editor
	// adds (its method and credential fields).
	BasicContainerViewBean vb = (BasicContainerViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	boolean authFeed = Boolean.TRUE.equals(vb.getAttribute("isAuthFeed"));
	String id = vb.getClientId() + "_feed";
%>
<label for="<%= id %>_url"><%= h(nls.getString("jsp.url.label")) %></label>
<input type="text" id="<%= id %>_url" name="url" size="60" value="<%= h(vb.getAttribute("url")) %>"/><br/>
<input type="checkbox" id="<%= id %>_authfeed" name="authfeed" value="on"<%= authFeed ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_authfeed"><%= h(nls.getString("jsp.authfeed.label")) %></label><br/>
<% out.flush(); /* sent first, so that the hub includes the components instead of forwarding */ vb.renderComponents(request, response); %>
