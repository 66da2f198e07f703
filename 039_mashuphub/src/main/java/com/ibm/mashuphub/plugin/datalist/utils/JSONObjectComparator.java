package com.ibm.mashuphub.plugin.datalist.utils;

import com.ibm.json.java.JSONObject;

import java.util.Comparator;

/**
 * Used to compare 2 JSON objects based on the value of the
 * passed in top level attribute name. A missing attribute
 * is treated as an empty value.
 *
 */
public class JSONObjectComparator implements Comparator<JSONObject> {

	static final String copyright() {
		return ResourceHelper.COPYRIGHT_NOTICE;
	}		
	
	private String attributeName = ""; //$NON-NLS-1$
	
	/**
	 * Constructor. Must provide the name of the top level attribute for
	 * comparison.
	 * 
	 * @param attributeName
	 */
	public JSONObjectComparator(String attributeName) {
		this.attributeName = attributeName;
	}
	
	/**
	 * Compares the values of the configured attribute, using the type of
	 * the first object's value to choose the comparison.
	 */
	@Override
	public int compare(JSONObject jo1, JSONObject jo2) {
        // The type of jo1's value picks the comparison. Numeric values of differing types compare
        // as doubles; a numeric value against a non-numeric one, or a null or other-typed value
        // on jo1, falls through to string comparison.
        int r;
        
        Object o1 = jo1.get(this.attributeName);
        Object o2 = jo2.get(this.attributeName);
		
        if (o1 instanceof String) {
        	// o1 is non-null here; a missing o2 compares as "".
        	String arg1 = o1 != null ? o1.toString() : ""; //$NON-NLS-1$
        	String arg2 = o2 != null ? o2.toString() : ""; //$NON-NLS-1$
        	r = arg1.compareTo(arg2);        	
        } else if (o1 instanceof Number && o2 instanceof Number && o1.getClass() != o2.getClass()) {
    		double arg1 = ((Number) o1).doubleValue();
    		double arg2 = ((Number) o2).doubleValue();
    		r = (arg1 > arg2) ? 1  : (arg1 == arg2 ? 0 : -1);
        } else if (o1 instanceof Long && (o2 == null || o2 instanceof Long)) {
    		// A missing o2 compares as 0.
    		long arg1 = o1 != null ? ((Long) o1).longValue() : 0;
    		long arg2 = o2 != null ? ((Long) o2).longValue() : 0;
    		r = (arg1 > arg2) ? 1  : (arg1 == arg2 ? 0 : -1);
        } else if (o1 instanceof Integer && (o2 == null || o2 instanceof Integer)) {
    		int arg1 = o1 != null ? ((Integer) o1).intValue() : 0;
    		int arg2 = o2 != null ? ((Integer) o2).intValue() : 0;
    		r = (arg1 > arg2) ? 1  : (arg1 == arg2 ? 0 : -1);
        } else if (o1 instanceof Short && (o2 == null || o2 instanceof Short)) {
    		short arg1 = o1 != null ? ((Short) o1).shortValue() : 0;
    		short arg2 = o2 != null ? ((Short) o2).shortValue() : 0;
    		r = (arg1 > arg2) ? 1  : (arg1 == arg2 ? 0 : -1);
        } else if (o1 instanceof Double && (o2 == null || o2 instanceof Double)) {
    		double arg1 = o1 != null ? ((Double) o1).doubleValue() : 0.0D;
    		double arg2 = o2 != null ? ((Double) o2).doubleValue() : 0.0D;
    		r = (arg1 > arg2) ? 1  : (arg1 == arg2 ? 0 : -1);
        } else if (o1 instanceof Float && (o2 == null || o2 instanceof Float)) {
    		float arg1 = o1 != null ? ((Float) o1).floatValue() : 0.0F;
    		float arg2 = o2 != null ? ((Float) o2).floatValue() : 0.0F;
    		r = (arg1 > arg2) ? 1  : (arg1 == arg2 ? 0 : -1);
        } else {
        	// A missing attribute becomes "", so it sorts before any non-empty value, e.g. missing
        	// vs 5 compares "" with "5".
        	String arg1 = o1 != null ? o1.toString() : ""; //$NON-NLS-1$
        	String arg2 = o2 != null ? o2.toString() : ""; //$NON-NLS-1$
        	r = arg1.compareTo(arg2);
        }
        
        return r;
	}
}
