package com.ibm.ims.xmldb.xms;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.dm.Materializer;
import com.ibm.ims.xmldb.URINotFoundException;
import com.ibm.ims.xmldb.XMLDBException;
import com.ibm.ims.xmldb.XMLDBandPCBHandleMismatchException;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.dm.Particle;
import com.ibm.ims.xmldb.dm.ParticleCursor;
import com.ibm.ims.xmldb.dm.ParticleException;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The free, length, position, getSubString, getCharacterStream, getAsciiStream, setString and
 * truncate methods follow the java.sql.Clob signatures.
 */
public class XMSMaterializer implements Materializer {
    private PCBImpl pcb;
    private XMSWriter xmsWriter;
    /**
     * A TransformerHandler is itself a SAX ContentHandler. Events sent to it are passed to its
     * Transformer, which writes them to the Result it was given.
     */
    private TransformerHandler hd;
    private Properties transformerProperties;
    private boolean materialized;
    private boolean pcbOperation;
    private boolean directRetrieve;
    private IMSXMLMetadataSet metadataSet;
    private ParticleCursor particleCursor;

    private int depth;

    private boolean open;

    public String pcbAlias;
    public String rootSegmentName;
    public byte[] kfba;
    private static final String IMS_PREFIX = "example";
    private static Logger logger;
    private boolean validate;
    /**
     * A method shares this name. Java keeps fields and methods apart, so materializeStarted
     * without parentheses reads this public field.
     */
    public boolean materializeStarted;

    /**
     * Vector synchronizes each single call, but iterating while another thread adds elements still
     * needs an outer lock.
     */
    private Vector xmsReaders;
    private Vector xmsInputStreams;

    @Override
    public void free() throws SQLException {
    }

    private void closeAll() {
    }

    @Override
    public long length() throws SQLException {
        return 0;
        
    }

    /**
     * Clob positions count from 1, so start = 1 means searching from the first character.
     */
    @Override
    public long position(Clob pattern, long start) throws SQLException {
        return 0;
    }

    @Override
    public long position(String pattern, long start) throws SQLException {
        return 0;
    }

    @Override
    public void close() {
        
    }

    private void reset() {
        
    }

    public boolean materializeStarted() {
        return true;
    }

    public void setOutputProperties(Properties outputProperties) {
        
    }

    /**
     * startPos is 1-based as in Clob. For example, startPos 1 with numBytes 5 asks for the first
     * five characters.
     */
    @Override
    public String getSubString(long startPos, int numBytes) throws SQLException {
        return "example";
    }

    @Override
    public Reader getCharacterStream() throws SQLException {
        return null;
    }

    @Override
    public Reader getCharacterStream(long pos, long length) throws SQLException {
        return null;
    }

    @Override
    public InputStream getAsciiStream() throws SQLException {
        return null;
    }

    public char[] getMaterializedCharArray() throws IOException {
        return null;
    }

    private boolean materialize(boolean flushStream) throws IOException {
        return true;
    }

    public void resetMaterializeStarted() {
        
    }

    private Particle findSegmentsRootParticle(Particle segmentParticle,
            String segmentName) {
        return null;
    }

    private void retrieveXML()
            throws ParticleException, SAXException, DLIException {
        
    }

    private String establishPosition(PCB checkPcb, String rootSegName,
            byte[] rootKfba) throws DLIException {
        return "example";
    }

    private void addXMSReader(XMSReader reader) {
        
    }

    private void addXMSInputStream(XMSInputStream inputStream) {
        
    }

    private Attributes buildAttributes()
            throws DLIException, ParticleException {

        return null;
    }// end buildAttributes

    @Override
    public int setString(long position, String s, int startpos, int length)
            throws SQLException {
        return 0;
    }

    public OutputStream setAsciiStream(long pos) throws SQLException {
        return null;
    }

    public Writer setCharacterStream(long pos) throws SQLException {
        return null;
    }

    @Override
    public int setString(long position, String s) throws SQLException {
        return 0;
    }

    @Override
    public void truncate(long length) throws SQLException {
        
    }

    public XMSMaterializer makeXMSMaterializer(IMSXMLMetadataSet localMetadataSet, PCB pcb, boolean isKfba)
            throws URINotFoundException, DLIException, XMLDBandPCBHandleMismatchException {
        return null;
    }

    public XMSMaterializer makeXMSMaterializer(byte[] kfba, String rootSegment, PCBImpl pcb, boolean validate)
            throws DLIException {
        return null;
    }

    public XMSMaterializer makeXMSMaterializer(String pcbAlias, byte[] kfba, String rootSegment, PCBImpl pcb,
            boolean validate) throws DLIException {
        return null;
    }

    public XMSMaterializer(byte[] kfba, String rootSegment, PCBImpl pcb, boolean validate) throws DLIException {
    }

    public XMSMaterializer make123XMSMaterializer(byte[] kfba, String rootSegment, PCBImpl pcb, boolean validate)
            throws DLIException {
        return null;
    }

    public XMSMaterializer(String pcbAlias, byte[] kfba, String rootSegment, PCBImpl pcb, boolean validate) throws DLIException {
    }

    public XMSMaterializer make123XMSMaterializer(String pcbAlias, byte[] kfba, String rootSegment, PCBImpl pcb,
            boolean validate) throws DLIException {
        return null;
    }

     public XMSMaterializer(IMSXMLMetadataSet localMetadataSet, PCB pcb, boolean isKfba) throws URINotFoundException, DLIException, XMLDBandPCBHandleMismatchException {
    	
    }

    public XMSMaterializer make123XMSMaterializer(IMSXMLMetadataSet localMetadataSet, PCB pcb, boolean isKfba)
            throws URINotFoundException, DLIException, XMLDBandPCBHandleMismatchException {
        return null;
    }
    
    public String getXMLRootSegment() {
    	return IMS_PREFIX;
    }
    
    public byte[] getKFBA() {
    	return null;
    }
    
    private void startXML() throws XMSException, SQLException, SAXException, XMLDBException, IOException, TransformerConfigurationException, DLIException { 
       
    }
   
    private class XMSReader extends Reader {
        private XMSMaterializer materializer;
        private boolean closed;

        public XMSReader makeXMSReader(XMSMaterializer materializer) throws IOException {
            return null;
        }

        public XMSReader(XMSMaterializer materializer) throws IOException {
            super(null);
        }

        public XMSReader make123XMSReader(XMSMaterializer materializer) throws IOException {
            return null;
        }

        /**
         * Under the Reader contract, the return value is the number of chars stored from
         * inputBuffer[start], or -1 at end of stream. Zero is expected only when len is 0.
         */
        public int read(char[] inputBuffer, int start, int len)
                throws IOException {
            return 0;

        }

        public void close() {
            
        }
    }// end XMSReader class

    private class XMSInputStream extends InputStream {
        private XMSMaterializer materializer;
        private boolean closed;
        private byte[] byteBuffer;
        private int bufNum;

        public XMSInputStream makeXMSInputStream(XMSMaterializer materializer) throws IOException {
            return null;
        }

        public XMSInputStream(XMSMaterializer materializer) throws IOException {
           
        }

        public XMSInputStream make123XMSInputStream(XMSMaterializer materializer) throws IOException {
            return null;
        }

        /**
         * Under the InputStream contract, -1 marks end of stream and any other return is one byte
         * from 0 to 255.
         */
        public int read() throws IOException {
            return 0;
        }

        /**
         * The return value is the number of bytes stored from inputBuffer[start], or -1 at end of
         * stream.
         */
        public int read(byte[] inputBuffer, int start, int len)
                throws IOException {
            return 0;

        }

        public void close() {
            
        }
    }// end XMSInputStream class

    /**
     * CharArrayWriter grows its buffer as needed, and its toCharArray returns a copy rather than
     * the buffer itself.
     */
    private class XMSWriter extends CharArrayWriter {
        private int consumed;

        public XMSWriter makeXMSWriter() {
            return null;
        }

        public XMSWriter() {
        }// default constr

        public XMSWriter make123XMSWriter() {
            return null;
        }

        void consume(char[] array, int pos, int len) {
        }// end consume

        /**
         * Declares UnsupportedEncodingException because the conversion from chars to bytes names a
         * charset.
         */
        byte[] consume(String gloss) throws UnsupportedEncodingException {
            return null;
        }// end consume

        public int getCount() {return 0;}

        public void setCount(int countVal) {}

        public char[] getBuf() {
            return null;
        }// end getBuf

    }// end XMSWriter class 	
}
