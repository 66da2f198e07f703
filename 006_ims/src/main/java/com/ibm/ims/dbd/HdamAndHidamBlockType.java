package com.ibm.ims.dbd;

/**
 * size is a primitive int, so it starts at 0 and can never be null; an unset size looks the same
 * as an explicit zero.
 */
public class HdamAndHidamBlockType {
    private int size;

	public void setSize(int size) {
	}

	public int getSize() {
		return 0;
	}

	public HdamAndHidamBlockType makeHdamAndHidamBlockType() {
		return null;
	}

	public HdamAndHidamBlockType make123HdamAndHidamBlockType() {
		return null;
	}
}
