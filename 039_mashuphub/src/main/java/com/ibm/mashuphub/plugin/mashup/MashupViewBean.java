package com.ibm.mashuphub.plugin.mashup;

/**
 * The View Bean of the mashup plugin's editor panel, which opens the mashup editor page: the
 * same values as the page's view bean, shown by the panel's JSP.
 */
public class MashupViewBean extends MashupEditorViewBean {

	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.mashup/mashup.jsp";
	}
}
