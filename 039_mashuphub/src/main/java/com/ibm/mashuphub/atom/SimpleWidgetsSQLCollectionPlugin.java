package com.ibm.mashuphub.atom;

/** Base class of the widget collections (generic widgets, generated widgets, iWidget packages).
 * The records are searched and filtered as in SimpleSQLCollectionPlugin; the entries carry the widget
 * catalog, so the namespace under which completeEntry looks up the categories, tags, metadata and
 * permission elements is the widget namespace that the subclasses' fillEntry writes.
 */
public abstract class SimpleWidgetsSQLCollectionPlugin extends SimpleSQLCollectionPlugin {

    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    public SimpleWidgetsSQLCollectionPlugin(String... searchTypes) {
        super(searchTypes);
    }

    @Override
    protected String getNamespaceUrl() {
        return "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/";
    }
}
