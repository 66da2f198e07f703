package com.ibm.ims.drda.db;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.IMSStatusCodes;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.StatusCodeHelper;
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
     * The connection exists once establishAuthenticatedSocketConnection has run; call is its DL/I
     * call flow.
     */
    T4Connection con;
    private T4PSBImpl psb;
    private IMSConnectionSpecImpl connectionSpec;
    private T4DLICall call;
    private T4LogWriter t4LogWriter;
    private static final String EBCDIC = "Cp1047";
    private static final String IOPCB = "IOPCB";
    public String psbName;

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");
    private static final Logger loggerTid = null;

    public static final String ICON_DRDA_LEVEL = "example";
    public static final String ODBM_DRDA_LEVEL = "example";
    public static final String ICON_EC = "example";
    public static final String ODBM_EC = "example";
    public static final String clientDRDAReleaseLevel = "example";

    /**
     * Insert, replace and delete return the status code of the call; a status code that is an
     * error is thrown as a DrdaException.
     */
    public short insert(PathImpl path, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        short sc = call.insert(path, ssaVect, aib, T4DLICall.ISRT);
        StatusCodeHelper.checkStatusCode("ISRT", aib, sc);
        return sc;
    }

    public short replace(PathImpl path, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        short sc = call.replace(path, ssaVect, aib, T4DLICall.REPL);
        StatusCodeHelper.checkStatusCode("REPL", aib, sc);
        return sc;
    }

    public short delete(PathImpl aPath, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        short sc = call.delete(aPath, ssaVect, aib, T4DLICall.DLET);
        StatusCodeHelper.checkStatusCode("DLET", aib, sc);
        return sc;
    }

    public void close() throws DrdaException
    {
        if (con != null) {
            con.close();
        }
}

    /**
     * Inserts the path; returns the number of segments the ISRT stored, none when its parent is
     * not found (status GE).
     */
    public int create(PathImpl aPath, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        int count = call.create(aPath, ssaVect, aib, T4DLICall.CREATE);
        StatusCodeHelper.checkStatusCode("ISRT", aib, aib.getDBPCB().getStatusCode());
        return count;
    }

    /**
     * The INIT call on the I/O PCB by which the program takes the status codes of status group
     * statusGroupName (A or B) where it would otherwise end abnormally; returns its status code.
     */
    public short initStatusGroup(AIBImpl aib, String statusGroupName)
            throws DrdaException
    {
        aib.setResourceName(IOPCB);
        short sc = call.initStatusGroup(aib, T4DLICall.INIT, statusGroupName);
        StatusCodeHelper.checkStatusCode("INIT", aib, sc);
        return sc;
    }

    /**
     * Fetches the next block of rows of the path set's query; true when it holds rows.
     */
    public boolean continueRetrieve(PathSetImpl pathSet, int fetchSize)
            throws DrdaException
    {
        AIBImpl aib = (AIBImpl) pathSet.getPath().getAIB();
        call.continueRetrieve(pathSet, fetchSize, aib);
        StatusCodeHelper.checkStatusCode("GN", aib, aib.getDBPCB().getStatusCode());
        try {
            return pathSet.hasNext();
        } catch (DrdaException e) {
            throw e;
        } catch (DLIException e) {
            throw new DrdaException(e.getMessage(), e);
        }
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
     * The qualified overloads fill path and return true, or return false at GE/GB; the unqualified
     * one returns the path of the segment retrieved, or null.
     */
    public PathImpl getNextWithinParent(boolean hold, AIBImpl aib,
            Properties driverProperties) throws DrdaException
    {
        return (PathImpl) singletonGetUnqualified(aib, hold ? T4DLICall.GHNP : T4DLICall.GNP, driverProperties);
    }

    public boolean getNextWithinParent(PathImpl path, SSAListImpl ssaVect,
            boolean hold, AIBImpl aib, Properties driverProperties)
            throws DrdaException
    {
        return singletonGet(path, ssaVect, aib, hold ? T4DLICall.GHNP : T4DLICall.GNP, driverProperties);
    }

    /**
     * Both batchDelete overloads report the number of segments deleted.
     */
    public int batchDelete(PathImpl path, Vector<SSAListImpl> batch_ssaVect,
            AIBImpl aib) throws DrdaException
    {
        int count = call.batchDelete(path, batch_ssaVect, aib, T4DLICall.DELETE);
        StatusCodeHelper.checkStatusCode("DLET", aib, aib.getDBPCB().getStatusCode());
        return count;
    }

    public int batchDelete(PathImpl path, SSAListImpl ssaVect, AIBImpl aib)
            throws DrdaException
    {
        int count = call.batchDelete(path, ssaVect, aib, T4DLICall.DELETE);
        StatusCodeHelper.checkStatusCode("DLET", aib, aib.getDBPCB().getStatusCode());
        return count;
    }

    public byte[] getCatalogMetaDataAsXML(byte[][] metadataRequestBuffer, AIBImpl aib, Properties driverProperties)
            throws DrdaException
    {
        return null;
    }

    /**
     * The batchRetrieve overloads fill pathSet with the first block of the paths that the SSAs
     * qualify.
     */
    public void batchRetrieve(PathSetImpl pathSet,
            Vector<SSAListImpl> batch_ssaVect, AIBImpl aib, int fetchSize,
            Properties driverProperties, boolean isHoldCall) throws DrdaException
    {
        call.batchRetrieve(pathSet, batch_ssaVect, aib, isHoldCall ? T4DLICall.RETRIEVE : T4DLICall.RETRIEVENH, fetchSize, driverProperties);
        StatusCodeHelper.checkStatusCode("GN", aib, aib.getDBPCB().getStatusCode());
}

    public void batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaVect,
            AIBImpl aib, int fetchSize, Properties driverProperties)
            throws DrdaException
    {
        batchRetrieve(pathSet, ssaVect, aib, fetchSize, driverProperties, true);
}

    public void batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaVect,
            AIBImpl aib, int fetchSize, Properties driverProperties,
            boolean isHoldCall) throws DrdaException
    {
        call.batchRetrieve(pathSet, ssaVect, aib, isHoldCall ? T4DLICall.RETRIEVE : T4DLICall.RETRIEVENH, fetchSize, driverProperties);
        StatusCodeHelper.checkStatusCode("GN", aib, aib.getDBPCB().getStatusCode());
}

    public void batchRetrieve(PathSetImpl pathSet,
            Vector<SSAListImpl> batch_ssaVect, AIBImpl aib, int fetchSize,
            Properties driverProperties) throws DrdaException
    {
        batchRetrieve(pathSet, batch_ssaVect, aib, fetchSize, driverProperties, true);
}

    /**
     * Both batchUpdate overloads report the number of segments replaced.
     */
    public int batchUpdate(PathImpl path, SSAListImpl ssaVect, AIBImpl aib,
            SSAListImpl partialSegSSA) throws DrdaException
    {
        int count = call.batchUpdate(path, ssaVect, aib, T4DLICall.UPDATE, partialSegSSA);
        StatusCodeHelper.checkStatusCode("REPL", aib, aib.getDBPCB().getStatusCode());
        return count;
    }

    public int batchUpdate(PathImpl path, Vector<SSAListImpl> batch_ssaVect,
            AIBImpl aib) throws DrdaException
    {
        int count = call.batchUpdate(path, batch_ssaVect, aib, T4DLICall.UPDATE);
        StatusCodeHelper.checkStatusCode("REPL", aib, aib.getDBPCB().getStatusCode());
        return count;
    }

    /**
     * Signs on as another user: on the open connection the server attributes are exchanged and
     * the security check flows again; a closed connection is opened with the new user.
     */
    public void reauthenticate(String userName, String password)
            throws DrdaException
    {
        if (isSocketOpen()) {
            con.flowServerAttributesAndKeyExchange();
            con.flowSecurityCheck(userName, password);
        } else {
            con = new T4Connection(t4LogWriter, connectionSpec, userName, password, connectionSpec.getDatastoreName());
            call = con.createDLICall();
        }
    }

    /**
     * Returns null, so no XA resource is available for enlistment.
     */
    public XAResource getXAResource()
    {
        return null;
    }

    /**
     * True while the connection holds an allocated PSB.
     */
    public boolean isAllocated()
    {
        return con != null && con.isAllocated();
    }

    public void setIsAllocated(boolean isAllocated)
    {
        if (con != null) {
            con.setIsAllocated(isAllocated);
        }
}

    /**
     * True while the socket to the server is open.
     */
    public boolean isSocketOpen()
    {
        return con != null && con.isSocketOpen();
    }

    /**
     * localCommit and localRollback end the unit of work on the server.
     */
    public void localCommit(AIB aib) throws DrdaException
    {
        con.flowCommit((AIBImpl) aib);
}

    public void localRollback(AIB aib) throws DrdaException
    {
        con.flowRollback((AIBImpl) aib);
}

    private boolean singletonGet(PathImpl path, SSAListImpl ssaVect,
            AIBImpl aib, int dliFunction, Properties driverProperties)
            throws DrdaException
    {
        call.retrieve(path, ssaVect, aib, dliFunction, driverProperties);
        short sc = aib.getDBPCB().getStatusCode();
        StatusCodeHelper.checkStatusCode("GU", aib, sc);
        // GE (not found) and GB (end of database) leave the path unfilled.
        return sc != IMSStatusCodes.GE && sc != IMSStatusCodes.GB;
    }

    private Path singletonGetUnqualified(AIBImpl aib, int dliFunction,
            Properties driverProperties) throws DrdaException
    {
        // The path holds the segment the call returned; without a PSB, only its I/O area.
        byte[] ioarea = call.retrieveUnqualified(aib, dliFunction, driverProperties);
        short sc = aib.getDBPCB().getStatusCode();
        StatusCodeHelper.checkStatusCode("GN", aib, sc);
        if (sc == IMSStatusCodes.GE || sc == IMSStatusCodes.GB) {
            return null;
        }
        PathImpl path = new PathImpl();
        try {
            if (psb != null) {
                path.addSegment(psb.getDatabaseSegment(aib.getResourceName(), aib.getDBPCB().getSegmentName()));
            }
        } catch (DLIException e) {
            throw new DrdaException(e.getMessage(), e);
        }
        path.setIOArea(ioarea);
        path.setAIB(aib);
        return path;
    }

    public void updateDatabaseName(String newDatabaseName)
    {
        if (con != null) {
            con.setDatabaseName(newDatabaseName);
        }
}

    public T4Connection getT4Connection()
    {
        return con;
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
     * The connection is made by establishAuthenticatedSocketConnection.
     */
    public DRDAEngine(IMSConnectionSpecImpl spec) throws DrdaException
    {
        connectionSpec = spec;
        t4LogWriter = new T4LogWriter();
}

    public DRDAEngine make123DRDAEngine(IMSConnectionSpecImpl spec) throws DrdaException
    {
        return null;
    }

    public DRDAEngine(T4PSBImpl psb2) throws DrdaException
    {
        this(psb2.getIMSConnectionSpec());
        psb = psb2;
}

    public DRDAEngine make123DRDAEngine(T4PSBImpl psb2) throws DrdaException
    {
        return null;
    }

    public void setPSB(T4PSBImpl psb)
    {
        this.psb = psb;
}

    /**
     * The qualified getNext and getUnique fill path and return true, or return false at GE/GB; the
     * unqualified ones return the path of the segment retrieved, or null.
     */
    public PathImpl getNext(boolean hold, AIBImpl aib,
            Properties driverProperties) throws DrdaException
    {
        return (PathImpl) singletonGetUnqualified(aib, hold ? T4DLICall.GHN : T4DLICall.GN, driverProperties);
    }

    public boolean getNext(PathImpl path, SSAListImpl ssaVect, boolean hold,
            AIBImpl aib, Properties driverProperties) throws DrdaException
    {
        return singletonGet(path, ssaVect, aib, hold ? T4DLICall.GHN : T4DLICall.GN, driverProperties);
    }

    public PathImpl getUnique(boolean hold, AIBImpl aib,
            Properties driverProperties) throws DrdaException
    {
        return (PathImpl) singletonGetUnqualified(aib, hold ? T4DLICall.GHU : T4DLICall.GU, driverProperties);
    }

    public boolean getUnique(PathImpl path, SSAListImpl ssaVect, boolean hold,
            AIBImpl aib, Properties driverProperties) throws DrdaException
    {
        return singletonGet(path, ssaVect, aib, hold ? T4DLICall.GHU : T4DLICall.GU, driverProperties);
    }

    /**
     * Always true.
     */
    public boolean isNativeSQLDRDASupportEnabled()
    {
        return true;
    }

    /**
     * Opens the socket and signs on with the user and password of the connection spec; the two
     * methods below allocate and deallocate the PSB on that connection.
     */
    public void establishAuthenticatedSocketConnection()
            throws DrdaException
    {
        con = new T4Connection(t4LogWriter, connectionSpec, connectionSpec.getUser(),
                connectionSpec.getPassword(), connectionSpec.getDatastoreName());
        call = con.createDLICall();
}

    public void allocatePhysicalDBConnection(AIBImpl aib)
            throws DrdaException
    {
        try {
            con.flowAccessDatabase(aib, psb != null ? psb.getIMSName() : psbName, null);
        } catch (DrdaException e) {
            throw e;
        } catch (Exception e) {
            throw new DrdaException(e.getMessage(), e);
        }
}

    public void deallocatePhysicalDBConnection(AIBImpl aib)
            throws DrdaException
    {
        try {
            con.flowDeallocateDatabase(aib, psb != null ? psb.getIMSName() : psbName);
        } catch (DrdaException e) {
            throw e;
        } catch (Exception e) {
            throw new DrdaException(e.getMessage(), e);
        }
}
}
