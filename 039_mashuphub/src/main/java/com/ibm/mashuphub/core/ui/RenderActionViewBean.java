package com.ibm.mashuphub.core.ui;

/**
 * The reply to an action request of a plug-in: the code, the entry and the action's markup (or its view beans as components).
 */
public class RenderActionViewBean extends ContainerViewBean {
	private String code = "-2";
	private String objectId;
	private String editor = "";

	@Override
	public String getViewPath() {
		return "/server/ui/plugin/viewbeans/renderaction.jsp";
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

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}
}
