package com.ibm.mashuphub.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * ServletOutputStream which compresses the written data into an in-memory buffer
 * and writes the compressed data to the wrapped response when it is closed.
 * 
 *
 */
public class CompressionResponseStream extends ServletOutputStream {

    private ByteArrayOutputStream baos;
    private HttpServletResponse resp;
    private DeflaterOutputStream dos;
    private String compressionType;

    
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }   
    

    /**
     * Constucts a CompressionResponseStream with the given HttpServletResponse and compression type.
     * 
     * 
     * @param response used to get the ServletOutputStream and add the "Content-Encoding" and "Content-Length" headers.
     * @param compressionType the type of compression to be used.  Must be either
     *        gzip or deflate.
     * @throws IOException If compression type is not gzip or deflate, or if the 
     *         compression type is null.
     */
    public CompressionResponseStream(HttpServletResponse response, String compressionType)
    throws IOException {
        
        if (compressionType == null) {
            throw new IOException("compressionType cannot be null");
        }
        this.resp = response;
        this.compressionType = compressionType.toLowerCase();
        this.baos = new ByteArrayOutputStream();
        
        if (this.compressionType.equals(CompressionResponseWrapper.COMPRESSION_TYPE_GZIP)) {
            this.dos = new GZIPOutputStream(baos);
        } else if (this.compressionType.equals(CompressionResponseWrapper.COMPRESSION_TYPE_DEFLATE)) {
            this.dos = new DeflaterOutputStream(baos);
        } else {
            throw new IOException("Unsupported compression type: " + compressionType);
        }
    }
    
    
    /**
     * Completes the compression.  Sets the "Content-Encoding" and "Content-Length"
     * headers, and writes the compressed data to the ServletOutputStream from
     * the given HttpServletResponse.
     */
    @Override
    public void close()
    throws IOException {

        // complete compression
        dos.close();
        
        // write compressed data to servlet output stream
        byte[] barr = baos.toByteArray();
        resp.addHeader("Content-Length", Integer.toString(barr.length));
        resp.addHeader("Content-Encoding", this.compressionType);
        ServletOutputStream sos = resp.getOutputStream();
        sos.write(barr);
        sos.flush();
        sos.close();
    }
    
    
    @Override
    public void flush()
    throws IOException {
        this.dos.flush();
    }


    @Override
    public void write(int b)
    throws IOException {
        dos.write((byte) b);
    }


    @Override
    public void write(byte b[])
    throws IOException {
        write(b, 0, b.length);
    }


    @Override
    public void write(byte b[], int off, int len)
    throws IOException {
        dos.write(b, off, len);
    }


    public void reset() {
    }

    /** Servlet 3.1: writes block, so the stream is always ready. */
    @Override
    public boolean isReady() {
        return true;
    }

    /** Servlet 3.1: non-blocking output is not supported by this stream. */
    @Override
    public void setWriteListener(WriteListener writeListener) {
        throw new IllegalStateException("non-blocking output is not supported");
    }
}
