package com.ibm.mashuphub.util;

import com.ibm.mashuphub.model.Plugin;

import java.util.Comparator;
import java.util.Locale;

/**
 * Class used to compare Plugins based on their localized names
 *
 */
public class PluginLocalizedNameComparator implements Comparator<Plugin>{
	private Locale locale;
	
	/**
	 * Returns the copyright notice.
	 */
	static final String copyright(){
   		return "\n\nLicensed Materials - Property of Example\n" +
      "Package: com.ibm.mashuphub\n" +
      "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}	
	
	/**
	 * Default constructor
	 * @param locale the locale you want to use
	 */
	public PluginLocalizedNameComparator(Locale locale) {
		this.locale=locale;
	}
	
	/**
	 * Compares the two specified plugins based on their localized names
	 * @param o1 the first plugin
	 * @param o2 the second plugin
	 * @return 0 if the names are the same, a negative or positive value otherwise
	 */
	@Override
	public int compare(Plugin o1, Plugin o2) {
		String s1=o1.getLocalizedUIName(locale);
		String s2=o2.getLocalizedUIName(locale);
		// A null name is treated as "" so it sorts first. compareTo orders by character code and
		// is case-sensitive, not locale-aware, so "Zeta" sorts before "alpha".
		if(s1==null){
			s1="";
		}
		if(s2==null){
			s2="";
		}
		return s1.compareTo(s2);
	}
}
