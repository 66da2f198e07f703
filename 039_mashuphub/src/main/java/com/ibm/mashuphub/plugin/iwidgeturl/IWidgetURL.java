package com.ibm.mashuphub.plugin.iwidgeturl;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.util.HttpClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class IWidgetURL extends Widget {

    /**
     * Used for tracing plug-in behavior through the plug-in log
     */
    private static final Log log = LogFactory.getLog(IWidgetURL.class);
    
    /**
     * Keys for indicating the source of the iWidgetURL
     */
    public static final String DEFINITIONURL_ATTRIBUTE = "definitionUrl";   
    
    /**
     * The definition URL of the iWidget
     */
    private String definitionURL;

    private RequestData rdata = null;
    
    public IWidgetURL(RequestData rdata, Entry entry) {
        super(entry);
        this.rdata = rdata;
        definitionURL = entry.getAttribute(DEFINITIONURL_ATTRIBUTE);
    }
  
    /**
     * Validate that the URL provided is a valid iWidget definition 
     * 
     * @return boolean - true  if validation succeed 
     *  @throws IWidgetURLValidationException 
     */   
    public boolean validate() throws IWidgetURLValidationException{
     
    	if (definitionURL == null||"".equals(definitionURL)) {
        	log.error("CDHWI0115E: definition URL is required");
        	throw new IWidgetURLValidationException("CDHWI0115E");
        }

        validateByDefinitionURL(definitionURL);
       
        
        return true;
    }

    /**
     * Validate if the definition URL entered by the user points to a valid iWidget
     * @param url
     * @throws IWidgetURLValidationException if the definition URL is not valid
     */
    private void validateByDefinitionURL(String url) throws IWidgetURLValidationException{
        try {
        	if (("http://".equals(url.toLowerCase())) || ("https://".equals(url.toLowerCase()))
        			|| ( (!(url.toLowerCase().startsWith("http://"))) && (!(url.toLowerCase().startsWith("https://"))) )) {
        		log.error("CDHWI0116E: The URL is not a valid iWidget or OpenSocial gadget definition");
                throw new IWidgetURLValidationException("CDHWI0116E");
        	} else {
        		//check if it is valid URL
                new URI(url);
        	}
        } catch (Exception e) {
            log.error("CDHWI0116E: The URL is not a valid iWidget or OpenSocial gadget definition", e);
            throw new IWidgetURLValidationException("CDHWI0116E");
        }    
        
        //we get the content of the definition URL, which is supposed to be a valid iWidget
        HttpClient httpClient = new HttpClient(rdata);
        try {
        	ByteArrayOutputStream bout = new ByteArrayOutputStream();
        	httpClient.setUrl(url);
        	httpClient.setMethod("GET");
        	httpClient.send();
	        bout = new ByteArrayOutputStream();
	    	httpClient.writeTo(bout);         
	    	extractMetadataFromWidgetDefinition(new ByteArrayInputStream(bout.toByteArray()));
        } catch (Exception e) {
        	//Ignore any errors here.
        } finally {
		    httpClient.close();
        }
    }
    
    private void extractMetadataFromWidgetDefinition(InputStream in) throws IWidgetURLValidationException {
      
      StreamSource source = new StreamSource(in);
      DOMResult result = new DOMResult();
        
      try {
        TransformerFactory f = TransformerFactory.newInstance();
        try {
          // keep the remote definition from pulling in external DTDs or entities
          f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        } catch (IllegalArgumentException ignored) {
          // attribute not supported by this transformer implementation
        }
        Transformer xformer = f.newTransformer();
        xformer.transform(source, result);
      } catch (TransformerException ex) {
        log.error("CDHWI0116E: The URL is not a valid iWidget or OpenSocial gadget definition", ex);
        throw new IWidgetURLValidationException("CDHWI0116E", ex);
      }
      
      //We only check that the name attribute is present
      Document doc = (Document) result.getNode();
      String name= doc.getDocumentElement().getAttribute("name");
      if ( (name==null) || name.equals("")  ) {
    	  log.error("CDHWI0116E: The URL is not a valid iWidget or OpenSocial gadget definition");
    	  throw new IWidgetURLValidationException("CDHWI0116E");
      } else {
    	  ObjectTable ot = new ObjectTable();
    	  String eid = entry.getObjectId();
    	  if(eid != null) {
    		  try {
				ot.updateTitle(eid, name);
    		  } catch(HubException ex){
    			  log.error("Error occurred: " + ex.getMessage(), ex);
    			  throw new IWidgetURLValidationException("CDHWI0116E");
    		  }
    	  }
    	  entry.setDescription("");
      }

    }
    
}
