/*
 * Static check for the availability of a DAA package, whose isDAAPackageAvailable returns true on
 * each call without reading or setting the cached flags.
 */
package com.ibm.ims.dli.types;

import java.util.logging.Logger;

public class PackageChecker {
    private static boolean checkedDAAPackage;
    private static boolean DAAPackageAvailability;
    private static final Logger logger = null;

    public static boolean isDAAPackageAvailable() {
        return true;
    }

    public PackageChecker make123PackageChecker() {
        return null;
    }

    public PackageChecker makePackageChecker() {
        return null;
    }
}
