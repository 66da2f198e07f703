/*
 * Defines how single values, value arrays and lists of value arrays are turned into display
 * strings.
 */
package com.ibm.mashuphub.plugin.iice;

import java.util.List;

public interface FormatService 
{
	public abstract String format(Object value);
	public abstract String[] formatValuesArray(Object[] values);
	public abstract List<String[]> formatListOfObjectsArray(List<Object[]> items);
}
