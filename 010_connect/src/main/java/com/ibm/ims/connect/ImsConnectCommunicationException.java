package com.ibm.ims.connect;

/**
 * The ImsConnectCommunicationException exception is generated as a
 * result of a socket communication error. Some errors are unrecoverable
 * without some reconfiguration of the IMS Connect API.
 * 
 */
public class ImsConnectCommunicationException extends ImsConnectApiException {
    /**
     * Keeping this value fixed keeps serialized instances of this exception readable across
     * builds.
     */
    private static final long serialVersionUID = 235303625054893699L;
    /**
     * <code>copyright</code>.
     */
    public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved. ";
    /**
     * errorNumber.
     */
    private String errorNumber = "HWS0000E";
	/**
	 * Constructor for the class ImsConnectCommunicationException.
	 * @param errNo
	 * @param errMsg
	 */
	public ImsConnectCommunicationException(String errNo, String errMsg) {
		super(errNo, errMsg);
        // The code is also kept in this class's own field. The getErrorNumber override below
        // returns this copy rather than the superclass's.
        errorNumber = errNo;		
	}
    /**
     * Constructor for the class ImsConnectCommunicationException.
     * 
     * @param errNo
     * @param errMsg
     * @param cause
     */
    public ImsConnectCommunicationException(final String errNo,
            final String errMsg, final Exception cause) {
        super(errNo, errMsg, cause);
        errorNumber = errNo;
    }

    /**
     * Getter for errorNumber attribute.
     * 
     * @return Returns the errorNumber.
     */
    @Override
    public String getErrorNumber() {
        return errorNumber;
    }
}
