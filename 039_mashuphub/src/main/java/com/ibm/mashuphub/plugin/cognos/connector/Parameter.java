package com.ibm.mashuphub.plugin.cognos.connector;

/**
 * One key=value pair of a request body the connection posts to the report server (see
 * Connection.buildParameterString, which writes them as given).
 */
public class Parameter {

	public String key;
	public String value;

	public Parameter(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
