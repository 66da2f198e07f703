<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.core.ui.BasicEditorViewBean,com.ibm.mashuphub.helper.AuthConstants" %><%@ include file="../h.jspf" %><%
	// The log-on of a source (AuthHelper.getViewBean / extractReqParameters): the method
	// ("authmethod" Basic or Form), user and password ("authname", "authpwd"), and for a form log-on
	// the field names, log-in / log-out URLs and form data. Whether a log-on is needed ("authfeed"
	// = on) is the check box of the page that contains this one (feed, upload form).
	BasicEditorViewBean vb = (BasicEditorViewBean) bean(request, "/server/ui/plugin/viewbeans/auth.jsp");
	String method = (String) vb.getAttribute(AuthConstants.ATTR_AUTH_METHOD);
	boolean form = AuthConstants.AUTH_METHOD_FORM.equalsIgnoreCase(method);
	String id = vb.getClientId() + "_auth";
%><div id="<%= h(id) %>">
<label for="<%= h(id) %>_authmethod">Method</label>
<select id="<%= h(id) %>_authmethod" name="authmethod">
<option value="Basic"<%= form ? "" : " selected=\"selected\"" %>>Basic</option>
<option value="Form"<%= form ? " selected=\"selected\"" : "" %>>Form</option>
</select><br/>
<label for="<%= h(id) %>_authname">User name</label>
<input type="text" id="<%= h(id) %>_authname" name="authname" value="<%= h(vb.getAttribute(AuthConstants.ATTR_USERNAME)) %>"/><br/>
<label for="<%= h(id) %>_authpwd">Password</label>
<input type="password" id="<%= h(id) %>_authpwd" name="authpwd" value="<%= h(vb.getAttribute(AuthConstants.ATTR_PASSWORD)) %>"/><br/>
<label for="<%= h(id) %>_authloginurl">Form log-in URL</label>
<input type="text" id="<%= h(id) %>_authloginurl" name="authloginurl" size="60" value="<%= h(vb.getAttribute(AuthConstants.ATTR_AUTH_LOGINURL)) %>"/><br/>
<label for="<%= h(id) %>_authlogouturl">Form log-out URL</label>
<input type="text" id="<%= h(id) %>_authlogouturl" name="authlogouturl" size="60" value="<%= h(vb.getAttribute(AuthConstants.ATTR_AUTH_LOGOUTURL)) %>"/><br/>
<label for="<%= h(id) %>_authuseridattrname">Form user field</label>
<input type="text" id="<%= h(id) %>_authuseridattrname" name="authuseridattrname" value="<%= h(vb.getAttribute(AuthConstants.ATTR_AUTH_USERID_NAME)) %>"/><br/>
<label for="<%= h(id) %>_authpwdattrname">Form password field</label>
<input type="text" id="<%= h(id) %>_authpwdattrname" name="authpwdattrname" value="<%= h(vb.getAttribute(AuthConstants.ATTR_AUTH_PWD_NAME)) %>"/><br/>
<label for="<%= h(id) %>_authformdata">Form data</label>
<input type="text" id="<%= h(id) %>_authformdata" name="authformdata" size="60" value="<%= h(vb.getAttribute(AuthConstants.ATTR_AUTH_FORM_DATA)) %>"/>
</div>
