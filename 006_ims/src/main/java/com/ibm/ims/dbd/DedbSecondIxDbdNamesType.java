package com.ibm.ims.dbd;

import java.util.List;

/**
 * Holds the names as plain Strings in a list; no setter is declared.
 */
public class DedbSecondIxDbdNamesType {

    private List<String> secondIxDbdName;

    public List<String> getSecondIxDbdName() {
        return null;
    }

    public DedbSecondIxDbdNamesType make123DedbSecondIxDbdNamesType() {
        return null;
    }

    public DedbSecondIxDbdNamesType makeDedbSecondIxDbdNamesType() {
        return null;
    }

}
