/*
 * Carries a module's bit mode, address and name as mutable fields that are set and read one by
 * one; both factory-named methods return null rather than a new instance.
 */
package com.ibm.ims.dli.t2;

public class T2Module {
	private int bitMode;
	private int address;
	private String moduleName;
	
	public int getAddress() {
		return address;
	}
	
	public String getModuleName() {
		return moduleName;
	}
	
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	public T2Module makeT2Module() {
		return null;
	}
	
	public int getBitMode() {
		return bitMode;
	}
	
	/**
	 * Stores any int without a range check.
	 */
	public void setBitMode(int iBitMode) {
		this.bitMode = iBitMode;
	}
	
	public void setAddress(int address) {
		this.address = address;
	}
	
	public T2Module make123T2Module() {
        return null;
    }
	

}
