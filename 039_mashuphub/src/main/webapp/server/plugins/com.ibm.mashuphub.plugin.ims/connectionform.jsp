<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.ims.ConnectionFormViewBean,java.util.ResourceBundle" %><%!
	static String h(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 1 of the transaction editor (IMSEditor.renderEditor / handleConnectionForm): the gateway's
	// host, port and data store, the security sign-on (racfenable = ON, user, password, group), SSL
	// (sslenable = ON, key and trust stores, encryption level) and the XML structure file of the
	// transaction. The file inputs come from the view bean (getBrowseChange and the store
	// variants): they copy the chosen file's name into the hidden "*filename" fields and set the
	// "*filechanged" flags the editor reads.
	ConnectionFormViewBean vb = (ConnectionFormViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(vb.getI18NProperties(), request.getLocale());
	String id = vb.getClientID() + "_" + vb.getSuffix();
	String level = vb.getEncryptionlevel();
%>
<label for="<%= id %>_hostname"><%= h(nls.getString("jsp.hostname.label")) %></label>
<input type="text" id="<%= id %>_hostname" name="hostname" value="<%= h(vb.getHostname()) %>"/><br/>
<label for="<%= id %>_port"><%= h(nls.getString("jsp.port.label")) %></label>
<input type="text" id="<%= id %>_port" name="port" size="6" value="<%= h(vb.getPort()) %>"/><br/>
<label for="<%= id %>_datastore"><%= h(nls.getString("jsp.datastore.label")) %></label>
<input type="text" id="<%= id %>_datastore" name="datastore" size="8" value="<%= h(vb.getDatastore()) %>"/><br/>
<input type="checkbox" id="<%= id %>_racfenable" name="racfenable" value="ON"<%= "ON".equals(vb.getRacfenable()) ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_racfenable"><%= h(nls.getString("jsp.racfenable.label")) %></label><br/>
<label for="<%= id %>_userid"><%= h(nls.getString("jsp.userid.label")) %></label>
<input type="text" id="<%= id %>_userid" name="userid" size="8" value="<%= h(vb.getUserid()) %>"/>
<label for="<%= id %>_password"><%= h(nls.getString("jsp.password.label")) %></label>
<input type="password" id="<%= id %>_password" name="password" size="8" value="<%= h(vb.getPassword()) %>"/>
<label for="<%= id %>_groupname"><%= h(nls.getString("jsp.groupname.label")) %></label>
<input type="text" id="<%= id %>_groupname" name="groupname" size="8" value="<%= h(vb.getGroupname()) %>"/><br/>
<input type="checkbox" id="<%= id %>_sslenable" name="sslenable" value="ON"<%= "ON".equals(vb.getSslenable()) ? " checked=\"checked\"" : "" %>/>
<label for="<%= id %>_sslenable"><%= h(nls.getString("jsp.sslenable.label")) %></label><br/>
<%= h(nls.getString("jsp.keystore.label")) %>
<input type="hidden" name="keystorefilename" value="<%= h(vb.getKeystorename()) %>"/>
<%= vb.getKeystoreBrowseChange(nls) %>
<label for="<%= id %>_keystorepassword"><%= h(nls.getString("jsp.storepassword.label")) %></label>
<input type="password" id="<%= id %>_keystorepassword" name="keystorepassword" value="<%= h(vb.getKeystorepassword()) %>"/><br/>
<%= h(nls.getString("jsp.truststore.label")) %>
<input type="hidden" name="truststorefilename" value="<%= h(vb.getTruststorename()) %>"/>
<%= vb.getTruststoreBrowseChange(nls) %>
<label for="<%= id %>_truststorepassword"><%= h(nls.getString("jsp.storepassword.label")) %></label>
<input type="password" id="<%= id %>_truststorepassword" name="truststorepassword" value="<%= h(vb.getTruststorepassword()) %>"/><br/>
<label for="<%= id %>_encryptionlevel"><%= h(nls.getString("jsp.encryptionlevel.label")) %></label>
<select id="<%= id %>_encryptionlevel" name="encryptionlevel">
<% for (String l : new String[] { "STRONG", "WEAK", "NONE" }) { %>
  <option value="<%= l %>"<%= l.equalsIgnoreCase(level) ? " selected=\"selected\"" : "" %>><%= l %></option>
<% } %>
</select><br/>
<%= h(nls.getString("jsp.correlator.label")) %>
<input type="hidden" name="correlatorfilename" value="<%= h(vb.getFiledata()) %>"/>
<%= vb.getBrowseChange(nls) %>
