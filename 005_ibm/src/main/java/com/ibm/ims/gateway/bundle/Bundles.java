package com.ibm.ims.gateway.bundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.bind.annotation.XmlTransient;

/**
 * The enum declares no constants, so it serves only to group the static lookup helpers and the
 * nested message-code enums.
 */
public enum Bundles {
    /**
     * This lone semicolon ends the empty constant list; an enum needs it before any field,
     * constructor or method can be declared.
     */
    ;

    /** No-instantiation */
    Bundles( String bundleName ) {
        bundle = ResourceBundle.getBundle(bundleName);
    } // Bundles (constructor)

    /**
     * Retrieves a string from the bundle of this enumeration.
     * 
     * @param key
     *            Name of item to retrieve.
     * @return value
     */
    public String getString(String key) {
        return bundle.getString(key);
    } // getString

    /**
     * This method should be used to get any property using the messageCode.
     * 
     * @param messageCode
     *            Name of item to retrieve.
     * @return Value of key
     */
    public static String getMessage(GatewayBundle messageCode) {
        // The key is messageCode.toString(), which for the nested enums is the constant name, so
        // renaming a constant changes the key it reads. A key missing from the bundle makes
        // getString throw MissingResourceException. The text comes back unformatted, so
        // placeholders such as {0} and doubled quotes stay as written.
        return messageCode.parentBundle().getString(messageCode.toString());
    } // getMessage (message code only)

    /**
     * This method should be used to get a message using the messageCode and
     * values (variables).
     * 
     * @param messageCode
     *            Name of item to retrieve.
     * @param parms
     *            List of objects to substitute in String
     * @return Value of key
     */
    public static String getMessage(GatewayBundle messageCode, Object... parms) {
        try {
            ResourceBundle bundle = messageCode.parentBundle();
            // MessageFormat fills {0}, {1} and so on from parms in order: "Service {0} failed on
            // {1}" with "A" and "B" gives "Service A failed on B". A single quote starts quoted
            // text, so a literal apostrophe must be written as two. A call with no parms binds to
            // the one-argument overload above, not this one, and skips this formatting.
            return MessageFormat.format(bundle.getString(messageCode.toString()), parms);

        } catch (Exception e) {
			throw e;
		}
    }// get Message (message code + values)

    @XmlTransient
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
            + "(C) Copyright Example Corp. 2014, 2016. All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final String CACHE_NAMESPACE = "com.ibm.ims.gateway.cache"; //$NON-NLS-1$

    /** Reference to ResourceBundle for this class */
    private ResourceBundle bundle;

    /**
     * This enumeration contains the message codes of the Message Walker
     * bundle.
     */
    public enum GMOMW implements GatewayBundle {
        GMOMW0005E, GMOMW0006E, GMOMW0007E, GMOMW0008E, GMOMW0009E, 
        GMOMW0010E, GMOMW0011E, GMOMW0012E, GMOMW0013E, GMOMW0014E, 
        GMOMW0015E, GMOMW0016E, GMOMW0017E;

        private static final String BASE_NAME = "com.ibm.ims.gateway.rest.bundle.GMOMWBundle";
        /**
         * Loaded once during class initialization, using the default locale at that moment; a
         * later Locale.setDefault does not change it. Lookup goes through the class loader of
         * Bundles, so the bundle must be visible to that loader. If it cannot be found, getBundle
         * throws MissingResourceException and the enum fails to initialize, so every later use of
         * its constants fails too.
         */
        private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BASE_NAME, Locale.getDefault(),
                Bundles.class.getClassLoader());

        public static String baseName() {
            return BASE_NAME;
        }

        /**
         * Returns the same instance as parentBundle(), so static and instance lookups read
         * identical text.
         */
        public static ResourceBundle bundle() {
            return BUNDLE;
        }

        @Override
        public ResourceBundle parentBundle() {
            return BUNDLE;
        }

        @Override
        public String type() {
            return "Message Walker"; //$NON-NLS-1$
        } // type ()
    }

    /**
     * This enumeration contains the message codes of the Gateway Resource
     * bundle.
     */
    public enum GMOIG implements GatewayBundle {
        GMOIG0008E, GMOIG0100E, GMOIG0102E, GMOIG0104E, GMOIG0105E, 
        GMOIG0112E, GMOIG0113E, GMOIG0108I, GMOIG0109I, GMOIG0110I, 
        GMOIG0111I, GMOIG7777I, GMOIG7787I, GMOIG8888E, GMOIG0300W,
        /**
         * GMOBUILDNO and GMODEVBUILDNO do not follow the code pattern of their neighbours, but
         * they are looked up by name in the same way.
         */
        GMOBUILDNO, GMODEVBUILDNO, GMOIG0114E, GMOIG0115E, GMOIG7788I,
        GMOIG7797I, GMOIG7798I, GMOIG7799E;

        private static final String BASE_NAME = "com.ibm.ims.gateway.rest.bundle.GMOIGBundle";
        private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BASE_NAME, Locale.getDefault(),
                Bundles.class.getClassLoader());

        public static String baseName() {
            return BASE_NAME;
        }

        public static ResourceBundle bundle() {
            return BUNDLE;
        }

        @Override
        public ResourceBundle parentBundle() {
            return BUNDLE;
        }

        @Override
        public String type() {
            return "Gateway Resource"; //$NON-NLS-1$
        } // type ()
    }

    /**
     * This enumeration contains the message codes of the Properties Resource
     * bundle.
     */
    public enum GMOPR implements GatewayBundle {
        GMOPR0201I, GMOPR0202I, GMOPR0203I, GMOPR0002E, GMOPR0004E, GMOPR0020E, GMOPR0213I;

        private static final String BASE_NAME = "com.ibm.ims.gateway.rest.bundle.GMOPRBundle";
        private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BASE_NAME, Locale.getDefault(),
                Bundles.class.getClassLoader());

        public static String baseName() {
            return BASE_NAME;
        }

        public static ResourceBundle bundle() {
            return BUNDLE;
        }

        @Override
        public ResourceBundle parentBundle() {
            return BUNDLE;
        }

        @Override
        public String type() {
            return "Properties Resource"; //$NON-NLS-1$
        } // type ()
    }

    /**
     * This enumeration contains the message codes of the Transaction Message
     * bundle.
     */
    public enum GMOTM implements GatewayBundle {
        GMOTM0201I, GMOTM0203I, GMOTM0213I, GMOTM0214I, GMOTM0221I, 
        GMOTM0001E, GMOTM0002E, GMOTM0004E, GMOTM0011E, GMOTM0015E,
        GMOTM0021E, GMOTM0022E;

        private static final String BASE_NAME = "com.ibm.ims.gateway.rest.bundle.GMOTMBundle";
        private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BASE_NAME, Locale.getDefault(),
                Bundles.class.getClassLoader());

        public static String baseName() {
            return BASE_NAME;
        }

        public static ResourceBundle bundle() {
            return BUNDLE;
        }

        @Override
        public ResourceBundle parentBundle() {
            return BUNDLE;
        }

        @Override
        public String type() {
            return "Transaction Message"; //$NON-NLS-1$
        } // type ()
    }

    /**
     * This enumeration contains the message codes of the Connection Resource
     * bundle.
     */
    public enum GMOCR implements GatewayBundle {
        GMOCR0201I, GMOCR0202I, GMOCR0203I, GMOCR0004E, GMOCR0008E, GMOCR0021E, GMOCR0213I;

        private static final String BASE_NAME = "com.ibm.ims.gateway.rest.bundle.GMOCRBundle";
        private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BASE_NAME, Locale.getDefault(),
                Bundles.class.getClassLoader());

        public static String baseName() {
            return BASE_NAME;
        }

        public static ResourceBundle bundle() {
            return BUNDLE;
        }

        @Override
        public ResourceBundle parentBundle() {
            return BUNDLE;
        }

        @Override
        public String type() {
            return "Connection Resource"; //$NON-NLS-1$
        } // type ()

        /**
         * This method should be used to get any property using the messageCode
         * from the bundle specific to this class.
         * 
         * @param key
         *            Name of item to retrieve.
         * @return value
         */
        public static String getString(String key) {
            // Looks up any key in this bundle, not only those named by the constants; an unknown
            // key throws MissingResourceException rather than returning null.
            return bundle().getString(key);
        }

    }

    /**
     * This enumeration contains the message codes of the Service Resource
     * bundle.
     */
    public enum GMOSR implements GatewayBundle {
        GMOSR0201I, GMOSR0202I, GMOSR0203I, GMOSR0204I, GMOSR0205I, 
        GMOSR0002E, GMOSR0004E, GMOSR0005E, GMOSR0011E, GMOSR0213I,
        GMOSR0012E;

        private static final String BASE_NAME = "com.ibm.ims.gateway.rest.bundle.GMOSRBundle";
        private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BASE_NAME, Locale.getDefault(),
                Bundles.class.getClassLoader());

        public static String baseName() {
            return BASE_NAME;
        }

        public static ResourceBundle bundle() {
            return BUNDLE;
        }

        @Override
        public ResourceBundle parentBundle() {
            return BUNDLE;
        }

        @Override
        public String type() {
            return "Service Resource"; //$NON-NLS-1$
        } // type ()

        /**
         * This method should be used to get any property using the messageCode
         * from the bundle specific to this class.
         * 
         * @param key
         *            Name of item to retrieve.
         * @return value
         */
        public static String getString(String key) {
            return bundle().getString(key);
        }

    }

    /**
     * This enumeration contains the message codes of the Backend Adapter
     * bundle.
     */
    public enum GMOBA implements GatewayBundle {
        GMOBA0108E, GMOBA0109E, GMOBA0110E, GMOBA0113E;

        private static final String BASE_NAME = "com.ibm.ims.gateway.rest.bundle.GMOBABundle";
        private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BASE_NAME, Locale.getDefault(),
                Bundles.class.getClassLoader());

        public static String baseName() {
            return BASE_NAME;
        }

        public static ResourceBundle bundle() {
            return BUNDLE;
        }

        @Override
        public ResourceBundle parentBundle() {
            return BUNDLE;
        }

        @Override
        public String type() {
            return "Backend Adapter"; //$NON-NLS-1$
        } // type ()

        /**
         * This method should be used to get any property using the messageCode
         * from the bundle specific to this class.
         * 
         * @param key
         *            Name of item to retrieve.
         * @return value
         */
        public static String getString(String key) {
            return bundle().getString(key);
        }

    }
}
