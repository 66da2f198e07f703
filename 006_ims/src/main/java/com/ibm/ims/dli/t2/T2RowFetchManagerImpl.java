package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.RowFetchManager;
import com.ibm.ims.dli.SSAList;

import java.util.Vector;

/**
 * The T2 RowFetchManager is responsible for maintaining the resources associated when fetching rows (segments) within a result set.
 *  
 *
 */
public class T2RowFetchManagerImpl implements RowFetchManager {

    /**
     * PCB that every continueRetrieve call in this manager runs against.
     */
    private T2PCBImpl pcb;
    
    /**
     * Holds one or more SSALists. fetchMoreRows reads element 0 only when the list size was 1 at
     * construction, and element 1 otherwise. Elements after index 1 are never read here.
     */
    private Vector<SSAList> ssaList;
    
    /**
     * Size taken when the manager is built. It decides which element fetchMoreRows uses and is not
     * refreshed if the Vector changes later.
     */
    int vectorSize;
    
    /**
     * Passed unchanged to every continueRetrieve call made by fetchMoreRows.
     */
    boolean isHoldCall;
    
    /**
     * 
     * This constructor is for when a single SSAList was provided for the query.
     * 
     *  
     * @param pcb PCB that is associated with the result set
     * @param ssaList SSAList for the result set
     */
    public T2RowFetchManagerImpl(T2PCBImpl pcb, SSAList ssaList, boolean isHoldCall) {
          
          this.pcb = pcb;
          // The single SSAList is wrapped in a one-element Vector so fetchMoreRows takes element
          // 0.
          this.ssaList = new Vector<SSAList>();
          this.ssaList.add(ssaList);
          this.vectorSize = 1;
          this.isHoldCall = isHoldCall;
    
    }

    /**
     * This constructor is for when several SSALists were provided for the query. When the Vector
     * holds more than one element, the second element is used to fetch further rows.
     * 
     * @param pcb PCB that is associated with the result set
     * @param ssaList Vector of SSAList for the result set
     */
    public T2RowFetchManagerImpl(T2PCBImpl pcb, Vector<SSAList> ssaList, boolean isHoldCall) {
        
        this.pcb = pcb;
        // The caller's Vector is kept by reference, so later changes to it are visible here.
        // vectorSize is not updated to match them.
        this.ssaList = ssaList;
        // An empty Vector gives 0 here. fetchMoreRows then goes to the index-1 branch, and the
        // resulting out-of-bounds exception reaches the caller wrapped in a DLIException.
        this.vectorSize = ssaList.size();
        this.isHoldCall = isHoldCall;
    
    }
    

    /**
     * Asks the PCB to continue the retrieval into pathSet for up to fetchSize rows. It returns
     * whatever continueRetrieve returns.
     */
    public boolean fetchMoreRows(PathSetImpl pathSet, int fetchSize) throws DLIException {
        
        boolean result = false;
        
        try {
            
           // Exactly one list means the query's own SSAList drives further fetches. With two or
           // more, the second list is used, and the first is not used for further fetches.
           if (this.vectorSize == 1) {
               result = pcb.continueRetrieve(pathSet, fetchSize, this.ssaList.get(0), this.isHoldCall);
               
           } else {
               result = pcb.continueRetrieve(pathSet, fetchSize, this.ssaList.get(1), this.isHoldCall);
           }
            
            return result;
            
        } catch (Exception e) {
            
            // Every exception is wrapped, checked or unchecked. A DLIException thrown by
            // continueRetrieve is wrapped again in a new DLIException rather than passed through.
            throw new DLIException(e);
        }
        

    }
    
    
    /**
     * Exposes the PCB this manager was built with. The same instance is used for every fetch.
     */
    public T2PCBImpl getPCB() {
        return pcb;
    }

}
