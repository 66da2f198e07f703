/*
 * Describes one entry parameter: name, type, default and current value, help text, prompt text,
 * order, optional flag and display name. The id and timestamp have getters only.
 */
package com.ibm.mashuphub.core.model;

public interface IParameter
{
	
	/**
	 * Parameter flags use "Y" and "N", unlike IEntry's "1" and "0".
	 */
	public final static String TRUE = "Y";
	
	public final static String FALSE = "N";

	public String getId();
	
	public String getName();
	
	public void setName( String name );
	
	public String getType();
	
	public void setType( String type );
	
	public String getDefaultValue();
	
	public void setDefaultValue( String value );
	
	public String getValue();
	
	public void setValue( String value );
	
	public String getHelpText();
	
	public void setHelpText( String helptext );
	
	public String getPrompt();
	
	public void setPrompt( String prompt );
	
	public boolean isPrompt();
	
	public int getParameterOrder();
	
	public void setParameterOrder( int order );
	
	public boolean isOptional();
	
	public void setOptional( boolean optional );
	
	public String getDisplayName();
	
	public void setDisplayName( String name );
	
	public String getTimestamp();
	
}
