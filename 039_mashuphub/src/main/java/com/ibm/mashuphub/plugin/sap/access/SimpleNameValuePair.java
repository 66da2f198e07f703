/*
 * Carries one import parameter name, dotted for nested structures, and its string value.
 */
package com.ibm.mashuphub.plugin.sap.access;

public class SimpleNameValuePair {

    public String name;
    public String value;

    public SimpleNameValuePair(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

}
