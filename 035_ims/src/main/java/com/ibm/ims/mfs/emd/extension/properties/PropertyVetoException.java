package com.ibm.ims.mfs.emd.extension.properties;

import com.ibm.ims.extension.emd.discovery.properties.MFSEMDPropertyVetoException;
import java.beans.PropertyChangeEvent;

/**
 * A veto of an MFS discovery property change: ERROR blocks the change, WARNING only advises.
 */
public class PropertyVetoException extends MFSEMDPropertyVetoException
{
   public PropertyVetoException(String mess, PropertyChangeEvent evt)
   {
      super(mess, evt);
   }

   public PropertyVetoException(String mess, PropertyChangeEvent evt, int exceptionType)
   {
      super(mess, evt, exceptionType);
   }
}
