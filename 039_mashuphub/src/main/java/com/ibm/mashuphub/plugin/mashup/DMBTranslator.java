/*
 * Compiles the XSL stylesheet at MashupConstants.XSLPATH once, when the class loads, into a shared
 * Templates object. Each translate call then hands that compiled template to XMLParse.translate,
 * so the stylesheet is not parsed again.
 */
package com.ibm.mashuphub.plugin.mashup;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DMBTranslator 
{
	// cache the xslt template for DMB messages
	private static Templates cachedTemplate = null;
	private static final Log log = LogFactory.getLog( DMBTranslator.class );
	
	/**
	 * If loading or compiling fails, the error is only logged and cachedTemplate stays null. Later
	 * translate calls then pass null to XMLParse.translate.
	 */
	static 
	{
		try
		{
			// The leading slash makes the path resolve from the classpath root, through XMLParse's
			// class.
			StreamSource ss =  new StreamSource( XMLParse.class.getResourceAsStream( MashupConstants.XSLPATH ) );
			TransformerFactory tFactory = TransformerFactory.newInstance();
			cachedTemplate = tFactory.newTemplates(ss);
			if (log.isDebugEnabled())
			{
				log.debug( "DMBTranslator successfully cached the transform template." );
			}
		}
		catch (Exception e)
		{
			log.error( "DMBTranslator failed to cache the transform template." );
			log.error( "Error occurred: " + e.getMessage(), e );
		}
	}
	
	
	public static String translate( XMLParse xmldata )
	{
		return xmldata.translate( cachedTemplate );
	}
}
