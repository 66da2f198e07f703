package com.ibm.mashuphub.model.dataobject;

/**
 * Construct to be used as key name in entry attributes for Space specific data (i.e. tile, description, etc). Used to
 * hold data for all locale variants - attribute key is <code>titleForAllLocales.&lt;langcode&gt;</code>
 * 
 */
public class SpaceTemplate {
    /**
     * A locale variant appends "." and the language code, e.g. "titleForAllLocales.en".
     */
    public static final String TITLE_FOR_ALL_LOCALES = "titleForAllLocales";
    public static final String DESCRIPTION_FOR_ALL_LOCALES = "descriptionForAllLocales";
}
