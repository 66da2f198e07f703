package com.ibm.mashuphub.i18n;

/**
 * I18N Error Codes
 */
public final class I18nErrorCodes
{
	// Base number of the I18N error codes.
    private static final int I18N_BASE_CODE_NUMBER = 800;
	
	// Error code used when a message key is not found in its resource bundle.
    public static final int MSG_NOT_FOUND_ERROR_ID = I18N_BASE_CODE_NUMBER + 1;

	// This class cannot be created
	private I18nErrorCodes() {
		// The only constant here is 801, which Messages formats into the message key CDHUB0801E.
		super();
	}
}
