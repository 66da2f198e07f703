/*
 * Holds the adapter's message texts as a list resource bundle and formats them with MessageFormat.
 * Callers get the shared instance from getIMSBundle, then pass a key and insert values to
 * getString(String, Object[]), which fills the numbered placeholders.
 */
package com.ibm.ims.db.spi;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * This class is used to get the text for JCA resource adapter based message reporting.
 *
 */
public class SPIErrorMessages extends ListResourceBundle {

	/**
	 * Each row pairs a key with a MessageFormat pattern; {0} and {1} are filled from the inserts
	 * array in order.
	 */
	static final Object[][] contents = 
	{
		{"LOG_BUILD_NUMBER", "IMS Universal Drivers build number: {0}"},
		{"LOG_LEVEL", "IMS Universal Drivers Logger: {0} Level: {1}"},
		{"COMMIT_ROLLBACK_ERROR_NOT_IN_UOW","Not in a unit of work. Unable to commit or rollback. LocalTransaction.begin() must be called prior to commit or rollback."},
		{"BEGIN_ERROR_ALREADY_IN_UOW","Already in a unit of work. LocalTransaction.begin() cannot be called when outstanding work already exists on the connection. Current tranState: {0}"},
		{"PRIVILEGED_ERROR","Exception thrown while running a privileged action. Method {0} was called and threw exception {1}"},
		{"INVALID_DRIVER_TYPE","Invalid driver type: {0}."},
		{"LOCAL_TRANSACTION_NOT_SUPPORTED", "The driver type is set to 2_CTX. A LocalTransaction cannot be obtained using this driver type."},
		{"XA_NOT_SUPPORTED", "The driver type is set to 2_CTX. XA not supported using this driver type."},
		{"COMMIT_ROLLBACK_NOT_SUPPORTED", "The driver type is set to 2_CTX. A {0} cannot be issued using this driver type."},
		{"FUNCTION_NOT_SUPPORTED", "The function {0} is not supported."}
	};

	/**
	 * Stays null until the first getIMSBundle call, which stores the loaded bundle here for later
	 * calls.
	 */
	static SPIErrorMessages imsBundle = null;
	
	@Override
	protected Object[][] getContents() {
		return contents;
	} 
	
	public static SPIErrorMessages getIMSBundle() {
		if (imsBundle == null) {
			// Loading by this class's own name resolves to this ListResourceBundle subclass, so
			// the cast holds.
			imsBundle = (SPIErrorMessages)ListResourceBundle.getBundle("com.ibm.ims.db.spi.SPIErrorMessages");
		}
		return imsBundle;
	}
	
    /**
     * 
     * @param securityErrorReason message key
     * @param inserts values for the message placeholders
     * @return formatted string
     */
    public String getString(String securityErrorReason, Object[] inserts) {
		// An unknown key throws MissingResourceException, and a null inserts array throws
		// NullPointerException at the loop. Null entries are replaced in the caller's own array.
		// Example: LOG_LEVEL with {"com.ibm.ims.db.opendb.cci", "INFO"} gives "IMS Universal
		// Drivers Logger: com.ibm.ims.db.opendb.cci Level: INFO".
		String message = this.getString(securityErrorReason);
		/* replace any null inserts with 'null' to prevent formatting failure */
		for (int i = 0; i < inserts.length; i++) {
			if (inserts[i] == null) {
				inserts[i] = "null";
			}
		}
		
		return MessageFormat.format(message, inserts);
    }
	
	
}
