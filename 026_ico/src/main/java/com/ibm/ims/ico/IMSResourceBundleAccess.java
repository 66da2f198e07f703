/*
 * Looks up message text by key in a resource bundle for the JVM's default locale, optionally
 * filling placeholders in that text from an argument array. Every public constant's value equals
 * its own name, so callers pass these constants as the bundle keys. The bundle is loaded on the
 * first lookup into a static field and reused by every later call. The formatting overload first
 * masks a password argument for two specific keys, writing the masked value back into the caller's
 * array, and then runs the text through MessageFormat.
 */
package com.ibm.ims.ico;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Only static members are declared, so callers use the class without creating an instance; lookups
 * go through the two getString methods.
 */
public class IMSResourceBundleAccess implements Serializable
{

    private static final String copyright =
            "Licensed Material - Property of Acme " +
            "5655-J38(C) Copyright Acme Ltd. 2004, 2006 All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or " +
            "disclosure restricted by GSA ADP Schedule Contract with " +
            "Acme Ltd. ";
    

    /**  
     * ******************** Parm
     * ******************************************
     */

    public static final String USER_NAME = "USERNAME";

    /**
     * Besides being a key, this value is compared case-insensitively with the third format
     * argument to decide whether the second argument is masked.
     */
    public static final String PASSWORD = "PASSWORD";

    public static final String GROUP_NAME = "GROUP";

    public static final String DATASTORE_NAME = "DATASTORE";

    public static final String MAP_NAME = "MAP";

    public static final String LTERM_NAME = "LTERM";

    public static final String REROUTE_NAME = "REROUTE_NAME";

    public static final String INTERACTION_VERB = "INTERACTION_VERB";

    public static final String HOST_NAME = "HOST_NAME";

    public static final String CLIENTID = "CLIENTID";

    public static final String ALTERNATE_CLIENTID = "ALTERNATE_CLIENTID";

    /**  
     * ******************** ResultString
     * *******************************
     */

    public static final String NOSECHDR = "NOSECHDR";

    /**
     * Keys in this group and below are looked up the same way as the parameter names above; the
     * code gives none of them any meaning beyond its string value.
     */
    public static final String INVSECHL = "INVSECHL";

    public static final String SECFNOPW = "SECFNOPW";

    public static final String SECFNUID = "SECFNUID";

    public static final String SECFNPUI = "SECFNPUI";

    public static final String DUPECLNT = "DUPECLNT";

    public static final String INVLDTOK = "INVLDTOK";

    public static final String INVLDSTA = "INVLDSTA";

    public static final String NFNDCOMP = "NFNDCOMP";

    public static final String NFNDFUNC = "NFNDFUNC";

    public static final String NFNDDST = "NFNDDST";

    public static final String DSCLOSE = "DSCLOSE";

    public static final String STP_CLSE = "STP_CLSE";

    public static final String DSCERR = "DSCERR";

    public static final String STOPCMD = "STOPCMD";

    public static final String COMMERR = "COMMERR";

    public static final String SECFAIL = "SECFAIL";

    public static final String PROTOERR = "PROTOERR";

    public static final String INVLDCM1 = "INVLDCM1";

    public static final String REQUEST = "REQUEST";

    public static final String CONVER = "CONVER";

    public static final String REQ_CON = "REQ_CON";

    public static final String DEAL_CTD = "DEAL_CTD";

    public static final String DEAL_ABT = "DEAL_ABT";

    public static final String BPESVCER = "BPESVCER";

    public static final String CLNTSTOP = "CLNTSTOP";

    public static final String ESTAEERR = "ESTAEERR";

    public static final String HWSFAIL = "HWSFAIL";

    public static final String HWSNOACT = "HWSNOACT";

    public static final String INACTIVE = "INACTIVE";

    public static final String INTFABD = "INTFABD";

    public static final String INVLDCID = "INVLDCID";

    public static final String NAMTKNER = "NAMTKNER";

    public static final String NFNDSVT = "NFNDSVT";

    public static final String RACFFAIL = "RACFFAIL";

    public static final String SBFLBAD = "SBFLBAD";

    public static final String IMSCONN_NAME = "IMSCONN_NAME";

    public static final String REQUEST_TYPE = "REQUEST_TYPE";

    /**
     * A key added here needs an entry with exactly the same text in the bundle, otherwise
     * getString throws MissingResourceException at the point of use rather than at startup.
     */
    public static final String ICO0001E = "ICO0001E";

    public static final String ICO0002E = "ICO0002E";

    public static final String ICO0003E = "ICO0003E";

    public static final String ICO0004E = "ICO0004E";

    public static final String ICO0005E = "ICO0005E";

    public static final String ICO0006E = "ICO0006E";

    public static final String ICO0007E = "ICO0007E";

    public static final String ICO0008E = "ICO0008E";

    public static final String ICO0009E = "ICO0009E";

    public static final String ICO0010E = "ICO0010E";

    public static final String ICO0011E = "ICO0011E";

    public static final String ICO0012E = "ICO0012E";

    public static final String ICO0013E = "ICO0013E";

    public static final String ICO0014E = "ICO0014E";

    public static final String ICO0015E = "ICO0015E";

    public static final String ICO0016E = "ICO0016E";

    public static final String ICO0017E = "ICO0017E";

    public static final String ICO0018E = "ICO0018E";

    public static final String ICO0019E = "ICO0019E";

    public static final String ICO0020E = "ICO0020E";

    public static final String ICO0022E = "ICO0022E";

    public static final String ICO0024E = "ICO0024E";

    public static final String ICO0025E = "ICO0025E";

    public static final String ICO0026E = "ICO0026E";

    public static final String ICO0027E = "ICO0027E";

    public static final String ICO0028E = "ICO0028E";

    public static final String ICO0030E = "ICO0030E";

    public static final String ICO0031E = "ICO0031E";

    public static final String ICO0032E = "ICO0032E";

    public static final String ICO0033E = "ICO0033E";

    public static final String ICO0034E = "ICO0034E";

    public static final String ICO0035E = "ICO0035E";

    public static final String ICO0037E = "ICO0037E";

    public static final String ICO0038E = "ICO0038E";

    public static final String ICO0039E = "ICO0039E";

    public static final String ICO0040E = "ICO0040E";

    public static final String ICO0041E = "ICO0041E";

    public static final String ICO0042E = "ICO0042E";

    public static final String ICO0043E = "ICO0043E";

    public static final String ICO0044E = "ICO0044E";

    public static final String ICO0045E = "ICO0045E";

    public static final String ICO0046E = "ICO0046E";

    public static final String ICO0047E = "ICO0047E";

    public static final String ICO0048E = "ICO0048E";

    public static final String ICO0049E = "ICO0049E";

    public static final String ICO0050E = "ICO0050E";

    public static final String ICO0051E = "ICO0051E";

    public static final String ICO0053E = "ICO0053E";

    public static final String ICO0054E = "ICO0054E";

    public static final String ICO0055E = "ICO0055E";

    public static final String ICO0056E = "ICO0056E";

    public static final String ICO0057E = "ICO0057E";

    public static final String ICO0058E = "ICO0058E";

    public static final String ICO0059E = "ICO0059E";

    public static final String ICO0060E = "ICO0060E";

    public static final String ICO0061E = "ICO0061E";

    public static final String ICO0062E = "ICO0062E";

    public static final String ICO0063E = "ICO0063E";

    public static final String ICO0064E = "ICO0064E";

    public static final String ICO0065E = "ICO0065E";

    public static final String ICO0066E = "ICO0066E";

    public static final String ICO0067E = "ICO0067E";

    public static final String ICO0068E = "ICO0068E";

    public static final String ICO0069E = "ICO0069E";

    public static final String ICO0070E = "ICO0070E";

    public static final String ICO0071E = "ICO0071E";

    public static final String ICO0072E = "ICO0072E";

    public static final String ICO0073E = "ICO0073E";

    public static final String ICO0074E = "ICO0074E";

    public static final String ICO0075E = "ICO0075E";

    public static final String ICO0076E = "ICO0076E";

    public static final String ICO0077E = "ICO0077E";

    public static final String ICO0078E = "ICO0078E";

    public static final String ICO0079E = "ICO0079E";

    public static final String ICO0080E = "ICO0080E";

    public static final String ICO0081E = "ICO0081E";

    public static final String ICO0082E = "ICO0082E";

    public static final String ICO0083E = "ICO0083E";

    public static final String ICO0084E = "ICO0084E";

    public static final String ICO0085E = "ICO0085E";

    public static final String ICO0086E = "ICO0086E";

    public static final String ICO0087E = "ICO0087E";

    public static final String ICO0088E = "ICO0088E";

    public static final String ICO0089I = "ICO0089I";

    public static final String ICO0090E = "ICO0090E";

    public static final String ICO0091E = "ICO0091E";

    public static final String ICO0092E = "ICO0092E";

    public static final String ICO0093E = "ICO0093E";

    public static final String ICO0094E = "ICO0094E";

    public static final String ICO0095E = "ICO0095E";

    public static final String ICO0096I = "ICO0096I";

    public static final String ICO0097E = "ICO0097E";

    public static final String ICO0098E = "ICO0098E";

    public static final String ICO0099E = "ICO0099E";

    public static final String ICO0111E = "ICO0111E";

    public static final String ICO0112E = "ICO0112E";

    public static final String ICO0113E = "ICO0113E";

    public static final String ICO0114E = "ICO0114E";

    public static final String ICO0115E = "ICO0115E";

    public static final String ICO0116E = "ICO0116E";

    public static final String ICO0119E = "ICO0119E";

    /**
     * Declaration order has no effect, because lookup uses only the string value.
     */
    public static final String ICO0117E = "ICO0117E";

    public static final String ICO0118E = "ICO0118E";

    public static final String ICO0121E = "ICO0121E";

    public static final String ICO0122E = "ICO0122E";

    public static final String ICO0123E = "ICO0123E";

    public static final String ICO0124E = "ICO0124E";

    public static final String ICO0125E = "ICO0125E";

    public static final String ICO0126E = "ICO0126E";

    public static final String ICO0127E = "ICO0127E";
    
    public static final String ICO0128E = "ICO0128E";

    public static final String ICO0129E = "ICO0129E";

    /**
     * Stays null until the first lookup and then holds the bundle for the life of the loaded
     * class.
     */
    private static ResourceBundle res = null;

    private static ResourceBundle getResourceBundle()
    {
        // The locale is read only on this first load, so a later change to the default Locale does
        // not change the language of messages.
        if (res == null)
        {
            // If no bundle with this base name exists, getBundle throws MissingResourceException
            // and the field stays null, so the next lookup tries the load again.
            res =
                    ResourceBundle
                            .getBundle(
                                    "com.ibm.ims.ico.IMSResourceBundle",
                                    Locale.getDefault());
        }

        return res;
    }

    /**
     * Returns the stored text unformatted, so any placeholders such as {0} and any doubled quotes
     * appear exactly as written in the bundle.
     */
    public final static String getString(final String key)
            throws MissingResourceException
    {
        return getResourceBundle().getString(key);
    }

    /**
     * The key must be non-null because key.equals is called on it. For the two masking keys, arg
     * must be non-null with at least three elements and a non-null third element, because
     * arg[2].toString() runs before arg[1] is null-checked. For all other keys arg is not read by
     * this method before MessageFormat receives it.
     */
    public final static String getString(final String key, Object[] arg)
            throws MissingResourceException
    {
        String basemsgfmt = getResourceBundle().getString(key);

        // Mask the password value before it is placed into the message text
        if ((key.equals(IMSResourceBundleAccess.ICO0008E)
                || key.equals(IMSResourceBundleAccess.ICO0009E))
                && arg[2].toString().compareToIgnoreCase(
                        IMSResourceBundleAccess.PASSWORD) == 0 && arg[1] != null)
        {
            // Masking keeps the length, so "secret" (6 characters) becomes "******"; the message
            // hides the characters but still shows how many there were.
            int pwdlength = arg[1].toString().length();
            // The buffer starts as a copy of the value so that each position already exists for
            // setCharAt; a buffer created empty would make setCharAt(0, ...) throw.
            StringBuffer password = new StringBuffer(arg[1].toString());

            // Each index from 0 to length - 1 is overwritten, so no original character survives;
            // an empty string skips the loop and stays empty.
            for (int i = 0; i < pwdlength; i++)
            {
                password.setCharAt(i, '*');
            }

            // This replaces the element in the caller's own array, so after the call the caller
            // sees the masked string instead of its original value.
            arg[1] = password.toString();
        }

        // A new formatter is built on every call from the looked-up text; a malformed pattern,
        // such as an unclosed brace, makes the constructor throw IllegalArgumentException.
        MessageFormat msgfmt = new MessageFormat(basemsgfmt);

        // The array is passed as the single Object argument, which MessageFormat treats as its
        // argument list, so {0} takes arg[0], {1} takes arg[1], and so on. A placeholder whose
        // index is not below the array length is left in the output as literal text, so {3} with a
        // three-element array prints "{3}".
        return msgfmt.format(arg);
    }

}
