package com.ibm.mmms.utils;

import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.sql.DecimalParamSQL;
import com.ibm.mmms.models.sql.LongParamSQL;
import com.ibm.mmms.models.sql.Param;
import com.ibm.mmms.models.sql.VarcharParamSQL;

import java.net.URLDecoder;

/**
 * Checks and conversions of request values
 */
public class Helper {

	/**
	 * @return true if the value is given and not blank
	 */
	public static boolean validate(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * Checks a value against a CDR element type: string, text, int, decimal, date (a long
	 * timestamp) or unlimited
	 */
	public static boolean validateType(String value, String type) {
		if(value == null) return false;
		try {
			if("string".equals(type) || "text".equals(type) || "unlimited".equals(type)) {
				return true;
			}else if("int".equals(type) || "date".equals(type)) {
				Long.parseLong(value.trim());
				return true;
			}else if("decimal".equals(type)) {
				Double.parseDouble(value.trim());
				return true;
			}
		}catch(NumberFormatException e) {
			return false;
		}
		return false;
	}

	/**
	 * Decodes a value taken from a URL path; a value that can not be decoded is returned as is
	 */
	public static String unescapeUrlString(String s) {
		if(s == null) return null;
		try {
			return URLDecoder.decode(s, "UTF-8");
		}catch(Exception e) {
			return s;
		}
	}

	/**
	 * The parameter that stores a value in the column of a CDR element; numbers that can not be
	 * read are stored as -1
	 */
	public static Param buildInsertForData(CDRElementObj e, String value) {
		String type = e.getType();
		if("int".equals(type) || "date".equals(type)) {
			try { return new LongParamSQL(Long.parseLong(value.trim())); } catch(Exception ex) { return new LongParamSQL(-1); }
		}else if("decimal".equals(type)) {
			try { return new DecimalParamSQL(Double.parseDouble(value.trim())); } catch(Exception ex) { return new DecimalParamSQL(-1); }
		}
		return new VarcharParamSQL(value);
	}
}
