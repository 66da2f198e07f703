/*
 * Names the credential type strings and gathers them in a list for code that checks or lists the
 * known types.
 */
package com.ibm.mashuphub.core.service.credentialservice;

import java.util.ArrayList;
import java.util.List;

public final class CredentialTypes {

    private CredentialTypes() {
        // don't instantiate
    }
    
    public static final String HTTP_BASIC_AUTH = "HttpBasicAuth"; //$NON-NLS-1$
    public static final String HTTP_FORM_BASED_AUTH = "HttpFormBasedAuth"; //$NON-NLS-1$
    public static final String HTTP_NO_AUTH = "HttpNoAuth"; //$NON-NLS-1$
    public static final String USERNAME_PASSWORD_PASSIVE = "UserPasswordPassive"; //$NON-NLS-1$
    public static final String BINARY_PASSIVE = "BinaryPassive"; //$NON-NLS-1$
    public static final String LTPA_TOKEN = "LtpaToken"; //$NON-NLS-1$
    public static final String SITEMINDER_TOKEN = "SiteMinderToken"; //$NON-NLS-1$
    /**
     * Not among the seven values the static block adds to TYPES.
     */
    public static final String SSO_TOKEN = "SignSignOnToken"; //$NON-NLS-1$
    
    /**
     * Filled once by the static block with seven of the constants, in declaration order. It is a
     * plain ArrayList, so an addition made by any code is seen by every reader.
     */
    public static final List<String> TYPES = new ArrayList<String>();
    
    static {
        TYPES.add(HTTP_BASIC_AUTH);
        TYPES.add(HTTP_FORM_BASED_AUTH);
        TYPES.add(HTTP_NO_AUTH);
        TYPES.add(USERNAME_PASSWORD_PASSIVE);
        TYPES.add(BINARY_PASSIVE);
        TYPES.add(LTPA_TOKEN);
        TYPES.add(SITEMINDER_TOKEN);
    }
}
