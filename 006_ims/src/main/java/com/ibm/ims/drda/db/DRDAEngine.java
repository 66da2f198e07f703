package com.ibm.ims.drda.db;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.t4.T4Connection;
import com.ibm.ims.drda.t4.T4DLICall;
import com.ibm.ims.drda.t4.T4LogWriter;

import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

public class DRDAEngine
{
    /**
     * Both constructors have empty bodies and setPSB stores nothing, so these fields are never
     * assigned in this class.
     */
    T4Connection con;
    private T4PSBImpl psb;
    private IMSConnectionSpecImpl connectionSpec;
    private T4DLICall call;
    private T4LogWriter t4LogWriter;
    private static final String EBCDIC = "example";
    private static final String IOPCB = "example";
    public String psbName;

    private static final Logger logger = null;
    private static final Logger loggerTid = null;

    public static final String ICON_DRDA_LEVEL = "example";
    public static final String ODBM_DRDA_LEVEL = "example";
    public static final String ICON_EC = "example";
    public static final String ODBM_EC = "example";
    public static final String clientDRDAReleaseLevel = "example";

    /**
     * Insert, replace and delete ignore their arguments and always return status 0.
     */
    public short insert(PathImpl path, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        return 0;
    }

    public short replace(PathImpl path, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        return 0;
    }

    public short delete(PathImpl aPath, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        return 0;
    }

    public void close() throws DrdaException
    {}

    /**
     * Returns 0 without reading path, SSAs or AIB.
     */
    public int create(PathImpl aPath, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        return 0;
    }

    public short initStatusGroup(AIBImpl aib, String statusGroupName)
            throws DrdaException
    {
        return 0;
    }

    /**
     * Always returns true. A caller that loops while this is true needs some other exit condition.
     */
    public boolean continueRetrieve(PathSetImpl pathSet, int keySize)
            throws DrdaException
    {
        return true;
    }

    /**
     * Has no effect on any locks.
     */
    public void releaseLocks(AIB aib) throws DrdaException
    {}

    // Does nothing in the DRDA context
    public void preparePCBLocations(AIB aib, int pcbNumber) throws DrdaException
    {}

    // Does nothing in the DRDA context
    public void savePCBLocation(AIB aib, int pcbNumber) throws DrdaException
    {}

    // Does nothing in the DRDA context
    public void restorePCBLocation(AIB aib, int pcbNumber) throws DrdaException
    {}

    /**
     * The unqualified variant returns null. The qualified overload returns true and leaves path
     * unfilled.
     */
    public PathImpl getNextWithinParent(boolean hold, AIBImpl aib,
            Properties driverProperties) throws DrdaException
    {
        return null;
    }

    public boolean getNextWithinParent(PathImpl path, SSAListImpl ssaVect,
            boolean hold, AIBImpl aib, Properties driverProperties)
            throws DrdaException
    {
        return true;
    }

    /**
     * Both batchDelete overloads report 0 affected segments.
     */
    public int batchDelete(PathImpl path, Vector<SSAListImpl> batch_ssaVect,
            AIBImpl aib) throws DrdaException
    {
        return 0;
    }

    public int batchDelete(PathImpl path, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        return 0;
    }

    public byte[] getCatalogMetaDataAsXML(byte[][] metadataRequestBuffer, AIBImpl aib, Properties driverProperties)
            throws DrdaException
    {
        return null;
    }

    /**
     * All four batchRetrieve overloads do nothing and leave pathSet as passed.
     */
    public void batchRetrieve(PathSetImpl pathSet,
            Vector<SSAListImpl> batch_ssaVect, AIBImpl aib, int keySize,
            Properties driverProperties, boolean coreGet) throws DrdaException
    {}

    public void batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaVect,
            AIBImpl aib, int keySize, Properties driverProperties)
            throws DrdaException
    {}

    public void batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaVect,
            AIBImpl aib, int keySize, Properties driverProperties,
            boolean coreGet) throws DrdaException
    {}

    public void batchRetrieve(PathSetImpl pathSet,
            Vector<SSAListImpl> batch_ssaVect, AIBImpl aib, int keySize,
            Properties driverProperties) throws DrdaException
    {}

    /**
     * Both batchUpdate overloads report 0 updated segments.
     */
    public int batchUpdate(PathImpl path, SSAListImpl ssaVect, AIBImpl aib,
            SSAListImpl partialSegSSA) throws DrdaException
    {
        return 0;
    }

    public int batchUpdate(PathImpl path, Vector<SSAListImpl> batch_ssaVect,
            AIBImpl aib) throws DrdaException
    {
        return 0;
    }

    public void reauthenticate(String userName, String password)
            throws DrdaException
    {}

    /**
     * Returns null, so no XA resource is available for enlistment.
     */
    public XAResource getXAResource()
    {
        return null;
    }

    /**
     * Always true. setIsAllocated does not change what this returns.
     */
    public boolean isAllocated()
    {
        return true;
    }

    public void setIsAllocated(boolean isAllocated)
    {}

    /**
     * Always true, whether or not any socket was opened.
     */
    public boolean isSocketOpen()
    {
        return true;
    }

    /**
     * localCommit and localRollback have empty bodies and never throw.
     */
    public void localCommit(AIB aib) throws DrdaException
    {}

    public void localRollback(AIB aib) throws DrdaException
    {}

    private boolean singletonGet(PathImpl path, SSAListImpl ssaVect,
            AIBImpl aib, int keySize, Properties driverProperties)
            throws DrdaException
    {
        return true;
    }

    private Path singletonGetUnqualified(AIBImpl aib, int keySize,
            Properties driverProperties) throws DrdaException
    {
        return null;
    }

    public void updateDatabaseName(String newDatabaseName)
    {}

    public T4Connection getT4Connection()
    {
        return null;
    }

    public void setIsManaged(boolean isManaged)
    {}

    /**
     * Both make variants return null. Use the constructors to get an instance.
     */
    public DRDAEngine makeDRDAEngine(IMSConnectionSpecImpl spec) throws DrdaException
    {
        return null;
    }

    public DRDAEngine makeDRDAEngine(T4PSBImpl psb2) throws DrdaException
    {
        return null;
    }

    /**
     * The spec is not stored and no connection is made here.
     */
    public DRDAEngine(IMSConnectionSpecImpl spec) throws DrdaException
    {}

    public DRDAEngine make123DRDAEngine(IMSConnectionSpecImpl spec) throws DrdaException
    {
        return null;
    }

    public DRDAEngine(T4PSBImpl psb2) throws DrdaException
    {}

    public DRDAEngine make123DRDAEngine(T4PSBImpl psb2) throws DrdaException
    {
        return null;
    }

    public void setPSB(T4PSBImpl psb)
    {}

    /**
     * The unqualified getNext and getUnique return null. Their qualified overloads return true and
     * leave path unfilled.
     */
    public PathImpl getNext(boolean hold, AIBImpl aib,
            Properties driverProperties) throws DrdaException
    {
        return null;
    }

    public boolean getNext(PathImpl path, SSAListImpl ssaVect, boolean hold,
            AIBImpl aib, Properties driverProperties) throws DrdaException
    {
        return true;
    }

    public PathImpl getUnique(boolean hold, AIBImpl aib,
            Properties driverProperties) throws DrdaException
    {
        return null;
    }

    public boolean getUnique(PathImpl path, SSAListImpl ssaVect, boolean hold,
            AIBImpl aib, Properties driverProperties) throws DrdaException
    {
        return true;
    }

    /**
     * Always true.
     */
    public boolean isNativeSQLDRDASupportEnabled()
    {
        return true;
    }

    /**
     * This method and the two physical-connection methods below are empty, so no socket or
     * database connection is opened or released.
     */
    public void establishAuthenticatedSocketConnection()
            throws DrdaException
    {}

    public void allocatePhysicalDBConnection(AIBImpl aib)
            throws DrdaException
    {}

    public void deallocatePhysicalDBConnection(AIBImpl aib)
            throws DrdaException
    {}
}
