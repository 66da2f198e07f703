/*
 * Declares a package-private class with no fields, methods or behavior.
 */
package com.ibm.ims.drda.t4;

class T4DLICallReply$1 {
	
}
