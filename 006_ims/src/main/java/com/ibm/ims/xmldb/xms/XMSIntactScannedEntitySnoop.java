package com.ibm.ims.xmldb.xms;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.impl.XMLEntityManager;
import org.apache.xerces.xni.QName;

//
// The XMSIntactScannedEntitySnoop class is used to collect the complete
// intact contents between elements.
// 
public class XMSIntactScannedEntitySnoop extends Reader
{
   private static Logger logger = Logger.getLogger(XMSIntactScannedEntitySnoop.class.getName());

    // Reader for the entity that we elected to snoop.
    protected Reader baseReader;

    // The handler that receives the intact characters.
    protected XMSIntactXMLHandler handler;

    // Our character buffer will accumulate the text
    // read from the adapted input stream.
    protected char uncommittedCache[];

    // As the character buffer is consumed, the
    // following values are updated:
    protected int uncommittedPosition;
    protected int uncommittedCount;

    // Starts the snoop with the characters of the entity that
    // the scanner has not consumed yet.
    //
    public XMSIntactScannedEntitySnoop (
            XMLEntityManager.ScannedEntity entity, XMSIntactXMLHandler handler)

    {
        this.baseReader = entity.reader;
        this.handler    = handler;

        // The cache keeps the same indices as entity.ch, so the entity's position and count can be
        // used as they are.
        this.uncommittedCache = 
                new char[entity.ch.length];
        this.uncommittedPosition = 
                entity.position;
        this.uncommittedCount =
                entity.count;
        System.arraycopy(
                entity.ch, entity.position, this.uncommittedCache, 
                this.uncommittedPosition,
                entity.count - entity.position);
    }



    // Ends the snoop.
    //
    // The scanner has probably read ahead past its current
    // stopping point, so the characters it has not consumed
    // yet are dropped from the buffer. The optional end tag is
    // trimmed and the rest is passed to the handler. Returns the
    // reader of the entity.
    //
    public Reader done (
            XMLEntityManager.ScannedEntity entity, QName trimElement)

    {
        if (uncommittedCount - uncommittedPosition 
                < entity.count - entity.position) {
             RuntimeException e = new RuntimeException (DLIErrorMessages.getIMSBundle().getString("SIZE_XMSINTACTENTITYSNOOP") );
             if (logger.isLoggable(Level.FINER)){
                 logger.throwing(this.getClass().getName(), "done(XMLEntityManager.ScannedEntity entity, QName trimElement)", e);
             }                
             throw e;
        }

        uncommittedCount -= (entity.count - entity.position);
        removeQName (trimElement);
        handler.intactCharacters (
                uncommittedCache, 
                        uncommittedPosition,
                uncommittedCount - uncommittedPosition);

        return baseReader;
    }

    // Removes the end tag of the given element from the end of
    // the uncommitted characters, if it is there.
    //
    private void removeQName (QName element)

    {
        if (element == null)
            return;

        int length = element.rawname.length();
        int offset = uncommittedCount - (3 + length);
        if (offset < uncommittedPosition)
            return;

        if (uncommittedCache[offset++] != '<') return;
        if (uncommittedCache[offset++] != '/') return;

        for (int i = 0; i < length; i++)
            if (uncommittedCache[offset++] != element.rawname.charAt(i))
                return;

        if (uncommittedCache[offset++] != '>') return;

        uncommittedCount -= (3 + length);
    }


    /**
     * Read a single character.  This method will block until a character is
     * available, an I/O error occurs, or the end of the stream is reached.
     * The characters read before are passed to the handler first.
     *
     * @return     The character read, as an integer in the range 0 to 65535
     *             (<tt>0x00-0xffff</tt>), or -1 if the end of the stream has
     *             been reached
     *
     * @exception  IOException  If an I/O error occurs
     */
    public int read()
            throws IOException 

    {
        // Commits the previous batch before its characters are overwritten by the new read.
        handler.intactCharacters (
                uncommittedCache,
                        uncommittedPosition,
                uncommittedCount - uncommittedPosition);

        if (baseReader.read (uncommittedCache, 0, 1) == -1) {
            uncommittedPosition = 0;
            uncommittedCount    = 0;
            return -1;
        }

        uncommittedPosition = 0;
        uncommittedCount    = 1;

        return uncommittedCache [0];
    }
    
    /**
     * Read characters into an array.  This method will block until some input
     * is available, an I/O error occurs, or the end of the stream is reached.
     *
     * @param      cbuf  Destination buffer
     *
     * @return     The number of characters read, or -1
     *         if the end of the stream
     *         has been reached
     *
     * @exception  IOException  If an I/O error occurs
     */
    public int read(char[] cbuf) throws IOException
    {
        return read (cbuf, 0, cbuf.length);
    }
    

    /**
     * Read characters into a portion of an array.  This method will block
     * until some input is available, an I/O error occurs, or the end of the
     * stream is reached. The characters read before are passed to the
     * handler first.
     *
     * @param      cbuf  Destination buffer
     * @param      off   Offset at which to start storing characters
     * @param      len   Maximum number of characters to read
     *
     * @return     The number of characters read, or -1 if the end of the
     *             stream has been reached
     *
     * @exception  IOException  If an I/O error occurs
     */
    public int read(char[] cbuf, int off, int len) throws IOException
    {
        handler.intactCharacters (
                uncommittedCache,
                        uncommittedPosition,
                uncommittedCount - uncommittedPosition);

        int num = baseReader.read (cbuf, off, len);
        // At end of stream the cache is emptied, so a later done() has nothing left to commit.
        if (num == -1) {
            uncommittedPosition = 0;
            uncommittedCount    = 0;
            return num;
        }
        // num never exceeds cbuf.length, so a cache of that size always fits the batch.
        if (num > uncommittedCache.length)
            uncommittedCache = new char[cbuf.length];

        System.arraycopy (cbuf, off, uncommittedCache, 0, num);
        uncommittedPosition = 0;
        uncommittedCount    = num;

        return num;
    }

    /**
     * Skip characters.  This method will block until some characters are
     * available, an I/O error occurs, or the end of the stream is reached.
     *
     * @param  n  The number of characters to skip
     *
     * @return    The number of characters actually skipped
     *
     * @exception  IllegalArgumentException  If <code>n</code> is negative.
     * @exception  IOException  If an I/O error occurs
     */
    public long skip(long n) throws IOException
    {
        return baseReader.skip (n);
    }

    /**
     * Tell whether this stream is ready to be read.  A character stream is
     * ready if a read operation will not block.
     *
     * @throws  IOException  If an I/O error occurs
     */
    public boolean ready() throws IOException
    {
        return baseReader.ready();
    }

    /**
     * Tell whether the underlying stream supports the mark() operation.
     */
    public boolean markSupported()
    {
        return baseReader.markSupported();
    }
    
    /**
     * Mark the present position in the stream.  Subsequent calls to reset()
     * will attempt to reposition the stream to this point.  Not all
     * character-input streams support the mark() operation.
     *
     * @param  readAheadLimit  Limit on the number of characters that may be
     *                         read while still preserving the mark.  After
     *                         reading this many characters, attempting to
     *                         reset the stream may fail.
     *
     * @exception  IOException  If the stream does not support mark(),
     *                          or if some other I/O error occurs
     */
    public void mark(int readAheadLimit) throws IOException
    {
        baseReader.mark (readAheadLimit);
    }
    
    /**
     * Reset the stream.  If the stream has been marked, then attempt to
     * reposition it at the mark.  If the stream has not been marked, then
     * attempt to reset it in some way appropriate to the particular stream,
     * for example by repositioning it to its starting point.  Not all
     * character-input streams support the reset() operation, and some support
     * reset() without supporting mark().
     *
     * @exception  IOException  If the stream has not been marked,
     *                          or if the mark has been invalidated,
     *                          or if the stream does not support reset(),
     *                          or if some other I/O error occurs
     */
    public void reset() throws IOException
    {
        baseReader.reset();
    }

    /**
     * Close the underlying stream.
     */
    public void close() throws IOException
    {
        baseReader.close();
    }


}
