/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a connection to a host that serves data sets. */
package com.ibm.cics.zos.model;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnection;

import java.io.FileNotFoundException;
import java.util.List;

public interface IZOSConnectable {
	IConnection getConnection();

	boolean isConnected();

	List<DataSet> getDataSets(String filter) throws ConnectionException;

	List<Member> getMembers(PartitionedDataSet pds) throws FileNotFoundException, PermissionDeniedException, ConnectionException;

	DataSet getDataSet(String path) throws FileNotFoundException, PermissionDeniedException, ConnectionException;
}
