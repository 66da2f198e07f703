package com.ibm.ims.application;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * <p>
 * Class for the IMS messages for parts of the code not related to any particular trace identifier,
 * for example, during construction of the segment objects, there is no pcb or segment object
 * defined yet. It is not related to DBCTL, DRA or JDBC driver for IMS.
 */
public class IMSErrorMessages  extends ListResourceBundle
{
	/**
	 * Texts with {0} or {1} are filled only through getString(key, inserts). The plain getString
	 * returns the braces unfilled.
	 */
	final static Object[][] contents =
	{
		 {"INVALID_LENGTH","The length for the message is invalid." },
		 {"ABEND_FAILED","Failed to abend the program." },
		 {"LOCATE_FAIL", "Failed to locate the DB2 SQLJ driver: {0}"},
		 {"DB2_RESET_METHOD_INVOKE_FAIL", "Failed to invoke the DB2 SQLJ reset() method: {0}"},
    	 {"COMMIT_FAIL","JDBC commit failed." },
		 {"ROLLBACK_FAIL","JDBC rollback failed." },
		 {"NO_COMMIT_GU","Commit has not been done prior to getting another message." },
		 {"INVALID_RULE","The transaction code rule for the message is not defined." },
		 {"INVALID_CHECKPOINT_ID_LENGTH",  "The checkpoint id string length cannot be lesser than 1 or greater than 8 characters."},
		 {"INVALID_CHECKPOINT_SIZE", "The checkpoint size {0} is greater than the maximum allowed, which is {1}."},
		 {"INVALID_RESTART_ID_LENGTH",  "The restart id string length cannot be lesser than 1 or greater than 14 characters."},
		 {"XRST_FAILED", "The application could not restart from the specified checkpoint due to the following error: {0}."  },
		 {"INVALID_TRANSACTION_ID_LENGTH", "The allowable length of a transaction code is between {0} & {1} bytes." },
		 {"TRANSACTION_ID_CANNOT_BE_NULL",  "The transaction code value cannot be null."},
		 {"ATTEMPT_TO_CHANGE_NONSPA_TRANSACTION_ID",  "Cannot change transaction code value of a non-SPA message."}
	};
	
	static IMSErrorMessages imsBundle = null;
	
	@Override
	protected Object[][] getContents( )
	{
		return contents;
	}
	 
	   public static IMSErrorMessages getIMSBundle()
	   {
		   // check the static variable imsBundle
		   if(imsBundle == null)
			  imsBundle = (IMSErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.application.IMSErrorMessages");
		   // Loaded once and then reused for every later call.
		   return imsBundle;
	   }
		
	public String getString(String key, Object[] msgcatInserts) 
	{
		String s = getString(key);
	    for (int i = 0;i < msgcatInserts.length;i++)
	    {
	      // Nulls are replaced in the caller's own array, which keeps the "null" strings after the
	      // call. A null array throws NullPointerException.
	      if (msgcatInserts[i]== null) msgcatInserts[i] = "null";
	    }
	    // MessageFormat treats an apostrophe as a quote, so any text added here needs apostrophes
	    // doubled.
	    return MessageFormat.format(s,msgcatInserts);
	}
}
