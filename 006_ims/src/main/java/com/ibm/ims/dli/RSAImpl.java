package com.ibm.ims.dli;

/**
 * RSAImpl is the Implementation Class for RSA
 */
public class RSAImpl implements RSA {

	// Key feedback area, 8 bytes until a key is set
	private byte keyFeedbackArea[] = new byte[8];

	/**
	 * 
	 * @param keyFeedbackArea byte array to set
	 */
	public void setKey(byte[] keyFeedbackArea) {
		// The caller's array is stored by reference, so later changes to it show in getKey.
		this.keyFeedbackArea = keyFeedbackArea;
	}

	/**
	 * 
	 * 
	 * @return keyFeedbackArea byte array fetched
	 */
	public byte[] getKey() {
		return this.keyFeedbackArea;
	}
}
