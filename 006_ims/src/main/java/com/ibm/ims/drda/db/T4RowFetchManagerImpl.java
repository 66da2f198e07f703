package com.ibm.ims.drda.db;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.RowFetchManager;
import com.ibm.ims.drda.base.DisconnectException;

/**
 * T4 specific row fetch manager that invokes continueRetrieve function on DRDAEngine on DRDA implementation
 *
 */
public class T4RowFetchManagerImpl implements RowFetchManager {

	private T4PCBImpl pcb;

	/**
	 * The PCB's PSB must be a T4PSBImpl, because fetchMoreRows casts it.
	 */
	public T4RowFetchManagerImpl(T4PCBImpl pcb) {
		this.pcb = pcb;
	}

	/**
	 * Fetch additional Rows
	 */
	@Override
	public boolean fetchMoreRows(PathSetImpl pathSet, int fetchSize) throws DLIException {
		boolean result = false;
		T4PSBImpl psb = (T4PSBImpl) pcb.getPSB();
		try {
			result = psb.drdaEngine.continueRetrieve(pathSet, fetchSize);
		} catch (DisconnectException de) {
			// Reports the lost connection on the PSB before rethrowing, so its disconnect handling
			// runs.
			psb.disconnectEvent();
			throw de;
		}
		return result;
	}

	/**
	 * Method to return the associated PCB for this Row Fetch Manager
	 */
	@Override
	public T4PCBImpl getPCB() {
		return pcb;
	}
}
