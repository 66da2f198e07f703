package com.ibm.ims.gateway.rest.models;

import com.ibm.im.ims.metadata.message.overlay.ServiceInterface;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A service's request or response model: the name of the transaction message it is built on and
 * the interface overlay that chooses the message's fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "metadataInterface")
public class GatewayMetadataInterface {

  @XmlElement(required = true)
  private String metadataName;

  @XmlElement(required = false)
  private ServiceInterface serviceInterface;

  public GatewayMetadataInterface() {
  }

  public String getMetadataName() {
    return metadataName;
  }

  public void setMetadataName(String metadataName) {
    this.metadataName = metadataName;
  }

  public ServiceInterface getServiceInterface() {
    return serviceInterface;
  }

  public void setServiceInterface(ServiceInterface serviceInterface) {
    this.serviceInterface = serviceInterface;
  }
}
