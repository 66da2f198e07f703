package com.ibm.mashuphub.plugin.businessObjects;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IRequestContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.jdom.Verifier;

/**
 * Business Objects plugin utilities class.
 */
public class BusinessObjectUtil {		
   // Colon string
   private static final String COLON_CHAR = ":";

	
	/**
	 * given the feed query and information created in the editor, create the final SQL query that will be used to get the data
	 * @param objectReverseAliasToRealMapObject
	 */
	public static String createFinalSQL(IRequestContext request, String sqlQueryStatement, JSONArray feedVariableObject, 
			String criteriaCombo, JSONObject objectReverseAliasToRealMapObject) {
		
		// Returns the query unchanged when feedVariableObject is null. Returns null when
		// criteriaCombo names an ID that no variable has. criteriaCombo must not be null.
		String sqlStatement = sqlQueryStatement;
		String sqlWithExtraVariables = "";
		
		// Criteria built for each variable, keyed by variable ID.
		HashMap<String, String> extraCriteriaArray = new HashMap<String, String>();
		// Fill the new query and present it
		if (feedVariableObject != null) {
			final Iterator< JSONObject> feedVarIter = feedVariableObject.iterator();
			while (feedVarIter.hasNext()) {
				final JSONObject currVariable = feedVarIter.next();
				String varID = currVariable.get("ID").toString();
				final String tableDisplay = (String) currVariable.get("tableName");
				final String colName = (String) currVariable.get("columnName");
				final String comparison = (String) currVariable.get("comp");
				final String tableID = (String)objectReverseAliasToRealMapObject.get(tableDisplay);
				// The alias is the text after the last underscore of the real table ID, so
				// "S_ORDERS_T2" gives "T2". An ID without an underscore is used whole. A display
				// name missing from the map throws NullPointerException.
				String tableAlias = tableID.substring(tableID.lastIndexOf("_")+1);
				final String variableName = (String) currVariable.get("varName");
				final String defaultValue = (String) currVariable.get("defaultValue");
				String queryValue=null;
				if (request!=null){
					queryValue = request.getParameter(variableName);
				}

				if (queryValue == null) {
					queryValue = defaultValue;
				}

				// Add the current criteria
				final String sqlVarStmt = tableAlias + "." + colName + " " + comparison + " ? ";
				// A later variable with the same ID replaces the earlier criterion.
				extraCriteriaArray.put(varID, sqlVarStmt);
			}
			// Add a where if not already present
			boolean whereClauseInSQL = (sqlStatement.toLowerCase(Locale.ENGLISH).contains(" where "));

			// If we need to combine (using the criteria string) then combine the ANDs and ORs.
			if (criteriaCombo.length() > 0) {
				// Every identifier in the criteria must be a known variable, otherwise we fail
				String checkCriteria = new String (criteriaCombo);
				// This removes operators and parentheses so only IDs remain: "(1 AND 2) OR 3"
				// leaves the tokens 1, 2 and 3. The match is case-sensitive, so a lower-case "and"
				// stays as a token and fails the check below.
				checkCriteria = checkCriteria.replaceAll("AND|OR|\\(|\\)", " ");
				String checkVal = new String();

				final StringTokenizer st = new StringTokenizer(checkCriteria);

				// Take each of the column and check that it exists
				while (st.hasMoreTokens()) {
					checkVal = st.nextToken();
					//  Verify that we have a variable for the value.
					String found = null;
					found = extraCriteriaArray.get(checkVal);
					if (found == null) {
						// A criteria is in the syntax but not present in the actual list of Variables in use in the query. 
						// OK, just bail out.
						return(null);
					}
				} 


				// Since the criteria is verified then, we need to replace the VarIDs by their values
				for (int i=feedVariableObject.size()-1; i>=0; i--) {
					final JSONObject currVar = (JSONObject) feedVariableObject.get(i);
					String idToReplace = currVar.get("ID").toString();
					// IDs are used as regular expressions here. Each ID is wrapped in markers
					// first, so the second pass rewrites only marked IDs and never the text of
					// criteria already inserted.
					criteriaCombo = criteriaCombo.replaceAll("(?:(?<![^\\s()])|(?<=AND|OR))(?:" + idToReplace + ")(?=$|[\\s()]|AND|OR)",
							"abcdedcba"+idToReplace+"abcdedcba");
				}
				// Step needed in order to handle the ID var names that are substrings of others
				for (int i=feedVariableObject.size()-1; i>=0; i--) {
					final JSONObject currVar = (JSONObject) feedVariableObject.get(i);
					String idToReplace = currVar.get("ID").toString();
					criteriaCombo = criteriaCombo.replaceAll("abcdedcba"+idToReplace+"abcdedcba", 
							"(" + extraCriteriaArray.get(idToReplace) + ")");
				}

				// Add the AND and the ( before appending the criteria. Also add it to the query if it is empty.
				sqlWithExtraVariables = (!whereClauseInSQL) ? " where (" : " and (";
				sqlWithExtraVariables += criteriaCombo;
				// Add the final ')'
				sqlWithExtraVariables += ")";
			}
			// No runtime provided criteria combination, use a default AND
			else {		
				// There is no Criteria combination, so we add a usual where concatenated with ANDs
				final Collection<String> extra = extraCriteriaArray.values();
				final Iterator< String> extraIter = extra.iterator();
				while (extraIter.hasNext()) {

					// Add where if not already in the query
					if (!whereClauseInSQL) {
						sqlWithExtraVariables += " where ";
						whereClauseInSQL = true;
					}
					// Where already exists add an AND instead
					else {
						sqlWithExtraVariables += " and ";
					}

					sqlWithExtraVariables += extraIter.next();						
				}
			}
			// With no variables and no criteria combination, nothing is appended.
			sqlStatement += sqlWithExtraVariables;
		}   
		return(sqlStatement);
	}
	
	   /*
	   ** Prepares and verify an sqlstatement
	   ** @param conn database connection.
	   ** @param sqlStatement statement to verify.
	   */
	   public static String verifySQL(Connection conn, String sqlStatement) {
		   
		   	// Returns null when the statement prepares and its metadata can be read. Otherwise it
		   	// returns the driver's localized message, so SQL errors are never thrown. The
		   	// connection stays open.
		   	PreparedStatement pstmt = null;
	      	ResultSetMetaData rsmd = null;

	      	try {
				pstmt = conn.prepareStatement(sqlStatement);
			
	         	try{         
		            // Probably overkill, but this seems to be the correct action
		            // prepare the statement
		            rsmd = pstmt.getMetaData();
	         	}
	         	catch (SQLException ex) {
	         		// Return the exception
	         		return(ex.getLocalizedMessage());
	         	}
			} catch (SQLException ex) {
        		// Return the exception
        		return(ex.getLocalizedMessage());
			}
	        finally{
	            //Close the prepared statement
	            try{
	               // Errors while closing the statement are ignored so they cannot replace the
	               // returned result.
	               rsmd = null;
	               if(pstmt != null){
	            	   pstmt.close();
	            	   pstmt = null;
	               }
	            } catch(Exception e){}
	         }
	      	return(null);
	   }
	   
	   

	   /**
	    * Sets the values of the prepared statement parameters according to their types.
	    * @param i18n resource bundle to the strings
	    * @param pStmt Prepared statement to use.
	    * @param typeOrderedList list of the types
	    * @param valueOrderedList list of the values
	    * @throws GeneratorException 
	    */
	   public static void jdbcSetParam(ResourceBundle i18n, PreparedStatement pStmt,
	                                   ArrayList<String> typeOrderedList, ArrayList<String> valueOrderedList) throws GeneratorException {
	      // Nothing is bound if either list is empty. Otherwise the loop runs over the values, so
	      // typeOrderedList needs at least as many entries.
	      if (typeOrderedList.size() == 0 || valueOrderedList.size() == 0)  {
	         return;
	      } else {
	         int n= valueOrderedList.size();
	         for (int i=0; i<n; i++) { // Note that the index for jdbcSetXXX starts at '1' not '0'
            String type = typeOrderedList.get(i);
	         String value = valueOrderedList.get(i);
	            // Null or empty values become SQL NULL for every type. The value must parse with
	            // Integer.parseInt, so "12.5" or "1,000" raises error 2025 with the value in the
	            // message.
	            if(("INTEGER".equals(type)) || ("SMALLINT".equals(type))) {
	               try {
	                  // See if we have a value, if not set it as null.
	                  if ((value != null) && (value.length() != 0)) { 
	                     int intvalue = Integer.parseInt(value);
	                     pStmt.setInt(i+1, intvalue);
	                  } else {
	                     pStmt.setNull(i+1, Types.INTEGER);
	                  }
	               } catch (Exception sqle) {
	                  String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_BAD_INTEGER_FORMAT, "E"); 
                     
	                  String errMsg = msgCode + ": " + i18n.getString(msgCode);
                     errMsg = errMsg.replace("{0}", value);
	                  
	                  throw new GeneratorException(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_BAD_INTEGER_FORMAT, errMsg, sqle);
	               } 
	            } else if(("DECIMAL").equals(type)) {
	               try {
	                  // See if we have a value, if not set it as null.
                     if ((value != null) && (value.length() != 0)) { 
	                     // Accepts BigDecimal syntax, e.g. "12.50" or "1E3". Anything else raises
	                     // error 2026.
	                     BigDecimal decvalue = new BigDecimal(value);
	                     pStmt.setBigDecimal(i+1, decvalue);
	                  } else {
                        pStmt.setNull(i+1, Types.DECIMAL);
	                  } 
	               } catch (Exception sqle) {
	                  String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_BAD_DECIMAL_FORMAT, "E"); 
                     
	                  String errMsg = msgCode + ": " + i18n.getString(msgCode);
                     errMsg = errMsg.replace("{0}", value);
	                  
	                  throw new GeneratorException(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_BAD_DECIMAL_FORMAT, errMsg, sqle);
	               } 
	            } else {
	               // Any other type is passed as a string
	               try {
	                  // See if we have a value, if not set it as null.
	                  if ((value != null) && (value.length() != 0)) { 
	                     pStmt.setString(i+1, value);
	                  } else {
                        // An empty string is bound as NULL, typed CHAR for CHAR columns and
                        // VARCHAR otherwise.
                        if ("CHAR".equals(type))
                           pStmt.setNull(i+1, Types.CHAR);
                        else
                           pStmt.setNull(i+1, Types.VARCHAR);
	                  }
	               } catch (Exception sqle) {
	                  // Unlike the numeric branches, this failure carries no message code.
	                  throw new GeneratorException(sqle);
	               } 
	            }
            // end of for()
            }
         // end of else
         }
   //end of jdbcSetParam   
	   } 
    /**
	 * This method is used for encoding different names/Ids (Ids of columns and tables, Name of relationship)
	 * that appear in the uploaded feed. this is needed, since it is possible that the IDs would contain special
	 * characters, not suitable to this feed format (xml).
	 * @param name the ID that needs to be encoded.
	 * @param replacement character to replace non-schema-compliant characters
	 * @return String result legal name.
	 */
	public static String encodeName(String name, char replacement){
		// Null and empty names are returned unchanged.
		if (name == null){
			return name;
		}
		if (name.length() == 0)
			return name;
		
		/* get the string as char array*/
		final char[] chars = name.toCharArray();
		StringBuilder sb = new StringBuilder();
		int len = chars.length;
		for ( int i = 0 ; i < len ; i++ ) {
			char c = chars[ i ];	
			boolean isValidCharacter = false;
			// the first char must be a name start char, the others name chars
			if ( i == 0 )  
				isValidCharacter = Verifier.isXMLNameStartCharacter(c);
			else 
				isValidCharacter = Verifier.isXMLNameCharacter(c);
	       if (isValidCharacter == true ) {
              sb.append(c);
	       } else {
	    		/*
	    		 * here we check to see whether this character can not be
	    		 * represented by a single character (a surrogate pair).
	    		 * If so, we consume both characters at once.
	    		 */
	    		if ((len > i + 1) && (Character.isSurrogatePair(chars[i], chars[i + 1]))) {
	    		   sb.append(replacement);
	    		   
	    		   // Increment counter to skip next character.
	    		   i++;
	    		} else {
	    		   sb.append(replacement);
	    		   /*
	    		    * if the first character is a digit, keep it after the
	    		    * replacement character, to be namespace compliant.
	    		    */
	    		   if (i == 0 && Verifier.isXMLDigit(c)) {
	    		      sb.append(c);
	    		   }
	    		}
	    	}
	    }

	    String encodedName = sb.toString();
	    /*
	     * Finally, replace all the colons, since they are not allowed
	     * in the encoded names.
	     */
	    if (encodedName.indexOf(COLON_CHAR) != -1) {
	       final String replacementString = replacement + "";
		    encodedName = encodedName.replace(COLON_CHAR, replacementString);
	    }
		return encodedName;
	}

}
