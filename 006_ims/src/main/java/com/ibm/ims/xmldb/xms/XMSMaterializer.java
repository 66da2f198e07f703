/*
 * Exposes one IMS database record as an XML character large object. The constructors fix a PCB, a
 * key feedback area and a segment name, and composition happens on demand. Each composition
 * re-positions the PCB on that segment occurrence with qualified get-unique calls. It then walks a
 * particle cursor over the mapping schema's particle tree and feeds SAX events through an identity
 * transformer into a character buffer. getMaterializedCharArray composes the whole document for
 * length, position and substring requests. Each reader or input stream composes anew on its first
 * read and then drains its own buffer, and close marks the object closed and closes every reader
 * and stream handed out.
 */
package com.ibm.ims.xmldb.xms;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.dm.Materializer;
import com.ibm.ims.dli.dm.SegmentCursor;
import com.ibm.ims.xmldb.URINotFoundException;
import com.ibm.ims.xmldb.XMLDBErrorMessages;
import com.ibm.ims.xmldb.XMLDBException;
import com.ibm.ims.xmldb.XMLDBandPCBHandleMismatchException;
import com.ibm.ims.xmldb.dm.Attribute;
import com.ibm.ims.xmldb.dm.Document;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.dm.Particle;
import com.ibm.ims.xmldb.dm.ParticleCursor;
import com.ibm.ims.xmldb.dm.ParticleException;
import com.ibm.ims.xmldb.dm.ParticleTest;
import com.ibm.ims.xmldb.dm.SimpleParticleTest;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Holds one document handle; the writer, transformer handler and cursor fields are rebuilt on each
 * composition, so they describe only the latest one.
 */
public class XMSMaterializer implements Materializer {
    private PCBImpl pcb;
    /**
     * Buffer of the last composition; it is null until composed and after reset, and materialize
     * composes only while it is null.
     */
    private XMSWriter xmsWriter;
    /**
     * Identity transformer handler that serializes the SAX events into xmsWriter; a new one is
     * made for each composition.
     */
    private TransformerHandler hd;
    private Properties transformerProperties;
    /**
     * Set once a composition has finished; materialize returns its negation.
     */
    private boolean materialized;
    private boolean pcbOperation;
    private boolean directRetrieve;
    private IMSXMLMetadataSet metadataSet;
    /**
     * Exists only during one composition; startXML frees it and sets it to null even when
     * composition fails.
     */
    private ParticleCursor particleCursor;

    /**
     * Element nesting level while writing, reset to zero per document and raised and lowered
     * around each element's content.
     */
    private int depth;

    /**
     * True from construction until close; composition and every stream request check it.
     */
    private boolean open;

    public String pcbAlias;
    public String rootSegmentName;
    /**
     * Concatenated key fields from the root down to rootSegmentName, read key by key in
     * establishPosition.
     */
    public byte[] kfba;
    private static final String IMS_PREFIX = "example";
    private static Logger logger;
    private boolean validate;
    public boolean materializeStarted;

    /**
     * Every reader and input stream handed out, kept so close can close them all; the raw vectors
     * hold XMSReader and XMSInputStream objects respectively.
     */
    private Vector xmsReaders;
    private Vector xmsInputStreams;

    @Override
    public void free() throws SQLException {
    }

    /**
     * Closing a reader or stream only marks it closed, so its next read fails; the lists are then
     * emptied.
     */
    private void closeAll() {
        for (Object reader : xmsReaders) {
            ((XMSReader) reader).close();
        }
        for (Object inputStream : xmsInputStreams) {
            ((XMSInputStream) inputStream).close();
        }
        xmsReaders.clear();
        xmsInputStreams.clear();
    }

    @Override
    public long length() throws SQLException {
        try {
            // Composes the full document and counts its characters, so each call reads the
            // database again.
            return getMaterializedCharArray().length;
        } catch (IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    @Override
    public long position(Clob pattern, long start) throws SQLException {
        // Delegates to the string form, using the pattern's whole text read from position 1.
        return position(pattern.getSubString(1, (int) pattern.length()), start);
    }

    /**
     * The 1-based position of the first occurrence of pattern at or after start, or -1.
     */
    @Override
    public long position(String pattern, long start) throws SQLException {
        if (start < 1) {
            throw new SQLException("Position " + start + " is outside the XML document");
        }
        try {
            // start is 1-based and indexOf is 0-based: for pattern "b" in "abab" with start 3, the
            // search begins at index 2, finds index 3 and returns 4. A start past the end makes
            // indexOf return -1.
            int found = new String(getMaterializedCharArray()).indexOf(pattern, (int) Math.min(start - 1, Integer.MAX_VALUE));
            return found < 0 ? -1 : found + 1L;
        } catch (IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    @Override
    public void close() {
        // Marks the object closed before closing the streams, so any later composition by them or
        // by this object throws.
        open = false;
        closeAll();
    }

    /**
     * Drops what was composed: the next read composes the document again from the segments.
     */
    private void reset() {
        // Both fields must be cleared, because materialize composes only while the writer is null.
        xmsWriter = null;
        materialized = false;
    }

    public boolean materializeStarted() {
        return true;
    }

    public void setOutputProperties(Properties outputProperties) {
        
    }

    @Override
    public String getSubString(long startPos, int numBytes) throws SQLException {
        char[] chars;
        try {
            chars = getMaterializedCharArray();
        } catch (IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
        // numBytes counts characters. startPos may equal length + 1, which yields an empty string.
        // A length running past the end is cut short: with 10 characters, startPos 8 and numBytes
        // 5 give indices 7 to 9, so three characters.
        if (startPos < 1 || startPos > chars.length + 1 || numBytes < 0) {
            throw new SQLException("Position " + startPos + " and length " + numBytes
                    + " are outside the " + chars.length + " characters of the XML document");
        }
        int start = (int) startPos - 1;
        return new String(chars, start, Math.min(numBytes, chars.length - start));
    }

    /**
     * Each reader composes the document anew from the segments and hands it out as it is read.
     */
    @Override
    public Reader getCharacterStream() throws SQLException {
        if (!open) {
            throw new SQLException(DLIErrorMessages.getIMSBundle().getString("CLOB_IS_CLOSED"));
        }
        try {
            // The reader's constructor resets this materializer, dropping any earlier composition;
            // the reader is tracked so close can reach it.
            XMSReader reader = new XMSReader(this);
            addXMSReader(reader);
            return reader;
        } catch (IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    @Override
    public Reader getCharacterStream(long pos, long length) throws SQLException {
        // The bounds use the composed length, so the document is composed here and again in
        // getSubString. With 10 characters, pos 9 and length 2 pass (9 + 2 = 11), but length 3 is
        // rejected.
        if (pos < 1 || length < 0 || pos + length > length() + 1) {
            throw new SQLException("Position " + pos + " and length " + length + " are outside the XML document");
        }
        return new java.io.StringReader(getSubString(pos, (int) length));
    }

    @Override
    public InputStream getAsciiStream() throws SQLException {
        if (!open) {
            throw new SQLException(DLIErrorMessages.getIMSBundle().getString("CLOB_IS_CLOSED"));
        }
        try {
            // The stream yields the UTF-8 encoding of the document, produced on its first read.
            XMSInputStream inputStream = new XMSInputStream(this);
            addXMSInputStream(inputStream);
            return inputStream;
        } catch (IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public char[] getMaterializedCharArray() throws IOException {
        // reset runs first, so every call composes afresh from the database as it stands. The
        // writer is not drained, so the array holds the whole document.
        reset();
        materialize(true);
        return xmsWriter.toCharArray();
    }

    /**
     * Composes the whole document into the writer (unless already there); returns whether more is
     * to come, which it never is.
     */
    private boolean materialize(boolean flushStream) throws IOException {
        if (!open) {
            throw new IOException(DLIErrorMessages.getIMSBundle().getString("CLOB_IS_CLOSED"));
        }
        // Composes only when no writer exists; the callers reset first to force a new composition.
        if (xmsWriter == null) {
            try {
                startXML();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e.getMessage(), e);
            }
            materialized = true;
        }
        return !materialized;
    }

    public void resetMaterializeStarted() {
        
    }

    /**
     * The particle below segmentParticle that starts the named segment, or null.
     */
    private Particle findSegmentsRootParticle(Particle segmentParticle,
            String segmentName) {
        if (segmentParticle == null) {
            return null;
        }
        // A match is a particle that begins a segment whose schema name or IMS name equals
        // segmentName. The search is depth first, parent before children, so the first match in
        // document order wins.
        if (segmentParticle.newSegment() && segmentParticle.getOwningSegment() != null
                && (segmentName.equals(segmentParticle.getOwningSegment().getName())
                        || segmentName.equals(segmentParticle.getOwningSegment().getIMSName()))) {
            return segmentParticle;
        }
        if (segmentParticle.getChildParticles() != null) {
            for (Particle child : segmentParticle.getChildParticles()) {
                Particle found = findSegmentsRootParticle(child, segmentName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends the SAX events of the particle the cursor stands on, with everything below it that
     * exists in the database, to the transformer.
     */
    private void retrieveXML()
            throws ParticleException, SAXException, DLIException {
        hd.startDocument();
        depth = 0;
        // Passing a null default namespace makes the outermost element declare its namespace,
        // since no URI equals null.
        writeParticle(null);
        hd.endDocument();
    }

    private void writeParticle(String defaultNamespace)
            throws ParticleException, SAXException, DLIException {
        Particle particle = particleCursor.getCurrentParticle();
        switch (particle.getParticleType()) {
        case Particle.PARTICLE_ELEMENT:
            QName name = particle.getQName();
            String uri = name.getNamespaceURI();
            // A default-namespace declaration is emitted only where the element's namespace
            // differs from the enclosing one, and children receive uri. For example, a root in A
            // declares A, a child in A declares nothing, and a grandchild in B declares B and
            // unmaps it after its end tag.
            boolean declare = !uri.equals(defaultNamespace);
            if (declare) {
                hd.startPrefixMapping("", uri);
            }
            // Attributes are gathered before startElement because SAX needs them with the start
            // event; buildAttributes returns the cursor to this element.
            hd.startElement(uri, name.getLocalPart(), name.getLocalPart(), buildAttributes());
            depth++;
            writeContent(uri);
            depth--;
            hd.endElement(uri, name.getLocalPart(), name.getLocalPart());
            if (declare) {
                hd.endPrefixMapping("");
            }
            break;
        // A model group writes no tag of its own, and its content inherits the enclosing default
        // namespace.
        case Particle.PARTICLE_MODELGROUP:
            writeContent(defaultNamespace);
            break;
        case Particle.PARTICLE_SIMPLEDATATYPE:
            Object value = particleCursor.getValue(String.class);
            // A null value writes no characters.
            if (value != null) {
                String text = value.toString();
                hd.characters(text.toCharArray(), 0, text.length());
            }
            break;
        default:
            break;
        }
    }

    /** The model groups, elements and values below the cursor's particle, in document order. */
    private void writeContent(String defaultNamespace)
            throws ParticleException, SAXException, DLIException {
        // The false flag is the counterpart of the true flag in buildAttributes, whose matches are
        // cast to Attribute.
        ParticleTest contentTest = new SimpleParticleTest(false);
        if (particleCursor.moveToChild(contentTest)) {
            do {
                writeParticle(defaultNamespace);
            } while (particleCursor.moveToSibling(contentTest));
            // moveToParent runs only after a successful moveToChild, returning the cursor to the
            // particle it started on so the caller's own sibling walk continues correctly.
            particleCursor.moveToParent();
        }
    }

    /**
     * Positions the PCB on the occurrence of rootSegName whose concatenated keys (from the root
     * down) rootKfba holds, level by level, and leaves each level's data in its segment's IO area.
     * Returns the segment's name.
     */
    private String establishPosition(PCB checkPcb, String rootSegName,
            byte[] rootKfba) throws DLIException {
        DatabaseSegment target = metadataSet.findSegment(rootSegName);
        if (target == null) {
            throw new DLIException("Segment " + rootSegName + " is not in PCB " + pcbAlias);
        }
        Vector<DatabaseSegment> chain = new Vector<DatabaseSegment>();
        // Builds the path root first by prepending each parent: for root A, child B and target C
        // the chain is A, B, C.
        for (DatabaseSegment level = target; level != null; level = level.getParent()) {
            chain.add(0, level);
        }
        for (int level = 0; level < chain.size(); level++) {
            DatabaseSegment segment = chain.get(level);
            // Each level gets an SSA list spanning from the root down to that level.
            SSAList ssaList = checkPcb.getSSAList(chain.get(0).getName(), segment.getName());
            int offset = 0;
            // Each level re-qualifies every ancestor as well, reading kfba again from offset 0.
            // Only the first key field of a segment counts, and a segment without key fields uses
            // no bytes. Example: if A has a 4-byte key, B none and C a 6-byte key, level C
            // qualifies A with bytes 0–3 and C with bytes 4–9.
            for (int i = 0; i <= level; i++) {
                Vector keys = chain.get(i).getKeyFields();
                if (keys != null && !keys.isEmpty()) {
                    DatabaseField key = (DatabaseField) keys.firstElement();
                    ssaList.addInitialQualification(chain.get(i).getName(), key.getName(), SSAList.EQUALS,
                            Arrays.copyOfRange(rootKfba, offset, offset + key.getLength()));
                    offset += key.getLength();
                }
            }
            PathImpl path = (PathImpl) ssaList.getPathForRetrieveReplace();
            // A miss at any level stops the composition with an exception.
            if (!checkPcb.getUnique(path, ssaList, false)) {
                throw new DLIException("No occurrence of segment " + segment.getName()
                        + " has the keys of the key feedback area");
            }
            // Keeps each level's returned data, trimmed to its returned length, in the segment's
            // own IO area.
            segment.setIOArea(Arrays.copyOf(path.getIOArea(), path.getIOAreaLength()), 0);
        }
        return target.getName();
    }

    private void addXMSReader(XMSReader reader) {
        xmsReaders.add(reader);
    }

    private void addXMSInputStream(XMSInputStream inputStream) {
        xmsInputStreams.add(inputStream);
    }

    /** The attributes of the element the cursor stands on that exist in the database. */
    private Attributes buildAttributes()
            throws DLIException, ParticleException {
        AttributesImpl attributes = new AttributesImpl();
        ParticleTest attributeTest = new SimpleParticleTest(true);
        // An attribute's value sits in its child particle; the cursor steps down to read it and
        // back up before moving to the next attribute.
        if (particleCursor.moveToChild(attributeTest)) {
            do {
                Attribute attribute = (Attribute) particleCursor.getCurrentParticle();
                if (particleCursor.moveToChild(null)) {
                    Object value = particleCursor.getValue(String.class);
                    particleCursor.moveToParent();
                    if (value != null) {
                        // Attributes are added with no namespace and type CDATA; those whose value
                        // is null are left out.
                        attributes.addAttribute("", attribute.nodeName, attribute.nodeName, "CDATA", value.toString());
                    }
                }
            } while (particleCursor.moveToSibling(attributeTest));
            // Returns the cursor to the element so writeParticle can go on to its content.
            particleCursor.moveToParent();
        }
        return attributes;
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

    /**
     * As the constructor below, for the PCB under its own name.
     */
    public XMSMaterializer(byte[] kfba, String rootSegment, PCBImpl pcb, boolean validate) throws DLIException {
        // The PCB's own name serves as the alias in the schema name.
        this(pcb.getName(), kfba, rootSegment, pcb, validate);
    }

    public XMSMaterializer make123XMSMaterializer(byte[] kfba, String rootSegment, PCBImpl pcb, boolean validate)
            throws DLIException {
        return null;
    }

    /**
     * The XML document of the occurrence of rootSegment whose concatenated keys kfba holds, read
     * through pcb (pcbAlias: the PCB's name in its PSB) and composed after the mapping schema
     * psbName-pcbAlias.xsd that the schema resolver finds. Validation on retrieve is refused.
     */
    public XMSMaterializer(String pcbAlias, byte[] kfba, String rootSegment, PCBImpl pcb, boolean validate) throws DLIException {
        // The request is refused before any field is set.
        if (validate) {
            throw new DLIException(XMLDBErrorMessages.getIMSBundle().getString("RETRIEVE_VALIDATION"));
        }
        this.pcbAlias = pcbAlias;
        this.kfba = kfba;
        this.rootSegmentName = rootSegment;
        this.pcb = pcb;
        this.validate = validate;
        String psbName = pcb.getPSB().getIMSName();
        // Example: PSB P1 and alias PCB01 give P1-PCB01.xsd, which is passed as both schema
        // arguments.
        String schema = psbName + "-" + pcbAlias + ".xsd";
        this.metadataSet = new IMSXMLMetadataSet(null, null, psbName, pcbAlias, pcb, schema, schema);
        this.open = true;
        this.xmsReaders = new Vector();
        this.xmsInputStreams = new Vector();
    }

    public XMSMaterializer make123XMSMaterializer(String pcbAlias, byte[] kfba, String rootSegment, PCBImpl pcb,
            boolean validate) throws DLIException {
        return null;
    }

    /**
     * The XML document, after the mapping of localMetadataSet, of where pcb stands: with isKfba,
     * of the segment occurrence its key feedback area ends with, else of that occurrence's whole
     * database record. The metadata must be that of the PCB.
     */
     public XMSMaterializer(IMSXMLMetadataSet localMetadataSet, PCB pcb, boolean isKfba) throws URINotFoundException, DLIException, XMLDBandPCBHandleMismatchException {
        // The metadata must belong to this PCB; otherwise a mismatch exception names both PCBs.
        if (!pcb.getName().equals(localMetadataSet.getPCBName())) {
            Object[] inserts = { pcb.getName(), localMetadataSet.getPCBName() };
            throw new XMLDBandPCBHandleMismatchException(XMLDBErrorMessages.getIMSBundle().getString("XMLDB_PCB_MISMATCH", inserts));
        }
        // The AIB's DBPCB reports where the PCB stands; without a key feedback area there is
        // nothing to re-position on later.
        DBPCB position = pcb.getAIB().getDBPCB();
        if (position == null || position.getKeyFeedback() == null) {
            throw new DLIException("PCB " + pcb.getName() + " is not positioned on a segment");
        }
        this.pcbAlias = pcb.getName();
        // Copies only the used part of the key feedback area, so later calls on the PCB cannot
        // change this document's keys.
        this.kfba = Arrays.copyOf(position.getKeyFeedback(), position.getKeyFeedbackLength());
        // With isKfba, the document starts at the segment the PCB last reached. Otherwise it
        // starts at the root of the segment tree, located by the root key at the front of the same
        // area.
        this.rootSegmentName = isKfba ? position.getSegmentName() : localMetadataSet.getSegmentTree().getName();
        this.pcb = (PCBImpl) pcb;
        this.metadataSet = localMetadataSet;
        this.open = true;
        this.xmsReaders = new Vector();
        this.xmsInputStreams = new Vector();
    }

    public XMSMaterializer make123XMSMaterializer(IMSXMLMetadataSet localMetadataSet, PCB pcb, boolean isKfba)
            throws URINotFoundException, DLIException, XMLDBandPCBHandleMismatchException {
        return null;
    }
    
    public String getXMLRootSegment() {
    	return rootSegmentName;
    }
    
    public byte[] getKFBA() {
    	// Returns the stored array itself, so changes made by the caller alter what the next
    	// composition positions on.
    	return kfba;
    }
    
    /**
     * Positions on the document's segment occurrence and sends the document's SAX events through
     * the transformer into a new writer.
     */
    private void startXML() throws XMSException, SQLException, SAXException, XMLDBException, IOException, TransformerConfigurationException, DLIException, ParticleException { 
        Document document = metadataSet.getParticleTree();
        // Positioning runs before the cursor is built, so the PCB already stands on the document's
        // occurrence when attachPCB is called.
        String segmentName = establishPosition(pcb, rootSegmentName, kfba);
        Particle rootParticle = findSegmentsRootParticle(document.getPrimaryChild(), segmentName);
        if (rootParticle == null) {
            throw new XMLDBException("The mapping schema maps no element to segment " + segmentName);
        }
        try {
            // Cursor creation failures are rewrapped as XMLDB exceptions carrying the DL/I
            // message.
            particleCursor = new ParticleCursor(SegmentCursor.getCursor(pcb, metadataSet.getPCBName()), document);
        } catch (DLIException e) {
            Object[] inserts = { e.getMessage() };
            throw new XMLDBException(XMLDBErrorMessages.getIMSBundle().getString("PARTICLECURSOR_CREATION", inserts), e);
        }
        particleCursor.attachPCB(pcb, rootParticle, false);
        xmsWriter = new XMSWriter();
        hd = ((SAXTransformerFactory) TransformerFactory.newDefaultInstance()).newTransformerHandler();
        hd.setResult(new StreamResult(xmsWriter));
        try {
            retrieveXML();
        } finally {
            particleCursor.free();
            particleCursor = null;
        }
    }
   
    /**
     * Each reader owns a composition: its first read composes and keeps the writer, and later
     * reads drain that writer from the front.
     */
    private class XMSReader extends Reader {
        private XMSMaterializer materializer;
        private boolean closed;
        private XMSWriter writer;

        public XMSReader makeXMSReader(XMSMaterializer materializer) throws IOException {
            return null;
        }

        public XMSReader(XMSMaterializer materializer) throws IOException {
            // The materializer serves as the reader's lock object.
            super(materializer);
            this.materializer = materializer;
            materializer.reset();
        }

        public XMSReader make123XMSReader(XMSMaterializer materializer) throws IOException {
            return null;
        }

        public int read(char[] inputBuffer, int start, int len)
                throws IOException {
            if (closed) {
                throw new IOException(DLIErrorMessages.getIMSBundle().getString("READER_IS_CLOSED"));
            }
            if (writer == null) {
                materializer.reset();
                materializer.materialize(false);
                // The writer is captured, so a later reset or composition by another caller does
                // not disturb this reader's characters.
                writer = materializer.xmsWriter;
            }
            // Returns at most len characters, and -1 once nothing is left; a len of 0 returns 0.
            // With 5 characters left and len 8, it returns 5 and the next call returns -1.
            int count = Math.min(len, writer.getCount());
            if (count == 0 && len > 0) {
                return -1;
            }
            writer.consume(inputBuffer, start, count);
            return count;
        }

        public void close() {
            closed = true;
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
            this.materializer = materializer;
            materializer.reset();
        }

        public XMSInputStream make123XMSInputStream(XMSMaterializer materializer) throws IOException {
            return null;
        }

        public int read() throws IOException {
            byte[] one = new byte[1];
            // Masking to 0–255 keeps a byte of 0xFF from being read as end of stream.
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
        }

        public int read(byte[] inputBuffer, int start, int len)
                throws IOException {
            if (closed) {
                throw new IOException(DLIErrorMessages.getIMSBundle().getString("READER_IS_CLOSED"));
            }
            if (byteBuffer == null) {
                materializer.reset();
                materializer.materialize(false);
                // The whole document is encoded to UTF-8 at once and the writer is emptied; bufNum
                // then counts the bytes handed out.
                byteBuffer = materializer.xmsWriter.consume("UTF-8");
                bufNum = 0;
            }
            // With 10 bytes, bufNum 7 and len 5, three bytes are copied and the next call returns
            // -1.
            int count = Math.min(len, byteBuffer.length - bufNum);
            if (count == 0 && len > 0) {
                return -1;
            }
            System.arraycopy(byteBuffer, bufNum, inputBuffer, start, count);
            bufNum += count;
            return count;
        }

        public void close() {
            closed = true;
        }
    }// end XMSInputStream class

    /**
     * Uses CharArrayWriter's buf and count directly; consumed counts the characters drained so
     * far.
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

        /**
         * Moves the first len characters into array at pos; the rest shift to the front.
         */
        void consume(char[] array, int pos, int len) {
            // The remaining characters shift to the front: with "abcdef" and len 2, the array
            // receives "ab" and the buffer becomes "cdef" with count 4.
            System.arraycopy(buf, 0, array, pos, len);
            count -= len;
            System.arraycopy(buf, len, buf, 0, count);
            consumed += len;
        }// end consume

        byte[] consume(String gloss) throws UnsupportedEncodingException {
            // Drains everything at once and encodes it with the named charset; an unknown name
            // throws UnsupportedEncodingException.
            String text = new String(buf, 0, count);
            consumed += count;
            count = 0;
            return text.getBytes(gloss);
        }// end consume

        public int getCount() {return count;}

        public void setCount(int countVal) {}

        public char[] getBuf() {
            return null;
        }// end getBuf

    }// end XMSWriter class 	
}
