/*
 * Gives a PSB local transaction control: begin does nothing, while commit and rollback send the
 * PSB's AIB through the PSB's DRDA engine.
 */
package com.ibm.ims.drda.db;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.LocalTransaction;
import com.ibm.ims.dli.NotSupportedException;

public class T4LocalTransactionImpl implements LocalTransaction
{

	private T4PSBImpl psb;

	public T4LocalTransactionImpl(T4PSBImpl psb)
	{
		this.psb = psb;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.LocalTransaction#begin()
	 */
	@Override
	public void begin() throws NotSupportedException
	{
		//NOP
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.LocalTransaction#commit()
	 */
	@Override
	public void commit() throws NotSupportedException, DLIException
	{
		// Uses the PSB-level AIB rather than any PCB's; the engine is the same one every T4PCBImpl
		// of this PSB calls.
		psb.drdaEngine.localCommit(psb.getAIB());
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.LocalTransaction#rollback()
	 */
	@Override
	public void rollback() throws NotSupportedException, DLIException
	{
		psb.drdaEngine.localRollback(psb.getAIB());
	}

}
