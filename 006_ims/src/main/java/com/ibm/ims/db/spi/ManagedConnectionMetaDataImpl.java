/*
 * Reports fixed product details and the user of the wrapped managed connection. Only getUserName
 * reads the connection.
 */
package com.ibm.ims.db.spi;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

/**
 * Class supporting ManagedConnectionMetaData.
 *
 */
public class ManagedConnectionMetaDataImpl implements ManagedConnectionMetaData {

  private ManagedConnectionImpl mc = null;
  
  public ManagedConnectionMetaDataImpl (ManagedConnectionImpl mc) {
    
    this.mc = mc;
  }
  
  @Override
  public String getEISProductName() throws ResourceException {

    return "IMS";
  }

  @Override
  public String getEISProductVersion() throws ResourceException {

    return "11.1";
  }

  @Override
  public int getMaxConnections() throws ResourceException {

    // Under the JCA contract, zero means no limit or an unknown limit.
    return 0;
  }

  @Override
  public String getUserName() throws ResourceException {
    
      // Without a managed connection, the user name is an empty string rather than null. Otherwise
      // the user comes from the connection's IMS connection spec.
      if (mc != null) {
          return mc.getIMSConnectionSpec().getUser(); 
      } else {
          return "";
      }
  }

}
