/*
 * Writes a message to the z/OS operator console through JZOS.
 */
package com.ibm.ims.gateway.utils;

import com.ibm.jzos.MvsConsole;

public class JzosUtils {

	public static void writeMessageToConsole (String startupMessage){
		
		MvsConsole.wto(startupMessage, 32, 1024);
		
	}

}
