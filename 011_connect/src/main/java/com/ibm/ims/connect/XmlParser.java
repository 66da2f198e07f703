package com.ibm.ims.connect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * This class parses XML responses to type-2 commands, resolving the
 * DTD against the imsout.dtd resource.
 */
public class XmlParser  {
    private Logger logger = Logger.getLogger("com.ibm.ims.connect");

    /**
     * Parses the XML response document into the given type-2 command response.
     * @param aType2CmdRsp A <code>Type2CmdResponse</code> value
     * @param aParsedOutDataByteArray A <code>byte[]</code> value
     * @param anImsConnectCodepage A <code>String</code> value
     * @exception ImsConnectApiException if an error occurs during parsing.
     */
    public void parseXml(Type2CmdResponse aType2CmdRsp, 
            byte[] aParsedOutDataByteArray, String anImsConnectCodepage)
    throws ImsConnectApiException{

        if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
            logger.finer("--> XmlParser.parseXml(Type2CmdResponse aType2CmdRsp, "
                + "byte[] aParsedOutDataByteArray, String anImsConnectCodepage)");
        }

        InputStream inStrm = new ByteArrayInputStream(
                applyWorkaroundToResponseByteArray(aParsedOutDataByteArray, anImsConnectCodepage));
        
        SAXParser saxParser = null;
        try {
            // Get an XML parser factory
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Do not resolve external general entities from the response
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Create a SAX parser
            saxParser = factory.newSAXParser(); 
            // Create the handler that fills in the type-2 command response
            MyDefaultHandler handler = new MyDefaultHandler();
            // Create an input source
            InputSource inSrc = new InputSource(new InputStreamReader(inStrm, anImsConnectCodepage));
            inSrc.setSystemId((getClass().getClassLoader()
                    .getResource("imsout.dtd")).toString());

            handler.setMyT2CmdRsp(aType2CmdRsp);
            
            // Parse!
            saxParser.parse(inSrc, handler);

        } catch (SAXParseException spe) {   // Capture the exception
            
            StringBuffer sb = new StringBuffer(spe.toString());
            sb.append("\n Line number: " + spe.getLineNumber());
            sb.append("\nColumn number: " + spe.getColumnNumber());
            sb.append("\n Public ID: " + spe.getPublicId());
            sb.append("\n System ID: " + spe.getSystemId() + "\n");
            
            String errMsg = ImsConnectErrorMessage.getString("HWS0044E",
                    new Object[] {sb.toString()});
            
            ImsConnectApiException e 
                =new ImsConnectApiException("HWS0044E",
                    errMsg);
            
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                logger.severe("    Exception caught in XmlParser.parseXml" +
                		"(Type2CmdResponse aType2CmdRsp, " +
                		"byte[] aParsedOutDataByteArray, " +
                		"String anImsConnectCodepage): " +
                		"[" + sb.toString() + "]");
            }
            throw e;

        } catch (Throwable e) {
            
            String errMsg = ImsConnectErrorMessage.getString("HWS0001E",
                    new Object[] {ImsConnectErrorMessage.getExceptionMessage(e)});
    
            ImsConnectApiException e1 
                = new ImsConnectApiException("HWS0001E",
                    errMsg);
            
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                logger.severe("    Exception thrown in parseXml"
                        + "(Type2CmdResponse aType2CmdRsp, "
                        + "byte[] aParsedOutDataByteArray, "
                        + "String anImsConnectCodepage). "
                        + "Exception thrown was: " + e1.toString());
            }
            throw e1;
            

        } finally {
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
                logger.finer("<-- XmlParser.parseXml(Type2CmdResponse " +
                        "aType2CmdRsp, " +
                		"byte[] aParsedOutDataByteArray, " +
                		"String anImsConnectCodepage)");
            }
        }
    }

    /**
     * This method takes a byte array, checks that byte array 
     * for occurrences of known "bad" strings, 
     * and replaces each bad string with its "good" string.
     * 
     * @param aParsedOutDataByteArray
     * @param anImsConnectCodepage
     * @return byte[]
     */
    private byte[] applyWorkaroundToResponseByteArray(byte[] aParsedOutDataByteArray,
    		String anImsConnectCodepage)
    	throws ImsConnectApiException {
    	
    	if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
            logger.finer("--> XmlParser.applyWorkaroundToResponseByteArray(" +
            		"byte[] aParsedOutDataByteArray, String aBadString, " +
            		"String aReplaceString, String anImsConnectCodepage)");
        }

    	String responseString = null;
    	String cleanedUpResponseString = null;
    	byte[] cleanedUpResponseByteArray = null;
    	
    	// NOTE: Must keep lists in same sequence so that they match
    	List<String> badString = Arrays.asList("\"skipb=\"",
    										   "\"key=\"",
    										   "\"align=\"",
    										   "\"len=\"",
    										   "< ");
    	List<String> replacementString = Arrays.asList("\" skipb=\"",
    												  "\" key=\"",
    												  "\" align=\"",
    												  "\" len=\"",
    												  "<");
    	
    	try {
    		
    		responseString = new String(aParsedOutDataByteArray, anImsConnectCodepage);
	    	
    		for (int i = 0; i < badString.size(); i++) {
    		 		
    			cleanedUpResponseString = null;
    			cleanedUpResponseString 
    				= responseString.replaceAll(badString.get(i),
    											replacementString.get(i));
    			
    			// If something got replaced, set up a trace message detailing the replacement
    			if (!responseString.equals(cleanedUpResponseString)) {
    				
    				// Special message for replacing '< '. There could be multiple occurrences.
    				if (badString.get(i) == "< ") {
    					
    					if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
    						
    						logger.finer("    WORKAROUNDAPPLIED "
    								+ ": One or more instances of \"" + badString.get(i) + "\" replaced" 
    	    							+ " with \"" + replacementString.get(i) + "\" in response message");
    					}
    				} else {
    					
    					if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
    						
        					logger.finer("    WORKAROUNDAPPLIED" 
        							+": One or more instances of " + badString.get(i) + " replaced" 
        		    				+ " with " + replacementString.get(i) + " in response message");
        				}
    				}
    			}
    			// Carry the replacements over to the next pass
    			responseString = cleanedUpResponseString;
    		}
    		cleanedUpResponseByteArray = cleanedUpResponseString.getBytes(anImsConnectCodepage);
	        	
    	} catch (Exception e) {
            
            String errMsg = ImsConnectErrorMessage.getString("HWS0001E",
                    new Object[] {ImsConnectErrorMessage.getExceptionMessage(e)});
    
            ImsConnectApiException e1 = new ImsConnectApiException("HWS0001E",
                    errMsg);
            
            if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {
                logger.severe("    Exception thrown in applyWorkaroundToResponseByteArray" +
                		"(byte[] aParsedOutDataByteArray, String aBadString, " +
                		"String aReplaceString, String anImsConnectCodepage). Exception thrown was: "
                        + e1.toString());
            }
            throw e1;
    	}
    	

    	if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {
            logger.finer("<-- XmlParser.applyWorkaroundToResponseByteArray(" +
            		"byte[] aParsedOutDataByteArray, String aBadString, " +
    				"String aReplaceString, String anImsConnectCodepage)");
        }
    	return cleanedUpResponseByteArray;
    }
}
