package com.ibm.mashuphub.core.ui;

/**
 * The reply to an editor request of a plug-in: the code, the entry, the editor's script and markup (or its view beans as components).
 */
public class RenderEditorViewBean extends ContainerViewBean {
	private String code = "-2";
	private String objectId;
	private String script = "";
	private String editor = "";

	@Override
	public String getViewPath() {
		return "/server/ui/plugin/viewbeans/rendereditor.jsp";
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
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
