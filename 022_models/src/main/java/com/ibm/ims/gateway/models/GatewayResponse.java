/*
 * GatewayResponse is mapped to the same "response" root element by JAXB, which reads the fields
 * directly, and by Jackson, which omits every null property. Only status is a primitive, so it is
 * always written and defaults to 200 when setStatus is never called. All other fields start null
 * and appear only once they are set.
 */
package com.ibm.ims.gateway.models;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What the gateway answers to a request: the HTTP status, the response object, and the message
 * with its code, details and where to read more.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "response")
@XmlRootElement(name = "response")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayResponse<T> {

  /**
   * A primitive int cannot be null, so NON_NULL never drops it.
   */
  private int status = 200;
  /**
   * Left null, the response element is missing from the JSON output.
   */
  private T response;
  private String message;
  private String messageCode;
  private String details;
  private String errorMessage;
  private String errorDetails;
  private String moreInfo;

  /**
   * The no-argument constructor lets JAXB and Jackson create an instance when reading a response
   * back.
   */
  public GatewayResponse() {
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public T getResponse() {
    return response;
  }

  public void setResponse(T response) {
    this.response = response;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMessageCode() {
    return messageCode;
  }

  public void setMessageCode(String messageCode) {
    this.messageCode = messageCode;
  }

  public String getDetails() {
    return details;
  }

  public void setDetails(String details) {
    this.details = details;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorDetails() {
    return errorDetails;
  }

  public void setErrorDetails(String errorDetails) {
    this.errorDetails = errorDetails;
  }

  public String getMoreInfo() {
    return moreInfo;
  }

  public void setMoreInfo(String moreInfo) {
    this.moreInfo = moreInfo;
  }
}
