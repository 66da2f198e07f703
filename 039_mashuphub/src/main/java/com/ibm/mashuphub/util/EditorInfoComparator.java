/*
 * Sorts editor entries alphabetically by their name label in the one locale given at construction,
 * so a list of editors can be shown in name order.
 */
package com.ibm.mashuphub.util;

import com.ibm.mashuphub.core.internal.extension.EditorInfo;

import java.util.Comparator;
import java.util.Locale;

/**
 * A comparator for comparing the NLS names of MashupHub editors.
 */
public class EditorInfoComparator implements Comparator<EditorInfo>
{
    static final String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor\n" +
               "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }
    
    private Locale locale;

    /**
     * @param locale the locale
     */
    public EditorInfoComparator(Locale locale)
    {
        super();
        this.locale = locale;
    }

    @Override
    public int compare(EditorInfo o1, EditorInfo o2) {
        String s1 = o1.getNameLabel(locale);
        String s2 = o2.getNameLabel(locale);
        
        // A missing label counts as the empty string and sorts before every other label. compareTo
        // compares UTF-16 code units with no locale rules, so "Zed" sorts before "alpha".
        if (s1 == null) s1 = "";
        if (s2 == null) s2 = "";
        
        return s1.compareTo(s2);
    }
}
