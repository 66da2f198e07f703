/*
 * Builds the XML strings that wrap a callout payload. getLeadingXMLTags opens an IMS:IOGCallout
 * root, writes an IOGServiceData block from five option keys (WSID, namespace, service, port and
 * operation), then opens IOGPayloadData. getTrailingXMLTags closes those two elements. A caller
 * places the payload between the two strings, so the two methods are used as a pair.
 */
package com.ibm.ims.correlator.user;

import java.util.HashMap;

public class IMSCalloutLs2XmlHeader 
{
	
	public static final String IOGCALLOUT_TARGET_NAMESPACE	= "http://www.ibm.com/IMS/Callout";
	public static final String IOG_WSID						= "IOG_WSID";
	public static final String IOG_WSDL_TNS					= "IOG_WSDL_TNS";
	public static final String IOG_WSDL_SERVICE				= "IOG_WSDL_SERVICE";
	public static final String IOG_WSDL_PORT				= "IOG_WSDL_PORT";
	public static final String IOG_WSDL_OPERATION			= "IOG_WSDL_OPERATION";
	
	
	/**
	 * The map must be non-null before getLeadingXMLTags runs, because its get calls are not
	 * guarded.
	 */
	HashMap<String,String>	options = null;

	/**
	 * Constructor for IMSCalloutLs2XmlHeader
	 *  
	 * @param options
	 */
	public IMSCalloutLs2XmlHeader(HashMap<String,String> options)
	{
		this.options	= options;
	}

	/**
	 * Private, default constructor for IMSCalloutLs2XmlHeader 
	 */
	@SuppressWarnings("unused")
	private IMSCalloutLs2XmlHeader()
	{
		
	}
	
	/**
	 * Return leading XML tags to enclose the payload in these wrappered headers.
	 *  
	 * @return String containing leading tags
	 */
	public String getLeadingXMLTags()
	{
		String	value	= "";
		
		value	+=	"<IMS:IOGCallout xmlns:IMS=\"http://www.ibm.com/IMS/Callout\">";
		value	+=		"<IMS:IOGServiceData>";
		
	
			String info	= this.options.get(IOG_WSID);
			// A missing or empty value still writes the element, so an absent IOG_WSID gives
			// <IMS:WSID></IMS:WSID>.
			if ( info == null || info.isEmpty() ) {
				info	= "";
			}

		value	+= 			"<IMS:WSID>" + info + "</IMS:WSID>";		
			
			info	= this.options.get(IOG_WSDL_TNS);
			if ( info == null || info.isEmpty() ) {
				info	= "";
			}
			
		value	+= 			"<IMS:Namespace>" + info + "</IMS:Namespace>";		
			
			info	= this.options.get(IOG_WSDL_SERVICE);
			if ( info == null || info.isEmpty() ) {
				info	= "";
			}
		
		value	+= 			"<IMS:Service>" + info + "</IMS:Service>";		
			
			info	= this.options.get(IOG_WSDL_PORT);
			if ( info == null || info.isEmpty() ) {
				info	= "";
			}
		
		value	+= 			"<IMS:Port>" + info + "</IMS:Port>";		
			
			info	= this.options.get(IOG_WSDL_OPERATION);
			if ( info == null || info.isEmpty() ) {
				info	= "";
			}
		
		value	+= 			"<IMS:Operation>" + info + "</IMS:Operation>";

		value	+=		"</IMS:IOGServiceData>";		
		// This element is left open on purpose and is closed by getTrailingXMLTags.
		value	+=		"<IMS:IOGPayloadData>";

		
		
		return value;
	}

	/**
	 * Return trailing XML tags for the header.
	 * 
	 * @return String containing the trailing XML tags
	 */
	public String getTrailingXMLTags()
	{
		String	value	= "";

		// Closes the inner payload element first, then the root, the reverse of the opening order.
		value	+=		"</IMS:IOGPayloadData>";		
		value	+=	"</IMS:IOGCallout>";
		
		return value;
	}

}
