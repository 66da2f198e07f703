/*
 * Turns column names into valid XML names. Each name's first character is checked against JDOM's
 * name-start rules and each later one against its name-character rules. The one-argument
 * encodeName escapes a failing character as _x, four uppercase hex digits and an underscore, or
 * six digits for a surrogate pair. It also escapes an underscore that could be read as the start
 * of such an escape. The overload instead writes a replacement character given by the caller, and
 * both then replace any colon left in the result.
 */
package com.ibm.mashuphub.plugin.sql;

import org.jdom.Verifier;

/**
 * A class used for column name conversion.
 */
public final class SQLConvert {
    static final String copyright() {
        return 
        "\n\n"
        +"Licensed Materials - Property of Example Vendor\n"
        +"Package: com.ibm.mashuphub\n"
        +"(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"
        +"US Government Users Restricted Rights - Use, duplication or\n"
        +"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"
        +"\n";
    }
	
	/**
	 * Constants for encoding colon character and underscore character
	 */
	private static final String ENCODED_COLON_CHAR = "_x003A_";
	private static final String ENCODED_UNDERSCORE_CHAR = "_x005F_";
	private static final String COLON_CHAR = ":";
	private static final String UNDERSCORE = "_";
	private static final char UNDERSCORE_CHAR = '_';
	private static final char HEX_CHAR = 'x';	
	
	public static String encodeName(String name){
		if ( name == null ) {
			return name;
		}
		final char[] cArr = name.toCharArray();
		if (cArr.length == 0) {
			return name;
		}
		final StringBuilder sb = new StringBuilder();

		boolean bValid = false;

		int len = cArr.length;

		for(int i=0; i < len; i++){

			final char c = cArr[i];

			if(i == 0){
				if(Verifier.isXMLNameStartCharacter(c)){
					bValid = true;
				}
				else{
					bValid = false;
				}
			}
			else{
				if(Verifier.isXMLNameCharacter(c)){
					bValid = true;
				}
				else{
					bValid = false;
				}
			}

			if(bValid){

				if (c == UNDERSCORE_CHAR ) { 
				
				    // Only the x after the underscore and the closing underscore are checked, not
				    // the hex digits. For _x0041_ (length 7), i+8 is out of range, but the 4-digit
				    // test finds x at 1 and an underscore at 6. The output then starts with
				    // _x005F_ and the rest is copied, giving _x005F_x0041_.
				    if((i+8 < len) && cArr[i+1] == HEX_CHAR && cArr[i+8] == UNDERSCORE_CHAR ){
				    	// escape an underscore that starts a 6-digit escape sequence
				    	sb.append(ENCODED_UNDERSCORE_CHAR);
					}
				    else {
				    	if((i+6 < len) && cArr[i+1] == HEX_CHAR && cArr[i+6] == UNDERSCORE_CHAR ){
				    		// escape an underscore that starts a 4-digit escape sequence
				    		sb.append(ENCODED_UNDERSCORE_CHAR);
						}
					    else {
				    	  sb.append(c);
					    }
				    }
				}
				else {
				  sb.append(c);
				}
					
			}
			else{

				if((len > (i+1)) && Character.isSurrogatePair(cArr[i], cArr[i+1])){

					final int h = cArr[i];
				    final int l = cArr[i+1];

				    // Combines the high and low surrogate into one code point. For example, 0xD83D
				    // and 0xDE00 give 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, written as
				    // _x01F600_, and i++ then skips the low half.
				    final int surr = ((h  - 0xd800) * 0x400) + (l - 0xdc00) + 0x10000;
					sb.append(String.format("_x%06X_", surr));
					i++;
				}
				else{

					// A lone invalid character such as a space becomes _x0020_. A leading digit 1
					// is escaped too, as _x0031_, because digits are not name-start characters.
					final int cInt = (int)c;

					//use 4-uppercase-hex convention
					sb.append(String.format("_x%04X_", cInt));

				}

			}

		}
	    String encodedName = sb.toString();
	    
	    if (encodedName.indexOf(COLON_CHAR) != -1) {
	    	encodedName = encodedName.replace(COLON_CHAR, ENCODED_COLON_CHAR);
	    }

		return encodedName;

	}
	
	// This method replaces all invalid xml characters with a special character provided
    // For example an invalid character in column name is replaced with @ in targetName
    public static String encodeName(String name, char repl){
        
        if (name == null || name.length() == 0) {
            return name;
        }

        final char[] cArr = name.toCharArray();

        final StringBuilder sb = new StringBuilder();

        boolean bValid = false;

        int len = cArr.length;

        for(int i=0; i < len; i++){

            final char c = cArr[i];

            if(i == 0){
                if(Verifier.isXMLNameStartCharacter(c)){
                    bValid = true;
                }
                else{
                    bValid = false;
                }
            }
            else{
                if(Verifier.isXMLNameCharacter(c)){
                    bValid = true;
                }
                else{
                    bValid = false;
                }
            }

            if(bValid){

                sb.append(c);

            }
            else{

                if((len > (i+1)) && Character.isSurrogatePair(cArr[i], cArr[i+1])){
                    sb.append(repl);
                    i++;
                }
                else{

                    sb.append(repl);
                    
                    // A leading digit is kept after the replacement, so 1abc with @ becomes @1abc.
                    // Any other invalid first character is dropped, so -a becomes @a.
                    if (i == 0 && Verifier.isXMLDigit(c))
                    	sb.append(c);
                }

            }

        }
        
        String encodedName = sb.toString();
        
        if (encodedName.indexOf(COLON_CHAR) != -1) {
        	String rchar = repl + "";
	    	encodedName = encodedName.replace(COLON_CHAR, rchar);
	    }

        return encodedName;

    }

}
