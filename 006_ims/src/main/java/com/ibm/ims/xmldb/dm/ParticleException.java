package com.ibm.ims.xmldb.dm;

/**
 * Exceptions from the access methods.  
 */
public class ParticleException extends java.lang.Exception {
	/**
	 * Fixed so the serialized form stays compatible across builds of this class.
	 */
	private static final long serialVersionUID = -3069821651886345840L;

    public ParticleException() {
		super();
	}

    /**
     * Constructs an instance of <code>ParticleException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public ParticleException(String msg) {
        super(msg);
    }

    /**
     * Constructs an instance of <code>ParticleException</code> with the specified detail message.
     * @param msg the detail message.
     * @param cause the cause.
     */
    public ParticleException(String msg, Exception cause) {
        // Only an Exception can be the cause here; an Error cannot be wrapped through this
        // constructor.
        super(msg, cause);
    }
}
