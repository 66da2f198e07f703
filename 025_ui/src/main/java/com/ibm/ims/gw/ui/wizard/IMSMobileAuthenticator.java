package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;

import java.math.BigInteger;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * IMSMobileAuthenticator - This class acts as a proxy to display the standard dialog  
 * that prompts for gateway credentials. Note that this authenticator is a singleton
 */
public class IMSMobileAuthenticator extends Authenticator {
	
	private static IMSMobileAuthenticator authenticator;
	
	/**
	 * Created on the first call and reused by every later call.
	 */
	public static IMSMobileAuthenticator getSingletonInstance() {
		
		if (authenticator == null) {
			authenticator = new IMSMobileAuthenticator();
		}
		return authenticator;
	}


	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
	
		//determine hostName and portNumber of gateway that requires authentication
		String host = super.getRequestingHost();
		int port = super.getRequestingPort();
		String realm = super.getRequestingPrompt();
		
		//determine user id from DataModel; note:  gateway host AND portNumber form unique key for gateway
		String userId = "";
		List <GwServerNode> serverNodes = GwNavController.getSingletonInstance().getServerNodes();
		
		// The first server node whose admin host matches case-insensitively and whose port equals
		// the requesting port supplies the pre-filled user id. Without a match, the dialog opens
		// with an empty id.
		for (GwServerNode gwServerNode : serverNodes) {
			AdminConnection currConn = gwServerNode.getAdminConn();
			String currHost = currConn.getHost();
			if (host != null) {
				if (host.equalsIgnoreCase(currHost)) {
					BigInteger currPort = currConn.getPort();
					if (currPort != null) {
						// The stored BigInteger port is compared through intValue against the int
						// port of the request.
						if (currPort.intValue() == port) {
							userId = currConn.getUserId();
							break;
						}
					}
				}
			}
		}
		
		//create/display dialog and retrieve credentials on the display thread, which the request may not run on
		final String initialUserId = userId;
		// A null return tells java.net that no credentials are available. This is the result when
		// the dialog is cancelled or closed.
		final PasswordAuthentication[] auth = new PasswordAuthentication[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				IMSMobileAuthenticatorDialog authDialog = new IMSMobileAuthenticatorDialog(activeShell, initialUserId, host, realm);
				if (authDialog.open() == Window.OK) {
					String password = authDialog.getPassword();
					auth[0] = new PasswordAuthentication(authDialog.getUserId(), password.toCharArray());
				}
			}
		});

		return auth[0];
	}

}
