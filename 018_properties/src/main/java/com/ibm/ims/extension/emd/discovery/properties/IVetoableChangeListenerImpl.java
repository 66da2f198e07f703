/*
 * Defines the callback through which a listener can reject or flag a proposed property change by
 * throwing MFSEMDPropertyVetoException; MFSEMDPropertyChangeSupport calls it once per registered
 * vetoable listener.
 */
package com.ibm.ims.extension.emd.discovery.properties;

import commonj.connector.metadata.discovery.properties.PropertyEvent;

public interface IVetoableChangeListenerImpl
{
   static final String copyright =
      "Licensed Material - Property of Example "
         + "5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
         + "US Government Users Restricted Rights - Use, duplication or disclosure "
         + "restricted by GSA ADP Schedule Contract with Example Corp. ";
   public void vetoableChange(PropertyEvent event)
      throws MFSEMDPropertyVetoException;
}
