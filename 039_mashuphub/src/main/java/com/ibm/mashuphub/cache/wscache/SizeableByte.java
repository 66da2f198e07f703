package com.ibm.mashuphub.cache.wscache;

import com.ibm.websphere.cache.Sizeable;

import java.io.Serializable;

// Byte array wrapper that reports its approximate size to the cache
public class SizeableByte implements Sizeable, Serializable {
    private byte[] b = null;
    private long size = 0L;
    private static final long serialVersionUID = 1L; //version ID
    
    public static SizeableByte getSizeableByte(byte[] b) {
        return new SizeableByte(b);
    }
    
    private SizeableByte(byte[] b) {
        this.b = b;
        // The size is computed once here from the array length; a null array throws
        // NullPointerException.
        this.size = calculateSize();
    }
    
    public byte[] getBytes() {
        return b;
    }
    
    /**
     * Example: 20 bytes gives 12 + 20 = 32, already a multiple of 8; 21 bytes gives 33, which
     * rounds up to 40.
     */
    private long calculateSize() {
        // 12 bytes of overhead plus the data, rounded up to a multiple of 8
        long size = 12 + b.length;
        long mod = size % 8;
        if (mod == 0) {
            return size;
        }
        else {
            return size - mod + 8;
        }
    }
    
    public long getObjectSize() {
        // Return the calculated size
        return this.size;
    }
}
