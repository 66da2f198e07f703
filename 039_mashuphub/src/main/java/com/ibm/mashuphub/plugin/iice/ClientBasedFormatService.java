/*
 * Formats values as text using the locale taken from the request it was built with. Numbers,
 * dates, string arrays and date arrays get locale-aware or comma-joined text, and anything else
 * falls back to the parent's toString-based conversion. The inherited array and list methods call
 * format, so they pick up these rules without being overridden.
 */
package com.ibm.mashuphub.plugin.iice;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.plugin.iice.utils.Util;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class ClientBasedFormatService extends DefaultFormatService {

	private Locale locale;
	

	public ClientBasedFormatService(RequestData rData){
		super();
		initialize(rData);
	}

	private void initialize(RequestData rData){
		this.locale = rData.getLocale();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.iice.FormatService#format(java.lang.Object)
	 */
	@Override
	public String format(Object value)
	{
		// Null goes to the parent, which turns it into an empty string.
		if (value==null)
			return super.format(value);

		//from numbers to string
		if (Number.class.isAssignableFrom(value.getClass()))
	    	return formatNumber((Number) value);
		// The isAssignableFrom check also matches Date subclasses, so they are formatted like
		// plain dates.
		if (Date.class.isAssignableFrom(value.getClass()))
	    	return formatDate((Date) value);
		
		//from single Strings arrays to comma separated string
		if (String[].class.isAssignableFrom(value.getClass())){
			String[] array = (String[]) value;
			return Util.convertToCSV(array);
		}
		
		//from Dates arrays to string
		if (Date[].class.isAssignableFrom(value.getClass())){
			// Each date is formatted on its own, and the resulting strings are then handed to
			// Util.convertToCSV in the same way as a plain string array.
			String[] array = formatDateArray((Date[]) value);
			return Util.convertToCSV(array);
		}
			
		return super.format(value);
	}

	protected String formatNumber(Number number) {
		NumberFormat format = NumberFormat.getNumberInstance(getLocale());
		return format.format(number);
	}

	protected String formatDate(Date timetamp) {
		// Uses the medium date style with the long time style, both in the request locale.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, getLocale());
		return format.format(timetamp);
	}

	protected String[] formatDateArray(Date[] timestampArray) {
		// One formatter is built per call and reused for every element, rather than one per date.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, getLocale());	
		String[] result = new String[timestampArray.length];
		for (int i = 0; i < timestampArray.length; i++)
			result[i] = format.format(timestampArray[i]);

		return result;
	}

	/**
	 * All three formatting helpers read the locale through this method, so overriding it changes
	 * them all at once.
	 */
	protected Locale getLocale() {
		return this.locale;
	}

}
