package com.ibm.ims.dli;

/**
 * Exception thrown indicating failure to create a PSB.
 *
 */
public class PSBCreationException extends DLIException
{
	private static final long serialVersionUID = -6138872232110141130L;

	public PSBCreationException(String message)
    {
        super(message);
    }

    /**
     * Carries the underlying failure as the cause, for callers to inspect.
     */
    public PSBCreationException(String message, Throwable e)
    {
        super(message, e);
    }
}
