/*
 * Static helpers for the widget template generator. They read request values for a list of
 * parameters and build a credential-backed HTTP client. They store and read named resources on an
 * entry, with setIntData and getIntData using intToBytes and bytesToInt as a 4-byte big-endian
 * pair. They also read whole URLs or streams into byte arrays, convert REST parameters to entry
 * parameters, Base64-encode strings and test strings for blankness.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage.utils;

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
 * Utility class for the WidgetTemplatePackage class.
 * 
 */
public class Util {
	static String copyright(){
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static Log log = LogFactory.getLog(Util.class);

	 /**
     * Convenience method to get the values of the given parameters from the
     * request. A parameter without a value is mapped to an empty string.
     */
    public static ParameterValueList getParameterValueList(
			List<? extends Parameter> parameters, IGeneratorContext context) {

		Map<Parameter, String> parameterValue = new HashMap<Parameter, String>();

		IRequestContext request = context.getRequestContext();

		for (Parameter parameter : parameters) {

			String value = request.getParameter(parameter.getName());

			// A parameter missing from the request still gets an entry, mapped to "", so the list
			// holds a value for every parameter passed in.
			if (value != null) {
				parameterValue.put(parameter, value);
			} else {
				parameterValue.put(parameter, "");
			}

		}
		return new ParameterValueList(parameterValue);
	}

	 /**
     * Utility to get the http client
     */
    public static CredentialHttpClient getHttpClient( IGeneratorContext context ) throws RestException, CoreException, CredentialServiceException {
        IRequestContext requestContext = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String objectId = entry.getObjectId();
        String pluginId = context.getPluginDescriptor().getId();
        
        // create the client
        ICredentialService provider = (ICredentialService) context.getService( ICredentialService.class );
        // Scopes the stored credentials to this plugin and entry, e.g. plugin id "p" and object id
        // "42" give "widgettemplate:p:42".
        String slotName = "widgettemplate" + ":" + pluginId + ":" + objectId;
        return new CredentialHttpClient( provider, slotName, requestContext );
    }
	
    /**
     * Utility to check whether a resource with the given name exists in the glue
     */
	public static boolean findData( String name, IEntry entry ) {
		IResource res = entry.getResource(name);
		if (res == null) {
			return false;
		}
		return true;
	}
	
    /**
     * Utility to find and read an int data from the glue
     */
	public static int getIntData( String name, IEntry entry ) throws RestException, IOException {		
		IResource res = entry.getResource(name);
		// A missing resource is reported by throwing RestException rather than by returning a
		// value; callers can test with findData first.
		if ( res == null ) {
			throw new RestException( "Unable to get resource" );
        }
	
		return bytesToInt(res.getBytes());
	}
	
    /**
     * Utility to write an int data into the glue
     */
	public static void setIntData( int data, String name, IEntry entry ) throws CoreException, IOException {
		IResource res = entry.createResource();
		res.setFilename( name );
		res.setMimetype( "application/octet-stream" );
		// Stored as exactly 4 bytes, which getIntData reads back through bytesToInt.
		res.setBytes( intToBytes(data) );
		entry.addResource(res);
	}
    
	
    /**
     * Utility to find and read a binary data from the glue
     */
	public static byte[] getBinaryData( String name, IEntry entry ) throws RestException, IOException {		
		IResource res = entry.getResource(name);
		if ( res == null ) {
			throw new RestException( "Unable to get resource" );
        }
	
		return res.getBytes();
	}
	
    /**
     * Utility to write a binary data into the glue
     */
	public static void setBinaryData( byte[] data, String name, IEntry entry ) throws CoreException, IOException {
		IResource res = entry.createResource();
		res.setFilename( name );
		res.setMimetype( "application/octet-stream" );
		res.setBytes( data );
		entry.addResource(res);
	}
	
	/**
     * Utility to convert bytes to int value.
     */
	public static int bytesToInt( byte[] bytes ) {
		// The mask removes sign extension, so byte -1 contributes 255 rather than -1.
		int mask = 0XFF;
		int temp = 0;
		int res = 0;
		// Reads exactly the first four bytes, most significant first; extra bytes are ignored and
		// a shorter array throws ArrayIndexOutOfBoundsException. For {0, 0, 1, 2} res goes 0, 0,
		// 1, then 258.
		for ( int i = 0; i < 4; i++ ) {
			res <<= 8;
			temp = bytes[i] & mask;
			res |= temp;
		}
		return res;
	}

    /**
     * Utility to convert an int value to bytes
     */
	public static byte[] intToBytes( int num ) {
		byte[] bytes = new byte[4];
		// The inverse of bytesToInt: 258 gives {0, 0, 1, 2}, and -1 gives four 0xFF bytes that
		// bytesToInt reads back as -1.
		for ( int i = 0; i < 4; i++ ) {
			 //num >>> 24, the highest byte, i = 0
			 bytes[i] = (byte)(num >>> ( 24 - i * 8 ));				
		}
		return bytes;
	}

	/**
     * Method to convert the resource 
     * files from the remote server to a byte array.
     */
    public static byte[] loadUrlResource(String url) {
        InputStream is = null;

        try {
            URL serviceUrl = new URL(url);
            is = serviceUrl.openStream();

            ByteArrayOutputStream output = new ByteArrayOutputStream();

            int len = 0;
            // Copies in 4096-byte chunks until read returns -1, so the whole resource is held in
            // memory.
            byte[] buf = new byte[4096];
            while ((len=is.read(buf))!=-1) {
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
                    // A return in finally replaces any pending result, so a failure while closing
                    // yields null even after a complete read.
                    return null;
                }
            }
        }
        
        // Reached only after an IOException while opening or reading the URL.
        return null;
	}	
	
    /**
     * Method to convert the resource 
     * files from input stream to a byte array.
     */
    public static byte[] loadUrlResource(InputStream is) {
        // Unlike the URL overload, this one closes a stream it did not open, so the caller must
        // not use the stream afterwards.
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            int len = 0;
            byte[] buf = new byte[4096];
            while ((len=is.read(buf))!=-1) {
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
	
	public static String getResourceUrl(String baseUrl) {
        return baseUrl + "/plugins/com.ibm.mashuphub.plugin.rest";
	}

	/**
	 * Keeps the input order and maps each REST parameter's name, default value and description
	 * onto a new entry parameter, with the description becoming the help text.
	 */
	public static List<IParameter> convertParameters(IEntry entry, List<RestParameter> params) {
        List<IParameter> p = new ArrayList<IParameter>();

        for (RestParameter param : params ) {
            IParameter ip = entry.createParameter();
            ip.setName(param.getName());
            ip.setDefaultValue(param.getDefaultValue());
            ip.setHelpText(param.getDescription());
            
            p.add(ip);
        }
        
        return p;
	}
    
    public static String encodeToBase64(String str)
    {
        BASE64Encoder encoder = new BASE64Encoder();

        try {
            // The JDK's "Unicode" charset writes UTF-16 with a byte-order mark, so only
            // decodeFromBase64, which decodes with the same charset, restores the text; any
            // exception, including a null input, yields null.
            String res = encoder.encode(str.getBytes("Unicode")) ;

            return res;
        } catch ( Exception e ) {
            return null;
        }
    }
    
    public static String decodeFromBase64(String e)
    {
        BASE64Decoder decoder = new BASE64Decoder();

        try {
            // Any decoding or charset failure, including a null input, is swallowed and returns
            // null.
            String res = new String(decoder.decodeBuffer(e), "Unicode");

            return res;
        } catch ( Exception excp ) {
                return null;
        }
    }
	
	public static boolean isEmptyString(String str) {
		// Whitespace-only strings count as empty, so "  " returns true.
		return str == null || "".equals(str.trim());
		
	}
}
