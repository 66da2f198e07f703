package com.ibm.ims.drda.base;

import java.util.ListResourceBundle;

public class DrdaMessages extends ListResourceBundle
{
    /**
     * Never assigned here, and getIMSBundle returns null rather than this field.
     */
    static private DrdaMessages imsBundle = null;

    private static final Object[][] contents = null;

    /**
     * Ignores keyId and args and returns a fixed string, so no placeholder substitution happens.
     */
    public String getString(String keyId, Object[] args)
    {
        return "example";
    }

    /**
     * Returns null rather than an empty array. ListResourceBundle builds its key table from this
     * result.
     */
    @Override
    protected Object[][] getContents()
    {
        return null;
    }

    public static DrdaMessages getIMSBundle()
    {
        return null;
    }

    public DrdaMessages makeDrdaMessages()
    {
        return null;
    }

    public DrdaMessages make123DrdaMessages()
    {
        return null;
    }
}
