package com.ibm.ims.connect;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The response to a type-2 command: the imsout XML document returned as the output message data,
 * as parsed by XmlParser.
 */
public class Type2CmdResponse {

	private Imsout imsout = null;

	public Imsout getImsout() {
		return imsout;
	}

	public void setImsout(Imsout anImsout) {
		this.imsout = anImsout;
	}

	/**
	 * Returns each response line (rsp element) of the command as Properties, keyed by the names
	 * that stand before the values in parentheses: "TRAN(IVTNO) CC(0)" gives TRAN=IVTNO, CC=0.
	 */
	public List<Properties> getResponseProperties() throws ImsConnectApiException {
		List<Properties> rspProperties = new ArrayList<Properties>();
		if ((imsout != null) && (imsout.getCmdrspdata() != null)) {
			for (String rsp : imsout.getCmdrspdata().getRsps()) {
				// processProperties returns its own Properties object, reused on the next call
				rspProperties.add(new ResponseProcessor().processProperties(rsp.trim(), "UTF-8"));
			}
		}
		return rspProperties;
	}
}
