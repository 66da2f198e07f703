package com.ibm.ims.dbd;

/**
 * Carries the same lparnt, ctr and paired fields as HdamAndHidamPointerType but no physical or
 * logical pointer fields.
 */
public class HisamAndShisamPointerType {
    private YesnoType lparnt;
    private YesnoType ctr;
    private YesnoType paired;
	
    public void setLparnt(YesnoType lparnt) {
		
    	}
	
	public void setCtr(YesnoType ctr) {
		
    	}
	public YesnoType getCtr() {
		return null;
		
	}
	
	public void setPaired(YesnoType paired) {
		
	}
	public YesnoType getPaired() {
		return null;		
	}
	
	public YesnoType getLparnt() {
		return null;
	}
	
	public HisamAndShisamPointerType makeHisamAndShisamPointerType() {
		return null;
	}
	
	public HisamAndShisamPointerType make123HisamAndShisamPointerType() {
		return null;
	}
}
