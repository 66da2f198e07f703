package com.ibm.mashuphub.core.ui;

import com.ibm.mashuphub.core.model.IEntry;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Defines the way LotusHub(TM) renders data into the application for both normal and portlet rendering.<br>
 * By implementing this interface you can render your data both for portlet display and for app view.<br>
 * @see BasicFrameViewBean - a basic implementation for a frame view bean.
 */
public interface IViewBean extends IView {

	/**
	 * ContainerViewBean overwrites this attribute for each child and then restores the earlier
	 * value.
	 */
	public final String REQUEST_ATTRIBUTE_VIEWBEAN = "com.ibm.mashuphub.ui.viewbean";

	public String getViewPath();

	public String getPluginId();

	/**
	 * get the entry representing this viewbean by the given objectId. If this viewbean is no longer registered and
	 * isn't related to any object null is returned.
	 * @pre none
	 * @post none
	 */
	public IEntry getEntry();

	/**
	 * Bundle base name, for example com.ibm.mashuphub.ui.nls.frame for FrameViewBean and
	 * com.ibm.mashuphub.ui.nls.connectionform for ConnectionFormViewBean.
	 */
	public String getI18NProperties();

	/**
	 * Gets the Mashup-Hubs servlet path.
	 * @return relative path to servlet base URL
	 * @pre none
	 * @post none
	 */
	@Deprecated
	public String getBaseURL();

	public String getBaseClientURL();

	/**
	 * Gets the plugin name
	 * @pre none
	 * @post none
	 */
	public String getPluginName();

	/**
	 * The path of the icon represents this viewbean
	 * @pre none
	 * @post none
	 */
	public String getIconPath();

	public String getClientId();

	public String getClientMe();

	/**
	 * Get an attribute object by its name, <Code>null</Code> will be returned
	 * if no such attribute exist within this viewbean - also if the given name
	 * was <Code>null</Code> or empty.
	 * 
	 * @param name
	 * <Code>String</Code> containing the attribute name.
	 * @return The attribute instance or <Code>null</Code>.
	 */
	public Object getAttribute( final String name );

	/**
	 * Test if this Viewbean has attributes.
	 * 
	 * @return <Code>true</code>  if there is at least a single attribute, otherwise <Code>false</Code>.
	 */
	public boolean hasAttributes();

	/**
	 * Get all attributes present in this viewbean as an attributes map.
	 * 
	 * @return A <Code>Map<String, Object></Code> containing all
	 *         attributes by their names.
	 */
	public Map<String, Object> getAttributes();

	/**
	 * Find and return a resource bundle with the given locale based on the
	 * viewbean's i18n properties.
	 */
	public ResourceBundle getResourceBundle( Locale lcl );
}
