package com.ibm.mashuphub.core.ui;

/**
 * A form around its components: the view shows the components and a submit button with the label, posting to the action.
 */
public class FormViewBean extends ContainerViewBean {
	private String suffix = "form";
	private String label = "";
	private String onsubmit = "";
	private String action = "";
	private boolean requiredFields = true;
	private boolean renderSubmitButton = true;

	@Override
	public String getViewPath() {
		return "/server/ui/plugin/viewbeans/form.jsp";
	}

	public FormViewBean() {
		setI18NProperties("com.ibm.mashuphub.ui.nls.form");
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOnsubmit() {
		return onsubmit;
	}

	public void setOnsubmit(String onsubmit) {
		this.onsubmit = onsubmit;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	/** Whether the form checks that its required fields are filled in before it submits. */
	public boolean isRequiredFields() {
		return requiredFields;
	}

	public void setRequiredFields(boolean requiredFields) {
		this.requiredFields = requiredFields;
	}

	public boolean isRenderSubmitButton() {
		return renderSubmitButton;
	}

	public void setRenderSubmitButton(boolean renderSubmitButton) {
		this.renderSubmitButton = renderSubmitButton;
	}
}
