package com.ibm.jzos;

/**
 * Stand-in for the z/OS Java toolkit's operator console (com.ibm.jzos.MvsConsole), which no public
 * registry serves. A write-to-operator message goes to this machine's standard output, marked with
 * its routing and descriptor codes.
 */
public class MvsConsole {

	private MvsConsole() {
	}

	/**
	 * Writes a message to the operator console.
	 *
	 * @param message the message text
	 * @param routcde the routing codes
	 * @param descr the descriptor codes
	 */
	public static void wto(String message, int routcde, int descr) {
		System.out.println("WTO(" + routcde + "," + descr + ") " + message);
		System.out.flush();
	}
}
