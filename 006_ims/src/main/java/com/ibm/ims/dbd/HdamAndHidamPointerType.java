package com.ibm.ims.dbd;

/**
 * logicalPointer holds a single LogicalPointerType constant (LTWIN or LTWINBWD) or null, never
 * both at once.
 */
public class HdamAndHidamPointerType {
    private PhysicalPointerType physicalPointer;
    private LogicalPointerType logicalPointer;
    private YesnoType lparnt;
    private YesnoType ctr;
    private YesnoType paired;
    
    public PhysicalPointerType getPhysicalPointer() 	{
    	return null;
    }
    public LogicalPointerType getLogicalPointer()   	{
    	return null;
    }
    public void setPhysicalPointer(PhysicalPointerType physicalPointer) 	{    	
    }
    public void setLogicalPointer(LogicalPointerType logicalPointer)   	{
    	
    }
	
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
	
	public HdamAndHidamPointerType makeHdamAndHidamPointerType() {
		return null;
	}
	
	public HdamAndHidamPointerType make123HdamAndHidamPointerType() {
		return null;
	}
}
