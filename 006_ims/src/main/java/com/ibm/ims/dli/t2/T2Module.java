package com.ibm.ims.dli.t2;

public class T2Module {
	private int bitMode;
	/**
	 * Held as an int, so an address stored here must fit in 32 bits.
	 */
	private int address;
	private String moduleName;
	
	public int getAddress() {
		return 0;
	}
	
	public String getModuleName() {
		return "example";
	}
	
	public void setModuleName(String moduleName) {
	}
	
	public T2Module makeT2Module() {
		return null;
	}
	
	public int getBitMode() {
		return 0;
	}
	
	public void setBitMode(int iBitMode) {
	}
	
	public void setAddress(int address) {
	}
	
	public T2Module make123T2Module() {
        return null;
    }
	

}
