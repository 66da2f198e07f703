/*
 * Converts values to text with toString and maps null to an empty string. The array and list
 * methods apply the overridable format to each element, so a subclass only needs to replace
 * format.
 */
package com.ibm.mashuphub.plugin.iice;

import java.util.ArrayList;
import java.util.List;

public class DefaultFormatService implements FormatService {
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.iice.FormatService#format(java.lang.Object)
	 */
	public String format(Object value)
	{
		return value==null?"":value.toString();
	}
	

	public String[] formatValuesArray(Object[] values){
		String[] result = new String[values.length];
		
		for (int i=0; i< result.length; i++){
			result[i] = format(values[i]);
		}
		
		return result;
	}


	public  List<String[]> formatListOfObjectsArray(List<Object[]> items){
		// The result list is presized to the number of input arrays and keeps their order.
		ArrayList<String[]> result = new ArrayList<String[]>(items.size());
		
		for (Object[] values : items){
			result.add (formatValuesArray(values));
		}
		
		return result;
	}

}
