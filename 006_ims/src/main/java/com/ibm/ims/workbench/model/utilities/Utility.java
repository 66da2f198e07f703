package com.ibm.ims.workbench.model.utilities;

import com.ibm.ims.workbench.model.DbdModel;
import com.ibm.ims.workbench.model.IImsResourceModel;
import com.ibm.ims.workbench.model.PsbModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Utility provides utilities during the model handling.
 */
public class Utility {

	public static final String COPYRIGHT = 
	"Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2018-2022. All Rights Reserved." 
			+ " US Government Users Restricted Rights - " 
			+ "Use, duplication or disclosure restricted by " 
			+ "GSA ADP Schedule Contract with Example Corp."; 	
	/**
	 * Get one/multiple IMS model(s) from a dbd/psb source. When a file name is given,
	 * the stream is read as source and every model in it must match the resource type.
	 * 
	 * @param is inputStream
	 * @param resourceType "DBD" or "PSB"
	 * @param fileName file name, or null to read a single model directly from the stream
	 * @return the models read
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	public static Vector<IImsResourceModel> getIMSModel(InputStream is, String resourceType, String fileName)
	throws IOException, ImporterException, ModelException {
		// The result is never null; it is empty when the source yields no models.
		Vector<IImsResourceModel> retVal = new Vector<>();
		IMSSourceImporter tempImporter = null;
		
		// With a file name the stream is parsed as source that may hold several models; without
		// one, exactly one model is built from the whole stream, and a resourceType other than
		// "DBD" or "PSB" returns an empty vector.
		if (fileName != null) {
			tempImporter = new IMSSourceImporter();
			// Bytes are decoded with the platform default charset. The reader wraps the caller's
			// stream and is not closed here, so closing the stream is left to the caller.
			BufferedReader br = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));
			tempImporter.setImportResourcePath(br, fileName);
	
			while (tempImporter.hasMoreModels()) {
				IImsResourceModel oneModel = tempImporter.getNextResourceModel();
				if (retVal == null) {
					retVal = new Vector<>();
				}
				// resourceType is compared case-sensitively and must not be null. The first model
				// of the other type aborts the whole read, and models already collected are not
				// returned.
				if ((oneModel.isDBD() && resourceType.equals("DBD"))|| (oneModel.isPSB() && resourceType.equals("PSB")) ) {
				    retVal.add(oneModel);
				} else {
					throw new ModelException("It is a " + (oneModel.isPSB() ? "PSB" : "DBD") + " not a " + (oneModel.isDBD() ? "PSB" : "DBD") + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			
			//Check if exception occurs: 
			Vector<ImporterException> exceptions = tempImporter.getImporterExceptions();
	        // Importer errors surface only after every model has been read. Only the first one is
	        // thrown, and the models read so far are then dropped.
	        if (exceptions != null && exceptions.size() > 0) {
	        	throw exceptions.get(0);
	        }
		} else {
			try {
				if (resourceType.equals("DBD")) {
					DbdModel dbdModel = new DbdModel(is);
					retVal.add(dbdModel);
				} else if (resourceType.equals("PSB")) {
					PsbModel psbModel = new PsbModel(is);
					retVal.add(psbModel);
				}
			} catch (ModelException e) {
				throw e;
			}
		}
		return retVal;
	}
	
	/**
	 * Reserved special characters.
	 */
	private static char[] specialChar = {'<', '>', '&', '\\', '/', '!', '%', 
		'(', ')', '*', '|', '+', '_', ',', '.', ':', ';', '=', '?', 
		'[', ']', '{', 
		'}', '^', '`', '~', ' ', '"', '\''};
	
	/**
	 * Reserved SQL keywords. 
	 */
	private static final String[] reservedSQLKeywords = { "ABORT", //$NON-NLS-1$
	    "ANALYZE", //$NON-NLS-1$
		"AND", //$NON-NLS-1$
		"ALL", //$NON-NLS-1$
		"ALLOCATE", //$NON-NLS-1$
		"ALTER", //$NON-NLS-1$
		"AND", //$NON-NLS-1$
	    "ANY", //$NON-NLS-1$
	    "ARE", //$NON-NLS-1$
	    "AS", //$NON-NLS-1$
	    "ASC", //$NON-NLS-1$
	    "ASSERTION", //$NON-NLS-1$
	    "AT", //$NON-NLS-1$
	    "AVG", //$NON-NLS-1$
	    "BEGIN", //$NON-NLS-1$
	    "BETWEEN", //$NON-NLS-1$
	    "BINARY", //$NON-NLS-1$
	    "BIT", //$NON-NLS-1$
	    "BOOLEAN", //$NON-NLS-1$
	    "BOTH", //$NON-NLS-1$
	    "BY", //$NON-NLS-1$
	    "CASCADE", //$NON-NLS-1$
	    "CAST", //$NON-NLS-1$
	    "CHAR", //$NON-NLS-1$
	    "CHARACTER", //$NON-NLS-1$
	    "CHECK", //$NON-NLS-1$
	    "CLOSE", //$NON-NLS-1$
	    "CLUSTER", //$NON-NLS-1$
	    "COLLATE", //$NON-NLS-1$
	    "COLUMN", //$NON-NLS-1$
	    "COMMIT", //$NON-NLS-1$
	    "CONSTRAINT", //$NON-NLS-1$
	    "COPY", //$NON-NLS-1$
	    "COUNT", //$NON-NLS-1$
	    "CREATE", //$NON-NLS-1$
	    "CROSS", //$NON-NLS-1$
	    "CURRENT", //$NON-NLS-1$
	    "CURSOR", //$NON-NLS-1$
	    "DECIMAL", //$NON-NLS-1$
	    "DECLARE", //$NON-NLS-1$
	    "DEFAULT", //$NON-NLS-1$
	    "DELETE", //$NON-NLS-1$
	    "DESC", //$NON-NLS-1$
	    "DISTINCT", //$NON-NLS-1$
	    "DO", //$NON-NLS-1$
	    "DOUBLE", //$NON-NLS-1$
	    "DROP", //$NON-NLS-1$
	    "END", //$NON-NLS-1$
	    "EXECUTE", //$NON-NLS-1$
	    "EXISTS", //$NON-NLS-1$
	    "EXPLAIN", //$NON-NLS-1$
	    "EXTRACT", //$NON-NLS-1$
	    "EXTEND", //$NON-NLS-1$
	    "FALSE", //$NON-NLS-1$
	    "FETCH", //$NON-NLS-1$
	    "FIRST", //$NON-NLS-1$
	    "FLOAT", //$NON-NLS-1$
	    "FOR", //$NON-NLS-1$
	    "FOREIGN", //$NON-NLS-1$
	    "FROM", //$NON-NLS-1$
	    "FULL", //$NON-NLS-1$
	    "GRANT", //$NON-NLS-1$
	    "GROUP", //$NON-NLS-1$
	    "HAVING", //$NON-NLS-1$
	    "IN", //$NON-NLS-1$
	    "INNER", //$NON-NLS-1$
	    "INSERT", //$NON-NLS-1$
	    "INT", //$NON-NLS-1$
	    "INTEGER", //$NON-NLS-1$
	    "INTERVAL", //$NON-NLS-1$
	    "INTO", //$NON-NLS-1$
	    "IS", //$NON-NLS-1$
	    "JOIN", //$NON-NLS-1$
	    "LAST", //$NON-NLS-1$
	    "LEADING", //$NON-NLS-1$
	    "LEFT", //$NON-NLS-1$
	    "LIKE", //$NON-NLS-1$
	    "LISTEN", //$NON-NLS-1$
	    "LOAD", //$NON-NLS-1$
	    "LOCAL", //$NON-NLS-1$
	    "LOCK", //$NON-NLS-1$
	    "MAX", //$NON-NLS-1$
	    "MIN", //$NON-NLS-1$
	    "MOVE", //$NON-NLS-1$
	    "NAMES", //$NON-NLS-1$
	    "NATIONAL", //$NON-NLS-1$
	    "NATURAL", //$NON-NLS-1$
	    "NCHAR", //$NON-NLS-1$
	    "NEW", //$NON-NLS-1$
	    "NO", //$NON-NLS-1$
	    "NONE", //$NON-NLS-1$
	    "NOT", //$NON-NLS-1$
	    "NOTIFY", //$NON-NLS-1$
	    "NULL", //$NON-NLS-1$
	    "NUMERIC", //$NON-NLS-1$
	    "ON", //$NON-NLS-1$
	    "ONLY", //$NON-NLS-1$
	    "OR", //$NON-NLS-1$
	    "ORDER", //$NON-NLS-1$
	    "OUTER", //$NON-NLS-1$
	    "PARTIAL", //$NON-NLS-1$
	    "POSITION", //$NON-NLS-1$
	    "PRECISION", //$NON-NLS-1$
	    "PRIMARY", //$NON-NLS-1$
	    "PRIVILEGES", //$NON-NLS-1$
	    "PROCEDURE", //$NON-NLS-1$
	    "PUBLIC", //$NON-NLS-1$
	    "REAL", //$NON-NLS-1$
	    "REFERENCES", //$NON-NLS-1$
	    "RESET", //$NON-NLS-1$
	    "REVOKE", //$NON-NLS-1$
	    "RIGHT", //$NON-NLS-1$
	    "ROLLBACK", //$NON-NLS-1$
	    "ROW", //$NON-NLS-1$
	    "ROWS", //$NON-NLS-1$
	    "SELECT", //$NON-NLS-1$
	    "SET", //$NON-NLS-1$
	    "SETOF", //$NON-NLS-1$
	    "SHOW", //$NON-NLS-1$
	    "SMALLINT", //$NON-NLS-1$
	    "SUBSTRING", //$NON-NLS-1$
	    "SUM", //$NON-NLS-1$
	    "TABLE", //$NON-NLS-1$
	    "TO", //$NON-NLS-1$
	    "TRAILING", //$NON-NLS-1$
	    "TRANSACTION", //$NON-NLS-1$
	    "TRIM", //$NON-NLS-1$
	    "TRUE", //$NON-NLS-1$
	    "UNION", //$NON-NLS-1$
	    "UNIQUE", //$NON-NLS-1$
	    "UNLISTEN", //$NON-NLS-1$
	    "UNTIL", //$NON-NLS-1$
	    "UPDATE", //$NON-NLS-1$
	    "USER", //$NON-NLS-1$
	    "USING", //$NON-NLS-1$
	    "VACUUM", //$NON-NLS-1$
	    "VALUES", //$NON-NLS-1$
	    "VARCHAR", //$NON-NLS-1$
	    "VARYING", //$NON-NLS-1$
	    "VERBOSE", //$NON-NLS-1$
	    "VIEW", //$NON-NLS-1$
	    "WHERE", //$NON-NLS-1$
	    "WITH", //$NON-NLS-1$
	    "WORK" }; //$NON-NLS-1$
	
	/**
	 * Return whether the string, ignoring case, is an SQL reserved key word
	 * @param text The text to check
	 * @return True or false
	 */
	public static boolean hasReservedSQLKeywords(String text) {
		if (text != null) {
			for (int i=0; i<reservedSQLKeywords.length; i++) {
				// The whole text must equal a keyword, not contain one. "select" gives true and
				// "SELECTED" gives false.
				if (text.toUpperCase().equals(reservedSQLKeywords[i])) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Determines if a string is a valid integer.
	 * @param text The text to check
	 * @return True if the text parses as an integer, or is null or empty
	 */
	public static boolean isStringNumeric(String text) {
		try {
			// Null and "" count as numeric. "-5" is true, "12a" is false, and "2147483648" is
			// false because it overflows int.
			if (text != null && text.length() > 0) {
				Integer.parseInt(text);	
			}
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	/**
	 * Determines if a string contains any reserved special characters,
	 * including the special SQL characters.
	 * @param text The text to check
	 * @param isCatalog Whether a single hyphen is allowed
	 * @return True if the text contains any special characters
	 */
	public static boolean hasSpecialChar(String text, boolean isCatalog) {
		
		// A leading digit, more than one asterisk or hyphen, or any hyphen
		// outside a catalog name is not allowed.
		if (text.length() > 0 && (isStringNumeric(text.substring(0, 1)) || (text.length() - text.replace("*", "").length() > 1) || (text.length() - text.replace("-", "").length() > 1) ||
		    ((!isCatalog) && (text.length() - text.replace("-", "").length() > 0)))){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The hyphen is not in specialChar, so this is the only hyphen rule. With isCatalog,
			// "AB-C" passes and "A-B-C" fails; without it, "AB-C" fails. A leading digit fails
			// either way, e.g. "1ABC".
			return true;
		}
		
		// text must not be null. An empty string skips the first test and contains no listed
		// character, so it returns false.
		for (int i=0; i<specialChar.length; i++) {
			if (text.indexOf(specialChar[i]) >= 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Determines if a quote is needed.
	 * @param name The name to check
	 * @return True if a string starts with a number or "/SX" or "/CK"
	 */
	public static boolean isQuoteNeeded(String name) {
		boolean retVal = false;
		// name must be non-null and non-empty, or substring throws. The prefix test ignores case,
		// so "/sx1" needs quoting, and "/SX" alone matches since only 3 characters are needed.
		if (isStringNumeric(name.substring(0, 1)) 
			|| (name.length() >= 3 && (name.substring(0, 3).toUpperCase().equals("/SX") 
							|| name.substring(0, 3).toUpperCase().equals("/CK")))) { //$NON-NLS-1$ //$NON-NLS-2$
			retVal = true;
		}
		
		return retVal;
	}
	/**
	 * Determines if a string contains the hyphen character
	 * @param name The name to check
	 * @return True if a string contains the hyphen character
	 */
	public static boolean isHyphenIncluded(String name) {
		boolean retVal = false;
		// A null name is treated as containing no hyphen.
		if (name != null && name.contains("-")){
			retVal=true;
		}
		return retVal;
	}
	
	
	/**
	 * Check if a time stamp is valid.
	 * @param ts A 13 character timestamp in the form yyDDDHHmmssSS
	 * @return True if the timestamp can be parsed
	 */
	public static boolean isValidTimestamp(String ts) {
		boolean retVal = true;
		// 13 characters is 2+3+2+2+2+2 for yy, DDD, HH, mm, ss and SS. A null ts skips the length
		// check and goes to the parser, where any failure yields false.
		if (ts != null && ts.length() != 13) {
			retVal = false;
		} else {
			try {
				// The parser is lenient by default, so out-of-range fields such as day 400 roll
				// over instead of failing. "SS" is the millisecond letter, so a final "12" reads
				// as 12 ms.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyDDDHHmmssSS");  //$NON-NLS-1$
				dateFormat.parse(ts);
			} catch (Exception e) {
				retVal = false;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Check if a name is a reserved name: an SQL reserved key word
	 * or a name starting with "DFS".
	 * @param name The name to check
	 * @return True if the name is reserved
	 */
	public static boolean isReservedName(String name) {
		boolean retVal = false;
		
		// name must not be null; hasReservedSQLKeywords tolerates null but the length call does
		// not. The prefix test ignores case, so "dfsABC" is reserved.
		if (Utility.hasReservedSQLKeywords(name) || (name.length() >= 3 && name.toUpperCase().startsWith("DFS"))) {  //$NON-NLS-1$
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Return the two character hex EBCDIC equivalent of a character.
	 * Or return the same character if it does not have a code page
	 * representation.
	 * @param input A character
	 * @return String A two character hex representation
	 */
	public static String getEBCDICValue(char input) {
		// Characters missing from the table come back unchanged, so the result can be one
		// character instead of two hex digits. '[', ']' and 'é' are examples, and callers cannot
		// rely on a fixed length.
		String retVal = String.valueOf(input);
		
		switch (input) {
		case 'a':
			retVal = "81"; //$NON-NLS-1$
			break;
		case 'b':
			retVal = "82"; //$NON-NLS-1$
			break;
		case 'c':
			retVal = "83"; //$NON-NLS-1$
			break;
		case 'd':
			retVal = "84"; //$NON-NLS-1$
			break;
		case 'e':
			retVal = "85"; //$NON-NLS-1$
			break;
		case 'f':
			retVal = "86"; //$NON-NLS-1$
			break;		
		case 'g':
			retVal = "87"; //$NON-NLS-1$
			break;
		case 'h':
			retVal = "88"; //$NON-NLS-1$
			break;		
		case 'i':
			retVal = "89"; //$NON-NLS-1$
			break;
		case 'j':
			retVal = "91"; //$NON-NLS-1$
			break;		
		case 'k':
			retVal = "92"; //$NON-NLS-1$
			break;
		case 'l':
			retVal = "93"; //$NON-NLS-1$
			break;		
		case 'm':
			retVal = "94"; //$NON-NLS-1$
			break;
		case 'n':
			retVal = "95"; //$NON-NLS-1$
			break;
		case 'o':
			retVal = "96"; //$NON-NLS-1$
			break;
			
		case 'p':
			retVal = "97"; //$NON-NLS-1$
			break;
		case 'q':
			retVal = "98"; //$NON-NLS-1$
			break;
		case 'r':
			retVal = "99"; //$NON-NLS-1$
			break;
		case 's':
			retVal = "A2"; //$NON-NLS-1$
			break;
		case 't':
			retVal = "A3"; //$NON-NLS-1$
			break;		
		case 'u':
			retVal = "A4"; //$NON-NLS-1$
			break;
		case 'v':
			retVal = "A5"; //$NON-NLS-1$
			break;
		case 'w':
			retVal = "A6"; //$NON-NLS-1$
			break;
		case 'x':
			retVal = "A7"; //$NON-NLS-1$
			break;
		case 'y':
			retVal = "A8"; //$NON-NLS-1$
			break;
		case 'z':
			retVal = "A9"; //$NON-NLS-1$
			break;
		case 'A':
			retVal = "C1"; //$NON-NLS-1$
			break;
		case 'B':
			retVal = "C2"; //$NON-NLS-1$
			break;
		case 'C':
			retVal = "C3"; //$NON-NLS-1$
			break;
		case 'D':
			retVal = "C4"; //$NON-NLS-1$
			break;
		case 'E':
			retVal = "C5"; //$NON-NLS-1$
			break;
		case 'F':
			retVal = "C6"; //$NON-NLS-1$
			break;
		case 'G':
			retVal = "C7"; //$NON-NLS-1$
			break;
		case 'H':
			retVal = "C8"; //$NON-NLS-1$
			break;
		case 'I':
			retVal = "C9"; //$NON-NLS-1$
			break;
		case 'J':
			retVal = "D1"; //$NON-NLS-1$
			break;
		case 'K':
			retVal = "D2"; //$NON-NLS-1$
			break;
		case 'L':
			retVal = "D3"; //$NON-NLS-1$
			break;
		case 'M':
			retVal = "D4"; //$NON-NLS-1$
			break;
			
		case 'N':
			retVal = "D5"; //$NON-NLS-1$
			break;
		case 'O':
			retVal = "D6"; //$NON-NLS-1$
			break;
		case 'P':
			retVal = "D7"; //$NON-NLS-1$
			break;
		case 'Q':
			retVal = "D8"; //$NON-NLS-1$
			break;
		case 'R':
			retVal = "D9"; //$NON-NLS-1$
			break;		
		case 'S':
			retVal = "E2"; //$NON-NLS-1$
			break;
		case 'T':
			retVal = "E3"; //$NON-NLS-1$
			break;
		case 'U':
			retVal = "E4"; //$NON-NLS-1$
			break;
		case 'V':
			retVal = "E5"; //$NON-NLS-1$
			break;		
		case 'W':
			retVal = "E6"; //$NON-NLS-1$
			break;
		case 'X':
			retVal = "E7"; //$NON-NLS-1$
			break;
		case 'Y':
			retVal = "E8"; //$NON-NLS-1$
			break;
		case 'Z':
			retVal = "E9"; //$NON-NLS-1$
			break;
		case ' ':
			retVal = "40"; //$NON-NLS-1$
			break;
		case '!':
			retVal = "5A"; //$NON-NLS-1$
			break;
		case '"':
			retVal = "7F"; //$NON-NLS-1$
			break;
		case '#':
			retVal = "7B"; //$NON-NLS-1$
			break;
		case '$':
			retVal = "5B"; //$NON-NLS-1$
			break;
		case '%':
			retVal = "6C"; //$NON-NLS-1$
			break;
		case '\'':
			retVal = "7D"; //$NON-NLS-1$
			break;
			
		case '(':
			retVal = "4D"; //$NON-NLS-1$
			break;
		case ')':
			retVal = "5D"; //$NON-NLS-1$
			break;
		case '*':
			retVal = "5C"; //$NON-NLS-1$
			break;
		case '+':
			retVal = "4E"; //$NON-NLS-1$
			break;
		case ',':
			retVal = "6B"; //$NON-NLS-1$
			break;
		case '-':
			retVal = "60"; //$NON-NLS-1$
			break;
		case '.':
			retVal = "4B"; //$NON-NLS-1$
			break;
		case '/':
			retVal = "61"; //$NON-NLS-1$
			break;
		case '0':
			retVal = "F0"; //$NON-NLS-1$
			break;
		case '1':
			retVal = "F1"; //$NON-NLS-1$
			break;
		case '2':
			retVal = "F2"; //$NON-NLS-1$
			break;
		case '3':
			retVal = "F3"; //$NON-NLS-1$
			break;
		case '4':
			retVal = "F4"; //$NON-NLS-1$
			break;		
		case '5':
			retVal = "F5"; //$NON-NLS-1$
			break;
		case '6':
			retVal = "F6"; //$NON-NLS-1$
			break;		
		case '7':
			retVal = "F7"; //$NON-NLS-1$
			break;
		case '8':
			retVal = "F8"; //$NON-NLS-1$
			break;
		case '9':
			retVal = "F9"; //$NON-NLS-1$
			break;
		case ':':
			retVal = "7A"; //$NON-NLS-1$
			break;
		case ';':
			retVal = "5E"; //$NON-NLS-1$
			break;
		case '_':
			retVal = "6D"; //$NON-NLS-1$
			break;
		case '<':
			retVal = "4C"; //$NON-NLS-1$
			break;
		case '=':
			retVal = "7E"; //$NON-NLS-1$
			break;
		case '>':
			retVal = "6E"; //$NON-NLS-1$
			break;
		case '?':
			retVal = "6F"; //$NON-NLS-1$
			break;
		case '@':
			retVal = "7C"; //$NON-NLS-1$
			break;
		case '\u00a2':
			retVal = "4A"; //$NON-NLS-1$
			break;
		case '\u00a6':
			retVal = "6A"; //$NON-NLS-1$
			break;
		case '\u00ac':
			retVal = "5F"; //$NON-NLS-1$
			break;
		
		case '\\':
			retVal = "E0"; //$NON-NLS-1$
			break;
		case '{':
			retVal = "C0"; //$NON-NLS-1$
			break;

		case '}':
			retVal = "D0"; //$NON-NLS-1$
			break;
		case '`':
			retVal = "79"; //$NON-NLS-1$
			break;
		case '~':
			retVal = "A1"; //$NON-NLS-1$
			break;
		case '|':
			retVal = "4F"; //$NON-NLS-1$
			break;
		case '&':
			retVal = "50"; //$NON-NLS-1$
			break;
		
		default:
			break;
		}
		return retVal;
	}
	
	/**
	 * Convert a timestamp to a date string.
	 * @param ts A timestamp in the form yyDDDHHmmssSS
	 * @return The formatted date, or "Unknown timestamp"
	 */
	public static String convertTimeStamp(String ts) throws ParseException {
		String retVal = "";  //$NON-NLS-1$
		// Only this exact value maps to the fixed text. Any other value must parse with the
		// pattern or a ParseException is thrown, and ts must not be null.
		if (ts.equals("9936500000000")) { //$NON-NLS-1$
			retVal = "Unknown timestamp"; //$NON-NLS-1$
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyDDDHHmmssSS");  //$NON-NLS-1$
			Date date = dateFormat.parse(ts);
			// The output follows the default locale and time zone, so the same timestamp formats
			// differently on different machines.
			retVal =  DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault()).format(date);
		}
		
		return retVal;
	}
}
