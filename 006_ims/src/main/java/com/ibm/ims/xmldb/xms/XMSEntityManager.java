package com.ibm.ims.xmldb.xms;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.impl.Constants;
import org.apache.xerces.impl.XMLEntityHandler;
import org.apache.xerces.impl.XMLEntityManager;
import org.apache.xerces.impl.XMLEntityScanner;
import org.apache.xerces.util.XMLStringBuffer;
import org.apache.xerces.xni.QName;

/**
 * This wrapper for Xerces XMLEntityManager enables the more advanced features offered by the XMS scanner such as
 * supporting a special handling for the "fine parsing" level of support.
 * 
 */
public class XMSEntityManager extends XMLEntityManager
{
  /**
   * This class uses the Java LOGGER interface to help with debugging and support
   */
  private static Logger logger = Logger.getLogger( XMSEntityManager.class.getName() );

  /**
   * Entity scanner that adds scanIntact, which copies an element's raw content, nested markup
   * included, into a buffer.
   */
  public class XMSEntityScanner extends XMLEntityScanner
  {
    /**
     * scanIntactName is the hashCode of the QName being copied. scanIntactCount is how many
     * same-named elements are open inside it; 0 means the next matching close tag ends the
     * element.
     */
    int scanIntactName = 0;
    int scanIntactCount = 0;
    
    /**
     * The last two characters held back from the previous scanIntact call, or -1 when there are
     * none. They are restored at the start of the next call.
     */
    private int oneBack = -1;
    private int twoBack = -1;
    
    /**
     * To read the next data that belongs to the defined element.
     * <p>
     * Return true (true) if more data can be read. If false is returned,
     * the fetching should be stopped and the next XNI event can be processed.
     * This is crucial since overlapping XML does not support re-entrant
     * fetching..
     * 
     * @param addingElement The element where the data belongs to
     * @param addingBuffer The buffer to which the data is added
     * @return true (true) if more data to be retrieved
     * @exception IOException if an i/o error occurs
     */
    public boolean scanIntact( QName addingElement, XMLStringBuffer addingBuffer )
      throws java.io.IOException
    {
      //
      // Make sure we are scanning the same element using lazy evaluation, when the buffer changes we 
      // assume its a new element.  
      //
      if( scanIntactName != addingElement.hashCode() )
      {
        // A different QName hash counts as a new element, so the nesting depth starts again at 0.
        scanIntactName = addingElement.hashCode();
        scanIntactCount = 0;
      }
      
      boolean more = true;
      
      // Put the held-back characters back first, in their original order, so no content is lost.
      if (twoBack != -1)
      {
        addingBuffer.append((char) twoBack);
        addingBuffer.append((char) oneBack);
      }
      else
      if (oneBack != -1)
      {
        addingBuffer.append((char) oneBack);
      }

      final String elementName = addingElement.rawname;
      
      // Scans up to the element name; false means the name was found, and the name itself is not
      // in the buffer.
      more = scanData(elementName , addingBuffer);
      
      // 
      // Hold back the last two characters of the buffer so that a split '</' can be
      // recognized and restored at the start of the next scanData
      //
      int bufferEnd = addingBuffer.offset + addingBuffer.length;

      // Holds back the last two characters so that the next step can check for '<' or '</'.
      // Example for element "item": input "x</item" leaves "x" in the buffer, with twoBack '<' and
      // oneBack '/'.
      if (addingBuffer.length >= 2)
      {
        twoBack = addingBuffer.ch[bufferEnd - 2];
        oneBack = addingBuffer.ch[bufferEnd - 1];
        addingBuffer.length = addingBuffer.length - 2;
      }
      else
      if (addingBuffer.length == 1)
      {
        twoBack = -1;
        oneBack = addingBuffer.ch[bufferEnd - 1];
        addingBuffer.length = addingBuffer.length - 1;
      }
      else
      {
        twoBack = -1;
        oneBack = -1;
      }

      
      if( !more )
      {
        // After '<' the name is a start tag of the same name; after '</' it is a close tag.
        // Anything else is ordinary text.
        switch( oneBack )
        {
          // Nested start tag: restore "<" and the name consumed by scanData, raise the depth and
          // keep scanning.
          case '<' :
            if( twoBack != -1 )
            {
              addingBuffer.append( (char) twoBack );
              addingBuffer.append( (char) oneBack );
            }
            else
            if( oneBack != -1 )
            {
              addingBuffer.append( (char) oneBack );
            }
            twoBack=-1;
            oneBack=-1;

            addingBuffer.append(elementName);

            more=true;

            scanIntactCount++;
            
            // "<item/>" closes itself, so the depth is not raised.
            if( peekChar() == '/')
            {
              scanIntactCount--;
              
              // We will wait until we can look at the next buffer or next '</'
              // to determine it this expand stops or not. 
            }
            else
            if( peekChar() == ' ' || peekChar() == '\t' || peekChar() == '\n' || peekChar() == '\r')
            {
              //
              // This is not the most optimal way to do things, but given that this will be the exception
              // we simply pump until we hit a '>' and then determine if we are dealing 
              // with an self closing element or not.
              //
              while( scanData( ">" , addingBuffer ) ){ }
              
              if( addingBuffer.ch[addingBuffer.offset + addingBuffer.length - 1 ] == '/' )
              {
                //
                // We know the scan will be a self-closing tag, oops! 
                //
                
                scanIntactCount--;
              }

              addingBuffer.append(">");
            }
            
            break;

          case '/' :
            // Close tag "</item>". At depth 0 this is the element's own end tag.
            if( twoBack == '<' && peekChar() == '>' )
            {
              if (scanIntactCount == 0)
              {
                // 
                // We need to reconstruct the buffer since we no longer want to have it eaten.  
                // 
                // Note that we are positioning into -2 which may push into buffer space.
                // 

                fCurrentEntity.position = fCurrentEntity.position - (elementName.length() + 2);
                // Rewinds by the name length plus 2 for "</", so the main scanner reads the end
                // tag again. The held characters are not appended, so the tag is not copied into
                // the buffer.
                fCurrentEntity.columnNumber = fCurrentEntity.columnNumber - (elementName.length() + 2);
                
                // 
                // This is a movement of all the existing data. This should occur only on the first xml element that is hit. 
                // 
                
                if( fCurrentEntity.position < 0 )
                {
                  // The rewind went before the start of the buffer. Existing chars are shifted
                  // right by pushout, e.g. position -3 moves them 3 slots right. The array is
                  // doubled when they would not fit.
                  int pushout = 0 - fCurrentEntity.position;
                  
                  if( (fCurrentEntity.count + pushout) > fCurrentEntity.ch.length )
                  {
                    char[] newBlock = new char[ fCurrentEntity.ch.length * 2 ];
                    System.arraycopy(fCurrentEntity.ch,0, newBlock, pushout, fCurrentEntity.count);
                    
                    fCurrentEntity.ch = newBlock;
                    fCurrentEntity.position = 0;
                    fCurrentEntity.count += pushout;
                  }
                  else
                  {
                    System.arraycopy(fCurrentEntity.ch,0, fCurrentEntity.ch, pushout, fCurrentEntity.count);
                    fCurrentEntity.position = 0;
                    fCurrentEntity.count += pushout;
                  }
                  
                }
                
                // Write '</' and the element name back in front of the current position
                
                fCurrentEntity.ch[fCurrentEntity.position] = (char) twoBack;
                fCurrentEntity.ch[fCurrentEntity.position + 1] = (char) oneBack;
                

                for( int i = 0; i < elementName.length(); i++ )
                {
                  fCurrentEntity.ch[fCurrentEntity.position + 2 + i ] = elementName.charAt(i);  
                }
                twoBack = -1;
                oneBack = -1;
              }
              else
              {
                // Close tag of a nested same-named element: lower the depth and copy "</name"
                // through; '>' comes with the next scan.
                scanIntactCount--;

                more=true;
                twoBack = -1;
                oneBack = -1;

                addingBuffer.append("</");
                addingBuffer.append(elementName);
              }
            }
            else
            {
              // Not an end tag of this element: keep the held characters and the name as content.
              restoreName( elementName, addingBuffer );
              more=true;
            }
            break;

          default :
            restoreName( elementName, addingBuffer );
            more=true;
            break;
        }  
      }
      
      return more;
    }
    private void restoreName( String elementName, XMLStringBuffer addingBuffer )
    {
      if( twoBack != -1 )
      {
        addingBuffer.append( (char) twoBack );
      }
      if( oneBack != -1 )
      {
        addingBuffer.append( (char) oneBack );
      }
      twoBack = -1;
      oneBack = -1;
      addingBuffer.append( elementName );
    }

    public XMSEntityScanner()
    {
    }
  }

  /**
   * Installs XMSEntityScanner as the XML 1.0 scanner before setScannerVersion, so the version
   * switch selects this instance.
   */
  public XMSEntityManager()
  {
    super();
    fXML10EntityScanner = new XMSEntityScanner();
    setScannerVersion(Constants.XML_VERSION_1_0);
  }
  
  public void setEntityHandler( XMLEntityHandler addHandler )
  {
    super.setEntityHandler( addHandler );
  }
  
  protected Reader createReader( InputStream inputStream, String encoding, Boolean isBigEndian )
    throws IOException
  {
    return super.createReader( inputStream, encoding, isBigEndian);
  }

  /**
   * Wraps the current reader once. The instanceof check prevents double wrapping. Throws a
   * RuntimeException if there is no current entity or reader.
   */
  void enableSnoop( XMSIntactXMLHandler handler )
  {
    if( fCurrentEntity == null )
    {
      RuntimeException re = new RuntimeException( DLIErrorMessages.getIMSBundle().getString( "NO_CURRENT_ENTITY" ) );
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName() , "enableSnoop(XMSIntactXMLHandler handler)", re);
      throw re;
    }
    else
    if( fCurrentEntity.reader == null )
    {
      RuntimeException re =  new RuntimeException( DLIErrorMessages.getIMSBundle().getString( "NO_CURRENT_ENTITY_READER" ) );
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName() , "enableSnoop(XMSIntactXMLHandler handler)", re);
      throw re;
    }
    else
    if( !(fCurrentEntity.reader instanceof XMSIntactScannedEntitySnoop))
    {
      fCurrentEntity.reader = new XMSIntactScannedEntitySnoop( fCurrentEntity, handler );
    }
  }

  /**
   * Restores the reader returned by done(). It does nothing when the reader is not wrapped, and
   * throws under the same conditions as enableSnoop.
   */
  void disableSnoop( QName trimElement )
  {
    if( fCurrentEntity == null )
    {
      RuntimeException re = new RuntimeException( DLIErrorMessages.getIMSBundle().getString( "NO_CURRENT_ENTITY" ) );
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName() , "disableSnoop(QName trimElement)", re);
      throw re;      
    }
    else
    if( fCurrentEntity.reader == null )
    {
      RuntimeException re = new RuntimeException( DLIErrorMessages.getIMSBundle().getString( "NO_CURRENT_ENTITY_READER" ) );
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName() , "disableSnoop(QName trimElement)", re);
      throw re;      
    }
    else
    if( fCurrentEntity.reader instanceof XMSIntactScannedEntitySnoop )
    {
      // The following line requires a cast as Reader does not have the done method, 
      fCurrentEntity.reader = 
        ((XMSIntactScannedEntitySnoop) fCurrentEntity.reader ).done( fCurrentEntity , trimElement );
    }
  }
}
