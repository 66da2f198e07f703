package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.xmldb.dm.Attribute;
import com.ibm.ims.xmldb.dm.Document;
import com.ibm.ims.xmldb.dm.Element;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.dm.ModelGroup;
import com.ibm.ims.xmldb.dm.Particle;
import com.ibm.ims.xmldb.dm.ParticleException;
import com.ibm.ims.xmldb.dm.SimpleDataType;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;

import java.io.IOException;
import java.util.Stack;

import javax.xml.namespace.QName;

import org.apache.xerces.xni.parser.XMLParseException;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The SAX ContentHandler steps through an XML document and walks the
 * particle tree alongside. It calls the appropriate
 * {@link XMSDocumentHandler} methods which update the live segment object.
 */
public class DecomposedContentHandler implements ContentHandler {

    /** The proxy {@link XMSDocumentHandler} for the document being written. */
    protected XMSDocumentHandler fXMSDocHandler;

    /**
     * The current Particle within the metaData for the document. The particle may
     * represent and element, attribute, complex type, or datatype.
     */
    protected Particle currentParticlePosition;

    /**
     * The {@link IMSXMLMetadataSet} that represents the mapping file mapping the XML
     * document to the IMS universal database.
     */
    protected IMSXMLMetadataSet metadataSet;

    /** The {@link Particle} tree. */
    protected Particle particleTree;

    /**
     * Depth of the nested elements being skipped, either because the element
     * is ignored or because it is stored intact in a single field.
     */
    protected int ignoreDepth;

    /** Indicates that the intact document is being copied into a variablized field. */
    protected boolean intactSwitch;

    /** The name of the field that has been started and still needs to be ended. */
    private String delayedField;

    /** The element that was ended last and not yet left in the <code>Particle Tree</code>. */
    private Element delayedElement;

    /**
     * Class constructor.  Captures the metadataSet and gets a particle tree from
     * the metadata set.
     *
     * @param metadata - An <code>IMSXMLMetadataSet</code> describing the mapping
     *        of the XML document to the database.
     * @throws DLIException
     *         if the particle tree cannot be obtained from the metadata set.
     * @throws ParticleException
     *         if the particle tree cannot be obtained from the metadata set.
     * @throws IOException
     *         if the particle tree cannot be obtained from the metadata set.
     */
    protected DecomposedContentHandler(IMSXMLMetadataSet metadata)
    	throws DLIException, ParticleException, IOException
    {
        this.metadataSet = metadata;
        // The tree is fetched once per handler. startDocument rewinds to its root, so one handler
        // can parse several documents.
        this.particleTree = metadataSet.getParticleTree();
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#startDocument()
     */
    public void startDocument()
    	throws SAXException
    {
        // All per-document state is reset here. Leftover ignore depth or delayed state from an
        // earlier parse would misroute events.
        this.currentParticlePosition = particleTree;

        this.ignoreDepth = 0;
        this.intactSwitch = false;
        this.delayedElement = null;
        this.delayedField = null;

        // setXMSDocumentHandler must be called before parsing starts.
        assert fXMSDocHandler != null;

        fXMSDocHandler.startDocument(metadataSet.getPSBName(), metadataSet.getPCBName());
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement( String namespaceURI, String localName, String qName, Attributes atts )
    	throws SAXException
    {

    	assert currentParticlePosition != null;

        // Inside an ignored or intact element, only the nesting is counted. endElement counts back
        // down and resumes at depth 0.
        if (ignoreDepth > 0) {
            ignoreDepth++;
            return;
        }

        Element newElement;
        // The previous sibling has ended but is still the current position. The new element is
        // therefore looked up as its sibling, not its child.
        if (delayedElement != null) {
            newElement = ((Element) currentParticlePosition).findSiblingElement(new QName(namespaceURI, localName));
            if (newElement == null)
                throw new XMLParseException(null, "XML Document must not be valid: Could not find "
                        + localName + " underneath " + currentParticlePosition);

            // The same element is repeating and starts its own segment. The previous occurrence's
            // segment is closed and a fresh one opened, so each occurrence gets its own segment.
            if (delayedElement == newElement && delayedElement.newSegment()) {
                fXMSDocHandler.endSegment(delayedElement.getOwningSegment().getName());
                fXMSDocHandler.startSegment(newElement.getOwningSegment().getName());
            }
            delayedElement = null;
        } else {
            if (currentParticlePosition instanceof Document) {
                QName qname = new QName(namespaceURI, localName);
                newElement = ((Document) currentParticlePosition).findChildElement(qname);
                // Besides finding a match, the local name of the result must equal the one parsed.
                if (newElement == null || !newElement.getQName().getLocalPart().equals(localName))
                    throw new XMLParseException(null, "XML Document must not be valid: Could not find '"
                        + qname + "' underneath '" + currentParticlePosition + "'");
            } else {
                assert currentParticlePosition instanceof Element;
                QName qname = new QName(namespaceURI, localName);
                newElement = ((Element) currentParticlePosition).findChildElement(qname);
                if (newElement == null)
                    throw new XMLParseException(null, "XML Document must not be valid: Could not find '"
                            + qname + "' underneath '" + currentParticlePosition + "'");
            }
        }

        // The position moves to the ignored element so endElement can delay it like any other.
        // Depth 1 makes the nested elements count.
        if (newElement.ignore()) {
            currentParticlePosition = newElement;
            ignoreDepth = 1;
            return;
        }

        DatabaseSegment oldSegment = currentParticlePosition.getOwningSegment();
        DatabaseSegment newSegment = newElement.getOwningSegment();

        // If we are in a different segment, manipulate the segment hierarchy
        if (oldSegment != newSegment) {
            if (oldSegment != null) {
                // Climb from the old segment, ending each one, until it is no deeper than the new
                // segment. For example, depth 3 to depth 1 ends two segments.
                while (oldSegment.getHierarchicDepth() > newSegment.getHierarchicDepth()) {
                    fXMSDocHandler.endSegment(oldSegment.getName());
                    oldSegment = oldSegment.getParent();
                    if (oldSegment == null) {
                        throw new XMLParseException(
                                null,
                                "Document must not be valid. Can't move from "
                                        + currentParticlePosition.getOwningSegment().getName() + " to "
                                        + newSegment.getName());
                    }
                }
            }

            if (oldSegment != newSegment) {
                // A null old segment means the move is from the document root. In that case, as
                // for a direct parent, only the new segment is started.
                if (oldSegment == null || oldSegment == newSegment.getParent()) {
                    // One is simply the parent of the other
                    fXMSDocHandler.startSegment(newSegment.getName());
                } else {
                    // Find the common ancestor of oldSegment and newSegment
                    Stack<DatabaseSegment> segStack = new Stack<DatabaseSegment>();
                    // Lift the new segment to the old one's depth, then climb both until they
                    // meet. Old segments are ended and new ancestors pushed. For example, going
                    // from B under A to D under C under A pushes D, ends B, then pushes C; popping
                    // starts C then D.
                    int oldDepth = oldSegment == null ? 0 : oldSegment.getHierarchicDepth();
                    while (newSegment != null && oldDepth < newSegment.getHierarchicDepth()) {
                        segStack.push(newSegment);
                        newSegment = newSegment.getParent();
                    }
                    while (oldSegment != newSegment) {
                        assert oldSegment != null && newSegment != null;
                        fXMSDocHandler.endSegment(oldSegment.getName());
                        oldSegment = oldSegment.getParent();
                        segStack.push(newSegment);
                        newSegment = newSegment.getParent();
                    }

                    // Start the segments from below the common ancestor down to the new segment
                    while (!segStack.isEmpty()) {
                        fXMSDocHandler.startSegment(segStack.pop().getName());
                    }
                }
            }
            // The loops above walked both variables. They are reloaded because the attribute code
            // below compares against the element's own segment.
            oldSegment = currentParticlePosition.getOwningSegment();
            newSegment = newElement.getOwningSegment();
        }

        currentParticlePosition = newElement;

        // Check that the current element is a variable Intact
        if (newElement.intact() != 0) {
            intactSwitch = true;
            fXMSDocHandler.startField(currentParticlePosition.getFieldName(), currentParticlePosition.getRepeatingFieldOffset());
            delayedField = currentParticlePosition.getFieldName();
            ignoreDepth = 1;
            return;
        }

        for (int i = 0; i < atts.getLength(); ++i) {
            // Find the attribute
            String attLocalName = atts.getLocalName(i);
            // The attribute is looked up in the element's namespace, not the URI the parser
            // reports for the attribute.
            Attribute attribute = newElement.findChildAttribute(new QName(newElement.getQName()
                    .getNamespaceURI(), attLocalName));
            if (attribute == null) {

                // An xsi:schemaLocation attribute has no definition of its own
                // and is skipped
                if (!"schemaLocation".equals(attLocalName)
                        || !"http://www.w3.org/2001/XMLSchema-instance".equals(atts.getURI(i)))
                    throw new XMLParseException(null, "Cound not find the attribute definition for: "
                            + attLocalName);
                continue;
            }

            // If necessary, change segments based on the owningSegment
            DatabaseSegment attributeSegment = attribute.getOwningSegment();
            // An attribute in another segment must sit in a direct child of the element's segment.
            // That segment is opened and closed around this one attribute.
            if (newSegment != attributeSegment) {
                assert newSegment == (attributeSegment).getParent();
                fXMSDocHandler.startSegment(attributeSegment.getName());
            }

            String fieldName = attribute.getFieldName();
            if (fieldName != null) {
                fXMSDocHandler.startField(fieldName, attribute.getRepeatingFieldOffset());

                assert false;
            }

            // If necessary, hand off to the fieldHandler
            String value = atts.getValue(i);

            // A null or empty value writes nothing, not even a field start.
            if (value != null && value.length() > 0) {
                SimpleDataType sdt = attribute.getChild();
                // A non-empty value requires a simple data type under the attribute.
                if (sdt == null)
                    throw new XMLParseException(null,
                            "XML Document must not be valid: Should not be a value on Attribute "
                                    + attribute.toString());

                String dataFieldName = sdt.getFieldName();
                if (dataFieldName != null) {
                    fXMSDocHandler.startField(dataFieldName, sdt.getRepeatingFieldOffset());
                }

                fXMSDocHandler.fieldValue(atts.getValue(i));

                if (dataFieldName != null) {
                    fXMSDocHandler.endField(dataFieldName);
                }
            }

            // handle the end of the field
            if (fieldName != null) {
                fXMSDocHandler.endField(fieldName);

                assert false;
            }

            // Handle any segment-end events
            if (newSegment != attributeSegment) {
                fXMSDocHandler.endSegment(attributeSegment.getName());
            }
        }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length) {

        assert currentParticlePosition instanceof Element;

        // Skip over values that should be ignored
        if (ignoreDepth > 0)
            return;

        // If there is a delayedElement, there is nothing to write
        if (delayedElement != null)
            return;

        // If there is no child of this element or it is not a simple data type, then nothing to do
        if (!(((Element) currentParticlePosition).child instanceof SimpleDataType))
            return;

        SimpleDataType sdt = (SimpleDataType) ((Element) currentParticlePosition).child;
        String dataFieldName = sdt.getFieldName();
        // SAX may split one text node across several calls. The field is started on the first
        // chunk, later chunks are appended, and endElement closes it.
        if (delayedField == null && dataFieldName != null) {
            fXMSDocHandler.startField(dataFieldName, sdt.getRepeatingFieldOffset());
            delayedField = dataFieldName;
        }

        fXMSDocHandler.fieldValue(new String(ch, start, length));
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement( String uri, String localName, String qName )
    	throws SAXException
    {
        // When the count reaches 0, the ignored or intact element itself has ended and falls
        // through to normal handling.
        if (ignoreDepth > 0) {
            ignoreDepth--;
            if (ignoreDepth > 0)
                return;
        }

        // If a field was started, end it
        if (this.delayedField != null) {
            fXMSDocHandler.endField(delayedField);
            delayedField = null;
        }

        // If an element was already ended, first move up from it in the particle tree
        if (delayedElement != null)
            moveToParentElement();

        assert currentParticlePosition instanceof Element;
        // The position stays on the ended element. The next startElement looks up a sibling;
        // another end moves up.
        this.delayedElement = (Element) currentParticlePosition;
    }

    /**
     * Move the {@link Particle} current position to the parent particle and
     * end segments as appropriate.
     */
    private void moveToParentElement() {
        // Ends the segment of every particle that starts one. Model groups are passed through so
        // the position lands on an element or the document.
        do {
            if (currentParticlePosition.newSegment())
                fXMSDocHandler.endSegment(currentParticlePosition.getOwningSegment().getName());
            currentParticlePosition = currentParticlePosition.getParentParticle();
        } while (currentParticlePosition instanceof ModelGroup);
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    public void endDocument()
    	throws SAXException
    {
        if (this.delayedElement != null) {
            // The last ended element is still pending. Leave it so its segments are closed before
            // the document ends.
            moveToParentElement();
        }
        fXMSDocHandler.endDocument();
    }

    /*-----------------------*
     * Don't care callbacks *
     *------------------------*/
    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    public void setDocumentLocator(Locator locator) {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
     *      java.lang.String)
     */
    public void startPrefixMapping(String prefix, String uri) {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
     */
    public void endPrefixMapping(String prefix) {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
     */
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
     */
    public void processingInstruction(String target, String data) {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
     */
    public void skippedEntity(String name) {
    }

    /**
     * Set the {@link XMSDocumentHandler} in use for this SAX parse.
     *
     * @param xmsDocumentHandler -
     *        A {@link XMSDocumentHandler}.
     */
    public void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler) {
        fXMSDocHandler = xmsDocumentHandler;
    }

    /**
     * Reset the instance.  Does nothing.
     */
    public void reset() {
    }
}
