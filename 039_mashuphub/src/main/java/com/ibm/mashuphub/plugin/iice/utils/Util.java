package com.ibm.mashuphub.plugin.iice.utils;

import com.ibm.json.java.JSONArray;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;

/**
 * Static helpers for CSV lists, XML character checks, parameter substitution in filter strings,
 * cloning, hashing and sorting.
 */
public class Util {
	/**
	 * Public and mutable, so changing it affects every later convertToCSV call in the JVM. When
	 * false, null items are written as "null".
	 */
	public static boolean CONVERT_TO_CSV_PRINT_NULLS_AS_EMPTY = true;

	public static final String PROPERTY_SEPARATOR = ",";
	private static final String VARIABLE_SEPARATOR = "%";
	private static final String STRING_VARIABLE_SEPARATOR = "string";
	private static final String DATE_VARIABLE_SEPARATOR = "date";

	public static List<String> convertToList(String csv) {
		// Empty items are dropped and items are not trimmed: "a,,b" gives [a, b]. A CSV with empty
		// items therefore does not survive a round trip.
		StringTokenizer tokenizer = new StringTokenizer(csv, PROPERTY_SEPARATOR);
		List<String> result = new ArrayList<String>(tokenizer.countTokens());
		while (tokenizer.hasMoreTokens()) {
			result.add(tokenizer.nextToken());
		}

		return result;
	}

	public static String convertToCSV(String[] array) {
		List<String> list = Arrays.asList(array);
		return convertToCSV(list);
	}

	public static String convertToCSV(List<String> list) {
		final StringBuilder builder = new StringBuilder();
		for (Iterator<String> iterator = list.iterator(); iterator.hasNext();) {
			String string = iterator.next();
			if (string == null && CONVERT_TO_CSV_PRINT_NULLS_AS_EMPTY) {
				string = "";
			}
			builder.append(string);
			if (iterator.hasNext()) {
				builder.append(PROPERTY_SEPARATOR);
			}
		}
		return builder.toString();
	}


   public static boolean hasIllegalXMLCharacters(String str) { 
	   boolean illegal = false; 
	   
	   for (int i = 0; i < str.length(); i++) { 
		   char ch = str.charAt(i); 
		   // Only characters below 0x20 are checked. Tab, line feed and carriage return are
		   // allowed; any other control character marks the string illegal.
		   if (ch < 0x20) { 
			   switch (ch) { 
			   case 0x9: 
				   case 0xA: 
				   case 0xD: 
					   break; 
				   default: 
					   illegal = true; 
					   break; 
			   }
		   }

		   // Found a bad char: 
		   if (illegal) { 
			   break; 
		   }
	   }
	   
	   return illegal; 
   } 	

   /** 
	* Strips out the given invalid characters. 
    * @param in - Input xml string which may have illegal characters
    * @param invalidChars - the characters to be removed
    * @return - the string without the invalid characters. 
    */ 
   public static String stripNonValidXMLCharactersFromTag(String in, String invalidChars) { 
	   StringBuilder out = new StringBuilder(); 
	   	   
	   // Null or empty input gives an empty string before invalidChars is read.
	   if (in == null || ("".equals(in))) { 
		   return ""; 
	   } 
	   
	   int len = in.length(); 
	   for (int i = 0; i < len; i++) { 
		   char ch = in.charAt(i); 

		   // Every occurrence of any character in invalidChars is removed, and the remaining
		   // characters keep their order.
		   if (invalidChars.indexOf(ch) == -1) {
			   out.append(ch);
		   }
	   }
	   return out.toString() ;
   }

    /**
     * It assumes the locale used to format dates is the same as passed to this method
     */
	public static String insertParametersVauesFromParameters(String filters,
			HashMap<String, Parameter> params, Locale locale) throws IllegalArgumentException{
		HashMap<String, String> parameters = new HashMap<String, String>();
		for(String k: params.keySet()){
			// A null value falls back to the parameter's default value.
			String value = params.get(k).getValue();
			if(value == null)
				value = params.get(k).getDefaultValue();
			
			parameters.put(k, value);
		}
		return insertParametersVaues(filters, parameters, locale);
	}	
	
    
    /**
     * The filter starts with a header "%N%". Parameter names in the text sit between two
     * separators of N+1 percent signs around "string" or "date". Example with N=1:
     * "%1%a=%%string%%p%%string%%" gives a='v' when p is v.
     */
    public static String insertParametersVaues(String filters, HashMap<String, String> parameters, Locale locale) throws IllegalArgumentException {
        int length = getVariableSeparatorLengthFromHeader(filters);
        String rs = removeVariableSeparatorLengthHeader(filters, length);
        // String markers are replaced before date markers.
        rs = insertParameterValues(rs, length, STRING_VARIABLE_SEPARATOR, parameters, locale);
        rs = insertParameterValues(rs, length, DATE_VARIABLE_SEPARATOR, parameters, locale);
        return rs;
    }

    private static String insertParameterValues(String filters, int length, String variableSeparator, HashMap<String, String> parameters, Locale locale) throws IllegalArgumentException {
        try {
            StringBuffer rs = new StringBuffer();
            String variableSep = getVariableSeparator(variableSeparator,length);
            // split takes a regular expression, but the separator holds only percent signs and
            // letters, so it matches literally. split also drops trailing empty tokens.
            String[] tokens = filters.split(variableSep);
            // Even tokens are literal text and odd tokens are parameter names, so the loop
            // advances two tokens per pass.
            for (int i = 0; i < tokens.length; i++) {
                rs.append(tokens[i]);
                i++;
                if(i<tokens.length){
                    String pName = tokens[i];
                    String value = parameters.get(pName);
                    rs.append("'");
                    if(STRING_VARIABLE_SEPARATOR.equals(variableSeparator)){
                        // String values are escaped; date values become epoch milliseconds. Both
                        // are wrapped in single quotes.
                        rs.append(escape(value));
                    }else{
                        rs.append(parseDateString(value, locale));
                    }
                    rs.append("'");
                }
            }
            return rs.toString();
        } catch (Exception e) {
            // Any failure, such as an unparseable date or a string parameter missing from the map,
            // is rethrown as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Finds the smallest N, counting from 0, for which neither the string nor the date separator
     * occurs in filters. It loops until both searches settle on the same N. Example: text
     * containing "%string%" gives N=1, with separators "%%string%%" and "%%date%%".
     */
    public static int getVariableSeparatorLength(String filters){
        int length1 = 0;
        int length2 = 0;
        do{
            length1 = getVariableSeparatorLengthStartingFrom(filters, length2, STRING_VARIABLE_SEPARATOR);
            length2 = getVariableSeparatorLengthStartingFrom(filters, length1, DATE_VARIABLE_SEPARATOR);
        }while (length1 != length2);
        return length1;
    }

    private static int getVariableSeparatorLengthStartingFrom(String filters, int from, String varSuffix) {
        int length = from;
        String varSep = getVariableSeparator(varSuffix,length);
        while(filters.indexOf(varSep) >= 0 ){
            length++;
            varSep = getVariableSeparator(varSuffix,length);
        }
        return length;
    }
    
    public static String getStringVariableSeparator(int length){
        return getVariableSeparator(STRING_VARIABLE_SEPARATOR,length);
    }
    
    public static String getStringSafe(Entry entry, String key){
        String source = entry.getAttribute(key);
        return source==null ? "" : source;
    }
    public static String getStringSafe(HashMap<String,Object> map, String key){
        Object source = map.get(key);
        return source==null ? "" : source.toString();
    }
    
    public static String getDateVariableSeparator(int length){
        return getVariableSeparator(DATE_VARIABLE_SEPARATOR,length);
    }    
    
    /**
     * Example: length 2 and filters "x" give "%2%x". The two private helpers below read and strip
     * this header.
     */
    public static String addVariableSeparatorLengthHeader(String filters, int length){
        return VARIABLE_SEPARATOR+length+VARIABLE_SEPARATOR+filters;
    }
    
    
    private static String removeVariableSeparatorLengthHeader(String filters, int length){
        String header = VARIABLE_SEPARATOR+length+VARIABLE_SEPARATOR;
        return filters.substring(header.length());
    }

    private static int getVariableSeparatorLengthFromHeader(String filters){
        // Looks for the closing percent sign from index 1, after the opening one. A string without
        // a header throws from substring or parseInt.
        int end = filters.indexOf(VARIABLE_SEPARATOR,VARIABLE_SEPARATOR.length());
        String lengthS = filters.substring(VARIABLE_SEPARATOR.length(), end);
        return Integer.parseInt(lengthS);
    }

    private static String getVariableSeparator(String variableSeparator, int length) {
        // Adds length extra percent signs on each side: length 2 and "date" give "%%%date%%%".
        String sep = VARIABLE_SEPARATOR;
        for (int i = 0; i < length; i++) {
            sep+=VARIABLE_SEPARATOR;
        }
        return sep+variableSeparator+sep;
    }
    
    public static long parseDateString(String date, Locale locale) throws IICERuntimeException {
        // Expects the locale's SHORT date with MEDIUM time style and returns epoch milliseconds.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
        try {
            Date dDate = df.parse(date);
            return dDate.getTime();
        } catch (ParseException e) {
            // The current time, formatted the same way, is passed with code 1518 as an example of
            // the expected format.
            String expectedFormat = df.format(new Date());
            String msg = "Error parsing date: "+date+" with the locale: "+locale;
            throw new IICERuntimeException(msg, e, 1518,
                    new Object[] { expectedFormat });
        }
    }
    
    /**
     * Changes JVM-wide system properties; a null value removes the key.
     */
    public static void setSystemProperties(Map<String, String> properties) {
        for (Iterator<String> it = properties.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            String value = properties.get(key);
            if (value == null) {
                System.clearProperty(key);
            }
            else {
                System.setProperty(key, value);
            }
        }
    }
  

    /**
     * Verify if the logger is DEbug level enabled, in order to print a message.
     * 
     * @param log the logger to be used.
     * @param msg the message to be printed.
     */
    public static void debugLog(Log log, String msg) {
        if (log.isDebugEnabled()) {
            log.debug(msg);
        }
    }

    /**
     * Transforms a list to a JSONArray and removes duplicated values.
     * 
     * @return a JSONArrray without duplicated values. A new list is returned. 
     */
	public static JSONArray convertToJSONArray(List list) {
		// Duplicates are detected on toString values, and each value keeps the position of its
		// first occurrence. contains is a linear scan, so cost grows quadratically with list size.
		JSONArray array = new JSONArray();
		for (Object object: list) {
			String item = object.toString();
			if (!array.contains(item)) {
				array.add(item);
			}
		}

		return array;

	}
	
	/**
	 * Escapes backslashes and single quotes so the value can be placed inside a quoted parameter.
	 * @param parValue The string to escape values in, cannot be null
	 * @return The string with escaped values
	 */
	public static String escape(String parValue) {
		String value = parValue;

        // Backslashes are doubled before quotes are escaped; otherwise the backslash added for
        // each quote would be doubled too. Example: a'b\ becomes a\'b\\.
        value = value.replace("\\", "\\\\");
        value = value.replace("'", "\\'");

		return value;
	}    
	/**
	 * Makes a deep copy by a serialization round trip. Every object reachable from obj must be
	 * serializable, and null gives null.
	 */
	public static Object cloneSerializable(Serializable obj) throws IOException, ClassNotFoundException {
		ObjectOutputStream out = null;
		ObjectInputStream  in = null;
		try {
		    //Write the object out to a byte array
		    ByteArrayOutputStream bout = new ByteArrayOutputStream();
		    out = new ObjectOutputStream(bout);
		    out.writeObject(obj);
		    // Closing flushes the stream, so the byte array is complete before it is read back.
		    out.close();
	
		    //Make an input stream from the byte array and read a copy of the object back in.
		    ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
		    in = new ObjectInputStream(bin);
		    Object copy = in.readObject();
		    in.close();
		    return copy;
		}
		catch(IOException ex) {
		   	throw ex;
		} catch (ClassNotFoundException e) {
			throw e;
		}
		finally { 
			try {
				if ( out != null ) out.close();
				if ( in != null ) in.close();
			} catch(IOException ignore) {}
		}		
	}

	/**
	 * Utility method to generate a hashCode of the argument.
	 * 
	 * @param object the object to be hashed.
	 * 
	 * @return the object hascode. Returns 0 if the argument is null.
	 */
	public static int hashCode(Object object) {  
		return object == null ? 0 : object.hashCode();
	}
	
	/**
	 * Returns the boolean hash as needed in {@link Object#hashCode()} method.
	 * 
	 * @param flag The boolean value to be hashed.
	 * @return 1 if it's true, 0 if it's false.
	 */
	public static int hashCode(boolean flag) {
		// Differs from Boolean.hashCode, which gives 1231 and 1237.
		return flag ? 1: 0;
	}
	
	/**
	 * Returns true if the passed string is either null or has a length of 0 once trimmed.
	 */
	public static boolean isEmpty(String text) {
		// Whitespace-only strings count as empty.
		return text == null || text.trim().length() == 0 ;
	}
	
	/**
	 * Blank input gives emptyValue. Input that is not an integer after trimming, including values
	 * out of int range, gives exceptionValue and is logged at debug level.
	 */
	public static int getInteger(String integerString, String name, int emptyValue, int exceptionValue, Log log) {
		int myInt = emptyValue;
		if (!Util.isEmpty(integerString)) {
			String value = integerString.trim();
			try {
				myInt = Integer.parseInt(value);
			} catch (NumberFormatException ex) {
				log.debug("Invalid '"+name+"' value: "+value);
				myInt = exceptionValue;
			}
		}
		return myInt;
	}
	
    public static String formatMessage(String pattern, Object... arguments) {
    	int i = 0;
    	for (Object o: arguments) {
    		// Plain text replacement of {0}, {1} and so on, without MessageFormat quoting or
    		// number formatting; null arguments become "null". Example: "{0} of {1}" with 3 and 5
    		// gives "3 of 5".
    		pattern = pattern.replace("{"+i+"}", String.valueOf(o));
    		i++;
    	}
    	
    	return pattern;
    }
    
    /**
     * @param list the list to be ordered in a "locale" base sorter algorithm. 
     */
	public static void localeBasedSort(List<?> list, Locale locale) {
		// Sorts the list in place by the collated toString values.
		Comparator<Object> comp = new LocaleComparator(locale);
		Collections.sort(list, comp);		
	}
	
	/**
	 * Ensures an order based on the collator object from the locale.
	 *
	 */
	protected static class LocaleComparator implements Comparator<Object> {
	    Collator collator; 
	
	    public LocaleComparator(Locale locale) {
	    	// The collator keeps the default strength for the locale.
	    	collator = Collator.getInstance(locale);
	    }

	    @Override
	    public int compare(Object object1, Object object2) {
	      	return collator.compare(object1.toString(), object2.toString());
	    }
	    
	}
}
