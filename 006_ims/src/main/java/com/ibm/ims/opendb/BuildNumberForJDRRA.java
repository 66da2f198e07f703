/*
 * Exposes a build identifier as the public constant BUILD_NUMBER, which callers read without an
 * instance; the private getBuildNumber returns an equal literal.
 */
package com.ibm.ims.opendb;

import java.util.logging.Logger;

public class BuildNumberForJDRRA {
    public static final String BUILD_NUMBER = "example";

    private static final Logger logger = null;

    private static String getBuildNumber() {
        String buildNumber = "example";
        return buildNumber;
    }

    public BuildNumberForJDRRA makeBuildNumberForJDRRA() {
        return null;
    }

    public BuildNumberForJDRRA make123BuildNumberForJDRRA() {
        return null;
    }
}
