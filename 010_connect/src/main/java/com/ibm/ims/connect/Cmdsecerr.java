package com.ibm.ims.connect;

/**
 * Holds an exit and a saf value, each read and replaced through its own accessor pair.
 */
public interface Cmdsecerr {
	
    /**
     * Gets the value of the exit property.
     * 
     */
    Exit getExit();

    /**
     * Sets the value of the exit property.
     * 
     */
    void setExit(Exit value);

    /**
     * Gets the value of the saf property.
     * 
     */
    Saf getSaf();

    /**
     * Sets the value of the saf property.
     * 
     */
    void setSaf(Saf value);
    
    String getElementText();
}
