package com.ibm.ims.dli;

/**
 * RSA holds the key feedback area of a row
 */
public interface RSA {

  /**
   * RSA.setKey()
   * 
   * @param keyFeedbackArea row key feedback area
   */
  public void setKey(byte[] keyFeedbackArea);
  
  /**
   * RSA.getKey()
   * 
   * @return row keyFeedbackArea
   */
  public byte[] getKey();
}
