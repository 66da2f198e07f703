/*
 * Holds one mapping entry between a property name on the IICE side and its backend name, with an
 * optional alias and flags for visibility, querying, sorting and method use. The element
 * constructor reads these from XML attributes, keeps flag defaults when an attribute is absent or
 * unrecognized, and normalizes the names. equals and hashCode both cover all seven fields, so
 * entries compare by value.
 */
package com.ibm.mashuphub.plugin.iice.utils;

import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;

import org.w3c.dom.Element;

public class RepositoryConfigurationProperty { 
	
	private String iiceName = null; 

	private String backendName = null;
	
	private String alias = null;

	/**
	 * Defaults are visible, queriable and sortable, and not a method; the element constructor
	 * keeps a default when its attribute is missing or not a boolean word.
	 */
	private boolean visible = true;
		
	private boolean queriable = true;
	
	private boolean sortable = true;
	
	private boolean method = false;

	/**
	 * This constructor directly assigns every given value.
	 */
	public RepositoryConfigurationProperty (String iiceName, String backendName, String alias) { 		
		this.iiceName = iiceName;
		this.backendName = backendName;
		this.alias = alias;
	}

	/**
	 * Parses a Configuration Property.
	 * 
	 * @param e the property element 
	 */
	public RepositoryConfigurationProperty(Element e) {
		iiceName = e.getAttribute("iiceName");
		backendName = e.getAttribute("backendName");
		// A missing alias attribute leaves alias as the empty string, not null, because DOM
		// getAttribute returns an empty string for absent attributes.
		alias =  e.getAttribute("alias");
		visible = parseBoolean(e.getAttribute("visible"), visible);
		queriable = parseBoolean(e.getAttribute("queriable"),queriable);
		sortable = parseBoolean(e.getAttribute("sortable"),sortable);
		method = parseBoolean(e.getAttribute("isMethod"),method);
		
		// iiceName is required: a null or whitespace-only value throws before trimming, since
		// Util.isEmpty trims.
		if ( Util.isEmpty(iiceName) ) {
			String msg = "The iiceName value is cannot be empty or null";
			throw new IICERuntimeException(msg, 1512);			
		}
		iiceName = iiceName.trim();	
		
		// An empty backendName falls back to the trimmed iiceName, e.g. iiceName " title " with no
		// backendName gives backendName "title".
		if (Util.isEmpty(backendName)) {
			backendName = iiceName;
		} else {
			backendName = backendName.trim();
		}
		
		
		if ( !Util.isEmpty(alias) ) {
			alias = alias.trim();
		}		
	}

	/**
	 * Matches "true" or "false" ignoring case and surrounding spaces, so " TRUE " yields true;
	 * anything else, such as "yes" or "", returns defaultValue.
	 */
	private boolean parseBoolean(String value, boolean defaultValue) {
		if ( value != null ) {
			if ( value.trim().equalsIgnoreCase(Boolean.TRUE.toString()) ) {
				return true;
			}
			if ( value.trim().equalsIgnoreCase(Boolean.FALSE.toString()) ) {
				return false;
			}
		}
		return defaultValue;
	}

	public String getIiceName() {
		return iiceName;
	}


	public void setIiceName(String iiceName) {
		this.iiceName = iiceName;
	}


	public String getBackendName() {
		return backendName;
	}

	public void setBackendName(String backendName) {
		this.backendName = backendName;
	}

	public String getAlias() {
		return alias;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isQueriable() {
		return queriable;
	}

	public void setQueriable(boolean queriable) {
		this.queriable = queriable;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isMethod() {
		return method;
	}

	public void setMethod(boolean method) {
		this.method = method;
	}

	@Override
	public int hashCode() {
		// Folds the same fields that equals compares, with multiplier 31, so equal objects hash
		// equally; null strings add 0 and booleans add 1 or 0.
		int hash = 7;

		hash = 31 * hash + Util.hashCode(this.alias);
		hash = 31 * hash + Util.hashCode(this.backendName);
		hash = 31 * hash + Util.hashCode(this.iiceName);
		hash = 31 * hash + Util.hashCode(this.method);
		hash = 31 * hash + Util.hashCode(this.queriable);
		hash = 31 * hash + Util.hashCode(this.sortable);
		hash = 31 * hash + Util.hashCode(this.visible);
		return hash;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) { 
			return false;
		}
		// isAssignableFrom also accepts subclasses as candidates for equality.
		if ( !RepositoryConfigurationProperty.class.isAssignableFrom(o.getClass()) ) {
			return false;
		}
		
		RepositoryConfigurationProperty rcp = (RepositoryConfigurationProperty)o;

		boolean equals = true;
		// iiceName and backendName must be non-null here, as the element constructor ensures; only
		// alias is compared null-safely.
		equals = equals && this.iiceName.equals(rcp.getIiceName());
		equals = equals && this.backendName.equals(rcp.getBackendName());
		equals = equals && (this.alias == null && rcp.getAlias() == null || (this.alias != null && this.alias.equals(rcp.getAlias())) );
		equals = equals && this.visible == rcp.isVisible();
		equals = equals && this.queriable == rcp.isQueriable();
		equals = equals && this.sortable == rcp.isSortable();
		equals = equals && this.method == rcp.isMethod();
						
		return equals;
	}


	
	
	
}
