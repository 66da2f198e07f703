package com.ibm.ims.jdbc.batch;

/**
 * runCommand fills result on success. On false the caller reads error instead. A successful
 * command whose getResult is null tells the processor to stop.
 */
public abstract class Command {

	public String name;
	public String error;
	public StringBuilder result = new StringBuilder();
	
	public Command(){
		
	}
	
	/*
	 * runCommand executes the command, returns false on error
	 */
	public abstract boolean runCommand();

	/* getter methods */
	public String getError() {
		return error;
	}

	public String getResult() {
		if (result != null) {
			return result.toString();
		} else {
			return null;
		}
	}
}
