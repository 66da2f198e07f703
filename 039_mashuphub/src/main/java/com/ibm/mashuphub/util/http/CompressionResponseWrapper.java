package com.ibm.mashuphub.util.http;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 
 * <p>Servlet response wrapper which compresses the response data using either gzip or 
 * deflate compression.</p><br/>
 * 
 * <p><strong>Usage.</strong>  Warp the response object passed into the servlet's <em>doXXX</em>
 * method.  Then perform the following to minimize memory consumption while outputting
 * the compressed data:
 * 
 * <ul><li>At the end of a doXXX method, call <em>completeResponse</em>.  For example,</li></ul>
 * 
 * <pre>
 * public void doGet(HttpServletRequest req, HttpServletResponse resp) {
 * 
 *     String mimeType = "text/xml";
 *     CompressionResponseWrapper wrappedResponse = new CompressionResponseWrapper(resp, "gzip");
 *     wrappedResponse.setContentType(mimeType);
 *     
 *     try {
 *         wrappedResponse.getWriter().write("<server>Text here</server>");
 *         wrappedResponse.completeResponse();
 *     } catch (IOException x) {
 *         logMessage("CompressedResponseWrapper Error: " + x.getMessage());
 *     }
 * }
 * </pre><br/>
 * 
 * <p><em>completeResponse</em> is like PrintWriter's <em>close</em> method in that it flushes the internal buffers
 * from a PrintWriter or ServletOutputStream into the CompressionResponseStream.  This stream 
 * does not actually output any bytes until <em>close</em> has been called, so the compression
 * doesn't end until <em>close</em> is called on the servlet output stream.</p>
 * 
 * @see CompressionResponseStream
 *
 */
public class CompressionResponseWrapper extends HttpServletResponseWrapper {

    public static final String COMPRESSION_TYPE_GZIP = "gzip";
    public static final String COMPRESSION_TYPE_DEFLATE = "deflate";
    
    private HttpServletResponse resp;
    private String compressionType;
    private ServletOutputStream ostream;
    private PrintWriter writer;
    
    
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }   
    
    
    /**
     * Constructs a CompressionResponseWrapper with the given HttpServletResponse.<br/><br/>
     * 
     * The type of compression must be supported by this class as well as any clients receiving
     * the compressed data.  Use the static class variables for the supported types of 
     * compression.
     * 
     * <p>Note: This constructor does not throw an exception if the compression type is not supported.
     * Check for the supported compression types before calling:
     * 
     * <pre>
     * if (compressionType.equals(CompressionResponseWrapper.COMPRESSION_TYPE_GZIP)) {<br/>
     *     wrappedResponse = new CompressionResponseWrapper(resp, compressionType);<br/>
     * } else {<br/>
     *     // supply response with uncompressed data
     * }
     * </pre>
     * 
     * @param response the response to wrap
     * @param compressionType the type to use for compression, either "gzip" or "deflate".
     */
    public CompressionResponseWrapper(HttpServletResponse response, String compressionType) {
        super(response);
        this.resp = response;
        this.compressionType = compressionType;
    }

    
    /**
     * Returns a CompressionResponseStream which will output the compressed data.
     */
    private ServletOutputStream createOutputStream()
    throws IOException {
        return new CompressionResponseStream(this.resp, this.compressionType);
    }
    
    
    /**
     * Gets the compression type that was passed into the constructor.
     * 
     * @return the compression type passed into the constructor
     */
    public String getCompressionType() {
        return this.compressionType;
    }


    /**
     * Completes the response.  You should call this at the end of your doXXX method.
     * Closing the writer or stream finishes the compression and writes the compressed
     * data to the wrapped response.  I/O errors are ignored.
     */
    public void completeResponse() {
        try {
            if (writer != null) {
                // closing the writer also closes the CompressionResponseStream
                writer.close();  
            } else if (ostream != null) {
                ostream.close();  
            }    
        } catch (IOException ex) {}
    }
    
    
    /**
     * @see javax.servlet.http.HttpServletResponseWrapper#getWriter()
     */
    @Override
    public PrintWriter getWriter()
    throws IOException {

        if (writer != null) {
            return (writer);
        }

        if (ostream != null) {
            throw new IllegalStateException("getOutputStream has already been invoked.");
        }

        ostream = createOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(ostream, "UTF-8"));
        return writer;
    }


    /**
     * 
     * @see javax.servlet.http.HttpServletResponseWrapper#getOutputStream()
     */
    @Override
    public ServletOutputStream getOutputStream()
    throws IOException {
        if (writer != null)
            throw new IllegalStateException("getWriter has already been invoked.");

        if (ostream == null)
            ostream = createOutputStream();

        return (ostream);

    }

    
    /**
     * Flushes the underlying buffers of the PrintWriter or CompressionResponseStream that
     * has been created by this wrapper.
     * 
     * @see javax.servlet.http.HttpServletResponseWrapper#flushBuffer()
     */
    @Override
    public void flushBuffer()
    throws IOException {
        if (this.writer != null) {
            this.writer.flush();
        } else if (this.ostream != null) {
            this.ostream.flush();
        }
    }
}
