/*
 * Maps message keys to localized text from the ResourceBundle "LogMessages/LogMessages", and can
 * fill arguments into that text with MessageFormat. The public String constants are the keys
 * callers pass to the two getString overloads. Both overloads read the bundle through getResource,
 * which loads it on first use and keeps it in the static field bundle for every later call. The
 * one-argument lookup returns the key itself when no text is found. The formatting lookup masks a
 * password argument for two keys and returns the unformatted pattern if formatting fails.
 */
package com.ibm.ims.ico;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Cannot be instantiated: the constructor is private and all methods are static, so callers use
 * the class name directly.
 */
public class IMSMessageResource
{

	private final static String copyright = "Licensed Material - Property of Acme " +
			"5635-A06" +
			"(C) Copyright Acme Corp. 2010 All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Acme Corp. ";

	// ------ Static Fields -----------------------------
	private static ResourceBundle bundle = null;

	// ----- Message Constants-------------------------//

	public static final String IMSTM_MSG_USER_NAME = "IMSTM_MSG_USER_NAME";
	/**
	 * Each value in this group is identical to its constant name, so passing the constant to
	 * getString looks up a bundle entry with that exact name.
	 */
	public static final String IMSTM_MSG_PASSWORD = "IMSTM_MSG_PASSWORD";
	public static final String IMSTM_MSG_PASSWORD_PHRASE = "IMSTM_MSG_PASSWORD_PHRASE";
	public static final String IMSTM_MSG_GROUP_NAME = "IMSTM_MSG_GROUP_NAME";
	public static final String IMSTM_MSG_DATASTORE_NAME = "IMSTM_MSG_DATASTORE_NAME";
	public static final String IMSTM_MSG_HOST_NAME = "IMSTM_MSG_HOST_NAME";
	public static final String IMSTM_MSG_MAP_NAME = "IMSTM_MSG_MAP_NAME";
	public static final String IMSTM_MSG_LTERM_NAME = "IMSTM_MSG_LTERM_NAME";
	public static final String IMSTM_MSG_REROUTE_NAME = "IMSTM_MSG_REROUTE_NAME";
	public static final String IMSTM_MSG_INTERACTION_VERB = "IMSTM_MSG_INTERACTION_VERB";
	public static final String IMSTM_MSG_CLIENTID = "IMSTM_MSG_CLIENTID";
	public static final String IMSTM_MSG_ALTERNATE_CLIENTID = "IMSTM_MSG_ALTERNATE_CLIENTID";
	public static final String IMSTM_MSG_IMSCONN_NAME = "IMSTM_MSG_IMSCONN_NAME";
	public static final String IMSTM_MSG_REQUEST_TYPE = "IMSTM_MSG_REQUEST_TYPE";
	public static final String IMSTM_MSG_CONVID = "IMSTM_MSG_CONVID";
	public static final String IMSTM_MSG_SYNCCAL_STATUS_CODE = "IMSTM_MSG_SYNCCAL_STATUS_CODE";	

	// ------- Exception Constants ------//

	public static final String ICO0001E_NOSECHDR = "ICO0001E_NOSECHDR";
	public static final String ICO0001E_INVSECHL = "ICO0001E_INVSECHL";
	public static final String ICO0001E_SECFNOPW = "ICO0001E_SECFNOPW";
	public static final String ICO0001E_SECFNUID = "ICO0001E_SECFNUID";
	public static final String ICO0001E_SECFNPUI = "ICO0001E_SECFNPUI";
	public static final String ICO0001E_DUPECLNT = "ICO0001E_DUPECLNT";
	public static final String ICO0001E_INVLDTOK = "ICO0001E_INVLDTOK";
	public static final String ICO0001E_INVLDSTA = "ICO0001E_INVLDSTA";
	public static final String ICO0001E_NFNDCOMP = "ICO0001E_NFNDCOMP";
	public static final String ICO0001E_NFNDFUNC = "ICO0001E_NFNDFUNC";
	public static final String ICO0001E_NFNDDST = "ICO0001E_NFNDDST";
	public static final String ICO0001E_DSCLOSE = "ICO0001E_DSCLOSE";
	public static final String ICO0001E_STP_CLSE = "ICO0001E_STP_CLSE";
	public static final String ICO0001E_DSCERR ="ICO0001E_DSCERR";
	public static final String ICO0001E_STOPCMD="ICO0001E_STOPCMD";


	public static final String ICO0001E_COMMERR = "ICO0001E_COMMERR";
	public static final String ICO0001E_SECFAIL = "ICO0001E_SECFAIL";
	public static final String ICO0001E_PROTOERR = "ICO0001E_PROTOERR";
	public static final String ICO0001E_INVLDCM1 ="ICO0001E_INVLDCM1";
	public static final String ICO0001E_REQUEST="ICO0001E_REQUEST";
	public static final String ICO0001E_CONVER="ICO0001E_CONVER";
	public static final String ICO0001E_REQ_CON="ICO0001E_REQ_CON";
	public static final String ICO0001E_DEAL_CTD="ICO0001E_DEAL_CTD";
	public static final String ICO0001E_DEAL_ABT="ICO0001E_DEAL_ABT";
	public static final String ICO0001E_BPESVCER="ICO0001E_BPESVCER";
	public static final String ICO0001E_CLNTSTOP = "ICO0001E_CLNTSTOP";
	public static final String ICO0001E_ESTAEERR = "ICO0001E_ESTAEERR";
	
	public static final String ICO0001E_HWSFAIL ="ICO0001E_HWSFAIL";
	public static final String ICO0001E_HWSNOACT="ICO0001E_HWSNOACT";
	public static final String ICO0001E_INACTIVE="ICO0001E_INACTIVE";
	public static final String ICO0001E_INTFABD="ICO0001E_INTFABD";
	public static final String ICO0001E_INVLDCID="ICO0001E_INVLDCID";
	public static final String ICO0001E_NAMTKNER="ICO0001E_NAMTKNER";
	public static final String ICO0001E_NFNDSVT="ICO0001E_NFNDSVT";
	public static final String ICO0001E_RACFFAIL="ICO0001E_RACFFAIL";
	public static final String ICO0001E_SBFLBAD="ICO0001E_SBFLBAD";
	public static final String ICO0001E_ICONSUCC="ICO0001E_ICONSUCC";
	public static final String ICO0001E_INVALERR="ICO0001E_INVALERR";
	public static final String ICO0001E_PWCHNSUP="ICO0001E_PWCHNSUP";
	public static final String ICO0001E_RACFNACT="ICO0001E_RACFNACT";
	public static final String ICO0001E_PWNOAUTH="ICO0001E_PWNOAUTH";
	public static final String ICO0001E_PWEXPIRD="ICO0001E_PWEXPIRD";
	public static final String ICO0001E_NPWINVAL="ICO0001E_NPWINVAL";
	public static final String ICO0001E_PWCHGERR="ICO0001E_PWCHGERR";
	
	public static final String ICO0001E_OPWLINVL="ICO0001E_OPWLINVL";
	public static final String ICO0001E_NPW1LINV="ICO0001E_NPW1LINV";
	public static final String ICO0001E_NPW2LINV="ICO0001E_NPW2LINV";
	public static final String ICO0001E_OPWINVAL="ICO0001E_OPWINVAL";
	public static final String ICO0001E_NPW1INVL="ICO0001E_NPW1INVL";
	public static final String ICO0001E_NPW2INVL="ICO0001E_NPW2INVL";

	public static final String ICO0001E_NPWNOMCH="ICO0001E_NPWNOMCH";
	public static final String ICO0001E_INVRQSNT="ICO0001E_INVRQSNT";
	public static final String ICO0001E_ACKNAKER="ICO0001E_ACKNAKER";
	public static final String ICO0001E_INCONVER="ICO0001E_INCONVER";

	public static final String ICO0001E_RACF = "ICO0001E_RACF";
	/**
	 * Unlike its neighbours, the value adds a trailing underscore to the name; getString looks up
	 * exactly the string it is given, so this value only matches a bundle entry whose name has
	 * that underscore.
	 */
	public static final String ICO0001E_RACF_RETCODE = "ICO0001E_RACF_RETCODE_";


	/**
	 * The base key and its numbered variants _1 to _9 are separate bundle entries; getString does
	 * not add a suffix on its own, so the caller passes the full variant key.
	 */
	public static final String ICO0002E_RTSECFAL = "ICO0002E_RTSECFAL";
	public static final String ICO0002E_RTSECFAL_1 = "ICO0002E_RTSECFAL_1" ;
	public static final String ICO0002E_RTSECFAL_2 = "ICO0002E_RTSECFAL_2" ;
	public static final String ICO0002E_RTSECFAL_3 = "ICO0002E_RTSECFAL_3" ;
	public static final String ICO0002E_RTSECFAL_4 = "ICO0002E_RTSECFAL_4" ;
	public static final String ICO0002E_RTSECFAL_5 = "ICO0002E_RTSECFAL_5" ;
	public static final String ICO0002E_RTSECFAL_6 = "ICO0002E_RTSECFAL_6" ;
	public static final String ICO0002E_RTSECFAL_7 = "ICO0002E_RTSECFAL_7" ;
	public static final String ICO0002E_RTSECFAL_8 = "ICO0002E_RTSECFAL_8" ;
	public static final String ICO0002E_RTSECFAL_9 = "ICO0002E_RTSECFAL_9" ;
	/**
	 * Plain codes used as bundle keys; the two-argument getString checks for ICO0008E and ICO0009E
	 * by literal string, so those two values must not change without updating that check.
	 */
	public static final String ICO0001E = "ICO0001E";
    public static final String ICO0002E = "ICO0002E";
    public static final String ICO0003E = "ICO0003E";
    public static final String ICO0004E = "ICO0004E";
    public static final String ICO0005E = "ICO0005E";
    public static final String ICO0006E = "ICO0006E";
    public static final String ICO0007E = "ICO0007E";
    public static final String ICO0008E = "ICO0008E";
    public static final String ICO0009E = "ICO0009E";
    public static final String ICO0010E = "ICO0010E";
    
    public static final String ICO0011E = "ICO0011E";
    public static final String ICO0012E = "ICO0012E";
    public static final String ICO0013E = "ICO0013E";
    public static final String ICO0014E = "ICO0014E";
    public static final String ICO0015E = "ICO0015E";
    public static final String ICO0016E = "ICO0016E";
    public static final String ICO0017E = "ICO0017E";
    public static final String ICO0018E = "ICO0018E";
    public static final String ICO0019E = "ICO0019E";
    public static final String ICO0020E = "ICO0020E";
    public static final String ICO0022E = "ICO0022E";
   
    public static final String ICO0024E = "ICO0024E";
    public static final String ICO0025E = "ICO0025E";
    public static final String ICO0026E = "ICO0026E";
    public static final String ICO0027E = "ICO0027E";
    public static final String ICO0028E = "ICO0028E";
    public static final String ICO0030E = "ICO0030E";
    public static final String ICO0031E = "ICO0031E";

   
    public static final String ICO0032E = "ICO0032E";
    public static final String ICO0033E = "ICO0033E";
    public static final String ICO0034E = "ICO0034E";
    public static final String ICO0035E = "ICO0035E";
   
    public static final String ICO0037E = "ICO0037E";
    public static final String ICO0038E = "ICO0038E";
    public static final String ICO0039E = "ICO0039E";
    public static final String ICO0040E = "ICO0040E";

    public static final String ICO0041E = "ICO0041E";
    public static final String ICO0042E = "ICO0042E";
    public static final String ICO0043E = "ICO0043E";
    public static final String ICO0044E = "ICO0044E";
    public static final String ICO0045E = "ICO0045E";

    public static final String ICO0049E = "ICO0049E";
  
    public static final String ICO0050E = "ICO0050E";

    public static final String ICO0053E = "ICO0053E";
    public static final String ICO0054E = "ICO0054E";
    public static final String ICO0055E = "ICO0055E";
    public static final String ICO0056E = "ICO0056E";
    public static final String ICO0057E = "ICO0057E";
    public static final String ICO0058E = "ICO0058E";
    public static final String ICO0059E = "ICO0059E";
    public static final String ICO0060E = "ICO0060E";

    public static final String ICO0061E = "ICO0061E";
    public static final String ICO0062E = "ICO0062E";
    public static final String ICO0063E = "ICO0063E";
    public static final String ICO0064E = "ICO0064E";
    public static final String ICO0065E = "ICO0065E";
    
    public static final String ICO0066E = "ICO0066E";
    public static final String ICO0067E = "ICO0067E";
    public static final String ICO0068E = "ICO0068E";
    public static final String ICO0069E = "ICO0069E";
    
    public static final String ICO0070E = "ICO0070E";
    public static final String ICO0071E = "ICO0071E";
    public static final String ICO0072E = "ICO0072E";
    public static final String ICO0073E = "ICO0073E";
    public static final String ICO0074E = "ICO0074E";
  
    public static final String ICO0075E = "ICO0075E";
    public static final String ICO0076E = "ICO0076E";
    public static final String ICO0077E = "ICO0077E";
    public static final String ICO0078E = "ICO0078E";

	public static final String ICO0079E = "ICO0079E";
	public static final String ICO0080E = "ICO0080E";
	public static final String ICO0081E = "ICO0081E";
	public static final String ICO0082E = "ICO0082E";
   
    public static final String ICO0083E = "ICO0083E";
    public static final String ICO0084E = "ICO0084E";
    public static final String ICO0085E = "ICO0085E";
    public static final String ICO0086E = "ICO0086E";
    public static final String ICO0087E = "ICO0087E";

    public static final String ICO0088E = "ICO0088E";
    public static final String ICO0089I = "ICO0089E";
    public static final String ICO0090E = "ICO0090E";
    public static final String ICO0091E = "ICO0091E";
    public static final String ICO0092E = "ICO0092E";

    public static final String ICO0093E = "ICO0093E";
    public static final String ICO0094E = "ICO0094E";
    public static final String ICO0095E = "ICO0095E";
    public static final String ICO0096I = "ICO0096I";
    public static final String ICO0097E = "ICO0097E";

    public static final String ICO0098E = "ICO0098E";
    public static final String ICO0099E = "ICO0099E";

    public static final String ICO0111E = "ICO0111E";
    public static final String ICO0112E = "ICO0112E";
    public static final String ICO0113E = "ICO0113E";
    public static final String ICO0114E = "ICO0114E";
    public static final String ICO0115E = "ICO0115E";
    public static final String ICO0116E = "ICO0116E";
    public static final String ICO0117E = "ICO0117E";
    public static final String ICO0118E = "ICO0118E";
    
    public static final String ICO0119E = "ICO0119E";
	   
    public static final String ICO0121E = "ICO0121E";
    public static final String ICO0122E = "ICO0122E";
    public static final String ICO0123E = "ICO0123E";
    public static final String ICO0124E = "ICO0124E";
    
    public static final String ICO0125E = "ICO0125E";
    public static final String ICO0126E = "ICO0126E";
    public static final String ICO0127E = "ICO0127E";
    public static final String ICO0128E = "ICO0128E";
    public static final String ICO0129E = "ICO0129E";
    
    public static final String ICO0130E = "ICO0130E";
    public static final String ICO0131E = "ICO0131E";
    public static final String ICO0132E = "ICO0132E";
    public static final String ICO0133E = "ICO0133E";
    public static final String ICO0134E = "ICO0134E";
    
    public static final String ICO0135E = "ICO0135E";
    public static final String ICO0136E = "ICO0136E";
    public static final String ICO0136I = "ICO0136I";
    public static final String ICO0137I = "ICO0137I";
    public static final String ICO0138E = "ICO0138E";
    
    public static final String ICO0139E = "ICO0139E";
	public static final String ICO0140I = "ICO0140I";
    public static final String ICO0140E = "ICO0140E";
    public static final String ICO0141E = "ICO0141E";
    public static final String ICO0142E = "ICO0142E";
    
    public static final String ICO0143E = "ICO0143E";
    public static final String ICO0144E = "ICO0144E";
    public static final String ICO0145E = "ICO0145E";
    public static final String ICO0146E = "ICO0146E";
    public static final String ICO0147E = "ICO0147E";
   
    public static final String ICO0148E = "ICO0148E";
    public static final String ICO0149E = "ICO0149E";
    public static final String ICO0150E = "ICO0150E";
    public static final String ICO0151W = "ICO0151W";

    //private constructor
    private IMSMessageResource()
	{

	}

	// ------------ Private Methods -----------------

	/* Returns the Resource bundle, falling back to the base bundle if the locale lookup fails */
	private static ResourceBundle getResource()
	{
		// Only MissingResourceException is caught, so any other failure from getBundle goes to the
		// caller.
		try
		{
			// Loading happens once: after the first success the cached bundle is reused, so a
			// later change to Locale.getDefault() does not change which bundle is used.
			if ( bundle == null )
				bundle = ResourceBundle.getBundle( "LogMessages/LogMessages", Locale.getDefault() );
		}
		catch ( MissingResourceException x )
		{
			// The overload without a locale also resolves against the default locale, so if this
			// call throws as well, MissingResourceException leaves getResource uncaught.
			bundle = ResourceBundle.getBundle( "LogMessages/LogMessages" );
		}

		// Returns the cached or newly loaded bundle; the bundle field is set only by the two
		// getBundle calls above.
		return bundle;
	}

	/*Returns the message string associated with the key or Key itself if not found*/
	public final static String getString( final String key )
	{
		// getResource is called inside the try, so a bundle that fails to load is handled the same
		// way as a missing key.
		try
		{
			// getResource is evaluated twice, but after the first load both calls return the same
			// cached bundle.
			return getResource() != null ? getResource().getString( key ) : key ;
		}
		catch ( MissingResourceException e )
		{
			// Unknown keys are returned unchanged, e.g. getString("NO_SUCH_KEY") yields
			// "NO_SUCH_KEY". A null key makes ResourceBundle.getString throw NullPointerException,
			// which is not caught here.
			return key;
		}
	}

	/* Performs message localization, inserts the params and returns the formatted Message */
	public final static String getString( final String key, Object[] arg )
	{
		// This lookup sits outside the try, so unlike the one-argument overload a missing key or
		// bundle throws MissingResourceException to the caller instead of returning the key.
		String basemsgfmt = getResource().getString( key );

		// Only IllegalArgumentException from MessageFormat is caught. For the two masked keys, an
		// arg array shorter than three elements or a null arg[2] throws out of this method.
		try
		{
			// Mask password values so they never appear in the formatted message
			if ( (key.equals( "ICO0008E" ) || key.equals( "ICO0009E" )) && (arg[2].toString().compareToIgnoreCase( "PASSWORD" ) == 0 || arg[2].toString().compareToIgnoreCase( "PASSWORD PHRASE" ) == 0) && arg[1] != null)
			{
				// Reached only for key ICO0008E or ICO0009E when arg[2] equals "PASSWORD" or
				// "PASSWORD PHRASE", ignoring case, and arg[1] is not null. The value keeps its
				// length but loses its characters, e.g. "secret" becomes "******".
				int pwdlength = arg[1].toString().length();
				StringBuffer password = new StringBuffer(arg[1].toString());
				// Every position from 0 to length minus 1 is overwritten, so no original character
				// remains in the buffer.
				for ( int i = 0; i < pwdlength; i++ )
				{
					password.setCharAt( i, '*' );
				}
				// The masked text is written back into the caller's array, so arg[1] stays masked
				// after this method returns.
				arg[1] = password.toString();
			}

			// Constructing the MessageFormat parses the bundle text as a pattern; a malformed
			// pattern throws IllegalArgumentException here, which is handled below.
			MessageFormat msgfmt = new MessageFormat( basemsgfmt );
			// Placeholders are filled by index, e.g. pattern "User {0} rejected" with arg {"bob"}
			// gives "User bob rejected". A placeholder without a matching argument is left as
			// literal text such as "{1}".
			return msgfmt.format( arg );
		}
		catch ( IllegalArgumentException exc )
		{
			// On a bad pattern or an argument of the wrong type, the raw pattern is returned with
			// its placeholders unfilled and the arguments not inserted.
			return basemsgfmt;
		}
	}

}
