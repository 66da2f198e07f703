/*
 * Defines string keys for a resource bundle of localized error texts, with static helpers that
 * look a key up, fill in numbered placeholders, and turn an exception into a short line of text.
 * Both getString overloads go through getResourceBundle, which loads the bundle on first use and
 * keeps it in a static field for every later call. The bundle is chosen by the JVM default locale
 * at that first call, so changing the default locale afterwards does not switch languages.
 * getExceptionMessage does not touch the bundle.
 */
package com.ibm.mashuphub.plugin.ims;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * All members are static; each key constant holds its own name as its value, so the constant can
 * be passed straight to getString and the bundle entry must use exactly that text.
 */
public class IMSConnectErrorMessage {
    /**
     * All message ID should be stored here.
     */
    /*
     * Messages for IMS_Connect adapters
     */
    public static final String IRW0001E                       = "IRW0001E";
    public static final String IRW0002E                       = "IRW0002E";
    public static final String IRW0003E                       = "IRW0003E";
    public static final String IRW0004E                       = "IRW0004E";
    public static final String IRW0005E                       = "IRW0005E";
    public static final String IRW0006E                       = "IRW0006E";
    /**
     * Suffixed keys such as this one are separate entries; the bundle needs a line named
     * IRW0006_1E, not a variant of IRW0006E.
     */
    public static final String IRW0006_1E                     = "IRW0006_1E";
    public static final String IRW0006_2E                     = "IRW0006_2E";
    public static final String IRW0007E                       = "IRW0007E";
    public static final String IRW0008E                       = "IRW0008E";
    public static final String IRW0009E                       = "IRW0009E";
    public static final String IRW0010E                       = "IRW0010E";
    public static final String IRW0011E                       = "IRW0011E";
    public static final String IRW0012E                       = "IRW0012E";
    public static final String IRW0013E                       = "IRW0013E";
    public static final String IRW0014E                       = "IRW0014E";
    public static final String IRW0015E                       = "IRW0015E";
    public static final String IRW0016E                       = "IRW0016E";
    public static final String IRW0017E                       = "IRW0017E";
    public static final String IRW0018E                       = "IRW0018E";
    public static final String IRW0019E                       = "IRW0019E";
    public static final String IRW0020E                       = "IRW0020E";
    public static final String IRW0021E                       = "IRW0021E";
    public static final String IRW0022E                       = "IRW0022E";
    public static final String IRW0023E                       = "IRW0023E";
    public static final String IRW0024E                       = "IRW0024E";
    public static final String IRW0025E                       = "IRW0025E";
    public static final String IRW0026E                       = "IRW0026E";
    public static final String IRW0027E                       = "IRW0027E";
    public static final String IRW0028E                       = "IRW0028E";
    public static final String IRW0029E                       = "IRW0029E";
    public static final String IRW0030E                       = "IRW0030E";
    public static final String IRW0031E                       = "IRW0031E";
    public static final String IRW0032E                       = "IRW0032E";
    public static final String IRW0033E                       = "IRW0033E";
    public static final String IRW0034E                       = "IRW0034E";
    public static final String IRW0035E                       = "IRW0035E";
    public static final String IRW0036E                       = "IRW0036E";
    public static final String IRW0037E                       = "IRW0037E";
    public static final String IRW0038E                       = "IRW0038E";
    public static final String IRW0039E                       = "IRW0039E";
    public static final String IRW0040E                       = "IRW0040E";
    public static final String IRW0041E                       = "IRW0041E";
    public static final String IRW0042E                       = "IRW0042E";
    public static final String IRW0043E                       = "IRW0043E";
    public static final String IRW0044E                       = "IRW0044E";
    public static final String IRW0045E                       = "IRW0045E";
    public static final String IRW0046E                       = "IRW0046E";
    public static final String IRW0047E                       = "IRW0047E";
    public static final String IRW0048E                       = "IRW0048E";
    public static final String IRW0049E                       = "IRW0049E";
    public static final String IRW0050E                       = "IRW0050E";
    public static final String IRW0051E                       = "IRW0051E";
    /**
     * Key numbers are not contiguous; any key handed to getString that has no bundle entry makes
     * ResourceBundle throw MissingResourceException rather than return null.
     */
    public static final String IRW0098E                       = "IRW0098E";
    public static final String IRW0099E                       = "IRW0099E";
    public static final String IRW0901E                       = "IRW0901E";
    public static final String IRW0902E                       = "IRW0902E";
    public static final String IRW0903E                       = "IRW0903E";
    public static final String IRW0904E                       = "IRW0904E";
    public static final String IRW0905E                       = "IRW0905E";
    public static final String IRW0906E                       = "IRW0906E";
    public static final String IRW0907E                       = "IRW0907E";
    
    /*
     * Return code messages.
     */
    
    public static final String HWS_RESCODE_4                  = "HWS_RESCODE_4";
    /**
     * Only the numbers listed here have constants, e.g. there is HWS_RESCODE_17 and HWS_RESCODE_20
     * but nothing between; a key for another number would still have to exist in the bundle to be
     * looked up.
     */
    public static final String HWS_RESCODE_5                  = "HWS_RESCODE_5";
    public static final String HWS_RESCODE_6                  = "HWS_RESCODE_6";
    public static final String HWS_RESCODE_7                  = "HWS_RESCODE_7";   
    public static final String HWS_RESCODE_8                  = "HWS_RESCODE_8";
    public static final String HWS_RESCODE_9                  = "HWS_RESCODE_9";  
    public static final String HWS_RESCODE_10                 = "HWS_RESCODE_10";
    public static final String HWS_RESCODE_11                 = "HWS_RESCODE_11";
    public static final String HWS_RESCODE_12                 = "HWS_RESCODE_12";
    public static final String HWS_RESCODE_13                 = "HWS_RESCODE_13";
    public static final String HWS_RESCODE_14                 = "HWS_RESCODE_14";
    public static final String HWS_RESCODE_15                 = "HWS_RESCODE_15";
    public static final String HWS_RESCODE_16                 = "HWS_RESCODE_16";
    public static final String HWS_RESCODE_17                 = "HWS_RESCODE_17";
    public static final String HWS_RESCODE_20                 = "HWS_RESCODE_20"; 
    public static final String HWS_RESCODE_24                 = "HWS_RESCODE_24"; 
    public static final String HWS_RESCODE_28                 = "HWS_RESCODE_28";
    public static final String HWS_RESCODE_32                 = "HWS_RESCODE_32";
    public static final String HWS_RESCODE_36                 = "HWS_RESCODE_36";
    public static final String HWS_RESCODE_40                 = "HWS_RESCODE_40";
    public static final String HWS_RESCODE_44                 = "HWS_RESCODE_44";
    public static final String HWS_RESCODE_48                 = "HWS_RESCODE_48";
    public static final String HWS_RESCODE_51                 = "HWS_RESCODE_51";
    public static final String HWS_RESCODE_52                 = "HWS_RESCODE_52";
    public static final String HWS_RESCODE_53                 = "HWS_RESCODE_53";
    public static final String HWS_RESCODE_54                 = "HWS_RESCODE_54";
    public static final String HWS_RESCODE_55                 = "HWS_RESCODE_55";
    public static final String HWS_RESCODE_56                 = "HWS_RESCODE_56";
    public static final String HWS_RESCODE_57                 = "HWS_RESCODE_57";
    public static final String HWS_RESCODE_58                 = "HWS_RESCODE_58";
    public static final String HWS_RESCODE_59                 = "HWS_RESCODE_59";
    public static final String HWS_RESCODE_70                 = "HWS_RESCODE_70";
    public static final String HWS_RESCODE_71                 = "HWS_RESCODE_71";
    public static final String HWS_RESCODE_72                 = "HWS_RESCODE_72";
    public static final String HWS_RESCODE_73                 = "HWS_RESCODE_73";
    public static final String HWS_RESCODE_74                 = "HWS_RESCODE_74";
    public static final String HWS_RESCODE_75                 = "HWS_RESCODE_75";
    public static final String HWS_RESCODE_76                 = "HWS_RESCODE_76";
    public static final String HWS_RESCODE_77                 = "HWS_RESCODE_77";
    public static final String HWS_RESCODE_78                 = "HWS_RESCODE_78";
    public static final String HWS_RESCODE_79                 = "HWS_RESCODE_79";
    public static final String HWS_RESCODE_80                 = "HWS_RESCODE_80";
    public static final String HWS_RESCODE_93                 = "HWS_RESCODE_93";
    public static final String HWS_RESCODE_94                 = "HWS_RESCODE_94";
    public static final String HWS_RESCODE_95                 = "HWS_RESCODE_95";
    public static final String HWS_RESCODE_96                 = "HWS_RESCODE_96";
    public static final String HWS_RESCODE_97                 = "HWS_RESCODE_97";
    public static final String HWS_RESCODE_98                 = "HWS_RESCODE_98";


    
    /*
     * Return code messages for the COBOL adapter.
     */
    
    public static final String CBLADP_RETCODE_10            = "CBLADP_RETCODE_10";
    /**
     * Same rule as the other groups: the value is the bundle key itself, so renaming the text
     * without updating the bundle breaks the lookup.
     */
    public static final String CBLADP_RETCODE_110           = "CBLADP_RETCODE_110";
    public static final String CBLADP_RETCODE_115           = "CBLADP_RETCODE_115";
    public static final String CBLADP_RETCODE_120           = "CBLADP_RETCODE_120";
    public static final String CBLADP_RETCODE_125           = "CBLADP_RETCODE_125";
    public static final String CBLADP_RETCODE_131           = "CBLADP_RETCODE_131";
    public static final String CBLADP_RETCODE_136           = "CBLADP_RETCODE_136";
    public static final String CBLADP_RETCODE_141           = "CBLADP_RETCODE_141";
    public static final String CBLADP_RETCODE_210           = "CBLADP_RETCODE_210";
    public static final String CBLADP_RETCODE_215           = "CBLADP_RETCODE_215";
    public static final String CBLADP_RETCODE_220           = "CBLADP_RETCODE_220";
    public static final String CBLADP_RETCODE_225           = "CBLADP_RETCODE_225";
    public static final String CBLADP_RETCODE_231           = "CBLADP_RETCODE_231";
    public static final String CBLADP_RETCODE_236           = "CBLADP_RETCODE_236";
    public static final String CBLADP_RETCODE_241           = "CBLADP_RETCODE_241";


    
    /**
     * Returns fixed text with two leading line breaks and one trailing blank line; nothing in the
     * class calls it.
     */
    static final String  copyright() {
        return "\n\n" +
               "Licensed Materials - Property of Example Corp.\n" +
               "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
               "\n";
    }
    
    /**
     * Null until the first lookup succeeds; afterwards it holds the bundle for the locale that was
     * the default at that moment.
     */
    private static ResourceBundle res = null;
    
    private static ResourceBundle getResourceBundle() {
        // If getBundle throws MissingResourceException, res stays null, so the next call tries to
        // load the bundle again instead of caching the failure.
        if(res == null) {
            res = ResourceBundle.getBundle("com.ibm.mashuphub.plugin.ims.IMSConnectErrorMessageResourceBundle", Locale.getDefault());
        }
        return res;
    }
    
    /**
     * Returns the raw pattern with no substitution, so any placeholder such as {0} appears in the
     * result literally.
     */
    public static final String getString(String key) throws MissingResourceException {
        return getResourceBundle().getString(key);
    }
    
    
    public static final String getString(String key,Object[] args) throws MissingResourceException {
        // The pattern is fetched first, so a missing key throws before any argument is examined.
        String basemsgfmt = getResourceBundle().getString(key);
        int i=0;
        // A null args array fails here with NullPointerException; an empty array returns the
        // pattern unchanged.
        for(Object value: args ){
            // Plain text replacement, not MessageFormat: for pattern "Host {0} port {1}" and args
            // {"h1", 9999} the first pass gives "Host h1 port {1}" and the second gives "Host h1
            // port 9999". A null element becomes "null", single quotes are not treated as escapes,
            // forms like {0,number} are left unchanged, placeholders with no matching argument
            // stay in the text, and an argument whose own text contains "{1}" is itself replaced
            // by the next pass.
            basemsgfmt = basemsgfmt.replace("{"+i+"}",String.valueOf(value));
            i++;
        }
        return basemsgfmt;
    }
    
    /**
     * This will get the exception message
     * 1. IOException "socket error....." will be converted to "IOException: socket error....."
     * 2. Other exceptions with no message will be "MyException"
     */
    public static final String getExceptionMessage(Exception e){
        String expMsg = "";
        // getName gives the fully qualified binary name, so a nested class keeps its dollar sign,
        // e.g. Outer$Inner after the package prefix is cut.
        String errClassName = e.getClass().getName();
        int index = errClassName.lastIndexOf('.');
        // A positive index means the class sits in a named package; for
        // java.net.SocketTimeoutException with message "Read timed out" the result is
        // "SocketTimeoutException: Read timed out".
        if(index > 0){
            errClassName = errClassName.substring(index+1);
            if(e.getMessage() != null){
                expMsg = errClassName + ": " + e.getMessage();
            } else {
                // With a null message only the short class name is returned, with no trailing
                // colon.
                expMsg = errClassName;
            }
        } else {
           // A class in the default package has no dot, so index is -1 and toString supplies the
           // text, which uses getLocalizedMessage and may differ from getMessage in a subclass
           // that overrides it.
           expMsg = e.toString();
        }
        // Never returns null for a non-null exception; passing null throws NullPointerException at
        // the getClass call.
        return expMsg;
    }
    

}
