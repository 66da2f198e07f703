package com.ibm.ims.gateway.samples;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exits the application when its window is closed.
 */
final class WindowExitListener extends WindowAdapter {

	final IMSPhoneBookSOAPApplication application;

	WindowExitListener(IMSPhoneBookSOAPApplication application) {
		super();
		this.application = application;
	}

	/**
	 * Invoked when the user attempts to close the window.
	 */
	public void windowClosing(WindowEvent windowEvent){
		// Ends the JVM at once, without disposing the frame or asking for confirmation.
		System.exit(0);
	}
}
