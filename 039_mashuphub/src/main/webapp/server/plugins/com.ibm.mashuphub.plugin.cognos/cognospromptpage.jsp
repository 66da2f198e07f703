<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.plugin.cognos.CognosPromptPageViewBean,java.util.ResourceBundle" %><%!
	static String h(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%><%
	// Step 4 of the report editor (CognosEditor.handlePromptPage): the report server's own prompt
	// page (URL from the editor's getPromptPageURL) in a frame; once answered there, the editor's
	// getPromptAnswers takes the answers over before the next step shows them.
	CognosPromptPageViewBean vb = (CognosPromptPageViewBean) request.getAttribute("com.ibm.mashuphub.ui.viewbean");
	ResourceBundle nls = ResourceBundle.getBundle(CognosPromptPageViewBean.RESOURCE_BUNDLE_NAME, request.getLocale());
	String id = vb.getClientId() + "_promptpage";
	String ajax = request.getContextPath() + "/client/plugin/ajax/entryid/" + vb.getEntry().getObjectId()
			+ "/pluginid/" + vb.getEntry().getPluginId();
%>
<iframe id="<%= id %>_frame" width="100%" height="300"></iframe><br/>
<button type="button" id="<%= id %>_answers"><%= h(nls.getString("promptpage.answers.label")) %></button>
<script type="text/javascript">
(function() {
	var ajax = "<%= ajax %>?method=";
	fetch(ajax + "getPromptPageURL", { credentials: "same-origin", headers: { "X-Requested-With": "XMLHttpRequest" } }).then(function(r) { return r.json(); })
	.then(function(page) { document.getElementById("<%= id %>_frame").src = page.url; });
	document.getElementById("<%= id %>_answers").onclick = function() {
		fetch(ajax + "getPromptAnswers", { credentials: "same-origin", headers: { "X-Requested-With": "XMLHttpRequest" } });
	};
})();
</script>
