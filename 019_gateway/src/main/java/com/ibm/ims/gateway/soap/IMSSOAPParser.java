/*
 * Handles a phone book SOAP request under Apache Axis and relays it to IMS through the gateway
 * connector. processPhoneBook checks the four input fields and records problems in instance flags,
 * then calls process. process rebuilds the SOAP body as an XML payload, reads connection settings
 * from a serialized Hashtable keyed by the operation's "urn:" namespace, and reads a driver
 * descriptor from a correlation XML file named after that namespace. It then configures
 * IMSCommSpec and IMSGatewayConnector, runs the interaction, and parses the reply into an output
 * object by reflection. Any exception is turned into a SOAP fault by makeFault, and process then
 * returns null.
 */
package com.ibm.ims.gateway.soap;

import com.ibm.ims.gateway.connector.IMSCommSpec;
import com.ibm.ims.gateway.connector.IMSConnectException;
import com.ibm.ims.gateway.connector.IMSDFSMessageException;
import com.ibm.ims.gateway.connector.IMSGatewayConnector;
import com.ibm.ims.gateway.connector.IMSGatewayException;
import com.ibm.ims.gateway.connector.IMSGatewayProperties;
import com.ibm.ims.gateway.connector.IMSGatewayResourceBundleAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.PrefixedQName;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPFault;

import sample.INPUTMSG;
import sample.INPUTMSG_in__extn;
import sample.INPUTMSG_in__name1;
import sample.INPUTMSG_in__name2;
import sample.INPUTMSG_in__zip;
import sample.OUTPUTMSG;

/**
 * 
 * This class is the service class.
 * It contains the methods that are called by the SOAP processor to process requests for the IMS service.
 * 
 */
	

public class IMSSOAPParser implements IMSGatewayProperties{
	/**
	 * Filled lazily by getClassHashName and used as the "<identity>.process(String)" prefix in
	 * gateway error messages.
	 */
	private String classHashName = null;
	/**
	 * Set by processPhoneBook when any input field exceeds its maximum length; process checks it
	 * before execute, so an oversized request is turned into a fault instead of being sent.
	 */
	private boolean error = false;
	/**
	 * Set when the last name is empty or only whitespace; process checks it before error, so a
	 * blank name is reported even if other fields are also too long.
	 */
	private boolean lNameError = false;


    /* 
     * The following method handles the phone book operation
     */
	    
      public Object processPhoneBook( String cName, INPUTMSG input) throws RemoteException{
      // The next line retrieves the value of the 1st input parameter: in--name1 
      INPUTMSG_in__name1 lastNameIn = input.getIn__name1();
      String last = lastNameIn.getValue();
      // The next line retrieves the value of the 2nd input parameter: in--name2 
      INPUTMSG_in__name2 firstNameIn = input.getIn__name2();
      String first = firstNameIn.getValue();
      // The next line retrieves the value of the 3rd input parameter: in--extn 
      INPUTMSG_in__extn extnIn = input.getIn__extn();
      String extension = extnIn.getValue();
      // The next line retrieves the value of the 4th input parameter: in--zip 
      INPUTMSG_in__zip zipIn = input.getIn__zip();
      String zip = zipIn.getValue();
            
      // The following lines check the lengths of the input fields
      if (last.trim().length() == 0){ 
       	 lNameError = true;
      } 
      // Limits are 10 characters for last name, first name and extension and 7 for zip; for
      // example zip "1234567" passes and "12345678" sets error.
      if (last.length() > 10){
    		error = true;
      }
     if (first.length() > 10){
    		error = true;
      }
      if (extension.length() > 10){
    		error = true;
      }
      if (zip.length() > 7){
    		error = true;
      }
      
      // cName names the output class that process builds by reflection; after a fault process
      // returns null, so output can be null here.
      OUTPUTMSG output =(OUTPUTMSG) process(cName);
      
      return output;      
      
      }
      
      
      
      
      
      /* 
       * The following method retrieves the input XML document from the SOAP message,
       * finds the IMS application data and the IMSGateway configuration settings,
       * hands them to the connector class and builds the output object
       * of the given class.
       */	
        

      public Object process(String cName) throws RemoteException{
    	  // Replaced by the reflected instance on success; the failure paths return null instead.
    	  Object output = new Object();
         try{
        	
        	// First two lines set up a variable that is used
        	// to retrieve the input XML document from the SOAP message
            MessageContext msgCon = MessageContext.getCurrentContext();            
            // Reads the request of the current Axis invocation, so this method only works while
            // Axis is dispatching a call.
            Message request = msgCon.getCurrentMessage();
                      
            Vector bElements = request.getSOAPEnvelope().getBodyElements();
            String inAppData = retrievePayload(bElements);
            // The next line retrieves the namespaceURI. It will be used to retrieve the
            // correlation xml file
             String urn = msgCon.getOperation().getElementQName().getNamespaceURI();
              
           	 // Only "urn:" namespaces are accepted because the file name below is built by
           	 // dropping exactly those four characters.
           	 if (!urn.startsWith("urn:")){
           	 	String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0101E", 
           	 			new Object[] {new StringBuffer(String.valueOf(getClassHashName()))
						.append(".process(String)")
						.toString(), urn} );
                IMSGatewayException e = new IMSGatewayException(errMsg);
                throw e;
            }
            // The next lines retrieve the IMSGateway properties from the
            // service file
            File serviceF = new File(IMSGatewayProperties.SERVICE_FILE_NAME);
			if (!serviceF.exists()) {
			    String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0102E", 
			    				new Object[] {new StringBuffer(
							String.valueOf(getClassHashName()))
				.append(".process(String)")
				.toString(), IMSGatewayResourceBundleAccess.getString("SERVICE_FILE") });  
				IMSGatewayException e = new IMSGatewayException(errMsg); 
			    throw e;
			}
			FileInputStream istream = new FileInputStream(IMSGatewayProperties.SERVICE_FILE_NAME);
	        ObjectInputStream objInStream = new ObjectInputStream(istream);
	        // The service file must hold one serialized Hashtable; error argument "1" reports a
	        // wrong object type and "2" further down reports a missing namespace key.
	        Object serviceObj = objInStream.readObject();
	        istream.close();
	        String objClass = serviceObj.getClass().getName();

            if (objClass.compareTo("java.util.Hashtable") != 0) {
                   String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0188E", 
                		   					new Object[] { new StringBuffer(
							String.valueOf(getClassHashName()))
						.append(".process(String)")
						.toString(), new String("1")} );		
	         		IMSGatewayException e = new IMSGatewayException(errMsg);
	            throw e;
	        }
            Hashtable ht = (Hashtable)serviceObj;
            // The next lines retrieve the IMSGateway configuration settings
            // stored in the service file for the namespaceURI
            Hashtable inputArgTable = new Hashtable();
	        if(ht.containsKey(urn)){ 
	             	// Each entry is itself a Hashtable of String settings for one service
	             	// namespace.
	             	inputArgTable = (Hashtable)ht.get(urn);
	        }else {
	        	String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0188E", 
	        						new Object[] {new StringBuffer(
								String.valueOf(getClassHashName()))
						.append(".process(String)")
						.toString(), new String("2")} );
                IMSGatewayException e = new IMSGatewayException(errMsg);
                throw e;
	        }
                
	       // All settings are read as Strings; PORTNUMBER is later converted with new Integer, so
	       // a non-numeric value raises NumberFormatException and becomes a generic fault.
	       String inHostName = (String)inputArgTable.get("HOSTNAME");
	       String inPortNumber = (String)inputArgTable.get("PORTNUMBER");
	       String inDataStore = (String)inputArgTable.get("DATASTORE");
	       String inRACFUserID = (String)inputArgTable.get("RACFUSERID");
	       String inRACFPassword = (String)inputArgTable.get("RACFPASSWORD");
	       String inRACFGroupID = (String)inputArgTable.get("RACFGROUPID");
	       String language = (String)inputArgTable.get("LANGUAGE");
	       
	       /* 
	       	The correlation file is named after the namespaceURI
	       	without its "urn:" prefix.
       */
	       String xmlFileName = urn.substring(4, urn.length()).concat(".xml");
	       File xmlF = new File(xmlFileName);
		if (!xmlF.exists())
	       {
	    	   String errMsg = IMSGatewayResourceBundleAccess.getString("IGC0102E",
	    			   									new Object[] { new StringBuffer(String.valueOf(getClassHashName()))
	    			   									.append(".process(String)")
	    			   									.toString(), 
	    			   									IMSGatewayResourceBundleAccess.getString("CBLDRV_CORRELATION_FILE")});
	           IMSGatewayException e = new IMSGatewayException(errMsg);
	         throw e;
	       }
	       String xmlFileString = xmlFileToString(xmlFileName);
	       // findTagElement returns the text between the first DRIVER_TAG start and end tags, or
	       // null if either tag is absent.
	       String descrip = findTagElement(xmlFileString, IMSGatewayProperties.DRIVER_TAG);

            // Writes the same table that was just read back to the service file.
            FileOutputStream ostream = new FileOutputStream(IMSGatewayProperties.SERVICE_FILE_NAME);
            ObjectOutputStream objOutStream = new ObjectOutputStream(ostream);
            objOutStream.writeObject(ht);
            objOutStream.flush();
            ostream.close();
            IMSCommSpec interactionSpec = new IMSCommSpec();
            interactionSpec.setHostName(inHostName);
            interactionSpec.setPortNumber(new Integer(inPortNumber));
            interactionSpec.setDataStoreID(inDataStore);
            interactionSpec.setUserName(inRACFUserID);
            interactionSpec.setPassword(inRACFPassword);
            interactionSpec.setGroupName(inRACFGroupID);
            interactionSpec.setIMSData(inAppData);
            // The LANGUAGE setting is handed to the connector as the tag ID that accompanies the
            // correlation descriptor.
            interactionSpec.setTagID(language);
            interactionSpec.setTagDescriptor(descrip);
            
            /* The next lines hand the application data and the IMSGateway configuration settings
             * for this IMS service to the connector class.
             */
            IMSGatewayConnector tran = new IMSGatewayConnector();
            tran.setIMSCommSpec(interactionSpec);
            // the following if statements check if there is any error.
            if (lNameError != false) {
            		String errMsg = new String("Last name was not specified.");
            		IMSGatewayException e = new IMSGatewayException(errMsg);
            		throw e;
            	}
          if (error != false) {
        		String errMsg = new String("Invalid length of input field.");
        		IMSGatewayException e = new IMSGatewayException(errMsg);
        		throw e;
          }
            // The next line runs the interaction; IMS Connect's reply is the response data.
            String outIMSData = tran.execute();
            /*
	       * The next lines determine the closing tag of the root element
	       * and strip the opening root tag from the response data.
            */
            int colon = outIMSData.indexOf(':');
              int bracket = outIMSData.indexOf('>');
              int space = outIMSData.indexOf(' ');
              String pre = outIMSData.substring(1, colon);
              String localName = outIMSData.substring(colon+1, space);
              String nameSpace = new String("xmlns:");
              int nameS = outIMSData.indexOf(nameSpace);
              // uriBeg points at '=' and uriBeg+2 skips the '="' pair, so uri is the text up to
              // the next double quote.
              int uriBeg = outIMSData.indexOf('=',nameS);
              int uriEnd = outIMSData.indexOf('\"',uriBeg+2);
              String uri = outIMSData.substring(uriBeg+2, uriEnd);
              String end = new String("</");
              end = end.concat(pre.concat(":"));
              end = end.concat(localName.concat(">"));
             
              // Dropping everything through the first '>' leaves the child elements followed by
              // the closing root tag, which the loop uses as its stop condition.
              outIMSData = outIMSData.substring(bracket+1, outIMSData.length());
              String oc = cName;
              Class outputClass = Class.forName(oc);
              // The output class needs a public no-argument constructor.
              Constructor constr = outputClass.getConstructor();
              output = constr.newInstance();
              Field outputFields[] = outputClass.getDeclaredFields();
              Method outputMethods[] = outputClass.getMethods();
            /*
	       * The next lines take one output parameter at a time from the xml string,
	       * wrap its value in the generated <output class>_<field> class
	       * and set it on the output object through the matching setter.
            */
              while (outIMSData.compareTo(end) != 0){
                // Each pass consumes one child; for "<out__name1>SMITH  </out__name1>" name is
                // "out__name1", value is "SMITH  " and bracket4 lands on the closing tag's '>'.
                // Children must be unprefixed text-only elements without attributes, since name is
                // everything between '<' and '>'.
                int bracket2 = outIMSData.indexOf('>');
                String name = outIMSData.substring(1, bracket2);
                int bracket3 = outIMSData.indexOf('<',bracket2);
                String value = outIMSData.substring(bracket2+1, bracket3);
                int bracket4 = outIMSData.indexOf('>',bracket2+1+value.length());
                // A child with no same-named declared field gives null here, so the class lookup
                // below fails with ClassNotFoundException and a fault is returned.
                String fieldName = findName(name, outputFields);
                // For example "sample.OUTPUTMSG" and "out__name1" give
                // "sample.OUTPUTMSG_out__name1", which must have a public String constructor.
                String subClassName = oc.concat("_").concat(fieldName);
                Class subClass = Class.forName(subClassName);
                Constructor subConstr = subClass.getConstructor(Class.forName("java.lang.String"));
                value = value.trim();
                Object subOutput = subConstr.newInstance(value);
                // The setter is matched by name ignoring case and receives the wrapper object
                // built from the trimmed value.
                Method m = findMethod(fieldName, outputMethods);
                m.invoke(output, subOutput);
                outIMSData = outIMSData.substring(bracket4+1, outIMSData.length());
              }
              
              return output;
                
               
 
           } catch ( IMSGatewayException e) {
           	// Both handlers behave alike: the exception is printed to standard error and the
           	// response body is replaced with a fault.
           	System.err.println(e);
           	makeFault( e);
            
           } catch(Exception e) {
           	System.err.println(e);
        	
			makeFault(e);  
           }
        // Reached only after makeFault has written a fault into the response.
        return null;
      }
      
      /**
       * Concatenates the SOAP body's child elements under an "input-msg" root with an XML
       * declaration, stripping prefixes and namespace declarations so the connector sees plain
       * element names.
       */
      private String retrievePayload(Vector bodyElements) {
        String payload = new String("<?xml version=\"1.0\" encoding=\"UTF-8\"?><input-msg>");
        for (int x = 0; x < bodyElements.size(); x++) {
            MessageElement body = (MessageElement) bodyElements.get(x);
            // In rpc style each body element is the operation wrapper, so its first child is used
            // as the message element; in other styles the body element itself is used.
            Object operationStyle = MessageContext.getCurrentContext().getOperationStyle();
            String style = ((org.apache.axis.constants.Enum)operationStyle).getName();
            if (style.compareTo("rpc") == 0) {
                Iterator rpcBodies = body.getChildElements();
                body = (MessageElement) rpcBodies.next();
            }

            Iterator children = body.getChildElements();
            while (children.hasNext()) {
                MessageElement child = (MessageElement) children.next();
                Iterator grandchildren = child.getChildElements();
                Iterator att = child.getAllAttributes();
                // Attribute-free children lose prefixes, the first xmlns declaration and newlines
                // and are trimmed; children with attributes are skipped when any attribute with
                // local name "nil" has value "true", and otherwise only lose prefixes and the
                // xmlns declaration.
                if (!att.hasNext()) {
                    String toConcat = removeNS(child.toString());
                    toConcat = removeXMLNS(toConcat);
                    toConcat = removeGivenString(toConcat, "\n");
                    toConcat = toConcat.trim();
                    payload = payload.concat(toConcat);
                   } else {
                    boolean nil = false;
                    while (att.hasNext()) {
                        PrefixedQName pre = (PrefixedQName) att.next();
                        String localN = pre.getLocalName();
                        if (localN.compareTo("nil") == 0 && 
                                child.getAttributeValue(pre).compareTo("true") == 0) {
                            nil = true;
                        }
                    }
                    if (!nil) {
                            String toConcat = removeNS(child.toString());
                            toConcat = removeXMLNS(toConcat);
                            payload = payload.concat(toConcat);
                    }
                }
            }
        }
        payload = payload.concat("</input-msg>");
        return payload;
    }
      
	/**
	 * Turns any exception into an AxisFault and puts it in the response; for the gateway's own
	 * exception types the fault code keeps its namespace but its local part becomes the exception
	 * class name, letting clients tell the error kinds apart. AxisFault and SOAPException raised
	 * while doing so are ignored.
	 */
	private void makeFault(Exception exception) {
		try {
			AxisFault af;
			if (exception instanceof AxisFault) {
				af = (AxisFault) exception;
			} else if (exception instanceof IMSGatewayException ||
				    exception instanceof IMSConnectException ||
					exception instanceof IMSDFSMessageException)
			{
				af = AxisFault.makeFault(exception);
				String uri = af.getFaultCode().getNamespaceURI();
				QName q = new QName(uri,exception.getClass().getName()) ;
				af.setFaultCode(q);
			}
			else
			{
				af = AxisFault.makeFault(exception);
			}
			MessageContext msgCon = MessageContext.getCurrentContext();
			Message responseMsg = msgCon.getResponseMessage();
			SOAPEnvelope env = responseMsg.getSOAPEnvelope();
			// Clearing the body first ensures the fault is the only body element in the response.
			env.clearBody();
			env.addBodyElement(new SOAPFault(af));

			responseMsg.saveChanges();
			msgCon.setResponseMessage(responseMsg);
		} catch (AxisFault fault) {
		} catch (SOAPException e) {
		}
	}
      
     // The following methods are used to remove an attribute or a
     // parameter's namespace and to find a tag element, field name
     // or setter method
      
      public String removeXMLNS(String text){
      	// Removes only the first "xmlns" declaration, from the character before it through its
      	// closing quote; for example "<a xmlns=\"u\">1</a>" becomes "<a>1</a>".
      	String result = text;
        int nsIndex = text.indexOf("xmlns");
        if (nsIndex != -1) {
                     String firstPart, secondPart;
                     firstPart = text.substring(0, nsIndex - 1);
                     int firstQuote = text.indexOf('\"', nsIndex);
                     int nsEndIndex = text.indexOf('\"', firstQuote + 1);
                     secondPart = text.substring(nsEndIndex + 1, text.length());
                     result = firstPart.concat(secondPart);
        }
        return result;
     }
        
     public String removeNS(String text){
		String result = text;
        // The prefix is taken from the second character up to and including the first colon, so
        // the text is expected to start with a prefixed tag; for "<p:a>x</p:a>" every "p:" is
        // removed, giving "<a>x</a>".
        int colonIndex = text.indexOf(":");
        if (colonIndex != -1) {
                     String ns = text.substring(1, colonIndex + 1);
                     result = removeGivenString(result,ns);
                     // Because every "p:" is already gone, the "/p:" pass finds nothing to remove
                     // when the prefix occurs in both tags.
                     String endNS = new String("/");
                     endNS = endNS.concat(ns);
                     result = removeGivenString(result,endNS);
        }
        return result;
     }
     
     
     /**
      * Removes every occurrence by repeatedly cutting out the first remaining one; for example
      * "a\nb\n" with "\n" gives "ab".
      */
     public String removeGivenString(String original, String toBeRemoved){
		int begIndex = original.indexOf(toBeRemoved);
        int endIndex = begIndex + toBeRemoved.length();
        String result = original;
        while (begIndex != -1) {
                     String firstPart = result.substring(0, begIndex);
                     String secondPart = result.substring(endIndex, result.length());
                     result = firstPart.concat(secondPart);
                     begIndex = result.indexOf(toBeRemoved);
                     endIndex = begIndex + toBeRemoved.length();
        }
        return result;
     }
     
    public String xmlFileToString(String xmlFileName) {
    
		    try
		    {
		        FileInputStream xmlFile = new FileInputStream(xmlFileName);
		        byte[] xmlFileBytes;
		        try {
		            // Reads the number of bytes reported by available() in one read call and
		            // decodes them with the platform default charset.
		            int xmlB = xmlFile.available();
		            xmlFileBytes = new byte[xmlB];
		            xmlFile.read(xmlFileBytes);
		        } finally {
		            xmlFile.close();
		        }
		        return new String(xmlFileBytes);
		      } catch(Exception e){
		        // Any read error is printed and null is returned to the caller.
		        System.err.println(e);
		        return null;
		      }
    }

     public String findTagElement(String file, String tagID){
       String startTag = new String("<");
       startTag = startTag.concat(tagID).concat(">");
       String endTag = new String("</");
       endTag = endTag.concat(tagID).concat(">");
       int tagStart = file.indexOf(startTag);
       // tagIndex skips '<', the tag name and '>'; for tagID "X" in "<X>abc</X>" tagStart is 0,
       // tagIndex is 3 and tagEndIndex is 6, giving "abc".
       int tagIndex = tagStart + tagID.length() + 2;
       int tagEndIndex = file.indexOf(endTag);
       if(tagStart != -1 && tagEndIndex != -1) {
         return file.substring(tagIndex, tagEndIndex);
        } else {
         return null;
        }
     }
     
     private String findName(String fieldName, Field[] fields) 
     {
		// Exact, case-sensitive match against the declared fields of the output class, returning
		// that name or null.
		for (int y=0; y<fields.length; y++) {
            Field fld = fields[y];
            String fldName = fld.getName();
            if (fldName.compareTo(fieldName) == 0) {
              return fldName;
            }
         }
         return null;
      }

      private Method findMethod(String fName, Method[] methods) 
      {
		// Searches the public methods, inherited ones included, for the first name that starts
		// with "set" and whose remainder equals fName ignoring case, such as setOut__name1 for
		// "out__name1"; null if none matches.
		for (int y=0; y<methods.length; y++) {
            Method method = methods[y];
            String methodName = methods[y].getName();              
            if (methodName.startsWith("set")) {
               String methodN = methodName.substring(3);
               if (methodN.compareToIgnoreCase(fName) == 0) {
                  return method;
               }
            }                            
        }
        return null;
      }
      

      
    private String getClassHashName() {
        if (classHashName == null) {
            // The class extends only Object, so this is Object.toString: the class name, '@' and
            // the hexadecimal hash code, computed once and cached.
            classHashName = super.toString();
        }
        return classHashName;
    }
  
}
