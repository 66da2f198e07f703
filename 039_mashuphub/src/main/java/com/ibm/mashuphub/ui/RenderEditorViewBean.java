package com.ibm.mashuphub.ui;

import com.ibm.mashuphub.model.ContainerViewBean;

/**
 * The reply to an editor request of a plug-in of the first plug-in API: the code, the entry, the editor's script and markup (or its view beans as components).
 */
public class RenderEditorViewBean extends ContainerViewBean {
	private String code = "-2";
	private String object_id;
	private String script = "";
	private String editor = "";

	@Override
	public String getJSPPath() {
		return "/server/ui/plugin/controls/rendereditor.jsp";
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}
}
