<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.mashuphub.ui.SelectWidgetTemplateFormViewBean" %><%@ include file="../h.jspf" %><%
	// The widget template to start from (BaseCreateNewWidgetEditorPlugin; WidgetGenEditor reads
	// "template"): the bean's grouped option list, then its script of the feed types each template
	// takes.
	SelectWidgetTemplateFormViewBean vb = (SelectWidgetTemplateFormViewBean) bean(request, "/server/ui/plugin/controls/selectwidgettemplateform.jsp");
	String id = clientId(request, vb) + "_" + vb.getSuffix();
	String options = vb.getTemplateListAsHtml(request.getLocale());
%><div id="<%= h(id) %>_template">
<% if (vb.getHelp() != null && !"".equals(vb.getHelp())) { %><p><%= h(vb.getHelp()) %></p>
<% } %><label for="<%= h(id) %>_templatelist">Template</label>
<select id="<%= h(id) %>_templatelist" name="template" size="10">
<%= options %></select>
<script type="text/javascript">
<%= vb.getFeedTypeScript() %>
</script>
</div>
