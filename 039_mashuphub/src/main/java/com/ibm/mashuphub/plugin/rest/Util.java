package com.ibm.mashuphub.plugin.rest;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.plugin.rest.httpclient.CredentialHttpClient;
import com.ibm.mashuphub.plugin.rest.service.Parameter;
import com.ibm.mashuphub.plugin.rest.service.ParameterValueList;
import com.ibm.mashuphub.plugin.rest.service.RestException;
import com.ibm.mashuphub.plugin.rest.service.RestParameter;
import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility functions for Rest REST generator.
 */
public class Util {
	
	private static Log log = LogFactory.getLog(Util.class);
	
	/**
	 * Every parameter gets a value, and one missing from the request becomes "". Parameters are
	 * HashMap keys, so two that are equal collapse into one entry.
	 */
	public static ParameterValueList getParameterValueList(List<? extends Parameter> parameters,
			IGeneratorContext context
	) {
		Map<Parameter, String> parameterValue = new HashMap<Parameter, String>();
		IRequestContext request = context.getRequestContext();
	    for (Parameter parameter: parameters) {
	    	String value = request.getParameter(parameter.getName());
	    	if (value != null) {
	    		parameterValue.put(parameter, value);
	    	} else {
	    		parameterValue.put(parameter, "");
	    	}
	    }
	    return new ParameterValueList(parameterValue);
	}
	
	public static CredentialHttpClient getHttpClient(IGeneratorContext context) 
		throws RestException, CoreException, CredentialServiceException {
		
		IRequestContext requestContext = context.getRequestContext();
		IEntry entry = context.currentEntry();
		String objectId = entry.getObjectId();
	    String pluginId = context.getPluginDescriptor().getId();
	    ICredentialService provider = (ICredentialService) context.getService(ICredentialService.class);
	    // The slot is per plugin and per entry. For example, plugin "p" and object "42" give
	    // "rest:p:42".
	    String slotName = "rest:" + pluginId + ":" + objectId;
	    return new CredentialHttpClient(provider, slotName, requestContext);
	}
	
    /**
     * Determine if a resource exists. 
     * @param name of resource to be retrieved
     * @return true if the resource exists
     */
    public static boolean findData (String name, IEntry entry) {
    	IResource res = entry.getResource(name);
    	if(null == res)
    		return false;
    	return true;
    }

    /**
     * Retrieve the int stored in the given resource.
     * @param name of resource to be retrieved
     * @return the stored int
     */
    public static int getIntData (String name, IEntry entry) throws RestException, IOException {
    	IResource res = entry.getResource(name);
    	if(null == res)
    		throw new RestException("Unable to get resource");
    	return bytesToInt(res.getBytes());
    }
    
    /**
     * Persists given int as a resource. 
     * @param data integer data to set
     * @param name for stored resource  
     */
    public static void setIntData (int data, String name, IEntry entry) throws CoreException, IOException {
    	// Stored as four big-endian bytes, via intToBytes.
    	IResource res = entry.createResource();
    	res.setFilename(name);
    	res.setMimetype("application/octet-stream");
    	res.setBytes(intToBytes(data));
    	entry.addResource(res);
    }

    /**
     * Retrieve the bytes stored in the given resource.
     * @param name of resource to be retrieved
     * @param entry reference to the instance
     * @return the stored bytes
     */
    public static byte[] getBinaryData (String name, IEntry entry) throws RestException, IOException {
    	IResource res = entry.getResource(name);
    	if(null == res)
    		throw new RestException("Unable to get resource");
    	return res.getBytes();
    }
    
    /**
     * Persists given bytes as a resource. 
     * @param data byte array to store 
     * @param name for stored resource  
     * @param entry reference to the instance
     */
    public static void setBinaryData (byte[] data, String name, IEntry entry) throws CoreException, IOException {
    	IResource res = entry.createResource();
    	res.setFilename(name);	
    	res.setMimetype("application/octet-stream");
    	res.setBytes(data);
    	entry.addResource(res);
    }
    
    // Converts bytes into an integer 
    public static int bytesToInt(byte[] bytes) {
        int mask = 0xff;
        int temp = 0;
        int res = 0;
        // byte data
        // Hex      0000 0000 0000 0000 0000 0000 0000 0100
        // mask     0000 0000 0000 0000 0000 0000 1111 1111
        // temp     0000 0000 0000 0000 0000 0000 0000 0100
        for (int i=0;i< 4;i++) {
          res <<= 8;
          // The mask stops sign extension. Without it, byte 0xFF would widen to -1 and OR ones
          // into every higher bit.
          temp = bytes[i]  & mask;
          res  |= temp;
        }
        return res;
    }
    
    //Converts int into byte array
    public static byte[] intToBytes(int num) {

        byte[] bytes = new byte[4];

        for (int i=0;i<4;i++){
          // The unsigned shift takes the highest byte first. For example, 260 gives {0,0,1,4}. The
          // result round-trips with bytesToInt, negatives included.
          bytes[i] = (byte)(num>>>(24-i*8));
        }
        return bytes;
    }

    // Loads data from the given url and returns byte array.
	public static byte[] loadUrlResource(String url) {
		InputStream is = null;
		try {
			URL serviceUrl = new URL(url);
			is = serviceUrl.openStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
			return output.toByteArray();
		} catch (IOException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error("Error occurred: " + e.getMessage(), e);
					return null;
				}
			}
		}
		return null;
	}
    
    // Loads data from the given input stream and returns byte array.
	public static byte[] loadUrlResource(InputStream is) {
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
			return output.toByteArray();
		} catch (IOException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error("Error occurred: " + e.getMessage(), e);
					return null;
				}
			}
		}
		return null;
	}
	
	public static String getResourceUrl(String baseUrl) 
	{
		// For example, "/ctx" gives "/ctx/plugins/com.ibm.mashuphub.plugin.rest". A base with a
		// trailing slash yields a double slash.
		return baseUrl + "/plugins/com.ibm.mashuphub.plugin.rest";	
	}
	
	public static List<IParameter> convertParameters(IEntry entry, List<RestParameter> params) {
		List<IParameter> p = new ArrayList<IParameter>();
		for (RestParameter param : params) {
			IParameter ip = entry.createParameter();
			ip.setName(param.getName());
			ip.setDefaultValue(param.getDefaultValue());
			ip.setHelpText(param.getDescription());
			p.add(ip);
		}
		return p;
	}
	
	
	/**
	 * encodeToBase64
	 * A method to convert a string to base64 encoded string
	 * @param str
	 * @return String
	 */
    public static String encodeToBase64(String str)
    {
        BASE64Encoder encoder = new BASE64Encoder();
        String base64 = null;
        try {
        	// The "Unicode" charset writes UTF-16 with a byte-order mark, and decodeFromBase64
        	// must use the same charset. Any failure, including a null str, returns null.
        	base64 = encoder.encode(str.getBytes("Unicode"));
        } catch (Exception e) {
        	return null;
        }
        return base64;
    }

	/**
	 * decodeFromBase64
	 * A method which decodes a base64 string to a plain string
	 * @param base64
	 * @return String
	 */
    public static String decodeFromBase64(String base64)
    {
        BASE64Decoder decoder = new BASE64Decoder();
        String str = null;
        try {
	        // Decodes with the same "Unicode" charset as encodeToBase64. Malformed or null input
	        // returns null.
	        str = new String(decoder.decodeBuffer(base64), "Unicode");
        } catch (Exception e) {
        	return null;
        }
        return str;
    }
}
