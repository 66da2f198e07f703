/*
 * A PropertyVetoException that also carries a severity, ERROR or WARNING, which
 * MFSEMDPropertyChangeSupport uses to decide whether to stop dispatch at once or defer the veto.
 */
package com.ibm.ims.extension.emd.discovery.properties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

public class MFSEMDPropertyVetoException extends PropertyVetoException
{
   private static final String copyright =
      "Licensed Material - Property of Example "
         + "5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
         + "US Government Users Restricted Rights - Use, duplication or disclosure "
         + "restricted by GSA ADP Schedule Contract with Example Corp. ";

   public static final int ERROR = 0;
   public static final int WARNING = 1;

   private int errorCode;

   public MFSEMDPropertyVetoException(String mess, PropertyChangeEvent evt)
   {
      super(mess, evt);
      // Without a severity argument the veto is an ERROR.
      this.errorCode = 0;
   }

   public MFSEMDPropertyVetoException(String mess, PropertyChangeEvent evt, int exceptionType)
   {
      super(mess, evt);
      // Any value other than WARNING, for example 5 or -1, is stored as ERROR, so getErrorCode
      // only ever returns 0 or 1.
      switch (exceptionType)
      {
         case MFSEMDPropertyVetoException.WARNING:
            this.errorCode = MFSEMDPropertyVetoException.WARNING;
            break;
         default:
            this.errorCode = MFSEMDPropertyVetoException.ERROR;
            break;
      }
   }

   public int getErrorCode()
   {
      return errorCode;
   }

}
