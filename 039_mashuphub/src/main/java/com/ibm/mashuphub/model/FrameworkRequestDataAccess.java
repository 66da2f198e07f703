/*
 * Offers one static call that destroys a given RequestData object.
 */
package com.ibm.mashuphub.model;

public class FrameworkRequestDataAccess {
	public static void destroy(RequestData rd) {
		// A null argument throws NullPointerException here.
		rd.destroy();
	}
}
