/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a host connection served from a local folder: each sub-folder is a partitioned
 * data set (its files are the members), each file a sequential data set; data set names are the upper-cased names. */
package com.ibm.cics.zos.model;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FolderZOSConnectable implements IZOSConnectable {
	private final File root;
	private final IConnection connection;

	public FolderZOSConnectable(File root, final String userID) {
		this.root = root;
		final ConnectionConfiguration config = new ConnectionConfiguration(userID);
		this.connection = new IConnection() {
			public ConnectionConfiguration getConfiguration() {
				return config;
			}
		};
	}

	public IConnection getConnection() {
		return connection;
	}

	public boolean isConnected() {
		return root.isDirectory();
	}

	/** Data sets whose name matches the filter: "*" matches any run of characters; a plain name matches itself and its lower qualifiers. */
	public List<DataSet> getDataSets(String filter) throws ConnectionException {
		File[] files = listSorted(root);
		String f = filter == null ? "" : filter.trim().toUpperCase();
		Pattern p = Pattern.compile(f.contains("*") ? Pattern.quote(f).replace("*", "\\E.*\\Q") : Pattern.quote(f) + "(\\..*)?");
		List<DataSet> result = new ArrayList<DataSet>();
		for (File file : files) {
			String name = file.getName().toUpperCase();
			if (p.matcher(name).matches()) {
				result.add(file.isDirectory() ? new PartitionedDataSet(name, this) : new SequentialDataSet(name, this));
			}
		}
		return result;
	}

	public List<Member> getMembers(PartitionedDataSet pds) throws FileNotFoundException, PermissionDeniedException, ConnectionException {
		File dir = find(pds.getName());
		if (dir == null || !dir.isDirectory()) {
			throw new FileNotFoundException(pds.getName());
		}
		if (!dir.canRead()) {
			throw new PermissionDeniedException(pds.getName());
		}
		List<Member> members = new ArrayList<Member>();
		for (File file : listSorted(dir)) {
			if (file.isFile()) {
				members.add(new Member(pds.getName(), file.getName().toUpperCase(), this));
			}
		}
		return members;
	}

	public DataSet getDataSet(String path) throws FileNotFoundException, PermissionDeniedException, ConnectionException {
		File file = find(path);
		if (file == null) {
			throw new FileNotFoundException(path);
		}
		String name = file.getName().toUpperCase();
		return file.isDirectory() ? new PartitionedDataSet(name, this) : new SequentialDataSet(name, this);
	}

	private File find(String name) throws ConnectionException {
		for (File file : listSorted(root)) {
			if (file.getName().equalsIgnoreCase(name)) {
				return file;
			}
		}
		return null;
	}

	private File[] listSorted(File dir) throws ConnectionException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new ConnectionException("Cannot read " + dir);
		}
		Arrays.sort(files);
		return files;
	}
}
