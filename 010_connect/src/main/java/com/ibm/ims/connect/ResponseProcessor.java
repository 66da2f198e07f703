package com.ibm.ims.connect;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;
import java.util.logging.Logger;

/******************************************************************************
 * ResponseProcessor converts a type-2 command response into Properties.
 *
 *****************************************************************************/
public class ResponseProcessor {

    private static final String    copyright = "Licensed Material - Property of IBM 5655-T62(C) Copyright IBM Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp. ";
    /**
     * This object is reused across calls. processProperties clears it before each load and returns
     * this same instance, so a result obtained earlier is replaced by the next call.
     */
    private Properties             myProperties;
    InputStream                    is=null;
    String                         processedResponse = null;

    private Logger logger =
         Logger.getLogger("com.ibm.ims.connect");

    ResponseProcessor(){
          myProperties = new Properties();
       }

       /**
        * Converts the given response into the XML properties format and
        * loads it into a Properties object.
        * 
        * @param aResponse
        *            - the 'rsp' response to process
        * @param anEncoding
        *            - the encoding reported in the error message if the
        *            response cannot be encoded
        * 
        * @return Properties - the properties loaded from the processed response
        */

      protected Properties processProperties(String aResponse,String anEncoding) throws ImsConnectApiException {

          if(logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT))  logger.finer("--> ResponseProcessor.processProperties(String aResponse, String anEncoding)");

           // Convert the response into the XML properties format
           this.processedResponse = "<?xml version=\"1.0\"?><!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\"><properties><entry key=\"" + aResponse;
           
           // if the response does not end in a blank, then put a blank
           // at the end, since the regex below expects ') ' to close an entry
           if (!this.processedResponse.endsWith(" "))
           {
             this.processedResponse += " ";
           }

           // replace the first '(' with the end of the key attribute
           this.processedResponse = this.processedResponse.replaceFirst("\\(","\">");
           StringBuffer regexBuf2 = new StringBuffer();
           // regex looking for ') '
           regexBuf2.append("\\");
           regexBuf2.append(") ");
           String regex2 = regexBuf2.toString();

           // After the first two replacements, 'KEY(value) NEXT(v2) ' has become
           // 'KEY">value</entry>NEXT(v2) '.
           this.processedResponse = this.processedResponse.replaceFirst(regex2,"</entry>");

           // Any remaining entries need to be terminated with an </entry> tag.
           int startLoc = this.processedResponse.lastIndexOf("</entry>");
           // Each pass opens an entry after the last </entry> and closes it at the next ') ', e.g.
           // 'NEXT(v2) ' becomes '<entry key="NEXT">v2</entry>'. A key ends at '(' and a value at
           // ') ', so neither may occur inside a value. The fixed header contains no '(', so any
           // '(' found lies past index 0.
           while(this.processedResponse.indexOf("(",startLoc)>0)
           {
             int posNextLeftParen = this.processedResponse.indexOf("(",startLoc);
             int posNextRightParen = this.processedResponse.indexOf("(",startLoc);
             if ((posNextLeftParen >= posNextRightParen) || (posNextLeftParen == -1))
             {
               // Splitting at startLoc keeps the replaceFirst calls from matching text that has
               // already been converted.
               String leftPartOfString  = this.processedResponse.substring(0,startLoc);
               String restOfString      = this.processedResponse.substring(startLoc);
               restOfString = restOfString.replaceFirst("</entry>","</entry><entry key=\"");
               // replace ( xxxxxxxx ) with ">xxxxxxxx</entry>
               restOfString = restOfString.replaceFirst("\\(","\">");
               // replace ) yyyyyyyyy with xxxxxxxxx</entry> yyyyyyyyy
               restOfString = restOfString.replaceFirst("\\) ","</entry>");
               this.processedResponse = leftPartOfString + restOfString;
               // Moving to the </entry> just written makes the next search begin after the entry
               // closed in this pass.
               startLoc = this.processedResponse.lastIndexOf("</entry>");
             } // end of if statement
           } // end of while statement

           // If the response has no '(', the first entry stays unclosed. loadFromXML then rejects
           // the document, and HWS0044E is thrown.
           this.processedResponse += "</properties>";

           this.processedResponse = this.processedResponse.replaceAll("< ","<");
           this.processedResponse = this.processedResponse.replaceAll(" entry>","entry>");
           if(logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL))  logger.finer("    processedResponse (a <rsp> element after removing unwanted spaces):"+"\n"+"    "+this.processedResponse);

          try {
              // The XML declaration names no encoding, and an XML parser then reads UTF-8, so the
              // bytes must be UTF-8. anEncoding is used only in the error message.
              byte[] bytesBuffer = this.processedResponse.getBytes("UTF-8");
              InputStream is = new ByteArrayInputStream(bytesBuffer);
              // The set is cleared only after the bytes are built. loadFromXML adds to existing
              // keys and does not replace the whole set, so clearing is what drops keys from an
              // earlier call.
              myProperties.clear();
              myProperties.loadFromXML(is);
           } catch (UnsupportedEncodingException usee) {

              String errMsg = ImsConnectErrorMessage.getString("HWS0017E",
                             new Object[] {"Type-2 command XML response", anEncoding});

              ImsConnectApiException e = new ImsConnectApiException("HWS0017E", errMsg, usee);
              if(logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION))    logger.severe("    Exception caught in ResponseProcessor.processProperties(String aResponse, String anEncoding): ["+e.toString()+"]");
              StringWriter sw = new StringWriter();
              PrintWriter pw = new PrintWriter(sw);
              e.printStackTrace(pw);
              if(logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION))    logger.severe(sw.toString());
              throw e;

          } catch (InvalidPropertiesFormatException ipfe){

              // InvalidPropertiesFormatException and UnsupportedEncodingException both extend
              // IOException. Their catches must stay above the IOException catch, or the code will
              // not compile.
              String errMsg = ImsConnectErrorMessage.getString("HWS0044E",
                               new Object[] {ipfe.toString()});

              ImsConnectApiException e = new ImsConnectApiException("HWS0044E", errMsg, ipfe);
              if(logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION))    logger.severe("    Exception caught in ResponseProcessor.processProperties(String aResponse, String anEncoding): ["+ipfe.toString()+"]");
              StringWriter sw = new StringWriter();
              PrintWriter pw = new PrintWriter(sw);
              e.printStackTrace(pw);
              if(logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION))    logger.severe(sw.toString());
              throw e;

          } catch (IOException ioe){

              String errMsg = ImsConnectErrorMessage.getString("HWS0044E",
                               new Object[] {ioe.toString()});

              ImsConnectApiException e = new ImsConnectApiException("HWS0044E", errMsg, ioe);
              if(logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION))    logger.severe("    Exception caught in ResponseProcessor.processProperties(String aResponse, String anEncoding): ["+e.toString()+"]+");
              StringWriter sw = new StringWriter();
              PrintWriter pw = new PrintWriter(sw);
              e.printStackTrace(pw);
              if(logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION))    logger.severe(sw.toString());
              throw e;

          } catch (Exception e) {

              // Any other failure from this block, including runtime exceptions from the parser,
              // is also wrapped as HWS0044E. Callers therefore receive only
              // ImsConnectApiException.
              String errMsg = ImsConnectErrorMessage.getString("HWS0044E",
                               new Object[] {e.toString()});

              ImsConnectApiException icae = new ImsConnectApiException("HWS0044E", errMsg, e);
              if(logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION))    logger.severe("    Exception caught in ResponseProcessor.processProperties(String aResponse, String anEncoding): ["+icae.toString()+"]+");
              StringWriter sw = new StringWriter();
              PrintWriter pw = new PrintWriter(sw);
              icae.printStackTrace(pw);
              if(logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION))    logger.severe(sw.toString());
              throw icae;

          }


          if(logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT))  logger.finer("<-- ResponseProcessor.processProperties(String aResponse, String anEncoding)");

          return myProperties;
          
      } // end of processProperties method

      /**
       * getProcessedResponse - returns the response as converted to the
       * XML properties format by processProperties
       * 
       * @return - processed response (null if processProperties has not been called)
       */
      public String getProcessedResponse() {
    	  return this.processedResponse;
      }
      
      /**
       * Create a string suitable for tracing from the given byte[] buffer.
       * @param buffer of data to format for trace
       * @param anImsConnectCodepage
       * @return String formatted string suitable for inclusion in trace file.
       */
      static protected String formatBufferForTracing(byte [] buffer, String anImsConnectCodepage) {

        String imsConnectCodepage = anImsConnectCodepage;
        // buffer must be non-null. The capacity is 4 chars per byte plus 6 per 16 bytes, e.g. 64
        // bytes reserve 256 + 24 = 280, and StringBuffer grows past that if needed.
        StringBuffer strbuf = new StringBuffer(buffer.length*4 + (buffer.length/16)*6);
        strbuf.append("    ");
        String rowText;
        int rowByteCount = 0;
        int totalByteCount = 0;
        int hiByte;
        int lowByte;
        int numberOfBytesInRow = 32;
        int startOfData = 116;

        rowText = "";
        for (int i = 0; i < buffer.length; i++) {
            // Masking before shifting avoids sign extension, e.g. byte -1 gives 15 and 15 and
            // prints as "ff".
            hiByte = (buffer[i] & 0xf0) >> 4;
            lowByte = buffer[i] & 0x0f;
            strbuf.append(Integer.toString(hiByte, 16));
            strbuf.append(Integer.toString(lowByte, 16));
            rowByteCount++;
            totalByteCount ++;
            // After the 16th and 32nd bytes both tests pass, adding two spaces. The hex of a full
            // row is 64 digits plus 10 spaces.
            if (rowByteCount % 4 == 0)
                strbuf.append(" ");
            if (rowByteCount % 16 == 0)
                strbuf.append(" ");

            // If end of row, create the pretty char presentation for this row
            if (rowByteCount == numberOfBytesInRow) {

                // Create the pretty character string
                try {
                    int startOfRow = i - numberOfBytesInRow + 1;
                    byte [] rowBytes = new byte[numberOfBytesInRow];
                    System.arraycopy( buffer, i - numberOfBytesInRow + 1, rowBytes, 0, numberOfBytesInRow );
                    // A row lying wholly before or wholly from offset startOfData is decoded in
                    // one piece. Only a row that spans that offset is decoded in two pieces.
                    if (i < startOfData)
                    {
                      rowText = new String(rowBytes, 0, rowByteCount, imsConnectCodepage);
                    }
                    else if (startOfRow >= startOfData) {
                      rowText = new String(rowBytes, 0, rowByteCount, imsConnectCodepage);
                    } else {
                      // For example, the row ending at i = 127 covers bytes 96 to 127.
                      // startOfDataInRowString = 116 - 95 = 21, so bytes 96 to 116 and then bytes
                      // 117 to 127 (11 bytes) are decoded separately.
                      int startOfDataInRowString = startOfData - (i - numberOfBytesInRow);
                      int irmInRowLen = startOfDataInRowString;
                      int dataInRowLen  = numberOfBytesInRow - irmInRowLen;
                      int dataInRowLen1  = buffer.length - startOfData;
                      if (dataInRowLen1 < dataInRowLen) {
                        dataInRowLen = dataInRowLen1;
                      }
                      byte [] irmRowBytes = new byte[irmInRowLen];
                      byte [] dataRowBytes = new byte[dataInRowLen];
                      System.arraycopy( buffer, i - numberOfBytesInRow + 1, irmRowBytes, 0, irmInRowLen );
                      System.arraycopy( buffer, startOfData + 1, dataRowBytes, 0, dataInRowLen );
                      rowText = ((new String(irmRowBytes, 0, irmInRowLen, imsConnectCodepage)) + (new String(dataRowBytes, 0, dataInRowLen, imsConnectCodepage)));
                    }

                    strbuf.append("|");

                    // Append printable chars otherwise use '.'
                    for (int m=0; m<rowByteCount; m++)
                    {
                        // charAt fails if decoding produced fewer chars than rowByteCount, and an
                        // unknown codepage throws earlier. The catch swallows both: the hex is
                        // kept and the character column is left partial.
                        if (isPrintableChar(rowText.charAt(m)))
                            strbuf.append(rowText.charAt(m));
                        else
                            strbuf.append(".");
                    }
                    strbuf.append("|");
                } catch (Exception e) {
                } // end of try/catch block

                strbuf.append(" : ");
                // This is a running total, so each row ends with the byte offset it reaches, e.g.
                // " : 32" and then " : 64".
                strbuf.append(totalByteCount);

                strbuf.append("\n" + "    ");
                rowByteCount = 0;
            } // end of if rowByteCount == numberOfBytesInRow
        } // end of for (int i = 0; i < buffer.length; i++)

        // Fill the row with blanks if we don't fill an entire row
        if (rowByteCount != 0) {
            // Adds two blanks per missing byte with the same group spacing, so the '|' of a short
            // last row lines up with full rows.
            for (int l=rowByteCount; l<32; l++)
            {
                strbuf.append("  ");
                if ((l + 1) % 4 == 0)
                    strbuf.append(" ");
                if ((l + 1) % 16 == 0)
                    strbuf.append(" ");
            }
            
            // Create the pretty character string
            try {
                // The final partial row is always decoded in one piece, without the startOfData
                // split.
                rowText = new String(buffer, buffer.length - rowByteCount, rowByteCount,imsConnectCodepage);
                strbuf.append("|");

                // Append printable chars otherwise use '.'
                int m;
                for (m=0; m<rowByteCount; m++)
                {
                    if (isPrintableChar(rowText.charAt(m)))
                        strbuf.append(rowText.charAt(m));
                    else
                        strbuf.append(".");
                }
                // Pads the character column to 32 so the closing '|' aligns with full rows.
                for (; m<32; m++)
                {
                    strbuf.append(" ");
                }
                strbuf.append("|");
            } catch (Exception e) {
            }

            strbuf.append(" : ");
            strbuf.append(totalByteCount);
        }

        // An empty buffer returns only the four-space indent.
        return new String(strbuf);

    } // end of formatBufferForTracing method

    /**
     * ISO control and identifier-ignorable characters are shown as '.'. Everything else prints as
     * decoded, including the replacement character.
     */
    private static boolean isPrintableChar (char ch) {
      if (Character.isISOControl(ch)) {
          return false;
      }
      if (Character.isIdentifierIgnorable(ch)) {
          return false;
      }
      return true;
    }
}
