package com.ibm.mashuphub.plugin.datalist.utils;

import org.jdom.Verifier;

/**
 * Static helpers that turn arbitrary strings into names usable as XML element or attribute names.
 */
public final class DataListConvert {

	
	static final String copyright() {
		return ResourceHelper.COPYRIGHT_NOTICE;
	}	

	private static final String ENCODED_COLON_CHAR = "_x003A_";	//$NON-NLS-1$
	private static final String ENCODED_UNDERSCORE_CHAR = "_x005F_";	//$NON-NLS-1$
	private static final String COLON_CHAR = ":";	//$NON-NLS-1$

	private static final String UNDERSCORE = "_";	//$NON-NLS-1$
	private static final char UNDERSCORE_CHAR = '_';
	private static final char HEX_CHAR = 'x';


	/**
	 * Check to make sure the passed name can be used in XML. If not, then we
	 * convert the passed value to a syntax compatible with XML.
	 * 
	 * @param name
	 *            String
	 * @return encodedName String
	 */
	public static String encodeName(String name) {
		if ((name == null) || name.length() == 0) {
			return name;
		}

		char[] chars = name.toCharArray();
		StringBuilder sb = new StringBuilder();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			boolean valid = (i == 0) ? Verifier.isXMLNameStartCharacter(c) : Verifier
					.isXMLNameCharacter(c);
			if (valid) {
				// Input already shaped like an escape this method emits (_xHHHHHH_ or _xHHHH_)
				// gets its leading underscore written as _x005F_, so the text stays literal. Only
				// the 'x' and the closing underscore position are checked, not the hex digits.
				if (c == UNDERSCORE_CHAR && i + 8 < len 
						&& chars[i + 1] == HEX_CHAR && chars[i + 8] == UNDERSCORE_CHAR) {
					// check for esc chars to see if this has already been encoded
					sb.append(ENCODED_UNDERSCORE_CHAR);
				} else if (c == UNDERSCORE_CHAR && i + 6 < len 
						&& chars[i + 1] == HEX_CHAR && chars[i + 6] == UNDERSCORE_CHAR) {
					// check for a four-digit escape sequence
					sb.append(ENCODED_UNDERSCORE_CHAR);
				} else {
					sb.append(c);
				}
			} else {
				// handle unicode surrogate pairs
				if (len > i + 1 && Character.isSurrogatePair(chars[i], chars[i + 1])) {
					int h = chars[i];
					int l = chars[i + 1];
					// Rebuilds the code point from the pair, e.g. 0xD83D,0xDE00 gives 0x10000 +
					// 0x3D*0x400 + 0x200 = 0x1F600, written as "_x01F600_".
					int cp = 0x10000 + (h - Character.MIN_HIGH_SURROGATE) * 0x400 + (l - Character.MIN_LOW_SURROGATE);
					sb.append(String.format("_x%06X_", cp)); //$NON-NLS-1$
					// The low surrogate was consumed with the high one.
					i++;
				} else {
					// integer UTF-16 value of the character
					int cp = (int) c;
					// A single char is written as four hex digits, e.g. a leading '1' fails the
					// start check and becomes "_x0031_".
					sb.append(String.format("_x%04X_", cp)); //$NON-NLS-1$
				}				
			}
		}
		
		String encodedName = sb.toString();
		// Any colon left in the output is escaped afterwards, so "a:b" becomes "a_x003A_b".
		if (encodedName.indexOf(COLON_CHAR) != -1) {
			encodedName = encodedName.replace(COLON_CHAR, ENCODED_COLON_CHAR);
		}
		
		return encodedName;
	}


	/**
	 * Check to make sure the passed name can be used in XML. If not, then
	 * each invalid character is replaced with the passed replacement character.
	 * 
	 * @param name
	 *            String
	 * @param replacement
	 *            char used in place of invalid characters
	 * @return encodedName String
	 */
	public static String encodeName(String name, char replacement) {
		if ((name == null) || name.length() == 0) {
			return name;
		}

		char[] chars = name.toCharArray();
		StringBuilder sb = new StringBuilder();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			boolean valid = (i == 0) ? Verifier.isXMLNameStartCharacter(c) : Verifier
					.isXMLNameCharacter(c);
			if (valid) {
				sb.append(c);
			} else {
				// handle unicode surrogate pairs
				if (len > i + 1 && Character.isSurrogatePair(chars[i], chars[i + 1])) {
					// A surrogate pair is one character, so it gets one replacement and the low
					// half is skipped.
					sb.append(replacement);
					i++;
				} else {
					sb.append(replacement);
					// A leading digit is kept after the replacement, so "1abc" with '_' becomes
					// "_1abc" rather than losing the digit.
					if (i == 0 && Verifier.isXMLDigit(c)) {
						sb.append(c);
					}
				}				
			}
		}
		
		String encodedName = sb.toString();
		// Colons are replaced with the same replacement character.
		if (encodedName.indexOf(COLON_CHAR) != -1) {
			String replacementString = replacement + "";				//$NON-NLS-1$
			encodedName = encodedName.replace(COLON_CHAR, replacementString);
		}
		
		return encodedName;
	}

}
