/*
 * Declares the contract that gateway model entities keep: an entity name, an optional modifier, a
 * shallow-serialization switch, and marks for a pending delete or update.
 */
package com.ibm.ims.gateway.models;

import java.util.Set;

public interface IGatewayEntity {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	 
	 public Set<String> shallowFields();
	 
	 public void setShallow(boolean shallow);
  public String getEntityName();
  
  public String getModifiedBy();
  
  public void setModifiedBy(String user);

  /**
   * Joins a namespace to an entity name in GatewayEntity.getQualifiedName.
   */
  public static final String GATEWAYENTITYDELIMETER="::";
  
  public boolean isMarkedForDelete();
  public void markForDelete(boolean marked);
  
  public boolean isMarkedForUpdate();
  public void markForUpdate(boolean marked);
}
