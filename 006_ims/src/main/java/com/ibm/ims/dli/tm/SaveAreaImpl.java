package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.t2.AIBMap;
import com.ibm.ims.dli.t2.T2ErrorMessages;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps the application objects to be saved in a checkpoint and the names of PCBs whose position
 * was found lost. verifyPCBPosition needs a TMDLICall given to the constructor or set through setTMDLICall.
 */
public class SaveAreaImpl implements SaveArea {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");

    /**
     * Static, so every SaveAreaImpl shares this one AIBImpl. Each verifyPCBPosition call
     * repopulates it from that call's AIB buffer, so it only reflects the most recent call.
     */
    private static AIBImpl aib = new AIBImpl("IOPCB   ", 0);

    /**
     * Set by the constructor or setTMDLICall, and clear() sets it back to null. verifyPCBPosition
     * dereferences it straight away, so it throws NullPointerException when this is unset.
     */
    private TMDLICall tmDLICall = null;

    /**
     * Lost PCB names pile up across verifyPCBPosition calls, duplicates included. Only clear()
     * empties this vector.
     */
    private Vector<String> invalidPCBVector = new Vector<String>();

    private static final long serialVersionUID = 7257838848647724442L;

    /**
     * Holds the objects vector that will be saved in a checkpoint.
     */
    private Vector<Object> objectsToBeSaved;

    /**
     * Static, so one limit (65535 = 2^16 - 1) applies to every save area. The setter changes it
     * for all instances and does no range check.
     */
    private static int checkpointSizeLimit = 65535;

    /**
     * Constructor that initializes the objectsToBeSaved member of the save area.
     */
    SaveAreaImpl (TMDLICall tmDLICall)
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "SaveAreaImpl(TMDLICall)");
        }

        objectsToBeSaved = new Vector<Object>();
        this.tmDLICall = tmDLICall;

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (), "SaveAreaImpl(TMDLICall)");
        }
    }

    /**
     * This method is used to save objects in the save area.
     */
    @Override
    public void addObject(Object obj)
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "addObject(Object)");
        }

        // Vector accepts null and duplicates. Insertion order is the order retrieveObjects returns
        // and the order getObject counts from 1.
        objectsToBeSaved.addElement(obj);

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (), "addObject(Object)");
        }
    }

    /**
     * This method is used to fetch objects from the save area.
     *
     * @return Iterator - this method returns an iterator.
     */
    @Override
    public Iterator<Object> retrieveObjects()
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "retrieveObjects()");
        }

        // This iterator runs over the internal vector itself, not a copy. Its remove() alters the
        // save area, and adding objects while iterating makes it fail with
        // ConcurrentModificationException.
        Iterator<Object> iter = objectsToBeSaved.iterator();

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (), "retrieveObjects()");
        }

        return iter;
    }

    /**
     * Returns the number of objects in the SaveArea.
     *
     * @return int - the number of objects in the SaveArea.
     */
    @Override
    public int size()
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "size()");
        }

        int size = objectsToBeSaved.size();

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (), "size()", size);
        }

        return size;
    }

    /**
     * Returns the object at position <code>index</code> in the save area.
     *
     * @return Object - the object in position <code>index</code> in the save area.
     * @throws TMException - is thrown if <code>index</code> is less than one or is greater than the total number of objects 
     * in the save area <code>(this.size())</code>.
     */
    @Override
    public Object getObject(int index) throws TMException
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "getObject(int)", index);
        }

        // The index is 1-based. With 3 objects, indexes 1..3 are valid, while 0 or 4 throws. An
        // empty save area rejects every index.
        if (index > 0 && index <= objectsToBeSaved.size())
        {
            if (logger.isLoggable (Level.FINER))
            {
                logger.exiting (getClass ().getName (), "getObject(int)", index);
            }

            return objectsToBeSaved.get(index - 1); // The first element in the vector is at position 0.
        }
        else
        {
            // The message inserts are the rejected index and the current size.
            Object[] inserts = { index, objectsToBeSaved.size() };

            throw new TMException (TMErrorMessages.getIMSBundle().getString("INVALID_SA_INDEX", inserts));
        }
    }

    /**
     * Returns true if there are no objects in the SaveArea.
     *
     * @return - boolean depending on if the SaveArea is empty.
     */
    @Override
    public boolean isEmpty()
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "isEmpty()");
        }

        boolean result = objectsToBeSaved.isEmpty();

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (), "isEmpty()");
        }

        return result;
    }

    /**
     * Sets the checkpoint size limit.
     *
     * @param sizeLimit - checkpoint size limit.
     */
    public static void setCheckpointSizeLimit (int sizeLimit)
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering ("SaveArea", "setCheckpointSizeLimit(int)", sizeLimit);
        }

        // No validation is done, and the value is read later by every instance.
        checkpointSizeLimit = sizeLimit;

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting ("SaveArea", "setCheckpointSizeLimit(int)");
        }
    }

    /**
     * Returns the checkpoint size limit.
     *
     * @return int - checkpoint size limit.
     */
    public static int getCheckpointSizeLimit ()
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering ("SaveArea", "getCheckpointSizeLimit()");
            logger.exiting ("SaveArea", "getCheckpointSizeLimit()", checkpointSizeLimit);
        }

        return checkpointSizeLimit;
    }

    /**
     * Makes a DL/I INQY FIND call for the named PCB and checks whether its position is intact.
     *
     * @param pcbName the name of the PCB.
     * @return a boolean indicating if the INQY call returned a blank status code.
     * @throws DLIException - error getting pcb information
     */
    @Override
    public boolean verifyPCBPosition (String pcbName) throws DLIException
    {
        if (logger.isLoggable (Level.FINER))
        {	
            logger.entering (getClass ().getName (), "verifyPCBPosition(String)", pcbName);
        }

        // Only the AIB and I/O buffers are checked out and handed back in the finally block. The
        // function code buffer is not.
        ByteBuffer functionCodeBuffer = tmDLICall.getFunctionCodeBuffer (FunctionCode.INQY);
        ByteBuffer aibBuffer = null;
        ByteBuffer ioBuffer = null;
        boolean dbRepositioned = false;

        try
        {
            // If either checkout throws, the finally block still runs both checkins and passes
            // null for any buffer not yet obtained.
            aibBuffer = tmDLICall.checkoutAibBuffer ();
            ioBuffer = tmDLICall.checkoutResultBuffer ();

            AIBMap aibMap = new AIBMap (aibBuffer);

            try
            {
                aibMap.setAibSubFunctionCode (DLICallProperty.Subfunction.FIND.toString());
                // The output length of 4 matches the four bytes blanked in the I/O area below.
                aibMap.setAibOutputAreaLength (4);
                aibMap.setAibResourceName1 (pcbName);
            }

            catch (Exception e)
            {
                // Any failure while filling the AIB reaches callers as a DLIException.
                throw new DLIException (e);
            }

            // A checked-out buffer may hold an earlier position, so reset it before writing. The
            // put then leaves the position at 4.
            ioBuffer.position (0);
            // getBytes() uses the platform default charset. The four blanks must encode to exactly
            // four bytes to fill the declared output area.
            ioBuffer.put (new String ("    ").getBytes()); // Blank out the first 4 bytes of the I/O area

            ByteBuffer[] dliCallBuffers = new ByteBuffer[3];

            dliCallBuffers[0] = functionCodeBuffer;
            dliCallBuffers[1] = aibBuffer;
            dliCallBuffers[2] = ioBuffer;

            if (logger.isLoggable (Level.FINEST))
            {
                Object[] inserts = {"jniDliCall(long, ByteBuffer[])", "INQY"};

                logger.finest (T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
            }

            // The buffer returned by the call is read as database PCB data starting at offset 0.
            ByteBuffer dbPcbBuffer = tmDLICall.dliCall (dliCallBuffers, (byte) 0);

            if (logger.isLoggable (Level.FINEST))
            {
                Object[] inserts = {"jniDliCall(long, ByteBuffer[])"};

                logger.finest (T2ErrorMessages.getIMSBundle().getString ("RETURNING_FROM_JNI", inserts));
            }

            // The AIB must be populated and given the PCB before checkStatusCode, which receives
            // this shared aib.
            aib.populateFromAIBBuffer (aibBuffer);

            DBPCBImpl dbPCBImpl = new DBPCBImpl ();

            dbPCBImpl.setPCBDataFromDirectByteBuffer (dbPcbBuffer, 0);

            aib.setDBPCB (dbPCBImpl);

            short statusCode = StatusCodes.BLANKS;

            // Only a true result marks the position as intact. Any other outcome leaves the result
            // false.
            if (tmDLICall.checkStatusCode ("INQY", null, statusCode, aib)) // The PCB is not lost
            {
                dbRepositioned = true;
            }
        }

        finally
        {
            // Runs even when the call or the status check throws, so checked-out buffers always go
            // back.
            tmDLICall.checkinAibBuffer (aibBuffer);
            aibBuffer = null;

            tmDLICall.checkinResultBuffer (ioBuffer);
            ioBuffer = null;
        }

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (),"verifyPCBPosition(String)", dbRepositioned);
        }

        return dbRepositioned;
    }

    /**
     * Verifies the position of each named PCB; the names of PCBs whose position is lost are stored in the SaveArea.
     * 
     * @param pcbArray the names of the PCB's.
     * @return a boolean indicating if all PCB positions were verified.
     * @throws DLIException - error getting pcb information
     */
    @Override
    public boolean verifyPCBPosition(String[] pcbArray) throws DLIException
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "verifyPCBPosition(String[])", pcbArray);
        }

        boolean dbRepositioned = false;

        int invalidPcbCounter = 0;

        // Every name is checked, with no early exit, so all lost names get recorded. A null array
        // throws NullPointerException. An empty array returns true.
        for (int i = 0; i < pcbArray.length; i++)
        {
            if (!verifyPCBPosition (pcbArray[i]))
            {
                setInvalidPCBs (pcbArray[i]);

                invalidPcbCounter++;
            }
        }

        // A name listed twice that is lost is counted and recorded twice.
        if (invalidPcbCounter > 0)
        {
            dbRepositioned = false; // Some PCB's are Lost
        }

        else
        {
            dbRepositioned = true; // None PCB's are Lost
        }

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (), "verifyPCBPosition(String[])", dbRepositioned);
        }

        return dbRepositioned;
    }

    /**
     * Return the lost PCB names store in SaveArea.
     * 
     * @return an array of PCB names, or null if there are none.
     */
    @Override
    public String[] getInvalidPCBs()
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "getInvalidPCBs()");
        }

        String[] invalidPCBArray = null;

        // When no lost PCB is recorded, this returns null rather than an empty array.
        if (invalidPCBVector.size() > 0)
        {
            invalidPCBArray = new String[invalidPCBVector.size()];

            // The copy means changes to the returned array do not affect the stored names.
            for (int i = 0; i < invalidPCBArray.length; i++)
            {
                invalidPCBArray[i] = invalidPCBVector.elementAt (i);
            }
        }

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (), "getInvalidPCBs)", invalidPCBArray);
        }

        return invalidPCBArray;
    }

    /**
     * The name passed in method description, is saved in SaveArea.
     * 
     * @param pcbName The name of PCB
     */
    @Override
    public void setInvalidPCBs (String pcbName)
    {
        if (logger.isLoggable (Level.FINER))
        {
            logger.entering (getClass ().getName (), "setInvalidPCBs()", pcbName);
        }

        invalidPCBVector.addElement (pcbName);

        if (logger.isLoggable (Level.FINER))
        {
            logger.exiting (getClass ().getName (), "setInvalidPCBs()");
        }
    }

    /**
     * Returns a String representation of the <code>SaveArea</code> object.
     *
     * @return String - the String representation of the object.
     */
    @Override
    public String toString()
    {
        Iterator<Object> iter = objectsToBeSaved.iterator();

        StringBuffer value = new StringBuffer ("SaveArea application data: ");

        while (iter.hasNext())
        {
            // Each object is appended through its toString, and a null element prints as "null".
            value.append ("\t").append (iter.next()).append ("\n");
        }

        return value.toString();
    }

    void setTMDLICall (TMDLICall tmDLICall)
    {
        this.tmDLICall = tmDLICall;
    }

    /**
     * Clear the InvalidPCBVector and the objectsToBeSaved vectors inside this SaveArea.
     */
    @Override
    public void clear()
    {
        invalidPCBVector.clear();

        objectsToBeSaved.clear();

        // The TMDLICall is dropped too, so setTMDLICall is needed again before the next
        // verifyPCBPosition. The static aib and checkpoint limit are left as they are.
        tmDLICall = null;
    }
}
