/*
 * Chooses a row builder by output type: exactly "csv" selects CSV and any other string selects
 * JSON. A null type throws NullPointerException.
 */
package com.ibm.mmms.view.builders;

public class BuilderFactory
{
	public BuilderFactory()
	{
		
	}
	
	public static Builder getBuilder(String type)
	{
		if (type.equals("csv"))
		{
			return new CSV();
		}
		else
		{
			return new JSON();
		}
	}
	
	public static Builder getStreamingBuilder(String type)
	{
		if (type.equals("csv"))
		{
			return new CSV_Streaming();
		}
		else
		{
			return new JSON_Streaming();
		}
	}
}
