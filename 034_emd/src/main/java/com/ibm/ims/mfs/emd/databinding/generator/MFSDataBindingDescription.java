package com.ibm.ims.mfs.emd.databinding.generator;

import commonj.connector.metadata.description.DataBindingDescription;

/**
 * Description of a Data Object.
 * This is a class that encapsulates the class name of a data object, its
 * definition as a string, the option to indicate if it is a root class or
 * not, and the option to indicate if a data object is a databinding
 * (SDO) object or just a Java bean.
 */
public class MFSDataBindingDescription implements DataBindingDescription 
{
	/** This is the copyright statement */
	private static final String copyright =
	"Licensed Material - Property of Acme Software 5655-J38(C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software. ";
	
	/** Class name */
	private String className_ = null;
	
	/** Definition */
	private String definition_ = null;
	
	/** Option to indicate if a data object is a root class or not */
	private boolean isRoot_ = false;
	
	/** Option to indicate if a data object is a databinding (SDO) object such as  
	    specific EMD records or Java bean (POJO) */
	private boolean isDataBinding_ = false;
	
	/**
	 * Constructor
	 */
	private MFSDataBindingDescription()
	{
	}
	
	/**
	 * Constructor
	 */
	public MFSDataBindingDescription(String className,
										String definition,
										boolean isRoot,
										boolean isDataBinding)
	{
		// Only this constructor is public, so callers cannot build a description whose fields stay
		// at their null and false defaults.
		super();
		// Values are stored exactly as passed, with no checks; a null class name or definition is
		// kept and later returned unchanged by the getters.
		className_ = className;
		definition_ = definition;
		isRoot_ = isRoot;
		// The two flags are independent; any combination is accepted.
		isDataBinding_ = isDataBinding;
	}
    
	/**
	 * Returns <code>true</code> if this Data Object is a root object, otherwise it returns <code>false</code>.
	 */
	public boolean isRoot()
	{
		return isRoot_;
	}
    
	/**
	 * Returns <code>true</code> if this Data Object is a databinding (SDO) object,
	 * otherwise it returns <code>false</code> (such as a Java bean (POJO)).
	 */
	public boolean isDataBinding()
	{
		return isDataBinding_;
	}
    
	/**
	 * Returns the full qualified class name of the data bindings class.
	 * @see commonj.connector.metadata.description.DataBindingDescription#getDataBindingClassName()
	 */
	public String getDataBindingClassName()
	{
		// No method reassigns the fields, so the returned name never changes after construction.
		return className_;
	}
    
	/**
	 * Returns the definition value of the data object.
	 * @see commonj.connector.metadata.description.DataBindingDescription#getDataBindingDefinition()
	 */
	public String getDataBindingDefinition()
	{
		return definition_;
	}
}
