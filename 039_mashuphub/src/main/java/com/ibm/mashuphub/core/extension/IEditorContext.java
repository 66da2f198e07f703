package com.ibm.mashuphub.core.extension;

/**
 * Execution context plus the editor's icon, category and type.
 */
public interface IEditorContext extends IExecutionContext {
	
	/**
	 * @return path to the icon that is used by this plugin
	 */
	public String getIconPath();
	public String getCategory();
	public String getType();

}
