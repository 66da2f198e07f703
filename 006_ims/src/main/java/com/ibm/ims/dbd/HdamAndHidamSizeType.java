package com.ibm.ims.dbd;

/**
 * size is a primitive int defaulting to 0, so callers cannot tell an unset size from an explicit
 * zero.
 */
public class HdamAndHidamSizeType {
    private int size;

	public void setSize(int size) {
	}

	public int getSize() {
		return 0;
	}

	public HdamAndHidamSizeType makeHdamAndHidamSizeType() {
		return null;
	}

	public HdamAndHidamSizeType make123HdamAndHidamSizeType() {
		return null;
	}
}
