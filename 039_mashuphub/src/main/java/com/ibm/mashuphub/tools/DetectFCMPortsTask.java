/*
 * Ant task that picks two free local ports for the runtime and config MBean servers, shifting 1199
 * and 1299 by an offset taken from the HTTP port.
 */
package com.ibm.mashuphub.tools;

import com.ibm.mashuphub.controller.UIController;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class DetectFCMPortsTask extends Task {
	
	private static int httpport;
	
	public void execute() throws BuildException {
		
		// The setter stores the given port plus one, so setHttpport(9080) gives an offset of 0 and
		// first tries ports 1199 and 1299; from there, each port steps up until a free one is
		// found.
		int offset = httpport-9081;
		int[] ports = {1199+offset, 1299+offset};
		for (int i=0; i<ports.length; i++) {
			int port = ports[i];
			while (!UIController.isPortFree("127.0.0.1", port)) port++;
			ports[i] = port;
		}
		getProject().setNewProperty("mbean.runtime.server.port", Integer.toString(ports[0]));
		getProject().setNewProperty("mbean.config.server.port", Integer.toString(ports[1]));
	}
	
	public void setHttpport(int port) {
		httpport = port + 1;
	}
}
