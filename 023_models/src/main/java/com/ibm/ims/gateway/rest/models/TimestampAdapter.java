/*
 * JAXB adapter turning text into a Timestamp and back: unmarshal tries epoch milliseconds, then
 * Timestamp.valueOf, then the shared pattern, and marshal writes Timestamp.toString.
 */
package com.ibm.ims.gateway.rest.models;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class TimestampAdapter extends XmlAdapter<String, Timestamp> {

	/**
	 * Pattern for both static helpers, applied in the default time zone and locale.
	 */
	private static String format = "yyyy-MM-dd HH:mm:ss.SSS";

	@Override
	public Timestamp unmarshal(String value) throws Exception {
		// Handle timestamps both as numeric values and formatted date string
		Timestamp ts;
		// Numeric text is read as epoch milliseconds, e.g. "0" gives 1970-01-01T00:00:00Z.
		// Anything else is read as Timestamp text, falling back to the pattern.
		try {
			long millis = Long.parseLong(value);
			ts = new Timestamp(millis);
		} catch(NumberFormatException e) {
			try {
				ts = Timestamp.valueOf(value);
			} catch(IllegalArgumentException e2) {
				// A ParseException from this last attempt propagates out of unmarshal.
				ts = new Timestamp(getTimestampInMillis(value));
			}
		}
		
		return ts;
	}

	@Override
	public String marshal(Timestamp value) throws Exception {
		// Output drops trailing fraction zeros, so a whole second ends in ".0", which
		// Timestamp.valueOf reads back on unmarshal.
		return value.toString();
	}

	public static long getTimestampInMillis(String time) throws ParseException {
	    Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
	    DateFormat dateFormat = new SimpleDateFormat(TimestampAdapter.format);
	    calendar.setTime(dateFormat.parse(time));
	    return calendar.getTimeInMillis();
	}
	
	/**
	 * Formats the current time with the pattern and parses it back, giving now in milliseconds in
	 * the default time zone.
	 */
	public static long getCurrentTimeInMillis() throws ParseException {
	    Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
	    SimpleDateFormat dateFormat = new SimpleDateFormat(TimestampAdapter.format);
	    calendar.setTime(dateFormat.parse(dateFormat.format(calendar.getTime())));
	    return calendar.getTimeInMillis();
	}

}
