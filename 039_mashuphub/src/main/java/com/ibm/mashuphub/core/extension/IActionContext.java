package com.ibm.mashuphub.core.extension;

/**
 * Execution context plus the action's id, label, description and tooltip.
 */
public interface IActionContext extends IExecutionContext {

	/**
	 * @return the id
	 */
	public String getId();

	/**
	 * @return the label
	 */
	public String getLabel();

	/**
	 * @return the description
	 */
	public String getDescription();

	/**
	 * @return the tooltip
	 */
	public String getTooltip();
}
