package com.ibm.ims.dli.conversion.util.bidi;

/**
 * The target layout handed to BidiText.transform.
 */
public class BidiTransform {
}
