package com.ibm.mashuphub.core.ui;

import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.util.Utils;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class for a view bean.
 * This class manages the view bean for encapsulating data that needs to be presented to
 * the user.
 * 
 */
public abstract class ViewBean implements IViewBean {
	private static final String JAVA_PACKAGE_PREFIX = "java.";
	private static final String JAVA_STRING_CLASSNAME = "java.lang.String";

	private static final Log log = LogFactory.getLog(ViewBean.class);
	
	/**
	 * Read once at class load, so later changes to the log level do not switch these debug
	 * messages on or off.
	 */
	private static final boolean isDebug = log.isDebugEnabled();
	
	private static final String DEFAULT_CONTENT_TYPE = "text/html";
	private String contentType = DEFAULT_CONTENT_TYPE;
	private String name = "";
	private IEntry entry;
	private String I18NProperties;
	private String pluginId;
	private String baseURL;
	private String baseClientURL;
	private String pluginName = "";
	private String iconPath = "";
	private Map<String, Object> attributes = new HashMap<String, Object>();
	
	/**
	 * Public Constructor.
	 *
	 */
	public ViewBean() {
		super();
	}
	
	/**
	 * Get the view bean from the request.
	 * 
	 * @param request	The HTTP request.
	 * @return			The view bean.
	 */
	public ViewBean getViewBeanFromRequest(HttpServletRequest request) {
		try {
			// The view path is the same key putViewBeanIntoRequest uses. An absent attribute or a
			// bean of another type gives null.
			return (ViewBean)request.getAttribute(getViewPath());
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Put the view bean into the HTTP request.
	 * 
	 * @param request	The HTTP request. 
	 */
	public void putViewBeanIntoRequest(HttpServletRequest request) {
		// Set Base URLs
		if (this.baseURL == null) {
			// Values set explicitly take priority. A second call keeps the URLs from the first
			// request.
			this.setBaseURL(Util.getBaseURL(request));
		}
		if (this.baseClientURL == null) {
			this.setBaseClientURL(Utils.getAppBaseClientUrl(request));
		}
		
		// Put in request object
		request.setAttribute("com.ibm.mashuphub.ui.viewbean", this); 
		// Put in request object with view path as key
		request.setAttribute(getViewPath(), this);
	}

	/**
	 * Returns the id of the plugin that owns the entry associated with this
	 * viewbean
	 * 
	 * @return	The plugin identifier from this Bean.
	 */	
	public String getPluginId() {
		// Taken from the entry on first use and cached, so a later setEntry does not change an id
		// already resolved.
		if (pluginId == null && entry != null) {
			pluginId = entry.getPluginId();
		}
		
		return pluginId;
	}
	
	/**
	 * Set the plugin identifier on this Bean.
	 * 
	 * @param pluginId	The plugin identifier.
	 */
	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	/**
	 * Returns the name of the resource bundle for this ViewBean.
	 * 
	 * @return	The bundle name.
	 * @see #setI18NProperties(String)
	 */	
	public String getI18NProperties() {
		return I18NProperties;
	}

	/**
	 * Set the name of the resource bundle for this ViewBean.
	 * 
	 * @param I18NProperties	The bundle name.
	 * @see #getI18NProperties()
	 */	
	public void setI18NProperties(String I18NProperties) {
		this.I18NProperties = I18NProperties;
	}
	
	/**
	 * Get the entry object for this ViewBean.
	 * 
	 * @return	The entry object.
	 * @see IEntry
	 */
	public IEntry getEntry(){ 
		return entry;
	}
	
	/**
	 * Set the entry object for this ViewBean.
	 * 
	 * @param entry	The entry object.
	 */
	public void setEntry(IEntry entry) {
		this.entry = entry;
	}
	
	/**
	 *  Returns the base client URL.
	 *
	 * @return	The base client URL.
	 */	
	public String getBaseClientURL() {
		return baseClientURL;
	}
	
	/**
	 *  Sets the base client URL.
	 */	
	public void setBaseClientURL(String baseClientURL) {
		this.baseClientURL = baseClientURL;
	}

	/**
	 * Returns the base URL.
	 *
	 * @return	The base URL.
	 */
	@Deprecated
	public String getBaseURL() {
		return baseURL;
	}

	/**
	 * Set the base URL.
	 */
	@Deprecated
	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}
	
	/**
	 * Return the plugin name for the edited entry.
	 *
	 * @return	The plugin name for the edited entry.
	 * @see	#setPluginName(String)
	 */
	public String getPluginName() {
		return pluginName;
	}
	
	/**
	 * Set the plugin name for the edited entry.
	 *
	 * @param pluginName	The plugin name for the edited entry.
	 * @see	#getPluginName()
	 */
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}
	
	/**
	 * Get the path of the entry's plugin icon.
	 * 
	 * @return	The path of the entry's plugin icon.
	 * @see		#setIconPath(String)
	 */
	public String getIconPath() {
		return iconPath;
	}
	
	/**
	 * Set the path of the entry's plugin icon.
	 * 
	 * @param iconPath	The path of the entry's plugin icon.
	 * @see	#getIconPath()
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	/**
	 * Create and return the entry client id.
	 * 
	 * @return	The entry client id.
	 */
	public String getClientId() {
		String clientId = null;
		if (entry != null) {
			// Null when no entry is set; getClientMe follows the same rule.
			clientId = PluginHelper.getClientId(entry.getPluginId(), entry.getObjectId());
		}		
		return clientId;
	}
	
	/**
	 * Create and return the entry client "me" reference.
	 * 
	 * @return	The entry client "me" reference.
	 */
	public String getClientMe() {
		String clientMe = null;
		if (entry != null) {
			clientMe = PluginHelper.getClientMe(entry.getPluginId(), entry.getObjectId());
		}	
		return clientMe;
	}
	
	
	/**
	 * The HTTP response content type.
	 * 
	 * @see #setContentType(String)
	 */
	@Override
	public String getContentType() {
		return contentType;
	}
	
	/**
	 * The HTTP response content type.
	 * 
	 * @param contentType
	 * @see #getContentType()
	 */
	public void setContentType(String contentType) {
		// Because empty values are rejected, getContentType never returns null.
		if ( (contentType == null) || ("".equals(contentType)) ) {
			throw new IllegalArgumentException("contentType cannot be null or empty string");
		}
		this.contentType = contentType;
	}
	
	/**
	 * Get the name of the view bean, or the simple class name if no name is set.
	 * 
	 * @return The name of this view bean
	 */
	public String getName() {
		String clazzName = null;
		// Both null and empty fall back to the simple class name, e.g. "UploadFormViewBean".
		// setName rejects null but accepts "".
		if ( (name == null) || ("".equals(name)) ) {
			clazzName = getClass().getSimpleName();
		}
		else {
			clazzName = name;
		}
		return clazzName;
	}
	
	/**
	 * Set the view bean name.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		if (name == null) {
			throw new IllegalArgumentException("name cannot be null");
		}
		this.name = name;
	}
	
	/**
	 * Get the value of a view bean attribute.
	 * 
	 * @param key	The key for the view bean.
	 * 
	 * @return The view bean attribute value.
	 */
	public Object getAttribute(String key) {
		return attributes.get(key);
	}
	
	/**
	 * Test whether view bean has attributes.
	 * 
	 * @return The boolean flag indicating whether view bean has attributes.
	 */
	public boolean hasAttributes() {
		return !attributes.isEmpty();
	}

	/**
	 * Add an attribute with the value. 
	 * 
	 * Values can be ONLY be from the Java core.
	 * 
	 * @param key	The view bean attribute key.
	 * @param value	The view bean attribute value.
	 * 
	 * @throws IllegalArgumentException
	 */
	public void addAttribute(String key, Object value) {
		
		// Check to see if this is not null before invoking.
		if (value != null) {
			
			// Null values skip the check. Arrays pass when their component type is primitive or
			// named "java.*". Example: int[] and String[] pass, but String[][] fails because its
			// component name is "[Ljava.lang.String;". Other classes need a "java." package, so a
			// class with no package is rejected. Elements inside a passing collection are not
			// checked.
			boolean found = false;
			
			Class c = value.getClass();
			if (c.isArray()) {
				Class dt = c.getComponentType();
				if (dt == null) throw new IllegalArgumentException("Component type is null");
				if (dt.isPrimitive() || dt.getName().startsWith(JAVA_PACKAGE_PREFIX)) {
					found = true;
				}
			}
			else {
				Package p = c.getPackage();
				if (p != null && p.getName().startsWith(JAVA_PACKAGE_PREFIX)) {
					found = true;
				}
			}
			if (!found) {
				throw new IllegalArgumentException("Object must be from Java core package");
			}
			
		}
			
		// A rejected value throws before this put, leaving the map unchanged.
		attributes.put(key, value);
	}
		
	/**
	 * Remove a view bean attribute by key.
	 * 
	 * @param key  The view bean attribute key.
	 * 
	 */
	public void removeAttribute(String key) {
		attributes.remove(key);
	}
	
	/**
	 * Clear the view bean by removing all the attributes.
	 *
	 */
	public void clearAttributes() {
		attributes.clear();
	}
	
	/**
	 * Get all the view bean attributes.
	 * 
	 * @return Unmodifiable map containing all attributes. 
	 * 
	 */
    public Map<String, Object> getAttributes() {
        // This is a read-only view backed by the live map, so later additions show through it.
        return Collections.unmodifiableMap(attributes);
    }
    
    /**
     * Get the resource bundle relevant to this view bean.
     * Returns the resource bundle matching the bundle name, with support for
     * locale using standard Java RB resolution rules. 
     * 
     * @param locale
     * @return	Resource bundle containing keys and values
     */
    public ResourceBundle getResourceBundle(Locale locale) {
    	
    	if (locale == null) {
    		if (isDebug) log.debug("locale is null, using default locale");
    		// A null locale falls back to the JVM default.
    		locale = Locale.getDefault();
    	}

		// Use bundle specified in view bean
		String bundleName = getI18NProperties();

		// A missing bundle name gives null rather than an exception, so callers must handle null.
		if (bundleName == null || "".equals(bundleName)) {
         	log.error("bundle name is null or empty string");
         	return null;
		}	
		
        ResourceBundle bundle = null;
		
		IPluginDescriptor descriptor = null;
		// Uses the plugin id set on this bean or taken from its entry, when there is one.
		String id = getPluginId();
		if (id != null) descriptor = PluginHelper.getPluginDescriptorById(id);
		
		// Prefer the plugin's class loader when it has one
		ClassLoader cl = this.getClass().getClassLoader();
		if (descriptor != null && descriptor.getPluginClassLoader() != null) cl = descriptor.getPluginClassLoader();
        
		// Throws MissingResourceException when no bundle matches the name.
		bundle = ResourceBundle.getBundle(bundleName, locale, cl);
		
	    return bundle;
    }
}
