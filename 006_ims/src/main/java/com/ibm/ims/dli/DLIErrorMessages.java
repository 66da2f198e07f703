package com.ibm.ims.dli;

import java.util.ListResourceBundle;

/**
 * This class sets the strings that represent the detail messages of exceptions
 * thrown
 * 
 * 
 */
public class DLIErrorMessages extends ListResourceBundle {

    /**
     * Both this and imsBundle are static, so a single value is shared by every instance of the
     * bundle.
     */
    private static final Object[][] contents = null;

    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    protected Object[][] getContents() {
        return null;
    }

    /**
     * This method returns an instance of the DLIErrorMessages
     * 
     * @return IMSBundle
     */
    public static DLIErrorMessages getIMSBundle() {
        return null;
    }

    /**
     * These are instance methods, so a bundle instance is needed to call them.
     */
    public DLIErrorMessages make123DLIErrorMessages() {
        return null;
    }
    
    public DLIErrorMessages makeDLIErrorMessages() {
        return null;
    }

    private static DLIErrorMessages imsBundle;

    /**
     * This method gets the detailed message corresponding to the error number
     * 
     * @param key The error number whose corresponding message needs to be
     *            returned
     * @param args Arguments for compound messages
     * @return The error message string
     */
    public String getString(String key, Object[] args) {
        return "example";
    }

}
