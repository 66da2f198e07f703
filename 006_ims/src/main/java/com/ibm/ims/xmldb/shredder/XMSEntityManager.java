package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.xmldb.xms.XMSIntactScannedEntitySnoop;
import com.ibm.ims.xmldb.xms.XMSIntactXMLHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.impl.XMLEntityHandler;
import org.apache.xerces.impl.XMLEntityManager;
import org.apache.xerces.impl.XMLEntityScanner;
import org.apache.xerces.util.XMLStringBuffer;
import org.apache.xerces.xni.QName;

/**
 * Entity manager whose XML 1.0 scanner can copy an element's content verbatim, and whose current
 * reader can be wrapped to snoop on the raw characters.
 */
public class XMSEntityManager extends XMLEntityManager {

	private static Logger logger = Logger.getLogger(XMSEntityManager.class.getName());

	// Construct
	public XMSEntityManager() {
		super();
		fXML10EntityScanner = new XMSEntityScanner();
		// This is called after fXML10EntityScanner is replaced, so the XML 1.0 scanner in use is
		// the XMS one.
		setScannerVersion((short) 1);
	}

	@Override
	public void setEntityHandler(XMLEntityHandler entityHandler) {
		super.setEntityHandler(entityHandler);
	}

	@Override
	protected Reader createReader(InputStream inputStream, String encoding, Boolean isBigEndian) throws IOException {
		java.io.Reader reader = super.createReader(inputStream, encoding, isBigEndian);

		return reader;
	}

	/**
	 * Requires a current entity that has a reader. The reader is wrapped at most once, so repeated
	 * calls do nothing more.
	 */
	void enableSnoop(XMSIntactXMLHandler handler) {
		if (fCurrentEntity == null) {
			RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("NO_CURRENT_ENTITY"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "enableSnoop(XMSIntactXMLHandler handler)", e);
			}
			throw e;

		}

		if (fCurrentEntity.reader == null) {
			RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("NO_ENTITY_READER"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "enableSnoop(XMSIntactXMLHandler handler)", e);
			}
			throw e;
		}

		if (!(fCurrentEntity.reader instanceof XMSIntactScannedEntitySnoop)) {
			fCurrentEntity.reader = new XMSIntactScannedEntitySnoop(fCurrentEntity, handler);
		}
	}

	/**
	 * Swaps the snooping reader for the one returned by done(). Does nothing when no snoop is
	 * active.
	 */
	void disableSnoop(QName trimElement) {
		if (fCurrentEntity == null) {
			RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("NO_CURRENT_ENTITY"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "disableSnoop(QName trimElement)", e);
			}
			throw e;

		}

		if (fCurrentEntity.reader == null) {
			RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("NO_ENTITY_READER"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "disableSnoop(QName trimElement)", e);
			}
			throw e;
		}

		if (fCurrentEntity.reader instanceof XMSIntactScannedEntitySnoop) {
			XMSIntactScannedEntitySnoop snoop = (XMSIntactScannedEntitySnoop) fCurrentEntity.reader;
			fCurrentEntity.reader = snoop.done(fCurrentEntity, trimElement);
		}
	}

	/**
	 * Reads an element's raw content up to its matching end tag, counting nested elements of the
	 * same name.
	 */
	public class XMSEntityScanner extends XMLEntityScanner {

		int scanIntactName = 0;
		int scanIntactCount = 0;

		// back 1
		private int oneBack = -1;
		// back 2
		private int twoBack = -1;

		public XMSEntityScanner() {
			super();
		}

		public boolean scanIntact(QName name, XMLStringBuffer buffer) throws IOException {
			// A different element name restarts the nesting count.
			if (scanIntactName != name.hashCode()) {
				scanIntactName = name.hashCode();
				scanIntactCount = 0;
			}

			boolean more = true;

			// Characters held back by the previous call are written out first.
			if (twoBack != -1 ) {
				buffer.append((char) twoBack);
				buffer.append((char) oneBack);		
			} else if (oneBack != -1) {
				buffer.append((char) oneBack);	
			}

			String close = name.rawname;

			more = scanData(close, buffer);

			
			// hold back the last two characters so a split "</" can be recognized
			int total = buffer.offset + buffer.length;
			if (buffer.length >= 2) {
				twoBack=buffer.ch[total - 2];
				oneBack = buffer.ch[total - 1];
				buffer.length -= 2;
			} else if (buffer.length == 1) {
				twoBack = -1;
				oneBack = buffer.ch[total - 1];
				buffer.length -= 1;
			} else {
				twoBack = -1;
				oneBack = -1;
			}
			
			// scanning stopped at the element name: either a nested start
			// element of the same name or the end element </close>
			if (!more) {
				// oneBack holds the character just before the name. '<' means a nested start tag
				// and '/' a possible end tag; with any other character the name is character data
				// and is copied as it is.
				switch (oneBack) {
					case '<' :
						if (twoBack != -1) {
							buffer.append((char) twoBack);
							buffer.append((char) oneBack);
						} else if (oneBack != -1) {
							buffer.append((char) oneBack);
						}
						twoBack = -1;
						oneBack = -1;

						// terminate continued
						buffer.append(close);
						more = true;
						// A nested start tag raises the count, and a self-closing one ("<name/" or
						// "<name .../>") cancels it again. Attributes are copied up to '>', which
						// scanData does not keep, so it is appended.
						scanIntactCount++;

						if (peekChar() == '/') {
							scanIntactCount--;
						} else if (peekChar() == 0x20 || peekChar() == 0x09 || peekChar() == 0x0A || peekChar() == 0x0D) {
							while (scanData(">", buffer)) {
							}
							if (buffer.ch[buffer.offset + buffer.length - 1] == '/') {
								scanIntactCount--;
							}
							buffer.append(">");
						}
						break;
					case '/' :
						// At depth 0 the matching end tag is pushed back, so the normal scanner
						// reads the end element itself. These characters are not added to the
						// buffer.
						if (twoBack == '<' && this.peekChar() == '>') {
							// found the closing tag
							if (scanIntactCount == 0) {
								// move pointer to before the '<'
								fCurrentEntity.position -= (close.length() + 2);
								// Rewinding by the name length plus 2 can go below 0 when part of
								// "</name" came from an earlier buffer load. The data then shifts
								// right by that amount. For name "a" at position 1, the rewind
								// gives -2, the data moves 2 right, and "</a" is written at 0.
								fCurrentEntity.columnNumber -= (close.length() + 2);

								// copy is needed, in case of move, overlap
								if (fCurrentEntity.position < 0) {
									// case 1 move backward
									int pushout = (0 - fCurrentEntity.position);
									// the beginning of pushout is 0
									if (fCurrentEntity.count + pushout > fCurrentEntity.ch.length) {
										// The array is doubled when count plus the shift does not
										// fit.
										char[] newBlock = new char[fCurrentEntity.ch.length * 2];
										System.arraycopy(fCurrentEntity.ch, 0, newBlock, pushout, fCurrentEntity.count);
										// swap in the bigger buffer
										fCurrentEntity.ch = newBlock;
										fCurrentEntity.position = 0;
										fCurrentEntity.count += pushout;
									} else {
										// keep the character buffer, but move to left hand side.
										System.arraycopy(fCurrentEntity.ch, 0, fCurrentEntity.ch, pushout, fCurrentEntity.count);
										fCurrentEntity.position = 0;
										fCurrentEntity.count += pushout;
									}
								}
								// copy
								fCurrentEntity.ch[fCurrentEntity.position] = (char) twoBack;
								fCurrentEntity.ch[fCurrentEntity.position + 1] = (char) oneBack;
									
								for (int i = 0; i < close.length(); i++) {
									fCurrentEntity.ch[fCurrentEntity.position + 2 + i] = close.charAt(i);
								}
								twoBack = -1;
								oneBack = -1;
								
								// do not "append"
								// the buffer. This allowed the application 
								// to handle xml "virtual" endElement 
								break;
							}
							// A nested end tag closes one level and is copied into the buffer.
							scanIntactCount--;
							more = true;
							twoBack = -1;
							oneBack = -1;
							buffer.append("</");
							buffer.append(close);
							break;
						}
						// Not an end tag of this element: the name is character data.
					default:
						if (twoBack != -1) {
							buffer.append((char) twoBack);
						}
						if (oneBack != -1) {
							buffer.append((char) oneBack);
						}
						twoBack = -1;
						oneBack = -1;
						buffer.append(close);
						more = true;
				}
			}

			return more;
		}
	}

}
